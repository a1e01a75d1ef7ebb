/*
 * Shows a read-only summary of subscriptions as a tree table. Each row under the root is a tool:
 * its name and description are looked up through the owning frame, its functionality level is the
 * subscription's expiry, and a checkbox shows the enabled flag. Each tool row's children hold that
 * subscription's market names as plain text. setTools discards the current rows and rebuilds all
 * of them from the list it is given, so it can be called again whenever the subscriptions change.
 * No column is marked editable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.MixedComparator;
import unnamed.ResourceBundleRegistry;
import unnamed.Subscription;

public class ToolsInfoPanel extends JPanel {

	private String toolId;

	private String colToolsRoot;
	
	private String colDescr;
	
	private String colFuncLevel;
	
	private String colAvailMkts;
	
	private String colReadOnly;	

	private MixedComparator sortComparator;	
	
	private TreeTable treeTable;
	
	private DefaultTreeTableModel model;
	
	private ElementComparator comparator;
	
	/**
	 * Supplies the tool id at construction and, for every tool row, the tool's name and
	 * description by id.
	 */
	private LeiAdminToolFrame owner;
	
	public ToolsInfoPanel(LeiAdminToolFrame owner) {
		
		this.owner = owner;	
		// The owner must already expose its tool and tool unit here, because the resource-bundle
		// key is read before any string is loaded.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
				
		this.sortComparator = new MixedComparator();		
		
		this.colToolsRoot = ResourceBundleRegistry.getString(this.toolId, "TOOLS_ROOT_COLUMN_HEADER");
		this.colDescr = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DESCR_COLUMN_HEADER");
		this.colFuncLevel = ResourceBundleRegistry.getString(this.toolId, "TOOLS_FUNCLEVEL_COLUMN_HEADER");
		this.colAvailMkts = ResourceBundleRegistry.getString(this.toolId, "TOOLS_MKTS_COLUMN_HEADER");
		this.colReadOnly = ResourceBundleRegistry.getString(this.toolId, "TOOLS_READONLY_COLUMN_HEADER");
		
		TreeTableResult treeResult = TreeTableFactory.createTreeTable(DefaultTreeTableModel.class.getName(), RootToolsMarketTreeRenderer.class.getName(), DefaultLabelTreeTableCellRenderer.class.getName());
		this.treeTable = treeResult.getTreeTable();
		this.model = treeResult.getModel();
						
		// Text columns use a renderer that receives the model as well as the tool id; the tree
		// column keeps the icon renderer set on the next line.
		this.treeTable.setDefaultRenderer(String.class, new ToolsInfoPanelDefaultCellRenderer(this.toolId, this.model));	
		((RootToolsMarketTreeRenderer)this.treeTable.getDefaultRenderer(TreeNodeColumn.class)).setIconSource(this.toolId);
		
		String treeColumnName = "";		
		String rootNodeName= this.colToolsRoot;
		
		String[] columnNames = new String[] {this.colToolsRoot, this.colDescr, this.colFuncLevel, this.colAvailMkts, this.colReadOnly};
		// Every column but the last holds plain text; only the read-only column holds a
		// CheckableElement, drawn by ElementCellRenderer.
		Class[] columnClasses = new Class[] {String.class, String.class, String.class, String.class, JCheckBox.class};
		
		this.treeTable.setDefaultRenderer(JCheckBox.class, new ElementCellRenderer());
				
		this.configureTreeTable(this.treeTable, this.model, columnNames, columnClasses, rootNodeName, true, false);
		
		setLayout(new BorderLayout());
		add(new JScrollPane(this.treeTable), BorderLayout.CENTER);		
		
	}
	
	private void configureTreeTable(TreeTable treeTable, DefaultTreeTableModel model, String[] columnNames, Class[] columnClasses, String rootNodeName, boolean showRoot, boolean multipleSelectionMode) {
				
		List columns = new ArrayList();
		List classes = new ArrayList();
		List offsets = new ArrayList();
		for(int i=0; i<columnNames.length; i++) {			
			columns.add(columnNames[i]);
			classes.add(columnClasses[i]);
			offsets.add(new Integer(0));
		}
		
		// The first header is both the tree column and the root's label.
		model.setTreeColumn(rootNodeName, columnNames[0], columnNames[0], 0);
		model.addColumns(columns, classes, offsets);
		
		model.setNodeValueByName(rootNodeName, model.getRoot(), columnNames[0]);
		
		TableColumn tc = null;
		
		for(int i=0; i<columnNames.length; i++) {
								
			// Five columns of 150 pixels each with automatic resizing off, so the scroll pane
			// scrolls horizontally in narrow windows.
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);	
		}
		
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		this.comparator = new ElementComparator();
		// The last column, read-only, is left without a sorter.
		for(int i=0; i<columnNames.length-1; i++) {
			model.setSorter(columnNames[i], this.comparator);
		}

		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);		
		treeTable.setRootVisible(showRoot);
					
		if (multipleSelectionMode) {
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else {
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
	}
	
	
	/**
	 * Clears every tool row, adds one per subscription in list order and expands the whole tree;
	 * an empty list leaves only the root.
	 */
	public void setTools(List subscriptions) {
		DefaultMutableTreeNode nodeRoot = (DefaultMutableTreeNode)this.model.getRoot();
		nodeRoot.removeAllChildren();
		Iterator it = subscriptions.iterator();
		while(it.hasNext()) {
			Subscription subscription = (Subscription)it.next();
			this.addToolNode(this.model, subscription, false);			
		}
		TreePath nodePath = new TreePath(nodeRoot);
		AdminToolConstants.expandOrCollapseAll(this.treeTable.getTree(), nodePath, true);
	}
	
	private void addToolNode(DefaultTreeTableModel model, Subscription subscription, boolean readOnly) {
		// The subscription's enabled flag becomes the read-only checkbox state; tool rows here
		// have no selection checkbox.
		DefaultMutableTreeNode toolNode = this.createToolNode(model, subscription, false, subscription.getEnabled().booleanValue());
		List permissions = subscription.getRoleList();
		// Sorts the subscription's role list in place, so market rows follow MixedComparator
		// order.
		Collections.sort(permissions, this.sortComparator);
		Iterator it = permissions.iterator();
		while(it.hasNext()) {
			String marketName = (String)it.next();
			this.addMarketNode(model, toolNode, marketName, false);	
		}
	}
	
	private DefaultMutableTreeNode createToolNode(DefaultTreeTableModel treeTableModel, Subscription subscription, boolean readOnly, boolean toolSelected) {
		
		Map toolValues = new HashMap();		
		// Name and description are looked up through the owner by the subscription's tool id; the
		// id itself is not stored in the row.
		toolValues.put(this.colToolsRoot, this.owner.getTool().getTool(subscription.getToolId()).getName());
		toolValues.put(this.colDescr, this.owner.getTool().getTool(subscription.getToolId()).getDescription());
		// The raw expiry value is stored as the level text and drawn by the renderer set for
		// String columns.
		toolValues.put(this.colFuncLevel, subscription.getExpiry());
		// Empty name and no parent element: this checkbox only displays the flag.
		CheckableElement elCheckTools = new CheckableElement("", toolSelected, null, this);
		toolValues.put(this.colReadOnly, elCheckTools);
		return treeTableModel.addNode(toolValues, null, false);
	}

	private DefaultMutableTreeNode addMarketNode(DefaultTreeTableModel treeTableModel, DefaultMutableTreeNode toolNode, String marketName, boolean readOnly) {
	
		Map marketValues = new HashMap();					
		// A market row holds just the name string under the markets header; no other attributes
		// are set.
		marketValues.put(this.colAvailMkts, marketName);		
		return treeTableModel.addNode(marketValues, toolNode, false);
	}
			
}
