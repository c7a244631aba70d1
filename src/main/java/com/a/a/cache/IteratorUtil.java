package com.a.a.cache;

import com.game.ItemDefinition;

/**
 * The model, head model, colour and texture choices one worn item has on one player, starting
 * from the item's own and changed by the appearance update.
 */
public final class IteratorUtil {
   public final int[] maleModels;
   public final int[] femaleModels;
   public final int[] maleHeadModels;
   public final int[] femaleHeadModels;
   public short[] recolors;
   public short[] retextures;

   /**
    * Model ids go into new arrays and the colour tables are cloned, so one player's changes never
    * reach the shared item definition.
    */
   public IteratorUtil(ItemDefinition item) {
      this.maleModels = new int[] { item.maleDefaultModel1 * 1343198193, item.maleDefaultModel2 * 34210967, item.maleDefaultModel3 * 1313278521 };
      this.femaleModels = new int[] { item.femaleDefaultModel1 * 1585491093, item.femaleDefaultModel2 * -1284247975, item.femaleDefaultModel3 * -1767718263 };
      this.maleHeadModels = new int[] { item.maleDefaultIcon1 * -1282951055, item.maleDefaultIcon2 * 86274879 };
      this.femaleHeadModels = new int[] { item.femaleDefaultIcon1 * -1531415419, item.femaleDefaultIcon2 * 1578724433 };
      // A null table on the item stays null here.
      if (item.colorsA != null) {
         this.recolors = item.colorsA.clone();
      }
      if (item.colorsB != null) {
         this.retextures = item.colorsB.clone();
      }
   }
}
