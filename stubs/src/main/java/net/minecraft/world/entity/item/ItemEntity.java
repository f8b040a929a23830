// Stand-in for Minecraft: an item stack lying in a level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay = 10;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setPickUpDelay(int delay) {
        pickupDelay = delay;
    }

    /** Once the delay is over, the stack goes into the player's inventory and the entity is gone. */
    public void playerTouch(Player player) {
        if (pickupDelay > 0 || !isAlive()) return;
        player.getInventory().add(item);
        discard();
    }
}
