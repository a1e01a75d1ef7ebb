package ui;

import edit.StgyEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.CheckMessage;
import unnamed.CheckResult;
import unnamed.TemplateMessage;

/**
 * The Make view of the strategy editor: a tree whose root is the make target (the strategy, with
 * the state of the last make), holding the elements checked with their results, and the messages
 * of the server operations under a TemplateMessage. A message node that has a fix or a place in
 * the source is a link. A Check button runs the make; with Auto check on, a change of the option
 * runs it again at once.
 */
public class TreePanel extends JPanel {

    final StgyEditor editor;
    final DefaultMutableTreeNode root;
    final DefaultTreeModel model;
    final JTree tree;
    final TreeNodeRenderer renderer;
    final JScrollPane msgsPanel;
    private final JCheckBox autoCheck;

    public TreePanel(StgyEditor editor) {
        super(new BorderLayout());
        this.editor = editor;
        root = new DefaultMutableTreeNode(editor.getChangeTracker());
        model = new DefaultTreeModel(root);
        tree = new FixTooltipTree(this, model);
        ToolTipManager.sharedInstance().registerComponent(tree);
        // The renderer installs its hover listeners on the tree, so the tree comes first.
        renderer = new TreeNodeRenderer(this);
        tree.setCellRenderer(renderer);
        msgsPanel = new JScrollPane(tree);
        add(msgsPanel, BorderLayout.CENTER);

        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        JButton check = new JButton("Check");// I18N
        check.addActionListener(new EditorActionListener(this));
        bar.add(check);
        autoCheck = new JCheckBox("Auto check");// I18N
        autoCheck.addItemListener(new ItemChangeListener(this));
        bar.add(autoCheck);
        add(bar, BorderLayout.NORTH);
    }

    boolean isAutoCheckEnabled() {
        return autoCheck.isSelected();
    }

    boolean isResultNode(DefaultMutableTreeNode node) {
        return node.getUserObject() instanceof CheckResult;
    }

    boolean isMessageNode(DefaultMutableTreeNode node) {
        return node.getUserObject() instanceof CheckMessage;
    }

    /** a line of server output that goes on with the message or comment line above it */
    boolean isCommentNode(DefaultMutableTreeNode node) {
        if (!(((DefaultMutableTreeNode) node.getParent()).getUserObject() instanceof TemplateMessage)) {
            return false;
        }
        DefaultMutableTreeNode previous = node.getPreviousSibling();
        return previous != null && (isMessageNode(previous) || isCommentNode(previous));
    }

    boolean hasFix(DefaultMutableTreeNode node) {
        return isMessageNode(node) && ((CheckMessage) node.getUserObject()).getFix() != null;
    }

    boolean hasSourceLink(DefaultMutableTreeNode node) {
        return isMessageNode(node) && ((CheckMessage) node.getUserObject()).getLocation() != null;
    }

    /** the make's results: each element found wrong, what is wrong under it */
    public void showResults(Map results) {
        clear();
        for (Iterator it = results.entrySet().iterator(); it.hasNext();) {
            Map.Entry result = (Map.Entry) it.next();
            DefaultMutableTreeNode element = new DefaultMutableTreeNode(result.getKey());
            element.add(new DefaultMutableTreeNode(new CheckResult(-1, (String) result.getValue())));
            root.add(element);
        }
        model.reload();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /** drops every result and message; the root stays */
    void clear() {
        renderer.hyperLinkNode = null;
        root.removeAllChildren();
        model.reload();
    }

    /** releases the view before the editor is disposed */
    public void dispose() {
        clear();
        ToolTipManager.sharedInstance().unregisterComponent(tree);
    }
}
