/*
 * Startup notice for a unit; handling it passes the unit and its failure flag to visitStartup on a
 * MessageVisitor3.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class StartupMessage extends ThreadedMessage {

	private static final long serialVersionUID = 3316603809720672966L;

	boolean isStatupFailed;
	
	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitStartup(unit, isStatupFailed);
	}
	
	public StartupMessage(){}
	
	public StartupMessage(ToolIdentifier unit, boolean isStatupFailed)
	{
		this();
		this.isStatupFailed = isStatupFailed;
		this.unit = unit;
	}
	
	public String getType() {
		return "startup";
	}
	
	public String toString(){
		// Prints successful when the flag is false and fail when it is true.
		return  "startup <"+ (!isStatupFailed ? "successful" : "fail") + ">\n" +super.toString();
	}
}
