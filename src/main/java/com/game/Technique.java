/*
 * Holds one rendering technique built from a TechniqueDefinition. It keeps an array of passes made
 * by the subclass's createNode, plus two tables of ShaderParam made by createData from the
 * definition's params and dataParams. The subclass's select stores the chosen pass index in
 * currentIndex, and every apply, set and bind method forwards its values to the pass at that
 * index. activate, reset and isActive are left to the renderer-specific subclasses. The class also
 * hosts static script handlers and a string helper.
 */
package com.game;

import com.rs.NpcType;

import com.game.InputState;
import com.util.functional.Splitter.RenderListener;
import com.sybelix.common.graph.ClientUtil;
import com.sybelix.engine.data.ParamDefinition;

public abstract class Technique {
   /**
    * One shared instance is passed to every ClientUtil table the constructor builds.
    */
   private static RenderListener keyFactory = new ErrorWrapper();
   private ClientUtil dataByName;
   private ClientUtil nodesByIndex;
   private int nodeCount;
   private int dataCount;
   /**
    * Holds the selected pass index in stored form; every reader multiplies it by the same constant
    * before use.
    */
   protected int currentIndex = 1776466383;
   private GraphicsBase[] nodes;
   private String name;

   public final int getNodeCount() {
      try {
         // Counts the entries of definition.params, not the passes; getSlotCount gives the pass
         // count.
         return -140989799 * this.nodeCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.az()");
      }
   }

   public final void applyOffset(ShaderParam param, float x, float y) {
      try {
         // Like the other forwarders, this does not check that a pass was selected; an
         // out-of-range index is wrapped by ErrorWrapper.
         this.nodes[-33664303 * this.currentIndex].drawPoint(param, x, y);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.t()");
      }
   }

   public final String getName() {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.p()");
      }
   }

   Technique(NativeRenderer2 renderer, TechniqueDefinition definition) {
      this.name = definition.name;
      // The tables are filled in this order: params, then dataParams, then passes. createData and
      // createNode are called here, before any subclass constructor body runs, so overrides must
      // work from their arguments only.
      this.nodeCount = 2063075753 * definition.params.length;
      this.nodesByIndex = new ClientUtil(-140989799 * this.nodeCount, keyFactory);

      for(int i = 0; i < -140989799 * this.nodeCount; ++i) {
         // Each param goes to slot i under its key, so getEntryAt finds it by position and
         // requireDataByName finds it by name.
         this.nodesByIndex.insertSlot(i, definition.params[i].key, this.createData(definition.params[i]));
      }

      this.dataCount = -1642721829 * definition.dataParams.length;
      // The dataParams table is built the same way with its own count, independent of the params
      // table.
      this.dataByName = new ClientUtil(1271998035 * this.dataCount, keyFactory);

      for(int i = 0; i < 1271998035 * this.dataCount; ++i) {
         this.dataByName.insertSlot(i, definition.dataParams[i].key, this.createData(definition.dataParams[i]));
      }

      this.nodes = new GraphicsBase[definition.passes.length];

      // One node is made per definition pass, so nodes keeps the definition's pass order.
      for(int i = 0; i < definition.passes.length; ++i) {
         this.nodes[i] = this.createNode(renderer, definition.passes[i]);
      }

   }

   abstract GraphicsBase createNode(NativeRenderer2 renderer, InputState pass);

   public final GraphicsBase findNode(String nodeName) throws DataException {
      try {
         GraphicsBase[] candidates = this.nodes;

         for(int i = 0; i < candidates.length; ++i) {
            GraphicsBase node;
            String candidateName;
            // Nodes whose text is null are skipped; the first name match decides the result.
            if (null != (candidateName = (node = candidates[i]).getText()) && candidateName.equals(nodeName)) {
               // A matching node that is not ready throws, rather than letting a later node with
               // the same name be used.
               if (!node.isReady()) {
                  throw new DataException(nodeName);
               }

               return node;
            }
         }

         throw new DataException(nodeName);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.k()");
      }
   }

   public final int getSlotCount() {
      try {
         // The number of passes, which bounds the valid indices for getNodeAt.
         return this.nodes.length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.d()");
      }
   }

   public final int indexOfNode(GraphicsBase node) {
      try {
         for(int i = 0; i < this.nodes.length; ++i) {
            // Nodes are compared by identity, so an equal but distinct node yields -1.
            if (this.nodes[i] == node) {
               return i;
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.x()");
      }
   }

   public final GraphicsBase findEnabledNode() {
      try {
         GraphicsBase[] candidates = this.nodes;

         for(int i = 0; i < candidates.length; ++i) {
            GraphicsBase node;
            // Returns the first ready pass in definition order, or null when none are ready.
            if ((node = candidates[i]).isReady()) {
               return node;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.r()");
      }
   }

   public abstract boolean select(GraphicsBase node);

   public final GraphicsBase getCurrentNode() {
      try {
         // A negative stored index gives null instead of an array error.
         return -33664303 * this.currentIndex >= 0 ? this.nodes[-33664303 * this.currentIndex] : null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.n()");
      }
   }

   public final int getCurrentIndex() {
      try {
         return -33664303 * this.currentIndex;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.s()");
      }
   }

   public final void applyCircle(ShaderParam param, float x, float y, float z) {
      try {
         // The apply methods take a ShaderParam handle, while the set, bind and unbind methods
         // pass an int location to the pass.
         this.nodes[this.currentIndex * -33664303].drawCircle(param, x, y, z);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.h()");
      }
   }

   public final void applyScale(ShaderParam param, float value) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawAlpha(param, value);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.y()");
      }
   }

   public final void setEntry(int location, Matrix holder) {
      try {
         this.nodes[-33664303 * this.currentIndex].clearShape(location, holder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ad()");
      }
   }

   public final void setBinding(ShaderParam param, Matrix holder) {
      try {
         this.nodes[-33664303 * this.currentIndex].blendShape(param, holder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.w()");
      }
   }

   public final void applyMatrix(ShaderParam param, Position position) {
      try {
         // Passes the position's components in the order x, z, y, unlike applyCircle, which keeps
         // its given order.
         this.nodes[-33664303 * this.currentIndex].drawCircle(param, position.x, position.z, position.y);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.g()");
      }
   }

   public final void applyRect(ShaderParam param, Vector4 vector) {
      try {
         this.nodes[this.currentIndex * -33664303].drawQuad(param, vector.x, vector.y, vector.z, vector.w);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.e()");
      }
   }

   public abstract void activate();

   public final void bindParam(ShaderParam param, int unit, TextureBinder binder) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawTextured(param, unit, binder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.o()");
      }
   }

   public final void setUniform4(int location, float x, float y, float z, float w) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawLayerQuad(location, x, y, z, w);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ax()");
      }
   }

   public final void setUniformMatrix(int location, Position position) {
      try {
         // Also sends x, z, y, matching applyMatrix.
         this.nodes[this.currentIndex * -33664303].drawLayer(location, position.x, position.z, position.y);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.aa()");
      }
   }

   public final void setUniformArray(int location, float[] values, int count) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawLayerPolygon(location, values, count);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ak()");
      }
   }

   public final void bindIndexed(int location, Matrix holder) {
      try {
         this.nodes[this.currentIndex * -33664303].bindShape(location, holder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ae()");
      }
   }

   public final void unbindIndexed(int location, Matrix holder) {
      try {
         this.nodes[this.currentIndex * -33664303].drawAt(location, holder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ao()");
      }
   }

   public final void applyArray(ShaderParam param, float[] values) {
      try {
         this.nodes[this.currentIndex * -33664303].drawPolygon(param, values);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.c()");
      }
   }

   public final void bindIndexedInt(int location, int unit, TextureBinder binder) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawIndexed(location, unit, binder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.av()");
      }
   }

   public final int getDataCount() {
      try {
         return this.dataCount * 1271998035;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ah()");
      }
   }

   public final ShaderParam getDataByName(String paramName) {
      try {
         // Searches the dataParams table and returns whatever findByName gives for a missing name,
         // without checking.
         return (ShaderParam)this.dataByName.findByName(paramName);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.al()");
      }
   }

   public final ShaderParam getEntryAt(int index) {
      try {
         // The slot index follows definition.params order.
         return (ShaderParam)this.nodesByIndex.getSlot(index);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.as()");
      }
   }

   public final ShaderParam requireDataByName(String paramName) throws ConfigException {
      try {
         ShaderParam param;
         // Searches the params table, the same one getEntryAt indexes, and throws ConfigException
         // instead of returning null.
         if (null == (param = (ShaderParam)this.nodesByIndex.findByName(paramName))) {
            throw new ConfigException(paramName, (byte)0);
         } else {
            return param;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.at()");
      }
   }

   // Unpacks an ARGB colour into normalized red, green, blue and alpha components.
   public final void applyColorInt(ShaderParam param, int color) {
      try {
         // Example 0x80FF8000: red is 255/255 = 1.0, green is 128/255 ≈ 0.502, blue is 0 and alpha
         // is 128/255 ≈ 0.502; the unsigned shift keeps alpha from going negative when the top bit
         // is set.
         float red = (float)(color >> 16 & 255) / 255.0F;
         float green = (float)(color >> 8 & 255) / 255.0F;
         float blue = (float)(color & 255) / 255.0F;
         float alpha = (float)(color >>> 24) / 255.0F;
         // The colour is forwarded through applyTransform3, so the current pass receives it as
         // four floats.
         this.applyTransform3(param, red, green, blue, alpha);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.m()");
      }
   }

   public final void setUniform3(int location, float x, float y, float z) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawLayer(location, x, y, z);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.l()");
      }
   }

   public final void applyTransform3(ShaderParam param, float x, float y, float z, float w) {
      try {
         // Shares drawQuad with applyRect, which unpacks a Vector4 into the same four arguments.
         this.nodes[this.currentIndex * -33664303].drawQuad(param, x, y, z, w);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.v()");
      }
   }

   abstract ShaderParam createData(ShaderParamInfo definition);

   public final void applyTexture(ShaderParam param, Matrix holder) {
      try {
         this.nodes[-33664303 * this.currentIndex].drawShape(param, holder);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.j()");
      }
   }

   public final GraphicsBase getNodeAt(int index) {
      try {
         // Indexes the passes directly, without checking readiness.
         return this.nodes[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.u()");
      }
   }

   public final ShaderParam getDataAt(int index) {
      try {
         // The slot index follows definition.dataParams order.
         return (ShaderParam)this.dataByName.getSlot(index);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.ai()");
      }
   }

   public abstract void reset();

   public abstract boolean isActive();

   static final void scriptApplyState(ScriptState frame) {
      try {
         // The id is read from the frame's int stack before both lookups.
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         NpcType component = EntityLookup.lookupByHash(id);
         // The config table is indexed by the id's upper 16 bits, so id 0x30005 uses entry 3; a
         // negative id makes a negative index, and the resulting error is wrapped.
         EntityConfig slot = com.rs.AudioHolder.entityConfigs[id >> 16];
         // The NpcType, the config and the frame are handed together to ScriptRunner.apply.
         ScriptRunner.apply(component, slot, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.fu()");
      }
   }

   // Replaces every carriage return in the source with the given replacement.
   public static String joinLines(String source, String replacement) {
      try {
         int sourceLength = source.length();
         int replacementLength = replacement.length();
         // Capacity starts at the source length and grows by replacementLength - 1 for each
         // carriage return. For example, a source of length 5 with two of them and a 3-character
         // replacement gives 5 + 2 × 2 = 9.
         int capacity = sourceLength;
         int extra;
         // A one-character replacement leaves the length unchanged, so the counting pass is
         // skipped; an empty replacement makes extra negative and shrinks the capacity.
         if ((extra = replacementLength - 1) != 0) {
            int position = 0;

            while((position = source.indexOf(13, position)) >= 0) {
               ++position;
               capacity += extra;
            }
         }

         StringBuilder builder = new StringBuilder(capacity);

         int end;
         int start;
         // Each chunk up to a carriage return is followed by the replacement, and the scan resumes
         // just after it; for example, a, carriage return, b with replacement "--" gives "a--b".
         for(start = 0; (end = source.indexOf(13, start)) >= 0; start = end + 1) {
            builder.append(source.substring(start, end));
            builder.append(replacement);
         }

         // Appends the text after the last carriage return, or the whole source when there is
         // none.
         builder.append(source.substring(start));
         return builder.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.t()");
      }
   }

   static final void scriptCheckFlag(ScriptState frame) {
      try {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         // Looks the id up in GameState.sharedCache and pushes 1 when its flag reads as 1,
         // otherwise 0.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameState.sharedCache.get(id, false).flag * 789409129 == 1 ? 1 : 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ez.aah()");
      }
   }
}
