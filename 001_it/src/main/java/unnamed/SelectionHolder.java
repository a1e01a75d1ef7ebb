package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A category's panel: the list of its nodes, under the category's title. The rows selected in it
 * are the nodes the tree's popup acts on.
 */
public abstract class SelectionHolder extends JPanel {

    protected RuleTree tree;
    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);

    protected SelectionHolder(RuleTree tree) {
        super(new BorderLayout());
        this.tree = tree;
        setBorder(BorderFactory.createTitledBorder(getTitle()));
        add(new JScrollPane(list), BorderLayout.CENTER);
        list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
        });
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && this.tree != null)
            this.tree.showPopup(e, (DefaultMutableTreeNode) this.tree.getLastSelectedPathComponent(), true);
    }

    protected abstract String getTitle();

    public Object[] getSelectedValues() {
        return list.getSelectedValuesList().toArray();
    }

    public void insertNode(Object node, int index) {
        model.add(Math.min(index, model.size()), node);
    }

    public void removeElement(Object node) {
        model.removeElement(node);
    }

    public void removeAllElements() {
        model.removeAllElements();
    }

    public void destroy() {
        model.removeAllElements();
        tree = null;
    }

    public String toString() {
        return getTitle();
    }
}
