package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A rule editor's dialog: its editor over OK and Cancel. OK applies the rows (the subclass checks
 * them and tells the listener); Cancel, or the window closed, drops them.
 */
abstract class EditDialogBase extends JDialog {

    protected final TradeEventListener listener;
    protected RuleEditorBase mainPanel;
    protected PanelTreeNode node;
    protected int allOrSelection;
    /** Shared by the editors opened together on a selection: of those open, of those opened (null: opened alone). */
    private int[] openCount;
    private int[] openedTotal;

    protected EditDialogBase(Window owner, TradeEventListener listener) {
        super(owner);
        this.listener = listener;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Makes this one of the editors opened together on a selection: they share the counts, and its title numbers it. */
    protected void shareCounts(int[] count, int[] total) {
        openCount = count;
        openedTotal = total;
    }

    protected abstract RuleEditorBase createEditorPanel(String formName, PanelTreeNode baseNode, Set psrs, Set pqrs,
            Set mms, int scope, String dataType);

    protected abstract void applyChanges();

    /** Opens the editor for the action: a new rule (no node), or the node's rows (all, or those selected). */
    public void openEditor(String action, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope, String dataType) {
        this.node = node;
        this.allOrSelection = scope;
        if (openCount != null) {
            openCount[0]++;
            openedTotal[0]++;
        }
        mainPanel = createEditorPanel(action, node, psrs, pqrs, mms, scope, dataType);
        mainPanel.build();
        if (openedTotal != null)
            setTitle(getTitle() + " (" + openedTotal[0] + ")");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                applyChanges();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        }));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    protected void closeDialog() {
        if (openCount != null)
            openCount[0]--;
        if (mainPanel != null) {
            mainPanel.release();
            mainPanel = null;
        }
        dispose();
    }
}
