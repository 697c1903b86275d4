/*
 * Answers platform queries by delegating to Forge: loaded-mod checks go to ModList, and the config
 * directory comes from FMLPaths.CONFIGDIR. Development mode is the negation of
 * FMLLoader.isProduction(), and hook availability comes from HookProbe.probe(). The only state is
 * the Minecraft version, fixed at construction and returned unchanged; the loader id is the
 * constant "forge".
 */
package bribetro.embellishapi.forge;

import java.nio.file.Path;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import bribetro.embellishapi.bridge.HookProbe;
import bribetro.embellishapi.core.platform.HookStatus;
import bribetro.embellishapi.platform.ClientPlatform;

/**
 * The {@link ClientPlatform} for Forge.
 */
public final class ForgeClientPlatform implements ClientPlatform {

    private final String minecraftVersion;

    public ForgeClientPlatform(String minecraftVersion) {
        this.minecraftVersion = minecraftVersion;
    }

    @Override
    public String loaderId() {
        return "forge";
    }

    @Override
    public String minecraftVersion() {
        return minecraftVersion;
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path configDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isDevelopment() {
        return !FMLLoader.isProduction();
    }

    /** Probes the running client for each hook the effects need. */
    @Override
    public HookStatus hooks() {
        // Probes on every call; nothing is cached here.
        return HookProbe.probe();
    }
}
