/*
 * Holds a member's firm ID, description and member ID as strings. Equality and the hash code use
 * all three, while ordering and toString use only the member ID.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

/** Centralizzo le informazioni ottenute per i membri. */
public class MemberRecord implements Comparable {
	
	String firmId;
	String MemberDS;
	String MemberID;
	
	public String getFirmId() { return firmId; }
	public String getMemberDs() { return MemberDS; }
	public String getMemberId() { return MemberID; }

    @Override
    public boolean equals( Object o ) {
      if(this == o) return true;
      if((o == null) || (getClass() != o.getClass())) return false;
      MemberRecord that = (MemberRecord)o;
      if(!firmId.equals(that.firmId)) return false;
      if(!MemberDS.equals(that.MemberDS)) return false;
      if(!MemberID.equals(that.MemberID)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result;
      // The hash combines member ID, firm ID and description with the usual 31 multiplier, so
      // records equal under equals give equal hashes.
      result = MemberID.hashCode();
      result = (31 * result) + firmId.hashCode();
      result = (31 * result) + MemberDS.hashCode();
      return result;
    }
    
    public MemberRecord( String firmId, String MemberDS, String MemberID ) {
    		
    	this.firmId = firmId;
    	this.MemberDS = MemberDS;
    	this.MemberID = MemberID;
    		
    }
    
    @Override
    public String toString() { return MemberID; }
    
    public int compareByMemberId( MemberRecord anotherInstance ) {
    	
    	int result;
    	
    	// Comparing a record with itself returns 0 without reading the IDs.
    	if ( this != anotherInstance ) result = this.MemberID.compareTo( anotherInstance.MemberID );
    	else result = 0;
    	
    	return result;
    	
    }
    
    @Override
    public int compareTo(Object anotherObject) { return compareByMemberId( (MemberRecord)anotherObject ); }
    
};
