/*
 * Split view with a tree of members on the left and a rule panel on the right. rebuildTree fills
 * the tree from the shared ThrottlingState: one node per member, sorted by member code, with a
 * child node per apiList entry. TreeSelectionHandler then switches the right side. Selecting the
 * root or a member shows the all-members panel, and selecting a leaf under a member shows
 * MemberApiPanel. setGlobalStruct must be called before rebuildTree or addRule, since both read
 * the state.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.ResourceBundleRegistry;

public class ThrottlingTreePanel extends JPanel {
	MemberApiPanel memberApiPanel;
	MemberThrottlingPanel allMemberApiPanel;
	private JPanel centerPanel;
	private JSplitPane splitPane;
	private ThrottlingState globalStruct;
	private TreeSelectionHandler treeSelListener;
	
	private DefaultMutableTreeNode root;
	private JTree tree;
	
	public ThrottlingTreePanel(String language) {
		
		setLayout(new BorderLayout());
		// left panel: members tree, right panel: rules of the selection
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, createTreePanel(language), createMemberPanels(language));
		
		splitPane.setDividerSize(2);
		splitPane.setResizeWeight(0.2);
		
		add(splitPane, BorderLayout.CENTER);
		
		// This matches the component placed in the split pane, so showCenterPanel knows what is
		// currently on the right.
		centerPanel= this.allMemberApiPanel;
	}
	
	synchronized final void showCenterPanel(JPanel panel) {
		// Choosing the panel that is already shown does nothing, so it is not removed and added
		// again.
		if (panel == centerPanel) return;
		if (centerPanel != null) {
			splitPane.remove(centerPanel);
			centerPanel.setVisible(false);
		}
		
		centerPanel = panel;
		
		splitPane.setRightComponent(centerPanel);
		
		// Making MemberApiPanel visible is what lets it reload its rows after the rules have
		// changed.
		centerPanel.setVisible(true);
		this.repaint();// force the repaint of the whole panel
		panel.repaint();
		
	}
	/** 
	 * Creates the members tree for the left hand side of the panel.
	 * @param language
	 * @return The tree for the left side of the panel
	 */
	private Component createTreePanel(String language) {
		root=new DefaultMutableTreeNode(ResourceBundleRegistry.getString(language,"MEMBERS"), true);
		tree = new JTree(root);
		tree.setCellRenderer(new ThrottlingTreeCellRenderer(language));
		tree.setRootVisible(true);
		return new JScrollPane(tree);
	}
	/**
	 * Creates the panels shown on the right side when a tree node is selected
	 * @param language
	 * @return The component initially shown on the right side
	 */
	private JComponent createMemberPanels(String language) {
		
		memberApiPanel = new MemberApiPanel(language);
		
		allMemberApiPanel = new MemberThrottlingPanel(language);
		return allMemberApiPanel;
	}
	
	public void reset(){
		// Children are removed without notifying the tree model; rebuildTree sends
		// nodeStructureChanged afterwards.
		this.root.removeAllChildren();
		this.memberApiPanel.reset();
		this.allMemberApiPanel.reset();
	}
	
	public void setGlobalStruct(ThrottlingState g) {
		this.globalStruct=g;
		this.memberApiPanel.setGlobalStruct(g);
		this.allMemberApiPanel.setGlobalStruct(g);
	}
	
	public void rebuildTree() {
		this.reset();
		LinkedList list=new LinkedList();
        list.addAll(this.globalStruct.members.keySet());
        // Members are ordered by code, while each node displays the member name.
        Collections.sort(list);
		for (Iterator ii=list.iterator();ii.hasNext();) {
			String memberCode=(String)ii.next();
			MemberEntry memberEntry=(MemberEntry)this.globalStruct.members.get(memberCode);
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(memberEntry.memberName);
            for (Iterator jj=memberEntry.apiList.iterator();jj.hasNext();) {
            	n.add(new DefaultMutableTreeNode((String)jj.next()));
            }
            root.add(n);
            
        }
		((DefaultTreeModel)tree.getModel()).nodeStructureChanged(root);
		// The root is expanded so the member nodes are visible right after a rebuild.
		tree.expandPath(new TreePath(this.root.getPath()));
		// rebuildTree can run many times, but the listener is added only once.
		if (treeSelListener==null) {
			treeSelListener = new TreeSelectionHandler(this);
			tree.addTreeSelectionListener(treeSelListener);
		}
	}
	public void onShow() {
		
	}
	public void onHide() {
		
	}
	public void addRule(String member, String api, String user, String nMaxQueries, boolean select) {
		// Integer.parseInt throws NumberFormatException for text that is not a whole number,
		// before any rule is added.
		ThrottlingRule rule=new ThrottlingRule(member,api,user,Integer.parseInt(nMaxQueries));
        this.globalStruct.addRule(rule);
        if (select) {
		 // If the root alone is already selected, selecting it again fires no event, so the
		 // all-members view is refreshed directly. Otherwise selecting row 0 lets the listener
		 // show it.
		 if (this.tree.getSelectionCount()==1 &&
	   		 this.tree.getSelectionRows()[0]==0) {
			 this.allMemberApiPanel.showAllMembers();
	   	 }	else {
	   		 this.tree.setSelectionRow(0);
	   	 }
		}
	}
	
	public void refresh() {
		// Both right-hand panels are refreshed, whichever one is currently shown.
		this.allMemberApiPanel.refreshTable();
		this.memberApiPanel.refresh();
	}
	
}
