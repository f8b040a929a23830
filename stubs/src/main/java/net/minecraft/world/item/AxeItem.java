// Stand-in for Minecraft: an axe, worn out after maxDamage uses.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(String descriptionId, int maxDamage) {
        super(descriptionId, maxDamage);
    }
}
