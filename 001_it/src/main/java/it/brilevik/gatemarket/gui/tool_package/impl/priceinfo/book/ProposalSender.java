package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.text.NumberFormat;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.InstrumentRegistry;
import unnamed.LevelBookTable;
import unnamed.EventBus;
import unnamed.NumberParser;
import unnamed.OrderMessage;
import unnamed.BrokerMessage;

/**
 * Invia una proposta.
 */
class ProposalSender {

	private BookTab bookTab;
	private String market;
	private String subMarketId;
	private int guiInterationType;
	private BookViewerToolFrame parentFrame;
	private Map extraInfo;

	public ProposalSender(final BookViewerToolFrame tableBook, final BookViewerToolFrame parent, final BookTab bookTab, final String market, final String subMarketId, final int guiInterationType, final Map extraInfo) {
		
		frame = tableBook;
		
		this.parentFrame = parent;
		this.bookTab = bookTab;
		this.market = market;
		this.subMarketId = subMarketId;
		this.guiInterationType = guiInterationType;
		this.extraInfo = extraInfo;
	}
	
	/**
	 * Invia un nuovo proposal o i dati d'ordine.
	 * 
	 * @param rowKey row key del book
	 * @param columnInternalName internal name della colonna
	 * @param mouseTrading indica se il proposal rappresenta una azione del mouse
	 * @param orderDataMode indica se il trading avviene in modalita` OrderData oppure tramite richiesta di proposal
	 */
	final void sendProposal (final Object rowKey, final String columnInternalName, final boolean mouseTrading, final boolean orderDataMode) {
		
		// Side from column: TRUE bid, FALSE ask, null for columns without a side such as Price.
		final GTable tableBook = bookTab.getBookTable();
		/* ottiene indicazione per bid/ask (Price), in base alla colonna */
		Boolean bidOrAgive = BookTableFormatter.getColumnSide(columnInternalName);
		
		boolean checkValidity = true;
		if (bidOrAgive == null) {
			/* colonna Price: il lato e` dedotto dai livelli presenti nella riga */
			if (!frame.isOneClickOrder() && "Price".equals(columnInternalName)) {
				final Integer level1 = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, "bidLevel");
				final Integer level2 = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, "askLevel");
				final boolean exists1 = (level1 != null);
				final boolean exists2 = (level2 != null);
				if (exists1 && !exists2) {
					/* bid */
					bidOrAgive = Boolean.TRUE;
				} else if (!exists1 && exists2) {
					/* ask */
					bidOrAgive = Boolean.FALSE;
				} else {
					/* bid */
					bidOrAgive = Boolean.TRUE;
				}
				/* il lato non viene inviato se la riga ha sia bid che ask */
				checkValidity = !(exists1 && exists2);
			}
		}
		
		/* se non e` colonna di quantita` la size non viene inviata */
		final boolean isSizeColumn;
		
		if (bidOrAgive != null) {
			
			double size = 0d;
			
			String price = BookTableFormatter.getPrice(tableBook, rowKey, bidOrAgive);
			double priceNormalized;
			// An unparsable or null price falls back to 0.
			try {
				priceNormalized = Double.parseDouble(price);
			} catch (NumberFormatException e) { priceNormalized = 0d; }
			catch (NullPointerException e) { priceNormalized = 0d; }
			Object rowKeyCumulative = null;
			
			/* lo yield viene letto solo se le colonne di yield sono visibili */
			String yield = null;
			
			if (tableBook.isColumnVisible("BidYield") || tableBook.isColumnVisible("AskYield")) {
				
				yield = BookTableFormatter.getYield(tableBook, rowKey, bidOrAgive);
			}
			
			try {
				
				/* calcolo la quantita': per le colonne di quantita` in modalita` cumulativa
				 * somma le size dei livelli fino a quello selezionato, altrimenti usa
				 * la size del livello della riga
				 */
				isSizeColumn = columnInternalName.equals("BidSize") || columnInternalName.equals("AskSize");
				// Plain clicks, or size columns outside mode 2, use the single level of the row;
				// mode 2 on a size column sums levels.
				if (!isSizeColumn || guiInterationType != 2) {
					
					/* se non sono su nessun livello allora non far scattare nient'altro */
					final Integer level = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, ((bidOrAgive.booleanValue()) ? "bidLevel" : "askLevel"));
					// A row with no level on that side sends nothing.
					if (level == null)
						return;
					
					rowKeyCumulative = ((LevelBookTable) tableBook).getRowKeyForLevel(level.intValue(), bidOrAgive.booleanValue());
					String quantity = (String) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKeyCumulative, ((bidOrAgive.booleanValue()) ? "BidSize" : "AskSize"));
					try {
						size = (quantity == null) ? 0d : NumberParser.parse(quantity);
					} catch (NumberFormatException e) { size = 0d; }
					
				} else {
					
					final Integer level = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, (bidOrAgive.booleanValue()) ? "bidLevel" : "askLevel");
					if (level == null)
						return;
					
					// Cumulative size: clicking level 3 sums levels 3, 2, 1; unparsable quantities
					// count as 0.
					for (int i = level.intValue(); i > 0; i--) {

						rowKeyCumulative = ((LevelBookTable) tableBook).getRowKeyForLevel(i, bidOrAgive.booleanValue());
						final String quantity = (String) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKeyCumulative, columnInternalName);
						try {
							size += (quantity == null) ? 0d : NumberParser.parse(quantity);
						} catch (NumberFormatException e) { }
					}
					
					/* normalizza quantita`, rimuove eventuale separatore */
					NumberFormat numberFormat = NumberFormat.getInstance();
					numberFormat.setGroupingUsed(false);
					String sizeCumulative = numberFormat.format(size);
					numberFormat = null;
					sizeCumulative = null;
				}
				
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setGroupingUsed(false);
				// Sent as Java's double text, so 1500 becomes "1500.0".
				String size2Send = String.valueOf(size);

				// Zero size, such as a missing or unparsable quantity, sends nothing.
				if (size > 0d) {
					
					final String instrumentID = parentFrame.getInstrumentID();
					final String ID = (String) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, ((bidOrAgive.booleanValue()) ? "BidPropMsgId" : "AskPropMsgId"));
					
					if (!orderDataMode) {
						
						// With the order panel on, data fills the panel and selects buy or sell
						// instead of sending a proposal.
						if (frame.isOneClickOrder()) {

							/* pannello ordini */
							frame.gOrderPanelController.setInstrument(InstrumentRegistry.getInstrument(market, instrumentID), extraInfo);
							final OrderMessage msg = new OrderMessage();
	
							msg.setProperty ("Price", price);
							msg.setProperty ("Yield", yield);
							if (isSizeColumn) {
								msg.setProperty ("Size", size2Send);
							}
							
							msg.setProperty ("SubMarketID", subMarketId);
							if (ID != null && ID.length() > 0) {
								msg.setProperty ("OrderID", ID);
							}
							
							frame.gOrderPanelController.applyMessage(msg);
							if (bidOrAgive.booleanValue())
								frame.gOrderPanelController.setBuyMode(true);
							else
								frame.gOrderPanelController.setSellMode(true);
							
						} else {
						
							/* NEW-PROPOSAL */
	
							final BrokerMessage gMessage = new BrokerMessage("NEW_PROPOSAL");
	
							gMessage.put("InstrumentID", parentFrame.getInstrumentID());
							if (checkValidity)
								gMessage.put("Side", (bidOrAgive.booleanValue()) ? "1" : "0");
							gMessage.put("Price", price);
							gMessage.put("Yield", yield);
							// Size is only sent when a size column was clicked.
							if (isSizeColumn)
								gMessage.put("Size", size2Send);
							
							gMessage.put("Market", market);
							gMessage.put("SubMarketEx", frame.subMarketEx);
							gMessage.put("SubMarketName", subMarketId);
							gMessage.put("SubMarketID", subMarketId);
							if (ID != null && ID.length() > 0) {
								gMessage.put("OrderID", ID);
							}
							
							gMessage.put("MouseTrading", (mouseTrading) ? "Y" : "N");
							
							if (extraInfo != null) {
								/* per eventuali opzioni extra */
								gMessage.put("extra", extraInfo);
							}
							
							EventBus.post(gMessage);
						}
					}
					else {
						
						/* ORDER-DATA */
						final BrokerMessage orderDataMessage = new BrokerMessage("ORDER_DATA");
						orderDataMessage.put("INSTRUMENT_ID", frame.selectedInstrument);
						orderDataMessage.put ("EXTRA_INFO", this.extraInfo);
						
						final OrderMessage msg = new OrderMessage();
						// Null price or size are sent as empty strings.
						msg.setProperty("Price", price != null ? price : "");
						msg.setProperty("Size", size2Send != null ? size2Send : "");
						
						orderDataMessage.put("MSG", msg);
						EventBus.post(orderDataMessage);
					}
				}

			} catch (NumberFormatException ne) {
				
				ne.printStackTrace();
			}
		}
	}

	final BookViewerToolFrame frame;
}
