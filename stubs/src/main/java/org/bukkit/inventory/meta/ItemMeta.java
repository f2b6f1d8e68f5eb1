// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	/** Null until set. */
	String getDisplayName();

	void setDisplayName(String name);

	void setLore(List<String> lore);
}
