package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;

import edit.StgyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.BlockModel;

/**
 * An event handler's conditions in its properties, one row each ("event n" and the condition),
 * with a header bar of edit buttons; as the functions table, editing here cancels edits in the
 * other tables of the same props panel.
 */
public class ComboItemRenderer extends ColorScheme {

    final CheckerPropsPanel propsEvHnd;
    private final JPanel panelEvents;
    private final ConditionCellEditor editorConditions;
    private final ConditionEditorTable tButtsEvents;
    boolean tmpEditOnAdd = false;

    public ComboItemRenderer(PropertiesPanel pp, CheckerPropsPanel propsEvHnd, EnterKeyListener listener) {
        super(pp);
        this.propsEvHnd = propsEvHnd;
        JPanel header = new JPanel(new BorderLayout());
        header.setPreferredSize(new Dimension(150, 26));
        header.setBorder(StgyEditor.sharedEtchedBorder);
        header.add(new JLabel("Events"), BorderLayout.WEST);
        tButtsEvents = new ConditionEditorTable(this, this, new EventTableListener(this), this, propsUI.getEditor().getToolUnit(),
                propsUI.getEditor().getMode() == 1 || propsUI.getEditor().getMode() == 2, false);
        header.add(tButtsEvents, BorderLayout.EAST);
        panelEvents = new JPanel(new BorderLayout());
        panelEvents.add(header, BorderLayout.NORTH);
        panelEvents.add(this, BorderLayout.CENTER);
        setDefaultRenderer(Object.class, listener);
        getSelectionModel().addListSelectionListener(propsEvHnd.getCrossSelectionListener());
        editorConditions = new ConditionCellEditor(this, this, propsUI.getEditor().getEditFrame());
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return editorConditions;
    }

    public CheckerPropsPanel getPropsEvHnd() {
        return propsEvHnd;
    }

    /** the conditions as the rows hold them */
    public Condition[] getConditions() {
        Condition[] conditions = new Condition[getModel().getRowCount()];
        for (int i = 0; i < conditions.length; i++) {
            conditions[i] = (Condition) getModel().getValueAt(i, 1);
        }
        return conditions;
    }

    /** a new array of the handler's conditions (the same conditions), or null when it has none */
    public Condition[] getConditionsCopy() {
        Condition[] conditions = ((BlockModel) propsEvHnd.getCurrentObject()).getComponent().getConditions();
        if (conditions == null) {
            return null;
        }
        Condition[] copy = new Condition[conditions.length];
        System.arraycopy(conditions, 0, copy, 0, conditions.length);
        return copy;
    }

    /** the rows show the conditions given, numbered "event n" */
    public void setConditions(Condition[] conditions) {
        setRowCount(this, 0);
        for (int i = 0; conditions != null && i < conditions.length; i++) {
            ((DefaultTableModel) getModel()).addRow(new Object[] { "  event " + i, conditions[i] });
        }
    }

    /** a condition dropped on the handler (a condition, or the type of a new one) joins its conditions */
    public void addEvent(Object event) {
        Condition condition = event instanceof ConditionType ? new Condition((ConditionType) event, new String[0]) : (Condition) event;
        ((DefaultTableModel) getModel()).addRow(new Object[] { "  event " + getRowCount(), condition });
        propsEvHnd.collectEvents();
        getSelectionModel().setSelectionInterval(getRowCount() - 1, getRowCount() - 1);
    }

    /** the rows show the handler's conditions as they stand */
    public void refreshEvents() {
        if (propsEvHnd.getCurrentObject() != null) {
            setCurrentObject(propsEvHnd.getCurrentObject());
        }
    }

    @Override
    public void setCurrentObject(Object element) {
        if (getEditingRow() != -1) {
            getCellEditor().cancelCellEditing();
        }
        setConditions(((BlockModel) element).getComponent().getConditions());
    }

    @Override
    public void clear() {
        if (getEditingRow() != -1) {
            getCellEditor().cancelCellEditing();
            propsEvHnd.collectEvents();
        }
        setRowCount(this, 0);
    }

    @Override
    public Component getViewComponent() {
        return panelEvents;
    }

    @Override
    public Object getCurrentObject() {
        return null;
    }

    @Override
    public void refreshCurrent() {
    }

    @Override
    public boolean editCellAt(int row, int column) {
        propsEvHnd.cancelEditsExcept(this);
        return super.editCellAt(row, column);
    }
}
