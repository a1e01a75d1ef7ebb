package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

/**
 * A <code>LoginEntry</code> keeps a title, a member, a user and a server
 * together with a login status code.
 */
public class LoginEntry
{	
	public static final String notLoggedText = "Not logged";
	public static final String loggedText = "Logged";
	private static String ERROR = "Server unreachable";
	
	/**
	 * Codes double as indexes into statusTexts, so the order of codes and texts must match.
	 */
	public static final byte readyCode = 0;
	public static final byte activeCode = 1;
	public static final byte errorCode = 2;
	
	public static final String statusTexts[] = { notLoggedText, loggedText, ERROR };
	
	private byte status;
	
	private String title;
	private String server;
	private String user;
	private String member;
	
	/**
	 * Member stays null with this constructor.
	 */
	public LoginEntry( String title, String user, String server, String status )
	{
		this.title = title;
		this.server = server;
		this.user = user;
		applyStatusCode( status );
	}

	public LoginEntry( String title, String member, String user, String server, String status  )
	{
		this.title = title;
		this.member = member;
		this.server = server;
		this.user = user;
		applyStatusCode( status );
	}

	
	public String getMember()
	{
		return member;
	}
	
	/**
	 * Return the title of this entry.
	 * @return a Title representing this object.
	 */
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String text)
	{
		title = text;
	}

	/**
	 * Return the text of the status of this object.
	 * @return the status text of this object.
	 */
	public String getStatusText()
	{
		// Throws if status is outside 0 to 2, since it indexes statusTexts.
		return statusTexts[ status ];
	}

	/**
	 * Obtain the current status code expressed as a byte.
	 */
	public byte getStatus()
	{
		return status;
	}
	
	/**
	 * Apply a status identifier for this object.
	 * @param code the new status of this object
	 */
	public void applyStatusCode( String code )
	{
		// Only "1" and "0" are recognised; other strings keep the previous status, which is 0
		// (ready) for a new entry. A null code throws.
		if( code.equals( String.valueOf(activeCode) ) )
		{
			setStatus(activeCode);
		}
		else if( code.equals(String.valueOf(readyCode)) )
		{
			setStatus(readyCode);
		}

	}

	public void setStatus(byte status)
	{
		this.status = status;
	}
	
	@Override
	public String toString()
	{
		return getStatusText();
	}

	/**
	 * Set the server reference of this entry.
	 * @param text a reference to a Server.
	 */
	public void setServer(String text)
	{
		this.server = text;
	}
	
	/**
	 * Get the server reference of this entry.
	 * @return the reference to a server.
	 */
	public String getServer()
	{
		return server;
	}

	public void setUser(String text)
	{
		this.user = text;
	}
	
	/**
	 * Get the user of this entry.
	 * @return a reference to a security user.
	 */
	public String getUser()
	{
		return user;
	}
}
