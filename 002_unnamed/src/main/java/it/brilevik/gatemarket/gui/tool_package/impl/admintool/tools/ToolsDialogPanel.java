/*
 * Builds the editable tool-assignment tree table. Each row under the root is a tool with a
 * selection checkbox, description, functionality-level combo and read-only checkbox, and each tool
 * row's children are checkboxes for that tool's markets. Row data is kept in attribute maps keyed
 * by the localized column headers, so every lookup goes through the same header strings read once
 * in the constructor. A caller adds tools with addTool, may then overlay existing subscriptions
 * with applyPermissions, and after editing reads the changes back with getPermissions and
 * getDisabledToolIds. disableMarkets, ensureDefaultMarket and clearToolWithoutMarkets each take a
 * tool's checkbox element and adjust that tool's markets or the tool itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.MixedComparator;
import unnamed.ResourceBundleRegistry;
import unnamed.Role;
import unnamed.Subscription;

public class ToolsDialogPanel extends JPanel {

	/**
	 * Resource-bundle key for every localized string and icon source in this panel; it is also
	 * passed to the renderers built here.
	 */
	private String toolId;
	
	/**
	 * memberId and groupId are copied unchanged into every Subscription that getPermissions
	 * builds.
	 */
	private String memberId;
	
	private String groupId;
		
	private String colTool;
	
	private String colDescr;
	
	private String colFuncLevel;
	
	private String colAvailMkts;
	
	/**
	 * Header text used only as a map key: each tool row stores its id under it, but it is not one
	 * of the displayed columns, so the id travels with the row unseen.
	 */
	private String colToolId;
	
	private String colReadOnly;

	/**
	 * Orders each tool's market names before addTool creates their child rows.
	 */
	private MixedComparator sortComparator;	
	
	private TreeTable treeTable;
	
	private DefaultTreeTableModel model;

	/**
	 * One comparator instance shared by every sortable column; it is created in configureTable.
	 */
	private ElementComparator comparator;
	
	/**
	 * All header strings must be read before the table is configured, because they become both the
	 * column names and the keys of every row's attribute map.
	 */
	public ToolsDialogPanel(String toolId, String memberId, String groupId) {
				
		this.toolId = toolId;
		this.memberId = memberId;
		this.groupId = groupId;
						
		sortComparator = new MixedComparator();
		
		colTool = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_TOOL_COLUMN_HEADER");
		colDescr = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_DESCR_COLUMN_HEADER");
		colFuncLevel = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_FUNCLEVEL_COLUMN_HEADER");
		colAvailMkts = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_MKTS_COLUMN_HEADER");
		colToolId = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_TOOLID_COLUMN_HEADER");
		colReadOnly = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_READONLY_COLUMN_HEADER");
		
		TreeTableResult treeResult = TreeTableFactory.createTreeTableWithTableClass(DefaultTreeTableModel.class.getName(), RootMarketTreeRenderer.class.getName(), TreeTableCellRenderer.class.getName(), AdminTreeTable.class.getName());
		this.treeTable = treeResult.getTreeTable();
		this.model = treeResult.getModel();
						
		((RootMarketTreeRenderer)this.treeTable.getDefaultRenderer(TreeNodeColumn.class)).setIconSource(this.toolId);
		
		String treeColumnName = "";
		String rootNodeName = this.colTool;
		
		// Column order matters: index 0 is the tree column, 2 the functionality level, and 3 and 4
		// are checkbox columns, matching the indexes made editable in configureTreeTable.
		String[] columnNames = new String[] {colTool, colDescr, colFuncLevel, colAvailMkts, colReadOnly};
		// The class of each column selects its default renderer and editor; the String and
		// JComboBox columns are drawn by FuncLevelCellRenderer as well.
		Class[] columnClasses = new Class[] {JCheckBox.class, String.class, JComboBox.class, JCheckBox.class, JCheckBox.class};
		
		configureTreeTable(this.treeTable, true);
		// The root is shown and selection is limited to a single interval.
		configureTable((AdminTreeTable)this.treeTable, this.model, columnNames, columnClasses, rootNodeName, true, false);
		
		setLayout(new BorderLayout());
		add(new JScrollPane(this.treeTable), BorderLayout.CENTER);		
		
	}
	
	/**
	 * Installs one FuncLevelCellRenderer for the checkbox, text and combo column classes. Columns
	 * 0, 3 and 4 are always editable, column 2 only when editable is true, and checkbox columns
	 * are edited with a CheckBoxCellEditor.
	 */
	private void configureTreeTable(TreeTable treeTable, boolean editable) {
		
		FuncLevelCellRenderer funcLevelRenderer = new FuncLevelCellRenderer(this.toolId);
		treeTable.setDefaultRenderer(JCheckBox.class, funcLevelRenderer);
		treeTable.setDefaultRenderer(String.class, funcLevelRenderer);
		treeTable.setDefaultRenderer(JComboBox.class, funcLevelRenderer);
		treeTable.setColumnEditable(0);
		if(editable) treeTable.setColumnEditable(2);
		treeTable.setColumnEditable(3);
		treeTable.setColumnEditable(4);
		CheckBoxCellEditor cellEditor = new CheckBoxCellEditor();
		treeTable.setDefaultEditor(JCheckBox.class, cellEditor);
						
	}
	
	
	/**
	 * Registers the columns with the model, makes the first name both the tree column and the
	 * root's label, and sets widths, sorters and selection behaviour.
	 */
	private void configureTable(AdminTreeTable treeTable, DefaultTreeTableModel model, String[] columnNames, Class[] columnClasses, String rootNodeName, boolean showRoot, boolean multipleSelectionMode) {
		List columns = new ArrayList();
		List classes = new ArrayList();
		List offsets = new ArrayList();
		for(int i=0; i<columnNames.length; i++) {			
			columns.add(columnNames[i]);
			classes.add(columnClasses[i]);
			// Every column gets a zero offset; columns, classes and offsets are parallel lists
			// indexed like columnNames.
			offsets.add(new Integer(0));
		}
		
		model.setTreeColumn(rootNodeName, columnNames[0], columnNames[0], 0);
		model.addColumns(columns, classes, offsets);
		
		model.setNodeValueByName(rootNodeName, model.getRoot(), columnNames[0]);
		
		TableColumn tc = null;
		
		for(int i=0; i<columnNames.length; i++) {
				
			// Each column starts 150 pixels wide; with automatic resizing off, the five columns
			// keep 750 pixels in total and the scroll pane scrolls horizontally when the view is
			// narrower.
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);	
		}
		
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		this.comparator = new ElementComparator();
		// The loop stops one short of the end, so the last column (read-only, index 4 here) gets
		// no sorter.
		for(int i=0; i<columnNames.length-1; i++) {
			model.setSorter(columnNames[i], this.comparator);
		}

		treeTable.setRendererText(columnNames[0]);
		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);		
		treeTable.setRootVisible(showRoot);
		
		// A fixed row height of 18 applies to every row, tools and markets alike.
		treeTable.setRowHeight(18);
					
		if (multipleSelectionMode) {
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else {
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
	}
	/**
	 * Finds the tool row whose stored id equals the subscription's tool id and sets that row's
	 * defaults from the subscription. Only rows already added with addTool can match, so a
	 * subscription for a tool not in the table changes nothing.
	 */
	public void applyPermissions(Subscription subscription) {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)node.getUserObject();
			Map values = rowObject.getAttributes();
			if(((String)values.get(colToolId)).equals(subscription.getToolId())) {
				ComboValue comboVal = (ComboValue)values.get(colFuncLevel);
				// Name and original name get the same expiry value, so the level loaded here is
				// the baseline the combo starts from.
				comboVal.setName(subscription.getExpiry());
				comboVal.setOriginalName(subscription.getExpiry());
				CheckableElement readOnlyVal = (CheckableElement)values.get(colReadOnly);
				// The read-only checkbox default comes from the subscription's enabled flag.
				readOnlyVal.setDefaultSelected(subscription.getEnabled().booleanValue());
				CheckableElement checkVal = (CheckableElement)values.get(colTool);
				// The tool starts checked, and is unchecked below when the subscription lists no
				// markets but the tool has market rows.
				checkVal.setDefaultSelected(true);
				List permissions = subscription.getRoleList();
				if(permissions.isEmpty() && this.model.getChildCount(node)>0) {
					checkVal.setDefaultSelected(false);
				}
				// Each role name is compared with every market name of the tool. A match selects
				// that market, names with no matching market are ignored, and markets not listed
				// keep their state. For roles A and C against markets A, B and C, A and C become
				// selected and B is untouched.
				for(int j=0; j<permissions.size(); j++) {
					String rolePerm = (String)permissions.get(j);
					for(int k=0; k< this.model.getChildCount(node); k++) {
						DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)this.model.getChild(node, k);
						TreeRowData marketNodeVal = (TreeRowData)marketNode.getUserObject();
						Map marketNodeValues = marketNodeVal.getAttributes();
						CheckableElement marketCheckVal = (CheckableElement)marketNodeValues.get(colAvailMkts);
						if(rolePerm.equals(marketCheckVal.getElementName()))
							marketCheckVal.setDefaultSelected(true);
					}
				}
			}
		}
	}
	
	/**
	 * Adds one tool row and one child row per market name, all starting with the tool's checkbox
	 * state toolSelected, then expands the whole tree from the root.
	 */
	public void addTool(Role tool, boolean toolSelected, boolean readOnless) {
		DefaultMutableTreeNode toolNode = this.createToolNode(this.model, tool, toolSelected, readOnless);
		List permissions = tool.getPermissionList();
		// Sorts the list returned by getPermissionList in place, so market rows appear in
		// MixedComparator order.
		Collections.sort(permissions, this.sortComparator);
		Iterator it = permissions.iterator();
		while(it.hasNext()) {
			String marketName = (String)it.next();
			this.createMarketNode(this.model, toolNode, marketName, toolSelected, readOnless);	
		}
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		TreePath nodePath = new TreePath(nodeRoot);
		AdminToolConstants.expandOrCollapseAll(this.treeTable.getTree(), nodePath, true);
	}
	
	/**
	 * Builds a tool row's attribute map keyed by header strings and adds it with a null parent;
	 * the other methods read tool rows back as the root's children.
	 */
	private DefaultMutableTreeNode createToolNode(DefaultTreeTableModel treeTableModel, Role tool, boolean toolSelected, boolean readOnless) {
		
		Map toolValues = new HashMap();
		CheckableElement elCheckTools = new CheckableElement(tool.getName(), toolSelected, null, this);
		toolValues.put(colToolId, tool.getId());
		toolValues.put(colTool, elCheckTools);
		toolValues.put(colDescr, tool.getDescription());
		// The read-only checkbox has an empty name and, like the tool checkbox, no parent element.
		elCheckTools = new CheckableElement("", readOnless, null, this);
		toolValues.put(colReadOnly, elCheckTools);
		// The combo lists the tool's limits and starts on the first one; its drop-down list is
		// drawn by FunctionalityLevelListCellRenderer.
		ComboValue elCombo = new ComboValue(tool.getLimitList(), (String)tool.getLimitList().get(0), new FunctionalityLevelListCellRenderer(this.toolId));
		toolValues.put(colFuncLevel, elCombo);		
		return treeTableModel.addNode(toolValues, null, false);
	}

	/**
	 * Adds one market child under toolNode that holds only the market checkbox.
	 */
	private DefaultMutableTreeNode createMarketNode(DefaultTreeTableModel treeTableModel, DefaultMutableTreeNode toolNode, String marketName, boolean toolSelected, boolean readOnless) {
	
		Map marketValues = new HashMap();		
		TreeRowData toolRowData = (TreeRowData)toolNode.getUserObject();
		Map toolAttributes = toolRowData.getAttributes();
		CheckableElement elCheckTools = (CheckableElement)toolAttributes.get(this.colTool);
		// The tool row's checkbox is passed to the market checkbox as its parent element, linking
		// each market to its tool.
		CheckableElement elCheckMarkets = new CheckableElement(marketName, toolSelected, elCheckTools, this);
		marketValues.put(this.colAvailMkts, elCheckMarkets);		
		return treeTableModel.addNode(marketValues, toolNode, false);
	}
	
	/**
	 * Builds one Subscription per checked tool when its level, tool checkbox, read-only flag or
	 * any market changed. Unchecked tools never appear here; getDisabledToolIds reports them.
	 */
	public List getPermissions() {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		List permissionList = new ArrayList();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)node.getUserObject();
			Map values = rowObject.getAttributes();
			CheckableElement checkVal = (CheckableElement)values.get(colTool);			
			if(checkVal.isSelected()) {				
				ComboValue comboVal = (ComboValue)values.get(colFuncLevel);
				boolean limitModified = comboVal.isModified();
				String roleId = (String)values.get(colToolId);
				String expiry = comboVal.getName();
				StringBuffer roleBuffer = new StringBuffer();
				CheckableElement checkEnabled = (CheckableElement)values.get(colReadOnly);
				for(int j=0; j< this.model.getChildCount(node); j++) {
					DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)this.model.getChild(node, j);
					TreeRowData marketNodeVal = (TreeRowData)marketNode.getUserObject();
					Map marketNodeValues = marketNodeVal.getAttributes();
					CheckableElement marketCheckVal = (CheckableElement)marketNodeValues.get(colAvailMkts);
					// Once any market reports a change the flag stays true, while the loop keeps
					// running to collect the selected market names.
					if (!limitModified) {
						limitModified = marketCheckVal.isModified();
					}					
					if(marketCheckVal.isSelected()) {					
						// Each selected market name is followed by the separator, including the
						// last one, so markets A and C give A, separator, C, separator.
						roleBuffer.append(marketCheckVal.getElementName()).append(Constants.fieldNameSeparator);
					}					
				}
				// only tools with a changed level, market or read-only flag are returned
				if (limitModified || checkVal.isModified() || checkEnabled.isModified()) {
					// The read-only column's selection becomes the subscription's enabled flag,
					// mirroring how applyPermissions reads it.
					Subscription newPermission = new Subscription(this.memberId, this.groupId, roleId, expiry, new String(roleBuffer), Boolean.valueOf(checkEnabled.isSelected()));
					permissionList.add(newPermission);
				}
			}			
		}
		return permissionList;
	}
	
	/**
	 * Returns the ids of tools whose checkbox reports a modification and is now unchecked; an
	 * unchecked tool that reports no modification is not listed.
	 */
	public List getDisabledToolIds() {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		List disabledToolIds = new ArrayList();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)node.getUserObject();
			Map values = rowObject.getAttributes();
			CheckableElement checkVal = (CheckableElement)values.get(colTool);
			if(checkVal.isModified()) {
				if(!checkVal.isSelected()) {
					String roleId = (String)values.get(colToolId);
					disabledToolIds.add(roleId);
				}					
			}
		}
		return disabledToolIds;
	}
	
	/**
	 * Finds the tool row whose checkbox equals checkVal and clears every selected market under it
	 * through setSelectedAndPropagate; markets already clear are not touched.
	 */
	public void disableMarkets(CheckableElement checkVal) {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode nodeTool = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)nodeTool.getUserObject();
			Map values = rowObject.getAttributes();
			CheckableElement checkToolVal = (CheckableElement)values.get(colTool);
			if(checkToolVal.equals(checkVal)) {				
				for(int j=0; j<this.model.getChildCount(nodeTool); j++) {
					DefaultMutableTreeNode nodeMarket = (DefaultMutableTreeNode)this.model.getChild(nodeTool, j);
					TreeRowData nodeMarketRowData = (TreeRowData)nodeMarket.getUserObject();
					Map marketValuesMap = nodeMarketRowData.getAttributes();
					CheckableElement checkMarketVal = (CheckableElement)marketValuesMap.get(this.colAvailMkts);
					if(checkMarketVal.isSelected())
						checkMarketVal.setSelectedAndPropagate(false);
				}				
			}
		}
	}
	
	/**
	 * For the tool row whose checkbox equals checkVal, does nothing if any of its markets is
	 * selected, and otherwise selects its first market.
	 */
	public void ensureDefaultMarket(CheckableElement checkVal) {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode nodeTool = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)nodeTool.getUserObject();
			Map values = rowObject.getAttributes();
			CheckableElement checkToolVal = (CheckableElement)values.get(this.colTool);
			if(checkToolVal.equals(checkVal)) {
				for(int j=0; j<this.model.getChildCount(nodeTool); j++) {
					DefaultMutableTreeNode nodeMarket = (DefaultMutableTreeNode)this.model.getChild(nodeTool, j);
					TreeRowData nodeMarketRowData = (TreeRowData)nodeMarket.getUserObject();
					Map marketValuesMap = nodeMarketRowData.getAttributes();
					CheckableElement checkMarketVal = (CheckableElement)marketValuesMap.get(this.colAvailMkts);
					// This return ends the whole method, not just the market scan, so later tool
					// rows are not examined.
					if(checkMarketVal.isSelected()) {
						return;
					}	
				}
				// Reached only when no market of this tool is selected. The first child in model
				// order, which addTool made first in sorted order, gets selected.
				DefaultMutableTreeNode nodeMarketFirst = (DefaultMutableTreeNode)this.model.getChild(nodeTool, 0);
				if(nodeMarketFirst!=null) {
					CheckableElement checkMarketFirstVal = (CheckableElement)((TreeRowData)nodeMarketFirst.getUserObject()).getAttributes().get(this.colAvailMkts);
					checkMarketFirstVal.setSelectedAndPropagate(true);
				}
			}
		}
	}
	
	/**
	 * Unchecks the tool whose checkbox equals checkVal when none of its markets is selected.
	 */
	public void clearToolWithoutMarkets(CheckableElement checkVal) {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		for(int i=0; i<this.model.getChildCount(nodeRoot); i++) {
			DefaultMutableTreeNode nodeTool = (DefaultMutableTreeNode)this.model.getChild(nodeRoot, i);
			TreeRowData rowObject = (TreeRowData)nodeTool.getUserObject();
			Map values = rowObject.getAttributes();
			CheckableElement checkToolVal = (CheckableElement)values.get(this.colTool);
			if(checkToolVal.equals(checkVal)) {
				for(int j=0; j<this.model.getChildCount(nodeTool); j++) {
					DefaultMutableTreeNode nodeMarket = (DefaultMutableTreeNode)this.model.getChild(nodeTool, j);
					TreeRowData nodeMarketRowData = (TreeRowData)nodeMarket.getUserObject();
					Map marketValuesMap = nodeMarketRowData.getAttributes();
					CheckableElement checkMarketVal = (CheckableElement)marketValuesMap.get(this.colAvailMkts);
					if(checkMarketVal.isSelected()) {
						return;
					}	
				}
				// Reached when the scan found no selected market, which includes a tool with no
				// market rows at all.
				checkToolVal.setSelectedAndPropagate(false);					
			}
		}
	}
}
