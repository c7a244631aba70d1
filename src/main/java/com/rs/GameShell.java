/*
 * Runs the client's game loop inside an AWT window or applet container. launch reads system
 * properties, picks a writable cache directory (moving files over from an old location if one is
 * recorded), opens the data and index stores, and starts a daemon thread on run. run checks the
 * Java runtime, builds the canvas and calls the subclass's initialise. It then loops: each pass
 * calls updateGame once for every tick the script runner reports and drawGame once, until a
 * shutdown deadline passes. closeResources runs at most once per process because a static flag
 * guards it; it calls shutdown and releases the stores, native libraries, canvas and frame.
 */
package com.rs;
import com.game.FrameIndex;
import com.game.AnimationHelper;
import com.game.RenderTarget;

import com.game.WidgetFrame;


import com.game.CacheSearchPaths;
import com.game.Connection;
import com.game.ScreenState;
import com.game.Clock;
import com.game.DisplayMode;
import com.game.FocusState;
import com.game.NpcPatcher;
import com.game.ClientDetails;
import com.game.ComponentGraphics;
import com.game.ContextMenuBase;
import com.game.RunnerFactory;
import com.game.TextKeys;
import com.game.TickCounter;
import com.game.TickIndex;
import com.game.ClientUtil;
import com.game.EntityDefinition;
import com.game.LookupTables;
import com.game.ParticleEmitter;
import com.game.ParticleRegistry;
import com.game.CachedStore;
import com.game.ClientConstants;
import com.game.ClientSession;
import com.game.ClientStatus;
import com.game.DisplaySettings;
import com.game.GroundObjectLoader;
import com.game.NpcOverrideCache;
import com.game.RandomAccessWrapper;
import com.game.ThreadMonitor;

import com.game.AbstractRenderer;
import com.game.SeedGenerator;

import com.game.ByteStream;
import com.game.NativeLibraries;
import com.game.FrameDimensions;

import com.game.ObjectRemover;
import com.game.ClientCanvas;
import com.game.ErrorWrapper;
import com.game.Helper;
import com.game.ByteIndexAttribute;
import com.game.MiscUtil;
import com.game.ParamTable;

import com.game.ActorState;
import com.game.BitMask;
import com.game.ClientFlags;
import com.game.ClientState2;
import com.game.ClientStateUpdate;
import com.game.ColorScale;
import com.game.AckOpcodes;
import com.game.CompareMode;
import com.game.PacketWriter;
import com.game.DisplayModeManager;
import com.game.EntityConfig;
import com.game.Loader;
import com.game.LockManager;
import com.game.NodeMatcher;
import com.game.ScaledCanvas;
import com.game.SceneObject3;
import com.game.ScriptExecutor;
import com.game.ScriptRunner;
import com.game.ScriptState;
import com.game.SpawnFlag;
import com.game.StateMachine;
import com.game.SystemInfo;
import com.game.TextureNameResolver;
import com.game.UiElement;
import com.game.ViewportManager;
import com.game.World;

import jaclib.nanotime.QueryPerformanceCounter;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.loottracker.LootTracker;
import utils.plugins.settings.SettingsPanel;
import utils.plugins.xptracker.XpTrackerPanel;

/**
 * Subclasses supply initialise, updateGame, drawGame, shutdown and getDebugInfo. The shell itself
 * handles focus and window events and owns the thread that drives the loop.
 */
public abstract class GameShell implements FocusListener, WindowListener, Runnable {
   static RenderTarget renderTarget;
   /**
    * Set in run from the span of the last 32 frame stamps; it stays at its initial value until the
    * stamp ring has wrapped once.
    */
   public static int frameTime;
   public static int processorCount;
   /**
    * Volatile because the AWT focus callbacks write it while the loop thread reads it. It is set
    * on focus gain, on canvas creation and on each periodic canvas re-layout.
    */
   public static volatile boolean redraw;
   public static int frameHeight;
   public static DisplayMode displayMode;
   public static final Clock clock = new Clock();
   public static int canvasX;
   public static int canvasY;
   public static CachedStore indexStore;
   public static CachedStore dataStore;
   private static int frameCounter;
   /**
    * Cleared when a new canvas is installed.
    */
   private static volatile boolean refreshPending;
   /**
    * Ring of 32 update-tick times, written by updateFrame at the slot held in TickIndex.
    */
   public static long[] tickTimes;
   /**
    * Set once the window's close button is used; closeResources does not clear it.
    */
   protected static boolean closing;
   /**
    * Written by the focus callbacks on the AWT thread. updateFrame copies it into
    * FocusState.hasFocus under the instance lock, so game updates see one consistent value per
    * tick.
    */
   private static volatile boolean focused;
   public static long tickRate = 8126035193609507072L;
   public static String statusText;
   /**
    * Ring of 32 frame-start times used to derive frameTime; the slot index lives in
    * FrameIndex.nextSlot.
    */
   public static long[] stamps;
   public static int maxMemoryMb;
   private static volatile long lastActivityTime;
   public static ScriptRunner scriptRunner;
   /** Made by the loading step after the huffman table (HandlerFactory stand-in). */
   public static com.game.HandlerFactory handler;
   /**
    * Zero means no shutdown has been requested. windowClosing sets it, start clears it, and run
    * leaves its loop once the clock reaches it.
    */
   private static long shutdownDeadline;
   /**
    * Set by the first closeResources call. Later calls return at once, and start stops clearing
    * the deadline.
    */
   private static boolean shutdownStarted;
   /**
    * Per-instance, so showError reports only the first error for this shell.
    */
   private boolean errorShown;
   static CachedStore cacheStore;
   /**
    * Set by launch to the directory resolveCacheDir returned on the last attempt it made.
    */
   public static File cacheFolder;
   /**
    * Records whether the native library loaded, so closeResources knows whether to call
    * QueryPerformanceCounter.quit.
    */
   private boolean jacLibLoaded;

   /**
    * Compares the lower-cased host of the applet's document base with two fixed names, their
    * subdomains, and the suffix in ClientConstants.allowedHost. A host that fails every test
    * triggers the "invalidhost" error page and returns false. ParamTable.applet must be set
    * through setApplet before this is called.
    */
   final boolean isHostAllowed() {
      try {
         String host = ParamTable.applet.getDocumentBase().getHost().toLowerCase();
         if(host.equals("studio.example")) {
            return true;
         } else if(host.endsWith(".studio.example")) {
            return true;
         } else if(host.equals("game.example")) {
            return true;
         } else if(host.endsWith(".game.example")) {
            return true;
         } else if(host.endsWith(ClientConstants.allowedHost)) {
            return true;
         } else {
            this.showError("invalidhost");
            return false;
         }
      } catch (RuntimeException e) {
         // Each method in this class rethrows runtime failures wrapped with a short tag, so an
         // error report shows which method failed.
         throw ErrorWrapper.wrapException(e, "mc.g()");
      }
   }

   // A cache file is resolved against the cache folder once and then reused by name.
   static File resolvePath(String name) {
      // Fails outright when no cache location has been set up yet.
      if(!MiscUtil.cacheAvailable) {
         throw new RuntimeException("");
      }
      // Memoised by name, so repeated calls with the same name return the same File object.
      File file = (File)MiscUtil.cacheTable.get(name);
      if(file == null) {
         file = new File(MiscUtil.cacheDir, name);
         MiscUtil.cacheTable.put(name, file);
      }
      return file;
   }

   // Rewrites the first byte to test write access, optionally deleting the file afterwards.
   private static boolean checkWritable(File file, boolean deleteAfter) {
      // Opening in "rw" mode creates a missing file. For that reason callers that probe a
      // throwaway file pass true so it gets deleted. Any exception, such as a missing directory or
      // denied access, turns into false rather than propagating.
      try {
         try {
            RandomAccessFile access = new RandomAccessFile(file, "rw");
            int firstByte = access.read();
            access.seek(0L);
            access.write(firstByte);
            access.seek(0L);
            access.close();
            if(deleteAfter) {
               file.delete();
            }

            return true;
         } catch (Exception e) {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.k()");
      }
   }

   // Records an empty, writable directory as the new cache location, keeping the current one for migration.
   public static boolean setCacheDirectory(File directory) {
      // All four conditions must hold: the path exists, is a directory, is empty, and a throwaway
      // test.dat can be created and deleted in it. Only then is the location file rewritten;
      // otherwise it returns false and changes nothing.
      try {
         if(!directory.exists()) {
            return false;
         }
         if(!directory.isDirectory()) {
            return false;
         }
         if(directory.listFiles().length != 0) {
            return false;
         }
         if(!checkWritable(new File(directory, "test.dat"), true)) {
            return false;
         }
         // Records the current cacheFolder as the old location, so the next resolveCacheDir run
         // moves its files into the new directory.
         writeCacheLocation(directory, cacheFolder);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.p()");
      }
   }

   /**
    * Writes the layout that resolveCacheDir reads: a version byte of 2, a flag byte that is 1 when
    * an old directory follows, the new path, then the optional old path. The target file is
    * TextureNameResolver.cacheDir, so resolveCacheDir must already have set it. I/O failures are
    * printed and otherwise ignored.
    */
   private static void writeCacheLocation(File cacheDir, File oldCacheDir) {
      try {
         try {
            RandomAccessWrapper file = new RandomAccessWrapper(TextureNameResolver.cacheDir, "rw");
            ByteStream buffer = new ByteStream(500);
            buffer.writeByte(2);
            buffer.writeByte(oldCacheDir != null?1:0);
            buffer.writeString(cacheDir.getPath());
            if(oldCacheDir != null) {
               buffer.writeString(oldCacheDir.getPath());
            }

            file.write(buffer.data, 0, 385051775 * buffer.index);
            file.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.i()");
      }
   }

   @Override
   public final void focusGained(FocusEvent event) {
      try {
         focused = true;
         redraw = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.focusGained()");
      }
   }

   /**
    * Synchronized with createFrame, so the canvas is never rebuilt while the frame is being set
    * up. Any earlier canvas loses this listener and is detached before its replacement is added to
    * the same parent container.
    */
   final synchronized void initCanvas() {
      try {
         try {
            if(null != ClientCanvas.sharedCanvas) {
               ClientCanvas.sharedCanvas.removeFocusListener(this);
               ClientCanvas.sharedCanvas.getParent().setBackground(Color.black);
               ClientCanvas.sharedCanvas.getParent().remove(ClientCanvas.sharedCanvas);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mc.v()");
         }

         Container container = Connection.getParentContainer();
         ClientCanvas.sharedCanvas = new ScaledCanvas(container);
         try {
            container.setBackground(Color.black);
            // A null layout makes the setSize and setLocation calls below absolute; a layout
            // manager would override them.
            container.setLayout(null);
            container.add(ClientCanvas.sharedCanvas);
            ClientCanvas.sharedCanvas.setSize(-2110394505 * NativeLibraries.count, -1111710645 * ByteIndexAttribute.sharedCount);
            ClientCanvas.sharedCanvas.setVisible(true);
            // Inside the shell's own frame, the canvas is shifted by the frame insets so it does
            // not sit under the title bar or borders. Any other container places it at its top
            // edge.
            if(container == ViewportManager.frame) {
               Insets insets = ViewportManager.frame.getInsets();
               ClientCanvas.sharedCanvas.setLocation(insets.left + 1898544019 * canvasX, insets.top);
            } else {
               ClientCanvas.sharedCanvas.setLocation(1898544019 * canvasX, 0);
            }

            ClientCanvas.sharedCanvas.addFocusListener(this);
            ClientCanvas.sharedCanvas.requestFocus();
            // Both focus flags are set to true straight away, without waiting for the focusGained
            // event from requestFocus.
            FocusState.hasFocus = true;
            focused = true;
            // With traversal keys disabled, Tab and Shift+Tab reach the canvas's key handling
            // instead of moving AWT focus away.
            ClientCanvas.sharedCanvas.setFocusTraversalKeysEnabled(false);
            redraw = true;
            refreshPending = false;
            lastActivityTime = NpcPatcher.nextMonotonicTime() * -4845717340640327541L;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mc.h()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.y()");
      }
   }

   @Override
   public final void windowOpened(WindowEvent event) {
   }

   @Override
   public final void windowActivated(WindowEvent event) {
   }

   @Override
   public final void windowDeactivated(WindowEvent event) {
   }

   /**
    * Called once from run on the loop thread, after the canvas exists and before the script runner
    * is created.
    */
   abstract void initialise();

   /**
    * Called from closeResources before any store is closed; exceptions it throws are swallowed
    * there.
    */
   abstract void shutdown();

   /** A status line of the running client, appended to error reports. */
   public abstract String getDebugInfo();

   @Override
   public final void windowIconified(WindowEvent event) {
   }

   @Override
   public final void windowDeiconified(WindowEvent event) {
   }

   @Override
   public final void windowClosed(WindowEvent event) {
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      try {
         // Sets a shutdown deadline from the current time for the run loop to check. It then
         // releases resources directly on the AWT thread. Because closeResources sets
         // shutdownStarted, the call made when run exits afterwards returns immediately.
         closing = true;
         try {
            if(!shutdownStarted) {
               shutdownDeadline = NpcPatcher.nextMonotonicTime() * -5427437724707662087L;
               World.processTimeTicks(5000L);
               this.closeResources();
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mc.destroy()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.windowClosing()");
      }
   }

   @Override
   public final void focusLost(FocusEvent event) {
      try {
         focused = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.focusLost()");
      }
   }

   /**
    * Returns only whether the library loaded. A failure in QueryPerformanceCounter.init is ignored
    * and leaves the flag true, so closeResources still calls quit.
    */
   public final boolean loadJaclib() {
      try {
         this.jacLibLoaded = ParticleEmitter.getSharedSettings().loadLibrary("jaclib");
         if(this.jacLibLoaded) {
            try {
               QueryPerformanceCounter.init();
            } catch (Throwable e) {
               ;
            }
         }

         return this.jacLibLoaded;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.ai()");
      }
   }

   /**
    * Package-private, so only subclasses in this package can create a shell.
    */
   GameShell() {
      this.errorShown = false;
      this.jacLibLoaded = false;
   }

   /**
    * The frame is shown before it is sized because AWT reports real insets only once the window is
    * displayed. The outer size is then the game area plus the left, right, top and bottom insets.
    */
   final synchronized void createFrame(String title) {
      try {
         ViewportManager.frame = new Frame();
         ViewportManager.frame.setTitle(title);
         ViewportManager.frame.setResizable(true);
         ViewportManager.frame.addWindowListener(this);
         ViewportManager.frame.setBackground(Color.black);
         ViewportManager.frame.setVisible(true);
         ViewportManager.frame.toFront();
         Insets insets = ViewportManager.frame.getInsets();
         ViewportManager.frame.setSize(insets.right + (FrameDimensions.width * -639974669 + insets.left), frameHeight * 1282634425 + insets.top + insets.bottom);
         // The three plugin panels are attached to Loader.clientUI after the frame exists.
         SettingsPanel.createPlugin(Loader.clientUI);
         LootTracker.createPlugin(Loader.clientUI);
         XpTrackerPanel.createPlugin(Loader.clientUI);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.z()");
      }
   }

   /**
    * Runs once per tick on the loop thread. It stamps tickTimes, then advances the ring slot.
    */
   private void updateFrame() {
      try {
         long now = NpcPatcher.nextMonotonicTime();
         tickTimes[TickIndex.tileIndexCache * -1495088089] = now;
         // The addition happens before the mask, so the slot wraps after 32 entries: slot 31 gives
         // (31 + 1) & 31 = 0.
         TickIndex.tileIndexCache = (1 + TickIndex.tileIndexCache * -1495088089 & 31) * -1259443305;
         // Locking on this pairs with the synchronized canvas and frame setup, so a focus value is
         // never copied halfway through those.
         synchronized(this) {
            FocusState.hasFocus = focused;
         }

         this.updateGame();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.m()");
      }
   }

   /**
    * Called by updateFrame, once per tick the script runner reports, so several game updates can
    * run before a single draw.
    */
   abstract void updateGame();

   /**
    * Called once per loop pass, after that pass's game updates.
    */
   abstract void drawGame();

   @Override
   public void run() {
      try {
         try {
            checks: {
               try {
                  try {
                     // The version test applies only when the vendor string contains one of the
                     // two listed names. Releases 1.1 to 1.5 are rejected, as are exactly "1.6.0"
                     // and any "1.6.0_NN" with an update number below 10.
                     if(null != EntityDefinition.lastMessage) {
                        String vendor = EntityDefinition.lastMessage.toLowerCase();
                        if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
                           String version = BitMask.defaultLabel;
                           if(!version.equals("1.1") && !version.startsWith("1.1.")) {
                              if(!version.equals("1.2") && !version.startsWith("1.2.")) {
                                 if(!version.equals("1.3") && !version.startsWith("1.3.")) {
                                    if(!version.equals("1.4") && !version.startsWith("1.4.")) {
                                       if(!version.equals("1.5") && !version.startsWith("1.5.")) {
                                          if(version.equals("1.6.0")) {
                                             this.showError("wrongjava");
                                             break checks;
                                          }

                                          if(version.startsWith("1.6.0_")) {
                                             // Index 6 is the first character after "1.6.0_". For
                                             // "1.6.0_07" the digit run is "07", which parses to 7
                                             // and is rejected; "1.6.0_24" passes.
                                             int end = 6;

                                             while(end < version.length() && AnimationHelper.isDigit(version.charAt(end))) {
                                                ++end;
                                             }

                                             String update = version.substring(6, end);
                                             // The update number is compared only when
                                             // ScriptRunner.isParsable accepts the digit run, so a
                                             // suffix with no digits skips the check.
                                             if(ScriptRunner.isParsable(update) && StateMachine.parseInt(update, 10) < 10) {
                                                this.showError("wrongjava");
                                                break checks;
                                             }
                                          }
                                       } else {
                                          this.showError("wrongjava");
                                          break checks;
                                       }
                                    } else {
                                       this.showError("wrongjava");
                                       break checks;
                                    }
                                 } else {
                                    this.showError("wrongjava");
                                    break checks;
                                 }
                              } else {
                                 this.showError("wrongjava");
                                 break checks;
                              }
                           } else {
                              this.showError("wrongjava");
                              break checks;
                           }
                        }
                     }

                     Connection.getParentContainer().setFocusCycleRoot(true);
                     // Maximum heap in whole MiB, truncated and then increased by one: a
                     // 268435456-byte limit gives 256 + 1 = 257.
                     maxMemoryMb = ((int)(Runtime.getRuntime().maxMemory() / 1048576L) + 1) * -1855823519;
                     processorCount = Runtime.getRuntime().availableProcessors() * 1245045379;
                     this.initCanvas();
                     // The subclass initialises only after the canvas is in place, and the script
                     // runner is created only after that.
                     this.initialise();
                     scriptRunner = RunnerFactory.createRunner();
                     // Priority 10 is Thread.MAX_PRIORITY; launch lowers the AWT threads to 1.
                     Thread.currentThread().setPriority(10);

                     while(true) {
                        // The deadline test runs only when a deadline is set, that is, when the
                        // field is non-zero.
                        if(0L != 2916456661870185289L * shutdownDeadline && NpcPatcher.nextMonotonicTime() >= 2916456661870185289L * shutdownDeadline) {
                           break;
                        }

                        // pollSignals is given the tick rate and returns how many ticks are due.
                        // That count decides how many updateFrame calls run before this pass
                        // draws.
                        TickCounter.signalCount = scriptRunner.pollSignals(tickRate * -4639622049358970979L) * -2090388391;

                        for(int tick = 0; tick < TickCounter.signalCount * -1597189143; ++tick) {
                           this.updateFrame();
                        }

                        PluginManager.preGameRenderHook();
                        try {
                           long now = NpcPatcher.nextMonotonicTime();
                           // The slot being overwritten holds the stamp from 32 passes ago, so
                           // elapsed covers 32 frames. Until the ring fills, that stamp is 0 and
                           // no rate is computed.
                           long previous = stamps[-1371443851 * FrameIndex.nextSlot];
                           stamps[-1371443851 * FrameIndex.nextSlot] = now;
                           FrameIndex.nextSlot = (-1371443851 * FrameIndex.nextSlot + 1 & 31) * 1423456989;
                           // Requiring now to exceed previous keeps elapsed positive, which rules
                           // out division by zero or a negative rate.
                           if(previous != 0L && now > previous) {
                              int elapsed = (int)(now - previous);
                              // The half-divisor added before dividing rounds 32000 / elapsed to
                              // the nearest integer. For example, elapsed = 640 gives (32000 +
                              // 320) / 640 = 50.
                              frameTime = (32000 + (elapsed >> 1)) / elapsed * -863758789;
                           }

                           // The counter moves by a fixed step every pass. When its test passes,
                           // the counter is moved back, a redraw is forced, and the canvas size
                           // and location are re-applied, so the canvas keeps its intended
                           // geometry even if the container changed it.
                           if((frameCounter -= 2020246835) * 698024453 - 1 > 50) {
                              frameCounter -= 2066873354;
                              redraw = true;
                              ClientCanvas.sharedCanvas.setSize(NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
                              ClientCanvas.sharedCanvas.setVisible(true);
                              // Without a shell frame, or while a full-screen frame is active, no
                              // inset offset applies.
                              if(ViewportManager.frame == null || ScreenState.fullScreenFrame != null) {
                                 ClientCanvas.sharedCanvas.setLocation(canvasX * 1898544019, 0);
                              } else {
                                 Insets insets = ViewportManager.frame.getInsets();
                                 ClientCanvas.sharedCanvas.setLocation(insets.left + canvasX * 1898544019, insets.top);
                              }
                           }

                           this.drawGame();
                        } catch (RuntimeException e) {
                           throw ErrorWrapper.wrapException(e, "mc.w()");
                        }
                        // Runs after every pass, including passes where no tick was due.
                        NpcOverrideCache.postActionEvent(ClientCanvas.sharedCanvas);
                     }
                  } catch (RuntimeException e) {
                     throw ErrorWrapper.wrapException(e, "mc.e()");
                  }
               } catch (ThreadDeath death) {
                  throw death;
               } catch (Throwable throwable) {
                  this.crashInfo();
                  throwable.printStackTrace();
                  this.showError("crash");
                  this.closeResources();
                  return;
               }
            }

            // Reached after a "wrongjava" break.
            this.closeResources();
         } catch (RuntimeException e) {
            // Reached when the reporting or cleanup code above throws. closeResources returns at
            // once if it had already begun.
            this.closeResources();
            throw e;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.run()");
      }
   }

   /**
    * run ignores the returned value; this base version returns null.
    */
   String crashInfo() {
      return null;
   }

   public static void start() {
      try {
         // Clearing the deadline lets the loop keep running. After closeResources has begun, the
         // deadline is left alone.
         if(!shutdownStarted) {
            shutdownDeadline = 0L;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.start()");
      }
   }

   private void closeResources() {
      try {
         // The check and set happen under the instance lock, so two concurrent callers cannot both
         // pass it.
         synchronized(this) {
            if(shutdownStarted) {
               return;
            }

            shutdownStarted = true;
         }

         try {
            // The subclass shuts down first, while the stores are still open for it to use.
            this.shutdown();
         } catch (Exception e) {
            ;
         }

         // All store closes share one try block, so a failure at any close skips the closes after
         // it.
         try {
            dataStore.close();

            for(int index = 0; index < 1210163253 * GroundObjectLoader.indexCount; ++index) {
               UiElement.menuItems[index].close();
            }

            indexStore.close();
            cacheStore.close();
         } catch (Exception e) {
            ;
         }

         if(this.jacLibLoaded) {
            try {
               QueryPerformanceCounter.quit();
            } catch (Throwable e) {
               ;
            }
         }

         // ParticleEmitter's shared settings are released only when ClientUtil.isLoaded reports
         // true.
         LockManager.markReady();
         if(ClientUtil.isLoaded()) {
            ParticleEmitter.getSharedSettings().release();
         }

         // Detaching the canvas and removing this listener stops focus events arriving after
         // shutdown; failures here are ignored.
         if(ClientCanvas.sharedCanvas != null) {
            try {
               ClientCanvas.sharedCanvas.removeFocusListener(this);
               ClientCanvas.sharedCanvas.getParent().remove(ClientCanvas.sharedCanvas);
            } catch (Exception e) {
               ;
            }
         }

         if(null != ViewportManager.frame) {
            ViewportManager.frame.setVisible(false);
            ViewportManager.frame.dispose();
            // Clearing the reference makes later code, such as the placement branch in run, take
            // its frameless path.
            ViewportManager.frame = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.o()");
      }
   }

   /**
    * Returns a ComponentGraphics bound to the given AWT component.
    */
   public static ContextMenuBase createGraphics(Component component) {
      try {
         return new ComponentGraphics(component);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.a()");
      }
   }

   /**
    * Whether the secondary or primary interface is used depends on state.secondaryActive. Its
    * entry and group are what the script runs against.
    */
   public static final void executeWidgetScript(ScriptState state) {
      try {
         WidgetFrame context;
         if(state.secondaryActive) {
            context = state.secondaryInterface;
         } else {
            context = state.primaryInterface;
         }

         NpcType component = context.entry;
         EntityConfig config = context.group;
         ScriptExecutor.execute(component, config, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.eq()");
      }
   }

   /**
    * Takes the value on top of the script's int stack, shrinking the stack, and stores it as the
    * component's alpha. The refresh makes the change visible.
    */
   public static final void popAlpha(NpcType component, ScriptState state) {
      try {
         component.alpha = state.intStack[(state.intStackPointer -= -391880689) * 681479919] * 1158843261;
         ObjectRemover.refresh(component);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.fy()");
      }
   }

   /**
    * Reads the border of the active interface's entry, chosen the same way executeWidgetScript
    * chooses it, and pushes it as a new top of the int stack.
    */
   public static final void pushBorder(ScriptState state) {
      try {
         WidgetFrame context;
         if(state.secondaryActive) {
            context = state.secondaryInterface;
         } else {
            context = state.primaryInterface;
         }

         NpcType component = context.entry;
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = component.border * -1424956747;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.pz()");
      }
   }

   // Replaces the top of the int stack with the value it indexes.
   public static final void lookupStackValue(ScriptState state) {
      try {
         state.intStack[state.intStackPointer * 681479919 - 1] = state.scriptContext.getIntValues()[state.intStack[state.intStackPointer * 681479919 - 1]];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.xv()");
      }
   }

   /**
    * Does nothing when no active client is found. The payload is written as a size byte, the
    * second string, the int, then the first string; the receiver depends on that order.
    */
   static void sendCommand(int value, String first, String second) {
      try {
         PacketWriter activeClient = CompareMode.selectRenderSurface();
         if(activeClient != null) {
            ViewportManager packet = ColorScale.createBuffer(AckOpcodes.eventOpcode, activeClient.remoteAddress);
            packet.stream.writeByte(1 + BitMask.measureLength(first) + BitMask.measureLength(second));
            packet.stream.writeString(second);
            packet.stream.writeInt(value);
            packet.stream.writeString(first);
            activeClient.send(packet);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.apk()");
      }
   }

   /**
    * Must be called before isHostAllowed or showError, because both read ParamTable.applet.
    */
   public static void setApplet(Applet applet) {
      try {
         ParamTable.applet = applet;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.supplyApplet()");
      }
   }

   /**
    * Reports whether the "jagtheora" native library could be loaded through the shared settings.
    */
   public static boolean hasTheora() {
      try {
         return ParticleEmitter.getSharedSettings().loadLibrary("jagtheora");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.al()");
      }
   }

   /**
    * Runs on the caller's thread. It fills the system fields, opens the cache stores and only then
    * starts the loop thread, so run can assume the stores exist.
    */
   final void launch(String gameName, String modeName, int storeId, int indexCount) throws Exception {
      try {
         GroundObjectLoader.indexCount = indexCount * -652430819;
         Helper.counter = storeId * 19765097;
         ClientStatus.errorCode = -1825079318;
         // Defaults are set first, so a property read that throws, for example under a security
         // manager, leaves usable values.
         EntityDefinition.lastMessage = "Unknown";
         BitMask.defaultLabel = "1.1";

         try {
            EntityDefinition.lastMessage = System.getProperty("java.vendor");
            BitMask.defaultLabel = System.getProperty("java.version");
            // Runtimes reporting a version that starts with "9" or "10" are rewritten to "1.9",
            // which passes every prefix check in run.
            if(BitMask.defaultLabel.startsWith("9") || BitMask.defaultLabel.startsWith("10")) {
               BitMask.defaultLabel = "1.9";
            }
         } catch (Exception e) {
            ;
         }

         try {
            SystemInfo.label = System.getProperty("os.name");
         } catch (Exception e) {
            SystemInfo.label = "Unknown";
         }

         ClientStateUpdate.sharedName = SystemInfo.label.toLowerCase();

         try {
            ParticleRegistry.path = System.getProperty("os.arch").toLowerCase();
         } catch (Exception e) {
            ParticleRegistry.path = "";
         }

         try {
            LookupTables.label = System.getProperty("os.version").toLowerCase();
         } catch (Exception e) {
            LookupTables.label = "";
         }

         try {
            GameClient.userHome = System.getProperty("user.home");
            if(GameClient.userHome != null) {
               GameClient.userHome = GameClient.userHome + "/";
            }
         } catch (Exception e) {
            ;
         }

         try {
            // Environment variables are consulted only when user.home gave nothing; "~/" is the
            // last resort.
            if(ClientStateUpdate.sharedName.startsWith("win")) {
               if(GameClient.userHome == null) {
                  GameClient.userHome = System.getenv("USERPROFILE");
               }
            } else if(GameClient.userHome == null) {
               GameClient.userHome = System.getenv("HOME");
            }

            if(GameClient.userHome != null) {
               GameClient.userHome = GameClient.userHome + "/";
            }
         } catch (Exception e) {
            ;
         }

         if(GameClient.userHome == null) {
            GameClient.userHome = "~/";
         }

         try {
            ScriptState.dispatchQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
         } catch (Throwable e) {
            ;
         }

         // Directories are searched in this order by resolveCacheDir on its first attempt, each
         // combined with every label name.
         CacheSearchPaths.names = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", GameClient.userHome, "/tmp/", ""};
         // Both label names include the store id, so clients with different ids search different
         // folder names.
         ClientDetails.labelNames = new String[]{"ZEAH" + -518493991 * Helper.counter, ".file_store_" + -518493991 * Helper.counter};
         int attempt = 0;

         File[] files;
         // At most four attempts, each using a different location-file suffix. An attempt is
         // abandoned when any existing file in its folder fails the write probe. If the folder
         // cannot be listed, that folder is kept. When all four attempts fail, the folder from the
         // last attempt remains.
         retry:
         for(; attempt < 4; ++attempt) {
            cacheFolder = resolveCacheDir(gameName, modeName, attempt);
            if(!cacheFolder.exists()) {
               cacheFolder.mkdirs();
            }

            files = cacheFolder.listFiles();
            if(files == null) {
               break;
            }

            File[] entries = files;

            for(int index = 0; index < entries.length; ++index) {
               File entry = entries[index];
               if(!checkWritable(entry, false)) {
                  continue retry;
               }
            }
            break;
         }

         SceneObject3.setCacheFile(cacheFolder);
         SeedGenerator.initRandomStore();
         // The data file gets a 5200 buffer, while the master index and each numbered index get
         // 6000. There is one numbered index per indexCount, named idx0 upward.
         dataStore = new CachedStore(new RandomAccessWrapper(GameClient.resolvePath("main_file_cache.dat2"), "rw"), 5200);
         indexStore = new CachedStore(new RandomAccessWrapper(GameClient.resolvePath("main_file_cache.idx255"), "rw"), 6000);
         UiElement.menuItems = new CachedStore[1210163253 * GroundObjectLoader.indexCount];

         for(int index = 0; index < GroundObjectLoader.indexCount * 1210163253; ++index) {
            UiElement.menuItems[index] = new CachedStore(new RandomAccessWrapper(GameClient.resolvePath("main_file_cache.idx" + index), "rw"), 6000);
         }

         // If display-mode support cannot be created, debug mode is switched off instead of launch
         // failing.
         try {
            DisplaySettings.displayMode = new DisplayModeManager();
         } catch (Exception e) {
            ClientFlags.debugEnabled = false;
         }

         new ThreadMonitor();

         ThreadGroup rootGroup;
         ThreadGroup parentGroup;
         // Climbs to the root thread group, so the enumeration below covers every thread in the
         // process.
         for(rootGroup = Thread.currentThread().getThreadGroup(); (parentGroup = rootGroup.getParent()) != null; rootGroup = parentGroup) {
            ;
         }

         // At most 1000 threads are captured; any beyond that are not adjusted.
         Thread[] threads = new Thread[1000];
         rootGroup.enumerate(threads);

         for(int index = 0; index < 1000; ++index) {
            if(null != threads[index] && threads[index].getName().startsWith("AWT")) {
               threads[index].setPriority(1);
            }
         }

         // A daemon thread, so it does not keep the JVM alive by itself. The low priority set here
         // is raised to the maximum by run itself.
         Thread thread = new Thread(this);
         thread.setDaemon(true);
         thread.start();
         thread.setPriority(1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.f()");
      }
   }

   // Reads the stored cache location, falling back to known directories and finally the user's home.
   private static File resolveCacheDir(String gameName, String modeName, int attempt) {
      try {
         // Attempt 0 uses no suffix; attempt 2, for example, uses a location file ending in
         // "2.dat" and a default folder name ending in 2.
         String suffix = attempt == 0?"":String.valueOf(attempt);
         // Shared with writeCacheLocation, which writes back to this same file.
         TextureNameResolver.cacheDir = new File(GameClient.userHome, ClientConstants.cachePrefix + gameName + "_" + modeName + suffix + ".dat");
         String cachePath = null;
         String oldCachePath = null;
         boolean changed = false;
         if(TextureNameResolver.cacheDir.exists()) {
            try {
               RandomAccessWrapper file = new RandomAccessWrapper(TextureNameResolver.cacheDir, "rw");
               // The whole file is read into a buffer of its exact length. A premature end of file
               // raises IOException, which is printed and leaves cachePath null.
               ByteStream buffer = new ByteStream((int)file.length());

               while(buffer.index * 385051775 < buffer.data.length) {
                  int read = file.read(buffer.data, buffer.index * 385051775, buffer.data.length - buffer.index * 385051775);
                  if(read == -1) {
                     throw new IOException();
                  }

                  buffer.index += read * 116413311;
               }

               buffer.index = 0;
               int version = buffer.readUnsignedByte();
               // Only versions 1 and 2 are accepted. Version 1 has no flag byte, so it can never
               // carry an old path.
               if(version <= 0 || version > 2) {
                  throw new IOException(String.valueOf(version));
               }

               int oldPathFlag = 0;
               if(version > 1) {
                  oldPathFlag = buffer.readUnsignedByte();
               }

               cachePath = buffer.readString();
               if(1 == oldPathFlag) {
                  oldCachePath = buffer.readString();
               }

               file.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

            // A stored path is discarded if the directory is gone or a test file cannot be written
            // there.
            if(null != cachePath && !(new File(cachePath)).exists()) {
               cachePath = null;
            }

            if(null != cachePath && !checkWritable(new File(cachePath, "test.dat"), true)) {
               cachePath = null;
            }
         }

         // The search runs only on the first attempt. Labels form the outer loop and paths the
         // inner one, so the first writable match for the first label wins, and the location file
         // is then rewritten.
         if(cachePath == null && attempt == 0) {
            for(int labelIndex = 0; labelIndex < ClientDetails.labelNames.length; ++labelIndex) {
               for(int pathIndex = 0; pathIndex < CacheSearchPaths.names.length; ++pathIndex) {
                  File candidate = new File(CacheSearchPaths.names[pathIndex] + ClientDetails.labelNames[labelIndex] + File.separatorChar + gameName + File.separatorChar);
                  if(candidate.exists() && checkWritable(new File(candidate, "Zeah.dat"), true)) {
                     cachePath = candidate.toString();
                     changed = true;
                     break;
                  }
               }

               if(null != cachePath) {
                  break;
               }
            }
         }

         // The default folder under the user's home nests the suffix, the game name and the mode
         // name.
         if(cachePath == null) {
            cachePath = GameClient.userHome + File.separatorChar + ClientConstants.cacheDirName + suffix + File.separatorChar + gameName + File.separatorChar + modeName + File.separatorChar;
            changed = true;
         }

         // Files are moved from the old directory by renaming. The first failed rename, or an
         // unreadable old directory, stops the move and is printed. The location is still
         // rewritten without the old path, so no later run tries the move again.
         if(oldCachePath != null) {
            File oldDir = new File(oldCachePath);
            File newDir = new File(cachePath);

            try {
               File[] oldFiles = oldDir.listFiles();

               for(int index = 0; index < oldFiles.length; ++index) {
                  File oldFile = oldFiles[index];
                  File newFile = new File(newDir, oldFile.getName());
                  boolean moved = oldFile.renameTo(newFile);
                  if(!moved) {
                     throw new IOException();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            changed = true;
         }

         // The saved location carries no old path, so migration happens once.
         if(changed) {
            writeCacheLocation(new File(cachePath), null);
         }

         return new File(cachePath);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.b()");
      }
   }

   static {
      // Both time rings hold 32 slots, matching the & 31 wrap used when their indices advance.
      frameTime = 0;
      stamps = new long[32];
      tickTimes = new long[32];
      canvasX = 0;
      canvasY = 0;
      statusText = null;
      redraw = true;
      frameCounter = -806102940;
      refreshPending = false;
      lastActivityTime = 0L;
      closing = false;
      // Focus and redraw start true, so the first frames draw fully before any focus event
      // arrives.
      focused = true;
      cacheStore = null;
      dataStore = null;
      indexStore = null;
      renderTarget = null;
      shutdownDeadline = 0L;
      shutdownStarted = false;
      maxMemoryMb = 1855823519;
      processorCount = 1245045379;
   }

   final void showError(String message) {
      try {
         // Only the first error per shell is reported; later calls do nothing.
         if(!this.errorShown) {
            this.errorShown = true;
            System.out.println("error_game_" + message);

            try {
               // Asks the browser to show an error page beside the applet's code base. Any
               // failure, including having no applet, is ignored.
               ParamTable.applet.getAppletContext().showDocument(new URL(ParamTable.applet.getCodeBase(), "error_game_" + message + ".ws"), "_top");
            } catch (Exception e) {
               ;
            }

            // With an active session, the message is also placed in the text table and everything
            // is redrawn, so it shows inside the client.
            if(ClientSession.active != null) {
               ClientSession.active.textTable.values.put(TextKeys.errorLine, "Error (" + message + ") Please restart the client");
               ClientSession.active.displayTimer = 0;
               AbstractRenderer.redrawAll();
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.ah()");
      }
   }

   /**
    * Checks only the first three flags from ClientUtil.getFlags against value and returns the
    * first match, or null if none of the three match. The array must hold at least three entries.
    */
   static SpawnFlag findSlot(int value) {
      try {
         SpawnFlag[] flags = ClientUtil.getFlags();

         for(int index = 0; index < 3; ++index) {
            SpawnFlag flag = flags[index];
            if(flag.value * 1161031995 == value) {
               return flag;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "mc.f()");
      }
   }

}
