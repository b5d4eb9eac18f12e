// Stand-in for a Bukkit server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The server: loads one plug-in by its plugin.yml, hands it commands, runs ticks. */
public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server() {
        Bukkit.server = this;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        // An unknown name creates a new flat world here, where Bukkit's getWorld returns null.
        return worlds.computeIfAbsent(name, World::new);
    }

    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Hands a typed line, such as "/blackhole start 3", to the plug-in that declares its command. */
    public boolean dispatch(CommandSender sender, String line) {
        // Strips a leading slash and checks no permission, unlike Bukkit's command dispatch.
        String[] words = line.replaceFirst("^/", "").split(" +");
        if (!commands.containsKey(words[0])) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return ((CommandExecutor) plugin).onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Runs the scheduler, then drops each falling block by one block or lands it. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (World world : worlds.values()) {
                for (Entity entity : new ArrayList<>(world.entities)) {
                    if (!(entity instanceof FallingBlock block)) continue;
                    Location at = block.getLocation();
                    if (block.data.material() == Material.AIR) {
                        block.remove();
                    } else if (at.clone().subtract(0, 1, 0).getBlock().getType() == Material.AIR) {
                        // Falling blocks drop exactly one block per tick with no gravity
                        // acceleration, unlike Bukkit's physics.
                        block.teleport(at.subtract(0, 1, 0));
                    } else {
                        EntityChangeBlockEvent event = new EntityChangeBlockEvent(block);
                        pluginManager.callEvent(event);
                        if (!event.cancelled) at.getBlock().setType(block.data.material());
                        block.remove();
                    }
                }
            }
        }
    }
}
