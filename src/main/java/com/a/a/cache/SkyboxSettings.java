/*
 * Holds one scene environment setting: fog colour and distance, clear colour, three light
 * intensities, a light direction, a sky texture node, three effect factors and a skybox. It is
 * filled from a flag-driven byte stream, a fixed preset chosen by region code, another instance,
 * or a blend of two instances. Int fields hold a stored form: one constant is multiplied in when
 * storing and another when reading, and blends and comparisons read first and store last. Generic
 * Spliterator helpers (range, map, filter, flat-map) and small static script-stack and tile-mask
 * helpers sit alongside. Methods with a try block rethrow any RuntimeException wrapped by
 * ErrorWrapper with a short tag.
 */
package com.a.a.cache;

import com.game.AbstractRenderer;
import com.game.TextCodec;
import com.game.CacheMode;
import com.game.ErrorWrapper;
import com.game.DataNode;
import com.game.SceneObject4;
import com.game.Client;
import com.game.NetworkManager;
import com.game.SceneNodeBase;
import com.rs.GameClient;
import com.game.ScriptState;
import com.game.MemoryTools;
import com.game.ClientConstants;
import com.game.SkyboxDefinition;
import com.game.SkyboxRenderer;
import com.game.Sprite;
import com.game.EntityDefinition;
import com.game.Position;
import com.game.ByteStream;

import com.google.common.base.Preconditions;

import java.util.Comparator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import utils.plugins.impl.debug.DebugPlugin;

public final class SkyboxSettings {
   public float lightIntensity;
   public static GameClient client;
   public static Sprite sprite;
   /**
    * readSettings replaces this whole, but copyFrom mutates it in place, so it must be non-null
    * before copyFrom runs.
    */
   public Position lightDirection;
   public int fogDistance;
   public float shadowIntensity;
   public float ambientIntensity;
   public float effectGain;
   /**
    * Kept in stored form; getClearColour and the blend and compare code multiply it by the read
    * constant first.
    */
   public int clearColour;
   public SceneNodeBase skyboxTexture;
   public float effectScale;
   public SkyboxDefinition skybox;
   public float effectBias;
   public int fogColour;

   /**
    * Maps the indices 0 to size-1 through the generator, e.g. size 3 yields generator(0),
    * generator(1), generator(2). A null comparator is passed, so reporting SORTED makes
    * getComparator return null.
    */
   static <T> Spliterator<T> fromRange(int size, int characteristics, IntFunction<T> generator) {
      return new IntMappingSpliterator(IntStream.range(0, size).spliterator(), generator, characteristics, null);
   }

   static <InElementT, OutElementT> Spliterator<OutElementT> map(Spliterator<InElementT> fromSpliterator, Function<? super InElementT, ? extends OutElementT> function) {
      Preconditions.checkNotNull(fromSpliterator);
      Preconditions.checkNotNull(function);
      // Each output element is produced lazily from one input at a time, and each split wraps the
      // input split with the same function.
      return new Spliterator<OutElementT>() {
         @Override
         public final boolean tryAdvance(Consumer<? super OutElementT> action) {
            return fromSpliterator.tryAdvance(fromElement -> action.accept(function.apply(fromElement)));
         }

         @Override
         public final void forEachRemaining(Consumer<? super OutElementT> action) {
            fromSpliterator.forEachRemaining(fromElement -> action.accept(function.apply(fromElement)));
         }

         @Override
         public final Spliterator<OutElementT> trySplit() {
            Spliterator<InElementT> fromSplit;
            return ((fromSplit = fromSpliterator.trySplit()) != null) ? SkyboxSettings.map(fromSplit, function) : null;
         }

         @Override
         public final long estimateSize() {
            return fromSpliterator.estimateSize();
         }

         @Override
         public final int characteristics() {
            // 0x105 clears DISTINCT, SORTED and NONNULL, since mapped elements may repeat, lose
            // their order or be null. The size flags are kept because mapping is one-to-one.
            return fromSpliterator.characteristics() & ~0x105;
         }
      };
   }

   static <T> Spliterator<T> filter(Spliterator<T> fromSpliterator, Predicate<? super T> predicate) {
      Preconditions.checkNotNull(fromSpliterator);
      Preconditions.checkNotNull(predicate);
      // Acts as its own Consumer: the source hands each element to accept, which parks it in
      // current for tryAdvance to test.
      final class FilterSpliterator implements Spliterator<T>, Consumer<T> {
         private Spliterator source;
         private Predicate condition;
         private T current;

         FilterSpliterator(Spliterator from, Predicate test) {
            condition = test;
            current = null;
            source = from;
         }

         @Override
         public final void accept(T t) {
            current = t;
         }

         @Override
         public final boolean tryAdvance(Consumer<? super T> action) {
            // Keeps pulling until one element passes or the source runs out, so a single call may
            // consume many rejected elements.
            while (source.tryAdvance(this)) {
               try {
                  T next = current;
                  if (!condition.test(next)) {
                     continue;
                  }

                  action.accept(next);
               } finally {
                  // Runs on both the continue and the return path, so no element stays referenced
                  // after the call.
                  current = null;
               }

               return true;
            }

            return false;
         }

         @Override
         public final Spliterator<T> trySplit() {
            Spliterator fromSplit = source.trySplit();
            return (Spliterator<T>)((fromSplit == null) ? null : filter(fromSplit, condition));
         }

         @Override
         public final long estimateSize() {
            // The count is unknown after filtering, so half the source estimate is reported, e.g.
            // 10 remaining reports 5.
            return source.estimateSize() / 2L;
         }

         @Override
         public final Comparator<? super T> getComparator() {
             return source.getComparator();
         }

         @Override
         public final int characteristics() {
            // 277 keeps only DISTINCT, SORTED, ORDERED and NONNULL, which filtering cannot break.
            // SIZED and SUBSIZED are dropped because the count is no longer exact.
            return source.characteristics() & 277;
         }
      }

      return new FilterSpliterator(fromSpliterator, predicate);
   }

   /**
    * Walks an outer spliterator and turns each outer element into an inner spliterator. It emits
    * all of that inner spliterator's elements before moving on to the next outer element.
    */
   abstract static class FlatMapSpliterator<InElementT, OutElementT, OutSpliteratorT extends Spliterator<OutElementT>> implements Spliterator<OutElementT> {
      /**
       * The inner spliterator being drained, or null when none is active or the function returned
       * null.
       */
      private OutSpliteratorT prefix;
      private Spliterator<InElementT> from;
      private Function<? super InElementT, OutSpliteratorT> function;
      private FlatMapFactory<InElementT, OutSpliteratorT> factory;
      private int characteristics;
      /**
       * Long.MAX_VALUE means unknown and is never decremented.
       */
      private long estimatedSize;

      FlatMapSpliterator(OutSpliteratorT prefix, Spliterator<InElementT> from, Function<? super InElementT, OutSpliteratorT> function, FlatMapFactory<InElementT, OutSpliteratorT> factory, int characteristics, long estimatedSize) {
         this.prefix = prefix;
         this.from = from;
         this.function = function;
         this.factory = factory;
         this.characteristics = characteristics;
         this.estimatedSize = estimatedSize;
      }

      public final boolean tryAdvance(Consumer<? super OutElementT> action) {
         do {
            if (prefix != null && prefix.tryAdvance(action)) {
                if (estimatedSize != Long.MAX_VALUE) {
                     estimatedSize--;
                }

                return true;
            }

            // An exhausted or absent inner spliterator is dropped, then the loop condition pulls
            // one outer element and makes its mapped spliterator the new prefix. A null mapping
            // just loops again, so empty outer elements are skipped until one yields an element or
            // the outer source ends.
            prefix = null;
         } while(from.tryAdvance(fromElement -> prefix = function.apply(fromElement)));

         return false;
      }

      /**
       * Drains the active prefix first so order is kept, then maps and drains each remaining outer
       * element, skipping null results. Nothing is left afterwards, hence the size of 0.
       */
      public final void forEachRemaining(Consumer<? super OutElementT> action) {
         if (prefix != null) {
            prefix.forEachRemaining(action);
            prefix = null;
         }

         from.forEachRemaining(fromElement -> {
            Spliterator<OutElementT> elements;
            if ((elements = function.apply(fromElement)) != null) {
                elements.forEachRemaining(action);
            }
         });
         estimatedSize = 0L;
      }

      public final OutSpliteratorT trySplit() {
         Spliterator<InElementT> fromSplit;
         if ((fromSplit = from.trySplit()) != null) {
            // -65 is ~SIZED, because the split's size is only an estimate.
            int splitCharacteristics = characteristics & -65;
            long estSplitSize;
            if ((estSplitSize = estimateSize()) < Long.MAX_VALUE) {
                // Halves the current estimate for the split and subtracts that from this side,
                // e.g. an estimate of 10 gives the split 5 and leaves 5 here. An unknown estimate
                // passes to the split unchanged, and this side keeps its flags.
                estimatedSize = (estimatedSize -= estSplitSize /= 2L);
                characteristics = splitCharacteristics;
            }

            // The current prefix goes with the split because it comes before the elements still
            // left in from. Clearing it here stops it from being emitted twice.
            OutSpliteratorT result = factory.newFlatMapSpliterator(prefix, fromSplit, function, splitCharacteristics, estSplitSize);
            prefix = null;
            return result;
         } else if (prefix != null) {
            OutSpliteratorT result = prefix;
            prefix = null;
            return result;
         } else {
            return null;
         }
      }

      public final long estimateSize() {
         if (prefix != null) {
            // The active inner spliterator may know of more elements than the stored guess, so the
            // larger value is kept. The result is floored at 0 because tryAdvance keeps
            // decrementing the guess.
            estimatedSize = Math.max(estimatedSize, prefix.estimateSize());
         }

         return Math.max(estimatedSize, 0L);
      }

      public final int characteristics() {
         return characteristics;
      }

      /**
       * Lets each subclass build splits of its own type.
       */
      @FunctionalInterface
      interface FlatMapFactory<InElementT, OutSpliteratorT extends Spliterator<?>> {
         OutSpliteratorT newFlatMapSpliterator(OutSpliteratorT prefix, Spliterator<InElementT> from, Function<? super InElementT, OutSpliteratorT> function, int characteristics, long estimatedSize);
      }
   }

   static final class SpliteratorFlatMap<InElementT, OutElementT> extends FlatMapSpliterator<InElementT, OutElementT, Spliterator<OutElementT>> {
      SpliteratorFlatMap(Spliterator<OutElementT> prefix, Spliterator<InElementT> from, Function<? super InElementT, Spliterator<OutElementT>> function, int characteristics, long estimatedSize) {
         // Its own constructor serves as the factory, so every split is another
         // SpliteratorFlatMap.
         super(prefix, from, function, SpliteratorFlatMap::new, characteristics, estimatedSize);
      }
   }

   /**
    * Only readSettings runs, so effectScale, effectBias and effectGain stay 0 and skybox stays
    * null until readEffects or readSkybox fill them.
    */
   public SkyboxSettings(ByteStream byteStream, SkyboxRenderer loader) {
      readSettings(byteStream, loader);
   }

   // Applies the fixed lighting preset of the given map region.
   public final void applyRegionPreset(int code, SkyboxRenderer loader) {
      // Codes are tested in groups from the outermost condition inward, and the first group that
      // contains the code wins. Each group writes its own constants.
      if (code != 4999 && code != 5000 && code != 5255 && code != 5256 && code != 11343 && code != 4922) {
         if (code != 366 && code != 622 && code != 878 && code != 365 && code != 621 && code != 877) {
            if (code != 14386 && code != 14642 && code != 14643 && code != 14898 && code != 14899 && code != 14900 && code != 14901) {
               if (code != 23948 && code != 9008 && code != 9007 && code != 8751 && code != 5177 && code != 5176 && code != 4920 && code != 4664) {
                  // This pair is checked before the inner groups, so these codes get this preset
                  // even if hasSharedPreset or hasCustomPreset would also accept them.
                  if (code == 8544 || code == 8800) {
                     clearColour = -1627176635;
                     fogDistance = 1413882585;
                     fogColour = 11259375;
                     shadowIntensity = 1.0F;
                     ambientIntensity = 0.69921875F;
                     lightIntensity = 0.999F;
                     fogDistance = 1413882585;
                     return;
                  }

                  if (code != 12342 && code != 12086) {
                     if (code != 4489 && code != 4488 && code != 4233 && code != 4232) {
                        // Codes accepted by ClientConstants.hasSharedPreset join this hard-coded
                        // list.
                        if (code != 11870 && code != 5179 && code != 5435 && code != 14142 && code != 5434 && code != 5433 && code != 5689 && code != 5690 && !ClientConstants.hasSharedPreset(code)) {
                           if (code != 9023 && code != 6462 && code != 6461 && code != 6204) {
                              if (code != 11851 && code != 11850 && code != 12106 && code != 12362 && code != 12363) {
                                 if (code == 4647) {
                                    clearColour = -752624508;
                                    fogDistance = -571229848;
                                    fogColour = 1722715501;
                                    shadowIntensity = 1.2F;
                                    ambientIntensity = 0.69921875F;
                                    lightIntensity = 1.1523438F;
                                    return;
                                 }

                                 if (code == 4648) {
                                    clearColour = -2092401286;
                                    fogDistance = -571229848;
                                    fogColour = 1722715501;
                                    shadowIntensity = 1.2F;
                                    ambientIntensity = 0.69921875F;
                                    lightIntensity = 1.1523438F;
                                    return;
                                 }

                                 // Consulted only after every listed group and the single codes
                                 // 4647 and 4648 have failed.
                                 if (ClientConstants.hasCustomPreset(code)) {
                                    clearColour = -1815584728;
                                    fogDistance = 1653826917;
                                    fogColour = 1459977379;
                                    shadowIntensity = 0.37890625F;
                                    ambientIntensity = 1.15625F;
                                    lightIntensity = 1.2929688F;
                                    fogDistance = 1355384797;
                                    return;
                                 }

                                 // An unmatched code resets only clearColour, and every other
                                 // field keeps its previous value.
                                 clearColour = 0;
                                 return;
                              }

                              clearColour = 1336541184;
                              fogDistance = -2035814320;
                              fogColour = 1722715501;
                              shadowIntensity = 1.2F;
                              ambientIntensity = 0.69921875F;
                              lightIntensity = 0.6015625F;
                              fogDistance = -2035814320;
                              return;
                           }

                           clearColour = -277111353;
                           fogDistance = -571229848;
                           fogColour = 1722715501;
                           shadowIntensity = 1.2F;
                           ambientIntensity = 0.69921875F;
                           lightIntensity = 1.1523438F;
                           fogDistance = -571229848;
                           return;
                        }

                        clearColour = -1627176635;
                        fogDistance = 1413882585;
                        fogColour = 1722715501;
                        shadowIntensity = 1.2F;
                        ambientIntensity = 0.69921875F;
                        lightIntensity = 1.1523438F;
                        fogDistance = 1413882585;
                        return;
                     }

                     clearColour = -1995407728;
                     fogDistance = 1241245816;
                     fogColour = -1711382984;
                     shadowIntensity = 0.6953125F;
                     ambientIntensity = 1.671875F;
                     lightIntensity = 1.3476562F;
                     fogDistance = 1241245816;
                     // Only this preset also replaces the skybox, fetched from the loader.
                     skybox = loader.getSkyboxDefinition(0, 0, 0, 0);
                     return;
                  }

                  clearColour = 457218557;
                  fogDistance = -1017907160;
                  fogColour = -1775865425;
                  shadowIntensity = 1.2F;
                  ambientIntensity = 0.69921875F;
                  lightIntensity = 1.1523438F;
                  fogDistance = -1017907160;
                  return;
               }

               clearColour = 1987367270;
               fogDistance = -411328286;
               fogColour = -1749420244;
               shadowIntensity = 0.77734375F;
               ambientIntensity = 1.0195312F;
               lightIntensity = 1.2617188F;
               fogDistance = -411328286;
            } else {
               // This group writes only clearColour and fogDistance, leaving fogColour and the
               // intensities as they were.
               clearColour = 884153872;
               fogDistance = 1816106143;
            }
         } else {
            clearColour = 74252288;
            fogDistance = -1005171953;
            fogColour = 383961064;
            shadowIntensity = 1.15625F;
            ambientIntensity = 0.83203125F;
            lightIntensity = 1.4414062F;
            fogDistance = -1005171953;
         }
      } else {
         clearColour = -866201314;
         fogDistance = 223338656;
         fogColour = 1954908122;
         shadowIntensity = 0.8984375F;
         ambientIntensity = 0.8984375F;
         lightIntensity = 1.0976562F;
         fogDistance = 223338656;
      }
   }

   /**
    * Takes every field from other. The texture node and skybox are shared by reference, while
    * lightDirection is passed to this instance's own Position via set instead of replacing the
    * reference.
    */
   public final void copyFrom(SkyboxSettings other) {
      try {
         fogColour = other.fogColour;
         lightIntensity = other.lightIntensity;
         ambientIntensity = other.ambientIntensity;
         shadowIntensity = other.shadowIntensity;
         lightDirection.set(other.lightDirection);
         clearColour = other.clearColour;
         fogDistance = other.fogDistance;
         skyboxTexture = other.skyboxTexture;
         effectScale = other.effectScale;
         effectBias = other.effectBias;
         effectGain = other.effectGain;
         skybox = other.skybox;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.f()");
      }
   }

   /**
    * Blends from toward to by t, each float as from + t * (to - from), e.g. ambient 0.7 to 1.7 at
    * t 0.5 gives 1.2. The colours go through EntityDefinition.interpolate with t scaled to 0..255,
    * using read-back values and storing the result in stored form.
    */
   public final void interpolate(AbstractRenderer renderer, SkyboxSettings from, SkyboxSettings to, float t) {
      try {
         fogColour = EntityDefinition.interpolate(-1951302757 * from.fogColour, to.fogColour * -1951302757, t * 255.0F) * 743535251;
         ambientIntensity = t * (to.ambientIntensity - from.ambientIntensity) + from.ambientIntensity;
         shadowIntensity = (to.shadowIntensity - from.shadowIntensity) * t + from.shadowIntensity;
         lightIntensity = t * (to.lightIntensity - from.lightIntensity) + from.lightIntensity;
         effectGain = (to.effectGain - from.effectGain) * t + from.effectGain;
         effectScale = from.effectScale + t * (to.effectScale - from.effectScale);
         effectBias = from.effectBias + t * (to.effectBias - from.effectBias);
         clearColour = EntityDefinition.interpolate(from.clearColour * -1269717659, -1269717659 * to.clearColour, t * 255.0F) * -316996499;
         // Blended on read-back values, truncated to int, then put back in stored form.
         fogDistance = 1820271565 * (int)(from.fogDistance * -1939701499 + t * (to.fogDistance * -1939701499 - from.fogDistance * -1939701499));
         // When both sides share one texture node, this instance's own node is left untouched.
         if (from.skyboxTexture != to.skyboxTexture) {
            skyboxTexture = renderer.blendNodes(from.skyboxTexture, to.skyboxTexture, t, skyboxTexture);
         }

         // When the skyboxes differ, the from skybox is kept if present, with blend progress t*255
         // against a 255 base. Otherwise the to skybox is used against a 0 base, e.g. t 0.5 passes
         // 127. Equal skyboxes leave skybox unchanged.
         if (to.skybox != from.skybox) {
            if (from.skybox == null) {
                skybox = to.skybox;
                if (skybox != null) {
                     skybox.setBlendProgress((int)(t * 255.0F), 0);
                 }
            } else {
               skybox = from.skybox;
               if (skybox != null) {
                   skybox.setBlendProgress((int)(t * 255.0F), 255);
              }
            }
          }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.b()");
      }
   }

   public final void readSettings(ByteStream stream, SkyboxRenderer loader) {
      try {
         // Each flag bit marks a value present in the stream; absent values take defaults.
         int flags = stream.readUnsignedByte();
         // The four colour and intensity values are honoured only when environment detail is 1 and
         // the renderer allows at least one light. Otherwise the defaults apply.
         if (Client.localPlayerState.environmentDetail.getValue() == 1 && MemoryTools.renderer.getMaxLights() > 0) {
            if (0 != (flags & 1)) {
               fogColour = stream.readColour() * 743535251;
            } else {
               fogColour = -980012211 * SkyboxRenderer.fogColour;
            }

            if ((flags & 2) != 0) {
               // Intensities are 8.8 fixed point, e.g. a stored 295 gives 295/256 = 1.15234375,
               // the same as the default.
               lightIntensity = stream.readUnsignedShort() / 256.0F;
            } else {
               lightIntensity = 1.1523438F;
            }

            if (0 != (flags & 4)) {
               ambientIntensity = stream.readUnsignedShort() / 256.0F;
            } else {
               ambientIntensity = 0.69921875F;
            }

            if (0 != (flags & 8)) {
               shadowIntensity = stream.readUnsignedShort() / 256.0F;
            } else {
               shadowIntensity = 1.2F;
            }
         } else {
            // Values that are present are still read and discarded, so later fields start at the
            // right stream position.
            if ((flags & 1) != 0) {
               stream.readColour();
            }

            if ((flags & 2) != 0) {
               stream.readUnsignedShort();
            }

            if ((flags & 4) != 0) {
               stream.readUnsignedShort();
            }

            if ((flags & 8) != 0) {
               stream.readUnsignedShort();
            }

            fogColour = SkyboxRenderer.fogColour * -980012211;
            shadowIntensity = 1.2F;
            ambientIntensity = 0.69921875F;
            lightIntensity = 1.1523438F;
         }

         // The remaining reads run in a fixed order: direction, clear colour, fog distance, then
         // six texture values. A missing read would shift every later one.
         if ((flags & 16) != 0) {
            lightDirection = Position.create(stream.readOffset(), stream.readOffset(), stream.readOffset());
         } else {
            lightDirection = Position.create(-50.0F, -60.0F, -50.0F);
         }

         if ((flags & 32) != 0) {
            clearColour = stream.readColour() * -316996499;
         } else {
            clearColour = SkyboxRenderer.clearColour * 1359380751;
         }

         if (0 != (flags & 64)) {
            fogDistance = stream.readUnsignedShort() * 1820271565;
         } else {
            fogDistance = 0;
         }

         if (0 != (flags & 128)) {
            int first = stream.readUnsignedShort();
            int second = stream.readUnsignedShort();
            int third = stream.readUnsignedShort();
            int fourth = stream.readUnsignedShort();
            int fifth = stream.readUnsignedShort();
            int sixth = stream.readUnsignedShort();
            // Six shorts select the sky texture through the loader. Without the flag, the shared
            // default node is used.
            skyboxTexture = loader.getSkyboxTexture(first, second, third, fourth, fifth, sixth);
         } else {
            skyboxTexture = SkyboxRenderer.defaultSkyNode;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.p()");
      }
   }

   public final void readEffects(ByteStream stream) {
      try {
         // Each byte is scaled by 8/255, so 0..255 maps to 0..8.0, e.g. 32 gives 256/255, about
         // 1.004.
         effectScale = (float) (stream.readUnsignedByte() << 3) / 255.0F;
         effectBias = (float)(stream.readUnsignedByte() << 3) / 255.0F;
         effectGain = (float)(stream.readUnsignedByte() << 3) / 255.0F;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.i()");
      }
   }

   /**
    * The defaults match readSettings with a flag byte of 0 at full detail, plus effect factors 1,
    * 0.25 and 1 and the skybox from CacheMode.statusSink.
    */
   public SkyboxSettings() {
      try {
         fogColour = SkyboxRenderer.fogColour * -980012211;
         lightDirection = Position.create(-50.0F, -60.0F, -50.0F);
         lightIntensity = 1.1523438F;
         ambientIntensity = 0.69921875F;
         shadowIntensity = 1.2F;
         clearColour = SkyboxRenderer.clearColour * 1359380751;
         fogDistance = 0;
         skyboxTexture = SkyboxRenderer.defaultSkyNode;
         effectScale = 1.0F;
         effectBias = 0.25F;
         effectGain = 1.0F;
         skybox = CacheMode.statusSink;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.a()");
      }
   }

   public final boolean matches(SkyboxSettings other) {
      try {
         // Compares every field except lightDirection. Ints are compared after applying the read
         // constant on both sides, floats by exact ==, and the texture node and skybox by
         // identity.
         if (-1951302757 * other.fogColour == fogColour * -1951302757 && lightIntensity == other.lightIntensity && other.ambientIntensity == ambientIntensity && other.shadowIntensity == shadowIntensity && other.effectBias == effectBias && effectScale == other.effectScale && other.effectGain == effectGain && -1269717659 * clearColour == other.clearColour * -1269717659 && other.fogDistance * -1939701499 == fogDistance * -1939701499 && other.skyboxTexture == skyboxTexture && other.skybox == skybox) {
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.d()");
      }
   }

   public final int getClearColour() {
      try {
         // Returns the read-back value, while the field holds the stored form.
         return -1269717659 * clearColour;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.u()");
      }
   }

   public final SkyboxDefinition getSkybox() {
      try {
         return skybox;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.x()");
      }
   }

   public final void readSkybox(ByteStream stream, SkyboxRenderer loader) {
      try {
         // Five values are read in a fixed order, though only the first four choose the skybox.
         // The fifth goes only to TextCodec.staticCountB in stored form and to the debug print.
         int skyboxId = stream.readUnsignedShort();
         int xOffset = stream.readOffset();
         int yOffset = stream.readOffset();
         int planeOffset = stream.readOffset();
         int skyboxParameter;
         TextCodec.staticCountB = (skyboxParameter = stream.readUnsignedShort()) * 1827318333;
         skybox = loader.getSkyboxDefinition(skyboxId, xOffset, yOffset, planeOffset);
         if (DebugPlugin.active) {
            System.out.println("Skybox: " + skyboxId + ", " + xOffset + ", " + yOffset + ", " + planeOffset + ", " + skyboxParameter);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.k()");
      }
   }

   public static void popStackValue(ScriptState state) {
      try {
         // The int stack pointer moves by a fixed step in stored form, and the slot just below the
         // read-back pointer receives pendingStatus.
         state.intStack[(state.intStackPointer -=  391880689) * 681479919 - 1] = GameClient.pendingStatus;
         // Any status other than -1 is replaced with -6 after it is handed over, so a later call
         // pushes -6 instead of the same value.
         if (GameClient.pendingStatus != -1) {
            GameClient.pendingStatus = -6;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.abk()");
      }
   }

   public static void dropStackSlot(ScriptState state) {
      try {
         // Moves the object stack pointer by one fixed step in stored form and leaves the slot
         // contents in place.
         state.objectStackPointer -= 969361751;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.aj()");
      }
   }

   public static DataNode takeCachedEntry() {
      try {
         // Reset before the pop, so it is already 0 even if popCachedEntry throws.
         NetworkManager.scale = 0;
         return SceneObject4.popCachedEntry();
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pz.i()");
      }
   }

   public static void renderTile(AbstractRenderer renderer, byte[][][] shapeMasks, int colour, int x, int y, int level, int height, int width, int length, int shape, int rotation, int flags) {
      try {
         // A shape or colour of 0 draws nothing.
         if (shape != 0 && colour != 0) {
            // Shapes 9, 10 and 11 reuse the masks of shapes 1, 1 and 8, with rotation advanced by
            // 1, 3 and 3 and wrapped by &3, e.g. shape 9 at rotation 3 becomes shape 1 at rotation
            // 0. The checks run in order, and a remapped shape no longer matches the later ones.
            if (9 == shape) {
               shape = 1;
               rotation = rotation + 1 & 3;
            }

            if (10 == shape) {
               shape = 1;
               rotation = rotation + 3 & 3;
            }

            if (shape == 11) {
               shape = 8;
               rotation = rotation + 3 & 3;
            }

            // Shapes start at 1, so shape s uses mask row s-1, indexed by a rotation of 0..3.
            renderer.drawMask(x, y, width, length, level, height, shapeMasks[shape - 1][rotation], colour, flags);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "kn.a()");
      }
   }
}
