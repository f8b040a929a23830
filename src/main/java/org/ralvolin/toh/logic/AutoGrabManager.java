package org.ralvolin.toh.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.ralvolin.toh.config.TOHConfig;

/**
 * Manages "grab loose items" behavior: after a tree harvest, picks up
 * the dropped items in the search area over several ticks, a few per tick.
 */
public class AutoGrabManager {

    /**
     * One list is shared by all worlds, and tick only advances tasks whose world matches. It is a
     * plain ArrayList with no locking, so schedule, tick and clear must run on one thread. Adding
     * during tick's iteration would throw ConcurrentModificationException.
     */
    private static final List<GrabTask> tasks = new ArrayList<>();
    // Wait for drops to spawn and settle after harvesting
    private static final int SETTLE_TICKS = 40;
    // Maximum time to wait for pickup tasks to finish
    private static final int MAX_LIFETIME = 600;
    private static final int ITEMS_PER_TICK = 2;

    private static class GrabTask {
        final ServerLevel world;
        final ServerPlayer player;
        final AABB searchArea;
        // UUIDs of items dropped by the harvest
        final Set<UUID> itemUUIDs;
        int age;

        GrabTask(ServerLevel world, ServerPlayer player, AABB searchArea, Set<UUID> itemUUIDs) {
            this.world = world;
            this.player = player;
            this.searchArea = searchArea;
            this.itemUUIDs = itemUUIDs;
            this.age = 0;
        }
    }

    /**
     * Schedules an auto-grab task for the given search area.
     * @param itemUUIDs UUIDs of item entities that should be picked up later.
     */
    public static void schedule(ServerLevel world, ServerPlayer player, AABB searchArea, Set<UUID> itemUUIDs) {
        tasks.add(new GrabTask(world, player, searchArea, itemUUIDs));
    }

    public static void tick(ServerLevel world) {
        if (tasks.isEmpty()) return;

        Iterator<GrabTask> iter = tasks.iterator();
        while (iter.hasNext()) {
            GrabTask task = iter.next();
            if (task.world != world) continue;

            task.age++;

            // Age counts from scheduling. The task is dropped once age exceeds 40 + 600 = 640
            // ticks, or as soon as the player is dead.
            if (!task.player.isAlive() || task.age > SETTLE_TICKS + MAX_LIFETIME) {
                iter.remove();
                continue;
            }

            // Ages 1 to 39 only wait; pickup starts at age 40.
            if (task.age < SETTLE_TICKS) continue;

            // Only consider item entities from the tracked set.
            List<ItemEntity> allItems = world.getEntitiesOfClass(ItemEntity.class, task.searchArea);
            int pickedUp = 0;
            boolean foundAny = false;

            for (ItemEntity item : allItems) {
                if (!task.itemUUIDs.contains(item.getUUID())) continue;
                foundAny = true;

                // Items that are switched off in config leave the tracked set, so they cannot keep
                // the task alive.
                if (!shouldGrabItem(item.getItem())) {
                    // Item does not qualify - remove from tracking.
                    task.itemUUIDs.remove(item.getUUID());
                    continue;
                }
                // Once the per-tick limit is hit, the loop keeps scanning so foundAny and config
                // filtering still apply, but nothing more is picked up this tick.
                if (pickedUp >= ITEMS_PER_TICK) continue;

                // Clearing the delay lets playerTouch collect at once. An item counts as taken
                // only if its entity died; a partly picked stack stays alive and stays tracked.
                item.setPickUpDelay(0);
                item.playerTouch(task.player);
                if (!item.isAlive()) {
                    task.itemUUIDs.remove(item.getUUID());
                    pickedUp++;
                }
            }

            // Done once all tracked items have been picked up or are gone.
            if (!foundAny || task.itemUUIDs.isEmpty()) {
                // Ends when no tracked item is left in the area, for example merged, despawned or
                // moved out, or when all were taken.
                iter.remove();
            }
        }
    }

    public static void clear() {
        tasks.clear();
    }

    private static boolean shouldGrabItem(ItemStack stack) {
        // Categories are checked in order and the first substring match wins. An id containing
        // both "_log" and "apple" counts as a log.
        String name = stack.getItem().getDescriptionId().toLowerCase();
        
        // Wood/Logs
        if (name.contains("_log") || name.contains("_wood") || name.contains("_stem") || name.contains("_hyphae") || name.contains("_roots")) {
            return TOHConfig.isGrabLogs();
        }
        
        // Saplings
        if (name.contains("sapling") || name.contains("propagule") || name.contains("fungus")) {
            return TOHConfig.isGrabSaplings();
        }
        
        // Apples
        if (name.contains("apple")) {
            return TOHConfig.isGrabApples();
        }
        
        // Sticks
        if (name.contains("stick")) {
            return TOHConfig.isGrabSticks();
        }
        
        // Other
        return TOHConfig.isGrabOther();
    }
}
