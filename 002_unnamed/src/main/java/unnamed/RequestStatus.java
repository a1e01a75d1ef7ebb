/*
 * Request outcome codes as int constants. NAMES maps most of them to display text, using the code
 * as the array index. The codes start at 0 for acceptance and run up through failures such as
 * access, field, connection and timeout errors. TIMED_OUT = 20 is the highest code defined.
 */
package unnamed;

public class RequestStatus {
	
	/*The request has been accepted
	 */
	public static final int REQUEST_ACCEPTED = 0;	
	/*The request has been rejected
	 */
	public static final int REQUEST_REJECTED = 1;
	/*The request has been accepted, with a warning
	 */
	public static final int REQUEST_WARNING = 2;		
	/*
	 * Already connected
	 */
	public static final int ALREADY_CONNECTED = 3;
	
	
	/**
	 * Codes from here are consecutive, except that 8 is taken by RESERVED_8, which has no name.
	 */
	public static final int INVALID_MARKET = 4;	
	public static final int INVALID_CLASS = 5;	
	public static final int NO_MARKET_CONTEXT = 6;		
	public static final int INVALID_FIELD = 7;
	public static final int RESERVED_8 = 8; // Has no entry in NAMES
	
	public static final int LICENCE_ERROR = 9;			
	public static final int PROPOSAL_ALREADY_EXIST = 10;			
	public static final int PROPOSAL_NOT_EXIST = 11;		
	public static final int INVALID_PROPOSAL_KEY = 12;		
	public static final int MISSING_FIELD_VALUE = 13;		
	public static final int ACCESS_DENIED = 14;			
	public static final int INSUFFICIENT_PRIVILEGES = 15;			
	public static final int WRONG_FIELD_VALUE	 = 16;	
	public static final int SERVER_NOT_AVAILABLE = 17;
	public static final int NON_CONNECTED = 18;
	public static final int WRONG_PARAMETER = 19;			
	public static final int TIMED_OUT = 20;
	
	private static final int LAST_INDEX = 21;
	
	public static final String [] NAMES;
	
	static {
		// Each code is an array index. A slot with no assignment below, such as NAMES[RESERVED_8],
		// reads back as null, so code that formats a status must handle null.
		NAMES = new String[LAST_INDEX + 1];
		NAMES[REQUEST_ACCEPTED] = "Request Accepted";
		NAMES[REQUEST_REJECTED] = "Request Rejected";
		NAMES[REQUEST_WARNING] = "Request Warning";
		NAMES[ALREADY_CONNECTED] = "Already Connected";
		NAMES[INVALID_MARKET] = "Invalid Market";
		NAMES[INVALID_CLASS] = "Invalid Class";
		NAMES[NO_MARKET_CONTEXT] = "No Market Context";
		NAMES[INVALID_FIELD] = "Invalid Field";
		NAMES[LICENCE_ERROR] = "Licence Error";
		NAMES[PROPOSAL_ALREADY_EXIST] = "Proposal Already Exist";
		NAMES[PROPOSAL_NOT_EXIST] = "Proposal Not Exist";
		NAMES[INVALID_PROPOSAL_KEY] = "Invalid Proposal Key";
		NAMES[MISSING_FIELD_VALUE] = "Missing Field Value";
		NAMES[ACCESS_DENIED] = "Access Denied";
		NAMES[INSUFFICIENT_PRIVILEGES] = "Insufficient Privileges";
		NAMES[WRONG_FIELD_VALUE] = "Wrong Field Value";
		NAMES[SERVER_NOT_AVAILABLE] = "Server Not Available";
		NAMES[NON_CONNECTED] = "Non Connected";
		NAMES[WRONG_PARAMETER] = "Wrong Parameter";
		NAMES[TIMED_OUT] = "Timed Out";
	}
}
