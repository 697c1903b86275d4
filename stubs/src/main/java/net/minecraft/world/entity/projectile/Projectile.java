// Stand-in for Minecraft 1.20.1 (not the real game): a projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    public Projectile(EntityType<?> type, Level level) {
        super(type, level);
    }
}
