/*
 * Builds a JTable on a caller-supplied column model and sets up its columns by identifier. Two
 * check columns share one checkbox renderer and one editor. Three number columns share a number
 * renderer, and the color column gets a swatch renderer. Two hidden columns are taken out of the
 * view. getRenderers hands the shared renderer instances to callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import ui.CheckBoxCellRenderer;

public class ConfiguredTable extends JTable {
    private DataTableModel tableModel;
    private CheckBoxCellRenderer checkRenderer;
    private CheckEditor checkEditor;
    private NumberRenderer numberRenderer;
    private ColorSwatchRenderer colorRenderer;

    public ConfiguredTable(DataTableModel model, ConfiguredTableModel columnModel, String pf) {
        super(columnModel);
        this.tableModel = model;
        // Automatic column creation stays off so that the columns set up below stay as they are; a
        // rebuilt set of columns would not carry these renderers and editors.
        this.setAutoCreateColumnsFromModel(false);
        this.checkRenderer = new CheckBoxCellRenderer();
        this.checkEditor = new CheckEditor(model);
        this.numberRenderer = new NumberRenderer();
        this.colorRenderer = new ColorSwatchRenderer();
        // JTable.getColumn throws IllegalArgumentException when no column has the identifier, so
        // the column model must contain every ConfiguredTableColumns identifier used here.
        TableColumn tcc = this.getColumn(ConfiguredTableColumns.COLOR);
        tcc.setMinWidth(65);
        tcc.setCellRenderer(this.colorRenderer);
        // The same renderer and editor instances serve both check columns, so any state they hold
        // is shared between the two.
        TableColumn tc = this.getColumn(ConfiguredTableColumns.FIRST_CHECK);
        tc.setMinWidth(25);
        tc.setCellRenderer(this.checkRenderer);
        tc.setCellEditor(this.checkEditor);
        tc = this.getColumn(ConfiguredTableColumns.SECOND_CHECK);
        tc.setMinWidth(25);
        tc.setCellRenderer(this.checkRenderer);
        tc.setCellEditor(this.checkEditor);
        tc = this.getColumn(ConfiguredTableColumns.FIRST_NUMBER);
        tc.setCellRenderer(this.numberRenderer);
        // removeColumn drops the column from the view only; its data stays in the model.
        this.removeColumn(this.getColumn(ConfiguredTableColumns.FIRST_HIDDEN));
        tc = this.getColumn(ConfiguredTableColumns.SECOND_NUMBER);
        tc.setCellRenderer(this.numberRenderer);
        tc = this.getColumn(ConfiguredTableColumns.THIRD_NUMBER);
        tc.setCellRenderer(this.numberRenderer);
        this.removeColumn(this.getColumn(ConfiguredTableColumns.SECOND_HIDDEN));
        // Allowing both row and column selection turns on single-cell selection.
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);
    }

    /**
     * Returns a new list on each call with the checkbox, color and number renderers in that order;
     * the check editor is not in it.
     */
    public List getRenderers() {
        List result = new ArrayList();
        result.add(this.checkRenderer);
        result.add(this.colorRenderer);
        result.add(this.numberRenderer);
        return result;
    }
}
