/*
 * Table cell renderer that first turns any non-String value into its toString text and then lets
 * the base renderer draw it. It shows an icon only in the column named by fType, choosing the icon
 * from that row's model value through TransactionReportingConfig.getIcon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class IconCellRenderer extends BaseCellRenderer2
{
    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable table)
    {
        if(value != null && !(value instanceof String))
            value = value.toString();
        
        JLabel label = (JLabel)super.getTableCellRendererComponent(value, isSelected, hasFocus, row, col, table);
        
        setIconForColumn(col, label, row, table);
        
        return label;
    }
    
    private void setIconForColumn(int col, JLabel label, int viewRow, GTable table)
    {
        KeyedTableModel model = (KeyedTableModel)table.getModel();
        // The check uses the model column name, so the icon stays with the type column even after
        // the columns are reordered.
        String colName = model.getColumnName(table.convertColumnIndexToModel(col));
        
        if(!colName.equals(TransactionReportingConfig.fType))
        {
            label.setIcon(null);
            return;
        }
        
        // The view row is mapped to a model row through the table's row controller; a result of -1
        // returns at once and leaves the label's icon as it was.
        int modelRow = table.getRowController().toModelRow(viewRow);
        if(modelRow == -1)
            return;
        
        Object colValue = model.getValueAt(model.getRowKey(modelRow), colName);
        if(colValue == null)
        {
            label.setIcon(null);
            return;
        }
        
        // The model value must be a String, or this cast fails.
        label.setIcon(TransactionReportingConfig.getIcon((String)colValue));
    }
}
