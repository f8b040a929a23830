// Stand-in for Minecraft: a count of one item, with the wear of a tool.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private int count = 1;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Wears a damageable stack by amount; it is used up at its item's maxDamage. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (item == null || item.maxDamage == 0) return;
        damage += amount;
        if (damage >= item.maxDamage) count = 0;
    }

    @Override
    public String toString() {
        return count + " " + (item == null ? "air" : item.getDescriptionId());
    }
}
