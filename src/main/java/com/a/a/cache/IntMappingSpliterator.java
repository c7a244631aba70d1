/*
 * Adapts a primitive int spliterator into an object spliterator by passing each int through a
 * mapping function as it is consumed. Traversal, splitting and size all defer to the wrapped int
 * spliterator, and each split carries the same function, extra flags and comparator.
 */
package com.a.a.cache;

import java.util.Comparator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

final class IntMappingSpliterator implements Spliterator {
   private final Spliterator.OfInt delegate;
   private IntFunction mapper;
   private Comparator comparator;
   private int extraCharacteristics;

   IntMappingSpliterator(Spliterator.OfInt from, IntFunction function, int characteristics, Comparator comparator) {
      mapper = function;
      extraCharacteristics = characteristics;
      this.comparator = comparator;
      delegate = from;
   }

   @Override
   public final boolean tryAdvance(Consumer action) {
      Spliterator.OfInt from = delegate;
      IntFunction function = mapper;
      // Only one int is pulled per call, and the boolean comes from the wrapped spliterator, so
      // false means it had nothing left.
      return from.tryAdvance((IntConsumer) value -> action.accept(function.apply(value)));
   }

    @Override
    public final void forEachRemaining(Consumer action) {
       Spliterator.OfInt from = delegate;
       IntFunction function = mapper;
      from.forEachRemaining((IntConsumer)(value) -> {
          action.accept(function.apply(value));
      });
   }

   @Override
   public final Spliterator trySplit() {
      Spliterator.OfInt split;
      return ((split = delegate.trySplit()) == null) ? null : new IntMappingSpliterator(split, mapper, extraCharacteristics, comparator);
   }

   public final long estimateSize() {
      return delegate.estimateSize();
   }

   public final int characteristics() {
      // 16464 is ORDERED | SIZED | SUBSIZED from Spliterator, and the constructor's flags are
      // added on top.
      return 16464 | extraCharacteristics;
   }

   public final Comparator getComparator() {
      // 4 is SORTED, so the comparator is returned only when the extra flags claimed sorting.
      if (hasCharacteristics(4)) {
         return comparator;
      } else {
         throw new IllegalStateException();
      }
   }
}
