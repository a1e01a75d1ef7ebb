package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * A <code>TextCellRenderer</code> that colors cells 
 * according to their content.
 * <p>
 * If the default, member or operators value of the row is missing
 * (a missing operators value is allowed when column "9" is "1")
 * the cell background will be red.
 *
 */
public class ConnectionsCellRenderer extends BaseCellRenderer {
    private String toolId;
    
    public ConnectionsCellRenderer(String toolId) {
        this.toolId = toolId;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object val,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int rowIndex,
                                                   int colIndex) {
        // The superclass prepares text and colors first; the code below then overrides the
        // background and the text.
        super.getTableCellRendererComponent(table, val,
                                            isSelected, hasFocus,
                                            rowIndex, colIndex);
        
        GTable ctable = (GTable) table;
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        
        //column index on the model
        int modelCol = ctable.convertColumnIndexToModel(colIndex);
        
        //row index on the model
        int modelRow =
            ctable.getRowController().toModelRow(rowIndex);
        
        //determine if the cell content is complete
        if (!isSelected) {
            // A null category throws below, so column "9" must always be filled.
            String category = 
                (String) model.getValueAt(modelRow, model.getColumnIndex("9"));
            if ( (model.getValueAt(modelRow, model.getColumnIndex("7")) != null) &&
                 (model.getValueAt(modelRow, model.getColumnIndex("2")) != null) &&
                 ((model.getValueAt(modelRow, model.getColumnIndex("3")) != null)
                  || (category.equals("1")) ) ) {
                this.setBackground(Color.WHITE);
            }
            else {
                this.setBackground(Color.RED);
            }
        }
        
        //change default text for CONN_PUBLIC_OPERATORS_LABEL
        if (modelCol == model.getColumnIndex("3")) {
            String category = 
                (String) model.getValueAt(modelRow, model.getColumnIndex("9"));
            if (category.equals("1")) {
                this.setText(ResourceBundleRegistry.getString(toolId,"CONN_PUBLIC_OPERATORS_LABEL"));
            }
        }
        
        return this;
    }
}
