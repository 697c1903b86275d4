/*
 * Answers core block, light, time and dimension queries from a bound client level, handing block
 * states out as plain Object so core never names a Minecraft type. Every block query goes through
 * stateAt, which returns null while unbound or when the level check on the position fails. Callers
 * then get an empty id, air and no fluid.
 */
package bribetro.embellishapi.bridge;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

import bribetro.embellishapi.core.client.WorldProbe;

public final class McWorldProbe implements WorldProbe {

    /**
     * One reused position, overwritten on each query, so a lookup allocates nothing. It is never
     * handed out of this class.
     */
    private final BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();

    private ClientLevel level;

    public void bind(ClientLevel level) {
        this.level = level;
    }

    public void unbind() {
        level = null;
    }

    @Override
    public String blockIdAt(int x, int y, int z) {
        BlockState state = stateAt(x, y, z);
        if (state == null || state.m_60795_()) {
            return "";
        }
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString();
    }

    @Override
    public Object blockStateAt(int x, int y, int z) {
        return stateAt(x, y, z);
    }

    @Override
    public boolean isAirAt(int x, int y, int z) {
        BlockState state = stateAt(x, y, z);
        return state == null || state.m_60795_();
    }

    @Override
    public boolean isFluidAt(int x, int y, int z) {
        BlockState state = stateAt(x, y, z);
        return state != null && !state.m_60819_().m_76178_();
    }

    @Override
    public int lightAt(int x, int y, int z) {
        // Unbound gives 15. Unlike the block queries, this path does not run the level check on
        // the position first.
        if (level == null) {
            return 15;
        }
        return level.m_46803_(scratch.m_122178_(x, y, z));
    }

    @Override
    public long gameTime() {
        return level == null ? 0L : level.m_46467_();
    }

    @Override
    public String dimensionId() {
        return level == null ? "" : level.m_46472_().m_135782_().toString();
    }

    @Override
    public boolean isLoaded() {
        return level != null;
    }

    private BlockState stateAt(int x, int y, int z) {
        if (level == null) {
            return null;
        }
        scratch.m_122178_(x, y, z);
        if (!level.m_46805_(scratch)) {
            return null;
        }
        return level.m_8055_(scratch);
    }
}
