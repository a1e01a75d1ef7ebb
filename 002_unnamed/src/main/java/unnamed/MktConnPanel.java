/*
 * Tree table panel that shows markets as parent nodes and their services as child rows, each with
 * a check box telling whether the given user may use the service. After construction, addMarket
 * fills the tree one market at a time. getSelectedConnections later walks the same two-level tree,
 * folds each modified check box into its service's allowed-user list and returns those services.
 * The header strings also serve as keys into each node's attribute map, so the same strings must
 * be used to store values and to read them back.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.DialogMktConnTreeTreeTableCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboEditableTable;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MktConnPanel extends JPanel {
	/**
	 * Header texts loaded from the resource bundle, reused as attribute-map keys for node values.
	 */
	private String colServiceAllRoot;
	private String colConnectionDesc;
	private String colConnection;
	private String colMarket;
	private String colMarketId;
	
	private Account user;
	private String toolId;
	
	/**
	 * Orders each market's services in place before their nodes are added.
	 */
	private MixedComparator sortComparator;
	private TreeTable treeTable;
	private DefaultTreeTableModel model;
	private ElementComparator comparator;
	
	public MktConnPanel(String toolId, Account user) {	
		this.user = user;
		this.toolId = toolId;
		sortComparator = new MixedComparator();

    colServiceAllRoot = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_ROOT_COLUMN_HEADER");
    colConnectionDesc = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_DESC_COLUMN_HEADER");
    colConnection = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_OBJ_COLUMN_HEADER");
    colMarketId = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_MKTID_COLUMN_HEADER");
		
		
    TreeTableResult result = TreeTableFactory.createTreeTableWithTableClass(DefaultTreeTableModel.class.getName(),
      DialogMktConnTreeTreeTableCellRenderer.class.getName(),
      TreeTableCellRenderer.class.getName(),
      ComboEditableTable.class.getName());
    treeTable = result.getTreeTable();
    model = result.getModel();
    // The cast holds because DialogMktConnTreeTreeTableCellRenderer is the renderer class passed to the factory.
    DialogMktConnTreeTreeTableCellRenderer renderer = (DialogMktConnTreeTreeTableCellRenderer)treeTable.getDefaultRenderer(TreeNodeColumn.class);
    renderer.loadIcons(this.toolId);
    
		// Only the root and description columns are displayed; the service object and market id
		// are stored in node maps under their own keys without a column.
		String defaultColKey = colServiceAllRoot;
		String[] columnHeader = {colServiceAllRoot, colConnectionDesc};
		// Column 1 holds CheckableElement values, drawn and edited through the JCheckBox renderer
		// and editor that initColumns registers.
		Class[] classes = {String.class, JCheckBox.class};
		initColumns(treeTable);
		buildTable(treeTable, model, columnHeader, classes, defaultColKey, true, false);
		
		setLayout(new BorderLayout());
		add(new JScrollPane(treeTable), BorderLayout.CENTER);
	}	
	
	/**
	 * Registers the check box renderer and editor for the JCheckBox class, and makes only column 1
	 * editable.
	 */
	private void initColumns(TreeTable treeTable) {
		ElementCellRenderer checkRenderer = new ElementCellRenderer();
	    treeTable.setDefaultRenderer(JCheckBox.class, checkRenderer);
	    treeTable.setColumnEditable(1);
	    CheckBoxCellEditor editor = new CheckBoxCellEditor();
	    treeTable.setDefaultEditor(JCheckBox.class, editor);
	}
	
	
	/**
	 * Registers the columns, names the root, sets widths, the sorter, grid, row height and
	 * selection mode on the tree table.
	 */
	private void buildTable(TreeTable treeTable, DefaultTreeTableModel model, String[] columnHeaderCells, Class[] classes,
	String defaultColKey, boolean showRoot, boolean multiSelection ) {
		
		List names = new ArrayList();
		List cls = new ArrayList();
		List hiddenFlags = new ArrayList();
		
		for (int j = 0; j < columnHeaderCells.length; j++) {
			names.add(columnHeaderCells[j]);
			cls.add(classes[j]);
			hiddenFlags.add(new Integer(0));
		}
		
		// Column 0 is made the tree column, keyed by defaultColKey, which the constructor sets to
		// the same root header text.
		model.setTreeColumn(defaultColKey, columnHeaderCells[0], columnHeaderCells[0], 0);
		
		model.addColumns(names, cls, hiddenFlags);
		
		// The root node's label is the root column header text.
		model.setNodeValueByName(defaultColKey, model.getRoot(), columnHeaderCells[0]);
		Map attribute = null;
		
		// The bound 2 matches the two columns built from columnHeader, each given a preferred
		// width of 150.
		for (int i = 0; i < 2; i++)
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
		
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		comparator = new ElementComparator();
  	// Sorting by the root column uses an ElementComparator.
  	model.setSorter(columnHeaderCells[0], comparator);
		treeTable.setDragAndDropEnabled(false, false);
		treeTable.setShowGrid(true);
		
   	treeTable.setRootVisible(showRoot);
   	treeTable.setRowHeight(18);
   	
   	// The constructor passes false, so single-interval selection applies.
   	if(multiSelection) treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   	else treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

	}
	
	
	/**
	 * Adds one market node and one child row per service whose member id is null or equals the
	 * user's and whose visibility is "0"; the box starts ticked when the user's id is already in
	 * the allowed list. Example: for a user with member M1 and services with member null, M1 and
	 * M2, all with visibility "0", two rows are added.
	 */
	public void addMarket(Application market) {
		DefaultMutableTreeNode marketNode = createMarketNode(model, market.getName(), market.getId());
		List servicesList = market.getServices();
		Collections.sort(servicesList, sortComparator);
		for(int i = 0; i < servicesList.size(); i++) {
			ToolDefinition service = (ToolDefinition)servicesList.get(i);
			if((service.getMemberId() == null || service.getMemberId().equals(user.getMemberId())) && service.getVisibility().equals("0")) {
				if(service.getAllowedUserList().contains(user.getId())) createConnectionNode(model, marketNode, service, true);
				else createConnectionNode(model, marketNode, service, false);
			}
		}
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
		TreePath treepath = new TreePath(rootNode);
    // The whole tree is expanded from the root after every market, so new rows are visible at
    // once.
    AdminToolConstants.expandOrCollapseAll(treeTable.getTree(), treepath, true);
	}
	
	/**
	 * Market nodes hold only the name and id and no check box, which is why getSelectedConnections
	 * reads check boxes only at the second tree level.
	 */
	private DefaultMutableTreeNode createMarketNode(DefaultTreeTableModel model, String marketName, String marketId) {
		Map nodeVals = new HashMap();
		nodeVals.put(colServiceAllRoot, marketName); 
		nodeVals.put(colMarketId, marketId); 
		return model.addNode(nodeVals, null, false);
	}
	
	private DefaultMutableTreeNode createConnectionNode(final DefaultTreeTableModel model, DefaultMutableTreeNode root, ToolDefinition service, boolean check) {
		Map map = new HashMap();
		String serviceid = service.getId();
		
		
		// The check box starts from check; getSelectedConnections later reads it through
		// isModified and isSelected.
		CheckableElement checkable = new CheckableElement(serviceid, check, null, this);
		map.put(colConnectionDesc, checkable);
		map.put(colConnection, service);
		return model.addNode(map, root , false);
	} 
	
	/**
	 * Ticking adds the user's id and, if the service has no member id, assigns the user's member
	 * id; unticking removes the user's id; untouched rows are skipped.
	 */
	public List getSelectedConnections() {
		DefaultMutableTreeNode _root = ((DefaultMutableTreeNode)model.getRoot());
		ArrayList resultList = new ArrayList();
		for(int i = 0; i < model.getChildCount(_root); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(_root, i);
			for(int j = 0; j < (model.getChildCount(child)); j++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getChild(child, j);
				Object userObj = node.getUserObject();
				Map map = ((TreeRowData)userObj).getAttributes();
			  
			  //con questi metodi ho l'oggetto pocket
			  CheckableElement cb = (CheckableElement)map.get(colConnectionDesc);
			  if(cb.isModified()) {
			  	ToolDefinition pk = (ToolDefinition)map.get(colConnection);
			  	List users = pk.getAllowedUserList();
			  	if(cb.isSelected()) {
			  		users.add(user.getId());
			  		if(pk.getMemberId() == null) pk.setMemberId(user.getMemberId());
			  	} else {
			  		users.remove(user.getId());
			  	}
			  	//da allowedUserList (list) faccio la string
			  	StringBuffer usRes = new StringBuffer();
			  	for(int k = 0; k < users.size(); k++) {
			  		usRes.append(users.get(k)).append(Constants.fieldNameSeparator);
			  	}
			  	
			  	pk.setAllowedUsers(new String(usRes));
			  	resultList.add(pk);
			  	
			  }
			}
		}
		return resultList;
	}
}
