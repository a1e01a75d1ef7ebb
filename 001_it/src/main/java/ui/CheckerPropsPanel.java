/*
 * Shows a BlockModel's name in a name/value table and places two inner tables under it, an events
 * table (ComboItemRenderer) and a function-call table (FunctionsTable), in the panel that
 * getViewComponent returns. setCurrentObject loads the element into all three tables, and clear
 * empties them. collectEvents and collectFuncInsts copy column 1 of the inner tables back into the
 * element's component and then call the editor's applyRenameTo. Refresh and add requests are
 * queued with SwingUtilities.invokeLater, so they run later on the event dispatch thread. Starting
 * an edit here cancels edits in both inner tables.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.BlockModel;
import unnamed.FunctionCall;

public class CheckerPropsPanel extends ColorScheme implements ListSelectionListener {

    /**
     * Element being shown; null before the first setCurrentObject and after clear, so it must be
     * set before collectEvents or collectFuncInsts, which dereference it.
     */
    protected BlockModel checker;

    /**
     * Returned by getCellEditor for every cell; a double click starts editing.
     */
    protected DefaultCellEditor editorName;

    protected JPanel mainPanel;

    protected ComboItemRenderer innerEvs;

    protected FunctionsTable innerFuncInsts;

    protected ListSelectionListener crossSelectionListener;

    public CheckerPropsPanel(final PropertiesPanel propsUI){
        super(propsUI);
        ((DefaultTableModel)getModel()).addRow(new Object[2]);
        setValueAt("Name",0,0);
        editorName=new CheckerNameCellEditor(this,new JTextField(),propsUI);
        editorName.setClickCountToStart(2);
        setDefaultRenderer(Object.class, new BoldCellRenderer2());

        // Listener built around this panel and registered on its selection model;
        // getCrossSelectionListener hands it out.
        crossSelectionListener=new ToolFrameHost(this);
        getSelectionModel().addListSelectionListener(crossSelectionListener);

        EnterKeyListener keyListener=new EnterKeyListener();
        innerEvs=new ComboItemRenderer(propsUI,this,keyListener);
        // Both inner tables share one EnterKeyListener.
        innerFuncInsts=new FunctionsTable(propsUI,this,keyListener); keyListener=null;

        JPanel areaTables=null;
           areaTables=new JPanel(new BorderLayout());
           areaTables.add(innerEvs.getViewComponent(),BorderLayout.NORTH);
           areaTables.add(innerFuncInsts.getViewComponent(),BorderLayout.CENTER);

        mainPanel=new JPanel(new BorderLayout());
        mainPanel.add(this,BorderLayout.NORTH);
        mainPanel.add(areaTables,BorderLayout.CENTER);
          areaTables=null;
    }

    public Component getViewComponent() {return mainPanel; }


    // protected
    protected void numberRows(JTable table, String name){
        for (int i=0;i<table.getModel().getRowCount();i++)
            table.getModel().setValueAt(name+i,i,0);
    }

    /**
     * Builds an array sized to the events table's row count from the Condition in column 1 of each
     * row (an empty table gives an empty array), stores it on the element's component and calls
     * applyRenameTo with the unchanged name.
     */
    protected Condition[] collectEvents(){
        Condition[] events=new Condition[innerEvs.getModel().getRowCount()];
        for (int i=0;i<innerEvs.getModel().getRowCount();i++)
            events[i]=(Condition)innerEvs.getModel().getValueAt(i,1);
         checker.getComponent().setConditions(events);
         propsUI.getEditor().applyRenameTo(checker, checker.getName());
        return events;
    }

    /**
     * Works like collectEvents for the function-call table, storing FunctionCall values through
     * setFunctionCalls.
     */
    protected FunctionCall[] collectFuncInsts(){
        FunctionCall[] funcInsts=new FunctionCall[innerFuncInsts.getModel().getRowCount()];
        for (int i=0;i<innerFuncInsts.getModel().getRowCount();i++)
            funcInsts[i]=(FunctionCall)innerFuncInsts.getModel().getValueAt(i,1);
        checker.getComponent().setFunctionCalls(funcInsts);
        propsUI.getEditor().applyRenameTo(checker, checker.getName());
        return funcInsts;
    }

    /**
     * Row and column are ignored, so every cell of this table is edited through the name editor.
     */
    public TableCellEditor getCellEditor(int i, int m){ return editorName; }

    public void setCurrentObject(Object element){
        // A running edit is cancelled first, so its value is discarded rather than committed after
        // the element changes.
        if (getEditingRow()!=-1) getCellEditor().cancelCellEditing();

        // The element must be a BlockModel; any other type throws ClassCastException.
        checker=(BlockModel)element;
        setValueAt(checker.getComponent().getName(), 0, 1);

        innerEvs.setCurrentObject(element);
        innerFuncInsts.setCurrentObject(element);
    }

    public void clear(){
        if (getEditingRow()!=-1) getCellEditor().cancelCellEditing();

        setValueAt(null,0,1);
        innerEvs.clear();
        innerFuncInsts.clear();
        checker=null;
    }

    public Object getCurrentObject(){ return checker; }

    public void refreshCurrent(){  scheduleRefresh(); }

    public void scheduleRefresh(){
          SwingUtilities.invokeLater( new ToolFrameListener(this) );
    }

    public void refreshEvents(){
        SwingUtilities.invokeLater( new RefreshEventsTask(this) );
    }

    public void addEvent(Object event){
        SwingUtilities.invokeLater( new EventAddTask(this,event) );
    }

    public void refreshFuncInsts(){
        SwingUtilities.invokeLater( new RefreshFuncInstsTask(this) );
    }

    public void addFuncInst(Object funcInst){
        SwingUtilities.invokeLater(  new FuncInstAddTask(this,funcInst) );
    }

    public void release(){}

    // cancels editing in the tables other than the given one
    public void cancelEditsExcept(ColorScheme table){
        // A table that is neither this one nor an inner table cancels nothing.
        if (table.equals(this)) {
           if (innerEvs.getEditingRow()!=-1) innerEvs.getCellEditor().cancelCellEditing();
           if (innerFuncInsts.getEditingRow()!=-1) innerFuncInsts.getCellEditor().cancelCellEditing();

        } else if (table.equals(innerEvs)){
           if (getEditingRow()!=-1) getCellEditor().cancelCellEditing();
           if (innerFuncInsts.getEditingRow()!=-1) innerFuncInsts.getCellEditor().cancelCellEditing();

        } else if (table.equals(innerFuncInsts)){
           if (getEditingRow()!=-1) getCellEditor().cancelCellEditing();
           if (innerEvs.getEditingRow()!=-1) innerEvs.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * Both editCellAt overloads cancel inner-table edits before starting an edit here.
     */
    public boolean editCellAt(int row, int col, EventObject e){
        cancelEditsExcept(this);
        return super.editCellAt(row, col,e);
    }

    public boolean editCellAt(int row, int col){
        cancelEditsExcept(this);
        return super.editCellAt(row, col);
    }

    public ListSelectionListener getCrossSelectionListener() {return crossSelectionListener; }

}
