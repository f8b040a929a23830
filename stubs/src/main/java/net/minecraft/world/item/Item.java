// Stand-in for Minecraft: a kind of item.
package net.minecraft.world.item;

/**
 * Minecraft builds an Item from Properties, not an id.
 */
public class Item {
    private final String descriptionId;
    final int maxDamage;

    public Item(String descriptionId) {
        this(descriptionId, 0);
    }

    protected Item(String descriptionId, int maxDamage) {
        this.descriptionId = descriptionId;
        this.maxDamage = maxDamage;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
