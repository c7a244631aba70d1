/*
 * Lays out and draws markup text with a bitmap font. It handles paragraphs wrapped and aligned
 * inside a box, single lines placed left, right or centred, and lines whose glyphs move by
 * per-glyph offsets for wave, wobble and sparkle effects. All drawing runs through drawGlyphs or
 * drawLineWithOffsets, which walk the string and send <...> tags to applyTag for colour, alpha,
 * strike, underline, shadow and br. They also turn entity and img tags into characters or sprites,
 * and hand each glyph to the abstract drawChar or drawCharOn that a subclass supplies. Style state
 * and the wrapped-line buffer are static and shared by every instance, so each text-drawing entry
 * point first calls resetStyle. The class also holds the Emoji shortcut table and static helpers
 * for script stacks, the login hand-off, commands and filling a framed box in a pixel grid.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.MenuManager;

import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.regex.Pattern;

import ui.ClientUI;

import utils.Utils;

/**
 * Subclasses implement drawChar and drawCharOn, which write one glyph's pixels; the methods here
 * only work out where each glyph goes, in which colour, and whether a shadow, strike or underline
 * goes with it.
 */
public abstract class TextPainter {
    static RectBase[] emojiSprites;
    /**
     * Like the other style fields this is static, so a style left by one call is seen by the next
     * call on any instance until resetStyle runs. Style fields are written and read through
     * multiplying constants; write any new read or write in the same form the existing code uses
     * for that field.
     */
    private static int baseColor = 0;
    private AbstractRenderer renderer;
    private static int currentColor = 0;
    /**
     * Strike rows are drawn only while strikeColor × -1546042335 is not -1; resetStyle and the
     * /str tag put back this starting value.
     */
    private static int strikeColor = -2103918561;
    /**
     * Holds the sub-pixel part (low 8 bits) of justified spacing carried from one space to the
     * next, so fractional widths add up across a line.
     */
    private static int wordSpaceRemainder;
    private Font fontRenderer;
    private static int shadowBase = 0;
    private static int shadowColor = 0;
    /**
     * Extra advance per space, with 8 fractional bits, set by setJustifiedSpacing for one
     * justified line; drawParagraphSprites zeroes it after that line and resetStyle zeroes it at
     * the start of every call.
     */
    private static int wordSpacing = 0;
    /**
     * Underlines are drawn only while underlineColor × -1731221141 is not -1; resetStyle and the
     * /u tag put back this starting value.
     */
    private static int underlineColor = 1869530301;
    /**
     * Wrapped-line buffer that the font's wrapLines fills; drawParagraphSprites reads only as many
     * entries as wrapLines returned. Being static, it is overwritten by every paragraph drawn on
     * any painter.
     */
    private static String[] lines = new String[100];

    /**
     * Builds one sprite per Emoji constant, stored at the constant's ordinal, from the image named
     * by each constant's filename under emoji/. A missing image is only logged; its slot still
     * gets whatever getImageIndexedSprite returns for a null image.
     */
    public static RectBase[] loadEmojiSprites() {
        RectBase[] sprites = new RectBase[Emoji.values().length];
        Emoji[] emojis = Emoji.values();
        int count = emojis.length;

        for(int i = 0; i < count; ++i) {
            Emoji emoji = emojis[i];
            BufferedImage bi = Utils.loadImageResource(ClientUI.class, "emoji/" + emoji.filename);
            if (bi == null) {
                System.out.println("Could not find emoji: " + emoji.filename);
            }

            // Slots follow ordinal order, the same order replaceShortcuts uses to number img tags.
            sprites[emoji.ordinal()] = Utils.getImageIndexedSprite(bi);
        }

        return sprites;
    }

    /**
     * Draws text so that it ends at x: the start is x minus the font's width of the whole string,
     * so text 40 pixels wide with x = 200 starts at 160. No sprite table is passed, so img tags
     * draw nothing.
     */
    public final void drawRightAligned(String text, int x, int y, int color, int shadow) {
        try {
            if (text != null) {
                resetStyle(color, shadow);
                this.drawGlyphs(text, x - this.fontRenderer.width(text), y, (RectBase[])null, null, 0, 0);
            }

        } catch (RuntimeException e) {
            // Runtime errors are rethrown through ErrorWrapper.wrapException with a short label
            // string; most methods below follow the same pattern.
            throw ErrorWrapper.wrapException(e, "l.f(" + ')');
        }
    }

    /**
     * Short form of drawParagraphSprites: centred horizontally, default line spacing (0 becomes
     * the font's line height), maxLines 0 so the line count is not capped, and no sprite table.
     * Returns the number of lines drawn.
     */
    public final int drawParagraph(String text, int xPos, int yPos, int width, int height, int color, int shadow, int verticalAlignment, ClipMask backdrop, int textColor, int textShadow) {
        try {
            return this.drawParagraphSprites(text, xPos, yPos, width, height, color, shadow, 1, verticalAlignment, 0, 0, null, backdrop, textColor, textShadow);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.p(" + ')');
        }
    }

    /**
     * Wraps text to width, caps the line count, places the block vertically in the box and draws
     * each line with the chosen horizontal alignment. It returns how many lines were drawn, or 0
     * for null text. horizontalAlignment is 0 left, 1 centre, 2 right, any other value justified;
     * verticalAlignment is 0 top, 1 centre, 2 bottom, any other value spreads the lines evenly.
     */
    public final int drawParagraphSprites(String text, int xPos, int yPos, int width, int height, int color, int shadowHex, int horizontalAlignment, int verticalAlignment, int lineSpacing, int maxLines, RectBase[] spriteOverrides, ClipMask backdrop, int textColor, int textShadow) {
        if (text == null) {
            return 0;
        } else {
            try {
                resetStyle(color, shadowHex);
                if (lineSpacing == 0) {
                    // A lineSpacing of 0 means the font's own line height.
                    lineSpacing = this.fontRenderer.lineHeight * -2028004825;
                }

                int[] wrapWidths;
                // Width-limited wrapping is asked for only when the box fits one line plus the
                // font's top and bottom padding, or fits two lines; otherwise wrapLines gets null
                // widths.
                if (height >= lineSpacing + (-1883958527 * this.fontRenderer.bottomPadding + 1110385787 * this.fontRenderer.topPadding) || height >= lineSpacing + lineSpacing) {
                    wrapWidths = new int[]{width};
                } else {
                    wrapWidths = null;
                }

                // wrapLines fills the shared lines buffer and returns how many lines it produced.
                int maxLines_ = this.fontRenderer.wrapLines(text, wrapWidths, lines, spriteOverrides);
                // maxLines -1 means as many as fit: height / lineSpacing, at least 1. Example:
                // height 40 with spacing 12 gives 3; height 8 gives 0, which is raised to 1.
                if (-1 == maxLines) {
                    maxLines = height / lineSpacing;
                    if (maxLines <= 0) {
                        maxLines = 1;
                    }
                }

                if (maxLines > 0 && maxLines_ >= maxLines) {
                    lines[maxLines - 1] = this.fontRenderer.trimToWidth(lines[maxLines - 1], width, spriteOverrides);
                    maxLines_ = maxLines;
                }

                // Spreading a single line evenly is the same as centring it, so that case takes
                // the centring path.
                if (3 == verticalAlignment && 1 == maxLines_) {
                    verticalAlignment = 1;
                }

                int lineY;
                int spacing;
                // lineY is the lower reference of the first line; drawGlyphs subtracts the line
                // height from it before drawing.
                if (verticalAlignment == 0) {
                    lineY = yPos + this.fontRenderer.topPadding * 1110385787;
                } else if (1 == verticalAlignment) {
                    // Centre: spacing is the height left after both paddings and the gaps between
                    // lines, and half of it goes above. Example: height 40, top padding 10, bottom
                    // padding 3, 2 lines of spacing 12: 40 - 10 - 3 - 12 = 15, so lineY = yPos + 7
                    // + 10 = yPos + 17.
                    spacing = height - this.fontRenderer.topPadding * 1110385787 - -1883958527 * this.fontRenderer.bottomPadding - (maxLines_ - 1) * lineSpacing;
                    lineY = (spacing / 2 + this.fontRenderer.topPadding * 1110385787) + yPos;
                } else if (verticalAlignment == 2) {
                    // Bottom: the last line's reference sits the bottom padding above yPos +
                    // height, and earlier lines stack upward by lineSpacing.
                    lineY = yPos + height - -1883958527 * this.fontRenderer.bottomPadding - lineSpacing * (maxLines_ - 1);
                } else {
                    // Even spread: the leftover height is cut into maxLines_ + 1 equal gaps, one
                    // before the first line and one added to every line step; a negative leftover
                    // is clamped to 0. Example: height 60, paddings 10 and 3, 2 lines of 12: (60 -
                    // 10 - 12 - 3) / 3 = 11, so lines start at yPos + 21 and step by 23.
                    spacing = (height - this.fontRenderer.topPadding * 1110385787 - (maxLines_ - 1) * lineSpacing - -1883958527 * this.fontRenderer.bottomPadding) / (maxLines_ + 1);
                    if (spacing < 0) {
                        spacing = 0;
                    }

                    lineY = yPos + 1110385787 * this.fontRenderer.topPadding + spacing;
                    lineSpacing += spacing;
                }

                // Centring and right alignment measure each line's own width, so every line is
                // placed separately.
                for(int lineIndex = 0; lineIndex < maxLines_; ++lineIndex) {
                    if (horizontalAlignment == 0) {
                        this.drawGlyphs(lines[lineIndex], xPos, lineY, spriteOverrides, backdrop, textColor, textShadow);
                    } else if (horizontalAlignment == 1) {
                        this.drawGlyphs(lines[lineIndex], xPos + (width - this.fontRenderer.width(lines[lineIndex])) / 2, lineY, spriteOverrides, backdrop, textColor, textShadow);
                    } else if (2 == horizontalAlignment) {
                        this.drawGlyphs(lines[lineIndex], xPos + width - this.fontRenderer.width(lines[lineIndex]), lineY, spriteOverrides, backdrop, textColor, textShadow);
                    } else if (maxLines_ - 1 == lineIndex) {
                        this.drawGlyphs(lines[lineIndex], xPos, lineY, spriteOverrides, backdrop, textColor, textShadow);
                    } else {
                        // setJustifiedSpacing sets the static wordSpacing that drawGlyphs spends
                        // on each space. It is cleared right after the draw so the next line is
                        // not stretched.
                        this.setJustifiedSpacing(lines[lineIndex], width);
                        this.drawGlyphs(lines[lineIndex], xPos, lineY, spriteOverrides, backdrop, textColor, textShadow);
                        wordSpacing = 0;
                    }

                    lineY += lineSpacing;
                }

                return maxLines_;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "l.i(" + ')');
            }
        }
    }

    // Spreads the width left over on a justified line across its spaces outside tags (8 fractional bits).
    private void setJustifiedSpacing(String line, int width) {
        try {
            int spaceCount = 0;
            int inTag = 0;

            for(int i = 0; i < line.length(); ++i) {
                char c = line.charAt(i);
                // Characters from '<' to '>' belong to a tag, so spaces inside a tag value are not
                // counted.
                if (c == '<') {
                    inTag = 1;
                } else if ('>' == c) {
                    inTag = 0;
                } else if (inTag == 0 && c == ' ') {
                    ++spaceCount;
                }
            }

            if (spaceCount > 0) {
                // The leftover width is shifted left 8 bits before dividing, so the per-space
                // share keeps a fraction. Example: width 100, line width 80, 4 spaces: (20 << 8) /
                // 4 = 1280, which is 5 pixels per space. A line with no spaces leaves wordSpacing
                // as it was, which is 0 after resetStyle or after the previous justified line.
                wordSpacing = (width - this.fontRenderer.width(line) << 8) / spaceCount * -1196619179;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.y(" + ')');
        }
    }

    /**
     * Draws text centred on xPos, with each glyph raised or lowered along a sine wave; waveOffset
     * shifts the wave's phase. img tags are skipped because no sprite table is passed.
     */
    public final void drawWave(String text, int xPos, int yPos, int color, int waveOffset) {
        try {
            if (text != null) {
                // -16777216 is 0xFF000000: a shadow with a full alpha byte and zero RGB.
                resetStyle(color, -16777216);
                // One offset slot per char of text. Tags use fewer slots than they have chars, so
                // the array is never too short.
                int[] yOffsets = new int[text.length()];

                for(int i = 0; i < yOffsets.length; ++i) {
                    // The vertical offset in pixels lies within -5 to 5: sin(waveOffset / 5 + i /
                    // 2) * 5, truncated toward zero. Example: waveOffset 0 and i 3 give sin(1.5) ≈
                    // 0.997, so the offset is 4.
                    yOffsets[i] = (int)(Math.sin((double)waveOffset / 5.0D + (double)i / 2.0D) * 5.0D);
                }

                // Centred by starting half the string's width left of xPos.
                this.drawLineWithOffsets(text, xPos - this.fontRenderer.width(text) / 2, yPos, null, null, null, yOffsets);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.k(" + ')');
        }
    }

    /**
     * Like drawWave, but glyphs also move sideways. x follows a slower sine (i / 5) than y (i /
     * 3), so the two do not move in step.
     */
    public final void drawWobble(String text, int xPos, int yPos, int color, int offset) {
        try {
            if (text != null) {
                resetStyle(color, -16777216);
                int[] xOffsets = new int[text.length()];
                int[] yOffsets = new int[text.length()];

                for(int i = 0; i < xOffsets.length; ++i) {
                    xOffsets[i] = (int)(Math.sin((double)i / 5.0D + (double)offset / 5.0D) * 5.0D);
                    yOffsets[i] = (int)(Math.sin((double)i / 3.0D + (double)offset / 5.0D) * 5.0D);
                }

                this.drawLineWithOffsets(text, xPos - this.fontRenderer.width(text) / 2, yPos, null, null, xOffsets, yOffsets);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.d(" + ')');
        }
    }

    /**
     * A wave whose peak offset shrinks as amplitude grows: fade = 7 - amplitude / 8, clamped at 0.
     * phase is added in radians without scaling. Example: amplitude 16 gives fade 5; amplitude 56
     * or more gives 0 and a flat line.
     */
    public final void drawFadingWave(String text, int xPos, int yPos, int color, int phase, int amplitude) {
        try {
            if (text != null) {
                resetStyle(color, -16777216);
                double fade = 7.0D - (double)amplitude / 8.0D;
                if (fade < 0.0D) {
                    fade = 0.0D;
                }

                int[] yOffsets = new int[text.length()];

                for(int i = 0; i < yOffsets.length; ++i) {
                    yOffsets[i] = (int)(Math.sin((double)phase + (double)i / 1.5D) * fade);
                }

                this.drawLineWithOffsets(text, xPos - this.fontRenderer.width(text) / 2, yPos, null, null, null, yOffsets);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.u(" + ')');
        }
    }

    /**
     * Draws text with a seeded random drift to the right and returns the number of random steps
     * taken (sparkleCount). The caller's Random is reseeded, so the same seed always gives the
     * same alpha and offsets.
     */
    public final int drawSparkled(String text, int xPos, int yPos, int color, Random random, int seed, RectBase[] spriteOverrides, int[] spriteHeights) {
        if (text == null) {
            return 0;
        } else {
            try {
                random.setSeed(seed);
                // Alpha is 192 to 223: 192 plus the low 5 bits of one draw.
                int alpha = 192 + (random.nextInt() & 31);
                // Text keeps color's RGB under that alpha; the shadow uses the same alpha with
                // zero RGB.
                resetStyle((alpha << 24 | color & 16777215), alpha << 24);

                int[] sparkleOffsets = new int[text.length()];
                int sparkleCount = 0;

                // sparkleOffsets[i] is the number of steps before slot i; each slot then adds a
                // step with a 1 in 4 chance. Example: hits at slots 1 and 3 give 0, 0, 1, 1, 2, so
                // later glyphs sit further right.
                for(int i = 0; i < sparkleOffsets.length; ++i) {
                    sparkleOffsets[i] = sparkleCount;
                    if ((random.nextInt() & 3) == 0) {
                        ++sparkleCount;
                    }
                }

                // The steps are passed as x offsets only.
                this.drawLineWithOffsets(text, xPos, yPos, spriteOverrides, spriteHeights, sparkleOffsets, null);
                return sparkleCount;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "l.x(" + ')');
            }
        }
    }

    /**
     * Starts a fresh style: strike and underline are turned off, both text colours are set from
     * color, justified spacing and its carried fraction are cleared, and the shadow is set from
     * shadow. A br tag calls this again mid-string.
     */
    private static void resetStyle(int color, int shadow) {
        try {
            strikeColor = -2103918561;
            underlineColor = 1869530301;
            baseColor = color * -1857413169;
            currentColor = baseColor * -134884105;
            wordSpacing = 0;
            wordSpaceRemainder = 0;
            // -1 is taken as no shadow and stored as 0. With shadowColor 0 the glyph loops skip
            // the shadow pass, since 0 times any factor has no bits above the low 24.
            if (shadow == -1) {
                shadow = 0;
            }

            // shadowBase keeps this call's shadow so that a /shad tag or a br can bring it back
            // after shad tags change shadowColor.
            shadowColor = (shadowBase = shadow * -1568224037) * -860187975;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.q(" + ')');
        }
    }

    /**
     * Applies one tag (the text between < and >) to the static style. Tags that take a colour
     * value keep the current alpha byte and OR in the parsed value, except argb=, which replaces
     * all 32 bits. Tags that match no branch change nothing.
     */
    private static void applyTag(String tag) {
        try {
            try {
                if (tag.startsWith("col=")) {
                    // col= replaces only the low 24 bits, so it keeps any alpha set by argb=. /col
                    // puts back the base RGB under the current alpha.
                    currentColor = -1158210375 * ((currentColor * -882366071 & ~0xFFFFFF) | ChatManager.parseHexInt(tag.substring(4)) & 0xFFFFFF);
                } else if (tag.equals("/col")) {
                    currentColor = -1158210375 * ((currentColor * -882366071 & ~0xFFFFFF) | baseColor * 1929545519 & 0xFFFFFF);
                }

                // This second chain runs after the col tests. None of its tags also matches a col
                // test, so at most one branch runs per tag.
                if (tag.startsWith("argb=")) {
                    currentColor = -1158210375 * ChatManager.parseHexInt(tag.substring(5));
                } else if (tag.equals("/argb")) {
                    currentColor = baseColor * -134884105;
                } else if (tag.startsWith("str=")) {
                    strikeColor = 2103918561 * ((currentColor * -882366071 & ~0xFFFFFF) | ChatManager.parseHexInt(tag.substring(4)));
                } else if (tag.equals("str")) {
                    // A bare str uses a fixed RGB under the current alpha.
                    strikeColor = 2103918561 * ((currentColor * -882366071 & ~0xFFFFFF) | 8388608);
                } else if (tag.equals("/str")) {
                    strikeColor = -2103918561;
                } else if (tag.startsWith("u=")) {
                    underlineColor = -1869530301 * ((currentColor * -882366071 & ~0xFFFFFF) | ChatManager.parseHexInt(tag.substring(2)));
                } else if (tag.equals("u")) {
                    // A bare u keeps only the current alpha byte, with RGB zero.
                    underlineColor = -1869530301 * (currentColor * -882366071 & ~0xFFFFFF);
                } else if (tag.equals("/u")) {
                    underlineColor = 1869530301;
                } else if (tag.equalsIgnoreCase("shad=-1")) {
                    shadowColor = 0;
                } else if (tag.startsWith("shad=")) {
                    shadowColor = -1352863677 * ((currentColor * -882366071 & ~0xFFFFFF) | ChatManager.parseHexInt(tag.substring(5)));
                } else if (tag.equals("shad")) {
                    shadowColor = -1352863677 * (currentColor * -882366071 & ~0xFFFFFF);
                } else if (tag.equals("/shad")) {
                    // /shad goes back to the shadow from the last resetStyle.
                    shadowColor = -860187975 * shadowBase;
                } else if (tag.equals("br")) {
                    // br restores the whole starting style, which also clears wordSpacing, so on a
                    // justified line the spaces after a br are no longer stretched.
                    resetStyle(baseColor * 1929545519, -511946925 * shadowBase);
                }
            } catch (Exception e) {
                // malformed tag values are ignored
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.s(" + ')');
        }
    }

    /**
     * Chat emoji: each constant lists the typed shortcuts that turn into it and the image file its
     * sprite loads from.
     */
    public enum Emoji {
        ACORN(new String[]{":acorn:"}, "acorn.png"),
        ALIEN(new String[]{":alien:"}, "alien.png"),
        BLUSH(new String[]{":blush:", "^_^"}, "blush.png"),
        BROKEN_HEART(new String[]{":brokenheart:", "</3"}, "broken_heart.png"),
        CAT(new String[]{":cat:"}, "cat.png"),
        CLOWN(new String[]{":clown:"}, "clown.png"),
        CONFUSED(new String[]{":confused:"}, "confused.png"),
        COOKING(new String[]{":cooking:", "--(o)"}, "cooking.png"),
        COW(new String[]{":cow:"}, "cow.png"),
        COWBOY(new String[]{":cowboy:"}, "cowboy.png"),
        CRAB(new String[]{":crab:"}, "crab.png"),
        CRY(new String[]{":cry:"}, "cry.png"),
        DANCER(new String[]{":dancer:"}, "dancer.png"),
        DOG(new String[]{":dog:"}, "dog.png"),
        EGGPLANT(new String[]{":eggplant:", "8=d", "8=D"}, "eggplant.png"),
        EXPRESSIONLESS(new String[]{":expressionless:"}, "expressionless.png"),
        EYES(new String[]{":eyes:"}, "eyes.png"),
        FACEPALM(new String[]{":facepalm:"}, "facepalm.png"),
        FIRE(new String[]{":fire:"}, "fire.png"),
        FISH(new String[]{":fish:"}, "fish.png"),
        FLUSHED(new String[]{":flushed:"}, "flushed.png"),
        FORK_AND_KNIFE(new String[]{":fork_and_knife:", "--E"}, "fork_and_knife.png"),
        FROWNING2(new String[]{":frown:"}, "frowning2.png"),
        GORILLA(new String[]{":gorilla:"}, "gorilla.png"),
        GRINNING(new String[]{":happy:"}, "grinning.png"),
        HEARTS(new String[]{":heart:", "<3"}, "hearts.png"),
        HEART_EYES(new String[]{":heart_eyes:", "(*.*)"}, "heart_eyes.png"),
        HUGGING(new String[]{":hug:"}, "hugging.png"),
        HUSHED(new String[]{":hushed:"}, "hushed.png"),
        INNOCENT(new String[]{":innocent:", "o:)"}, "innocent.png"),
        JOY(new String[]{":joy:"}, "joy.png"),
        KISSING(new String[]{":kiss:"}, "kissing.png"),
        NEUTRAL_FACE(new String[]{":neutral:"}, "neutral_face.png"),
        OK_HAND(new String[]{":ok:"}, "ok_hand.png"),
        OPEN_MOUTH(new String[]{":wow:"}, "open_mouth.png"),
        PARTY_POPPER(new String[]{":party:", "@%@%"}, "party_popper.png"),
        PENSIVE(new String[]{":pensive:"}, "pensive.png"),
        PERSEVERE(new String[]{":ugh:", ">_<"}, "persevere.png"),
        PILE_OF_POO(new String[]{":poop:", ":ew:"}, "pile_of_poo.png"),
        PLEADING(new String[]{":pleading:", "(n_n)"}, "pleading.png"),
        RAGE(new String[]{":rage:", ">:("}, "rage.png"),
        ROCKETSHIP(new String[]{":rocket:"}, "rocketship.png"),
        SCREAM(new String[]{":scream:"}, "scream.png"),
        SEE_NO_EVIL(new String[]{"x_x"}, "see_no_evil.png"),
        SLIGHT_FROWN(new String[]{":sad:"}, "slight_frown.png"),
        SLIGHT_SMILE(new String[]{":happy:"}, "slight_smile.png"),
        SMILE(new String[]{":grin:"}, "smile.png"),
        SMILING_IMP(new String[]{":smiling_imp:", ">:)"}, "smiling_imp.png"),
        SOB(new String[]{":sob:", ":'("}, "sob.png"),
        SPOON(new String[]{":spoon:", "--o"}, "spoon.png"),
        STUCK_OUT_TONGUE(new String[]{":tongue:", "=p"}, "stuck_out_tongue.png"),
        STUCK_OUT_TONGUE_CLOSED_EYES(new String[]{"X-P"}, "stuck_out_tongue_closed_eyes.png"),
        SUNGLASSES(new String[]{":sunglasses:", "8-)"}, "sunglasses.png"),
        SWEAT(new String[]{":sweat:"}, "sweat.png"),
        THINKING(new String[]{":thinking:"}, "thinking.png"),
        THUMBSDOWN(new String[]{":no:"}, "thumbsdown.png"),
        THUMBSUP(new String[]{":yes:"}, "thumbsup.png"),
        TRIUMPH(new String[]{":triumph:"}, "triumph.png"),
        UNAMUSED(new String[]{":unamused:", ":-|"}, "unamused.png"),
        WAVE(new String[]{":wave:"}, "wave.png"),
        WEARY_FACE(new String[]{":weary:"}, "weary_face.png"),
        WINK(new String[]{":wink:"}, "wink.png"),
        XD(new String[]{"Xd", "xd", "XD", "xD"}, "xd.png"),
        YUM(new String[]{":yum:"}, "yum.png"),
        ZIPPER_MOUTH(new String[]{":shh:", ":-#"}, "zipper_mouth.png"),
        ZZZ(new String[]{":zzz:"}, "zzz.png"),
        KEKW(new String[]{":kekw:"}, "kekw.png"),
        NAILS(new String[]{":nails:"}, "nails.png"),
        PEACH(new String[]{":peach:"}, "peach.png"),
        SKULL(new String[]{":dead:"}, "skull.png");

        // added to an emoji's ordinal to form the index used in its img tag
        public static int offset = 0;
        /**
         * Shortcuts are matched literally and with case, so each spelling needs its own entry, as
         * XD has.
         */
        final String[] shortcuts;
        private final String filename;

        /**
         * Replaces every shortcut in text with <img=N>, where N is offset plus the emoji's
         * ordinal. Constants are handled in declaration order and each replacement works on the
         * output of the earlier ones. Where two constants share a shortcut, as GRINNING and
         * SLIGHT_SMILE both list :happy:, the earlier constant gets every match.
         */
        public static String replaceShortcuts(String text) {
            // Null or empty text is returned as given.
            if (text != null && !text.isEmpty()) {
                Emoji[] emojis = values();
                int count = emojis.length;

                for(int i = 0; i < count; ++i) {
                    Emoji emoji = emojis[i];
                    String[] shortcuts = emoji.shortcuts;
                    int shortcutCount = shortcuts.length;

                    for(int j = 0; j < shortcutCount; ++j) {
                        // Pattern.quote makes characters such as ( * | in shortcuts literal. The
                        // replacement string holds only <img=, digits and >, so it needs no
                        // quoting.
                        String regex = Pattern.quote(shortcuts[j]);
                        text = text.replaceAll(regex, "<img=" + (offset + emoji.ordinal()) + ">");
                    }
                }

                return text;
            }
            return text;
        }

        Emoji(String[] shortcuts, String filename) {
            this.shortcuts = shortcuts;
            this.filename = filename;
        }
    }

    /**
     * Draws one line of markup text from xPos, advancing xPos glyph by glyph. Tags are not drawn:
     * entity names become one character, img= draws a sprite when a sprite table is given, and
     * anything else goes to applyTag. Each glyph gets kerning against the previous one, an
     * optional shadow, and optional strike and underline rows as wide as its advance.
     */
    private void drawGlyphs(String text, int xPos, int yPos, RectBase[] spriteOverrides, ClipMask background, int textColor, int textShadow) {
        try {
            // Callers pass the line's lower reference; glyphs are drawn from one line height above
            // it.
            yPos -= this.fontRenderer.lineHeight * -2028004825;
            int tagStart = -1;
            int lastChar = -1;
            int length = text.length();

            for(int i = 0; i < length; ++i) {
                // Each char is mapped through toCp1252Byte and cut to 8 bits, so glyph, kerning
                // and advance lookups get 0 to 255.
                char c = (char)(HostPinger.toCp1252Byte(text.charAt(i)) & 255);
                // A '<' opens a tag, and a later '<' before the '>' restarts it; a '<' that is
                // never closed hides the rest of the line. A '>' with no open tag is drawn as
                // itself.
                if ('<' == c) {
                    tagStart = i;
                } else {
                    if (c == '>' && -1 != tagStart) {
                        String tag = text.substring(tagStart + 1, i);
                        tagStart = -1;
                        // Entity tags set c and fall through to be drawn like typed characters,
                        // with kerning and advance.
                        if (tag.equals("lt")) {
                            c = '<';
                        } else if (tag.equals("gt")) {
                            c = '>';
                        } else if (tag.equals("nbsp")) {
                            c = 160;
                        } else if (tag.equals("shy")) {
                            c = 173;
                        } else if (tag.equals("times")) {
                            c = 215;
                        } else if (tag.equals("euro")) {
                            // the euro's cp1252 code: glyphs and advances are indexed by byte
                            c = 128;
                        } else if (tag.equals("copy")) {
                            c = 169;
                        } else if (tag.equals("reg")) {
                            c = 174;
                        } else if (tag.startsWith("img=") && spriteOverrides != null) {
                            try {
                                int itemId = StateMachine.parseInt(tag.substring(4), 10);

                                // Out-of-range ids draw nothing; a number that fails to parse is
                                // caught and printed below.
                                if (itemId >= 0 && itemId < spriteOverrides.length) {
                                    RectBase sprite = spriteOverrides[itemId];
                                    // For these ids the sprite is placed one pixel lower and the
                                    // pen advances 2 pixels less than the sprite's width.
                                    boolean alreadySubtracted = itemId == 4 || itemId == 5 || itemId == 10 || itemId == 11 || itemId == 13 || itemId == 21;

                                    int height;
                                    height = sprite.getHeight();
                                    if (alreadySubtracted)
                                        height--;
                                    // If the current colour's alpha byte is 0xFF the sprite is
                                    // drawn with fixed arguments. Otherwise drawTinted gets a
                                    // value built from the current alpha with RGB 0xFFFFFF.
                                    if ((currentColor * -882366071 & 0xFF000000) == -16777216) {
                                        // Line height + yPos - height puts the sprite's bottom on
                                        // the y the caller passed.
                                        sprite.drawTinted(xPos, this.fontRenderer.lineHeight * -2028004825 + yPos - height, 1, 0, 1);
                                    } else {
                                        sprite.drawTinted(xPos, this.fontRenderer.lineHeight * -2028004825 + yPos - height, 0, -882366071 * currentColor & ~0xFFFFFF | 16777215, 1);
                                    }

                                    xPos += spriteOverrides[itemId].getWidth() + (alreadySubtracted ? -2 : 0);
                                }

                                // Clearing lastChar stops the next glyph from being kerned against
                                // the char before the image.
                                lastChar = -1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {
                            applyTag(tag);
                            continue;
                        }
                    }

                    // Chars inside an open tag reach here with tagStart set and are skipped.
                    if (tagStart == -1) {
                        if (lastChar != -1) {
                            // Kerning uses the previously drawn char and this one; it is skipped
                            // for the first glyph and right after an image.
                            xPos += this.fontRenderer.getKerning(lastChar, c);
                        }

                        // Spaces draw nothing; they only add the justified spacing on top of their
                        // normal advance.
                        if (' ' != c) {
                            // With a background mask, drawCharOn gets the mask plus textColor and
                            // textShadow; otherwise drawChar is used.
                            if (background == null) {
                                // The shadow is drawn first, one pixel right and down, and only
                                // when its colour has bits above the low 24.
                                if (0 != (shadowColor * -675619733 & ~0xFFFFFF)) {
                                    this.drawChar(c, xPos + 1, yPos + 1, shadowColor * -675619733, true);
                                }

                                this.drawChar(c, xPos, yPos, currentColor * -882366071, false);
                            } else {
                                if ((shadowColor * -675619733 & ~0xFFFFFF) != 0) {
                                    this.drawCharOn(c, xPos + 1, yPos + 1, shadowColor * -675619733, true, background, textColor, textShadow);
                                }

                                this.drawCharOn(c, xPos, yPos, currentColor * -882366071, false, background, textColor, textShadow);
                            }
                        } else if (wordSpacing * 1135059709 > 0) {
                            // Adds the per-space spacing to the carried fraction, moves by its
                            // whole pixels and keeps the low 8 bits. Example: 384 (1.5 px) per
                            // space moves 1 pixel, then 2, over two spaces, 3 in all.
                            wordSpaceRemainder += wordSpacing * -1910373915;
                            xPos += wordSpaceRemainder * 1199106873 >> 8;
                            wordSpaceRemainder = (wordSpaceRemainder * 1199106873 & 255) * 1696502537;
                        }

                        int charWidth = this.fontRenderer.charAdvance(c);
                        // The strike row sits 0.7 of the line height below the glyph top and the
                        // underline one pixel below the caller's y. Both span the glyph's advance,
                        // spaces included.
                        if (strikeColor * -1546042335 != -1) {
                            this.renderer.drawAt(xPos, yPos + (int)(0.7D * (double)(this.fontRenderer.lineHeight * -2028004825)), charWidth, strikeColor * -1546042335);
                        }

                        if (-1731221141 * underlineColor != -1) {
                            this.renderer.drawAt(xPos, yPos + this.fontRenderer.lineHeight * -2028004825 + 1, charWidth, -1731221141 * underlineColor);
                        }

                        xPos += charWidth;
                        lastChar = c;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from drawChar, is printed and the rest of the line is
            // not drawn.
            e.printStackTrace();
        }
    }

    /**
     * Single-line form of drawSparkled that also places the line in a box and can report its
     * bounds; returns sparkleCount. Inside this method the parameters baseColor and shadowColor
     * hide the static fields of the same names.
     */
    public final int drawRandomAligned(String text, int xPos, int yPos, int width, int height, int baseColor, int shadowColor, int horizontalAlignment, int verticalAlignment, Random random, int seed, int[] boundsOut, RectBase[] sprites, int[] spriteHeights) {
        if (text == null) {
            return 0;
        } else {
            try {
                random.setSeed(seed);
                int alpha = 192 + (random.nextInt() & 31);
                // A shadowColor of -1 turns the shadow off; otherwise the shadow gets the same
                // random alpha as the text.
                resetStyle((alpha << 24 | baseColor & 16777215), shadowColor == -1 ? 0 : alpha << 24 | shadowColor & 16777215);

                int[] sparkleOffsets = new int[text.length()];
                int sparkleCount = 0;

                for(int i = 0; i < sparkleOffsets.length; ++i) {
                    sparkleOffsets[i] = sparkleCount;
                    if ((random.nextInt() & 3) == 0) {
                        ++sparkleCount;
                    }
                }

                // Vertical 1 adds half the height left after both paddings to the default top
                // position. Vertical 2 puts the reference the bottom padding above the box's
                // bottom. Any other value keeps it the top padding below yPos.
                int x = xPos;
                int y = yPos + this.fontRenderer.topPadding * 1110385787;
                int totalTextWidth = -1;
                if (1 == verticalAlignment) {
                    y += (height - this.fontRenderer.topPadding * 1110385787 - -1883958527 * this.fontRenderer.bottomPadding) / 2;
                } else if (2 == verticalAlignment) {
                    y = yPos + height - this.fontRenderer.bottomPadding * -1883958527;
                }

                // Alignment counts the random steps in the width, since they can push glyphs up to
                // that far right. Example: a box 100 wide, text 60 and 4 steps give centred x =
                // xPos + 18 and right-aligned x = xPos + 36.
                if (1 == horizontalAlignment) {
                    totalTextWidth = this.fontRenderer.width(text) + sparkleCount;
                    x = xPos + (width - totalTextWidth) / 2;
                } else if (horizontalAlignment == 2) {
                    totalTextWidth = this.fontRenderer.width(text) + sparkleCount;
                    x = xPos + width - totalTextWidth;
                }

                this.drawLineWithOffsets(text, x, y, sprites, spriteHeights, sparkleOffsets, null);
                // boundsOut gets x, the top y, the width including steps, and the top plus bottom
                // padding as height; it needs at least four slots.
                if (boundsOut != null) {
                    if (-1 == totalTextWidth) {
                        totalTextWidth = this.fontRenderer.width(text) + sparkleCount;
                    }

                    boundsOut[0] = x;
                    boundsOut[1] = y - this.fontRenderer.topPadding * 1110385787;
                    boundsOut[2] = totalTextWidth;
                    boundsOut[3] = this.fontRenderer.topPadding * 1110385787 + -1883958527 * this.fontRenderer.bottomPadding;
                }

                return sparkleCount;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "l.r(" + ')');
            }
        }
    }

    /**
     * Draws one glyph over a background mask; textColor and textShadow come straight from
     * drawGlyphs' caller.
     */
    abstract void drawCharOn(char c, int x, int y, int color, boolean shadow, ClipMask background, int textColor, int textShadow);

    /**
     * renderer draws the strike and underline rows; fontRenderer supplies widths, kerning, padding
     * and wrapping.
     */
    TextPainter(AbstractRenderer renderer, Font fontRenderer) {
        this.renderer = renderer;
        this.fontRenderer = fontRenderer;
    }

    /**
     * Single-line drawing that adds a per-slot x and y offset to each glyph and sprite. One slot
     * is used by each glyph, each space and each img tag, in order. It has no background variant,
     * always passes the same tint arguments to drawTinted, looks sprites up without a range test,
     * and rethrows errors through ErrorWrapper.
     */
    private void drawLineWithOffsets(String text, int xPos, int yPos, RectBase[] spriteOverrides, int[] spriteHeights, int[] xOffsets, int[] yOffsets) {
        try {
            yPos -= this.fontRenderer.lineHeight * -2028004825;
            int tagStart = -1;
            int lastChar = -1;
            int offsetIndex = 0;
            int length = text.length();

            for(int i = 0; i < length; ++i) {
                char c = (char)(HostPinger.toCp1252Byte(text.charAt(i)) & 255);
                if ('<' == c) {
                    tagStart = i;
                } else {
                    if (c == '>' && -1 != tagStart) {
                        String tag = text.substring(tagStart + 1, i);
                        tagStart = -1;
                        if (tag.equals("lt")) {
                            c = '<';
                        } else if (tag.equals("gt")) {
                            c = '>';
                        } else if (tag.equals("nbsp")) {
                            c = 160;
                        } else if (tag.equals("shy")) {
                            c = 173;
                        } else if (tag.equals("times")) {
                            c = 215;
                        } else if (tag.equals("euro")) {
                            // the euro's cp1252 code: glyphs and advances are indexed by byte
                            c = 128;
                        } else if (tag.equals("copy")) {
                            c = 169;
                        } else if (tag.equals("reg")) {
                            c = 174;
                        } else if (tag.startsWith("img=")) {
                            try {
                                int spriteXOffset;
                                if (xOffsets != null) {
                                    spriteXOffset = xOffsets[offsetIndex];
                                } else {
                                    spriteXOffset = 0;
                                }

                                int spriteYOffset;
                                if (yOffsets != null) {
                                    spriteYOffset = yOffsets[offsetIndex];
                                } else {
                                    spriteYOffset = 0;
                                }

                                // The slot is taken before parsing, so an img tag that fails still
                                // uses one offset.
                                ++offsetIndex;
                                int itemId = StateMachine.parseInt(tag.substring(4), 10);
                                RectBase sprite = spriteOverrides[itemId];
                                // spriteHeights, when given, replaces the sprite's own height for
                                // placement.
                                int height = spriteHeights != null ? spriteHeights[itemId] : sprite.getHeight();
                                int width = spriteOverrides[itemId].getWidth();

                                // For these ids the pen moves 3 pixels left for the rest of the
                                // line and the sprite is placed 3 pixels higher. On compactPainter
                                // it then moves 4 pixels back down, 1 pixel lower in all.
                                if (itemId == 4 || itemId == 5 || itemId == 10 || itemId == 11 || itemId == 13 || itemId == 15 || itemId == 21||itemId==9) {
                                    xPos-=3;
                                    height+=3;
                                    if(this == PainterRegistry.compactPainter){
                                        height-=4;
                                    }
                                }
                                // Id 17 advances 3 pixels past its width.
                                if(itemId==17){
                                    width+=3;
                                }
                                // On compactPainter, ids 0 and 1 shift the pen 2 pixels right, and
                                // this shift also lasts for the rest of the line.
                                if((itemId==0||itemId==1)&&this == PainterRegistry.compactPainter){
                                    xPos+=2;
                                }
                                // The sprite's bottom sits at the caller's y, moved by the slot's
                                // offsets; the pen itself advances by width without them.
                                sprite.drawTinted(xPos + spriteXOffset, this.fontRenderer.lineHeight * -2028004825 + yPos - height + spriteYOffset, 1, 0, 1);
                                // lastChar is not reset here, so the glyph after an image is
                                // kerned against the char before it.
                                xPos += width;
                            } catch (Exception e) {
                                // a bad img tag is skipped
                            }
                            continue;
                        } else {
                            applyTag(tag);
                            continue;
                        }
                    }

                    if (tagStart == -1) {
                        if (-1 != lastChar) {
                            xPos += this.fontRenderer.getKerning(lastChar, c);
                        }

                        int xOffset;
                        if (xOffsets != null) {
                            xOffset = xOffsets[offsetIndex];
                        } else {
                            xOffset = 0;
                        }

                        int yOffset;
                        if (yOffsets != null) {
                            yOffset = yOffsets[offsetIndex];
                        } else {
                            yOffset = 0;
                        }

                        // Spaces use a slot too, so the offsets stay lined up with the text.
                        ++offsetIndex;
                        if (c != ' ') {
                            if ((shadowColor * -675619733 & ~0xFFFFFF) != 0) {
                                // The offsets move only the glyph and its shadow; the pen, strike
                                // and underline rows stay on the unmoved line.
                                this.drawChar(c, xPos + 1 + xOffset, yPos + 1 + yOffset, -675619733 * shadowColor, true);
                            }

                            this.drawChar(c, xOffset + xPos, yPos + yOffset, currentColor * -882366071, false);
                        } else if (wordSpacing * 1135059709 > 0) {
                            wordSpaceRemainder += -1910373915 * wordSpacing;
                            xPos += wordSpaceRemainder * 1199106873 >> 8;
                            wordSpaceRemainder = (wordSpaceRemainder * 1199106873 & 255) * 1696502537;
                        }

                        int charWidth = this.fontRenderer.charAdvance(c);
                        if (-1 != -1546042335 * strikeColor) {
                            this.renderer.drawAt(xPos, (int)((double)(this.fontRenderer.lineHeight * -2028004825) * 0.7D) + yPos, charWidth, -1546042335 * strikeColor);
                        }

                        if (underlineColor * -1731221141 != -1) {
                            // Here the underline sits on the caller's y row itself.
                            this.renderer.drawAt(xPos, yPos + this.fontRenderer.lineHeight * -2028004825, charWidth, -1731221141 * underlineColor);
                        }

                        xPos += charWidth;
                        lastChar = c;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.h(" + ')');
        }
    }

    /**
     * Draws text starting at x with no sprite table, so img tags draw nothing.
     */
    public final void drawLeft(String string, int x, int y, int col, int shad) {
        try {
            if (string != null) {
                resetStyle(col, shad);
                this.drawGlyphs(string, x, y, null, null, 0, 0);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.a(" + ')');
        }
    }

    /**
     * The same as drawLeft; the plugin overlays draw their text under this name.
     */
    public final void drawText(String string, int x, int y, int col, int shad) {
        drawLeft(string, x, y, col, shad);
    }

    /**
     * Draws one glyph in color; shadow is true on the shadow pass.
     */
    abstract void drawChar(char c, int x, int y, int color, boolean shadow);

    /**
     * Centres text on x and passes ParticlePass.spriteTable, so img tags are drawn here.
     */
    public final void drawCenteredText(String string, int x, int y, int col, int shad) {
        try {
            if (string != null) {
                resetStyle(col, shad);
                // Starts half the string's width left of x: text 60 wide centred on 100 starts at
                // 70.
                this.drawGlyphs(string, x - this.fontRenderer.width(string) / 2, y, ParticlePass.spriteTable, null, 0, 0);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.b(" + ')');
        }
    }

    /**
     * Messages over 320 characters, or sent while the flag is off, are dropped with no signal to
     * the caller. The name and password are set before state 4, whose login reads them.
     */
    public static void sendChatMessage(String message, String target) {
        try {
            // Only the message's length is checked; target is stored as given.
            if (message.length() <= 320 && FloorItemLocator.isEnabled()) {
                GameClient.chatBuffer.clear();
                ParticleEmitter.resetTimers();
                ClientState2.username = message;
                ClientState2.password = target;
                Bzip2Decoder.setGameState(4);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.r(" + ')');
        }
    }

    /**
     * Passes straight to sendCommand.
     */
    public static void forwardCommand(String command) {
        sendCommand(command);
    }

    public static void sendCommand(String command) {
        try {
            // Passes 4, 0 and three empty strings ahead of the command text to
            // MenuManager.sendChatMessage.
            MenuManager.sendChatMessage(4, 0, "", "", "", command);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.b(" + ')');
        }
    }

    /**
     * Script op: takes an index from the int stack and asks the active interface's trySetEntry
     * about it, using the child stream's entityConfig. It writes 1 for true or 0 for false back
     * into the stack. The pointer is kept scaled: each access uses the pointer times 681479919,
     * and the written slot is one below that.
     */
    static final void pushTestResult(ScriptState state) {
        try {
            state.intStackPointer -= -783761378;
            int index = state.intStack[state.intStackPointer * 681479919];
            WidgetFrame lookup ;
            // secondaryActive picks which of the two interfaces the op uses; invokeWidgetAction
            // and clearWidgetTarget make the same choice.
            if (state.secondaryActive) {
                lookup = state.secondaryInterface;
            } else {
                lookup = state.primaryInterface;
            }

            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = lookup.trySetEntry(state.childStream.entityConfig, index) ? 1 : 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.aop(" + ')');
        }
    }

    /**
     * Script op: reads an index from the int stack and writes state.worker.entries[index].value
     * into the stack. An index outside entries throws, and the error is wrapped by ErrorWrapper.
     */
    static final void pushGlobalValue(ScriptState state) {
        try {
            state.intStackPointer -= -391880689;
            int index = state.intStack[state.intStackPointer * 681479919];
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = state.worker.entries[index].value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.ym(" + ')');
        }
    }

    /**
     * Script op: passes the active interface's entry and group to ActorUtil.configureActor with
     * false, 2 and the state.
     */
    static final void invokeWidgetAction(ScriptState state) {
        try {
            WidgetFrame lookup;
            if (state.secondaryActive) {
                lookup = state.secondaryInterface;
            } else {
                lookup = state.primaryInterface;
            }

            NpcType entry = lookup.entry;
            EntityConfig group = lookup.group;
            ActorUtil.configureActor(entry, group, false, 2, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.hu(" + ')');
        }
    }

    /**
     * Sets ThreadPool.instance to state 5 while holding its monitor, so the change does not
     * interleave with other code synchronized on that instance.
     */
    static void clearPendingQueue() {
        try {
            synchronized (ThreadPool.instance) {
                ThreadPool.instance.setState(5);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.p(" + ')');
        }
    }

    /**
     * Fills a framed box into ActionHandler.grid, which is indexed by row. Border bands go at top
     * and bottom; each row between gets a left strip, an inner fill in innerColor and a right
     * strip. x and y are passed to fillArray as the left and right column bounds.
     */
    public static void drawFrame(int x, int y, int top, int bottom, int innerColor, int color, int border) {
        try {
            int i;
            int[] pixels;
            // Top band: rows top to top + border - 1.
            for(i = top; i < top + border; ++i) {
                pixels = ActionHandler.grid[i];
                ProjectileEffect.fillArray(pixels, x, y, color);
            }

            // Bottom band: rows bottom down to bottom - border + 1, so both bands meet the middle
            // rows without overlap.
            for(i = bottom; i > bottom - border; --i) {
                pixels = ActionHandler.grid[i];
                ProjectileEffect.fillArray(pixels, x, y, color);
            }

            // Example: x 10, y 50 and border 2 give strips 10 to 12 and 48 to 50 around an inner
            // span of 12 to 48; fillArray decides whether an end column is included.
            int left = x + border;
            int right = y - border;

            // Middle rows run from top + border to bottom - border inclusive; with border 0 this
            // covers every row from top to bottom.
            for(i = top + border; i <= bottom - border; ++i) {
                pixels = ActionHandler.grid[i];
                ProjectileEffect.fillArray(pixels, x, left, color);
                ProjectileEffect.fillArray(pixels, left, right, innerColor);
                ProjectileEffect.fillArray(pixels, right, y, color);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.n(" + ')');
        }
    }

    /**
     * Script op: sets target to null on the active interface's entry.
     */
    static final void clearWidgetTarget(ScriptState state) {
        try {
            WidgetFrame lookup ;
            if (state.secondaryActive) {
                lookup = state.secondaryInterface;
            } else {
                lookup = state.primaryInterface;
            }

            NpcType entry = lookup.entry;
            entry.target = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "l.je(" + ')');
        }
    }

    // ---- members other parts' callers use (added by input-menus-chat) ----
    /** The same as drawLeft; ContextMenuBase draws the menu header under this name. */
    public final void drawString(String string, int x, int y, int col, int shad) {
        drawLeft(string, x, y, col, shad);
    }

    // Added (shell-core): the name the loading bar and the overhead messages draw centred text by.
    public final void drawCentered(String string, int x, int y, int col, int shad) {
        this.drawCenteredText(string, x, y, col, shad);
    }
}
