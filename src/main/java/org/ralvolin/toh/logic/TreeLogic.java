/*
 * Fells a whole tree when one of its logs is broken with an axe. It finds the trunk base and
 * checks that enough non-persistent leaves surround it to count as natural. It then collects
 * connected logs by a recursive neighbor search and destroys them one at a time, charging one
 * durability each. Leaves with no log left nearby may then be broken, and item entities that
 * appear during the harvest go to AutoGrabManager for delayed pickup. Only constants are held;
 * each call reads the world afresh.
 */
package org.ralvolin.toh.logic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.ralvolin.toh.config.TOHConfig;

public class TreeLogic {
    /**
     * Checked only on entry to each recursive call, so the list can pass 2000 by the neighbors one
     * call adds.
     */
    private static final int MAX_BLOCKS = 2000;
    private static final int MIN_NATURAL_LEAVES = 3;

    /**
     * The axe stack is damaged in place through the slot that matches hand.
     */
    public static void breakTree(ServerLevel world, ServerPlayer player, BlockPos pos, ItemStack axe, InteractionHand hand) {
        if (!TOHConfig.isEnabled()) return;

        BlockState startState = world.getBlockState(pos);
        Block startBlock = startState.getBlock();
        
        if (!TreeUtil.isTreeLog(startBlock)) {
            return;
        }

        // The search starts from the trunk base rather than the broken block, so breaking a high
        // log still takes the logs below it.
        BlockPos bottomPos = findBottomBlock(world, pos, startBlock);
        
        int logCount = isTreeAndReturnLogAmount(world, bottomPos);
        // Negative means a persistent leaf was seen or fewer than eight leaves were counted.
        if (logCount < 0) return;

        List<BlockPos> logsToBreak = new ArrayList<>();
        getLogsToBreak(world, bottomPos, logsToBreak, startBlock);
        
        if (logsToBreak.isEmpty()) return;

        // Set up auto-grab for the items dropped by this harvest.
        boolean autoGrabEnabled = TOHConfig.isAutoGrab();
        AABB autoGrabArea = null;
        Set<UUID> existingItemUUIDs = null;

        if (autoGrabEnabled) {
            // Starting at the opposite extremes lets the first log set all six bounds.
            int sMinX = Integer.MAX_VALUE, sMinY = Integer.MAX_VALUE, sMinZ = Integer.MAX_VALUE;
            int sMaxX = Integer.MIN_VALUE, sMaxY = Integer.MIN_VALUE, sMaxZ = Integer.MIN_VALUE;
            for (BlockPos p : logsToBreak) {
                if (p.getX() < sMinX) sMinX = p.getX();
                if (p.getY() < sMinY) sMinY = p.getY();
                if (p.getZ() < sMinZ) sMinZ = p.getZ();
                if (p.getX() > sMaxX) sMaxX = p.getX();
                if (p.getY() > sMaxY) sMaxY = p.getY();
                if (p.getZ() > sMaxZ) sMaxZ = p.getZ();
            }
            // Blocks span [x, x+1), so +11 adds a ten-block margin past the far face. For example,
            // logs at x 0 and y 64 to 70 give x from -10 to 11 and y from 54 to 81.
            autoGrabArea = new AABB(sMinX - 10, sMinY - 10, sMinZ - 10,
                                    sMaxX + 11, sMaxY + 11, sMaxZ + 11);

            // Capture existing item entities BEFORE harvesting.
            existingItemUUIDs = new HashSet<>();
            // Snapshot taken before anything breaks, so items already lying in the area are never
            // grabbed.
            for (ItemEntity e : world.getEntitiesOfClass(ItemEntity.class, autoGrabArea)) {
                existingItemUUIDs.add(e.getUUID());
            }
        }

        // Actually harvest logs.
        for (BlockPos logPos : logsToBreak) {
            // Once the axe stack is used up, the remaining logs stay standing.
            if (axe.isEmpty()) break;
            world.destroyBlock(logPos, true);
            // The slot must match the hand the axe was found in so the right stack is damaged.
            axe.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }

        // Harvest leaves.
        if (TOHConfig.isBreakLeaves()) {
            // Gets the full list, including logs left standing if the axe broke, and those logs
            // keep nearby leaves alive.
            breakTreeLeaves(world, logsToBreak);
        }

        // Schedule auto-grab with only the items that appeared during the harvest.
        if (autoGrabEnabled && autoGrabArea != null && existingItemUUIDs != null) {
            Set<UUID> treeDropUUIDs = new HashSet<>();
            for (ItemEntity e : world.getEntitiesOfClass(ItemEntity.class, autoGrabArea)) {
                // Anything absent from the snapshot appeared during the harvest and counts as a
                // drop of this tree.
                if (!existingItemUUIDs.contains(e.getUUID())) {
                    treeDropUUIDs.add(e.getUUID());
                }
            }
            // No task is scheduled when no new items appeared.
            if (!treeDropUUIDs.isEmpty()) {
                AutoGrabManager.schedule(world, player, autoGrabArea, treeDropUUIDs);
            }
        }
    }

    /**
     * Walks down while the block below is exactly logBlock. It then checks the 3x3 layer under
     * that base, and the first match in iteration order becomes the new base and is followed down
     * again. For example, base (0,64,0) with the same log at (1,63,0) and (1,62,0) ends at
     * (1,62,0).
     */
    private static BlockPos findBottomBlock(Level level, BlockPos pos, Block logBlock) {
        BlockPos current = pos.immutable();
        
        // Go down as long as the block below is the same type
        while (level.getBlockState(current.below()).getBlock().equals(logBlock)) {
            current = current.below().immutable();
        }

        // Sweep around the bottom-most block to catch neighbors that might be lower
        // (e.g. a trunk that is 1 block lower but not snapped perfectly vertical).
        for (BlockPos neighbor : BlockPos.betweenClosed(current.getX() - 1, current.getY() - 1, current.getZ() - 1, current.getX() + 1, current.getY() - 1, current.getZ() + 1)) {
            if (level.getBlockState(neighbor).getBlock().equals(logBlock)) {
                current = neighbor.immutable();
                while (level.getBlockState(current.below()).getBlock().equals(logBlock)) {
                    current = current.below().immutable();
                }
                // Only one sideways step is taken.
                break;
            }
        }

        return current.immutable();
    }

    /**
     * Scans 5x5 layers from pos.y up to pos.y+30, counting logs and leaf-like blocks.
     */
    private static int isTreeAndReturnLogAmount(Level level, BlockPos pos) {
        // Counts down per leaf, so 10 leaves leave -2 and the tree passes.
        int leafCount = 8; // Leaves needed in total to count as a natural tree
        int logCount = 0;

        for (int y = 0; y <= 30; y++) {
            boolean foundSomething = false;
            for (BlockPos npos : BlockPos.betweenClosed(
                    pos.getX() - 2, pos.getY() + y, pos.getZ() - 2,
                    pos.getX() + 2, pos.getY() + y, pos.getZ() + 2
            )) {
                BlockState state = level.getBlockState(npos);
                Block block = state.getBlock();
                if (TreeUtil.isTreeLeaf(block) || TreeUtil.isGiantMushroomLeafBlock(block)) {
                    // A single persistent leaf anywhere in the scan rejects the tree.
                    if (TreeUtil.isPersistentLeaf(state)) {
                        return -1;
                    }
                    leafCount--;
                    foundSomething = true;
                } else if (TreeUtil.isTreeLog(block)) {
                    logCount++;
                    foundSomething = true;
                }
            }
            // Layers 0 to 3 are always scanned; after that, the first layer with neither leaves
            // nor logs ends the scan.
            if (!foundSomething && y > 3) break;
        }

        return leafCount <= 0 ? logCount : -1;
    }

    private static void getLogsToBreak(Level level, BlockPos pos, List<BlockPos> logsToBreak, Block logType) {
        getLogsToBreakRecursive(level, pos, logsToBreak, logType);
    }

    /**
     * Examines the 3x3x3 cube around pos. Blocks equal to logType, or of the same type by
     * areEqualLogTypes (such as stripped variants), are listed and queued for expansion.
     */
    private static void getLogsToBreakRecursive(Level level, BlockPos pos, List<BlockPos> logsToBreak, Block logType) {
        if (logsToBreak.size() >= MAX_BLOCKS) return;

        List<BlockPos> checkAround = new ArrayList<>();
        // Decided by the starting log type, not by each visited block.
        boolean isMangrove = TreeUtil.isMangroveRootOrLog(logType);
        int downY = pos.getY() - 1;

        for (BlockPos neighbor : BlockPos.betweenClosed(pos.getX() - 1, pos.getY() - 1, pos.getZ() - 1, pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)) {
            BlockPos immutable = neighbor.immutable();
            // Skipping listed positions keeps the search from revisiting blocks and is what ends
            // the recursion.
            if (logsToBreak.contains(immutable)) continue;

            BlockState logState = level.getBlockState(immutable);
            Block logBlock = logState.getBlock();

            if (logBlock.equals(logType) || TreeUtil.areEqualLogTypes(logType, logBlock)) {
                // Prevent roots from connecting sideways and finding fake trees
                if (!isMangrove || immutable.getY() != downY) {
                    // Mangrove blocks one layer below pos are still broken, only not expanded
                    // from.
                    checkAround.add(immutable);
                }
                logsToBreak.add(immutable);
            }
        }

        // With nothing new found, the two-up jump below is skipped as well.
        if (checkAround.isEmpty()) return;

        for (BlockPos checkedPos : checkAround) {
            getLogsToBreakRecursive(level, checkedPos, logsToBreak, logType);
        }
        
        // Also continue the search two blocks above
        BlockPos up = pos.above(2);
        // The cube around pos+2 covers y+1 to y+3, which bridges a one-block gap in the trunk.
        getLogsToBreakRecursive(level, up.immutable(), logsToBreak, logType);
    }

    /**
     * The scan box is the logs' x/z bounds widened by distance, from one below the lowest log to
     * five above the highest.
     */
    private static void breakTreeLeaves(Level level, List<BlockPos> harvestedLogs) {
        if (harvestedLogs.isEmpty()) return;

        int highestX = Integer.MIN_VALUE, highestZ = Integer.MIN_VALUE;
        int lowestX = Integer.MAX_VALUE, lowestZ = Integer.MAX_VALUE;
        int lowestY = Integer.MAX_VALUE;
        
        // Seeding from the first element keeps a single-log list valid.
        BlockPos highestLogPos = harvestedLogs.get(0);
        BlockPos lowestCenterLogPos = harvestedLogs.get(0);

        for (BlockPos logPos : harvestedLogs) {
            if (logPos.getX() > highestX) highestX = logPos.getX();
            if (logPos.getX() < lowestX) lowestX = logPos.getX();
            if (logPos.getZ() > highestZ) highestZ = logPos.getZ();
            if (logPos.getZ() < lowestZ) lowestZ = logPos.getZ();
            if (logPos.getY() > highestLogPos.getY()) highestLogPos = logPos;
            if (logPos.getY() < lowestY) { 
                lowestY = logPos.getY();
                // Only the Y of this position is used.
                lowestCenterLogPos = logPos;
            }
        }

        int distance = 3; // Leaf scan radius, widened for nether trees

        // The block above the highest log, or a leaf in the 3x3 ring at that height, decides
        // whether the wider nether radius applies.
        Block highestLeafBlock = level.getBlockState(highestLogPos.above()).getBlock();
        if (!TreeUtil.isTreeLeaf(highestLeafBlock)) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block around = level.getBlockState(highestLogPos.above().offset(dx, 0, dz)).getBlock();
                    if (TreeUtil.isTreeLeaf(around)) {
                        highestLeafBlock = around;
                        break;
                    }
                }
            }
        }
        if (TreeUtil.isNetherTreeLeaf(highestLeafBlock)) {
            // Wart blocks and shroomlight spread wider than overworld leaves.
            distance = 5;
        }

        // Positions are collected before any removal, so breaking leaves cannot change what the
        // scan sees.
        Set<BlockPos> leavesToBreak = new HashSet<>();

        // For example, logs at x=z=0 and y 64 to 70 in the overworld give x and z from -3 to 3 and
        // y from 63 to 75.
        for (BlockPos curr : BlockPos.betweenClosed(
                lowestX - distance, lowestCenterLogPos.getY() - 1, lowestZ - distance,
                highestX + distance, highestLogPos.getY() + 5, highestZ + distance
        )) {
            BlockPos immutable = curr.immutable();
            Block block = level.getBlockState(immutable).getBlock();

            // The harvested logs are already gone, so only logs still standing, from other trees
            // or left after the axe broke, keep a leaf; mushroom blocks skip this check.
            if (TreeUtil.isTreeLeaf(block) || TreeUtil.isGiantMushroomLeafBlock(block)) {
                // Check if near an UNHARVESTED log to keep natural trees intact.
                if (TreeUtil.isGiantMushroomLeafBlock(block) || !hasLogsWithinDistance(level, immutable, 2)) {
                    leavesToBreak.add(immutable);
                }
            }
        }

        boolean muteSound = TOHConfig.isMuteLeafSound();
        for (BlockPos toBreak : leavesToBreak) {
            if (muteSound) {
                // Drops the loot and removes the block without the break sound and particles that
                // destroyBlock would play.
                BlockState state = level.getBlockState(toBreak);
                Block.dropResources(state, level, toBreak);
                level.removeBlock(toBreak, false);
            } else {
                level.destroyBlock(toBreak, true);
            }
        }
    }

    /**
     * Checks a cube of side 2*distance+1 and matches any log by name, not only the felled tree's
     * type.
     */
    private static boolean hasLogsWithinDistance(Level level, BlockPos checkPos, int distance) {
        for (BlockPos nearby : BlockPos.betweenClosed(
                checkPos.getX() - distance, checkPos.getY() - distance, checkPos.getZ() - distance,
                checkPos.getX() + distance, checkPos.getY() + distance, checkPos.getZ() + distance
        )) {
            if (TreeUtil.isTreeLog(level.getBlockState(nearby).getBlock())) return true;
        }
        return false;
    }
}
