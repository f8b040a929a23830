/*
 * The mod is driven through its registered events: Example.start runs the entrypoints once, before
 * any test, and each felling check then grows a fresh oak and breaks its middle log through the
 * BEFORE event. State passes between steps in two places: config/toh.json with the static values
 * in TOHConfig, and the listeners the mod registered at start. JUnit makes a new instance for each
 * test, so the player and the axe start clean each time. The config file, however, lasts across
 * tests, so each test ends by restoring the defaults.
 */
package org.ralvolin.toh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.Example;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;
import org.ralvolin.toh.config.TOHConfig;

/**
 * The mod started once by the loader stand-in from fabric.mod.json, then driven through the
 * game's events. An oak here has 5 logs and 17 leaves, each block dropping one item.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TOHTest {
    /**
     * A relative path, which matches the stub loader's config directory, Path.of("config") made
     * absolute against the same working directory.
     */
    static final Path CONFIG = Path.of("config", "toh.json");
    /**
     * Replaced on every blocksLost call; tick and itemsOnTheGround act on the most recent level.
     */
    ServerLevel level;
    ServerPlayer player = new ServerPlayer();
    /**
     * Allows 250 uses; felling takes one use per log, so a 5-log oak leaves damage 5.
     */
    ItemStack axe = new ItemStack(new AxeItem("item.minecraft.iron_axe", 250));

    @BeforeAll
    static void start() throws IOException {
        // Start must find no file, so that it writes the defaults the first-ordered test checks.
        Files.deleteIfExists(CONFIG);
        Example.start();
    }

    @AfterEach
    void defaults() throws IOException {
        // Deleting the file first makes load reset every value and write the defaults again, so a
        // setting written by config() does not carry into the next test.
        Files.deleteIfExists(CONFIG);
        TOHConfig.load();
    }

    @Test
    @Order(1)
    void startReadsTheModJsonAndWritesTheDefaultConfig() throws IOException {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        assertEquals(mod.get("name").getAsString(), TOH.MOD_NAME);
        assertEquals(mod.get("version").getAsString(), TOH.MOD_VERSION);
        // The parsed trees are compared, so pretty-printing whitespace and key order do not
        // matter; Gson's lenient parser accepts the unquoted keys.
        assertEquals(JsonParser.parseString("{enabled: true, autoGrab: true, breakLeaves: true, muteLeafSound: false,"
                + " grabLogs: true, grabSaplings: true, grabApples: true, grabSticks: true, grabOther: true}"),
                JsonParser.parseString(Files.readString(CONFIG)));
    }

    @Test
    void configReadsTheFileAndKeepsTheDefaultsWhenItCannotBeRead() throws IOException {
        // Keys left out keep their defaults, which is why grabSticks is still true.
        config("{\"enabled\": false, \"muteLeafSound\": true, \"grabApples\": false}");
        assertFalse(TOHConfig.isEnabled());
        assertTrue(TOHConfig.isMuteLeafSound());
        assertFalse(TOHConfig.isGrabApples());
        assertTrue(TOHConfig.isGrabSticks());

        // Not a JSON object, so Gson fails and load keeps the fresh defaults; the false values
        // from the previous file are lost because load resets before reading.
        config("enabled = false");
        assertTrue(TOHConfig.isEnabled());
        assertFalse(TOHConfig.isMuteLeafSound());
        assertTrue(TOHConfig.isGrabApples());
    }

    @Test
    void toggleKeyFlipsFellingAndSavesIt() throws IOException {
        // Press clicks the mapping and runs one client tick, where the click is consumed and
        // felling is toggled.
        Example.press(GLFW.GLFW_KEY_H);
        assertFalse(TOHConfig.isEnabled());
        assertFalse(saved("enabled"));
        Example.press(GLFW.GLFW_KEY_H);
        assertTrue(TOHConfig.isEnabled());
        assertTrue(saved("enabled"));
    }

    @Test
    void breakingOneLogWithAnAxeFellsTheWholeTree() {
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        // 22 is the 5 logs plus the 17 leaves; damage 5 shows that only logs use up the axe.
        assertEquals(22, blocksLost(level -> { }));
        assertEquals(5, axe.getDamageValue());
        // A stripped oak log in the trunk is still oak
        assertEquals(22, blocksLost(level -> level.setBlockAndUpdate(new BlockPos(0, 3, 0),
                new Block("block.minecraft.stripped_oak_log").defaultBlockState())));
    }

    @Test
    void onlyTheBrokenBlockGoesWithoutAnAxeANaturalTreeOrFelling() throws IOException {
        // With nothing in hand, no axe is found, so only the broken log goes.
        assertEquals(1, blocksLost(level -> { }));
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        // Persistent leaves: placed by a player
        assertEquals(1, blocksLost(level -> level.setBlockAndUpdate(new BlockPos(1, 5, 1),
                Example.LEAVES[0].defaultBlockState().setValue(LeavesBlock.PERSISTENT, true))));
        // A log pillar with 6 leaves
        assertEquals(1, blocksLost(level -> {
            // Clears the box x -1..1, y 4..5, z -1..0 except the log at (0,4,0), which removes 11
            // leaves and keeps the 6 at z 1, too few for a natural tree.
            for (BlockPos pos : BlockPos.betweenClosed(-1, 4, -1, 1, 5, 0)) {
                if (level.getBlockState(pos).getBlock() != Example.LOG) level.removeBlock(pos, false);
            }
        }));
        // Felling is off, so the single break leaves the axe at 0 damage; no earlier step in this
        // test felled anything either.
        config("{\"enabled\": false}");
        assertEquals(1, blocksLost(level -> { }));
        assertEquals(0, axe.getDamageValue());
    }

    @Test
    void fellingFollowsTheHandsTheAxesWearAndTheLeafSettings() throws IOException {
        // Axe in the off hand
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item("item.minecraft.stick")));
        // The main hand holds a stick, so the axe is found in the off hand instead.
        player.setItemInHand(InteractionHand.OFF_HAND, axe);
        assertEquals(22, blocksLost(level -> { }));
        assertEquals(5, axe.getDamageValue());

        // A worn axe stops after its last use; leaves beside the standing logs stay
        ItemStack worn = new ItemStack(new AxeItem("item.minecraft.wooden_axe", 3));
        player.setItemInHand(InteractionHand.OFF_HAND, worn);
        // Three uses give three logs; leaves next to logs that still stand are kept, and the spent
        // axe becomes empty.
        assertEquals(3, blocksLost(level -> { }));
        assertTrue(worn.isEmpty());

        player.setItemInHand(InteractionHand.OFF_HAND, axe);
        config("{\"breakLeaves\": false}");
        // Only the 5 logs go; the next line confirms that all 17 leaves remain.
        assertEquals(5, blocksLost(level -> { }));
        assertEquals(17, Example.count(level, 0, 0, "_leaves"));

        // Muted leaves still drop
        config("{\"muteLeafSound\": true}");
        assertEquals(22, blocksLost(level -> { }));
        // No tick has run, so auto-grab has taken nothing yet and all 22 drops are still lying on
        // the ground.
        assertEquals(22, itemsOnTheGround());
    }

    @Test
    void autoGrabTakesTheTreesDropsFromTick40TwoATick() {
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        // The bone at x 2.5 lies on the ground before the break and is not a tree drop, so it is
        // still there at the end.
        blocksLost(level -> level.addFreshEntity(new ItemEntity(level, 2.5, 0, 0.5, new ItemStack(new Item("item.minecraft.bone")))));
        tick(39);
        assertEquals(0, player.getInventory().size());
        // Tick 40 is the first grab, taking 2; 20 more ticks could take 40, but only the remaining
        // 20 drops are left.
        tick(1);
        assertEquals(2, player.getInventory().size());
        tick(20);
        assertEquals(22, player.getInventory().size());
        assertEquals(1, itemsOnTheGround());
    }

    @Test
    void autoGrabLeavesWhatIsSwitchedOffAndStopsWithTheServer() throws IOException {
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        config("{\"grabApples\": false}");
        blocksLost(level -> { });
        tick(60);
        // Leaves cycle sapling, stick, apple by index, so apples are i = 2, 5, 8, 11, 14: 5 stay
        // on the ground and 22 - 5 = 17 are taken.
        assertEquals(17, player.getInventory().size());
        assertEquals(5, itemsOnTheGround());

        config("{\"autoGrab\": false}");
        blocksLost(level -> { });
        tick(60);
        assertEquals(22, itemsOnTheGround());

        // Empty JSON means all defaults; stopping the server before tick 40 leaves every drop on
        // the ground.
        config("{}");
        blocksLost(level -> { });
        tick(39);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(new MinecraftServer());
        tick(60);
        assertEquals(22, itemsOnTheGround());
    }

    /** Grows an oak in a new level, changes it, and breaks its log at y 2; gives the blocks lost. */
    private int blocksLost(Consumer<ServerLevel> change) {
        // A new level each time, so trees and items from earlier calls are not counted.
        level = new ServerLevel();
        Example.oak(level, 0, 0, 5);
        change.accept(level);
        // "oak_" matches logs, stripped logs and leaves; the difference from the count after the
        // break is the number of blocks lost.
        int before = Example.count(level, 0, 0, "oak_");
        Example.breakBlock(level, player, new BlockPos(0, 2, 0));
        return before - Example.count(level, 0, 0, "oak_");
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
    }

    private int itemsOnTheGround() {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-20, -20, -20, 20, 20, 20)).size();
    }

    private static void config(String json) throws IOException {
        // TOHConfig reads the file only in load, so the write must be followed by a reload.
        Files.writeString(CONFIG, json);
        TOHConfig.load();
    }

    private static boolean saved(String key) throws IOException {
        // Reads the value back from disk, which shows that the setter saved it.
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().get(key).getAsBoolean();
    }
}
