/*
 * Full-screen display control for one device chosen at construction: the default screen if it
 * supports full screen, otherwise the first other screen that does, else the constructor throws.
 * enterFullScreen saves the current mode, makes the frame an undecorated full-screen window and
 * switches mode. restoreDisplayMode restores the saved mode and leaves full screen, so it should
 * follow enterFullScreen.
 */
package com.game;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public final class DisplayModeManager {
  private GraphicsDevice device;
  private DisplayMode savedMode;

  public final void restoreDisplayMode() {
    try {
      if (savedMode != null) {
        device.setDisplayMode(savedMode);
        // The mode is checked after setting, and savedMode is cleared only when the restore
        // succeeded, so a failed restore keeps it for another attempt.
        if (!device.getDisplayMode().equals(savedMode))
          throw new RuntimeException("");
        savedMode = null;
      } 
      setFullScreenWindow(null);
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sv.exit()");
    } 
  }

  
  /**
   * Packs four ints per mode: width, height, bit depth and refresh rate, so mode i occupies
   * indices 4i to 4i+3.
   */
  public final int[] listDisplayModes() {
    try {
      DisplayMode displayModes[] = device.getDisplayModes();
      int[] modes = new int[displayModes.length << 2];
      for (int i = 0; i < displayModes.length; i++) {
        modes[i << 2] = displayModes[i].getWidth();
        modes[(i << 2) + 1] = displayModes[i].getHeight();
        modes[2 + (i << 2)] = displayModes[i].getBitDepth();
        modes[3 + (i << 2)] = displayModes[i].getRefreshRate();
      } 
      return modes;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sv.listmodes()");
    } 
  }
  
  public final void enterFullScreen(Frame frame, int width, int height, int bitDepth, int refreshRate) {
    try {
      savedMode = device.getDisplayMode();
      if (savedMode == null)
        throw new NullPointerException(); 
      frame.setUndecorated(true);
      frame.enableInputMethods(false);
      setFullScreenWindow(frame);
      int currentRefreshRate = savedMode.getRefreshRate();
      // A requested nonzero rate is taken only on an exact match; otherwise, among modes of
      // matching size and depth, the rate closest to the current one wins. For example current 60
      // with 50, 75 and 59 available picks 59.
      int requestedRefreshRate = refreshRate;
      DisplayMode displayModes[] = device.getDisplayModes();
      boolean found = false;
      for (int i = 0; i < displayModes.length; i++) {
        if (displayModes[i].getWidth() == width && displayModes[i].getHeight() == height
            && displayModes[i].getBitDepth() == bitDepth) {
          int rate = displayModes[i].getRefreshRate();
          if (requestedRefreshRate != 0 && rate == requestedRefreshRate) {
            refreshRate = rate;
            found = true;
            break;
          }
          if (!found || Math.abs(rate - currentRefreshRate) < Math.abs(refreshRate - currentRefreshRate)) {
            refreshRate = rate;
            found = true;
          } 
        } 
      } 
      // With no matching size and depth the current refresh rate is requested, and setDisplayMode
      // decides whether that mode is accepted.
      if (!found)
        refreshRate = currentRefreshRate; 
      device.setDisplayMode(new DisplayMode(width, height, bitDepth, refreshRate));
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sv.enter()");
    } 
  }

  private void setFullScreenWindow(Frame frame) {
    try {
      try {
        device.setFullScreenWindow(frame);
      } catch (RuntimeException runtimeexception) {
        throw runtimeexception;
      } 
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "sv.a()");
    } 
  }
  
  public DisplayModeManager() throws Exception {
    GraphicsEnvironment graphicsenvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    device = graphicsenvironment.getDefaultScreenDevice();
    if (!device.isFullScreenSupported()) {
      GraphicsDevice[] devices = graphicsenvironment.getScreenDevices();
      for (int i = 0; i < devices.length; i++) {
        GraphicsDevice graphicsdevice = devices[i];
        if (graphicsdevice != null && graphicsdevice.isFullScreenSupported()) {
          device = graphicsdevice;
          return;
        } 
      } 
      throw new Exception();
    } 
  }
}
