/*
 * Carries a request to stop monitoring a delivery for a tool unit. The unit comes from the
 * constructor and the inherited delivery from setDelivery. perform passes both to
 * MsgProcessor.unMonitorDelivery, and toString puts the logger tag and message id in front of
 * UserMessage's text.
 */
package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnMonitorDelivery extends UserMessage{
    
	private static final long serialVersionUID = -3292990339260520999L;

    public Delivery getDelivery() {
        return delivery;
    }
    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }
    
    public String getToken ( ) { return AppLogger.UNSUB_MONITOR_DELIVERY_TAG ; }
	
	public String toString ( ) {
		StringBuffer output = new StringBuffer ( );
		return output.append ( getToken ( ) )
		.append ( getMessageIdString ( ) )
		.append ( " " )
		.append ( super.toString ( ) )
		.toString ( );
	}

    /**
     * inst must be a MsgProcessor, or the cast throws ClassCastException.
     */
    public void perform(Messages inst) {
      ((MsgProcessor)inst).unMonitorDelivery(unit, delivery);
    }

    public UnMonitorDelivery(ToolIdentifier unit) {
	    this();
	    this.unit = unit;
	    }

	public UnMonitorDelivery ( ) {}
}
