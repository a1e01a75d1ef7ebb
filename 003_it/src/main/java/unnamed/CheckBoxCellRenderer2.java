/*
 * Renders table cells holding a CheckBoxGroupModel as a new CheckBoxGroupPanel filled with that
 * model's items. One renderer is shared through getInstance. The panel for the current cell is
 * kept in a field so the applyStyle override can style it, because that method ignores the
 * component it is passed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;

public class CheckBoxCellRenderer2 extends ColorCellRendererBase {

    private static CheckBoxCellRenderer2 checkButtonRenderer;
    private CheckBoxGroupPanel rendererComponent;

    /**
     * Lazily creates the shared renderer; being synchronized, concurrent first calls still create
     * only one.
     */
    public static synchronized CheckBoxCellRenderer2 getInstance() {
        if (checkButtonRenderer == null) {
            checkButtonRenderer = new CheckBoxCellRenderer2();
        }
        return checkButtonRenderer;
    }

    protected CheckBoxCellRenderer2() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        boolean ok = value instanceof CheckBoxGroupModel;

        if (ok) {
            // Built before the base call, so rendererComponent already holds this cell's panel if
            // applyStyle runs during it.
            rendererComponent = new CheckBoxGroupPanel();
            rendererComponent.setItems((CheckBoxGroupModel)value);
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return rendererComponent;
        }else{
            // Any other value, null included, gets no component.
            return null;
        }
    }

    @Override
    protected void applyStyle(Component comp, Font valueFont, int textAlign, Color fgColor, Color bgColor, Object value, Format f, int row, int column, boolean isSelected, boolean hasFocus) {
        rendererComponent.setFont(valueFont);
        rendererComponent.setBackground(fgColor);
        rendererComponent.setForeground(bgColor);
    }
}
