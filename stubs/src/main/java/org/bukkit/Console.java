// Stand-in for a server console: loads the plug-in jar, reads typed lines.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        // Loads a single plug-in jar named by the first argument, not a plugins folder as a Bukkit
        // server does.
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Player player = new Player(new Location(server.getWorld("world"), 0.5, 65, 0.5));
        CommandSender console = System.out::println;
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            String[] words = line.split(" +");
            switch (words[0]) {
                case "tick" -> {
                    server.tick(Integer.parseInt(words[1]));
                    World world = player.getWorld();
                    Location at = player.getLocation();
                    System.out.printf("armour stands %d (nearest %.1f away), falling blocks %d, changed blocks %d; player in %s at %.1f %.1f %.1f, health %.0f, effects %s%n",
                            world.entities.stream().filter(e -> e instanceof ArmorStand).count(),
                            world.entities.stream().filter(e -> e instanceof ArmorStand).mapToDouble(e -> Math.sqrt(e.getLocation().distanceSquared(at))).min().orElse(0), world.entities.stream().filter(e -> e instanceof FallingBlock).count(),
                            world.blocks.size(), world.getName(), at.getX(), at.getY(), at.getZ(), player.health, player.effects.stream().map(e -> e.type()).distinct().toList());
                }
                case "look" -> player.look = new Vector(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "world" -> player.teleport(new Location(server.getWorld(words[1]), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ()));
                default -> server.dispatch(line.startsWith("/") ? player : console, line);
            }
        }
        server.disable();
    }
}
