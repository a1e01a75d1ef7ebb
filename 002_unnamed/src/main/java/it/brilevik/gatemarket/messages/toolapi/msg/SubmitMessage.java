package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Rappresenta un messaggio che contiene un array di Stringhe da inviare sotto la classe di appartenenza
 *
 */
public class SubmitMessage extends RequestMessage {

	/**
	 * Adds nothing to the packed format of RequestMessage. The overrides below only delegate to
	 * it.
	 */
	private static final long serialVersionUID = -7220120777555366441L;
	
	
	/**
	 * Trasferisce il controllo al gestore dei messaggi (MsgProcessor)
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).submit(unit, delivery, data, this);
	}
	
	/** costruttore vuoto */
	public SubmitMessage(){
		super();
	}
	
	/**
	 * Costruttore della classe per creare un messaggio di tipo SUBMIT
	 * @param unit unità sulla quale postare il messaggio
	 * @param data dati da trasmettere al destinatario
	 */
	public SubmitMessage(ToolIdentifier unit, String[] data){
		this();
		this.unit = unit;
		this.data = data;
	}
	
	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken() {
		// Padded to the same fixed width as the other request tokens.
		return "SUBMIT_Q            ";
	}

	/**
	 * Costruire una rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(super.toString());
		
		return sb.toString();
	}


	/** 
	 * @see RequestMessage#fillPackedFormat(java.lang.StringBuffer, int)
	 */
	public void fillPackedFormat(StringBuffer buff, int level) {
		super.fillPackedFormat(buff, level);
	}

	/**
	 * @see RequestMessage#buildFromPackedFormat(java.lang.String, int, int)
	 */
	public int buildFromPackedFormat(String buff, int pos, int level)
			throws InstantiationException, IllegalAccessException {
		int statusPos = super.buildFromPackedFormat(buff, pos, level);
		
		return statusPos;
	}
}
