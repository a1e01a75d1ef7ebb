package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;

import unnamed.MakeTarget;
import unnamed.Function;
import unnamed.InputVariable;
import unnamed.RelationModel;
import unnamed.BlockModel;
import unnamed.ParticipantModel;

/** It works on the StgyEditor to lists objects such as parameters, variables,
 *	relations and function objects.
 *	It is a main responsible of their editing.
 */
public class PropertiesPanel extends JScrollPane implements MouseListener, GraphSelectionListener
{
	private StgyEditor editor;
		
	// properties containers:
	private FlagTable propsStgy;// strategy
	private CheckerPropertyTable propsP;// input variables
	private CheckerPropsTable propsV;// state variables
	private CheckerTable propsR;// relations
	private CheckerPropsPanel propsE;// event handlers
	private FunctionPanel propsF;// functions
	
	/** decoration on the north side of the Panel */
	private JLabel title;
	private ColorScheme propsCurr;
	
	/** container for the active properties panel */
	private JPanel innerPanel;
			
	// undoManager for local element editing
	private UndoManager undoManager; 
		
	public PropertiesPanel(StgyEditor editor)
	{		        
		// ** childs
		this.editor = editor;
		propsStgy = new FlagTable(this);
		propsP = new CheckerPropertyTable(this);
		propsV = new CheckerPropsTable(this);
		propsR = new CheckerTable(this);
		propsE = new CheckerPropsPanel(this);
		propsF = new FunctionPanel(this);
						
		// ** GUI
		innerPanel = new JPanel(new BorderLayout());
		
		title = new JLabel();
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setBorder(StgyEditor.sharedEtchedBorder);
		innerPanel.add(title, BorderLayout.NORTH);
		
		
		// ** global editing listeners
		this.editor.getStructureTree().addTreeMouseListener(this);
		this.editor.getDesignPanel().addGraphSelectionListener(this);
		
		// Runs last so the panel starts with an empty viewport. The title and innerPanel must
		// already exist here, because clear() writes to the title.
		clear();
	}
		
	/** Shows the properties of the cell selected in the graph. */
	@Override
	public void valueChanged(GraphSelectionEvent e)
	{
		// Only the first selected cell is shown. A selection cleared to nothing keeps the panel on
		// whatever it showed before.
		Object selCell = editor.getDesignPanel().getSelectionCell();
		if (selCell == null) return;

		// Assumes every selectable graph cell is a DefaultGraphCell; any other cell type throws
		// ClassCastException.
		Object oUser = ((DefaultGraphCell)selCell).getUserObject();
		
		showPropertiesFor(oUser);
	}
	
	@Override
	public void mouseClicked(MouseEvent mE){}
	@Override
	public void mouseEntered(MouseEvent mE){}
	@Override
	public void mouseExited(MouseEvent mE){}
	@Override
	public void mouseReleased(MouseEvent mE){}
	@Override
	public void mousePressed(MouseEvent mE)
	{	
		// The source is the model tree's JTree, the only component this listener is registered on.
		JTree tree = ((JTree)mE.getSource());
		TreePath tPath = tree.getPathForLocation(mE.getX(), mE.getY());
		// A press on empty tree space returns without clearing the shown properties.
		if(tPath == null || tPath.getLastPathComponent() == null)// no path
			return;
		
		// Assumes every tree node is a DefaultMutableTreeNode.
		Object oUser = ((DefaultMutableTreeNode)(tPath.getLastPathComponent())).getUserObject();
		
		showPropertiesFor(oUser);
	}
	
	/** Shows the properties Panel of the given object, after clearing the current one.
	 * @param oUser - an object corresponding to a cell or a model node in the Stgy Editor
	 * @return properties panel - its title indicates what is being edited; null if
	 *  oUser is null or has no component associated
	 */
	public ColorScheme showPropertiesFor(Object oUser)
	{
		// mapping of User Object to displayed properties Panel
		clear();
		
		if (oUser == null)
		{
			return null;
		}
		// strategy
		else if (oUser instanceof MakeTarget)
		{
			// Any MakeTarget shows the editor's own strategy, not the clicked object itself.
			propsCurr = showStrategyProps(editor.getStgyClass());
		}
		// input variable
		else if (oUser instanceof InputVariable)
		{
			propsCurr = showInputVarProps(oUser);
		}
		// state variable
		else if (oUser instanceof RelationModel)
		{
			propsCurr = showStateVarProps(oUser);
		}	
		// relation
		else if (oUser instanceof ParticipantModel)
		{
			propsCurr = showRelationProps(oUser);
		}
		// event handler
		else if (oUser instanceof BlockModel)
		{
			propsCurr = showEventHandlerProps(oUser);
		}
		// function
		else if (oUser instanceof Function)
		{
			propsCurr = showFunctionProps(oUser);
		}
		else
			return null;
					
		// place props in layout
		innerPanel.add(propsCurr.getViewComponent(), BorderLayout.CENTER);
		// The viewport is restored only here; clear() set it to null, so every null or unmapped
		// object leaves the panel blank.
		setViewportView(innerPanel);
		
		return propsCurr;
	}
	
	/** Detaches current props from the panel.
	 */
	public void clear()
	{
		// hide all possible props
		setViewportView(null);
		
		// groomed title
		title.setText(null);
		title.setIcon(null);
		
		// The view must be removed before propsCurr is dropped, otherwise the stale view would
		// stay in innerPanel's CENTER slot.
		if (propsCurr != null)
		{
			propsCurr.clear();
			innerPanel.remove(propsCurr.getViewComponent());
			
			propsCurr = null;
		}
	}
	
	// **
	/** It fixes the strategy's panel
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showStrategyProps(Object oUser)
	{	// innerPanel's setup
		title.setText("Strategy Properties");
		// The icon comes from a tool property cast to ImageIcon; a property of any other type
		// throws ClassCastException.
		title.setIcon((ImageIcon)ToolInstance.getToolProperty(editor.getToolUnit(), "gif_classedit"));
				
		propsStgy.setCurrentObject(oUser);
		return propsStgy;
	}
	
	// ** 
	/** It fixes the parameter's panel 
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showInputVarProps(Object oUser)
	{	// innerPanel's setup
		title.setText("Input Variable");
		title.setIcon(ModelTreeCellRenderer.parsIcon);
				
		propsP.setCurrentObject(oUser);
		return propsP;
	}
	
	// ** 
	/** It fixes the variable's panel 
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showStateVarProps(Object oUser)
	{	// innerPanel's setup
		title.setText("State Variable");
		title.setIcon(ModelTreeCellRenderer.varsIcon);			
				
		propsV.setCurrentObject(oUser);
		return propsV;
	}
	
	// **
	/** It fixes the relation's panel
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showRelationProps(Object oUser)
	{	// innerPanel's setup
		title.setText("Relation");
		title.setIcon(ModelTreeCellRenderer.relsIcon);
				
		propsR.setCurrentObject(oUser);
		return propsR;
	}
	
	// **
	/** It fixes the event's panel
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showEventHandlerProps(Object oUser)
	{	// innerPanel's setup
		title.setText("Event Handler");
		title.setIcon(ModelTreeCellRenderer.evsIcon);
					
		propsE.setCurrentObject(oUser);
		return propsE;
	}
	
	// **
	/** Shows the function panel's content.
	 * @return the instance of the actual panel for this type of object
	 */
	public ColorScheme showFunctionProps(Object oUser)
	{	// innerPanel's setup
		title.setText("Function");
		title.setIcon(ModelTreeCellRenderer.funcsIcon);			
		
		propsF.setCurrentObject(oUser);
		return propsF;
	}
		
	/*****************************************************************/
	/* Getter                                                        */
	/*****************************************************************/
	public Object getCurrentObject()
	{
		// Null when nothing is shown.
		return propsCurr == null ? null : propsCurr.getCurrentObject();
	}
	
	public StgyEditor getEditor(){return editor;}
	public CheckerPropertyTable getInputVarPanel()
	{
		return propsP;
	}
	
	/***************************************************************************/
	// update operations on properties                                        */
	/***************************************************************************/
	/** Asks the current panel to refresh the object it is editing.
	 */
	public void refreshCurrent()
	{
		if (propsCurr == null) return;
	
		propsCurr.refreshCurrent();
	}
	
	/** Reloads the given object in the current panel,
	 * if the panel is working on it.
	 * @param updObject - a reference to the updated object
	 */
	public void refreshIfCurrent(Object updObject)
	{
		if (propsCurr == null) return;
		
		// Matching uses equals, not identity, so an equal but distinct updated instance also
		// triggers the reload.
		Object o = propsCurr.getCurrentObject();
		if (o == null || !o.equals(updObject)) return;
			
		// The panel is cleared and then given the new object, so its fields are rebuilt from
		// updObject rather than from the old instance.
		propsCurr.clear();
		propsCurr.setCurrentObject(updObject);
		// Revalidate and repaint because the reloaded panel may change its component layout.
		this.revalidate();
		this.repaint();
		
		o = null;
	}
	
		
	/***************************************************************************/
	// undo-redo ops                                                            */
	/***************************************************************************/
		
	public void undo()
	{
		// Every caller brackets a change and its postEdit with undo() ... redo(): they open and
		// close one undo step on the editor-wide handler (as PropsPanel.beginUndoGroup does);
		// without a handler they do nothing.
		if (editor.getUndoHistory() != null)
			editor.getUndoHistory().beginGlobalEdit();
	}
	
	public void redo()
	{
		if (editor.getUndoHistory() != null)
			editor.getUndoHistory().endGlobalEdit();
	}
	
	/** Pushes a new undoable edit to the editor's undo handler,
	 * together with the local undoManager.
	 */
	public void postEdit(UndoableEdit u)
	{
		// Edits are passed with the local undoManager, which stays null until iniUndoRedo runs in
		// mode 1 or 2.
		if (editor.getUndoHistory() != null)
			editor.getUndoHistory().addUndoableEdit(u, true, undoManager, this);
	}
		
	
	public void iniUndoRedo()
	{
		if (editor.getMode() == 1
			|| editor.getMode() == 2)
		{
			// creates a good undoManager for the given model element
			undoManager = new UndoManager();
			
			// The local limit mirrors the handler's limit. This assumes getUndoHandler() is not
			// null in these modes, or it throws NullPointerException.
			undoManager.setLimit(editor.getUndoHistory().getLimit());
		}
	}
	
	public void terminateUndoRedo()
	{
		// Calling this a second time, or before iniUndoRedo, does nothing.
		if (undoManager != null)
		{
		  	// delete all undo informations
		  	undoManager.discardAllEdits();
		  	undoManager = null;
		}
	}
			
	/**
	 * propsStgy is cleared but kept, while the other panels are set to null. After this call,
	 * showing any non-strategy object throws NullPointerException.
	 */
	public void disposePanels()
	{	
		if (innerPanel != null)
			innerPanel.removeAll();
		
		if (propsStgy != null){	
			propsStgy.clear();
			propsStgy.removeAll();
		}
		
		if (propsP != null){
			propsP.clear();
			propsP.removeAll();
			propsP = null;
		}
		
		if (propsV != null){
			propsV.clear();
			propsV.removeAll();
			propsV = null;
		}
		
		if (propsR != null){
			propsR.clear();
			propsR.removeAll();
			propsR = null;
		}
		
		if (propsE != null){
			propsE.clear();
			propsE.removeAll();
			propsE = null;
		}
		    
		if (propsF != null){
			propsF.clear();
			propsF.removeAll();
			propsF = null;
		}
		
		// Runs after the individual panels, so propsCurr may already have been cleared once
		// through its own field.
		if (propsCurr != null){
			propsCurr.clear();
			propsCurr.removeAll();
			propsCurr = null;
		}
	}
	
}
