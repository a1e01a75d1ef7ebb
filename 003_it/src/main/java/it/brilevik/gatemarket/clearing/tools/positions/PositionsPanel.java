/*
 * Builds the four-tab positions view: current positions first, then dated containers for
 * transfers, rectifications and sub-account changes. Other code reaches the individual views
 * through it, either by key or by date. It also forwards multiple-submit results and intraday
 * instruments to the positions view and to today's transfer and rectification views. Connection
 * state enables or disables the three dated containers together.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.DatedToolContainer;
import unnamed.DatedToolPanel;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import unnamed.RectificationsPanel;
import unnamed.PositionTransfersPanel;
import unnamed.ToolHost;

/**
 * This class shares its simple name with unnamed.PositionsPanel, so that class is always written
 * fully qualified here.
 */
public class PositionsPanel extends JPanel {
	
    /**
     * Package-visible so the tab classes can pass it to the views they create.
     */
    ToolHost owner;
    private unnamed.PositionsPanel              viewPositionsPanel;
    private DatedToolContainer   historicalRectificationsPanel;
    private DatedToolContainer   historicalTransfersPanel;
    private DatedToolContainer   historicalSubAccChangesPanel;
    private JTabbedPane                    tabbedPane;
    public PositionsPanel (ToolHost owner)  {
        this.owner = owner;
        this.tabbedPane = new JTabbedPane();

        // The positions view is built for ClearingConstants.today and added first, so it sits at
        // tab index 0.
        this.viewPositionsPanel = new unnamed.PositionsPanel(this.owner,ClearingConstants.today);
        // Tab titles come from the resource bundle of the owning tool's id.
        this.tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(),"POSITIONS_TAB_TITLE"), this.viewPositionsPanel );
        
        // The order of the addTab calls fixes the indexes: positions 0, transfers 1,
        // rectifications 2, sub-account changes 3.
        this.historicalTransfersPanel = new TransfersTab(this);
        this.tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(),"TRANSFERS_TAB_TITLE"), this.historicalTransfersPanel );

        this.historicalRectificationsPanel = new RectificationsTab(this);
        this.tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(),"RECTIFICATIONS_TAB_TITLE"), this.historicalRectificationsPanel );
        
        this.historicalSubAccChangesPanel = new SubAccountChangesTab(this);
        this.tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(),"SUBACCCHANGES_TAB_TITLE"), this.historicalSubAccChangesPanel );

        
        // A one-by-one grid makes the tabbed pane fill the whole panel.
        setLayout(new GridLayout(1,1));
        add(tabbedPane);
    }

    public void setHistoricalEnabled( boolean enabled ) {
        this.historicalSubAccChangesPanel.setViewsEnabled(enabled);
        this.historicalTransfersPanel.setViewsEnabled(enabled);
        this.historicalRectificationsPanel.setViewsEnabled(enabled);
    }

    public JTabbedPane getTabbedPane( ) {
        return( this.tabbedPane );
    }

    public ToolHost getOwner() {
    	return owner;
    }

    public unnamed.PositionsPanel getViewPositionsPanel() {
    	return viewPositionsPanel;
    }

    /**
     * Key lookups go to DatedToolContainer.getView and date lookups to getViewForDate; both return
     * the general DatedToolPanel type.
     */
    public DatedToolPanel getRectificationsAt(String key) {
    	return historicalRectificationsPanel.getView(key);
    }

    public DatedToolPanel getRectificationsForDate(Date date) {
    	return historicalRectificationsPanel.getViewForDate(date);
    }

    public DatedToolPanel getTransfersAt(String key) {
    	return historicalTransfersPanel.getView(key);
    }

    public DatedToolPanel getTransfersForDate(Date date) {
    	return historicalTransfersPanel.getViewForDate(date);
    }

    public DatedToolPanel getSubAccountChangesAt(String key) {
    	return historicalSubAccChangesPanel.getView(key);
    }

    public DatedToolPanel getSubAccountChangesForDate(Date date) {
    	return historicalSubAccChangesPanel.getViewForDate(date);
    }

    public String getPositionsFilter( ) {
    	return viewPositionsPanel.getSelectedKey();
    }

    public void setPositionsFilter(String key) {
    	viewPositionsPanel.setSelectedKey(key);
    }    
    /**
     * With selectFirst true, the positions tab is shown first. All four views are then set active,
     * the positions view last.
     */
    public void refreshAll(boolean selectFirst) {
        if(selectFirst) this.tabbedPane.setSelectedIndex(0);
        this.historicalSubAccChangesPanel.setActive(true);
        this.historicalTransfersPanel.setActive(true);
        this.historicalRectificationsPanel.setActive(true);
        this.viewPositionsPanel.setActive(true);
        
    }
    
    /**
     * This method and the two similar ones below differ only in which positions-view call they
     * forward to: transfer, sub-account change or rectification results.
     */
    public void updateViewPositions( boolean  executed,String action, int idOp ) {        
        this.viewPositionsPanel.applyMultipleTransfer(executed,action,idOp);        
    }

    public void updateTransfers( boolean executed,String data,int idOp) {        
        // The cast relies on TransfersTab.createView building PositionTransfersPanel views.
        PositionTransfersPanel transferPanelToday=(PositionTransfersPanel)this.getTransfersForDate(ClearingConstants.today);        
        transferPanelToday.getTransferredPositionsPanel().showCancelResult(executed,data,idOp);
    }
    
    public void updateViewPositionsStatus( boolean executed,String data,int idOp ) {        
        this.viewPositionsPanel.applyMultipleSubAccChange(executed,data,idOp);
    }
    
    /**
     * One instrument updates three views: the series keys on positions, the parameters on today's
     * rectifications, and the selection on today's transfers.
     */
    public void applyIntradaySerie( Instrument instrument ) {        
        this.viewPositionsPanel.setSeriesKeys(instrument);  
        // The cast relies on RectificationsTab.createView building RectificationsPanel views.
        RectificationsPanel rectificationPanelToday=(RectificationsPanel)this.getRectificationsForDate(ClearingConstants.today);
        rectificationPanelToday.setInstrumentParams(instrument);
        PositionTransfersPanel transferPanelToday=(PositionTransfersPanel)this.getTransfersForDate(ClearingConstants.today);
        transferPanelToday.getTransferredPositionsPanel().selectInstrument(instrument);
    }
    public void refreshTransfersPanel() {
        PositionTransfersPanel transferPanelToday=(PositionTransfersPanel)this.getTransfersForDate(ClearingConstants.today);
        transferPanelToday.clearData();
    }
    
    public void updateViewPositionsResult(boolean executed,String action, int idOp) {
        this.viewPositionsPanel.applyMultipleRectify(executed,action,idOp);
    }
    
}
