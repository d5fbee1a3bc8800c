// Stand-in for Minecraft 1.21.11's Camera: getFov takes one, the stand-in needs nothing of it.
package net.minecraft.client;

public class Camera {
}
