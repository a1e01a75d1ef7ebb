package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class BaseTable extends EditableColumnTable
{
    /**
     * Sentinel marking an entry as explicitly not editable, which differs from having no entry
     * (null).
     */
    private static final Object NULL_EDITOR = new Object();

    public BaseTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings)
    {
        super(model, containerSettings, textSettings);
    }

    /**
     * Sets a cell as editable or not and sets a specific editor for it.
     * 
     * @param row
     *            the row key
     * @param column
     *            the internal column name
     * @param isEditable
     *            true if the cell is editable
     * @param editor
     *            the cell editor ( null allowed )
     */
    public void setColumnEditor(Object row, String column, boolean isEditable, TableCellEditor editor)
    {
        Object key = composeKey(row, column);
        if (key != null)
        {
            if (isEditable)
            {
                // A null editor makes getCellEditor fall back to the row, then the column, then
                // the table default.
                mapOfEditableColumn.put(key, editor);
            }
            else
            {
                mapOfEditableColumn.put(key, NULL_EDITOR);
            }
        }
    }
    
    /**
     * Makes a cell editable with the given editor (the whole column when the row key is null),
     * its value shown on the right when asked.
     */
    public void applyEditor(Object row, String column, boolean rightAligned, TableCellEditor editor)
    {
        setColumnEditor(row, column, true, editor);
        if (rightAligned)
        {
            if (row == null)
                getViewSettings().setColumnAlignment(column, SwingConstants.RIGHT);
            else
                getViewSettings().setAlignment(row, column, SwingConstants.RIGHT);
        }
    }

    public void removeCellEditor(Object row, String column)
    {
        Object key = composeKey(row, column);
        if (key != null)
        {
            mapOfEditableColumn.remove(key);
        }
    }

    /**
     * Implements the editable cell concept
     * 
     * @see javax.swing.JTable#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        if (!isEditable())
            return false;
        int col = convertColumnIndexToModel(column);
        if (col == -1)
            return false;
        String internalName = getColumnController().getColumnInternalName(col);
        Object rowKey = getRowController().convertRowViewToRowKey(row);
        if (rowKey == null)
            return false;
        Object compositeKey = composeKey(rowKey, internalName);

        // Row keys and column names are also keys in this map. An entry other than NULL_EDITOR
        // makes a row or column editable.
        boolean rowEditable = mapOfEditableColumn.containsKey(rowKey) && mapOfEditableColumn.get(rowKey) != NULL_EDITOR;
        boolean colEditable = mapOfEditableColumn.containsKey(internalName) && mapOfEditableColumn.get(internalName) != NULL_EDITOR;

        Object editor = mapOfEditableColumn.get(compositeKey);
        // A cell-level NULL_EDITOR overrides any row or column entry.
        if (editor != null && editor == NULL_EDITOR)
            return false;
        if ( editor == null && !mapOfEditableColumn.containsKey(compositeKey) )
        {
            return colEditable || rowEditable;
        }
        else
        {
            return true;
        }
    }

    /**
     * @see javax.swing.JTable#getCellEditor(int, int)
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
        int col = convertColumnIndexToModel(column);
        if (col != -1)
        {
            String internalName = getColumnController().getColumnInternalName(col);
            Object rowKey = getRowController().convertRowViewToRowKey(row);
            if (rowKey != null)
            {
                Object compositeKey = composeKey(rowKey, internalName);
                Object result = mapOfEditableColumn.get(compositeKey);
                // Lookup order is cell, then row, then column, then the table default. NULL_EDITOR
                // at the first level found yields no editor.
                if ( result == null )
                    result = mapOfEditableColumn.get(rowKey);
                if ( result == null )
                    result = mapOfEditableColumn.get(internalName);
                if ( result == null )
                    result = editor; // default editor
                if (result == NULL_EDITOR )
                    return null;
                else
                    return (TableCellEditor) result;
            }
            else
            {
                return editor;
            }
        }
        else
            return editor;
    }
}
