/*
 * Wraps a map from item id to price record; the map is package-visible so ItemPrices can read it
 * directly.
 */
package utils.plugins.settings;

import java.util.HashMap;

public class WikiPrices {
    HashMap<Integer, WikiPriceJsonSchema> data;

    public WikiPrices(HashMap<Integer, WikiPriceJsonSchema> data) {
        this.data = data;
    }
}
