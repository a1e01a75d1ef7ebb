/*
 * A scroll pane that hosts the service/market tree table and registers itself as the component of
 * its CtrlPanelNode. It forwards service additions, status updates and view mode changes to its
 * model. The constructor builds the table through TreeTableFactory and hands the same model to the
 * tree renderer, so icons follow the view mode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class ServicesMktConnectionPanel extends JScrollPane {
	private TreeTable treeTable;
	private ServicesMktConnectionMonitorModel treeTableModel;
	private CtrlPanelFrame owner;

	public ServicesMktConnectionPanel(CtrlPanelNode columnDefinition, CtrlPanelFrame owner) {
		// This must run before initTreeTable, which reads owner.getCtrlInterface() to give the
		// model its logger.
		this.owner = owner;
		initTreeTable();
		registerPanel(columnDefinition);
		Font font = new Font("Dialog", Font.BOLD, 20);
		// The title is the node's name, drawn in 20-point bold Dialog.
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), columnDefinition.getName(),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				font));
		
		setPreferredSize(new Dimension(100,100));
	}

	private void registerPanel(CtrlPanelNode columnDefinition) {
		columnDefinition.setComponent(this);
	}
	
	private void initTreeTable() {
		// The factory builds the table, model and renderers from these class names, and the casts
		// below rely on it returning those types.
		TreeTableResult result = TreeTableFactory.createTreeTable(
				ServicesMktConnectionMonitorModel.class.getName(),
				ServicesMktTreeRenderer.class.getName(),
				ServicesMktConnectionTableCellRenderer.class.getName()
				);
	    
			treeTable = result.getTreeTable();
			treeTableModel = (ServicesMktConnectionMonitorModel)result.getModel();
			treeTableModel.setLogger(owner.getCtrlInterface());
			((ServicesMktTreeRenderer)treeTable.getDefaultRenderer(TreeNodeColumn.class)).setModel(treeTableModel);
			treeTableModel.rebuildColumns();
			treeTable.setShowGrid(true);
			treeTable.setRootVisible(true);
			// In view mode 0 the tree renderer shows market icons on rows that have no row data.
			treeTableModel.setViewMode((byte) 0);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			treeTable.getTableHeader().setReorderingAllowed(false);
			setViewportView(treeTable);

	}
	
	public void addService(ServiceMarketEntry serviceMarketEntry) {
		treeTableModel.addMarket(serviceMarketEntry);
	}
	
	/**
	 * Passes a parsed status report's fields to the model unchanged.
	 */
	public void updateMarketStatus(String service, String market, byte status,boolean singleMarket,byte subStatus){
		treeTableModel.updateStatus(service, market,status,singleMarket,subStatus);
	}

	public void setDisplayMode(byte mode) {
		treeTableModel.setViewMode(mode);
	}

}
