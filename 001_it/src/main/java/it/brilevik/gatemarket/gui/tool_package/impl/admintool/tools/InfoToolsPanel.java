/*
 * Panel that shows segments as a tree table. Each segment gets a top-level row with the tool's
 * name and description and the segment's functionality level and read-only value. Below it, one
 * child row per environment is added, sorted with ItemComparator. The constructor reads five
 * column headers from the resource bundle, builds the table through TreeTableFactory, configures
 * its columns in configureTable, and adds expand and collapse buttons on the west side. loadTools
 * replaces all rows under the root and then sorts by the root header column. setAllExpanded
 * expands or collapses from the root. The header strings also serve as the keys of the row maps
 * passed to the model, so each value is stored under its localized header.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.ItemComparator;
import unnamed.ResourceBundleRegistry;
import unnamed.Segment2;
import unnamed.Tool;

/**
 * Description it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools InfoToolsPanel <br>
 *
 */
public class InfoToolsPanel extends JPanel 
{
	/**
	 * Localized header texts; each one is also the key under which row values are put into node
	 * maps.
	 */
	private String  colToolsRoot;
	private String  colDescr;
	private String  colFuncLevel;
	private String  colAvailMkts;
	private String  colReadOnly;
	private String  toolId;
	private DeskAdminToolFrame owner;
	/**
	 * Orders each segment's environment list before the child rows are added.
	 */
	private ItemComparator sortComparator;
	private TreeTable treeTable;
	private DefaultTreeTableModel model;
	/**
	 * One instance is shared by every sortable column; it is created in configureTable.
	 */
	private ElementComparator comparator;
	private String environment;

	/**
	 * InfoToolsPanel costructor
	 * 
	 * @param owner
	 * @param environment
	 */
	public InfoToolsPanel(DeskAdminToolFrame owner, String environment) 
	{
		super();
		this.owner = owner;
		this.environment = environment;
		// The tool identifier must be read before the headers, because every bundle lookup below
		// uses it.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.sortComparator = new ItemComparator();
		colToolsRoot      = ResourceBundleRegistry.getString(toolId, "TOOLS_ROOT_COLUMN_HEADER");
		colDescr         = ResourceBundleRegistry.getString(toolId, "TOOLS_DESCR_COLUMN_HEADER");
		colFuncLevel    = ResourceBundleRegistry.getString(toolId, "TOOLS_FUNCLEVEL_COLUMN_HEADER");
		colAvailMkts    = ResourceBundleRegistry.getString(toolId, "TOOLS_MKTS_COLUMN_HEADER");
		colReadOnly  = ResourceBundleRegistry.getString(toolId, "TOOLS_READONLY_COLUMN_HEADER");

		// The model and renderer classes are passed by name; the cast below relies on the second
		// one.
		TreeTableResult components = TreeTableFactory.createTreeTable(
        	DefaultTreeTableModel.class.getName(), 
        	InfoToolsTreeTreeTableCellRenderer.class.getName(),
        	DefaultLabelTreeTableCellRenderer.class.getName());
		this.treeTable = components.getTreeTable();
		this.model = components.getModel();
		// String columns use the info panel renderer, which is given the model.
		treeTable.setDefaultRenderer(String.class, 
        	new ToolsInfoPanelDefaultCellRenderer(toolId, model));
		// The tree column is registered by the factory under TreeNodeColumn, so this cast
		// depends on the renderer class name passed to createComponents above.
		InfoToolsTreeTreeTableCellRenderer tcr =
			(InfoToolsTreeTreeTableCellRenderer)
			treeTable.getDefaultRenderer(TreeNodeColumn.class);
		// Icons are loaded here, before any row is rendered.
		tcr.loadIcons(toolId);

		String bo = "";	
		// The root row is labeled with the same header text as the first column.
		String rootName = colToolsRoot; 
		String headers[] = 
		{
				colToolsRoot, 
				colDescr, 
				colFuncLevel, 
				colAvailMkts, 
				colReadOnly
		};
		// Parallel to headers: entry i is the declared class of column i.
		Class classes[] = 
		{
				String.class, 
				String.class, 
				String.class, 
				String.class, 
				String.class
		};
		treeTable.setDefaultRenderer(JCheckBox.class, new ElementCellRenderer());
		// Root row shown, single-interval selection.
		configureTable(treeTable, model, headers, classes, rootName, true, false);

		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(treeTable), BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		
		HoverActionButton expandAll = new HoverActionButton(
				(ImageIcon)ResourceLoader.getProperty(toolId, "gif_EXPAND_ALL"));
		expandAll.setToolTipText(ResourceBundleRegistry.getString(toolId, "TOOLS_EXPAND_BUTTON"));
		expandAll.addActionListener(new ShowActionListener(this));
		buttonPanel.add(expandAll);
			
		HoverActionButton collapseAll = new HoverActionButton(
				(ImageIcon)ResourceLoader.getProperty(toolId, "gif_COLLAPSE_ALL"));
		collapseAll.setToolTipText(ResourceBundleRegistry.getString(toolId, "TOOLS_COLLAPSE_BUTTON"));
		collapseAll.addActionListener(new HideActionListener(this));
		buttonPanel.add(collapseAll);
		
		this.add(buttonPanel, BorderLayout.WEST);
	}
	
	/**
	 * setAllExpanded method
	 * 
	 * @param isExpanded
	 */
	public void setAllExpanded(boolean isExpanded) 
	{
		// The model root is cast to DefaultMutableTreeNode, as loadTools also does.
		DefaultMutableTreeNode root = 
			(DefaultMutableTreeNode)model.getRoot();
		TreePath rootPath = new TreePath(root);
		DeskAdminToolConstants.setExpandedRecursively(
                treeTable.getTree(), rootPath, isExpanded);
	}
	
	/**
	 * Columns and classes are parallel arrays, and classes must be at least as long as columns, or
	 * the indexing fails. Example with the five headers: each column gets a preferred width of
	 * 150, 750 pixels in total. Auto resize is off, so a narrower view scrolls instead of
	 * squeezing the columns. Columns 0 to 3 get the ElementComparator, while column 4, the
	 * read-only header, gets none.
	 */
	private void configureTable(TreeTable treeTable,
            DefaultTreeTableModel model, String[] columns,
            Class classes[], String rootName, boolean showRoot,
            boolean multipleRowsSelection) 
    {
		List list = new ArrayList();
		List classesList = new ArrayList();
		List widthList = new ArrayList();
		
		for( int i = 0; i < columns.length;  i++) 
        {
			list.add(columns[i]);
			classesList.add(classes[i]);
			// The model receives zero widths; preferred widths are set on the column model further
			// down.
			widthList.add(new Integer(0));
		}
		// The tree column is declared at index 0 before the plain columns are added.
		model.setTreeColumn(rootName, columns[0], columns[0], 0);
		model.addColumns(list, classesList, widthList);
		model.setNodeValueByName(rootName, model.getRoot(), columns[0]);
		Object ro = null;
		for (int i = 0; i < columns.length; i++) 
        {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
		}
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.comparator = new ElementComparator();
		// the last column gets no comparator
		for (int i = 0; i < columns.length - 1; i++) 
        {
			model.setSorter(columns[i], comparator); 
		}
		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);
		treeTable.setRootVisible(showRoot);
		// With false, a contiguous range of rows can still be selected, because
		// SINGLE_INTERVAL_SELECTION is used rather than SINGLE_SELECTION.
		if (multipleRowsSelection) 
        {
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		 else 
		{
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
	}

	/**
	 * loadTools method
	 * 
	 * @param tools
	 */
	public void loadTools(List tools) 
	{
		// Clearing the root first makes each call replace the rows instead of appending to them. A
		// null list leaves only the root.
		DefaultMutableTreeNode rn = (DefaultMutableTreeNode)model.getRoot();
		rn.removeAllChildren();
		Segment2 data;
		if (tools != null) 
        {
			for (Iterator i = tools.iterator(); i.hasNext(); ) 
            {
				data = (Segment2)i.next();
				addToolRows(model, data, false);
			}
		}
		// The table is sorted on the column whose header is the root header.
		int column = model.getColumnNameIndex(colToolsRoot);
		model.sortByColumn(column, true);
	}

	/**
	 * addToolRows method
	 * 
	 * @param model
	 * @param data
	 * @param markAsInserted
	 */
	private void addToolRows(DefaultTreeTableModel model, 
			Segment2 data, boolean markAsInserted) 
	{
		// createToolNode returns null when the tool info is unknown. In that case no environment
		// rows are added for the segment.
		DefaultMutableTreeNode toolNode = 
				createToolNode(model, data);
		if (toolNode == null)
			return;
		// Collections.sort reorders the list returned by getEnvironments in place.
		List environments =  data.getEnvironments();
		Collections.sort(environments, sortComparator);
		for (Iterator i = environments.iterator(); i.hasNext(); )
		{
			String  environment =  (String) i.next(); 
			// Each environment becomes a child row in which only the markets column is filled.
			addEnvironmentNode(model, toolNode, environment, false);
		}
	}

	/**
	 * createToolNode method
	 * 
	 * @param model
	 * @param data
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode createToolNode
	(DefaultTreeTableModel model, Segment2 data) 
	{
		HashMap map = new HashMap();
		// The segment key selects the tool info from the owner's tool. An unknown key returns
		// null, and addToolRows then skips the whole segment.
		Tool info = owner.getTool().getTool(data.getKey());
		if (info == null) 
			return null;
		map.put(colToolsRoot, info.getName());  
		map.put(colDescr, info.getDescription());  
		// Level and read-only come from the segment, while name and description come from the tool
		// info; the markets column stays empty on the tool row.
		map.put(colFuncLevel, data.getFunctionalityLevel());
		map.put(colReadOnly, data.getReadOnly());
		return model.addNode(map, null, false);
	}

	/**
	 * addEnvironmentNode method
	 * 
	 * @param model
	 * @param parent
	 * @param key
	 * @param markAsInserted
	 * @return
	 */
	private DefaultMutableTreeNode addEnvironmentNode(DefaultTreeTableModel model,
			DefaultMutableTreeNode parent, String key, boolean markAsInserted) 
	{
		// The map holds only the markets column, so the other columns of the child row get no
		// values.
		HashMap map = new HashMap();
		map.put(colAvailMkts, key);
		return model.addNode(map, parent, false);
	}
}
