/*
 * Moves a one-dimensional position toward a target under constant acceleration so it slows and
 * stops on the target instead of overshooting. The class also carries static script helpers and a
 * map overlay drawer. Position and velocity are stored in multiplied form: every read multiplies
 * by one constant and every write by another, so the two must change together. Callers step the
 * motion once per tick, can reset it with setPosition, and read the position wrapped into 0 to
 * 16383.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;

public final class ScrollController {

   private int velocity;
   public int position;
   static int counter;
   public static World session;


   // accelerates toward the target and brakes in time to stop on it
   public final boolean stepTowardTarget(int target, int acceleration, int maxSpeed) {
      try {
         // Velocity before this step; the position update at the end averages it with the new
         // velocity.
         int previousVelocity = velocity * -559061353;
         // Already at rest on the target, so nothing moves and false is returned.
         if(target == position * 259411823 && velocity * -559061353 == 0) {
            return false;
         } else {
            boolean moving;
            if(0 == velocity * -559061353) {
               // From rest, a target within one acceleration step on either side is snapped to
               // directly; for example, position 95, target 100 and acceleration 10 set the
               // position to 100 and return false.
               if(target > 259411823 * position && target <= acceleration + position * 259411823 || target < position * 259411823 && target >= 259411823 * position - acceleration) {
                  position = target * 852488079;
                  return false;
               }

               moving = true;
            } else {
               int stopPosition;
               if(velocity * -559061353 > 0 && target > 259411823 * position) {
                  // Moving toward a target ahead, the stop point is the position plus the braking
                  // distance v*v/(2a), and acceleration may go on only while that point is short
                  // of the target and not behind the position. With v 10 and a 10 at position 5
                  // the stop point is 10, so a target of 100 keeps accelerating.
                  moving = (stopPosition = velocity * -559061353 * (velocity * -559061353) / (acceleration << 1) + 259411823 * position) < target && stopPosition >= position * 259411823;
               } else if(velocity * -559061353 < 0 && target < 259411823 * position) {
                  // Mirror of the forward case, for negative velocity and a target behind.
                  int brakingDistance = velocity * -559061353 * (velocity * -559061353) / (2 * acceleration);
                  moving = (stopPosition = 259411823 * position - brakingDistance) > target && stopPosition <= position * 259411823;
               } else {
                  // Moving away from the target, or sitting on it with speed left, so this step
                  // brakes.
                  moving = false;
               }
            }

            if(moving) {
               // Speeds up toward the target by one acceleration step, clamped to maxSpeed in
               // either direction; a maxSpeed of 0 means no limit.
               if(target > position * 259411823) {
                  velocity += acceleration * -307726041;
                  if(maxSpeed != 0 && velocity * -559061353 > maxSpeed) {
                     velocity = maxSpeed * -307726041;
                  }
               } else {
                  velocity -= acceleration * -307726041;
                  if(maxSpeed != 0 && velocity * -559061353 < -maxSpeed) {
                     velocity = -maxSpeed * -307726041;
                  }
               }

               // If the new speed would need more than the remaining distance to stop, the
               // previous velocity is restored, so the step coasts instead of accelerating into an
               // overshoot. From rest at 0 with target 100 and acceleration 10, the new velocity
               // 10 stops within 5, so it is kept.
               if(previousVelocity != velocity * -559061353) {
                  int stopDistance = velocity * -559061353 * (velocity * -559061353) / (acceleration << 1);
                  if(target > position * 259411823) {
                     if(stopDistance + position * 259411823 > target) {
                        velocity = previousVelocity * -307726041;
                     }
                  } else if(target < 259411823 * position && position * 259411823 - stopDistance < target) {
                     velocity = previousVelocity * -307726041;
                  }
               }
            } else if(velocity * -559061353 > 0) {
               // Braking lowers the speed by one acceleration step and clamps at zero rather than
               // reversing direction.
               velocity -= acceleration * -307726041;
               if(velocity * -559061353 < 0) {
                  velocity = 0;
               }
            } else {
               velocity += acceleration * -307726041;
               if(velocity * -559061353 > 0) {
                  velocity = 0;
               }
            }

            // The position advances by the average of the old and new velocity; the arithmetic
            // shift rounds toward negative infinity. In the example above, the first step moves
            // from 0 by (0+10)>>1 = 5.
            position += (previousVelocity + velocity * -559061353 >> 1) * 852488079;
            return moving;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.a(" + ')');
      }
   }

   public final void setPosition(int newPosition) {
      try {
         // Jumps straight to the new position and zeroes velocity, so the next step starts from
         // rest.
         position = newPosition * 852488079;
         velocity = 0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.f(" + ')');
      }
   }

   public final int getPosition() {
      try {
         // Masks the decoded position to its low 14 bits, giving 0 to 16383; 16390 reads as 6 and
         // -1 as 16383.
         return 259411823 * position & 16383;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.b(" + ')');
      }
   }

   public final void wrapPosition() {
      try {
         // Stores that same wrapped value back, so later steps and reads start from the masked
         // position.
         position = (position * 259411823 & 16383) * 852488079;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.p(" + ')');
      }
   }

   public static void setDisplayTarget(RendererMode mode) {
      try {
         ClientModeHolder.mode = mode;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.q(" + ')');
      }
   }

   static void pushItemMembership(ScriptState state) {
      try {
         // Replaces the item id on top of the stack with 1 if its definition is members-only and 0
         // otherwise, without moving the stack pointer.
         state.intStack[681479919 * state.intStackPointer - 1] = BufferedStreamReader.loader.getDefinition(state.intStack[state.intStackPointer * 681479919 - 1]).membersOnly?1:0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.i(" + ')');
      }
   }

   static final void openWidget(ScriptState state) {
      try {
         int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
         NpcType component = EntityLookup.lookupByHash(hash);
         // The high 16 bits of the popped hash select the config group passed along with the
         // component.
         EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
         ActorUtil.configureActor(component, config, false, 0, state);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.hs(" + ')');
      }
   }

   static final void pushKeyState(ScriptState state) {
      try {
         if(KeyboardHolder.keyboard.isKeyDown(86)) {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
         } else {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.add(" + ')');
      }
   }

   /**
    * Returns true when the element's combined shape, sprite and label box lies wholly off screen
    * and nothing is drawn, and false after drawing it.
    */
   static boolean drawOverlayIfVisible(AbstractRenderer renderer, SceneObject element, MapChunk definition) {
      try {
         int minX = Integer.MAX_VALUE;
         int maxX = Integer.MIN_VALUE;
         int minY = Integer.MAX_VALUE;
         int maxY = Integer.MIN_VALUE;
         // World bounds map linearly onto the screen; y is flipped from screenMaxY, so the world's
         // minimum y gives the screen's maximum y. Without a colors array the box starts empty,
         // with min at Integer.MAX_VALUE and max at Integer.MIN_VALUE.
         if(definition.colors != null) {
            minX = Scene.screenMinX + (element.x * 2122110429 + definition.boundsMinX * 1281846757 - Scene.viewStartX) * (Scene.screenMaxX - Scene.screenMinX) / (Scene.viewEndX - Scene.viewStartX);
            maxX = (definition.boundsMaxX * 968926443 + element.x * 2122110429 - Scene.viewStartX) * (Scene.screenMaxX - Scene.screenMinX) / (Scene.viewEndX - Scene.viewStartX) + Scene.screenMinX;
            maxY = Scene.screenMaxY - (definition.boundsMinY * -1901940595 + element.y * -372920341 - Scene.viewStartY) * (Scene.screenMaxY - Scene.screenMinY) / (Scene.viewEndY - Scene.viewStartY);
            minY = Scene.screenMaxY - (-1294057761 * definition.boundsMaxY + -372920341 * element.y - Scene.viewStartY) * (Scene.screenMaxY - Scene.screenMinY) / (Scene.viewEndY - Scene.viewStartY);
         }

         RectBase nativeSprite = null;
         int spriteMinX = 0;
         int spriteMaxX = 0;
         int spriteMinY = 0;
         int spriteMaxY = 0;
         if(-1 != definition.secondarySpriteId * 715019623) {
            if(element.visible && -1 != definition.primarySpriteId * -1413078901) {
               nativeSprite = definition.getSprite(renderer, true);
            } else {
               nativeSprite = definition.getSprite(renderer, false);
            }

            if(nativeSprite != null) {
               // Half sizes round up, so a sprite 15 pixels wide extends 8 pixels each side of the
               // element's sizeY point.
               if((spriteMinX = 1333098669 * element.sizeY - (nativeSprite.getWidth() + 1 >> 1)) < minX) {
                  minX = spriteMinX;
               }

               if((spriteMaxX = element.sizeY * 1333098669 + (nativeSprite.getWidth() + 1 >> 1)) > maxX) {
                  maxX = spriteMaxX;
               }

               if((spriteMinY = -685779893 * element.sizeX - (nativeSprite.getHeight() + 1 >> 1)) < minY) {
                  minY = spriteMinY;
               }

               if((spriteMaxY = element.sizeX * -685779893 + (nativeSprite.getHeight() + 1 >> 1)) > maxY) {
                  maxY = spriteMaxY;
               }
            }
         }

         ResourceCache font = null;
         int lineCount = 0;
         int textCenterX = 0;
         int textY = 0;
         int textWidth = 0;
         int textMinX = 0;
         int textMaxX = 0;
         int textMinY = 0;
         int textMaxY = 0;
         if(definition.name != null && (font = FontRegistry.selectFormat(definition.rotation * 1023000389)) != null) {
            lineCount = GraphicsGlobals.primaryFontData.wrapLines(definition.name, null, Scene.names, null);
            textCenterX = -366520063 * definition.textOffsetX * (Scene.screenMaxX - Scene.screenMinX) / (Scene.viewEndX - Scene.viewStartX) + element.sizeY * 1333098669;
            textY = -685779893 * element.sizeX - 60900013 * definition.textOffsetY * (Scene.screenMaxY - Scene.screenMinY) / (Scene.viewEndY - Scene.viewStartY);
            // With no sprite the label is centred vertically on the element; with a sprite its top
            // is raised above the sprite's top by the full height of all lines, so the last line
            // ends where the sprite begins.
            if(nativeSprite == null) {
               textY -= font.baseHeight * lineCount / 2;
            } else {
               textY -= (nativeSprite.getHeight() >> 1) + (font.lineHeight - 1) * lineCount;
            }

            for(int line = 0; line < lineCount; ++line) {
               String lineText = Scene.names[line];
               // all lines but the last carry a trailing line break tag
               if(line < lineCount - 1) {
                  lineText = lineText.substring(0, lineText.length() - 4);
               }

               int lineWidth;
               if((lineWidth = font.stringWidth(lineText)) > textWidth) {
                  textWidth = lineWidth;
               }
            }

            textMinX = textCenterX - textWidth / 2;
            if(textMinX < minX) {
               minX = textMinX;
            }

            if((textMaxX = 0 + (textCenterX + textWidth / 2)) > maxX) {
               maxX = textMaxX;
            }

            textMinY = textY;
            if(textY < minY) {
               minY = textMinY;
            }

            if((textMaxY = textY + lineCount * (font.lineHeight - 1)) > maxY) {
               maxY = textMaxY;
            }
         }

         // Culls when the merged box misses the screen on any side; an element with no colors
         // array, no loaded sprite and no label keeps its empty box and is therefore culled.
         if(maxX < Scene.screenMinX || minX > Scene.screenMaxX || maxY < Scene.screenMinY || minY > Scene.screenMaxY) {
            return true;
         } else {
            Scene.drawShape(renderer, element, definition);
            if(nativeSprite != null) {
               // The highlight ring is drawn only while shakeCount is positive and either the
               // widget offset matches the element's entity id or the widget flags match the
               // definition's yOffset.
               if(Timers.shakeCount * -1983068885 > 0 && (-271159611 * Scene.widgetOffset != -1 && Scene.widgetOffset * -271159611 == element.entityId * -530122905 || -484575331 * Scene.widgetFlags != -1 && Scene.widgetFlags * -484575331 == definition.yOffset * -804513353)) {
                  int alpha;
                  // Because 1131100030 is twice the decoding constant, alpha rises by 2 per count
                  // to 100 at a count of 50 and then falls; a count of 75 gives 200 - 150 = 50.
                  if(MenuActions.menuCount * -1581933633 > 50) {
                     alpha = 200 - 1131100030 * MenuActions.menuCount;
                  } else {
                     alpha = MenuActions.menuCount * 1131100030;
                  }

                  int color = alpha << 24 | 16776960;
                  // Five circles at radii of half the clip width plus 7, 5, 3, 1 and 0 form a
                  // thick ring around the sprite.
                  renderer.drawCircle(element.sizeY * 1333098669, -685779893 * element.sizeX, nativeSprite.getClipX() / 2 + 7, color);
                  renderer.drawCircle(element.sizeY * 1333098669, -685779893 * element.sizeX, nativeSprite.getClipX() / 2 + 5, color);
                  renderer.drawCircle(1333098669 * element.sizeY, -685779893 * element.sizeX, nativeSprite.getClipX() / 2 + 3, color);
                  renderer.drawCircle(1333098669 * element.sizeY, -685779893 * element.sizeX, nativeSprite.getClipX() / 2 + 1, color);
                  renderer.drawCircle(element.sizeY * 1333098669, -685779893 * element.sizeX, nativeSprite.getClipX() / 2, color);
               }

               // The sprite is placed by its top-left corner, half its size (rounded down) left of
               // and above the centre point.
               nativeSprite.drawAt(1333098669 * element.sizeY - (nativeSprite.getWidth() >> 1), element.sizeX * -685779893 - (nativeSprite.getHeight() >> 1));
            }

            if(definition.name != null && font != null) {
               try {
                  int boxX = textCenterX - textWidth / 2 - 5;
                  // The box starts 5 pixels left of the widest line and 2 below textY, is 10 wider
                  // than the text, and has a height of lineCount times (lineHeight - 1) minus 1; a
                  // zero background or border colour skips that part.
                  int boxY = textY + 2;
                  if(594838161 * definition.backgroundColor != 0) {
                     renderer.fillRectangle(boxX, boxY, textWidth + 10, textY + lineCount * (font.lineHeight - 1) - boxY + 1, 594838161 * definition.backgroundColor);
                  }

                  if(0 != definition.borderColor * -828737913) {
                     renderer.drawRectangle(boxX, boxY, textWidth + 10, textY + lineCount * (font.lineHeight - 1) - boxY + 1, definition.borderColor * -828737913);
                  }

                  int textColor = -1836991893 * definition.textColor;
                  // The hover colour replaces the normal text colour only for a visible element
                  // whose hover colour is not -1.
                  if(element.visible && 1364087215 * definition.hoverTextColor != -1) {
                     textColor = 1364087215 * definition.hoverTextColor;
                  }

                  int lineY = textY;
                  for(int line = 0; line < lineCount; ++line) {
                     String lineText = Scene.names[line];
                     if(line < lineCount - 1) {
                        lineText = lineText.substring(0, lineText.length() - 4);
                     }

                     font.drawStringCentered(renderer, lineText, textCenterX, lineY, textColor);
                     lineY += font.lineHeight - 1;
                  }
               } catch (RuntimeException drawEx) {
                  throw ErrorWrapper.wrapException(drawEx, "abx.bj(" + ')');
               }
            }

            // Elements with a sprite id or a label record both boxes; the sprite box stays all
            // zero when no sprite was loaded, and the text box stays zero when there is no label.
            if(-1 != 715019623 * definition.secondarySpriteId || definition.name != null) {
               DualRectBounds bounds;
               (bounds = new DualRectBounds(element)).minX1 = spriteMinX * -526214221;
               bounds.maxX1 = spriteMaxX * 262353353;
               bounds.minY1 = spriteMinY * -1699538327;
               bounds.maxY1 = spriteMaxY * 1271571593;
               bounds.minX2 = textMinX * 1756490303;
               bounds.maxX2 = textMaxX * -203535375;
               bounds.minY2 = textMinY * 914712007;
               bounds.maxY2 = textMaxY * 205947907;
               MapOverlays.visibleBounds.addNode(bounds);
            }

            return false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.bi(" + ')');
      }
   }

   static void pushItemValue(ScriptState state) {
      try {
         // Replaces the item id on top of the stack with its definition's decoded weight, leaving
         // the pointer unchanged.
         state.intStack[681479919 * state.intStackPointer - 1] = BufferedStreamReader.loader.getDefinition(state.intStack[681479919 * state.intStackPointer - 1]).weight * 1646094589;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "q.k(" + ')');
      }
   }

}
