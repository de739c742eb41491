/*
 * Drives the title screen through the pun screen that the client shows first at launch. It checks
 * that screen's text, reaction buttons, textures and Escape handling, and what a reaction click
 * opens with and without onlyPuns. It also checks the multi-line splash built from the loaded
 * puns. Before opening a TitleScreen, each test sets the shared
 * ClientEventHandler.HAS_SHOWN_PUN_SCREEN flag: false to get the pun screen, true to get the title
 * screen with its splash.
 */
package puns.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

import host.ExampleHost;
import puns.TestHost;
import puns.data.PunDataLoader;

class TitleScreenTest {
    /**
     * The ten reaction button labels, compared as a set so the order of the buttons does not
     * matter.
     */
    private static final Set<String> REACTIONS = Set.of("Angry", "Cool", "Cringe", "Crossed out", "Expressionless",
        "Grimace", "Neutral", "Rolling eyes", "Smiling", "Zany");

    /** Opens the title screen as the game does at launch, before the pun screen was shown. */
    private static Screen launch() {
        // With the flag reset, the test expects the next TitleScreen opening to be replaced by a
        // pun screen, whatever earlier tests left.
        ClientEventHandler.HAS_SHOWN_PUN_SCREEN = false;
        return TestHost.open(new TitleScreen());
    }

    /** Clicks the first reaction and renders frames until another screen opens. */
    private static Screen react(Screen screen) throws InterruptedException {
        // The first renderable is cast to a widget and clicked one pixel inside its corner, so it
        // must be a reaction button.
        AbstractWidget button = (AbstractWidget) screen.renderables.get(0);
        assertTrue(screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0));
        return ExampleHost.renderUntilChanged(screen, button.getX() + 1, button.getY() + 1);
    }

    @Test
    void punScreenComesBeforeTheTitleScreen() throws Exception {
        TestHost.config(false, false, false);
        PunIntroScreen punScreen = assertInstanceOf(PunIntroScreen.class, launch());
        GuiGraphics graphics = new GuiGraphics();
        punScreen.render(graphics, -1, -1, 0);
        String drawn = String.join(" ", graphics.texts);
        // Only the question's first word is searched for in the joined text, and Offline is
        // expected because the config above turned enableOnline off.
        assertTrue(drawn.contains(punScreen.pun.question().split(" ")[0]) && drawn.contains("Offline"), drawn);
        assertEquals(REACTIONS, punScreen.renderables.stream()
            .map(w -> ((AbstractWidget) w).getMessage().getString()).collect(Collectors.toSet()));
        // Every texture drawn in the puns namespace must exist under /assets/puns on the test
        // classpath.
        for (ResourceLocation texture : graphics.textures) {
            if (texture.namespace().equals("puns"))
                assertNotNull(getClass().getResource("/assets/puns/" + texture.path()), texture.toString());
        }

        assertTrue(punScreen.renderables.size() == 10 && !punScreen.shouldCloseOnEsc());
        // 256 is the Escape key code; the screen does not close on it, and a fresh pun screen with
        // the same parent is expected in its place.
        punScreen.keyPressed(256, 0, 0);
        PunIntroScreen refreshed = assertInstanceOf(PunIntroScreen.class, Minecraft.getInstance().screen);
        assertNotSame(punScreen, refreshed);
        assertSame(punScreen.parent, refreshed.parent);

        // A reaction on the refreshed screen must lead to the very parent that the first pun
        // screen was given.
        assertSame(refreshed.parent, react(refreshed));
        assertInstanceOf(TitleScreen.class, TestHost.open(new TitleScreen()), "later openings show the title screen");
    }

    @Test
    void onlyPunsBringsAnotherPunScreen() throws Exception {
        // onlyPuns is the third config argument; with it on, a reaction is expected to open
        // another pun screen and not the parent.
        TestHost.config(false, false, true);
        assertInstanceOf(PunIntroScreen.class, react(launch()));
    }

    @Test
    void splashIsAPunInTwoLinesOrOne() throws Exception {
        TestHost.config(false, false, false);
        TestHost.withPuns(() -> {
            // A pun with both parts gives a two-line splash, question first and answer second.
            assertEquals(List.of("Question?", "Answer."), splash().getLines());

            PunDataLoader.getPuns().set(0, new PunDataLoader.PunEntry("one", "Just a question.", ""));
            MultiLineSplashRenderer one = splash();
            assertEquals(List.of("Just a question."), one.getLines());
            GuiGraphics graphics = new GuiGraphics();
            one.render(graphics, 427, Minecraft.getInstance().font, 0xFF000000);
            assertEquals(List.of("Just a question."), graphics.texts);
            // An entry that Gson parses from JSON with no answer key must also give a one-line
            // splash.
            PunDataLoader.getPuns().set(0, new Gson().fromJson("{\"id\": \"no-answer\", \"question\": \"No answer key.\"}",
                PunDataLoader.PunEntry.class));
            assertEquals(List.of("No answer key."), splash().getLines());

            // withPuns puts back the saved list afterwards, so emptying it here affects only this
            // test.
            PunDataLoader.getPuns().clear();
            assertFalse(((TitleScreen) TestHost.open(new TitleScreen())).splash instanceof MultiLineSplashRenderer,
                "with no puns the game's own splash stays");
        }, new PunDataLoader.PunEntry("two", "Question?", "Answer."));
    }

    private static MultiLineSplashRenderer splash() {
        // Setting the flag true skips the pun screen, so the screen opened is a TitleScreen whose
        // splash field can be read.
        ClientEventHandler.HAS_SHOWN_PUN_SCREEN = true;
        return assertInstanceOf(MultiLineSplashRenderer.class, ((TitleScreen) TestHost.open(new TitleScreen())).splash);
    }
}
