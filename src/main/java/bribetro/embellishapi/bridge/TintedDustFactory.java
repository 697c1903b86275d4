/*
 * Packs the three colour floats into a JOML Vector3f and returns vanilla DustParticleOptions at
 * the given scale.
 */
package bribetro.embellishapi.bridge;

import org.joml.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;

/**
 * Builds the dust particle options for a {@link bribetro.embellishapi.core.effect.ParticleRef.Tinted}.
 */
public final class TintedDustFactory {

    private TintedDustFactory() {
    }

    public static ParticleOptions create(float red, float green, float blue, float scale) {
        return new DustParticleOptions(new Vector3f(red, green, blue), scale);
    }
}
