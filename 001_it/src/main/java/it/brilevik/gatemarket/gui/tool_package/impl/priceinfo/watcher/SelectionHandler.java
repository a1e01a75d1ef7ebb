/*
 * Keeps the watcher's actions in step with the row selected in its scrollable table. "_sort_" and
 * "_removing_" property events switch selection handling off and on while the table is sorted or
 * rows are removed. Each selection change on the event dispatch thread looks up the first selected
 * row in the shared model cache. From that row's market, instrument and the service's tool and
 * market availability, it enables or disables the order, quote, book, chart, report and
 * request-for-quote actions. Every handled event ends by passing the selection mode to
 * PriceInfoWatcher.updateSelectionState.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;

import unnamed.InstrumentRegistry;

/**
* Classe che funge da SelectionListener sulla tabella del watcher.
 */
class SelectionHandler implements PropertyChangeListener, ListSelectionListener
{

  /**
   * table and rowCache are read from the container once, in the constructor. A later model change
   * in the container replaces its modelCache but not this field.
   */
  GTable table;
  Map rowCache;
  /**
   * Set from the Boolean value of the property events and checked first in valueChanged.
   */
  private boolean suppressSelection;
  private SplitTableContainer gSplitTableContainer;

  final PriceInfoWatcher watcher;

  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      // Removes the two property listeners that the constructor added directly on the table.
      this.table.removePropertyChangeListener("_sort_", this);
      this.table.removePropertyChangeListener("_removing_", this);
      this.rowCache = null;
      this.table = null;
    }
    finally
    {
      super.finalize();
    }
  }

  public SelectionHandler(PriceInfoWatcher watcher, SplitTableContainer container)
  {
    this.watcher = watcher;

    gSplitTableContainer = container;
    this.table = container.getSplitTable().getScrollableTable();
    this.rowCache = container.getModelCache();

    this.table.addPropertyChangeListener("_sort_", this);
    
    this.table.addPropertyChangeListener("_removing_", this);

    // Each listener is also wrapped by ListenerBinding.bind and added to the watcher's
    // listOfActionListener.
    watcher.listOfActionListener.add(ListenerBinding.bind(this.table, "_sort_", this));

    watcher.listOfActionListener.add(ListenerBinding.bind(this.table, "_removing_", this));

  }

  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    // Both property names drive the same flag from the event's new value. Other property names are
    // ignored.
    if (event.getPropertyName().equals("_sort_"))
      // Sospende la gestione della selezione durante ordinamento o rimozione
      this.suppressSelection = ((Boolean)event.getNewValue()).booleanValue();
    else {
      if (!event.getPropertyName().equals("_removing_")) return;
      this.suppressSelection = ((Boolean)event.getNewValue()).booleanValue();
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    // Selection events that arrive off the event dispatch thread are dropped without any update.
    if (!EventQueue.isDispatchThread()) return;
    if (this.suppressSelection) return;
    ListSelectionModel selectionModel = (ListSelectionModel)event.getSource();

    int minIndex = selectionModel.getMinSelectionIndex();
    int maxIndex = selectionModel.getMaxSelectionIndex();
    // The selection mode comes from the watcher, which computes it from the minimum and maximum
    // selected indices and the model.
    int selectionMode = this.watcher.resolveSelectionMode(minIndex, maxIndex, selectionModel);

    // Almeno una riga deve essere selezionata
    if (  (minIndex != -1 ? 1 : 0) != 0 && selectionMode == 1)
    {
      // When several rows are selected, only the lowest view index is examined.
      String rowKey = (String)this.table.getRowController().convertRowViewToRowKey(minIndex);
      PriceInfoRow row = (PriceInfoRow)this.rowCache.get(rowKey);

      // A row counts as tradable only when it is cached and its precision is exactly 1.
      boolean tradable = row != null && row.getPrecision() == 1;

      boolean orderable = true;
      Market market = null;
      // market is set only for tradable rows. A market of type 3 makes the row not orderable.
      if (tradable && row != null) {
        market = row.getMarketInfo();
        orderable = market.type != 3;
      }
      this.watcher.setTradingEnabled(	tradable && orderable);

        // The quote action also needs a subscribed row, an available trading window, and an IDEM
        // or derivative market code.
        boolean quoteEnabled = tradable && row != null && 
            row.isSubscribed() && this.watcher.tradingWindowAvailable && (
            row.getMarketCode().equals("IDEM") || GuiConstants.isDerivativeMarket(row.getMarketCode()));

      Instrument instrument = null;

      // The instrument is looked up only for tradable rows. For any other row it stays null, so
      // every action that requires an instrument is disabled.
      if (tradable) {
        instrument = InstrumentRegistry.getInstrument(row.getMarketCode(), row.getInstrumentId());

        if (instrument.isIndicative())
          setBookActionName(ToolInstance.getI18NString(this.watcher.getToolIdentifier(), "PRCNFO_INDICATIVE_SHOW_BOOK"));
        else
          setBookActionName(ToolInstance.getI18NString(this.watcher.getToolIdentifier(), "PRCNFO_SHOW_BOOK")); 
       }
	    boolean tradingAllowed = false;
	    // tradingAllowed ends up true only when the row exists, market 50 is available for it, and
	    // the ToolCapability property for 50 equals 0.
	    if  (	row != null &&
	            (tradingAllowed = ToolFrame.service.isMarketAvailable(50, row.getMarketInfo())) &&
	            	    	    
                (((Integer)ToolFrame.service.getToolProperty("ToolCapability", 50)).intValue() 
                == 0))
	    { 
	    	tradingAllowed = true;
	    }
	    else {
	    	tradingAllowed = false;
	     }

 
      String marketName = null;
      String marketCategory = null;

      if (instrument != null) {
        marketName = instrument.getProperty("Market");
        marketCategory = instrument.getMarket().category;
      }

      // marketName is null without an instrument or its Market property, and then matches no
      // market.
      boolean crossEnabled = (this.watcher.tradingWindowAvailable) && 
              (tradingAllowed)	  &&
    		  	    		  
    		  	  (instrument != null) &&
    		                	
                 ("MTA".equals(marketName) || GuiConstants.isDerivativeMarket(marketName)|| GuiConstants.isEquityMarket(marketName));
      this.watcher.actionCrossOrder.setEnabled(crossEnabled);
      // New, trigger, buy-trigger and sell-trigger orders share one condition: trading window
      // available, trading allowed, and an instrument present.
      this.watcher.actionNewOrder.setEnabled(this.watcher.tradingWindowAvailable && 
    		  tradingAllowed &&
    		  	(instrument != null));
      
      this.watcher.actionNewTriggerOrder.setEnabled((this.watcher.tradingWindowAvailable) && 
    		  (tradingAllowed) &&  	
    		  	 (instrument != null));
      
      this.watcher.actionNewBuyTriggerOrder.setEnabled((this.watcher.tradingWindowAvailable) && 
    		  (tradingAllowed) &&  	
    		  	(instrument != null));
      
      this.watcher.actionNewSellTriggerOrder.setEnabled((this.watcher.tradingWindowAvailable) && 
    		  ( tradingAllowed)&&  	
    		  	(instrument != null));
      
      // The TMC and strategy-wizard actions may be absent, so they are null-checked. Both also
      // require a derivative market.
      if (this.watcher.actionTMC != null) {
        this.watcher.actionTMC.setEnabled((this.watcher.tradingWindowAvailable) && 
        		(tradingAllowed) &&  	
        		  	(instrument != null) && GuiConstants.isDerivativeMarket(marketName));
      }

      if (this.watcher.actionStgyWizard != null){
        this.watcher.actionStgyWizard.setEnabled((this.watcher.tradingWindowAvailable) && 
        		((tradingAllowed)) &&
        							
        		  	(instrument != null) && GuiConstants.isDerivativeMarket(marketName));
      }

      this.watcher.actionSendQuote.setEnabled(quoteEnabled);

      // The book action needs a tradable row whose market name is not QUANTHOUSE and whose market
      // category is not MIFID.
      this.watcher.actionBook.setEnabled(
                (tradable) && (!"QUANTHOUSE".equals(marketName)) && (!"MIFID".equals(marketCategory)));

      // Private book is tied to tool 4080 and PDDC to tool 4150. Each needs the tool available,
      // the row's market available for it, and a derivative market name.
      boolean privBookAllowed = (market != null) && (ToolFrame.service.isToolAvailable(4080)) && 
                (ToolFrame.service.isMarketAvailable(4080, market));

      this.watcher.actionPrivBook.setEnabled(GuiConstants.isDerivativeMarket(marketName) && privBookAllowed);

      boolean tradeReportAllowed = (row != null) && (ToolFrame.service.isMarketAvailable(300, row.getMarketInfo()));

      this.watcher.actionTradeReport.setEnabled((this.watcher.tradeReportingAvailable) && (tradeReportAllowed));

      if ((marketName != null) && (marketName.equals("MMF")))
      {
        // This handler only ever disables the chart menu item, so it stays disabled after a later
        // selection of another row.
        this.watcher.menuItemChart.setEnabled(false);
      }

      boolean pddcAllowed = (market != null) && (ToolFrame.service.isToolAvailable(4150)) && 
                (ToolFrame.service.isMarketAvailable(4150, market));

      this.watcher.actionPDDC.setEnabled(GuiConstants.isDerivativeMarket(marketName) && pddcAllowed);

      this.watcher.actionPricePreview.setEnabled((marketName != null) && (marketName.equals("MMF")));

      Map extra = (Map)((KeyedTableModel)this.table.getModel()).getValueAt(rowKey, "extra");

      // An MMF row with no "extra" map in the model has its book and price-preview actions
      // switched off again.
      if ((extra == null) && (marketName != null) && (marketName.equals("MMF")))
      {
        this.watcher.actionBook.setEnabled(false);
        this.watcher.actionPricePreview.setEnabled(false);
      }

      boolean rfqAllowed = (instrument != null) && (ToolFrame.service.isMarketAvailable(3010, instrument.getMarket()));
      // The current enabled state is part of the result, so this handler can keep or clear
      // request-for-quote but never turn it on.
      boolean rfqEnabled = this.watcher.actionReqForQuote.isEnabled();

      boolean rfqSupported = (instrument != null) && ((instrument.supportsQuoteRequest()) || (instrument.isIndicative()));
      this.watcher.actionReqForQuote.setEnabled((rfqEnabled) && (rfqAllowed) && 
                (rfqSupported));

      PriceInfoWatcher.showInstrumentStatus(this.watcher, row);
    } else {
      // With no usable selection, trading is disabled and the book action goes back to its
      // standard label.
      this.watcher.setTradingEnabled(false);
      setBookActionName(ToolInstance.getI18NString(this.watcher.getToolIdentifier(), "PRCNFO_SHOW_BOOK"));
      this.watcher.setVisibleRowStatus(this.table.getRowCount());
    }
    PriceInfoWatcher.updateSelectionState(this.watcher, selectionMode, this.gSplitTableContainer.hasExtension(), this.table.getRowCount());
  }

  private void setBookActionName(String name) {
    // "Name" is the Action.NAME key, so this changes the label shown for the book action.
    this.watcher.actionBook.putValue("Name", name);
  }
}
