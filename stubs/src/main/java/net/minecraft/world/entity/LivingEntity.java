// Stand-in for Minecraft: an entity that lives.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
    protected LivingEntity() {
        super(0, 0, 0);
    }
}
