// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Equality is Object's, so stacks match only when identical, unlike Bukkit, which compares type,
 * amount and meta.
 */
public class ItemStack {
	private final Material type;
	private Meta meta;

	/**
	 * Amount, and the damage the next constructor takes, are not kept, unlike Bukkit's ItemStack.
	 */
	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public ItemStack(Material type, int amount, short damage) {
		this(type, amount);
	}

	public Material getType() {
		return type;
	}

	/** A copy: changes to it count only once it is stored with setItemMeta. */
	public ItemMeta getItemMeta() {
		Meta copy = newMeta();
		if (meta != null) {
			meta.copyTo(copy);
		}
		return copy;
	}

	/** Stores a copy of the meta, or none when nothing is set in it. */
	public boolean setItemMeta(ItemMeta meta) {
		Meta given = (Meta) meta;
		this.meta = null;
		if (given.displayName != null || given.lore != null || given.owner != null) {
			this.meta = newMeta();
			given.copyTo(this.meta);
		}
		return true;
	}

	private Meta newMeta() {
		return type == Material.SKULL_ITEM ? new Skull() : new Meta();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** The type, then the display name and lore as the stand-in server shows them. */
	@Override
	public String toString() {
		return type + (meta == null ? "" : meta.toString());
	}

	private static class Meta implements ItemMeta {
		String displayName;
		List<String> lore;
		String owner;

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<String>(lore);
		}

		void copyTo(Meta other) {
			other.displayName = displayName;
			other.setLore(lore);
			other.owner = owner;
		}

		@Override
		public String toString() {
			return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " " + lore);
		}
	}

	private static class Skull extends Meta implements SkullMeta {
		@Override
		public boolean setOwner(String owner) {
			this.owner = owner;
			return true;
		}
	}
}
