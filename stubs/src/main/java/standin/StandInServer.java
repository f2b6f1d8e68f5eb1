// Stand-in for a Minecraft 1.12 server, which is not to be had here. It loads the plugin that
// plugin.yml names, as a server does, and plays players' actions typed one a line on standard
// input (the README lists them). It keeps only what the plugin's calls need.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final StandInWorld world = new StandInWorld(this);
	/** Online players by lower-case name, in the order they joined. */
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	/** Each registered handler as its priority, method and listener. */
	private final List<Object[]> handlers = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print("[CONSOLE] " + ChatColor.stripColor(message));
		}
	};
	private JavaPlugin plugin;
	private String pluginName;
	private Map<String, Map<String, Object>> commands;
	private int joins;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
	}

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	/** Reads plugin.yml from the classpath, creates the class that main: names and enables it. */
	@SuppressWarnings("unchecked")
	public void load() throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.getLogger().setUseParentHandlers(false);
		plugin.getLogger().addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + pluginName + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	/** Carries out one typed line; one that can't be carried out prints why. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].isEmpty()) {
				return;
			} else if (words[0].equals("join")) {
				join(word(words, 1), words.length > 2 && words[2].equals("op"));
			} else if (words[0].equals("world")) {
				for (Map.Entry<String, Integer> count : countBlocks().entrySet()) {
					print("blocks: " + count.getKey() + " " + count.getValue());
				}
				for (Map.Entry<Entity, ?> entity : world.entities.entrySet()) {
					print("entity: " + entity.getValue() + " at " + position(entity.getKey().getLocation()));
				}
			} else if (word(words, 1).startsWith("/")) {
				command(words[0].equals("console") ? console : player(words[0]), words);
			} else {
				act(player(words[0]), words);
			}
		} catch (IllegalArgumentException e) {
			print(e.getMessage());
		}
	}

	private void join(String name, boolean op) {
		if (getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is online already");
		}
		// No join event is fired, unlike a server, so listeners never see players arrive.
		players.put(name.toLowerCase(Locale.ROOT), new StandInPlayer(this, name, op, new Location(world, 16 * joins++, 64, 0)));
		print(name + " joined" + (op ? " as an operator" : ""));
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[1].substring(1);
		String name = label.toLowerCase(Locale.ROOT);
		if (commands == null || !commands.containsKey(name)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		Command command = new Command(name) {
		};
		// plugin.yml's permission for the command is not tested before onCommand, unlike a server,
		// and only the command's own key matches, not its aliases.
		if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
			Map<String, Object> entry = commands.get(name);
			if (entry != null && entry.get("usage") != null) {
				sender.sendMessage(entry.get("usage").toString().replace("<command>", label));
			}
		}
	}

	private void act(StandInPlayer player, String[] words) {
		String name = player.getName();
		ItemStack held = player.inventory.getItemInMainHand();
		switch (words[1]) {
		case "hold":
			player.inventory.held = slot(words, player.inventory);
			break;
		case "use":
			Action action = words.length > 2 ? Action.valueOf(words[2]) : Action.RIGHT_CLICK_AIR;
			report(name + " uses " + held + " (" + action + ")", new PlayerInteractEvent(player, action, held));
			break;
		case "place":
			if (held == null) {
				throw new IllegalArgumentException(name + " holds nothing to place");
			}
			BlockPlaceEvent place = new BlockPlaceEvent(held);
			if (!report(name + " places " + held, place)) {
				// The block lands at the player's own position, not on an aimed face as on a
				// server.
				player.getLocation().getBlock().setType(held.getType());
			}
			break;
		case "click":
			if (player.open == null) {
				throw new IllegalArgumentException(name + " has no inventory open");
			}
			Inventory open = player.open;
			int slot = slot(words, open);
			report(name + " clicks slot " + slot + " of \"" + open.getName() + "\"", new InventoryClickEvent(player, open, slot));
			break;
		case "quit":
			// No quit event is fired, unlike a server.
			players.remove(name.toLowerCase(Locale.ROOT));
			print(name + " left");
			break;
		case "show":
			StringBuilder shown = new StringBuilder(name + ": " + player.gameMode + " at " + position(player.getLocation()) + ", fire " + player.fireTicks + " ticks, effects:" + (player.effects.isEmpty() ? " none" : ""));
			for (PotionEffect effect : player.effects.values()) {
				shown.append(" ").append(effect.getType().getName()).append(" ").append(effect.getDuration()).append(" ticks amplifier ").append(effect.getAmplifier());
			}
			shown.append(", unseen by:");
			int length = shown.length();
			for (Player other : players.values()) {
				if (!other.canSee(player)) {
					shown.append(" ").append(other.getName());
				}
			}
			print(shown + (shown.length() == length ? " nobody" : "") + ", holding slot " + player.inventory.held + ", open: " + (player.open == null ? "nothing" : "\"" + player.open.getName() + "\""));
			printSlots(player.inventory);
			break;
		default:
			throw new IllegalArgumentException("no action " + words[1] + ": hold, use, place, click, quit, show or a /command");
		}
	}

	/** Prints what is done, hands the event to its handlers, prints whether it was cancelled and returns that. */
	private boolean report(String what, Event event) {
		print(what);
		callEvent(event);
		boolean cancelled = ((Cancellable) event).isCancelled();
		print("-> " + (cancelled ? "cancelled" : "went through"));
		return cancelled;
	}

	private Map<String, Integer> countBlocks() {
		Map<String, Integer> counts = new TreeMap<>();
		for (Object type : world.blocks.values()) {
			counts.merge(type.toString(), 1, Integer::sum);
		}
		return counts;
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private static String word(String[] words, int index) {
		if (words.length <= index) {
			throw new IllegalArgumentException("a word is missing after: " + String.join(" ", words));
		}
		return words[index];
	}

	private static int slot(String[] words, Inventory inventory) {
		String slot = word(words, 2);
		if (!slot.matches("\\d+") || Integer.parseInt(slot) >= inventory.getSize()) {
			throw new IllegalArgumentException("no slot " + slot + " in " + inventory.getSize());
		}
		return Integer.parseInt(slot);
	}

	private static String position(Location location) {
		return String.format(Locale.ROOT, "%.2f %.2f %.2f", location.getX(), location.getY(), location.getZ());
	}

	void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	void printSlots(Inventory inventory) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				print("  slot " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// A snapshot copy, unlike Bukkit, whose collection is a live unmodifiable view.
		return new ArrayList<>(players.values());
	}

	@Override
	public Player getPlayer(String name) {
		if (name == null) {
			throw new IllegalArgumentException("a player's name can't be null");
		}
		// Exact names only, unlike Bukkit's getPlayer, which also takes the closest online name
		// starting with it.
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size and no holder, unlike Bukkit, which needs a multiple of 9 and keeps the owner
		// as holder.
		return new StandInInventory(title, size);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count and the plugin argument is ignored, unlike Bukkit, which also
		// registers the listener's own non-public handlers.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] {handler.priority(), method, listener});
			}
		}
	}

	/** Hands the event to every handler of its class, from LOWEST to MONITOR; one that throws is reported. */
	@Override
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Object[] handler : handlers) {
				Method method = (Method) handler[1];
				if (handler[0] == priority && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(handler[2], event);
					} catch (InvocationTargetException e) {
						print("Could not pass event " + event.getClass().getSimpleName() + " to " + pluginName);
						e.getCause().printStackTrace(out);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
