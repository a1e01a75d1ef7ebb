package unnamed;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.ui.table.SortIcon;
import it.brilevik.gatemarket.gui.ui.table.SortIcons;

/**
 * Draws the arrow of an OrderLadderPopup's scroll strip: pointing up for the strip above the
 * ladder (UP), down for the one below (DOWN), on the strip's own background.
 */
class SortArrowRenderer extends DefaultTableCellRenderer {

    final OrderLadderPopup popup;

    SortArrowRenderer(OrderLadderPopup popup, int direction) {
        this.popup = popup;
        setHorizontalAlignment(JLabel.CENTER);
        setIcon(SortIcons.sortIcon(direction == OrderLadderPopup.UP ? SortIcon.DESCENDING : SortIcon.ASCENDING, ""));
    }

    @Override
    protected void setValue(Object value) {
        // the strip shows the arrow only
        setText("");
    }
}
