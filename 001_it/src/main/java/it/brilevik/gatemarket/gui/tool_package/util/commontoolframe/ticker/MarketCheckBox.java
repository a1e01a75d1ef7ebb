package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import it.brilevik.gatemarket.util.Market;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 8 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
// CHECKSTYLE IGNORE JavadocVariable FOR NEXT 5 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  MarketCheckBox
    extends JCheckBox
    implements ItemListener {
	Market market;
	final TickerHistoryToolFrame frame;

	/**
	 * Starts unselected, so no market is active until the user ticks a box; the label is the
	 * market name.
	 */
	public MarketCheckBox(final TickerHistoryToolFrame frame, final Market market) {
		super(market.toString(), false);
		this.frame = frame;
		this.market = market;
		addItemListener(this);
	}

	@Override
	public void itemStateChanged(final ItemEvent e){
		// Any state change other than SELECTED, including deselection, takes the else branch and
		// clears the active market.
		final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		if (selected) {
			frame.selectedMarketInfo = market;

			// The instrument selection is reset before the title and listeners are updated, so
			// they never see an instrument from the previous market.
			frame.instrumentSelector.selectInstrument(null, true);
			frame.updateTitleForMarket(frame.selectedMarketInfo);

			frame.onMarketChanged(frame.selectedMarketInfo);
			frame.inquireSelectedMarket();

		} else {
			// With no market selected the frame's data is cleared before the title and listeners
			// are told of the null market.
			frame.selectedMarketInfo = null;

			frame.clearData();

			frame.updateTitleForMarket(frame.selectedMarketInfo);

			frame.onMarketChanged(frame.selectedMarketInfo);
		}
		// The instrument selector is editable only while no market box is selected.
		frame.instrumentSelector.setEditable(!selected);
	}
}
