package bribetro.embellishapi.bridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.core.client.HeldItems;
import bribetro.embellishapi.core.client.LookTarget;
import bribetro.embellishapi.core.math.Vec;

/**
 * Captures the per-tick {@link HeldItems} + {@link LookTarget}
 * snapshots the effect engine consumes. All MC client access for them
 * lives here.
 *
 * <p>Both helpers are stateless and read MC's already-tracked state;
 * they never run a new raycast.</p>
 */
public final class InteractionFactory {

    private InteractionFactory() {}

    /**
     * Reads the local player's main/off-hand items + durability + use
     * state, plus the {@link MultiPlayerGameMode}'s break progress.
     */
    public static HeldItems captureHeldItems(Minecraft client,
                                             LocalPlayer player) {
        // Durability is read from the main-hand stack only; the off hand contributes just its id.
        return new HeldItems(
                itemId(player.m_21205_()),
                itemId(player.m_21206_()),
                player.m_150109_().f_35977_,
                player.m_6117_(),
                player.m_21252_(),
                player.m_21212_(),
                player.m_21254_(),
                breakProgress(client.f_91072_),
                durabilityLeft(player.m_21205_()),
                durabilityMax(player.m_21205_()));
    }

    /**
     * Reads the block-hit from {@link Minecraft#f_91077_}. Falls back
     * to {@link LookTarget#NONE} for miss / entity / unloaded / air /
     * no-level cases.
     */
    public static LookTarget captureLookTarget(Minecraft client) {
        HitResult hit = client.f_91077_;
        // Both checks are needed: a BlockHitResult can carry a type other than BLOCK.
        if (!(hit instanceof BlockHitResult blockHit)
                || hit.m_6662_() != HitResult.Type.BLOCK) {
            return LookTarget.NONE;
        }
        if (client.f_91073_ == null) {
            return LookTarget.NONE;
        }
        BlockPos pos = blockHit.m_82425_();
        // The m_46805_ check comes before reading the block state at this position.
        if (!client.f_91073_.m_46805_(pos)) {
            return LookTarget.NONE;
        }
        BlockState blockState = client.f_91073_.m_8055_(pos);
        if (blockState.m_60795_()) {
            return LookTarget.NONE;
        }
        Vec3 hitPos = blockHit.m_82450_();
        Vec hitVec = new Vec(hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);
        // Centre of the hit block, e.g. block (3, 64, -2) gives (3.5, 64.5, -1.5).
        Vec blockCenter = new Vec(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        // Distance falls back to 0 when there is no player.
        double distance = client.f_91074_ == null
                ? 0.0
                : client.f_91074_.m_20182_().m_82554_(hitPos);
        return new LookTarget(
                BuiltInRegistries.f_256975_
                        .m_7981_(blockState.m_60734_()).toString(),
                blockState, hitVec, blockCenter, distance);
    }

    /**
     * Normalises vanilla's destroy-stage index to a fraction; a negative
     * stage (no break) or no active destroy collapses to 0.
     */
    private static double breakProgress(MultiPlayerGameMode gameMode) {
        if (gameMode == null || !gameMode.m_105296_()) {
            return 0.0;
        }
        int stage = gameMode.m_287167_();
        // Stage 0 gives 0.1 and stage 9 gives 1.0; a negative stage gives 0.
        return stage < 0 ? 0.0 : (stage + 1) / 10.0;
    }

    private static int durabilityLeft(ItemStack stack) {
        // Example: a maximum of 250 with an m_41773_ value of 10 leaves 240.
        return durabilityMax(stack) - (stack == null ? 0 : stack.m_41773_());
    }

    private static int durabilityMax(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_41763_()) {
            return 0;
        }
        return stack.m_41776_();
    }

    /**
     * Package-private so HandRenderBridge can pass it the stack being rendered; a null or empty
     * stack gives the empty string.
     */
    static String itemId(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return "";
        }
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
    }
}
