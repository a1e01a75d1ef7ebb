/*
 * Exception with a quiet flag that only the no-argument constructor sets. The other constructors
 * store the text that toString returns in place of the usual class-name prefix.
 */
package unnamed;

public class MessageException2  extends Exception {

	// Private members ----------------------------------------------//
	private boolean quiet;
	private String message;

	// Exported methods ---------------------------------------------//
	
	public MessageException2() {
		quiet=true;
	}

	public MessageException2(String arg0) {
		super(arg0);
		message=arg0;
	}

	public MessageException2(Object arg0) {
		super(arg0.toString());
		message=arg0.toString();
	}

	public boolean isQuiet() {
		return quiet;
	}

	@Override
	public String toString() 
	{
		return message;
		
	}

}
