/*
 * Tells the message handler whether the connection startup failed; perform forwards only the unit
 * and the failure flag to startupState.
 */
package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Messaggio che comunica all'unità l'esito dell'avvio della connessione.
 */
public class StartupStateMessage extends SendMessage {
	
	private static final long serialVersionUID = 3316603809720672966L;
	
	boolean isStatupFailed;
	
	/**
	 * The handler must be a MsgProcessor, or the cast throws ClassCastException.
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).startupState(unit, isStatupFailed);
	}

	public StartupStateMessage(){
		super();
	}
	
	public StartupStateMessage(ToolIdentifier unit, boolean isStatupFailed){
		this();
		this.isStatupFailed = isStatupFailed;
		this.unit = unit;
	}
	
	public String getToken() {
		return "startup";
	}

	public String toString(){
		StringBuffer sb =  new StringBuffer();
		// The flag is true on failure, so false prints successful and true prints fail.
		sb
		.append("startup <").append((!isStatupFailed) ? "successful":"fail").append(">\n")
		.append(super.toString());
		
		return sb.toString();
	}
}
