// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);
}
