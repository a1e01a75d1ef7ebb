package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.MultipleFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.VolumeChartPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The data analysis tool (Tools > Data Analysis): opens the VWAP data analysis frame on the instruments
 * of the tool's markets and answers its panels. An instrument's volume profile comes from
 * Inquire.CS.MktInstrumentVolProfileData (one row a slot: Slot, counted from 1 at the opening, its
 * Volume, and the AverageDailyVolume; rows with a DayDate are that day's slots), its available days
 * from Inquire.CS.VolProfileAvailableDayDate (DayDate, yyyyMMdd).
 */
public class DataAnalysisToolBase extends ToolInstance implements DataAnalysisTool, ActionListener {

	private static final String DATA_TYPE = "VolumeProfile";
	private static final String REQUEST = "Request", PROFILE = "Profile", COMPARE = "Compare", DAILY = "Daily",
			DAYS = "Days";
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");

	public static String LOGGER_NAME = null;

	private MultipleFrame frame;
	/** The instruments of the tool's markets, as the frame got them. */
	private List instruments = new ArrayList();
	private Instrument selectedInstrument;
	/** The window (minutes from the opening) and slice of the profile asked last. */
	private String start = "1", end = "510", slice = "30";
	private String from, to;
	/** The rows of the reply being read, by request. */
	private final Map rows = java.util.Collections.synchronizedMap(new HashMap());
	/** The comparison's slot volumes, filled by its reply. */
	private List dataSet = new ArrayList();
	/** Per instrument key: whether its series is loaded. */
	private final HashMap loaded = new HashMap();

	@Override
	public void initialize() {
		String unit = getToolUnit().getToolId();
		LOGGER_NAME = ResourceBundleRegistry.getString(unit, "LOGGER_NAME");
		_initLogger((String) ResourceLoader.getProperty(unit, "LOG_FILE"), LOGGER_NAME,
				Level.parse((String) ResourceLoader.getProperty(unit, "LOG_LEVEL")));
		JMenuItem menuItem = getMenuItem(new String[] { "TOOLS", "TOOLS_DATA_ANALYSIS" });
		menuItem.addActionListener(this);
		setSaveFrameAvaiable(false);
		startupExecuted();
	}

	/** The menu item: shows the frame, made on the first use. */
	public void actionPerformed(ActionEvent e) {
		if (frame == null || !frame.isDisplayable()) {
			instruments = getInstruments();
			frame = new MultipleFrame(getI18NString(getToolUnit(), "FRAME_TITLE"), this, new ArrayList(instruments));
			super.init(frame);
			frame.setSize(1000, 650);
			frame.setLocationRelativeTo(null);
		}
		frame.setVisible(true);
		frame.toFront();
	}

	/** The instruments of the markets the user has this tool for. */
	private List getInstruments() {
		List instruments = new ArrayList();
		List markets = getMarketService().getMarkets(getToolID());
		for (Iterator i = markets == null ? new ArrayList().iterator() : markets.iterator(); i.hasNext();) {
			List list = getMarketService().getInstruments((Market) i.next());
			if (list != null)
				instruments.addAll(list);
		}
		return instruments;
	}

	/** The instrument of that market and code among the frame's, or null. */
	private Instrument find(String market, String code) {
		for (int i = 0; i < instruments.size(); i++) {
			Instrument instrument = (Instrument) instruments.get(i);
			if (instrument.getProperty("Market").equals(market) && instrument.getProperty("InstrumentCode").equals(code))
				return instrument;
		}
		return null;
	}

	/** The instrument chosen in the volume profile panel. */
	public void setInstrument(String market, String instrumentCode) {
		selectedInstrument = find(market, instrumentCode);
	}

	private static String key(String code, String mkt) {
		return code + Constants.INSTRUMENT_MARKET_SEPARATOR + mkt;
	}

	private void send(String request, String className, String fields) {
		ToolIdentifier unit = getToolUnit().copy();
		unit.setProperty(DataComponent.KEY_DATA_COMPONENT, DATA_TYPE);
		unit.setProperty(REQUEST, request);
		rows.put(request, new ArrayList());
		InquireMessage message = new InquireMessage(unit, new String[] { className, fields }, false);
		log(Level.INFO, message.toString());
		sendMessageToServer(message);
	}

	private static String fields(String market, String code, String start, String end, String slice, String numDays,
			String id) {
		StringBuilder sb = new StringBuilder();
		sb.append("Market").append(Constants.KEY_VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		sb.append("InstrumentCode").append(Constants.KEY_VALUE_SEPARATOR).append(code).append(Constants.FIELD_SEPARATOR);
		if (id != null)
			sb.append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(id).append(Constants.FIELD_SEPARATOR);
		if (start != null) {
			sb.append("StartTime").append(Constants.KEY_VALUE_SEPARATOR).append(start).append(Constants.FIELD_SEPARATOR);
			sb.append("EndTime").append(Constants.KEY_VALUE_SEPARATOR).append(end).append(Constants.FIELD_SEPARATOR);
			sb.append("SliceDuration").append(Constants.KEY_VALUE_SEPARATOR).append(slice).append(Constants.FIELD_SEPARATOR);
		}
		if (numDays != null)
			sb.append("NumDays").append(Constants.KEY_VALUE_SEPARATOR).append(numDays).append(Constants.FIELD_SEPARATOR);
		return sb.toString();
	}

	public void requestAvailableDays(String className, String market, String instrumentCode, String instrumentID) {
		send(DAYS, className, fields(market, instrumentCode, null, null, null, null, instrumentID));
	}

	public void sendInquiry(String className, String market, String instrumentCode, String start, String end,
			String slice, String numDays, String instrumentID) {
		this.start = start;
		this.end = end;
		this.slice = slice;
		send(PROFILE, className, fields(market, instrumentCode, start, end, slice, numDays, instrumentID));
	}

	public void sendCompareInquiry(boolean all, String className, String market, String instrumentCode, String start,
			String end, String slice, String numDays, String instrumentID) {
		this.start = start;
		this.end = end;
		this.slice = slice;
		send(COMPARE, className, fields(market, instrumentCode, start, end, slice, numDays, instrumentID));
	}

	public void resetComparison() {
		dataSet = new ArrayList();
	}

	public List getDataSet() {
		return dataSet;
	}

	/**
	 * Compare: draws the expected day's profile again over the window it was asked for, in the
	 * slice chosen.
	 */
	public void refreshChart(boolean all, List dataSet, String slice) {
		SwingUtilities.invokeLater(new ChartTask(this, start, end, slice, dataSet, dayVolume(dataSet)));
	}

	/** The volume of a day: the sum of its slots' volumes. */
	private static String dayVolume(List volumes) {
		double sum = 0;
		for (int i = 0; i < volumes.size(); i++)
			sum += ((Double) volumes.get(i)).doubleValue();
		return String.valueOf(sum);
	}

	/** Draws a profile in the frame's main chart (run on the event thread). */
	static class ChartTask implements Runnable {
		final DataAnalysisToolBase tool;
		final String start, end, slice, average;
		final List volumes;

		ChartTask(DataAnalysisToolBase tool, String start, String end, String slice, List volumes, String average) {
			this.tool = tool;
			this.start = start;
			this.end = end;
			this.slice = slice;
			this.volumes = volumes;
			this.average = average;
		}

		public void run() {
			Instrument instrument = tool.selectedInstrument;
			String title = getI18NString(tool.getToolUnit(), "SERIES_PREDICTED");
			VolumeChartPanel chart = new VolumeChartPanel(tool.frame);
			chart.showChart(instrument == null ? "" : instrument.getProperty("Market"),
					instrument == null ? "" : instrument.getProperty("InstrumentCode"), "today", average,
					new Dimension(500, 300), title);
			chart.addSeriesRange(start, end, slice, volumes, title);
			tool.frame.setMainChartPanel(chart);
			tool.frame.enablePlotButtons();
		}
	}

	/** Draws a chart a day among the daily charts (run on the event thread). */
	static class DailyChartsTask implements Runnable {
		final DataAnalysisToolBase tool;
		final String start, end, slice;
		final Map days;

		DailyChartsTask(DataAnalysisToolBase tool, String start, String end, String slice, Map days) {
			this.tool = tool;
			this.start = start;
			this.end = end;
			this.slice = slice;
			this.days = days;
		}

		public void run() {
			String title = getI18NString(tool.getToolUnit(), "SERIES_EFFECTIVE");
			Instrument instrument = tool.selectedInstrument;
			tool.frame.clearPanels();
			for (Iterator i = days.entrySet().iterator(); i.hasNext();) {
				Map.Entry day = (Map.Entry) i.next();
				VolumeChartPanel chart = new VolumeChartPanel(tool.frame);
				List volumes = (List) day.getValue();
				chart.showChart(instrument == null ? "" : instrument.getProperty("Market"),
						instrument == null ? "" : instrument.getProperty("InstrumentCode"), (String) day.getKey(),
						dayVolume(volumes), new Dimension(300, 200), title);
				chart.addSeriesRange(start, end, slice, volumes, title);
				tool.frame.addPanel((String) day.getKey(), chart);
			}
			tool.frame.showPanels(null);
		}
	}

	/**
	 * The rows of a reply are gathered until its last one; then the profile, the comparison, the
	 * daily charts or the date range are shown. Replies of other tools' frames are left alone.
	 */
	@Override
	public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
			String className, String data, boolean lastOne, long chain, long sendMessageID, ReceiveMessage message) {
		if (frame == null || !frame.matchesDataType(message))
			return;
		String request = unit.getProperty(REQUEST);
		List list;
		synchronized (rows) {
			list = (List) rows.get(request);
			if (list == null)
				return;
			if (!result) {
				rows.remove(request);
				SwingUtilities.invokeLater(new ErrorTask(frame, specification));
				if (request.equals(COMPARE))
					SwingUtilities.invokeLater(new UnlockTask(frame));
				return;
			}
			if (data != null && data.length() > 0)
				list.add(PropertyParser.parse(data, Constants.FIELD_SEPARATOR));
			if (!lastOne)
				return;
			rows.remove(request);
		}
		if (request.equals(DAYS)) {
			List days = new ArrayList();
			for (int i = 0; i < list.size(); i++)
				days.add(((Properties) list.get(i)).getProperty("DayDate"));
			java.util.Collections.sort(days);
			if (!days.isEmpty())
				SwingUtilities.invokeLater(new DateRangeTask(frame, (String) days.get(0), (String) days.get(days.size() - 1)));
		} else if (request.equals(DAILY)) {
			Map days = new TreeMap();
			for (int i = 0; i < list.size(); i++) {
				Properties row = (Properties) list.get(i);
				String day = row.getProperty("DayDate");
				if (day != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && inWindow(row, start, end, slice)) {
					if (!days.containsKey(day))
						days.put(day, new ArrayList());
					((List) days.get(day)).add(Double.valueOf(row.getProperty("Volume")));
				}
			}
			SwingUtilities.invokeLater(new DailyChartsTask(this, start, end, slice, days));
		} else {
			List volumes = new ArrayList();
			String average = "0";
			for (int i = 0; i < list.size(); i++) {
				Properties row = (Properties) list.get(i);
				if (row.getProperty("DayDate") == null && inWindow(row, start, end, slice)) {
					volumes.add(Double.valueOf(row.getProperty("Volume")));
					average = row.getProperty("AverageDailyVolume", average);
				}
			}
			if (request.equals(COMPARE)) {
				dataSet = volumes;
				SwingUtilities.invokeLater(new UnlockTask(frame));
			} else {
				SwingUtilities.invokeLater(new ChartTask(this, start, end, slice, volumes, average));
			}
		}
	}

	/** Whether the row's slot (Slot n covers the minutes from (n-1)*slice) lies in the window. */
	private static boolean inWindow(Properties row, String start, String end, String slice) {
		int from = (Integer.parseInt(row.getProperty("Slot")) - 1) * Integer.parseInt(slice);
		return from >= Integer.parseInt(start) - 1 && from < Integer.parseInt(end);
	}

	static class DateRangeTask implements Runnable {
		final MultipleFrame frame;
		final String first, last;

		DateRangeTask(MultipleFrame frame, String first, String last) {
			this.frame = frame;
			this.first = first;
			this.last = last;
		}

		public void run() {
			Instrument instrument = frame.getTool().getSelectedInstrument();
			if (instrument != null) {
				List used = new ArrayList();
				used.add(instrument);
				frame.setControlView(used, instrument.getProperty("Description"));
			}
			frame.setDateRange(first, last);
			frame.enablePlotButtons();
		}
	}

	static class UnlockTask implements Runnable {
		final MultipleFrame frame;

		UnlockTask(MultipleFrame frame) {
			this.frame = frame;
		}

		public void run() {
			frame.unlock();
		}
	}

	static class ErrorTask implements Runnable {
		final MultipleFrame frame;
		final String message;

		ErrorTask(MultipleFrame frame, String message) {
			this.frame = frame;
			this.message = message;
		}

		public void run() {
			frame.enablePlotButtons();
			frame.showError(message);
		}
	}

	public ToolIdentifier getToolIdentifier() {
		return getToolUnit();
	}

	public MarketService getMarketService() {
		return ToolFrame.service;
	}

	public int getMode() {
		return getToolFunctionalityLevel();
	}

	public String getCurrentKey() {
		return selectedInstrument == null ? null
				: key(selectedInstrument.getProperty("InstrumentCode"), selectedInstrument.getProperty("Market"));
	}

	public Instrument getSelectedInstrument() {
		return selectedInstrument;
	}

	public String getDataType() {
		return DATA_TYPE;
	}

	/** A new instrument: what was asked, loaded and shown for the last one is dropped. */
	public void resetFrame(String code, String description) {
		rows.clear();
		dataSet = new ArrayList();
		loaded.clear();
	}

	public void setInstrumentData(String code, String mkt, String from, String to) {
		selectedInstrument = find(mkt, code);
		this.from = from;
		this.to = to;
	}

	/**
	 * Asks for the instrument's daily profiles from one day to another (yyyyMMdd) in the window from
	 * start hour and minute to end hour and minute, in slots of the frame's slice.
	 */
	public void updateChartDataRange(String code, String mkt, String from, String to, String startHour, String endHour,
			String startMinute, String endMinute) {
		setInstrumentData(code, mkt, from, to);
		start = SessionTimes.minutesAfterOpen(startHour + ':' + startMinute);
		end = SessionTimes.minutesFromOpen(endHour + ':' + endMinute);
		slice = frame.getSliceString();
		StringBuilder sb = new StringBuilder(fields(mkt, code, start, end, slice, null, null));
		sb.append("FromDate").append(Constants.KEY_VALUE_SEPARATOR).append(from).append(Constants.FIELD_SEPARATOR);
		sb.append("ToDate").append(Constants.KEY_VALUE_SEPARATOR).append(to).append(Constants.FIELD_SEPARATOR);
		send(DAILY, "Inquire.CS.MktInstrumentVolProfileData", sb.toString());
	}

	/** As updateChartDataRange, unless the series is loaded already and not all are asked again. */
	public void updateChartSeries(boolean all, String code, String mkt, String from, String to, String startHour,
			String endHour, String startMinute, String endMinute) {
		if (all || !Boolean.TRUE.equals(loaded.get(key(code, mkt))))
			updateChartDataRange(code, mkt, from, to, startHour, endHour, startMinute, endMinute);
	}

	/** The time of the first (start) or last millisecond of the day (yyyyMMdd); -1 if no such day. */
	public long getTimeValue(boolean start, String date) {
		try {
			long day;
			synchronized (DAY) {
				day = DAY.parse(date).getTime();
			}
			return start ? day : day + 24L * 60 * 60 * 1000 - 1;
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * Nothing in the program calls this: MultipleFrame forwards MarketTables.setEnabledFor, which only the chart
	 * bean's classes call, so there is no state for it to change yet.
	 */
	public void setEnabledFor(String code, String mkt, boolean enabled) {
	}

	public void setSeriesLoaded(boolean loaded, String code, String mkt) {
		this.loaded.put(key(code, mkt), Boolean.valueOf(loaded));
	}

	/**
	 * Nothing in the program calls this or appendEffectiveData: MultipleFrame.updateEffectiveData forwards them, and
	 * only the chart bean's effective volume and VWAP series call it.
	 */
	public void setEffectiveData(String name, int numValues, List effective, List vwap) {
	}

	public void appendEffectiveData(String name, int numValues, List effective, List vwap) {
	}

	@Override
	public boolean isLog(Level level) {
		return AppLogger.isLoggable(LOGGER_NAME, level);
	}

	@Override
	public void log(Level level, String message) {
		AppLogger.log(LOGGER_NAME, level, message);
	}
}
