/*
 * Turns mouse clicks on the book table into trading actions for the viewer frame. Each click first
 * resolves the row key and the column's internal name under the pointer. It then branches on the
 * click count, on whether the instrument is cross-market or supports quote requests, and on the
 * column's side. Simple cases go to the shared ProposalSender or to the frame's quote request.
 * sendMatchingOrders sends orders on active proposals at the clicked price, and sendBestProposal
 * builds a cross-market message for a SuperBookOrderFrame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder.SuperBookOrderFrame;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CrossMarketItem;
import unnamed.Proposal;
import unnamed.NumberParser;
import unnamed.Constants;
import unnamed.LevelBookTable;
import unnamed.BrokerMessage;
import unnamed.PriceValue;
import unnamed.OrderEntryController2;

/**
 * Handler degli eventi di mouse sulla tabella.
 */
class BookMouseHandler extends MouseAdapter {
	
	private BookTab bookTab;
	private String market;
	private String subMarketId;
	/**
	 * Interaction mode. The value 2 gives BidSize and AskSize clicks cumulative handling across
	 * levels.
	 */
	private int guiInterationType;
	private BookViewerToolFrame parentFrame;
	private Map extraInfo;
	/* handles sending of proposals */
	private ProposalSender proposalSender;

	public BookMouseHandler (final BookViewerToolFrame tableBook, final BookViewerToolFrame parent, final BookTab bookTab, final String market, final String subMarketId, final int guiInterationType, final Map extraInfo, final ProposalSender proposalSender) {
		
		super();
		// Every handler method reads frame, which comes from the first argument, not from parent.
		frame = tableBook;
		
		this.parentFrame = parent;
		this.bookTab = bookTab;
		this.market = market;
		this.subMarketId = subMarketId;
		this.guiInterationType = guiInterationType;
		this.extraInfo = extraInfo;
		this.proposalSender = proposalSender;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
		final GTable tableBook = this.bookTab.getBookTable();
		final Point p = e.getPoint();
		final int rowView = tableBook.rowAtPoint (p);
		final int columnView = tableBook.columnAtPoint (p);
		final Object rowKey = tableBook.getRowController().convertRowViewToRowKey (rowView);
		final String columnInternalName = tableBook.getColumnInternalName(columnView);
		
		// Swing reports a double click as a click with count 1 followed by a click with count 2,
		// so a double click also runs this single-click branch first.
		if ((e.getClickCount() == 1) && SwingUtilities.isLeftMouseButton(e)) {

			this.proposalSender.sendProposal (rowKey, columnInternalName, true, true);
		} else
		if ((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e)) {

			// TRUE for a bid column, FALSE for an ask column, and null for a column with no side,
			// such as Price.
			final Boolean bidOrAgive = BookTableFormatter.getColumnSide(columnInternalName);
			if (!this.frame.selectedInstrument.isCrossMarket()) {
				// An instrument that supports quote requests gets a request for quote on double
				// click, whatever column was hit.
				if (this.frame.selectedInstrument.supportsQuoteRequest()) {
					
					frame.sendReqForQuote();
				} else if (bidOrAgive != null) {
					
					// Without one-click ordering, a double click on a side column does nothing.
					if (frame.isOneClickOrder()) {
						
						this.sendMatchingOrders (rowKey, bidOrAgive.booleanValue());
					}
				} else {
					
					this.proposalSender.sendProposal (rowKey, columnInternalName, true, false );
				}
			} else {
				
				if (bidOrAgive != null) {
					
					System.out.println ("rimuove tutti gli ordini");
				} else {
					
					this.sendBestProposal (rowKey, columnInternalName);
				}
			}
			
		}
	}
	
	/**
	 * Acts only for a column with a side, and only for BidSize or AskSize in interaction mode 2.
	 * It builds a NEW_CROSS_MARKET_BEST_PROPOSAL message and opens a SuperBookOrderFrame with it.
	 */
	private void sendBestProposal (final Object rowKey, final String columnInternalName) {
		
		final GTable tableBook = this.bookTab.getBookTable();
		
		/* calcola e invia il best proposal price nella dataMix del commandMessage */
		
		/* ottiene indicazione per bid/ask (Price) in base alla colonna */
		final Boolean bidOrAgive = BookTableFormatter.getColumnSide(columnInternalName);
		if (bidOrAgive != null) {
			
			String price = BookTableFormatter.formatPrice ((PriceValue) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, "Price"));
			try {
				double priceNormalized;
				try {
					// A null or unparseable price becomes 0, which still passes the non-negative
					// check below.
					priceNormalized = NumberParser.parse(price);
				} catch (NumberFormatException e) { priceNormalized = 0d; }
				catch (NullPointerException e) { priceNormalized = 0d; }
				if (priceNormalized >= 0d) {

					final String mixKeyCumulative = (bidOrAgive.booleanValue()) ? "BidMix" : "AskMix";
					
					if ((columnInternalName.equals("BidSize") || columnInternalName.equals("AskSize")) && (this.guiInterationType == 2)) {
						// The row's level on the chosen side. A row with no level on that side
						// sends nothing.
						final Integer level = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKey, (bidOrAgive.booleanValue()) ? "bidLevel" : "askLevel");
						/* se non sono su nessun livello non c'e` nulla da inviare */
						if (level == null)
							return;
						Object rowKeyCumulative = null;
						final List mix = new ArrayList();
						
						// Collects one entry per level, from the clicked level down to 1, each
						// being the level's mix, its formatted price and the separator. For
						// example, a click on level 3 gathers levels 3, 2, 1, which the reverse
						// below turns into 1, 2, 3.
						for (int i = level.intValue(); i > 0; --i) {

							/* riposiziono su tutti i livelli precedenti a quello in cui sono */
							rowKeyCumulative = ((LevelBookTable) tableBook).getRowKeyForLevel (i, bidOrAgive.booleanValue());
							final String mixCumulative = (String) ((KeyedTableModel) tableBook.getModel()).getValueAt (rowKeyCumulative, mixKeyCumulative);
							final String priceCumulative = BookTableFormatter.formatPrice ((PriceValue) ((KeyedTableModel) tableBook.getModel()).getValueAt(rowKeyCumulative, "Price"));
							mix.add(mixCumulative + priceCumulative + Constants.MIX_SEPARATOR);
						}

						/* invia NEW_CROSS_MARKET_BEST_PROPOSAL alla SuperBookOrderFrame */
						Collections.reverse(mix);
						final String side_str = ((bidOrAgive.booleanValue()) ? "1" : "0");
						final BrokerMessage msg1 = new BrokerMessage("NEW_CROSS_MARKET_BEST_PROPOSAL");
						msg1.put("InstrumentID", this.frame.instrumentID);
						msg1.put("Side", side_str);
						msg1.put("Price", price);
						msg1.put("Mix", mix);
						/* lista dei nomi dei market nell'ordine del data repository */
						List order=new ArrayList();
						// Market names keep the order of the repository's selected items, and a
						// repeated name stays only at its first position.
						List bhList = frame.dataRepository.getSelectedObjects();
						for (int k = 0; k < bhList.size(); k++)	{

							final String marketName = ((CrossMarketItem) bhList.get(k)).getMarketName();
							/* per evitare duplicazioni */
							if (!order.contains(marketName))
								order.add(marketName);
						}
						/* quindi aggiungo al BrokerMessage la lista contenente l'ordine di priorita' */
						msg1.put("priority", order);

						System.out.println ("show resume order dialog <" + this.frame.showResumeOrderDialog + '>');
						new SuperBookOrderFrame (this.frame, msg1, this.frame, this.frame.getToolFrameListener().getSessionId(),
								this.frame.getToolFrameListener().getUserName(),
								this.frame.getToolIdentifier(), this.frame.showResumeOrderDialog, this.frame.toolID);
					}
				}
			} catch (NumberFormatException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds the frame's bookDataLock for the whole scan, so it does not interleave with other code
	 * that locks the same object.
	 */
	private void sendMatchingOrders (final Object rowKey, final boolean bid) {

		synchronized (this.frame.bookDataLock) {
		
			/* invia gli ordini sulle proposte di tipo "A" al prezzo selezionato */

			final GTable tableBook = this.bookTab.getBookTable();

			// A null or unparseable price ends the method with nothing sent, and so does finding
			// no proposals at that price.
			String price = BookTableFormatter.getPrice (tableBook, rowKey, bid);

			double px;
			try {
				px = NumberParser.parse(price);
			} catch (NumberFormatException e1) {
				return;
			} catch (NullPointerException e1) {
				return;
			}
			
			final List foundProps = AbstractProposalRepository.findByPrice (this.frame.getMarket(), this.frame.getInstrumentID(), px);
			if (foundProps == null || foundProps.isEmpty())
				return;
			
			final Iterator it3 = foundProps.iterator();
			while (it3.hasNext()) {
				final Proposal proposal = (Proposal) it3.next();
				final String side = proposal.getSide();
				// Drops proposals on the opposite side: a bid click skips ask-side proposals, and
				// an ask click skips bid-side ones. A proposal on neither side passes both tests.
				if ((!(BookTableFormatter.isBidSide(side)) || bid) &&
						(!(BookTableFormatter.isAskSide(side)) || !bid)) {

					final String ref = proposal.getClientOrderID();
					// Only status A proposals are sent, each referenced by its client order ID and
					// using the order panel's current settings.
					if (proposal.getStatus().equals("A")) {

						final OrderEntryController2 orderPanelController = this.frame.getOrderPanelController();
						OrderEntryController2.sendOrder (this.market, ref, this.frame.getToolFrameListener().getUserName(),
								orderPanelController.getOrderSettings(), this.frame,  orderPanelController, this.frame.getToolIdentifier(),
								true, this.frame);
					}
				}
			}
		}
	}
	
	/**
	 * Viewer frame that supplies the instrument, order controllers, repository and lock.
	 */
	final BookViewerToolFrame frame;
}
