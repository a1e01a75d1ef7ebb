/*
 * Status of a subscription message: a data text alongside unit, delivery, result, specification,
 * class name and the sendMessageID it answers; draws a new messageID when built and dispatches to
 * MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubscribeMessageStatus2 extends NamedMessage implements Cloneable {
    /**
     * The empty default is always replaced by the constructor argument; with no setter, data is
     * fixed after construction.
     */
    String data = "";

    public SubscribeMessageStatus2(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, String data, long sendMessageID){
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
    public void handle(SerializableMessage m){
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public String getLabel() {
        // Unlike most labels here, this one has no padding spaces.
        return "ON_SUBSCRIBE_MESSAGE_STATUS";
    }
    public String toString() {
        return new StringBuffer()
                .append(getLabel())
                .append("dta <").append(data).append("> ")
                .append(super.toString()).toString();
    }
    /**
     * Rebuilds through the constructor, so the copy keeps every constructor field but gets a new
     * messageID.
     */
    public Object clone() {
        return new SubscribeMessageStatus2(unit, delivery, result, specification, className, data, sendMessageID);
    }
}
