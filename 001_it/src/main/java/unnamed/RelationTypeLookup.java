package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;

/** A condition in the strategy editor's palette; a drag carries its name. */
public class RelationTypeLookup extends MarketNode {

    public RelationTypeLookup(ConditionType condition, int mode) {
        super("Condition", condition, condition.getLabel(), mode);
    }
}
