/*
 * Carries an unsubscribe request for a tool unit and the inherited delivery. perform hands the
 * unit, the delivery and the message itself to MsgProcessor.unsubscribe. The packed format is
 * UserMessage's unchanged: the SendMessage fields, then the delivery or the null marker.
 */
package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnsubscribeMessage extends UserMessage implements Cloneable{
    
	private static final long serialVersionUID = -3462158256311805556L;

	public UnsubscribeMessage(ToolIdentifier u) {
		this();
		this.unit = u;
	}
	public UnsubscribeMessage ( ) {}

	public void perform(Messages inst) {
        ((MsgProcessor)inst).unsubscribe(unit, delivery, this);
    }

	public void setUnit(ToolIdentifier unit) {
		this.unit = unit;
	}
	
	public String getToken ( ) { return "UNSUBSCRIBE_Q       "; }
	public String toString ( ) {

		StringBuffer output = new StringBuffer ( );
		return output.append ( getToken ( ) )
		.append ( getMessageIdString ( ) )
		.append ( " " )
		.append ( super.toString ( ) )
		.toString ( );

	}	
	@Override
    public void fillPackedFormat (StringBuffer sb, int level) {
		super.fillPackedFormat(sb, level);
	}
	
    @Override
	public int buildFromPackedFormat(String pStream, int offset, int endset)
			throws InstantiationException, IllegalAccessException {
    	return super.buildFromPackedFormat(pStream, offset, endset);
	}
    
    @Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a new message instead of calling Object.clone, so only the unit and delivery
		// references carry over, and any other inherited state starts at constructor defaults.
		UnsubscribeMessage c = new UnsubscribeMessage(unit);
		c.setDelivery(delivery);
		return c;
	}
}
