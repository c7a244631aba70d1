/*
 * Advances an actor's animation state by one tick, and holds two static helpers: one compares
 * region ids around the 1000 boundary, the other starts a login. updateAnimations works through
 * four layers in order: the primary animation, each spot-animation slot, the secondary animation,
 * then each effect. Several layers stop or hold still while the actor's movement window is open.
 * That window is tested with waitTicks, moveStartCycle and moveEndCycle against
 * GameClient.tickCount.
 */
package com.game;

import com.rs.GameClient;

public final class EntityAnimator {

   public char keyChar;
   public int lastInput = -194719339;


   EntityAnimator() {}

   public static final void updateAnimations(Actor model, byte capacity) {
      try {
         Animator seq1;
         // The primary animation advances only when no pending animation is active. Once it
         // finishes it may switch to the stand animation, and resetAnimation stays set only if
         // that stand animation became active.
         boolean active = (seq1 = model.primaryAnimation).isActive();
         boolean queued = model.pendingAnimation != null && model.pendingAnimation.isActive();
         if(!queued && active && seq1.update(1) && seq1.isFinished()) {
            if(model.resetAnimation) {
               seq1.setAnimation(model.getRenderAnimation().standAnimId * -277799803);
               model.resetAnimation = seq1.isActive();
            }

            seq1.reset();
         }

         for(int id = 0; id < model.spotAnimations.length; ++id) {
            // Slots whose scaled id is -1 are empty and skipped.
            if(-1 != model.spotAnimations[id].id * -967533709) {
               Animator seq;
               if((seq = model.spotAnimations[id].renderer).isActive()) {
                  ChatManager vd = Startup.cacheState.loadModel(model.spotAnimations[id].id * -967533709);
                  SeqDefinition vf = seq.getSequence();
                  // For an enabled spot model, walkFlag 3 stops the animation and empties the slot
                  // while the movement window is open. walkFlag 1 in that window leaves the slot
                  // unadvanced for this tick.
                  if(vd.enabled) {
                     if(3 == vf.walkFlag * 62820525) {
                        if(1888275831 * model.waitTicks > 0 && -412225079 * model.moveStartCycle <= GameClient.tickCount * 443738891 && 1450943713 * model.moveEndCycle < 443738891 * GameClient.tickCount) {
                           seq.setAnimation(-1);
                           model.spotAnimations[id].id = -1313669563;
                           continue;
                        }
                     } else if(1 == 62820525 * vf.walkFlag && model.waitTicks * 1888275831 > 0 && -412225079 * model.moveStartCycle <= 443738891 * GameClient.tickCount && 1450943713 * model.moveEndCycle < 443738891 * GameClient.tickCount) {
                        if(capacity <= 0) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }
               }

               // Any other slot advances one step and is emptied once it finishes.
               if(seq.update(1) && seq.isFinished()) {
                  seq.setAnimation(-1);
                  model.spotAnimations[id].id = -1313669563;
               }
            }
         }

         movement: {
            Animator seq2;
            // The secondary animation follows the same walkFlag rules, with two differences.
            // walkFlag 1 sets mode 1 inside the movement window and mode 0 outside it. Stopping it
            // also clears secondaryIsMovement.
            if((seq2 = model.secondaryAnimation).isActive()) {
               SeqDefinition def;
               if((def = seq2.getSequence()).walkFlag * 62820525 == 3) {
                  if(model.waitTicks * 1888275831 > 0 && -412225079 * model.moveStartCycle <= 443738891 * GameClient.tickCount && 1450943713 * model.moveEndCycle < 443738891 * GameClient.tickCount) {
                     model.secondaryIsMovement = false;
                     seq2.setAnimation(-1);
                     break movement;
                  }
               } else if(def.walkFlag * 62820525 == 1) {
                  if(model.waitTicks * 1888275831 > 0 && -412225079 * model.moveStartCycle <= 443738891 * GameClient.tickCount && model.moveEndCycle * 1450943713 < 443738891 * GameClient.tickCount) {
                     seq2.setMode(1);
                     break movement;
                  }

                  seq2.setMode(0);
               }

               if(seq2.update(1) && seq2.isFinished()) {
                  model.secondaryIsMovement = false;
                  seq2.setAnimation(-1);
               }
            }
         }

         // An effect with a positive width counts that width down first and animates only once it
         // reaches zero. A finished effect frees its slot. A null slot ends the loop when capacity
         // is not positive.
         for(int id = 0; id < model.effects.length; ++id) {
            ObjectTypeDef effect;
            if((effect = model.effects[id]) == null) {
               if(capacity <= 0) {
                  break;
               }
            } else if(0 < effect.width * -623360337) {
               effect.width -= -731066289;
            } else if(effect.update(1) && effect.isFinished()) {
               model.effects[id] = null;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tm.if()");
      }
   }

   /**
    * Splits ids into those below 1000 and those from 1000 up. a = 5 with b = 2000 gives true, a =
    * 2000 with b = 5 gives false, and two ids of 1000 or more give true. When both are below 1000,
    * the result is true if a is restricted or b is not.
    */
   static boolean isSameRegion(int a, int b) {
      if(b >= 1000 && a < 1000) {
         return true;
      } else {
         try {
            if(b < 1000 && a < 1000) {
               if(CalendarSource.isRestricted(a)) {
                  return true;
               }

               if(!CalendarSource.isRestricted(b)) {
                  return true;
               }

               return false;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tm.bv()");
         }

         if(b >= 1000 && a >= 1000) {
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Takes one of three paths. With sessionData, it logs in with the session id read from that
    * data. Otherwise, if loginMode times its factor is not -1, it resets the selection. Failing
    * both, it logs in with the stored username and password and -1 as the session id.
    */
   static void startLauncher() {
      try {
         if(GameClient.sessionData != null) {
            try {
               ClientState2.gameMode = 471358088;
               ClientState2.writer = GameClient.gameConnection;
               if(GameClient.sessionData != null) {
                  ByteStream stream = new ByteStream(GameClient.sessionData);
                  // sessionData holds two longs, read in order as the login session id and the
                  // server time.
                  ClientState2.loginSessionId = stream.readLong() * -2742373017286080113L;
                  ClientState2.serverTime = stream.readLong() * 3207425516430892907L;
               }

               // A negative session id sets response 35 instead of starting a login.
               if(122690138525332847L * ClientState2.loginSessionId < 0L) {
                  LoginLogger.setResponse(35);
               } else {
                  ChainIterator.startLogin(false, true, "", "", ClientState2.loginSessionId * 122690138525332847L);
               }

               return;
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "ri.h()");
            }
         } else if(2084404473 * ClientState2.loginMode != -1) {
            BlendMode.resetSelection();
         } else {
            String user = ClientState2.username;
            String pass = ClientState2.password;

            try {
               ClientState2.gameMode = 471358088;
               ClientState2.writer = GameClient.gameConnection;
               ChainIterator.startLogin(false, false, user, pass, -1L);
               return;
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "dm.t()");
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "tm.a()");
      }
   }
}
