/*
 * Shows string-map records as a Swing tree: each record is built under a hidden root by following
 * the TreeNodeData layout a subclass supplies, and toMap reads a node back into a map. Records are
 * the root's direct children and are looked up by comparing a key with their TreeItem subtitle,
 * which addNode, updateNode, removeNode, selectNode and the map getters rely on. Any selection is
 * moved up to its record, and a non-leaf record is reported to the handler's onSelect. Unless the
 * tool capability is 1 or actions are disabled, a right-click popup offers modify and delete,
 * which send the selected record's map to the handler. Both abstract hooks run inside the
 * constructor, before subclass field initialisers have run.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.ResourceBundleRegistry;
import unnamed.RiskTreeCellRenderer;
import unnamed.ToolHost;
import unnamed.TreeItem;
import unnamed.TreeNodeData;

public abstract class LimitTreePanel extends JPanel implements TreeSelectionListener {
	
	/**
	 * When true, the popup, its mouse listener and the footer button are never installed; the
	 * three-argument constructor sets it before init reads it.
	 */
	private boolean disableActions = false;
	
	private JLabel title;
	JTree jTree;
	private DefaultMutableTreeNode rootNode;
	
	private DefaultTreeModel defaultTreeModel;
	
	/**
	 * Package-private together with jTree so the popup listener and menu actions can reach them.
	 */
	JPopupMenu limitPopup;
	public LimitActionHandler handler;
	
	
	private ToolHost owner;
	public LimitTreePanel(ToolHost owner, LimitActionHandler handler) {
		
		init(owner,handler);
	}

	public LimitTreePanel(ToolHost owner, LimitActionHandler handler, boolean disableActions) {
		this.disableActions = disableActions;
		init(owner,handler);
	}

	private void init(ToolHost owner, LimitActionHandler handler) {
		this.owner=owner;
		
		this.handler=handler;
		title = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "MAIN_FRAME_TITLE"));
		setLayout(new BorderLayout());
		title.setHorizontalAlignment(SwingConstants.LEFT);
		title.setForeground(Color.black);
		title.setBorder(new EmptyBorder(5, 2, 10, 5));
		this.add(title, BorderLayout.NORTH);
		rootNode = new DefaultMutableTreeNode();

		defaultTreeModel = new DefaultTreeModel(rootNode);
		RiskTreeCellRenderer renderer = new RiskTreeCellRenderer();
		renderer.setLeafIcon(null);
		
		renderer.setClosedIcon((ImageIcon)ResourceLoader.getProperty(getBundleName(), "gif_ICON_LIMIT_COLLAPSED"));
		renderer.setOpenIcon((ImageIcon)ResourceLoader.getProperty(getBundleName(), "gif_ICON_LIMIT_EXPANDED"));
		jTree = new JTree(defaultTreeModel);
		jTree.setCellRenderer(renderer);
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root is hidden, so each record appears as a top-level row.
		jTree.setRootVisible(false);
		jTree.setShowsRootHandles(true);
		
		
		JScrollPane jScrollPane = new JScrollPane(jTree);
		jTree.addTreeSelectionListener(this);
		this.add(jScrollPane, BorderLayout.CENTER);
			
		 JMenuItem modifica = new JMenuItem(ResourceBundleRegistry.getString(getBundleName(), "MODIFY"));
		 modifica.addActionListener(new ModifyAction(this, handler));
		 JMenuItem delete = new JMenuItem(ResourceBundleRegistry.getString(getBundleName(), "DELETE"));
		 delete.addActionListener(new DeleteAction(this, handler));

		 JButton buttonOption=createFooterButton();
		 
		 limitPopup= new JPopupMenu();
		
		
 // With capability 1 the tree is read-only: the menu items are created but never attached, and no
 // mouse listener or footer button is added.
 if ( owner.getContext().getToolCapability() != 1) {
			
			
			if (!this.disableActions){
				  limitPopup.add(modifica);
			      limitPopup.add(delete);
			      
			      
				 TreePopupListener popupListener= new TreePopupListener(this);
				jTree.addMouseListener(popupListener);
				  
				
				  // A subclass returns null from createFooterButton to have no footer.
				  if (buttonOption!=null) {
					  JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
					  buttonPanel.add(buttonOption);
					  this.add(buttonPanel,BorderLayout.SOUTH);
				  }
				  
			}
			
			
		}
 		
		nodeDescriptions=createNodeDescriptions();
 		setPreferredSize(new Dimension(240, 450));
		
	}
	
	private TreeNodeData nodeDescriptions;	
	
	protected abstract TreeNodeData createNodeDescriptions() ;
	
	
		protected  abstract JButton createFooterButton();
	
	
	
	
	
	/**
	 * Also disables the tree so the user cannot change the selection while the panel is off.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		jTree.setEnabled(enabled);
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		// Disabilito l'ascoltatore mentre modifico la selezione.
		// Al ritorno me lo reimposto...
	    jTree.removeTreeSelectionListener(this);
	    try {
	    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
	
	    	if (node != null) {
	
	    		// Climbs to the record level, selecting each ancestor; e.g. a value under an
	    		// expanded header under a record moves to the header, then to the record, where
	    		// the parent is the root and the loop stops.
	    		while(!((DefaultMutableTreeNode)node.getParent()).equals(rootNode)) {
	    			node = (DefaultMutableTreeNode) node.getParent();	    		            
	    			jTree.setSelectionPath(new TreePath(node.getPath()));
	    		}
	    		TreeItem ti = (TreeItem)node.getUserObject();
	
	    		// Only a non-leaf record whose TreeItem reports isRoot is passed to onSelect.
	    		if (!node.isLeaf() && ti.isRoot()) {
	    			Map item = toMap(node);
	    		    handler.onSelect(item);
	    		}
	    	}
	    } catch (Throwable t) {
	    	t.printStackTrace();
	    	System.out.println("Errore di selezione jTree "+t);
	    } finally {
	    jTree.addTreeSelectionListener(this);
	    }
	}
	
	public void addNode(Map<String, String> item, String key) {
		addNodes(nodeDescriptions, item, rootNode, key);
		// addNodes appends the record last under the root, so this is the new record; it is
		// scrolled into view but not selected.
		DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)rootNode.getChildAt(rootNode.getChildCount()-1);
		TreePath path = new TreePath(curNode.getPath());
		jTree.scrollPathToVisible(path);
	}
	
	public void updateNode(Map<String, String> item, String key) {
		DefaultMutableTreeNode node = findTreeNode(key);
		if (node != null) {
			// The old index is kept so the rebuilt record can go back to the same place.
			int position = defaultTreeModel.getIndexOfChild(rootNode, node);
			defaultTreeModel.removeNodeFromParent(node);
			addNodes(nodeDescriptions, item, rootNode, key);
			// addNodes appended the rebuilt record at the end; it is moved from there to the saved
			// index, e.g. index 2 of 5: removed, appended at 4, reinserted at 2.
			node = findTreeNode(key);
			defaultTreeModel.removeNodeFromParent(node);
			defaultTreeModel.insertNodeInto(node, rootNode, position);
			defaultTreeModel.reload();
		}
	}
	
	/**
	 * Recursively builds one record. A layout node with children becomes a branch inserted before
	 * its children; one without becomes a leaf holding the item's value for its name or, if
	 * expanded, a header whose children are the pipe-separated values. Every node carries the
	 * item's "Status". E.g. layout P{Limit, Levels expanded} with {P:P1, Limit:100, Levels:"a|b"}
	 * yields P1 with leaf 100 and header Levels holding a and b.
	 */
	@SuppressWarnings("rawtypes")
	private void addNodes(TreeNodeData nd, Map<String, String> item, DefaultMutableTreeNode parent, String key) {
		List nodesList = nd.getChildren();
		DefaultMutableTreeNode newNode;
		if (nodesList == null || nodesList.size()==0) {
			String value;
			String nm = nd.getName();
			if (nd.isExpanded()) {
				newNode = new DefaultMutableTreeNode(new TreeItem(nm, nd.getDescription(), true, item.get("Status")));
				addValueChildren(newNode, item.get(nm), nm, item.get("Status"));
			} else {
				value = item.get(nm);
				newNode = new DefaultMutableTreeNode(new TreeItem(nm, value, item.get("Status")));
			}
		} else {
			newNode = new DefaultMutableTreeNode(new TreeItem(nd.getName(), item.get(nd.getName()), key, true, item.get("Status")));
			// Inserted through the model before recursing so the tree receives insert events and
			// the children can attach beneath it.
			defaultTreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
			for (Iterator it = nodesList.iterator(); it.hasNext();) {
				addNodes((TreeNodeData)it.next(), item, newNode, key);
			}
			return;
		}
		defaultTreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
	}

	public void removeNode(String key) {
		DefaultMutableTreeNode node = findTreeNode(key);
		if (node != null) {
			defaultTreeModel.removeNodeFromParent(node);
		}
	}

	/**
	 * Scans only the records; the first subtitle equal to key wins, null means no match, and key
	 * must not be null.
	 */
	protected DefaultMutableTreeNode findTreeNode(String key) {
		Enumeration en = rootNode.children();
		DefaultMutableTreeNode node = null;
		while (en.hasMoreElements()) {
			node = (DefaultMutableTreeNode)en.nextElement();
			if (key.equals(((TreeItem)node.getUserObject()).getSubtitle())) {
				break;
			} else {
				node = null;
			}
		}
		return node;
	}
	
	public boolean hasNode(String key) {
		return (findTreeNode(key) != null);
	}
	
	private void addValueChildren(DefaultMutableTreeNode curNode ,String value, String name, String status) {
		 // A null or empty value adds no children.
		 if (value!=null && !value.isEmpty()) {
		      // The pipe is quoted because an unquoted | is regex alternation; split drops
		      // trailing empties, so "|" gives zero values while "a||b" gives three, the middle
		      // one empty.
		      final String[] values=value.split(Pattern.quote("|"));
		      if (values.length>0) {
		          for (String level: values) {
		        	  final DefaultMutableTreeNode nd = new DefaultMutableTreeNode(new TreeItem(name, level, true, status));
		        	  defaultTreeModel.insertNodeInto(nd, curNode, curNode.getChildCount());
		          }
		      }
		    }
	}
	
	/**
	 * The tool id doubles as the resource bundle name for the title, menu labels and icons.
	 */
	public String getBundleName() {
		return owner.getContext().getToolUnit().getToolId();
	}
	
	public void selectNode(String key) {
		final DefaultMutableTreeNode node = findTreeNode(key);
		if (node != null) {
			jTree.setSelectionPath(new TreePath(node.getPath()));
		} else {
			AppLogger.log(((RiskManagementTool)owner.getContext()).getLoggerName(), Level.SEVERE, String.format("TreeView fault: Received a selectNode action for a node not found in the tree, with key=%s", key));
		}
	}
	
	public void setTitle(String value) {
		title.setText(value);
	}
	
	/**
	 * Reverses addNodes for one record: the node's own key and text, then each child's key and
	 * text. For an expandable child the value is its children's texts joined with "|", e.g.
	 * children 10 and 20 give "10|20", none give "". Other deeper nodes are not read, and a
	 * repeated key keeps the later value.
	 */
	final Map<String, String> toMap(DefaultMutableTreeNode n) {
		final int nlen= n.getChildCount();
		final Map<String, String> retItem = new HashMap<>(nlen+1);
		TreeItem ti = (TreeItem) n.getUserObject();
		retItem.put(ti.getKey(), ti.getText());
		for (int j=0; j<nlen; j++) {
			ti = (TreeItem) ((DefaultMutableTreeNode)n.getChildAt(j)).getUserObject();
			final String key = ti.getKey();
			String value = ti.getText();
			if (ti.isExpandable()) {
				final DefaultMutableTreeNode child = (DefaultMutableTreeNode)n.getChildAt(j);
				final int childCount = child.getChildCount();
				final StringBuilder sb = new StringBuilder();
				for (int i=0; i < childCount; i++) {
					final DefaultMutableTreeNode cn = (DefaultMutableTreeNode)child.getChildAt(i);
					ti = (TreeItem) cn.getUserObject();
					sb.append(ti.getText());
					sb.append("|");
				}
				value = sb.toString();
				// The loop appends a separator after every element, so the last one is removed.
				if (value.endsWith("|")) {
					value = value.substring(0, value.length() - 1);
				}
			}
			retItem.put(key, value);
		}
		return retItem;
	}
	
	/**
	 * Returns null when nothing is selected; since valueChanged moves the selection up, the map
	 * usually describes a whole record.
	 */
	public Map<String, String> getSelectedMap() {
		DefaultMutableTreeNode n = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		if (n == null) {
			return null;
		} else {
			return toMap(n);
		}
	}
	
	/**
	 * One map per record, in display order.
	 */
	public List<Map<String, String>> getAllMaps() {
		final int nlen = rootNode.getChildCount();
		final List<Map<String, String>> list = new ArrayList<>(nlen);
		for (int i=0; i<nlen; i++) {
			list.add(toMap((DefaultMutableTreeNode)rootNode.getChildAt(i)));
		}
		return list;
	}
	
	public Map<String, String> getNodeMap(String key) {
		return toMap(findTreeNode(key));
	}
	
	public void clearSelection() {
		jTree.clearSelection();
	}
	
	public void resetTree() {
		// removeAllChildren bypasses the model, so reload is needed for the tree to repaint.
		rootNode.removeAllChildren();
		defaultTreeModel.reload();
	}
	
	/**
	 * Each record's map under the key it was added with.
	 */
	public Map<String, Map<String, String>> getPortfolioMap() {
		final Map<String, Map<String, String>> map = new HashMap<>();
		// If two records share a subtitle, the later one replaces the earlier.
		for (int i=0; i<rootNode.getChildCount(); i++) {
			final DefaultMutableTreeNode n = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			map.put(((TreeItem)n.getUserObject()).getSubtitle(), toMap(n));
		}
		return map;
	}
}
