// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.permissions;

public interface Permissible {
	boolean hasPermission(String name);
}
