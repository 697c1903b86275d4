// Stand-in for Minecraft 1.20.1 (not the real game): a reload listener called once the resources are in.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
