// Stand-in for Minecraft 1.21.11's BlockState: air, with no collision, and a full solid block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    public static final BlockState AIR = new BlockState(new VoxelShape());
    public static final BlockState STONE = new BlockState(new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)));

    private final VoxelShape collisionShape;

    private BlockState(VoxelShape collisionShape) {
        this.collisionShape = collisionShape;
    }

    /**
     * Ignores level and pos; in Minecraft some blocks' shapes depend on them.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return collisionShape;
    }
}
