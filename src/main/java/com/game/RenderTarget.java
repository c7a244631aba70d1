package com.game;

/**
 * Where the client runs (GameShell.renderTarget, read through AudioHolder.getRenderTarget): in
 * a browser window, as a program whose logout closes it, or the default host. The cookie and
 * logout code compare against these.
 */
public final class RenderTarget {

   public static final RenderTarget DEFAULT = new RenderTarget(0);
   public static final RenderTarget WINDOW = new RenderTarget(1);
   public static final RenderTarget CLOSE = new RenderTarget(2);

   final int id;

   private RenderTarget(int id) {
      this.id = id;
   }

   // ---- members other parts' callers use (added by input-menus-chat) ----
   /**
    * Stand-in: the component position pass that Keyboard.updateEntities runs after the size pass
    * (SelectionManager.select), in the parent's width and height. Nothing in the code shows how
    * positions derive from the component's modes, so it does nothing.
    */
   static void update(com.rs.NpcType component, int parentWidth, int parentHeight) {
   }
}
