package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.util.Map;

/** A spread rule's panel: its bid ranges, each with its spread. */
class SpreadRule extends RuleTablePanel {

    SpreadRule(String id, String name, Map settings, RuleTree tree, PanelTreeNode node) {
        super(id, name, settings, tree, node);
    }

    protected String[] columns() {
        return new String[] { "BidLowerLimit", "BidUpperLimit", AdminConstants.SPREAD_COLUMN };
    }

    protected String keyOf(Map row) {
        String lower = (String) row.get("BidLowerLimit");
        String upper = (String) row.get("BidUpperLimit");
        return lower == null || upper == null ? null : AdminConstants.buildKey(lower, upper);
    }
}
