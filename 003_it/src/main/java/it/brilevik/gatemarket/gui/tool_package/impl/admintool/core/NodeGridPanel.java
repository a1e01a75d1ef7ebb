/*
 * Shows the children of a tree node as a grid of bordered icon buttons below a logo, plus an
 * optional info panel that a ToolTreeNode builds itself. The constructor builds the fixed parts
 * once (logo in the north panel, grid in a scroll pane) and then calls rebuild, which can be
 * called again to show another node. Each button's listener passes its child node to the owning
 * frame's removeTreeNode. Before it refills the grid, rebuild runs the Runnables kept in
 * itemActions from the last build.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.IconTextButton;
import it.brilevik.gatemarket.util.ListenerBinding;
import unnamed.ToolTreeNode;

/**
 * The Class NodeGridPanel. 
 * 
 * 
 * 
 */
public class NodeGridPanel extends JPanel {

    
    /** The north. */
    private final JPanel north;

    /** The admin tool. */
    AdminToolFrame owner;

    /** The items panel. */
    protected JPanel itemsPanel;
    /** The item actions. */
    protected List itemActions;
    /** The info panel. */
    private JPanel infoPanel;
    
    /**
     * Instantiates a new node grid panel.
     * 
     * @param adminTool
     *                the admin tool
     * @param selectedNode
     *                the selected node
     */
    public NodeGridPanel(AdminToolFrame adminTool,
	    DefaultMutableTreeNode selectedNode) {
	
	// i pannelli
	this.owner = adminTool;
	// The grid is placed in a scroll pane, so large child counts scroll instead of shrinking the
	// buttons.
	itemsPanel = new JPanel();
	north = new JPanel(new BorderLayout(5, 5));
	JScrollPane scroll = new JScrollPane(itemsPanel);
	this.itemActions = new ArrayList();

	this.setLayout(new BorderLayout(5, 5));
	JLabel logo = new JLabel(adminTool.getLogo());
	logo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	
	north.add(logo, BorderLayout.NORTH);
	north.setBorder(BorderFactory.createEmptyBorder(25, 0, 25, 0));

	this.add(north, BorderLayout.NORTH);
	this.add(scroll, BorderLayout.CENTER);
	rebuild(selectedNode, adminTool);
	
    }

   

    /**
     * Rebuild.
     * 
     * @param locTreeNode
     *                the location tree node
     * @param adminTool
     *                the admin tool
     */
    protected void rebuild(DefaultMutableTreeNode locTreeNode,
	    AdminToolFrame adminTool) {
	//inizializzo il pannello
	
	itemsPanel.removeAll();
	// The previous node's info panel is taken out of the north panel, so it does not stay on
	// screen beside the new one.
	if (infoPanel != null) {
	    north.remove(infoPanel);
	    infoPanel.removeAll();
	    infoPanel = null;
	}
	// Each Runnable here came from ListenerBinding.bind for a button of the last build; the list
	// is cleared afterwards so each runs only once.
	Iterator iter = itemActions.iterator();
	while (iter.hasNext()) {
	    Runnable elem = (Runnable) iter.next();
	    // A failing action is printed and skipped, so the remaining ones still run.
	    try {
		elem.run();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	itemActions.clear();

	if (locTreeNode != null) { // se c'è un nodo...
	    if (locTreeNode instanceof ToolTreeNode) {
		infoPanel = ((ToolTreeNode) locTreeNode)
			.createPanel(adminTool);
		if (infoPanel != null) {
		    infoPanel.setBorder(BorderFactory.createEmptyBorder(25, 0,
			    0, 0));
		    north.add(infoPanel, BorderLayout.SOUTH);
		}
	    }

	    int childCount = locTreeNode.getChildCount();
	    // A childless node would give rows = 0 and a division by zero when computing cols.
	    if (childCount == 0) {
		childCount = Integer.MAX_VALUE;
	    }
	    
	    int rows, cols;
	    // Rows is half the count rounded up and cols is the count divided by rows, rounded up; for
	    // 5 children rows = 2 + 1 = 3 and cols = (5 + 2) / 3 = 2.
	    rows = (childCount >> 1) + (childCount % 2);
	    
	    cols = (childCount + rows - 1) / rows;
	    
	    itemsPanel.setLayout(new GridLayout(rows, cols));

	    Enumeration items = locTreeNode.children();

	    while (items.hasMoreElements()) {
		DefaultMutableTreeNode item = (DefaultMutableTreeNode) items
			.nextElement();
		// A child that is not a ToolTreeNode gets a button showing its toString text and no icon.
		ToolTreeNode treeNode = (item instanceof ToolTreeNode) ? (ToolTreeNode)item : null;

		final IconTextButton iconTextButton = new IconTextButton(
			(treeNode != null) ? treeNode.getText() : item.toString(),
			(treeNode != null) ? treeNode.getBigIcon() : null);
		iconTextButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		iconTextButton.setHorizontalTextPosition(SwingConstants.CENTER);

		NodeActionListener essa = new NodeActionListener(this, item);
		iconTextButton.addActionListener(essa);
		itemActions.add(ListenerBinding.bind(iconTextButton, essa));

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(iconTextButton, BorderLayout.CENTER);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder(
			Color.GRAY, Color.DARK_GRAY));

		itemsPanel.add(buttonPanel);
	    }

	} else { // Se non c'è un nodo...
	    // With no node the grid stays empty.
	    itemsPanel.setLayout(new GridLayout(2, 2));
	}

	// The layout is revalidated and then repainted.
	revalidate();
	repaint();
    }
    
}
