// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
    public GameMode gameMode = GameMode.SURVIVAL;
    public Vector look = new Vector(1, -0.5, 0);
    public final List<String> messages = new ArrayList<>();

    public Player(Location location) {
        super(location);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public Block getTargetBlockExact(int distance) {
        // Stops at any non-air block, water included, where Bukkit's getTargetBlockExact passes
        // through fluids.
        Vector step = new Vector(look.x, look.y, look.z).normalize().multiply(0.05);
        Location at = getLocation().add(0, 1.62, 0);
        for (int i = 0; i < distance * 20; i++) {
            Block block = at.add(step).getBlock();
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        // Also prints to standard output.
        System.out.println("[chat] " + message);
    }
}
