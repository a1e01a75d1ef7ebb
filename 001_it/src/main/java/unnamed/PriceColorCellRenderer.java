/*
 * Renders price cells as buttons whose colors come first from the render context's color
 * properties under the pback and pfore keys. When a key is absent, the context's own per-cell
 * color is used instead. Opening an edit does not leave an editor open: it finishes editing at
 * once and fires a close event that carries the model's current value. applyFont and applyColors
 * push the same settings to both the editor button and the renderer button.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Map;

public class PriceColorCellRenderer extends BsbCellEditor {
    /**
     * Keys read from context.getColorProperties() by getForeground and getBackground; a value
     * stored under either must be a Color.
     */
    public static final String PRICE_FOREGROUND = "pfore";
    public static final String PRICE_BACKGROUND = "pback";

    public PriceColorCellRenderer(GTable table) {
        super(table, false);
    }

    @Override
    public void onCellEditShow(GTable table, Object value, Object rowKey, String colKey, boolean renderer) {

        // The incoming value and rowKey are not used: the event carries the model value at this
        // editor's own rowKey and colKey, read after finishEditing has run.
        finishEditing(table);
        KeyedTableModel model = (KeyedTableModel)table.getModel();
        value = model.getValueAt(this.rowKey, this.colKey);
        // fire event
        fireCellClose(table, value, this.rowKey, renderer);
    }

    public int applyFont(Font font) {
        buttonEditor.setFont(font);
        buttonRenderer.setFont(font);
        // The returned width is measured on the editor button only.
        return buttonEditor.getButtonWidth(font);
    }

    public void applyColors(Color baseBackground, Color baseForeground, Color selectedBackground, Color selectedForeground) {
        buttonEditor.setColors(baseBackground,  baseForeground,  selectedBackground, selectedForeground);
        buttonRenderer.setColors(baseBackground,  baseForeground,  selectedBackground, selectedForeground);
    }

    @Override
    protected Color getBackground(Object value, boolean selected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object rowKey, String colKey, Component component) {
        Color back = null;
        // The selected and focus flags are not consulted, so a pback entry such as red colors
        // every price cell red, selected or not.
        Map<?, ?> colProperties = context.getColorProperties();
        back = (Color)colProperties.get(PRICE_BACKGROUND);
        if (back == null) {
            back = context.getBackground(rowKey, colKey);
        }
        return back;
    }

    @Override
    protected Color getForeground(Object value, boolean selected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object rowKey, String colKey, Component component) {
        Color fore = null;
        Map<?, ?> colProperties = context.getColorProperties();
        fore = (Color)colProperties.get(PRICE_FOREGROUND);
        // Same fallback as the background: the per-cell color is used only when no pfore entry
        // exists.
        if (fore == null) {
            fore = context.getForeground(rowKey, colKey);
        }

        return fore;
    }
}
