/*
 * Renders and edits a check-box column of the trade table. Each row's mark is kept in the model's
 * checkedRows map, keyed by row key. The constructor builds one FrameDeleteActionListener, which
 * serves as the check box that is drawn and is shared with the CheckBoxCellEditor. Each render
 * reads the row's status before deciding what the box shows, and so also prunes the stored marks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.TradeData;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;

public class CheckBoxCellRenderer extends it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer
{

    public CheckBoxCellEditor getCheckEditor()
    {
        return checkEditor;
    }

    public CheckBoxCellRenderer(TradeTableModel tableModel)
    {
        this.tradeTableModel = tableModel;
        // The same check box instance is passed to the editor, so renderer and editor paint and
        // edit one component.
        checkBoxRenderer = new FrameDeleteActionListener(this, tableModel);
        checkEditor = new CheckBoxCellEditor(tableModel, checkBoxRenderer);
    }

    protected Component getComponent()
    {
        return checkBoxRenderer;
    }

    public Component getTableCellRendererComponent(Object object, boolean isSelected, boolean hasFocus, int rowPosition, int colPosition, GTable table, RowController3 rowController, Object rowKey, String fieldName)
    {
        // The row's status is read from model field "20" through the row key, not the view
        // position, so it stays correct when rows are reordered.
        String status = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "20");
        // A non-null status other than TradeData.CHECKABLE_STATUS shows the stored mark, or
        // unchecked if none is stored. A null status, or CHECKABLE_STATUS, removes any stored mark
        // and shows the box unchecked.
        if(status != null && !status.equals(TradeData.CHECKABLE_STATUS))
        {
            Boolean check = (Boolean)tradeTableModel.checkedRows.get(rowKey);
            if(check == null)
                check = Boolean.FALSE;
            object = check;
        } else
        {
            tradeTableModel.checkedRows.remove(rowKey);
            object = Boolean.FALSE;
        }
        Component c = super.getTableCellRendererComponent(object, isSelected, hasFocus, rowPosition, colPosition, table, rowController, rowKey, fieldName);
        // The box state is applied after the base renderer has run, so it reflects the value
        // chosen above.
        checkBoxRenderer.setSelected(((Boolean)object).booleanValue());
        return c;
    }

    public void setBackground(Color bg)
    {
        super.setBackground(bg);
        // The field is null while the superclass constructor runs, so this guard covers calls made
        // before it is assigned.
        if(checkBoxRenderer != null)
            checkBoxRenderer.setBackground(bg);
    }

    public void setForeground(Color fg)
    {
        super.setForeground(fg);
        if(checkBoxRenderer != null)
            checkBoxRenderer.setForeground(fg);
    }

    private JCheckBox checkBoxRenderer;
    private CheckBoxCellEditor checkEditor;
    final TradeTableModel tradeTableModel;
}
