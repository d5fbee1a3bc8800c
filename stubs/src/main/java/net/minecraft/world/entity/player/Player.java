// Stand-in for Minecraft 1.21.11's Player: an entity that can hold a fishing rod.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

public class Player extends Entity {
}
