/*
 * Checks the qmake plug-in inside the OSGi host: the InHost runner loads this class from the
 * tests' bundle, so the plug-in, the stub platform classes and Eclipse's workspace are all live.
 * The tests cover activation, script lookup, the package's defaults and build order, project
 * creation by the factory, a real qmake configure run and the Settings page's round trip of flags.
 * All tests share one framework and one workspace, so each uses its own folder name, and the test
 * that stops the plug-in starts it again.
 */
package fr.ac6.platform.qmake.test;

import static org.junit.Assert.*;

import fr.ac6.platform.core.packages.PackageNature;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.qmake.PlatformQMakePlugin;
import fr.ac6.platform.qmake.core.IQMakeSetting;
import fr.ac6.platform.qmake.core.QMakePlatformPackage;
import fr.ac6.platform.qmake.core.tasks.QMakeConfigureTask;
import fr.ac6.platform.qmake.example.Example;
import fr.ac6.platform.qmake.factory.QMakePackageFactory;
import fr.ac6.platform.qmake.ui.propertyPage.QMakePage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@RunWith(InHost.class)
public class QMakePluginTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own factory.
	 */
	private final QMakePackageFactory factory = new QMakePackageFactory();

	@Test
	public void activation() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(PlatformQMakePlugin.class);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertSame(bundle, PlatformQMakePlugin.getDefault().getBundle());
		assertEquals(bundle.getSymbolicName(), PlatformQMakePlugin.getUniqueIdentifier());
		bundle.stop();
		try {
			// Once the bundle is stopped the shared instance is gone, and the identifier falls
			// back to the PLUGIN_ID constant.
			assertNull(PlatformQMakePlugin.getDefault());
			assertEquals(PlatformQMakePlugin.PLUGIN_ID, PlatformQMakePlugin.getUniqueIdentifier());
		} finally {
			// Restarted in finally because later tests in the same framework need the plug-in
			// active.
			bundle.start();
		}
	}

	@Test
	public void scripts() {
		QMakeConfigureTask task = new QMakeConfigureTask();
		// The script is resolved under the plug-in's classes folder relative to the working
		// directory; a name with no file gives null.
		assertEquals(new File("target/classes/resources/scripts/qmake-configure.sh").getAbsoluteFile(),
				task.getInternalScriptFile(QMakeConfigureTask.DEFAULT_SCRIPTNAME));
		assertNull(task.getInternalScriptFile("missing.sh"));
	}

	@Test
	public void qmakePackage() {
		// All three constructors must give the same type, sequences and defaults, so the version
		// and revision change none of them.
		for (QMakePlatformPackage pkg : List.of(new QMakePlatformPackage("p"), new QMakePlatformPackage("p", "1"),
				new QMakePlatformPackage("p", "1", "r0"))) {
			assertEquals("fr.ac6.platform.c.qmake", pkg.getTypeId());
			// Three sequences in this order: build, package, clean, each holding the matching
			// default array.
			assertEquals(List.of(List.of(QMakePlatformPackage.DEFAULT_BUILD_SEQUENCE),
					List.of(QMakePlatformPackage.DEFAULT_PACKAGE_SEQUENCE),
					List.of(QMakePlatformPackage.DEFAULT_CLEAN_SEQUENCE)), pkg.getTaskSequences());
			assertEquals(Map.of("qmake_flags", "", "dest_dir", "INSTALL_ROOT"), pkg.getSettingStore().getValues());
			assertTrue(pkg.getBuiltInDependencies().isEmpty());
		}
		List<String> build = List.of(QMakePlatformPackage.DEFAULT_BUILD_SEQUENCE);
		// The configure task must sit right after the patch task and right before the make task:
		// with configure at index i, the ids at i-1 and i+1 are patch and make.
		int configure = build.indexOf(new QMakeConfigureTask().getClassId());
		assertEquals("fr.ac6.platform.default.task.patchTask", build.get(configure - 1));
		assertEquals("fr.ac6.platform.makefile.task.makeTask", build.get(configure + 1));
	}

	@Test
	public void factory() throws Exception {
		IPlatformPackage pkg = factory.createNewPackage("factory", "1", "r0");
		assertTrue(pkg instanceof QMakePlatformPackage);
		// Before the folder exists createProject gives null.
		assertNull(factory.createProject(pkg, folder("factory"), new NullProgressMonitor()));
		File dir = folder("factory");
		dir.mkdir();
		IProject project = factory.createProject(pkg, dir, new NullProgressMonitor());
		assertEquals(dir, project.getLocation().toFile());
		// The new project carries exactly one nature, the package nature, read from its .project
		// file.
		assertArrayEquals(new String[] { PackageNature.NATURE_ID }, Example.natures(project));
		project.open(null);
		// Calling createProject again on the same folder returns the existing project and leaves
		// it open.
		assertEquals(project, factory.createProject(pkg, dir, new NullProgressMonitor()));
		assertTrue(project.isOpen());
	}

	@Test
	public void configure() throws Exception {
		File dir = folder("configure");
		dir.mkdir();
		IPlatformPackage pkg = factory.createNewPackage("configure", "1", "r0");
		factory.createProject(pkg, dir, new NullProgressMonitor());
		// getSetting gives a new, unstored setting holding the default when none is stored, so the
		// next line puts it into the store; without that put, the value set here would be lost.
		ISetting flags = pkg.getSettingStore().getSetting(IQMakeSetting.QMAKE_FLAGS_OPTION);
		flags.setValue("CONFIG+=debug 'DEFINES+=A B'");
		pkg.getSettingStore().getMapInternalSettings().put(IQMakeSetting.QMAKE_FLAGS_OPTION, flags);
		QMakeConfigureTask task = new QMakeConfigureTask(pkg);
		// With no .pro file in the folder the script fails and run throws CoreException.
		assertThrows(CoreException.class, task::run);
		Files.writeString(new File(dir, "configure.pro").toPath(), "TEMPLATE = app\nCONFIG -= qt\n");
		task.run();
		String makefile = Files.readString(new File(dir, "Makefile").toPath());
		// CONFIG+=debug must show up as -g among the compiler flags.
		assertTrue(makefile, makefile.matches("(?s).*\nCXXFLAGS += [^\n]* -g .*"));
		// The quoted DEFINES+=A B must reach qmake as one argument, giving the two defines -DA and
		// -DB.
		assertTrue(makefile, makefile.matches("(?s).*\nDEFINES += -DA -DB\n.*"));
	}

	@Test
	public void page() {
		QMakePlatformPackage pkg = new QMakePlatformPackage("page");
		QMakePage page = Example.open(pkg);
		List<Text> boxes = Example.controls(page, Text.class);
		// Box 0 holds one flag per line; box 1 drops the trailing blank lines and joins the rest
		// with single spaces, keeping the quotes.
		boxes.get(0).setText("-r\nCONFIG+=debug\n\"DEFINES+=A B\"\n\n");
		assertEquals("-r CONFIG+=debug \"DEFINES+=A B\"", boxes.get(1).getText());
		assertTrue(page.performOk());
		SettingStore store = pkg.getSettingStore();
		assertEquals("-r CONFIG+=debug \"DEFINES+=A B\"", store.getSettingOrNull(IQMakeSetting.QMAKE_FLAGS_OPTION).getValue());

		// Reopening splits the stored line back into one flag per line and keeps the quoted flag
		// whole, so the round trip loses only the blank lines.
		page = Example.open(pkg);
		boxes = Example.controls(page, Text.class);
		assertEquals("-r\nCONFIG+=debug\n\"DEFINES+=A B\"", boxes.get(0).getText());
		assertEquals("-r CONFIG+=debug \"DEFINES+=A B\"", boxes.get(1).getText());
		boxes.get(0).setText(" \n");
		// A box holding only blanks removes the stored setting instead of storing an empty value.
		page.performOk();
		assertNull(store.getSettingOrNull(IQMakeSetting.QMAKE_FLAGS_OPTION));

		boxes.get(0).setText("CONFIG+=debug");
		// The Restore Defaults button is found by its JFace label text and clicked by sending it a
		// selection event.
		for (Button button : Example.controls(page, Button.class)) {
			if (button.getText().equals(JFaceResources.getString("defaults"))) {
				button.notifyListeners(SWT.Selection, null);
			}
		}
		// The default qmake_flags is empty, so both boxes end up empty.
		assertEquals("", boxes.get(0).getText());
		assertEquals("", boxes.get(1).getText());
	}

	private static File folder(String name) {
		// The folder lies directly under the shared workspace root, so a project of the same name
		// created on it gets this path as its location.
		return new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), name);
	}
}
