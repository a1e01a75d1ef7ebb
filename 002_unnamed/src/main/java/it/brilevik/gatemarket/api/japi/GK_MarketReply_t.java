/*
 * Defines the market reply codes 0 to 20 as int constants and a message table indexed by code, so
 * message[code] gives the display text; for example, message[GK_INVALID_FIELD], at index 7, is
 * "Invalid Field".
 */
package it.brilevik.gatemarket.api.japi;

public class GK_MarketReply_t {
  /**
   * A lookup with a negative code or one above 21 throws ArrayIndexOutOfBoundsException.
   */
  public final static int GK_REQUEST_ACCEPTED = 0;
  public final static int GK_REQUEST_REJECTED = 1;
  public final static int GK_REQUEST_WARNING  = 2;
  public final static int GK_ALREADY_CONNECTED             = 3;
  public final static int GK_INVALID_MARKET                = 4;
  public final static int GK_INVALID_CLASS                 = 5;
  public final static int GK_NO_MARKET_CONTEXT             = 6;
  public final static int GK_INVALID_FIELD                 = 7;
  public final static int GK_REQUEST_ON_GOING              = 8;
  public final static int GK_LICENCE_ERROR                 = 9;
  public final static int GK_PROPOSAL_ALREADY_EXISTS       = 10;
  public final static int GK_PROPOSAL_NOT_EXISTS           = 11;
  public final static int GK_INVALID_PROPOSAL_KEY          = 12;
  public final static int GK_MISSING_FIELD_VALUE           = 13;
  public final static int GK_ACCESS_DENIED                 = 14;
  public final static int GK_INSUFFICIENT_PRIVILEGES       = 15;
  public final static int GK_WRONG_FIELD_VALUE             = 16;
  public final static int GK_SERVER_NOT_AVAILABLE          = 17;
  public final static int GK_NOT_CONNECTED                 = 18;
  public final static int GK_WRONG_PARAMETER               = 19;
  public final static int GK_TIMED_OUT                     = 20;
  /**
   * last is one above the highest code, 20, and is used only to size the table.
   */
  private final static int last = 21;
  
    /**
     * The array has last+1 = 22 slots, and the entry for 21 is
     * never set, so it is null.
     */
    public static final String[] message = new String[last+1];
    static {
		// Each slot is assigned through its constant, so the text stays matched to its code if
		// values change; a code of 22 or more here would make class initialization fail.
		message[GK_REQUEST_ACCEPTED] = "Request Accepted";
		message[GK_REQUEST_REJECTED] = "Request Rejected";
		message[GK_REQUEST_WARNING ] = "Request Warning";
		message[GK_ALREADY_CONNECTED ] = "Already Connected";
		message[GK_INVALID_MARKET ] = "Invalid Market";
		message[GK_INVALID_CLASS ] = "Invalid Class";
		message[GK_NO_MARKET_CONTEXT ] = "No Market Context";
		message[GK_INVALID_FIELD ] = "Invalid Field";
		message[GK_REQUEST_ON_GOING ] = "Request On Going";
		message[GK_LICENCE_ERROR ] = "Licence Error";
		message[GK_PROPOSAL_ALREADY_EXISTS ] = "Proposal Already Exist";
		message[GK_PROPOSAL_NOT_EXISTS ] = "Proposal Not Exist";
		message[GK_INVALID_PROPOSAL_KEY ] = "Invalid Proposal Key";
		message[GK_MISSING_FIELD_VALUE ] = "Missing Field Value";
		message[GK_ACCESS_DENIED ] = "Access Denied";
		message[GK_INSUFFICIENT_PRIVILEGES ] = "Insufficient Privileges";
		message[GK_WRONG_FIELD_VALUE ] = "Wrong Field Value";
		message[GK_SERVER_NOT_AVAILABLE ] = "Server Not Available";
		message[GK_NOT_CONNECTED ] = "Non Connected";
		message[GK_WRONG_PARAMETER ] = "Wrong Parameter";
		message[GK_TIMED_OUT ] = "Timed Out";
    	}
}
