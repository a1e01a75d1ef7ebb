package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.ApiCallbackListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics.MarketStatisticsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;

import it.brilevik.gatemarket.gui.ui.table.TableDataModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The market statistics window's tables, worked out from the instrument dictionary: for each
 * market of the tool its instruments, futures and options; for each underlying its market, its
 * futures, its options and its expire dates. The two tables are docked side by side
 * ({@link StatisticsDockPanel}), each named as its menu (Markets, Underlyngs), whose Print and
 * Print Preview print it.
 */
public class MarketStatisticsDataComponent extends DataComponent {

	/** The panes' types, as their menus name them (ignoring case). */
	public static final String MARKETS = "MARKETS", UNDERLYNGS = "UNDERLYNGS";

	private final TableDataModel markets = new TableDataModel(), underlyings = new TableDataModel();
	private final StatisticsDockPanel dockPanel;

	public MarketStatisticsDataComponent(String name, ApiCallbackListener listener, String toolId, MarketStatisticsToolFrame frame) {
		super(name, listener, frame.getToolIdentifier().copy());
		dockPanel = new StatisticsDockPanel(markets, underlyings,
				descriptor(new String[] { "MARKET", "INSTRUMENTS", "FUTURES", "OPTIONS" }),
				descriptor(new String[] { "UNDERLYING", "MARKET", "FUTURES", "OPTIONS", "EXPIRE_DATES" }));
		fill(((PriceQuotationListener) listener).getToolID());
	}

	/** A table's descriptor: its columns named by their keys' texts. */
	private TableDescriptor descriptor(String[] keys) {
		TableDescriptor descriptor = new TableDescriptor();
		for (int i = 0; i < keys.length; i++) {
			descriptor.addColumnName(ActionFactory.translate(keys[i], unit));
		}
		return descriptor;
	}

	private void fill(int toolId) {
		for (Iterator m = service.getMarkets(toolId).iterator(); m.hasNext();) {
			Market market = (Market) m.next();
			int[] counts = count(market, null);
			markets.addRow(new Object[] { Market.describe(market), counts[0], counts[1], counts[2] });
		}
		Map dates = QuotationHelper.expireDates;
		for (Iterator u = QuotationHelper.underLyings.iterator(); u.hasNext();) {
			MarketEntry entry = (MarketEntry) u.next();
			List expiries = (List) dates.get(entry.getName());
			int[] counts = count(entry.getSegment(), entry.getServiceName());
			underlyings.addRow(new Object[] { entry.getName(), Market.describe(entry.getSegment()),
					counts[1], counts[2], expiries == null ? 0 : expiries.size() - 1 });
		}
	}

	/** The market's instruments, futures and options (of the product, its "Prod", when one is given). */
	private int[] count(Market market, String product) {
		int[] counts = new int[3];
		List instruments = service.getInstruments(market);
		synchronized (instruments) {
			for (Iterator i = instruments.iterator(); i.hasNext();) {
				Instrument instrument = (Instrument) i.next();
				String cfi = instrument.getProperty("CFICode");
				if (product != null && !product.equals(instrument.getProperty("Prod")))
					continue;
				counts[0]++;
				counts[1] += cfi != null && ActionFactory.isFuture(cfi) ? 1 : 0;
				counts[2] += cfi != null && ActionFactory.isOption(cfi) ? 1 : 0;
			}
		}
		return counts;
	}

	public JComponent getComponent() {
		return dockPanel;
	}

	/** The table of the pane of that type (ignoring case), or null. */
	private static JTable table(Container container, String type) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof MarketsStatisticsUI && ((MarketsStatisticsUI) children[i]).getType().equalsIgnoreCase(type))
				return ((MarketsStatisticsUI) children[i]).getTable();
			JTable table = children[i] instanceof Container ? table((Container) children[i], type) : null;
			if (table != null)
				return table;
		}
		return null;
	}

	/** Prints the named table. */
	public void setFrameTitle(String name) {
		print(name, false);
	}

	/** Prints the named table after the print dialog, where the pages are seen before they go. */
	public void setFrameSubtitle(String name) {
		print(name, true);
	}

	private void print(String name, boolean dialog) {
		JTable table = table(dockPanel, name);
		if (table == null)
			return;
		try {
			table.print(JTable.PrintMode.FIT_WIDTH, null, null, dialog, null, true);
		} catch (PrinterException e) {
			listener.log(java.util.logging.Level.WARNING, "cannot print " + name + ": " + e.getMessage());
		}
	}

	/** The window's saved data: the docking layout and the panes' own rows. */
	public void updateData(List rows, String user, long serialNumber) {
		dockPanel.appendLayoutData(rows, user, serialNumber);
	}

	public void setFrameData(String key, String value) {
		dockPanel.setFrameData(key, value);
	}

	public void setFrameDataSetting() {
		dockPanel.setFrameDataSetting();
	}

	public void destroy() {
		dockPanel.destroy();
	}
}
