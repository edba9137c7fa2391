// Stand-in for the platform core's command line utilities, which cannot be had: the member the plug-in calls.
package fr.ac6.utils;

import java.util.ArrayList;
import java.util.List;

public class CommandLineUtils {
	/**
	 * Splits a configure-style command line on blanks; text in single or double quotes stays in one
	 * argument, quotes kept.
	 */
	public static String[] argumentsToArrayUnixConfigure(String line) {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		char quote = 0;
		for (char c : line.toCharArray()) {
			if (quote == 0 && Character.isWhitespace(c)) {
				if (arg.length() > 0) {
					args.add(arg.toString());
					arg.setLength(0);
				}
				continue;
			}
			if (quote == 0 && (c == '"' || c == '\'')) {
				quote = c;
			} else if (c == quote) {
				quote = 0;
			}
			arg.append(c);
		}
		if (arg.length() > 0) {
			args.add(arg.toString());
		}
		return args.toArray(new String[0]);
	}
}
