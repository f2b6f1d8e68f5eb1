// Stand-in for a Minecraft 1.12 server, which is not to be had here: see StandInServer.
package standin;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;

/** An entity at a place in the world; the server's players and spawned mobs. */
class StandInEntity implements Entity {
	final StandInServer server;
	private Location location;
	/**
	 * Only stored, never counting down, unlike fire ticks on a running server.
	 */
	int fireTicks;

	StandInEntity(StandInServer server, Location location) {
		this.server = server;
		teleport(location);
	}

	@Override
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	@Override
	public boolean teleport(Location location) {
		this.location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
		return true;
	}

	@Override
	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	@Override
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	@Override
	public Server getServer() {
		return server;
	}
}
