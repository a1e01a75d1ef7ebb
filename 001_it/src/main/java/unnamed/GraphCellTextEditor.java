/*
 * Graph cell editor that edits the name of the PaletteItem stored as a cell's user object.
 * Configuring the editor records the cell and preloads the text field with the current name.
 * Reading the editor value trims the typed text into that name, schedules a graph refresh on the
 * event thread, and returns the user object rather than the string.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphCellEditor;

public class GraphCellTextEditor extends DefaultGraphCellEditor{

	ui.StrategyGraph desUI;
	DefaultGraphCell editingCell;
	String oldValue;


	public GraphCellTextEditor(ui.StrategyGraph desUI){
		
		super();
		this.desUI = desUI;
	}

	
	/** Return the value contained in the editor */
	public Object getCellEditorValue() {
		String newValue = (String) super.getCellEditorValue();
		((PaletteItem)editingCell.getUserObject()).setName(newValue!=null? newValue.trim():null);
		Object result = null;
		SwingUtilities.invokeLater(new GraphRefreshTask(this));
		return editingCell.getUserObject();
	}
	
	/** Configure the editor. */
	 public Component getGraphCellEditorComponent(JGraph graph, Object cell, boolean isSelected) {
		 editingCell = (DefaultGraphCell)cell;
		 oldValue = ((PaletteItem)editingCell.getUserObject()).getName();
		 Component component = super.getGraphCellEditorComponent(graph, editingCell, isSelected);
		((JTextField)editingComponent).setText(oldValue);
		
		return component;
	}
	 

	 /** Stop editing */
	 public boolean stopCellEditing() {
		// Editing reports success whatever the superclass returns.
		super.stopCellEditing();
		return true;
	}
	 
	/** Cancel editing. */
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}
	

}
