/*
 * Data delivered for a subscription: a data text alongside unit, delivery, result, specification,
 * class name and the sendMessageID it answers; draws a new messageID when built and dispatches to
 * MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubscribeData extends NamedMessage implements Cloneable{
    /**
     * The empty default is always replaced by the constructor argument, which may be null.
     */
    String data = "";

    public SubscribeData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, String data, long sendMessageID){
        this.unit=unit;
        this.result=result;
        this.specification=specification;
        this.className=className;
        this.data=data;
        this.sendMessageID=sendMessageID;
        messageID=nextMessageNumber();
        this.delivery=delivery;
    }

    public String getData(){
        return data;
    }
    public void setData (String data) {
        this.data=data;
    }

    public void handle(SerializableMessage m){
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public String getLabel() {
        return "ON_SUBSCRIBE_DATA   ";
    }
    /**
     * Data comes before the NamedMessage text.
     */
    public String toString() {
        return new StringBuffer()
                .append(getLabel())
                .append("dta <").append(data).append("> ")
                .append(super.toString()).toString();
    }
    /**
     * Rebuilds through the constructor, so the copy shares the data reference and all other
     * constructor fields but gets a new messageID.
     */
    public Object clone() {
        return new SubscribeData(unit, delivery, result, specification, className, data, sendMessageID);
    }
}
