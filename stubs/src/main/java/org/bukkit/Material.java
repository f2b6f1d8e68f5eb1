// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit;

public enum Material {
	AIR, BEDROCK, BOOK, COMPASS, FLINT_AND_STEEL, ICE, PAPER, REDSTONE, SKULL_ITEM, SOUL_SAND, SULPHUR
}
