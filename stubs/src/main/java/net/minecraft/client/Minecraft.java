// Stand-in for Minecraft 1.21.11's client: the level, renderer and window of the running game. It
// has no world to advance on tick, and disconnect leaves the level.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public Level level;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window(854);

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void tick() {
    }

    public void disconnect() {
        level = null;
    }
}
