/*
 * Defines class types 0 and 1, with display text in message indexed by type:
 * message[GK_MARKET_CLASS] is "Market Class".
 */
package it.brilevik.gatemarket.api.japi;

public class GK_ClassType_t {
  public static final int GK_META_CLASS   = 0;
  public static final int GK_MARKET_CLASS = 1;
  private static final int last = 1;

    public static final String[] message = new String[2];
    static {
		message[ 0] = "Meta Class";
		message[ 1] = "Market Class";
    }
}
