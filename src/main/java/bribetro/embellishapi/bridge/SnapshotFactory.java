/*
 * Copies the client player's position, velocity, movement flags, health and food state into one
 * PlayerSnapshot, so core reads plain values. It first finds the block supporting the player and
 * records both its registry id and its state. The id is empty when no block was found or the state
 * is air.
 */
package bribetro.embellishapi.bridge;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.core.client.PlayerSnapshot;
import bribetro.embellishapi.core.math.Vec;

/**
 * Builds a {@link PlayerSnapshot} from the client player.
 */
public final class SnapshotFactory {

    private SnapshotFactory() {
    }

    public static PlayerSnapshot capture(LocalPlayer player) {
        Vec3 pos = player.m_20182_();
        Vec3 vel = player.m_20184_();
        BlockPos below = findSupportingBlock(player);
        // Reads the state at the position that was found. A null position leaves the state null,
        // so the snapshot's state is null in the air.
        BlockState supporting = below == null ? null : player.m_9236_().m_8055_(below);
        String supportingId = supporting == null || supporting.m_60795_()
                ? ""
                : BuiltInRegistries.f_256975_.m_7981_(supporting.m_60734_()).toString();

        return new PlayerSnapshot(
                player.m_19879_(),
                new Vec(pos.f_82479_, pos.f_82480_, pos.f_82481_),
                new Vec(vel.f_82479_, vel.f_82480_, vel.f_82481_),
                player.m_146908_(),
                player.m_146909_(),
                player.m_20096_(),
                player.m_20142_(),
                player.m_6144_(),
                player.m_6069_(),
                player.m_21255_(),
                player.m_150110_().f_35935_,
                player.m_20069_(),
                player.m_5842_(),
                player.m_20077_(),
                player.f_146808_,
                player.f_19789_,
                player.m_20192_(),
                player.f_19788_,
                player.m_21223_(),
                player.m_21233_(),
                player.f_20916_,
                player.m_264297_(),
                player.m_20998_(1.0F),
                player.f_19797_,
                supportingId,
                supporting,
                player.f_36078_,
                player.f_36080_,
                player.f_36079_,
                player.m_36324_().m_38702_());
    }

    /** The block under the player's feet, or {@code null} in the air.*/
    private static BlockPos findSupportingBlock(LocalPlayer player) {
        Level level = player.m_9236_();
        Vec3 pos = player.m_20182_();
        int x = (int) Math.floor(pos.f_82479_);
        int z = (int) Math.floor(pos.f_82481_);
        // Probing 0.2 below the feet catches the block being stood on. At y 64.0 this is
        // floor(63.8) = 63, the block whose top is at 64.
        BlockPos justBelow = new BlockPos(x, (int) Math.floor(pos.f_82480_ - 0.2), z);
        if (level.m_46805_(justBelow) && !level.m_8055_(justBelow).m_60795_()) {
            return justBelow;
        }
        // Checked only when the cell 0.2 below is air or fails the level check, and returns the
        // cell holding the feet. For example, y 64.1 probes 63 first, then 64.
        BlockPos atFeet = new BlockPos(x, (int) Math.floor(pos.f_82480_), z);
        if (level.m_46805_(atFeet) && !level.m_8055_(atFeet).m_60795_()) {
            return atFeet;
        }
        return null;
    }
}
