package fr.ac6.platform.qmake.core;

import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.packages.AbstractPlatformPackage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * QMakePlatformPackage inherits from Platform GUI Abstract platform package.
 */
public class QMakePlatformPackage extends AbstractPlatformPackage {
	
	// The package type ID
	public static final String TYPE_ID = "fr.ac6.platform.c.qmake"; //$NON-NLS-1$
	
	/**
	 * Sequence of default task to be executed to build the local package
	 */
	public static final String[] DEFAULT_BUILD_SEQUENCE = { 
			"fr.ac6.platform.default.task.fetchTask",
			"fr.ac6.platform.default.task.importTask", 
			"fr.ac6.platform.default.task.resourcesTask",
			"fr.ac6.platform.default.task.patchTask", 
			"fr.ac6.platform.qmake.task.configureTask",
			"fr.ac6.platform.makefile.task.makeTask",
			"fr.ac6.platform.makefile.task.makeInstallTask", 
			"fr.ac6.platform.default.task.populateSysrootTask",	
			"fr.ac6.platform.label.task.buildTask" 
			};

	/**
	 * Sequence of default task to be executed to package the local package
	 */
	public static final String[] DEFAULT_PACKAGE_SEQUENCE = { 
			"fr.ac6.platform.makefile.task.makeInstallTask",
			"fr.ac6.platform.default.task.splitTask", 
			"fr.ac6.platform.default.task.packageTask", 
			"fr.ac6.platform.label.task.buildTask" 
			};

	/**
	 * Sequence of default task to be executed to clean the local package
	 */
	public static final String[] DEFAULT_CLEAN_SEQUENCE = { 
			"fr.ac6.platform.makefile.task.makeCleanTask",
			"fr.ac6.platform.label.task.cleanTask" 
			};

	
	/**
	 * Default settings for a QMake package, mapping each setting name to its
	 * default value.
	 */
	public static final Map<String,String> mapDefaultQMakeSettings = new HashMap<String,String>(); 
	static{
		 // Both constructors' callers share this one static map, so changing it changes the
		 // defaults of every new package.
		 mapDefaultQMakeSettings.put(IQMakeSetting.QMAKE_FLAGS_OPTION, IQMakeSetting.DEFAULT_QMAKE_FLAGS_VALUE);
		 // The install destination defaults to the variable named INSTALL_ROOT.
		 mapDefaultQMakeSettings.put("dest_dir", IQMakeSetting.DEFAULT_QMAKE_INSTALL_VAR);
	}
	
	/**
	 * Constructor with package name parameter.
	 * 
	 * @param name
	 *            {@link AbstractPlatformPackage#getQualifiedName()}
	 */
	public QMakePlatformPackage(String name) {
		// Each constructor repeats the same sequence of steps: set the type ID, then register the
		// build, package and clean task sequences, then apply the default settings. Keep all three
		// in step.
		super(name);
		setTypeId(TYPE_ID);
		// The build sequence runs the qmake configure task after patching and before make, so the
		// Makefile exists when make runs.
		generateTaskSequence(DEFAULT_BUILD_SEQUENCE);
		generateTaskSequence(DEFAULT_PACKAGE_SEQUENCE);
		generateTaskSequence(DEFAULT_CLEAN_SEQUENCE);
		setDefaultSetting(mapDefaultQMakeSettings);
	}

	/**
	 * {@link AbstractPlatformPackage#getQualifiedName()} {@link AbstractPlatformPackage#setVersion(String)}
	 * 
	 * @param name
	 *            , version
	 */
	public QMakePlatformPackage(String name, String version) {
		super(name, version);
		setTypeId(TYPE_ID);
		generateTaskSequence(DEFAULT_BUILD_SEQUENCE);
		generateTaskSequence(DEFAULT_PACKAGE_SEQUENCE);
		generateTaskSequence(DEFAULT_CLEAN_SEQUENCE);
		setDefaultSetting(mapDefaultQMakeSettings);
	}

	/**
	 * {@link AbstractPlatformPackage#getQualifiedName()} {@link AbstractPlatformPackage#setVersion(String)} {@link AbstractPlatformPackage#setRevision(String)}
	 * 
	 * @param name
	 *            , version, rev
	 */
	public QMakePlatformPackage(String name, String version, String rev) {
		super(name, version, rev);
		setTypeId(TYPE_ID);
		generateTaskSequence(DEFAULT_BUILD_SEQUENCE);
		generateTaskSequence(DEFAULT_PACKAGE_SEQUENCE);
		generateTaskSequence(DEFAULT_CLEAN_SEQUENCE);
		setDefaultSetting(mapDefaultQMakeSettings);
	}
	
	/**
	 * Adds nothing to the inherited dependencies.
	 */
	@Override
	public Set<IPackageDependency> getBuiltInDependencies() {
		return super.getBuiltInDependencies();
	}
}
