// Stand-in for the platform core's base package, which cannot be had: a package keeps its type id, its
// task sequences and its settings. Nothing here reads a version or a revision, so none is kept.
package fr.ac6.platform.core.packages;

import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public abstract class AbstractPlatformPackage implements IPlatformPackage {
	private final String name;
	private String typeId;
	private final List<List<String>> taskSequences = new ArrayList<List<String>>();
	private final SettingStore settingStore = new SettingStore();

	public AbstractPlatformPackage(String name) {
		this(name, null, null);
	}

	public AbstractPlatformPackage(String name, String version) {
		this(name, version, null);
	}

	public AbstractPlatformPackage(String name, String version, String rev) {
		this.name = name;
	}

	protected void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * Keeps a sequence of task ids, in order.
	 */
	protected void generateTaskSequence(String[] taskIds) {
		taskSequences.add(List.of(taskIds));
	}

	public List<List<String>> getTaskSequences() {
		return taskSequences;
	}

	protected void setDefaultSetting(Map<String, String> defaults) {
		settingStore.setDefaults(defaults);
	}

	public Set<IPackageDependency> getBuiltInDependencies() {
		return new HashSet<IPackageDependency>();
	}

	public IProject getIProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	public SettingStore getSettingStore() {
		return settingStore;
	}
}
