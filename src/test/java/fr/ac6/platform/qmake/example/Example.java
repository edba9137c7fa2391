/*
 * Drives the qmake plug-in end to end from the command line. main starts the OSGi host with the
 * project folder's parent as the workspace, then calls show reflectively through the tests'
 * bundle, so show and everything it touches are the host's classes rather than the launcher's.
 * show builds a package named after the folder and makes its workspace project. It then types the
 * flags into the first text box of the Settings page, stores them with performOk and runs the
 * configure task in that folder. Once the host has started, the finally block stops it even when
 * show throws.
 */
package fr.ac6.platform.qmake.example;

import fr.ac6.platform.qmake.PlatformQMakePlugin;
import fr.ac6.platform.qmake.core.IQMakeSetting;
import fr.ac6.platform.qmake.core.QMakePlatformPackage;
import fr.ac6.platform.qmake.core.tasks.QMakeConfigureTask;
import fr.ac6.platform.qmake.factory.QMakePackageFactory;
import fr.ac6.platform.qmake.ui.propertyPage.QMakePage;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.FrameworkUtil;

/**
 * Example: makes a qmake package of a qmake project folder (args[0]) in the host, types the flags (the
 * other arguments) one per line into its qmake Settings page and runs its configure task.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// args must hold at least the folder; with no arguments this line throws before the try,
		// so the finally never runs.
		File dir = new File(args[0]).getAbsoluteFile();
		// The flags are every argument after the folder, e.g. {proj, CONFIG+=debug, -r} gives
		// [CONFIG+=debug, -r]; with only the folder the list is empty.
		List<String> flags = List.of(args).subList(1, args.length);
		try {
			// The parent folder becomes the workspace, so the project folder sits directly under
			// the workspace root. Loading Example again through the tests' bundle gives the copy
			// of the class whose imports resolve inside the framework, and show runs on that copy.
			Host.start(dir.getParentFile()).loadClass(Example.class.getName())
					.getMethod("show", File.class, List.class).invoke(null, dir, flags);
		} catch (InvocationTargetException e) {
			// Only failures thrown inside show land here, reported by their cause; failures of the
			// host start or of the reflective lookup propagate from main after the finally.
			System.out.println("Failed: " + e.getCause());
		} finally {
			// Stops the framework and waits for it, so the bundles shut down before the JVM exits.
			Host.stop();
			System.out.println("Framework stopped");
		}
	}

	/** Runs in the host. */
	public static void show(File dir, List<String> flags) throws Exception {
		System.out.println("Plug-in: " + PlatformQMakePlugin.getUniqueIdentifier());
		System.out.println("Resources: " + PlatformQMakePlugin.getResourceLocation());
		QMakePackageFactory factory = new QMakePackageFactory();
		// The package is named after the folder, and its workspace project is looked up by that
		// name, so project and folder share a name.
		QMakePlatformPackage pkg = (QMakePlatformPackage) factory.createNewPackage(dir.getName(), "1.0", "r0");
		System.out.println("Type id: " + pkg.getTypeId());
		// Index 0 is the build sequence, the first of the three sequences the package keeps
		// (build, package, clean).
		System.out.println("Build sequence: " + pkg.getTaskSequences().get(0));
		System.out.println("Default settings: " + pkg.getSettingStore().getValues());
		// Gives null when the folder does not exist, in which case the page and configure steps
		// are skipped.
		IProject project = factory.createProject(pkg, dir, new NullProgressMonitor());
		System.out.println("Project: " + project);
		if (project != null) {
			System.out.println("Location: " + project.getLocation());
			System.out.println("Natures: " + Arrays.toString(natures(project)));
			QMakePage page = open(pkg);
			List<Text> boxes = controls(page, Text.class);
			// Box 0 takes one flag per line; box 1 shows them joined on one line as they will be
			// stored, e.g. the lines -r and CONFIG+=debug preview as -r CONFIG+=debug.
			boxes.get(0).setText(String.join("\n", flags));
			System.out.println("Preview: " + boxes.get(1).getText());
			// performOk writes the joined line into the package's qmake_flags setting, which the
			// configure task then reads.
			page.performOk();
			System.out.println("Stored qmake_flags: "
					+ pkg.getSettingStore().getSetting(IQMakeSetting.QMAKE_FLAGS_OPTION).getValue());
			// Runs the configure script in the project folder; a missing or failing script throws,
			// which ends show through the InvocationTargetException path in main.
			new QMakeConfigureTask(pkg).run();
			// Only prints where qmake writes the Makefile; whether the file exists is not checked.
			System.out.println("Makefile: " + new File(dir, "Makefile"));
		}
		// Stopping the plug-in's bundle clears its shared instance, so getDefault gives null
		// afterwards, as the activation test also asserts.
		FrameworkUtil.getBundle(PlatformQMakePlugin.class).stop();
		System.out.println("Plug-in stopped, getDefault(): " + PlatformQMakePlugin.getDefault());
	}

	public static String[] natures(IProject project) throws Exception {
		// Reads the .project file from the project's folder on disk instead of asking the project
		// itself, so the natures can be read whether or not the project is open.
		return ResourcesPlugin.getWorkspace().loadProjectDescription(project.getLocation().append(".project"))
				.getNatureIds();
	}

	/** Opens the qmake Settings page of a package in a shell. */
	public static QMakePage open(IPlatformPackage pkg) {
		QMakePage page = new QMakePage();
		page.setPackage(pkg);
		// The page's controls are built under a new shell on the default display; the shell is not
		// opened here, and the text boxes are read and written without it.
		page.createControl(new Shell(Display.getDefault()));
		return page;
	}

	/** @return the controls of a type under a page's control, in order */
	public static <T extends Control> List<T> controls(QMakePage page, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Needs the page's control to exist, which open ensures by calling createControl first.
		collect((Composite) page.getControl(), type, found);
		return found;
	}

	private static <T extends Control> void collect(Composite parent, Class<T> type, List<T> found) {
		for (Control child : parent.getChildren()) {
			// Search is depth first in child order, so boxes come back in the order the page
			// created them; a matching control's own children are not searched.
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Composite) {
				collect((Composite) child, type, found);
			}
		}
	}
}
