/*
 * Holds the setting keys and default values shared by the QMake package type and its qmake
 * property page.
 */
package fr.ac6.platform.qmake.core;

/**
 * All static fields available for Plugin QMake
 */
public interface IQMakeSetting {
	public static final String QMAKE_NATIVE_PACKAGE_NAME = "qmake-native";
	
	public static final String QMAKE_FLAGS_OPTION = "qmake_flags";
	public static final String DEFAULT_QMAKE_FLAGS_VALUE = "";
	
	public static final String DEFAULT_QMAKE_INSTALL_VAR = "INSTALL_ROOT";
	
}
