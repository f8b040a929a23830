// Stand-in for Minecraft: a level's blocks (absent is air) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private static final BlockState AIR = new Block("block.minecraft.air").defaultBlockState();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public boolean removeBlock(BlockPos pos, boolean moved) {
        return blocks.remove(pos) != null;
    }

    /** Breaks the block at pos, dropping what it drops if drop is set; false where there is air. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = blocks.remove(pos);
        if (state == null) return false;
        if (drop) Block.dropResources(state, this, pos);
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The living entities of the given class inside the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && e.isAlive() && box.contains(e.getX(), e.getY(), e.getZ()))
                .map(type::cast).toList();
    }
}
