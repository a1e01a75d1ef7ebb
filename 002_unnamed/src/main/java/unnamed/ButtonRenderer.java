/*
 * Renders a table cell as a button-styled component. The icon shows only when the cell value is
 * Boolean true; false, null and any non-Boolean value get no icon. No value ever puts text on the
 * button.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ButtonRenderer extends ToolBarButton implements TableCellRenderer{
    
    private ImageIcon icon;
    
	public ButtonRenderer(ImageIcon ico) {
        super(ico);
        icon=ico;
        setOpaque(true);
    }
    @Override
	public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            // Unselected cells take the look-and-feel button colour instead of the table's
            // background.
            setBackground(UIManager.getColor("Button.background"));
        }
        if(value instanceof Boolean){
        	if(((Boolean)value).booleanValue())
        		setIcon(icon);
        	else 
        		setIcon(null);
        	setText("");
        	}
        else{
        	setIcon(null);
        	setText("");
        	}
        // The same component is reused for every cell, so icon, text and colours are reset on each
        // call.
        return this;
    }

}
