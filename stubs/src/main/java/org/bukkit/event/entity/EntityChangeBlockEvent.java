// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Holds only the entity, not the block.
 */
public class EntityChangeBlockEvent {
    private final Entity entity;
    public boolean cancelled;

    public EntityChangeBlockEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
