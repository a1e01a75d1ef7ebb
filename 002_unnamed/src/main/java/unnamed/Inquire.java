/*
 * Result message answering an inquiry, addressed to a unit and a delivery, that carries a class
 * name and the sendMessageID of the request it answers. Each construction draws a new messageID,
 * and isLastOne always returns false.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class Inquire extends LinkedMessage {
    /**
     * Double dispatch: a handler that is not a MessageVisitor2 fails here with a
     * ClassCastException.
     */
    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public Inquire(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, long sendMessageID) {
        this.result=result;
        this.specification=specification;
        this.className=className;
        this.unit=unit;
        // Drawn anew on each construction, so copy() also ends up with a different messageID from
        // the original.
        messageID=nextMessageNumber();
        this.sendMessageID=sendMessageID;
        this.delivery=delivery;
    }
    public String getClassName() {
        return className;
    }
    public String getSpecification() {
        return specification;
    }
    public String getLabel() {
        return "ON_INQUIRE          ";
    }

    public String toString() {
        return new StringBuffer().append(getLabel()).append(super.toString()).toString();
    }
    /**
     * linkedMessageID is not passed on, so the copy's value stays -1.
     */
    public LinkedMessage copy() {
        // The original sendMessageID is kept. The copy gets a fresh
        // messageID from the constructor.
        return new Inquire(unit, delivery, result, specification, className, sendMessageID);
    }
    public boolean isLastOne() {
        return false;
    }

}
