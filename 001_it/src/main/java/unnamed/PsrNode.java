package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.util.Map;
import java.util.Properties;

/** A spread rule's node under the PSR category. */
class PsrNode extends PanelTreeNode {

    PsrNode(RuleTree tree, String id, String name, Map settings) {
        super(tree, id, name, settings);
    }

    protected NodePanel createPanel(String id, String name, Map settings, RuleTree tree, PanelTreeNode me) {
        return new SpreadRule(id, name, settings, tree, me);
    }

    /** A removal of the rule as a whole: no bid range, or the wildcard. */
    public boolean accepts(Properties message) {
        String lower = message.getProperty("BidLowerLimit");
        String upper = message.getProperty("BidUpperLimit");
        return (lower == null || lower.equals(AdminConstants.WILDCARD))
                && (upper == null || upper.equals(AdminConstants.WILDCARD));
    }

    protected void releaseResources() {
    }
}
