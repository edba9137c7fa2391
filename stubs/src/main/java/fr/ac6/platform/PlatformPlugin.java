// Stand-in for the platform core's plug-in class, which cannot be had: only its log.
package fr.ac6.platform;

import org.eclipse.core.runtime.ILog;

public class PlatformPlugin {
	public static void log(Throwable e) {
		ILog.of(PlatformPlugin.class).error(e.getMessage(), e);
	}
}
