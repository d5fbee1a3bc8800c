package cyteza.client;

import java.util.UUID;

/**
 * Carries the id of the hook a render state was extracted from. FishingHookRenderStateMixin adds it
 * to FishingHookRenderState, FishingHookRendererMixin sets it, and FishingLineRenderer reads it.
 */
public interface FishingLineRenderStateExt {
    UUID cyteZa$getHookId();

    void cyteZa$setHookId(UUID hookId);
}
