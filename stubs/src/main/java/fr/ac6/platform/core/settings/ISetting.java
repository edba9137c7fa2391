// Stand-in for the platform core's package setting, which cannot be had.
package fr.ac6.platform.core.settings;

public interface ISetting {
	String getValue();

	void setValue(String value);
}
