/*
 * Shows a randomly picked pun, question over answer, on a dimmed tiled background with a shuffled
 * grid of reaction buttons below it, and records the player's reaction. The constructor picks the
 * pun and, when online use is enabled in config, starts a stats fetch for it. Pressing a button
 * records the reaction in the stats object, spawns a floating points bubble, shakes the whole
 * screen and starts every button's own animation. Each render pass advances these effects from
 * wall-clock time. Once every button has faded, the screen fades out and is replaced by a fresh
 * pun screen or by the parent, depending on config.
 */
package puns.client;

import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import puns.Puns;
import puns.config.Config;
import puns.data.PunDataLoader;
import puns.data.ReactionType;
import puns.network.PunStats;

public class PunIntroScreen extends Screen {
    public static final ResourceLocation BACKGROUND_LOCATION = Puns.resourceLocation("textures/block/dirt.png");
    public static final String SCREEN_NAME = "puns.screen.pun";

    /**
     * Chosen at random in the constructor; render reads its id, question and answer every frame.
     */
    public PunDataLoader.PunEntry pun;
    public final Screen parent;

    /**
     * One stats object per screen instance: the constructor starts its fetch, startAnimation
     * writes the chosen reaction, and drawApprovalRating reads it every frame.
     */
    private final PunStats stats = new PunStats();
    /**
     * One entry is added per accepted press; render drops expired entries before drawing the rest.
     */
    private final List<FloatingPointText> floatingTexts = new ArrayList<>();

    /**
     * When false, the rating badge shows the offline text and the '!' line splitting is skipped.
     */
    public boolean online;

    /**
     * Set on the first press and never cleared, so this screen accepts only one reaction; the
     * screen is then replaced once the fade ends.
     */
    public boolean animating = false;
    /**
     * fadingOut starts once every reaction button has faded, and fadeStart is the wall-clock
     * millisecond from which the 1.5 s screen fade is timed.
     */
    public boolean fadingOut = false;
    public long fadeStart;
    private boolean shaking = false;
    private long shakeStart;
    /**
     * Length of the screen shake in seconds, also the easing period used by render.
     */
    private float shakeDuration = 2.0f;

    public PunIntroScreen(Screen parent) {
        super(Component.translatable(SCREEN_NAME));
        this.pun = PunDataLoader.getRandomPun(RandomSource.create());
        this.parent = parent;

        // Online display needs both a working connection and the config flag, while the stats
        // fetch below checks only the config flag.
        this.online = Puns.hasInternetConnection() && Config.COMMON.enableOnline.get();
        ClientEventHandler.HAS_SHOWN_PUN_SCREEN = true;

        if (Config.COMMON.enableOnline.get() && pun != null) {
            String punId = pun.id();
            Puns.debugMessage("Opening PunIntroScreen for punId=" + punId + ", refreshing stats cache");
            stats.asyncFetchStats(punId);
        }
    }


    public Screen getParent() {
        return parent;
    }

    /**
     * Escape does not close this screen; the refresh key or the fade after a reaction replaces it.
     */
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Compares the raw key code with the key bound to the refresh mapping; a match opens a new
        // screen with a new random pun and the same parent, so repeated refreshes never nest
        // screens.
        if (keyCode == ClientEventHandler.REFRESH_PUN_SCREEN.getKey().getValue()) {
            Minecraft.getInstance().setScreen(new PunIntroScreen(parent));
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void init() {
        // Five columns 30 px apart, centred: with a 320 px wide screen, totalWidth is 150, startX
        // is 85 and columns sit at 85, 115, 145, 175 and 205. Rows sit 20 and 50 px below the
        // middle.
        int spacing = 30;
        int totalWidth = 5 * spacing;
        int startX = this.width / 2 - totalWidth / 2;
        int rowY1 = this.height / 2 + 20;
        int rowY2 = rowY1 + 30;

        // List.of is immutable, so it is copied before shuffling; each init gives a new button
        // order.
        List<ReactionType> reactions = new ArrayList<>(List.of(ReactionType.values()));
        Collections.shuffle(reactions);

        for (int i = 0; i < reactions.size(); i++) {
            // Indices 0 to 4 fill the first row and every later index goes on the second, with the
            // column taken from i % 5, so the layout has room for ten reactions.
            int row = i < 5 ? 0 : 1;
            int col = i % 5;
            int x = startX + col * spacing;
            int y = row == 0 ? rowY1 : rowY2;

            ReactionType reaction = reactions.get(i);
            // The lowercased enum name builds both the icon path and the translation key used for
            // the label and tooltip.
            ResourceLocation tex = Puns.identifier("textures/gui/reaction/" + reaction.name().toLowerCase() + ".png");
            String langKey = "puns.reaction." + reaction.name().toLowerCase();

            // The cast in the press handler holds because only ReactionButtons are created with
            // this handler.
            this.addRenderableWidget(new ReactionButton(
                    x, y,
                    tex,
                    langKey,
                    b -> startAnimation((ReactionButton) b),
                    reaction
            ));
        }

        // Re-checks connectivity on each init, so a later init reflects the current connection
        // state.
        this.online = Puns.hasInternetConnection() && Config.COMMON.enableOnline.get();
    }

    /**
     * Ignores every press after the first. Each ReactionButton is told whether it was the one
     * pressed and where that button is, so the others can fly away from it. The reaction is then
     * recorded, and a points bubble starts at the horizontal centre of the pressed button's top
     * edge.
     */
    public void startAnimation(ReactionButton pressed) {
        if (animating) return;

        animating = true;
        shaking = true;
        shakeStart = System.currentTimeMillis();

        for (Renderable widget : this.renderables) {
            if (widget instanceof ReactionButton rb) {
                rb.beginAnimation(rb == pressed, pressed.getX(), pressed.getY(), this.width, this.height);
            }
        }

        ReactionType reaction = pressed.getReaction();
        stats.addReaction(pun.id(), reaction);

        floatingTexts.add(new FloatingPointText(
                pressed.getX() + pressed.getWidth() / 2,
                pressed.getY(),
                reaction
        ));
    }

    /**
     * Draw order matters: background, question, answer, rating badge, buttons and floating texts
     * all sit inside one outer pose so they share the shake offset. The fade and screen-switch
     * checks run after that pose is popped.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        float alpha = 1.0f;
        if (fadingOut) {
            // Screen alpha falls linearly over 1.5 s: 0.75 s after fadeStart it is 0.5, and it
            // reaches 0 at 1.5 s.
            float t = (System.currentTimeMillis() - fadeStart) / 1000f;
            alpha = Math.max(0f, 1f - t / 1.5f);
        }

        graphics.pose().pushPose();

        // --- Global shake ---
        if (shaking) {
            float t = (System.currentTimeMillis() - shakeStart) / 1000f;
            if (t > shakeDuration) {
                shaking = false;
            } else {
                float progress = t / shakeDuration;
                float c1 = 1.70158f;
                float c3 = c1 + 1.0f;
                // Back-in easing: eased dips to about -0.1 near 42% progress, then rises to 1 at
                // the end. At 0.42, intensity is about 3 × 1.1 = 3.3 px, and at progress 1 it is
                // 0, so the shake swells slightly before dying out.
                float eased = c3 * progress * progress * progress - c1 * progress * progress;
                float intensity = 3.0F * (1.0f - eased);

                // Each sum of two waves lies within -2 to 2; halving it keeps each offset within
                // plus or minus intensity, and mixing frequencies keeps the motion from looking
                // periodic.
                float offsetX = intensity * (Mth.sin(t * 25.0f) + Mth.sin(t * 40.0f)) * 0.5f;
                float offsetY = intensity * (Mth.cos(t * 30.0f) + Mth.cos(t * 45.0f)) * 0.5f;

                graphics.pose().translate(offsetX, offsetY, 0);
            }
        }


        renderFadingBackground(graphics, alpha);

        Component questionComp = Component.literal(pun.question()).withStyle(Style.EMPTY.withBold(true));
        Component answerComp = Component.literal(pun.answer()).withStyle(Style.EMPTY.withItalic(true));

        // Compute scaled heights for question and answer
        float questionScale = 1.5f;
        // Wrap width is in scaled font units: a 400 px screen gives 400 / 1.5 - 50 = 216 units,
        // about 324 px on screen.
        int questionMaxWidth = (int) (this.width / questionScale) - 50; // small padding
        List<FormattedCharSequence> questionLines = this.font.split(questionComp, questionMaxWidth);
        int lineHeight = this.font.lineHeight;
        // Height in screen pixels: two lines with a 9 px line height give 2 × 9 × 1.5 + 2 = 29.
        float questionBlockHeight = questionLines.size() * lineHeight * questionScale + 2.0f;

        // Compute answer block dimensions/top Y in screen coordinates (if present)
        float answerScale = 1.25f;
        // An empty answer gives no lines, so no answer is drawn and its block height is 0.
        List<FormattedCharSequence> answerLines = pun.answer().isEmpty() ? new ArrayList<>() :
                this.font.split(answerComp, (int) (this.width / answerScale) - 40);
        int answerLinesCount = answerLines.size();
        float answerBlockHeight = answerLinesCount * lineHeight * answerScale;

        // A small margin to preserve space between question and answer blocks (in screen px)
        float margin = 4.5f;

        // The answer block will be positioned so its bottom sits at fixedAnswerBottom
        float fixedAnswerBottom = this.height / 2f - .75f;

        // compute virtual answerTop based on fixed bottom so the layout remains stable
        float virtualAnswerHeight = (answerLinesCount == 0 ? 1 : answerLinesCount) * lineHeight * answerScale;
        // Counting at least one answer line keeps the question in the same place whether the
        // answer is empty or one line long. With height 240, the answer bottom is 119.25, one
        // virtual line of 11.25 puts its top at 108, and the question bottom lands at 103.5.
        float virtualAnswerTop = fixedAnswerBottom - virtualAnswerHeight;

        float questionBottom = virtualAnswerTop - margin;
        float questionTopEffective = questionBottom - questionBlockHeight;
        // Dividing by the scale converts to the scaled pose's coordinates: a top of 74.5 px
        // becomes 49.
        int questionStartYPre = (int) (questionTopEffective / questionScale);

        int questionCenterXPre = (int) ((this.width / 2) / questionScale);

        // Find max line width for the question block (used for approval positioning)
        int maxQuestionWidth = 0;
        // The widest line, in unscaled font units, gives the question's left edge, which anchors
        // the rating badge.
        for (FormattedCharSequence line : questionLines) {
            maxQuestionWidth = Math.max(maxQuestionWidth, this.font.width(line));
        }

        graphics.pose().pushPose();
        graphics.pose().scale(questionScale, questionScale, 1f);
        // setColor tints later draws until reset, so white is restored after the block to keep
        // other elements from inheriting the fade.
        graphics.setColor(1f, 1f, 1f, alpha);
        for (int i = 0; i < questionLines.size(); i++) {
            FormattedCharSequence line = questionLines.get(i);
            int lineWidth = this.font.width(line);
            graphics.drawString(this.font, line,
                    questionCenterXPre - lineWidth / 2,
                    questionStartYPre + i * lineHeight,
                    Puns.rgbaToInt(1f, 1f, 1f, alpha),
                    false);
        }
        graphics.setColor(1f, 1f, 1f, 1f);
        graphics.pose().popPose();

        // Record the actual bottom of the question text
        float actualBottom = questionTopEffective + questionBlockHeight;

        // Render answer block if present
        float answerTopEffective = 0;
        if (!pun.answer().isEmpty()) {
            // Keep the bottom anchored at fixedAnswerBottom (so it doesn't move even if the question grows)
            answerTopEffective = fixedAnswerBottom - answerBlockHeight;
            int answerStartYPre = (int) (answerTopEffective / answerScale);
            int answerCenterXPre = (int) ((this.width / 2) / answerScale);

            graphics.pose().pushPose();
            graphics.pose().scale(answerScale, answerScale, 1f);
            graphics.setColor(0.8f, 0.8f, 0.8f, alpha);
            for (int i = 0; i < answerLines.size(); i++) {
                FormattedCharSequence line = answerLines.get(i);
                int lineWidth = this.font.width(line);
                graphics.drawString(this.font, line,
                        answerCenterXPre - lineWidth / 2,
                        answerStartYPre + i * lineHeight,
                        Puns.rgbaToInt(0.8f, 0.8f, 0.8f, alpha),
                        false);
            }
            graphics.setColor(1f, 1f, 1f, 1f);
            graphics.pose().popPose();

            // With an answer present, the measured bottom is the fixed anchor rather than the
            // question's bottom.
            actualBottom = answerTopEffective + answerBlockHeight;
        }

        // Ensure actualBottom doesn't overlap with buttons (buttons top line)
        float buttonsY = (this.height / 2 + 20);
        float safetyMargin = 10f;
        float maxBottom = buttonsY - safetyMargin;
        // If the text would reach within 10 px of the first button row, questionTopEffective is
        // moved up by the excess; only the rating badge reads it after this point.
        if (actualBottom > maxBottom) {
            float excess = actualBottom - maxBottom;
            questionTopEffective -= excess;
            questionStartYPre = (int) (questionTopEffective / questionScale);
        }

        // The badge is placed from the question's top and left edge, computed above.
        drawApprovalRating(graphics, alpha, questionTopEffective, questionBlockHeight,
                answerTopEffective, answerBlockHeight, questionCenterXPre,
                maxQuestionWidth, questionScale);

        // All widgets are drawn here inside the shaken pose, so the buttons shake with the text.
        renderButtons(graphics, mouseX, mouseY, partialTicks);

        // Expired bubbles are dropped before drawing, so each one is shown for about one second.
        floatingTexts.removeIf(FloatingPointText::isExpired);
        for (FloatingPointText ft : floatingTexts) {
            ft.render(graphics, this.font);
        }

        graphics.pose().popPose();

        // The fadingOut guard makes fadeStart get set only once, on the first frame where every
        // button reports itself faded.
        if (animating && !fadingOut) {
            boolean allGone = true;
            for (Renderable widget : this.renderables) {
                if (widget instanceof ReactionButton rb && !rb.isFadedOut()) {
                    allGone = false;
                    break;
                }
            }
            if (allGone) {
                fadingOut = true;
                fadeStart = System.currentTimeMillis();
            }
        }

        // Reached 1.5 s after the fade starts; the onlyPuns setting decides whether another pun
        // follows or the parent screen returns.
        if (fadingOut && alpha <= 0f) {
            Minecraft.getInstance()
                    .setScreen(Config.COMMON.onlyPuns.get() ? new PunIntroScreen(parent) : parent);
        }
    }
    /**
     * Text choice, in order: offline text when not online, the no-rating text when both point
     * totals are zero, otherwise the approval percentage with an emoticon. It is drawn in yellow,
     * tilted 20 degrees, pulsing, just above and left of the question.
     */
    public void drawApprovalRating(GuiGraphics graphics, float alpha, float questionTopEffective,
                                   float questionBlockHeight, float answerTopEffective, float answerBlockHeight,
                                   int questionCenterXPre, int maxQuestionWidth, float questionScale) {
        String punId = pun.id();
        int rating = stats.getApprovalRating(punId);
        // 80 gives ":)", 20 gives ":(", and 50 gives no emoticon.
        String emoticon = rating >= 75 ? ":)" : rating <= 25 ? ":(" : "";
        boolean noRatings = stats.getPositivePoints(punId) == 0 && stats.getNegativePoints(punId) == 0;
        Component noRating = Component.translatable("puns.screen.no_rating");
        Component offline = Component.translatable("puns.screen.offline");
        Component ratingComp = !online ? offline
                : noRatings ? noRating
                : Component.translatable("puns.screen.approval", rating + "%", emoticon);

        // Left edge of the widest question line in screen pixels: centre 133 and width 200 give
        // (133 - 100) × 1.5 = 49.
        int questionLeftXScreen = (int)((questionCenterXPre - (maxQuestionWidth / 2)) * questionScale);
        int questionTopYScreen = (int)questionTopEffective;

        // Split the rating text into separate lines after each '!'
        String raw = ratingComp.getString();
        List<String> lines = new ArrayList<>();
        // Each '!', or run of them, ends a line and stays on it, so "Great! 80%" becomes "Great!"
        // and "80%". Empty pieces are dropped.
        if (online && raw.contains("!")) {
            String[] parts = raw.split("(?<=!)(?!!)");
            for (int i = 0; i < parts.length; i++) {
                String line = parts[i].trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } else {
            // Offline text, or text without '!', stays as a single line.
            lines.add(raw);
        }

        int ratingBlockHeight = lines.size() * this.font.lineHeight;
        // The badge is centred 5 px left of the question's left edge.
        int anchorX = questionLeftXScreen - 5;

        int maxLineWidth = 0;
        for (String line : lines) {
            maxLineWidth = Math.max(maxLineWidth, this.font.width(line));
        }
        int leftEdge = anchorX - maxLineWidth / 2;
        int rightEdge = anchorX + maxLineWidth / 2;
        // Keeps the badge's unscaled half-width on screen: anchorX 44 with a 100 px line gives a
        // left edge of -6, so anchorX moves to 52 and the edge lands at 2.
        if (leftEdge < 0) {
            anchorX += -leftEdge + 2;
        } else if (rightEdge > this.width) {
            anchorX -= rightEdge - this.width + 2;
        }

        graphics.pose().pushPose();
        graphics.pose().translate(anchorX, questionTopYScreen - 2, 0);
        // Rotation is applied after the translation, so the badge tilts about its own anchor
        // point.
        graphics.pose().mulPose(Axis.ZP.rotationDegrees(-20f));
        // The badge dips from 1.8 to 1.7 twice per second, since |sin| repeats every half period.
        // It is then normalised by the no_rating text width plus 32: a 68 px label gives 100 / 100,
        // about 1.8.
        float scale = 1.8F - Mth.abs(Mth.sin(Util.getMillis() % 1000L / 1000.0F * ((float) Math.PI * 2F)) * 0.1F);
        scale = scale * 100.0F / (this.font.width(noRating) + 32);
        graphics.pose().scale(scale, scale, scale);

        int color = Puns.rgbaToInt(1.0f, 1.0f, 0f, alpha);
        // Lines start one block height above the anchor and stack downward, so the last line ends
        // at the anchor: two 9 px lines start at -18.
        int y = -ratingBlockHeight;
        for (String line : lines) {
            graphics.drawCenteredString(this.font,
                    Component.literal(line),
                    0, y,
                    color);
            y += this.font.lineHeight;
        }
        graphics.pose().popPose();
    }

    /**
     * Draws every registered renderable in the order it was added.
     */
    public void renderButtons (GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }

    }

    /**
     * Covers the whole screen with the background texture at quarter brightness and the given
     * alpha, then resets the colour so later draws are not tinted.
     */
    public void renderFadingBackground(GuiGraphics graphics, float alpha) {
        alpha = Mth.clamp(alpha, 0.0F, 1.0F);
        graphics.pose().pushPose();
        graphics.setColor(0.25F, 0.25F, 0.25F, alpha);
        graphics.blit(BACKGROUND_LOCATION, 0, 0, 0, 0.0F, 0.0F, this.width, this.height, 32, 32);
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.pose().popPose();
    }

    /**
     * A coloured bubble showing the reaction's bubble text above its signed points. It rises,
     * grows and fades over one second, timed from construction.
     */
    public class FloatingPointText {
        private final Component pointText;
        private final Component bubbleText;
        private final ResourceLocation texture;
        private final int startX, startY;
        private final long startTime;
        private final int points;
        private final float rotation;

        public FloatingPointText(int x, int y, ReactionType reaction) {
            this.points = reaction.getPoints();

            // Positive values get a '+' and bold green, negatives already carry '-' and get bold
            // red, and zero shows in plain grey.
            this.pointText = Component.literal(points > 0 ? "+" + points : String.valueOf(points)).withStyle(
                    points > 0 ? Style.EMPTY.withColor(0x88FF33).withBold(true) :
                            points < 0 ? Style.EMPTY.withColor(0xFF4444).withBold(true) :
                                    Style.EMPTY.withColor(0xAAAAAA));

            this.bubbleText = reaction.getBubble();

            if (points > 0) {
                this.texture = Puns.identifier("textures/gui/bubble/positive.png"); // green bubble
            } else if (points < 0) {
                this.texture = Puns.identifier("textures/gui/bubble/negative.png"); // red bubble
            } else {
                this.texture = Puns.identifier("textures/gui/bubble/neutral.png"); // neutral
            }

            this.startX = x;
            this.startY = y;
            this.startTime = System.currentTimeMillis();
            // A random tilt between -30 and 30 degrees, fixed for the bubble's life.
            this.rotation = (RandomSource.create().nextFloat() - 0.5f) * 60f;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - startTime > 1000;
        }

        public void render(GuiGraphics graphics, Font font) {
            float t = (System.currentTimeMillis() - startTime) / 1000f;
            // Fades in over the first 0.1 s, then out over 0.9 s: t = 0.05 and t = 0.55 both give
            // 0.5, and t = 1 gives 0.
            float alpha = t < 0.1f ? t / 0.1f : Math.max(0f, 1f - (t - 0.1f) / 0.9f);
            // Grows from half size to 2× and rises 25 px per second.
            float scale = 0.5f + t * 1.5f;
            float rise = t * 25f;
            int y = (int)(startY - rise);

            graphics.pose().pushPose();
            graphics.pose().translate(startX, y, 0);
            graphics.pose().mulPose(Axis.ZP.rotationDegrees(rotation));
            graphics.pose().scale(scale, scale, 1f);
            graphics.setColor(1f, 1f, 1f, alpha);
            // The 56 px bubble is centred on the rotated origin; the bubble text sits one line
            // above the centre and the points sit at it.
            graphics.blit(texture, -28, -28, 0, 0, 56, 56, 56, 56);
            graphics.setColor(1f, 1f, 1f, 1f);

            graphics.drawCenteredString(font, bubbleText, 0, -font.lineHeight, Puns.rgbaToInt(1f, 1f, 0f, alpha));
            graphics.drawCenteredString(font, pointText, 0, 0, Puns.rgbaToInt(1f, 1f, 1f, alpha));
            graphics.pose().popPose();
        }
    }

    /**
     * A 24 px image button with an eased hover zoom and a one-time press animation. The drawn
     * position px and py moves apart from the widget's X and Y, so the click area stays where it
     * was laid out.
     */
    public static class ReactionButton extends ImageButton {
        private static final ResourceLocation SHOCKWAVE_TEX = Puns.identifier("textures/gui/reaction_press.png");

        private final ReactionType reaction;
        private boolean animating = false;
        private boolean isPressedButton = false;

        private float alpha = 1.0f;
        private float scale = 1.0f;
        private float targetScale = 1.0f;
        private long hoverStart;
        private boolean hovering = false;

        /**
         * Drawn top-left position in pixels, velocity in pixels per second, and spin and angle in
         * degrees.
         */
        private float px, py;
        private float vx, vy;
        private float spin, angle;
        private long animStart;
        private long lastUpdateTime;

        /**
         * Only the pressed button turns this on: a ring texture that grows from its centre.
         */
        private boolean shockwaveActive = false;
        private long shockwaveStart;
        private float shockwaveScale = 0.0f;
        private float shockwaveAlpha = 1.0f;

        public ReactionButton(int x, int y, ResourceLocation texture, String langKey, Button.OnPress onPress, ReactionType reaction) {
            super(x, y, 24, 24, new WidgetSprites(texture, texture), onPress, Component.translatable(langKey));
            this.setTooltip(Tooltip.create(Component.translatable(langKey)));
            this.reaction = reaction;
            this.px = x;
            this.py = y;
        }

        public ReactionType getReaction() {
            return reaction;
        }

        /**
         * The pressed button stays put, spins and later shrinks under a shockwave. Every other
         * button is launched away from the pressed one after a distance-based delay, with nearer
         * ones faster. The tooltip is removed either way.
         */
        public void beginAnimation(boolean pressed, int pressedX, int pressedY, int screenWidth, int screenHeight) {
            this.animating = true;
            this.isPressedButton = pressed;
            this.animStart = System.currentTimeMillis();
            this.lastUpdateTime = animStart;

            RandomSource r = RandomSource.create();

            if (pressed) {
                vy = 0; vx = 0;
                // Spin for the pressed button is between -180 and 180 degrees per second.
                spin = (r.nextFloat() - 0.5f) * 360f;

                shockwaveActive = true;
                shockwaveStart = System.currentTimeMillis();
                shockwaveScale = 0f;
                shockwaveAlpha = 1.0f;

            } else {
                float dx = this.getX() - pressedX;
                float dy = this.getY() - pressedY;
                float dist = (float)Math.sqrt(dx * dx + dy * dy);
                // A zero distance is replaced by 1 so the delay and speed below stay finite.
                if (dist == 0) dist = 1f;

                float dirAngle = (float)Math.atan2(dy, dx);
                // Jitters the launch direction by up to 0.15 radians either way.
                dirAngle += (r.nextFloat() - 0.5f) * 0.3f;

                float nx = (float)Math.cos(dirAngle);
                float ny = (float)Math.sin(dirAngle);

                // The start delay grows with distance from the pressed button, 1 s per 600 px. A
                // button 60 px away starts 100 ms later, which makes a ripple. Its first physics
                // step counts from that later start.
                float delay = dist / 600f;
                animStart += (long)(delay * 1000);
                lastUpdateTime = animStart;
                // Speed falls with distance: a 20000 numerator gives about 333 px/s at 30 px and
                // 133 px/s at 120 px, plus or minus up to 50.
                float speed = (15000f + r.nextFloat() * 10000f) / (dist + 30f) + r.nextFloat() * 100f - 50f;
                vx = nx * speed;
                vy = ny * speed;
                spin = (r.nextFloat() - 0.5f) * 720f;
            }

            // Clearing the tooltip stops it from showing while the button is flying.
            this.setTooltip(null);
        }

        @Override
        public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            long now = System.currentTimeMillis();

            // Each change of hover restarts a 200 ms ease toward 1.25× when hovered or 1× when
            // not.
            boolean currentlyHovering = this.isHoveredOrFocused();
            if (currentlyHovering != hovering) {
                hovering = currentlyHovering;
                hoverStart = now;
                targetScale = hovering ? 1.25f : 1.0f;
            }

            float elapsed = (now - hoverStart) / 200f;
            elapsed = Mth.clamp(elapsed, 0f, 1f);
            float easedScale = 1 - (float)Math.pow(1 - elapsed, 3.0);
            // The lerp starts each frame from the scale already moved toward the target, so it
            // closes in faster than the cubic curve alone and lands exactly on the target once
            // elapsed reaches 1.
            scale = Mth.lerp(easedScale, scale, targetScale);

            // During a button's launch delay it stays at its laid-out position, unrotated and
            // fully opaque.
            if (animating && now < animStart) {
                px = this.getX();
                py = this.getY();
                angle = 0;
                alpha = 1f;

            } else if (animating) {
                // dt is measured from the last frame; since lastUpdateTime began at the delayed
                // start, the first step covers only time since launch.
                float dt = (now - lastUpdateTime) / 1000f;
                lastUpdateTime = now;
                float t = (now - animStart) / 1000f;

                float fadeProgress = Math.max(0f, 1f - (t / 2f));
                // Alpha is (1 - t/2) squared: 0.25 at one second and 0 at two, after which
                // isFadedOut holds.
                alpha = Math.max(0f, (float)Math.pow(fadeProgress, 2.0));

                if (isPressedButton) {
                    angle += spin * dt;
                    px = this.getX();
                    py = this.getY();
                    float progress = t / 2f;
                    float c1 = 1.70158f;
                    float c3 = c1 + 1.0f;
                    float eased = c3 * progress * progress * progress - c1 * progress * progress;
                    float shrinkFactor = 1.0f - eased;
                    // The scale wobbles three times per second on top of the back-in shrink. After
                    // 2 s the eased value passes 1, the factor turns negative, and the clamp below
                    // holds the scale at zero.
                    scale = (scale + 0.3f * (float)Math.sin(t * 2 * Math.PI * 3)) * shrinkFactor;
                } else {
                    // Horizontal speed loses 10% per second, and gravity adds 980 px/s² downward,
                    // since screen y grows downward.
                    vx *= Math.pow(0.90, dt);
                    vy += 980 * dt;
                    px += vx * dt;
                    py += vy * dt;
                    angle += spin * dt;
                }
            } else {
                px = this.getX();
                py = this.getY();
                angle = 0;
                alpha = 1f;
            }

            alpha = Mth.clamp(alpha, 0f, 1f);
            scale = Math.max(scale, 0f);

            if (shockwaveActive) {
                float elapsedSW = (now - shockwaveStart) / 1000f;
                // The ring scale grows at 50× per second and stays opaque up to 20× (0.4 s). It
                // then fades to zero at 50×, so the shockwave lasts 1 s.
                shockwaveScale = 600f * elapsedSW / 12f;
                shockwaveAlpha = 1.0f;

                if (shockwaveScale > 20f) {
                    float excess = shockwaveScale - 20f;
                    shockwaveAlpha = Math.max(0f, 1f - excess / 30f);
                }

                if (shockwaveAlpha <= 0f) {
                    shockwaveActive = false;
                }

                shockwaveAlpha = Mth.clamp(shockwaveAlpha, 0f, 1f);

                graphics.pose().pushPose();
                graphics.pose().translate(px + width / 2f, py + height / 2f, 0);
                graphics.pose().scale(shockwaveScale, shockwaveScale, 1f);
                graphics.setColor(1f, 1f, 1f, shockwaveAlpha);
                graphics.blit(SHOCKWAVE_TEX, -width / 2, -height / 2, 0, 0, width, height, width, height);
                graphics.setColor(1f, 1f, 1f, 1f);
                graphics.pose().popPose();
            }

            graphics.pose().pushPose();
            // Translating to the centre before scaling and rotating makes the icon scale and spin
            // about its middle.
            graphics.pose().translate(px + width / 2f, py + height / 2f, 0);
            graphics.pose().scale(scale, scale, 1f);
            graphics.pose().mulPose(Axis.ZP.rotationDegrees(angle));
                graphics.setColor(1f, 1f, 1f, alpha);

                graphics.blit(sprites.get(isActive(), isHoveredOrFocused()), -width / 2, -height / 2, 0, 0, width, height, width, height);

                graphics.setColor(1f, 1f, 1f, 1f);
            graphics.pose().popPose();
        }

        /**
         * Polled by the screen's render to decide when the whole screen may start fading out.
         */
        public boolean isFadedOut() {
            return alpha <= 0f;
        }
    }
}
