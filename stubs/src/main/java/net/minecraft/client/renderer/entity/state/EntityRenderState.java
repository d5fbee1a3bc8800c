// Stand-in for Minecraft 1.21.11's EntityRenderState: the entity's position.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
}
