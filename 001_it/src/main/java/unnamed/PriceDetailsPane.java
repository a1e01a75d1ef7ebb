package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The price details pane of a price quotation view: its table (t) of the calls' and puts' prices,
 * which the view listens to for its selection; destroy empties it once the view lets it go
 * (PaneDestroyTask).
 */
class PriceDetailsPane {

    final JTable t;

    PriceDetailsPane(JTable t) {
        this.t = t;
    }

    void destroy() {
        if (t.getModel() instanceof DefaultTableModel) {
            ((DefaultTableModel) t.getModel()).setRowCount(0);
        }
        if (t.getParent() != null) {
            t.getParent().remove(t);
        }
    }
}
