// Stand-in for Minecraft: leaves; PERSISTENT marks those a player placed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock {
    public static final BooleanProperty PERSISTENT = new BooleanProperty();
}
