package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.ApiCallbackListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics.MarketStatisticsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.EntryKey;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;

import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The market statistics window's tables, worked out from the instrument dictionary: for each
 * market of the tool its instruments, futures and options; for each underlying its market, its
 * futures, its options and its expire dates. Each table is a tab named as its menu (Markets,
 * Underlyngs), whose Print and Print Preview print it.
 */
public class MarketStatisticsDataComponent extends DataComponent {

	private final JTabbedPane tabs = new JTabbedPane();
	private final DefaultTableModel markets, underlyings;

	public MarketStatisticsDataComponent(String name, ApiCallbackListener listener, String toolId, MarketStatisticsToolFrame frame) {
		super(name, listener, frame.getToolIdentifier().copy());
		markets = model(new String[] { "MARKET", "INSTRUMENTS", "FUTURES", "OPTIONS" });
		underlyings = model(new String[] { "UNDERLYING", "MARKET", "FUTURES", "OPTIONS", "EXPIRE_DATES" });
		tabs.addTab(ActionFactory.translate("MARKETS", unit), new JScrollPane(new JTable(markets)));
		tabs.addTab(ActionFactory.translate("UNDERLYNGS", unit), new JScrollPane(new JTable(underlyings)));
		fill(((PriceQuotationListener) listener).getToolID());
	}

	private DefaultTableModel model(String[] keys) {
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = ActionFactory.translate(keys[i], unit);
		}
		return new DefaultTableModel(names, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	}

	private void fill(int toolId) {
		for (Iterator m = service.getMarkets(toolId).iterator(); m.hasNext();) {
			Market market = (Market) m.next();
			int[] counts = new int[3];
			List instruments = service.getInstruments(market);
			synchronized (instruments) {
				for (Iterator i = instruments.iterator(); i.hasNext();) {
					String cfi = ((Instrument) i.next()).getProperty("CFICode");
					counts[0]++;
					counts[1] += cfi != null && ActionFactory.isFuture(cfi) ? 1 : 0;
					counts[2] += cfi != null && ActionFactory.isOption(cfi) ? 1 : 0;
				}
			}
			markets.addRow(new Object[] { Market.describe(market), counts[0], counts[1], counts[2] });
		}
		Map dates = QuotationHelper.expireDates;
		for (Iterator u = QuotationHelper.underLyings.iterator(); u.hasNext();) {
			MarketEntry entry = (MarketEntry) u.next();
			List expiries = (List) dates.get(entry.getName());
			underlyings.addRow(new Object[] { entry.getName(), Market.describe(entry.getSegment()),
					entry.getEntries(EntryKey.futures).size(), entry.getEntries(EntryKey.options).size(),
					expiries == null ? 0 : expiries.size() - 1 });
		}
	}

	public JComponent getComponent() {
		return tabs;
	}

	/** The table of the tab of that name. */
	private JTable table(String name) {
		int index = Math.max(0, tabs.indexOfTab(name));
		return (JTable) ((JScrollPane) tabs.getComponentAt(index)).getViewport().getView();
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
		tabs.setSelectedIndex(Math.max(0, tabs.indexOfTab(name)));
		try {
			table(name).print(JTable.PrintMode.FIT_WIDTH, null, null, dialog, null, true);
		} catch (PrinterException e) {
			listener.log(java.util.logging.Level.WARNING, "cannot print " + name + ": " + e.getMessage());
		}
	}

	/** The window's saved data: the tab shown. */
	public void updateData(List rows, String user, long serialNumber) {
		rows.add(new StringBuffer("User=").append(user).append(';').append("WndID=").append(serialNumber).append(';')
				.append("Item=tab;Data=").append(tabs.getSelectedIndex()));
	}

	public void setFrameData(String key, String value) {
		if ("tab".equals(key) && value != null && value.matches("\\d+") && Integer.parseInt(value) < tabs.getTabCount()) {
			tabs.setSelectedIndex(Integer.parseInt(value));
		}
	}

	public void setFrameDataSetting() {
		tabs.revalidate();
	}

	public void destroy() {
		markets.setRowCount(0);
		underlyings.setRowCount(0);
	}
}
