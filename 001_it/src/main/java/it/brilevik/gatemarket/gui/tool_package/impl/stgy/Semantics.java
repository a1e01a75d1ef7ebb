package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * The role of a strategy's state variable, sent to the server by its id (SEMANTICS): a plain
 * value, a value that is also a parameter of the strategy, or a value that is shown but not
 * significant.
 */
public class Semantics {

    public static final int VALUE = 0;
    public static final int PARAMETER = 1;
    public static final int NOT_SIGNIFICANT = 2;

    private final int id;
    private final String name;

    Semantics(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Semantics && ((Semantics) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
