// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends LivingEntity {
    public ItemStack helmet;

    public ArmorStand(Location location) {
        super(location);
    }

    /**
     * These three setters store nothing in this stub.
     */
    public void setVisible(boolean visible) {}

    public void setGravity(boolean gravity) {}

    public void setHeadPose(EulerAngle pose) {}

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
}
