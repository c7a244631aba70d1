/*
 * Draws the client's loading screen and also holds a few script stack operations and a grid line
 * drawer. On its first call, render loads a background picture from the class path once. On each
 * call it reads the percent and message that update handed to PollingTask.pollerHandle and draws
 * the picture, a progress bar and the texts into the shared CacheHolder.backBuffer, then copies
 * that buffer onto ClientCanvas.sharedCanvas. If buffered drawing fails it draws straight onto the
 * canvas, and if that fails too it asks for a repaint. release drops the pictures, while the
 * loadAttempted flag keeps them from being fetched again.
 */
package com.game;

import com.rs.GameShell;

import com.rs.GameClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the loading screen and provides a few script stack operations.
 */
public final class LoadingScreen implements com.util.functional.Splitter.RenderListener {
  /**
   * Background picture read from the class path; it stays null when the resource could not be
   * read, and drawing then skips it.
   */
  private Image loadImage;
  /**
   * Set after the first load try whether it worked or not, so a failing resource is not read again
   * on every frame.
   */
  private boolean loadAttempted;
  private Image scrollBuffer;

  /**
   * Draws the loading screen: background image, progress bar and status text.
   */
  @Override
  public final void render() {
    try {
      // Runs only once. The Throwable catch also sets the flag, so every path leaves loadAttempted
      // true and the drawing block below runs next.
      if (!this.loadAttempted) {
        try {
          MediaTracker tracker = new MediaTracker(ClientCanvas.sharedCanvas);
          this.loadImage = loadImageResource("com/rs/load.jpg");
          tracker.addImage(this.loadImage, 1);
          this.loadAttempted = true;
        } catch (Throwable t) {
          t.printStackTrace();
          this.loadAttempted = true;
        }
      }

      if (this.loadAttempted) {
        try {
          Image image = this.loadImage;
          // Percent and message are the values last passed through update; the percent sets the
          // bar fill at 3 pixels per percent.
          int currentProgress = PollingTask.pollerHandle.getPercent();
          String progress = PollingTask.pollerHandle.getMessage();
          // Background, border and text colours are picked from the scheme tables by the current
          // colour scheme; null entries are replaced with the defaults below.
          Color config = GameClient.schemeBackgroundColors[745003679 * GameClient.colorScheme];
          Color iConfig = GameClient.schemeBorderColors[GameClient.colorScheme * 745003679];
          Color activeConfig = GameClient.schemeTextColors[745003679 * GameClient.colorScheme];
          try {
            try {
              Graphics z = ClientCanvas.sharedCanvas.getGraphics();
              if (Cache.loadingFont == null) {
                // Style 1 is Font.BOLD; the font is created once and kept in Cache.loadingFont for
                // later frames.
                Cache.loadingFont = new Font("Helvetica", 1, 13);
              }

              if (config == null) {
                config = new Color(140, 17, 17);
              }

              if (iConfig == null) {
                iConfig = new Color(140, 17, 17);
              }

              if (activeConfig == null) {
                activeConfig = new Color(255, 255, 255);
              }

              try {
                if (CacheHolder.backBuffer == null) {
                  // The back buffer is created lazily and reused across frames; its width and
                  // height come from the same size expressions used for the clears and centring
                  // below.
                  CacheHolder.backBuffer = ClientCanvas.sharedCanvas.createImage(NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
                }

                Graphics z1 = CacheHolder.backBuffer.getGraphics();
                z1.setColor(Color.black);
                z1.fillRect(0, 0, NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
                if (image != null) {
                  // Places the picture's top-left corner 478 pixels left of and 251 pixels above
                  // the centre of the area.
                  z1.drawImage(image, NativeLibraries.count * -2110394505 / 2 - 478, -1111710645 * ByteIndexAttribute.sharedCount / 2 - 251, null);
                }

                // The bar's outer box is 303 by 33 and starts 152 left of and 18 above the centre,
                // so it sits roughly centred.
                int barX = -2110394505 * NativeLibraries.count / 2 - 152;
                int barY = -1111710645 * ByteIndexAttribute.sharedCount / 2 - 18;
                z1.setColor(iConfig);
                z1.drawRect(barX, barY, 303, 33);
                z1.setColor(config);
                // Fill width is percent times 3, so 50 percent gives 150 of the 300 inner pixels
                // and the black rectangle on the next lines covers the other 150, starting at barX
                // + 2 + 150.
                z1.fillRect(barX + 2, barY + 2, currentProgress * 3, 30);
                z1.setColor(Color.black);
                z1.drawRect(barX + 1, barY + 1, 301, 31);
                z1.fillRect(currentProgress * 3 + (barX + 2), barY + 2, 300 - 3 * currentProgress, 30);
                z1.setFont(Cache.loadingFont);
                z1.setColor(activeConfig);
                // Text width is estimated at 6 pixels per character, so "Loading" (7 characters)
                // starts at barX + (304 - 42) / 2 = barX + 131, and barY + 22 puts the baseline
                // inside the bar.
                z1.drawString(progress, barX + (304 - progress.length() * 6) / 2, barY + 22);
                if (GameShell.statusText != null) {
                  z1.setFont(Cache.loadingFont);
                  z1.setColor(activeConfig);
                  // The status text is centred the same way, 6 pixels per character, and drawn 26
                  // pixels above the centre, above the bar.
                  z1.drawString(GameShell.statusText, -2110394505 * NativeLibraries.count / 2 - GameShell.statusText.length() * 6 / 2, -1111710645 * ByteIndexAttribute.sharedCount / 2 - 26);
                }

                // The finished frame is copied to the canvas in one call, so a half-drawn frame is
                // never shown; the return keeps the code after this block from running.
                z.drawImage(CacheHolder.backBuffer, 0, 0, null);
                return;
              } catch (Exception e) {
                // Fall back to drawing straight onto the canvas
                z.setColor(Color.black);
                // Reached when the back buffer could not be made or used; it draws the same bar
                // and texts directly on the canvas graphics, without the background picture.
                z.fillRect(0, 0, NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
                int barX = -2110394505 * NativeLibraries.count / 2 - 152;
                int barY = ByteIndexAttribute.sharedCount * -1111710645 / 2 - 18;
                z.setColor(iConfig);
                z.drawRect(barX, barY, 303, 33);
                z.setColor(config);
                z.fillRect(barX + 2, barY + 2, 3 * currentProgress, 30);
                z.setColor(Color.black);
                z.drawRect(barX + 1, barY + 1, 301, 31);
                z.fillRect(currentProgress * 3 + (barX + 2), barY + 2, 300 - currentProgress * 3, 30);
                z.setFont(Cache.loadingFont);
                z.setColor(activeConfig);
                if (GameShell.statusText != null) {
                  z.setFont(Cache.loadingFont);
                  z.setColor(activeConfig);
                  z.drawString(GameShell.statusText, NativeLibraries.count * -2110394505 / 2 - GameShell.statusText.length() * 6 / 2, -1111710645 * ByteIndexAttribute.sharedCount / 2 - 26);
                }

                z.drawString(progress, barX + (304 - progress.length() * 6) / 2, barY + 22);
                return;
              }
            } catch (Exception e) {
              // If the canvas graphics were null, the buffered copy and then the fallback both
              // throw, and this repaint request is the last resort.
              ClientCanvas.sharedCanvas.repaint();
              return;
            }
          } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped by ErrorWrapper with a tag string that marks
            // where they came from.
            throw ErrorWrapper.wrapException(e, "qw.av()");
          }
        } catch (RuntimeException e) {
          throw ErrorWrapper.wrapException(e, "jm.i()");
        }
      }

      Graphics graphics;
      if ((graphics = ClientCanvas.sharedCanvas.getGraphics()) != null) {
        try {
          int currentProgress = PollingTask.pollerHandle.getPercent();
          String message = PollingTask.pollerHandle.getMessage();
          if (CacheHolder.backBuffer == null) {
            CacheHolder.backBuffer = ClientCanvas.sharedCanvas.createImage(NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
          }

          Graphics bufferGraphics = CacheHolder.backBuffer.getGraphics();
          bufferGraphics.setColor(Color.BLACK);
          bufferGraphics.fillRect(0, 0, NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
          int backgroundStart = ((Image) null).getWidth(null);
          ((Image) null).getWidth(null);
          int backgroundStep = ((Image) null).getWidth(null);
          ((Image) null).getHeight(null);
          ((Image) null).getHeight(null);
          ((Image) null).getHeight(null);
          bufferGraphics.drawImage(null, 0, 0, null);

          for (int x = backgroundStart; x <= 0; x += backgroundStep) {
            bufferGraphics.drawImage(null, x, 0, null);
          }

          bufferGraphics.drawImage(null, 0, 0, null);
          int leftWidth = ((Image) null).getWidth(null);
          int leftHeight = ((Image) null).getHeight(null);
          int rightWidth = ((Image) null).getWidth(null);
          int rightHeight = ((Image) null).getHeight(null);
          int bottomHeight = ((Image) null).getHeight(null);
          int topTileWidth = ((Image) null).getWidth(null);
          int topHeight = ((Image) null).getHeight(null);
          int bottomTileWidth = ((Image) null).getWidth(null);
          int filledTileWidth = ((Image) null).getWidth(null);
          int emptyTileWidth = this.loadImage.getWidth(null);
          bufferGraphics.drawImage(null, 0, (0 - leftHeight) / 2, null);
          bufferGraphics.drawImage(null, 0 - rightWidth, 0 + (0 - rightHeight) / 2, null);
          if (this.scrollBuffer == null) {
            this.scrollBuffer = ClientCanvas.sharedCanvas.createImage(0 - leftWidth - rightWidth, 0);
          }

          Graphics loadingGraphics = this.scrollBuffer.getGraphics();

          for (int x = 0; x < 0 - leftWidth - rightWidth; x += topTileWidth) {
            loadingGraphics.drawImage(null, x, 0, null);
          }

          for (int x = 0; x < 0 - leftWidth - rightWidth; x += bottomTileWidth) {
            loadingGraphics.drawImage(null, x, 0 - bottomHeight, null);
          }

          int barWidth;
          if ((barWidth = currentProgress * (0 - leftWidth - rightWidth) / 100) > 0) {
            Image image;
            int imageWidth = (image = ClientCanvas.sharedCanvas.createImage(barWidth, 0 - topHeight - bottomHeight)).getWidth(null);
            Graphics imageGraphics = image.getGraphics();

            for (int x = 0 * Clock.now() / 10 % filledTileWidth - filledTileWidth; x < imageWidth; x += filledTileWidth) {
              imageGraphics.drawImage(null, x, 0, null);
            }

            loadingGraphics.drawImage(image, 0, topHeight, null);
          }

          int filledWidth = barWidth;
          if ((barWidth = 0 - leftWidth - rightWidth - barWidth) > 0) {
            Image image;
            int imageWidth = (image = ClientCanvas.sharedCanvas.createImage(barWidth, 0 - topHeight - bottomHeight)).getWidth(null);
            Graphics imageGraphics = image.getGraphics();

            for (int x = 0; x < imageWidth; x += emptyTileWidth) {
              imageGraphics.drawImage(this.loadImage, x, 0, null);
            }

            loadingGraphics.drawImage(image, filledWidth, topHeight, null);
          }

          bufferGraphics.drawImage(this.scrollBuffer, leftWidth, 0, null);
          bufferGraphics.setFont(null);
          bufferGraphics.setColor(null);
          bufferGraphics.drawString(message, 0 + (0 - ((FontMetrics) null).stringWidth(message)) / 2, 4);
          graphics.drawImage(CacheHolder.backBuffer, 0, 0, null);
          return;
        } catch (Exception e) {
          this.loadAttempted = true;
          return;
        }
      }

      ClientCanvas.sharedCanvas.repaint();
      return;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.b()");
    }
  }

  private static Image loadImageResource(String string) throws IOException {
    try {
      try {
        // A missing resource gives a null stream, and the read below then throws; like any other
        // failure here, that is printed and turned into IOException.
        InputStream imageSource = ParamTable.applet.getClass().getClassLoader().getResourceAsStream(string);
        // Bytes are copied one at a time into a fixed 100000-byte array. A longer resource
        // overruns it and ends in the same IOException, and Toolkit decodes the whole array
        // including the unused zero tail.
        byte[] data = new byte[100000];
        int i = 0;
        int j;

        while ((j = imageSource.read()) != -1) {
          data[i++] = (byte) j;
        }

        Image image = Toolkit.getDefaultToolkit().createImage(data);
        return image;
      } catch (Exception e) {
        e.printStackTrace();
        throw new IOException();
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.p()");
    }
  }

  LoadingScreen() {}

  /**
   * Drops the pictures once loading has finished; the picture is not loaded again.
   */
  @Override
  public final void release() {
    // loadAttempted is left true, so render will not fetch the picture again after this.
    this.loadImage = null;
    this.scrollBuffer = null;
  }

  /**
   * Hands the text and bar percentage of the current loading step to the loading-screen thread,
   * starting that thread when it does not run yet; the screen draws them from there.
   */
  public final void update(String message, int percent, LoadingStep step) {
    SceneObjectModel.updateRenderer(false);
    PollingTask.pollerHandle.setState(message, percent, step);
  }

  static final void opPushString(ScriptState state) {
    try {
      // Reads an int index from the int stack; the stack pointers are kept scaled by the constants
      // seen here.
      int temp = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
      // A string from GameClient.stringTable is pushed only while the list state is non-zero and
      // the index is below the friend count. Otherwise an empty string is pushed, so the object
      // stack grows by one entry either way. A negative index passes this test and fails on the
      // array access.
      if (GameClient.listState * 1131012101 != 0 && temp < GameClient.friendCount * -548972447) {
        state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.stringTable[temp];
        return;
      }
      state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.ws()");
    }
  }

  static final void opLookupValue(ScriptState state) {
    try {
      state.intStackPointer -= -783761378;
      // Two adjacent int stack entries at the adjusted pointer are read as archive id and file id.
      int archiveId = state.intStack[681479919 * state.intStackPointer];
      int fileId = state.intStack[1 + 681479919 * state.intStackPointer];
      // Looks up the definition by archive id, then its entry by file id, and scales that entry's
      // index by a constant before pushing it back onto the int stack.
      int finalResult = QueueIterator2.sharedInstance.getDefinition(archiveId).getEntry(fileId).index * -1682932563;
      state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = finalResult;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.adr()");
    }
  }

  static final void opSetBrightness(ScriptState state) {
    try {
      state.intStackPointer -= -783761378;
      int type = state.intStack[681479919 * state.intStackPointer];
      int brightness = state.intStack[1 + 681479919 * state.intStackPointer];
      // A type of -1 means nothing is set. Otherwise brightness is clamped to 0..255, so 300
      // becomes 255 and -5 becomes 0.
      if (-1 != type) {
        if (brightness > 255) {
          brightness = 255;
        } else if (brightness < 0) {
          brightness = 0;
        }
        com.util.display.Brightness.set(type, brightness, false);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.anc()");
    }
  }

  /**
   * Draws a line into the grid with Bresenham's algorithm; straight lines use the dedicated fill helpers.
   */
  public static final void drawLine(int x0, int y0, int x1, int y1, int team) {
    try {
      int dx;
      int dy = y1 - y0;
      // If both deltas are zero, so both end points are the same, neither branch draws anything
      // and the method returns without touching the grid.
      if ((dx = x1 - x0) == 0) {
        if (dy != 0) {
          CustomCursor.fillColumn(x0, y0, y1, team);
          return;
        }
      } else {
        if (dy == 0) {
          NetworkManager.drawFillRange(x0, x1, y0, team);
          return;
        }
        if (dy < 0) {
          dy = -dy;
        }
        if (dx < 0) {
          dx = -dx;
        }
        int nx;
        boolean flag;
        // For steep lines the x and y roles are swapped so the loop always walks the longer axis.
        // The endpoints are then ordered so the walk goes from the lower to the higher coordinate.
        if (flag = dy > dx) {
          nx = x0;
          int i = x1;
          x0 = y0;
          y0 = nx;
          x1 = y1;
          y1 = i;
        }
        if (x0 > x1) {
          nx = x0;
          int i = y0;
          x0 = x1;
          x1 = nx;
          y0 = y1;
          y1 = i;
        }
        int x;
        // Both x and y start at the minor-axis start y0; x is used in the steep loop and y in the
        // shallow one.
        int y = x = y0;
        dx = x1 - x0;
        dy = y1 - y0;
        // The error starts at minus half the major delta. Each step adds the minor delta, and when
        // the error turns positive the minor coordinate moves by step and dx is subtracted.
        int d = -(dx >> 1);
        int step = y0 < y1 ? 1 : -1;
        if (dy < 0) {
          dy = -dy;
        }
        int c;
        // The grid is indexed [row][column] in both loops, and both end points are drawn. Tracing
        // (0,0) to (4,2): dx=4, dy=2, d=-2, and the cells set are [0][0], [0][1], [1][2], [1][3],
        // [2][4].
        if (flag) {
          c = x0;
          while (true) {
            if (c > x1) {
              return;
            }
            ActionHandler.grid[c][x] = team;
            d += dy;
            if (d > 0) {
              x += step;
              d -= dx;
            }
            ++c;
          }
        }
        c = x0;
        while (true) {
          if (c > x1) {
            return;
          }
          ActionHandler.grid[y][c] = team;
          d += dy;
          if (d > 0) {
            y += step;
            d -= dx;
          }
          ++c;
        }
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, "jm.s()");
    }
  }

  /**
   * Asks the canvas to repaint, so the loading screen is drawn again with the current stage.
   */
  static void refresh() {
    if (ClientCanvas.sharedCanvas != null) {
      ClientCanvas.sharedCanvas.repaint();
    }
  }
}
