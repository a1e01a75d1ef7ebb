package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.AbstractLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class LoadTableCellRenderer extends AbstractLabelTreeTableCellRenderer {

    /**
     * Aligns the submit and notify columns to the right, all others to the left.
     *
     * @param table    the <code>JTable</code>
     * @param rowData  the row data of the cell
     * @param node     the tree node of the row
     * @param selected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row      the row of the cell to render
     * @param column   the column of the cell to render
     */
    @Override
    protected void customizeRow(JTable table,
                                          TreeRowData rowData, DefaultMutableTreeNode node,
                                          boolean selected, boolean hasFocus, int row, int column){
        // Alignment is chosen by the column's model name, so it follows the column even though
        // reordering is turned off elsewhere.
        String keyName = table.getModel().getColumnName( column );


        // The submit and notify columns are aligned right; a null column name would throw here.
        if( keyName.equals( CtrlPanelConstants.submitKey )
                || keyName.equals( CtrlPanelConstants.notifyKey ))
            setHorizontalAlignment( SwingConstants.RIGHT );
        else setHorizontalAlignment( SwingConstants.LEFT );
    }

    /**
     * Returns the cell background.
     *
     * @param table    the <code>JTable</code>
     * @param rowData  the row data of the cell
     * @param node     the tree node of the row
     * @param selected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row      the row of the cell to render
     * @param column   the column of the cell to render
     * @return the selection background if selected, white otherwise
     */
    @Override
    protected Color getBackgroundColor( JTable table,
                                       TreeRowData rowData, DefaultMutableTreeNode node,
                                       boolean selected, boolean hasFocus, int row, int column){
        // Unselected cells are always white, ignoring any look and feel or striping.
        if( selected )
            return table.getSelectionBackground();
        else 
            return Color.WHITE;
    }

    /**
     * Returns the cell foreground.
     *
     * @return always null
     */
    @Override
    protected Color getForegroundColor( JTable table,
                                       TreeRowData rowData, DefaultMutableTreeNode node,
                                       boolean selected, boolean hasFocus, int row, int column ){
        // Returning null leaves the foreground choice to the base renderer.
        return null;
    }

}
