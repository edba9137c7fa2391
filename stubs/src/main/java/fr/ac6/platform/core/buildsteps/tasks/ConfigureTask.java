// Stand-in for the platform core's configure task, which cannot be had: it runs the task's script with
// sh in the package's project folder, the package's settings in its environment.
package fr.ac6.platform.core.buildsteps.tasks;

import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public abstract class ConfigureTask {
	private String name;
	private String description;
	private String scriptName;
	private IPlatformPackage pkg;

	public ConfigureTask() {
	}

	public ConfigureTask(String name, IPlatformPackage pkg) {
		this.name = name;
		this.pkg = pkg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public abstract String getClassId();

	public abstract File getInternalScriptFile(String scriptName);

	/**
	 * Runs the script, printing its output; fails when there is no script or the script fails.
	 */
	public void run() throws CoreException, IOException, InterruptedException {
		File script = getInternalScriptFile(scriptName);
		if (script == null) {
			throw new CoreException(Status.error(name + ": no script " + scriptName));
		}
		ProcessBuilder builder = new ProcessBuilder("sh", script.getPath()).redirectErrorStream(true)
				.directory(pkg.getIProject().getLocation().toFile());
		builder.environment().putAll(pkg.getSettingStore().getValues());
		Process process = builder.start();
		System.out.write(process.getInputStream().readAllBytes());
		int exit = process.waitFor();
		if (exit != 0) {
			throw new CoreException(Status.error(name + " (" + description + "): " + script + " exited with " + exit));
		}
	}
}
