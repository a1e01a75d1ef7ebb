/*
 * Comparable whose compareTo ranks an Instrument against the panel's current market. It returns 0
 * when the instrument's market equals that market, and -1 otherwise or when the panel has no
 * market. It never returns a positive value.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class MarketFirstComparable implements Comparable {
  final CombinationLegsPanel combinationLegsPanel;

  MarketFirstComparable(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }
  public int rankByMarket(Instrument o)
  {
    int r = -1;
    if((combinationLegsPanel.market != null) && combinationLegsPanel.market.equals(o.getMarket()))
    {
      r = 0;
    }
    return r;
  }
  public int compareTo(Object p0)
  {
    return rankByMarket((Instrument)p0);
  }
}
