// Stand-in for Minecraft's reload listener: run on each reload of the resources.
package net.minecraft.server.packs.resources;

import java.io.IOException;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager) throws IOException;
}
