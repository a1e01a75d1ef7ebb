package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import unnamed.QuoteItem;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import unnamed.ContribClass;
import unnamed.Quote2;

/**
 * An interface for listeners interested in knowing when a quote has set-up.
 */
public interface QuoteSetupListener
{
  /**
   * Callback on changes of a quote.
   *
   * @param id      the kind of change
   * @param quote the changed quote
   */
  void notifyQuoteChanged(int id, Quote2 quote);
  
  /**
   * Reports a newly chosen source together with its display name, contrib class and key.
   */
  void notifySourceChanged(DataSource source, String displayName, ContribClass contrib, String key);
  
  /**
   * Reports a change to a single quoting item.
   */
  void notifyItemChanged(QuoteItem item);
}
