/*
 * Shows each event handler block on a JGraph canvas as a central EventHandlerCell surrounded by
 * one EventCell "petal" per condition, each petal joined to the handler by an edge running from a
 * petal port to a handler port. Edits to conditions, function calls, participant names and event
 * arguments go through apply* methods that change the model, ask the editor to rename the block,
 * and record an undoable edit whose compound bracketing is chosen by an undoMode flag.
 * collectBlockCells is the shared lookup: it finds a block's handler among the layout roots,
 * either directly or inside a collapsed GroupCell, and lists the handler, then each petal and
 * optionally its edge. Insertion, removal, grouping, layout, selection and save/load all rely on
 * that ordering. The layout is saved as a map of handler positions, petal offsets, scale and grid
 * settings, and part of its restoration is queued on the event thread.
 */
package ui;

import edit.StgyEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter;

import org.jgraph.JGraph;
import org.jgraph.graph.AbstractCellView;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.GraphUndoManager;
import org.jgraph.graph.ParentMap;
import org.jgraph.graph.VertexView;

import unnamed.BaseCell;
import unnamed.BlockModel;
import unnamed.ComponentDef;
import unnamed.ConstantCell;
import unnamed.DropHandler2;
import unnamed.EventCell;
import unnamed.EventHandlerCell;
import unnamed.FieldTreeNode;
import unnamed.Function;
import unnamed.FunctionCall;
import unnamed.FunctionDef;
import unnamed.GraphCellTextEditor;
import unnamed.GroupCell;
import unnamed.IconLoader;
import unnamed.InputVariable;
import unnamed.InvalidReferenceCell;
import unnamed.PaletteItem;
import unnamed.ParameterCell;
import unnamed.ParticipantModel;
import unnamed.RelationCell;
import unnamed.RelationModel;

/**
 * Listens to its own model for undoable edits and to mouse wheels for zoom; both registrations are
 * switched on and off at runtime rather than fixed at construction.
 */
public class StrategyGraph extends JGraph implements MouseWheelListener, UndoableEditListener {
	/**
	 * Margin added to the default location so that a block placed without a location starts clear
	 * of the top and left edges.
	 */
	public static final int MIN_CORRECT_XY_OFFSET = 10;
	// Default x,y location of a cell without a location
	private static final Point2D.Double NO_LOCATION_POINT = new Point2D.Double(EventHandlerCell.noNameFuncInstsFuncBoxSize.getWidth() / 2D + MIN_CORRECT_XY_OFFSET, EventHandlerCell.noNameFuncInstsFuncBoxSize.getHeight() / 2D + MIN_CORRECT_XY_OFFSET);
	/**
	 * Supplies the mode (only 1 and 2 allow editing), the undo history and the compound-edit
	 * bracketing used by every apply* method.
	 */
	StgyEditor editor;
	private DropHandler2 dropManager;
	JPopupMenu popup;
	Point2D.Double clickPoint;
	JMenuItem itemNewPar;
	JMenuItem itemNewVar;
	JMenuItem itemNewRel;
	JMenuItem itemNewEvHnd;
	private JSeparator sep1;
	JMenuItem itemCollapseAll;
	JMenuItem itemExpandAll;
	JMenuItem itemAutoLayAll;
	JMenuItem itemRemEvHndEvent;
	private JSeparator sep2;
	JMenuItem itemRemEvHnd;
	private JSeparator sep3;
	JMenuItem itemSelectEvHnd;
	JMenuItem itemCollapseEvHnd;
	JMenuItem itemExpandEvHnd;
	JMenuItem itemAutoLayEvHnd;
	JMenuItem itemRemAsArg;
	/**
	 * Held as the concrete DefaultGraphModel so its static helpers, such as getOutgoingEdges, can
	 * be called with it.
	 */
	private DefaultGraphModel model;
	private GraphLayoutCache layCache;
	/**
	 * When true, getToolTipText asks the BaseCell under the mouse for its text instead of using
	 * the JGraph default.
	 */
	private boolean toolTipManagement;
	boolean popupMenu;

	/**
	 * Created only by iniUndoRedo in modes 1 and 2, and passed along with every model edit to the
	 * editor's undo history.
	 */
	private GraphUndoManager undoManager;

	/**
	 * The new graph shares the given graph's model, layout cache and editor, so both show and
	 * change the same cells; init still runs again and adds fresh listeners, menus and a drop
	 * target to the copy.
	 */
	public static StrategyGraph copy(StrategyGraph graph) {
		return new StrategyGraph(graph.model, graph.layCache, graph.editor);
	}
	
	/**
	 * Used only by copy; the cache must already be built on a DefaultGraphModel because of the
	 * cast below.
	 */
	private StrategyGraph(GraphModel model, GraphLayoutCache layCache, StgyEditor editor) {
		super(model, layCache);
		this.editor = editor;
		this.model = (DefaultGraphModel)model;
		this.layCache = layCache;
		init();
	}

	/**
	 * The no-argument JGraph constructor runs first; init then installs a fresh model and a layout
	 * cache that builds views with CellViewFactory.
	 */
	public StrategyGraph(StgyEditor editor) {
		this.editor = editor;
		this.model = new DefaultGraphModel();
		this.layCache = new GraphLayoutCache(model, new CellViewFactory(), true);
		init();
	}

	/**
	 * Hands each model edit to the editor's undo history together with this graph's manager; when
	 * the editor has no history, edits are dropped.
	 */
	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		if (editor.getUndoHistory() != null) {
			editor.getUndoHistory().addUndoableEdit(e.getEdit(),false, undoManager, this);
		}
	}

	/**
	 * Must be called after construction to get undo support; in modes 1 and 2 the editor's undo
	 * history must exist, because its limit is copied here.
	 */
	public void iniUndoRedo() {
		if (editor.getMode() == 1 || editor.getMode() == 2) {
			undoManager = new GraphUndoManager();
			undoManager.setLimit(editor.getUndoHistory().getLimit());
			this.getModel().addUndoableEditListener(this);
		}
	}
	
	/**
	 * The null check lets this run even when iniUndoRedo never created a manager, for example in a
	 * read-only mode.
	 */
	public void terminateUndoRedo() {
		this.getModel().removeUndoableEditListener(this);
		if (undoManager != null) {
			undoManager.discardAllEdits();
			undoManager = null;
		}
	}
	
	/**
	 * Order matters: model and cache are installed before anything reads them, and the popup items
	 * exist before the mouse adapters and key bindings that use them.
	 */
	private void init() {
		setModel(model);
		setGraphLayoutCache(layCache);
		setGridEnabled(false);
		setEditable(true);
		setToolTipManagement(true);
		setPopupMenuEnabled(true);
		
		// Collapsing and expanding leave cell positions alone; createGroups and expandGroups then
		// move cells themselves by centre deltas.
		layCache.setMovesChildrenOnExpand(false);
		layCache.setMovesParentsOnCollapse(false);
		setSelectionModel(new org.jgraph.graph.DefaultGraphSelectionModel(this));
		// VertexView.renderer and AbstractCellView.cellEditor are static fields, so every graph in
		// the process shares the renderer and editor set by the most recently built graph.
		VertexView.renderer = new CellRenderer();
		AbstractCellView.cellEditor = new GraphCellTextEditor(this);
		
		ToolTipManager.sharedInstance().registerComponent(this);
		// Groups emptied by a removal stay in the model instead of being deleted along with their
		// last child.
		model.setRemoveEmptyGroups(false);
		
		// A static field, so the font metrics of the most recently initialised graph are used for
		// every EventHandlerCell.
		EventHandlerCell.fontMetrics = getFontMetrics(getFont());
		
		setLockedHandleColor(Color.BLACK);
		setHighlightColor(Color.BLACK);
		setGridColor(Color.BLACK);
		// Static as well: the dashed selection outline, 2 pixels on and 2 off, applies to every
		// graph.
		GraphConstants.SELECTION_STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2f, 2f }, 0);
		iniPopup();
		addMouseListener(new GraphMouseAdapter(this));
		addMouseListener(new DiagramMouseHandler(this));
		dropManager = new DropHandler2(this);
		// The DropTarget attaches itself to this component, so no reference needs to be kept; it
		// accepts copy drops only and passes them to dropManager.
		new DropTarget(this,DnDConstants.ACTION_COPY,dropManager,true);
	}
	
	/**
	 * Registers on the scroll pane so Ctrl plus wheel over the pane zooms. This registration does
	 * not show up in isMouseWheelZoomEnabled, which checks only the graph's own listeners.
	 */
	public void attachWheelZoom(JScrollPane pane) {
		pane.addMouseWheelListener(this);
	}

	public boolean isMouseWheelZoomEnabled() {
		final MouseWheelListener[] mouseWheelListeners = this.getMouseWheelListeners();
		boolean isMouseWheelZoomActivated = false;
		// Stops at the first listener that is this graph.
		for (int i=0; !isMouseWheelZoomActivated && i<mouseWheelListeners.length; i++) {
			isMouseWheelZoomActivated = mouseWheelListeners[i]==this;
		}
		return isMouseWheelZoomActivated;
	}
	/**
	 * Adds or removes the listener only when the state actually changes, so repeated calls never
	 * register the graph twice and fire no event.
	 */
	public void setMouseWheelZoomEnabled(boolean enabled) {
		final boolean old = this.isMouseWheelZoomEnabled();
		if (!old && enabled || old && !enabled) {
			if (enabled) {
				addMouseWheelListener(this);
			} else {
				removeMouseWheelListener(this);
			}
			firePropertyChange("mouseWheelZoomEnable", old, enabled);
		}
	}
	
	/**
	 * The field starts false, so the call from init with true fires the first change event.
	 */
	public void setToolTipManagement(boolean enabled) {
		final boolean old = this.toolTipManagement;
		if (old && !enabled || !old && enabled) {
			toolTipManagement = enabled;
			firePropertyChange("toolTipManagement", old, toolTipManagement);
		}
	}
	/**
	 * Fires "popupMenu" only on a real change, just as the tooltip setter does.
	 */
	public void setPopupMenuEnabled(boolean enabled) {
		final boolean old = this.popupMenu;
		if (old && !enabled || !old && enabled) {
			this.popupMenu = enabled;
			firePropertyChange("popupMenu", old, popupMenu);
		}
	}
	
	public GraphLayoutCache getLayoutCache() {
		return layCache;
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		// With management off, the standard JGraph tooltip is used.
		if (!toolTipManagement) {
			return super.getToolTipText(e);
		}
		
		final Object cell = getCellAt(e.getPoint());
		// getCellAt returns only BaseCell instances or null, so this cast always holds.
		return cell == null ? null : ((BaseCell)cell).getToolTipText();
	}
	
	@Override
	public boolean isCellEditable(Object cell) {
		// Only modes 1 and 2 allow editing
		if (editor.getMode() != 1 && editor.getMode() != 2)
			return false;
		
		// Cell types outside this list, such as petals and groups, are never editable, even in an
		// editing mode.
		if (cell instanceof ParameterCell || cell instanceof ConstantCell
				|| cell instanceof RelationCell || cell instanceof EventHandlerCell
				|| cell instanceof FieldTreeNode)
			return true;
		return false;
	}
	
	@Override
	public void updateUI() {
		// Always installs a fresh BasicGraphUI, whatever the current look and feel.
		setUI(new org.jgraph.plaf.basic.BasicGraphUI());
		invalidate();
	}
	
	/**
	 * Builds a names array sized to the relation's keys, copies the old names into it up to that
	 * size, and replaces the slot of orig. Example: keys [a,b,c], old names [x,y], orig b gives
	 * [x, newName, null]. orig must be one of the keys; otherwise index reaches pars.length and
	 * the store throws ArrayIndexOutOfBoundsException.
	 */
	public void replaceParticipant(RelationCell ref, StgyParameter orig, InputVariable newVal, boolean undoable, int undoMode) {
		ParticipantModel par = (ParticipantModel)ref.getUserObject();
		StgyParameter[] pars = par.getRelation().getItem().getKeys();
		String[] oldNames = par.getRelation().getKeyValues();
		String[] paramNames = new String[pars.length];
		if (oldNames != null && oldNames.length != 0) {
			for (int i=0; i<oldNames.length && i<paramNames.length; i++)
				paramNames[i] = oldNames[i];
		}
		int index =0;
		while (index < pars.length && !pars[index].equals(orig))
			index++;
		paramNames[index] = newVal.getParam().getName();
		// oldNames may be null; it is stored as the undo state exactly as read.
		applyParticipantNames(par, oldNames, paramNames, undoMode);
		par = null;
		pars = null;
		oldNames = null;
		newVal = null;
		paramNames =null;
	}

	// undoMode: 1 and 3 open a compound edit, 2 and 3 close it, 0 to 3 record the edit
	void applyParticipantNames(final ParticipantModel par, final String[] oldNames, final String[] paramNames, int undoMode) {
		if (undoMode == 1 || undoMode == 3) {
			editor.beginCompoundEdit();
		}
		par.getRelation().setKeyValues(paramNames);
		editor.applyRenameTo(par, par.getRelation().getName());
		
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			// The edit takes the new names first and the old names second.
			final KeyValuesEdit borderHostEdit = new KeyValuesEdit(this,par,paramNames,oldNames);
			editor.addEdit(borderHostEdit);
		}
		if (undoMode == 2 || undoMode == 3) {
			editor.endCompoundEdit();
		}
	}

	/**
	 * Inserts with position correction, so a block dropped near the top-left corner is pushed into
	 * view; the location object itself may be shifted. Rearrangement is queued so it runs after
	 * the current event has finished.
	 */
	public void addAndSelect(BlockModel  block,  Point2D.Double location, boolean autoRearrange, boolean chained) {
		insertBlockCells(block, location, null, true);

		if (autoRearrange) {
			EventQueue.invokeLater(new CheckerRunnable(this, block));
		}
	}
	
	/**
	 * Returns quietly if the user declines, if the block has no petals, or if the cell is not one
	 * of its petals. The list is built without edges, so position k (k ≥ 1) holds the petal of
	 * condition k-1. Example: conditions [c0,c1,c2] and the cell at position 2 give index 1 and
	 * new conditions [c0,c2].
	 */
	public void removeArgumentAt(EventCell cell, int undoableMode) {
		if (!editor.confirmRemoval(this, null))
			return;
		BlockModel block = (BlockModel)cell.getUserObject();
		Condition[] oldCond = block.getComponent().getConditions();
		Condition[] newCond = null;
		List list = collectBlockCells(block, false,null);
		// A list shorter than 2 holds only the handler, so there is no argument to remove.
		if (list == null || list.size() < 2)
			return;
		int index = 1;
		while(index < list.size() && !((DefaultGraphCell)list.get(index)).equals(cell))
			index++;
		if (index == list.size())
			return;
		// Converts the list position to a condition index, because position 0 is the handler.
		index--;
		newCond = new Condition[oldCond.length-1];
		int pos = -1;
		for (int i=0; i < oldCond.length; i++) {
			// Copies every condition except the one at index.
			if (i < index || i > index) {
				pos++;
				newCond[pos] = block.getComponent().getConditions()[i];
			}
		}
		applyArgumentChange(block, oldCond, newCond, undoableMode);
		block = null;
		oldCond = newCond = null;
		if (list != null) {
			list.clear();
			list = null;
		}
	}
		
	/**
	 * Appends a condition of the given type with a null second argument; a block without
	 * conditions gets a one-element array.
	 */
	public void addArgument(EventHandlerCell ehc, ConditionType par, boolean undoable, int undoMode) {
		BlockModel block = (BlockModel)ehc.getUserObject();
		Condition[] oldCond = block.getComponent().getConditions();
		Condition[] newCond = null;
		if (oldCond != null) {
			newCond = new Condition[oldCond.length+1];
			System.arraycopy(oldCond, 0, newCond, 0, oldCond.length);
		}
		else
			newCond = new Condition[1];
		newCond[newCond.length-1] = new Condition(par,null);
		applyArgumentChange(block, oldCond, newCond, undoMode);
		block = null;
		oldCond = newCond = null;
	}
	
	/**
	 * Updates only the block's model and the editor; no petal cells are created or removed in this
	 * method.
	 */
	void applyArgumentChange(BlockModel block, Condition[] oldCond, Condition[] newCond, int undoMode) {
		if (undoMode == 1 || undoMode == 3) {
			editor.beginCompoundEdit();
		}
		block.getComponent().setConditions(newCond);
		editor.applyRenameTo(block, block.getComponent().getName());
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			final CondsEdit condsEdit = new CondsEdit(this, block, newCond, oldCond);
			editor.addEdit(condsEdit);
		}
		if (undoMode == 2 || undoMode == 3) {
			editor.endCompoundEdit();
		}
	}
	
	/**
	 * The new call gets its own clone of the function definition and one default argument for each
	 * declared parameter, produced from that parameter's string by FunctionDef.defaultValueOf.
	 */
	public void addVariable(EventHandlerCell ehc, Function f, boolean undoable, int undoMode) {
		BlockModel block = (BlockModel)ehc.getUserObject();
		FunctionCall[] oldFC = block.getComponent().getFunctionCalls();
		FunctionCall[] newFC = null;
		if (oldFC != null) {
			newFC = new FunctionCall[oldFC.length+1];
			System.arraycopy(oldFC, 0, newFC, 0, oldFC.length);
		}
		else
			newFC = new FunctionCall[1];
		FunctionCall fc = new FunctionCall((FunctionDef)f.getFunctionDef().clone());
		if (f.getFunctionDef().getParameters() != null && !f.getFunctionDef().getParameters().isEmpty()) {
			for (int i=0; i < f.getFunctionDef().getParameters().size(); i++)
				fc.addArgument(FunctionDef.defaultValueOf((String)f.getFunctionDef().getParameters().get(i)));
		}
		newFC[newFC.length-1] = fc;
		applyVariableChange(block, oldFC, newFC, undoMode);
		block = null;
		oldFC = newFC = null;
	}
	
	/**
	 * Same bracketing as applyArgumentChange, recording a FuncInstsEdit with the new calls before
	 * the old.
	 */
	void applyVariableChange(BlockModel block, FunctionCall[] oldFC, FunctionCall[] newFC, int undoMode) {
		if (undoMode == 1 || undoMode == 3) {
			editor.beginCompoundEdit();
		}
		block.getComponent().setFunctionCalls(newFC);
		editor.applyRenameTo(block, block.getComponent().getName());
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			final FuncInstsEdit instsEdit = new FuncInstsEdit(this, block, newFC, oldFC);
			editor.addEdit(instsEdit);
		}
		if (undoMode == 2 || undoMode == 3) {
			editor.endCompoundEdit();
		}
	}
	
	/**
	 * The condition's arg type decides the result: 3 replaces all arguments with the relation
	 * name, 4 appends it (example: [a] becomes [a, rel]), and any other type leaves paramNames
	 * null, so the arguments are set to null.
	 */
	public void setTargetNames(final EventCell m, final ParticipantModel par, boolean undoable, int undoMode) {
		String[] dp = m.getEventDef().getArgs();
		String[] paramNames = null;
		final int directionality = m.getEventDef().getDefinition().getArgType();
		if (directionality == 3) {
			paramNames = new String[1];
			paramNames[0] = par.getRelation().getName();
		}
		else if (directionality == 4) {
			if (dp == null) {
				paramNames = new String[1];
				paramNames[0] = par.getRelation().getName();
			}
			else {
				paramNames = new String[dp.length+1];
				System.arraycopy(dp, 0, paramNames, 0, dp.length);
				paramNames[dp.length] = par.getRelation().getName();
			}
		}
		applyPortNames(m, dp, paramNames, undoMode);
		paramNames = null;
		dp = null;
	}
	
	/**
	 * Appends ID whatever the arg type; a condition without arguments gets [ID].
	 */
	public void appendName(final EventCell m, final ParticipantModel par,String ID, boolean undoable, int undoMode) {
		String[] dp= m.getEventDef().getArgs();
		String[] paramNames = null;
		if (dp == null) {
			paramNames = new String[1];
			paramNames[0] = ID;
		}
		else {
			paramNames = new String[dp.length+1];
			System.arraycopy(dp, 0, paramNames, 0, dp.length);
			paramNames[dp.length] = ID;
		}
		applyPortNames(m, dp, paramNames, undoMode);
		paramNames =null;
		dp = null;
	}
	
	/**
	 * The port's parent must be an EventCell. The identifier matched is the user-object string for
	 * an invalid reference, "item.field" for a field node, and the item name otherwise. Every
	 * argument equal to it is removed, duplicates included.
	 */
	public void removeEntry(BaseCell port, int undoMode) {
		EventCell m = (EventCell)port.getParent();
		if (m.getEventDef() == null || m.getEventDef().getArgs() == null || m.getEventDef().getArgs().length == 0)
			return;
		String[] dp = m.getEventDef().getArgs();
		String[] paramNames = null;
		String id = null;
		if (port instanceof InvalidReferenceCell)
			id = (String)port.getUserObject();
		else if (port instanceof FieldTreeNode)
			id = ((PaletteItem)port.getUserObject()).getName() + '.' + ((FieldTreeNode)port).getFieldName();
		else
			id = ((PaletteItem)port.getUserObject()).getName();
		List newNames = new ArrayList(dp.length);
		for (int i=0; i < dp.length; i++) {
			if (!id.equals(dp[i])) {
				newNames.add(dp[i]);
			}
		}
		// Nothing matched, so the method returns without changing the model or recording an edit.
		if (newNames.size() == dp.length)
			return;
		paramNames = new String[newNames.size()];
		newNames.toArray(paramNames);
		applyPortNames(m, dp, paramNames, undoMode);
		paramNames =null;
		dp = null;
		id = null;
		newNames.clear();
		newNames = null;
		port = null;
	}
		
	/**
	 * Arg type 1 replaces the arguments with the input variable's name, 4 appends it, and any
	 * other type clears them to null.
	 */
	public void setPeerNames(final EventCell m, final InputVariable par,boolean undoable, int undoMode) {
		String[] dp= m.getEventDef().getArgs();
		String[] paramNames = null;
		final int directionality = m.getEventDef().getDefinition().getArgType();
		if (directionality == 1) {
			paramNames = new String[1];
			paramNames[0] = par.getParam().getName();
		}
		else if (directionality == 4) {
			if (dp == null) {
				paramNames = new String[1];
				paramNames[0] = par.getParam().getName();
			}
			else {
				paramNames = new String[m.getEventDef().getArgs().length+1];
				System.arraycopy(dp, 0, paramNames, 0, dp.length);
				paramNames[dp.length] = par.getParam().getName();
			}
		}
		applyPortNames(m, dp, paramNames, undoMode);
		paramNames =null;
		dp = null;
	}
	
	/**
	 * The EventCell is refreshed right after its arguments change so its display matches, and then
	 * the owning block is renamed; ArgValuesEdit receives the new names before the old ones.
	 */
	void applyPortNames(final EventCell m, final String[] dp, final String[] newNames, int undoMode) {
		if (undoMode == 1 || undoMode == 3) {
			editor.beginCompoundEdit();
		}
		m.getEventDef().setArgs(newNames);
		m.refresh(this);
		BlockModel block = (BlockModel)m.getUserObject();
		editor.applyRenameTo(block, block.getComponent().getName());
		block = null;
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			final ArgValuesEdit port = new ArgValuesEdit(this, m, newNames, dp);
			editor.addEdit(port);
		}
		if (undoMode == 2 || undoMode == 3) {
			editor.endCompoundEdit();
		}
	}

	/**
	 * Arg type 2 replaces the arguments with the relation column's name, 4 appends it, and any
	 * other type clears them to null.
	 */
	public void setOwnerNames(final EventCell handle, final RelationModel par,boolean undoable, int undoMode) {
		String[] dp= handle.getEventDef().getArgs();
		String[] paramNames = null;
		final int directionality = handle.getEventDef().getDefinition().getArgType();
		if (directionality == 2) {
			paramNames = new String[1];
			paramNames[0] = par.getColumn().getName();
		}
		else if (directionality == 4) {
			if (dp == null) {
				paramNames = new String[1];
				paramNames[0] = par.getColumn().getName();
			}
			else {
				paramNames = new String[dp.length+1];
				System.arraycopy(dp, 0, paramNames, 0, dp.length);
				paramNames[dp.length] = par.getColumn().getName();
			}
		}
		applyPortNames(handle, dp, paramNames, undoMode);
		paramNames =null;
		dp = null;
	}
	
	/**
	 * Returns top-left corners: entry 0 centres the handler box on center, and entries 1..n place
	 * the petals evenly at angle 2π/n, starting at the left and going clockwise on screen. Each
	 * centre-to-centre distance is the handler's half-diagonal plus the petal's half-diagonal plus
	 * 5. Example: handler 100x60, petal 40x30, centre (200,200) gives distance 58.31+25+5=88.31,
	 * so petal 0 is at (91.69,185).
	 */
	private Point2D.Double[] computePetalLocations(ComponentDef def, Point2D.Double center, boolean correctPosition) {
		// A copy is used because center may be shifted below, and the shared default point must
		// not change. A non-null center passed by the caller is shifted in place.
		if (center==null)
            center=new Point2D.Double(NO_LOCATION_POINT.x, NO_LOCATION_POINT.y);
		
		Point2D.Double[] locations = new Point2D.Double[1+(def.getConditions() != null ? def.getConditions().length : 0)];
        Dimension bounds = EventHandlerCell.computeBoxSize(def,true);
        //integrazione divisione con la verifica contro l'errore di non visibilità del nodo
        Point2D.Double tmp = new Point2D.Double();
        Point2D.Double tmp2 = new Point2D.Double(center.x-((double)bounds.width)/2d, center.y-((double)bounds.height)/2d);
        locations[0] = tmp2;
        tmp.x = Math.min(tmp.x, locations[0].x);
        tmp.y = Math.min(tmp.y, locations[0].y);
		if (def.getConditions() != null && def.getConditions().length > 0) {
			double angle = 2*Math.PI/def.getConditions().length;
			for (int i=0; i < def.getConditions().length; i++) {
				double dist = 0;
				Dimension dim = EventCell.computePetalSize(def.getConditions()[i]);
				dist += Math.sqrt((bounds.width/2d)*(bounds.width/2d)+(bounds.height/2d)*(bounds.height/2d))
			    + Math.sqrt((dim.width/2d)*(dim.width/2d)+(dim.height/2d)*(dim.height/2d))
			    + 5;
				locations[i+1] = new Point2D.Double(center.x-dist*Math.cos((i)*angle)-dim.width/2d, center.y-dist*Math.sin((i)*angle)-dim.height/2d);
				tmp.x = Math.min(tmp.x,locations[i+1].x);
		        tmp.y = Math.min(tmp.y,locations[i+1].y);
			}
		}
		// verifica che tutte le posizioni siano dentro il graph
	    if (correctPosition){
	    	boolean mod=false;
			// Shifts the centre so the most negative coordinate lands at 10; for example, tmp.x of
			// -30 moves center.x right by 40.
			if (tmp.x < 0) {
				center.x = center.x-tmp.x+10;
				mod=true;
			}
			if (tmp.y < 0) {
				center.y = center.y-tmp.y+10;
				mod=true;
			}
		    if(mod){
		    	// Recomputes with correction off, so this recursion runs at most once.
		    	locations=computePetalLocations(def,center,false);
		    }
	    }
	    bounds = null;
	    tmp = null;
	    tmp2 = null;
	    return locations;
	}
	
	/**
	 * For a collapsed block the group cell is removed with both flags set; for an expanded block
	 * the handler, petals and edges go through removeCells.
	 */
	public void removeBlock(BlockModel block) {
		final DefaultGraphCell[] cells = new DefaultGraphCell[1];
		List cellList = collectBlockCells(block,true,cells);
		if (cellList == null || cellList.isEmpty())
			return;
		if (cells[0] != null) {
			layCache.remove(cells, true, true);
		}
		else
			removeCells(cellList.toArray());
		
		cellList.clear();
		cells[0] = null;
	}
	
	/**
	 * Before removal, each petal's first outgoing edge leads to a port on the handler, and that
	 * port is detached from the handler. The handler is then left with exactly one port per
	 * remaining petal, which collectBlockCells relies on. Every EventCell passed in must have at
	 * least one outgoing edge.
	 */
	public void removeCells(Object[] cells) {
		for (int i=0; i<cells.length; i++) {
			if (cells[i] instanceof EventCell) {
				DefaultEdge edge = ((DefaultEdge)DefaultGraphModel.getOutgoingEdges(model,cells[i])[0]);
				((DefaultGraphCell)edge.getTarget()).removeFromParent();
			}
		}
		layCache.remove(cells, true, true);
	}
	
	/**
	 * Returns null rather than an empty list when no handler is a root; handlers inside collapsed
	 * groups are not roots and are not included.
	 */
	public List getRootBlocks() {
		CellView[] roots = layCache.getRoots();
		List blocks = null;
		for (int i=0; i < roots.length; i++) {
			DefaultGraphCell cell = (DefaultGraphCell)roots[i].getCell();
			if (cell instanceof EventHandlerCell) {
				if (blocks == null) {
					blocks = new ArrayList();
				}
				blocks.add(cell);
			}
		}
		roots = null;
		return blocks;
	}
	
	/**
	 * A handler is added once for each of its calls whose product equals the function's
	 * definition, so the result may hold the same handler more than once; null when there is no
	 * match.
	 */
	public List findCellsForVariable(Function f) {
		CellView[] roots = layCache.getRoots();
		List cells = null;
		for (int i=0; i < roots.length; i++) {
			DefaultGraphCell cell = (DefaultGraphCell)roots[i].getCell();
			if (cell instanceof EventHandlerCell) {
				FunctionCall[] instances = ((BlockModel)cell.getUserObject()).getComponent().getFunctionCalls();
				if (instances != null) {
					for (int j=0; j < instances.length; j++) {
						if (instances[j] != null) {
						if (instances[j].getProduct() != null && f.getFunctionDef().equals(instances[j].getProduct())) {
							if (cells == null) {
								cells = new ArrayList();
							}
							cells.add(cell);
						}
						}
					}
				}
			}
		}
		roots = null;
		return cells;
	}
	
	/**
	 * Argument cells whose user object equals pi, or null when there is none.
	 */
	public List findCellsFor(PaletteItem pi) {
		return (List)collectCells(pi,true);
	}
	
	/**
	 * The event cells that hold such an argument; the map serves as a set, so each cell appears
	 * once. Null when there is none.
	 */
	public Set findOwnerCells(PaletteItem pi) {
		Map cells = (Map)collectCells(pi,false);
		if (cells == null)
			return null;
		return cells.keySet();
	}

	/**
	 * Scans only root views, so petals inside collapsed groups are skipped. toList selects the
	 * result: a list of argument cells, or a map keyed by the petals that own them.
	 */
	private Object collectCells(PaletteItem pi, boolean toList) {
		CellView[] roots = layCache.getRoots();
		Object rets = null;
		for (int i=0; i < roots.length; i++) {
			DefaultGraphCell cell = (DefaultGraphCell)roots[i].getCell();
			if (cell instanceof EventCell) {
				List cells = ((EventCell)cell).getArgumentCells(false);
				if (cells != null && !cells.isEmpty()) {
					for (int j=0; j < cells.size(); j++) {
						if (pi.equals(((BaseCell)cells.get(j)).getUserObject())) {
							if (toList) {
								if (rets == null) {
									rets = new ArrayList();
								}
								((List)rets).add(cells.get(j));
							}
							else {
								if (rets == null) {
									rets = new HashMap();
								}
								((Map)rets).put(cell, null);
							}
						}
					}
				}
			}
		}
		return rets;
	}
	
	
	/**If cells is not null, its first entry receives the group cell of a collapsed handler, or null*/
	public List collectBlockCells(BlockModel block, boolean edge, DefaultGraphCell[] cells) {
		CellView[] roots = layCache.getRoots();
		DefaultGraphCell cell = null;
		for (int i=0; i < roots.length; i++) {
			cell = (DefaultGraphCell)roots[i].getCell();
			 // Breaking here leaves cell pointing at the handler and marks the block as not
			 // collapsed.
			 if (cell instanceof EventHandlerCell && cell.getUserObject().equals(block)) {
			 	if (cells != null && cells.length > 0)
			 		cells[0] = null;
			 	break;
			 }
			 else if (cell instanceof GroupCell && cell.getUserObject().equals(block)) {
				 if (cells != null && cells.length > 0)
					 cells[0] = cell;
				 boolean found = false;
				 DefaultGraphCell dgc = null;
				 // Looks inside the group for its handler; the walk over the handler's ports below
				 // then starts from it.
				 for (int j=0; j<cell.getChildCount(); j++) {
					 dgc = (DefaultGraphCell)cell.getChildAt(j);
					 if (dgc instanceof EventHandlerCell) {
						 found = true;
						 break;
					 }
				 }
				 if (found) {
					 cell = dgc;
					 break;
				 }
			 }
			 else
				 cell = null;
		}
		if (cell == null)
			return null;
		List cellList = new ArrayList(cell.getChildCount());
		cellList.add(cell);
		for (int i=0; i<cell.getChildCount(); i++) {
			// Each child of the handler must be a port with at least one edge; the edge's source
			// port belongs to the petal.
			DefaultPort cellPort = (DefaultPort)cell.getChildAt(i);
			DefaultEdge cellEdge = (DefaultEdge)cellPort.getEdges().iterator().next();
			cellList.add((DefaultGraphCell)((DefaultPort)cellEdge.getSource()).getParent());
			if (edge)
				cellList.add(cellEdge);
		}
		cell = null;
		roots = null;
		return cellList;
	}
	
	/**
	 * Selects the cells of the given elements: an event handler's cells, or its group when it is
	 * collapsed, and the argument cells naming any other element.
	 */
	public void select(Collection items) {
		// A collapsed handler contributes only its group cell, so the hidden petals are not
		// selected.
		final List selection = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			final PaletteItem pi = (PaletteItem)i.next();
			if (pi instanceof BlockModel) {
				final DefaultGraphCell[] group = new DefaultGraphCell[1];
				final List cells = collectBlockCells((BlockModel)pi, false, group);
				if (group[0] != null)
					selection.add(group[0]);
				else if (cells != null)
					selection.addAll(cells);
			}
			else {
				final List cells = findCellsFor(pi);
				if (cells != null)
					selection.addAll(cells);
			}
		}
		setSelectionCells(selection.toArray());
	}

	public DropHandler2 getDropManager() {
		return dropManager;
	}
	
	/**
	 * Hides every item, then shows a set chosen by the type of the first selected cell. With
	 * nothing selected, the creation items are enabled only in modes 1 and 2, and the collapse,
	 * expand and layout items only when the graph has roots. Always returns true.
	 */
	final boolean updatePopupMenu() {
		itemNewPar.setVisible(false);
		itemNewVar.setVisible(false);
		itemNewRel.setVisible(false);
		itemNewEvHnd.setVisible(false);
		sep1.setVisible(false);
		itemCollapseAll.setVisible(false);
		itemExpandAll.setVisible(false);
		itemAutoLayAll.setVisible(false);
		itemRemEvHndEvent.setVisible(false);
		sep2.setVisible(false);
		itemRemEvHnd.setVisible(false);
		sep3.setVisible(false);
		itemSelectEvHnd.setVisible(false);
		itemCollapseEvHnd.setVisible(false);
		itemExpandEvHnd.setVisible(false);
		itemAutoLayEvHnd.setVisible(false);
		itemRemAsArg.setVisible(false);
		
		Object[] roots = getSelectionCells();
		if (roots == null || roots.length == 0) {
			itemNewPar.setVisible(true);
			itemNewPar.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
			itemNewVar.setVisible(true);
			itemNewVar.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
			itemNewRel.setVisible(true);
			itemNewRel.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
			itemNewEvHnd.setVisible(true);
			itemNewEvHnd.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
			sep1.setVisible(true);
			
			final boolean okNodehandlers = getRoots().length > 0;
			itemCollapseAll.setVisible(true);
			itemExpandAll.setVisible(true);
			itemAutoLayAll.setVisible(true);
			itemCollapseAll.setEnabled(okNodehandlers);
			itemExpandAll.setEnabled(okNodehandlers);
			itemAutoLayAll.setEnabled(okNodehandlers);
		}
		else {
			// A petal offers removal of itself and of its handler, plus selecting, collapsing and
			// laying out the handler.
			if (roots[0] instanceof EventCell) {
				itemRemEvHndEvent.setVisible(true);
				itemRemEvHndEvent.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
				sep2.setVisible(true);
				itemRemEvHnd.setVisible(true);
				itemRemEvHnd.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
				sep3.setVisible(true);
				itemSelectEvHnd.setVisible(true);
				itemCollapseEvHnd.setVisible(true);
				itemAutoLayEvHnd.setVisible(true);
			}
			else if (roots[0] instanceof EventHandlerCell) {
				itemRemEvHnd.setVisible(true);
				itemRemEvHnd.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
				sep3.setVisible(true);
				itemSelectEvHnd.setVisible(true);
				itemCollapseEvHnd.setVisible(true);
				itemAutoLayEvHnd.setVisible(true);
			}
			else if (roots[0] instanceof GroupCell) {
				// A group offers only expansion.
				itemExpandEvHnd.setVisible(true);
			}
			else if (roots[0] instanceof ParameterCell || roots[0] instanceof ConstantCell
					|| roots[0] instanceof RelationCell || 
					roots[0] instanceof InvalidReferenceCell || (
							roots[0] instanceof FieldTreeNode)) {
				// Argument cells offer only removal as an argument, enabled in editing modes.
				itemRemAsArg.setVisible(true);
				itemRemAsArg.setEnabled(editor.getMode() == 1 || editor.getMode() == 2);
				
			}
		}
		
		return true;
	}
	
	/**
	 * One PopupActionListener serves every item. Only the Delete accelerator is also bound in the
	 * graph's own input map, so it works without the menu open.
	 */
	private void iniPopup() {
        popup = new GraphPopupMenu(this);
        PopupActionListener listener = new PopupActionListener(this);
        itemNewPar = new JMenuItem("Create new Input Variable",IconLoader.loadIcon("flag_green_new"));
        itemNewPar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        itemNewPar.addActionListener(listener);
        popup.add(itemNewPar);
        itemNewVar = new JMenuItem("Create new State Variable",IconLoader.loadIcon("flag_yellow_new"));
        itemNewVar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        itemNewVar.addActionListener(listener);
        popup.add(itemNewVar);
        itemNewRel = new JMenuItem("Create new Relation",IconLoader.loadIcon("line-chart_new"));
        itemNewRel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        itemNewRel.addActionListener(listener);
        popup.add(itemNewRel);
        itemNewEvHnd = new JMenuItem("Create new Event Handler",IconLoader.loadIcon("flash_new"));
        itemNewEvHnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        itemNewEvHnd.addActionListener(listener);
        popup.add(itemNewEvHnd);
        sep1 = new JSeparator();
		popup.add(sep1);
		itemCollapseAll = new JMenuItem("Collapse all",IconLoader.loadIcon("collapseAll"));
		itemCollapseAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
		itemCollapseAll.addActionListener(listener);
		popup.add(itemCollapseAll);
		itemExpandAll = new JMenuItem("Expand all",IconLoader.loadIcon("expandAll"));
		itemExpandAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));
		itemExpandAll.addActionListener(listener);
		popup.add(itemExpandAll);
		itemAutoLayAll = new JMenuItem("Auto lay-out all",IconLoader.loadIcon("layoutAll"));
		itemAutoLayAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
		itemAutoLayAll.addActionListener(listener);
		popup.add(itemAutoLayAll);
		itemRemEvHndEvent = new JMenuItem("Remove");
		itemRemEvHndEvent.addActionListener(listener);
		popup.add(itemRemEvHndEvent);
		sep2 = new JSeparator();
		popup.add(sep2);
		itemRemEvHnd = new JMenuItem("Remove Event Handler");
		itemRemEvHnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		itemRemEvHnd.addActionListener(listener);
		popup.add(itemRemEvHnd);
		sep3 = new JSeparator();
        popup.add(sep3);
		itemSelectEvHnd = new JMenuItem("Select Event Handler");
		itemSelectEvHnd.addActionListener(listener);
		popup.add(itemSelectEvHnd);
		itemCollapseEvHnd = new JMenuItem("Collapse Event Handler",IconLoader.loadIcon("collapse"));
		itemCollapseEvHnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		itemCollapseEvHnd.addActionListener(listener);
		popup.add(itemCollapseEvHnd);
		itemExpandEvHnd = new JMenuItem("Expand Event Handler",IconLoader.loadIcon("expand"));
		itemExpandEvHnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
		itemExpandEvHnd.addActionListener(listener);
		popup.add(itemExpandEvHnd);
		itemAutoLayEvHnd = new JMenuItem("Auto lay-out Event Handler",IconLoader.loadIcon("layoutAll"));
		itemAutoLayEvHnd.addActionListener(listener);
		popup.add(itemAutoLayEvHnd);
		itemRemAsArg = new JMenuItem("Remove as argument");
		itemRemAsArg.addActionListener(listener);
		popup.add(itemRemAsArg);
		
        getInputMap().put(itemRemEvHnd.getAccelerator(),"remeh");
        // The boolean is computed once, here, from the mode in effect when the popup is built.
        getActionMap().put("remeh",new ProxyClickAction(this, itemRemEvHnd, editor.getMode() == 1 || editor.getMode() == 2));
	}
	
	
	public static boolean isGroupCell(Object cell) {
		return cell instanceof GroupCell;
    }	
	

	/**
	 * Each call to arrangeBlockPetals also selects its block, so the last block in the editor's
	 * list ends up selected.
	 */
	public void repositionAll() {
		// Ottenere una lista di tutte le blockmodel
		final List blocks = editor.getEventHandlerElements();
		if (blocks != null && !blocks.isEmpty()) {
			for (Iterator i=blocks.iterator(); i.hasNext();) {
				final BlockModel block=(BlockModel)i.next();
				arrangeBlockPetals(block);
			}
		}		
	}

	/**
	 * Builds two parallel lists, one of bounds and one of views, with one entry per expanded
	 * handler (handler, petals and edges) or per collapsed group, and passes them to
	 * IconLoader.arrange; other roots are ignored.
	 */
	public void arrangeCells() {
		CellView[] roots = layCache.getRoots();
		final List locations = new ArrayList();
		final List cells = new ArrayList();
		List blockCells;
		for (int i=0; i<roots.length; i++) {
			DefaultGraphCell cell = (DefaultGraphCell)roots[i].getCell();
			if (cell instanceof EventHandlerCell || isGroupCell(cell)) {
				if (cell instanceof EventHandlerCell) {
					blockCells = collectBlockCells((BlockModel)cell.getUserObject(),true,null);
					DefaultGraphCell[] cellArray = (DefaultGraphCell[])blockCells.toArray(new DefaultGraphCell[blockCells.size()]);
					CellView[] cellViewArray = layCache.getMapping(cellArray);
					locations.add(AbstractCellView.getBounds(cellViewArray));
					cells.add(cellViewArray);
					cellArray = null;
					cellViewArray = null;
				}
				else {
					CellView[] cellViewArray = new CellView[] { roots[i] };
					locations.add(AbstractCellView.getBounds(cellViewArray));
					cells.add(cellViewArray);
					cellViewArray = null;
				}
			}
		}
		IconLoader.arrange(locations,cells,this);
		blockCells = null;
		roots = null;
	}	
	
	/**
	 * After each grouping the roots array is out of date, so it is fetched again and the scan
	 * restarts at 0; all groupings share one compound edit, and createGroups records with mode 0
	 * inside it.
	 */
	public void groupAll() {
		CellView[] roots = getGraphLayoutCache().getRoots();
		if (roots == null || roots.length == 0)
			return;
		editor.beginCompoundEdit();
		CellView root = null;
		for (int i=0; i<roots.length; ) {
			root = roots[i];
			if (!isGroupCell(root.getCell())) {
				createGroups(0, new DefaultGraphCell[] {(DefaultGraphCell)root.getCell()});
				i=0;
				roots = getGraphLayoutCache().getRoots();
			}
			else
				i++;
		}
		editor.endCompoundEdit();
		root = null;
		roots = null;
	}
	
	public void groupSelection(Object... roots) {
		createGroups(3, roots);
	}
	
	/**
	 * For each distinct block among the given cells, wraps the handler, petals and edges in a new
	 * GroupCell, collapses it, and moves the group so its centre sits on the handler's former
	 * centre. Example: handler centre (200,150) and collapsed group centre (120,90) move the group
	 * by (80,60). Returns the groups; null input returns null and records nothing.
	 */
	public Object[] createGroups(final int undoMode, Object... roots) {
		if (roots == null) {
			return null;
		}
    		
	    if (undoMode == 1 || undoMode == 3) {
	    	editor.beginCompoundEdit();
	    }
		final List cellsList = new ArrayList();
		// The set removes duplicate blocks, so selecting a handler together with its petals still
		// makes one group.
		final Set blocksSet = new HashSet();
		for (Object cell : roots) {
			blocksSet.add((BlockModel)((DefaultGraphCell)cell).getUserObject());
		}
		for (Iterator i=blocksSet.iterator(); i.hasNext();) {
			BlockModel block = (BlockModel)i.next();
			List elements = collectBlockCells(block, true, null);
			if (elements != null && !elements.isEmpty()) {
				Object[] cellArray = elements.toArray(new DefaultGraphCell[elements.size()]);
				GroupCell gr = new GroupCell(block);
				getGraphLayoutCache().insertGroup(gr, cellArray);
				getGraphLayoutCache().collapse(new DefaultGraphCell[] {gr});
				cellsList.add(gr);
				Point2D.Double elementC = getCenter((BaseCell)elements.get(0));
				Point2D.Double grC = getCenter(gr);
				Point2D.Double delta = new Point2D.Double(elementC.getX() - grC.getX(), elementC.getY() - grC.getY());
				Rectangle2D r = gr.getBounds();
				gr.setLocation(r.getX() + delta.getX(), r.getY() + delta.getY());
				gr.refresh(this);
				// Replaces the selection on each pass, so only the last group created stays
				// selected.
				setSelectionCell(gr);
			}
		}
		final Object[] cellsArray = cellsList.toArray();
		cellsList.clear();
	    
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			CollapseEdit event = new CollapseEdit(this, roots, cellsArray);
			editor.addEdit(event);
		}
		if (undoMode == 2 || undoMode == 3) {
			editor.endCompoundEdit();
		}
		return cellsArray;		
	}
	
	/**
	 * Same restart scheme as groupAll, expanding one group per pass inside a single compound edit.
	 */
	public void expandAllGroups() {
		CellView[] roots = getGraphLayoutCache().getRoots();
		if (roots == null || roots.length == 0)
			return;

		editor.beginCompoundEdit();
		CellView root = null;
		for (int i=0; i<roots.length;) {
			root = roots[i];
			if (isGroupCell(root.getCell())) {
				expandGroups(0, (DefaultGraphCell)root.getCell());
				i=0;
				roots = getGraphLayoutCache().getRoots();
			}
			else
				i++;
		}
		editor.endCompoundEdit();
		root = null;
		roots = null;
	}
	
	public void expandSelection(Object... roots) {
		expandGroups(3, roots);
	}
	
	/**
	 * Items that are not GroupCells are ignored. For each group, its centre is read before
	 * expanding, and every BaseCell child is shifted so the handler's centre lands there. The
	 * group is then ungrouped and removed, and its children are revalidated and selected. Null or
	 * empty input returns null and records nothing.
	 */
	public Object[] expandGroups(final int undoMode, Object... roots) {
		if (roots == null || roots.length == 0)
			return null;
    		
	    if (undoMode == 1 || undoMode == 3) {
	    	editor.beginCompoundEdit();
	    }
		
		final List objs = new ArrayList();
		for (Object object : roots) {
			if (object instanceof GroupCell) {
				Object[] groupCells = new Object[] {object};
				final GroupCell gr = (GroupCell)object;
				Point2D.Double elementC = getCenter(gr);
				getGraphLayoutCache().expand(groupCells);
				final List subCells = gr.getChildren();
				int i=0;
				boolean found = false;
				Object dgc = null;
				final List returnedCells = new ArrayList(subCells.size());
				while (i<subCells.size() && !found) {
					dgc = subCells.get(i);
					found = dgc instanceof EventHandlerCell;
					i++;
				}
				dgc=null;
				if (found) {
					// i-1 because the search loop increments i after the match.
					Point2D.Double grC = getCenter((BaseCell)subCells.get(i-1));
					Point2D.Double delta = new Point2D.Double(elementC.getX() - grC.getX(), elementC.getY() - grC.getY());
					for (int j=0; j<subCells.size(); j++) {
						Object cell = subCells.get(j);
						if (cell instanceof BaseCell) {
							Rectangle2D r = ((BaseCell)cell).getBounds();
							((BaseCell)cell).setLocation(r.getX() + delta.getX(), r.getY() + delta.getY());
							returnedCells.add(cell);
						}
					}
					gr.refresh(this);
				}
				getGraphLayoutCache().ungroup(groupCells);
				getGraphLayoutCache().remove(groupCells);
				if (!returnedCells.isEmpty())
					BaseCell.revalidateCells(returnedCells.toArray(), this);
				// Replaces the selection for each group, so only the last group's cells stay
				// selected; a group without a handler clears it.
				setSelectionCells(returnedCells.toArray());
				objs.addAll(returnedCells);
			}
		}
	    final Object[] cells = objs.toArray();
		objs.clear();
	    
		if (undoMode == 0 || undoMode == 1 || undoMode == 2 || undoMode == 3) {
			CollapseUndoableEdit event = new CollapseUndoableEdit(this, roots, cells);
			editor.addEdit(event);
		}
    	if (undoMode == 2 || undoMode == 3) {
	    	editor.endCompoundEdit();
    	}
		return cells;
	}


	/**
	 * Recomputes positions around the handler's current centre, with correction. If the number of
	 * locations (1 + conditions) differs from the number of cells shown (1 + petals), the model
	 * and display disagree and nothing is moved.
	 */
	public void arrangeBlockPetals(BlockModel target) {
		final List cells = collectBlockCells(target,false,null);
		if (cells == null || cells.isEmpty())
			return;
		
		Point2D.Double[] locations = computePetalLocations(target.getComponent(),getCenter((BaseCell)cells.get(0)),true); //Con questo true alla fine viene mandata in posizione visibile
		if (locations.length != cells.size())
			return;
		for (int i=0; i < locations.length; i++) {
			final Point2D.Double p = locations[i];
			BaseCell cell = (BaseCell)cells.get(i);
			// With animation on, PointAnimator is queued for each cell; otherwise the position is
			// set at once.
			if (IconLoader.isAnimationEnabled()) {
				final Point2D.Double o = cell.getPosition();
				animateMove(cell,System.currentTimeMillis(),o,p,this);
			}
			else {
				cell.setPosition(p);
			}
		}
		BaseCell.refreshCells(cells.toArray(), this);
		selectBlock(target);
	}
	
	/**
	 * Compares by identity, so a cell that is only equal to a root still counts as not a root.
	 */
	static boolean isNotRootCell(GraphLayoutCache layCache, BaseCell cell) {
		CellView[] roots = layCache.getRoots();
		boolean notFound = true;
		for (int i=0; notFound && i<roots.length; i++) {
			if (roots[i].getCell() == cell)
				notFound = false;
		}
		return notFound;
	}

	/**
	 * Queued on the event thread; the constructor receives the target before the origin.
	 */
	public static void animateMove(final BaseCell src, final long startTime, final Point2D o, final Point2D p, final StrategyGraph context) {
		EventQueue.invokeLater(new PointAnimator(src,p,o,startTime,context));
	}

	/**
	 * A collapsed block selects its group; an expanded one selects the handler, petals and edges.
	 */
	public void selectBlock(BlockModel block) {
		DefaultGraphCell[] cells = new DefaultGraphCell[1];
		List elements = collectBlockCells(block, true,cells);
		if (elements == null || elements.isEmpty())
			return;
		if (cells[0] != null)
			setSelectionCell(cells[0]);
		else
			setSelectionCells(elements.toArray());
		cells = null;
		elements.clear();
		elements = null;
	}

	/**Loads the layout of the diagram: positions, collapsed state, scale and grid */
	public void loadLayout(Map layout) {
		final Map normal1 = (Map)layout.get("normalized");
		final Map normal = PaletteItem.resolveIds(normal1, editor);
		// Resolved ids that no longer exist shrink the map, which is taken as a sign that the
		// model changed since the layout was saved.
		if (normal.size() != normal1.size()) {
			JOptionPane.showMessageDialog(editor.getEditFrame(),"The strategy has been edited by another user from your last saving.\n The visual layout could be different.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		
		final List data = (List)layout.get("data");
		if (data != null) {
			List blocks = editor.getEventHandlerElements();
			if (blocks != null && !blocks.isEmpty()) {
				for (Iterator i=blocks.iterator(); i.hasNext();) {
					BlockModel block = (BlockModel)i.next();
					int j=0;
					// Search for the node in the data
					boolean found = false;
					Map location = null;
					// Uses the first data entry whose id equals the block's id; blocks without an
					// entry keep their current position.
					while (!found && j<data.size()) {
						location = (Map)data.get(j);
						found = location.get("id").equals(block.getId());
						j++;
					}
					if (found) {
						// positioning
						List cells = collectBlockCells(block,false,null);
						double[] coord = (double[])location.get("location");
						DefaultGraphCell root = (DefaultGraphCell)cells.get(0);
						((BaseCell)root).setLocation(coord[0], coord[1]);
						// insert petals coordinates
						List petals = (List)location.get("petals");
						if (petals != null) {
							// Sets each petal to the handler position plus its saved offset, up to
							// the smaller count, so extra saved offsets or extra current petals
							// are left alone.
							for (int k=0; k <Math.min(petals.size(),cells.size()-1); k++) {
								DefaultGraphCell cell = (DefaultGraphCell)cells.get(k+1);
								double[] delta = (double[])petals.get(k);
								((BaseCell)cell).setLocation(coord[0]+delta[0], coord[1]+delta[1]);
							}
						}
						BaseCell.refreshCells(cells.toArray(), this);
						// The collapsed state and then scale and grid settings are queued, so they
						// apply after the current event, in the order queued.
						EventQueue.invokeLater(new CollapsedRunnable(this, location, root));
						cells = null;
						location = null;
					}
				}
			}
		}

		EventQueue.invokeLater(new ScaleRunnable(this, layout));
		EventQueue.invokeLater(new GridVisibleRunnable(this, layout));
		//grid size e modalità
		EventQueue.invokeLater(new GridSizeRunnable(this, layout));
		EventQueue.invokeLater(new GridModeRunnable(this, layout));
	}

	/**
	 * Fires "gridMode" with the old and new mode after the superclass has stored the change.
	 */
	@Override
	public void setGridMode(int mode) {
		final int oldGridMode = getGridMode();
		super.setGridMode(mode);
		firePropertyChange("gridMode", oldGridMode, getGridMode());
	}

	/**
	 * Every block in the list must currently be shown, since its cell list is read without a null
	 * check. Petal offsets are measured from the handler's top-left corner; a collapsed block
	 * stores the group's corner as its location, while its offsets stay relative to the handler.
	 * "data" is left out when the list is empty.
	 */
	public Map saveLayout(List blocks) {
		/* Hierarchy:
		 * Root: data, scale, grid, gridSize, gridMode, normalized
		 * data: each Hierarchy
		 * Hierarchy: id, collapsed, location, petals
		 * 		petals: each Petal
		 * Petal: x', y' refering the core
		 * */
		Map layout = new HashMap();
		// Save appearance stuff: scale, grid visible, grid size, grid mode
		double scale = getScale();
		boolean visible = isGridVisible();
		double snapSize = getGridSize();
		int gridMode = getGridMode();
		layout.put("scale", scale);
		layout.put("grid", visible);
		layout.put("gridSize", snapSize);
		layout.put("gridMode", gridMode);
		// ...and the ID map
		layout.put("normalized", PaletteItem.normalizeIds(editor));
		
		List data = null;
		final DefaultGraphCell[] collapsedRoot = new DefaultGraphCell[1];
		
		for (int i=0; i<blocks.size(); i++) {
			if (data == null) {
				data = new ArrayList();
			}
			final Map location = new HashMap();
			final BlockModel block = (BlockModel)blocks.get(i);
			final List cells = collectBlockCells(block, false, collapsedRoot);
			final DefaultGraphCell root = (DefaultGraphCell)cells.get(0);
			location.put("id", block.getId());
			final boolean collapsed = collapsedRoot[0] != null;
			location.put("collapsed", collapsed);
			if (collapsed) {
				final Rectangle2D rrr = ((BaseCell)collapsedRoot[0]).getBounds();
				location.put("location", new double[] {rrr.getX(), rrr.getY()});
			}
			final Rectangle2D r = ((BaseCell)root).getBounds();
			// Save the location of the core
			if (!collapsed)
				location.put("location", new double[] {r.getX(), r.getY()});
			List petals = null;
			for (int j=1; j<cells.size(); j++) {
				if (petals == null) {
					petals = new ArrayList();
				}
				final Rectangle2D pr = ((BaseCell)cells.get(j)).getBounds();
				petals.add(new double[] {pr.getX()-r.getX(),pr.getY()-r.getY()});
			}
			if (petals != null)
				location.put("petals", petals);
			data.add(location);
		}
		if (data != null)
			layout.put("data", data);
		return layout;
	}

	public StgyEditor getEditor() {
		return editor;
	}

	/**
	 * Applies removeModel to each item in turn.
	 */
	public void removeModels(Collection items) {
		for (Iterator i=items.iterator(); i.hasNext();) {
			removeModel((PaletteItem)i.next());
		}
		items = null;
	}
	
	/**
	 * Any in-place edit on an affected cell is cancelled first, so the editor never holds a cell
	 * being rebuilt. Blocks are rebuilt to match their model, function and argument items have
	 * their cells refreshed, and other item types are ignored.
	 */
	public void removeModel(PaletteItem pi) {
		Object ed = null;
		if (isEditing()) {
			ed = getEditingCell();
		}
		if (pi instanceof BlockModel) {
			List cells = collectBlockCells((BlockModel)pi,true,null);
			if (cells == null || cells.isEmpty()) return;
			if (ed != null) {
				for (int i=0; i<cells.size(); i++) {
					if (ed.equals(cells.get(i)))
						cancelEditing();
				}
			}
			rearrangeBlock((BlockModel)pi, cells);
		}
		else if (pi instanceof Function) {
			List cells = findCellsForVariable((Function)pi);
			if (cells == null || cells.isEmpty()) return;
			if (ed != null) {
				for (int i=0; i<cells.size(); i++) {
					if (ed.equals(cells.get(i)))
						cancelEditing();
				}
			}
			BaseCell.refreshCells(cells.toArray(), this);	
		}
		else if (pi instanceof InputVariable || pi instanceof RelationModel || pi instanceof ParticipantModel) {
			List cells = findCellsFor(pi);
			if (cells == null || cells.isEmpty()) return;
			if (ed != null) {
				for (int i=0; i<cells.size(); i++) {
					if (ed.equals(cells.get(i)))
						cancelEditing();
				}
			}
			BaseCell.refreshCells(cells.toArray(), this);
		}
		pi = null;
		ed = null;
	}
	
	/**
	 * Cells include edges, so (size-1)>>1 is the petal count; for example, 7 cells mean 3 petals.
	 * When the counts match, each petal at list position 1, 3, 5 is bound again to condition 0, 1,
	 * 2.
	 */
	private void rearrangeBlock(BlockModel target, List cells) {
		final ComponentDef def = target.getComponent();
		final EventHandlerCell handler = (EventHandlerCell)cells.get(0);
		final int targetParLen = def.getConditions() == null ? 0 :  def.getConditions().length;
		// This is the number of entries deducted from cells list
		final int existingArgNum = (cells.size()-1) >> 1;
		// Whether the workflow must be rearranged
		if (targetParLen == existingArgNum) {// No arrangement needed
			if (targetParLen > 0) {
				for (int i=0; i<cells.size(); i++) {
					if (cells.get(i) instanceof EventCell) {
						((EventCell)cells.get(i)).setEventDef(def.getConditions()[(i-1)>>1]);
						((EventCell)cells.get(i)).refresh(this);
					}
				}
			}
			handler.refresh(this);
		}
		else {
			// Otherwise every petal and edge is removed, which also detaches their handler ports,
			// so the later insertBlockCells finds no petals and adds one for each condition.
			if (existingArgNum > 0) {
				final Object[] removingCells = new Object[cells.size()-1];
				for (int i=1; i<cells.size(); i++)
					removingCells[i-1] = cells.get(i);
				removeCells(removingCells);
			}
			if (targetParLen == 0) {
				handler.refresh(this);
			}
			else {				
				BaseCell.revalidateCells(insertBlockCells(target, null, handler,true),this);
				EventQueue.invokeLater(new CheckerRunnable2(this,target));
			}
		}
	}
	
	/**
	 * Centre of the block's handler; the block must be shown.
	 */
	public Point2D.Double getBlockLocation(BlockModel target) {
		return getCenter((BaseCell)collectBlockCells(target, false, null).get(0));
	}
	
	/**
	 * Example: bounds (10,20,100,60) give the centre (60,50).
	 */
	public static Point2D.Double getCenter(BaseCell cell) {
		Rectangle2D r = cell.getBounds();
		return new Point2D.Double(r.getX()+r.getWidth()/2d,r.getY()+r.getHeight()/2d);
	}

	/**
	 * Inserts the cells of the block at the given location. When handler is
	 * given, only the missing petals are added around it.
	 */
	private DefaultGraphCell[] insertBlockCells(BlockModel target, Point2D.Double location, EventHandlerCell handler, boolean correct) {
		DefaultGraphCell[] ret = null;
		final int targetParLen = target.getComponent().getConditions() == null ? 0 :  target.getComponent().getConditions().length;
		final DefaultGraphCell[] collapsed = new DefaultGraphCell[1];
		List cells = collectBlockCells(target, true,collapsed);
		// This is the number of entries deducted from cells list
		final int existingArgNum = cells == null ? 0 : (cells.size()-1)>>1;
		
		if (handler != null && targetParLen==existingArgNum) // Avoid not needed insertion
			return null;
		
		if (handler != null) {
			location = getCenter(handler);
		}
		
		
		// Example: an existing handler with 1 petal and 3 conditions gives 4 new cells (2 petals,
		// 2 edges).
		final DefaultGraphCell[] newCells = new DefaultGraphCell[(handler == null ? 1 : 0) + 2*(targetParLen-existingArgNum)];
		final DefaultGraphCell[] allCells = new DefaultGraphCell[1+2*targetParLen];
		Point2D.Double[] l = computePetalLocations(target.getComponent(),location,correct);
		DefaultGraphCell handle;
		if (handler != null)
			handle = handler;
		else {
			handle = new EventHandlerCell(target);
			((BaseCell)handle).setPosition(l[0]);
		}
		int index = -1;
		int index2 = -1;
		allCells[++index] = handle;
		if (handler == null)
			newCells[++index2] = handle;
		List map = null;
		if (cells != null) {
			map = new ArrayList(cells.size()-1);
			// In the list with edges, the petals sit at odd positions 1, 3, 5, so (i>>1)+1 maps
			// them to locations 1, 2, 3; the edges are not moved.
			for (int i=1; i<cells.size(); i++) {
				DefaultGraphCell cell = (DefaultGraphCell)cells.get(i);
				allCells[++index] = cell;
				if (cell instanceof EventCell) {
					((EventCell)cell).setPosition(l[(i>>1)+1]);
				}
				map.add(cell);
			}
			if (handler != null) {
				// Moves the existing handler to the new top-left corner and keeps its size.
				Rectangle2D r = handler.getBounds();
				r.setFrame(l[0].x, l[0].y, r.getWidth(), r.getHeight());
				GraphConstants.setBounds(handler.getAttributes(), r);
				map.add(handler);
			}
		}
		for (int i=existingArgNum; i<targetParLen; i++) {
			final EventCell eventCell = new EventCell(target, target.getComponent().getConditions()[i]);
			
			eventCell.setPosition(l[i+1]);
			allCells[++index] = eventCell;
			newCells[++index2] = eventCell;
			
			// addPort appends the port as the last child, so the new port is at index count-1;
			// handler ports are therefore added in petal order, which collectBlockCells depends
			// on.
			eventCell.addPort();
			final DefaultPort son = (DefaultPort)eventCell.getChildAt(eventCell.getChildCount()-1);
			son.setParent(eventCell);
			handle.addPort();
			final DefaultPort mother = (DefaultPort)handle.getChildAt(handle.getChildCount()-1);
			mother.setParent(handle);
			final DefaultEdge edge  = new DefaultEdge();
			GraphConstants.setSelectable(edge.getAttributes(),false);
			GraphConstants.setEditable(edge.getAttributes(),false);
			GraphConstants.setLineEnd(edge.getAttributes(),1);
			GraphConstants.setLineWidth(edge.getAttributes(), 5f);
			GraphConstants.setLineColor(edge.getAttributes(),Color.BLUE);
			GraphConstants.setEndFill(edge.getAttributes(),true);
			// The edge is linked from both sides before insertion: each port lists it, and it
			// points to the petal port as source and the handler port as target.
			son.addEdge(edge);
			edge.setSource(son);
			mother.addEdge(edge);
			edge.setTarget(mother);
			allCells[++index] = edge;
			newCells[++index2] = edge;
		}
		if (map != null && !map.isEmpty()) {
			BaseCell.refreshCells(cells.toArray(), this);
			map.clear();
			map = null;
		}
		if (newCells.length > 0) {
			// For a collapsed block the new cells are placed inside the existing group in a single
			// edit, and the group is collapsed again so they stay hidden.
			if (collapsed[0] != null) {
				// Insert all new cells in the collapsed group
				final ParentMap parentMap = new ParentMap();
				AttributeMap attMap = new AttributeMap();
				for (int i=0; i<newCells.length; i++) {
					parentMap.addEntry(newCells[i], collapsed[0]);
					attMap.put(newCells[i], newCells[i].getAttributes());
				}
				layCache.edit(attMap, null, parentMap, null);
				
				layCache.collapse(collapsed);
				attMap.clear();
				attMap = null;
			}
			else
				layCache.insert(newCells);
		}
		
			
		ret = newCells;
		cells = null;
		handle = null;
		l = null;
		collapsed[0] = null;
		return ret;
	}
	
	/**
	 * Edges, ports and other non-BaseCell hits give null. For a petal, a BaseCell child whose
	 * bounds contain the point, such as an argument cell, is returned before the petal itself.
	 */
	public Object getCellAt(Point p) {
		Object cell = getFirstCellForLocation(p.x,p.y);
		if (cell == null || !(cell instanceof BaseCell))
			return null;
		
		if (!(cell instanceof EventCell))
			return cell;
		
		final List children = ((DefaultGraphCell)cell).getChildren();
		for (int i =0; i<children.size(); i++) {
			final DefaultGraphCell subCell = (DefaultGraphCell)children.get(i);
			if (subCell instanceof BaseCell && GraphConstants.getBounds(subCell.getAttributes()).contains(p.x,p.y))
				return subCell;
		}
		return cell; // main element
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Zooms only while Ctrl is held; above scale 1 it steps linearly and at or below 1 on a
		// log scale, a quarter step per notch. Example: scale 2, one notch down gives 2-1-0.25 =
		// 0.75, then +1 = 1.75. Scale 0.5 gives ln 0.5 - 0.25 = -0.943, then exp = 0.389.
		if (e.isControlDown()) {
			final JGraph mainPanel = this;
			final int notches = e.getUnitsToScroll();

			double curr=e.getWheelRotation()/4d;				
            int scrollAmount=e.getScrollAmount();
            int scrollType=e.getScrollType();
            
	        double scale=mainPanel.getScale();
	        double newScale;
	        if (scale>1d)
	            newScale=scale-1d-curr;
	        else {
	        	scale=Math.log(scale);
	            newScale=scale-curr;
	        }
	        if (newScale<0)
	        	newScale=Math.exp(newScale)-0;
	        else
	        	newScale++;
		    // The zoom is anchored at the mouse point.
		    mainPanel.setScale(newScale,e.getPoint());
		}
	}

	// Helper methods
	
	public void removeAllRoots() {
		// Copies the roots into an array first, because removing them one by one by index would
		// shift the positions still to be read; they are then removed in one call.
		final Object[] rs = new Object[getModel().getRootCount()];
		for (int i=0; i<getModel().getRootCount(); i++) {
			rs[i] = getModel().getRootAt(i);
		}
		getModel().remove(rs);
	}
}
