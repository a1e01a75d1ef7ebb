/*
 * Shows details of what the user picks in the structure tree, palette or design graph as a
 * two-column label and value table under a titled header, with a customization pane for meta
 * types. Graph selections and mouse presses are resolved to a MarketNode, through showUserObject
 * for wrapped user objects, and end in showItem. showItem clears the table, sets visibility and
 * dispatches to showTypeDetails, showFunctionDetails or showArgumentDetails. Each detail method
 * first computes its row count, passes it to clear, then fills the rows in order. A separate
 * UndoManager exists only between iniUndoRedo and terminateUndoRedo and is handed to the editor's
 * undo history when edits are posted.
 */
package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;

import unnamed.MetaTypeInstanceNode;
import unnamed.InputVariable;
import unnamed.RelationModel;
import unnamed.EventCell;
import unnamed.MarketClassNode;
import unnamed.EventHandlerCell;
import unnamed.RelationTypeLookup;
import unnamed.ParticipantModel;
import unnamed.MetaTypeNode;
import unnamed.MarketNode;
import unnamed.TransferPayload;
import unnamed.ParamUiFactory;

/**
 * PropsPanel is a JScrollPane used to render elements of multiple types.
 * Its most prominent use is to show item's details as a two-columns JTable
 * and to customize MetaTypeInstances. To introduce a new type of edit UI for
 * one of the existing types implement its rendering in its corresponding 
 * show...Details method.
 */

public class PropsPanel extends JScrollPane implements MouseListener, GraphSelectionListener {
	
	public static final String NULL_SRC_EV_SUBJ = " ";
	
	/**
	 * Label of the row showing the subject of the event listened by a
	 * MetaTypeInstance.
	 */
	public static final String LISTENED_EVENT_LABEL = "Listened Event";

	private StgyEditor editor;
	private JPanel titlePanel;
	private AddRemoveButtonPanel addRemoveButtonPanel;
	private JLabel title;
	private JTable table;
	/**
	 * Customization pane, shown only when the rendered node is a MetaTypeNode or
	 * MetaTypeInstanceNode; the add/remove buttons act on it.
	 */
	private CustomizationsPane metaTypeUI;
	private JPanel innerPanel;
	/**
	 * Renderer for Object cells, which with DefaultTableModel means every column; it also
	 * remembers the node last passed to showItem, which getRenderedItem reads back.
	 */
	private TypedCellRenderer metaRenderer;
	
	/**
	 * Null outside the iniUndoRedo to terminateUndoRedo span; postUndoableEdit passes it on as it
	 * stands.
	 */
	private UndoManager undoManager;
	
	public PropsPanel(StgyEditor editor) {
		this.editor = editor;
		
		title = new JLabel();
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setBorder(StgyEditor.sharedEtchedBorder);
		
		metaTypeUI = new CustomizationsPane(this);
		// The add/remove buttons are given metaTypeUI, so the pane must be created before them.
		addRemoveButtonPanel = 
			new AddRemoveButtonPanel("Add a customization",
						    		    "Remove the selected customization",
						    		    metaTypeUI,
						    		    editor.getToolUnit());		
		titlePanel = new JPanel(new BorderLayout());
		titlePanel.add(title, BorderLayout.CENTER);
		titlePanel.add(addRemoveButtonPanel, BorderLayout.EAST);
		// Two columns (label, value) and no rows; each detail method sizes the rows later through
		// clear.
		table = new PropsTable(this, new DefaultTableModel(0, 2));
		table.setRowSelectionAllowed(true);

		metaRenderer = new TypedCellRenderer();
		table.setDefaultRenderer(Object.class, metaRenderer);
		// Title and table sit in the NORTH of this panel, so the table takes only its natural
		// height and the customization pane fills the space below.
		JPanel tempNorth1 = new JPanel(new BorderLayout(0, 0));
		tempNorth1.add(titlePanel, BorderLayout.NORTH);
		tempNorth1.add(table, BorderLayout.CENTER);
		
		innerPanel = new JPanel(new BorderLayout(0, 0));
		innerPanel.setBackground(table.getBackground());
		innerPanel.add(tempNorth1, BorderLayout.NORTH);
		innerPanel.add(metaTypeUI, BorderLayout.CENTER);
		
		setViewportView(innerPanel);
		// Presses in the tree and palette and selection changes in the design graph all route back
		// to this panel.
		this.editor.getStructureTree().addMouseListener(this);
		this.editor.getPalettePanel().addMouseListener(this);
		this.editor.getDesignPanel().addGraphSelectionListener(this);

		// The panel starts empty and hidden; showItem makes innerPanel visible once a node is
		// shown.
		clear(0);
		 
		addRemoveButtonPanel.setVisible(false);
		metaTypeUI.setVisible(false);
		
		innerPanel.setVisible(false);
	}

	/**
	 * Called when user selects an item in the graph.
	 */
	public void valueChanged(GraphSelectionEvent e) {
		// The current selection is read from the design panel, not from the event; an empty
		// selection returns early and leaves the shown item as it is.
		Object cell = editor.getDesignPanel().getSelectionCell();

		if (cell == null) return;

		// An event cell shows the node for its definition's element; an event def without a
		// definition passes null, which hides the panel like a cell with no event def.
		if (cell instanceof EventCell) {
			if ( ((EventCell)cell).getEventDef() != null) {
				MarketNode n = null;
				if ( ( (EventCell)cell).getEventDef().getDefinition() != null) {
					n = MarketNode.forElement(((EventCell)cell).getEventDef().getDefinition());
				}
				showItem(n);
				n = null;	// declarative only
			} else {
				showItem(null);
			}
		} else if (cell instanceof EventHandlerCell) {
			// Handler cells have no details, so the panel is hidden.
			showItem(null);
		} else {	
			// Any other cell is treated as a DefaultGraphCell, and its user object is resolved
			// through showUserObject.
			Object o =  ((DefaultGraphCell)cell).getUserObject();
			showUserObject(o);
			o = null;	// declarative only
		}
	}	
	
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}	
	public void mouseClicked(MouseEvent e) {}	

	/**
	 * Fires when user presses on either a node or the tree.
	 */
	public void mousePressed(MouseEvent e) {
		// Palette presses arrive with a MarketNode as source; tree presses are mapped to the node
		// under the pointer.
		if (e.getSource() instanceof MarketNode) {
			showItem((MarketNode) e.getSource());
		} else if (e.getSource() instanceof JTree) {
			JTree t = (JTree)e.getSource();
			TreePath path = t.getPathForLocation(e.getX(), e.getY());
			
			// A press on empty tree area gives a null path and leaves the shown item unchanged.
			if (path == null || path.getLastPathComponent() == null) return;
			Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			showUserObject(o);
			o = null;	// declarative only
		}
	}
	
	/**
	 * Shows the node wrapping the type of the given user object, or hides the
	 * panel if the user object has no such type.
	 */
	public void showUserObject(Object o) {
		MarketNode node = null;
		if (o != null) {
			Object type = null;
			// Each supported user object maps to a type element: an input variable to its
			// parameter's type, a relation model to its column's type, a participant to its
			// relation's item. Any other object, or a null type, yields a null node, and showItem
			// then hides the panel.
			if (o instanceof InputVariable) {
				type = ((InputVariable)o).getParam().getType();
			} else if (o instanceof RelationModel) {
				type = ((RelationModel)o).getColumn().getType();
			} else if (o instanceof ParticipantModel) {
				type = ((ParticipantModel)o).getRelation().getItem();
			}
			if (type != null) {
				node = MarketNode.forElement(type);
			} else {
				node = null;
			}
			type = null;	// declarative only
		}	
		showItem(node);
		node = null;	// declarative only
	}
		
	public void showItem(MarketNode node) {
		// Table and title are emptied first so no rows of the previous item remain, even when node
		// is null.
		clear(0);
		if (node == null) {
			innerPanel.setVisible(false);
			return;
		}
		// The customization UI appears only for meta types and their instances, and is editable
		// only in editor modes 1 and 2.
		boolean metaTypeVisibility = 
			(node instanceof MetaTypeNode ) || (node instanceof MetaTypeInstanceNode); 
		innerPanel.setVisible(true);
		addRemoveButtonPanel.setVisible(metaTypeVisibility);
		addRemoveButtonPanel.setEditable(
			(editor.getMode() == 1) || (editor.getMode() == 2));
		metaTypeUI.setVisible(metaTypeVisibility);
		metaTypeUI.setEditable(
			(editor.getMode() == 1) || (editor.getMode() == 2));
		
		// The node is recorded before any detail method runs, so getRenderedItem reports it even
		// when none of the three types match; in that case the table stays empty but the panel is
		// visible.
		metaRenderer.setCurr(node);
		if ((node instanceof TransferPayload)) {
			showTypeDetails(node);
			// The customization pane is loaded only for meta-type nodes, though all
			// TransferPayload nodes get the detail rows.
			if (metaTypeVisibility) {
				metaTypeUI.setMetaTypeElement(
					(TransferPayload)node);
			}
		} else if (node instanceof MarketClassNode) {
			showFunctionDetails(node);
		} else if (node instanceof RelationTypeLookup) {
			showArgumentDetails(node);
		}
	}	

	 /**
	 * Returns the last rendered MarketNode so as it is possible to 
	 * see whether the item actually rendered is the one being edited.
	 */
	public MarketNode getRenderedItem() {
		return metaRenderer.getCurr();
	}
	
	/**
	 * Fills rows of table with available details of the type being specified.
	 */
	@SuppressWarnings("unchecked")
	public void showTypeDetails(MarketNode node) {

		// The node's element must be a TypeDefinition; for a MetaTypeInstanceNode it is also read
		// as a MetaTypeInstance below.
		it.brilevik.gatemarket.typedef.TypeDefinition userObject = 
			(it.brilevik.gatemarket.typedef.TypeDefinition)(node.getElement());

		// fired events
		java.util.List eventsFired = userObject.getFiredEvents();
		// Row 0 holds the name, then one row per fired event, with at least one so the "Fired
		// Events" label has a row. Example: 3 events give 4 rows; 0 events give 2 rows, with row
		// 1's value left empty.
		int tableLength = 1 + (eventsFired.size() == 0 ? 1 : eventsFired.size());
		
		// listened event
		if (userObject.isComposite() == false) {
			// Non-composite types get two rows at the end for the listened event and the default
			// value. Example: 3 events, non-composite, gives 6 rows, with the listened event at
			// row 4 and the default at row 5.
			tableLength += 2;
		}
		
		clear(tableLength);
		
		// picture determination
		Icon icon;
		// An instance shows its template's icon, or none when it has no template.
		if (node instanceof MetaTypeInstanceNode) {
			if ( ((MetaTypeInstanceNode)node).getTemplateNode() != null) {
				icon =  ((MetaTypeInstanceNode)node).getTemplateNode().getIcon();
			} else {
				icon = null;
			}
		} else {
			icon = node.getIcon();
		}
		
		title.setText(node.getDisplayName());
		title.setIcon(icon);
		
		// show name
		((DefaultTableModel)(table.getModel())).setValueAt((node instanceof MetaTypeInstanceNode ? "Type Template Name" : "Name"), 0, 0);
		((DefaultTableModel)(table.getModel())).setValueAt((node instanceof MetaTypeInstanceNode ?  ((MetaTypeInstance)userObject).getMetaType().getName() : userObject.getName()), 0, 1);

		// show fired events
		((DefaultTableModel)(table.getModel())).setValueAt("Fired Events", 1, 0);
		// Event i goes into the value column of row 1 + i; only row 1 carries the label.
		for (int i = 0; i < eventsFired.size(); i++) {
			((DefaultTableModel)(table.getModel())).setValueAt(eventsFired.get(i), 1 + i, 1);
		}
		
		if (userObject.isComposite() == false) {
			// show subject of event listened by this metatype
			((DefaultTableModel)(table.getModel())).setValueAt(LISTENED_EVENT_LABEL, tableLength -2, 0);
			// An empty subject is shown as null, the same as a missing one.
			String subj = (userObject.getListenedEventSubject() == null ) || (userObject.getListenedEventSubject().length() == 0) ? 
				null : userObject.getListenedEventSubject();
			((DefaultTableModel)(table.getModel())).setValueAt(subj, tableLength -2, 1);
		
			// show default value of the metatype
			((DefaultTableModel)(table.getModel())).setValueAt("Default Value", tableLength -1, 0);
			((DefaultTableModel)(table.getModel())).setValueAt(ParamUiFactory.getParamType(userObject).getValue(), tableLength -1, 1);
		}
	}
	
	/**
	 * Fills rows of table with the name, keys and fields of a strategy item.
	 */
	@SuppressWarnings("unchecked")
	public void showFunctionDetails(MarketNode node) {
		// The node's element must be a StgyItem.
		it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem item = 
			(it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem)(node.getElement());
		// Counts row 0 for the name, 4 rows per key (header, name, type, mandatory) plus one per
		// predefined value, and one per field. Example: 2 keys with 3 and no predefined values
		// plus 1 field give 1 + (4 + 3) + 4 + 1 = 13 rows, indices 0 to 12.
		int l = 1;
		for (int k = 0; k < item.getKeys().length; k++) {
			l += 4;
			String[]args = item.getKeys()[k].getPredefinedValues();
			l += (args == null) ? 0: args.length;
		}

		l += item.getFields().length;
		
		clear(l);
		
		int rowCounter = 0;
		
		title.setText(node.getDisplayName());
		title.setIcon(node.getIcon());

		((DefaultTableModel)(table.getModel())).setValueAt("Name", rowCounter, 0);
		((DefaultTableModel)(table.getModel())).setValueAt(item.getMarketClass(), rowCounter, 1);
		
		// rowCounter is incremented before each write, so the first key header lands at row 1,
		// right after the name row.
		rowCounter = 0;
		for (int k = 0; k < item.getKeys().length; k++) {
				++rowCounter;
				((DefaultTableModel)(table.getModel())).setValueAt("Key " + k, rowCounter, 0);
				((DefaultTableModel)(table.getModel())).setValueAt(null, rowCounter, 1);
				
				it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter key = item.getKeys()[k];

				++rowCounter;
				((DefaultTableModel)(table.getModel())).setValueAt("  Name", rowCounter, 0);
				((DefaultTableModel)(table.getModel())).setValueAt(key.getName(), rowCounter, 1);

				++rowCounter;
				((DefaultTableModel)(table.getModel())).setValueAt("  Type", rowCounter, 0);
				((DefaultTableModel)(table.getModel())).setValueAt(key.getType().getName() , rowCounter, 1);

				++rowCounter;
				((DefaultTableModel)(table.getModel())).setValueAt("  Mandatory", rowCounter, 0);
				((DefaultTableModel)(table.getModel())).setValueAt(it.brilevik.gatemarket.gui.tool_package.impl.stgy.YesNoFormat.format(key.isMandatory()), rowCounter, 1);

				// A key with null predefined values adds no rows, matching the count above.
				if (key.getPredefinedValues() != null) {
					for (int m = 0; m < key.getPredefinedValues().length; m++) {
						++rowCounter;
						((DefaultTableModel)(table.getModel())).setValueAt("    Predef. Value " + ( m), rowCounter, 0);
						((DefaultTableModel)(table.getModel())).setValueAt(key.getPredefinedValues()[m], rowCounter, 1);
					}
				}
		}
		
		// Fields follow the last key's rows, one row each, which fills the final rows of the
		// count.
		for (int k = 0; k < item.getFields().length; k++) {
			++rowCounter;
			((DefaultTableModel)(table.getModel())).setValueAt("Field " + k, rowCounter, 0);
			((DefaultTableModel)(table.getModel())).setValueAt(item.getFields()[k], rowCounter, 1);
		}
	}
	
	/**
	 * Fills rows of table with the details of a condition argument.
	 */
	public void showArgumentDetails(MarketNode node) {
		
		it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType argument = 
			(it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType)(node.getElement());
		
		// only input and state variables carry an argument type
		boolean isTyped = 
			(argument.getArgType() == 1) ||
			(argument.getArgType() == 2);
		
		// Argument types 1 and 2 get a fourth "Argument Type" row; the others get only Name, the
		// kind row and "Can set in AND".
		if (isTyped) {
			clear(4);
		} else {
			clear(3);
		}
		
		int row = 0;
		title.setText(node.getDisplayName());
		title.setIcon(node.getIcon());
		
		((DefaultTableModel)(table.getModel())).setValueAt("Name", row, 0);
		((DefaultTableModel)(table.getModel())).setValueAt(argument.getLabel() ,row, 1);
		// The label is singular for types 1 to 3 and plural for 0 and 4; for example, type 3 gives
		// "Argument" with the value "Relation".
		String kind = isTyped || (argument.getArgType() == 3) ? "Argument" : "Arguments";
		((DefaultTableModel)(table.getModel())).setValueAt(kind,++row, 0);
		String type  =null;
		// An argType outside 0 to 4 leaves the value cell null.
		if (argument.getArgType() == 0) {
			type = "None";
		} else if (argument.getArgType() == 1) {
			type = "Input Variable";
		} else if (argument.getArgType() == 2) {
			type = "State Variable";
		} else if (argument.getArgType() == 3) { 
			type = "Relation";
		} else if (argument.getArgType() == 4) {
			type = "OR(Input Variables,State Variables,Relations,Relation fields)";
		}
		((DefaultTableModel)(table.getModel())).setValueAt(type,row, 1);
		type  = null;	// declarative only
		
		// row is incremented at each label write, so rows run 0 to 3 for typed arguments and 0 to
		// 2 otherwise, matching the size passed to clear.
		if (isTyped) {
			((DefaultTableModel)(table.getModel())).setValueAt("Argument Type",++row, 0);
			((DefaultTableModel)(table.getModel())).setValueAt(argument.getTarget().getName(),row, 1);
		}

		((DefaultTableModel)(table.getModel())).setValueAt("Can set in AND",++row, 0);
		((DefaultTableModel)(table.getModel())).setValueAt(
			it.brilevik.gatemarket.gui.tool_package.impl.stgy.YesNoFormat.format(argument.isAnd()) ,row, 1);
		
		argument = null;	// declarative only
	}
	
	/**
	 * Blanks the title and icon and passes the table and row count to ColorScheme.resetTable;
	 * callers pass the exact number of rows they fill afterwards.
	 */
	public void clear(int rows) {
		title.setText(null);
		title.setIcon(null);
		ColorScheme.resetTable(table, rows);
	}

	public void dispose() {
		title = null;

		// Rows are removed from last to first, so each index is still valid when its row is
		// removed.
		for (int i =  table.getRowCount() - 1; i >= 0; i--) {
			((DefaultTableModel)(table.getModel())).removeRow(i);
		}
		table.removeAll();
		// After dispose, title, table and innerPanel are null, so it must be the last call made on
		// this panel.
		table = null;
		
		innerPanel.removeAll();
		innerPanel = null;
	}
	
	public StgyEditor getEditor() {
		return editor;
	}	
	public JTable getTable() {
		return table;
	}

	/**
	 * Beginning a group, ending it and posting an edit each do nothing when the editor has no undo
	 * history; endUndoGroup closes what beginUndoGroup opened.
	 */
	public void beginUndoGroup() {
		if (editor.getUndoHistory() != null) {
			editor.getUndoHistory().beginGlobalEdit();
		}
	}
	public void endUndoGroup() {
		 if (editor.getUndoHistory() != null) {
		 	editor.getUndoHistory().endGlobalEdit();
		 }
	}	
	public void postUndoableEdit(UndoableEdit e) {
		if (editor.getUndoHistory() != null) {
			// This panel's own undoManager goes along with the edit; it is null unless iniUndoRedo
			// ran in editor mode 1 or 2.
			editor.getUndoHistory().addUndoableEdit(e, true, undoManager, this);
		}
	}
	public void iniUndoRedo() {
		if ( (editor.getMode() == 1) 
			|| (editor.getMode() == 2)) {
			// Each call creates a new manager, with its limit copied from the editor's undo
			// history.
			this.undoManager = new UndoManager();
			undoManager.setLimit(editor.getUndoHistory().getLimit());
		}
	}
	public void terminateUndoRedo() {
		// Pending edits are discarded before the manager is dropped; when no manager exists the
		// call does nothing.
		if (undoManager != null) {
			undoManager.discardAllEdits();
			undoManager = null;
		}
	}
}
