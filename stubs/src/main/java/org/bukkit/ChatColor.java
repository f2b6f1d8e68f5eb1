// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	AQUA('b'), BOLD('l'), DARK_GRAY('8'), DARK_RED('4'), RED('c'), YELLOW('e');

	private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String input) {
		return input == null ? null : CODE.matcher(input).replaceAll("");
	}
}
