// Stand-in for the platform core's setting store of a package, which cannot be had: default values and
// the settings stored over them.
package fr.ac6.platform.core.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SettingStore {
	private final Map<String, ISetting> settings = new HashMap<String, ISetting>();
	private Map<String, String> defaults = new HashMap<String, String>();

	public void setDefaults(Map<String, String> defaults) {
		this.defaults = defaults;
	}

	/**
	 * @return the stored setting, or a new one holding the default value, not yet stored
	 */
	public ISetting getSetting(String name) {
		ISetting setting = getSettingOrNull(name);
		return setting != null ? setting : new Setting(defaults.get(name));
	}

	public ISetting getSettingOrNull(String name) {
		return settings.get(name);
	}

	public Map<String, ISetting> getMapInternalSettings() {
		return settings;
	}

	public void removeSetting(String name) {
		settings.remove(name);
	}

	/**
	 * @return each setting's value by name: the default, or the stored value over it
	 */
	public Map<String, String> getValues() {
		Map<String, String> values = new TreeMap<String, String>(defaults);
		settings.forEach((name, setting) -> values.put(name, setting.getValue()));
		return values;
	}

	private static class Setting implements ISetting {
		private String value;

		Setting(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
