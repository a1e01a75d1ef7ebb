package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.util.Map;
import java.util.Properties;

/** A price quotation rule's node under the PQR category. */
class PqrNode extends PanelTreeNode {

    PqrNode(RuleTree tree, String id, String name, Map settings) {
        super(tree, id, name, settings);
    }

    protected NodePanel createPanel(String id, String name, Map settings, RuleTree tree, PanelTreeNode me) {
        return new PriceQuotationPanel2(id, name, settings, tree, me);
    }

    /** A removal of the rule as a whole: no row type, or the wildcard. */
    public boolean accepts(Properties message) {
        String type = message.getProperty("DataType");
        return type == null || type.equals(AdminConstants.WILDCARD);
    }

    protected void releaseResources() {
    }
}
