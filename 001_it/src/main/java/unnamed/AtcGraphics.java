package unnamed;

import com.ixrilio.atc.bean.IttChart;
import com.ixrilio.bean.data.Quote;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.JComponent;

/**
 * The chart window's data component: it asks the chart service for an instrument's intraday trades
 * (Inquire.CS.IntradayData, as the ticker history asks them) and shows each trade as a price bar of the chart
 * bean.
 */
public class AtcGraphics extends DataComponent {

	private final IttChart chart = new IttChart();
	private final List quotes = new ArrayList();
	private List instruments = new ArrayList();
	private Instrument instrument;
	private boolean allRowChartSettingsChecked;

	public AtcGraphics(String dataComponentName, SessionChannel listener, ToolIdentifier unit, String userName, String sessionId) {
		super(dataComponentName, listener, unit);
	}

	public void start() {
		reset(0);
	}

	/** The instruments the chart may show. */
	public void setInstruments(List instruments) {
		this.instruments = new ArrayList(instruments);
	}

	/** Sets the chart up (the tool's id and the last flag are the chart's own settings, unread here). */
	public void configure(int toolId, boolean showSidePanel, String templatePath, boolean autoScale, boolean autoScroll, boolean flag) {
		chart.initChart(templatePath == null ? IttChart.DEFAULT_TEMPLATE_PATH : templatePath, showSidePanel, autoScale, autoScroll);
	}

	public JComponent getComponent() {
		return chart;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	/** Shows the instrument's trades of the day: the chart is emptied and the trades are asked anew. */
	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
		reset(0);
		if (instrument == null || listener == null) {
			return;
		}
		String query = "Market=" + instrument.getProperty("Market") + Constants.PROPERTY_SEPARATOR
				+ "InstrumentID=" + instrument.getProperty("InstrumentID") + Constants.PROPERTY_SEPARATOR;
		listener.send(this, new InquireMessage(unit.copy(), new String[] { "Inquire.CS.IntradayData", query }, false));
	}

	/** Each row of the reply is a trade (Price, Qty, TradeTime as HHmmss); the chart is drawn on the last one. */
	@Override
	public void onInquireData(InquireMessageData message) {
		if (message.isResult() && message.getData() != null && message.getData().length() > 0) {
			Properties row = PropertyParser.parse(message.getData(), Constants.PROPERTY_SEPARATOR);
			String price = row.getProperty("Price");
			if (price != null) {
				String qty = row.getProperty("Qty");
				quotes.add(new TradeQuote(Float.parseFloat(price), qty == null ? 0 : Long.parseLong(qty), row.getProperty("TradeTime")));
			}
		}
		if (message.isLastOne()) {
			chart.setNewData(0, (Quote[]) quotes.toArray(new Quote[quotes.size()]),
					instrument == null ? "" : instrument.getProperty("InstrumentCode"));
		}
	}

	/** Empties the chart; the frequency is kept for the next data. */
	public void reset(int frequency) {
		quotes.clear();
		chart.disposeChart();
	}

	public void setAllRowChartSettingsChecked(boolean checked) {
		allRowChartSettingsChecked = checked;
	}

	/** What the chart window saves: the instrument shown and the row settings box. */
	public Map getGraphState() {
		Map state = new HashMap();
		if (instrument != null) {
			state.put("Market", instrument.getProperty("Market"));
			state.put("InstrumentID", instrument.getProperty("InstrumentID"));
		}
		state.put("allRowChartSettingsChecked", Boolean.valueOf(allRowChartSettingsChecked));
		return state;
	}

	public void restoreGraphState(Object data) {
		Map state = (Map) data;
		allRowChartSettingsChecked = Boolean.TRUE.equals(state.get("allRowChartSettingsChecked"));
		String market = (String) state.get("Market");
		if (market != null) {
			setInstrument(InstrumentRegistry.getInstrument(market, (String) state.get("InstrumentID")));
		}
	}

	/** One trade as a price bar of the chart. */
	static class TradeQuote implements Quote {
		private final float price;
		private final long volume;
		private final Calendar time = Calendar.getInstance();

		TradeQuote(float price, long volume, String hhmmss) {
			this.price = price;
			this.volume = volume;
			if (hhmmss != null && hhmmss.length() >= 6) {
				time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmmss.substring(0, 2)));
				time.set(Calendar.MINUTE, Integer.parseInt(hhmmss.substring(2, 4)));
				time.set(Calendar.SECOND, Integer.parseInt(hhmmss.substring(4, 6)));
			}
		}

		public int getDay() { return time.get(Calendar.DAY_OF_MONTH); }
		public int getMonth() { return time.get(Calendar.MONTH) + 1; }
		public int getYear() { return time.get(Calendar.YEAR); }
		public int getHour() { return time.get(Calendar.HOUR_OF_DAY); }
		public int getMinutes() { return time.get(Calendar.MINUTE); }
		public int getSeconds() { return time.get(Calendar.SECOND); }
		public int getMilliseconds() { return 0; }
		public String getTimeZoneID() { return TimeZone.getDefault().getID(); }
		public float getOpen() { return price; }
		public float getHigh() { return price; }
		public float getLow() { return price; }
		public float getClose() { return price; }
		public long getVolume() { return volume; }
		public long getCumulativeVolume() { return volume; }
		public float getPricePerc() { return 0; }
	}
}
