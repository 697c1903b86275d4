/*
 * Spawns core particle requests into a client level that callers bind and unbind, and measures how
 * far a position is from the camera. spawn() does nothing while unbound or when ParticleResolver
 * returns null, so the caller gets no signal in either case.
 */
package bribetro.embellishapi.bridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.core.effect.ParticleRef;
import bribetro.embellishapi.core.effect.ParticleSink;
import bribetro.embellishapi.core.math.Vec;

/**
 * Resolves {@link ParticleRef}s and spawns them on the bound client level.
 *
 * <p>Refs that do not resolve are ignored rather than thrown.
 */
public final class McParticleSink implements ParticleSink {

    private ClientLevel level;

    public void bind(ClientLevel level) {
        this.level = level;
    }

    public void unbind() {
        level = null;
    }

    public boolean isBound() {
        return level != null;
    }

    @Override
    public void spawn(ParticleRef ref, Vec position, Vec velocity) {
        if (level == null) {
            return;
        }
        ParticleOptions options = ParticleResolver.resolve(ref);
        if (options == null) {
            return;
        }
        level.m_7106_(options,
                position.x(), position.y(), position.z(),
                velocity.x(), velocity.y(), velocity.z());
    }

    @Override
    public double distanceToCamera(Vec position) {
        Minecraft client = Minecraft.m_91087_();
        // With no renderer, every position reads as distance 0.
        if (client.f_91063_ == null) {
            return 0.0;
        }
        // Straight-line distance from the camera eye. For example, an eye at (0, 64, 0) and a
        // position at (3, 68, 0) give dx -3, dy -4 and dz 0, so the result is 5.
        Vec3 eye = client.f_91063_.m_109153_().m_90583_();
        double dx = eye.f_82479_ - position.x();
        double dy = eye.f_82480_ - position.y();
        double dz = eye.f_82481_ - position.z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
