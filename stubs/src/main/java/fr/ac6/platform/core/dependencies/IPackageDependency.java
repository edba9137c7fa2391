// Stand-in for the platform core's package dependency, which cannot be had: nothing here reads one.
package fr.ac6.platform.core.dependencies;

public interface IPackageDependency {
}
