package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * One condition of a strategy rule: its type and the arguments chosen for it.
 */
public class Condition {

    private final ConditionType definition;
    private String[] args;

    /** A null argument list is kept as an empty one. */
    public Condition(ConditionType definition, String[] args) {
        this.definition = definition;
        this.args = (args != null) ? args : new String[0];
    }

    public ConditionType getDefinition() {
        return definition;
    }

    public String[] getArgs() {
        return args;
    }

    /** the names bound as arguments (the editor's diagram sets them); null is kept as none */
    public void setArgs(String[] args) {
        this.args = (args != null) ? args : new String[0];
    }

    /** as the condition tables show it (ConditionListRenderer): its type's label, then its arguments, e.g. on_start(Book) */
    @Override
    public String toString() {
        return args.length == 0 ? definition.getLabel() : definition.getLabel() + "(" + String.join(", ", args) + ")";
    }
}
