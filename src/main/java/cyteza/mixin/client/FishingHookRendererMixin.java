/*
 * Adds two injections to FishingHookRenderer. After extraction, the hook's UUID is stamped onto
 * the render state. In submit, the second submitCustomGeometry call is replaced by one whose
 * vertices come from FishingLineRenderer. The two are linked through the state: the id is written
 * during extraction and read back when the line geometry is built. The geometry therefore depends
 * on extraction having run on that same state object first.
 */
package cyteza.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cyteza.client.FishingLineRenderStateExt;
import cyteza.client.FishingLineRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keys each extracted state by its hook and draws the line from the rope simulation in place of
 * the vanilla straight line. The bobber, the first geometry submitted, stays as it is.
 */
@Mixin(FishingHookRenderer.class)
public abstract class FishingHookRendererMixin {

    /**
     * Injected at TAIL, so the vanilla body has already filled in position and line origin. The id
     * is added to a complete state. partialTick is not used.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/projectile/FishingHook;"
            + "Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;F)V", at = @At("TAIL"))
    private void cyteZa$setHookId(FishingHook hook, FishingHookRenderState state, float partialTick,
                                  CallbackInfo ci) {
        ((FishingLineRenderStateExt) state).cyteZa$setHookId(hook.getUUID());
    }

    /**
     * ordinal = 1 selects the second submitCustomGeometry call inside submit, the line; ordinal 0,
     * the bobber, is not touched. The parameters after the redirected call's own four are submit's
     * arguments, which Mixin passes on, so the render state is available here. vanillaLine is
     * dropped.
     */
    @Redirect(method = "submit", at = @At(value = "INVOKE", ordinal = 1,
            target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitCustomGeometry("
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;"
                    + "Lnet/minecraft/client/renderer/SubmitNodeCollector$CustomGeometryRenderer;)V"))
    private void cyteZa$submitLine(SubmitNodeCollector collector, PoseStack poseStack, RenderType renderType,
                                   SubmitNodeCollector.CustomGeometryRenderer vanillaLine,
                                   FishingHookRenderState state, PoseStack statePoseStack,
                                   SubmitNodeCollector stateCollector, CameraRenderState cameraState) {
        // The width is read once at submit time and captured by the lambda, so every vertex of the
        // line gets the same value.
        float lineWidth = Minecraft.getInstance().getWindow().getAppropriateLineWidth();
        // Keeps the original pose stack and render type, so only the vertex data differs from the
        // vanilla submission.
        collector.submitCustomGeometry(poseStack, renderType,
                (pose, consumer) -> FishingLineRenderer.render(state, pose, consumer, lineWidth));
    }
}
