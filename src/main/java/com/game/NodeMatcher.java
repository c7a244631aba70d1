/*
 * Matches candidates by identity against one stored LinkNode, and orders two DataNodes by a
 * secondary key with an optional tertiary tiebreak.
 */
package com.game;

import com.collection.linked.LinkNode;

import com.util.functional.Splitter.RenderListener;

public final class NodeMatcher implements RenderListener {
  private LinkNode node;

  static int counter;

  NodeMatcher(final LinkNode node) {
    this.node = node;
  }

  @Override
  public final boolean matches(final LinkTarget candidate) {
    try {
      // Reference equality: an equal but distinct object does not match.
      return this.node == candidate;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "mw.a()");
    }
  }

  static int compareSequences(
    final DataNode first,
    final DataNode second,
    final int secondarySequence,
    final boolean secondaryReversed,
    final int tertiarySequence,
    final boolean tertiaryReversed
  ) {
    try {
      // The secondary key decides unless it ties, and a tertiary of -1 leaves a tie at 0. Each
      // key's result is negated when its reversed flag is set, so a secondary result of 3 with
      // secondaryReversed returns -3.
      int comparison = ConfigEntry.compare(first, second, secondarySequence, secondaryReversed);
      if (comparison == 0) {
        if (-1 == tertiarySequence) {
          return 0;
        }
        comparison = ConfigEntry.compare(first, second, tertiarySequence, tertiaryReversed);
        if (!tertiaryReversed) {
          return comparison;
        }
        return -comparison;
      }
      if (secondaryReversed) {
        comparison = -comparison;
      }
      return comparison;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "mw.r()");
    }
  }
}
