package cyteza.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Checks the rope simulation on its own. It covers the sag between pinned ends, staying out of
 * solid blocks only when a level is given, and re-laying the rope when both anchors jump.
 */
class FishingLineDynamicsTest {
    /**
     * Both anchors are passed unchanged on every step, so the ends stay pinned while the interior
     * settles.
     */
    private static Vec3[] simulate(Level level, Vec3 hook, Vec3 player, int steps) {
        FishingLineDynamics dyn = new FishingLineDynamics(hook, player);
        for (int i = 0; i < steps; i++) dyn.step(level, hook, player);
        return dyn.snapshot();
    }

    @Test
    void slackLineSagsBetweenItsAnchors() {
        Vec3 hook = new Vec3(0, 64, 0);
        Vec3 player = new Vec3(1.5, 64, 0);
        // With a null level there is no block collision.
        Vec3[] path = simulate(null, hook, player, 100);
        assertEquals(FishingLineDynamics.NODE_COUNT, path.length);
        // The first node sits on the hook and the last on the player, to within 1e-9.
        assertEquals(0, path[0].distanceTo(hook), 1e-9);
        assertEquals(0, path[path.length - 1].distanceTo(player), 1e-9);
        // Both anchors are at y 64. After 100 steps the middle node must hang more than 0.2 below
        // them.
        assertTrue(path[path.length / 2].y < 63.8, "middle at " + path[path.length / 2].y);
    }

    // Distance from p to the block at (0, 64, 0), zero inside it.
    private static double distanceToBlock(Vec3 p) {
        // Distance outside the slab along each axis, or 0 within it. For example, p = (0.5, 65.3,
        // 0.5) gives dx = 0, dy = 0.3, dz = 0, so the distance is 0.3.
        double dx = Math.max(Math.max(-p.x, p.x - 1), 0);
        double dy = Math.max(Math.max(64 - p.y, p.y - 65), 0);
        double dz = Math.max(Math.max(-p.z, p.z - 1), 0);
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Test
    void lineIsKeptOutOfBlocksOnlyWithALevel() {
        Level level = new Level();
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), BlockState.STONE);
        // Both anchors are 0.3 above the block top and lie just past its x faces, so a freely
        // sagging line would hang through the block.
        Vec3 hook = new Vec3(-0.2, 65.3, 0.5);
        Vec3 player = new Vec3(1.2, 65.3, 0.5);
        // Nodes keep the 0.06 collision margin from the block, rounded at its edges.
        for (Vec3 node : simulate(level, hook, player, 200)) {
            assertTrue(distanceToBlock(node) >= 0.06 - 1e-9, "node at " + node.x + " " + node.y);
        }
        Vec3[] free = simulate(null, hook, player, 200);
        // The same anchors without a level let the middle node fall inside the block, so the level
        // alone is what keeps the line out.
        assertEquals(0, distanceToBlock(free[free.length / 2]));
    }

    @Test
    void anchorJumpRelaysTheRopeOnTheNewChord() {
        FishingLineDynamics dyn = new FishingLineDynamics(new Vec3(0, 64, 0), new Vec3(1.5, 64, 0));
        for (int i = 0; i < 100; i++) dyn.step(null, new Vec3(0, 64, 0), new Vec3(1.5, 64, 0));
        // Both anchors move 4 in x at once, far beyond any single step of motion.
        Vec3 hook = new Vec3(4, 64, 0);
        Vec3 player = new Vec3(5.5, 64, 0);
        dyn.step(null, hook, player);
        Vec3[] path = dyn.snapshot();
        for (int i = 0; i < path.length; i++) {
            double t = i / (double) (path.length - 1);
            // After one step, node i must be within 0.1 of its evenly spaced point on the new
            // chord. The middle node, t = 0.5, goes to (4.75, 64, 0), so the earlier sag does not
            // carry over.
            assertEquals(0, path[i].distanceTo(new Vec3(4 + 1.5 * t, 64, 0)), 0.1, "node " + i);
        }
    }
}
