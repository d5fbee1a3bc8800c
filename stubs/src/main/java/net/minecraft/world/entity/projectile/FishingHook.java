// Stand-in for Minecraft 1.21.11's FishingHook: a hook cast by a player.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class FishingHook extends Entity {
    private final Player owner;

    public FishingHook(Player owner) {
        this.owner = owner;
    }

    public Player getPlayerOwner() {
        return owner;
    }
}
