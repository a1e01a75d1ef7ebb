/*
 * Member roles, each with a string id used by MemberTypeLookup.findById and a display name
 * returned by toString.
 */
package unnamed;

public enum MemberType {

	UNDEFINED("-1", "Undefined"),
    UNKNOWN("-2", "Unknown"),
	ADMIN("3", "Admin"),
	SUPERVISOR("2", "Supervisor"),
    CLIENT("0", "Client"),
	API("1", "API");

    public final String id;
    public final String name;

    
    public static MemberType[] getAll() {
    	return MemberType.values().clone();
    }

    /**
     * Enum.valueOf matches the constant name such as ADMIN, not the display name field, and throws
     * IllegalArgumentException for unknown text.
     */
    public static MemberType fromName(String name) {
	    return Enum.valueOf(MemberType.class, name);
    }

    MemberType(String id, String name) {
    	this.id = id;
    	this.name = name;    	
    }
    
    @Override
    public String toString() {
    	return name;
    }
}
