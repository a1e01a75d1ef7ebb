/*
 * Renders and edits a table cell as a button only when the row's strategy instance has a data
 * variable for the cell's field, and as an empty colored cell otherwise. On every render a
 * row-status colorizer runs first, so its background and foreground can be copied onto the button.
 * The button's enabled, pressed and armed states then come from the cell's ButtonCellValue and the
 * selection flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.BsbCellEditor;
import unnamed.BaseCellColorizer;
import unnamed.ButtonCellValue;
import unnamed.RowStatusSource;

public class StgyButtonCellRenderer extends BsbCellEditor
{
    /**
     * Colorizer that supplies row-status colors for each render. Its text and icon are cleared, so
     * when it is returned as the empty cell it shows only its colors.
     */
    protected BaseCellRenderer internalRenderer;

    public StgyButtonCellRenderer (RowStatusSource aRowStatus, GTable baseTable)
    {
        super (baseTable, true);
        internalRenderer=new BaseCellColorizer (aRowStatus);
        internalRenderer.setText (null);
        internalRenderer.setIcon (null);
    }

    public Component getTableCellRendererComponent (Object aValue, boolean isSelected, boolean hasFocus,
                                                    int rowIndex, int columnIndex, GTable baseTable,
                                                    RowController3 rowController, Object aRowKey,
                                                    String fieldName)
    {
        Instance aTarget=StgyCellRenderer.getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());

        // This call runs even when the button will be shown, because the button takes its
        // background and foreground from the result.
        internalRenderer.getTableCellRendererComponent (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, rowController, aRowKey,
                                                        fieldName);

        if (aTarget.getDataVariable (fieldName)!=null) // Mostra il bottone
        {
            Component aBase=super.getTableCellRendererComponent (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, rowController,
                                                                 aRowKey, fieldName);

            aBase.setBackground (internalRenderer.getBackground ());
            aBase.setForeground (internalRenderer.getForeground ());
            return aBase;
        }
        else // Mostra niente
        {
            // Clears any text or icon the call above may have set from aValue, so the empty cell
            // shows colors only.
            internalRenderer.setText (null);
            internalRenderer.setIcon (null);
            return internalRenderer;
        }
    }

    protected void updateRenderer (Object value, boolean isSelected)
    {
        // The flag is true for a null value, a null string or an empty string, and then the button
        // is disabled and its pressed look follows selection alone. With a non-empty string the
        // button is enabled and looks pressed only if it is selected and the value is pressed. For
        // example, the value "X", not pressed and selected, gives an enabled button that is not
        // pressed. The armed state falls back to selection when the value is null.
        boolean enableFlag=(value==null || ((ButtonCellValue) value).getValue ()==null ||
                             ((ButtonCellValue) value).getValue ().length ()==0);
        buttonRenderer.setTradeEnabled (!enableFlag, !enableFlag ? isSelected && ((ButtonCellValue) value).isPressed () : isSelected);
        buttonRenderer.setArmed (value!=null ? isSelected && ((ButtonCellValue) value).isArmed () : isSelected);
    }

    protected void updateEditor (Object value, boolean isSelected)
    {
        // Same enable test as updateRenderer, applied to the editor button. The editor's armed
        // state is not changed here.
        boolean enableFlag=(value==null || ((ButtonCellValue) value).getValue ()==null ||
                             ((ButtonCellValue) value).getValue ().length ()==0);
        buttonEditor.setTradeEnabled (!enableFlag, !enableFlag ? isSelected && ((ButtonCellValue) value).isPressed () : isSelected);
    }
}
