/*
 * Checks the string helpers: Splitter's trimming, empty-piece and separator rules, Joiner with and
 * without null skipping, the table matcher that CharMatcher precomputes, and Optional2's values,
 * equality and text.
 */
package com.util.functional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FunctionalHelpersTest {

    @Test
    void splitterTrimsPiecesAndDropsTheEmptyOnes() {
        // Trimming turns the raw pieces into a, empty, b and empty, and omitting empties then
        // leaves a and b.
        Iterable<String> pieces = Splitter.of(",").trimWhitespace().omitEmptyStrings().split(" a , ,\tb ,");
        assertEquals(List.of("a", "b"), list(pieces));
        // The Iterable starts afresh on every walk; its toString joins the pieces.
        assertEquals(List.of("a", "b"), list(pieces));
        assertEquals("[a, b]", pieces.toString());
    }

    @Test
    void splitterKeepsEmptyPiecesByDefaultAndMatchesLongSeparatorsWithoutOverlap() {
        // Five pieces: the leading comma, the double comma and the trailing comma each leave an
        // empty string.
        assertEquals(List.of("", "a", "", "b", ""), list(Splitter.of(",").split(",a,,b,")));
        // In a---b--c the first -- is taken at index 1 and the scan resumes after it, so the third
        // dash starts the piece -b.
        assertEquals(List.of("a", "-b", "c"), list(Splitter.of("--").split("a---b--c")));
        assertEquals(List.of("x"), list(Splitter.of("--").split("x")));
        assertThrows(IllegalArgumentException.class, () -> Splitter.of(""));
        assertThrows(NullPointerException.class, () -> Splitter.of(",").split(null));
    }

    @Test
    void joinerPutsTheSeparatorBetweenPartsOnlyAndRefusesNulls() {
        Joiner joiner = Joiner.on(", ");
        // Parts that are not strings, such as the integer 1, are written as text, and the
        // separator goes only between parts.
        assertEquals("1, b, c", joiner.appendTo(new StringBuilder(), Arrays.asList(1, "b", "c").iterator()).toString());
        assertEquals(">", joiner.appendTo(new StringBuilder(">"), new ArrayList<>().iterator()).toString());
        assertThrows(NullPointerException.class,
                () -> joiner.appendTo(new StringBuilder(), Arrays.asList("a", null).iterator()));
    }

    @Test
    void nullSkippingJoinerLeavesOutNullPartsAndTheirSeparators() {
        Joiner joiner = Joiner.on("; ");
        // Joiner$1 is built from the same joiner passed twice and skips null parts.
        Joiner skipping = new Joiner$1(joiner, joiner);
        assertEquals("a; b", skipping.appendTo(new StringBuilder(), Arrays.asList(null, "a", null, "b", null).iterator()).toString());
        assertEquals("", skipping.appendTo(new StringBuilder(), Arrays.asList((Object) null).iterator()).toString());
    }

    @Test
    void precomputedTableMatcherAnswersLikeTheMatcherItWasBuiltFrom() {
        // The matched set includes both ends of the char range, 0 and 0xffff, and chars from
        // several ranges.
        CharMatcher source = new CharMatcher() {
            @Override
            public boolean matches(char c) {
                return c == 0 || c == '@' || c == 'A' || c == '\u00e9' || c == '\u4e2d' || c == '\uffff';
            }
        };
        CharMatcher table = source.precomputedInternal();
        assertEquals(CharTableMatcher.class, table.getClass());
        // An int counter is needed here: a char counter would wrap from 0xffff to 0 and never fail
        // the <= test.
        for (int c = Character.MIN_VALUE; c <= Character.MAX_VALUE; c++) {
            assertEquals(source.matches((char) c), table.matches((char) c), "char " + c);
        }
    }

    @Test
    void optionalGivesItsValueOrTheDefaultAndRefusesANullDefault() {
        Optional2<String> present = Optional2.of("v");
        Optional2<String> absent = Optional2.absent();
        assertEquals("v", present.or("d"));
        assertEquals("d", absent.or("d"));
        // absent is one shared instance whatever the type argument.
        assertSame(absent, Optional2.<Integer>absent());
        assertEquals(Optional2.of("v"), present);
        assertEquals(Optional2.of("v").hashCode(), present.hashCode());
        assertNotEquals(present, absent);
        assertEquals("Optional.of(v)", present.toString());
        assertEquals("Optional.absent()", absent.toString());
        // A null default is refused even when a value is present.
        assertThrows(NullPointerException.class, () -> present.or(null));
        assertThrows(NullPointerException.class, () -> absent.or(null));
        assertThrows(NullPointerException.class, () -> Optional2.of(null));
    }

    private static List<String> list(Iterable<String> pieces) {
        List<String> out = new ArrayList<>();
        pieces.forEach(out::add);
        return out;
    }
}
