/*
 * Groups two connection configuration panels in tabs and refreshes both from one Application
 * object: the ConnectionsPanel2 gets its server map and connection list, the LeiConnectionsPanel
 * its admin rights and components.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Container of the orders/quotes and data dissemination connections 
 * configuration panels.
 */
public class TradeInfoTabs extends JPanel {
    private LeiAdminToolFrame owner;
    private String toolId;
    
    /**
     * <code>ConnectionsPanel2</code> panel.
     */
    private ConnectionsPanel2 ordersQuotesInfoPanel;
    /**
     * <code>LeiConnectionsPanel</code> panel.
     */
    private LeiConnectionsPanel dataDissInfoPanel;
    
    public TradeInfoTabs(LeiAdminToolFrame owner) {
        this.owner = owner;
        // The tool id keys the resource lookups for both tab titles below.
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        ordersQuotesInfoPanel = new ConnectionsPanel2(this.owner);
        dataDissInfoPanel = new LeiConnectionsPanel(this.owner);
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceBundleRegistry.getString(toolId,"ORDERSQUOTES_TABBED_TITLE"), ordersQuotesInfoPanel);
        tabbedPane.addTab(ResourceBundleRegistry.getString(toolId,"DATADISS_TABBED_TITLE"), dataDissInfoPanel);
        
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Updates the orders/quotes and data dissemination connections tables.
     * 
     * @param data the configuration data manager
     */
    public void refresh(Application data) {
        // getValues feeds the available servers table as market id to address pairs and
        // getServices the connections table, whose elements are cast to ToolDefinition; each table
        // is cleared and refilled, then its columns packed.
        ordersQuotesInfoPanel.updateTables(data.getValues(),data.getServices());
        dataDissInfoPanel.refresh(data.getAdminRights(), data.getComponents());
    }
}
