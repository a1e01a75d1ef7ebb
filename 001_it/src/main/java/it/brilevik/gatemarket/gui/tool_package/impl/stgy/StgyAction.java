package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.util.ArrayList;
import java.util.List;

/**
 * An action a strategy's rules can call: its name and the names of its arguments, in order.
 */
public class StgyAction {

    private String name;
    private final List parameters = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addArg(String argName) {
        parameters.add(argName);
    }

    /** The argument names, in order. */
    public List getParameters() {
        return parameters;
    }
}
