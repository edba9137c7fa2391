/*
 * Defines the configure step of a QMake package build. It reuses the generic configure task, gives
 * it a name and description, and sets its script to qmake-configure.sh. It then looks that script
 * up in the QMake plug-in's resources/scripts folder.
 */
package fr.ac6.platform.qmake.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.ConfigureTask;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.qmake.PlatformQMakePlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public class QMakeConfigureTask extends ConfigureTask {

	/**
	 * Returned by getClassId. It is the same identifier that QMakePlatformPackage lists as the
	 * configure entry of its default build sequence.
	 */
	public static final String SUPER_ID = "fr.ac6.platform.qmake.task.configureTask"; //$NON-NLS-1$
	public static final String TASK_NAME = "Configure"; //$NON-NLS-1$
	public static final String TASK_DESCRIPTION = "Configure the qmake project"; //$NON-NLS-1$

	public static final String DEFAULT_SCRIPTNAME = "qmake-configure.sh"; //$NON-NLS-1$
	
	public QMakeConfigureTask() {
		super();
		setName(TASK_NAME);
		setDescription(TASK_DESCRIPTION);
		setScriptName(DEFAULT_SCRIPTNAME);
	}

	public QMakeConfigureTask(IPlatformPackage iPlatformPackage) {
		super(TASK_NAME, iPlatformPackage);
		setDescription(TASK_DESCRIPTION);
		setScriptName(DEFAULT_SCRIPTNAME);
	}

	public QMakeConfigureTask(String name, IPlatformPackage iPlatformPackage) {
		super(name, iPlatformPackage);
		setDescription(TASK_DESCRIPTION);
		setScriptName(DEFAULT_SCRIPTNAME);
	}

	@Override
	public String getClassId() {
		return SUPER_ID;
	}

	/**
	 * Returns null instead of throwing when the script file does not exist or its location cannot
	 * be resolved; resolution errors are logged through the platform plug-in.
	 */
	@Override
	public File getInternalScriptFile(String scriptName) {
		try {
			File scriptFile = PlatformQMakePlugin.getInternalScriptFile(scriptName);
			if (!scriptFile.exists())
				return null;
			else
				return scriptFile;
		} catch (URISyntaxException e) {
			PlatformPlugin.log(e);
			return null;
		} catch (IOException e) {
			PlatformPlugin.log(e);
			return null;
		}
	}
}
