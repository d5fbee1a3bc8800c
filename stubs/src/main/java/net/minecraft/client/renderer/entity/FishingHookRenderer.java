// Stand-in for Minecraft 1.21.11's FishingHookRenderer, in plain form: it extracts a hook's
// position and line origin, then submits the bobber and a straight line from the hook to the hand.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

public class FishingHookRenderer {
    private static final RenderType BOBBER = new RenderType("entity_cutout");

    public void extractRenderState(FishingHook hook, FishingHookRenderState state, float partialTick) {
        // The current position is used and partialTick is ignored. Minecraft interpolates the hook
        // between its previous and current positions.
        Vec3 pos = hook.position();
        state.x = pos.x;
        state.y = pos.y;
        state.z = pos.z;
        Player owner = hook.getPlayerOwner();
        state.lineOriginOffset = owner == null ? Vec3.ZERO
                : getPlayerHandPos(owner).subtract(pos.add(0.0, 0.25, 0.0));
    }

    // The right hand of a player facing south: 0.45 below the eyes at 1.62, 0.35 aside, 0.8 ahead.
    private static Vec3 getPlayerHandPos(Player player) {
        // A fixed offset from the player's feet, whatever way the player faces. Minecraft turns
        // the hand position with the player's rotation and main arm.
        return player.position().add(-0.35, 1.17, 0.8);
    }

    public void submit(FishingHookRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        collector.submitCustomGeometry(poseStack, BOBBER, (pose, consumer) -> {
            consumer.addVertex(pose, -0.25F, 0.0F, 0.0F).setColor(-1);
            consumer.addVertex(pose, 0.25F, 0.0F, 0.0F).setColor(-1);
            consumer.addVertex(pose, 0.25F, 0.5F, 0.0F).setColor(-1);
            consumer.addVertex(pose, -0.25F, 0.5F, 0.0F).setColor(-1);
        });
        float xa = (float) state.lineOriginOffset.x;
        float ya = (float) state.lineOriginOffset.y;
        float za = (float) state.lineOriginOffset.z;
        float lineWidth = Minecraft.getInstance().getWindow().getAppropriateLineWidth();
        collector.submitCustomGeometry(poseStack, RenderTypes.lines(), (pose, consumer) -> {
            consumer.addVertex(pose, 0.0F, 0.25F, 0.0F).setColor(0xFF000000)
                    .setNormal(pose, xa, ya, za).setLineWidth(lineWidth);
            consumer.addVertex(pose, xa, 0.25F + ya, za).setColor(0xFF000000)
                    .setNormal(pose, xa, ya, za).setLineWidth(lineWidth);
        });
    }
}
