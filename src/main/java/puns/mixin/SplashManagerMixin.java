/*
 * Swaps the title-screen splash for a random pun from PunDataLoader when any puns are loaded,
 * drawn as centered lines by MultiLineSplashRenderer; otherwise the normal splash is kept.
 */
package puns.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.resources.SplashManager;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import puns.client.MultiLineSplashRenderer;
import puns.data.PunDataLoader;

@Mixin(SplashManager.class)
public abstract class SplashManagerMixin {

    /**
     * Runs at RETURN, so the normal splash is built first and only its return value is replaced.
     */
    @Inject(method = "getSplash", at = @At("RETURN"), cancellable = true)
    private void inject$getSplash(CallbackInfoReturnable<SplashRenderer> cir) {
        if (!PunDataLoader.getPuns().isEmpty()) {
            var pun = PunDataLoader.getRandomPun(RandomSource.create());
            if (pun != null) {
                List<String> lines = new ArrayList<>();
                lines.add(pun.question());
                // An empty answer leaves a one-line splash holding just the question.
                if (!pun.answer().isEmpty())
                    lines.add(pun.answer());
                cir.setReturnValue(new MultiLineSplashRenderer(lines, MultiLineSplashRenderer.Alignment.CENTER));
            }
        }
    }
}
