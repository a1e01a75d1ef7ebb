/*
 * Defines chain states 0 to 3 as int constants, with display text in message indexed by state; for
 * example, message[GK_BROKEN] is "Broken".
 */
package it.brilevik.gatemarket.api.japi;

public class GK_Chain_t {
  public static final int GK_CONTINUE   = 0;
  public static final int GK_END        = 1;
  public static final int GK_NO_DATA    = 2;
  public static final int GK_BROKEN     = 3;
  private static final int last      = 3;

    public static final String[] message = new String[4];
    static {
		message[ 0] = "Continue";
		message[ 1] = "End";
		message[ 2] = "No Data";
		message[ 3] = "Broken";
    }

	
}
