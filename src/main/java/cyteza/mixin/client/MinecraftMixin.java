package cyteza.mixin.client;

import cyteza.client.FishingLineStateManager;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops stale rope simulations once per client tick, and all of them when the client disconnects.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Inject(method = "tick", at = @At("RETURN"))
    private void cyteZa$tickLines(CallbackInfo ci) {
        FishingLineStateManager.getInstance().tick();
    }

    @Inject(method = "disconnect", at = @At("HEAD"))
    private void cyteZa$clearLines(CallbackInfo ci) {
        FishingLineStateManager.getInstance().clear();
    }
}
