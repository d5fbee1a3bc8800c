package cyteza.physics;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Verlet rope simulation for the fishing line, kept out of block collision shapes.
 *
 * <p>Per step the pipeline is:
 *
 * <ol>
 *   <li><b>Verlet integration</b> for interior nodes with gravity + velocity damping. Both
 *       endpoints are pinned to the moving anchors.
 *   <li><b>Iterative constraint projection</b> (distance constraint) pulling adjacent nodes
 *       toward the rest segment length, with the correction capped per iteration.
 *   <li><b>Position-only block correction</b> for every interior node after each constraint
 *       iteration, pushing nodes out of the margin-expanded collision boxes of nearby blocks.
 *   <li><b>Final contact pass</b> that ejects nodes with a small extra bias, removes the
 *       velocity component along the contact normal, applies contact friction to the rest and
 *       freezes nodes that stayed in contact for several steps.
 * </ol>
 */
public final class FishingLineDynamics {
    /**
     * 58 nodes form 57 segments. Nodes 0 and 57 are pinned to the anchors, leaving 56 simulated.
     */
    public static final int NODE_COUNT = 58;

    private static final double GRAVITY = 0.0008;          // block-units / step^2
    private static final double DAMPING = 0.95;
    private static final int CONSTRAINT_ITERS = 16;
    private static final double CONSTRAINT_STIFFNESS = 1.0;
    private static final double MAX_CONSTRAINT_CORRECTION = 0.025; // block-units per node/iteration
    /**
     * With 57 segments, any chord shorter than 57 × 0.035 ≈ 2.0 blocks uses this floor, so the
     * rope is longer than the chord and sags.
     */
    private static final double MIN_SEG_LEN = 0.035;        // lower bound for the rest segment length
    /**
     * If an anchor jumps farther than this from its stored end node, the rope is relaid on the
     * chord instead of stretched back.
     */
    private static final double RESEED_DISTANCE = 3.0;     // block-units

    // Distance by which block collision boxes are expanded around each rope node.
    private static final double COLLISION_MARGIN = 0.06;

    // Fraction of tangential velocity kept by a node in contact with a block
    // (0 = node stops, 1 = no friction).
    private static final double CONTACT_FRICTION = 0.15;
    // Steps of continuous contact before we freeze a node's motion entirely.
    private static final int RESTING_TICKS = 3;

    /**
     * p holds current positions and o previous ones. Velocity is implicit as p - o.
     */
    private final double[] px = new double[NODE_COUNT];
    private final double[] py = new double[NODE_COUNT];
    private final double[] pz = new double[NODE_COUNT];
    private final double[] ox = new double[NODE_COUNT];
    private final double[] oy = new double[NODE_COUNT];
    private final double[] oz = new double[NODE_COUNT];
    /**
     * Counts consecutive steps each node was in block contact.
     */
    private final int[] contactTicks = new int[NODE_COUNT];

    private double restSegLen = MIN_SEG_LEN;
    private boolean initialized;

    public FishingLineDynamics(Vec3 hook, Vec3 player) {
        seed(hook, player);
    }

    public void step(Level level, Vec3 hook, Vec3 player) {
        if (!initialized || needsReseed(hook, player)) {
            seed(hook, player);
        }

        double dist = hook.distanceTo(player);
        // Rest length follows the current chord, never below MIN_SEG_LEN.
        restSegLen = Math.max(dist / (NODE_COUNT - 1), MIN_SEG_LEN);

        // Example: a node that fell 0.01 last step gets vy = -0.01 × 0.95 - 0.0008 = -0.0103.
        for (int i = 1; i < NODE_COUNT - 1; i++) {
            double vx = (px[i] - ox[i]) * DAMPING;
            double vy = (py[i] - oy[i]) * DAMPING - GRAVITY;
            double vz = (pz[i] - oz[i]) * DAMPING;
            ox[i] = px[i];
            oy[i] = py[i];
            oz[i] = pz[i];
            px[i] += vx;
            py[i] += vy;
            pz[i] += vz;
        }
        // Resets the endpoints after integration and gives them zero velocity.
        pinEndpoints(hook, player);

        for (int iter = 0; iter < CONSTRAINT_ITERS; iter++) {
            for (int i = 0; i < NODE_COUNT - 1; i++) {
                double dx = px[i + 1] - px[i];
                double dy = py[i + 1] - py[i];
                double dz = pz[i + 1] - pz[i];
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (len < 1.0e-8) continue;
                // Each side takes half the length error. Example: rest 0.1, len 0.12 gives diff ≈
                // 0.083, so each node moves 0.01 toward the other.
                double diff = ((len - restSegLen) / len) * 0.5 * CONSTRAINT_STIFFNESS;
                double cx = dx * diff;
                double cy = dy * diff;
                double cz = dz * diff;
                double corrMag = Math.sqrt(cx * cx + cy * cy + cz * cz);
                // The cap makes a large stretch close over several iterations and steps rather
                // than snap in one pass.
                if (corrMag > MAX_CONSTRAINT_CORRECTION) {
                    double scale = MAX_CONSTRAINT_CORRECTION / corrMag;
                    cx *= scale; cy *= scale; cz *= scale;
                }
                // Node 0 and the last node are pinned. When one side is pinned, the free node
                // takes the whole correction (×2).
                boolean aFree = i != 0;
                boolean bFree = i + 1 != NODE_COUNT - 1;
                if (aFree && bFree) {
                    px[i] += cx; py[i] += cy; pz[i] += cz;
                    px[i + 1] -= cx; py[i + 1] -= cy; pz[i + 1] -= cz;
                } else if (aFree) {
                    px[i] += cx * 2.0; py[i] += cy * 2.0; pz[i] += cz * 2.0;
                } else if (bFree) {
                    px[i + 1] -= cx * 2.0; py[i + 1] -= cy * 2.0; pz[i + 1] -= cz * 2.0;
                }
            }

            // Push interior nodes back out of blocks after each constraint iteration.
            if (level != null) {
                // Correcting after every iteration stops later constraint passes from dragging
                // nodes deep into blocks.
                positionCorrectBlocks(level);
            }
        }

        // Final contact pass after constraint projection: eject nodes with a small bias,
        // strip the velocity into the surface and apply contact friction.
        if (level != null) {
            // Only this pass rewrites previous positions, and so velocity, on contact.
            keepOutOfBlocks(level);
        }
        pinEndpoints(hook, player);
    }

    /**
     * Returns fresh Vec3 objects, so later steps do not change a returned path.
     */
    public Vec3[] snapshot() {
        Vec3[] out = new Vec3[NODE_COUNT];
        for (int i = 0; i < NODE_COUNT; i++) {
            out[i] = new Vec3(px[i], py[i], pz[i]);
        }
        return out;
    }

    private void pinEndpoints(Vec3 hook, Vec3 player) {
        px[0] = hook.x;
        py[0] = hook.y;
        pz[0] = hook.z;
        ox[0] = hook.x;
        oy[0] = hook.y;
        oz[0] = hook.z;

        px[NODE_COUNT - 1] = player.x;
        py[NODE_COUNT - 1] = player.y;
        pz[NODE_COUNT - 1] = player.z;
        ox[NODE_COUNT - 1] = player.x;
        oy[NODE_COUNT - 1] = player.y;
        oz[NODE_COUNT - 1] = player.z;

        double currentDist = hook.distanceTo(player);
        restSegLen = Math.max(currentDist / (NODE_COUNT - 1), MIN_SEG_LEN);
    }

    /**
     * The stored end nodes equal the anchors of the last step, because pinEndpoints ran last.
     */
    private boolean needsReseed(Vec3 hook, Vec3 player) {
        double dHook = dist(px[0], py[0], pz[0], hook.x, hook.y, hook.z);
        double dPlayer = dist(px[NODE_COUNT - 1], py[NODE_COUNT - 1], pz[NODE_COUNT - 1],
                player.x, player.y, player.z);
        return dHook > RESEED_DISTANCE || dPlayer > RESEED_DISTANCE;
    }

    /**
     * Setting o equal to p starts every node at rest. Contact counters are cleared as well.
     */
    private void seed(Vec3 hook, Vec3 player) {
        double dist = hook.distanceTo(player);
        // Nodes are laid out on the straight chord between the anchors.
        restSegLen = Math.max(dist / (NODE_COUNT - 1), MIN_SEG_LEN);
        for (int i = 0; i < NODE_COUNT; i++) {
            double t = i / (double) (NODE_COUNT - 1);
            px[i] = lerp(t, hook.x, player.x);
            py[i] = lerp(t, hook.y, player.y);
            pz[i] = lerp(t, hook.z, player.z);
            ox[i] = px[i];
            oy[i] = py[i];
            oz[i] = pz[i];
            contactTicks[i] = 0;
        }
        initialized = true;
    }

    /**
     * Position-only collision correction. Any interior node lying within the expanded
     * envelope of a nearby collision box gets ejected from it.
     */
    private void positionCorrectBlocks(Level level) {
        // Checks the 27 blocks around the node's block. Boxes are applied in turn, each from the
        // already-moved position.
        for (int i = 1; i < NODE_COUNT - 1; i++) {
            BlockPos base = BlockPos.containing(px[i], py[i], pz[i]);
            for (int bx = base.getX() - 1; bx <= base.getX() + 1; bx++) {
                for (int by = base.getY() - 1; by <= base.getY() + 1; by++) {
                    for (int bz = base.getZ() - 1; bz <= base.getZ() + 1; bz++) {
                        BlockPos bp = new BlockPos(bx, by, bz);
                        VoxelShape shape = level.getBlockState(bp).getCollisionShape(level, bp);
                        if (shape.isEmpty()) continue;
                        for (AABB localBox : shape.toAabbs()) {
                            double[] r = eject(px[i], py[i], pz[i], localBox.move(bp), 0.0);
                            if (r != null) {
                                px[i] = r[0];
                                py[i] = r[1];
                                pz[i] = r[2];
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The search box spans the blocks of both the current and previous positions, so a node that
     * crossed a block boundary this step still sees the blocks it moved through.
     */
    private void keepOutOfBlocks(Level level) {
        for (int i = 1; i < NODE_COUNT - 1; i++) {
            BlockPos baseCurr = BlockPos.containing(px[i], py[i], pz[i]);
            BlockPos basePrev = BlockPos.containing(ox[i], oy[i], oz[i]);
            int minBx = Math.min(baseCurr.getX(), basePrev.getX()) - 1;
            int maxBx = Math.max(baseCurr.getX(), basePrev.getX()) + 1;
            int minBy = Math.min(baseCurr.getY(), basePrev.getY()) - 1;
            int maxBy = Math.max(baseCurr.getY(), basePrev.getY()) + 1;
            int minBz = Math.min(baseCurr.getZ(), basePrev.getZ()) - 1;
            int maxBz = Math.max(baseCurr.getZ(), basePrev.getZ()) + 1;

            double ax = px[i], ay = py[i], az = pz[i];
            double cnx = 0.0, cny = 0.0, cnz = 0.0;
            boolean hit = false;

            for (int bx = minBx; bx <= maxBx; bx++) {
                for (int by = minBy; by <= maxBy; by++) {
                    for (int bz = minBz; bz <= maxBz; bz++) {
                        BlockPos bp = new BlockPos(bx, by, bz);
                        VoxelShape shape = level.getBlockState(bp).getCollisionShape(level, bp);
                        if (shape.isEmpty()) continue;
                        for (AABB localBox : shape.toAabbs()) {
                            // A small extra bias keeps the node slightly clear of the surface.
                            double[] result = eject(ax, ay, az, localBox.move(bp), 0.002);
                            if (result != null) {
                                ax = result[0];
                                ay = result[1];
                                az = result[2];
                                // Normals from all hit boxes are summed and normalised below. If
                                // they cancel, the near-zero normal removes almost no velocity.
                                cnx += result[3];
                                cny += result[4];
                                cnz += result[5];
                                hit = true;
                            }
                        }
                    }
                }
            }

            if (hit) {
                contactTicks[i]++;
                double nLen = Math.sqrt(cnx * cnx + cny * cny + cnz * cnz);
                if (nLen > 1.0e-6) {
                    cnx /= nLen; cny /= nLen; cnz /= nLen;
                }
                double vx = px[i] - ox[i];
                double vy = py[i] - oy[i];
                double vz = pz[i] - oz[i];
                // Removes the velocity component along the contact normal, in either direction.
                double dot = vx * cnx + vy * cny + vz * cnz;
                vx -= dot * cnx;
                vy -= dot * cny;
                vz -= dot * cnz;

                // After 3 consecutive contact steps, motion is zeroed. Gravity still adds a small
                // velocity on the next step.
                boolean resting = contactTicks[i] >= RESTING_TICKS;
                if (resting) {
                    vx = 0.0; vy = 0.0; vz = 0.0;
                } else {
                    vx *= CONTACT_FRICTION;
                    vy *= CONTACT_FRICTION;
                    vz *= CONTACT_FRICTION;
                }

                px[i] = ax;
                py[i] = ay;
                pz[i] = az;
                // The adjusted velocity is stored back through the previous position, o = p - v.
                ox[i] = ax - vx;
                oy[i] = ay - vy;
                oz[i] = az - vz;
            } else {
                contactTicks[i] = 0;
            }
        }
    }

    /**
     * Returns an ejected position + outward normal for a point inside an expanded AABB,
     * or null if the point is outside.
     *
     * <p>Nearest-face exit for points inside; closest-point + COLLISION_MARGIN + bias offset for
     * points outside the AABB but still inside the expanded envelope.
     */
    private static double[] eject(double x, double y, double z, AABB box, double extraBias) {
        // inflate grows each axis by the margin, so the test region is a box, not a rounded
        // envelope.
        if (!box.inflate(COLLISION_MARGIN).contains(x, y, z)) return null;

        double cx = Math.max(box.minX, Math.min(x, box.maxX));
        double cy = Math.max(box.minY, Math.min(y, box.maxY));
        double cz = Math.max(box.minZ, Math.min(z, box.maxZ));

        // Strict comparisons send points lying exactly on a face to the closest-point branch
        // below.
        boolean inside = x > box.minX && x < box.maxX
                && y > box.minY && y < box.maxY
                && z > box.minZ && z < box.maxZ;

        if (inside) {
            // Pick the face that requires the smallest movement to exit, then push
            // COLLISION_MARGIN (+ bias) outward along that face's normal.
            double west = Math.abs(x - box.minX);
            double east = Math.abs(box.maxX - x);
            double down = Math.abs(y - box.minY);
            double up = Math.abs(box.maxY - y);
            double north = Math.abs(z - box.minZ);
            double south = Math.abs(box.maxZ - z);

            double push = COLLISION_MARGIN + extraBias;
            // On ties the earlier face wins, in the order west, east, down, up, north, south.
            // Example: a point 0.1 below the top of a full block exits up to maxY + 0.06 + bias.
            double best = west;
            double rx = box.minX - push, ry = y, rz = z;
            double nx = -1, ny = 0, nz = 0;

            if (east < best) { best = east; rx = box.maxX + push; ry = y; rz = z; nx = 1; ny = 0; nz = 0; }
            if (down < best) { best = down; rx = x; ry = box.minY - push; rz = z; nx = 0; ny = -1; nz = 0; }
            if (up < best) { best = up; rx = x; ry = box.maxY + push; rz = z; nx = 0; ny = 1; nz = 0; }
            if (north < best) { best = north; rx = x; ry = y; rz = box.minZ - push; nx = 0; ny = 0; nz = -1; }
            if (south < best) { rx = x; ry = y; rz = box.maxZ + push; nx = 0; ny = 0; nz = 1; }

            // Layout: {x, y, z, nx, ny, nz}.
            return new double[] { rx, ry, rz, nx, ny, nz };
        }

        // Outside actual AABB but within the expanded margin (corner region).
        double dx = x - cx, dy = y - cy, dz = z - cz;
        double distSq = dx * dx + dy * dy + dz * dz;
        if (distSq > COLLISION_MARGIN * COLLISION_MARGIN || distSq < 1.0e-8) return null;
        double dist = Math.sqrt(distSq);
        double nx = dx / dist, ny = dy / dist, nz = dz / dist;
        double targetDist = COLLISION_MARGIN + extraBias;
        // Example: a point 0.03 from a box corner with bias 0.002 is moved to 0.062 from that
        // corner.
        double rx = cx + nx * targetDist;
        double ry = cy + ny * targetDist;
        double rz = cz + nz * targetDist;
        return new double[] { rx, ry, rz, nx, ny, nz };
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double dist(double ax, double ay, double az, double bx, double by, double bz) {
        double dx = bx - ax;
        double dy = by - ay;
        double dz = bz - az;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
