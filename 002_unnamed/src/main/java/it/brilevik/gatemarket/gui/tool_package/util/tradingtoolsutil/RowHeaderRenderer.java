/*
 * Draws each RowHeaderView cell as a blank marker that follows the TreeTable's row selection.
 * Selected rows get the selection icon and the lowered border; others get the raised border and no
 * icon.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import unnamed.UiResources;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

class RowHeaderRenderer extends DefaultListCellRenderer{

    final TreeTable treeTable;
    final RowHeaderView owner;

    RowHeaderRenderer(RowHeaderView owner,TreeTable treeTable)
    {
        super();
        this.owner =owner;
        this.treeTable = treeTable;
    }

    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
        // Resyncs the cell height with the table's on every paint so markers stay aligned if the
        // table's row height changes.
        owner.setFixedCellHeight(treeTable.getRowHeight());
        // The list index doubles as the table row because RowListModel reports the table's row
        // count.
        if(treeTable.isRowSelected(index))
        {
            setIcon(UiResources.selectionIcon);
            setBorder(owner.borderLowered);
        }
        else
        {
            setIcon(null);
            setBorder(owner.borderRaised);
        }
        setText(null);

        return this;
    }
}
