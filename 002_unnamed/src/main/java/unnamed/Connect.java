/*
 * Result message for a connect callback, built from a unit, a result flag and a specification;
 * handle casts its argument to MessageVisitor2 and calls visit(this), so the Connect overload
 * runs.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class Connect extends ResultMessage2 {
    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public Connect(ToolIdentifier unit, boolean result, String specification) {
        this.result=result;
        this.specification=specification;
        this.unit=unit;
    }
    public String getLabel() {
        return "ON_CONNECT          ";
    }
    public String toString() {
        return new StringBuffer().append(getLabel()).append(super.toString()).toString();
    }

}
