/*
 * Wraps a text with a FlagSet of independently settable flags; toString and ordering use only the
 * text, so flags never affect sorting.
 */
package unnamed;

public class FlaggedString implements Comparable {
	String v;
	FlagSet flag;
	
	public FlaggedString( String text ) {
		this.v=text;
		this.flag=new FlagSet();
	}
	
   public boolean isFlagSet(int flag) {
	   return this.flag.isSet(flag);
   }
   
   /**
    * Changes this instance's flags and returns the same instance, so calls can be chained.
    */
   public FlaggedString withFlag(int flag, boolean b) {
        this.flag.setFlag(flag, b);
        return this;
    }
   
   public FlagSet getFlags() { 
	   return flag;
   }
	
   @Override
   public String toString() {
	   return v;
   }
	
	
	public int compareByText( FlaggedString other ) {
		 return this.toString().compareTo( other.toString() );
	}
	
	 /**
	  * Casts the argument, so comparing with a non-FlaggedString throws ClassCastException.
	  */
	 public int compareTo(Object otherObject) {
		 return compareByText((FlaggedString)otherObject );
	}	
	

}
