/*
 * Orders portfolios by their name field using String.compareTo, so case matters and a null name
 * throws.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.util.Comparator;

class PortfolioNameComparator
  implements Comparator
{
  final EtfConfigurationServiceFrame frame;

  PortfolioNameComparator(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public int comparePortfolios(Portfolio p1, Portfolio p2)
  {
    return p1.name.compareTo(p2.name);
  }

  public int compare(Object o1, Object o2)
  {
    // Both arguments must be Portfolio objects.
    return comparePortfolios((Portfolio)o1, (Portfolio)o2);
  }
}
