package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Scroll pane holding the login status tree table; it registers itself as the component of its
 * node.
 */
public class LoginStatusPanel extends JScrollPane
{
	private TreeTable treeTable;
	private LoginStatusModel treeTableModel; // model structure of the jtreetable
	
	/**
	 * Builds a titled panel showing the login status tree table of a node.
	 *       
	 * @param node the node this panel is registered with; its name is the title
	 * @param ctrlContext the context handed to the tree table model
	 */
	public LoginStatusPanel( CtrlPanelNode node, CtrlPanelContext ctrlContext )
	{
		// 1) build the user interface
		setupTreeTable(ctrlContext);
		
		// 2) register this panel with the node
		registerWith(node);
		
		// 3) decorate the container
		Font font = new Font("Dialog", Font.BOLD, 20);
		// Titled with the node name in a bold 20 point font.
		Border lineBorder = BorderFactory.createEtchedBorder();
		Border border = BorderFactory.createTitledBorder( lineBorder, node.getName(),
									  			  		  TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, font );
		setBorder(border);
		
		// Small preferred size so the surrounding layout decides the real size.
		setPreferredSize( new Dimension(100, 100) );
	}
	
	/**
	 * Register this panel with a CtrlPanelNode
	 * 
	 * @param node a CtrlPanelNode to which the panel is to be associated.
	 */
	private void registerWith( CtrlPanelNode node )
	{
		node.setComponent(this);
	}

	/**
	 * Build the tree table and its model and show it in the viewport.
	 * 
	 * @param ctrlContext the context handed to the model
	 */
	private void setupTreeTable(CtrlPanelContext ctrlContext)
	{
		// The factory builds the table from class names, so these classes must keep the names and
		// constructors it expects.
		TreeTableResult treeTableResult = TreeTableFactory.createTreeTable(
													              LoginStatusModel.class.getName(), 
											 						  LoginStatusIconRenderer.class.getName(),
											 			              LoginStatusTableCellRenderer.class.getName() );
		treeTable = treeTableResult.getTreeTable();
		
		// The cast holds because the model class name is passed to the factory above.
		treeTableModel = (LoginStatusModel)treeTableResult.getModel();
		// The context must be set before buildColumns, which runs right after.
		treeTableModel.setCtrlInterface( ctrlContext ); // set the input interface for the model
		treeTableModel.buildColumns(); // manually create the tree columns
		
		treeTable.setShowGrid(true); // shows internal grid
		
		treeTable.setRootVisible(true);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // allows the panel to insert horiztonal scroll bar when needed
		
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // admits one row/node selection at a time		

		// Column order is fixed; renderers pick behaviour by column name.
		treeTable.getTableHeader().setReorderingAllowed(false);
		
		setViewportView(treeTable);
	}

	public void setFilterText(String textFilter)
	{
		// Rebuilds the model contents from the given filter text.
		treeTableModel.updateFromProperties(textFilter);
	}
	
	public void reload()
	{
		treeTableModel.resetStatuses();
	}
}
