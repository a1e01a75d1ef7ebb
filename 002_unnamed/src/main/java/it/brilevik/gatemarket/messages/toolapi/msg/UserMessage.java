package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * questa classe è sostanzialmente la SendMessage con "in più" il delivery
 */
public abstract class UserMessage extends SendMessage {
	
	private static final long serialVersionUID = 8292694712331459768L;
	
	/**
	 * il destinatario del messaggio
	 */
	protected Delivery delivery;
	
    public Delivery getDelivery() {
        return delivery;
    }
    
    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }
    
    public String toString ( ) {
    	StringBuffer sb =new StringBuffer ();
    	sb.append( "dlv [" ).append( delivery ).append( "] " );
    	return sb.append( super.toString ( ) ).toString ( );
    }   
    
    /**
	 * Appends the delivery (or the null marker) and a field separator
	 * to the packed format of the SendMessage.
	 */
    public void fillPackedFormat (StringBuffer sb, int level) {
    	    	
    	super.fillPackedFormat(sb, level);
    	
    	// Delivery is packed one level deeper, so it uses the next separator level; a null
    	// delivery writes only the null marker.
    	if(delivery != null)
    		delivery.fillPackedFormat(sb, level+1);
    	else
        	sb.append(UnreferencedPackable.NULL_OBJ);
    	
        sb.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    }
    
    public int buildFromPackedFormat(String message, int o, int endset) throws InstantiationException, IllegalAccessException {
    	
    	int newOffset = super.buildFromPackedFormat(message, o, endset);
    	
    	// Must read fields in the same order fillPackedFormat writes them: SendMessage fields,
    	// then the delivery, then one separator.
    	if(Utils.isNullValue(message, newOffset, endset)) {
    		// Skips the single null marker character.
    		newOffset++;
    		delivery = null;
    	}
    	else {
    		
    		delivery = new Delivery();
    		newOffset = delivery.buildFromPackedFormat(message, newOffset, endset+1);
    	}    	
    	// The extra 1 steps past the field separator that follows the delivery.
    	return newOffset + 1;
    }
}
