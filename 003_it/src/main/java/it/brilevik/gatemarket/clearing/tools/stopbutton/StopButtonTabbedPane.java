/*
 * Holds one StopButtonPanel tab per market and routes member rows and status updates to the panel
 * for the matching market id. panelMap maps each market id to its panel, so routing depends on
 * addMarketTab having been called for that market first. A member for an unknown market is ignored
 * silently, while a status update for an unknown market is logged.
 */
package it.brilevik.gatemarket.clearing.tools.stopbutton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.logger.AppLogger;

import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;

public class StopButtonTabbedPane  extends JTabbedPane {
    /**
     * Adding a tab for a market id already present replaces the map entry, but the old tab stays
     * in the pane.
     */
    private Map panelMap;
    private StopButtonToolFrame owner;
    
    public StopButtonTabbedPane(StopButtonToolFrame parent)
    {
        this.owner = parent;
        panelMap = new HashMap();
    }
    
    public void addMarketTab(Market market)
    {
        StopButtonPanel comp = new StopButtonPanel(owner);
        panelMap.put(market.getId(), comp);
        // The component name uses the trimmed toString, while the tab title and tooltip use the
        // trimmed description.
        comp.setComponentName(market.toString().trim());
        addTab(market.getDescription().trim(), comp);
        setToolTipTextAt(getTabCount() - 1, market.getDescription().trim());
    }
    public void updateMember(MarketEntry member)
    {
        StopButtonPanel actual = (StopButtonPanel) panelMap.get(member.getMarketId());
        if(actual != null)
            actual.addMemberRow(member);
    }
    
    public void clearTabs(boolean dontReset)
    {
        // Passes the flag to setActive on every panel. When it is true, all tabs are removed and
        // the map is emptied, so later member updates for those markets are dropped and status
        // updates are logged.
        Iterator panels = panelMap.values().iterator();
        while(panels.hasNext())
            ((StopButtonPanel) panels.next()).setActive(dontReset);
        if(dontReset)
        {
            // Removing from the last index down keeps the indices of the tabs still to be removed
            // unchanged.
            for(int i= getTabCount() - 1; i >= 0; i--)
                removeTabAt(i);
            
            panelMap.clear();
        }
    }
    
    public void refreshPanels()
    {
        Iterator panels = panelMap.values().iterator();
        while(panels.hasNext())
            ((StopButtonPanel) panels.next()).resetTable();
    }
    
    public void updateMemberStatus(String firmId, String marketId, String status)
    {
        StopButtonPanel panel = (StopButtonPanel) panelMap.get(marketId);
        if(panel!=null)
            panel.updateStatus(firmId, status);
        else 
            AppLogger.log("Stop Button Tool", Level.SEVERE, "Received status update for not existing market: " + marketId + " for member " + firmId + " with status "  + status);
    }
    
    public void clearStatuses()
    {
        Iterator panels = panelMap.values().iterator();
        // Empties the Status cell of every row in every market's panel.
        while(panels.hasNext())
            ((StopButtonPanel) panels.next()).clearStatuses();
    }
}
