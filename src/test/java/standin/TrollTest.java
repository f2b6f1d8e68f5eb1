/*
 * Drives the Troll plugin end to end through StandInServer: each test starts from a fresh server
 * whose printed lines land in log, feeds it typed lines with play, and checks the text they
 * printed. Setup joins alice as an operator and bob with no permissions; join puts each newcomer
 * at x = 16 times the joins before it, so alice stands at x 0 and bob at x 16. play empties log
 * first, so both its result and any later log.toString hold only that call's output.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Troll's jobs (../shared/jobs.md), played as typed lines on the stand-in server that loads it from
 * plugin.yml. It sits in the server's package only so that a test can hand a player a menu another
 * has open.
 */
class TrollTest {
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private StandInServer server;
	private String loaded;

	@BeforeEach
	void load() throws Exception {
		// Autoflush sends each printed line to log at once, and UTF-8 matches the decoding in load
		// and play.
		server = new StandInServer(new PrintStream(log, true, "UTF-8"));
		server.load();
		// Read before anyone joins, so it holds only what loading and onEnable printed.
		loaded = log.toString("UTF-8");
		play("join alice op", "join bob");
	}

	/** Carries out the lines as the start command does and returns what they printed. */
	private String play(String... lines) throws Exception {
		log.reset();
		for (String line : lines) {
			server.run(line);
		}
		return log.toString("UTF-8");
	}

	private static void assertShows(String out, String... lines) {
		// Joined with newlines, so the expected lines must appear one after another with nothing
		// between them.
		String block = String.join("\n", lines);
		assertTrue(out.contains(block), () -> "expected\n" + block + "in\n" + out);
	}

	private StandInPlayer player(String name) {
		// getPlayer ignores case and gives null for a player who is offline; the cast passes that
		// null through.
		return (StandInPlayer) server.getPlayer(name);
	}

	/** A player's head as picked up in the world: it has meta, but no display name. */
	private static ItemStack ownedHead() {
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		// The owner is what makes setItemMeta keep this meta, since it drops meta with no name,
		// lore or owner.
		meta.setOwner("bob");
		head.setItemMeta(meta);
		return head;
	}

	@Test
	void loadsFromPluginYml() {
		// Compared whole, so loading must print exactly this one line; the server's log handler
		// writes the plugin name in brackets, then the message.
		assertEquals("[Troll] Trolling Plugin\n", loaded);
	}

	@Test
	void trollCommandGivesTheTools() throws Exception {
		String out = play("alice /troll", "alice show");
		assertShows(out, "[alice] Troll Mode Activated");
		assertTrue(out.contains("alice: CREATIVE at"));
		// As one block this needs slots 1 to 3 and 5 to 7 empty, since printSlots prints only
		// filled slots.
		assertShows(out, "  slot 0: COMPASS \"Teleporter\"", "  slot 4: SULPHUR \"Unvanished\"", "  slot 8: BOOK \"The Book of Trolls!\"");
	}

	@Test
	void trollCommandDeniesAndLeavesOtherModes() throws Exception {
		// The usage line is how the server answers onCommand returning false, with <command>
		// replaced by the label.
		assertShows(play("bob /troll"), "[bob] You do not have permission to perform this command!", "[bob] /troll");
		// Empty output means the console got no message and onCommand returned true; a false would
		// have printed the usage line.
		assertEquals("", play("console /troll"));
		player("alice").setGameMode(GameMode.ADVENTURE);
		// From SURVIVAL, the default, /troll gives CREATIVE, as the test above shows; ADVENTURE is
		// left as it is.
		assertTrue(play("alice /troll", "alice show").contains("alice: ADVENTURE at"));
	}

	@Test
	void teleporterListsOnlinePlayers() throws Exception {
		// use with no action word is RIGHT_CLICK_AIR on the held slot, 0 by default, where the
		// compass sits; heads follow join order.
		assertShows(play("alice /troll", "alice use"), "alice sees \"Teleport to a Player!\", 27 slots", "  slot 0: SKULL_ITEM \"alice\"", "  slot 1: SKULL_ITEM \"bob\"", "-> went through");
	}

	@Test
	void teleporterOpensNothingElse() throws Exception {
		play("alice /troll");
		assertFalse(play("alice use LEFT_CLICK_AIR").contains(" sees "));
		// bob gets the very same compass object but has no permission, so no menu opens.
		player("bob").getInventory().setItem(0, player("alice").getInventory().getItem(0));
		assertFalse(play("bob use").contains(" sees "));
		// A compass with no meta opens nothing, unlike the tool in slot 0.
		player("alice").getInventory().setItem(1, new ItemStack(Material.COMPASS, 1));
		assertFalse(play("alice hold 1", "alice use").contains(" sees "));
		// 26 more joins make 28 players for 27 slots: alice in 0, bob in 1, p1 to p25 in 2 to 26,
		// so p26 finds no room.
		for (int i = 1; i <= 26; i++) {
			play("join p" + i);
		}
		String out = play("alice hold 0", "alice use");
		assertShows(out, "  slot 26: SKULL_ITEM \"p25\"", "-> went through");
	}

	@Test
	void headTeleportsToItsPlayer() throws Exception {
		// Slot 1 is bob's head; alice lands on bob at x 16 and the click is cancelled.
		String out = play("alice /troll", "alice use", "alice click 1", "alice show");
		assertShows(out, "[alice] Teleported to bob", "-> cancelled");
		assertTrue(out.contains("alice: CREATIVE at 16.00 64.00 0.00,"));
	}

	@Test
	void headOfALeftPlayerTeleportsNowhere() throws Exception {
		// bob leaves after the menu opened, so his head is still in slot 1, but the click finds no
		// one and alice stays at x 0.
		String out = play("alice /troll", "alice use", "bob quit", "alice click 1", "alice show");
		assertShows(out, "alice clicks slot 1 of \"Teleport to a Player!\"", "-> went through");
		assertTrue(out.contains("alice: CREATIVE at 0.00 64.00 0.00,"));
		// A head with an owner but no display name does nothing.
		player("alice").open.setItem(5, ownedHead());
		assertShows(play("alice click 5"), "alice clicks slot 5 of \"Teleport to a Player!\"", "-> went through");
	}

	@Test
	void sulphurVanishes() throws Exception {
		String out = play("alice /troll", "alice hold 4", "alice use", "alice show");
		assertShows(out, "[alice] You are now vanished!");
		// Only bob is listed, because hidePlayer never adds a player to her own hidden set.
		assertTrue(out.contains("unseen by: bob,"));
		assertShows(out, "  slot 4: REDSTONE \"Vanished\"");
	}

	@Test
	void redstoneAppears() throws Exception {
		String out = play("alice /troll", "alice hold 4", "alice use", "alice use", "alice show");
		assertShows(out, "[alice] You are no longer vanished!");
		assertTrue(out.contains("unseen by: nobody,"));
		// Slot 8 right after slot 4 shows the item went back to sulphur and nothing landed in
		// slots 5 to 7.
		assertShows(out, "  slot 4: SULPHUR \"Unvanished\"", "  slot 8:");
	}

	@Test
	void plainSulphurAndRedstoneAreCancelledAndToggleNothing() throws Exception {
		player("alice").getInventory().setItem(1, new ItemStack(Material.SULPHUR, 1));
		player("alice").getInventory().setItem(2, new ItemStack(Material.REDSTONE, 1));
		// Neither item has meta; both uses are cancelled, yet nobody's view of alice changes, for
		// a block click too.
		String out = play("alice hold 1", "alice use", "alice hold 2", "alice use RIGHT_CLICK_BLOCK", "alice show");
		assertShows(out, "alice uses SULPHUR (RIGHT_CLICK_AIR)", "-> cancelled", "alice uses REDSTONE (RIGHT_CLICK_BLOCK)", "-> cancelled");
		assertTrue(out.contains("unseen by: nobody,"));
	}

	@Test
	void vanishToggleIsNotPlaced() throws Exception {
		// Placing the toggle in either state is cancelled, while the book's place goes through and
		// sets one BOOK block where alice stands.
		assertShows(play("alice /troll", "alice hold 4", "alice place"), "-> cancelled");
		assertShows(play("alice use", "alice place"), "alice places REDSTONE \"Vanished\"", "-> cancelled");
		assertShows(play("alice hold 8", "alice place", "world"), "-> went through", "blocks: BOOK 1");
		player("alice").getInventory().setItem(1, ownedHead());
		assertShows(play("alice hold 1", "alice place"), "alice places SKULL_ITEM", "-> went through");
	}

	@Test
	void bookOpensTheTricks() throws Exception {
		assertShows(play("alice /troll", "alice hold 8", "alice use"), "alice sees \"Troll a Player!\", 9 slots",
				"  slot 0: FLINT_AND_STEEL \"Set Fire to a Player!\" [Click this item to set a player on fire!]",
				"  slot 1: BEDROCK \"Trap a Player in Bedrock!\" [Click this item to trap a player in bedrock!]",
				"  slot 2: PAPER \"Clear a Player's Inventory!\" [Click this item to clear a player's inventory!]",
				"  slot 3: ICE \"Freeze a Player!\" [Click this item to freeze a player]",
				"  slot 4: SOUL_SAND \"Spawn a Wither on a Player!\" [Click this item to spawn a wither on a player!]", "-> went through");
		// Slot 5 of the trick menu holds nothing the plugin acts on, so the click goes through.
		player("alice").open.setItem(5, ownedHead());
		assertShows(play("alice click 5"), "alice clicks slot 5 of \"Troll a Player!\"", "-> went through");
	}

	/** Opens the book's menu and clicks the option in that slot. */
	private String trick(int option) throws Exception {
		return play("alice /troll", "alice hold 8", "alice use", "alice click " + option);
	}

	@Test
	void optionOpensItsPlayerList() throws Exception {
		// The click on the book's option is cancelled and a 27-slot list of heads replaces the
		// menu.
		assertShows(trick(0), "alice sees \"Set Someone on Fire!\", 27 slots", "  slot 0: SKULL_ITEM \"alice\"", "  slot 1: SKULL_ITEM \"bob\"", "-> cancelled");
	}

	@Test
	void fire() throws Exception {
		trick(0);
		assertShows(play("alice click 1"), "[alice] Set fire to bob!", "-> cancelled");
		assertTrue(play("bob show").contains(", fire 300 ticks,"));
	}

	@Test
	void bedrock() throws Exception {
		trick(1);
		// 150 blocks: the 5 by 5 floor and roof make 50, and five wall layers, each a 7 by 7 ring
		// without its 4 corners, make 5 times 20, that is 100.
		assertShows(play("alice click 1", "world", "bob show"), "[alice] Trapped bob in bedrock!", "-> cancelled", "blocks: BEDROCK 150", "bob: SURVIVAL at 16.00 65.00 -0.05,");
		World world = player("bob").getLocation().getWorld();
		// Every block of the 7 by 7 by 7 cube from bob's feet at 16 64 0 is checked, so ring
		// corners and the inside must stay clear too.
		for (int x = -3; x <= 3; x++) {
			for (int y = 0; y <= 6; y++) {
				for (int z = -3; z <= 3; z++) {
					boolean floorOrRoof = (y == 0 || y == 6) && Math.abs(x) <= 2 && Math.abs(z) <= 2;
					boolean wall = y >= 1 && y <= 5 && Math.max(Math.abs(x), Math.abs(z)) == 3 && Math.min(Math.abs(x), Math.abs(z)) <= 2;
					assertEquals(floorOrRoof || wall, world.getBlockAt(16 + x, 64 + y, z).getType() == Material.BEDROCK, x + " " + y + " " + z);
				}
			}
		}
	}

	@Test
	void clear() throws Exception {
		player("bob").getInventory().setItem(3, new ItemStack(Material.PAPER, 1));
		trick(2);
		assertShows(play("alice click 1", "bob show"), "[alice] Cleared bob's Iventory!", "-> cancelled", "bob: SURVIVAL at");
		// log holds only the last play's output, so a slot 3 line could only come from bob's show
		// after the clear.
		assertFalse(log.toString("UTF-8").contains("  slot 3"));
	}

	@Test
	void freeze() throws Exception {
		trick(3);
		assertShows(play("alice click 1"), "[alice] bob has been frozen!", "-> cancelled");
		// Both effects print in the order they were added, SLOW then SLOW_DIGGING.
		assertTrue(play("bob show").contains(" effects: SLOW 500 ticks amplifier 500 SLOW_DIGGING 500 ticks amplifier 500,"));
	}

	@Test
	void wither() throws Exception {
		trick(4);
		// The wither spawns where bob stands, at x 16.
		assertShows(play("alice click 1", "world"), "[alice] A Wither has been spawned on bob !", "-> cancelled", "entity: WITHER at 16.00 64.00 0.00");
	}

	@Test
	void tricksChangeNothingForAnEmptySlotALeftPlayerOrAClickerWithoutPermission() throws Exception {
		trick(0);
		// Slot 2 is empty with only two players online.
		assertShows(play("alice click 2"), "alice clicks slot 2 of \"Set Someone on Fire!\"", "-> went through");
		trick(1);
		assertShows(play("bob quit", "alice click 1", "world"), "alice clicks slot 1 of \"Trap a Player in Bedrock!\"", "-> went through");
		// No blocks: line at all means no bedrock was set.
		assertFalse(log.toString("UTF-8").contains("blocks:"));
		// bob comes back as the third join, so now at x 32.
		play("join bob");
		trick(4);
		// bob is handed alice's open wither list but has no permission, so his click changes
		// nothing.
		player("bob").open = player("alice").open;
		assertShows(play("bob click 1", "world"), "bob clicks slot 1 of \"Spawn a Wither on a Player!\"", "-> went through");
		assertFalse(log.toString("UTF-8").contains("entity:"));
	}
}
