/*
 * Status notice for a unit: holds a status text plus delivery and specification, draws a new
 * messageID when built, labels itself with AppLogger.ON_TOOLID_STATUS_TAG and dispatches to a
 * MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.logger.AppLogger;

public class StatusMessage extends NamedMessage implements Cloneable{
    private String status;

    public StatusMessage(ToolIdentifier unit, Delivery delivery, String status, String specification){
        this.unit=unit;
        this.status=status;
        this.delivery=delivery;
        messageID=nextMessageNumber();
        this.specification=specification;
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return AppLogger.ON_TOOLID_STATUS_TAG;
    }

    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }

    public String toString() {
        return new StringBuffer()
                .append(getLabel())
                .append("status: <").append(status).append("> ")
                .append(super.toString()).toString();
    }

    public String getSpecification() {
        return super.getSpecification();
    }
    /**
     * Builds through the constructor, not Object.clone, so the copy gets a new messageID, and
     * className, result and sendMessageID take their defaults: empty, false and -1.
     */
    public Object clone () {
        return new StatusMessage(unit, delivery, status, specification);
    }
}
