// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	Block getBlockAt(int x, int y, int z);

	Entity spawnEntity(Location location, EntityType type);
}
