package ui;

import edit.StgyEditor;

import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.MakeTarget;
import unnamed.Function;
import unnamed.InputVariable;
import unnamed.PaletteItem;
import unnamed.RelationModel;
import unnamed.BlockModel;
import unnamed.ParticipantModel;
import unnamed.FunctionDef;

/**
 * Swing scroll pane that shows the editor's items in a tree with five fixed group nodes, and keeps
 * their 1-based indices, popup menu, selection, moves and undo recording in step with the tree
 * model.
 */
public class VariableTreePane extends JScrollPane {

	/**
	 * Group positions under the root, assigned in the constructor in the same order the group
	 * nodes are added, so root.getChildAt(INDEX_x) returns that group; being static, every
	 * instance writes the same values.
	 */
	static int INDEX_PARS;
	static int INDEX_RELS;
	static int INDEX_VARS;
	static int INDEX_EVHNDS;
	static int INDEX_FUNCS;

	/**
	 * Editor whose getMode() result gates the mutating menu items and undo setup, and which
	 * receives removal requests and supplies the undo history.
	 */
	StgyEditor editor;
	
    /**
     * Tree view built over model; selection, key bindings and node expansion all go through it.
     */
    CheckerTree tree;
    /**
     * Root node whose children are the five group nodes; each group's children are leaf nodes
     * carrying PaletteItem user objects.
     */
    DefaultMutableTreeNode root;
    DefaultTreeModel model;

    /**
     * Stays null until setExtLoadable is called; this class only stores and returns it.
     */
    private Boolean extLoadable;
    
    /**
     * Context menu whose item visibility and enabled state updatePopupMenu recomputes from the
     * current selection.
     */
    JPopupMenu popup;
    JMenuItem itemMake, itemNew, itemRem;
    private JPopupMenu.Separator separator1;
    JMenuItem itemMoveUp, itemMoveDown;
    private JPopupMenu.Separator separator2;
    JMenuItem itemGoToFuncSrc, itemSelectAll;
    private JPopupMenu.Separator separator3;
    
    /**
     * Created by iniUndoRedo only in editor modes 1 and 2, and dropped by terminateUndoRedo;
     * addUndoableEdit passes it on as is, possibly null.
     */
    private UndoManager undoManager;
    
	public VariableTreePane(StgyEditor editor) {
		super();
	    
		this.editor = editor;
		
		// The root carries the editor's change tracker as its user object, so the root is the only
		// non-group node without a PaletteItem.
		root = new DefaultMutableTreeNode(this.editor.getChangeTracker());
		model = new DefaultTreeModel(root);
		
		// Each index is set just before its group node is added so the constant matches the child
		// position: 0 inputs, 1 relations, 2 state variables, 3 event handlers, 4 functions.
		INDEX_PARS =0;
		root.add(new DefaultMutableTreeNode("Input Variables"));
		INDEX_RELS =1;
		root.add(new DefaultMutableTreeNode("Relations"));
		INDEX_VARS =2;
		root.add(new DefaultMutableTreeNode("State Variables"));
		INDEX_EVHNDS =3;
		root.add(new DefaultMutableTreeNode("Event Handlers"));
		INDEX_FUNCS =4;
		root.add(new DefaultMutableTreeNode("Functions"));

		// The tree must exist before iniPopup runs, because iniPopup binds keys into the tree's
		// input and action maps.
		tree = new CheckerTree(this,model);
		setViewportView(tree);
		
		this.iniPopup();
	}

	public TreePath[] getSelectionPaths() {
		return tree.getSelectionPaths();
	}

	/**
	 * The tree's selection model must be a SingleSelectionModel or the cast throws; the unfiltered
	 * setter is used to apply all given paths at once.
	 */
	public void setSelectionPaths(TreePath[] paths) {
		((SingleSelectionModel)tree.getSelectionModel()).setSelectionPathsUnfiltered(paths);
	}

	public void addTreeMouseListener(MouseListener mouseListener) {
		tree.addMouseListener(mouseListener);
	}

	public void addTreeSelectionListener(TreeSelectionListener selectionListener) {
		tree.addTreeSelectionListener(selectionListener);
   }

	/**
	 * Passes the collection straight to the tree's addNodes; no group placement or renumbering
	 * happens here.
	 */
	public void setSelectionItems(Collection itemList) {
		tree.addNodes(itemList);
	}

	/**
	 * Despite its name, this collects the PaletteItem user objects of all selected nodes, skipping
	 * group headers and the root, and asks the editor to remove them, passing this pane as the
	 * source; nothing is sent when none qualify.
	 */
	public void editSelectedItems() {
		TreePath paths[] = tree.getSelectionPaths();
		if (paths == null || paths.length==0) return;
		List items=new ArrayList();
		Object userObject;
		for (int i=0; i<paths.length; i++) {
			userObject=((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
			if (userObject != null && userObject instanceof PaletteItem)
				items.add(userObject);
		}
		DefaultMutableTreeNode node=null;
		node=null;
		userObject=null;
		if (!items.isEmpty()) editor.removeElements(items,this);
		
		items=null;
	}
	
	/**
	 * Rebuilds the popup for the current selection and returns false without touching any menu
	 * item when nothing is selected; only the first selected path decides which case applies.
	 */
	final boolean updatePopupMenu() {
		TreePath paths[] = tree.getSelectionPaths();
		if (paths == null || paths.length==0) return false;
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)paths[0].getLastPathComponent();
		Object userObject=node.getUserObject();

		itemMake.setVisible(false);
		itemNew.setVisible(false);
		
		// Group headers hold plain strings, so the label of the first selected node picks the
		// Create shortcut, for example Ctrl+Alt+P under Input Variables.
		if (userObject.equals("Input Variables")) {
			itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		} else if (userObject.equals("State Variables")) {
			itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		} else if (userObject.equals("Relations")) {
			itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		} else if (userObject.equals("Event Handlers")) {
			itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		} else if (userObject.equals("Functions")) {
			itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		}
		// Every optional item and separator is hidden first so that only the branch below decides
		// what is visible.
		itemRem.setVisible(false);
		separator1.setVisible(false);
		itemMoveUp.setVisible(false);
		itemMoveDown.setVisible(false);
		separator2.setVisible(false);
		itemGoToFuncSrc.setVisible(false);
		itemSelectAll.setVisible(false);
		separator3.setVisible(false);
		
		if (userObject instanceof MakeTarget) {
			itemMake.setVisible(true);
			itemMake.setEnabled(editor.getMode()
					== 1
					||
					editor.getMode()
					== 2);

			separator2.setVisible(true);
			itemSelectAll.setVisible(true);
		} else if (userObject instanceof String) {
			itemNew.setVisible(true);
			itemNew.setEnabled(editor.getMode()
					== 1
					||
					editor.getMode()
					== 2);
			
			separator2.setVisible(true);
			itemSelectAll.setVisible(true);
		} else {
			itemRem.setVisible(true);
			itemRem.setEnabled(editor.getMode()
					== 1
					||
					editor.getMode()
					== 2);
			
			// Move and Go to Source apply only to a single selection; with several paths the move
			// items stay hidden and are also disabled.
			if (paths.length==1) {
				if (((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject() instanceof InputVariable ||
					((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject() instanceof RelationModel ||
					((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject() instanceof BlockModel
					) {
					separator1.setVisible(true);
					itemMoveUp.setVisible(true);
					itemMoveDown.setVisible(true);
					// Move Up is disabled at index 0 and Move Down at the last index; for three
					// children, index 0 gives up off and down on, and index 2 gives up on and down
					// off.
					int indexInParent = model.getIndexOfChild(node.getParent(),node);
					if (editor.getMode()
							==
							1
							||
							editor.getMode()
							==
							2) {
						itemMoveUp.setEnabled(indexInParent != 0);
						itemMoveDown.setEnabled
							(indexInParent != node.getParent().getChildCount()-1);
					} else {
						itemMoveUp.setEnabled(false);
						itemMoveDown.setEnabled(false);
					}
				} else if ((((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject() instanceof Function)) {
					separator1.setVisible(true);
					itemGoToFuncSrc.setVisible(true);
				}
			} else {
				itemMoveUp.setEnabled(false);
				itemMoveDown.setEnabled(false);
			}
		}
		node=null;
		userObject=null;
		return true;
	}

	/**
	 * Builds the popup with one shared action listener and binds four shortcuts into the tree so
	 * they work without opening the menu.
	 */
	private void iniPopup() {
		popup = new ContextPopupMenu(this);
        TreeMenuActionListener treeMenuActionListener=new TreeMenuActionListener(this);
        
		itemMake = new JMenuItem("Make");
		itemMake.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,KeyEvent.CTRL_MASK));
		itemMake.addActionListener(treeMenuActionListener);
		popup.add(itemMake);
		// Create gets no accelerator here; updatePopupMenu assigns one depending on the selected
		// group.
		itemNew = new JMenuItem("Create");
		itemNew.addActionListener(treeMenuActionListener);
		popup.add(itemNew);
        itemRem = new JMenuItem("Remove");
        itemRem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
        itemRem.addActionListener(treeMenuActionListener);
        popup.add(itemRem);
        separator1 = new JPopupMenu.Separator();
		popup.add(separator1);
        itemMoveUp = new JMenuItem("Move Up");
        itemMoveUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP,KeyEvent.CTRL_MASK));
        itemMoveUp.addActionListener(treeMenuActionListener);
        popup.add(itemMoveUp);
        itemMoveDown = new JMenuItem("Move Down");
        itemMoveDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,KeyEvent.CTRL_MASK));
        itemMoveDown.addActionListener(treeMenuActionListener);
        popup.add(itemMoveDown);
        separator2 = new JPopupMenu.Separator();
		popup.add(separator2);
        itemGoToFuncSrc = new JMenuItem("Go to Source");
        itemGoToFuncSrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,KeyEvent.ALT_MASK));
        itemGoToFuncSrc.addActionListener(treeMenuActionListener);
        popup.add(itemGoToFuncSrc);
        itemSelectAll = new JMenuItem("Select All");
        itemSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK));
        itemSelectAll.addActionListener(treeMenuActionListener);
        popup.add(itemSelectAll);
        separator3 = new JPopupMenu.Separator();
		popup.add(separator3);
		// Each binding reuses the menu item's accelerator as its key, so changing an accelerator
		// above also changes the tree shortcut.
		tree.getInputMap().put(itemGoToFuncSrc.getAccelerator(),"gotofunction");
        tree.getActionMap().put("gotofunction",new MenuItemAction(this,itemGoToFuncSrc,true));
		tree.getInputMap().put(itemRem.getAccelerator(),"delete");
        // The enabled flag is computed once from the mode at construction, so a later mode change
        // does not alter these key bindings.
        tree.getActionMap().put("delete",new MenuItemAction(this,itemRem,editor.getMode() == 1
        		|| editor.getMode() == 2));
		tree.getInputMap().put(itemMoveUp.getAccelerator(),"moveup");
        tree.getActionMap().put("moveup",new MenuItemAction(this,itemMoveUp,editor.getMode() == 1
        		|| editor.getMode() == 2));
		tree.getInputMap().put(itemMoveDown.getAccelerator(),"movedown");
        tree.getActionMap().put("movedown",new MenuItemAction(this,itemMoveDown,editor.getMode() == 1
        		|| editor.getMode() == 2));
	}
	
	/**
	 * Writes a path for every child of group parIndex into treePaths starting at begin and returns
	 * the next free slot; for three children and begin 5 it fills slots 5 to 7 and returns 8. The
	 * caller must size the array for all children.
	 */
	int collectPaths(int parIndex, TreePath[] treePaths, int begin) {
		DefaultMutableTreeNode rootParam=(DefaultMutableTreeNode)root.getChildAt(parIndex);
		int i;
		for (i=0; i<rootParam.getChildCount(); i++) {
			treePaths[begin+i]=new TreePath(model.getPathToRoot(rootParam.getChildAt(i)));
		}
		rootParam=null;
		return begin+i;
	}
	
	public Boolean getExtLoadable() {
		return extLoadable;
	}

	public void setExtLoadable(Boolean extLoadable) {
		this.extLoadable = extLoadable;
	}
	
	/**
	 * Inserts into the Input Variables group; pos -1 appends, and the same holds for every add
	 * method below.
	 */
	public void addInputVariable(InputVariable item, boolean setSelected, int pos) {
		insertItem(item, INDEX_PARS, setSelected, pos); 
	}

	/**
	 * RelationModel items go to the State Variables group, not to Relations.
	 */
	public void addStateVariable(RelationModel item, boolean setSelected, int pos) {
		insertItem(item, INDEX_VARS, setSelected, pos);
	}

	/**
	 * ParticipantModel items go to the Relations group.
	 */
	public void addRelation(ParticipantModel item, boolean setSelected, int pos) {
		insertItem(item, INDEX_RELS, setSelected, pos);
	}

	public void addEventHandler(BlockModel item, boolean setSelected, int pos) {
		insertItem(item, INDEX_EVHNDS, setSelected, pos);
	}
	
	public void addFunction(Function item, boolean setSelected, int pos) {
		insertItem(item, INDEX_FUNCS, setSelected, pos);
	}
	
	/**
	 * Despite the name, this removes the item from its group and returns its former 0-based
	 * position, or -1 when absent; the same holds for every indexOf method below.
	 */
	public int indexOfInputVariable(InputVariable item) {
		return removeItem(item, INDEX_PARS);
	}
	
	public int indexOfStateVariable(RelationModel item) {
		return removeItem(item, INDEX_VARS);
	}
	
	public int indexOfRelation(ParticipantModel item) {
		return removeItem(item, INDEX_RELS);
	}

	public int indexOfEventHandler(BlockModel item) {
		return removeItem(item, INDEX_EVHNDS);
	}
	
	public int indexOfFunction(Function item) {
		return removeItem(item, INDEX_FUNCS);
	}

	/**
	 * Selects the node holding an item that equals the given one; only exact classes map to a
	 * group, so a subclass instance or an item not in the tree leaves the selection unchanged.
	 */
	public void selectItem(PaletteItem item) {
		int rootIndex;
		int index=0;
		Enumeration enumeration;
		DefaultMutableTreeNode node;

		if (item==null) return;
		if (item.getClass().equals(InputVariable.class)) {
			rootIndex=INDEX_PARS;
		} else if (item.getClass().equals(RelationModel.class)) {
			rootIndex=INDEX_VARS;
		} else if (item.getClass().equals(ParticipantModel.class)) {
			rootIndex=INDEX_RELS;
		} else if (item.getClass().equals(BlockModel.class)) {
			rootIndex=INDEX_EVHNDS;
		} else if (item.getClass().equals(Function.class)) {
			rootIndex=INDEX_FUNCS;
		} else {
			return;
		}

		enumeration = 
			 ((DefaultMutableTreeNode)root.getChildAt(rootIndex)).children();
		while (enumeration.hasMoreElements()) {
			if ((node=(DefaultMutableTreeNode)enumeration.nextElement()).getUserObject().equals(item)) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
			index++;
		}
	}

	/**
	 * Adds item as a leaf node at pos, or at the end when pos is -1, then renumbers the whole
	 * group; for a group of 3, pos -1 inserts at 3 and indices become 1 to 4.
	 */
	private void insertItem(
			PaletteItem item,
		int rootIndex, boolean setSelected, int pos) {
		DefaultMutableTreeNode parentNode;
		// Passing false makes the node refuse children, so items always stay leaves under their
		// group.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item, false);
		parentNode=(DefaultMutableTreeNode)root.getChildAt(rootIndex);
		model.insertNodeInto(node, parentNode, pos!=-1?pos:parentNode.getChildCount());
		renumberChildren(parentNode);
		TreePath treePath = new TreePath(node.getPath());
		// When not selected, the group is still expanded so the new node is visible.
		if (setSelected) {
			tree.setSelectionPath(treePath);
		} else {
			tree.expandPath(treePath.getParentPath());
		}		
		item=null;
		parentNode=null;
		node=null;
		treePath=null;
	}

	// Removes the item from its group and returns its former index, or -1 if absent.
	private int removeItem(PaletteItem item, int rootIndex) {
		// Scans children in order and compares user objects with equals, so only the first equal
		// item is removed; the group is renumbered after a removal, so later items shift down by
		// one.
		DefaultMutableTreeNode parentNode=(DefaultMutableTreeNode)root.getChildAt(rootIndex);
		Enumeration enumeration=parentNode.children();
		int index;
		DefaultMutableTreeNode child;
		index=0;
		while (enumeration.hasMoreElements()) {
			if (
				((PaletteItem)(child=(DefaultMutableTreeNode)enumeration.nextElement()).getUserObject()).equals(item)
			){
				model.removeNodeFromParent(child);
			renumberChildren(parentNode);
			item=null;
			parentNode=null;
			enumeration=null;
			child=null;
			return index;
			}
			index++;
		}
		item=null;
		parentNode=null;
		enumeration=null;
		child=null;
		return -1; 
	}

	/**
	 * Sets 1-based indices in child order on each item, for example children A, B, C become 1, 2,
	 * 3; every child of parent must hold a PaletteItem, which excludes the root.
	 */
	private void renumberChildren(TreeNode parent) {
		Enumeration enumeration=parent.children();
		int i=1;
		while (enumeration.hasMoreElements()) {
			((PaletteItem)(((DefaultMutableTreeNode)enumeration.nextElement()).getUserObject())).setIndex(i++);
		}
		enumeration=null;
		notifyChildrenChanged(parent);
	}

	private void notifyChildrenChanged(TreeNode parent) {
	}

	/**
	 * With a null class the groups are searched in the order input variables, state variables,
	 * relations, event handlers, functions, and the first match wins; otherwise only the exact
	 * class maps to a group and any other class returns null.
	 */
	public PaletteItem findItemById(Class requiredClass, Integer id) {
		if (requiredClass==null) {
			PaletteItem item;
			if ((item=findItemById(InputVariable.class,id))!=null)
				return item;
			if ((item=findItemById(RelationModel.class,id))!=null)
				return item;
			if ((item=findItemById(ParticipantModel.class,id))!=null)
				return item;
			if ((item=findItemById(BlockModel.class,id))!=null)
				return item;
			if ((item=findItemById(Function.class,id))!=null)
				return item;
			return null;
		}
		int rootIndex;
		PaletteItem item;
		
		if (requiredClass.equals(InputVariable.class)) {
			rootIndex=VariableTreePane.INDEX_PARS;
		} else if (requiredClass.equals(RelationModel.class)) {
			rootIndex=VariableTreePane.INDEX_VARS;
		} else if (requiredClass.equals(ParticipantModel.class)) {
			rootIndex=VariableTreePane.INDEX_RELS;
		} else if (requiredClass.equals(BlockModel.class)) {
			rootIndex=VariableTreePane.INDEX_EVHNDS;
		} else if (requiredClass.equals(Function.class)) {
			rootIndex=VariableTreePane.INDEX_FUNCS;
		} else {
			return null;
		}
		
		Enumeration enumeration=
			((DefaultMutableTreeNode)root.getChildAt(rootIndex)).children();
		
		// Compares with the item's getId().equals(id), so a null id never matches when equals
		// follows the usual contract.
		while (enumeration.hasMoreElements()) {
			if ((item=(PaletteItem)((DefaultMutableTreeNode)enumeration.nextElement()).getUserObject())
					.getId().equals(id)) {
				enumeration=null;
				return item;
			}
		}
		enumeration=null;
		item=null;
		return null;
	}

	/**
	 * A null or empty name returns null at once; otherwise the search and class mapping work the
	 * same way as findItemById, matching on getName.
	 */
	public PaletteItem findItemByName(Class requiredClass, String name) {
		if (name==null || name.length()==0) return null;
		if (requiredClass==null) {
			PaletteItem item;
			if ((item=findItemByName(InputVariable.class,name))!=null)
				return item;
			if ((item=findItemByName(RelationModel.class,name))!=null)
				return item;
			if ((item=findItemByName(ParticipantModel.class,name))!=null)
				return item;
			if ((item=findItemByName(BlockModel.class,name))!=null)
				return item;
			if ((item=findItemByName(Function.class,name))!=null)
				return item;
			return null;
		}
		int rootIndex;
		PaletteItem item;
		
		if (requiredClass.equals(InputVariable.class)) {
			rootIndex=VariableTreePane.INDEX_PARS;
		} else if (requiredClass.equals(RelationModel.class)) {
			rootIndex=VariableTreePane.INDEX_VARS;
		} else if (requiredClass.equals(ParticipantModel.class)) {
			rootIndex=VariableTreePane.INDEX_RELS;
		} else if (requiredClass.equals(BlockModel.class)) {
			rootIndex=VariableTreePane.INDEX_EVHNDS;
		} else if (requiredClass.equals(Function.class)) {
			rootIndex=VariableTreePane.INDEX_FUNCS;
		} else {
			return null;
		}
		
		Enumeration enumeration=
			((DefaultMutableTreeNode)root.getChildAt(rootIndex)).children();
		
		while (enumeration.hasMoreElements()) {
			if (name.equals(
					(item=(PaletteItem)((DefaultMutableTreeNode)enumeration.nextElement()).getUserObject())
					.getName())) {
				enumeration=null;
				return item;
			}
		}
		enumeration=null;
		item=null;
		return null;
	}
	
	/**
	 * Returns a new list of the Input Variables items in tree order; changing the list does not
	 * change the tree.
	 */
	public List getInputVariables() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_PARS);
		List inputVariables=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			inputVariables.add(
					(InputVariable)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject());
		}
		child=null;
		return inputVariables;
	}

	/**
	 * Collects each input variable's getParam() definition in tree order.
	 */
	public List getInputVariableDefs() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_PARS);
		List inputVariablesDefs=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			inputVariablesDefs.add(
					((InputVariable)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getParam());
		}
		child=null;
		return inputVariablesDefs;
	}

	/**
	 * A null type collects all names; otherwise only parameters whose type equals the given one.
	 * Null or empty names are always skipped, so the list can be shorter than the group.
	 */
	public List getInputVariableNames(TypeDefinition type) {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_PARS);
		List inputVariableNames=new ArrayList(child.getChildCount());
		StgyParam inputVariableDef;
		for (int i=0; i<child.getChildCount(); i++) {
			inputVariableDef=((InputVariable)((DefaultMutableTreeNode)child.getChildAt(i)).getUserObject())
				.getParam();
			if (type != null) {
				if (type.equals(inputVariableDef.getType()))
					if (inputVariableDef.getName()!=null && inputVariableDef.getName().length()!=0)
						inputVariableNames.add(inputVariableDef.getName());
			} else {
				if (inputVariableDef.getName()!=null && inputVariableDef.getName().length()!=0)
					inputVariableNames.add(inputVariableDef.getName());
			}
		}
		child=null;
		inputVariableDef=null;
		return inputVariableNames;
	}
	
	/**
	 * Works the same way as getInputVariableNames, but reads each state variable's getColumn()
	 * definition.
	 */
	public List getStateVariableNames(TypeDefinition type) {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_VARS);
		List stateVariableNames=new ArrayList(child.getChildCount());
		ItemColumn stateVariableDef;
		for (int i=0; i<child.getChildCount(); i++) {
			stateVariableDef=
					((RelationModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getColumn();
			if (type != null) {
				if (type.equals(stateVariableDef.getType())) {
					if (stateVariableDef.getName()!=null && stateVariableDef.getName().length()!=0) {
						stateVariableNames.add(stateVariableDef.getName());
					}
				}
			} else {
				if (stateVariableDef.getName()!=null && stateVariableDef.getName().length()!=0) {
					stateVariableNames.add(stateVariableDef.getName());
				}
			}
		}
		child=null;
		stateVariableDef=null;
		return stateVariableNames;
	}

	/**
	 * With enhanced, each named relation also adds one name.field entry per field of its item;
	 * relation r with fields a and b yields r, r.a and r.b. The factor of 10 only presizes the
	 * list.
	 */
	public List getRelationNames(boolean enhanced) {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_RELS);
		List relationNames=new ArrayList(enhanced?child.getChildCount()*10:child.getChildCount());
		RelationDef relationDef;
		for (int i=0; i<child.getChildCount(); i++) {
			if ((relationDef=
					((ParticipantModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getRelation()).getName()!=null 
					&& relationDef.getName().length()!=0) {
				relationNames.add(relationDef.getName());
				if (enhanced) {
					if (relationDef.getItem()!=null &&
							relationDef.getItem().getFields()!=null) {
						for (int j=0; j<relationDef.getItem().getFields().length; j++) {
							relationNames.add(new StringBuffer().append(relationDef.getName()).append('.').append(relationDef.getItem().getFields()[j]).toString());
						}
					}
				}
			}
		}
		child=null;
		relationDef=null;
		return relationNames;
	}

	/**
	 * A null type asks only whether the group has any child; otherwise it returns true as soon as
	 * one parameter's type equals type.
	 */
	public boolean hasInputVariables(TypeDefinition type) {
		if (type==null){
			return
				root.getChildAt(INDEX_PARS).getChildCount()>0;
		}
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_PARS);
		for (int i=0; i<child.getChildCount(); i++) {
			if (
					type.equals
					((
					(
					(
					(InputVariable)
					(
					(DefaultMutableTreeNode)
					child.getChildAt(i)
					).getUserObject()
					).getParam().getType()
					)
					)
			))
				return true;
		}
		child=null;
		return false;
	}

	/**
	 * Same rule as hasInputVariables, reading the type from each state variable's column.
	 */
	public boolean hasStateVariables(TypeDefinition type) {
		if (type==null){
			return
				root.getChildAt(INDEX_VARS).getChildCount()>0;
		}
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_VARS);
		for (int i=0; i<child.getChildCount(); i++) {
			if (
					type.equals
					((
					(
					(
					(RelationModel)
					(
					(DefaultMutableTreeNode)
					child.getChildAt(i)
					).getUserObject()
					).getColumn().getType()
					)
					)
			))
				return true;
		}
		child=null;
		return false;
	}

	/**
	 * True when the Relations group has at least one child.
	 */
	public boolean hasRelations() {
		return
			root.getChildAt(INDEX_RELS).getChildCount()>0;
	}

	public boolean hasFunctions() {
		return
			root.getChildAt(INDEX_FUNCS).getChildCount()>0;
	}

	/**
	 * Returns a new list of the State Variables items in tree order.
	 */
	public List getStateVariables() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_VARS);
		List stateVariables=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			stateVariables.add(
					(RelationModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject());
		}
		child=null;
		return stateVariables;
	}
	
	/**
	 * Collects each state variable's getColumn() definition in tree order.
	 */
	public List getStateVariableDefs() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_VARS);
		List stateVariableDefs=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			stateVariableDefs.add(
					((RelationModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getColumn());
		}
		child=null;
		return stateVariableDefs;
	}
	
	/**
	 * Returns a new list of the Relations items in tree order.
	 */
	public List getRelations() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_RELS);
		List relations=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			relations.add((ParticipantModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject());
		}
		child=null;
		return relations;
	}

	/**
	 * Collects each relation item's getRelation() definition in tree order.
	 */
	public List getRelationDefs() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_RELS);
		List relationDefs=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			relationDefs.add((
					(ParticipantModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getRelation());
		}
		child=null;
		return relationDefs;
	}

	/**
	 * Returns a new list of the Functions items in tree order.
	 */
	public List getFunctions() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_FUNCS);
		List functions=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			functions.add((Function)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject());
		}
		child=null;
		return functions;
	}
	
	/**
	 * Returns an array sized exactly to the Functions group, filled in tree order with each
	 * function's definition.
	 */
	public FunctionDef[] getFunctionDefs() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_FUNCS);
		FunctionDef functionDefs[]=new FunctionDef[child.getChildCount()];
		for (int i=0; i<child.getChildCount(); i++) {
			functionDefs[i]=(
					(Function)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getFunctionDef();
		}
		child=null;
		return functionDefs;
	}
	
	/**
	 * Returns a new list of the Event Handlers items in tree order.
	 */
	public List getEventHandlers() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_EVHNDS);
		List eventHandlers=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			eventHandlers.add((BlockModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject());
		}
		child=null;
		return eventHandlers;
	}
	
	/**
	 * Collects each event handler's getComponent() value in tree order.
	 */
	public List getEventHandlerDefs() {
		DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(INDEX_EVHNDS);
		List eventHandlerDefs=new ArrayList(child.getChildCount());
		for (int i=0; i<child.getChildCount(); i++) {
			eventHandlerDefs.add(((BlockModel)
					((DefaultMutableTreeNode)
					child.getChildAt(i)).getUserObject()).getComponent());
		}
		child=null;
		return eventHandlerDefs;
	}
	
	/**
	 * Merges input variable names, state variable names and enhanced relation names into one array
	 * sorted in natural String order; duplicates are kept, and the temporary lists are cleared
	 * afterwards.
	 */
	public String[] getAllNames() {
		List inputVariableNames = getInputVariableNames(null);
		List stateVariableNames=getStateVariableNames(null);
		List relationNames=getRelationNames(true);
		String allNames[]=new String[
				inputVariableNames.size()+stateVariableNames.size()+relationNames.size()];
		// pos starts at -1 because each write pre-increments, so the first name lands at index 0.
		int pos=-1;
		for (int i=0; i<inputVariableNames.size(); i++)
			allNames[++pos]=(String)inputVariableNames.get(i);
		for (int i=0; i<stateVariableNames.size(); i++)
			allNames[++pos]=(String)stateVariableNames.get(i);
		for (int i=0; i<relationNames.size(); i++)
			allNames[++pos]=(String)relationNames.get(i);
		Arrays.sort(allNames);
		inputVariableNames.clear();
		inputVariableNames=null;
		stateVariableNames.clear();
		stateVariableNames=null;
		relationNames.clear();
		relationNames=null;
		return allNames;
	}
	
	/**
	 * Undo and redo act on the editor's shared history and do nothing when it is null.
	 */
	public void undo() {
		if (editor.getUndoHistory() != null) editor.getUndoHistory().undo();
	}
	
	public void redo() {
		if (editor.getUndoHistory() != null) editor.getUndoHistory().redo();
	}
	
	/**
	 * Hands the edit, this pane's undoManager and the pane itself to the editor's history; new_ is
	 * passed through unchanged.
	 */
	public void addUndoableEdit(UndoableEdit edit, boolean new_) {
		if (editor.getUndoHistory() != null) editor.getUndoHistory().addUndoableEdit(edit, new_, undoManager, this);
	}
	
	/**
	 * Only in modes 1 and 2 does this create a manager, using the limit of the editor's history,
	 * which must be non-null here.
	 */
	public void iniUndoRedo() {
		if (editor.getMode() == 1
				||
				editor.getMode() == 2) {
			undoManager=new UndoManager();
			undoManager.setLimit(editor.getUndoHistory().getLimit());
		}
	}
	
	/**
	 * Discards all pending edits before dropping the manager; calling it again does nothing.
	 */
	public void terminateUndoRedo() {
		if (undoManager != null) { 
			undoManager.discardAllEdits();
			undoManager=null;
		}
	}
	
	/**
	 * Removes the five group nodes as well as their items, so methods that call root.getChildAt
	 * with a group index have nothing to read until groups are added again.
	 */
	public void clear() {
		root.removeAllChildren();
		model.reload();
		tree.removeAll();
	}

    /**
     * Convenience form that always records an undoable edit.
     */
    final void moveNodeUp(DefaultMutableTreeNode target, DefaultMutableTreeNode parentNode, int  indexInParent, boolean setSelected) {
    	moveNodeUp(target, parentNode, indexInParent, setSelected, true);
    }
    
    /**
     * indexInParent is the node's current index, so it must be at least 1; index 2 is removed and
     * reinserted at 1. The recorded edit keeps the original index, and passing false leaves the
     * move out of the undo history.
     */
    final void moveNodeUp(DefaultMutableTreeNode target, DefaultMutableTreeNode parentNode, int  indexInParent, boolean setSelected, boolean create_UndoableEdit) {
    	model.removeNodeFromParent(target);
		model.insertNodeInto(target, parentNode, indexInParent-1);
		renumberChildren(parentNode);
		if (setSelected) tree.setSelectionPath(new TreePath(target.getPath()));
		if (create_UndoableEdit) {
			addUndoableEdit(new MoveUpUndoableEdit(this, target, parentNode, indexInParent), false);
		}
    }
    
    /**
     * Convenience form that always records an undoable edit.
     */
    final void moveNodeDown(DefaultMutableTreeNode target, DefaultMutableTreeNode parentNode, int  indexInParent, boolean setSelected) {
    	moveNodeDown(target, parentNode, indexInParent, setSelected, true);
    }
    
    /**
     * Mirror of moveNodeUp: the node is reinserted at indexInParent+1, so it must not already be
     * the last child, and the group is renumbered after the move.
     */
    final void moveNodeDown(DefaultMutableTreeNode target, DefaultMutableTreeNode parentNode, int  indexInParent, boolean setSelected, boolean create_UndoableEdit) {
    	model.removeNodeFromParent(target);
		model.insertNodeInto(target, parentNode, indexInParent+1);
		renumberChildren(parentNode);
		if (setSelected) tree.setSelectionPath(new TreePath(target.getPath()));
		if (create_UndoableEdit) {
			addUndoableEdit(new MoveDownUndoableEdit(this, target, parentNode, indexInParent), false);
		}
    }
}
