/*
 * Holds small static helpers: one runs a UI script's text setter on whichever interface is active,
 * one forwards face tracking to SelectionManager, and one opens a URL in the way its mode asks.
 * Each public entry wraps any runtime exception with a tag before rethrowing.
 */
package com.game;

import com.rs.NpcType;
import com.game.CoordTracker;
import java.net.URL;

public final class BrowserLauncher {
   public static int[] smallMasks = new int[]{3, 7, 15};
   public static Archive settings;
   static TextPainter resourceLoader;
   public static int[] largeMasks = new int[]{2047, 16383, 65535};

   static final void runUiScript(ScriptState script) {
      try {
         // The secondary interface is used while script.secondaryActive is set, otherwise the
         // primary one.
         WidgetFrame binding = script.secondaryActive?script.secondaryInterface:script.primaryInterface;
         EventBus.setTextValue(binding.entry, script);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cq.oz()");
      }
   }

   public static void invokeCommand(EntityConfig config, NpcType camera, boolean enabled) {
      try {
         SelectionManager.track(config.faces, camera, enabled);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cq.kh()");
      }
   }

   /**
    * Mode 0 hands the URL to the Windows shell, while modes 2 and 3 show it through the applet
    * context. A failure inside a mode returns false, and a mode outside 0 to 3 throws
    * IllegalArgumentException, which is then wrapped.
    */
   public static boolean openUrl(String url, int mode) {
      try {
         if(mode == 0) {
            try {
               // The shell path needs an OS name starting with "win" and an http or https URL;
               // otherwise the exception thrown here makes the method return false.
               if(!ClientStateUpdate.sharedName.startsWith("win")) {
                  throw new Exception();
               } else if(!url.startsWith("http://") && !url.startsWith("https://")) {
                  throw new Exception();
               } else {
                  // Only hand the URL to the Windows shell if every character is on the whitelist
                  String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789?&=,.%+-_#:/*";
                  for(int i = 0; i < url.length(); ++i) {
                     if(chars.indexOf(url.charAt(i)) == -1) {
                        throw new Exception();
                     }
                  }
                  Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
                  return true;
               }
            } catch (Throwable e) {
               return false;
            }
         } else if(1 == mode) {
            try {
               Object[] args = new Object[]{new URL(ParamTable.applet.getCodeBase(), url).toString()};
               return false;
            } catch (Throwable e) {
               return false;
            }
         } else if(2 == mode) {
            try {
               // The URL resolves against the applet's code base, and "_blank" opens it in a new
               // window; mode 3's "_top" replaces the whole page instead.
               ParamTable.applet.getAppletContext().showDocument(new URL(ParamTable.applet.getCodeBase(), url), "_blank");
               return true;
            } catch (Exception e) {
               return false;
            }
         } else if(mode == 3) {
            try {
               ParamTable.applet.getAppletContext().showDocument(new URL(ParamTable.applet.getCodeBase(), url), "_top");
               return true;
            } catch (Exception e) {
               return false;
            }
         } else {
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cq.p()");
      }
   }
}
