/*
 * Serializable record describing one market info field: ids, names, a type code, a class type and
 * extra text. Its public constants name the type and dissemination codes.
 */
package unnamed;

public class MarketInfo extends SerializableBase {
	public static final int TYPE_STRING = 1, TYPE_NUMBER = 2, TYPE_BID_PRICE = 3, TYPE_PRICE = 4, TYPE_ASK_PRICE = 5, TYPE_DATE = 6,
		TYPE_ORDER_BID_PRICE = 7, TYPE_ORDER_ASK_PRICE = 8, TYPE_ORDER_BID_SIZE = 9, TYPE_ORDER_ASK_SIZE = 10,  TYPE_QUOTE = 11, TYPE_ORDER_BID_YIELD = 15, TYPE_ORDER_ASK_YIELD = 16;

	public static final int DISS_MARKET = 1, DISS_INFO_PROVIDER = 2, DISS_CROSS_MARKET = 3;
	public String marketID, market, clazzName, fieldName, serviceID, staticValue, clazzData, rowID, insrumentID;
	public int type, clazzType;
	public String extra;
	/**
	 * subMarketID starts as an empty string, while the other String fields start as null.
	 */
	public String subMarketID = "";
}
