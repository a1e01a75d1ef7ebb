package unnamed;

import java.awt.Window;
import java.util.Set;

/**
 * One of the editors opened at once on the rules selected in a category's list: the editors of one
 * selection share their counts, of those open and of those opened, the latter numbering their titles.
 */
class PsrBulkEditor extends PsrEditDialog {

    final RuleTree tree;
    final int[] count;
    final int[] total;

    PsrBulkEditor(RuleTree tree, Window frame, TradeEventListener listener, int[] count, int[] total) {
        super(frame, listener);
        this.tree = tree;
        this.count = count;
        this.total = total;
    }

    public void openEditor(String action, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope, String dataType) {
        count[0]++;
        total[0]++;
        super.openEditor(action, node, psrs, pqrs, mms, scope, dataType);
        setTitle(getTitle() + " (" + total[0] + ")");
    }

    protected void closeDialog() {
        count[0]--;
        super.closeDialog();
    }
}
