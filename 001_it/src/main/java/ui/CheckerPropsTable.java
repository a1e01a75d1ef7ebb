/*
 * Shows a RelationModel's column as a five-row, two-column property sheet: labels sit in column 0
 * and values in column 1. setCurrentObject loads the name, type, semantics, initial value and
 * public flag into column 1, and clear empties them. getCellEditor chooses a fixed editor per row.
 * Focus changes, refreshes and editing of the second row are queued with
 * SwingUtilities.invokeLater, so they run after the current event is handled.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.SemanticsOptions;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.ParamUiFactory;
import unnamed.RelationModel;

public class CheckerPropsTable extends ColorScheme {
    protected DefaultCellEditor editorName;
    protected DefaultCellEditor editorTypes;
    protected DefaultCellEditor editorSemantics;
    protected TextCellEditor2 editorIniValue;
    protected DefaultCellEditor editorPublic;
    protected RelationModel checker;

    public CheckerPropsTable(PropertiesPanel aPropsUI) {
        super(aPropsUI);
        // Rows 0 to 4 match the labels set just below and the row checks in getCellEditor, so
        // changing the count means changing all three.
        final int rowCount=5;
        for(int row=0;row<rowCount;row++) { ((DefaultTableModel)(getModel())).addRow(new Object[2]); }
        setValueAt("Name",0,0);
        setValueAt("Type",1,0);
        setValueAt("Semantics",2,0);
        setValueAt("Initial Value",3,0);
        setValueAt("Public",4,0);
        editorName=new NameCellEditor(this,new JTextField(),aPropsUI);
        // A double click is needed to start editing. The initial-value editor below is the only
        // one whose click count is left at its default.
        editorName.setClickCountToStart(2);

        editorTypes=new TypeCellEditor(this,new JComboBox(),aPropsUI);
        editorTypes.setClickCountToStart(2);

        editorSemantics=new ToolCellEditor(this,new JComboBox(SemanticsOptions.VALUES),aPropsUI);
        editorSemantics.setClickCountToStart(2);

        editorIniValue=new ValueCellEditor(this,this,propsUI.getEditor(),aPropsUI);

        editorPublic=new BooleanCellEditor(this,new InsetCheckBox(this),aPropsUI);
        editorPublic.setClickCountToStart(2);

        setDefaultRenderer(Object.class,new ValueCellRenderer());
    }

    @Override
    public Component getViewComponent() {
        return this;
    }

    @Override
    public TableCellEditor getCellEditor(int row,int column) {
        // The row alone picks the editor, whatever the column; rows outside 0 to 4 fall back to
        // the superclass.
        if(row==0) {
            return editorName;
        }
        if(row==1) {
            // The type combo is emptied and refilled from ParamUiFactory.getTypes(false) each time
            // row 1 is edited, so its list matches the types available at that moment.
            DefaultComboBoxModel model=(DefaultComboBoxModel)(((JComboBox)(editorTypes.getComponent())).getModel());
            model.removeAllElements();
            TypeDefinition[] types=ParamUiFactory.getTypes(false);
            for(int i=0;i<types.length;i++) { model.addElement(types[i]); }
            return editorTypes;
        }
        if(row==2) {
            return editorSemantics;
        }
        if(row==3) {
            return editorIniValue;
        }
        if(row==4) {
            return editorPublic;
        }
        return super.getCellEditor(row,column);
    }

    @Override
    public void setCurrentObject(Object element) {
        // Any edit in progress is cancelled rather than committed, so its pending value is not
        // written while the table switches to the new object.
        if(getEditingRow()!=-1) {
            getCellEditor().cancelCellEditing();
        }
        checker=(RelationModel)element;
        setValueAt(checker.getColumn().getName(),0,1);
        setValueAt(checker.getColumn().getType(),1,1);
        setValueAt(checker.getColumn().getSemantics(),2,1);
        setValueAt(checker.getColumn().getInitValue(),3,1);
        // The primitive flag is boxed explicitly so the cell always holds a Boolean.
        setValueAt(checker.getColumn().isPublic()? Boolean.TRUE:Boolean.FALSE,4,1);
    }

    @Override
    public void clear() {
        // Editing is cancelled before the cells are nulled, so an open editor cannot write a stale
        // value back afterwards.
        if(getEditingRow()!=-1) {
            getCellEditor().cancelCellEditing();
        }
        setValueAt(null,0,1);
        setValueAt(null,1,1);
        setValueAt(null,2,1);
        setValueAt(null,3,1);
        setValueAt(null,4,1);
        checker=null;
    }

    @Override
    public Object getCurrentObject() {
        return checker;
    }

    @Override
    public void refreshCurrent() {
        // Refreshing only re-queues focus on the first cell; the cell values are not reloaded
        // here.
        focusFirstCell();
    }

    @Override
    public void focusFirstCell() {
        SwingUtilities.invokeLater(new FocusFirstCellTask(this));
    }

    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new RefreshIniTask(this));
    }

    @Override
    public void editSecondRow() {
        SwingUtilities.invokeLater(new EditSecondRowTask(this));
    }
}
