package bribetro.embellishapi.core.client;

import java.util.random.RandomGenerator;

import bribetro.embellishapi.core.anim.CameraShake;
import bribetro.embellishapi.core.effect.EffectBudget;
import bribetro.embellishapi.core.effect.Emitter;
import bribetro.embellishapi.core.effect.ParticleSink;
import bribetro.embellishapi.core.event.EventBus;
import bribetro.embellishapi.core.material.MaterialRegistry;
import bribetro.embellishapi.core.math.Vec;

/**
 * The single object every animation and effect reads from and emits through, and the one the host drives.
 *
 * <p>It bundles the infrastructure — the {@link EventBus}, {@link EffectBudget}, {@link MaterialRegistry},
 * {@link CameraShake} and random source — with the swappable inputs of the current frame: the player, the
 * world, the particle sink, and the probes for held items, look target and nearby entities.
 *
 * <p>{@link #update} carries the player, world, sink and frame delta; {@link #updateInteraction} carries the
 * held items, look target and entities.
 *
 * <p>Reading a probe that is missing is safe: {@link HeldItems#EMPTY}, {@link LookTarget#NONE} and
 * {@link EntityProbe#EMPTY} stand in for absent inputs.
 */
public final class EmbContext {

    private final EventBus bus;
    private final EffectBudget budget;
    private final MaterialRegistry materials;
    private final CameraShake cameraShake;
    private final RandomGenerator random;

    private PlayerSnapshot player;
    private WorldProbe world = WorldProbe.EMPTY;
    private ParticleSink sink = ParticleSink.NOOP;
    private HeldItems heldItems = HeldItems.EMPTY;
    private LookTarget lookTarget = LookTarget.NONE;
    private EntityProbe entities = EntityProbe.EMPTY;

    /**
     * Stays 1.0 until the first update(). It keeps the last value passed after clearPlayer().
     */
    private double deltaTicks = 1.0;
    /** Yaw the frame angles were supplied at, meaningful only while {@link #haveFrameAngles} holds. */
    private float frameYaw;
    /** Pitch the frame angles were supplied at. */
    private float framePitch;
    /** Whether the host supplied a pair of frame angles. */
    private boolean haveFrameAngles;

    /**
     * Builds a context around the given shared infrastructure.
     *
     * @param bus         the event bus animations subscribe on
     * @param budget      the effect budget
     * @param materials   the material registry
     * @param cameraShake the camera shake
     * @param random      the random source effects draw from
     */
    public EmbContext(EventBus bus, EffectBudget budget, MaterialRegistry materials,
        CameraShake cameraShake, RandomGenerator random) {
        // The infrastructure is fixed at construction. It outlives update() and clearPlayer(),
        // which only swap the per-frame inputs.
        this.bus = bus;
        this.budget = budget;
        this.materials = materials;
        this.cameraShake = cameraShake;
        this.random = random;
    }

    /** @return the event bus animations subscribe on */
    public EventBus bus() {
        return bus;
    }

    /** @return the effect budget */
    public EffectBudget budget() {
        return budget;
    }

    /** @return the material registry */
    public MaterialRegistry materials() {
        return materials;
    }

    /** @return the camera shake */
    public CameraShake cameraShake() {
        return cameraShake;
    }

    /** @return the random source effects draw from */
    public RandomGenerator random() {
        return random;
    }

    /** @return the current player snapshot, or {@code null} when none is set */
    public PlayerSnapshot player() {
        return player;
    }

    /** @return the current world probe */
    public WorldProbe world() {
        return world;
    }

    /** @return the current particle sink */
    public ParticleSink sink() {
        return sink;
    }

    /** @return what the player is holding and how those items are faring */
    public HeldItems heldItems() {
        return heldItems;
    }

    /** @return what the player is looking at */
    public LookTarget lookTarget() {
        return lookTarget;
    }

    /** @return the entities around the player */
    public EntityProbe entities() {
        return entities;
    }

    /** @return the yaw the frame angles were supplied at */
    public float frameYaw() {
        return frameYaw;
    }

    /** @return the pitch the frame angles were supplied at */
    public float framePitch() {
        return framePitch;
    }

    /** @return whether the host supplied a pair of frame angles */
    public boolean haveFrameAngles() {
        return haveFrameAngles;
    }

    /**
     * Ticks elapsed in the frame, as last passed to update(). The value is stored unchecked.
     */
    public double deltaTicks() {
        return deltaTicks;
    }

    /** Whether there is enough state to render: a player and a loaded world. */
    public boolean isReady() {
        // Both conditions are needed, because world falls back to WorldProbe.EMPTY, which reports
        // not loaded.
        return player != null && world.isLoaded();
    }

    /**
     * Begins assembling an {@link Emitter} at the given position, for {@link #fire}.
     *
     * @param position where the emitter is anchored
     * @return the builder
     */
    public Emitter emitAt(Vec position) {
        return Emitter.at(position);
    }

    /**
     * Emits the described effect through this context's sink, budget and random source.
     *
     * @param emitter the described effect
     * @return the emitter's result
     */
    public int fire(Emitter emitter) {
        // Uses whichever sink is current. Before update() or after clearPlayer() that is
        // ParticleSink.NOOP.
        return emitter.emit(sink, budget, random);
    }

    /**
     * Overwrites the per-frame inputs.
     *
     * @param player     the player snapshot, or {@code null}
     * @param world      the world probe, or {@code null} for empty
     * @param sink       the particle sink, or {@code null} for no-op
     * @param deltaTicks ticks elapsed in this frame
     */
    public void update(PlayerSnapshot player, WorldProbe world, ParticleSink sink, double deltaTicks) {
        // The player is stored as given, null included. Only world and sink are replaced with
        // their empty constants. The interaction probes and frame angles are left untouched.
        this.player = player;
        this.world = world == null ? WorldProbe.EMPTY : world;
        this.sink = sink == null ? ParticleSink.NOOP : sink;
        this.deltaTicks = deltaTicks;
    }

    /**
     * Publishes the interaction probes. Any may be {@code null}, and is then replaced with its empty constant.
     *
     * @param heldItems  what the player is holding, or {@code null}
     * @param lookTarget what the player is looking at, or {@code null}
     * @param entities   the entities around the player, or {@code null}
     */
    public void updateInteraction(HeldItems heldItems, LookTarget lookTarget, EntityProbe entities) {
        this.heldItems = heldItems == null ? HeldItems.EMPTY : heldItems;
        this.lookTarget = lookTarget == null ? LookTarget.NONE : lookTarget;
        this.entities = entities == null ? EntityProbe.EMPTY : entities;
    }

    /**
     * Stores the frame angles and marks them as supplied.
     *
     * @param yaw   the yaw in degrees
     * @param pitch the pitch in degrees
     */
    public void updateFrameAngles(float yaw, float pitch) {
        // These values persist across update() calls until clearPlayer() drops the flag.
        frameYaw = yaw;
        framePitch = pitch;
        haveFrameAngles = true;
    }

    /** Drops the player and probe inputs, e.g. on leaving a world. */
    public void clearPlayer() {
        // Resets every per-frame input except deltaTicks. frameYaw and framePitch keep their old
        // numbers, so readers must check haveFrameAngles() first.
        player = null;
        world = WorldProbe.EMPTY;
        sink = ParticleSink.NOOP;
        heldItems = HeldItems.EMPTY;
        lookTarget = LookTarget.NONE;
        entities = EntityProbe.EMPTY;
        haveFrameAngles = false;
    }
}
