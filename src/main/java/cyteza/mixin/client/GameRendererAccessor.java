/*
 * Mixin applies this interface to GameRenderer at load time, so callers can cast a renderer to it
 * and invoke its field-of-view calculation.
 */
package cyteza.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes GameRenderer#getFov(Camera, float, boolean) through a mixin invoker.
 */
@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    /**
     * Mixin generates this method's body, forwarding all three arguments to the target method
     * named in the annotation string.
     */
    @Invoker("getFov")
    float cyteZa$invokeGetFov(Camera camera, float partialTicks, boolean changingFov);
}
