package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossorderframe;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JRootPane;

import unnamed.CrossOrderPanel;
import unnamed.CrossTradePanel;
import unnamed.CrossTradeTicket;
import unnamed.EntryListener;
import unnamed.EventBus;
import unnamed.OrderEntryPanel;
import unnamed.OrderMessage;
import unnamed.TradingOrderPanel;

/**
 * The trading window's cross order entry, opened by a cross order request (the book's Cross Order, the desk's CROSS_ORDER):
 * the header (OrderEntryPanel: instrument, size, price, trader) over the panel of the instrument's market, a derivatives
 * market's cross trade ticket, an interbank market's cross trade panel, else the cross order panel. Send checks the
 * order with the panel (both sides, or the side chosen) and submits it through the trading tool; the window stays open
 * while its pin is pressed. The book button asks the price information tool for the instrument's book.
 */
public class CrossOrderFrame extends ToolFrame implements EntryListener {

	private final TradingWindowTool tool;
	private final OrderEntryPanel header;
	private TradingOrderPanel panel;
	private String panelMarket;

	public CrossOrderFrame(TradingWindowTool tool, OrderMessage order) {
		this.tool = tool;
		setTitle(TradingWindowTool.TXT_CROSS_ORDER);
		header = new OrderEntryPanel(tool, this);
		getContentPane().add(header, BorderLayout.CENTER);
		JRootPane rootPane = getRootPane();
		if (!(rootPane.getUI() instanceof UndecRootPaneUI)) {
			// the desk's look and feel leaves the window its system title: the entry draws its own for its buttons
			setUndecorated(true);
			rootPane.setWindowDecorationStyle(JRootPane.FRAME);
			rootPane.setUI(new UndecRootPaneUI());
		}
		header.addTitleButtons(rootPane);
		String market = order.getProperty(OrderMessage.MARKET);
		String instrumentId = order.getProperty(OrderMessage.INSTRUMENT_ID);
		Instrument instrument = market == null || instrumentId == null ? null : tool.findComponent(market, instrumentId);
		if (instrument != null) {
			header.setInstrument(instrument, null, true);
		}
		if (order.getProperty("Size") != null) {
			header.setSize(order.getProperty("Size"));
		}
		if (order.getProperty("Price") != null) {
			header.setPrice(order.getProperty("Price"));
		}
		pack();
		setInCenterOfScreen(this);
		setVisible(true);
	}

	public TradingOrderPanel getOrderPanel() {
		return panel;
	}

	public OrderEntryPanel getHeader() {
		return header;
	}

	@Override
	public void onInstrumentChanged(Instrument instrument, Map extraInfo) {
		String market = instrument == null ? null : instrument.getProperty("Market");
		if (market != null && market.equals(panelMarket)) {
			return;
		}
		if (panel != null) {
			panel.destroy();
			panel = null;
		}
		panelMarket = market;
		if (market != null) {
			if (GuiConstants.isDerivativeMarket(market)) {
				panel = new CrossTradeTicket(tool, header, market);
			} else if (GuiConstants.isInterbankMarket(market)) {
				panel = new CrossTradePanel(tool, header);
			} else {
				panel = new CrossOrderPanel(tool, header);
			}
		}
		header.setSouthComponent(market, panel);
	}

	/** Send: the order of both sides, or of the side chosen, checked by the panel, goes to the trading service. */
	@Override
	public void onDone() {
		Instrument instrument = header.getInstrument();
		if (panel == null || instrument == null) {
			return;
		}
		OrderMessage order = new OrderMessage();
		boolean sent;
		if (panel.isDefaultValue()) {
			sent = panel.validateOrder(order);
		} else {
			order.setProperty(OrderMessage.SIDE, panel.getDefaultValue());
			sent = panel.canSubmit(order);
		}
		if (!sent) {
			return;
		}
		order.setProperty(OrderMessage.MARKET, instrument.getProperty("Market"));
		// the answer's notice names the instrument and the side (a cross's, both)
		order.setProperty(OrderMessage.INSTRUMENT_NAME, instrument.getProperty("VisibleCode"));
		order.setProperty(OrderMessage.SIDE_DESCRIPTION, panel.isDefaultValue() ? TradingWindowTool.TXT_CROSS : panel.getDefaultValue());
		tool.applyOrder(order);
		if (!header.chKeepWindowOpen.isSelected()) {
			dispose();
		}
	}

	@Override
	public void reload() {
		Instrument instrument = header.getInstrument();
		if (instrument != null) {
			EventBus.requestBook(instrument.getProperty("InstrumentID"), instrument.getProperty("Description"),
					instrument.getProperty("VisibleCode"), instrument.getProperty("Market"),
					instrument.getProperty("SubMarketEx"), header.extraInfo);
		}
	}

	@Override
	public void dispose() {
		if (panel != null) {
			panel.destroy();
			panel = null;
		}
		header.destroy();
		super.dispose();
	}
}
