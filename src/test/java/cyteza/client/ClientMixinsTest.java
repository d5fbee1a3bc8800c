/*
 * Runs the client mixins against the stub game classes. It checks three things: submit still sends
 * the bobber but sends the rope's vertices as the line; a state lacking a hook id or a line origin
 * adds no vertices; and GameRendererAccessor reaches GameRenderer's private getFov. The stub
 * SubmitNodeStorage and BufferBuilder keep every submitted vertex, so positions, colour and width
 * can be read back.
 */
package cyteza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import cyteza.mixin.client.GameRendererAccessor;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

import org.junit.jupiter.api.Test;

class ClientMixinsTest {
    /**
     * The tolerance is 1e-4 because vertices are stored as floats after the pose transform.
     */
    private static void assertAt(BufferBuilder.Vertex v, double x, double y, double z) {
        assertEquals(x, v.x, 1e-4);
        assertEquals(y, v.y, 1e-4);
        assertEquals(z, v.z, 1e-4);
    }

    @Test
    void hookLineIsDrawnFromTheRope() {
        Player player = new Player();
        player.setPos(0, 64, 0);
        // In the stubs, the player's hand is player + (-0.35, 1.17, 0.8) = (-0.35, 65.17, 0.8).
        // The line starts 0.25 above the hook, at (1, 64.25, 2).
        FishingHook hook = new FishingHook(player);
        hook.setPos(1, 64, 2);
        FishingHookRenderer renderer = new FishingHookRenderer();
        FishingHookRenderState state = new FishingHookRenderState();
        renderer.extractRenderState(hook, state, 1.0F);
        PoseStack poseStack = new PoseStack();
        // Translating to the hook position, as the entity dispatcher does, makes the
        // pose-transformed vertices come out in world coordinates.
        poseStack.translate(state.x, state.y, state.z);
        SubmitNodeStorage storage = new SubmitNodeStorage();
        renderer.submit(state, poseStack, storage, new CameraRenderState());

        // Two submissions in order: the bobber quad of 4 vertices, then the line.
        assertEquals(2, storage.submissions.size());
        assertEquals(4, storage.submissions.get(0).buffer().vertices.size());
        assertSame(RenderTypes.lines(), storage.submissions.get(1).renderType());
        List<BufferBuilder.Vertex> line = storage.submissions.get(1).buffer().vertices;
        // Lines are start/end vertex pairs, so 114 vertices make 57 segments.
        assertEquals(114, line.size());
        assertAt(line.get(0), 1, 64.25, 2);
        // The last vertex is the hand position worked out above. The first is the hook-end line
        // origin.
        assertAt(line.get(113), -0.35, 65.17, 0.8);
        // The stub window is 854 wide, so the width is max(2.5, 854 / 1920 * 2.5 ≈ 1.11) = 2.5.
        float lineWidth = Minecraft.getInstance().getWindow().getAppropriateLineWidth();
        for (BufferBuilder.Vertex v : line) {
            // This differs from the stub renderer's 0xFF000000, so it also shows that no vertex
            // came from the vanilla lambda.
            assertEquals(0xFF171717, v.color);
            assertEquals(lineWidth, v.lineWidth);
        }
    }

    @Test
    void stateWithoutHookIdOrLineOriginDrawsNothing() {
        // The first render uses a fresh state without a hook id. The second has an id but a null
        // lineOriginOffset. Both go into the same buffer, so the single emptiness check covers
        // both cases.
        FishingHookRenderState state = new FishingHookRenderState();
        BufferBuilder buffer = new BufferBuilder();
        FishingLineRenderer.render(state, new PoseStack().last(), buffer, 1.0F);
        ((FishingLineRenderStateExt) state).cyteZa$setHookId(UUID.randomUUID());
        state.lineOriginOffset = null;
        FishingLineRenderer.render(state, new PoseStack().last(), buffer, 1.0F);
        assertTrue(buffer.vertices.isEmpty());
    }

    @Test
    void accessorInvokesGameRendererGetFov() {
        GameRenderer gameRenderer = new GameRenderer();
        gameRenderer.fovSetting = 90;
        gameRenderer.fovModifier = 1.2F;
        GameRendererAccessor accessor = (GameRendererAccessor) gameRenderer;
        // With oldFovModifier at its default of 1.0: 90 * (1.0 + 0.5 * (1.2 - 1.0)) = 90 * 1.1 =
        // 99.
        assertEquals(99.0F, accessor.cyteZa$invokeGetFov(new Camera(), 0.5F, true), 1e-4);
        // With changingFov false, the stub returns a fixed 70 whatever fovSetting is. This shows
        // the accessor passes the flag through.
        assertEquals(70.0F, accessor.cyteZa$invokeGetFov(new Camera(), 0.5F, false));
    }
}
