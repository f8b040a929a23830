package org.ralvolin.toh.logic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Every check matches substrings of the lowercased description id, so any block whose id contains
 * these fragments qualifies; pumpkin and melon stems are crops, not logs.
 */
public class TreeUtil {
    public static boolean isTreeLog(Block block) {
        String name = block.getDescriptionId().toLowerCase();
        return name.contains("_log") || (name.contains("_stem") && !name.contains("pumpkin") && !name.contains("melon")) || name.contains("_hyphae") || name.contains("_wood") || name.contains("_roots");
    }

    public static boolean isTreeLeaf(Block block) {
        String name = block.getDescriptionId().toLowerCase();
        return name.contains("_leaves") || name.contains("wart_block") || name.contains("shroomlight");
    }

    public static boolean isGiantMushroomLeafBlock(Block block) {
        String name = block.getDescriptionId().toLowerCase();
        return name.contains("mushroom_block");
    }

    public static boolean isMangroveRootOrLog(Block block) {
        String name = block.getDescriptionId().toLowerCase();
        return name.contains("mangrove_log") || name.contains("mangrove_roots");
    }

    public static boolean isPersistentLeaf(BlockState state) {
        if (isTreeLeaf(state.getBlock()) || isGiantMushroomLeafBlock(state.getBlock())) {
            try {
                // Blocks without the PERSISTENT property, such as mushroom or wart blocks, count
                // as not persistent.
                if (state.hasProperty(LeavesBlock.PERSISTENT)) {
                    return state.getValue(LeavesBlock.PERSISTENT);
                }
            } catch (Exception ignored) {}
        }
        return false;
    }

    public static boolean areEqualLogTypes(Block one, Block two) {
        if (!isTreeLog(one) || !isTreeLog(two)) return false;
        // Mangrove logs and roots count as one type, so root systems join the trunk.
        if (isMangroveRootOrLog(one) && isMangroveRootOrLog(two)) return true;
        
        String oneId = one.getDescriptionId().toLowerCase();
        String twoId = two.getDescriptionId().toLowerCase();
        
        // Type is the first underscore-separated word after the last dot, past any "stripped_".
        // "block.minecraft.stripped_oak_log" gives "oak", while dark_oak gives "dark", so the two
        // never match.
        String oneType = oneId.substring(oneId.lastIndexOf('.') + 1).replace("stripped_", "").split("_")[0];
        String twoType = twoId.substring(twoId.lastIndexOf('.') + 1).replace("stripped_", "").split("_")[0];
        
        return oneType.equals(twoType);
    }

    public static boolean isNetherTreeLeaf(Block block) {
        String name = block.getDescriptionId().toLowerCase();
        return name.contains("wart_block") || name.contains("shroomlight");
    }
}
