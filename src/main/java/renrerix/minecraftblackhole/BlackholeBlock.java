/*
 * Represents one shell piece. create spawns an invisible armor stand without gravity, wearing the
 * item, two blocks below the centre plus offset, and tags it noPull so Blackhole.tick does not
 * pull it. teleport re-places it at the same offset from a moved centre and spins its head. create
 * must run before teleport or getStand.
 */
package renrerix.minecraftblackhole;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.EulerAngle;

public class BlackholeBlock {

    /**
     * Static, so every teleport of any stand in any black hole adds 4 degrees to this one shared
     * counter.
     */
    private static int tick;

    private ArmorStand stand;
    private ItemStack itemStack;

    private double xOffset, yOffset, zOffset;

    public BlackholeBlock(ItemStack itemStack, double xOffset, double yOffset, double zOffset) {
        this.itemStack = itemStack;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.zOffset = zOffset;
    }

    public Location getOffsetLocation(Location location) {
        return location.clone().add(xOffset, yOffset, zOffset);
    }

    public void create(Location location) {
        stand = (ArmorStand) location.getWorld().spawnEntity(getOffsetLocation(location).subtract(0, 2, 0), EntityType.ARMOR_STAND);
        stand.setMetadata("noPull", new FixedMetadataValue(MinecraftBlackhole.getInstance(), true));
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setHelmet(itemStack);
    }

    public void teleport(Location location) {
        this.stand.setHeadPose(new EulerAngle(0, Math.toRadians(tick += 4), 0));
        this.stand.teleport(getOffsetLocation(location).subtract(0, 2, 0));
    }

    public ArmorStand getStand() {
        return stand;
    }
}
