/*
 * Result of a binary data submit: stores unit, delivery, result, specification, class name and the
 * sendMessageID it answers, draws a new messageID when built, and dispatches to the SubmitBinData
 * overload of MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class SubmitBinData extends NamedMessage {
    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public SubmitBinData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, long sendMessageID) {
        this.result=result;
        this.specification=specification;
        this.unit=unit;
        this.className=className;
        this.sendMessageID=sendMessageID;
        messageID=nextMessageNumber();
        this.delivery=delivery;
    }
    public String getLabel() {
        // Trailing spaces bring this label to 29 characters, wider than the 20 of the other padded
        // labels.
        return "ON_SUBMIT_BIN_DATA           ";
    }
    public String toString() {
        return new StringBuffer().append(getLabel()).append(super.toString()).toString();
    }

}
