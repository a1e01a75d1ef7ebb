/*
 * Result of a subscribe request: stores unit, delivery, result, specification, class name and the
 * sendMessageID it answers, draws a new messageID when built, and dispatches to MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class Subscribe extends NamedMessage implements Cloneable{
    public Subscribe(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, long sendMessageID){
        this.unit=unit;
        this.result=result;
        this.specification=specification;
        this.sendMessageID=sendMessageID;
        messageID=nextMessageNumber();
        this.className=className;
        this.delivery=delivery;
    }

    public void handle(SerializableMessage m){
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }

    public String getLabel() {
        return "ON_SUBSCRIBE        ";
    }

    public String toString() {
        return new StringBuffer().append(getLabel()).append(super.toString()).toString();
    }

    public Object clone() {
        // Rebuilds through the constructor, so the copy has every constructor field but a new
        // messageID.
        return new Subscribe(unit, delivery, result, specification, className, sendMessageID);
    }
}
