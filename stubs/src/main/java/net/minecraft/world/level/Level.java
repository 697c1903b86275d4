// Stand-in for Minecraft 1.20.1 (not the real game): blocks in a map (unset is air), light per layer and position.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final BlockState AIR = new Block(true, false).defaultState();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<LightLayer, Map<BlockPos, Integer>> light = new EnumMap<>(LightLayer.class);
    /** Host side: the ticks this level has run. */
    public long gameTime;

    public Level(ResourceLocation dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    /** Host side: places a block. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    /** Host side: sets one layer's light at a position. */
    public void setLight(LightLayer layer, BlockPos pos, int value) {
        light.computeIfAbsent(layer, l -> new HashMap<>()).put(pos.immutable(), value);
    }

    /** The state at a position. */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** Whether a position is loaded: inside the build height. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320;
    }

    /** One layer's light at a position; unset is dark. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return light.getOrDefault(layer, Map.of()).getOrDefault(pos, 0);
    }

    /** The brighter layer at a position. */
    public int m_46803_(BlockPos pos) {
        return Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos));
    }

    public long m_46467_() {
        return gameTime;
    }

    /** The dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }
}
