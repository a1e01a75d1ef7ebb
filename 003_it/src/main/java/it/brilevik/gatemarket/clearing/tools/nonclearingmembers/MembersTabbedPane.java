package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;

/**
 * Tabbed pane holding one members panel per market, keyed by market id.
 */
public class MembersTabbedPane extends JTabbedPane {

  /**
   * Maps each market id to its panel. Tab order follows the order of addMarketTab calls.
   */
  private Map panelMap;
  private NonClearingMembersToolFrame owner;

  public MembersTabbedPane(NonClearingMembersToolFrame owner) {
    super();
    this.owner = owner;
    panelMap = new HashMap();
  }

  /**
   * Add a tab for the given market.
   *
   * @param market Market
   */
  public void addMarketTab(Market market) {
    // Create market tab
    MembersPanel panel = new MembersPanel(owner);
    panelMap.put(market.getId(), panel);

    // The trimmed description is used both as the tab title and as the table name.
    panel.setComponentName(market.getDescription().trim());
    addTab(market.getDescription().trim(), panel);
  }

  /**
   * Add a member to the panel of its market, if present.
   *
   * @param member MarketEntry
   */
  public void addMember(MarketEntry member) {
    // Members whose market has no tab are ignored.
    MembersPanel panel = (MembersPanel) panelMap.get(member.getMarketId());

    if (panel != null) {
      panel.addMember(member);
    }
  }

  public void rebuildPanels(boolean reset) {
    Iterator iter = panelMap.values().iterator();

    while (iter.hasNext()) {
      MembersPanel panel = (MembersPanel) iter.next();
      // propagate call
      panel.reset();
    }

    // Remove market tab?
    if (reset) {
      // Removing from the end keeps the lower indexes valid. This assumes each tab is a panel in
      // the map.
      for (int i = panelMap.size() - 1; i >= 0; i--) {
        removeTabAt(i);
      }

      panelMap.clear();
    }
  }

  public void resetTables() {
    Iterator iter = panelMap.values().iterator();

    while (iter.hasNext()) {
      MembersPanel panel = (MembersPanel) iter.next();
      // propagate call
      panel.resetTable();
    }
  }
}
