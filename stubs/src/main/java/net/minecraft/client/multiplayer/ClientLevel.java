// Stand-in for Minecraft 1.20.1 (not the real game): the client's level, keeping the entities and added particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    /** One particle the level was asked to show. */
    public record Particle(ParticleOptions options, double x, double y, double z,
                           double dx, double dy, double dz) {
    }

    public final List<Entity> entities = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ResourceLocation dimension) {
        super(dimension);
    }

    /** Entities to render. */
    public Iterable<Entity> m_104735_() {
        return entities;
    }

    /** Adds a particle. */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z, dx, dy, dz));
    }
}
