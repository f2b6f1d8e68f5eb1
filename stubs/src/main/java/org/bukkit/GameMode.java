// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
