/*
 * Defines the four connection status codes 0 to 3, with display text in message indexed by code;
 * any other value throws ArrayIndexOutOfBoundsException on lookup.
 */
package it.brilevik.gatemarket.api.japi;

public class GK_Status_t {
  public static final int GK_CONNECTION_UP      = 0;
  public static final int GK_CONNECTION_DOWN    = 1;
  public static final int GK_CONNECTION_WARNING = 2;
  public static final int GK_SERVER_DOWN        = 3;
  private static final int last = 3;
  
    public static final String[] message = new String[4];
    static {
		message[ 0] = "Connection Up";
		message[ 1] = "Connection Down";
		message[ 2] = "Connection Warning";
		message[ 3] = "Server Down";
    	}
}
