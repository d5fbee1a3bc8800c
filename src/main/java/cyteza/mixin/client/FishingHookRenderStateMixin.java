/*
 * Adds a hook UUID field to every FishingHookRenderState and exposes it through
 * FishingLineRenderStateExt; the field stays null until set, and FishingLineRenderer draws no line
 * in that case.
 */
package cyteza.mixin.client;

import cyteza.client.FishingLineRenderStateExt;

import java.util.UUID;

import net.minecraft.client.renderer.entity.state.FishingHookRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(FishingHookRenderState.class)
public abstract class FishingHookRenderStateMixin implements FishingLineRenderStateExt {

    @Unique
    private UUID cyteZa$hookId;

    @Override
    public UUID cyteZa$getHookId() {
        return cyteZa$hookId;
    }

    @Override
    public void cyteZa$setHookId(UUID hookId) {
        this.cyteZa$hookId = hookId;
    }

}
