// Stand-in for Minecraft 1.21.11's Window: only the size that the line width follows.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;

    public Window(int width) {
        this.width = width;
    }

    public float getAppropriateLineWidth() {
        return Math.max(2.5F, width / 1920.0F * 2.5F);
    }
}
