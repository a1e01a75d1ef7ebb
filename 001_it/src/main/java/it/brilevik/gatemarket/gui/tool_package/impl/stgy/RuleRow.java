package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * A rule of a strategy class, as the events table of the class editor shows it: its number, the
 * conditions that trigger it and the signatures of the actions it runs.
 */
public class RuleRow implements Cloneable {

    private final int orderNum;
    private Condition[] conditions;
    private String[] actions;

    public RuleRow(int orderNum, Condition[] conditions, String[] actions) {
        this.orderNum = orderNum;
        this.conditions = conditions;
        this.actions = actions;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public Condition[] getConditions() {
        return conditions;
    }

    public String[] getActions() {
        return actions;
    }

    /** A copy whose conditions (with their arguments) and actions can be edited without touching this row. */
    @Override
    public Object clone() {
        Condition[] conds = null;
        if (conditions != null) {
            conds = new Condition[conditions.length];
            for (int i = 0; i < conds.length; i++) {
                conds[i] = conditions[i] == null ? null : new Condition(conditions[i].getDefinition(),
                    conditions[i].getArgs() == null ? null : conditions[i].getArgs().clone());
            }
        }
        return new RuleRow(orderNum, conds, actions == null ? null : actions.clone());
    }
}
