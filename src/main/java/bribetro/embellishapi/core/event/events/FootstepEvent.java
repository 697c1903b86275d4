package bribetro.embellishapi.core.event.events;

import bribetro.embellishapi.core.event.Cancellable;
import bribetro.embellishapi.core.material.MaterialProfile;
import bribetro.embellishapi.core.material.SurfaceMaterial;
import bribetro.embellishapi.core.math.Vec;

/**
 * Fired before a dynamic footstep takes effect.
 *
 * <p>The event carries the surface, material profile and intensity. Mutable fields let listeners tune the response or cancel it.
 */
public final class FootstepEvent implements Cancellable {

    private final Vec position;
    private final boolean leftFoot;
    private final double speed;
    private final boolean sprinting;
    private final boolean sneaking;
    private final String blockId;
    private final Object blockState;
    private final SurfaceMaterial material;

    /**
     * Profile and intensity are the only mutable values besides the cancel flag. Listeners later
     * in the dispatch see changes made by earlier ones.
     */
    private MaterialProfile profile;
    private double intensity;
    private boolean cancelled;

    public FootstepEvent(Vec position, boolean leftFoot, double speed, boolean sprinting,
                         boolean sneaking, String blockId, Object blockState,
                         SurfaceMaterial material, MaterialProfile profile, double intensity) {
        this.position = position;
        this.leftFoot = leftFoot;
        this.speed = speed;
        this.sprinting = sprinting;
        this.sneaking = sneaking;
        this.blockId = blockId;
        this.blockState = blockState;
        this.material = material;
        this.profile = profile;
        // The constructor stores intensity as given; only setIntensity clamps negative values to
        // 0.
        this.intensity = intensity;
    }

    public Vec position() {
        return position;
    }

    /** True for the left foot; false for the right. */
    public boolean isLeftFoot() {
        return leftFoot;
    }

    /** Movement speed of the stepping player. */
    public double speed() {
        return speed;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    /** Registry id of the block underfoot, as text such as {@code minecraft:stone}. */
    public String blockId() {
        return blockId;
    }

    /** The live block state underfoot. Read-only; addons must not mutate world state through it. */
    public Object blockState() {
        return blockState;
    }

    public SurfaceMaterial material() {
        return material;
    }

    public MaterialProfile profile() {
        return profile;
    }

    /** Replaces the profile, for example to restyle a step on the fly. */
    public void setProfile(MaterialProfile profile) {
        this.profile = profile;
    }

    public double intensity() {
        return intensity;
    }

    /** Sets the intensity, clamped to be non-negative. */
    public void setIntensity(double intensity) {
        // Example: setIntensity(-0.3) stores 0.0. NaN passes through Math.max unchanged.
        this.intensity = Math.max(0.0, intensity);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
