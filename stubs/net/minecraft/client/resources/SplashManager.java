// Stand-in for the game's SplashManager: picks one of a few splashes. The host applies the
// mixins that a mixin config lists at the return of getSplash, as Mixin would.
package net.minecraft.client.resources;

import java.util.List;

import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.util.RandomSource;

import host.ExampleHost;

public class SplashManager {
    private static final List<String> SPLASHES = List.of("Also try the host!", "Text only!", "Stand-in edition!");

    public SplashRenderer getSplash() {
        SplashRenderer splash = new SplashRenderer(SPLASHES.get(RandomSource.create().nextInt(SPLASHES.size())));
        return ExampleHost.applyReturnMixins(this, "getSplash", splash);
    }
}
