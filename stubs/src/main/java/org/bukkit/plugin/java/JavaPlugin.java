// Stand-in for the Bukkit 1.12 API, which no registry here serves: only what Troll calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Built with new here; Bukkit's JavaPlugin throws unless its plugin class loader created it.
 */
public abstract class JavaPlugin implements Plugin {
	private final Logger logger = Logger.getAnonymousLogger();

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** The server that loads the plugin sets where this logger prints. */
	public Logger getLogger() {
		return logger;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
