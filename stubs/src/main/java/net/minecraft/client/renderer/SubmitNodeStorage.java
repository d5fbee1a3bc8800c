// Stand-in for Minecraft 1.21.11's SubmitNodeStorage: builds each submitted geometry at once into
// a buffer of its own and keeps them in order, so what was drawn can be read back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class SubmitNodeStorage implements SubmitNodeCollector {
    public record Submission(RenderType renderType, BufferBuilder buffer) {
    }

    public final List<Submission> submissions = new ArrayList<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        BufferBuilder buffer = new BufferBuilder();
        renderer.render(poseStack.last(), buffer);
        submissions.add(new Submission(renderType, buffer));
    }
}
