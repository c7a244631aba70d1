/*
 * Static helpers used by script handlers and the client. They set a model slot on a component from
 * the script stack, start a widget drag, resolve a component's target or parent, clear two caches,
 * build pooled mouse events with display scaling removed, and create a renderer sized to a canvas.
 * Its accepts method takes only objects that are Phased. Most helpers rethrow runtime exceptions
 * through ErrorWrapper with a short tag.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.util.functional.Joiner;
import com.util.functional.Splitter;

import java.awt.Canvas;
import java.awt.Dimension;

public final class GameUtil implements Splitter.RenderListener {

   @Override
   public final boolean accepts(SceneObject2 object) {
      return object instanceof Phased;
   }

   public static final void applyStackValue(NpcType component, ScriptState state) {
      try {
         // Two reads from the script's int stack: the first gives the model value, the second the
         // slot, which is one-based and made zero-based here.
         int value = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         int slot = state.intStack[(state.intStackPointer -= -391880689) * 681479919] - 1;
         if(2 != 1548853569 * component.modelType) {
            throw new RuntimeException("");
         } else {
            NpcDefinition definition = NpcDefinitionLoader.instance.lookup(component.modelId * 572201537);
            if(component.animationSet == null) {
               // The modifier set is created from the definition on first use and reused after
               // that.
               component.animationSet = new MeshModifiers(definition, false);
            }

            component.animationSet.cacheId = Joiner.nextLongId() * 3177550440302969639L;
            // slot must index definition.slots. A script slot of 1 writes modelIds[0], while 0
            // becomes -1 and throws.
            if(slot >= 0 && slot < definition.slots.length) {
               component.animationSet.modelIds[slot] = value;
               // Refreshes the component after its model id changes.
               ObjectRemover.refresh(component);
            } else {
               throw new RuntimeException("");
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.qp()");
      }
   }

   public static final void startTargetSelection(NpcType component, int x, int y) {
      try {
         // A drag starts only if none is in progress, no update is running and DragHelper allows
         // this component; otherwise the call does nothing.
         if(GameClient.dragSourceWidget == null && !ScriptOps.isUpdating && null != component && DragHelper.canDrag(component)) {
            GameClient.dragSourceWidget = component;
            GameClient.draggedWidget = SceneRenderer2.resolveDefinition(component);
            GameClient.dragStartX = x * -344812543;
            GameClient.dragStartY = y * -1376922141;
            ProjectileEffect.projectileCount = 0;
            GameClient.selectionActive = false;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.ls()");
      }
   }

   public static final NpcType resolveWidgetTarget(EntityConfig config, NpcType component) {
      try {
         // -1 marks no parent; any other value is resolved through config.getFace.
         if(-1 != 1573706803 * component.parentId) {
            return config.getFace(1573706803 * component.parentId);
         } else if(!config.directional) {
            // Takes the upper 16 bits of the product (for example, 0x00050003 gives 5) and matches
            // them against the interface ids of the open sub-interfaces.
            int interfaceId = -440872681 * component.packedUid >>> 16;

            ChainIterator iterator;
            for(ClippedInterfaceRef ref = (ClippedInterfaceRef)(iterator = new ChainIterator(GameClient.openSubInterfaces)).first(); null != ref; ref = (ClippedInterfaceRef)iterator.next()) {
               if(-1617025021 * ref.interfaceId == interfaceId) {
                  return EntityLookup.lookupByHash((int)(7051297995265073167L * ref.key));
               }
            }

            // No open sub-interface matched; a directional config with no parent also yields null.
            return null;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.ku()");
      }
   }

   public static void flushCaches() {
      try {
         if(SceneQueue.spriteCache != null) {
            SceneQueue.spriteCache.clear();
         }

         if(WorldUpdater.textureCache != null) {
            WorldUpdater.textureCache.clear();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.i()");
      }
   }

   static MouseInput createMouseEvent(int type, int x, int y, long time, int modifiers) {
      // Coordinates are divided only when the scale is above 1.0, and the result is truncated. At
      // scale 2.0, a point at 301,120 becomes 150,60.
      if(CacheSettings.getScale() > 1.0D) {
         x = (int)((double)x / CacheSettings.getScale());
         y = (int)((double)y / CacheSettings.getScale());
      }

      MouseInput result;
      try {
         // Locking the pool keeps two threads from taking the same pooled event or reading
         // poolSize mid-change.
         synchronized(MouseInput.pool) {
            MouseInput event;
            // Reuse a pooled event when one is available.
            if(0 == 2017906303 * MouseInput.poolSize) {
               event = new MouseInput();
            } else {
               event = MouseInput.pool[(MouseInput.poolSize -= 1787228543) * 2017906303];
            }

            event.type = type * -435781441;
            event.x = x * -871010593;
            event.y = y * -25797095;
            event.time = -8923914877553624531L * time;
            event.modifiers = modifiers * 1687973955;
            result = event;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.av()");
      }

      return result;
   }

   public static AbstractRenderer createRenderer(int rendererType, Canvas canvas, TextureSource resources, Archive archive, int options) {
      try {
         int width = 0;
         int height = 0;
         // With no canvas, the renderer is created with width and height 0.
         if(canvas != null) {
            Dimension size;
            width = (size = canvas.getSize()).width;
            height = size.height;
         }

         return StartupRunner.createRenderer(rendererType, canvas, resources, archive, options, width, height);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.a()");
      }
   }

   /**
    * The component that source is laid out in, or null for a top-level component.
    */
   static NpcType findParent(EntityConfig config, NpcType source) {
      int parent = source.parentId * 1573706803;
      return parent == -1 ? null : EntityLookup.lookupByHash(parent);
   }

   // Stand-ins: helpers of two instructions, of the missing half; they do nothing.
   static void applyPair(NpcType component, int first, int second) {}
   static void drawWidget(NpcType component, int x, int y) {}
}
