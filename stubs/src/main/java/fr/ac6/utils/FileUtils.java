// Stand-in for the platform core's file utilities, which cannot be had: the member the plug-in calls.
package fr.ac6.utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class FileUtils {
	/**
	 * Turns a file URL whose path may hold unescaped characters, such as spaces, into a file URI.
	 */
	public static URI fixFileURL(URL url) throws URISyntaxException {
		return new URI(url.getProtocol(), url.getPath(), null);
	}
}
