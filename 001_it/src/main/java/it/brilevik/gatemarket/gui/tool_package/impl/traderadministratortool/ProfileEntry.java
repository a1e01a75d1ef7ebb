package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * A class's profile for a trader: the class code, the profile code and the operation that a pending
 * change makes (A add, M modify, D delete, - none).
 */
public class ProfileEntry {

	private final String classCode;
	private final String profile;
	private final String action;

	public ProfileEntry( String classCode, String profile, String action ) {
		this.classCode = classCode;
		this.profile = profile;
		this.action = action;
	}

	public String getClassCode() { return classCode; }

	public String getProfile() { return profile; }

	public String getAction() { return action; }

	/** Same class and profile; the operation is not compared. */
	@Override
	public boolean equals( Object o ) {
		if ( !(o instanceof ProfileEntry) ) return false;
		ProfileEntry p = (ProfileEntry)o;
		return classCode.equals( p.classCode ) && String.valueOf( profile ).equals( String.valueOf( p.profile ) );
	}

	@Override
	public int hashCode() { return classCode.hashCode(); }

}
