/*
 * Measures and lays out text for a bitmap font built from a byte resource. The constructor reads
 * 256 advance widths and, when the resource has kerning, builds a 256×256 pair-kerning table. The
 * measuring methods walk a string one character at a time, adding advances and pair kerning, and
 * resolve markup between '<' and '>' as they go: named entities become single characters, img=N
 * adds an icon's width, and br forces a break during wrapping. wrapLinesInternal does the line
 * layout; maxLineWidth, getTextHeight, charIndexAt, countLines and charPosition each wrap into the
 * shared static wrappedLines buffer and then read it back, so each call overwrites the previous
 * call's lines. The file also holds static helpers for choosing a renderer by benchmark, two
 * script stack operations and a linked-list insert.
 */
package com.game;

import com.rs.NpcType;
import com.game.ErrorWrapper;

import com.game.ByteStream;
import com.game.ClientStateUpdate;
import com.game.DateFormatter;
import com.game.HostPinger;
import com.game.ItemDefinition;
import com.game.MemoryTools;
import com.game.PacketWriter;
import com.game.ParticlePass;
import com.game.ScriptOpcodes;
import com.game.ScriptOps2;
import com.game.ScriptState;
import com.game.Startup;
import com.game.StateMachine;
import com.game.TimedMessage;
import com.game.UiElement;

import java.awt.Point;
import com.util.functional.Splitter.RenderListener;

/**
 * Instances come only from the package-private byte-array constructor. The public lineHeight and
 * padding fields are stored multiplied by one constant and read through other constant
 * multipliers, so new code that reads or writes them must use the same factors as the existing
 * code.
 */
public final class Font {
	
    /**
     * Kerning table indexed by leading and trailing code points,
     * or null if pair kerning is unavailable
     */
    private byte[][] kerningTable;
    
    /**
     * Advance width per character code
     */
    private byte[] advanceWidths;
    
    /**
     * Font line height
     */
    public int lineHeight;
    
    /**
     * Additional top spacing to apply
     */
    public int topPadding;
    
    /**
     * Additional bottom spacing to apply
     */
    public int bottomPadding;
    
    /**
     * Cache array for wrapped lines
     */
    private static String[] wrappedLines = new String[100];

    /**
     * Returns the kerning adjustment between two characters
     *
     * @param previousCharacter Leading character code
     * @param currentCharacter Trailing character
     *
     * @return Kerning adjustment, or 0 if pair kerning is unavailable
     */
    public final int getKerning(int previousCharacter, char currentCharacter) {
    	
		try {

	        // A font loaded without kerning data has no table, so every pair adjusts by 0.
	        if (kerningTable == null) {
	            return 0;
	        }

	        // Both indices must lie in 0–255; anything outside throws, and the catch below rewraps
	        // the failure with a method tag.
	        return kerningTable[previousCharacter][currentCharacter];
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.p()");
		}

        
    }

    /**
     * Computes width of a string, resolving escape tags and icons
     *
     * @param text String
     * @param icons Chat icon array
     *
     * @return Width of the string in pixels
     */
    public final int stringWidth(String text, RenderListener[] icons) {
    	
        // A null string measures 0 rather than throwing.
        if (text == null) {
            return 0;
        }

		try {

	            // escapeStartIndex is -1 outside a tag and holds the index of the open '<' inside
	            // one; previousCharacterCode is -1 whenever no kerning should apply to the next
	            // glyph.
	            int escapeStartIndex = -1;
	            int previousCharacterCode = -1;
	            int totalWidth = 0;
	            int stringLength = text.length();

	            for (int i = 0; i < stringLength; ++i) {
	                char currentChar;
					// Code 60 is '<': it opens a tag, and characters up to the matching '>' are
					// skipped by the -1 check further down instead of being measured.
					if ((currentChar = text.charAt(i)) == 60) {
	                    escapeStartIndex = i;
	                } else {
	                    // A '>' with no open tag falls through and is measured as an ordinary
	                    // glyph.
	                    if (currentChar == 62 && escapeStartIndex != -1) {
	                        // The tag text excludes both brackets, so "<euro>" yields "euro".
	                        String escape = text.substring(escapeStartIndex + 1, i);
	                        escapeStartIndex = -1;
	                        if (escape.equals("lt")) {
	                            currentChar = '<';
	                        } else if (escape.equals("gt")) {
	                            currentChar = '>';
	                        } else if (escape.equals("nbsp")) {
	                            currentChar = '\u00a0';
	                        } else if (escape.equals("shy")) {
	                            currentChar = '\u00ad';
	                        } else if (escape.equals("times")) {
	                            currentChar = '\u00d7';
	                        } else if (escape.equals("euro")) {
	                            currentChar = '\u20ac';
	                        } else if (escape.equals("copy")) {
	                            currentChar = '\u00a9';
	                        } else if (escape.equals("reg")) {
	                            currentChar = '\u00ae';
	                        } else {
	                            // Unknown tags contribute nothing. An img tag adds its icon's
	                            // width only when an icon array is supplied; a bad number or
	                            // out-of-range index is swallowed and leaves the width unchanged.
	                            if (escape.startsWith("img=") && icons != null) {

	                                try {
	                                    int chatIconIndex = StateMachine.parseInt(escape.substring(4), 10);
	                                    totalWidth += icons[chatIconIndex].getWidth();
	                                    // Kerning never applies across an icon. For example, with
	                                    // A=7, icons[2]=13 and B=8, "A<img=2>B" measures
	                                    // 7+13+8=28.
	                                    previousCharacterCode = -1;
	                                } catch (Exception e) {
	                                }
	                            }
	                            // Skips the glyph step, since the tag has already been fully
	                            // accounted for.
	                            continue;
	                        }
	                    }

	                    if (-1 == escapeStartIndex) {
	                        // The width table is indexed by the character's cp1252 byte, and the
	                        // stored signed byte is masked to 0–255 so widths above 127 stay
	                        // positive.
	                        totalWidth += advanceWidths[255 & HostPinger.toCp1252Byte(currentChar)] & 255;
	                        if (kerningTable != null && previousCharacterCode != -1) {
	                            totalWidth += kerningTable[previousCharacterCode][currentChar];
	                        }

	                        // Remembers this character so that the next glyph can add pair kerning
	                        // against it.
	                        previousCharacterCode = currentChar;
	                    }
	                }
	            }

	            return totalWidth;
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.d()");
		}

        
    }

    /**
     * Returns advance width of individual code point
     *
     * @param codePoint Character
     *
     * @return Width of character when rendered sequentially
     */
    public final int charAdvance(int codePoint) {
    	
		try {

	    	// The index must be 0–255; the stored byte is read as unsigned.
	    	return advanceWidths[codePoint] & 255;
	    	
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.i()");
		}

        
    }

    /**
     * Truncates text to fit the given width, appending "..." when it is cut
     *
     * @param text String
     * @param maxWidth Maximum width, in pixels
     * @param icons Chat icon array
     *
     * @return The text itself if it fits, otherwise its longest fitting prefix followed by "..."
     */
    public final String trimToWidth(String text, int maxWidth, RenderListener[] icons) {
    	
        try {
        	
            // Text that already fits comes back unchanged. A null text measures 0, so it is
            // returned as is whenever maxWidth is not negative.
            if (stringWidth(text, icons) <= maxWidth) {
                return text;
            } else {
                // Reserves room for the ellipsis, measured with no icons, so the scan below
                // compares against a smaller budget.
                maxWidth -= stringWidth("...", null);
                int escapeStartIndex = -1;
                int previousCharacterCode = -1;
                int currentWidth = 0;
                int stringLength = text.length();
                // result always holds the longest prefix known to fit; it stays empty until the
                // first glyph fits, giving "..." alone.
                String result = "";

                for (int i = 0; i < stringLength; ++i) {
                    char currentChar;
					if ((currentChar = text.charAt(i)) == 60) {
                        escapeStartIndex = i;
                    } else {
                        if ('>' == currentChar && escapeStartIndex != -1) {
                            String tag = text.substring(escapeStartIndex + 1, i);
                            escapeStartIndex = -1;
                            if (tag.equals("lt")) {
                                currentChar = '<';
                            } else if (tag.equals("gt")) {
                                currentChar = '>';
                            } else if (tag.equals("nbsp")) {
                                currentChar = '\u00a0';
                            } else if (tag.equals("shy")) {
                                currentChar = '\u00ad';
                            } else if (tag.equals("times")) {
                                currentChar = '\u00d7';
                            } else if (tag.equals("euro")) {
                                currentChar = '\u20ac';
                            } else if (tag.equals("copy")) {
                                currentChar = '\u00a9';
                            } else if (tag.equals("reg")) {
                                currentChar = '\u00ae';
                            } else {
                                if (tag.startsWith("img=") && icons != null) {
                                    try {
                                        int chatIconIndex = StateMachine.parseInt(tag.substring(4), 10);
                                        currentWidth += icons[chatIconIndex].getWidth();
                                        previousCharacterCode = -1;
                                        if (currentWidth > maxWidth) {
                                            // An icon that overflows the budget ends the text
                                            // before its tag, so the tag is never cut in half.
                                            return result + "...";
                                        }

                                        // The kept prefix runs through the icon tag's closing '>'.
                                        result = text.substring(0, i + 1);
                                    } catch (Exception e) {
                                    }
                                }
                                continue;
                            }
                        }

                        if (escapeStartIndex == -1) {
                            currentWidth += advanceWidths[255 & HostPinger.toCp1252Byte(currentChar)] & 255;
                            if (kerningTable != null && previousCharacterCode != -1) {
                                currentWidth += kerningTable[previousCharacterCode][currentChar];
                            }

                            previousCharacterCode = currentChar;
                            // The trial width adds this glyph's kerning against '.' (code 46),
                            // which is the first character of the ellipsis that would follow it.
                            // For example, with maxWidth 50, "..." at 9 and glyphs 10 wide with no
                            // kerning, "abcdef" (60) leaves a budget of 41; 'e' reaches 50>41, so
                            // the result is "abcd...".
                            int trialWidth = currentWidth;
                            if (kerningTable != null) {
                                trialWidth += kerningTable[currentChar][46];
                            }

                            if (trialWidth > maxWidth) {
                                return result + "...";
                            }

                            result = text.substring(0, i + 1);
                        }
                    }
                }

                // Reached only when the scan ends without passing the reduced budget; the whole
                // text is then returned.
                return text;
            }
        }
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.u()");
		}

        
    }

    /**
     * Wrap a string into lines, inserting line breaks at spaces & dashes where possible.
     *
     * @param text String
     * @param maxLineWidths Sequence of available line widths; if sequence is too short, reads last width for remaining lines
     * @param lineBuffer Storage, with capacity to hold up to one string per line
     * @param icons Chat icon array
     *
     * @return Number of lines generated, or 0 if broke on a line exceeding the provided line buffer capacity
     */
    public final int wrapLines(String text, int[] maxLineWidths, String[] lineBuffer, RenderListener[] icons) {
    	
		try {
     	
			// bTrim=true drops the space at each space break from the end of the stored line.
			return wrapLinesInternal(text, maxLineWidths, lineBuffer, icons, true);
			
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.x()");
		}
        
    }

    /**
     * Scans the text once, tracking where the current line starts, the last break candidate (a
     * space or a hyphen) and the running width at that point. When the width passes the limit for
     * the current line, the line is cut at the candidate, or, if there is none, just before the
     * character or tag that overflowed. Without bTrim the space ends its line, so the stored lines
     * add up to the consumed text; charPosition relies on that.
     */
    private int wrapLinesInternal(String text, int[] maxWidths, String[] lineBuffer, RenderListener[] icons, boolean bTrim) {
    	
		// Null text yields zero lines and leaves the buffer untouched.
		if (text == null) {
            return 0;
        } else {
          try {
            int currentLineWidth = 0;
            int lastWrappableCharIndex = 0;
            int lastWrapPossibleIndex = -1;
            int lastWrapPossibleWidth = 0;
            int wrapCorrection = 0;
            int escapeStartIndex = -1;
            int previousCharacterCode = -1;
            int lineIndex = 0;
            int stringLength = text.length();

            for (int charIndex = 0; charIndex < stringLength; ++charIndex) {
            	
                // The character becomes its cp1252 byte, so every comparison and table index in
                // this loop uses a code from 0 to 255.
                int currentCharacterCode = HostPinger.toCp1252Byte(text.charAt(charIndex)) & 255;
                // The width this unit adds; it stays 0 for unknown tags, so such tags can never
                // trigger a wrap.
                int lastAdvanceWidth = 0;

                if (60 == currentCharacterCode) {
                    escapeStartIndex = charIndex;
                	
                } else {
                	
                    int escapeStartIndexBuffer;
					if (-1 != escapeStartIndex) {
						
                        // Inside an open tag, every character up to '>' is skipped.
                        if (currentCharacterCode != 62) {
                            continue;
                        }

                        // Records where this unit starts, which is the '<' for a tag, so that a
                        // forced mid-word break moves the whole tag onto the next line.
                        escapeStartIndexBuffer = escapeStartIndex;
                        String tag = text.substring(escapeStartIndex + 1, charIndex);
                        escapeStartIndex = -1;
                        if (tag.equals("br")) {
                            // A br line keeps the literal "<br>" text at its end; charIndexAt and
                            // charPosition test for that suffix.
                            lineBuffer[lineIndex] = text.substring(lastWrappableCharIndex, charIndex + 1);
                            ++lineIndex;
                            // The count is checked after each store, so a buffer of length 2
                            // accepts one break plus the final remainder. A text needing three
                            // lines returns 0.
                            if (lineIndex >= lineBuffer.length) {
                                return 0;
                            }

                            lastWrappableCharIndex = charIndex + 1;
                            currentLineWidth = 0;
                            lastWrapPossibleIndex = -1;
                            // After a forced break the new line starts with zero width, no break
                            // candidate and no kerning context.
                            previousCharacterCode = -1;
                            continue;
                        }

                        if (tag.equals("lt")) {
                            // Each entity is measured under its Latin-1 code: 60 '<', 62 '>', 160
                            // no-break space, 173 soft hyphen, 215 '×', 169 '©' and 174 '®'.
                            lastAdvanceWidth += charAdvance(60);
                            if (kerningTable != null && previousCharacterCode != -1) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][60];
                            }

                            previousCharacterCode = 60;
                            
                        } else if (tag.equals("gt")) {
                        	
                            lastAdvanceWidth += charAdvance(62);
                            if (kerningTable != null && previousCharacterCode != -1) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][62];
                            }

                            previousCharacterCode = 62;
                            
                        } else if (tag.equals("nbsp")) {
                        	
                            lastAdvanceWidth += charAdvance(160);
                            if (kerningTable != null && -1 != previousCharacterCode) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][160];
                            }

                            previousCharacterCode = 160;
                            
                        } else if (tag.equals("shy")) {
                        	
                            lastAdvanceWidth += charAdvance(173);
                            if (kerningTable != null && previousCharacterCode != -1) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][173];
                            }

                            previousCharacterCode = 173;
                            
                        } else if (tag.equals("times")) {
                        	
                            lastAdvanceWidth += charAdvance(215);
                            if (kerningTable != null && -1 != previousCharacterCode) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][215];
                            }

                            previousCharacterCode = 215;
                            
                        } else if (tag.equals("euro")) {
                        	
                            // the euro's cp1252 code: the width and kerning tables are indexed by byte
                            lastAdvanceWidth += charAdvance(128);
                            if (kerningTable != null && -1 != previousCharacterCode) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][128];
                            }

                            previousCharacterCode = 128;
                            
                        } else if (tag.equals("copy")) {
                        	
                            lastAdvanceWidth += charAdvance(169);
                            if (kerningTable != null && previousCharacterCode != -1) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][169];
                            }

                            previousCharacterCode = 169;
                            
                        } else if (tag.equals("reg")) {
                        	
                            lastAdvanceWidth += charAdvance(174);
                            if (kerningTable != null && -1 != previousCharacterCode) {
                                lastAdvanceWidth += kerningTable[previousCharacterCode][174];
                            }

                            previousCharacterCode = 174;
                            
                        } else if (tag.startsWith("img=") && icons != null) {
                        	
                            try {
                            	
                                // As in stringWidth, a malformed index or a missing icon is
                                // swallowed, and the tag then adds no width.
                                int chatIconIndex = StateMachine.parseInt(tag.substring(4), 10);
                                lastAdvanceWidth += icons[chatIconIndex].getWidth();
                                previousCharacterCode = -1;
                                
                            } catch (Exception e) {
                            }
                        }

                        // A resolved tag never counts as a space or hyphen, so a no-break space or
                        // an entity is never a break point.
                        currentCharacterCode = -1;
                        
                    } else {
                        // A plain character starts its own unit; a forced break therefore falls
                        // just before it.
                        escapeStartIndexBuffer = charIndex;
                        lastAdvanceWidth += charAdvance(currentCharacterCode);
                        if (kerningTable != null && previousCharacterCode != -1) {
                            lastAdvanceWidth += kerningTable[previousCharacterCode][currentCharacterCode];
                        }

                        previousCharacterCode = currentCharacterCode;
                    }

                    // Zero-width units, and units whose kerning brings them to 0 or below, skip
                    // all wrap logic.
                    if (lastAdvanceWidth > 0) {
                        currentLineWidth += lastAdvanceWidth;
                        // With a null width array nothing wraps, and only br splits lines.
                        if (maxWidths != null) {
                            // The candidate is recorded after the space's width is added, so
                            // lastWrapPossibleWidth includes the space.
                            if (currentCharacterCode == 32) {
                                lastWrapPossibleIndex = charIndex;
                                lastWrapPossibleWidth = currentLineWidth;
                                wrapCorrection = bTrim ? 1 : 0;
                            }

                            if (currentLineWidth > maxWidths[lineIndex < maxWidths.length ? lineIndex : maxWidths.length - 1]) {
                                if (lastWrapPossibleIndex >= 0) {
                                    // With glyphs 10 wide, a space 5 wide and a limit of 30, "ab
                                    // cd" records the space at index 2 with width 25. 'c' brings
                                    // the width to 35>30, so the line stored is "ab" (the space is
                                    // dropped by bTrim) and the next line starts at 'c'.
                                    lineBuffer[lineIndex] = text.substring(lastWrappableCharIndex, lastWrapPossibleIndex + 1 - wrapCorrection);
                                    ++lineIndex;
                                    if (lineIndex >= lineBuffer.length) {
                                        return 0;
                                    }

                                    lastWrappableCharIndex = lastWrapPossibleIndex + 1;
                                    lastWrapPossibleIndex = -1;
                                    // Carries the width of the characters after the break over to
                                    // the new line; in the example, 35−25 leaves 10 for 'c'.
                                    currentLineWidth -= lastWrapPossibleWidth;
                                    previousCharacterCode = -1;
                                } else {
                                    // With no candidate the cut falls before the overflowing unit.
                                    // For "abcd" at 10 each with a limit of 25, 'c' makes 30, so
                                    // "ab" is stored and the new line starts at 'c' with width 10.
                                    lineBuffer[lineIndex] = text.substring(lastWrappableCharIndex, escapeStartIndexBuffer);
                                    ++lineIndex;
                                    if (lineIndex >= lineBuffer.length) {
                                        return 0;
                                    }

                                    lastWrappableCharIndex = escapeStartIndexBuffer;
                                    lastWrapPossibleIndex = -1;
                                    currentLineWidth = lastAdvanceWidth;
                                    previousCharacterCode = -1;
                                }
                            }

                            // The hyphen is recorded only after the overflow test, and
                            // wrapCorrection stays 0, so a later break keeps the hyphen at the end
                            // of its line.
                            if (45 == currentCharacterCode) {
                                lastWrapPossibleIndex = charIndex;
                                lastWrapPossibleWidth = currentLineWidth;
                                wrapCorrection = 0;
                            }
                        }
                    }
                }
            }

            // Whatever follows the last break becomes the final line. Text ending exactly at a br
            // adds no empty line, and this store bypasses the capacity check above.
            if (text.length() > lastWrappableCharIndex) {
                lineBuffer[lineIndex] = text.substring(lastWrappableCharIndex, text.length());
                ++lineIndex;
            }

            return lineIndex;
          } catch (RuntimeException e) {
              throw ErrorWrapper.wrapException(e, "uw.r()");
          }
        }
    }

    /**
     * Determines maximum width of wrapped string (wrapping to a predefined maximum line width)
     *
     * @param text String
     * @param maxLineWidth Maximum width of line, in pixels
     * @param icons Chat icon array
     *
     * @return Max line width
     */
    public final int maxLineWidth(String text, int maxLineWidth, RenderListener[] icons) {
    	
		try {

	        // Wraps into the shared buffer and measures each stored line again; a wrap that
	        // overflows the buffer gives 0 lines and so a width of 0.
	        int lineCount = wrapLines(text, new int[] {maxLineWidth}, wrappedLines, icons);
	        int maxWidth = 0;

	        for (int i = 0; i < lineCount; ++i) {
	            int lineWidth;
				if ((lineWidth = stringWidth(wrappedLines[i], icons)) > maxWidth) {
	                maxWidth = lineWidth;
	            }
	        }

	        return maxWidth;
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.q()");
		}

        
    }

    /**
     * Determines height (in pixels) of line-wrapped string
     *
     * @param text String
     * @param maxLineWidth Maximum width of context, in pixels
     * @param lineSpacing Gap between the tops of subsequent lines (in pixels), or 0 to extract from default font definition
     *
     * @return Total string height in pixels
     */
    public final int getTextHeight(String text, int maxLineWidth, int lineSpacing) {
    	
		try {

	        // A spacing of 0 is replaced by a value derived from lineHeight.
	        if (lineSpacing == 0) {
	            lineSpacing = -2028004825 * lineHeight;
	        }

	        // Height is top padding plus bottom padding plus one spacing for each line after the
	        // first. For 3 lines at spacing 12 that is 24 plus both paddings; zero lines (null
	        // text or overflow) subtract one spacing.
	        return topPadding * 1110385787 + -1883958527 * bottomPadding + (wrapLines(text, new int[] {maxLineWidth}, wrappedLines, null) - 1) * lineSpacing;
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.s()");
		}

        
    }

    Font(byte[] fontResource) {
    	
        // The resource is read in order: format byte, kerning flag, 256 widths, optional kerning
        // data, two skipped bytes and then the two paddings.
        ByteStream buffer = new ByteStream(fontResource);
        int formatIndex = buffer.readUnsignedByte();
        // Only format 0 is accepted; anything else throws with an empty message.
        if (formatIndex != 0) {
            throw new RuntimeException("");
        } else {
            boolean hasKerning = buffer.readUnsignedByte() == 1;
            advanceWidths = new byte[256];
            // One advance width for each cp1252 byte value, read as signed bytes and masked to
            // unsigned wherever they are used.
            buffer.readBytes(advanceWidths, 0, 256);
            int i;
            int k;
            int l;
            if (hasKerning) {
                // Two 256-entry byte tables follow. The first also gives the row lengths of both
                // delta-coded tables read below.
                int[] kerningTableLeftSize = new int[256];
                int[] advanceWidthRightNibble = new int[256];

                for (i = 0; i < 256; ++i) {
                    kerningTableLeftSize[i] = buffer.readUnsignedByte();
                }

                for (i = 0; i < 256; ++i) {
                    advanceWidthRightNibble[i] = buffer.readUnsignedByte();
                }

                // Both tables are delta-encoded: each entry adds to the previous one
                byte[][] kerningTableLeft = new byte[256][];
				for (k = 0; k < 256; ++k) {
                    kerningTableLeft[k] = new byte[kerningTableLeftSize[k]];
                    byte value = 0;

                    for (l = 0; l < kerningTableLeft[k].length; ++l) {
                        value += buffer.readByte();
                        kerningTableLeft[k][l] = value;
                    }
                }

                byte[][] kerningTableRight = new byte[256][];

                int row;
                for (row = 0; row < 256; ++row) {
                    // The second table's rows reuse the first table's lengths.
                    kerningTableRight[row] = new byte[kerningTableLeftSize[row]];
                    byte value = 0;

                    for (l = 0; l < kerningTableRight[row].length; ++l) {
                        value += buffer.readByte();
                        kerningTableRight[row][l] = value;
                    }
                }

                // Row and column 32 (space) are left at 0, so a space never kerns with anything.
                kerningTable = new byte[256][256];
                
                for (row = 0; row < 256; ++row) {
                    if (row != 32) {
                        for (int column = 0; column < 256; ++column) {
                            if (column != 32) {
                                // Each pair's value comes from PacketWriter.computeMinOverlap over
                                // all the loaded tables, truncated to a byte.
                                kerningTable[row][column] = (byte) PacketWriter.computeMinOverlap(kerningTableLeft, kerningTableRight, advanceWidthRightNibble, advanceWidths, kerningTableLeftSize, row, column);
                            }
                        }
                    }
                }

                // With kerning, the line height comes from entry 32 of the two per-row tables;
                // without it, a separate byte supplies it.
                lineHeight = 1673966999 * (advanceWidthRightNibble[32] + kerningTableLeftSize[32]);
                
            } else {
                lineHeight = buffer.readUnsignedByte() * 1673966999;
            }

            // Two bytes are read and discarded so that the stream sits at the padding bytes.
            buffer.readUnsignedByte();
            buffer.readUnsignedByte();
            topPadding = buffer.readUnsignedByte() * -93381965;
            bottomPadding = buffer.readUnsignedByte() * -2068583167;
        }
    }

    /**
     * Finds the index of the character at an (x,y) point in the wrapped string
     *
     * @param text String
     * @param maxLineWidth Maximum width of line, in pixels
     * @param lineSpacing Gap (in pixels) between subsequent lines
     * @param x X
     * @param y Y
     * @param icons Chat icon array
     *
     * @return Character index of character at position specified, or 0 if either the line buffer was exceeded or the wrapped string is empty
     */
    public final int charIndexAt(String text, int maxLineWidth, int lineSpacing, int x, int y, RenderListener[] icons) {
    	
		try {

	        // The same lineHeight-derived default spacing as getTextHeight.
	        if (lineSpacing == 0) {
	            lineSpacing = -2028004825 * lineHeight;
	        }

	        int lineCount;
			// An empty or null text, or one that overflows the buffer, maps every point to index
			// 0.
			if ((lineCount = wrapLines(text, new int[] {maxLineWidth}, wrappedLines, icons)) == 0) {
	            return 0;
	        } else {
	            if (y < 0) {
	                y = 0;
	            }

	            y /= lineSpacing;
	            if (y >= lineCount) {
	                y = lineCount - 1;
	            }

	            String lineText = wrappedLines[y];
	            int charIndex = 0;
	            int previousWidth = 0;

	            int width;
				// Grows the prefix one character at a time until its width reaches x; width ends
				// as the last prefix width and previousWidth as the one before it.
				for (width = 0; width < x && charIndex < lineText.length(); ++charIndex, width = stringWidth(lineText.substring(0, charIndex), icons)) {
	                previousWidth = width;
	            }

	            // Landing past a trailing "<br>" steps back before the tag, so the cursor stays on
	            // this line.
	            if (charIndex == lineText.length() && lineText.endsWith("<br>")) {
	                charIndex -= 4;
	            }

	            // Picks the nearer character boundary. With x=14 and prefix widths 10 and 20, 4 <
	            // 6, so the index steps back one.
	            if (x - previousWidth < width - x) {
	                --charIndex;
	            }

	            // Adds the lengths of all earlier lines to turn the in-line offset into an index
	            // into the text.
	            for (int lineIndex = 0; lineIndex < y; ++lineIndex) {
	                charIndex += wrappedLines[lineIndex].length();
	            }

	            return charIndex;
	        }
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.y()");
		}

        
    }

    public final int countLines(String text, int maxLineWidth, RenderListener[] icons) {
    	
		try {

	       // Returns 0 for null text and for text that overflows the shared 100-line buffer.
	       return wrapLines(text, new int[] {maxLineWidth}, wrappedLines, icons);
	       
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.n()");
		}

        
    }

    /**
     * Determines position of character in wrapped string
     *
     * @param text String
     * @param maxLineWidth Maximum width of line, in pixels
     * @param lineSpacing Gap (in pixels) between subsequent lines
     * @param characterIndex Character index
     * @param icons Chat icon array
     *
     * @return Character position, or null if no wrapped line contains the index (e.g. the line buffer was exceeded)
     */
    public final Point charPosition(String text, int maxLineWidth, int lineSpacing, int characterIndex, RenderListener[] icons) {
    	
		try {

	        // An index at or before the start maps to x=0 and uses the caller's spacing as given,
	        // even when it is 0.
	        if (characterIndex <= 0) {
	            return new Point(0, lineSpacing + topPadding * 1110385787);
	        } else {
	            if (characterIndex > text.length()) {
	                characterIndex = text.length();
	            }

	            if (lineSpacing == 0) {
	                lineSpacing = lineHeight * -2028004825;
	            }

	            // Wraps without trimming, so the lengths of the stored lines add up to positions
	            // in the text and consumedLength tracks the offset exactly.
	            int lineCount = wrapLinesInternal(text, new int[] {maxLineWidth}, wrappedLines, icons, false);
	            int consumedLength = 0;

	            for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
	                int lineLength = wrappedLines[lineIndex].length();
	                if (lineLength + consumedLength > characterIndex || lineCount - 1 == lineIndex && characterIndex == text.length()) {
	                    String beforeString = text.substring(consumedLength, characterIndex);
	                    // A prefix ending in br places the position at the start of the next line.
	                    if (beforeString.endsWith("<br>")) {
	                        beforeString = "";
	                        ++lineIndex;
	                    }

	                    int widthBefore = stringWidth(beforeString, icons);
	                    int yPos = lineIndex * lineSpacing + topPadding * 1110385787;
	                    return new Point(widthBefore, yPos);
	                }

	                consumedLength += lineLength;
	            }

	            // Reached when no line matched, for example when the wrap produced zero lines.
	            return null;
	        }
        } 
        
        catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uw.z()");
		}

    }

    /**
     * Computes width of string (with escape and icon substitutions)
     *
     * @param text String
     *
     * @return Width of string
     */
    public final int width(String text) {
    	
		try {

	        // Measures against the ParticlePass.spriteTable icons, so img tags add their width.
	        return stringWidth(text, ParticlePass.spriteTable);
	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.k()");
		}

    }

    /**
     * The same as width(text); the plugin overlays measure their labels under these names.
     */
    public final int stringWidth(String text) {
        return width(text);
    }

    public final int getTextWidth(String text) {
        return width(text);
    }

    /**
     * Benchmarks the available renderers and chooses the best option
     *
     * @return The quality setting matching the renderer judged most suitable
     */
    public static int chooseRenderer() {
    	
		try {

	        // Software rendering is tried by default, DX only on hosts whose name starts with
	        // "win", and OpenGL on every host unless a flag clears it.
	        boolean trySoftware = true;
	        boolean tryDX = false;
	        boolean tryOpenGL;
	        
	        if (ClientStateUpdate.sharedName.startsWith("win")) {
	            tryDX = true;
	            boolean preferOpenGL = ClientConstants.preferOpenGL;
	            tryOpenGL = true;
	            
	        } else {
	            boolean preferOpenGL = ClientConstants.preferOpenGL;
	        	tryOpenGL = true;
	        }

	        // Each ScriptOps2 flag switches off one renderer before any benchmark runs.
	        if (ScriptOps2.flagOne) {
	            trySoftware = false;
	        }

	        if (ScriptOps2.flagTwo) {
	            tryOpenGL = false;
	        }

	        if (ScriptOps2.flagFour) {
	            tryDX = false;
	        }

	        if (ScriptOps2.flagThree) {
	            tryDX = false;
	        }

	        // With every renderer switched off, no benchmark runs at all.
	        if (!trySoftware && !tryOpenGL && !tryDX) {
	            return com.util.graphics.toolkit.preset.QualityPreset.defaultPreset();
	        } else {
	            int softwareModeBenchmark = -1;
	            int legacyGLBenchmark = -1;
	            int dxBenchmark = -1;

	            if (tryDX) {
	                try {
	                    // Tries DX first; a result other than -1 normally returns at once, so
	                    // OpenGL and software are probed only after DX fails or is skipped.
	                    dxBenchmark = ItemDefinition.benchmarkRenderFps(3, 1000, -2071277019);
	                    // The driver check runs only while the renderer setting's value is 3.
	                    if (Client.localPlayerState.rendererSetting.getValue() == 3) {
	                        TimedMessage frontMessage = MemoryTools.renderer.describeDevice();
	                        long versionPacked = frontMessage.time * 703334160035735425L & 281474976710655L;
	                    
	                        // Older drivers of these vendors disable the OpenGL attempt
	                        switch (frontMessage.type * 267107087) {
	                        case 4098:
	                            tryOpenGL &= versionPacked >= 60129613779L;
	                            break;
	                        
	                        case 4318:
	                            tryOpenGL &= versionPacked >= 64425238954L;
	                            break;
	                        
	                        }
	                    }

	                    if (dxBenchmark != -1) {
	                        return Startup.applyQualityPreset(3, dxBenchmark);
	                    }
	                    
	                } catch (Exception e) {
	                }
	            }

	            try {
	                if (tryOpenGL) {
	                    // OpenGL is probed second and, like DX, a result other than -1 returns
	                    // immediately.
	                    legacyGLBenchmark = ItemDefinition.benchmarkRenderFps(1, 1000, -1485617713);
	                    if (legacyGLBenchmark != -1) {
	                        return Startup.applyQualityPreset(1, legacyGLBenchmark);
	                    }
	                }
	            } catch (Exception e) {
	            }

	            try {
	                if (trySoftware) {
	                    softwareModeBenchmark = ItemDefinition.benchmarkRenderFps(2, 1000, 280501708);
	                }
	            } catch (Exception e) {
	            }

	            // Falls back to the default preset when every probe failed, threw or was skipped.
	            if (softwareModeBenchmark == -1 && -1 == legacyGLBenchmark && -1 == dxBenchmark) {
	                return com.util.graphics.toolkit.preset.QualityPreset.defaultPreset();
	            } else {
	                // DX and OpenGL scores are raised by 10%, so software must beat them by more
	                // than that margin. Software 50 against DX 46 becomes 50 against 50, which is
	                // not greater, so DX is chosen.
	                dxBenchmark = (int) (1.1F * dxBenchmark);
	                legacyGLBenchmark = (int) (1.1F * legacyGLBenchmark);
	                if (softwareModeBenchmark != -1 && softwareModeBenchmark > dxBenchmark && softwareModeBenchmark > legacyGLBenchmark && softwareModeBenchmark >= 0) {
	                    // A winning software score goes through ScriptOpcodes.runStartup instead
	                    // of applyQualityPreset.
	                    return ScriptOpcodes.runStartup(softwareModeBenchmark);
	                } else if (dxBenchmark > legacyGLBenchmark && dxBenchmark >= 0) {
	                    return Startup.applyQualityPreset(3, dxBenchmark);
	                } else if (-1 > legacyGLBenchmark) {
	                    return Startup.applyQualityPreset(5, -1);
	                } else {
	                    return Startup.applyQualityPreset(1, legacyGLBenchmark);
	                }
	            }
	        }
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uw.b()");
		}

        
    }

    /**
     * Script operation that pops a parameter id and a value from the int stack and stores the
     * value on the entry of whichever interface is active.
     */
    static final void executeVarOp(ScriptState state) {
    	
		try {

	      NpcType camera;

	        // The secondary interface is used while secondaryActive is set, otherwise the primary
	        // one.
	        camera = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
	        state.intStackPointer -= -783761378;
	        // The id sits at the lower stack slot and the value in the slot just above it.
	        int varId = state.intStack[state.intStackPointer * 681479919];
	        int newValue = state.intStack[1 + 681479919 * state.intStackPointer];
	        // The config for the id supplies the default that the value is compared against.
	        UiElement config = DateFormatter.configTypes.getConfig(varId);
	        // A value equal to the default is stored by removing the entry
	        if (newValue != config.slot * -388931549) {
	            camera.setIntParam(varId, newValue);
	        } else {
	            camera.removeParam(varId);
	        }

	        
        } 
        
        catch (RuntimeException e) {
        	throw ErrorWrapper.wrapException(e, "uw.hm()");
		}

    }

   
	/**
	 * Inserts fr immediately before the node to in a doubly linked list, first unlinking fr if it
	 * is already in a list.
	 */
	public static void linkNode(LinkedNode fr, LinkedNode to)
	   {
		   try
		   {
			   // A non-null previous link marks fr as currently linked, so unlinking first keeps
			   // its old neighbours consistent.
			   if(fr.previous != null)
			   {
			      fr.unlink();
			   }
	
			   // fr's own links are set before its neighbours are pointed at it; to must already
			   // have a non-null previous link, or the store on the next line throws.
			   fr.previous = to.previous;
			   fr.next = to;
			   fr.previous.next = fr;
			   fr.next.previous = fr;
		   }
		   catch(RuntimeException e)
		   {
			   throw ErrorWrapper.wrapException(e, "uw.p()");
		   }
	   }

   /**
    * Script operation that pops two strings and one int and shows a dialog through DialogHelper
    * with an empty target.
    */
   static final void executeStringCommand(ScriptState state) {
      try {
         state.objectStackPointer -= 1938723502;
         // The category comes from the lower object slot and the text from the slot above it.
         String category = (String)state.objectStack[-203050393 * state.objectStackPointer];
         String text = (String)state.objectStack[1 + -203050393 * state.objectStackPointer];
         String target = "";
         int channel = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         // A channel of exactly 1 passes true as the fourth argument; any other value passes
         // false.
         com.client.lib.core.DialogHelper.show(category, text, target, channel == 1, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uw.aft()");
      }
   }
    
}
