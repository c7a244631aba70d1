/*
 * Holds one context-menu option: its prefix and title text, cursor, action code, hovered item,
 * target index, two further int values and its flags. MenuEntries.add builds it with the action
 * text as optionPrefix and the target text as optionTitle. MenuEntry groups these options and
 * orders each group by the optionIndex of its first option.
 */
package com.game;

public final class MenuOption extends PathNode {
   public String optionTitle;
   int onClickActionType;
   int optionCursor;
   public int hoverOnItemId;
   public long interactedWithIndex;
   public int optionIndex;
   int positionDifference;
   boolean hoverEffect;
   public boolean notAllowedSign;
   long unknownLong;
   public String optionPrefix;
   boolean unknownBoolean;
   public String extraText;

   public final long getInteractedWithIndex() {
      return this.interactedWithIndex * 2236412381003659263L;
   }

   @Override
   public final String toString() {
      return "ContextMenuOption{optionTitle='" + this.optionTitle + '\'' + ", onClickActionType=" + this.onClickActionType * -887503319 + ", optionCursor=" + this.optionCursor * -1988795597 + ", hoverOnItemId=" + this.hoverOnItemId * -149710173 + ", interactedWithIndex=" + this.interactedWithIndex * 2236412381003659263L + ", optionIndex=" + this.optionIndex * 946432351 + ", positionDifference=" + this.positionDifference * -502720623 + ", hoverEffect=" + this.hoverEffect + ", notAllowedSign=" + this.notAllowedSign + ", unknownLong=" + this.unknownLong * 6619564980435866523L + ", optionPrefix='" + this.optionPrefix + '\'' + ", unknownBoolean=" + this.unknownBoolean + ", aString9669='" + this.extraText + '\'' + '}';
   }

   MenuOption(String optionPrefix, String optionTitle, int optionCursor, int optionIndex, int hoverOnItemId, long interactedWithIndex, int onClickActionType, int positionDifference, boolean hoverEffect, boolean notAllowedSign, long unknownLong, boolean unknownBoolean) {
      this.optionTitle = optionTitle;
      this.optionPrefix = optionPrefix;
      // Each int and long field is stored multiplied by a fixed constant. Every read, such as
      // getInteractedWithIndex, toString and MenuEntry.getGroupKey, multiplies by a paired
      // constant. Any new read or write of these fields must use the same pair, or it will get a
      // wrong value.
      this.optionCursor = optionCursor * 1854492667;
      this.optionIndex = optionIndex * 233648799;
      this.hoverOnItemId = hoverOnItemId * 1821305099;
      this.interactedWithIndex = -4396451777151645697L * interactedWithIndex;
      this.onClickActionType = onClickActionType * 622278169;
      this.positionDifference = positionDifference * 643860849;
      this.hoverEffect = hoverEffect;
      this.notAllowedSign = notAllowedSign;
      this.unknownLong = unknownLong * -5795929892862797165L;
      this.unknownBoolean = unknownBoolean;
   }
}
