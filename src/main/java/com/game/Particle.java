/*
 * Simulates one particle of a ParticleEffect. The constructor stores the position in 12-bit fixed
 * point and calls register, which places the particle in the effect's 8192-slot ring and particle
 * list, releasing whatever particle held that slot. update ages the particle by the given ticks,
 * then changes its packed colour, scale and offset over time, applies drag and force fields to its
 * short velocity, and advances its position. release runs on expiry or eviction; it clears the
 * slot and puts the object into ParticleRegistry's 1024-entry pool ring.
 */
package com.game;

import java.util.Iterator;

public final class Particle extends FlagSettingNode {
   /**
    * Life at creation; maxLife - life is the particle's age, which gates each timed change in
    * update.
    */
   short maxLife;
   ParticleEffect scene;
   /**
    * Speed multiplier applied to velocity when moving; it is doubled each time the velocity is
    * halved to fit a short.
    */
   int scale;
   short life;
   short velY;
   /**
    * Low bytes of the 16-bit alpha, red, green and blue channels, packed from the top byte down;
    * their high bytes sit in the same order in offsetY. It starts at 0 because the constructor
    * never sets it.
    */
   private int colorLow;
   /**
    * Index into particleSpace.slots recorded by register, so release can clear the right slot.
    */
   private short sceneSlot;
   short velZ;
   short velX;

   final void register() {
      // slotCount is the next slot to fill and wraps at 8192, so once every slot is used, the
      // particle already in the slot is released and replaced.
      int slot = this.scene.particleSpace.slotCount;
      if (this.scene.particleSpace.slots[slot] != null) {
         this.scene.particleSpace.slots[slot].release();
      }

      this.scene.particleSpace.slots[slot] = this;
      this.sceneSlot = (short)this.scene.particleSpace.slotCount;
      // The mask wraps 8191 back to 0.
      this.scene.particleSpace.slotCount = slot + 1 & 8191;
      this.scene.particleList.add(this);
   }

   final void update(int ticks) {
      // A life of 0 or less after subtracting ticks ends the particle here, before any motion.
      this.life = (short)(this.life - ticks);
      if (this.life <= 0) {
         this.release();
      } else {
         // Positions are 12-bit fixed point, so shifting right by 12 gives whole cells for the
         // distance tests; e.g. index 20480 is cell 5.
         int cellX = this.index >> 12;
         int cellY = this.width >> 12;
         int cellZ = this.height >> 12;
         ParticleSystem space = this.scene.particleSpace;
         ActorState emitter = this.scene.emitterSettings;
         // the multiplied constants decode the obfuscated field values
         if (emitter.speed * 1558182711 != 0) {
            if (this.maxLife - this.life <= emitter.extraC * -1703669099) {
               // Each channel is rebuilt from its high byte in offsetY and its low byte in
               // colorLow, then stepped by its rate times ticks. E.g. red 0x1234 (4660) plus 100
               // per tick over 2 ticks gives 4860 = 0x12FC, stored back as 0x12 and 0xFC.
               int red = (this.offsetY >> 8 & '\uff00') + (this.colorLow >> 16 & 255) + emitter.scaleA * -1778169623 * ticks;
               int green = (this.offsetY & '\uff00') + (this.colorLow >> 8 & 255) + emitter.scaleB * 936719777 * ticks;
               int blue = (this.offsetY << 8 & '\uff00') + (this.colorLow & 255) + emitter.offsetX * 1137945971 * ticks;
               // Clamping keeps each channel within 0..65535, so splitting it back into two bytes
               // cannot spill into the neighbouring channel.
               if (red < 0) {
                  red = 0;
               } else if (red > 65535) {
                  red = 65535;
               }

               if (green < 0) {
                  green = 0;
               } else if (green > 65535) {
                  green = 65535;
               }

               if (blue < 0) {
                  blue = 0;
               } else if (blue > 65535) {
                  blue = 65535;
               }

               // The top byte (alpha) is kept, and the three lower bytes are replaced by the new
               // red, green and blue.
               this.offsetY &= -16777216;
               this.offsetY |= ((red & '\uff00') << 8) + (green & '\uff00') + (blue >> 8 & 255);
               this.colorLow &= -16777216;
               this.colorLow |= ((red & 255) << 16) + ((green & 255) << 8) + (blue & 255);
            }

            // Alpha changes under its own age limit, separate from the colour limit above.
            if (this.maxLife - this.life <= emitter.tilt * -966201447) {
               int alpha;
               if ((alpha = (this.offsetY >> 16 & '\uff00') + (this.colorLow >>> 24) + emitter.offsetY * 825667009 * ticks) < 0) {
                  alpha = 0;
               } else if (alpha > 65535) {
                  alpha = 65535;
               }

               this.offsetY &= 16777215;
               this.offsetY |= (alpha & '\uff00') << 16;
               this.colorLow &= 16777215;
               this.colorLow |= (alpha & 255) << 24;
            }
         }

         // Scale and offsetX change only while the particle's age is within their limits and the
         // matching seed value isn't -1.
         if (emitter.seedA * 799607235 != -1 && this.maxLife - this.life <= emitter.offsetZ * -1035489121) {
            this.scale += emitter.extraA * 1185897849 * ticks;
         }

         if (emitter.seedC * -1628433875 != -1 && this.maxLife - this.life <= emitter.extraB * -1648307777) {
            this.offsetX += emitter.rangeB * 308094979 * ticks;
         }

         double sumX = (double)this.velX;
         double sumY = (double)this.velY;
         double sumZ = (double)this.velZ;
         boolean moved = false;
         int relX;
         int relY;
         int relZ;
         // Drag mode 1 shrinks scale in proportion to the distance in cells from the effect's
         // current centre, divided by 4. E.g. scale 1000 with drag 2621 loses 1000*2621>>18 = 9,
         // leaving 991.
         if (emitter.animFrame * 166927215 == 1) {
            relX = cellX - this.scene.currentState.centerX * 60582813;
            relY = cellY - this.scene.currentState.centerY * 915630045;
            relZ = cellZ - this.scene.currentState.centerZ * -1989166667;
            int dist = (int)Math.sqrt((double)(relX * relX + relY * relY + relZ * relZ)) >> 2;
            long drag = emitter.weightCount * 1305957559 * dist * ticks;
            this.scale = (int)((long)this.scale - ((long)this.scale * drag >> 18));
         } else if (emitter.animFrame * 166927215 == 2) {
            relX = cellX - this.scene.currentState.centerX * 60582813;
            relY = cellY - this.scene.currentState.centerY * 915630045;
            relZ = cellZ - this.scene.currentState.centerZ * -1989166667;
            relX = relX * relX + relY * relY + relZ * relZ;
            long drag = emitter.weightCount * 1305957559 * relX * ticks;
            this.scale = (int)((long)this.scale - ((long)this.scale * drag >> 28));
         }

         double g;
         // A force from the space's effect list applies only when its lightId appears in
         // emitter.offsetsA; records whose lightType value equals 1 are skipped before that
         // lookup.
         if (emitter.offsetsA != null) {
            Iterator itr = space.effects.iterator();

            while(itr.hasNext()) {
               TransformState rec;
               LightDefinition force;
               if ((force = (rec = (TransformState)itr.next()).camera).lightType * -1955592777 != 1) {
                  boolean found = false;

                  for(int i = 0; i < emitter.offsetsA.length; ++i) {
                     if (emitter.offsetsA[i] == force.lightId * 618361365) {
                        found = true;
                        break;
                     }
                  }

                  if (found) {
                     double ddx = (double)(cellX - rec.frameA * -1108687965);
                     double ddy = (double)(cellY - rec.frameB * 80933881);
                     double ddz = (double)(cellZ - rec.frameC * -78566587);
                     double d2;
                     // Records farther than the falloffFactor bound, compared on squared distance,
                     // are ignored. A d of 0 is taken as 1, so the divisions below never divide by
                     // zero.
                     if (!((d2 = ddx * ddx + ddy * ddy + ddz * ddz) > (double)(force.falloffFactor * 6688605316592129449L))) {
                        double d = Math.sqrt(d2);
                        if (0.0D == d) {
                           d = 1.0D;
                        }

                        // Cone test: the dot product of the force direction (rec.offsetX,
                        // directionY, rec.offsetZ) with the offset, scaled by 65535 and divided by
                        // d times magnitude, must reach angleCosine or the record is skipped.
                        if (((double)rec.offsetX * ddx + (double)(force.directionY * -739294135) * ddy + (double)rec.offsetZ * ddz) * 65535.0D / (d * (double)(force.magnitude * 1414342983)) < (double)(force.angleCosine * -1188833415)) {
                           continue;
                        }

                        // Falloff g grows linearly (type 1) or quadratically (type 2) with d/16
                        // and is 0 for other types; e.g. d 32 with range 3 gives 6 linear or 12
                        // quadratic.
                        g = 0.0D;
                        if (force.falloffType * -1660029223 == 1) {
                           g = d / 16.0D * (double)(force.range * -1595714959);
                        } else if (force.falloffType * -1660029223 == 2) {
                           g = d / 16.0D * (d / 16.0D) * (double)(force.range * -1595714959);
                        }

                        // With secondaryFlag 0 the push follows the record's direction minus g;
                        // otherwise it points along the particle's offset from the record, scaled
                        // to magnitude.
                        if (force.secondaryFlag * 91019621 == 0) {
                           // extraFlag 0 adds the push to the velocity sums and marks moved; any
                           // other value shifts the position directly, bypassing velocity and
                           // scale.
                           if (force.extraFlag * 162409547 == 0) {
                              sumX += ((double)rec.offsetX - g) * (double)ticks;
                              sumY += ((double)(force.directionY * -739294135) - g) * (double)ticks;
                              sumZ += ((double)rec.offsetZ - g) * (double)ticks;
                              moved = true;
                           } else {
                              this.index = (int)((double)this.index + ((double)rec.offsetX - g) * (double)ticks);
                              this.width = (int)((double)this.width + ((double)(force.directionY * -739294135) - g) * (double)ticks);
                              this.height = (int)((double)this.height + ((double)rec.offsetZ - g) * (double)ticks);
                           }
                        } else {
                           double nx = ddx / d * (double)(force.magnitude * 1414342983);
                           double ny = ddy / d * (double)(force.magnitude * 1414342983);
                           double nz = ddz / d * (double)(force.magnitude * 1414342983);
                           if (force.extraFlag * 162409547 == 0) {
                              sumX += nx * (double)ticks;
                              sumY += ny * (double)ticks;
                              sumZ += nz * (double)ticks;
                              moved = true;
                           } else {
                              this.index = (int)((double)this.index + nx * (double)ticks);
                              this.width = (int)((double)this.width + ny * (double)ticks);
                              this.height = (int)((double)this.height + nz * (double)ticks);
                           }
                        }
                     }
                  }
               }
            }
         }

         // emitter.weights holds keys into ParticleRegistry.nodePool. Every node chained under
         // each key through get and getNext gets the same distance, cone and falloff rules, but
         // without the type and id filters used above.
         if (emitter.weights != null) {
            for(int i = 0; i < emitter.weights.length; ++i) {
               for(TransformState rec = (TransformState)ParticleRegistry.nodePool.get(emitter.weights[i]); rec != null; rec = (TransformState)ParticleRegistry.nodePool.getNext()) {
                  LightDefinition force = rec.camera;
                  double ddx = (double)(cellX - rec.frameA * -1108687965);
                  double ddy = (double)(cellY - rec.frameB * 80933881);
                  double ddz = (double)(cellZ - rec.frameC * -78566587);
                  double d2;
                  if (!((d2 = ddx * ddx + ddy * ddy + ddz * ddz) > (double)(force.falloffFactor * 6688605316592129449L))) {
                     double d = Math.sqrt(d2);
                     if (0.0D == d) {
                        d = 1.0D;
                     }

                     if (!(((double)rec.offsetX * ddx + (double)(force.directionY * -739294135) * ddy + (double)rec.offsetZ * ddz) * 65535.0D / (d * (double)(force.magnitude * 1414342983)) < (double)(force.angleCosine * -1188833415))) {
                        g = 0.0D;
                        if (force.falloffType * -1660029223 == 1) {
                           g = d / 16.0D * (double)(force.range * -1595714959);
                        } else if (force.falloffType * -1660029223 == 2) {
                           g = d / 16.0D * (d / 16.0D) * (double)(force.range * -1595714959);
                        }

                        if (force.secondaryFlag * 91019621 == 0) {
                           if (force.extraFlag * 162409547 == 0) {
                              sumX += ((double)rec.offsetX - g) * (double)ticks;
                              sumY += ((double)(force.directionY * -739294135) - g) * (double)ticks;
                              sumZ += ((double)rec.offsetZ - g) * (double)ticks;
                              moved = true;
                           } else {
                              this.index = (int)((double)this.index + ((double)rec.offsetX - g) * (double)ticks);
                              this.width = (int)((double)this.width + ((double)(force.directionY * -739294135) - g) * (double)ticks);
                              this.height = (int)((double)this.height + ((double)rec.offsetZ - g) * (double)ticks);
                           }
                        } else {
                           double nx = ddx / d * (double)(force.magnitude * 1414342983);
                           double ny = ddy / d * (double)(force.magnitude * 1414342983);
                           double nz = ddz / d * (double)(force.magnitude * 1414342983);
                           if (force.extraFlag * 162409547 == 0) {
                              sumX += nx * (double)ticks;
                              sumY += ny * (double)ticks;
                              sumZ += nz * (double)ticks;
                              moved = true;
                           } else {
                              this.index = (int)((double)this.index + nx * (double)ticks);
                              this.width = (int)((double)this.width + ny * (double)ticks);
                              this.height = (int)((double)this.height + nz * (double)ticks);
                           }
                        }
                     }
                  }
               }
            }
         }

         if (emitter.offsetsB != null) {
            // The registry lookups for offsetsB run once and are cached in emitter.lookup, which
            // every particle of that emitter shares; later updates index
            // LightDefinition.registered directly.
            if (emitter.lookup == null) {
               emitter.lookup = new int[emitter.offsetsB.length];

               for(int i = 0; i < emitter.offsetsB.length; ++i) {
                  NewsFetcher.loadLightDefinition(emitter.offsetsB[i]);
                  emitter.lookup[i] = ((IntParam)LightDefinition.registry.get(emitter.offsetsB[i])).intValue * -774922497;
               }
            }

            for(int i = 0; i < emitter.lookup.length; ++i) {
               LightDefinition force;
               // These forces are constant per tick, with no distance or cone test.
               if ((force = LightDefinition.registered[emitter.lookup[i]]).extraFlag * 162409547 == 0) {
                  sumX += (double)(force.directionX * 1776313545 * ticks);
                  sumY += (double)(force.directionY * -739294135 * ticks);
                  sumZ += (double)(force.directionZ * -1849369705 * ticks);
                  moved = true;
               } else {
                  this.index += force.directionX * 1776313545 * ticks;
                  this.width += force.directionY * -739294135 * ticks;
                  this.height += force.directionZ * -1849369705 * ticks;
               }
            }
         }

         // Velocity is rewritten only when some force fed the sums; otherwise the stored velocity
         // stays as it was.
         if (moved) {
            // halve the velocity until it fits a short, doubling the scale to compensate
            while(sumX > 32767.0D || sumY > 32767.0D || sumZ > 32767.0D || sumX < -32767.0D || sumY < -32767.0D || sumZ < -32767.0D) {
               sumX /= 2.0D;
               sumY /= 2.0D;
               sumZ /= 2.0D;
               this.scale <<= 1;
            }

            // The casts truncate toward zero, so fractional force contributions are lost on each
            // update.
            this.velX = (short)((int)sumX);
            this.velY = (short)((int)sumY);
            this.velZ = (short)((int)sumZ);
         }

         // Each axis moves by vel*(scale<<2)>>23 per tick, truncated before it is multiplied by
         // ticks. E.g. velX 2048 with scale 4096 gives 2048*16384>>23 = 4 fixed-point units per
         // tick. The long arithmetic keeps the product from overflowing int.
         this.index = (int)((long)this.index + ((long)this.velX * (long)(this.scale << 2) >> 23) * (long)ticks);
         this.width = (int)((long)this.width + ((long)this.velY * (long)(this.scale << 2) >> 23) * (long)ticks);
         this.height = (int)((long)this.height + ((long)this.velZ * (long)(this.scale << 2) >> 23) * (long)ticks);
      }
   }

   final void release() {
      // The slot is cleared first, so when register evicts a particle, the slot is free for the
      // new one.
      this.scene.particleSpace.slots[this.sceneSlot] = null;
      // Released particles go into a 1024-entry ring in ParticleRegistry; the tail wraps with &
      // 1023 and overwrites whatever entry sits at that position.
      ParticleRegistry.particlePool[ParticleRegistry.poolTail * 146335501] = this;
      ParticleRegistry.poolTail = (ParticleRegistry.poolTail * 146335501 + 1 & 1023) * 901922757;
      this.unlink();
      this.unlinkSelf();
   }

   /**
    * index, width and height arrive in whole units and are stored shifted left by 12. life and the
    * three velocities are truncated to short, so values beyond ±32767 wrap. register runs last,
    * after every field that it or update reads has been set.
    */
   Particle(ParticleEffect system, int index, int width, int height, int velX, int velY, int velZ, int scale, int life, int offsetY, int offsetX, int color, boolean visible) {
      this.scene = system;
      this.index = index << 12;
      this.width = width << 12;
      this.height = height << 12;
      this.offsetY = offsetY;
      this.life = this.maxLife = (short)life;
      this.offsetX = offsetX;
      this.color = color;
      this.visible = visible;
      this.velX = (short)velX;
      this.velY = (short)velY;
      this.velZ = (short)velZ;
      this.scale = scale;
      this.register();
   }
}
