// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    public double health = 20;
    public final List<PotionEffect> effects = new ArrayList<>();

    public LivingEntity(Location location) {
        super(location);
    }

    /**
     * Ignores armour and effects, and never kills the entity.
     */
    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect);
    }
}
