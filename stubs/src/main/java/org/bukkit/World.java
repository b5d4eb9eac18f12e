// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/** A flat world: stone up to y 64, air above, but for the blocks that were changed. */
public class World {
    private final String name;
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), k -> new Chunk(this, x, z));
    }

    /**
     * Does nothing here, where Bukkit shows the effect to nearby players.
     */
    public void playEffect(Location location, Effect effect, int data) {}

    public Entity spawnEntity(Location location, EntityType type) {
        // Types other than ARMOR_STAND give a plain LivingEntity, not Bukkit's matching class such
        // as Zombie.
        return type == EntityType.ARMOR_STAND ? new ArmorStand(location) : new LivingEntity(location);
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        return new FallingBlock(location, data);
    }
}
