/*
 * Registers the /pun command and sends a random pun as a styled chat line. The command is a tree
 * of optional arguments: target players, a colour name, a bold flag and an italic flag, with each
 * deeper form adding one styling option. Every branch ends in sendPun, which draws one entry from
 * PunDataLoader's shared list, styles it and delivers it to the chosen players. Handlers return 1
 * when a pun was sent and 0 when the colour is rejected or no puns are loaded. onRegisterCommands
 * must be hooked to RegisterCommandsEvent for the command to exist.
 */
package puns.common;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import puns.data.PunDataLoader;

public class PunCommand {
    /**
     * This is a translation key, not literal text; sendPun wraps it in a translatable component,
     * so the client's language file supplies the failure shown when the pun list is empty.
     */
    public static final String NONE_AVAILABLE = "puns.command.no_puns_available";

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.literal("pun")

                // ----- no arguments: send random pun to all online players
                .executes(ctx -> {
                    // The bare form targets every player on the server's player list, in default
                    // yellow with bold and italic off.
                    var targets = ctx.getSource().getServer().getPlayerList().getPlayers();
                    return sendPun(
                        ctx.getSource(),
                        targets,
                        TextColor.fromRgb(ChatFormatting.YELLOW.getColor()),
                        false,
                        false
                    );
                })

                // ----- <target>:  /pun @a, /pun @p, /pun <player>
                .then(Commands.argument("target", EntityArgument.players())
                    .executes(ctx -> {
                        // The selector or name resolves to a collection of players; the colour
                        // stays yellow and both style flags stay off.
                        var targets = EntityArgument.getPlayers(ctx, "target");
                        return sendPun(
                            ctx.getSource(),
                            targets,
                            TextColor.fromRgb(ChatFormatting.YELLOW.getColor()),
                            false,
                            false
                        );
                    })

                    // ----- <target> <color>:  /pun @a red, /pun <player> blue
                    .then(Commands.argument("color", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Only entries whose isColor is true are suggested, so format codes
                            // such as bold or reset never appear as colour options.
                            for (ChatFormatting format : ChatFormatting.values()) {
                                if (format.isColor()) {
                                    builder.suggest(format.getName());
                                }
                            }
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            var targets = EntityArgument.getPlayers(ctx, "target");
                            String colorName = StringArgumentType.getString(ctx, "color");
                            // getByName returns null for unknown names, and the isColor check also
                            // rejects names of non-colour formats, so typing "bold" here reaches
                            // the failure branch.
                            ChatFormatting chosen = ChatFormatting.getByName(colorName);
                            if (chosen != null && chosen.isColor()) {
                                return sendPun(
                                    ctx.getSource(),
                                    targets,
                                    TextColor.fromRgb(chosen.getColor()),
                                    false,
                                    false
                                );
                            } else {
                                ctx.getSource().sendFailure(Component.literal("Invalid color: " + colorName));
                                // Returning 0 marks the command as failed, and no pun is drawn.
                                return 0;
                            }
                        })

                        // ----- <target> <color> <bold>: 
                        .then(Commands.argument("bold", BoolArgumentType.bool())
                            .executes(ctx -> {
                                var targets = EntityArgument.getPlayers(ctx, "target");
                                String colorName = StringArgumentType.getString(ctx, "color");
                                // Each deeper branch repeats its parent's colour validation and
                                // adds only the next boolean, so any change to colour handling
                                // must be made in all three colour-taking handlers.
                                boolean bold = BoolArgumentType.getBool(ctx, "bold");
                                ChatFormatting chosen = ChatFormatting.getByName(colorName);
                                if (chosen != null && chosen.isColor()) {
                                    return sendPun(
                                        ctx.getSource(),
                                        targets,
                                        TextColor.fromRgb(chosen.getColor()),
                                        bold,
                                        false
                                    );
                                } else {
                                    ctx.getSource().sendFailure(Component.literal("Invalid color: " + colorName));
                                    return 0;
                                }
                            })

                            // ----- <target> <color> <bold> <italic>:
                            .then(Commands.argument("italic", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    var targets = EntityArgument.getPlayers(ctx, "target");
                                    String colorName = StringArgumentType.getString(ctx, "color");
                                    boolean bold = BoolArgumentType.getBool(ctx, "bold");
                                    // Italic is reachable only after bold, so italic text without
                                    // bold is typed as, for example, /pun @a red false true.
                                    boolean italic = BoolArgumentType.getBool(ctx, "italic");
                                    ChatFormatting chosen = ChatFormatting.getByName(colorName);
                                    if (chosen != null && chosen.isColor()) {
                                        return sendPun(
                                            ctx.getSource(),
                                            targets,
                                            TextColor.fromRgb(chosen.getColor()),
                                            bold,
                                            italic
                                        );
                                    } else {
                                        ctx.getSource().sendFailure(Component.literal("Invalid color: " + colorName));
                                        return 0;
                                    }
                                })
                            )
                        )
                    )
                )
        );
    }

    public static int sendPun(CommandSourceStack source, Collection<ServerPlayer> targets, TextColor textColor, boolean bold, boolean italic) {
        // A new RandomSource is created on each call. A null result means the loader's list is
        // empty, which ends the command with the translated failure and a return value of 0.
        PunDataLoader.PunEntry pun = PunDataLoader.getRandomPun(RandomSource.create());
        if (pun == null) {
            source.sendFailure(Component.translatable(NONE_AVAILABLE));
            return 0;
        }

        String question = pun.question();
        String answer = pun.answer();
        // An empty answer, which PunEntry substitutes for a missing one, yields only the question.
        // Otherwise the two are joined: question "Why?" and answer "Because." give "Why? -
        // Because.".
        String text = answer.isEmpty() ? question : question + " - " + answer;

        // Colour, bold and italic apply to the whole message, starting from the unstyled
        // Style.EMPTY on every call.
        Style style = Style.EMPTY.withColor(textColor).withBold(bold).withItalic(italic);
        Component msg = Component.literal(text).setStyle(style);

        // If there are no targets, send to the command's author
        if (targets.isEmpty() && source.getEntity() instanceof ServerPlayer self) {
            self.sendSystemMessage(msg);
        } else {
            for (ServerPlayer player : targets) {
                player.sendSystemMessage(msg);
            }
        }
        // Returns 1 regardless of how many players received the message.
        return 1;
    }
}
