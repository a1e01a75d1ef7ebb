package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/**
 * A kind of condition a strategy rule can test (on_add, on_change, on_timer ...), as the
 * strategy catalog lists it.
 */
public class ConditionType implements Comparable {

    private final String conditionName;
    private final boolean and;
    private final int argType;
    private final TypeDefinition target;

    /**
     * @param conditionName the condition's name, e.g. "on_change"
     * @param and           whether the condition may be combined in an AND
     * @param argType       what its argument is: 0 none, 1 an input variable, 2 a state variable,
     *                      3 a relation, 4 any of them (OR)
     * @param target        the type of the argument, null when the condition takes no value
     */
    public ConditionType(String conditionName, boolean and, int argType, TypeDefinition target) {
        this.conditionName = conditionName;
        this.and = and;
        this.argType = argType;
        this.target = target;
    }

    public String getLabel() {
        return conditionName;
    }

    public boolean isAnd() {
        return and;
    }

    public int getArgType() {
        return argType;
    }

    public TypeDefinition getTarget() {
        return target;
    }

    /** The name, as the condition combos show it. */
    @Override
    public String toString() {
        return conditionName != null ? conditionName : "";
    }

    /** the palette lists them in the order of their names */
    public int compareTo(Object o) {
        return toString().compareTo(o.toString());
    }
}
