/*
 * Keeps one rope simulation per hook UUID in a shared singleton, with a last-access time per id in
 * a second concurrent map. getOrCreate records the time and creates a simulation only for a new
 * id. tick removes from both maps every id left untouched for more than 5000 ms, and clear empties
 * both.
 */
package cyteza.client;

import cyteza.physics.FishingLineDynamics;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;

public final class FishingLineStateManager {
    private static final FishingLineStateManager INSTANCE = new FishingLineStateManager();
    private static final long STALE_MS = 5_000L;

    private final Map<UUID, FishingLineDynamics> dynamics = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastAccess = new ConcurrentHashMap<>();

    private FishingLineStateManager() {
    }

    public static FishingLineStateManager getInstance() {
        return INSTANCE;
    }

    public FishingLineDynamics getOrCreate(UUID id, Vec3 hook, Vec3 player) {
        lastAccess.put(id, System.currentTimeMillis());
        // hook and player are used only for a new entry. An existing entry reseeds itself inside
        // step when needed.
        return dynamics.computeIfAbsent(id, k -> new FishingLineDynamics(hook, player));
    }

    public void tick() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, Long>> it = lastAccess.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // Example: an id last fetched at 1000 ms is evicted by the first tick after 6000 ms,
            // and a later getOrCreate starts a freshly seeded simulation.
            if (now - entry.getValue() > STALE_MS) {
                dynamics.remove(entry.getKey());
                it.remove();
            }
        }
    }

    public void clear() {
        dynamics.clear();
        lastAccess.clear();
    }
}
