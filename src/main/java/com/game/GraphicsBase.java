/*
 * Declares the drawing operations a render program must supply, as abstract methods for
 * subclasses, and holds static script and menu handlers. The script handlers read a ScriptState,
 * choose its secondary interface frame when secondaryActive is set, and move values between its
 * int and object stacks. layoutContextMenu sizes the context menu from its option texts, fits it
 * inside the canvas, writes the result into shared static fields and sets ScriptOps.isUpdating.
 * Each method rethrows a RuntimeException through ErrorWrapper with a tag naming the method.
 */
package com.game;

import com.rs.GameClient;

import com.rs.NpcType;


public abstract class GraphicsBase implements RenderNode {
   protected String label;
   protected String tooltip;
   protected String text = null;
   public static int instanceCount;
   public static ClientMode sharedCache;

   abstract void drawAt(int index, Matrix shape);

   /**
    * Returns null until a subclass sets text.
    */
   final String getText() {
      try {
         return this.text;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "em.a()");
      }
   }

   abstract void drawPoint(ShaderParam context, float x, float y);

   abstract void drawCircle(ShaderParam context, float x, float y, float z);

   abstract void drawQuad(ShaderParam context, float x, float y, float z, float w);

   abstract void drawPolygon(ShaderParam context, float[] values);

   abstract void drawShape(ShaderParam context, Matrix shape);

   abstract void drawTextured(ShaderParam context, int index, TextureBinder node);

   abstract void drawLayer(int index, float x, float y, float z);

   abstract void drawLayerQuad(int index, float x, float y, float z, float w);

   abstract void drawLayerPolygon(int index, float[] values, int count);

   abstract void bindShape(int index, Matrix shape);

   abstract void clearShape(int index, Matrix shape);

   abstract void drawIndexed(int index, int offset, TextureBinder node);

   abstract void drawAlpha(ShaderParam context, float alpha);

   abstract void blendShape(ShaderParam context, Matrix shape);

   GraphicsBase() {
   }

   public abstract boolean isReady();

   /** Frees the program on the device. */
   public abstract void destroy();

   static final void pushComponentModel(ScriptState frame) {
      try {
         WidgetFrame widgetFrame = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
         NpcType entry = widgetFrame.entry;
         EntityConfig group = widgetFrame.group;
         // The chosen frame's entry and group go to applyLayout together with the frame itself.
         Connection.applyLayout(entry, group, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "em.ch()");
      }
   }

   static final void pushMenuText(ScriptState frame) {
      try {
         // Pops one int id and pushes the display text of its StringDefinitions entry onto the
         // object stack.
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = StringDefinitions.loader.lookupEntry(id).getDisplayText();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "em.acl()");
      }
   }

   public static void layoutContextMenu(int contextMenuWidth, int contextMenuHeight) {
      try {
         // Skips layout unless alwaysShow is set, when the pageIndex product is 1, or in compact
         // mode when it is 2 and the first option's prefix equals the default option text.
         if (!LongHashTable.mapRegion.alwaysShow && (ScriptOps.pageIndex * -278777595 == 1 || MenuSettings.compactMode && 2 == -278777595 * ScriptOps.pageIndex && ScriptOps.firstOption.optionPrefix.equals(ObjectRemover.defaultOptionText.get(ModelTemplate.scriptRuntime)))) {
            return;
         }

         Font fontRenderer = SceneRenderer.getFontRenderer();
         // Width starts at the title's width, so the menu is never narrower than its title.
         int width = fontRenderer.stringWidth(ObjectRemover.titleText.get(ModelTemplate.scriptRuntime));
         int menuHeight;
         if (ScriptOps.useSubMenus) {
            for(MenuEntry group = (MenuEntry)ScriptOps.linkTable.nextNode(); group != null; group = (MenuEntry)ScriptOps.linkTable.nextNodeCursor()) {
               int minWidth;
               // A group holding a single option is measured by that option rather than by the
               // group.
               if (1 == group.optionCount * -628325139) {
                  minWidth = WidgetDescriptor.measureStringWidth((MenuOption) group.children.head.next, fontRenderer);
               } else {
                  minWidth = WidgetDescriptor.measureStringWidth(group, fontRenderer);
               }

               if (minWidth > width) {
                  width = minWidth;
               }
            }

            width += 8;
            // Height grows with the product of the two counts plus 21; nodeCount takes the same
            // product plus 26 or 22, chosen by fontLayout.
            menuHeight = 1592446965 * ScriptOps.activeIndex * (ScriptOps.nextId * -411680299) + 21;
            NodeDeque.nodeCount = -893561885 * (ScriptOps.nextId * -411680299 * (ScriptOps.activeIndex * 1592446965) + (ScriptOps.fontLayout ? 26 : 22));
         } else {
            for(MenuOption contextMenuOption = (MenuOption)ScriptOps.primaryList.first(); null != contextMenuOption; contextMenuOption = (MenuOption)ScriptOps.primaryList.next()) {
               int iconWidth;
               if ((iconWidth = WidgetDescriptor.measureStringWidth(contextMenuOption, fontRenderer)) > width) {
                  width = iconWidth;
               }
            }

            width += 8;
            menuHeight = ScriptOps.nextId * -411680299 * (ScriptOps.pageIndex * -278777595) + 21;
            NodeDeque.nodeCount = (ScriptOps.nextId * -411680299 * (ScriptOps.pageIndex * -278777595) + (ScriptOps.fontLayout ? 26 : 22)) * -893561885;
         }

         // Padding totals 18 over the widest text, so a widest text of 100 gives a width of 118.
         width += 10;
         // Center the menu on the given point and keep it inside the viewport.
         int center = contextMenuWidth - width / 2;
         // Example with a canvas 765 wide and a width of 118: a point at 700 gives 641, which
         // fits; a point at 740 gives 681, which would end at 799, so it moves to 647. The left
         // clamp runs second, so it wins when the menu is wider than the canvas.
         if (center + width > GameClient.canvasWidth) {
            center = GameClient.canvasWidth - width;
         }

         if (center < 0) {
            center = 0;
         }

         // Vertically the menu hangs below the point rather than being centered, and it is clamped
         // the same way.
         int top = contextMenuHeight;
         if (contextMenuHeight + menuHeight > GameClient.canvasHeight) {
            top = GameClient.canvasHeight - menuHeight;
         }

         if (top < 0) {
            top = 0;
         }

         MenuActions.menuIndex = center * 671566195;
         com.rs.TextDrawable.menuY = top * 1083843311;
         com.rs.GameClient.viewWidth = width * 1077909003;
         // Math.random() * 24.0, truncated, gives 0 to 23 before scaling.
         ScriptOps.focusCount = (int)(Math.random() * 24.0D) * 704172827;
         ScriptOps.isUpdating = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "em.r()");
      }
   }

   static final void pushAnimationId(ScriptState frame) {
      try {
         // Pushes the chosen frame entry's x value onto the int stack.
         WidgetFrame widgetFrame = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
         NpcType entry = widgetFrame.entry;
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = entry.x * 1354508417;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "em.os()");
      }
   }
}
