package unnamed;

/**
 * Attribute keys used in messages.
 */
public class MessageKeys {
    public static final String MESSAGE = "MESSAGE"; //$NON-NLS-1$

    public static final String LAST_ONE = "LAST_ONE"; //$NON-NLS-1$
	
    public static final String PROGRESS_BAR = "PROGRESS_BAR"; //$NON-NLS-1$
	
	public static final String PROGRESS_BAR_VALUE = "PROGRESS_BAR_VALUE"; //$NON-NLS-1$
	
	public static final String LOGON_CRITICAL_ERROR = "LOGON_CRITICAL_ERROR"; //$NON-NLS-1$	

	/**
	 * MARKET and APPEND are not final, so they can be reassigned at runtime.
	 */
	public static String MARKET = "MARKET"; //$NON-NLS-1$
 
	public static String APPEND = "APPEND"; //$NON-NLS-1$
}
