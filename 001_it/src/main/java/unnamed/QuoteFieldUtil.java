/*
 * Names the quote fields as constants, classifies a field name as bid side or ask side by exact
 * match, and sorts map entries with a shared comparator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

/**
 * A utility class with some convenience methods surrounding the field names used for quoting.
 */
public class QuoteFieldUtil
	{
	/**
	 * The date keys are in neither the bid list nor the ask list, so both tests return false for
	 * them.
	 */
	public static final String START_DATE_CODE_KEY = "StartDateCode";
	public static final String END_DATE_CODE_KEY = "EndDateCode";
	public static final String START_DATE_KEY = "StartDate";
	public static final String END_DATE_KEY = "EndDate";
	private static final String BID_IS_TRADABLE_KEY = "BidIsTradable";
	private static final String BID_CCP_ONLY_FLAG_KEY = "BidCCPOnlyFlag";
	private static final String BID_MIN_QTY_KEY = "BidMinQty";
	private static final String ASK_IS_TRADABLE_KEY = "AskIsTradable";
	private static final String ASK_CCP_ONLY_FLAG_KEY = "AskCCPOnlyFlag";
	private static final String ASK_MIN_QTY_KEY = "AskMinQty";	
	public static final String BID_RATE_KEY = "BidRate";
	public static final String ASK_RATE_KEY = "AskRate";
	public static final String BID_PROP_MSG_ID_KEY = "BidPropMsgId";
	public static final String ASK_PROP_MSG_ID_KEY = "AskPropMsgId";
	/**
	 * These hold the same text as the private ASK_MIN_QTY_KEY and BID_MIN_QTY_KEY, which gives
	 * callers public access to those names.
	 */
	public static final String ASK_MIN_QTY_NAME = "AskMinQty";
	public static final String BID_MIN_QTY_NAME = "BidMinQty";

	/**
	 * This one public, non-final FieldEntryComparator is shared by every sortedEntries call, so
	 * reassigning it changes all later sorts.
	 */
	public static Comparator entryComparator = new FieldEntryComparator();

	/**
	 * Copies the entry set into a new array and sorts the copy, so the map itself is not
	 * reordered; an empty map gives an empty array.
	 */
	public static Map.Entry[] sortedEntries(Map m)
		{
		Set s = m.entrySet();
		Map.Entry[] entries = (Map.Entry[])s.toArray(new Map.Entry[s.size()]);
		Arrays.sort(entries, entryComparator);
		return entries; 
		}		
		
	/**
	 * Case-sensitive match against nine names: "BidRate" is true but "bidrate" is false, and a
	 * null name throws NullPointerException.
	 */
	public static boolean isBidField(String fieldName)
		{
		if (	fieldName.equals("BidSize")
			|| fieldName.equals("BidYield")
			|| fieldName.equals("BidRate")
			|| fieldName.equals(BID_PROP_MSG_ID_KEY)
			|| fieldName.equals(BID_IS_TRADABLE_KEY)
			|| fieldName.equals(BID_CCP_ONLY_FLAG_KEY)
			|| fieldName.equals(BID_MIN_QTY_KEY)			
			|| fieldName.equals("BidBroker")
			|| fieldName.equals("BidPrice"))
			
			return true;
			
		else
			return false;
		}

	/**
	 * Mirrors isBidField for the nine ask-side names.
	 */
	public static boolean isAskField(String fieldName)
		{
		if (	fieldName.equals("AskSize")
			|| fieldName.equals("AskYield")
			|| fieldName.equals("AskRate")
			|| fieldName.equals(ASK_PROP_MSG_ID_KEY)
			|| fieldName.equals(ASK_IS_TRADABLE_KEY)
			|| fieldName.equals(ASK_CCP_ONLY_FLAG_KEY)
			|| fieldName.equals(ASK_MIN_QTY_KEY)			
			|| fieldName.equals("AskBroker")
			|| fieldName.equals("AskPrice"))
			
			return true;
			
		else
			return false;		
		}
	}
