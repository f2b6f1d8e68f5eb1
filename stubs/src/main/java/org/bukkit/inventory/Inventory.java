// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	String getName();

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/** Puts each item into the first empty slot; what finds no room comes back, keyed by its argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();
}
