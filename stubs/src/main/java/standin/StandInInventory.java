// Stand-in for a Minecraft 1.12 server, which is not to be had here: see StandInServer.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A menu made by createInventory, or a player's 36 slots with the one held in the main hand. */
class StandInInventory implements PlayerInventory {
	private final String name;
	private final ItemStack[] slots;
	int held;

	StandInInventory(String name, int size) {
		this.name = name;
		slots = new ItemStack[size];
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			// Each item takes the first empty slot whole, unlike Bukkit, which first tops up
			// matching stacks.
			int free = Arrays.asList(slots).indexOf(null);
			if (free < 0) {
				left.put(i, items[i]);
			} else {
				slots[free] = items[i];
			}
		}
		return left;
	}

	@Override
	public void clear() {
		Arrays.fill(slots, null);
	}

	@Override
	public ItemStack getItemInMainHand() {
		return slots[held];
	}
}
