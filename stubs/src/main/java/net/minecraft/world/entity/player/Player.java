// Stand-in for Minecraft: a player with two hands and an inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    /**
     * An unbounded list; Minecraft's inventory has fixed slots and merges stacks.
     */
    private final List<ItemStack> inventory = new ArrayList<>();

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public List<ItemStack> getInventory() {
        return inventory;
    }
}
