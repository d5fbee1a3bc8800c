// Stand-in for Minecraft 1.21.11's RenderType: only its name.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
