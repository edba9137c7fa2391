// Stand-in for the platform core's package, which cannot be had: the members the plug-in calls.
package fr.ac6.platform.definitions;

import fr.ac6.platform.core.settings.SettingStore;

import org.eclipse.core.resources.IProject;

public interface IPlatformPackage {
	/**
	 * @return the workspace project named after the package
	 */
	IProject getIProject();

	SettingStore getSettingStore();
}
