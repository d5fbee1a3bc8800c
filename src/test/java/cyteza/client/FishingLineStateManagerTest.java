/*
 * Checks the lifetime of FishingLineStateManager's rope simulations through the client mixins.
 * getOrCreate returns one simulation per hook id. Minecraft.disconnect clears all of them.
 * Minecraft.tick drops those not fetched for five seconds. Each test uses fresh random UUIDs,
 * because the manager is a singleton shared by both tests.
 */
package cyteza.client;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import cyteza.physics.FishingLineDynamics;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FishingLineStateManagerTest {
    private static final FishingLineStateManager MANAGER = FishingLineStateManager.getInstance();
    private static final Vec3 HOOK = new Vec3(0, 64, 0);
    private static final Vec3 HAND = new Vec3(1, 65, 0);

    private static FishingLineDynamics get(UUID id) {
        return MANAGER.getOrCreate(id, HOOK, HAND);
    }

    @Test
    void oneSimulationPerHookUntilDisconnect() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        FishingLineDynamics first = get(a);
        assertSame(first, get(a));
        assertNotSame(first, get(b));
        // MinecraftMixin clears the manager at the head of disconnect, so the next get for a
        // creates a new simulation.
        Minecraft.getInstance().disconnect();
        assertNotSame(first, get(a));
    }

    @Test
    void clientTickDropsSimulationsNotDrawnForFiveSeconds() throws InterruptedException {
        UUID stale = UUID.randomUUID();
        UUID fresh = UUID.randomUUID();
        FishingLineDynamics staleLine = get(stale);
        // Sleeps just over the five-second limit, so that stale has not been fetched for longer
        // than that.
        Thread.sleep(5_100);
        // Fetched after the sleep, so fresh counts as recently drawn when the tick runs.
        FishingLineDynamics freshLine = get(fresh);
        Minecraft.getInstance().tick();
        assertSame(freshLine, get(fresh));
        assertNotSame(staleLine, get(stale));
    }
}
