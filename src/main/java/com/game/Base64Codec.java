/*
 * Builds, once at class load, two 64-character Base64 alphabets and one 128-entry decode table
 * shared by both. It also holds two unrelated helpers. One sets up the viewport bounds from tile
 * coordinates. The other loads the three game fonts and points the plain and default fonts at the
 * second of them.
 */
package com.game;

import com.rs.GameClient;


public final class Base64Codec {
   /**
    * Index i of either alphabet gives the character for the 6-bit value i; the two alphabets
    * differ only at 62 and 63.
    */
   private static char[] altBase64Alphabet;
   private static char[] base64Alphabet = new char[64];
   /**
    * Indexed by character code below 128; -1 marks a character that is in neither alphabet.
    */
   static int[] base64DecodeTable;

   static {
      // Standard alphabet: A-Z, a-z, 0-9, then '+' and '/'.
      for(int i = 0; i < 26; ++i) {
         base64Alphabet[i] = (char)(i + 65);
      }

      for(int i = 26; i < 52; ++i) {
         base64Alphabet[i] = (char)(i + 97 - 26);
      }

      for(int i = 52; i < 62; ++i) {
         base64Alphabet[i] = (char)(i + 48 - 52);
      }

      base64Alphabet[62] = 43;
      base64Alphabet[63] = 47;
      // same alphabet, but with '*' and '-' in place of '+' and '/'
      altBase64Alphabet = new char[64];

      for(int i = 0; i < 26; ++i) {
         altBase64Alphabet[i] = (char)(i + 65);
      }

      for(int i = 26; i < 52; ++i) {
         altBase64Alphabet[i] = (char)(i + 97 - 26);
      }

      for(int i = 52; i < 62; ++i) {
         altBase64Alphabet[i] = (char)(i + 48 - 52);
      }

      altBase64Alphabet[62] = 42;
      altBase64Alphabet[63] = 45;
      base64DecodeTable = new int[128];

      // Filled first so that any code not set below decodes to -1.
      for(int i = 0; i < base64DecodeTable.length; ++i) {
         base64DecodeTable[i] = -1;
      }

      for(int i = 65; i <= 90; ++i) {
         base64DecodeTable[i] = i - 65;
      }

      // Example: 'c' (99) decodes to 26 + 2 = 28, and '7' (55) decodes to 55 - 48 + 52 = 59.
      for(int i = 97; i <= 122; ++i) {
         base64DecodeTable[i] = 26 + (i - 97);
      }

      for(int i = 48; i <= 57; ++i) {
         base64DecodeTable[i] = i - 48 + 52;
      }

      // decoding accepts the characters of both alphabets
      int[] plusStarTable = base64DecodeTable;
      // Both local names refer to base64DecodeTable itself, so '+' and '*' both decode to 62, and
      // '/' and '-' both decode to 63.
      base64DecodeTable[43] = 62;
      plusStarTable[42] = 62;
      int[] slashDashTable = base64DecodeTable;
      base64DecodeTable[47] = 63;
      slashDashTable[45] = 63;
   }

   /**
    * Sets the cycle offset before publishing the new bounds. Tile coordinates are scaled by 512,
    * the base height by 256 and the range by 8, so tile (3, 4) starts at (1536, 2048).
    */
   public static void initViewport(int sceneBaseTileX, int sceneBaseTileY, int baseZ, int range, int cycleOffsetX, int cycleOffsetY) {
      try {
         ViewportControl.setCycleOffset(cycleOffsetX, cycleOffsetY, 100);
         ViewportState.current = new ViewportBounds(sceneBaseTileX << 9, sceneBaseTileY << 9, baseZ << 8, range << 3);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rq.t()");
      }
   }

   /**
    * Loads the primary, secondary and tertiary fonts, each with its data. The aliasing lines must
    * come after the secondary load, or they would copy the old values.
    */
   public static void loadMediaAssets() {
      try {
         FontHolder.primaryFont = (TextPainter) UiElement.cursorType.loadFont(MemoryTools.renderer, 399302739 * GraphicsGlobals.primaryFontId, true, true);
         GraphicsGlobals.primaryFontData = UiElement.cursorType.loadFontData(MemoryTools.renderer, 399302739 * GraphicsGlobals.primaryFontId);
         FontSlots.secondaryFont = (TextPainter) UiElement.cursorType.loadFont(MemoryTools.renderer, 1178461027 * GraphicsGlobals.secondaryFontId, true, true);
         FontDataSlots.secondaryFontData = UiElement.cursorType.loadFontData(MemoryTools.renderer, 1178461027 * GraphicsGlobals.secondaryFontId);
         FontStore.tertiaryFont = (TextPainter) UiElement.cursorType.loadFont(MemoryTools.renderer, -1372765471 * GraphicsGlobals.tertiaryFontId, true, true);
         FontDataStore.tertiaryFontData = UiElement.cursorType.loadFontData(MemoryTools.renderer, GraphicsGlobals.tertiaryFontId * -1372765471);
         // The plain font of messages and the menu is the secondary font (a renderer's own message
         // is drawn with it too, SceneObject4.showLoadingScreen).
         FontStore.defaultCodec = Fonts.plain = FontSlots.secondaryFont;
         // The developer console's rows are measured in it too (ActionHandler.initTextCache).
         DateSetting.calendarSource = ObjectSpawnEffect.cacheHolder = Fonts.defaultFont = FontDataSlots.secondaryFontData;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rq.p()");
      }
   }
}
