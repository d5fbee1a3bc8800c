// Stand-in for Minecraft 1.21.11's RenderTypes: the one render type for lines.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType LINES = new RenderType("lines");

    public static RenderType lines() {
        return LINES;
    }
}
