// Stand-in for Minecraft: the extra data some blocks keep.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
