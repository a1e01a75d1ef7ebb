/*
 * A JTree over the pane's model that shows palette items under category nodes, the children of the
 * root. It uses single selection, tooltips, and a double-click text editor on item nodes. Editing
 * and drag-out are enabled only when the editor's mode is 1 or 2. addNodes finds each item's
 * category by its runtime class and fires nodeChanged on the matching node, cancelling an in-place
 * edit on it first. Dragging one selected item that is not a BlockModel starts a copy carrying the
 * item's class and id; the drag-source callbacks switch between copy and no-drop cursors.
 */
package ui;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import unnamed.BlockModel;
import unnamed.LocalObjectTransferable;
import unnamed.Function;
import unnamed.InputVariable;
import unnamed.PaletteItem;
import unnamed.ParticipantModel;
import unnamed.RelationModel;

class CheckerTree extends JTree implements DragGestureListener, DragSourceListener {
	final VariableTreePane pane;
	
	public CheckerTree(VariableTreePane p, TreeModel mdl) {
		super(mdl);
		pane = p;
		// These ToolTipManager settings are shared by the whole application: a 300 ms delay before
		// showing, and no automatic dismissal.
		ToolTipManager.sharedInstance().setInitialDelay(300);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		ToolTipManager.sharedInstance().registerComponent(this);

		setCellRenderer(new ModelTreeCellRenderer(pane.root));
		this.setRootVisible(true);
		this.setShowsRootHandles(true);
		TreePath rootPath = new TreePath(pane.root);
		expandPath(rootPath);
		
		// Single selection matches the drag code, which gives up unless exactly one path is
		// selected.
		this.setSelectionModel(new SingleSelectionModel());
		this.setEditable(true);
		DefaultCellEditor listCellEditor = new TableRowsEvent(this, new JTextField(), pane);
		listCellEditor.setClickCountToStart(2);
		this.setCellEditor(listCellEditor);
		addMouseListener(new DataSourceTableModel(this, pane));
		
		// The mode is read once here, so the drag recognizer exists only if the mode was 1 or 2
		// when the tree was built.
		if(pane.editor.getMode() == 1 || pane.editor.getMode() == 2) {
			DragSource ds = DragSource.getDefaultDragSource();
			ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
		}
	}
	
	@Override
	public boolean isPathEditable(TreePath path) {
		// In-place renaming needs mode 1 or 2 and a node whose user object is a PaletteItem.
		if(pane.editor.getMode() != 1 && pane.editor.getMode() != 2) {
			return false;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if(node.getUserObject() instanceof PaletteItem) { 
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getToolTipText(MouseEvent ev) {
		TreePath curPath = getPathForLocation(ev.getX(), ev.getY());
		if (curPath == null)
			return null;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) curPath.getLastPathComponent();
		InputVariable inputVar = null;
		Function function = null;
		// Tooltips come in three tiers: the root shows the change tracker's description, category
		// nodes show none, and deeper nodes show their item's description.
		if(node == pane.root) {
			return pane.editor.getChangeTracker().getDescription();
		} else if(node.getParent() == pane.root) {
			return null;
		} else {
			// Assumes every node below a category holds a PaletteItem.
			PaletteItem paletteItem = (PaletteItem) node.getUserObject();
			return paletteItem.getDescription();
		}

	}
	
	public void addNodes(Collection items) {

		for(Object anItem : items) {
			PaletteItem paletteItem = (PaletteItem)anItem;
			refreshNode(paletteItem);
			paletteItem = null;
		}
			
		items = null;
	}
	
	private void refreshNode(PaletteItem paletteItem) {
		int index = -1;
		
		// The first matching type check wins. For example, a RelationModel goes to INDEX_VARS and
		// a ParticipantModel to INDEX_RELS.
		if(paletteItem instanceof InputVariable) {
			index = VariableTreePane.INDEX_PARS;
		} else if(paletteItem instanceof RelationModel) {
			index = VariableTreePane.INDEX_VARS;
		} else if(paletteItem instanceof ParticipantModel) {
			index = VariableTreePane.INDEX_RELS;
		} else if(paletteItem instanceof BlockModel) {
			index = VariableTreePane.INDEX_EVHNDS;
		} else if(paletteItem instanceof Function) {
			index = VariableTreePane.INDEX_FUNCS;
		}
		// An item of any other class leaves index at -1, so the first child of each of the five
		// categories is refreshed instead.
		if(index != -1) {
			refreshChildNode(index, paletteItem);
		} else {
			refreshChildNode(VariableTreePane.INDEX_PARS, null);
			refreshChildNode(VariableTreePane.INDEX_VARS, null);
			refreshChildNode(VariableTreePane.INDEX_RELS, null);
			refreshChildNode(VariableTreePane.INDEX_EVHNDS, null);
			refreshChildNode(VariableTreePane.INDEX_FUNCS, null);
		}
	}
	
	// refreshes the first child matching the item, or the first child when the item is null
	private void refreshChildNode(int index, PaletteItem paletteItem) {
		DefaultMutableTreeNode dmtnode = (DefaultMutableTreeNode) pane.root.getChildAt(index);
		Enumeration childs = dmtnode.children();
		while(childs.hasMoreElements()) {
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) childs.nextElement(); 
			
			if(paletteItem == null || aNode.getUserObject().equals(paletteItem)) {
				// An in-place edit on this node is cancelled before the model reports the change.
				TreePath treePath = pane.tree.getEditingPath();
				if(treePath != null && treePath.getLastPathComponent().equals(aNode)) {
					pane.tree.getCellEditor().cancelCellEditing();
				} 

				// Stops at the first match, so only one node per call is refreshed.
				pane.model.nodeChanged(aNode);
				break;
			}
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}
	

	@Override
	public void dragGestureRecognized(DragGestureEvent ev) {
		// Only copy gestures start a drag, matching the recognizer registered for ACTION_COPY.
		if(ev.getDragAction() != DnDConstants.ACTION_COPY)
			return;
		TreePath[] selectedPaths = getSelectionPaths();
		DefaultMutableTreeNode selectedNode = null;
		if(selectedPaths == null) {
			return;
		}
		
		if(selectedPaths.length == 1) {
			selectedNode = (DefaultMutableTreeNode) selectedPaths[0].getLastPathComponent();
		} else {
			return;
		}
		
		// The root and category nodes cannot be dragged.
		if(selectedNode == pane.root || selectedNode.getParent() == pane.root) {
			selectedNode = null;
			selectedPaths = null;
			return;
		}
		if(selectedNode.getUserObject() instanceof BlockModel) {
			selectedNode = null;
			selectedPaths = null;
			return;
		}
		// The transferable carries the item's class and id rather than the item itself.
		LocalObjectTransferable dataFlavors = new LocalObjectTransferable(selectedNode.getUserObject().getClass(), ((PaletteItem) selectedNode.getUserObject()).getId());
		// The drag starts with the no-drop cursor; dragEnter switches it to the copy cursor when
		// the drop action is a copy.
		ev.startDrag(DragSource.DefaultCopyNoDrop, dataFlavors, this);
		selectedNode = null;
		selectedPaths = null;
		dataFlavors = null;
	}
	
	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
		if (dsde.getDropAction() == DnDConstants.ACTION_COPY) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
		} else {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
		}
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {		
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
		// Leaving a target, or changing the drop action, falls back to the no-drop cursor.
		dse.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dse) {
		if (!dse.getDropSuccess())
			return;
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
		dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
	}
}
