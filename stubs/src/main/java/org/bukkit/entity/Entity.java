// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Entity(Location location) {
        this.location = location.clone();
        getWorld().entities.add(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Vector getVelocity() {
        return velocity;
    }

    /**
     * The velocity is only stored, and nothing here moves the entity by it as Bukkit does.
     */
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean isOnGround() {
        return getLocation().subtract(0, 0.5, 0).getBlock().getType() != Material.AIR;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public void remove() {
        getWorld().entities.remove(this);
    }

    /**
     * Returns nothing, where Bukkit's teleport returns a boolean and fires PlayerTeleportEvent
     * first.
     */
    public void teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        if (from != to.getWorld()) {
            from.entities.remove(this);
            to.getWorld().entities.add(this);
            if (this instanceof Player player) Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(player));
        }
    }
}
