/*
 * Renders a table cell as a two-button radio panel whose selected button reflects the cell value
 * and whose colours come from the row. One panel instance is reused for every cell.
 * getTableCellRendererComponent goes through configureComponent, which picks selection or row
 * colours; applyStyle then sets font and colours and selects the button given by parseIndex.
 * getVisibleValue runs the same steps through renderCell as for an unselected, unfocused cell, but
 * returns the parsed index as an Integer instead of the panel. The colour methods still recolour
 * the shared panel on that path. Unselected backgrounds come from the row's "Color" field in the
 * KeyedTableModel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class TwoRadioCellRenderer extends TwoRadioPanel implements CellRenderer {

    public TwoRadioCellRenderer(String oneLabel, String twoLabel, boolean selected) {
        super(oneLabel, twoLabel, selected);
    }

    public TwoRadioCellRenderer(String oneLabel, String twoLabel) {
        super(oneLabel, twoLabel);
    }

    /**
     * Every renderer call hands back this same panel, so state set for one cell stays until the
     * next call changes it.
     */
    private Component getComponent() {
        return this;
    }

    @Override
    public Object getVisibleValue(Object value, int row, int column, Object rowObject,
            String columnKey, GTable table) {
        return this.renderCell(this.getComponent(),
                value,
                row,
                column,
                rowObject,
                columnKey,
                table);
    }

    /*
     * Computes the selected button index for a cell without a selection or focus state.
     */
    protected Object renderCell(final Component component,
            final Object value,
            final int row,
            final int column,
            final Object rowObject,
            final String fieldId,
            final GTable table) {
        Object ret = null;
        final TableRenderContext settings = table.getViewSettings();

        final Font font = settings.getFont(rowObject, fieldId);
        final int align = settings.getAlignment(rowObject, fieldId);
        final RowController3 rowData = table.getRowController();

        // Fixed to false, so this path always uses the row colour from pickBackground and never
        // the selection colours.
        final boolean isSelected = false;
        final boolean hasFocus = false;
        final Color desiredBack = this.pickBackground(value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                settings,
                rowData,
                rowObject,
                fieldId,
                component);
        final Color desiredFore = this.foregroundColor(value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                settings,
                rowData,
                rowObject,
                fieldId,
                component);
        final Format format = settings.getFormat(rowObject, fieldId);

        Object newValue = value;

        // Only format and newValue affect the result; the other arguments are passed along but
        // parseIndex does not read them.
        int ret1 = this.parseIndex (component,
                font,
                align,
                desiredBack,
                desiredFore,
                newValue,
                format,
                row,
                column,
                false,
                false);

        // Autoboxed, so callers of getVisibleValue receive an Integer such as 0 or 1.
        ret = ret1;
        return ret;
    }
    protected Color pickBackground (Object value, boolean isSelected,
                boolean hasFocus,

                int row, int column, GTable table, TableRenderContext settings, RowController3 rowData, Object rowObject, String columnKey, Component defaultRendererComponent) {
        Color ret = null;
         // The table model must be a KeyedTableModel, and the view row is converted to its row key
         // before the "Color" field is read; rowObject and columnKey are not used here.
         KeyedTableModel  tm = (KeyedTableModel)table.getModel();
         Object cellFlag = tm.getValueAt (table.getRowController().convertRowViewToRowKey(row), "Color");

        // Main branch
        if (cellFlag ==null) {
            // No flag gives white, Boolean.TRUE gives pale green and Boolean.FALSE gives coral;
            // each branch also makes the panel opaque and recolours both buttons and the panel
            // before returning the colour.
            this.setOpaque(true);
            setAllBackground (Color.WHITE);
            ret = Color.WHITE;
        }else if ((boolean)cellFlag) {
            this.setOpaque(true);
            setAllBackground (ClearingConstants.COLOR_PALE_GREEN);
            ret = ClearingConstants.COLOR_PALE_GREEN;
        }else if (!(boolean)cellFlag) {
            // Reached only when the flag is a Boolean that is false; a non-Boolean flag has
            // already failed the (boolean) cast above with a ClassCastException.
            this.setOpaque(true);
            setAllBackground (ClearingConstants.COLOR_CORAL);
            ret = ClearingConstants.COLOR_CORAL;
        }

        return ret;
    }
    /**
     * A null value becomes 1, the second button. A non-numeric String gives 0.
     */
    protected int parseIndex(Component component, Font font, int iteration, Color color, Color color2, Object value, Format format, int i, int i0, boolean bln, boolean bln0) {
        // Example traces: Integer 1 with no format gives 1, and Double 1.9 gives 1 by truncation.
        // A Boolean gives 0, being neither Number nor String. With a format, the value first
        // becomes text, so text such as "1,000" fails to parse and gives 0.
        int ret = 0;
        if (format != null && value != null)
            value = format.format(value);
        if (value instanceof Number){
            ret = ((Number) value).intValue();
        }
        if (value == null){
            value = "1";
        }
        if (value instanceof String){
            try{
            ret = Integer.parseInt ((String)value);
            }catch(NumberFormatException e){
                ret = 0;
            }
        }
        return ret;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // The cast requires the table to be a GTable; any other JTable fails with a
        // ClassCastException.
        return this.configureComponent(value,
                isSelected,
                hasFocus,
                row,
                column,
                (GTable)table);
    }

    public Component configureComponent(final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column,
            final GTable table) {
        final Component component = this.getComponent();
        final TableRenderContext settings = table.getViewSettings();
        final RowController3 rowData = table.getRowController();
        // row and column are view indices: the row becomes its row key, and the column is mapped
        // to the model and then to its internal name; these key the font, alignment and format.
        Object rowObject = rowData.convertRowViewToRowKey(row);
        String columnId = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(column));

        Font font = settings.getFont(rowObject, columnId);
        int align = settings.getAlignment(rowObject, columnId);
        final Color desiredBack;
        final Color desiredFore;

        // Selected cells take the look-and-feel selection colours; others get the row's flag
        // colour from pickBackground and the look-and-feel table foreground.
        if (isSelected) {
            desiredBack = this.selectionBackground(value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnId,
                    component);
            desiredFore = this.selectionForeground(value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnId,
                    component);
        } else {
            desiredBack = this.pickBackground (value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnId,
                    component);
            desiredFore = this.foregroundColor(value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnId,
                    component);
        }

        Format format = settings.getFormat(rowObject, columnId);
        this.applyStyle(component,
                font,
                align,
                desiredBack,
                desiredFore,
                value,
                format,
                row,
                column,
                isSelected,
                hasFocus);

        return component;
    }

    protected Color selectionBackground(final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column,
            final GTable table,
            final TableRenderContext settings,
            final RowController3 rowData,
            final Object rowObject,
            final String columnKey,
            final Component defaultRendererComponent) {
        Color ret = null;

        // Main branch
        if (isSelected) {
            // configureComponent calls this only with isSelected true, so there it yields the
            // look-and-feel "Table.selectionBackground"; the settings' selection background is
            // returned only for false.
            setAllBackground (UIManager.getColor("Table.selectionBackground"));
            ret = UIManager.getColor("Table.selectionBackground");
        } else {
            setAllBackground (settings.getSelectionBackground());
            ret = settings.getSelectionBackground();
        }

        return ret;
    }

    protected Color foregroundColor(final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column,
            final GTable table,
            final TableRenderContext settings,
            final RowController3 rowData,
            final Object rowObject,
            final String columnKey,
            final Component defaultRendererComponent) {
        Color ret = null;

        // Ignores every argument and the selection state; it colours both buttons, while
        // applyStyle later sets the panel's own foreground.
        ret = UIManager.getColor("Table.foreground");
        setAllForeground (UIManager.getColor("Table.foreground"));
        return ret;
    }

    protected Color selectionForeground(final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column,
            final GTable table,
            final TableRenderContext settings,
            final RowController3 rowData,
            final Object rowObject,
            final String columnKey,
            final Component defaultRendererComponent) {
        Color ret = null;

        // Works like foregroundColor but uses the look-and-feel selection foreground.
        ret = UIManager.getColor("Table.selectionForeground");
        setAllForeground (UIManager.getColor("Table.selectionForeground"));
        return ret;
    }

    protected void applyStyle(final Component component,
            final Font font,
            final int align,
            final Color backColor,
            final Color foreColor,
            final Object value,
            final Format format,
            final int row,
            final int column,
            final boolean isSelected,
            final boolean hasFocus) {
        // The colour methods already applied the background to the buttons and panel; here the
        // font and foreground reach the panel itself.
        this.setFont(font);
        this.setBackground(backColor);
        this.setForeground(foreColor);

        // parseIndex results other than 0 or 1, such as 2 or -1, leave the button selected for the
        // previously rendered cell, because setSelectedIndex ignores them and the panel is shared.
        this.setSelectedIndex (this.parseIndex (component,
                font,
                align,
                backColor,
                foreColor,
                value,
                format,
                row,
                column,
                isSelected,
                hasFocus));
    }
}
