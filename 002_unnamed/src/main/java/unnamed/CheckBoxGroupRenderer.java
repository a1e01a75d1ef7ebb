/*
 * Renders a CheckBoxSelection cell as a newly built and populated CheckBoxGroupPanel, and
 * getInstance supplies one shared renderer. The inherited rendering call is still made, and
 * doSettings copies font and colours onto the current panel. Any other cell value renders as null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

public class CheckBoxGroupRenderer extends BaseCellRenderer2
{
    // singleton
    private static CheckBoxGroupRenderer checkButtonRenderer;
    /**
     * Holds the panel built by the most recent call; doSettings styles this panel, not the
     * component passed to it.
     */
    private CheckBoxGroupPanel panel;

    synchronized public static CheckBoxGroupRenderer getInstance()
    {
        if (checkButtonRenderer == null)
            checkButtonRenderer = new CheckBoxGroupRenderer();
        return checkButtonRenderer;
    }

    protected CheckBoxGroupRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof CheckBoxSelection)
        {
            // A new panel per call means the editor and renderer never share one panel between
            // cells.
            panel = new CheckBoxGroupPanel();
            CheckBoxSelection checkBoxCellList = (CheckBoxSelection)value;
            panel.populate(checkBoxCellList);
            // panel must already be set here, because doSettings dereferences it.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return panel;
        }
        // Cells not holding a CheckBoxSelection get no component.
        return null;
    }

    @Override
    protected void doSettings(Component comp, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus)
    {
        panel.setFont(font);
        panel.setBackground(background);
        panel.setForeground(foreground);
    }    
}
