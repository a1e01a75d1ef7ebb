package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.util.Map;

/** A market maker's panel: its traders and groups, each bound to a price quotation rule. */
class MessageTask extends RuleTablePanel {

    MessageTask(String id, String name, Map settings, RuleTree tree, PanelTreeNode node) {
        super(id, name, settings, tree, node);
    }

    protected String[] columns() {
        return new String[] { "TraderID", "GroupID", "PQRID" };
    }

    protected String keyOf(Map row) {
        String trader = (String) row.get("TraderID");
        String group = (String) row.get("GroupID");
        return trader == null || group == null ? null : AdminConstants.buildKey(trader, group);
    }
}
