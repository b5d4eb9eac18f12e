/*
 * Drives the blackhole plug-in the way a player would: command lines go through dispatch, time
 * passes with tick, and results are read straight from each world's entity list and changed-block
 * map. Armour stands in a world are counted as the blackhole's shell. Each test starts with the
 * plug-in enabled and a survival player at 0.5, 65, 0.5 in world, looking forward and down.
 */
package renrerix.minecraftblackhole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinecraftBlackholeTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server and worlds, and
     * the constructor makes that server the one Bukkit.getServer returns.
     */
    private final Server server = new Server();
    private final World world = server.getWorld("world"), other = server.getWorld("other");
    private Player player;

    @BeforeEach
    void enable() throws Exception {
        // Builds the main class named in plugin.yml on the test class path and calls its onEnable.
        server.load(getClass().getClassLoader());
        player = new Player(new Location(world, 0.5, 65, 0.5));
    }

    private List<ArmorStand> shells(World world) {
        return world.entities.stream().filter(e -> e instanceof ArmorStand).map(e -> (ArmorStand) e).toList();
    }

    private String said(String line) {
        player.messages.clear();
        server.dispatch(player, line);
        return String.join("\n", player.messages);
    }

    private void moveTo(World world) {
        player.teleport(new Location(world, 0.5, 65, 0.5));
    }

    @Test
    void startSpawnsWhereThePlayerLooksOrSaysWhyNot() {
        assertEquals("§aSpawned blackhole.", said("/blackhole start"));
        ArmorStand shell = shells(world).get(0);
        assertEquals(Material.OBSIDIAN, shell.helmet.type());
        assertTrue(shell.hasMetadata("noPull"));
        // The eye at y 66.62 looks along (1, -0.5, 0) and falls about 0.45 per block travelled, so
        // it meets stone below y 65 near x 3.7, which is block 3.
        assertEquals(3, shell.getLocation().getBlockX());
        // Straight up there is only air, so no target block is found.
        player.look = new Vector(0, 1, 0);
        assertEquals("§cYou must look at a block where you want to spawn the blackhole.", said("/blackhole start"));
        assertTrue(said("/blackhole").startsWith("§cInvalid usage. Please use:\n"));
        assertTrue(said("/blackhole foo").startsWith("§cInvalid usage. Please use:\n"));
        List<String> console = new ArrayList<>();
        // A lambda sender is not a Player, and dispatch also takes a line without a leading slash.
        server.dispatch(console::add, "blackhole start");
        assertEquals(List.of("§cThis is a player only command."), console);
        assertEquals(1, shells(world).size());
    }

    @Test
    void startWithASizeMakesALargerShellAndRefusesANonNumber() {
        assertEquals("§cabc is not a valid number.", said("/blackhole start abc"));
        // Infinity parses as a double, so only a further check can refuse it. The call is cut off
        // after 5 seconds if it has not returned.
        assertEquals("§cInfinity is not a valid number.", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> said("/blackhole start Infinity")));
        assertEquals(0, shells(world).size());
        assertEquals("§aSpawned blackhole with size 3.0.", said("/blackhole start 3"));
        // A default start makes exactly one stand, so a size of 3 must make more than one.
        assertTrue(shells(world).size() > 1);
    }

    @Test
    void ticksTearUpTheGroundAndPullAndHurtWhatIsNear() {
        // Obsidian at y 60 and bedrock at y 61 lie under stone at y 62, and after the ticks only
        // that stone may be gone.
        new Location(world, 2, 60, 0).getBlock().setType(Material.OBSIDIAN);
        new Location(world, 2, 61, 0).getBlock().setType(Material.BEDROCK);
        Player creative = new Player(new Location(world, 5, 65, 2));
        creative.gameMode = GameMode.CREATIVE;
        LivingEntity mob = (LivingEntity) world.spawnEntity(new Location(world, 2, 65, 0), EntityType.ZOMBIE);
        // It drops one block per tick from y 70 until stone is under it, reaching y 65 five ticks
        // later, and its landing must not be cancelled.
        world.spawnFallingBlock(new Location(world, 40, 70, 40), new BlockData(Material.WATER));
        said("/blackhole start");
        ArmorStand shell = shells(world).get(0);
        // Taken before ticking so the later check can see that the shell and the player have come
        // closer.
        double before = shell.getLocation().distanceSquared(player.getLocation());
        server.tick(40);

        assertEquals(Material.AIR, new Location(world, 2, 62, 0).getBlock().getType());
        assertEquals(Material.OBSIDIAN, new Location(world, 2, 60, 0).getBlock().getType());
        assertEquals(Material.BEDROCK, new Location(world, 2, 61, 0).getBlock().getType());
        // No block may have been set to stone, so no falling stone may be placed on landing during
        // these ticks.
        assertFalse(world.blocks.containsValue(Material.STONE));
        assertEquals(Material.WATER, new Location(world, 40, 65, 40).getBlock().getType());
        assertTrue(shell.getLocation().distanceSquared(player.getLocation()) < before);
        // distinct folds repeated applications, leaving each type once, in the order it was first
        // applied.
        assertEquals(List.of(PotionEffectType.BLINDNESS, PotionEffectType.CONFUSION), player.effects.stream().map(e -> e.type()).distinct().toList());
        assertTrue(player.health < 20);
        assertTrue(mob.health < 20);
        // Creative players take no damage, so health stays at the starting 20.
        assertEquals(20, creative.health);
    }

    @Test
    void stopworldStopsThePlayersWorldOnlyAndStopStopsAll() {
        said("/blackhole start");
        moveTo(other);
        said("/blackhole start");
        assertEquals("§aBlackholes in other removed.", said("/blackhole stopworld"));
        assertEquals(0, shells(other).size());
        assertEquals(1, shells(world).size());
        moveTo(world);
        assertEquals("§aAll blackholes removed.", said("/blackhole stop"));
        assertEquals(0, shells(world).size());
        // A copy taken after stop, so the eight further ticks must leave the ground unchanged.
        Map<List<Integer>, Material> ground = new HashMap<>(world.blocks);
        server.tick(8);
        assertEquals(ground, world.blocks);
    }

    @Test
    void changingIntoAWorldWithoutABlackholeSpawnsOne400TicksLater() {
        // All three changes happen before any tick, so both entries into other fall on tick 0, yet
        // only one shell may result.
        moveTo(other);
        moveTo(world);
        moveTo(other);
        // The scheduler's clock reads 1 on the first tick, so a 400-tick delay counted from 0 runs
        // on the 400th tick.
        server.tick(399);
        assertEquals(0, shells(other).size());
        server.tick(1);
        assertEquals(1, shells(other).size());
        moveTo(world);
        // Entering other again while it already holds a shell must not add a second one.
        moveTo(other);
        server.tick(400);
        assertEquals(1, shells(other).size());
    }

    @Test
    void disablingRemovesEveryShell() {
        said("/blackhole start 3");
        moveTo(other);
        said("/blackhole start");
        // onDisable must clear the shells in every world, not just the one where the command was
        // sent.
        server.disable();
        assertEquals(0, shells(world).size() + shells(other).size());
    }
}
