// Stand-in for Forge 47 (not the real loader): the production flag.
package net.minecraftforge.fml.loading;

public final class FMLLoader {
    /** Host side: false for a development run. */
    public static boolean production = true;

    private FMLLoader() {
    }

    public static boolean isProduction() {
        return production;
    }
}
