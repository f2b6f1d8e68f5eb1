/*
 * Adds a command and a set of inventory-menu controls that let holders of the plugin.troll
 * permission act on other online players. The troll command switches a survival-mode sender to
 * creative and hands out three named items. Right-clicking those items opens chest menus (teleport
 * or troll) or toggles the clicker's visibility. Clicks inside the menus are then routed by the
 * stripped menu title and the stripped item name. No state is kept in fields: every decision is
 * made again from inventory titles, item types and display names, and the vanish state exists only
 * as which item sits in hotbar slot 4.
 */
package pw.cyrilor.troll;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Troll extends JavaPlugin implements Listener {
	@Override
	public void onEnable() {
		getLogger().info("Trolling Plugin");
		// Registering the plugin as its own listener is what lets every @EventHandler method below
		// receive events; without it only the command would work.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// /troll Command
		if (!sender.hasPermission("plugin.troll")) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to perform this command!");
			// The permission check runs before the sender type check, so the console also gets
			// this message when it lacks the permission; returning false makes Bukkit treat the
			// command as failed.
			return false;
		} else if (!(sender instanceof Player)) {
			// A permitted non-player sender gets no items and no reply, because everything after
			// this point needs a Player.
			return true;
		}

		Player player = (Player) sender;
		// Only the troll command does anything; any other command routed here still returns true
		// without output.
		if (cmd.getName().equalsIgnoreCase("troll")) {
			// set player information
			if (player.getGameMode().equals(GameMode.SURVIVAL)) {
				// Only survival is changed; a sender already in adventure, spectator or creative
				// keeps that mode.
				player.setGameMode(GameMode.CREATIVE);
			}
			ItemStack sulphur = new ItemStack(Material.SULPHUR, 1);
			ItemStack book = new ItemStack(Material.BOOK, 1);
			ItemStack compass = new ItemStack(Material.COMPASS, 1);

			// Each display name gets aqua and bold codes, so stripColor later turns the coloured
			// string back into the plain text, for example "Teleporter", which the click handlers
			// compare with equals.
			ItemMeta compassMeta = compass.getItemMeta();
			compassMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Teleporter");
			compass.setItemMeta(compassMeta);

			ItemMeta bookMeta = book.getItemMeta();
			bookMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "The Book of Trolls!");
			book.setItemMeta(bookMeta);

			ItemMeta sulphurMeta = sulphur.getItemMeta();
			sulphurMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Unvanished");
			sulphur.setItemMeta(sulphurMeta);

			// The slots matter: the vanish handlers overwrite slot 4 to swap the gunpowder and
			// redstone toggle items, and slot 0 and slot 8 hold the compass and the book.
			player.getInventory().setItem(4, sulphur);
			player.getInventory().setItem(8, book);
			player.getInventory().setItem(0, compass);
			player.sendMessage("" + ChatColor.BOLD + "Troll Mode Activated");
		}
		return true;
	}

	/**
	 * Opens the teleport menu when a permitted player right-clicks, in the air or on a block, with
	 * a compass whose stripped name is exactly Teleporter; every other interaction returns without
	 * changing the event.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent e) {
		try {
			Action action = e.getAction();
			Player player = e.getPlayer();
			ItemStack item = e.getItem();
			// The name is read from the main-hand item while the type is checked on the event's
			// item; if the main hand holds no meta, getItemMeta returns null and the resulting
			// NullPointerException is caught below.
			String isname = ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
			if (action != Action.RIGHT_CLICK_BLOCK && action != Action.RIGHT_CLICK_AIR) {
				return;
			} else if (action == Action.PHYSICAL || item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
				return;
			} else {
				if (item.getType() == Material.COMPASS && isname.equals("Teleporter") && player.hasPermission("plugin.troll")) {
					openTeleGUI(player);
				} else {
					return;
				}
			}
		} catch (NullPointerException ex) {
			// Any null along the chain, such as a missing display name, ends the handler quietly
			// instead of raising an error for the event.
			return;
		}

	}

	/**
	 * Teleports the clicker to the player whose head was clicked in the teleport menu, and cancels
	 * the click so the head cannot be taken out.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void teleClick(InventoryClickEvent e) {
		try {
			// Titles are compared after stripping colour, so the dark-grey title set in
			// openTeleGUI matches the plain text here with exact, case-sensitive equals.
			String inventoryname = ChatColor.stripColor(e.getInventory().getName());
			Player player = (Player) e.getWhoClicked();
			if (inventoryname.equals("Teleport to a Player!") && player.hasPermission("plugin.troll") && e.getCurrentItem().hasItemMeta() && e.getCurrentItem() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null) {
				String targetname = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
				// The head's stripped display name is the player name it was built from, and this
				// looks up that name among online players; if the player has left meanwhile,
				// target is null and the click is not cancelled.
				Player target = Bukkit.getPlayer(targetname);
				if (target != null) {
					// Cancelling happens only once a target is found, so clicks on slots with meta
					// but no matching player name pass through as normal inventory clicks.
					e.setCancelled(true);
					player.teleport(target);
					player.sendMessage(ChatColor.YELLOW + "Teleported to " + ChatColor.RED + target.getName());
				}
			}
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * Stops the two vanish toggle items from being placed as blocks, so the redstone Vanished item
	 * stays in the hotbar instead of being used up as dust.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void blockPlace(BlockPlaceEvent e) {
		if (!(e.getItemInHand().hasItemMeta())) {
			return;
		}
		String isname = ChatColor.stripColor(e.getItemInHand().getItemMeta().getDisplayName());

		// The check goes by stripped display name alone, so any item renamed to Vanished or
		// Unvanished is blocked the same way.
		if ("Vanished".equals(isname) || "Unvanished".equals(isname)) {
			e.setCancelled(true);
		}
	}

	/**
	 * Turns a right-click with the gunpowder named Unvanished into vanishing: every online player
	 * is told to hide the clicker, and slot 4 gets the redstone Vanished item so the next
	 * right-click goes to appearClick. This handler has no priority set, so it runs at the normal
	 * priority, unlike the HIGHEST handlers.
	 */
	@EventHandler
	public void vanishClick(PlayerInteractEvent e) {
		Action action = e.getAction();
		ItemStack item = e.getItem();
		Player player = e.getPlayer();

		if (item != null && (action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR)) {
			// Item is already known to be non-null and the action a right-click here, so this
			// branch is taken for an air item or one without meta.
			if (action == Action.PHYSICAL || item.getType() == Material.AIR || !item.hasItemMeta()) {
				// A plain, unnamed gunpowder right-click is cancelled for any player, with or
				// without the permission.
				if (e.getItem().getType() == Material.SULPHUR) {
					e.setCancelled(true);
				}
			} else {
				String isname = ChatColor.stripColor(item.getItemMeta().getDisplayName());
				if (item.getType() == Material.SULPHUR && "Unvanished".equals(isname) && player.hasPermission("plugin.troll")) {
					player.sendMessage(ChatColor.RED + "You" + ChatColor.YELLOW + " are now vanished!");

					// The online list includes the clicker, so the loop body runs at least once
					// and slot 4 always ends up holding the Vanished item.
					for (Player onlinePlayer : getServer().getOnlinePlayers()) {
						onlinePlayer.hidePlayer(player);

						ItemStack vanishItem = new ItemStack(Material.REDSTONE, 1);
						ItemMeta vanishMeta = vanishItem.getItemMeta();
						vanishMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Vanished");
						vanishItem.setItemMeta(vanishMeta);
						// Replacing the item in slot 4 is the only record that the player is
						// vanished; nothing else in the class remembers it.
						player.getInventory().setItem(4, vanishItem);
					}
				}
			}
		}

	}

	/**
	 * Mirror of vanishClick: a right-click with the redstone named Vanished makes every online
	 * player show the clicker again and puts the gunpowder Unvanished item back in slot 4.
	 */
	@EventHandler
	public void appearClick(PlayerInteractEvent e) {
		Action action = e.getAction();
		ItemStack item = e.getItem();
		Player player = e.getPlayer();

		if (item != null && (action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR)) {
			if (action == Action.PHYSICAL || item.getType() == Material.AIR || !item.hasItemMeta()) {

				if (e.getItem().getType() == Material.REDSTONE) {
					e.setCancelled(true);
				}
			} else {
				String isname = ChatColor.stripColor(item.getItemMeta().getDisplayName());
				// Only the exact stripped name Vanished on redstone and the permission trigger
				// this, so ordinary redstone is handled by the cancel branch above only when it
				// has no meta.
				if (item.getType() == Material.REDSTONE && "Vanished".equals(isname) && player.hasPermission("plugin.troll")) {
					player.sendMessage(ChatColor.RED + "You" + ChatColor.YELLOW + " are no longer vanished!");
					for (Player onlinePlayer : getServer().getOnlinePlayers()) {
						// Slot 4 is rewritten on each pass, and after the loop it holds the
						// Unvanished toggle, ready for vanishClick.
						onlinePlayer.showPlayer(player);

						ItemStack unvanishItem = new ItemStack(Material.SULPHUR, 1);
						ItemMeta unvanishMeta = unvanishItem.getItemMeta();
						unvanishMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Unvanished");
						unvanishItem.setItemMeta(unvanishMeta);
						player.getInventory().setItem(4, unvanishItem);
					}
				}
			}
		}
	}

	/**
	 * Single click handler for the troll main menu and all five player-picker sub-menus. The
	 * stripped inventory title picks the branch. In the main menu, the clicked entry's name opens
	 * a 27-slot menu holding one head per online player. In a sub-menu, the head's name is
	 * resolved to an online player and the action is applied to that player.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void trollClick(InventoryClickEvent e) {
		String iname = ChatColor.stripColor(e.getInventory().getName());
		// Items without meta or a display name, and clickers without the permission, are ignored in
		// every menu.
		if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || e.getCurrentItem().getItemMeta().getDisplayName() == null || !e.getWhoClicked().hasPermission("plugin.troll")) {
			return;
		} else {
			if (e.getCurrentItem().hasItemMeta()) {
				// Titles here are compared ignoring case; the main-menu title differs from every
				// sub-menu title, so a click matches at most one of the branches below.
				if (iname.equalsIgnoreCase("Troll a Player!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());

					if (clickedName.equals("Set Fire to a Player!")) {
						e.setCancelled(true);
						player.closeInventory();

						// The fire entry is the only one whose sub-menu title differs from its own
						// name: Set Fire to a Player! opens Set Someone on Fire!, and that title
						// is what the fire branch further down matches.
						Inventory gui = player.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Set Someone on Fire!");
						for (Player pl : Bukkit.getOnlinePlayers()) {
							// With the legacy skull item, durability 3 selects the player-head
							// variant, and setOwner makes the head show that player's skin.
							ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta = (SkullMeta) skull.getItemMeta();
							meta.setDisplayName(ChatColor.RED + pl.getName());
							meta.setOwner(pl.getName());
							skull.setItemMeta(meta);
							// addItem fills the first free slot and returns what did not fit,
							// which is ignored here, so with more than 27 players online the extra
							// heads are simply not shown.
							gui.addItem(skull);
						}
						player.openInventory(gui);
					}
					if (clickedName.equals("Trap a Player in Bedrock!")) {
						e.setCancelled(true);
						player.closeInventory();

						Inventory gui = player.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Trap a Player in Bedrock!");
						for (Player pl : Bukkit.getOnlinePlayers()) {
							ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta = (SkullMeta) skull.getItemMeta();
							meta.setDisplayName(ChatColor.RED + pl.getName());
							meta.setOwner(pl.getName());
							skull.setItemMeta(meta);
							gui.addItem(skull);
						}
						player.openInventory(gui);
					}
					if (clickedName.equals("Freeze a Player!")) {
						e.setCancelled(true);
						player.closeInventory();

						Inventory gui = player.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Freeze a Player!");
						for (Player pl : Bukkit.getOnlinePlayers()) {
							ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta = (SkullMeta) skull.getItemMeta();
							meta.setDisplayName(ChatColor.RED + pl.getName());
							meta.setOwner(pl.getName());
							skull.setItemMeta(meta);
							gui.addItem(skull);
						}
						player.openInventory(gui);
					}
					if (clickedName.equals("Spawn a Wither on a Player!")) {
						e.setCancelled(true);
						player.closeInventory();

						Inventory gui = player.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Spawn a Wither on a Player!");
						for (Player pl : Bukkit.getOnlinePlayers()) {
							ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta = (SkullMeta) skull.getItemMeta();
							meta.setDisplayName(ChatColor.RED + pl.getName());
							meta.setOwner(pl.getName());
							skull.setItemMeta(meta);
							gui.addItem(skull);
						}
						player.openInventory(gui);
					}
					if (clickedName.equals("Clear a Player's Inventory!")) {
						e.setCancelled(true);
						player.closeInventory();

						Inventory gui = player.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Clear a Player's Inventory!");
						for (Player pl : Bukkit.getOnlinePlayers()) {
							ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
							SkullMeta meta = (SkullMeta) skull.getItemMeta();
							meta.setDisplayName(ChatColor.RED + pl.getName());
							meta.setOwner(pl.getName());
							skull.setItemMeta(meta);
							gui.addItem(skull);
						}
						player.openInventory(gui);
					}
				}
				// The fire menu is not closed after a click, so several heads can be clicked in
				// turn, each setting its player alight.
				if (iname.equalsIgnoreCase("Set Someone on Fire!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					if (clickedName != null) {
						Player target = Bukkit.getPlayer(clickedName);
						if (target != null) {
							e.setCancelled(true);
							// 300 ticks is 15 seconds of burning at the game's 20 ticks per
							// second.
							target.setFireTicks(300);
							player.sendMessage(ChatColor.YELLOW + "Set fire to " + ChatColor.RED + target.getName() + ChatColor.YELLOW + "!");
						}
					}
				}
				if (iname.equalsIgnoreCase("Clear a Player's Inventory!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					if (clickedName != null) {
						Player target = Bukkit.getPlayer(clickedName);
						if (target != null) {
							e.setCancelled(true);
							player.closeInventory();
							// clear() empties the target's inventory contents; the clicker's menu
							// is closed first so the result is seen from their own inventory
							// screen.
							target.getInventory().clear();
							player.sendMessage(ChatColor.YELLOW + "Cleared " + ChatColor.RED + target.getName() + ChatColor.YELLOW + "'s Iventory!");
						}
					}
				}
				if (iname.equalsIgnoreCase("Freeze a Player!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					if (clickedName != null) {
						Player target = Bukkit.getPlayer(clickedName);
						if (target != null) {
							e.setCancelled(true);
							player.closeInventory();
							// Both effects last 500 ticks, 25 seconds, with amplifier 500, which
							// slows both movement and mining.
							target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 500, 500));
							target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 500, 500));
							player.sendMessage(ChatColor.RED + target.getName() + ChatColor.YELLOW + " has been frozen!");
						}
					}
				}
				if (iname.equalsIgnoreCase("Spawn a Wither on a Player!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					if (clickedName != null) {
						Player target = Bukkit.getPlayer(clickedName);
						if (target != null) {
							e.setCancelled(true);
							player.closeInventory();
							player.sendMessage(ChatColor.YELLOW + "A Wither has been spawned on " + ChatColor.RED + target.getName() + ChatColor.YELLOW + " !");
							Location l = target.getLocation();
							// The wither appears at the target's exact position in the target's
							// own world, which may differ from the clicker's world.
							l.getWorld().spawnEntity(l, EntityType.WITHER);
						}
					}
				}
				if (iname.equalsIgnoreCase("Trap a Player in Bedrock!")) {
					Player player = (Player) e.getWhoClicked();
					String clickedName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					if (clickedName != null) {
						Player target = Bukkit.getPlayer(clickedName);
						if (target != null) {
							e.setCancelled(true);
							player.closeInventory();
							// The walls are built before the confirmation message is sent, so the
							// message only goes out once all blocks are placed and the target has
							// been moved.
							setBedrock(target);
							player.sendMessage(ChatColor.YELLOW + "Trapped " + ChatColor.RED + target.getName() + ChatColor.YELLOW + " in bedrock!");
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the 9-slot troll menu that bookClick opens. It holds five entries: flint and steel,
	 * bedrock, paper, ice and soul sand. Each entry's red name, once stripped, is the exact text
	 * trollClick matches to open the matching player-picker menu.
	 */
	public void openTrollGUI(Player player) {
		// The stripped title Troll a Player! is the key trollClick uses to recognise clicks in
		// this menu.
		Inventory gui = getServer().createInventory(null, 9, ChatColor.DARK_GRAY + "Troll a Player!");

		ItemStack fire = new ItemStack(Material.FLINT_AND_STEEL, 1);
		ItemMeta fireMeta = fire.getItemMeta();
		ArrayList<String> fireLore = new ArrayList<String>();
		fireLore.add(ChatColor.YELLOW + "Click this item to set a player on fire!");
		// The lore is shown only as a hint; trollClick ignores it and dispatches on the display
		// name alone.
		fireMeta.setDisplayName(ChatColor.RED + "Set Fire to a Player!");
		fireMeta.setLore(fireLore);
		fire.setItemMeta(fireMeta);

		ItemStack bedrock = new ItemStack(Material.BEDROCK, 1);
		ItemMeta rockMeta = bedrock.getItemMeta();
		ArrayList<String> bedLore = new ArrayList<String>();
		bedLore.add(ChatColor.YELLOW + "Click this item to trap a player in bedrock!");
		rockMeta.setDisplayName(ChatColor.RED + "Trap a Player in Bedrock!");
		rockMeta.setLore(bedLore);
		bedrock.setItemMeta(rockMeta);

		gui.addItem(fire);
		gui.addItem(bedrock);
		player.openInventory(gui);

		ItemStack paper = new ItemStack(Material.PAPER, 1);
		ItemMeta paperMeta = paper.getItemMeta();
		ArrayList<String> paperLore = new ArrayList<String>();
		paperLore.add(ChatColor.YELLOW + "Click this item to clear a player's inventory!");
		paperMeta.setDisplayName(ChatColor.RED + "Clear a Player's Inventory!");
		paperMeta.setLore(paperLore);
		paper.setItemMeta(paperMeta);

		gui.addItem(paper);
		player.openInventory(gui);

		ItemStack freeze = new ItemStack(Material.ICE, 1);
		ItemMeta freezeMeta = freeze.getItemMeta();
		ArrayList<String> freezeLore = new ArrayList<String>();
		freezeLore.add(ChatColor.YELLOW + "Click this item to freeze a player");
		freezeMeta.setDisplayName(ChatColor.RED + "Freeze a Player!");
		freezeMeta.setLore(freezeLore);
		freeze.setItemMeta(freezeMeta);

		gui.addItem(freeze);
		player.openInventory(gui);

		ItemStack wither = new ItemStack(Material.SOUL_SAND, 1);
		ItemMeta witherMeta = wither.getItemMeta();
		ArrayList<String> witherLore = new ArrayList<String>();
		witherLore.add(ChatColor.YELLOW + "Click this item to spawn a wither on a player!");
		witherMeta.setDisplayName(ChatColor.RED + "Spawn a Wither on a Player!");
		witherMeta.setLore(witherLore);
		wither.setItemMeta(witherMeta);

		gui.addItem(wither);
		player.openInventory(gui);

	}

	/**
	 * Encloses a player in bedrock centred on their current position: a 5x5 roof six blocks up, a
	 * 5x5 floor at foot level, and four 5x5 walls at distance 3 covering heights 1 to 5. That
	 * comes to 25 + 25 + 4 × 25 = 150 blocks. Blocks already inside the box are left as they were.
	 */
	public void setBedrock(Player p) {
		// getLocation returns a new Location on each call, so each add offset applies once from
		// the player's position instead of adding up across lines.
		p.getLocation().add(0, 6, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 6, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 6, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 6, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 6, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 6, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 6, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 6, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 6, 1).getBlock().setType(Material.BEDROCK);
		//End of First ring of bedrock on top

		p.getLocation().add(2, 6, -2).getBlock().setType(Material.BEDROCK);
		// This outer ring of 16 blocks at height 6 joins the 3x3 centre above to form the full 5x5
		// roof, x and z from -2 to 2.
		p.getLocation().add(2, 6, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 6, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 6, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 6, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 6, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 6, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 6, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 6, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 6, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 6, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 6, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 6, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 6, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 6, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 6, -2).getBlock().setType(Material.BEDROCK);

		//Front

		p.getLocation().add(-2, 1, 3).getBlock().setType(Material.BEDROCK);
		// Wall panels run x -2..2 at z = +3 and z = -3, then z -2..2 at x = +3 and x = -3, for
		// heights 1 to 5, so the columns at (±3, ±3) are not set.
		p.getLocation().add(-1, 1, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 1, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 1, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 1, 3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 2, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 2, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 2, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 2, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 2, 3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 3, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 3, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 3, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 3, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 3, 3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 4, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 4, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 4, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 4, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 4, 3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 5, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 5, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 5, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 5, 3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 5, 3).getBlock().setType(Material.BEDROCK);
		//end of Front

		p.getLocation().add(-2, 1, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 1, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 1, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 1, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 1, -3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 2, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 2, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 2, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 2, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 2, -3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 3, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 3, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 3, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 3, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 3, -3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 4, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 4, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 4, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 4, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 4, -3).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-2, 5, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 5, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 5, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 5, -3).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 5, -3).getBlock().setType(Material.BEDROCK);
		//end of Back

		p.getLocation().add(3, 1, -2).getBlock().setType(Material.BEDROCK);
		// The side at x = +3 uses the same five heights as the front and back, leaving an inner
		// space five blocks wide on each axis.
		p.getLocation().add(3, 1, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 1, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 1, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 1, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(3, 2, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 2, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 2, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 2, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 2, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(3, 3, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 3, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 3, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 3, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 3, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(3, 4, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 4, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 4, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 4, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 4, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(3, 5, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 5, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 5, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 5, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(3, 5, 2).getBlock().setType(Material.BEDROCK);

		//end of right side (facing front)

		p.getLocation().add(-3, 1, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 1, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 1, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 1, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 1, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-3, 2, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 2, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 2, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 2, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 2, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-3, 3, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 3, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 3, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 3, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 3, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-3, 4, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 4, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 4, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 4, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 4, 2).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(-3, 5, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 5, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 5, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 5, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-3, 5, 2).getBlock().setType(Material.BEDROCK);

		//end of left side of player (facing front)

		//Floor
		p.getLocation().getBlock().setType(Material.BEDROCK);
		// The line above sets the block at the player's own position; this 3x3 centre and the ring
		// from the next group on complete the 5x5 floor at height 0, matching the roof.
		p.getLocation().add(1, 0, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 0, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 0, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 0, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 0, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 0, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 0, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 0, 1).getBlock().setType(Material.BEDROCK);

		p.getLocation().add(2, 0, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 0, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 0, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 0, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(2, 0, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 0, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 0, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 0, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 0, 2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 0, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 0, -1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 0, 0).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-2, 0, 1).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(-1, 0, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(0, 0, -2).getBlock().setType(Material.BEDROCK);
		p.getLocation().add(1, 0, -2).getBlock().setType(Material.BEDROCK);

		// The player's own block has just become bedrock, so moving them up one block puts them on
		// top of the floor, with five air-height rows to the roof at height 6; the z shift is 0.05
		// of a block.
		p.teleport(p.getLocation().add(0, 1, -.05));

	}

	/**
	 * Opens the troll menu when a permitted player right-clicks, in the air or on a block, with a
	 * book whose stripped name is The Book of Trolls!; it follows the same checks as the compass
	 * handler.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void bookClick(PlayerInteractEvent e) {
		try {
			Action action = e.getAction();
			ItemStack item = e.getItem();
			Player player = e.getPlayer();
			// As with the compass, a main-hand item without meta throws a NullPointerException
			// here, and the catch below turns it into a silent return.
			String isname = ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName());

			if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) {
				return;
			} else if (action == Action.PHYSICAL || item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
				return;
			} else {
				// The name comes from the main hand and the type from the event item, so both must
				// agree for the menu to open.
				if (item.getType() == Material.BOOK && isname.equals("The Book of Trolls!") && player.hasPermission("plugin.troll")) {
					openTrollGUI(e.getPlayer());
				}
			}
		} catch (NullPointerException ex) {
			return;
		}

	}

	/**
	 * Builds the 27-slot teleport menu with one named player head per online player, the clicker
	 * included, and shows it; teleClick then reads the clicked head's name back as the teleport
	 * target.
	 */
	private void openTeleGUI(Player p) {
		Inventory gui = p.getServer().createInventory(null, 27, ChatColor.DARK_GRAY + "Teleport to a Player!");

		for (Player pl : Bukkit.getOnlinePlayers()) {
			// The same head-building pattern is used in trollClick, so a head's stripped display
			// name is always a player name that Bukkit.getPlayer can look up.
			ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta meta = (SkullMeta) skull.getItemMeta();
			meta.setDisplayName(ChatColor.RED + pl.getName());
			meta.setOwner(pl.getName());
			skull.setItemMeta(meta);
			// addItem places heads in order from the first slot, and any beyond 27 are dropped
			// without notice.
			gui.addItem(skull);
		}
		p.openInventory(gui);
	}
}
