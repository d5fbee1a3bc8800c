// Stand-in for Minecraft 1.21.11's CameraRenderState: submit takes one, the stand-in needs nothing of it.
package net.minecraft.client.renderer.state;

public class CameraRenderState {
}
