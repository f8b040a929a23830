/*
 * Wires the mod into Fabric at startup. It records the mod's display name and version, loads the
 * config, then sends each server-side block break to tree felling and each level's end-of-tick to
 * the pickup tasks that felling schedules. Pending tasks are dropped when the server stops.
 */
package org.ralvolin.toh;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

import org.ralvolin.toh.config.TOHConfig;
import org.ralvolin.toh.logic.AutoGrabManager;
import org.ralvolin.toh.logic.TreeLogic;
import org.slf4j.Logger;

/**
 * Main entry point for the mod.
 */
public class TOH implements ModInitializer {

    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "toh";
    /**
     * Holds "unknown" until onInitialize overwrites it from the mod metadata.
     */
    public static String MOD_VERSION = "unknown";
    public static String MOD_NAME = "unknown";

    @Override
    public void onInitialize() {
        // Get mod info using Fabric API
        ModContainer modContainer = FabricLoader.getInstance().getModContainer(MOD_ID)
                .orElseThrow(RuntimeException::new);
        // The lookup above throws if nothing is registered under MOD_ID, so startup fails instead
        // of going on with unset name and version.
        ModMetadata metadata = modContainer.getMetadata();
        MOD_NAME = metadata.getName();
        MOD_VERSION = metadata.getVersion().getFriendlyString();

        // Load configuration
        TOHConfig.load();

        // Fell the tree before the broken block goes, with the axe in the main hand, else the off hand
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
            // Only server-side levels and players qualify, so a break on the client never starts
            // felling.
            if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
                // The loop breaks after the first axe, so one break fells the tree at most once
                // and only that hand's stack takes durability.
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack stack = player.getItemInHand(hand);
                    if (stack.getItem() instanceof AxeItem) {
                        TreeLogic.breakTree(serverLevel, serverPlayer, pos, stack, hand);
                        break;
                    }
                }
            }
            // Returning true lets the player's own break go ahead; felling never cancels it.
            return true;
        });
        // Runs once per level per tick, and AutoGrabManager.tick skips tasks that belong to
        // another level.
        ServerTickEvents.END_LEVEL_TICK.register(AutoGrabManager::tick);
        // Tasks hold level and player references, so clearing them here keeps none alive past the
        // server.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> AutoGrabManager.clear());

        LOGGER.info("[TOH] Initialized " + MOD_NAME + " v" + MOD_VERSION);
    }
}
