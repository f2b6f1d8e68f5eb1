// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public interface Entity {
	/** A new Location on each call. */
	Location getLocation();

	boolean teleport(Location location);

	boolean teleport(Entity destination);

	void setFireTicks(int ticks);

	Server getServer();
}
