/*
 * Table of the current block's function calls, one row per call, shown inside a panel with a
 * titled header and edit buttons. Showing an object cancels any open edit and rebuilds the rows
 * from that block's calls. Every cell is edited through one shared FuncEditor. Before any cell
 * edit starts, the properties panel is asked to cancel edits in its other tables, so only this
 * table is editing at that time.
 */
package ui;

import edit.StgyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.BlockModel;
import unnamed.FunctionCall;

class FunctionsTable extends ColorScheme {
	
	CheckerPropsPanel propsEvHnd;
	private JPanel panelFuncs;
	protected EditorTableAdapter editorFunctions;
	private EditCellAdapter tButtsFuncs;
	boolean tmpEditOnAdd = false;
	
	public FunctionsTable(PropertiesPanel pp, CheckerPropsPanel propsEvHnd, EnterKeyListener listener) {
		super(pp);
		this.propsEvHnd = propsEvHnd;

		JPanel i = new JPanel(new BorderLayout());
		i.setPreferredSize(new Dimension(150,26));
		i.setBorder(StgyEditor.sharedEtchedBorder);
		i.add(new JLabel("Functions"), BorderLayout.WEST);
		FuncTableListener editingListener = new FuncTableListener(this);
		tButtsFuncs = new EditCellAdapter(this, this, editingListener, this, propsUI.getEditor().getToolUnit(), false);
		// The edit buttons are enabled only when the editor mode is 1 or 2.
		tButtsFuncs.setEnabled(propsUI.getEditor().getMode() == 1 ||
				propsUI.getEditor().getMode() == 2);
		tButtsFuncs.configureLayout(1, 0, 22, 22, 96, 22);
		i.add(tButtsFuncs, BorderLayout.EAST);
		
		panelFuncs = new JPanel(new BorderLayout());
		panelFuncs.add(i, BorderLayout.NORTH);
		panelFuncs.add(this, BorderLayout.CENTER);
		
		// The passed listener is installed as the default renderer, so it draws every column whose
		// class resolves to Object.
		setDefaultRenderer(Object.class, listener);
		getSelectionModel().addListSelectionListener(this.propsEvHnd.getCrossSelectionListener());
		editorFunctions = new FuncEditor(this, this, propsUI.getEditor().getEditFrame());
	}

	/**
	 * Returns a new array holding the same elements, or null when the block has no calls, so the
	 * snapshot does not change if the block's array is later modified in place.
	 */
	FunctionCall[] getFunctionsCopy() {
		FunctionCall[] funcs = ((BlockModel)propsEvHnd.getCurrentObject()).getComponent().getFunctionCalls();
		FunctionCall[] funcs2 = funcs;
		if (funcs != null) {
			funcs2 = new FunctionCall[funcs.length];
			for (int i = 0; i < funcs.length; i++) funcs2[i] = funcs[i];
		}
		funcs = null;
		return funcs2;
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int col) {
		// Every row and column share this single editor instance.
		return editorFunctions;
	}
	
	public CheckerPropsPanel getPropsEvHnd() {
		return propsEvHnd;
	}
	
	@Override
	public void setCurrentObject(Object element) {
		// Any open edit is cancelled before the rows are replaced, so the editor is not left on a
		// row that is about to be removed.
		if (getEditingRow() != -1) getCellEditor().cancelCellEditing();
		setFunctions(((BlockModel)element).getComponent().getFunctionCalls());
	}

	void setFunctions(FunctionCall[] funcs) {
		// Rows are cleared and then rebuilt, with row i labelled "  function i" and holding the
		// call, e.g. two calls give "  function 0" and "  function 1". A null array leaves the
		// table empty.
		ColorScheme.setRowCount(this, 0);
		if (funcs != null) {
			for (int i = 0; i < funcs.length; i++) {
				((DefaultTableModel)getModel()).addRow(new Object[2]);
				setValueAt("  function "+i, i, 0);
				setValueAt(funcs[i], i, 1);
			}
		} 
	}
	
	@Override
	public void clear() {
		// An open edit is cancelled and the function instances are collected again before the rows
		// are cleared.
		if (getEditingRow() != -1) {
			getCellEditor().cancelCellEditing();
			propsEvHnd.collectFuncInsts();
		}
		ColorScheme.setRowCount(this, 0);
	}

	@Override
	public Component getViewComponent() {
		return panelFuncs;
	}

	@Override
	public Object getCurrentObject() {
		return null;
	}

	@Override
	public void refreshCurrent() {}
	@Override
	public void focusFirstCell() {}
	@Override
	public void editSecondRow() {}
	
	public void updateButtons() {
		propsEvHnd.cancelEditsExcept(this);
		tButtsFuncs.refreshState();
	}

	public void startEditingRow(Object obj) {
		propsEvHnd.cancelEditsExcept(this);
		// The row arrives as an Integer. Editing opens in the value column, and beforeEdit runs
		// only if an editor is actually active.
		int row = ((Integer) obj).intValue();
		editCellAt(row, 1);
		if (getCellEditor() != null ) ((FunctionCellEditor) getCellEditor()).beforeEdit();
		repaint(getCellRect(row, 1, true));
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// Both editCellAt overloads cancel edits in the sibling tables first.
		propsEvHnd.cancelEditsExcept(this);
		return super.editCellAt(row, column, e);
	}

	@Override
	public boolean editCellAt(int row, int column) {
		propsEvHnd.cancelEditsExcept(this);
		return super.editCellAt(row, column);
	}

}
