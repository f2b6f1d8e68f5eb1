// Stand-in for a Minecraft 1.12 server, which is not to be had here: see StandInServer.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.World;

/** The one world: the blocks that were set, by whole coordinates (AIR elsewhere), and the spawned entities. */
class StandInWorld implements World {
	private final StandInServer server;
	final Map<List<Integer>, Material> blocks = new HashMap<>();
	final Map<Entity, EntityType> entities = new LinkedHashMap<>();

	StandInWorld(StandInServer server) {
		this.server = server;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		final List<Integer> place = Arrays.asList(x, y, z);
		return new Block() {
			@Override
			public Material getType() {
				return blocks.getOrDefault(place, Material.AIR);
			}

			@Override
			public void setType(Material type) {
				// Only records the material, unlike Bukkit, where setType also applies physics and
				// updates neighbouring blocks.
				blocks.put(place, type);
			}
		};
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new StandInEntity(server, location);
		entities.put(entity, type);
		return entity;
	}
}
