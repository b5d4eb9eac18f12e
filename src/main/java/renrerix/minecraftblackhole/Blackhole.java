/*
 * Simulates a black hole that grows over time, drifts toward the nearest non-spectator player,
 * pulls and damages entities in the surrounding chunks, and strips nearby blocks. Its visible
 * shell is a hollow sphere of BlackholeBlock stands: generateCircle yields the shell points,
 * createBlocks turns them into stands, and each tick moves the centre first and then teleports
 * every stand after it. tick must be driven from outside on the server thread. cleanup must run
 * before the object is dropped, or the stands stay in the world.
 */
package renrerix.minecraftblackhole;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Blackhole {

    /**
     * Moved in place by tick, so the Location passed to the constructor moves with it.
     */
    private Location location;
    /**
     * Sweep angle for block removal; kept across ticks and reset to 0 once it passes 2π.
     */
    private double angle;
    private Set<BlackholeBlock> blocks;
    /**
     * Shell radius in blocks; it is also the chunk radius for pulling and a third of the removal
     * radius.
     */
    private double level;

    public Blackhole(Location location) {
        this.location = location;
        // At level 1 generateCircle keeps only the centre point, because distance 0 is below 1 and
        // not below 0. The shell therefore starts as a single stand.
        this.level = 1.0;
        init();
    }

    public Blackhole(Location location, double level) {
        this.location = location;
        this.level = level;
        init();
    }

    public void init() {
        this.blocks = new HashSet<>();

        createBlocks();
    }

    private void createBlocks() {
        List<Location> sphere = generateCircle(location, level, level, true, true);

        for(Location sphereLocation : sphere) {
            // The offset is centre minus point, so each stand sits at the point mirrored through
            // the centre. The centre keeps its fractional coordinates, while the points are built
            // from block coordinates.
            BlackholeBlock blackholeBlock = new BlackholeBlock(new ItemStack(Material.OBSIDIAN), location.getX() - sphereLocation.getX(), location.getY() - sphereLocation.getY(), location.getZ() - sphereLocation.getZ());

            blackholeBlock.create(location);

            blocks.add(blackholeBlock);
        }
    }

    public void tick() {
        double oldLevel = Math.floor(level);
        // Grows slowly; the shell is rebuilt each time the level passes a whole number
        this.level += 1f / 900;
        // Comparing floors catches the crossing, for example from 1.999 to 2.0004. A whole level
        // takes 900 calls, which is 3600 server ticks at the manager's period.
        if(oldLevel != Math.floor(level)) {
            removeBlocks();
            createBlocks();
        }

        this.location.getWorld().playEffect(this.location, Effect.MOBSPAWNER_FLAMES, 1);

        Player nearest = getNearestPlayer();

        // A null result means the world has no non-spectator players, and it ends the tick: the
        // black hole neither moves, pulls nor eats blocks.
        if(nearest == null) return;

        Location loc = nearest.getLocation();
        Vector v = loc.toVector().subtract(this.location.toVector()).normalize();

        // This is a squared distance, and 40000 is 200 blocks. Beyond that the centre jumps 3
        // blocks per call, otherwise 0.315. This pre-move value is also reused below to choose
        // falling blocks over plain air.
        double distance = loc.distanceSquared(this.location);

        if(distance > 40000) {
            v.multiply(3);
        } else {
            v.multiply(0.315);
        }

        this.location.add(v);

        for(BlackholeBlock blackholeBlock : blocks) {
            // Stands follow only after the centre has moved, so the shell stays aligned with the
            // new position.
            blackholeBlock.teleport(this.location);
        }

        // Covers chunks within level chunks of the centre's chunk. The casts truncate, so level
        // 2.5 gives -2..2, a 5×5 square. Unloaded chunks are loaded, and generated if needed, so
        // entities in them are pulled too.
        for(int x = (int) -this.level; x <= this.level; x++) {
            for(int z = (int) -this.level; z <= this.level; z++) {
                Chunk chunk = this.location.getWorld().getChunkAt(this.location.getChunk().getX() + x, this.location.getChunk().getZ() + z);
                if(!chunk.isLoaded()) {
                    chunk.load(true);
                }

                for(Entity entity : chunk.getEntities()) {
                    // Only survival players are affected. Creative and adventure players are still
                    // chased by getNearestPlayer but never pulled.
                    if(entity instanceof Player) {
                        if(((Player) entity).getGameMode() != GameMode.SURVIVAL) {
                            continue;
                        }
                    }

                    // Non-players more than 40 blocks above or below are ignored, while players
                    // are pulled at any height.
                    if(Math.abs(entity.getLocation().getY() - this.location.getY()) > 40 && !(entity instanceof Player))
                        continue;

                    // Skips tagged entities such as the shell's own armor stands, which would
                    // otherwise be dragged or removed.
                    if(entity.hasMetadata("noPull")) continue;

                    double distanceSquared = entity.getLocation().distanceSquared(this.location);
                    // Inside 4 blocks, players get a weak pull: at 2 blocks, 5/4×0.01 times the
                    // 2-block offset gives 0.025. They also get three seconds of blindness and
                    // nausea and take 2 damage per call. Other living entities take 4 damage, and
                    // non-living ones are removed only within √8, about 2.83 blocks.
                    if(distanceSquared < 4 * 4) {
                        if(entity instanceof Player) {
                            Vector vector = this.location.toVector().subtract(entity.getLocation().toVector()).multiply(5.0 / distanceSquared).multiply(0.01);
                            entity.setVelocity(entity.getVelocity().add(vector));

                            ((Player) entity).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 0, true, false, false));
                            ((Player) entity).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 60, 0, true, false, false));
                            ((Player) entity).damage(2);
                        } else {
                            if(entity instanceof LivingEntity) {
                                ((LivingEntity) entity).damage(4);
                            } else if(distanceSquared < 8) {
                                entity.remove();
                            }
                        }
                    } else {
                        // Pull strength is 5/d²×0.75 times the offset, which is 3.75 divided by
                        // the distance: 0.375 per call at 10 blocks, 0.094 at 40. Past 40 blocks
                        // only the horizontal part is kept, and airborne entities get half.
                        Vector vector = this.location.toVector().subtract(entity.getLocation().toVector()).multiply(5.0 / distanceSquared).multiply(0.75);
                        if(distanceSquared > 40 * 40) {
                            vector.setY(0);
                        }

                        if(!entity.isOnGround()) vector.multiply(0.5);

                        entity.setVelocity(entity.getVelocity().add(vector));
                    }
                }
            }
        }

        // Five passes run over eleven layers (y -5..5) and over radii from floor(level×3) down to
        // 0. Every point advances angle by 0.1, so consecutive points spiral around the centre
        // instead of lying on one ray. At level 1 that is 5×11×4 = 220 points per call.
        for(int i = 0; i < 5; i++) {
            for(int y = -5; y <= 5; y++) {
                for(int j = (int) (this.level * 3); j >= 0; j--) {
                    double x = j * Math.sin(angle), z = j * Math.cos(angle);
                    angle += 0.1;
                    if(angle > Math.PI * 2) angle = 0;
                    Block block = this.location.clone().add(x, y, z).getBlock();
                    // Liquids, portals, obsidian and bedrock are left in place.
                    if(block.getType() == Material.WATER || block.getType() == Material.LAVA || block.getType() == Material.END_PORTAL || block.getType() == Material.NETHER_PORTAL || block.getType() == Material.END_PORTAL_FRAME || block.getType() == Material.OBSIDIAN || block.getType() == Material.BEDROCK)
                        continue;
                    // Within 80 blocks of the nearest player, blocks become falling blocks spawned
                    // one block higher, tagged noChange, with no drops and no damage.
                    // MinecraftBlackhole cancels any block change they cause. Farther away, blocks
                    // simply turn to air.
                    if(distance < 80 * 80) {
                        BlockData blockData = block.getBlockData();
                        block.setType(Material.AIR);
                        FallingBlock fallingBlock = block.getWorld().spawnFallingBlock(block.getLocation().clone().add(0, 1, 0), blockData);
                        fallingBlock.setMetadata("noChange", new FixedMetadataValue(MinecraftBlackhole.getInstance(), true));
                        fallingBlock.setHurtEntities(false);
                        fallingBlock.setDropItem(false);
                    } else {
                        block.setType(Material.AIR);
                    }
                }
            }
        }
    }

    /**
     * Linear scan by squared distance that skips spectators; returns null when no candidate
     * exists.
     */
    private Player getNearestPlayer() {
        Player nearest = null;
        double distance = Double.MAX_VALUE;

        for(Player player : location.getWorld().getPlayers()) {
            if(player.getGameMode() != GameMode.SPECTATOR) {
                double dist = player.getLocation().distanceSquared(location);
                if(dist < distance) {
                    nearest = player;
                    distance = dist;
                }
            }
        }

        return nearest;
    }

    /**
     * Removes each stand from the world before clearing, since clearing the set alone would leave
     * the entities behind.
     */
    private void removeBlocks() {
        for(BlackholeBlock blackholeBlock : blocks) {
            blackholeBlock.getStand().remove();
        }

        blocks.clear();
    }

    public void cleanup() {
        removeBlocks();
    }

    /**
     * Collects points in a box around the centre's block coordinates whose squared distance is
     * below radius² and, when hollow, at least (radius-1)². Loops step by 1 from cx-radius, so a
     * fractional radius gives fractional points. height is used only when sphere is false, and the
     * y bound is exclusive. Radius 2 spans y cy-2..cy+1 and keeps points with 1 ≤ d² < 4.
     */
    private List<Location> generateCircle(Location centre, double radius, double height, boolean hollow, boolean sphere) {
        List<Location> locations = new ArrayList<>();
        int cx = centre.getBlockX();
        int cy = centre.getBlockY();
        int cz = centre.getBlockZ();
        for(double x = cx - radius; x <= cx + radius; x++) {
            for(double z = cz - radius; z <= cz + radius; z++) {
                for(double y = (sphere ? cy - radius : cy); y < (sphere ? cy + radius : cy + height); y++) {
                    double dist = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (sphere ? (cy - y) * (cy - y) : 0);
                    if(dist < radius * radius && !(hollow && dist < (radius - 1) * (radius - 1))) {
                        locations.add(new Location(centre.getWorld(), x, y, z));
                    }
                }
            }
        }

        return locations;
    }

    public Location getLocation() {
        return location;
    }

    public double getLevel() {
        return level;
    }
}
