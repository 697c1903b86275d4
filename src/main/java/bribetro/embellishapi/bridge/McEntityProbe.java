package bribetro.embellishapi.bridge;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.core.client.EntityProbe;
import bribetro.embellishapi.core.client.EntitySnapshot;
import bribetro.embellishapi.core.math.Vec;

/**
 * Builds {@link EntitySnapshot}s from the client level without leaking any
 * Minecraft type into core.
 *
 * <p>This class never stores an {@link Entity}: it copies the scalar state out
 * into snapshots and drops them all when cleared.
 */
public final class McEntityProbe implements EntityProbe {

    /** Entities further away than this are not tracked. */
    private static final double RADIUS = 40.0;

    /**
     * A hard ceiling on tracked entities regardless of radius, so a mob farm does not
     * turn every refresh into a per-tick allocation storm.
     */
    private static final int MAX_TRACKED = 96;

    /**
     * Rebuilt from scratch on every refresh. After a refresh it is sorted nearest first.
     */
    private final List<EntitySnapshot> snapshots = new ArrayList<>();

    /**
     * Null when nothing is targeted. lookingAt() wraps it in an Optional.
     */
    private EntitySnapshot looked;

    @Override
    public List<EntitySnapshot> nearby() {
        // An unmodifiable copy, so a later refresh does not change a list the caller already
        // holds.
        return List.copyOf(snapshots);
    }

    @Override
    public Optional<EntitySnapshot> lookingAt() {
        return Optional.ofNullable(looked);
    }

    @Override
    public double radius() {
        return RADIUS;
    }

    /** Drops every snapshot, e.g. when the player leaves the world. */
    public void clear() {
        snapshots.clear();
        looked = null;
    }

    /**
     * Both fields are cleared before scanning, so a refresh that finds nothing leaves nearby()
     * empty and lookingAt() absent.
     */
    public void refresh(Minecraft client, ClientLevel level, LocalPlayer player) {
        snapshots.clear();
        looked = null;
        Vec3 origin = player.m_20182_();

        // Squared, to skip the square root on everything rejected here. This is hit
        // for every loaded entity on the client, so the cheap path matters.
        double radiusSq = RADIUS * RADIUS;
        for (Entity entity : level.m_104735_()) {
            // Skips the player itself and any entity that fails the m_213877_ check.
            if (entity == player || entity.m_213877_()) {
                continue;
            }
            // With RADIUS 40 the cut-off is 1600 in squared distance.
            if (entity.m_20182_().m_82557_(origin) > radiusSq) {
                continue;
            }
            snapshots.add(capture(entity, origin));
            // The cap is applied in iteration order, before sorting. Once 96 are kept, the rest
            // are dropped even if they are closer.
            if (snapshots.size() >= MAX_TRACKED) {
                break;
            }
        }
        // Sorting orders only the kept snapshots, nearest first.
        snapshots.sort(Comparator.comparingDouble(EntitySnapshot::distanceToPlayer));

        // The targeted entity is captured without the radius or cap checks, so it may not appear
        // in nearby().
        if (client.f_91077_ instanceof EntityHitResult hit
                && hit.m_6662_() == HitResult.Type.ENTITY) {
            looked = capture(hit.m_82443_(), origin);
        }
    }

    /**
     * Non-living entities get 0 health, 0 max health and 0 hurt time. The living flag tells them
     * apart from a living entity at zero health.
     */
    private static EntitySnapshot capture(Entity entity, Vec3 origin) {
        Vec3 pos = entity.m_20182_();
        Vec3 vel = entity.m_20184_();
        boolean living = entity instanceof LivingEntity;
        double health = living ? ((LivingEntity) entity).m_21223_() : 0.0;
        double maxHealth = living ? ((LivingEntity) entity).m_21233_() : 0.0;
        int hurtTime = living ? ((LivingEntity) entity).f_20916_ : 0;
        return new EntitySnapshot(
                entity.m_19879_(),
                EntityType.m_20613_(entity.m_6095_()).toString(),
                new Vec(pos.f_82479_, pos.f_82480_, pos.f_82481_),
                new Vec(vel.f_82479_, vel.f_82480_, vel.f_82481_),
                entity.m_20205_(),
                entity.m_20206_(),
                entity.m_20192_(),
                health,
                maxHealth,
                hurtTime,
                living,
                entity instanceof Projectile,
                Math.sqrt(pos.m_82557_(origin)));
    }
}
