/*
 * Renders each row header cell of the TreeTablePanel as icon and border only, first matching the
 * panel's fixed cell height to the tree table's row height; one instance serves every cell.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SelectedRowCellRenderer extends DefaultListCellRenderer {
    final TreeTablePanel this$0;
    final it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable table;

    SelectedRowCellRenderer(
        TreeTablePanel treetablepanel,
        it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable treeTable) {
        super();
        this.this$0 = treetablepanel;
        this.table = treeTable;
    }

    public Component getListCellRendererComponent(JList jlist,
                                                  Object o, int i, boolean flag,
                                                  boolean flag1) {
        this.this$0.setFixedCellHeight(this.table.getRowHeight());
        // Selection comes from the tree table's row i, not from the list's own selected flag, so
        // the header mirrors the table.
        if (this.table.isRowSelected(i)) {
            setIcon(it.brilevik.gatemarket.gui.util.IconLoader.SELECTED_ICON);
            setBorder(this.this$0.borderLowered);
        } else {
            setIcon(null);
            setBorder(this.this$0.borderRaised);
        }
        setText(null);
        return this;
    }
}
