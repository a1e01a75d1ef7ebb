package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

import java.util.Arrays;

/**
 * An event handler of a strategy: its name, the conditions that trigger it and the function calls
 * it makes.
 */
public class ComponentDef implements Cloneable {

    private String name;
    private final int orderNum;
    private Condition[] conditions;
    private FunctionCall[] functionCalls;

    public ComponentDef(String name, int orderNum) {
        this.name = name;
        this.orderNum = orderNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public Condition[] getConditions() {
        return conditions;
    }

    public void setConditions(Condition[] conditions) {
        this.conditions = conditions;
    }

    public FunctionCall[] getFunctionCalls() {
        return functionCalls;
    }

    public void setFunctionCalls(FunctionCall[] functionCalls) {
        this.functionCalls = functionCalls;
    }

    /** a copy whose calls can be changed without touching this handler's */
    @Override
    public Object clone() {
        ComponentDef copy = new ComponentDef(name, orderNum);
        if (conditions != null) {
            copy.conditions = conditions.clone();
        }
        if (functionCalls != null) {
            copy.functionCalls = new FunctionCall[functionCalls.length];
            for (int i = 0; i < functionCalls.length; i++) {
                copy.functionCalls[i] = functionCalls[i] == null ? null : (FunctionCall) functionCalls[i].copy();
            }
        }
        return copy;
    }

    /** same name, conditions and calls */
    public boolean sameAs(Object obj) {
        if (!(obj instanceof ComponentDef)) {
            return false;
        }
        ComponentDef other = (ComponentDef) obj;
        return (name == null ? other.name == null : name.equals(other.name))
            && Arrays.equals(conditions, other.conditions)
            && Arrays.equals(functionCalls, other.functionCalls);
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
