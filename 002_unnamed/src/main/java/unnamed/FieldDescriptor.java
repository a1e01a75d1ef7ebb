/*
 * Public mutable record of strings naming market, class, field, service and instrument, with int
 * type and clazzType codes. The constants form groups whose values overlap: PRIMARY and the DISS_
 * codes share 1 with nothing marking them apart, so a code only means something next to the field
 * that stores it. subMarketID is the only field given a starting value.
 */
package unnamed;

public class FieldDescriptor extends SerializableRecord {
  public static final int PRIMARY = 1;
  public static final int TYPE_NUMBER = 2;
  public static final int TYPE_BID_PRICE = 3;
  public static final int TYPE_PRICE = 4;
  public static final int TYPE_ASK_PRICE = 5;
  public static final int TYPE_DATE = 6;
  public static final int TYPE_ORDER_BID_PRICE = 7;
  public static final int TYPE_ORDER_ASK_PRICE = 8;
  public static final int TYPE_ORDER_BID_SIZE = 9;
  public static final int TYPE_ORDER_ASK_SIZE = 10;
  public static final int TYPE_QUOTE = 11;
  public static final int TYPE_ORDER_BID_YIELD = 15;
  public static final int TYPE_ORDER_ASK_YIELD = 16;
  public static final int DISS_MARKET = 1;
  public static final int DISS_INFO_PROVIDER = 2;
  public static final int DISS_CROSS_MARKET = 3;
  public String marketID;
  public String market;
  public String clazzName;
  public String fieldName;
  public String serviceID;
  public String staticValue;
  public String clazzData;
  public String rowID;
  public String insrumentID;
  public int type;
  public int clazzType;
  public String extra;
  public String subMarketID = "";
}
