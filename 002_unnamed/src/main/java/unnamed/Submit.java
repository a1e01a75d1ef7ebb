/*
 * Result of a submit request: stores unit, delivery, result, specification, class name and the
 * sendMessageID it answers, draws a new messageID, and dispatches to MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class Submit extends NamedMessage {
    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public Submit(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, long sendMessageID) {
        this.result=result;
        this.specification=specification;
        this.unit=unit;
        this.className=className;
        this.sendMessageID=sendMessageID;
        messageID=nextMessageNumber();
        this.delivery=delivery;
    }
    public String getLabel() {
        // Padded with spaces to 20 characters, the same width as the other padded labels.
        return "ON_SUBMIT           ";
    }
    public String toString() {
        return new StringBuffer().append(getLabel()).append(super.toString()).toString();
    }

}
