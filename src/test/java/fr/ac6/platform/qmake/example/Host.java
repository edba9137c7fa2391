/*
 * Boots an Equinox framework in this JVM and installs the Eclipse runtime jars found on the class
 * path plus three class folders (stubs, plug-in, tests) as bundles, so the plug-in's code runs as
 * it would inside Eclipse. start boots only once per JVM and hands back the tests' bundle, whose
 * loadClass gives callers host-side copies of their classes. stop shuts the framework down and
 * needs a start before it.
 */
package fr.ac6.platform.qmake.example;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The host's part: starts Equinox with the Eclipse runtime and workspace, the platform core stand-in, the
 * plug-in and the test classes as bundles (see ../shared/HOST.md).
 */
public final class Host {
	/** Jars of the class path installed as bundles, started in this order. */
	private static final List<String> BUNDLES = List.of("org.apache.felix.scr", "org.osgi.service.component",
			"org.osgi.util.promise", "org.osgi.util.function", "org.osgi.service.prefs", "org.eclipse.equinox.common",
			"org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.equinox.app",
			"org.eclipse.core.jobs", "org.eclipse.core.contenttype", "org.eclipse.core.runtime",
			"org.eclipse.core.expressions", "org.eclipse.core.filesystem", "org.eclipse.core.resources");
	/**
	 * Null until the first start; stop leaves it set.
	 */
	private static Framework framework;
	private static Bundle testClasses;

	/**
	 * @return the bundle of the test classes, whose classes run in the host
	 */
	public static synchronized Bundle start(File workspace) throws Exception {
		// Later calls return the first bundle and ignore their workspace argument, so all callers
		// in one JVM share the first workspace.
		if (framework != null) {
			return testClasses;
		}
		Map<String, String> config = new HashMap<String, String>();
		// Classes of these packages come from the parent loader rather than from bundles, so SWT,
		// JFace and JUnit are the class path's own and can pass between launcher and host.
		config.put("org.osgi.framework.bootdelegation", "org.eclipse.ui.*,org.eclipse.jface.*,org.eclipse.swt.*,org.junit,org.junit.*");
		config.put("osgi.parentClassloader", "app");
		config.put("org.osgi.framework.storage", new File("target/osgi").getAbsolutePath());
		// The storage folder is wiped when the framework first initialises, so bundles installed
		// by an earlier run are not reused.
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		// The instance area is the workspace the resources bundle opens, given as a file URL
		// ending in a slash.
		config.put("osgi.instance.area", "file:" + workspace.getAbsolutePath() + "/");
		// Uses the first FrameworkFactory that ServiceLoader finds on the class path.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		Map<String, String> jars = new HashMap<String, String>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Keys drop everything from the first dash followed by a digit, so a jar named
			// org.eclipse.core.jobs, a dash and a version number is keyed org.eclipse.core.jobs;
			// with two jars of one key the later class path entry wins.
			jars.put(new File(path).getName().replaceFirst("-\\d.*", ""), path);
		}
		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String name : BUNDLES) {
			// reference: installs the jar where it lies without copying it; a name not found on
			// the class path yields the location reference:file:null.
			bundles.add(context.installBundle("reference:file:" + jars.get(name)));
		}
		// Folders are relative to the working directory; the tests' folder must come last, as the
		// next line takes the last bundle.
		for (String folder : List.of("stubs/target/classes", "target/classes", "target/test-classes")) {
			bundles.add(context.installBundle("reference:file:" + new File(folder).getAbsolutePath()));
		}
		testClasses = bundles.get(bundles.size() - 1);
		// Every bundle is installed before any is started, so each can resolve against the others;
		// starting follows the list order.
		for (Bundle bundle : bundles) {
			bundle.start();
		}
		return testClasses;
	}

	public static synchronized void stop() throws Exception {
		// waitForStop(0) waits with no time limit until the framework has fully stopped.
		framework.stop();
		framework.waitForStop(0);
	}
}
