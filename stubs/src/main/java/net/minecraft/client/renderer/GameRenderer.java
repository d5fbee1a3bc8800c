// Stand-in for Minecraft 1.21.11's GameRenderer: the field of view from the FOV option and the
// modifier that eases from its old value to its new one over a tick.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    public int fovSetting = 70;
    public float oldFovModifier = 1.0F;
    public float fovModifier = 1.0F;

    private float getFov(Camera camera, float partialTicks, boolean changingFov) {
        if (!changingFov) return 70.0F;
        return fovSetting * (oldFovModifier + partialTicks * (fovModifier - oldFovModifier));
    }
}
