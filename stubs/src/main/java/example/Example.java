// The host's part of the example: starts the mod as the loader does, then fells trees as the game would.
package example;

import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.lwjgl.glfw.GLFW;

public class Example {
    public static final Block LOG = new Block("block.minecraft.oak_log");
    // Oak leaves, each dropping a sapling, a stick or an apple
    public static final Block[] LEAVES = {
        new Block("block.minecraft.oak_leaves", new Item("block.minecraft.oak_sapling")),
        new Block("block.minecraft.oak_leaves", new Item("item.minecraft.stick")),
        new Block("block.minecraft.oak_leaves", new Item("item.minecraft.apple"))};

    /** Starts the mod: the loader runs the main, then the client entrypoints of fabric.mod.json. */
    public static void start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** Grows a natural oak: a trunk of height logs from y 0 at x, z, and 17 leaves around its top. */
    public static void oak(Level level, int x, int z, int height) {
        for (int y = 0; y < height; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), LOG.defaultBlockState());
        int i = 0;
        for (BlockPos pos : BlockPos.betweenClosed(x - 1, height - 1, z - 1, x + 1, height, z + 1)) {
            if (level.getBlockState(pos).getBlock() != LOG) level.setBlockAndUpdate(pos, LEAVES[i++ % 3].defaultBlockState());
        }
    }

    /** Breaks a block as the game does: the BEFORE event, then, unless cancelled, the block's own break. */
    public static void breakBlock(ServerLevel level, Player player, BlockPos pos) {
        if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, level.getBlockState(pos), null)) {
            level.destroyBlock(pos, true);
        }
    }

    /** Counts the blocks whose id contains part within 3 blocks of the column at x, z. */
    public static int count(Level level, int x, int z, String part) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(x - 3, -1, z - 3, x + 3, 12, z + 3)) {
            if (level.getBlockState(pos).getBlock().getDescriptionId().contains(part)) n++;
        }
        return n;
    }

    /** Presses a key and runs one client tick. */
    public static void press(int key) {
        KeyMapping.click(key);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(new Minecraft());
    }

    public static void main(String[] args) {
        start();
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer();
        ItemStack axe = new ItemStack(new AxeItem("item.minecraft.iron_axe", 250));
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        oak(level, 0, 0, 5);
        level.addFreshEntity(new ItemEntity(level, 2.5, 0, 0.5, new ItemStack(new Item("item.minecraft.bone"))));
        System.out.println("Oak: " + count(level, 0, 0, "_log") + " logs, " + count(level, 0, 0, "_leaves") + " leaves");

        breakBlock(level, player, new BlockPos(0, 0, 0));
        System.out.println("Lowest log broken: " + count(level, 0, 0, "_log") + " logs and "
                + count(level, 0, 0, "_leaves") + " leaves left, axe damage " + axe.getDamageValue());

        for (int tick = 0; tick < 100; tick++) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
        Map<String, Integer> inventory = new TreeMap<>();
        player.getInventory().forEach(stack -> inventory.merge(stack.getItem().getDescriptionId(), 1, Integer::sum));
        System.out.println("After 100 ticks, inventory: " + inventory);
        System.out.println("Still on the ground: " + level.getEntitiesOfClass(ItemEntity.class, new AABB(-20, -20, -20, 20, 20, 20))
                .stream().map(ItemEntity::getItem).toList());

        press(GLFW.GLFW_KEY_H);
        oak(level, 20, 0, 5);
        breakBlock(level, player, new BlockPos(20, 0, 0));
        System.out.println("H pressed, felling off: second oak has " + count(level, 20, 0, "_log") + " of 5 logs left");
        press(GLFW.GLFW_KEY_H);
        System.out.println("H pressed again, felling back on");
    }
}
