// Stand-in for Minecraft 1.21.11's FishingHookRenderState: where the line starts, from the hook.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class FishingHookRenderState extends EntityRenderState {
    public Vec3 lineOriginOffset = Vec3.ZERO;
}
