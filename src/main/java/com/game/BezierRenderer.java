/*
 * Draws a cubic Bézier curve as a ScenePicker shape. The constructor keeps four control points and
 * passes the tile coordinates on to ScenePicker. Each click step scales the points, picks a line
 * routine by a bounds test against ActionHandler's limits, and draws the curve as 32 connected
 * segments in a colour taken from tileY. Hover and drag steps do nothing. Two static helpers, a
 * script handler working on the int stack and a packed-colour blend, share no state with the
 * curve.
 */
package com.game;

import com.rs.NpcType;
public final class BezierRenderer extends ScenePicker {
   private int point3X;
   private int point0X;
   private int point0Y;
   private int point1Y;
   private int point2X;
   private int point2Y;
   private int point3Y;
   private int point1X;

   @Override
   final void onClickStep(int mouseX, int mouseY) {
      try {
         // Each stored coordinate is multiplied by the first (x) or second (y) argument and
         // shifted right 12, a 12-bit fixed-point scale applied before any bounds test or drawing.
         int x0 = mouseX * (-499535773 * this.point0X) >> 12;
         int y0 = this.point0Y * -1676834815 * mouseY >> 12;
         int x1 = this.point1X * 1286877931 * mouseX >> 12;
         int y1 = 1208078209 * this.point1Y * mouseY >> 12;
         int x2 = 1616079851 * this.point2X * mouseX >> 12;
         int y2 = 1348897509 * this.point2Y * mouseY >> 12;
         int x3 = 1800257793 * this.point3X * mouseX >> 12;
         int y3 = 1776133377 * this.point3Y * mouseY >> 12;
         // The line colour comes from the inherited tileY field, which the constructor passed to
         // ScenePicker.
         int color = this.tileY * 1785836763;

         try {
            // All control points inside the clip area: the unclipped line routine is safe
            if (x0 >= 0 && x0 <= ActionHandler.maxX * 1135094847
               && x1 >= 0 && x1 <= ActionHandler.maxX * 1135094847
               && x2 >= 0 && x2 <= ActionHandler.maxX * 1135094847
               && x3 >= 0 && x3 <= 1135094847 * ActionHandler.maxX
               && y0 >= 0 && y0 <= -1062447355 * ActionHandler.maxY
               && y1 >= 0 && y1 <= ActionHandler.maxY * -1062447355
               && y2 >= 0 && y2 <= ActionHandler.maxY * -1062447355
               && y3 >= 0 && y3 <= ActionHandler.maxY * -1062447355) {
               try {
                  // When P0 equals P1 and P2 equals P3, the curve is a straight segment, so one
                  // drawLine from P0 to P3 is enough. Otherwise the points are expanded into
                  // power-basis coefficients.
                  if (x0 != x1 || y1 != y0 || x2 != x3 || y2 != y3) {
                     int lastX = x0;
                     int lastY = y0;
                     int x0Times3 = 3 * x0;
                     int y0Times3 = 3 * y0;
                     int x1Times3 = x1 * 3;
                     int y1Times3 = y1 * 3;
                     int x2Times3 = 3 * x2;
                     int y2Times3 = 3 * y2;
                     // These are the power form of the cubic, B(t) = P0 + linear*t + quad*t^2 +
                     // cubic*t^3, with linear = 3(P1-P0), quad = 3(P0-2P1+P2) and cubic =
                     // P3-3P2+3P1-P0. For example, x0=0, x1=0, x2=100, x3=100 give linear 0, quad
                     // 300 and cubic -200.
                     int cubicX = x3 - x2Times3 + x1Times3 - x0;
                     int cubicY = y3 - y2Times3 + y1Times3 - y0;
                     int quadX = x0Times3 + (x2Times3 - x1Times3 - x1Times3);
                     int quadY = y2Times3 - y1Times3 - y1Times3 + y0Times3;
                     int linearX = x1Times3 - x0Times3;
                     int linearY = y1Times3 - y0Times3;

                     // t runs in 12-bit fixed point, 32 segments along the curve
                     for (int t = 128; t <= 4096; t += 128) {
                        // t2 and t3 are renormalised after each product so they stay in 12-bit
                        // scale. At t=2048 (one half), t2=1024 and t3=512, and the example curve
                        // gives x = (-200*512 + 300*1024) >> 12 = 50, its midpoint.
                        int t2 = t * t >> 12;
                        int t3 = t * t2 >> 12;
                        // At the last step t, t2 and t3 all equal 4096, so the sum collapses to
                        // x0+linear+quad+cubic = x3 and the curve ends exactly on P3.
                        int nextX = x0 + (cubicX * t3 + quadX * t2 + linearX * t >> 12);
                        int nextY = (linearY * t + (cubicY * t3 + quadY * t2) >> 12) + y0;
                        LoadingScreen.drawLine(lastX, lastY, nextX, nextY, color);
                        // Each segment starts where the previous one ended, so the segments form
                        // one unbroken path from P0.
                        lastX = nextX;
                        lastY = nextY;
                     }
                     return;
                  }

                  LoadingScreen.drawLine(x0, y0, x3, y3, color);
                  return;
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "me.aa()");
               }
            }

            try {
               // This uses the same expansion and stepping as the branch above, but runs when any
               // scaled point falls outside ActionHandler's limits, and draws through
               // GlyphRenderer.drawLine instead.
               if (x0 != x1 || y1 != y0 || x3 != x2 || y2 != y3) {
                  int lastX = x0;
                  int lastY = y0;
                  int x0Times3 = 3 * x0;
                  int y0Times3 = 3 * y0;
                  int x1Times3 = 3 * x1;
                  int y1Times3 = y1 * 3;
                  int x2Times3 = 3 * x2;
                  int y2Times3 = y2 * 3;
                  int cubicX = x1Times3 + (x3 - x2Times3) - x0;
                  int cubicY = y1Times3 + (y3 - y2Times3) - y0;
                  int quadX = x2Times3 - x1Times3 - x1Times3 + x0Times3;
                  int quadY = y2Times3 - y1Times3 - y1Times3 + y0Times3;
                  int linearX = x1Times3 - x0Times3;
                  int linearY = y1Times3 - y0Times3;

                  for (int t = 128; t <= 4096; t += 128) {
                     int t2 = t * t >> 12;
                     int t3 = t2 * t >> 12;
                     int nextX = (linearX * t + (quadX * t2 + cubicX * t3) >> 12) + x0;
                     int nextY = (linearY * t + (cubicY * t3 + quadY * t2) >> 12) + y0;
                     GlyphRenderer.drawLine(lastX, lastY, nextX, nextY, color);
                     lastX = nextX;
                     lastY = nextY;
                  }
                  return;
               }

               GlyphRenderer.drawLine(x0, y0, x3, y3, color);
               return;
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "mo.ax()");
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nz.l()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "yy.a()");
      }
   }

   /**
    * The first eight arguments are the four control points' x/y pairs. tileX and tileY go, with
    * -1, to the ScenePicker constructor.
    */
   BezierRenderer(int point0X, int point0Y, int point1X, int point1Y, int point2X, int point2Y, int point3X, int point3Y, int tileX, int tileY) {
      super(-1, tileX, tileY);
      this.point0X = point0X * -1481748149;
      this.point0Y = point0Y * 2083682305;
      this.point1X = point1X * -581704253;
      this.point1Y = point1Y * 860778625;
      this.point2X = point2X * -324574013;
      this.point2Y = point2Y * -1154276627;
      this.point3X = point3X * -13418751;
      this.point3Y = point3Y * -2055513343;
   }

   @Override
   final void onHoverStep(int mouseX, int mouseY) {}

   @Override
   final void onDragStep(int mouseX, int mouseY) {}

   /**
    * Script handler that takes an id from the script's int stack, resolves it with
    * EntityLookup.forId, and leaves that NpcType's text2Colour in its place.
    */
   static final void pushItemField(ScriptState frame) {
      try {
         NpcType cameraState = EntityLookup.forId(
            frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]
         );
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 2053897963 * cameraState.text2Colour;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "yy.rq()");
      }
   }

   /**
    * Splits a packed colour into three bit fields (mask 127 for bits 0–6, 896 for bits 7–9, 64512
    * for bits 10–15). Each field is mixed as ((128-factor)*target + factor*current) >> 7, so
    * factor 0 yields target and 128 yields current.
    */
   static final int blendHsl(int targetHsl, int currentHsl, int factor) {
      if (currentHsl == targetHsl) {
         return targetHsl;
      } else {
         int inverseFactor = 128 - factor;
         // Example with factor 32: low fields of 100 and 20 give (96*100 + 32*20) >> 7 = 10240 >>
         // 7 = 80.
         int blendedHueLightness = inverseFactor * (targetHsl & 127) + factor * (currentHsl & 127) >> 7;
         int blendedSaturation = inverseFactor * (targetHsl & 896) + factor * (currentHsl & 896) >> 7;
         int blendedLuminance = inverseFactor * (targetHsl & 64512) + factor * (currentHsl & 64512) >> 7;
         // Masking again keeps each blended field inside its own bits before the three are joined.
         return blendedLuminance & 64512 | blendedSaturation & 896 | blendedHueLightness & 127;
      }
   }
}
