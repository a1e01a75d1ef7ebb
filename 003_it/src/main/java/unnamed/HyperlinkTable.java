package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

/**
 * The link columns of a table: their cells' text (shown by an IconTextButton renderer) is a link.
 * HyperlinkMouseHandler shows the hand cursor over a link's text and, on a click, fires a
 * "hyperlink" action (its source the row) and hyperlinkClicked.
 */
public class HyperlinkTable {

    final JTable table;
    /** The model indexes of the link columns. */
    final Set columnModelIndeces = new HashSet();
    /** The cell under the mouse when it is on a link, else -1. */
    int hitRowIndex = -1;
    int hitColumnIndex = -1;
    private final List actionListeners = new ArrayList();

    public HyperlinkTable(JTable table, int[] linkColumnModelIndexes) {
        this.table = table;
        for (int i = 0; i < linkColumnModelIndexes.length; i++) {
            columnModelIndeces.add(Integer.valueOf(linkColumnModelIndexes[i]));
        }
        HyperlinkMouseHandler handler = new HyperlinkMouseHandler(this);
        table.addMouseListener(handler);
        table.addMouseMotionListener(handler);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    void fireActionPerformed(ActionEvent event) {
        for (Iterator it = new ArrayList(actionListeners).iterator(); it.hasNext();) {
            ((ActionListener) it.next()).actionPerformed(event);
        }
    }

    /** Called after the action on a click on a link, with the cell's value: a subclass acts on it. */
    protected void hyperlinkClicked(Object value, int row, int column) {
    }

    void resetHit() {
        hitRowIndex = -1;
        hitColumnIndex = -1;
    }
}
