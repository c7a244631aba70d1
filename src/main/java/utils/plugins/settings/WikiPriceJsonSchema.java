package utils.plugins.settings;

/**
 * One item's entry of the wiki price data: the latest high and low trade prices, either of which
 * may be missing (null).
 */
public class WikiPriceJsonSchema {
    /**
     * The fields are boxed so a missing price stays null. Check before unboxing.
     */
    private final Integer high;
    private final Integer low;

    public WikiPriceJsonSchema(Integer high, Integer low) {
        this.high = high;
        this.low = low;
    }

    public Integer getHigh() {
        return high;
    }

    public Integer getLow() {
        return low;
    }
}
