/*
 * Shows a live time chart of one value, "Limit", against grey background bands and a colour scale
 * built from a list of ColoredValue thresholds. The constructor lays out the title labels and a
 * toolbar of pan, restore and time-range controls, with every control but the spinner disabled.
 * createChart must run before addLimitPoint or refreshBands, since both read the chart it builds.
 * The sign of the first threshold decides whether the bands run up from zero or down to zero, and
 * that choice drives both the paint scale and the background markers. The first plotted point
 * recentres the time axis and sets the plot's background grey; once a point reaches the axis's
 * upper bound, the chart switches to a sliding window and the scroll controls turn on.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RandomDataTimer;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatter;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.Pannable;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.LookupPaintScale;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;

import unnamed.ColoredValue;
import unnamed.PaintScaleRenderer;

public class GraphView extends JPanel {

	private final JSpinner timeRangeSpinner;
	final JButton restoreBtn;
	private final JButton rightBtn;
	private final JButton leftBtn;
	ChartPanel chartPanel;
	JFreeChart chart;
	private TimeSeries limit;
	private JLabel title;
	private JLabel subTitle;
	/**
	 * Lower end of the ascending bands; createChart sets it to 0, and the first ascending band and
	 * the paint scale start here.
	 */
	private double lowerRagne;
	private double upperRange;
	/**
	 * Visible time window in minutes, matching the spinner's starting value; configureDateAxis
	 * converts it to milliseconds.
	 */
	private int initRange;
	/**
	 * Becomes true once a point reaches the axis's upper bound; after that addLimitPoint stops
	 * checking bounds and the controls stay enabled.
	 */
	private boolean scrolling;
	/**
	 * True until the first addLimitPoint call, which recentres the time axis on the current time
	 * and paints the plot background.
	 */
	private boolean firstPlot;
	/**
	 * Grey level, used for red, green and blue alike, that the band builders leave for the area
	 * beyond the outermost band; addLimitPoint applies it.
	 */
	private int backgroundXYPlotRGB;

	public GraphView() {
		super(new BorderLayout());

		title = new JLabel();
		subTitle = new JLabel();
		initRange = 45;
		scrolling = false;
		firstPlot = true;

		Font titleFont = title.getFont();
		title.setFont(titleFont.deriveFont(Font.BOLD, titleFont.getSize() + 5));
		title.setForeground(Color.black);
		subTitle.setForeground(Color.black);
		GridLayout grid = new GridLayout(2,1);
		grid.setVgap(5);
		JPanel textContainer = new JPanel(grid);
		textContainer.setOpaque(false);
		textContainer.add(title);
		textContainer.add(subTitle);
		
		// The pan and restore buttons start disabled; enableScrollControls turns them on once the
		// chart starts sliding.
		restoreBtn = new JButton();
		restoreBtn.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_MEDIA_PLAY"));
		restoreBtn.addActionListener(new RestoreBoundsListener(this));
		restoreBtn.setEnabled(false);
		
		leftBtn = new JButton();
		leftBtn.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_NAVIGATE_LEFT"));
		leftBtn.addActionListener(new GraphModeOffListener(this));
		leftBtn.setEnabled(false);

		rightBtn = new JButton();
		rightBtn.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_NAVIGATE_RIGHT"));
		rightBtn.addActionListener(new GraphModeOnListener(this));
		rightBtn.setEnabled(false);

		// Starts at initRange minutes, allows 1 to 480 and steps by 5.
		SpinnerNumberModel timeRange = new SpinnerNumberModel(initRange, 1, 480, 5);
		timeRangeSpinner = new JSpinner(timeRange);
		((DefaultFormatter) ((JSpinner.NumberEditor) timeRangeSpinner.getEditor()).getTextField().getFormatter()).setCommitsOnValidEdit(true);
		// The formatter above commits on each valid edit, so a typed number reaches the model, and
		// so this listener, without waiting for Enter or loss of focus.
		timeRangeSpinner.addChangeListener(new TimeRangeListener(this,timeRange));
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.CENTER));
		LSEGLafControl.get().setStyle(controls, ":lseglaf:ToolBar");
		controls.add(new JLabel("Drag left"));
		controls.add(leftBtn);
		controls.add(Box.createRigidArea(new Dimension(15,0)));
		controls.add(new JLabel("Drag right"));
		controls.add(rightBtn);
		controls.add(Box.createRigidArea(new Dimension(15,0)));
		controls.add(new JLabel("Restore graph"));
		controls.add(restoreBtn);
		controls.add(Box.createRigidArea(new Dimension(15,0)));
		controls.add(new JLabel("Time range"));
		controls.add(timeRangeSpinner);
		controls.add(new JLabel("minutes"));
		
		add(textContainer,BorderLayout.NORTH);
		add(controls,BorderLayout.SOUTH);
	}

	/**
	 * Demo entry point: invokeAndWait blocks until ChartFrameRunnable has run on the event thread,
	 * so the RandomDataTimer starts only after that.
	 */
	public static void main(String[] args) {
		GraphView g = new GraphView();		
		try {
			SwingUtilities.invokeAndWait(new ChartFrameRunnable(g));
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		new RandomDataTimer(1000, g, 0.0, 250.0).start();
	}

	/**
	 * Shifts the view by a fraction taken from the plot area's centre divided by the data area's
	 * size. For example, a centre x of 320 over a 600-pixel data area gives -0.53 of the axis
	 * length, negated when right is true. In a vertical plot the horizontal fraction goes to the
	 * time axis; otherwise it goes to the range axis.
	 */
	final void panChart(boolean right) {
		double panW = chartPanel.getScreenDataArea().getWidth();
		double panH = chartPanel.getScreenDataArea().getHeight();
		PlotRenderingInfo info = chartPanel.getChartRenderingInfo().getPlotInfo();
		Rectangle2D plotArea = info.getPlotArea();
		Point point = new Point((int) plotArea.getCenterX(), (int) plotArea.getCenterY());
		double hPercent = -point.getX() / panW;
		if (right) {
			hPercent = -hPercent;
		}
		double vPercent = point.getY() / panH;
		// Notification stays off while both axes move, so they don't each fire a plot change;
		// restoring the old flag lets a true value report the result once.
		boolean old = chart.getPlot().isNotify();
		chart.getPlot().setNotify(false);
		Pannable p = (Pannable) chart.getPlot();
		if (p.getOrientation() == PlotOrientation.VERTICAL) {
			p.panDomainAxes(hPercent, info, point);
			p.panRangeAxes(vPercent, info, point);
		} else {
			p.panDomainAxes(vPercent, info, point);
			p.panRangeAxes(hPercent, info, point);
		}
		chart.getPlot().setNotify(old);
	}

	/**
	 * Expects at least one band, ordered from the threshold nearest zero outward; an empty list
	 * fails on the first get. upperRange takes the last threshold.
	 */
	public void createChart(List bands) {
		lowerRagne = 0;
		upperRange = ((ColoredValue) bands.get(bands.size()-1)).value;

		limit = new TimeSeries("Limit");

		TimeSeriesCollection series = new TimeSeriesCollection();
		series.addSeries(limit);

		DateAxis dateAxis = new DateAxis();
		NumberAxis rangeAxis = new NumberAxis();
		
		configureDateAxis(dateAxis);
		dateAxis.setTickLabelsVisible(true);
		rangeAxis.setAutoRange(true);
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setNumberFormatOverride(NumberFormat.getNumberInstance());
		rangeAxis.setAutoRangeStickyZero(false);

		StandardXYToolTipGenerator tooltipGenerator =
			new StandardXYToolTipGenerator("{2}",NumberFormat.getNumberInstance(),NumberFormat.getNumberInstance());
		PaintScaleRenderer renderer = new PaintScaleRenderer(true, true);
		Shape shape = new Ellipse2D.Double(-6.,-6.,12.,12.);
		// Series 0 is the Limit series, drawn as grey 12-pixel circles whose tooltips show only
		// the y value.
		renderer.setSeriesToolTipGenerator(0,tooltipGenerator);
		renderer.setSeriesShape(0, shape);
		renderer.setSeriesPaint(0, new Color(100,100,100));
		renderer.setSeriesShapesVisible(0, true);
		renderer.setDrawOutlines(false);
		XYPlot plot = new XYPlot(series, dateAxis, rangeAxis, renderer);
		plot.setBackgroundPaint(Color.white);
		plot.setDomainPannable(true);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinesVisible(false);
		plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));
		
		// A negative first threshold selects the downward layout, with bands running from zero to
		// negative values; otherwise the bands run upward from lowerRagne.
		if(((ColoredValue) bands.get(0)).value < 0) {
			applyPaintScaleDescending(bands,plot);
			addBackgroundBandsDescending(bands, plot);
		} else {
			applyPaintScaleAscending(bands,plot);
			addBackgroundBandsAscending(bands, plot);
		}

		chart = new JFreeChart(plot);
		chart.setBackgroundPaint(Color.white);	
		chart.removeLegend();
		chartPanel = new ChartPanel(chart);
		// Mouse zoom and the popup menu are off, so the axes change only through panning, the
		// restore button and the automatic window.
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		chartPanel.setDisplayToolTips(true);
		chartPanel.setInitialDelay(100);
		chartPanel.setDismissDelay(5000);
		chartPanel.setPopupMenu(null);
		add(chartPanel, BorderLayout.CENTER);
	}

	/**
	 * Replaces the background markers and the paint scale for a new band list; lowerRagne and
	 * upperRange keep the values set by createChart.
	 */
	public void refreshBands(List bands) {
		XYPlot plot = (XYPlot) chart.getPlot();
		// The markers are copied first, so the loop doesn't iterate the plot's own marker
		// collection while markers are removed from it.
		List currentBands = new ArrayList<Object>(plot.getRangeMarkers(Layer.BACKGROUND));
		Iterator itr = currentBands.iterator();
		while (itr.hasNext()) {
			Marker m = (Marker) itr.next();
			plot.removeRangeMarker(m,Layer.BACKGROUND);
		}
		if(((ColoredValue) bands.get(0)).value < 0) {
			applyPaintScaleDescending(bands,plot);
			addBackgroundBandsDescending(bands, plot);
		} else {
			applyPaintScaleAscending(bands,plot);
			addBackgroundBandsAscending(bands, plot);
		}
	}
	
	/**
	 * Each threshold switches the colour to the next band's colour, and the last threshold
	 * switches to red. With values 50, 100, 150 and colours A, B, C: below 50 is A, 50 to 100 is
	 * B, 100 to 150 is C, and 150 and above is red.
	 */
	private void applyPaintScaleAscending(List bands, XYPlot plot) {
		PaintScaleRenderer renderer = (PaintScaleRenderer) plot.getRenderer(0);
		LookupPaintScale scale = new LookupPaintScale(lowerRagne, Double.MAX_VALUE, ((ColoredValue) bands.get(0)).color);
		for (int i = 0; i < bands.size() - 1; i++) {
			ColoredValue cv = (ColoredValue) bands.get(i);
			ColoredValue cvNext = (ColoredValue) bands.get(i + 1);
			scale.add(cv.value, cvNext.color);
		}
		scale.add(((ColoredValue) bands.get(bands.size() - 1)).value,new Color(255, 0, 0));
		renderer.setPaintScale(scale);
	}

	/**
	 * Each threshold takes its own colour, added from the most negative inward. With values -50,
	 * -100, -150 and colours A, B, C: -150 to -100 is C, -100 to -50 is B and -50 to 0 is A; below
	 * -150 no entry matches, so the default red applies.
	 */
	private void applyPaintScaleDescending(List bands, XYPlot plot) {
		PaintScaleRenderer renderer = (PaintScaleRenderer) plot.getRenderer(0);
		LookupPaintScale scale = new LookupPaintScale(-Double.MAX_VALUE, 0, new Color(255, 0, 0));
		for (int i = bands.size() - 1; i >= 0; i--) {
			ColoredValue cv = (ColoredValue) bands.get(i);
			scale.add(cv.value, cv.color);
		}
		renderer.setPaintScale(scale);
	}

	/**
	 * Grey levels step down from 240 by (i + 5) * 10, giving 240, 190, 130, 60 for four bands.
	 * Color accepts only 0..255, so a fifth band's -20 is drawn at 0. After the loop,
	 * backgroundXYPlotRGB holds the level one step past the darkest band.
	 */
	private void addBackgroundBandsAscending(List bands, XYPlot plot) {
		// Each band spans from the previous threshold, or from lowerRagne for the first band, up
		// to its own threshold.
		double min = lowerRagne;
		int sobOffset = 240;
		for (int i = 0; i < bands.size(); i++) {
			double max = ((ColoredValue) bands.get(i)).value;
			Color bandColor = new Color(Math.max(sobOffset, 0), Math.max(sobOffset, 0), Math.max(sobOffset, 0));
			IntervalMarker band = new IntervalMarker(min,max);
			band.setPaint(bandColor);
			band.setOutlinePaint(bandColor);
			plot.addRangeMarker(band,Layer.BACKGROUND);
			sobOffset -= (i + 5) * 10;
			min = max;
			backgroundXYPlotRGB = sobOffset;
		}
	}

	/**
	 * The grey gets lighter toward zero. With thresholds -50, -100, -150, -200, the loop paints
	 * -200 to -150 at 130, -150 to -100 at 190 and -100 to -50 at 240. The closing step adds 80,
	 * giving 320, which is clamped to 255 for -50 to 0. The area below the last threshold keeps
	 * backgroundXYPlotRGB, 60.
	 */
	private void addBackgroundBandsDescending(List bands, XYPlot plot) {
		double min = ((ColoredValue) bands.get(bands.size() - 1)).value;
		int sobOffset = 60;
		backgroundXYPlotRGB = sobOffset;
		for (int i = bands.size() - 2; i >= 0; i--) {
			double max = ((ColoredValue) bands.get(i)).value;
			sobOffset += (i + 5) * 10;
			Color bandColor = new Color(sobOffset, sobOffset, sobOffset);
			IntervalMarker band = new IntervalMarker(min, max);
			band.setPaint(bandColor);
			band.setOutlinePaint(bandColor);
			plot.addRangeMarker(band,Layer.BACKGROUND);
			min = max;
		}
		// The closing band, from the threshold nearest zero to zero, uses the step for index size
		// - 1.
		sobOffset += (bands.size() - 1 + 5) * 10;
		Color bandColor = new Color(Math.min(sobOffset, 255), Math.min(sobOffset, 255), Math.min(sobOffset, 255));
		IntervalMarker band = new IntervalMarker(min, 0);
		band.setPaint(bandColor);
		band.setOutlinePaint(bandColor);
		plot.addRangeMarker(band,Layer.BACKGROUND);
	}

	/**
	 * Centres a window of initRange minutes on now: 45 minutes is 2,700,000 ms, so the bounds lie
	 * 1,350,000 ms on either side. The fixed auto range keeps that width once auto bounds are
	 * restored, following the latest data.
	 */
	protected void configureDateAxis(DateAxis dateAxis) {
		dateAxis.setAutoRange(true);
		dateAxis.setLowerMargin(0);
		dateAxis.setUpperMargin(0);
		dateAxis.setLowerBound(new Date().getTime() - (initRange * 60 * 1000) / 2);
		dateAxis.setUpperBound(new Date().getTime() + (initRange * 60 * 1000) / 2);
		dateAxis.setFixedAutoRange(initRange * 60 * 1000);
		
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	public void setSubTitle(String subTitle) {
		this.subTitle.setText(subTitle);
	}
	
	/**
	 * Requires createChart to have run. addOrUpdate replaces an existing value at the same
	 * millisecond instead of adding a second point.
	 */
	public void addLimitPoint(double value, Date date) {
		if (firstPlot) {
			configureDateAxis((DateAxis) ((XYPlot) chart.getPlot()).getDomainAxis());
			firstPlot = false;
			// A level of 0 or less is raised to 20; the ascending builder leaves such a level for
			// four or more bands, with four giving -20.
			if (backgroundXYPlotRGB <= 0) {
				backgroundXYPlotRGB = 20;
			}
			chart.getPlot().setBackgroundPaint(new Color(backgroundXYPlotRGB, backgroundXYPlotRGB, backgroundXYPlotRGB));
		}
		limit.addOrUpdate(new Millisecond(date), value);
		if (!scrolling) {
			double xyPlotUpperBound = ((XYPlot) chart.getPlot()).getDomainAxis().getUpperBound();
			// The first point at or past the axis's upper bound switches the axis to auto bounds,
			// which from then on form a sliding window of fixed width, and turns on the controls.
			// Because scrolling then becomes true, this happens only once.
			if (date.getTime() >= (long) xyPlotUpperBound) {
				chartPanel.restoreAutoBounds();
				enableScrollControls();
			}
		} 
	}
	
	/**
	 * Also enables the spinner, which the constructor never disabled.
	 */
	private void enableScrollControls() {
		scrolling = true;
		restoreBtn.setEnabled(true);
		rightBtn.setEnabled(true);
		leftBtn.setEnabled(true);
		timeRangeSpinner.setEnabled(true);
	}

	public double getLowerRagne() {
		return lowerRagne;
	}

	public double getUpperRange() {
		return upperRange;
	}
}
