package unnamed;

/**
 * Short status strings for results.
 */
public  class ResultCodes {

	public static final String OK_STATUS = "OK";
	public static final String KO_STATUS = "KO";
	public static final String WRK_STATUS = "WRK";
	public static final String FTL_STATUS = "FTL";
}
