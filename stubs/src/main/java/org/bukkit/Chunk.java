// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x, z;
    private boolean loaded;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ignores generate and returns nothing, where Bukkit's load(boolean) reports whether it
     * succeeded.
     */
    public void load(boolean generate) {
        loaded = true;
    }

    public Entity[] getEntities() {
        return world.entities.stream().filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new);
    }
}
