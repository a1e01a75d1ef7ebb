package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;

/**
 * Tree-table model that keeps its columns in three parallel lists (names, classes, visibility)
 * indexed by model index; after setTreeColumn, model index 0 is the tree column. Each key
 * registered with addKeys has a map from converted value to node, kept current on insert, update
 * and remove. setTreeTable must be called before columns are added, nodes sorted or layouts saved
 * or loaded.
 */
public class DefaultTreeTableModel extends EnterKeyListener implements LabelProvider {
    protected List                       columnNames;
    protected List                       columnClasses;
    protected int                        columnTotal;
    protected List                       columnVisible;
    private boolean                      hasTreeColumn;
    protected String                     secondaryLabel;
    protected String                     primaryLabel;
    protected Map                        comparators;
    private Map                          keyMaps, keyConverters;
    protected TreeTable                  treeTable;
    protected boolean                    updatesEnabled = true;

    protected static final char          fieldSeparator  = Constants.FIELD_SEPARATOR;
    protected static final char          hiddenSeparator = Constants.HIDDEN_SEPARATOR;
    protected static final char          sortSeparator =   Constants.SORT_SEPARATOR;
    
    /**
     * One instance shared by all models, with its column set by sortByColumn before each use.
     */
    protected static final ApplyParamsRunnable    defaultComparator = new ColumnGroup();
    private Map                          sortFlags = new HashMap();
    /**
     * These mark the trailing sections of the serialized layout.
     */
    protected char                       fontMarker = 20;
    protected char                       backgroundMarker = 21;
    protected char                       foregroundMarker = 22;
    protected char                       dateMarker = 23;
    private static String                datePattern = "DatePattern";

    public DefaultTreeTableModel() {
        super(new DefaultMutableTreeNode());
        ((DefaultMutableTreeNode)getRoot()).setUserObject(new TreeNodeData(true,this));
        columnNames = new ArrayList();
        columnClasses = new ArrayList();
        columnVisible = new ArrayList();
        comparators = new HashMap();
        keyMaps = new HashMap();
        keyConverters = new HashMap();
        hasTreeColumn = false;
        columnTotal = 0;
    }
    
    /**
     * Checks if the tree column was added to this JTreeTable.
     * @return true if the tree column was added to this 
     * JTreeTable model; 
     * false otherwise.
     */
    public boolean hasTreeColumn(){
        return hasTreeColumn;
    }
    /**
     * In the GUI, columns can appear in different order.
     * This method returns the index in the column list
     * corresponding to the column number passed as argument.
     * Index for the tree column is 0.
     * @param viewIndex the column number as viewed by user.
     * @return the (zero-based) column number in the internal column list 
     */
    protected int getPosition(int viewIndex){
        int j = -1;
        int i;
        for (i = 0; i < columnVisible.size(); i++) {
            if (columnVisible.get(i).equals(Boolean.TRUE))
                if (++j == viewIndex)
                    return i;
        }
        // When viewIndex is past the visible columns, this falls back to the last model index.
        // With visibility [T, F, T], view 0 gives 0, view 1 gives 2 and view 5 also gives 2.
        return i - 1;
    }
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // This counts only visible columns, while getColumnName and getColumnClass take model
        // indices.
        return columnTotal;
    }
    /**
     * @return the number of columns in the model, hidden ones included
     */
    public int getColumnNameCount(){
        return columnNames.size();
    }
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        return getRawColumnName(column);
    }
    /**
     * @param column the column number as viewed by user
     * @return the name of the visible column at that position
     */
    public String getVisibleColumnName(int column) {
        return getRawColumnName(getPosition(column));
    }
    /**
     * @param column
     * @return the name of the passed column
     */
    public String getRawColumnName(int column) {
        return (String)columnNames.get(column);
    }


    /**
     * Returns the value of the node in the given column.
     */
    @Override
    public Object getValueAt(Object node, int column) {
        if(node==null) return null;
        TreeNodeData data=(TreeNodeData)((DefaultMutableTreeNode)node).getUserObject();
        Object ret=null;
        if(data!=null){
            // getColumnName resolves a model index, so this reads the same column as getNodeValue.
            ret=data.get(getColumnName(column));
        }
        return ret;
    }

    /**
     * Returns the value of the node in the column at the given model index.
     */
    public Object getNodeValue(Object node, int column) {
        TreeNodeData data=(TreeNodeData)((DefaultMutableTreeNode)node).getUserObject();
        Object ret=null;
        if(data!=null){
            ret=data.get(getRawColumnName(column));
        }
        return ret;
    }
    /**
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    @Override
    public Object getChild(Object parent, int index) {
        TreeNode node = (TreeNode) parent;
        // A leaf reports no children, so asking one for a child returns null instead of throwing.
        if(node.isLeaf()) return null;
        else{
            return node.getChildAt(index);
        }
    }

    /**
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    @Override
    public int getChildCount(Object parent) {
        TreeNode node = (TreeNode) parent;
        if (node.isLeaf() || node == null)
            return 0;
        return node.getChildCount();
    }

    /**
     * Returns the type (class) of a column in the table.
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int column) {
        return (Class) columnClasses.get(column);
    }

    /**
     * sets a value in the cell. [view index]
     */
    @Override
    public void setValueAt(Object data, Object node, int column) {
        // column is a view index here, unlike getValueAt, which takes a model index.
        setValueAt(data, node, getVisibleColumnName(column));
    }
    /**
     * sets a value in the cell. [raw index]
     * @param data
     * @param node
     * @param column
     */
    public void setRawValueAt(Object data, Object node, int column) {
        setValueAt(data, node, getRawColumnName(column));
    }

    /**
     * Bulk setting of values for a node, to improve speed and avoid multiple
     * calls to fireNodeChanged.
     *  
     */
    public void putValues(Map data, Object node) {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) node;
        TreeNodeData objectData = null;
        // Each value updates the key maps and may resort, but listeners get a single change event
        // for the whole map.
        for (Iterator iter = data.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            Object value = data.get(key);
            putValue(value,dnode,key);
        }
        fireNodeChanged(dnode);
    }
    /**
     * Stores a value in the node, keeping the key maps up to date.
     */
    private void putValue(Object data, DefaultMutableTreeNode dnode, String key){
        TreeNodeData objectData = null;
        objectData = (TreeNodeData) dnode.getUserObject();
        Object cols = keyMaps.get(key);
        if (cols != null) {
            ToolConstants conv = (ToolConstants) keyConverters.get(key);
            Map map = (Map) cols;
            // The node is unregistered under the key of its old value before being registered
            // under the new one, so the map always points at the current value.
            map.remove(conv.toKey(objectData.get(key)));
            map.put(conv.toKey(data), dnode);
        }
        objectData.add(key, data);
        refreshSort(key);

    }
    /**
     * Sorts again by the sorted column if the changed column requires it.
     *  
     */
    private void refreshSort(String key) {
        // A resort needs at least one sort flag and a currently sorted column. Beyond that, a
        // named column triggers one only when its flag is TRUE and it is the sorted column.
        if (sortFlags.isEmpty()) return;
        int sortedCol = treeTable.getSortedColumnIndex();
        if (sortedCol == -1) return;
        if (key == null) {
            // force a resort since we have no way of knowing which column
            sortByColumn(sortedCol, treeTable.isSortedColumnAscending());
        }
        else {
            Boolean resortOnUpdate = (Boolean) sortFlags.get(key);
            if (resortOnUpdate == null) return;
            if (resortOnUpdate.equals(Boolean.FALSE)) return;
            if (sortedCol == getColumnIndex(key))
                sortByColumn(sortedCol, treeTable.isSortedColumnAscending());
        }
    }

    /**
     * sets a value in the cell.
     *  
     */
    public void setValueAt(Object data, Object node, String column) {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) node;        
        putValue(data,dnode,column);
        fireNodeChanged(dnode);
    }

    protected void insertColumnClass(Class clazz, int n) {
        columnClasses.add(n, clazz);
    }

    protected void registerColumnClass(Class clazz, String name) {
        int index = getColumnIndex(name);
        if (index == -1)
            throw new RuntimeException("No column with name "
                    + name
                    + " exists in "
                    + "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.JTreeTable.");
        insertColumnClass(clazz, index);
    }
    /**
     * Adds columns to the table.
     * Insertion order to model preserved, rearranging at user level.
     * @param cols
     * @param classes
     * @param colSize
     */
    public void addColumns(List cols, List classes, List colSize) {
        String col = null;
        Class clazz = null;
        int counter = 0;
        for (int i = 0; i < cols.size(); i++) {
            col = (String) cols.get(i);
            clazz = (Class) classes.get(i);
            int size = ((Integer)colSize.get(i)).intValue();
            // Names already present are skipped, including repeats within cols. cols, classes and
            // colSize are read in parallel by position.
            if (getModelColumnIndex(col) == -1) {
                columnNames.add(col);
                insertColumnClass(clazz, columnNames.size() - 1);
                columnVisible.add(Boolean.TRUE);
                counter++;
                // insert the column into the JTreeTable
                addTableColumn(col,clazz,size);
                
            }
        }        
        // columnTotal counts only visible columns, so only the newly added ones are added to it.
        // The view is updated only if something was added.
        columnTotal = columnTotal + counter;
        if (counter > 0)
            fireUpdate((DefaultMutableTreeNode)root);
    }
    /**
     * Inserts a column to the JTreeTable component. 
     * If the width passed is zero, sets the column width to fit the header.
     * @param col the column name
     * @param clazz the column content
     * @param size the column width
     */
    private void addTableColumn(String col, Class clazz, int size){
        TableColumnModel tableColumnModel = treeTable.getColumnModel();
        int index = tableColumnModel.getColumnCount();
        TableColumn tableColumn = new TableColumn(index);
        tableColumn.setHeaderValue(col);
        tableColumn.setIdentifier(col);
        if (size != 0)
            tableColumn.setPreferredWidth(size);
        else
            tableColumn.setPreferredWidth(treeTable.getHeaderWidth(col));
        tableColumn.setCellRenderer(treeTable.getDefaultRenderer(clazz));
        tableColumn.setCellEditor(treeTable.getDefaultEditor(clazz));
        // The model index is looked up by name, so the name must already be in columnNames;
        // addColumns and setTreeColumn add it before calling here. This replaces the index passed
        // to the constructor above.
        tableColumn.setModelIndex(getModelColumnIndex(col));
        tableColumnModel.addColumn(tableColumn);
    }
    /**
     * @param index
     */
    private void removeColumn(int index) {
        String col = getRawColumnName(index);
        TableColumnModel tableColumnModel = treeTable.getColumnModel();
        // The table column is found by identifier, which addTableColumn sets to the name. The
        // table column model throws IllegalArgumentException if no column has it.
        tableColumnModel.removeColumn(
                tableColumnModel.getColumn(tableColumnModel
                        .getColumnIndex(col)));
    }

    /**
     * Sets the first column of the table as the tree column.
     * @param col the name of the tree column 
     * @param primaryLabel the label for the tree column (primary) 
     * @param secondaryLabel the label for the in-tree data column (secondary)
     * @param colSize the width of the tree column
     */
    public void setTreeColumn(String col, String primaryLabel,
            String secondaryLabel, int colSize) {
        // On the first call the tree column is inserted at model index 0 in all three parallel
        // lists; later calls only rename it. The labels are replaced on every call.
        if (!hasTreeColumn) {
            hasTreeColumn = true;
            columnNames.add(0, col);
            insertColumnClass(DataSourceSelectionListener.class, 0);
            columnVisible.add(0, Boolean.TRUE);
            columnTotal++;
            addTableColumn(col,DataSourceSelectionListener.class,colSize);
        }
        else
            columnNames.set(0, col);
        this.secondaryLabel = secondaryLabel;
        this.primaryLabel = primaryLabel;
        fireUpdate((DefaultMutableTreeNode) (root));
    }
    /**
     * 
     * This method sets a comparator on the specified column.
     * The comparator is given the column name just prior
     * to sorting. 
     * @param columnName the name of the column 
     * @param comp the ApplyParamsRunnable
     */
    public void setComparator(String columnName, ApplyParamsRunnable comp) {
        comparators.put(columnName, comp);
    }
    /**
     * Sets whether the table is sorted again when a value of the column changes.
     * @param columnName
     * @param val
     */
    public void setSortFlag(String columnName, Boolean val) {
        sortFlags.put(columnName, val);
    }
    /**
     * checks if the specified column is sortable
     * @param modelIndex the column number (internal column list number)
     */
    @Override
    public boolean isSortable(int modelIndex) {
        return comparators.containsKey(getRawColumnName(modelIndex));
    }
    /**
     * 
     * @param viewColumn the column number (as shown in GUI)
     * @param ascending the ordering sort (ascending or descending)
     */
    @Override
    public void sortByColumn(int viewColumn, boolean ascending) {
        ApplyParamsRunnable comp = null;
        String column = null;
        if (viewColumn == 0)
            column = primaryLabel;
        else
            column = getColumnName(viewColumn);
        comp = (ApplyParamsRunnable) comparators.get(column);
        // prepare the comparator
        comp.setSortColumn(column);

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.root;
        int childCount = root.getChildCount();
        ArrayList toBeOrdered = new ArrayList(childCount);
        for (int c = 0; c < childCount; c++)
            toBeOrdered.add(root.getChildAt(c));
        Collections.sort(toBeOrdered, comp);
        // DefaultMutableTreeNode.add moves a child that is already present to the end, so
        // re-adding every child in turn leaves root's children in exactly that sequence. Only the
        // root's direct children are reordered; deeper levels keep their order.
        if (ascending)
            for (int d = 0; d < childCount; d++)
                root.add((DefaultMutableTreeNode) (toBeOrdered.get(d)));
        else
            for (int d = childCount - 1; d > -1; d--)
                root.add((DefaultMutableTreeNode) (toBeOrdered.get(d)));
        fireUpdate((DefaultMutableTreeNode) getRoot());
    }
    /**
     * Calls 
     * DefaultTreeTableModel#addNode(Map
     * dati, DefaultMutableTreeNode parent, boolean isleaf, int n)
     *  
     */
    public DefaultMutableTreeNode addNode(Map dati, DefaultMutableTreeNode parent,
            boolean isleaf) {
        // A null parent means the root, and the node is appended after the existing children.
        if (parent == null) parent = (DefaultMutableTreeNode) (root);
        int n = parent.getChildCount();
        return addNode(dati, parent, isleaf, n);
    }
    /**
     * Inserts Node into the tree using index n, fires a tree events and checks
     * sorting.
     * 
     * @param parent
     * @param child
     * @param n
     */
    public void insertNode(DefaultMutableTreeNode parent,
            DefaultMutableTreeNode child, int n) {
        if (parent == null)
            parent = (DefaultMutableTreeNode) (root);
        parent.insert(child, n);
        DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) child.getParent();
        TreeNodeData nodeData = null;
        nodeData = (TreeNodeData) child.getUserObject();
        Map data = nodeData.getAttributes();
        int index[] = new int[1];
        index[0] = n;
        Object ins[] = new Object[1];
        ins[0] = child;
        for (Iterator iter = keyMaps.keySet().iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            Map map = (Map) keyMaps.get(element);
            map
                    .put(
                            ((ToolConstants) keyConverters.get(element))
                                    .toKey(data.get(element)),
                            child);
        }

        TreeNode[] nodi = pnode.getPath();
        fireTreeNodesInserted(pnode, nodi, index, ins);
        // When the parent has just received its first child, its whole structure is refreshed as
        // well as the insertion.
        if (pnode.getChildCount() == 1)
            fireTreeStructureChanged(this, nodi, null, null);
        // A null key forces a resort by the sorted column, as long as any sort flag has been set.
        refreshSort(null);

    }
    /**
     * Simply add a node to the current Node and fire the event Make sure to run
     * fireUpdate to update view
     * 
     * @param dati
     * @param parent
     * @param leaf
     * @param n
     */
    @SuppressWarnings("unchecked")
    public DefaultMutableTreeNode addNode(Map dati, DefaultMutableTreeNode parent,
            boolean leaf, int n) {
        if(parent==null) parent = (DefaultMutableTreeNode) (root);
        TreeNodeData nodeData = new TreeNodeData(!leaf,this);
        nodeData.setAttributes(dati);
        DefaultMutableTreeNode nc = new DefaultMutableTreeNode(nodeData);
        parent.insert(nc, n);
        DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) nc.getParent();
        int index[] = new int[1];
        index[0] = n;
        Object ins[] = new Object[1];
        ins[0] = nc;
        for (Iterator iter = keyMaps.keySet().iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            Map map = (Map) keyMaps.get(element);
            Object value = dati.get(element);
            // Nodes whose converted keys are equal overwrite each other, so the map keeps the one
            // inserted last.
            map.put(
                            ((ToolConstants) keyConverters.get(element))
                                    .toKey(value),
                            nc);
        }

        TreeNode[] nodi = pnode.getPath();
        fireTreeNodesInserted(pnode, nodi, index, ins);
        if (pnode.getChildCount() == 1)
            fireTreeStructureChanged(this, nodi, null, null);
        refreshSort(null);
        return nc;
    }
    /**
     * Finds a node through the map registered for the given key.
     * @param key
     * @param value
     * @return the node, or null if no node has that value
     */

    public DefaultMutableTreeNode getNodeByKey(String key, String value) {
        DefaultMutableTreeNode ret = null;
        Map thiskey = (Map) keyMaps.get(key);
        ToolConstants tk = (ToolConstants) keyConverters.get(key);
        // An unregistered key throws, while a registered key with no matching node returns null.
        // The value goes through the same converter used when nodes were indexed.
        if ((thiskey != null) && (tk != null)) {
            Object retObj = thiskey.get(tk.toKey(value));
            if (retObj != null)
                ret = (DefaultMutableTreeNode) retObj;
        }
        else throw new RuntimeException(key+" isn't defined as key");
        return ret;

    }
    /**
     * Finds row in the tree
     * @param row
     */
    public DefaultMutableTreeNode getNodeAtRow(int row){
        JTree tree = treeTable.getTree();
        // getPathForRow returns null for a row that isn't displayed, so row must be a displayed
        // row.
        TreePath tp = tree.getPathForRow(row);
        return (DefaultMutableTreeNode) tp.getLastPathComponent();
    }
    
    /**
     * Eliminates the selected row
     * @param node the selected node that will be removed.
     */
    public void removeNode(DefaultMutableTreeNode node) {
        // prima di tutto eliminiamo dalle mappe
        Map dati = ((TreeNodeData) node.getUserObject()).getAttributes();
        for (Iterator iter = keyMaps.keySet().iterator(); iter.hasNext();) {
            String k = (String) iter.next();
            Map map = (Map) keyMaps.get(k);
            map.remove(((ToolConstants) keyConverters.get(k)).toKey(dati.get(k)));
        }

        // The index must be read before removal, because afterwards the node is no longer under
        // the parent. A node with no parent is only dropped from the key maps and fires no event.
        DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node.getParent();
        if (pnode != null) {
            int index = pnode.getIndex(node);
            pnode.remove(node);
            fireNodeRemoved(pnode, node, index);
        }
    }
    /**
     * Toggles a column between visible/hidden status
     * @param visible
     * @param n
     */
    public void setColumnVisible(boolean visible, int n) {
        Boolean stat = ((visible == true) ? Boolean.TRUE : Boolean.FALSE);
        // A column already in the requested state is left alone, which keeps columnTotal equal to
        // the number of visible columns. A column shown again gets width 150.
        if (columnVisible.get(n).equals(stat))
            return;
        if (visible)
            addTableColumn(getRawColumnName(n),(Class)columnClasses.get(n),150);
        else
            removeColumn(n);
        if (visible)
            columnTotal++;
        else
            columnTotal--;
        columnVisible.set(n, stat);
        fireUpdate((DefaultMutableTreeNode) (root));

    }
    /**
     * @param name
     * @return the index of the column
     */
    public int getModelColumnIndex(String name) {
        boolean trovato = false;
        int i = 0;
        while ((!trovato) && (i < getColumnNameCount())) {
            if (getRawColumnName(i).equals(name))
                trovato = true;
            else
                ++i;
        }
        if (trovato)
            return i;
        else
            return -1;
    }

   
    /**
     * @param name
     * @return the index of the column
     */
    public int getColumnIndex(String name) {
        boolean trovato = false;
        int i = 0;
        while ((!trovato) && (i < getColumnCount())) {
            if (getVisibleColumnName(i).equals(name))
                trovato = true;
            else
                ++i;
        }
        if (trovato)
            return i;
        else
            return -1;
    }
    /**
     * @param cols
     * @param converters
     */
    public void addKeys(List cols, List converters) {

        for (Iterator iter = cols.iterator(), iter2 = converters.iterator(); iter
                .hasNext();) {
            Object key = iter.next();
            // Registering a key again replaces its map with an empty one, so nodes already in the
            // tree are not found under it until reinserted or updated. converters is paired with
            // cols by position and needs at least as many entries.
            keyMaps.put(key, new HashMap());
            keyConverters.put(key, iter2.next());
        }

    }
    /**
     * @param keys
     */
    public void removeKeys(List keys) {
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            Object key = iter.next();
            keyMaps.remove(key);
            keyConverters.remove(key);
        }
    }

    /**
     * Fires a structure change below the node and restores the expanded paths,
     * unless updates are disabled.
     */
    public void fireUpdate(DefaultMutableTreeNode node) {
        // While updatesEnabled is false, as in loadLayout and applyLayout, nothing is fired. Those
        // methods fire a single update at the end instead.
        if(updatesEnabled){
            // A structure-changed event makes the JTree drop the expanded state below the node, so
            // the recorded paths are expanded again afterwards.
            fireTreeStructureChanged(this, node.getPath(), null, null);
            restoreExpandedNodes();
        }
    }
    /**
     * Expands again the paths the table model recorded as expanded.
     */
    private void restoreExpandedNodes() {
        // The table's model must be a TreeTableAdapterModel, since the expanded paths are read
        // from it.
        TreeTableAdapterModel model = (TreeTableAdapterModel) treeTable.getModel();
        ArrayList paths = model.getExpandedNodes();
        if (paths.isEmpty()) return;
        JTree tree = treeTable.getTree();
        for (int i = 0; i < paths.size(); i++) {
            tree.expandPath((TreePath) paths.get(i));
        }
    }
    /**
     * Fires a nodes changed event for all children of the node's parent.
     * @param dnode
     */

    protected void fireParentChanged(DefaultMutableTreeNode dnode) {
        // A null node stands for the root, so all of the root's children are reported.
        DefaultMutableTreeNode pnode = (dnode == null) ? (DefaultMutableTreeNode) root
                : (DefaultMutableTreeNode) dnode.getParent();
        Object[] children = null;
        int[] index;
        int q = pnode.getChildCount();
        index = new int[q];
        children = new Object[q];
        for (int i = 0; i < q; i++) {
            children[i] = pnode.getChildAt(i);
            index[i] = i;
        }
        fireTreeNodesChanged(this, pnode.getPath(), index, children);
    }
    /**
     * Fires a nodes removed event for the removed child.
     * @param parent
     * @param removed
     * @param position
     */
    protected void fireNodeRemoved(DefaultMutableTreeNode parent,
            DefaultMutableTreeNode removed, int position) {
        int[] arr = new int[] { position };
        fireTreeNodesRemoved(this, parent.getPath(), arr,
                new Object[] { removed });

    }

    /**
     * Fires a tree nodes changed event for the specified node.
     * 
     * @param node the node to notify
     */
    public void fireNodeChanged(DefaultMutableTreeNode node) {
        if (listenerList == null || node == null)
            return;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent != null) {
            int index = parent.getIndex(node);
            // A node no longer found under its parent fires nothing.
            if(index==-1)return;
            int[] childrenIndices = new int[1];
            childrenIndices[0] = index;
            fireNodesChanged(parent, childrenIndices);
        }
        else if (node == getRoot()) {
            // For the root, null child indices tell listeners that the root itself changed.
            fireNodesChanged(node, null);
        }
    }

    /**
     * Fires a tree nodes changed event.
     * 
     * @param node parent of the changed nodes
     * @param childIndices indices of the changed elements
     * 
     */
    public void fireNodesChanged(DefaultMutableTreeNode node,
            int[] childIndices) {
        if (node != null) {
            // Null indices fire only for the root, and an empty array fires nothing.
            if (childIndices != null) {
                int cCount = childIndices.length;
                if (cCount > 0) {
                    Object[] cChildren = new Object[cCount];
                    for (int counter = 0; counter < cCount; counter++)
                        cChildren[counter] = node
                                .getChildAt(childIndices[counter]);
                    fireTreeNodesChanged(this, node.getPath(), childIndices,
                            cChildren);
                }
            }
            else if (node == getRoot()) {
                fireTreeNodesChanged(this, node.getPath(), null, null);
            }
        }
    }
    /**
     * @see LabelProvider#getLabel(boolean)
     */
    @Override
    public String getLabel(boolean primary) {
        if (primary)
            return primaryLabel;
        else
            return secondaryLabel;
    }
    /**
     * @param treeTable
     */
    public void setTreeTable(TreeTable treeTable) {
        this.treeTable = treeTable;
    }
    
    
    /**
     * Returns a serialized version of the layout of this JTreeTable. 
     * @return the serialized layout
     */
    public String serializeLayout() {
        // ords collects the visible headers that have a comparator, in view order. Slots stay null
        // when comparators belong to hidden columns, and those slots are skipped below.
        String[] ords = new String[comparators.size()];
        int ct = 0;
        // string format:
        // visible header_a classname_a index_a width_a
        // visible header_b classname_b index_b width_b
        // hidden header_a classname_a index_a
        // ordered_header_a _
        // ordered_header_z
        StringBuilder buf = new StringBuilder("");
        TableColumn column = null;
        TableColumnModel tableColumnModel = treeTable.getColumnModel();
        String header = "";
        int visible_counts = tableColumnModel.getColumnCount();
        String visible_classname;
        int visible_idx = 0;
        int preferred_width = 0;
        // dump out the presence of the tree column and its headers
        if (visible_counts > 0)
            buf.append(primaryLabel).append(fieldSeparator).append(
                    secondaryLabel);
        // the labels come first, so every column is preceded by a separator
        boolean firstTime = false;
        // The stored width is the current width, not the preferred one. With F for fieldSeparator,
        // labels P and S plus one String column N at model index 1 and width 120 give P F S F N F
        // java.lang.String F 1 F 120.
        for (int i = 0; i < visible_counts; i++) {
            column = tableColumnModel.getColumn(i);
            header = (String) (column.getHeaderValue());
            visible_idx = column.getModelIndex();
            visible_classname = ((Class) columnClasses.get(visible_idx)).getName();
            preferred_width = column.getWidth();
            if (!firstTime)
                buf.append(fieldSeparator);
            else
                firstTime = false;
            buf.append(header).append(fieldSeparator).append(
                    visible_classname).append(fieldSeparator).append(visible_idx)
                    .append(fieldSeparator).append(preferred_width);
            if (comparators.get(header) != null) {
                ords[ct] = header;
                ct++;
            }
        }
        // Hidden columns exist only when the visible count differs from the total. Each one is
        // written as name, class name and model index, with no width.
        if (columnTotal != columnNames.size()) {
            // Present hidden columns
            boolean printed = false;
            buf.append(hiddenSeparator);
            for (int h = 0; h < columnNames.size(); h++) {
                if (columnVisible.get(h).equals(Boolean.FALSE)) {
                    if (printed)
                        buf.append(fieldSeparator);
                    else
                        printed = true;
                    header = (String) columnNames.get(h);
                    buf.append(header).append(fieldSeparator).append(
                            ((Class) columnClasses.get(h)).getName())
                            .append(fieldSeparator).append(h);
                }
            }
        }
        // print the sortable columns in the order they appear in the view
        if (ords.length > 0) {
            // This section is written whenever any comparator is registered, even if none of the
            // sortable columns is visible.
            buf.append(sortSeparator);
            boolean printed = false;
            for (int k = 0; k < ords.length; k++) {
                if (ords[k] != null) {
                    if (printed)
                        buf.append(fieldSeparator);
                    else
                        printed = true;
                    buf.append(ords[k]);
                }
            }
        }
        // The trailing sections always follow in this order, and the layout parsers strip them
        // from the end in reverse. The marker characters must not occur in headers, class names,
        // font names or patterns.
        appendFont(buf);
        appendBackgroundColors(buf);
        appendForegroundColors(buf);
        appendDatePattern(buf);
        return buf.toString();
    }
    /**
     * Applies a serialized layout to the existing columns: font, colors,
     * date pattern and column widths.
     *  
     */
    public void applyLayout(String buf) {
    	updatesEnabled = false;
		// Sections are cut from the end in the reverse of the order serializeLayout writes them
		// (date, foreground, background, then font), so each marker found starts the current tail.
		// The font entry itself contains the hidden, field and sort separators, so it must be
		// removed before those separators are searched for below.
		int index = buf.indexOf(dateMarker);
		if (index != -1) {
			String dateDef = buf.substring(index+1);
			parseDatePatterns(dateDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(foregroundMarker);
		if (index != -1) {
			String foregroundDef = buf.substring(index+1);
			parseForegroundColors(foregroundDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(backgroundMarker);
		if (index != -1) {
			String backgroundDef = buf.substring(index+1);
			parseBackgroundColors(backgroundDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(fontMarker);
		if (index != -1) {
			String fontDef = buf.substring(index+1);
			applyFont(fontDef);
			buf = buf.substring(0, index);
		}
        StringTokenizer st = null;
        String maintoken = "";
        String orderdef = null;
        int treeIdx = -1;
        String hiddendef = null;
        index = buf.indexOf(sortSeparator);
        if (index != -1) {
            orderdef = buf
                    .substring(index + 1, (buf).length());
            buf = buf.substring(0, index);
        }
        index = buf
                .indexOf(hiddenSeparator);
        if (index != -1) {
            hiddendef = buf.substring(index + 1, (buf.length()));
            buf = buf.substring(0, index);
        }

        String visible_header_name = null, visible_classname = null, sizedef = null;
        boolean firsttime = true;
        String pLabel = "";
        String sLabel = "";
        if (buf != null) {
            st = new StringTokenizer(buf, String.valueOf(fieldSeparator));
            while (st.hasMoreTokens()) {
                if (firsttime) {
                    firsttime = false;
                    pLabel = st.nextToken();
                    sLabel = st.nextToken();
                    if (sLabel == null)
                        sLabel = "";
                    if (pLabel == null)
                        pLabel = "";
                }
                else {
                        visible_header_name = st.nextToken();
    
                        visible_classname = st.nextToken();
    
                        // The saved model index is skipped; columns are matched by header name.
                        st.nextToken();
    
                        sizedef = st.nextToken();
    
                        Integer size = new Integer(sizedef);
    
                        // A header that isn't among the visible columns gives -1, which JTable
                        // passes through unchanged, so that column is skipped.
                        int idx = treeTable.convertColumnIndexToView(getColumnIndex(visible_header_name));
    
                        maintoken = visible_header_name;
                        if (idx != -1) {
                            int preferredWidth;
                            try {
                                preferredWidth = Integer.parseInt(sizedef);
                            }
                            catch (NumberFormatException nfe) {
                                preferredWidth = 100;
                            }
                            treeTable.getColumn(maintoken).setPreferredWidth(
                                    preferredWidth);
                        }
                    
                }

                // this moves the tree to the location treeidx
                try {
                    if (treeIdx != -1)
                        treeTable.getColumnModel().moveColumn(0, treeIdx);
                }
                catch (Exception e) {
                    System.out
                            .println("EXCEPTION HANDLED IN setJTreeTableLayout. TREEIDX: "
                                    + treeIdx);
                }
            }
        }
        
        updatesEnabled = true;
        fireUpdate((DefaultMutableTreeNode)root);
        
        
    }
    /**
     * Creates the columns described by a serialized layout and applies it.
     * @param buf
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
	public void loadLayout(String buf) throws ClassNotFoundException{
    	updatesEnabled = false;
    	
		// Same stripping order as applyLayout. The font entry has to be gone before the sort and
		// hidden separators are looked up, because it contains both of them.
		int index = buf.indexOf(dateMarker);
		if (index != -1) {
			String dateDef = buf.substring(index+1);
			parseDatePatterns(dateDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(foregroundMarker);
		if (index != -1) {
			String foregroundDef = buf.substring(index+1);
			parseForegroundColors(foregroundDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(backgroundMarker);
		if (index != -1) {
			String backgroundDef = buf.substring(index+1);
			parseBackgroundColors(backgroundDef);
			buf = buf.substring(0, index);
		}
		index = buf.indexOf(fontMarker);
		if (index != -1) {
			String fontDef = buf.substring(index+1);
			applyFont(fontDef);
			buf = buf.substring(0, index);
		}
    	
        StringTokenizer st = null;
        String orderdef = null;
        String hiddendef = null;
        // strip the ordering definitions
        index = buf.indexOf(sortSeparator);
        if (index != -1) {
            orderdef = buf.substring(index + 1, (buf.length()));
            buf = buf.substring(0, index);
        }
        index = buf.indexOf(hiddenSeparator);
        if (index != -1) {
            hiddendef = buf.substring(index + 1, (buf.length()));
            buf = buf.substring(0, index);
        }

        List cols = new ArrayList();
        List klasses = new ArrayList();
        List sizes = new ArrayList();
        String pLabel = null;
        String sLabel = null;
        if (buf != null) {
            String visible_header_name,visible_classname,sizedef;
            boolean firsttime = true;
            Integer size;
            String colName;
            String visible_preferred_width;
            int treeIdx=-1;
            st = new StringTokenizer(buf, String.valueOf(fieldSeparator));
            while (st.hasMoreTokens()) {
                if (firsttime) {
                    firsttime = false;
                    pLabel = st.nextToken();
                    sLabel = st.nextToken();
                    if (sLabel == null)
                        sLabel = "";
                    if (pLabel == null)
                        pLabel = "";
                    continue;
                }

                visible_header_name = st.nextToken();
                visible_classname = st.nextToken();
                colName = st.nextToken();
                visible_preferred_width = st.nextToken();
                size = new Integer(visible_preferred_width);
                // model index 0 is the tree column
                if (colName.equals("0")){
                    // Labels reach the model only through setTreeColumn, so a layout without a
                    // tree column leaves them unchanged.
                    setTreeColumn(visible_header_name, pLabel, sLabel, size.intValue());
                    // treeIdx is the number of non-tree columns saved before the tree column,
                    // which is its saved view position. The tree column is created first and sits
                    // at view 0, so saved order A, tree, B gives cols [A, B] and treeIdx 1. After
                    // addColumns the view is tree, A, B, and moving view 0 to 1 restores A, tree,
                    // B.
                    treeIdx = cols.size();
                }
                else {
                    cols.add(visible_header_name);
                    // The class name must resolve; otherwise ClassNotFoundException propagates to
                    // the caller.
                    klasses.add(Class.forName(visible_classname));
                    sizes.add(size);
                }
                
            }
            // All non-tree visible columns are added in one call, in saved view order, so they get
            // consecutive model indices after any existing columns.
            addColumns(cols, klasses, sizes);
            // this moves the tree to the location treeidx
            try {
                if (treeIdx != -1)
                    treeTable.getColumnModel().moveColumn(0, treeIdx);
            }
            catch (Exception e) {
                System.out
                        .println("EXCEPTION HANDLED IN setJTreeTableLayout. TREEIDX: "
                                + treeIdx);
                e.printStackTrace();
            }
        }
        // restore the hidden columns
        if (hiddendef != null) {
            st = new StringTokenizer(hiddendef, String.valueOf(fieldSeparator));
            String hiddenName;
            String hiddenClassname;
            String hiddenIsTree;
            int colIdx;
            while (st.hasMoreTokens()) {
                hiddenName = st.nextToken();
                hiddenClassname = st.nextToken();
                hiddenIsTree = st.nextToken();
                // Model index 0 marks the tree column, which is created at model index 0 with
                // width 50 and hidden there.
                if (hiddenIsTree.equals("0")){
                    setTreeColumn(hiddenName, pLabel, sLabel, 50);
                    setColumnVisible(false, 0);
                }
                else{
                    // The lists are reused, so they are emptied before each hidden column is added
                    // on its own.
                    cols.clear();
                    klasses.clear();
                    sizes.clear();
                    cols.add(hiddenName);
                    klasses.add(Class.forName(hiddenClassname));
                    sizes.add(new Integer(50));
                    addColumns(cols, klasses, sizes);
                    colIdx = getModelColumnIndex(hiddenName);
                    // Hidden columns are first created like visible ones, with width 50, and
                    // hiding them removes their table column again.
                    setColumnVisible(false,colIdx);
                }
                
            }
        }
        if (orderdef != null) {
            st = new StringTokenizer(orderdef, String.valueOf(fieldSeparator));
            while (st.hasMoreTokens()) {
                // Every column listed as sortable gets the shared default comparator.
                setComparator(st.nextToken(), defaultComparator);
            }
        }
        updatesEnabled = true;
        fireUpdate((DefaultMutableTreeNode)root);
    }
    
    /**
     * The expected format is name, hidden separator, style, field separator, size, sort separator,
     * as written by appendFont. A style or size that isn't a number leaves the font unchanged.
     */
    protected void applyFont(String fontDef) {       
        int index = fontDef.indexOf(hiddenSeparator);
        String name = fontDef.substring(0,index);
        int index2 = fontDef.indexOf(fieldSeparator);
        String style = fontDef.substring(index+1,index2);
        index = fontDef.indexOf(sortSeparator);
        String sizeDef = fontDef.substring(index2+1,index);
        try {
            int styleNum = Integer.parseInt(style);
            int sizeNum = Integer.parseInt(sizeDef);
            Font f = new Font(name,styleNum,sizeNum);
            treeTable.setFont(f);
        }
        catch (NumberFormatException e) {
        }
    }
    protected void appendFont(StringBuilder buf) {
        Font font = treeTable.getFont();
        buf.append(fontMarker).append(font.getName()).append(hiddenSeparator).append(
                font.getStyle()).append(fieldSeparator).append(font.getSize()).append(
                sortSeparator);
    }

    protected void appendBackgroundColors(StringBuilder buf) {
        if (treeTable.mapOfBackgroundColors == null || treeTable.mapOfBackgroundColors.isEmpty())
            return;
        Iterator itKeys = treeTable.mapOfBackgroundColors.keySet().iterator();
        buf.append(backgroundMarker);
        while (itKeys.hasNext()) {
            String fieldName = (String) itKeys.next();
            Color color = treeTable.getBackgroundColor(fieldName);
            // getRGB includes the alpha byte, so an opaque color is written as a negative number
            // (opaque red gives -65536). parseInt accepts the sign, and new Color(int) sets the
            // alpha back to opaque.
            int rgb = color.getRGB();
            buf.append(fieldName).append(hiddenSeparator).append(rgb).append(
                    Constants.ENTRY_SEPARATOR).toString();
        }
    }
    protected void appendDatePattern(StringBuilder buf) {
        if (treeTable.dateFormat == null)
            return;
        // Written as a single entry, named by datePattern.
        buf.append(dateMarker).append(DefaultTreeTableModel.datePattern).append(hiddenSeparator).append(
                treeTable.dateFormat.toPattern()).append(Constants.ENTRY_SEPARATOR);
    }
    protected void appendForegroundColors(StringBuilder buf) {
        if (treeTable.mapOfForegroundColors == null || treeTable.mapOfForegroundColors.isEmpty())
            return;
        Iterator itKeys = treeTable.mapOfForegroundColors.keySet().iterator();
        buf.append(foregroundMarker);
        while (itKeys.hasNext()) {
            String fieldName = (String) itKeys.next();
            Color color = treeTable.getForegroundColor(fieldName);
            int rgb = color.getRGB();
            buf.append(fieldName).append(hiddenSeparator).append(rgb).append(
                    Constants.ENTRY_SEPARATOR).toString();
        }
    }

    protected void parseBackgroundColors(String backgroundDef) {
        StringTokenizer st = null;
        String maintoken;
        String visible_classname;
        String visible_classvalue;
        // Entries are field name, hidden separator and RGB value. StringTokenizer skips the empty
        // token after the trailing entry separator. Values that aren't numbers are skipped, and
        // fields not listed keep their color.
        st = new StringTokenizer(backgroundDef, Constants.ENTRY_SEPARATOR + "");
        while (st.hasMoreTokens()) {
            maintoken = st.nextToken();
            int index = maintoken.indexOf(hiddenSeparator);
            visible_classname = maintoken.substring(0, index);
            visible_classvalue = maintoken.substring(index + 1);
            try {
                int rgb = Integer.parseInt(visible_classvalue);
                treeTable.mapOfBackgroundColors.put(visible_classname, new Color(rgb));
            }
            catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Same entry format as parseBackgroundColors.
     */
    protected void parseForegroundColors(String foregroundDef) {
        StringTokenizer st = null;
        String maintoken;
        String visible_classname;
        String visible_classvalue;
        st = new StringTokenizer(foregroundDef, Constants.ENTRY_SEPARATOR + "");
        while (st.hasMoreTokens()) {
            maintoken = st.nextToken();
            int index = maintoken.indexOf(hiddenSeparator);
            visible_classname = maintoken.substring(0, index);
            visible_classvalue = maintoken.substring(index + 1);
            try {
                int rgb = Integer.parseInt(visible_classvalue);
                treeTable.mapOfForegroundColors.put(visible_classname, new Color(rgb));
            }
            catch (NumberFormatException e) {
            }
        }
    }
	protected void parseDatePatterns(String dateDef) {
		StringTokenizer st = null;
		String maintoken;
		String datePattern;
		st = new StringTokenizer(dateDef, Constants.ENTRY_SEPARATOR + "");
		while(st.hasMoreTokens()) {
			maintoken = st.nextToken();
			int index = maintoken.indexOf(hiddenSeparator);
			// The name before the hidden separator is ignored. Each entry re-applies its pattern
			// to the existing dateFormat, which therefore must be set, and the last entry wins.
			datePattern = maintoken.substring(index+1);
			treeTable.dateFormat.applyPattern(datePattern);
		}
	}

}
