package unnamed;

/**
 * The price of a plan's offer, read from its product details by Premium2.extractPriceInfo.
 */
public final class PriceInfo {
    public String offerToken;
    public String formattedPrice;
    public long priceAmount;
    public String currencyCode;
    public String billingPeriod;
}
