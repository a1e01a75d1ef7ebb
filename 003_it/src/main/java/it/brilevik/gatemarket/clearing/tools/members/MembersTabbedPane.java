/*
 * Holds one members table tab per market and routes each member entry to the tab of its market.
 * Tabs are found through a raw map from market id to panel. The reset and applyDefaultSettings
 * calls fan out to every panel in that map.
 */
package it.brilevik.gatemarket.clearing.tools.members;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;

public class MembersTabbedPane extends JTabbedPane {
    private Map panelMap;
    private MembersToolFrame owner;

    public MembersTabbedPane(MembersToolFrame owner) {
        super();
        this.owner = owner;

        panelMap = new HashMap();
    }

    public void addTable(Market market) {
        MembersTablePanel panel = new MembersTablePanel(owner);
        // The tab is titled with the trimmed market description. A second market with the same id
        // replaces the map entry, but the earlier tab stays in the pane.
        panelMap.put(market.getId(), panel);
        addTab(market.getDescription().trim(), panel);
        panel.setComponentName(market.getDescription().trim());
    }

    public void addMember(MarketEntry marketEntry) {
        Object tab = panelMap.get(marketEntry.getMarketId());
        // Members whose market id has no tab are ignored, so tables must be added before members.
        if (tab != null) {
            MembersTablePanel panel = (MembersTablePanel) tab;
            panel.addMember(marketEntry);
        }
    }

    public void reset() {
        Iterator iterator = panelMap.values().iterator();
        while (iterator.hasNext()) {
            MembersTablePanel panel = (MembersTablePanel) iterator.next();
            panel.reset();
        }
    }

    public void applyDefaultSettings() {
        Iterator iterator = panelMap.values().iterator();
        while (iterator.hasNext()) {
            MembersTablePanel panel = (MembersTablePanel) iterator.next();
            panel.resetTable();
        }
    }
}
