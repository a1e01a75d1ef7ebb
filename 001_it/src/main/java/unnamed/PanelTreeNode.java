/*
 * Abstract tree node whose user object is a panel built by the subclass through createPanel. The
 * constructor calls createPanel before subclass field initialisers have run, so createPanel cannot
 * rely on subclass fields. destroy detaches and destroys the panel, then calls releaseResources.
 * After destroy, applyValues and getID throw NullPointerException because defaultPanel is null.
 */
package unnamed;

import java.util.Map;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class PanelTreeNode extends DefaultMutableTreeNode {

    protected NodePanel defaultPanel;
    protected RuleTree tree;

    protected PanelTreeNode(
            RuleTree tree,
            String id,
            String desc,
            Map settings) {
        this.tree = tree;
        defaultPanel = this.createPanel(id, desc, settings, tree, this);
        setUserObject(defaultPanel);
    }

    public NodePanel getDefaultPanel() {
        return defaultPanel;
    }

    public void destroy() {
        tree = null;
        setUserObject(null);
        if (defaultPanel != null) {
            defaultPanel.destroy();
            defaultPanel = null;
        }
        this.releaseResources();

    }

    protected abstract void releaseResources();

    protected abstract NodePanel createPanel(
            String id,
            String desc,
            Map settings,
            RuleTree tree,
            PanelTreeNode me);

    public void applyValues(Map settings) {
        defaultPanel.applySettings(settings);
    }

    public abstract boolean accepts(Properties dataItem);

    public String getID() {
        return (defaultPanel.getID());
    }
}
