/*
 * Looks up an item's exchange price in a shared WikiPrices table, returning 0 when no table is
 * loaded or the item is absent.
 */
package utils.plugins.settings;

public class ItemPrices {

    private static volatile WikiPrices prices = null;

    public static int getGePrice(int id) {
        if (prices == null) {
            return 0;
        }
        WikiPriceJsonSchema geData;
        if ((geData = prices.data.get(id)) != null) {
            // The high price is preferred, and low is used only when high is null; for example,
            // high null and low 120 gives 120.
            if (geData.getHigh() != null) {
                return geData.getHigh();
            } else if (geData.getLow() != null) {
                return geData.getLow();
            }
        }
        return 0;
    }

    public static void loadItemPrices() {

    }
}
