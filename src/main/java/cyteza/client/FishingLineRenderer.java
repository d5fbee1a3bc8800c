/*
 * Draws a fishing line from a hook render state by running a per-hook rope simulation and drawing
 * its chain of nodes as line segments. render needs a non-null lineOriginOffset and a hook id read
 * through FishingLineRenderStateExt. It places the hook anchor 0.25 above the state position and
 * the player anchor at that anchor plus the offset. With those anchors it fetches or creates the
 * shared FishingLineDynamics for the id, advances it one step per render call, and turns each
 * adjacent pair of snapshot nodes into one segment through renderSegment.
 */
package cyteza.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import cyteza.physics.FishingLineDynamics;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the fishing line of an extracted {@link FishingHookRenderState} as a chain of line
 * segments taken from the per-hook rope simulation.
 *
 * <p>The hook id comes from {@link FishingLineRenderStateExt}; states without one are skipped.
 */
public final class FishingLineRenderer {
    private static final int COLOR = 0xFF171717;

    private FishingLineRenderer() {
    }

    public static void render(FishingHookRenderState state, PoseStack.Pose pose,
                              VertexConsumer consumer, float lineWidth) {
        if (state == null) return;
        if (state.lineOriginOffset == null) return;

        // States without the extension yield null here, so their line is not drawn.
        UUID hookId = (state instanceof FishingLineRenderStateExt ext)
                ? ext.cyteZa$getHookId() : null;
        if (hookId == null) return;

        Vec3 renderOrigin = new Vec3(state.x, state.y, state.z);
        Vec3 hook = renderOrigin.add(0.0, 0.25, 0.0);
        Vec3 player = hook.add(state.lineOriginOffset);

        Level level = Minecraft.getInstance().level;

        FishingLineDynamics dyn = FishingLineStateManager.getInstance()
                .getOrCreate(hookId, hook, player);
        // Stepping before the snapshot keeps the drawn path current; a null level makes the
        // simulation skip block collision.
        dyn.step(level, hook, player);
        Vec3[] path = dyn.snapshot();

        // With 58 nodes this emits 57 segments, two vertices each.
        for (int i = 0; i < path.length - 1; i++) {
            renderSegment(pose, consumer, renderOrigin, path[i], path[i + 1], lineWidth);
        }
    }

    private static void renderSegment(PoseStack.Pose pose, VertexConsumer consumer,
                                      Vec3 renderOrigin, Vec3 a, Vec3 b, float lineWidth) {
        // Vertices are offsets from the state position, the same origin the hook anchor was built
        // from.
        float ax = (float) (a.x - renderOrigin.x);
        float ay = (float) (a.y - renderOrigin.y);
        float az = (float) (a.z - renderOrigin.z);
        float bx = (float) (b.x - renderOrigin.x);
        float by = (float) (b.y - renderOrigin.y);
        float bz = (float) (b.z - renderOrigin.z);

        float dx = bx - ax;
        float dy = by - ay;
        float dz = bz - az;
        float dirLen = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Zero-length segments are dropped because normalizing their direction for the line normal
        // would divide by about zero.
        if (dirLen <= 1.0e-6F) return;

        float nx = dx / dirLen;
        float ny = dy / dirLen;
        float nz = dz / dirLen;

        consumer.addVertex(pose, ax, ay, az).setColor(COLOR).setNormal(pose, nx, ny, nz).setLineWidth(lineWidth);
        consumer.addVertex(pose, bx, by, bz).setColor(COLOR).setNormal(pose, nx, ny, nz).setLineWidth(lineWidth);
    }
}
