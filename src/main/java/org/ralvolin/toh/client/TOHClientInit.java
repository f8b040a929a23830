package org.ralvolin.toh.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.ralvolin.toh.TOH;
import org.ralvolin.toh.config.TOHConfig;

@Environment(EnvType.CLIENT)
public class TOHClientInit implements ClientModInitializer {
    /**
     * Null until onInitializeClient runs. After that it holds the instance returned by the
     * registration helper.
     */
    public static KeyMapping toggleKey;

    /**
     * Registers one binding, defaulting to H, under the "toh:main" category. The "key.toh.toggle"
     * translation key names it in the controls screen. Each press switches felling on or off.
     */
    @Override
    public void onInitializeClient() {
        // Register the toggle key binding
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.toh.toggle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, // Default to H key
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(TOH.MOD_ID, "main"))
        ));

        // Each press flips felling on the next client tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (toggleKey.consumeClick()) {
                TOHConfig.setEnabled(!TOHConfig.isEnabled());
            }
        });
    }
}
