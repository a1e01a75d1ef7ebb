package unnamed;

import java.awt.Window;

/**
 * One of the editors opened at once on the rules selected in a category's list: the editors of one
 * selection share their counts, of those open and of those opened, the latter numbering their titles.
 */
class PqrBulkEditor extends PqrEditDialog {

    PqrBulkEditor(RuleTree tree, Window frame, TradeEventListener listener, int[] count, int[] total) {
        super(frame, listener);
        shareCounts(count, total);
    }
}
