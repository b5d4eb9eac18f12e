// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
    public void onEnable() {}

    public void onDisable() {}

    /**
     * Reads the global server, while Bukkit's JavaPlugin returns the server it was initialized
     * with.
     */
    public Server getServer() {
        return Bukkit.getServer();
    }
}
