/*
 * Shows a read-only data-log terminal whose pages come from a list of text components. It opens on
 * a boot screen, and the player then continues into the paged log. Each frame, extractRenderState
 * recomputes the layout and draws the screen. It scales drawing from a fixed 512x384 image space
 * onto the window, and the render pass writes the navigation hitbox fields. mouseClicked later
 * reads those same fields, so clicks match whatever was last drawn. A randomly timed flicker
 * overlay is drawn over the viewport on top of everything else.
 */
package dev.callazo.outpostzero.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.callazo.outpostzero.core.OpzDefaults;

import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3x2fStack;

public final class DataLogTerminalScreen extends Screen {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/terminal_base.png");
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/terminal_boot.png");

    /**
     * Colours are ARGB ints, so the top byte 0xFF makes the text fully opaque.
     */
    private static final int TEXT_COLOUR = 0xFF58D67F;
    private final String title;
    private final String author;
    private final List<? extends Component> pages;
    /**
     * A separate Random drives only the flicker timing and strength, so the pulse pattern is
     * independent of any other randomness.
     */
    private final Random screenFlickerRandom = new Random();

    private static final int IMAGE_WIDTH = 512;
    private static final int IMAGE_HEIGHT = 384;

    /**
     * Index into pages. Navigation only moves it within 0 to size minus 1, and it stays 0 when the
     * list is empty.
     */
    private int pageIndex = 0;
    private boolean bootScreen = true;

    /**
     * Scale from image space to screen space; recomputeLayout keeps it at or below 1.
     */
    private float guiScale = 1.0F;
    private int leftPos;
    private int topPos;
    /**
     * Hitboxes for the three nav labels in image space. The render methods write them every frame
     * and mouseClicked reads them, so they are zero until the first frame has been drawn.
     */
    private int prevX;
    private int prevY;
    private int prevWidth;
    private int prevHeight;
    private int endX;
    private int endY;
    private int endWidth;
    private int endHeight;
    private int nextX;
    private int nextY;
    private int nextWidth;
    private int nextHeight;

    /**
     * Flicker timing in Util.getMillis() time. A nextPulseAtMs of 0 means the timing has not been
     * set up yet.
     */
    private long nextPulseAtMs;
    private long pulseStartAtMs;
    private long pulseEndAtMs;
    private int pulseAlpha;

    public DataLogTerminalScreen(
            @NotNull final String title,
            @NotNull final String author,
            @NotNull final List<? extends Component> pages
    ) {
        super(Component.empty());
        this.title = title;
        this.author = author;
        this.pages = pages;
    }

    @Override
    protected void init() {
        recomputeLayout();
        initFlicker();
    }

    /**
     * Fits the image into the window without ever enlarging it. In a 400x300 window both ratios
     * are 0.78125, so the image is drawn at 400x300 with leftPos 0. In a 1000x800 window the ratio
     * of about 1.95 is capped to 1, giving leftPos 244 and topPos 208.
     */
    private void recomputeLayout() {
        final float scaleX = (float) this.width / (float) IMAGE_WIDTH;
        final float scaleY = (float) this.height / (float) IMAGE_HEIGHT;
        this.guiScale = Math.min(1.0F, Math.min(scaleX, scaleY));
        // Clamping to at least 1 keeps the centring maths sane in a tiny or zero-sized window.
        final int scaledGuiWidth = Math.max(1, Math.round(IMAGE_WIDTH * this.guiScale));
        final int scaledGuiHeight = Math.max(1, Math.round(IMAGE_HEIGHT * this.guiScale));
        this.leftPos = (this.width - scaledGuiWidth) / 2;
        this.topPos = (this.height - scaledGuiHeight) / 2;
    }

    /**
     * Clears any running pulse and schedules the first random one.
     */
    private void initFlicker() {
        final long now = Util.getMillis();
        this.scheduleNextPulse(now);
        this.pulseStartAtMs = 0L;
        this.pulseEndAtMs = 0L;
        this.pulseAlpha = 0;
    }

    private void scheduleNextPulse(final long now) {
        // nextInt(2001) returns 0 to 2000, so the next pulse lands 1600 to 3600 ms after the given
        // time.
        this.nextPulseAtMs = now + 1_600L + this.screenFlickerRandom.nextInt(2_001);
    }

    /**
     * Forces an immediate pulse of the given strength. The next random pulse is counted from the
     * end of this one, so the two cannot overlap.
     */
    private void triggerPulse(final int alpha, final int durationMs) {
        final long now = Util.getMillis();
        this.pulseAlpha = alpha;
        this.pulseStartAtMs = now;
        this.pulseEndAtMs = now + durationMs;
        this.scheduleNextPulse(now + durationMs);
    }

    /**
     * Returns an idle wobble plus any active pulse, and the sum can exceed the idle maximum. When
     * a scheduled pulse time is reached, a new pulse with alpha 30 to 52 is started, lasting 55 to
     * 120 ms.
     */
    private int getViewportFlickerAlpha() {
        final long now = Util.getMillis();

        // Guards against rendering before init has scheduled anything.
        if (this.nextPulseAtMs == 0L) {
            this.initFlicker();
        }

        if (now >= this.nextPulseAtMs) {
            this.pulseAlpha = 30 + this.screenFlickerRandom.nextInt(23);
            this.pulseStartAtMs = now;
            this.pulseEndAtMs = now + 55L + this.screenFlickerRandom.nextInt(66);
            this.scheduleNextPulse(now);
        }

        final int idleAlpha = this.getIdleFlickerAlpha(now);

        if (now < this.pulseEndAtMs) {
            // The pulse fades linearly to zero. For example, with alpha 40, a 100 ms duration and
            // 25 ms elapsed, fade is 0.75 and the pulse adds 30.
            final float duration = Math.max(1.0F, this.pulseEndAtMs - this.pulseStartAtMs);
            final float elapsed = now - this.pulseStartAtMs;
            final float fade = 1.0F - Mth.clamp(elapsed / duration, 0.0F, 1.0F);
            final int pulse = Math.max(0, Math.round(this.pulseAlpha * fade));
            return idleAlpha + pulse;
        }

        return idleAlpha;
    }

    /**
     * Two sine waves at different speeds are added to a 0.55 base. The result spans roughly 0.10
     * to 1.00 and is mapped between the idle minimum and maximum alpha, then clamped to that
     * range.
     */
    private int getIdleFlickerAlpha(final long now) {
        final float t = now / 1_000.0F;
        final float wobble = 0.55F
                + 0.30F * (float) Math.sin((t * 1.9F) + 0.35F)
                + 0.15F * (float) Math.sin((t * 6.4F) + 1.10F);
        return Mth.clamp(Math.round(Mth.lerp(Mth.clamp(wobble, 0.0F, 1.0F),
                OpzDefaults.SCRN_IDLE_FLICKER_ALPHA_MIN, OpzDefaults.SCRN_IDLE_FLICKER_ALPHA_MAX)),
                OpzDefaults.SCRN_IDLE_FLICKER_ALPHA_MIN, OpzDefaults.SCRN_IDLE_FLICKER_ALPHA_MAX);
    }

    /**
     * Fills the viewport with black, putting the alpha in the top byte. It is called inside the
     * scaled pose, so the rectangle is in image coordinates.
     */
    private void drawViewportFlicker(final GuiGraphicsExtractor gg) {
        final int alpha = Mth.clamp(this.getViewportFlickerAlpha(), 0, 255);
        if (alpha <= 0) {
            return;
        }

        final int left = OpzDefaults.VIEW_X;
        final int top = OpzDefaults.VIEW_Y;
        final int right = IMAGE_WIDTH - 50;
        final int bottom = 300;

        gg.fill(left, top, right, bottom, alpha << 24);
    }

    /**
     * Moves by delta only when the target index exists. With an empty page list, every move is
     * ignored.
     */
    private void changePage(final int delta) {
        final int next = this.pageIndex + delta;
        if (next < 0 || next >= this.pages.size()) {
            return;
        }

        this.pageIndex = next;
    }

    private void continueFromBoot() {
        this.bootScreen = false;
        this.triggerPulse(OpzDefaults.SCRN_BOOT_CONTINUE_PULSE_ALPHA, OpzDefaults.SCRN_BOOT_CONTINUE_PULSE_MS);
    }

    private void closeTerminal() {
        this.minecraft.gui.setScreen(null);
    }

    /**
     * Inverts the translate-then-scale used when drawing. With leftPos 44 and guiScale 0.5, a
     * mouse x of 144 maps to image x 200.
     */
    private double toGuiX(final double mouseX) {
        return (mouseX - this.leftPos) / this.guiScale;
    }

    private double toGuiY(final double mouseY) {
        return (mouseY - this.topPos) / this.guiScale;
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        // On the boot screen, only scrolling down (negative scrollY) does anything, and it
        // continues into the log.
        if (this.bootScreen) {
            if (scrollY < 0.0) {
                this.continueFromBoot();
                return true;
            }
            return false;
        }

        // Returning false at either end of the log lets the scroll fall through to other handlers.
        if (scrollY > 0.0) {
            if (this.pageIndex > 0) {
                this.changePage(-1);
                return true;
            }
            return false;
        }

        if (scrollY < 0.0) {
            if (this.pageIndex < this.pages.size() - 1) {
                this.changePage(1);
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean mouseClicked(@NotNull final MouseButtonEvent click, final boolean doubled) {
        // Hit tests use the hitboxes from the last render, and they include the right and bottom
        // edges.
        if (click.button() == InputConstants.MOUSE_BUTTON_LEFT) {
            final double guiMouseX = this.toGuiX(click.x());
            final double guiMouseY = this.toGuiY(click.y());

            if (this.bootScreen) {
                final boolean continueHovered = guiMouseX >= this.nextX && guiMouseX <= (this.nextX + this.nextWidth)
                        && guiMouseY >= this.nextY && guiMouseY <= (this.nextY + this.nextHeight);
                final boolean endHovered = guiMouseX >= this.endX && guiMouseX <= (this.endX + this.endWidth)
                        && guiMouseY >= this.endY && guiMouseY <= (this.endY + this.endHeight);

                // End is tested before Continue, so if the two boxes ever overlapped, closing
                // would win.
                if (endHovered) {
                    this.closeTerminal();
                    return true;
                }

                if (continueHovered) {
                    this.continueFromBoot();
                    return true;
                }

                return super.mouseClicked(click, doubled);
            }

            // Prev and Next only react while a page exists in that direction; End always closes
            // the terminal.
            final boolean canPrev = this.pageIndex > 0;
            final boolean canNext = this.pageIndex < this.pages.size() - 1;

            if (canPrev && guiMouseX >= this.prevX && guiMouseX <= (this.prevX + this.prevWidth)
                    && guiMouseY >= this.prevY && guiMouseY <= (this.prevY + this.prevHeight)) {
                this.changePage(-1);
                return true;
            }

            if (guiMouseX >= this.endX && guiMouseX <= (this.endX + this.endWidth)
                    && guiMouseY >= this.endY && guiMouseY <= (this.endY + this.endHeight)) {
                this.closeTerminal();
                return true;
            }

            if (canNext && guiMouseX >= this.nextX && guiMouseX <= (this.nextX + this.nextWidth)
                    && guiMouseY >= this.nextY && guiMouseY <= (this.nextY + this.nextHeight)) {
                this.changePage(1);
                return true;
            }
        }

        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean keyPressed(@NotNull final KeyEvent input) {
        // GLFW key codes: 256 Escape, 257 Enter, 32 Space, 262 right arrow, 263 left arrow.
        final int keyCode = input.key();

        // On the boot screen, Enter, Space and the right arrow all continue, and Escape closes.
        if (this.bootScreen) {
            if (keyCode == InputConstants.KEY_ENTER || keyCode == InputConstants.KEY_SPACE || keyCode == InputConstants.KEY_RIGHT) {
                this.continueFromBoot();
                return true;
            }
            if (keyCode == InputConstants.KEY_ESCAPE) {
                this.closeTerminal();
                return true;
            }
            return super.keyPressed(input);
        }

        final boolean canPrev = this.pageIndex > 0;
        final boolean canNext = this.pageIndex < this.pages.size() - 1;

        if (keyCode == InputConstants.KEY_LEFT) {
            if (canPrev) {
                this.changePage(-1);
                return true;
            }
            return super.keyPressed(input);
        }

        if (keyCode == InputConstants.KEY_RIGHT) {
            if (canNext) {
                this.changePage(1);
                return true;
            }
            return super.keyPressed(input);
        }

        // Once past the boot screen, Enter closes the terminal just like Escape, and Space is
        // passed on to the superclass.
        if (keyCode == InputConstants.KEY_ENTER || keyCode == InputConstants.KEY_ESCAPE) {
            this.closeTerminal();
            return true;
        }

        return super.keyPressed(input);
    }

    @Override
    public void resize(final int width, final int height) {
        // The layout is also recomputed every frame in extractRenderState, so this only keeps the
        // values fresh between frames.
        super.resize(width, height);
        this.recomputeLayout();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening the terminal does not pause a single-player game.
        return false;
    }

    @Override
    public void extractRenderState(
            @NotNull final GuiGraphicsExtractor gg,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        // Recomputing the layout here, before the mouse is converted, keeps hover tests in step
        // with the current window size.
        this.recomputeLayout();

        final double guiMouseX = this.toGuiX(mouseX);
        final double guiMouseY = this.toGuiY(mouseY);

        // The dim backdrop is drawn before the pose is pushed, so it covers the whole window in
        // screen coordinates.
        gg.fill(0, 0, this.width, this.height, 0xCC000000);

        final Matrix3x2fStack pose = gg.pose();
        // Everything up to popMatrix is drawn in 512x384 image coordinates. Pushing and popping
        // keeps the translate and scale from leaking into later drawing.
        pose.pushMatrix();
        pose.translate(this.leftPos, this.topPos);
        pose.scale(this.guiScale, this.guiScale);

        final Identifier background = this.bootScreen ? LOGO : TEXTURE;
        gg.blit(RenderPipelines.GUI_TEXTURED, background, 0, 0, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        final int textLeft = OpzDefaults.VIEW_X;
        final int textTop = OpzDefaults.VIEW_Y;
        // The right text edge is 512 - 50 = 462, and the nav row sits at y 300. The flicker
        // overlay uses the same box.
        final int textRight = IMAGE_WIDTH - 50;
        final int navY = 300;

        if (this.bootScreen) {
            this.renderBootScreen(gg, guiMouseX, guiMouseY, textLeft, textTop, textRight, navY);
        } else {
            this.renderLogPage(gg, guiMouseX, guiMouseY, textLeft, textTop, textRight, navY);
        }

        // The flicker is drawn after the text and nav, so it tints them too.
        this.drawViewportFlicker(gg);
        pose.popMatrix();
    }

    private void renderBootScreen(
            @NotNull final GuiGraphicsExtractor gg,
            final double guiMouseX,
            final double guiMouseY,
            final int textLeft,
            final int textTop,
            final int textRight,
            final int navY
    ) {
        // The subtitle and the author share one y, so the second row holds the subtitle on the
        // left and the author on the right.
        final int subtitleY = textTop + OpzDefaults.SCRN_BOOT_SPACING;
        final int authorY = textTop + OpzDefaults.SCRN_BOOT_SPACING;

        final String archive = "TITLE: " + this.title;
        final String author = "AUTHOR: " + this.author;

        final int archiveWidth = this.font.width(archive);
        final int authorWidth = this.font.width(author);

        // The title and author strings are right-aligned so they end at textRight.
        final int archiveX = textRight - archiveWidth;
        final int authorX = textRight - authorWidth;

        gg.text(this.font, "OUTPOST ZERO", textLeft, textTop, TEXT_COLOUR, false);
        gg.text(this.font, "DATA LOG ARCHIVE", textLeft, subtitleY, TEXT_COLOUR, false);

        gg.text(this.font, archive, archiveX, textTop, TEXT_COLOUR, false);
        gg.text(this.font, author, authorX, authorY, TEXT_COLOUR, false);

        gg.text(this.font, "[STATUS: READY]", textLeft, navY, TEXT_COLOUR, false);

        final int divider = 0x33_56_D4_8A;
        gg.fill(textLeft - 1, navY - 6, textRight, navY - 5, divider);

        // The boot screen has only End and Continue. Continue reuses the next fields, so
        // mouseClicked tests Continue with the same fields it uses for Next.
        this.endWidth = this.font.width("[END]");
        this.endHeight = this.font.lineHeight;

        this.nextWidth = this.font.width("[CONTINUE]");
        this.nextHeight = this.font.lineHeight;

        // Prev gets a zero-sized box here, and mouseClicked never tests Prev while on the boot
        // screen.
        this.prevWidth = 0;
        this.prevHeight = 0;
        this.prevX = 0;
        this.prevY = navY;

        // The End and Continue pair is right-aligned. If End is 25 wide, Continue 50 and the
        // spacing 6, End starts at 462 - 81 = 381 and Continue at 412.
        final int totalNavWidth = this.endWidth + OpzDefaults.NAV_SPACING + this.nextWidth;
        this.endX = textRight - totalNavWidth;
        this.endY = navY;

        this.nextX = this.endX + this.endWidth + OpzDefaults.NAV_SPACING;
        this.nextY = navY;

        final boolean endHovered = guiMouseX >= this.endX && guiMouseX <= (this.endX + this.endWidth)
                && guiMouseY >= this.endY && guiMouseY <= (this.endY + this.endHeight);

        final boolean continueHovered = guiMouseX >= this.nextX && guiMouseX <= (this.nextX + this.nextWidth)
                && guiMouseY >= this.nextY && guiMouseY <= (this.nextY + this.nextHeight);

        gg.text(this.font, "[END]", this.endX, this.endY, endHovered ? OpzDefaults.NAV_HOVER_COLOUR : TEXT_COLOUR, false);
        gg.text(this.font, "[CONTINUE]", this.nextX, this.nextY, continueHovered ? OpzDefaults.NAV_HOVER_COLOUR : TEXT_COLOUR, false);
    }

    private void renderLogPage(
            @NotNull final GuiGraphicsExtractor gg,
            final double guiMouseX,
            final double guiMouseY,
            final int textLeft,
            final int textTop,
            final int textRight,
            final int navY
    ) {
        // With no pages, no text or top divider is drawn, but the nav row still appears and reads
        // [PAGE 1/1].
        if (!this.pages.isEmpty()) {
            final Component page = this.pages.get(this.pageIndex);
            // Wraps the page to the viewport width. Lines step down by lineHeight + 1.
            final List<FormattedCharSequence> wrapped = this.font.split(page, OpzDefaults.VIEW_WIDTH);

            final int divider = 0x33_56_D4_8A;
            // This thin translucent rule sits 11 pixels below textTop, under the first wrapped
            // line.
            gg.fill(textLeft - 1, textTop + 11, textRight, textTop + 12, divider);

            int y = textTop;
            // A line is skipped once its top passes navY - 12 = 288. A line that starts exactly at
            // 288 is still drawn, so it can reach close to the divider at 294.
            final int maxY = navY - 12;
            for (final FormattedCharSequence line : wrapped) {
                if (y > maxY) {
                    break;
                }
                gg.text(this.font, line, textLeft, y, TEXT_COLOUR, false);
                y += this.font.lineHeight + 1;
            }
        }

        final int divider = 0x33_56_D4_8A;
        gg.fill(textLeft - 1, navY - 6, textRight, navY - 5, divider);

        // The total is shown as at least 1, so an empty log does not read as page 1 of 0.
        final String pageLabel = "[PAGE " + (this.pageIndex + 1) + "/" + Math.max(1, this.pages.size()) + "]";
        gg.text(this.font, pageLabel, textLeft, navY, OpzDefaults.DIM_TEXT_COLOUR, false);

        this.prevWidth = this.font.width("[PREV]");
        this.prevHeight = this.font.lineHeight;

        this.endWidth = this.font.width("[END]");
        this.endHeight = this.font.lineHeight;

        this.nextWidth = this.font.width("[NEXT]");
        this.nextHeight = this.font.lineHeight;

        final boolean canPrev = this.pageIndex > 0;
        final boolean canNext = this.pageIndex < this.pages.size() - 1;

        // Prev, End and Next are laid out right-aligned as one block ending at textRight, with
        // NAV_SPACING between each pair.
        final int totalNavWidth = this.prevWidth + OpzDefaults.NAV_SPACING + this.endWidth + OpzDefaults.NAV_SPACING + this.nextWidth;
        this.prevX = textRight - totalNavWidth;
        this.prevY = navY;

        this.endX = this.prevX + this.prevWidth + OpzDefaults.NAV_SPACING;
        this.endY = navY;

        this.nextX = this.endX + this.endWidth + OpzDefaults.NAV_SPACING;
        this.nextY = navY;

        // A disabled Prev or Next never shows as hovered, and it is drawn in the dim colour
        // instead.
        final boolean prevHovered = canPrev && guiMouseX >= this.prevX && guiMouseX <= (this.prevX + this.prevWidth)
                && guiMouseY >= this.prevY && guiMouseY <= (this.prevY + this.prevHeight);

        final boolean endHovered = guiMouseX >= this.endX && guiMouseX <= (this.endX + this.endWidth)
                && guiMouseY >= this.endY && guiMouseY <= (this.endY + this.endHeight);

        final boolean nextHovered = canNext && guiMouseX >= this.nextX && guiMouseX <= (this.nextX + this.nextWidth)
                && guiMouseY >= this.nextY && guiMouseY <= (this.nextY + this.nextHeight);

        gg.text(this.font, "[PREV]", this.prevX, this.prevY, canPrev ? (prevHovered ? OpzDefaults.NAV_HOVER_COLOUR : TEXT_COLOUR) : OpzDefaults.DIM_TEXT_COLOUR, false);
        gg.text(this.font, "[END]", this.endX, this.endY, endHovered ? OpzDefaults.NAV_HOVER_COLOUR : TEXT_COLOUR, false);
        gg.text(this.font, "[NEXT]", this.nextX, this.nextY, canNext ? (nextHovered ? OpzDefaults.NAV_HOVER_COLOUR : TEXT_COLOUR) : OpzDefaults.DIM_TEXT_COLOUR, false);
    }
}
