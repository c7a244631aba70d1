package com.game;

/**
 * Where the client runs (GameShell.renderTarget, read through AudioHolder.getRenderTarget): in
 * a browser window, as a program whose logout closes it, or the default host. The cookie and
 * logout code compare against these.
 */
public final class RenderTarget {

   /**
    * These are compared by reference; the private constructor means only these three exist.
    */
   public static final RenderTarget DEFAULT = new RenderTarget(0);
   public static final RenderTarget WINDOW = new RenderTarget(1);
   public static final RenderTarget CLOSE = new RenderTarget(2);

   final int id;

   private RenderTarget(int id) {
      this.id = id;
   }

   // ---- members other parts' callers use (added by input-menus-chat) ----
   /**
    * The component position pass that Keyboard.updateEntities runs after the size pass
    * (SelectionManager.select), in the parent's width and height: x mode 1 places the component
    * its base x from the parent's right edge, any other its base x from the left edge; y likewise
    * from the bottom or the top.
    */
   static void update(com.rs.NpcType component, int parentWidth, int parentHeight) {
      int x = component.getX();
      int y = component.getY();
      // Mode 1 measures from the far edge. For example, parent width 765, width 100 and base x 10
      // give x 655. Both results are stored multiplied as their readers expect.
      component.x = (component.xMode == 1 ? parentWidth - component.width * -2093041337 - x : x) * -1014229119;
      component.y = (component.yMode == 1 ? parentHeight - component.height * 457937409 - y : y) * 1145252063;
   }
}
