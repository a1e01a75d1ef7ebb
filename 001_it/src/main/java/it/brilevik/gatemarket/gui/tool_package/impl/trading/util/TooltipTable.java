/*
 * Table that shows an HTML tooltip when the mouse is over one of the registered tooltip columns.
 * toolTipColumns holds those trigger columns. toolTipColumnValues maps each field to its label,
 * and cols keeps those fields in the order they were first added. The tooltip lists the hovered
 * row's value for each field, optionally remapped per field, and skips fields whose value is
 * empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import unnamed.TextSettings;
import unnamed.EditableColumnTable;

public class TooltipTable extends EditableColumnTable
{

    public TooltipTable(TableModel model, ContainerSettings settings, TextSettings textSettings)
    {
        super(model, settings, textSettings);
        toolTipColumns = null;
    }

    public void destroy()
    {
        super.destroy();
        // Both collections may still be null if nothing was registered, hence the guards;
        // afterwards they are cleared and released.
        if(toolTipColumns != null)
        {
            toolTipColumns.clear();
            toolTipColumns = null;
        }
        if(toolTipColumnValues != null)
        {
            toolTipColumnValues.clear();
            toolTipColumnValues = null;
        }
    }

    public void addToolTipColumn(String columnInternalName)
    {
        if(toolTipColumns == null)
            toolTipColumns = new ArrayList();
        // Duplicate names are ignored, so each column appears once.
        if(!toolTipColumns.contains(columnInternalName))
            toolTipColumns.add(columnInternalName);
    }

    public void addToolTipColumnValue(String columnName, String fieldName)
    {
        if(toolTipColumnValues == null)
        {
            toolTipColumnValues = new HashMap();
            // cols is created together with the map, so the two always exist together and stay in
            // step.
            cols = new ArrayList();
        }
        // The first label added for a field wins; later calls for the same field are ignored, and
        // the field's place in cols does not change.
        if(!toolTipColumnValues.containsKey(columnName))
        {
            toolTipColumnValues.put(columnName, fieldName);
            cols.add(columnName);
        }
    }

    public String getToolTipText(MouseEvent e)
    {
        StringBuffer toolTip = null;
        // Both registrations are needed; if either is missing or empty, no tooltip is shown.
        if(toolTipColumns == null || toolTipColumnValues == null || toolTipColumns.isEmpty() || toolTipColumnValues.isEmpty())
            return null;
        try
        {
            Point eventPoint = e.getPoint();
            int rowPosition = rowAtPoint(eventPoint);
            int colPosition = columnAtPoint(eventPoint);
            // Points outside any row or column give no tooltip.
            if(rowPosition == -1 || colPosition == -1)
                return null;
            String columnName = getColumnInternalName(colPosition);
            // Hovering over a column that is not registered leaves toolTip null, so null is
            // returned.
            if(columnName != null && toolTipColumns.contains(columnName))
            {
                // Rows are addressed by key, not view position, and the key must be a String.
                String rowKey = (String)getRowController().convertRowViewToRowKey(rowPosition);
                toolTip = new StringBuffer();
                toolTip.append("<html>");
                Iterator iter = cols.iterator();
                String fieldName;
                String fieldInformation;
                while(iter.hasNext()) 
                {
                    fieldName = (String)iter.next();
                    fieldInformation = (String)toolTipColumnValues.get(fieldName);
                    // Model values are cast to String, so a non-String value throws; the exception
                    // is printed below and the text built so far is returned.
                    Object valueObject = gTableModel.getValueAt(rowKey, fieldName);
                    String value = (String)valueObject;
                    value = remapFieldValue(fieldName, value);
                    // For example, with a remapping of "1" to "Buy" for field Side, a value "1"
                    // adds a paragraph with the Side label in bold, followed by "Buy".
                    if(value != null && value.length() != 0)
                        toolTip.append("<p>").append("<b>").append(fieldInformation).append("</b>: ").append(value).append("</p>");
                }
                toolTip.append("</html>");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return toolTip != null ? toolTip.toString() : null;
    }

    /**
     * Remappings are looked up by the same field name used in cols. A value with no mapping, or
     * with no map for the field, is returned unchanged, including null.
     */
    private String remapFieldValue(String fieldName, String fieldValue)
    {
        String remapped = null;
        if(fieldRemappingValues != null)
        {
        	Map remappings = null;
        	remappings = (Map) fieldRemappingValues.get(fieldName);
        	if (remappings != null)
        		remapped = (String) remappings.get(fieldValue);
        }
        return remapped != null ? remapped : fieldValue;
    }

    public void setFieldRemapping(String fieldLabel, Map remappings)
    {
    	if (fieldRemappingValues == null)
    		fieldRemappingValues = new HashMap();
    	// A second call for the same field replaces its whole map.
    	fieldRemappingValues.put(fieldLabel, remappings);
    }
    
    private List toolTipColumns;
    private Map toolTipColumnValues;
    private List cols;
    private Map fieldRemappingValues;
}
