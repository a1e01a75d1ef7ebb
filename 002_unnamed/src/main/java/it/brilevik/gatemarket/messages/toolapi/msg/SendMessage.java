package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 * Rappresenta il parente di tutti i messaggi inviati dal gate al gestore di messaggi.
 * In particolare sicuramente ogni messaggio puù identificare una specifica Unit, ogni
 * Unità è caratterizzata da un nome univoco assegnato al client che funge da gestore delle
 * comunicazioni con la market data.
 */
public abstract class SendMessage extends GenericMessage{
	
	private static final long serialVersionUID = 4570391589597345593L;
	
	public SendMessage() {
	}
	
	/**
	 * Transported in the packed format, so the receiver sees the name of the thread that sent the
	 * message.
	 */
	private String threadName;
	
	/**
	 * Restituisce il token identificativo 
	 *
	 * @return Token identificativo del messaggio, deve essere implementato in tutte le classi figlie
	 */
	public abstract String getToken();
	
	/**
	 * Restituisce il nome del Thread caller
	 *
	 * @return Nome del Thread caller
	 */
	public String getThreadName() {
		return threadName;
	}
	
	/**
	 * Modifica il nome del thread caller
	 *
	 * @param threadName Nome del Thread caller
	 */
	public void setThreadName(String threadName){
		this.threadName = threadName;
	}
	
	/**
	 * Costruisce una rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(super.toString());
		
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see Packable#fillPackedFormat(java.lang.StringBuffer, int)
	 */
	public void fillPackedFormat(StringBuffer buff, int level) {
		
		// Subclasses write their fields after this one. The order must match
		// buildFromPackedFormat.
		super.fillPackedFormat(buff, level);
        
        if(threadName != null)
			buff.append(threadName);
		else
			buff.append(UnreferencedPackable.NULL_OBJ);

        buff.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}

	public int buildFromPackedFormat(String buff, int pos, int level) throws InstantiationException, IllegalAccessException {
		pos = super.buildFromPackedFormat(buff, pos, level);

		// A null name is a single NULL_OBJ character, so only one position is skipped.
		if(UnreferencedPackable.UTILS.isNullValue(buff, pos, level)) {
			pos += 1;
			this.threadName = null;
		} else {
            // The name runs up to the next separator at this level, so it must not contain that
            // separator.
            int end = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], pos);
            this.threadName = buff.substring(pos, end);
            pos = end;
		}

        // This skips the closing separator in both branches.
        pos += 1;
        
        return pos;
	}
}
