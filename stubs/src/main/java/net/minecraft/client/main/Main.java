// Stand-in for Minecraft 1.21.11's client main: the host's part of a run, with the scene read from
// the arguments in place of a world:
//   --player x,y,z  --hook x,y,z (one or more)  --block x,y,z (solid, any number)  --frames n
// Each frame extracts and submits every hook, as the entity dispatcher does with the camera at the
// origin, then ticks the client. At the end it prints each hook's drawn line in world coordinates.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {
    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new Level();
        Player player = new Player();
        List<FishingHook> hooks = new ArrayList<>();
        int frames = 1;
        for (int i = 0; i + 1 < args.length; i += 2) {
            double[] c = Arrays.stream(args[i + 1].split(",")).mapToDouble(Double::parseDouble).toArray();
            switch (args[i]) {
                case "--player" -> player.setPos(c[0], c[1], c[2]);
                case "--hook" -> {
                    FishingHook hook = new FishingHook(player);
                    hook.setPos(c[0], c[1], c[2]);
                    hooks.add(hook);
                }
                case "--block" -> minecraft.level.setBlockAndUpdate(BlockPos.containing(c[0], c[1], c[2]),
                        BlockState.STONE);
                case "--frames" -> frames = (int) c[0];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }

        FishingHookRenderer renderer = new FishingHookRenderer();
        CameraRenderState camera = new CameraRenderState();
        SubmitNodeStorage storage = new SubmitNodeStorage();
        for (int frame = 0; frame < frames; frame++) {
            storage = new SubmitNodeStorage();
            for (FishingHook hook : hooks) {
                FishingHookRenderState state = new FishingHookRenderState();
                renderer.extractRenderState(hook, state, 1.0F);
                PoseStack poseStack = new PoseStack();
                poseStack.translate(state.x, state.y, state.z);
                renderer.submit(state, poseStack, storage, camera);
            }
            minecraft.tick();
        }

        int hook = 0;
        for (SubmitNodeStorage.Submission submission : storage.submissions) {
            if (submission.renderType() != RenderTypes.lines()) continue;
            System.out.println("hook " + ++hook + ":");
            List<BufferBuilder.Vertex> vertices = submission.buffer().vertices;
            // Segments come as vertex pairs: each pair's start, then the last pair's end.
            for (int i = 0; i < vertices.size(); i++) {
                if (i % 2 == 1 && i != vertices.size() - 1) continue;
                BufferBuilder.Vertex v = vertices.get(i);
                System.out.println(String.format(Locale.ROOT, "%.3f %.3f %.3f", v.x, v.y, v.z));
            }
        }
        minecraft.disconnect();
    }
}
