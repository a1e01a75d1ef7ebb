/*
 * Panel that shows active service allocations as a tree table of server, service and market rows,
 * with expand-all and collapse-all buttons on its left edge. The constructor gets the table, model
 * and renderers from TreeTableFactory, loads the tree icons and sets up three String columns.
 * reload then clears the root and rebuilds the tree from a list of ServiceAllocation records. Each
 * record passes through addEntry, which finds or creates one node per level, so records that share
 * a server or service also share its node. ExpandListener and CollapseListener call back into
 * expandOrCollapseAll.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.ServiceAllocation;
import unnamed.ResourceBundleRegistry;

public class ServiceAllocPanel extends JPanel
{
	/**
	 * Localized header texts; each also serves as the attribute key under which a node's
	 * TreeRowData stores the value for that column.
	 */
	private String colServerRoot; 
	private String colService;
	private String colMarket;

	private DeskAdminToolFrame owner;
	private String toolId;
	private TreeTable treeTable;
	private DefaultTreeTableModel model;
	/**
	 * Registered by configureTable as the sorter for the first, tree, column.
	 */
	private ElementComparator comparator;
	
	
	public ServiceAllocPanel(DeskAdminToolFrame parent) 
	{
		super();
		
		owner = parent;
		toolId = owner.getTool().getToolUnit().getToolId();
		
		colServerRoot = ResourceBundleRegistry.getString(toolId, "SRVALLOC_ROOT_COLUMN_HEADER");
		colService = ResourceBundleRegistry.getString(toolId, "SRVALLOC_SERVICE_COLUMN_HEADER");
		colMarket = ResourceBundleRegistry.getString(toolId, "SRVALLOC_MARKET_COLUMN_HEADER");
		comparator = new ElementComparator();

		// Builds the model and table together, naming the Info renderer for the tree column and
		// the label renderer for plain cells, which is why the casts below hold.
		TreeTableResult components  = TreeTableFactory
				.createTreeTable(DefaultTreeTableModel.class.getName(),
					InfoServiceAllocTreeTreeTableCellRenderer.class.getName(), 
					DefaultLabelTreeTableCellRenderer.class.getName()); 
		this.treeTable = components.getTreeTable();
		this.model = components.getModel();
		
		DefaultLabelTreeTableCellRenderer defaultCellRenderer= (DefaultLabelTreeTableCellRenderer) this.treeTable.getDefaultRenderer(String.class);
		defaultCellRenderer.setFont(DeskAdminToolConstants.DIALOG_FONT);
		
		// The tree column's renderer is registered under TreeNodeColumn, not String.
		InfoServiceAllocTreeTreeTableCellRenderer treeCellRenderer = (InfoServiceAllocTreeTreeTableCellRenderer)this.treeTable.getDefaultRenderer(TreeNodeColumn.class);
		// Must follow the renderer lookup and come before any painting, because the renderer's
		// icon fields stay null until loaded.
		treeCellRenderer.loadIcons(toolId);
		
		String s = "";
		String[] columns={colServerRoot, colService, colMarket};
		Class[] classes={String.class, String.class, String.class};
		// All columns are String, the tree column is keyed by the server header, the root row is
		// shown and only one row can be selected at a time.
		configureTable(treeTable,model,columns,classes,colServerRoot,true,false);
		

		//start DISPOSIZIONE GUI	
	    this.setLayout(new BorderLayout());
	    JScrollPane treeTableScrollPane = new JScrollPane(treeTable);
		this.add(treeTableScrollPane, BorderLayout.CENTER);
		
		//Setup buttons panel
		JPanel buttonsPanel = new JPanel();
		
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		
		HoverActionButton expandButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_EXPAND_ALL"));
		expandButton.setToolTipText(ResourceBundleRegistry.getString(toolId, "TOOLS_EXPAND_BUTTON"));	
		expandButton.addActionListener(new ExpandListener(this));
		  
		buttonsPanel.add(expandButton);
		
		HoverActionButton collapseButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_COLLAPSE_ALL"));
		collapseButton.setToolTipText(ResourceBundleRegistry.getString(toolId, "TOOLS_COLLAPSE_BUTTON"));    
		collapseButton.addActionListener(new CollapseListener(this)); 
		   
		buttonsPanel.add(collapseButton); 
		
		this.add(buttonsPanel, BorderLayout.WEST);
	}

	/**
	 * Builds a path holding just the model root and lets
	 * DeskAdminToolConstants.setExpandedRecursively apply the true or false state from there.
	 */
	public void expandOrCollapseAll(boolean bool) 
	{   
		DefaultMutableTreeNode nodeAxis = (DefaultMutableTreeNode)model.getRoot();	
		 
		TreePath path = new TreePath(nodeAxis);	    
		DeskAdminToolConstants.setExpandedRecursively(treeTable.getTree(), path, bool);
	}
	
	
	/**
	 * Registers each name with its class and a width of 150, makes the column named colAtt the
	 * tree column, labels the root row with the first header text and sorts on that column. The
	 * loop that sets preferred widths touches only columns 0 to 2, so callers pass at least three
	 * names.
	 */
	private void configureTable(TreeTable tab,DefaultTreeTableModel mod,String[] attr, Class[] cl,String colAtt, boolean showRoot, boolean multipleSelection) 
	{
		List columnNames=new ArrayList();
		List columnClasses=new ArrayList();
		List columnWidth=new ArrayList();
		for (int el=0;el<attr.length;el++)
		{
			columnNames.add(attr[el]);
			columnClasses.add(cl[el]);
			columnWidth.add(new Integer(150));
		}
    	mod.setTreeColumn(colAtt,attr[0],attr[0], 0);
    	mod.addColumns(columnNames,columnClasses,columnWidth);
    	mod.setNodeValueByName(colAtt,mod.getRoot(), attr[0]);
    	mod.setSorter(attr[0],comparator);

    	HashMap usr = null;
		for (int el=0;el<3;el++)
		{
			tab.getColumnModel().getColumn(el).setPreferredWidth(150);	
		}

		// With auto-resize off, the columns keep their 150-pixel widths instead of being stretched
		// to fit the view.
		tab.setAutoResizeMode(TreeTable.AUTO_RESIZE_OFF);
		tab.setDragAndDropEnabled(false,false);
		tab.setShowGrid(true);
		tab.setRootVisible(showRoot);
		
		if (multipleSelection)
		{
			tab.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else 
		{
			tab.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
	
	
	/**
	 * Clears every child of the root before adding the new list, so the tree shows only the latest
	 * records; an empty list leaves just the root row, and addEntry drops records whose active
	 * flag is not "1".
	 */
	public void reload(List lista)
	{
		//rimuovi tutte le root
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
		parent.removeAllChildren();
		
		for(Iterator it=lista.iterator();it.hasNext();)
		{
			ServiceAllocation subscription = (ServiceAllocation)it.next();
			this.addEntry(subscription);
		}
	}

	/**
	 * Walks or builds the path server, service, market for one active record. For example, records
	 * (S1, Q, M1), (S1, Q, M2) and (S2, Q, M1) give root children S1 and S2, each with one Q node,
	 * holding M1 and M2 under S1 and M1 under S2.
	 */
	private void addEntry(ServiceAllocation subscription)
	{
		if( subscription.getActive().equals("1") )
		{
			// 0 - create root (serverName)
			String serverName = subscription.getServerName(); 
			DefaultMutableTreeNode serverNode = findOrCreateServerNode(model, serverName);
			// 1 - create service (category)
			String service = subscription.getService();
			String container = subscription.getContainer();
			DefaultMutableTreeNode serviceNode = findOrCreateServiceNode(model, serverNode, service, container);
			// 2 - create label (market)
			String label = subscription.getLabel();
			String key = subscription.getKey();
			String active = subscription.getActive();
			DefaultMutableTreeNode marketNode = findOrCreateMarketNode(model, serviceNode, label, key, active);
		}
	}

	
	/**
	 * Linear scan of the root's children comparing the server column value; the first match is
	 * reused, otherwise a node holding only the server name is added with a null parent.
	 */
	private DefaultMutableTreeNode findOrCreateServerNode(DefaultTreeTableModel model, String serverName)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		for(int i=0; i<model.getChildCount(root); i++)
		{
			DefaultMutableTreeNode current = (DefaultMutableTreeNode)model.getChild(root, i);
			TreeRowData currentData = (TreeRowData)current.getUserObject();

			if( ((String)currentData.getAttributes().get(colServerRoot)).equals(serverName) )
				return current;
		}
		
		HashMap usr = new HashMap();
		usr.put(colServerRoot,serverName);
		return model.addNode(usr, null,false);
	}
	
	
	/**
	 * Matches on the service column among this server node's children only, so the same service
	 * name under two servers yields two separate nodes.
	 */
	private DefaultMutableTreeNode findOrCreateServiceNode(DefaultTreeTableModel model, DefaultMutableTreeNode serverRoot, String serviceName, String serverName)
	{
		for(int i=0; i<model.getChildCount(serverRoot); i++)
		{
			DefaultMutableTreeNode current = (DefaultMutableTreeNode)model.getChild(serverRoot, i);
			TreeRowData currentData = (TreeRowData)current.getUserObject();
			
			if( serviceName.equals( (String)currentData.getAttributes().get(colService)))
				return current;
		}
		
		HashMap usr = new HashMap();
		usr.put(colService, serviceName);
		return model.addNode(usr, serverRoot,false);
	}
	
	
	/**
	 * Reuses a child of the service node with the same market label; a new node is added only when
	 * active is "1", which addEntry has already checked, otherwise null is returned.
	 */
	private DefaultMutableTreeNode findOrCreateMarketNode(DefaultTreeTableModel model, DefaultMutableTreeNode serviceNode, String label, String id, String active)
	{
		for(int i=0; i<model.getChildCount(serviceNode); i++)
		{
			DefaultMutableTreeNode current = (DefaultMutableTreeNode)model.getChild(serviceNode, i);
			TreeRowData currentData = (TreeRowData)current.getUserObject();
								
			if( label.equals( (String)currentData.getAttributes().get(colMarket)))
				return current;
		}
		
		if(active.equals("1"))
		{
			HashMap usr = new HashMap();
			usr.put(colMarket, label);
			return model.addNode(usr, serviceNode,false);
		}
		else
			return null;
	}
}
