/*
 * Builds a four-column tree table of market, operator, private connection and folio, with
 * expand-all and collapse-all buttons beside it. populateTree clears the root and adds, per
 * market, a group node with the market name and the user's operator, whose child rows pair private
 * servers with folios. The header strings double as the keys of each node's value map, which ties
 * node creation to the column setup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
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
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.ItemComparator;
import unnamed.Market;
import unnamed.ResourceBundleRegistry;
import unnamed.Server;
import unnamed.User;

/**
 * Panel showing, in a tree table, the markets, operators, private
 * connections and folios of a user.
 *  
 */
public class UserTreePanel extends JPanel
{
	/* ************************************************* */
	/* CLASS FIELDS */
	/* ************************************************* */

	private String colRootMarket;
	/**
	 * Localized headers read in the constructor; besides naming the columns, they are the map keys
	 * under which createGroupNode and createUserNode store cell values.
	 */
	private String colOperator;
	private String colPrivConn;
	private String colFolios;

	private DeskAdminToolFrame owner;
	private String toolId;

	/**
	 * Used by addUserNodes to sort the server and folio lists before they are paired into rows.
	 */
	private ItemComparator sortComparator;

	/**
	 * Both come from one TreeTableFactory result in the constructor; nodes are added through
	 * model, while expansion goes through treeTable's tree.
	 */
	private TreeTable treeTable;
	private DefaultTreeTableModel model;

	private ElementComparator comparator;

	/**
	 * Constructor.
	 */
	public UserTreePanel(DeskAdminToolFrame owner)
	{
		super();

		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();

		colRootMarket =
			ResourceBundleRegistry.getString(toolId, "USER_ROOT_COLUMN_HEADER");

		colOperator = ResourceBundleRegistry.getString(toolId, "USER_OPER_COLUMN_HEADER");
		colPrivConn =
			ResourceBundleRegistry.getString(toolId, "USER_PRIVCONN_COLUMN_HEADER");
		colFolios = ResourceBundleRegistry.getString(toolId, "USER_FOLIOS_COLUMN_HEADER");

		sortComparator = new ItemComparator();
		comparator = new ElementComparator();

		// The casts below expect the factory to install InfoUserTreeTreeTableCellRenderer as the
		// default renderer for TreeNodeColumn and DefaultLabelTreeTableCellRenderer for String;
		// any other renderer there makes them throw ClassCastException.
		TreeTableResult ttComponents =
			TreeTableFactory.createTreeTable(
				DefaultTreeTableModel.class.getName(),
				InfoUserTreeTreeTableCellRenderer.class.getName(),
				DefaultLabelTreeTableCellRenderer.class.getName());

		treeTable = ttComponents.getTreeTable();

		model = ttComponents.getModel();

		//Set font on renderer
		((DefaultLabelTreeTableCellRenderer) treeTable.getDefaultRenderer(
			String.class)).setFont(DeskAdminToolConstants.DIALOG_FONT);

		//ICONS
		((InfoUserTreeTreeTableCellRenderer) treeTable.getDefaultRenderer(
			TreeNodeColumn.class)).loadIcons(toolId);

		String treeName = "";
		String colRoot = colRootMarket;

		// Order matters: configureTable takes index 0 as the tree column, puts sorters on indexes
		// 0 and 1, and sizes exactly four columns.
		String[] columnNames =
			new String[] { colRoot, colOperator, colPrivConn, colFolios };

		Class[] columnClasses =
			new Class[] {
				String.class,
				String.class,
				String.class,
				String.class };

		// the root column header is also used as the root node's name
		configureTable(
			treeTable,
			model,
			columnNames,
			columnClasses,
			colRoot,
			true,
			false);

		//SETTING TREETABLE IN PANEL
		setLayout(new BorderLayout());
		add(new JScrollPane(treeTable), BorderLayout.CENTER);

		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));

		HoverActionButton expandAll =
			new HoverActionButton(
				(ImageIcon) ResourceLoader.getProperty(
					toolId,
					"gif_EXPAND_ALL"));
		expandAll.setToolTipText(
			ResourceBundleRegistry.getString(toolId, "TOOLS_EXPAND_BUTTON"));
		expandAll.addActionListener(new ExpandAllListener(this));
		toolbar.add(expandAll);

		HoverActionButton collapseAll =
			new HoverActionButton(
				(ImageIcon) ResourceLoader.getProperty(
					toolId,
					"gif_COLLAPSE_ALL"));
		collapseAll.setToolTipText(
			ResourceBundleRegistry.getString(toolId, "TOOLS_COLLAPSE_BUTTON"));
		collapseAll.addActionListener(new CollapseAllListener(this));
		toolbar.add(collapseAll);

		add(toolbar, BorderLayout.WEST);

	}

	/**
	 * Expands or collapses all tree entries starting from the root.
	 */
	public void setAllExpanded(final boolean expanded)
	{
		// The root is read at call time, so the nodes added by the latest populateTree are
		// included.
		DefaultMutableTreeNode rootObj =
			(DefaultMutableTreeNode) model.getRoot();
		TreePath treePath = new TreePath(rootObj);
		DeskAdminToolConstants.setExpandedRecursively(
			treeTable.getTree(),
			treePath,
			expanded);
	}

	//INTERNAL METHODS

	private void configureTable(
		TreeTable treeTable,
		DefaultTreeTableModel ttm,
		String[] columnNames,
		Class[] columnClasses,
		String treeName,
		boolean rootVisible, boolean useMultiSelection)
	{
		List columns = new ArrayList();
		List classes = new ArrayList();
		List widths = new ArrayList();

		// columnClasses must be at least as long as columnNames, or the loop throws
		// ArrayIndexOutOfBoundsException; every width starts at 0, and the column model gets 150
		// below.
		for (int i = 0; i < columnNames.length; i++)
		{
			columns.add(columnNames[i]);
			classes.add(columnClasses[i]);
			widths.add(new Integer(0));
		}

		// Makes column 0 the tree column; the constructor passes treeName as the same string as
		// columnNames[0], so the root value stored below lands in that column.
		ttm.setTreeColumn(
			treeName,
			columnNames[0],
			columnNames[0],
			0);

		ttm.addColumns(columns, classes, widths);

		ttm.setNodeValueByName(treeName, ttm.getRoot(), columnNames[0]);

		TableColumn firstColumn = null;

		// The fixed count of 4 matches the four names the constructor passes; fewer columns would
		// make getColumn throw, and more would keep their default width.
		for (int i = 0; i < 4; i++)
		{
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
		}

		// With auto-resize off, the 150-pixel widths are kept and the enclosing scroll pane
		// scrolls horizontally instead of squeezing the columns.
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Only the market and operator columns get a sorter; the connection and folio columns have
		// none.
		ttm.setSorter(columnNames[0], comparator);
		ttm.setSorter(columnNames[1], comparator);

		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);
		treeTable.setRootVisible(rootVisible);

		if (useMultiSelection)
		{
			treeTable.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		}
		else
		{
			treeTable.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
	}

	/**
	 * Add markets and servers to the root node
	 */
	public void populateTree(final User user, final List markets)
	{

		((DefaultMutableTreeNode) model.getRoot()).removeAllChildren();

		//POPULATE TREE
		Iterator allMarkets = markets.iterator();
		// The root's old children are dropped just above, so calling this again for another user
		// rebuilds rather than appends; markets are handled in list order.
		while (allMarkets.hasNext())
		{
			// Fresh per market: holds only the non-public servers that allow this user's id.
			List servers = new Vector();
			Market market = (Market)allMarkets.next();
			Iterator allServers = market.getServers().iterator();
			while (allServers.hasNext())
			{
				Server server = (Server) allServers.next();
				if (!server.isPublic() && server.isAllowedFor(user.getId()))
				{
					servers.add(server);
				}
			}
			
			// A market is skipped only when it has no such server and the user has no folios;
			// since the folios belong to the user, not the market, a user with any folio gets a
			// group under every market.
			if (servers.isEmpty() && user.getFolios().isEmpty())
			{
				continue;
			}
			
			String operator = user.getOperatorId(market.getName());
			addUserNodes(model, market.getName(), operator,
								servers, user.getFolios(), false);
		}
	}

	private void addUserNodes(
		DefaultTreeTableModel ttm,
		String marketName,
		String operator,
		List servers,
		final List folios,
		boolean editable)
	{
		DefaultMutableTreeNode nodeGroup;

		nodeGroup =
			createGroupNode(ttm, marketName, operator, false);

		DefaultMutableTreeNode nodeUser = null;

		Collections.sort(servers, sortComparator);

		Iterator itServers = servers.iterator(); 
		
		Collections.sort(folios, sortComparator);
		
		Iterator itFolios = folios.iterator();
		
		// Servers and folios are paired by position after sorting, not by any link between them:
		// servers [A, B] and folios [f1, f2, f3] give rows (A, f1), (B, f2) and (empty, f3), with
		// the shorter list padded with empty strings.
		while (itServers.hasNext() || itFolios.hasNext())
		{
			String server;
			if ( itServers.hasNext() )
				server = ((Server) itServers.next()).getId();
			else
				server = "";
			
			String folio;
			if( itFolios.hasNext() )
				folio = (String)itFolios.next();
			else
				folio ="";
			
			nodeUser =
				createUserNode(
					ttm,
					nodeGroup,
					server,
					folio,
					editable);
		}

	}

	private DefaultMutableTreeNode createGroupNode(
		DefaultTreeTableModel ttm,
		String marketName,
		String operator,
		boolean editable)
	{

		HashMap node = new HashMap();

		node.put(colRootMarket, marketName);
		node.put(colOperator, operator);

		return ttm.addNode(node, null, editable);
	}

	private DefaultMutableTreeNode createUserNode(
		DefaultTreeTableModel ttm,
		DefaultMutableTreeNode parent,
		String serverId,
		String folio,
		boolean editable)
	{

		// Child rows carry only the connection and folio keys, so market and operator appear once,
		// on the group row above them.
		HashMap node = new HashMap();

		node.put(colPrivConn, serverId);
		node.put(colFolios, folio);

		DefaultMutableTreeNode nodeObj =
			ttm.addNode(node, parent, editable);

		return nodeObj;
	}

}
