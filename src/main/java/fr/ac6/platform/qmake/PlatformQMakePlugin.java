package fr.ac6.platform.qmake;

import fr.ac6.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * This is the bundle activator class.
 */
public class PlatformQMakePlugin extends AbstractUIPlugin {
	// ID of this plug-in
	public static final String PLUGIN_ID = "fr.ac6.platform.qmake"; //$NON-NLS-1$
	/**
	 * Base name of the resource bundle loaded once when the class initialises; a missing bundle is
	 * tolerated.
	 */
	public static final String RESOURCE_ID = PLUGIN_ID + ".resource";
	// The shared instance
	private static PlatformQMakePlugin plugin;

	//Initialize resource bundle
	static {
		try {
			// The result is discarded, so this only checks that the bundle can be found;
			// MissingResourceException is swallowed so class loading never fails on it.
			ResourceBundle.getBundle(RESOURCE_ID);
		} catch (MissingResourceException ex) {
			// continue
		}
	}

	/**
	 * The constructor
	 */
	public PlatformQMakePlugin() {
		// Set here as well as in start() so getDefault() is non-null as soon as the instance
		// exists.
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop() so callers stop receiving the instance while it shuts down.
		plugin = null;
		super.stop(context);
	}

	/** 
	 * Returns the shared instance
	 *
	 * @return The shared instance
	 */
	public static PlatformQMakePlugin getDefault() {
		return plugin;
	}

	/**
	 * 
	 * @return the bundle symbolic name, or the plug-in ID if the plug-in is not started
	 */
	public static String getUniqueIdentifier() {
		// Before start or after stop there is no instance, so the constant ID stands in for the
		// bundle's symbolic name.
		if (getDefault() == null) {
			return PLUGIN_ID;
		}
		return getDefault().getBundle().getSymbolicName();
	}
	
	/**
	 * Get the location of the QMake Plugin resources directory.
	 * 
	 * @return installation location
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static String getResourceLocation() throws URISyntaxException, IOException {
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		// Resolved to an absolute file path, which assumes the bundle is deployed where its
		// "resources" entry is reachable as a file.
		URL fileURL = bundle.getEntry("resources");
		return new File(FileUtils.fixFileURL(FileLocator.resolve(fileURL)))
				.getAbsolutePath();
	}

	/**
	 * Returns the file path to an script located in resources/scripts folder of QMake
	 * Plugin.
	 * 
	 * @param scriptName
	 * @return Internal script
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static File getInternalScriptFile( String scriptName ) throws URISyntaxException, IOException {
		// The file is only built, never checked; callers decide what to do when it does not exist.
		return new File(getResourceLocation() +
				File.separatorChar + 
				"scripts" +
				File.separatorChar + scriptName);
	}
}
