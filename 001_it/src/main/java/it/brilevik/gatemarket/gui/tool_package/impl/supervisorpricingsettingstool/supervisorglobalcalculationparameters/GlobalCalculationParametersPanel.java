/*
 * Edits a day-by-day series of interest rates for one currency at a time, shows it as a JFreeChart
 * line chart, and exchanges the rates with a ViewListener. selectCurrency resets the series to
 * today and asks the listener for the currency's rates. Rates that arrive through
 * setRateFromListener, addItem and updateItem fill the chart, and the user then adds, clicks or
 * drags points. publishItems sends the edited points back with submit calls followed by submitAll.
 * Edits from the input fields run in small Runnable tasks on the event dispatch thread, while the
 * drag methods change the series directly; extendDomain, zoomDomain and shiftDomain move the date
 * axis bounds around the now and firstDay anchors.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.util.Currency;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.RangeType;
import org.jfree.data.time.Day;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

import unnamed.CurrencyCatalog;
import unnamed.NumberParser;
import unnamed.ChartThemeHolder;

/**
 * Acts as the chart's mouse listener and as a chart theme holder; selectedItem, series, firstDay
 * and the axis bounds are shared state read and written by the click handler, the drag methods and
 * the dispatch helpers.
 */
public class GlobalCalculationParametersPanel extends JPanel implements ChartThemeHolder, ChartMouseListener{
	/** The time series chart. */
	JFreeChart chart;

	/** The time series chart panel */
	ChartPanel chartPanel;

	/** the data */
	private TimeSeriesCollection dataset;

	/** numeric formatting */
	private String pattern = "#.##";

	/** rate round formatting */
	DecimalFormat round = new DecimalFormat("#.####");

	/** rate series */
	TimeSeries series;

	private JPanel inputPanel;

	// components to enable|disable
	CalendarField entryField;

	/**
	 * Holds the rate as a percentage from 0 to 100 in steps of 0.01; getInterestRate divides by
	 * 100, so 2.5 in the spinner means a rate of 0.025.
	 */
	private JSpinner interest;

	// various dates
	Day now;
	/**
	 * Today's month and day in year 9999; extendDomain skips raising the axis maximum for this
	 * object, and shiftDomain does nothing when the target equals it.
	 */
	Day lastDay;

	/**
	 * Holds the Runnables returned by ListenerBinding.bind, one per bound button; dispose runs
	 * each once and then sets the list to null.
	 */
	private List cleanupTasks = new ArrayList();

	// buttons
	private JButton btAdd, btRemove, btZoomIn, btZoomOut;

	// holds the last clicked chart item, for edit purposes
	TimeSeriesDataItem selectedItem;

	/**
	 * The two texts of the add button; setAddButtonLabel compares the shown text with LB_ADD to
	 * pick the icon, so the two texts must stay different.
	 */
	String LB_ADD = "Add", LB_UPDATE = "Update";
	private JButton saveButton;

	/**
	 * Receives inquiries and submitted rates; set only in the constructor.
	 */
	private ViewListener listener;

	/**
	 * One entry per catalog currency, laid out as a single horizontal row; its selected value is
	 * the currency that every edit applies to, and while nothing is selected the setXxxEnabled
	 * methods keep their controls disabled.
	 */
	JList cmbCurrencies;

	/**
	 * Created in createChart and also used by publishItems, so axis labels and dates sent to the
	 * listener share the yyyy/MM/dd form; publishItems needs createChart to have run first.
	 */
	private SimpleDateFormat simpleDateFormat;

	JCheckBox xAxis;

	// first day shown on the date axis
	Day firstDay;

	IntervalMarker intervalMarker;

	static final Border emptyBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
			BorderFactory.createEtchedBorder());

	static final BevelBorder bevelBorder = new BevelBorder(BevelBorder.RAISED, UIManager.getColor("TabbedPane.borderHightlightColor"),
			UIManager.getColor("TabbedPane.borderHightlightColor"));

	/**
	 * Constructor.
	 * 
	 * @param listener
	 *            the view listener.
	 */
	public GlobalCalculationParametersPanel(ViewListener listener) {

		this.listener = listener;

		// now and firstDay both start as today; isPastDay and zoomDomain measure from now, which
		// stays fixed at the day the panel was built.
		Calendar calendar = Calendar.getInstance();

		this.now = new Day(calendar.getTime());
		this.firstDay = new Day(calendar.getTime());

		// A fresh calendar set to the start of today and moved to year 9999 gives lastDay.
		calendar = Calendar.getInstance();
		calendar.setTime(this.now.getStart());
		calendar.set(Calendar.YEAR, 9999);
		this.lastDay = new Day(calendar.getTime());

		this.setLayout(new BorderLayout());

		this.add(buildInputPanel(), BorderLayout.NORTH);

		this.add(buildChartPanel(), BorderLayout.CENTER);

		// select first one
		if (this.cmbCurrencies.getModel().getSize() > 0)
			this.cmbCurrencies.setSelectedIndex(0);

	}

	/**
	 * Detaches from the chart panel's mouse events, empties the series, removes all child
	 * components and runs the binding cleanups; the null checks let a second call pass without
	 * further effect.
	 */
	public void dispose() {
		this.chart = null;

		if (this.chartPanel != null) {
			this.chartPanel.removeChartMouseListener(this);
			chartPanel = null;
		}

		if (this.series != null) {
			this.series.clear();
			this.series = null;
		}
		this.removeAll();

		// Each cleanup runs exactly once because the list is cleared and nulled afterwards;
		// bindButton must not be called after this, since cleanupTasks is then null.
		if (this.cleanupTasks != null) {
			for (Runnable r : (List<Runnable>) this.cleanupTasks)
				r.run();
			this.cleanupTasks.clear();
			this.cleanupTasks = null;
		}

	}

	/**
	 * Publishes the items of the series to the listener.
	 */
	final void publishItems() {

		// values are 0-based
		List<TimeSeriesDataItem> items = this.series.getItems();
		// getItems is checked for null; an empty or one-item series still sends nothing, because
		// the loop stops before the last index.
		if (items == null)
			return;
		int last = items.size() - 1;
		int lastButOne = last - 1;

		// send rates to the listener
		boolean added = false;
		// The currency is read once, before the loop, so every submitted rate carries the same
		// name.
		String currency = (String) this.cmbCurrencies.getSelectedValue();
		// the last item is not sent
		for (int i = 0; i < last; i++) {
			TimeSeriesDataItem item = items.get(i);
			Date date = item.getPeriod().getStart();
			Number rate = item.getValue();
			// With exactly two items, the single item that is sent gets "-1"; otherwise the first
			// gets "0", the one just before the last item gets "2" and the rest get "1". For five
			// items, last is 4 and lastButOne is 3, so indexes 0 to 3 get 0, 1, 1, 2.
			String position = last == 1 ? "-1" : i == 0 ? "0" : i == lastButOne ? "2" : "1";
			// Dates go out in the yyyy/MM/dd form of simpleDateFormat, and rates go out as
			// fractions through NumberParser.format with 5 as its second argument.
			this.listener.submit(currency, this.simpleDateFormat.format(date), NumberParser.format(rate.doubleValue(), 5), position);
			added = true;
		}

		// submitAll follows the individual submits only when at least one item was sent.
		if (added)
			this.listener.submitAll();

	}
	
	/**
	 * Resets the series and inquires the rates of the currency.
	 * 
	 * @param currency
	 */
	final void selectCurrency(String currency) {

		// Hands today and a zero rate to setDayValue before asking for the currency's rates; with
		// a null currency only this reset happens.
		this.setDayValue(this.now, 0.0d);

		if (currency != null)
			this.listener.inquire(currency);
	}

	/**
	 * Runs a ReplaceSeriesTask for the day on the event dispatch thread.
	 */
	void setDayValue(Day day, double value) {

		// On the event dispatch thread the task runs before this method returns; from any other
		// thread it is queued with invokeLater and runs later, so such callers must not expect the
		// series to have changed yet.
		Runnable r = new ReplaceSeriesTask(this, day, value);
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	// Swing input methods

	/**
	 * Builds the input panel.
	 * 
	 * @return The input panel.
	 */
	private JPanel buildInputPanel() {
		this.inputPanel = new JPanel(new BorderLayout());
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane sp;
		JScrollBar sb;
		// The list model keeps the order in which CurrencyCatalog.getCurrencies returns the
		// currencies.
		List<Currency> currencies = CurrencyCatalog.getCurrencies();
		this.cmbCurrencies = new JList();
		this.cmbCurrencies.setBackground(UIManager.getColor("TabbedPane.background"));
		this.cmbCurrencies.setForeground(UIManager.getColor("TabbedPane.foreground"));
		this.cmbCurrencies.setSelectionBackground(UIManager.getColor("TabbedPane.selected"));
		this.cmbCurrencies.setSelectionForeground(UIManager.getColor("TabbedPane.foreground"));

		// Every cell gets the pixel width of the widest name plus 30, so no name is cut; names
		// that measure 40 and 62 pixels give 92-pixel cells.
		FontMetrics fm = cmbCurrencies.getFontMetrics(cmbCurrencies.getFont());
		int mx = 0, width = 0;
		DefaultListModel model = new DefaultListModel();
		for (Currency currency : currencies) {
			String name = currency.getName();
			width = fm.stringWidth(name);
			mx = Math.max(width, mx);
			model.addElement(name);
		}
		this.cmbCurrencies.setFixedCellWidth(mx + 30);
		this.cmbCurrencies.setModel(model);
		this.cmbCurrencies.setCellRenderer(new CurrencyCellRenderer(this));
		this.cmbCurrencies.addListSelectionListener(new CurrencySelectionListener(this));
		// HORIZONTAL_WRAP with one visible row makes the list a single strip of names that scrolls
		// sideways.
		this.cmbCurrencies.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.cmbCurrencies.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		this.cmbCurrencies.setVisibleRowCount(1);
		sp = new JScrollPane(this.cmbCurrencies);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		sb = sp.getHorizontalScrollBar();
		// Only the width of the scrollbar's current size is kept, and its preferred height is
		// forced to 8 pixels.
		Dimension d = sb.getSize();
		sb.setPreferredSize(new Dimension(d.width, 8));

		// Cells are one text line plus 15 pixels high, and the scroll pane's preferred height is
		// the same value, so the strip is exactly one cell tall.
		int height = fm.getHeight() + 15;
		this.cmbCurrencies.setFixedCellHeight(height);
		sp.setPreferredSize(new Dimension(8, height));
		sp.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.inputPanel.add(sp, BorderLayout.SOUTH);

		// The entry field is not editable, starts at today and reports picks to
		// CalendarDateListener; its yyyy/MM/dd pattern matches the chart's date format.
		this.entryField = new CalendarField(10);
		Dimension rigidSize = new Dimension(100, 21);
		this.entryField.setPreferredSize(rigidSize);
		CalendarStyle style = new CalendarStyle();
		style.displayMode = 2;
		style.weekStyle = 3;
		style.hasShadow = true;
		this.entryField.setDatePattern(new DatePattern("yyyy/MM/dd"));
		this.entryField.setDisplayOptions(true, true);
		this.entryField.setStyle(style);
		this.entryField.setEditable(false);
		this.entryField.setDate(this.now.getStart());
		this.entryField.addCalendarListener(new CalendarDateListener(this));
		JPanel top1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		top1.add(new JLabel("Date: "));
		top1.add(this.entryField);
		topPanel.add(top1);

		this.interest = new ValueSpinner(this, new SpinnerNumberModel(0d, 0d, 100d, .01d));
		// The #.## editor shows at most two decimals, while setInterestValue stores four, so a
		// rate of 0.023456 is held as 2.3456 and shown as 2.35.
		this.interest.setEditor(new JSpinner.NumberEditor(this.interest, this.pattern));

		this.interest.setPreferredSize(rigidSize);
		// setInterestValue also calls setSaveEnabled, which does nothing yet because saveButton is
		// created further down.
		this.setInterestValue(0d);
		this.interest.setPreferredSize(rigidSize);
		JPanel top2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		top2.add(new JLabel("Interest Rate: "));
		top2.add(this.interest);
		topPanel.add(top2);
		this.btAdd = new JButton(this.LB_ADD, SupervisorPricingSettingsTool.ICON_ADD);
		Dimension d2 = new Dimension(100, 28);
		this.btAdd.setPreferredSize(d2);
		// listen for <Add> push
		this.bindButton(this.btAdd, new ApplyActionListener(this));
		topPanel.add(this.btAdd);
		this.btRemove = new JButton("Remove", SupervisorPricingSettingsTool.ICON_REMOVE);
		this.btRemove.setPreferredSize(d2);
		// listen for <Remove> push
		this.bindButton(this.btRemove, new ResetActionListener(this));
		topPanel.add(this.btRemove);
		this.btZoomIn = new JButton("Zoom In", SupervisorPricingSettingsTool.ZOOM_IN);
		this.btZoomIn.setPreferredSize(d2);
		// listen for <Zoom In> push
		this.bindButton(this.btZoomIn, new DecrementListener(this));
		topPanel.add(this.btZoomIn);
		this.btZoomOut = new JButton("Zoom Out", SupervisorPricingSettingsTool.ZOOM_OUT);
		this.btZoomOut.setPreferredSize(d2);
		// listen for <Zoom Out> push
		this.bindButton(this.btZoomOut, new IncrementListener(this));
		topPanel.add(this.btZoomOut);
		this.saveButton = new JButton("Save", SupervisorPricingSettingsTool.SAVE);
		this.saveButton.setSize(d2);
		// create a listener for recalculate action
		RecalculateActionListener recalculateListener = new RecalculateActionListener(this);
		// listen for <SAVE> push
		this.bindButton(this.saveButton, recalculateListener);

		// Starts checked; no method of this class reads it.
		this.xAxis = new JCheckBox("X-axis movements locked", true);
		topPanel.add(this.xAxis);
		topPanel.add(Box.createHorizontalStrut(50));
		topPanel.add(this.saveButton);
		// The whole control row sits in a scroll pane with no vertical bar, so a narrow window
		// scrolls the controls sideways.
		sp = new JScrollPane(topPanel);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		sb = sp.getHorizontalScrollBar();
		d = sb.getSize();
		sb.setPreferredSize(new Dimension(d.width, 8));
		this.inputPanel.add(sp, BorderLayout.CENTER);
		return this.inputPanel;
	}

	/**
	 * Zoom in.
	 */
	final void setZoomInEnabled(boolean enable) {
		// Each setXxxEnabled method enables its control only while a currency is selected, and
		// ignores the call if that control has not been created yet.
		if (this.btZoomIn != null)
			this.btZoomIn.setEnabled(enable && this.hasCurrencySelected());
	}

	final void setZoomOutEnabled(boolean enable) {
		if (this.btZoomOut != null)
			this.btZoomOut.setEnabled(enable && this.hasCurrencySelected());
	}

	private boolean hasCurrencySelected() {
		return this.cmbCurrencies != null && this.cmbCurrencies.getSelectedValue() != null;
	}

	/**
	 * The user picked a date.
	 */
	final void onDateEntered() {

		// A picked date goes to moveToDay, which runs a RemoveDayTask for that day; any exception,
		// including a ParseException from getValue, is only printed.
		try {
			Date date = this.entryField.getValue();
			if (date != null) {
				Day day = new Day(date);
				this.moveToDay(day);
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Add or update the rate.
	 */
	final void addOrUpdateItem() {
		// With an item selected, the spinner rate goes to that item through selectItem and the
		// entry field's date is not used.
		if (this.selectedItem != null) {
			try {
				double rate = this.getInterestRate();
				this.selectItem(this.selectedItem, rate);
			}
			catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
		else {
			// With no item selected, a new point is added at the entry field's day, with replace
			// and fireChangeEvent both true.
			try {
				Date date = this.entryField.getValue();
				if (date != null) {
					double rate = this.getInterestRate();
					Day day = new Day(date);
					this.addRate(day, rate, true, true);
				}
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * @return the spinner value as a fraction
	 */
	private double getInterestRate() {
		// The spinner model holds Doubles, so the cast works; 3.75 in the spinner gives 0.0375.
		return ((Double) this.interest.getValue()).doubleValue() / 100d;
	}

	/**
	 * Shows the crosshairs on the item, or hides them when there is none.
	 */
	void updateCrosshairs(TimeSeriesDataItem item) {

		XYPlot plot = this.chart.getXYPlot();

		// A null item resets the button to Add and hides both crosshairs; otherwise the crosshairs
		// move onto the item and the button reads Update.
		if (item == null) {
			this.setAddButtonLabel(this.LB_ADD);
			plot.setRangeCrosshairVisible(false);
			plot.setDomainCrosshairVisible(false);

		}
		else {
			// crosshairs show the rate and the date of the item
			this.setAddButtonLabel(this.LB_UPDATE);
			plot.setRangeCrosshairVisible(true);
			plot.setDomainCrosshairVisible(true);
			plot.setRangeCrosshairValue(item.getValue().doubleValue());
			// The domain crosshair uses the first millisecond of the day, the instant at which a
			// TimeSeriesCollection places a Day point by default.
			plot.setDomainCrosshairValue(item.getPeriod().getFirstMillisecond());
		}
	}

	private void setAddButtonLabel(String label) {
		// With no currency selected the text falls back to Add, whatever label was asked for; the
		// icon then follows the final text, ICON_ADD for Add and ICON_UPDATE otherwise.
		boolean valid = this.hasCurrencySelected();
		String text = valid ? label : this.LB_ADD;
		this.btAdd.setText(text);
		if (text.equals(this.LB_ADD))
			this.btAdd.setIcon(SupervisorPricingSettingsTool.ICON_ADD);
		else
			this.btAdd.setIcon(SupervisorPricingSettingsTool.ICON_UPDATE);
	}

	/**
	 * Runs a RemoveDayTask for the day on the event dispatch thread.
	 */
	private void moveToDay(Day day) {

		// Same dispatch rule as setDayValue: the task runs at once on the event dispatch thread
		// and is queued from any other thread.
		Runnable r = new RemoveDayTask(this, day);
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	final void setRemoveEnabled(boolean enable) {
		// Unlike the other setXxxEnabled methods this has no null check, so btRemove must already
		// exist, which means buildInputPanel must have run.
		this.btRemove.setEnabled(enable && this.hasCurrencySelected());
	}

	/**
	 * loads a rate for a specific date.
	 */
	void addRate(Day day, double rate, boolean replace, boolean fireChangeEvent) {

		// replace and fireChangeEvent go to AddOrUpdateDayTask unchanged; setRateFromListener
		// passes its isFirst flag as replace.
		Runnable r = new AddOrUpdateDayTask(this, replace, day, fireChangeEvent, rate);
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * Widens the date axis so that it shows the day.
	 */
	void extendDomain(Day day, int dayOffset) {

		// Only widens the axis: the maximum rises when the day ends after it, and the minimum
		// drops when it lies after the day's end.
		XYPlot plot = (XYPlot) this.chart.getPlot();
		Date max1 = ((DateAxis) plot.getDomainAxis()).getMaximumDate();

		Calendar calendar;
		Date max2 = day.getEnd();

		// This compares references, so only the lastDay object itself skips the maximum update;
		// the minimum check below still runs for it.
		if (day != this.lastDay)
			if (max1.compareTo(max2) < 0) {
				// increase
				calendar = Calendar.getInstance();
				calendar.setTime(max2);
				// With a maximum of 10 March, a day of 20 March and dayOffset 5, the new maximum
				// is the last millisecond of 25 March.
				calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
				((DateAxis) plot.getDomainAxis()).setMaximumDate(calendar.getTime());

			}

		Date min1 = ((DateAxis) plot.getDomainAxis()).getMinimumDate();
		// The minimum is also measured from the day's end: a day of 10 March with dayOffset 5 sets
		// it to the last millisecond of 5 March. firstDay then follows, and zoomDomain uses it as
		// its anchor.
		if (min1.compareTo(max2) > 0) {
			// decrease the minimum
			calendar = Calendar.getInstance();
			calendar.setTime(max2);
			calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
			((DateAxis) plot.getDomainAxis()).setMinimumDate(calendar.getTime());
			this.firstDay = day;

		}

	}

	/**
	 * adds months to the time period of the axis
	 */
	final void zoomDomain(int amount) {

		// Moves the axis end by amount months, but never earlier than one month after today. With
		// today on 15 April, a maximum of 1 June and amount -1, 1 May is not after 15 May, so the
		// maximum becomes 15 May.
		XYPlot plot = (XYPlot) this.chart.getPlot();
		Date max = ((DateAxis) plot.getDomainAxis()).getMaximumDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(max);
		calendar.add(Calendar.MONTH, amount);
		Date nextMax = calendar.getTime();

		// here one month from today
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(this.now.getStart());
		cal1.add(Calendar.MONTH, 1);
		Date today1 = cal1.getTime();

		if (nextMax.compareTo(today1) > 0)
			((DateAxis) plot.getDomainAxis()).setMaximumDate(nextMax);
		else
			((DateAxis) plot.getDomainAxis()).setMaximumDate(today1);

		// keep a leeway of DAY_OFFSET days before the first day
		Calendar cal = Calendar.getInstance();
		// The minimum is recomputed from firstDay on every zoom, DAY_OFFSET days before it,
		// whatever the left edge was before.
		cal.setTime(this.firstDay.getStart());
		cal.add(Calendar.DAY_OF_YEAR, -this.DAY_OFFSET);
		((DateAxis) plot.getDomainAxis()).setMinimumDate(cal.getTime());

	}

	/**
	 * The listener is added here directly, and the Runnable from ListenerBinding.bind is kept for
	 * dispose.
	 */
	private void bindButton(AbstractButton bt, ActionListener l) {
		bt.addActionListener(l);
		this.cleanupTasks.add(ListenerBinding.bind(bt, l));
	}

	// charting methods

	/**
	 * Creates the dataset.
	 * 
	 * @return The dataset.
	 */
	private XYDataset createDataset() {

		// One series with Day periods, so each day holds at most one rate; TimeSeries.add throws a
		// SeriesException for a day already present, and the drag methods catch such exceptions.
		this.dataset = new TimeSeriesCollection();
		this.series = new TimeSeries("Serie", Day.class);
		this.dataset.addSeries(this.series);
		return this.dataset;
	}

	/**
	 * Days of leeway kept before firstDay when zoomDomain resets the axis start.
	 */
	protected int DAY_OFFSET = 5;

	/**
	 * Builds the chart panel.
	 * 
	 * @return The chart panel.
	 */
	public ChartPanel buildChartPanel() {

		// createDataset runs first as an argument, which sets dataset and series before
		// createChart builds the chart over them.
		this.chartPanel = new DragChartPanel(this, createChart(createDataset()), 680, 420, 300, 200, 1024, 768, true, false, false, false, false, false,
				true);

		this.chartPanel.setPreferredSize(new Dimension(700, 400));
		// Mouse zooming is turned off for both axes.
		this.chartPanel.setMouseZoomable(false, false);
		this.chartPanel.addChartMouseListener(this);
		// Hands today and a zero rate to a ReplaceSeriesTask now that the chart and the series
		// exist.
		this.setDayValue(this.now, 0D);

		return this.chartPanel;

	}

	/**
	 * Intercepts a drag event and plugs in here.
	 * 
	 * @param event
	 */
	final void dragItem(MouseEvent event, boolean forThis) {

		// Turns the mouse x position into a target day and moves the selected item there; with
		// forThis the item moves alone, otherwise the items after it shift by the same number of
		// days. selectedItem must be set.
		int mouseX = event.getX();
		int mouseY = event.getY();
		// the plot has been clicked at (mouseX, mouseY)
		Point p = new Point(mouseX, mouseY);
		XYPlot plot = this.chart.getXYPlot();
		ChartRenderingInfo info = this.chartPanel.getChartRenderingInfo();
		// Screen coordinates are converted to Java2D space before java2DToValue, which returns
		// milliseconds on the date axis.
		Point2D p2 = this.chartPanel.translateScreenToJava2D(p);
		Rectangle2D plotArea = info.getPlotInfo().getDataArea();

		double domainValue = ((DateAxis) plot.getDomainAxis()).java2DToValue(p2.getX(), plotArea, plot.getDomainAxisEdge());

		// The fixed offset is added before flooring, and the Day that contains the result becomes
		// the drop target.
		Date date_ = new Date((long) Math.floor(domainValue + 43200000));
		Day _day = new Day(date_);

		// the dragged day
		RegularTimePeriod domainValue2 = this.selectedItem.getPeriod();

		long dur = _day.getStart().getTime() - domainValue2.getStart().getTime();
		// Whole days between the target and the dragged day, truncated toward zero: a target three
		// days later gives 3, an earlier one gives a negative count.
		int dayOffset = (int) (dur / (1000 * 60 * 60 * 24));

		// A drop on the same day changes nothing, and targets before today are refused.
		if (dayOffset == 0)
			return;

		// if selected day is before today
		if (this.isPastDay(_day))
			return;

		boolean changed = false; // whether something has changed - for
		// notification

		if (forThis)
			try {
				// remove old value and add the current one
				if (Math.abs(dayOffset) >= 1) {

					if (dayOffset > 0) {
						// Moving later, the item may not reach or pass the next item; this check
						// applies only when that next item is not the last item of the series.
						int indexPast = this.series.getIndex(this.selectedItem.getPeriod()) + 1;
						int indexLast = this.series.getItemCount() - 1;
						if (indexPast > 0 && indexPast < indexLast) {
							RegularTimePeriod day1 = this.series.getDataItem(indexPast).getPeriod();
							if (day1.getStart().compareTo(_day.getStart()) <= 0)
								return;
						}

					}
					else {
						// Moving earlier, the item may not reach or pass the previous item; a
						// previous item at index 0 is not checked.
						int indexPrevious = this.series.getIndex(this.selectedItem.getPeriod()) - 1;
						int indexLast = this.series.getItemCount() - 1;
						if (indexPrevious > 0 && indexPrevious < indexLast) {
							RegularTimePeriod day2 = this.series.getDataItem(indexPrevious).getPeriod();
							if (day2.getStart().compareTo(_day.getStart()) >= 0)
								return;
						}// irrelevant for first day

					}

					// The new point is written before the old period is deleted. Mouse events
					// arrive on the event dispatch thread, where setRateOnDay runs its task at
					// once, so this order holds. An exception here is swallowed and leaves changed
					// false.
					this.setRateOnDay(_day, this.selectedItem.getValue().doubleValue(), true);

					this.series.delete(domainValue2);

					changed = true;
				}
			}
			catch (Exception e3) {
				// ignored
			}
		else {

			// shift the others and add the current one

			int indexPast = this.series.getIndex(this.selectedItem.getPeriod()) + 1;
			// Collects the items after the dragged one, up to but not including the series' last
			// item, so the last item never shifts.
			int indexLast = this.series.getItemCount() - 1;
			List<TimeSeriesDataItem> timeSeries = new ArrayList<TimeSeriesDataItem>();
			if (indexPast > 0 && indexPast < indexLast && Math.abs(dayOffset) >= 1)
				for (int i = indexPast; i < indexLast; i++)
					timeSeries.add(this.series.getDataItem(i));
			// only for positive start from the most-future date
			if (dayOffset > 0) {
				// Items move from the latest one backwards, so each new day is free when it is
				// added. Shifting 10 and 12 March by +2 moves 12 to 14 first and then 10 to 12;
				// forward order would add onto 12 March while it still holds a value.
				for (int i = timeSeries.size() - 1; i >= 0; i--) {
					TimeSeriesDataItem dataItem = timeSeries.get(i);
					RegularTimePeriod domainValue3 = dataItem.getPeriod();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(domainValue3.getStart());
					calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
					Day day = new Day(calendar.getTime());
					try {
						this.series.add(day, dataItem.getValue().doubleValue());
						this.series.delete(dataItem.getPeriod());
						changed = true;
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}

				// move the selected item only if the next one is still after the new day
				try {
					// After the shift, indexPast holds whatever now follows the dragged item; the
					// dragged item moves only if that neighbour starts after the target day.
					TimeSeriesDataItem dataItem = this.series.getDataItem(indexPast);
					RegularTimePeriod next = dataItem.getPeriod();
					if (next.getStart().compareTo(_day.getStart()) > 0) {
						this.setRateOnDay(_day, this.selectedItem.getValue().doubleValue(), true);
						this.series.delete(domainValue2);
						changed = true;
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			else {
				try {
					// Moving earlier needs a previous item at index 1 or later that starts before
					// the target day; otherwise nothing moves.
					int indexPrevious2 = this.series.getIndex(this.selectedItem.getPeriod()) - 1;
					if (indexPrevious2 > 0 && indexPrevious2 < this.series.getItemCount() - 1) {
						TimeSeriesDataItem dataItem2 = this.series.getDataItem(indexPrevious2);

						// and if it is past the previous
						RegularTimePeriod previous = dataItem2.getPeriod();

						if (_day.getStart().compareTo(previous.getStart()) > 0) {
							this.setRateOnDay(_day, this.selectedItem.getValue().doubleValue(), true);
							this.series.delete(domainValue2);
							changed = true;

							// and add the other stuff
							for (int i = 0; i < timeSeries.size(); i++) {
								TimeSeriesDataItem dataItem = timeSeries.get(i);
								RegularTimePeriod domainValue3 = dataItem.getPeriod();
								// if it is past the new one reduce it and add it here
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(domainValue3.getStart());
								calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
								Day day = new Day(calendar.getTime());
								try {
									if (day.compareTo(_day) > 0) { // only after the new dragged date
										this.series.add(day, dataItem.getValue().doubleValue());
										this.series.delete(dataItem.getPeriod());
										changed = true;
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

					}

				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		// A final change event is fired only when something moved.
		if (changed)
			this.series.fireSeriesChanged();

	}

	/**
	 * Shifts the rate value with the mouse.
	 * 
	 * @param event
	 * @param forThis
	 *            - whether only this one - or also the ones after
	 */
	final void dragRate(MouseEvent event, boolean forThis) {

		// The old rate is kept so that later items shift by the difference, not by the new value.
		double oldRate = this.selectedItem.getValue().doubleValue();

		int mouseX = event.getX();
		int mouseY = event.getY();
		// the plot has been clicked at (mouseX, mouseY)
		Point p = new Point(mouseX, mouseY);
		XYPlot plot = this.chart.getXYPlot();
		Rectangle2D _plotArea = this.chartPanel.getScreenDataArea(mouseX, mouseY);
		// The y position becomes a rate over the screen data area, rounded to four decimals.
		Number rate = this.roundRate(Double.valueOf(plot.getRangeAxis().java2DToValue(p.getY(), _plotArea, plot.getRangeAxisEdge())));

		double rate2 = rate.doubleValue();
		// The rate is clamped to 0..1, that is 0% to 100%, matching the spinner's range.
		if (rate2 < 0d)
			rate2 = 0d;
		if (rate2 > 1d)
			rate2 = 1d;
		// The spinner, the selected point and the crosshair all get the clamped value.
		this.setInterestValue(rate2);
		// update selected point
		this.selectItem(this.selectedItem, rate2);
		plot.setRangeCrosshairValue(rate2, true);

		if (!forThis) {
			// update the others
			int indexPast = this.series.getIndex(this.selectedItem.getPeriod()) + 1;
			int indexLast = this.series.getItemCount() - 1;
			// Every later item except the last of the series gets the same difference and is
			// clamped to 0..1: a drag from 0.02 to 0.03 turns 0.05 into 0.06 and 0.995 into 1.0.
			double diff = rate2 - oldRate; // pos or negative
			if (indexPast > 0 && indexPast <= indexLast) {
				for (int i = indexPast; i < indexLast; i++) {
					TimeSeriesDataItem dataItem = this.series.getDataItem(i);
					double overRate = dataItem.getValue().doubleValue() + diff;
					if (overRate <= 0d)
						overRate = 0d;
					if (overRate >= 1d)
						overRate = 1d;
					this.series.update(dataItem.getPeriod(), overRate);
				}
			}
			// and reset them
			this.series.fireSeriesChanged();
		}

	}

	/**
	 * Creates a chart.
	 * 
	 * @param dataset
	 *            - the data for the chart.
	 * @return A chart.
	 */
	private JFreeChart createChart(XYDataset dataset) {

		// create the chart...
		this.chart = createTimeSeriesChart(null, "Date", "Interest Rate", dataset, false, true, false);

		// get a reference to the plot for further customisation...
		XYPlot plot = (XYPlot) this.chart.getPlot();
		plot.setRangeCrosshairVisible(true);
		plot.setDomainCrosshairVisible(true);

		NumberAxis ra = (NumberAxis) plot.getRangeAxis();
		// Rates are fractions, and the % pattern multiplies by 100, so 0.025 shows as 2.5%.
		ra.setNumberFormatOverride(new DecimalFormat("#.####%"));
		// The range spans at least 0.1, which is 10%, includes zero and holds positive values
		// only.
		ra.setAutoRangeMinimumSize(0.1d);
		((NumberAxis) plot.getRangeAxis()).setAutoTickUnitSelection(true);
		((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(true);
		ra.setRangeType(RangeType.POSITIVE);

		// the axis ends one month after today
		Calendar cal = Calendar.getInstance();
		// The first visible span runs from firstDay, which is today, to one month later.
		cal.setTime(this.now.getStart());
		cal.add(Calendar.MONTH, 1);
		((DateAxis) plot.getDomainAxis()).setMaximumDate(cal.getTime());

		cal = Calendar.getInstance();
		cal.setTime(this.firstDay.getStart());
		((DateAxis) plot.getDomainAxis()).setMinimumDate(cal.getTime());
		((DateAxis) plot.getDomainAxis()).setAutoRangeMinimumSize(30d);
		((DateAxis) plot.getDomainAxis()).setAutoTickUnitSelection(true);
		((DateAxis) plot.getDomainAxis()).setVerticalTickLabels(true);

		// Shapes are switched on here, although createTimeSeriesChart builds the renderer with
		// shapes off, so each point is drawn with a marker.
		final XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
			renderer.setBaseShapesVisible(true);
			renderer.setBaseShapesFilled(true);
			renderer.setDrawSeriesLineAsPath(true);
		}

		DateAxis axis = (DateAxis) plot.getDomainAxis();
		// This same format object is used later by publishItems.
		this.simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		axis.setDateFormatOverride(this.simpleDateFormat);
		return chart;

	}

	/**
	 * The index comes from an XYItemEntity; with one series in the dataset, it indexes this series
	 * directly.
	 */
	private TimeSeriesDataItem getItemAt(int index) {
		return this.series.getDataItem(index);
	}

	/**
	 * Runs an ItemValueUpdateTask for the item on the event dispatch thread.
	 */
	private void selectItem(TimeSeriesDataItem _selectedItem, Number rate) {
		// Same dispatch rule as setDayValue; the rate goes to ItemValueUpdateTask as a Number.
		Runnable r = new ItemValueUpdateTask(this, rate, _selectedItem);
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * Runs an AddDayValueTask for the day on the event dispatch thread.
	 */
	void setRateOnDay(Day day, double rate, boolean fireChangeEvent) {

		// Same dispatch rule as setDayValue; fireChangeEvent goes to AddDayValueTask unchanged.
		Runnable r = new AddDayValueTask(this, fireChangeEvent, day, rate);
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	@Override
	public void chartMouseClicked(ChartMouseEvent event) {

		// Right clicks are ignored, and nothing happens while no currency is selected.
		if (SwingUtilities.isRightMouseButton(event.getTrigger()))
			return;

		// only listen when there is a currency selected
		if (this.cmbCurrencies.getSelectedValue() == null)
			return;

		ChartEntity entity = event.getEntity();
		MouseEvent me = event.getTrigger();
		// A double click anywhere in the plot adds a point at the clicked day and rate with
		// replace on; a single click on a point selects it through updateCrosshairs.
		if (me.getClickCount() == 2) {
			int mouseX = me.getX();
			int mouseY = me.getY();
			// the plot has been clicked at (mouseX, mouseY)
			Point p = new Point(mouseX, mouseY);
			XYPlot plot = this.chart.getXYPlot();
			ChartRenderingInfo info = this.chartPanel.getChartRenderingInfo();
			Point2D p2 = this.chartPanel.translateScreenToJava2D(p);
			Rectangle2D plotArea = info.getPlotInfo().getDataArea();

			// The date comes from Java2D coordinates over the rendering info's data area, and the
			// rate from screen coordinates over getScreenDataArea, as in dragItem and dragRate.
			double domainValue = ((DateAxis) plot.getDomainAxis()).java2DToValue(p2.getX(), plotArea, plot.getDomainAxisEdge());

			Rectangle2D _plotArea = this.chartPanel.getScreenDataArea(mouseX, mouseY);
			double rate = plot.getRangeAxis().java2DToValue(p.getY(), _plotArea, plot.getRangeAxisEdge());

			// convert to date
			Date date = new Date((long) Math.floor(domainValue + 43200000));
			Day _day = new Day(date);
			// Exceptions from addRate are swallowed here.
			try {
				this.addRate(_day, rate, true, true);
			}
			catch (Exception e1) {
			}

		}
		else if (entity != null && entity instanceof XYItemEntity) {
			XYItemEntity item = ((XYItemEntity) entity);
			int serieIndex = item.getItem();
			TimeSeriesDataItem dataItem = this.getItemAt(serieIndex);
			this.updateCrosshairs(dataItem);
		}

	}

	/**
	 * Shows the rate in the interest spinner as a percentage.
	 * 
	 * @param number
	 */
	private void setInterestValue(Number number) {

		// A null number is shown as zero.
		if (number == null)
			this.setInterestValue(0d);
		else {
			double rate = number.doubleValue();
			// Converts the fraction to a percentage rounded to four decimals: 0.0375 gives 3.75.
			rate = rate * 100d;
			this.interest.setValue(this.roundRate(rate));
		}
		// Every value shown enables Save, as long as a currency is selected.
		this.setSaveEnabled(true);
	}

	final void setAddEnabled(boolean enable) {
		if (this.btAdd != null)
			this.btAdd.setEnabled(enable && this.hasCurrencySelected());
	}

	final void setInterestEnabled(boolean enable) {
		if (this.interest != null)
			this.interest.setEnabled(enable && this.hasCurrencySelected());
	}

	final void setEntryEnabled(boolean enable) {
		if (this.entryField != null)
			this.entryField.setEnabled(enable && this.hasCurrencySelected());
	}

	final void setSaveEnabled(boolean enable) {
		if (this.saveButton != null)
			this.saveButton.setEnabled(enable && this.hasCurrencySelected());
	}

	/**
	 * @param rate
	 * @return the rate rounded to four decimals
	 */
	final Double roundRate(Number rate) {
		try {
			// Rounds by formatting with #.#### and parsing the text back, using DecimalFormat's
			// default half-even mode: 0.123456 gives 0.1235.
			return this.round.parse(this.round.format(rate)).doubleValue();
		}
		catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the value comes back unrounded.
			return rate.doubleValue();
		}

	}

	@Override
	public void chartMouseMoved(ChartMouseEvent event) {
	}

	/**
	 * Selects the item, shows its date in the entry field and its rate in the spinner.
	 */
	void selectItemWithDate(TimeSeriesDataItem _selectedItem, Number rate, String dateStr) {

		// Stores the selection first, then syncs the entry field and the spinner to it.
		this.selectedItem = _selectedItem;

		Date value2 = null;
		// A ParseException from the entry field leaves value2 null, which counts as a differing
		// date below.
		try {
			value2 = this.entryField.getValue();
		}
		catch (ParseException e2) {
		}

		if (this.selectedItem != null) {
			Date value = this.selectedItem.getPeriod().getStart();
			// The field is set only when its date differs from the item's start, so an unchanged
			// date is not written to the field again.
			if (value2 == null && value != null || (value2 != null && value == null) || !value2.equals(value))
				this.entryField.setDate(value);
		}

		// sets the rate
		this.setInterestValue(rate);

	}

	/**
	 * Adds the rate of the currency, if it is the selected one.
	 * 
	 * @param currency
	 * @param date
	 * @param rate
	 */
	public void setRateFromListener(final String currency, final Date date, final String rate, final boolean isFirst) {
		try {
			// Rates for any other currency, or rates that arrive while none is selected, are
			// dropped.
			String selectedCurrency = (String) this.cmbCurrencies.getSelectedValue();
			if (selectedCurrency == null || !selectedCurrency.equals(currency))
				return;

			// The rate text is parsed as a fraction, and isFirst becomes the replace flag for
			// addRate.
			double rate2 = Double.parseDouble(rate);
			this.addRate(new Day(date), rate2, isFirst, true);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Creates a stand-alone time series chart with the given axis labels.
	 * 
	 * @param title
	 *            the chart title (null permitted).
	 * @param legend
	 *            a flag specifying whether or not a legend is required.
	 * @param tooltips
	 *            configure chart to generate tool tips?
	 * @param urls
	 *            configure chart to generate URLs?
	 * 
	 * @return A new time series chart.
	 */
	public JFreeChart createTimeSeriesChart(String title, String labelX, String labelY, XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {

		// Builds a time series chart around a CrosshairPlot that receives this panel, with 2% axis
		// margins and a renderer that draws lines without shapes.
		ValueAxis timeAxis = new DateAxis(labelX);
		timeAxis.setLowerMargin(0.02); // reduce the default margins
		timeAxis.setUpperMargin(0.02);
		NumberAxis valueAxis = new NumberAxis(labelY);
		// createChart later sets the range axis to include zero.
		valueAxis.setAutoRangeIncludesZero(false);
		XYPlot plot = new CrosshairPlot(this, dataset, timeAxis, valueAxis, null);
		StandardXYToolTipGenerator toolTipGenerator = null;
		if (tooltips)
			toolTipGenerator = StandardXYToolTipGenerator.getTimeSeriesInstance();
		StandardXYURLGenerator urlGenerator = null;
		if (urls)
			urlGenerator = new StandardXYURLGenerator();

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		renderer.setBaseToolTipGenerator(toolTipGenerator);
		renderer.setURLGenerator(urlGenerator);

		plot.setRenderer(renderer);

		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);

		// Metal with a theme named Dark gets the darkness chart theme; every other case gets
		// ChartFactory's current chart theme.
		if (UIManager.getLookAndFeel().getID().equals("Metal")) {
			if ("Dark".equals(MetalLookAndFeel.getCurrentTheme().getName()))
				StandardChartTheme.createDarknessTheme().apply(chart);
			else
				ChartFactory.getChartTheme().apply(chart);
		}
		else
			ChartFactory.getChartTheme().apply(chart);

		return chart;

	}

	/**
	 * Parses the rate and runs a DomainMinUpdater on the event dispatch thread.
	 */
	public void addItem(String currencyISO, Date date, String rate) {
		try {
			// The rate is parsed before anything is queued, so for a bad number only the stack
			// trace is printed and no task runs.
			double rate2 = Double.parseDouble(rate);

			Runnable r = new DomainMinUpdater(this, currencyISO, date, rate2);
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeLater(r);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Runs a DomainMaxUpdater on the event dispatch thread.
	 */
	public void updateItem(String currencyISO, Date date, String rate) {
		try {
			// The rate stays a string here and goes to DomainMaxUpdater unparsed.
			Runnable r = new DomainMaxUpdater(this, currencyISO, rate, date);
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeLater(r);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void applyChartTheme() {

		// Same theme rule as createTimeSeriesChart, applied again to the existing chart.
		if (UIManager.getLookAndFeel().getID().equals("Metal")) {
			if ("Dark".equals(MetalLookAndFeel.getCurrentTheme().getName()))
				StandardChartTheme.createDarknessTheme().apply(this.chart);
			else
				ChartFactory.getChartTheme().apply(this.chart);
		}
		else
			ChartFactory.getChartTheme().apply(this.chart);

	}

	@Override
	public void onSaved() {
		// nothing to do
	}

	/**
	 * @param day
	 * @return whether the day is before today
	 */
	boolean isPastDay(Day day) {

		// Compares with now, which is fixed at construction, so a panel left open past midnight
		// still treats its first day as today.
		return day.compareTo(this.now) < 0;

	}

	final void showPastDateWarning() {
		// The window ancestor is cast to JFrame, so the panel must sit inside a JFrame when this
		// runs; the frame's title becomes the title of the message.
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);

		ToolFrame.getMessagePane(frame, false, frame.getTitle(), "Date cannot be a past date", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
	}

	/**
	 * Shifts the domain when dragging the items.
	 * 
	 * @param targetDay
	 * @param dayOffset
	 */
	void shiftDomain(Day targetDay, int dayOffset, boolean isLast) {

		// Unlike extendDomain, this sets a bound outright and can therefore narrow the axis; for
		// the last item the minimum moves, for any other the maximum.
		XYPlot plot = (XYPlot) this.chart.getPlot();

		Calendar calendar;
		Date max2 = targetDay.getEnd();
		if (isLast) {
			if (!targetDay.equals(this.lastDay)) {
				// move the minimum
				calendar = Calendar.getInstance();
				calendar.setTime(max2);
				// With a target of 20 March and dayOffset 5, the minimum becomes the last
				// millisecond of 15 March and firstDay becomes the target.
				calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
				((DateAxis) plot.getDomainAxis()).setMinimumDate(calendar.getTime());
				this.firstDay = targetDay;

			}

		}
		else if (!targetDay.equals(this.lastDay)) {
			// increase
			calendar = Calendar.getInstance();
			calendar.setTime(max2);
			// With the same numbers the maximum becomes the last millisecond of 25 March.
			calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
			((DateAxis) plot.getDomainAxis()).setMaximumDate(calendar.getTime());

		}

	}

}
