/*
 * Serves as the plugin entry point. onEnable sets the static instance before building the
 * BlackholeManager, because the manager's scheduler call and the metadata tags read getInstance.
 * The /blackhole command starts black holes, stops them all, or stops those in the sender's world.
 * Listeners cancel block changes by tagged falling blocks, and spawn a black hole where a player
 * enters a world that has none. onDisable removes every black hole's stands before clearing the
 * instance.
 */
package renrerix.minecraftblackhole;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MinecraftBlackhole extends JavaPlugin implements CommandExecutor, Listener {

    private static MinecraftBlackhole instance;
    private BlackholeManager manager;

    @Override
    public void onEnable() {
        // Must come before manager creation, which schedules its task through getInstance.
        instance = this;
        manager = new BlackholeManager();

        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        manager.destroyAll();
        instance = null;
    }

    public static MinecraftBlackhole getInstance() {
        return instance;
    }

    /**
     * Returning false makes Bukkit also show the command's usage text, on top of the messages sent
     * here.
     */
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
        if (!command.getName().equalsIgnoreCase("blackhole")) return false;

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This is a player only command.");
            return false;
        }

        if (args.length <= 0) {
            sendInvalid(sender);
            return false;
        }

        if (args[0].equalsIgnoreCase("start")) {
            // Targets the first block hit within 100 blocks. block.getLocation gives a new
            // Location, so the moving black hole does not alter the block.
            Block block =((Player) sender).getTargetBlockExact(100);
            if(block == null) {
                sender.sendMessage(ChatColor.RED + "You must look at a block where you want to spawn the blackhole.");
                return false;
            }

            if(args.length == 2) {
                try {
                    double size = Double.parseDouble(args[1]);
                    // The negated test also rejects NaN, since every comparison with it is false.
                    // Values above 100, including Infinity, get the same invalid-number message;
                    // zero and negatives pass.
                    if(!(size <= 100)) throw new NumberFormatException();
                    manager.spawn(block.getLocation(), size);
                    sender.sendMessage(ChatColor.GREEN + "Spawned blackhole with size " + size + ".");
                } catch(NumberFormatException ex) {
                    sender.sendMessage(ChatColor.RED + args[1] + " is not a valid number.");
                    return false;
                }
            } else if(args.length == 1) {
                manager.spawn(block.getLocation());
                sender.sendMessage(ChatColor.GREEN + "Spawned blackhole.");
            }

            return true;
        }

        if (args[0].equalsIgnoreCase("stop")) {
            manager.destroyAll();
            sender.sendMessage(ChatColor.GREEN + "All blackholes removed.");
            return true;
        }

        if (args[0].equalsIgnoreCase("stopworld")) {
            manager.destroyWorld(((Player) sender).getWorld());
            sender.sendMessage(ChatColor.GREEN + "Blackholes in " + ((Player) sender).getWorld().getName() + " removed.");
            return true;
        }

        sendInvalid(sender);

        return false;
    }

    private void sendInvalid(CommandSender sender) {
        sender.sendMessage(ChatColor.RED + "Invalid usage. Please use:");
        sender.sendMessage(ChatColor.RED + "/blackhole start - Starts a blackhole at the block you are looking at");
        sender.sendMessage(ChatColor.RED + "/blackhole start <size> - Starts a blackhole at the block you are looking at (with a size)");
        sender.sendMessage(ChatColor.RED + "/blackhole stop - Stops all blackholes");
        sender.sendMessage(ChatColor.RED + "/blackhole stopworld - Stops all blackholes in your world");
    }

    @EventHandler
    public void onEntityChangeBlockEvent(EntityChangeBlockEvent event) {
        // Cancelling stops tagged falling blocks from placing themselves when they land, so
        // stripped blocks are not put back into the world.
        if (event.getEntity().hasMetadata("noChange")) event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerChangedWorldEvent(PlayerChangedWorldEvent event) {
        // Scans for any black hole in the world the player has just entered.
        boolean found = false;
        for(Blackhole blackhole : this.manager.getBlackholes()) {
            if(blackhole.getLocation().getWorld().equals(event.getPlayer().getWorld())) {
                found = true;
                break;
            }
        }

        if(!found) {
            // Captured now, so the later spawn happens where the player arrived, not where they
            // stand 20 seconds later.
            Location location = event.getPlayer().getLocation();

            BukkitRunnable runnable = new BukkitRunnable() {
                @Override
                public void run() {
                    // Rechecks at run time, since another black hole may have appeared in that
                    // world during the delay, for example when a second player switches worlds.
                    if(manager.getBlackholes().stream().noneMatch(blackhole -> blackhole.getLocation().getWorld().equals(location.getWorld()))) manager.spawn(location);
                }
            };
            // 400 ticks, which is 20 seconds at the normal 20 ticks per second.
            runnable.runTaskLater(this, 20 * 20);
        }
    }
}
