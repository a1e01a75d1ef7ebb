package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.util.Comparator;

/**
 * Orders portfolios by name using plain String order, which is case-sensitive; a null name throws.
 */
class PortfolioNameComparator
  implements Comparator
{
  final EtfConfigurationServiceFrame frame;

  PortfolioNameComparator(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame)
  {
    this.frame = paramEtfConfigurationServiceFrame;
  }

  public int comparePortfolios(Portfolio paramPortfolio1, Portfolio paramPortfolio2)
  {
    return paramPortfolio1.name.compareTo(paramPortfolio2.name);
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return comparePortfolios((Portfolio)paramObject1, (Portfolio)paramObject2);
  }
}
