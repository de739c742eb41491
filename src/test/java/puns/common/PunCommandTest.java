/*
 * Runs the pun command through the host's dispatcher as the DEV player and checks what each player
 * receives. With no arguments the pun goes in yellow to everyone; a chosen target gets a named
 * colour with bold and italic flags. Formatting codes, unknown colours, unknown players and bad
 * flags give errors. It also checks the colour suggestions, and what happens with no puns or an
 * empty answer.
 */
package puns.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import puns.TestHost;
import puns.data.PunDataLoader;

class PunCommandTest {
    private static final CommandSourceStack DEV = new CommandSourceStack(ExampleHost.SERVER, ExampleHost.DEV);

    @BeforeEach
    void clearMessages() throws Exception {
        // Config is reset and both message lists are emptied before each test, so every message
        // count starts at zero.
        TestHost.config(false, false, false);
        ExampleHost.DEV.messages.clear();
        ExampleHost.ALEX.messages.clear();
    }

    private static int run(String command) throws CommandSyntaxException {
        return ExampleHost.COMMANDS.execute(command, DEV);
    }

    /**
     * Fails unless the player got exactly one message that begins with some loaded pun's question.
     * It removes that message and returns its style.
     */
    private static Style only(ServerPlayer player) {
        assertEquals(1, player.messages.size(), player.getScoreboardName() + " receives one message");
        Component message = player.messages.remove(0);
        assertTrue(PunDataLoader.getPuns().stream().anyMatch(p -> message.getString().startsWith(p.question())));
        return message.getStyle();
    }

    @Test
    void punIsSentStyledToItsTargets() throws Exception {
        assertEquals(1, run("pun"));
        // With no arguments both players get 0xFFFF55, the yellow of ChatFormatting, with neither
        // flag set. The later cases show the argument order is colour, bold, italic: red true
        // false makes the text bold.
        assertEquals(new Style(TextColor.fromRgb(0xFFFF55), false, false), only(ExampleHost.DEV));
        assertEquals(new Style(TextColor.fromRgb(0xFFFF55), false, false), only(ExampleHost.ALEX));

        assertEquals(1, run("pun Alex red true false"));
        assertEquals(new Style(TextColor.fromRgb(0xFF5555), true, false), only(ExampleHost.ALEX));
        assertEquals(List.of(), ExampleHost.DEV.messages);

        assertEquals(1, run("pun @a gold false true"));
        assertEquals(new Style(TextColor.fromRgb(0xFFAA00), false, true), only(ExampleHost.DEV));
        assertEquals(new Style(TextColor.fromRgb(0xFFAA00), false, true), only(ExampleHost.ALEX));
    }

    @Test
    void formattingCodesAndUnknownNamesAreNotColours() throws Exception {
        // bold is a ChatFormatting name that is not a colour, and blurple is no name at all. Each
        // makes the command return 0 and send an error to DEV, with nothing sent to ALEX.
        for (String color : List.of("bold", "blurple")) {
            assertEquals(0, run("pun @a " + color));
            assertEquals("Invalid color: " + color, ExampleHost.DEV.messages.remove(0).getString());
        }
        assertEquals(List.of(), ExampleHost.ALEX.messages);
        assertEquals(1, run("pun @s GOLD"), "colour names ignore case");
        only(ExampleHost.DEV);
    }

    @Test
    void unknownPlayerAndBadFlagsFail() {
        // An unknown player and a flag other than true or false throw a syntax error, unlike a bad
        // colour, which returns 0.
        assertEquals("No player was found", assertThrows(CommandSyntaxException.class, () -> run("pun Nobody")).getMessage());
        assertThrows(CommandSyntaxException.class, () -> run("pun @a red maybe"));
        assertEquals(List.of(), ExampleHost.ALEX.messages);
    }

    @Test
    void colourSuggestionsLeaveOutFormattingCodes() throws Exception {
        List<String> suggested = ExampleHost.COMMANDS.getCompletionSuggestions("pun @a ", DEV).get().list();
        // 16 is the number of colour entries in ChatFormatting, so no formatting code such as bold
        // is among the suggestions.
        assertEquals(16, suggested.size());
        assertTrue(suggested.stream().allMatch(name -> ChatFormatting.getByName(name).isColor()));
    }

    @Test
    void noPunsFailsAndAnEmptyAnswerSendsTheQuestionAlone() throws Exception {
        TestHost.withPuns(() -> {
            assertEquals(0, run("pun"));
            assertEquals("No puns available", ExampleHost.DEV.messages.remove(0).getString());
            assertEquals(List.of(), ExampleHost.ALEX.messages);

            // With an empty answer the message is exactly the question, with nothing appended.
            PunDataLoader.getPuns().add(new PunDataLoader.PunEntry("q", "Just a question.", ""));
            run("pun Alex");
            assertEquals("Just a question.", ExampleHost.ALEX.messages.get(0).getString());
        });
    }
}
