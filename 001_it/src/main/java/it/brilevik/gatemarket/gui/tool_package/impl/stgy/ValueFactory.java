package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * Gives the semantics of a state variable for its id; an unknown id gets a plain value's role
 * under that id.
 */
public final class ValueFactory {

    private ValueFactory() {
    }

    public static Semantics create(int id) {
        switch (id) {
        case Semantics.PARAMETER:
            return new Semantics(id, "Parameter");
        case Semantics.NOT_SIGNIFICANT:
            return new Semantics(id, "Not significant");
        default:
            return new Semantics(id, "Value");
        }
    }
}
