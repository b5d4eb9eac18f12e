/*
 * Keeps the live black holes and, from construction on, runs tick on each of them every 4 server
 * ticks on the main thread. MinecraftBlackhole.getInstance must be set before construction. The
 * destroy methods call cleanup before dropping a black hole so its stands leave the world.
 */
package renrerix.minecraftblackhole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class BlackholeManager {

    private Set<Blackhole> blackholes = new HashSet<>();

    public BlackholeManager() {
        // Starts with no delay and repeats every 4 ticks.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MinecraftBlackhole.getInstance(), () -> {
            for(Blackhole blackhole : blackholes) {
                blackhole.tick();
            }
        }, 0, 4);
    }

    public void spawn(Location location) {
        blackholes.add(new Blackhole(location));
    }

    public void spawn(Location location, double size) {
        blackholes.add(new Blackhole(location, size));
    }

    public void destroyAll() {
        // Each removal is logged with the black hole's current level before its stands are
        // removed.
        for(Blackhole blackhole : blackholes) {
            System.out.println("Removed blackhole with level: " + blackhole.getLevel());
            blackhole.cleanup();
        }

        blackholes.clear();
    }

    public void destroyWorld(World world) {
        Iterator<Blackhole> iterator = blackholes.iterator();
        // Iterator.remove lets matching entries be dropped mid-loop without a
        // ConcurrentModificationException.
        while(iterator.hasNext()) {
            Blackhole blackhole = iterator.next();
            if(blackhole.getLocation().getWorld().equals(world)) {
                System.out.println("Removed blackhole with level: " + blackhole.getLevel());
                blackhole.cleanup();
                iterator.remove();
            }
        }
    }

    public Set<Blackhole> getBlackholes() {
        return blackholes;
    }
}
