package fr.ac6.platform.qmake.test;

import fr.ac6.platform.qmake.example.Host;

import java.nio.file.Files;

import org.junit.runners.BlockJUnit4ClassRunner;

/**
 * Runs a test class as the host loads it from the test classes' bundle, in a new workspace.
 */
public class InHost extends BlockJUnit4ClassRunner {
	public InHost(Class<?> testClass) throws Exception {
		// Swaps in the class as the host loads it; only the first runner's temporary folder
		// becomes the workspace.
		super(Host.start(Files.createTempDirectory("workspace").toFile()).loadClass(testClass.getName()));
	}
}
