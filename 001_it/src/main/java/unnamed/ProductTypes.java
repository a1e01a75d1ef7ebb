package unnamed;

/**
 * Product types of the instruments a sheet links: the multi-market products (a best proposal over several markets,
 * and the cross market book, whose orders the cross market order window splits).
 */
public class ProductTypes {

    public static final int MULTI_MARKET = 15, CROSS_MARKET = 16;

    public static boolean isMultiMarket(int productType) {
        return productType == MULTI_MARKET || productType == CROSS_MARKET;
    }
}
