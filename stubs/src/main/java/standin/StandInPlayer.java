// Stand-in for a Minecraft 1.12 server, which is not to be had here: see StandInServer.
package standin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A player who joined by name; an operator has every permission, anyone else none. */
class StandInPlayer extends StandInEntity implements Player {
	private final String name;
	private final boolean op;
	final StandInInventory inventory = new StandInInventory("Inventory", 36);
	final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final Set<Player> unseen = new HashSet<>();
	GameMode gameMode = GameMode.SURVIVAL;
	Inventory open;

	StandInPlayer(StandInServer server, String name, boolean op, Location location) {
		super(server, location);
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ignores the permission name, unlike Bukkit, where each permission's default decides what
		// operators and others get.
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		open = inventory;
		server.print(name + " sees \"" + ChatColor.stripColor(inventory.getName()) + "\", " + inventory.getSize() + " slots");
		server.printSlots(inventory);
		return new InventoryView() {
		};
	}

	@Override
	public void closeInventory() {
		open = null;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// Replaces a same-type effect, unlike Bukkit 1.12, which keeps the old one and returns
		// false.
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public void hidePlayer(Player player) {
		if (player != this) {
			unseen.add(player);
		}
	}

	@Override
	public void showPlayer(Player player) {
		unseen.remove(player);
	}

	@Override
	public boolean canSee(Player player) {
		return !unseen.contains(player);
	}
}
