// Stand-in for Minecraft: a kind of block and what it drops (by default its own item).
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String descriptionId;
    private final List<Item> drops;
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(String descriptionId, Item... drops) {
        this.descriptionId = descriptionId;
        this.drops = drops.length == 0 ? List.of(new Item(descriptionId)) : List.of(drops);
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** Spawns an item entity for each drop at the middle of pos. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        for (Item drop : state.getBlock().drops) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(drop)));
        }
    }
}
