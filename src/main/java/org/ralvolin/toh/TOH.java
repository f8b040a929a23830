package org.ralvolin.toh;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.ralvolin.toh.config.TOHConfig;
import org.slf4j.Logger;

/**
 * Main entry point for the mod.
 */
public class TOH implements ModInitializer {

    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "toh";
    public static String MOD_VERSION = "unknown";
    public static String MOD_NAME = "unknown";

    /**
     * Throws a bare RuntimeException if no mod with id MOD_ID is loaded. MOD_NAME and MOD_VERSION
     * read "unknown" until this method has run.
     */
    @Override
    public void onInitialize() {
        // Get mod info using Fabric API
        ModContainer modContainer = FabricLoader.getInstance().getModContainer(MOD_ID)
                .orElseThrow(RuntimeException::new);
        ModMetadata metadata = modContainer.getMetadata();
        MOD_NAME = metadata.getName();
        MOD_VERSION = metadata.getVersion().getFriendlyString();

        // Load configuration
        TOHConfig.load();

        LOGGER.info("[TOH] Initialized " + MOD_NAME + " v" + MOD_VERSION);
    }
}
