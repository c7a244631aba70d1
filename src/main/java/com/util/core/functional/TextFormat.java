package com.util.core.functional;

import com.game.Font;

/** The font that map label text is split into lines with (Font.wrapLines). */
public final class TextFormat {

    public static Font lineSplitter;
}
