/*
 * Creates QMake packages and, on request, the workspace project for a package whose directory
 * already exists on disk. newProject returns an existing project unchanged. Otherwise it creates
 * and opens the project, adds the package nature, refreshes the whole tree and closes it again, in
 * that order.
 */
package fr.ac6.platform.qmake.factory;

import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.core.packages.PackageNature;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.qmake.core.QMakePlatformPackage;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;

/**
 * This class is used to instantiate the QMakePlatformPackage class.
 */
public class QMakePackageFactory extends AbstractPackageFactory {

	@Override
	public IPlatformPackage createNewPackage(String name, String version, String rev) {
		return new QMakePlatformPackage(name, version, rev);
	}

	protected IProject newProject(IPlatformPackage pkg, File projectDir, IProgressMonitor monitor) 
			throws OperationCanceledException {
		try {

			// When the directory does not exist, no project is made and the caller receives null.
			if(!projectDir.exists()) {
				return null;
			}
			
			IProject project = pkg.getIProject();
			// An existing project is returned as it is: it is not opened or refreshed, and the
			// monitor is never started.
			if (project.exists()) {
				return project;
			}
			monitor.beginTask("Create CMake project into workspace (please wait...)", IProgressMonitor.UNKNOWN);

			// Create Project
			project.create(SubMonitor.convert(monitor, IProgressMonitor.UNKNOWN));
			// The project has to be open before its nature can be added and its resources
			// refreshed; it is closed again once those steps are done.
			project.open(SubMonitor.convert(monitor, IProgressMonitor.UNKNOWN));

			// Add Nature
			PackageNature.addNature(project, monitor);

			project.refreshLocal(IResource.DEPTH_INFINITE, SubMonitor.convert(monitor,
					IProgressMonitor.UNKNOWN));

			project.close(SubMonitor.convert(monitor, IProgressMonitor.UNKNOWN));
			monitor.done();
			

			return project;
		} catch (CoreException e) {
			// A CoreException from any of these steps is printed and turned into a null result,
			// the same result as a missing directory.
			e.printStackTrace();
			return null;
		}
	}
}
