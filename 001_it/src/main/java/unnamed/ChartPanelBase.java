/*
 * Draws one pane of a price chart as a Swing panel and turns mouse and key input on it into
 * scrolling, zooming, bar selection and editing of drawn items. A parent panel owns child panels
 * in children. It pushes its margins, plot rectangle, value range and scale down to them, merges
 * their value ranges with its own and paints their bodies into its own image. paintComponent
 * renders the chart into an offscreen image and adds legend rows, buttons, selection and cursor on
 * screen only, so a later paint with repaintPending set can reuse the image. The inner
 * MouseInputHandler works through the AppFrame's shared cursor, selection and tool fields.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import com.ixrilio.bean.data.Quote;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class ChartPanelBase extends JPanel {

	/**
	 * Button ids stored as the values of buttonRects and as the keys of iconByButton;
	 * mouseReleased compares a hit button's id against these three to choose between settings,
	 * removing and closing.
	 */
	public static final Integer DEFAULT_BUTTON_ID = new Integer(1000);
	public static final Integer REMOVE_BUTTON_ID = new Integer(1001);
	public static final Integer CLOSE_BUTTON_ID = new Integer(1002);

	/**
	 * Icons loaded once for all panels in the static block; hoverIcon is not mapped at start and
	 * only replaces the remove icon while the chart has a selected panel.
	 */
	private static ImageIcon settingsIcon;
	private static ImageIcon hoverIcon;
	private static ImageIcon normalIcon;
	private static ImageIcon closeIcon;

	/**
	 * Shared by every panel, so swapping the remove icon in paintComponent changes it for all
	 * panels at once.
	 */
	private static Hashtable iconByButton;

	/**
	 * Static, so every panel shares one label-row height. The constructor sets it to 0 when rows
	 * are hidden, and paintComponent sets it back to 13 or 0 on each paint. getRowHeight,
	 * computeTopOffset and the child-removal methods all read this single value.
	 */
	public static int rowHeight = 13;

	/**
	 * Static press state shared by all panels: mousePressed records the point and the bar under
	 * it, and mouseDragged scrolls by comparing the current bar with pressedIndex and updates
	 * lastMousePoint as it goes.
	 */
	public static Point lastMousePoint;
	public static int pressedIndex;

	public int spacing = 1;
	/**
	 * Bar window scanned by getValueRange and drawSeries, with lastIndex exclusive; each full
	 * paint refreshes it from the chart and copies it to the children. visibleStart and visibleEnd
	 * are the drawn bars, also end-exclusive.
	 */
	public int firstIndex;
	public int lastIndex;
	public int visibleStart;
	public int visibleEnd;
	/**
	 * Pixel shift subtracted in yForValue; setScrollOffset keeps it equal across children and the
	 * scale renderer, and zoom-on-release derives it from the drag anchors.
	 */
	public int scrollOffset = 0;

	/**
	 * Maps each 12 by 12 button Rectangle to its button id; hit-tested in mouseMoved and
	 * mouseReleased and painted in drawButtons.
	 */
	public Hashtable buttonRects;
	public int buttonCount;
	public ChartSettingsDialog settingsDialog;
	public Rectangle plotArea;
	/**
	 * Current value range of the plot, assigned through setRange so children and the scale
	 * renderer stay in step; in log scale mode these hold logarithms.
	 */
	public double maxValue;
	public double minValue;
	public Vector children;
	public Color[] palette;
	public boolean initialized;

	public int originX = 0;
	public int originY = 0;
	/**
	 * Vertical pixel anchors of a zoom drag, -1 when unset; mouseReleased zooms vertically only
	 * when both are set and resets them afterwards, as does resetDrag.
	 */
	public int dragAnchorX = -1;
	public int dragAnchorY = -1;

	/**
	 * innerLeft and innerRight pad the price scale inside the left margin; leftMargin and
	 * rightMargin bound the plot rectangle horizontally.
	 */
	public int innerLeft;
	public int innerRight;
	public int leftMargin;
	public int rightMargin;

	public boolean locked = false;
	/**
	 * While set, paintComponent shows a message instead of the chart and getPriceValues and
	 * getValueRange report nothing; onDataChanged sets it when the chart has no data.
	 */
	public boolean noData = true;
	/**
	 * Marks item changes not yet saved; raised by creating, moving, recolouring and clearing
	 * items, and cleared by saveItems.
	 */
	public boolean dirty;

	public KeyAdapter keyHandler;

	public boolean legendEnabled = false;

	private int minimumHeight = 90;

	public MouseInputHandler mouseHandler;

	public AppFrame chart;

	public ScaleRenderer scaleRenderer = null;
	public QuoteSeries quoteSeries;
	public LocalizedMessages translator;
	/**
	 * Pixels per value unit, kept at 0 or above by setScale; yForValue, yToValue and
	 * drawPriceLabels all scale by it.
	 */
	public double pixelsPerUnit;

	/**
	 * -1 lets mousePressed and mouseDragged handle the event; any other value makes both return
	 * early. mouseExited resets it.
	 */
	public int hoverIndex = -1;
	/**
	 * Items painted above the series bodies; overlayItems are painted beneath them. createItem
	 * sends types 7, 8 and 9 to overlayItems and the rest to plotItems. Hit testing walks each
	 * list from its end, so the item painted last is found first.
	 */
	public List plotItems;
	public int horizontalOffset = 0;

	public List overlayItems;
	public int panelIndex;

	public int topMargin;
	public int bottomMargin;
	/**
	 * Y of the horizontal cursor line, -1 when the mouse is outside the plot's height.
	 */
	public int hoverY = -1;
	public String footerText = "";

	public Calculator[] calculators;
	/**
	 * repaintPending asks the next paint to reuse the offscreen image and only redraw the
	 * transient layers. clearPending forces a full rebuild and wins when both are set.
	 * paintComponent clears whichever one it consumed.
	 */
	public boolean repaintPending;
	public boolean clearPending;

	/**
	 * Holds the offscreen image; paintComponent replaces the image whenever the panel size changes
	 * and puts it on screen with paintIcon.
	 */
	private ImageIcon offscreenImage;
	private Dimension lastSize;
	/**
	 * Scratch calendars reused by the axis and label code; each user clears or sets them before
	 * reading, so they carry no state from one call to the next.
	 */
	private Calendar calendar;
	private Calendar tempCalendar;
	/**
	 * Minimum horizontal distance in pixels between two time-axis labels, also used as the label
	 * width when an axis step is chosen.
	 */
	private int labelSpacing = 80;

	/**
	 * Step tables for the time axes: secondSteps and minuteSteps hold candidate label intervals in
	 * seconds, dateSteps day counts and extraSteps month counts. Each axis method takes the first
	 * entry large enough for one label per labelSpacing pixels.
	 */
	private static long[] secondSteps;
	private static long[] minuteSteps;
	private static int[] dateSteps;
	private static int[] extraSteps;

	static {
		// Runs once when the class loads: resolves four icons against the resource base and maps
		// the settings, remove and close ids to their starting icons.
		iconByButton = new Hashtable();
		String iconBase = ResourceStrings.lookup(ResourceStrings.ICON_BASE);
		settingsIcon = new ImageIcon(AppContext.current().getClass().getResource(iconBase + decodeString("")));
		hoverIcon = new ImageIcon(AppContext.current().getClass().getResource(iconBase + decodeString("")));
		normalIcon = new ImageIcon(AppContext.current().getClass().getResource(iconBase + decodeString("")));
		closeIcon = new ImageIcon(AppContext.current().getClass().getResource(iconBase + decodeString("")));

		iconByButton.put(DEFAULT_BUTTON_ID, settingsIcon);
		iconByButton.put(REMOVE_BUTTON_ID, normalIcon);
		iconByButton.put(CLOSE_BUTTON_ID, closeIcon);

		secondSteps = new long[] {};
		minuteSteps = new long[] {};
		dateSteps = new int[] { 1, 5, 10, 15 };
		extraSteps = new int[] {};
	}

	public void addChild(ChartPanelBase chartPanel) {
		// The new child's row goes below this panel's row and all existing child rows: 15 plus one
		// row height plus one per child, for example 15 + 13 + 2 × 13 = 54 with two children and
		// rows shown.
		topMargin = 15 + rowHeight;
		for (int a = 0; a < children.size(); a++) {
			ChartPanelBase panel = (ChartPanelBase) children.elementAt(a);
			topMargin += panel.getRowHeight();
		}

		beforeLayout();

		// The child's buttons sit 14 pixels above topMargin, a 12-pixel button plus a 2-pixel gap.
		// buildButtons runs on this panel, so the buttonCount it sets is this panel's.
		chartPanel.buttonRects = buildButtons(new Integer[] {}, innerLeft, topMargin - 12 - 2);
		chartPanel.setLeftMargin(leftMargin);

		children.addElement(chartPanel);

		// Every child, the new one included, gets this panel's geometry. Here plotArea is shared
		// as the same Rectangle object, whereas setPlotArea gives each child its own copy.
		for (int a = 0; a < children.size(); a++) {
			ChartPanelBase panelss = ((ChartPanelBase) children.elementAt(a));
			panelss.topMargin = topMargin;
			panelss.bottomMargin = bottomMargin;
			panelss.leftMargin = leftMargin;
			panelss.rightMargin = rightMargin;
			panelss.horizontalOffset = horizontalOffset;
			panelss.scrollOffset = scrollOffset;
			panelss.plotArea = plotArea;
		}
	}

	/**
	 * Opens the settings of whichever panel has a series value closest in pixels to a single
	 * click. For the bar under the mouse it takes the smallest distance between the click's y and
	 * any calculator value, first over children and then over this panel. Every value is converted
	 * with this panel's yForValue, since all share one range. Children win ties in order, and this
	 * panel wins only when strictly closer. Nothing opens unless the best distance is under 20
	 * pixels. Example: child values at y 100 and 140, own value at y 125, click at 110: the child
	 * wins with 10.
	 */
	private void selectNearestItem(MouseEvent e) {
		if (quoteSeries.count() <= 0 || e.getClickCount() != 1)
			return;
		int lowestPad = Integer.MAX_VALUE;
		int activePanelId = 0;
		int alignedIndex = chart.alignIndex(chart.indexAtX(e.getX()));
		for (int a = 0; a < children.size(); a++) {
			ChartPanelBase panel = ((ChartPanelBase) children.elementAt(a));
			List prices = panel.getPriceValues(alignedIndex);
			int valueSpace = Integer.MAX_VALUE;
			if (prices != null) {
				for (int b = 0; b < prices.size(); b++) {
					double val = ((Double) prices.get(b)).doubleValue();
					int panelY = yForValue(val);
					int padding = Math.abs(panelY - e.getY());
					if (valueSpace > padding) {
						valueSpace = padding;
					}
				}
			}
			if (lowestPad > valueSpace) {
				lowestPad = valueSpace;
				activePanelId = panel.panelIndex;
			}
		}
		List values = getPriceValues(alignedIndex);
		int valSpace = Integer.MAX_VALUE;
		if (values != null) {
			for (int a = 0; a < values.size(); a++) {
				double val = ((Double) values.get(a)).doubleValue();
				int panelY = yForValue(val);
				int padding = Math.abs(panelY - e.getY());
				if (valSpace > padding) {
					valSpace = padding;
				}
			}
		}
		if (lowestPad > valSpace) {
			lowestPad = valSpace;
			activePanelId = panelIndex;
		}
		if (lowestPad < 20) {
			if (panelIndex == activePanelId) {
				showSettings(this);
			} else {
				ChartPanelBase activePanel = findChild(activePanelId);
				if (activePanel != null) {
					activePanel.showSettings(this);
				}
			}
		}
	}

	/**
	 * dirty is raised only when plotItems had entries; clearing overlays alone leaves it
	 * unchanged.
	 */
	public void clearItems() {
		if (plotItems.size() != 0)
			dirty = true;
		plotItems.clear();
		overlayItems.clear();
	}

	/**
	 * Removes just the first selected item, searching plotItems before overlayItems.
	 */
	public void removeSelectedItem() {
		for (int a = 0; a < plotItems.size(); a++) {
			if (((PlotSeries) plotItems.get(a)).isSelected()) {
				plotItems.remove(a);
				return;
			}
		}
		for (int a = 0; a < overlayItems.size(); a++) {
			if (((PlotSeries) overlayItems.get(a)).isSelected()) {
				overlayItems.remove(a);
				return;
			}
		}
	}

	/**
	 * Deselects every item in both lists without removing any.
	 */
	public void refreshItems() {
		Iterator i = plotItems.iterator();
		while (i.hasNext()) {
			((PlotSeries) i.next()).deselect();
		}
		i = overlayItems.iterator();
		while (i.hasNext()) {
			((PlotSeries) i.next()).deselect();
		}
	}

	/**
	 * Adds a copy of the first selected trend line, shifted by a tenth of the visible value range,
	 * and deselects the original, which stays in the list. In log scale mode the range bounds are
	 * logarithms, so exp turns them back into prices first: bounds ln 100 and ln 200 give a shift
	 * of 10. If shifted returns null nothing changes.
	 */
	public void nudgeTrendLine() {
		for (int a = 0; a < plotItems.size(); a++) {
			if (plotItems.get(a) instanceof TrendLine) {
				TrendLine line = (TrendLine) plotItems.get(a);
				if (!line.isSelected())
					continue;
				double nudge;
				if (getScaleMode() == AppFrame.SCALE_LINEAR) {
					nudge = (maxValue - minValue) / 10;
				} else {
					nudge = (Math.exp(maxValue) - Math.exp(minValue)) / 10;
				}
				TrendLine nudged = line.shifted(nudge);
				if (nudged == null)
					return;
				line.deselect();
				plotItems.add(nudged);
				return;
			}
		}
	}

	/**
	 * Collects the value of each calculator dataset at bar currIndex. Datasets are right-aligned
	 * to the quote series: one of size 80 against 100 quotes starts at bar 20, so bar 25 reads its
	 * element 5 and bars before 20 add nothing. A null calculator contributes nothing, and with no
	 * calculators or no data the list is empty.
	 */
	public List getPriceValues(int currIndex) {
		List values = new ArrayList();
		if (calculators == null || noData)
			return values;
		for (int a = 0; a < calculators.length; a++) {
			for (int b = 0; calculators[a] != null && b < calculators[a].getData().length; b++) {
				int startOffset = quoteSeries.count() - calculators[a].getData()[b].size();
				if (currIndex - startOffset >= 0) {
					double val = calculators[a].getData()[b].a(currIndex - startOffset);
					values.add(new Double(val));
				}
			}
		}
		return values;
	}

	public String formatValue(double value) {
		return ChartConstants.formatPrice(value, chart.tickSize);
	}

	/**
	 * Returns the first bar whose time is at or after time. It returns -1 when there is no data,
	 * when there are fewer than two bars, or when time lies outside the first and last bar times.
	 * It guesses an index from the average bar duration and then walks one bar at a time toward
	 * the answer. Example: ten bars at 0, 60, ..., 540 give ratio 540 / 10 - 2 = 52; time 130
	 * guesses bar 2 (time 120), walks forward and returns bar 3 (time 180).
	 */
	public int indexForTime(long time) {

		if (!chart.hasData())
			return -1;

		long leftTime = chart.timeAt(0);
		int length = chart.barCount;
		long rightTime = chart.timeAt(length - 1);

		if (time < leftTime || time > rightTime)
			return -1;

		if (length < 2)
			return -1;

		long ratio = (rightTime - leftTime) / length - 2;

		// A ratio of 0 would divide by zero in the estimate below, so bar 0 is returned instead.
		if (ratio == 0)
			return 0;

		int estIndex = (int) ((time - leftTime) / ratio);

		// Clamp the guess, which overshoots when the ratio is smaller than the real spacing of the
		// later bars.
		if (estIndex > length - 1)
			return length - 1;
		long estTime = chart.timeAt(estIndex);

		if (time == estTime)
			return estIndex;

		// Walk left until the previous bar is earlier than time; an exact match one bar to the
		// left is returned on the next step, and running out of bars returns 0.
		if (time < estTime) {
			for (int a = estIndex; a > 0; a--) {
				estIndex = a;
				int prevIndex = a - 1;
				long prevTime = chart.timeAt(prevIndex);
				if (time > prevTime) {
					return estIndex;
				}
				estIndex = prevIndex;
				estTime = prevTime;
			}
			return estIndex;
		}
		// Walk right until a bar at or after time is reached; the last bar is returned if the end
		// comes first.
		for (int b = estIndex; b < length - 1; b++) {
			estIndex = b;
			int nextIndex = b + 1;
			long nextTime = chart.timeAt(nextIndex);
			if (time <= nextTime) {
				estIndex = nextIndex;
				estTime = nextTime;
				break;
			}
			estIndex = nextIndex;
			estTime = nextTime;
		}
		return estIndex;
	}

	/**
	 * Builds a standalone snapshot: a copy of the offscreen image with legend rows and the cursor
	 * line drawn onto the copy, leaving the live buffer untouched. Without an image or quotes it
	 * returns a blank image of the panel's size carrying the no-data message. synchronized like
	 * paintComponent, so the buffer is not rebuilt while it is copied.
	 */
	public synchronized Image renderImage() {

		Image tempBuffer = offscreenImage.getImage();
		BufferedImage targetImage;

		if (tempBuffer != null && quoteSeries.count() > 0) {

			targetImage = new BufferedImage(tempBuffer.getWidth(null), tempBuffer.getHeight(null),
					BufferedImage.TYPE_INT_RGB);
			targetImage.getGraphics().drawImage(tempBuffer, 0, 0, null);
			if (chart.showRows()) {
				drawLabels(targetImage.getGraphics(), true);
			}
			drawCursorLine(targetImage.getGraphics());

		} else {
			targetImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			String errorMessage = translator.textFor(MessageKeys.NO_DATA);
			drawCenteredText(targetImage.getGraphics(), errorMessage, false);
		}
		return targetImage;
	}

	public ChartStyle getStyle() {
		return chart.style;
	}

	public ChartPanelBase getChild(int n) {
		return (ChartPanelBase) children.elementAt(n);
	}

	public abstract ChartElement getElementAt(int n);

	/**
	 * Width left for the plot between the margins; zero or negative on a very narrow panel.
	 */
	public int getPlotWidth() {
		return getSize().width - leftMargin - rightMargin;
	}

	public boolean isCompact() {
		return false;
	}

	/**
	 * Overlay items come first and plot items after, the same order paintComponent paints them.
	 */
	public Vector getAllItems() {
		Vector items = new Vector(overlayItems);
		items.addAll(plotItems);
		return items;
	}

	/**
	 * Zero width lets layouts shrink the panel horizontally while it keeps at least minimumHeight
	 * pixels of height.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(0, minimumHeight);
	}

	public ChartPanelBase(AppFrame chart, int panelIndex) {

		// rowHeight is static, so hiding rows here zeroes it for every panel until paintComponent
		// sets it again.
		if (!chart.showRows())
			rowHeight = 0;

		translator = AppContext.messages();
		dirty = false;
		this.chart = chart;
		this.panelIndex = panelIndex;

		// Default margins: 55 pixels on the right for price labels, which drawPriceLabels places
		// just past the width minus rightMargin, and 15 above and below for the label row and the
		// time-axis labels.
		topMargin = 15;
		rightMargin = 55;
		bottomMargin = 15;
		setBackground(Color.red);

		innerLeft = 5;
		innerRight = 5;
		offscreenImage = new ImageIcon();
		// The left margin is widened for the price scale only when the chart shows one; otherwise
		// the plot starts at innerLeft.
		if (chart.showScale)
			leftMargin = 90;
		else
			leftMargin = innerLeft;

		initialized = false;
		children = new Vector(1, 2);
		quoteSeries = chart.quoteSeries;
		scaleRenderer = new ScaleRenderer();
		mouseHandler = new MouseInputHandler();
		// Any key press clears the drag selection and repaints the chart; Delete also removes the
		// chart's selected items when the chart allows that feature.
		keyHandler = new KeyAdapter() {
			private final ChartPanelBase panel = ChartPanelBase.this;

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					if (panel.chart.isEnabled(decodeString("")))
						panel.chart.deleteSelected();
				}
				panel.mouseHandler.resetDrag();
				panel.chart.repaint();
			}

			// Maps a string to another by XOR-ing each character with one of five keys chosen by
			// its position modulo 5; applying it twice gives back the input.
			private String decodeString(String s) {
				char[] chars = s.toCharArray();
				int ln = chars.length;
				for (int a = 0; a < ln; a++) {
					int key;
					switch (a % 5) {
					case 0:
						key = 39;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 21;
						break;
					case 3:
						key = 57;
						break;
					default:
						key = 89;
						break;
					}
					chars[a] = (char) (chars[a] ^ key);
				}
				return new String(chars);
			}
		};

		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addKeyListener(keyHandler);

		plotItems = new Vector();
		overlayItems = new Vector();

		// An empty id array gives an empty table and a buttonCount of 0, so the panel starts with
		// no buttons.
		buttonRects = buildButtons(new Integer[] {}, innerLeft, topMargin - 12 - 2);
		calendar = Calendar.getInstance();
		tempCalendar = Calendar.getInstance();
	}

	/**
	 * Returns {min, max} over every calculator dataset for bars firstIndex to lastIndex - 1,
	 * right-aligned to the quote series as in getPriceValues. The starting values Double.MAX_VALUE
	 * and NEGATIVE_INFINITY mean no value was seen; computeAutoRange checks for them.
	 */
	public double[] getValueRange() {
		double limits[] = { Double.MAX_VALUE, Double.NEGATIVE_INFINITY };
		// With no data yet, the subclass is asked once to load through applyUpdate; if that still
		// leaves no data, the starting values are returned.
		if (noData)
			applyUpdate(TimeLabelSource.LOAD_MARKER);
		if (noData)
			return limits;
		int l = quoteSeries.count();
		for (int a = 0; a < calculators.length; a++) {
			Dataset datas[] = calculators[a].getData();
			for (int b = 0; b < datas.length; b++) {
				Dataset data = datas[b];
				if (data != null) {
					int offset = l - data.size();
					for (int bar = lastIndex - 1; bar >= firstIndex; bar--) {
						double value = data.a(bar - offset);
						if (value < limits[0])
							limits[0] = value;
						if (value > limits[1])
							limits[1] = value;
					}
				}
			}
		}
		return limits;
	}

	/**
	 * Computes the combined range of this panel and its children for another bar window, as
	 * zoom-on-release needs. This panel's own window is swapped in and restored afterwards. The
	 * children keep the passed window until the next full paint copies the current one to them
	 * again.
	 */
	public double[] computeRange(int firstIndex, int lastIndex) {
		int swapFirstIndex = this.firstIndex;
		int swapLastIndex = this.lastIndex;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
		double[] range = getValueRange();
		for (int a = 0; a < children.size(); a++) {
			ChartPanelBase child = (ChartPanelBase) children.elementAt(a);
			child.firstIndex = this.firstIndex;
			child.lastIndex = this.lastIndex;
			double childRange[] = child.getValueRange();
			if (childRange[0] < range[0]) {
				range[0] = childRange[0];
			}
			if (childRange[1] > range[1]) {
				range[1] = childRange[1];
			}
		}
		this.firstIndex = swapFirstIndex;
		this.lastIndex = swapLastIndex;
		return range;
	}

	public abstract Vector getLegendItems();

	public int getOffset() {
		return chart.indexOffset;
	}

	public int getDataCount() {
		return chart.barCount;
	}

	public int getScaleMode() {
		return AppFrame.SCALE_LINEAR;
	}

	/**
	 * Pixel x of a bar's centre: the left margin, the gap the chart reports before the bar, half
	 * the bar's width, and one pixel. With leftMargin 90, a gap of 40 and width 6 that is 90 + 40
	 * + 3 + 1 = 134.
	 */
	public int xForIndex(int idx) {
		return leftMargin + chart.gapBefore(idx) + (int) chart.barWidth(idx) / 2 + 1;
	}

	public boolean hasSelection() {
		int i;
		for (i = 0; i < plotItems.size(); i++) {
			if (((PlotSeries) plotItems.get(i)).isSelected()) {
				return true;
			}
		}
		for (i = 0; i < overlayItems.size(); i++) {
			if (((PlotSeries) overlayItems.get(i)).isSelected())
				return true;
		}
		return false;
	}

	/**
	 * Places point 1 of a type 3 item whose end time cannot be mapped to a bar. It tries shifts
	 * from 0 up to barSpan - 1 or 20, whichever is less, and keeps the one whose distance (barSpan
	 * - shift) × step lies closest to a whole tick. If that is within a hundredth of a tick it is
	 * used; otherwise the full span is used with shift 0. The end value moves from valueAtBase
	 * toward topPrice. Example: span 3, step 0.5, tick 1 tries 1.5, 1.0, 0.5 and picks shift 1
	 * with distance 1.0.
	 */
	private void layoutLabelPosition(PlotSeries item, int base, double topPrice, int barSpan, double valueAtBase,
			double step) {

		int shift = -1;
		int bestMatch = -1;
		double distance;

		if (barSpan != 0) {
			double tickSize = chart.tickSize;
			double tolerance = tickSize * 0.01d;
			double bestDelta = Double.MAX_VALUE;

			// look for the shift that puts the end point closest to a whole tick
			do {
				shift++;
				double shiftedDistance = (double) (barSpan - shift) * step;
				double offset = Math.abs((shiftedDistance - (int) shiftedDistance) % tickSize);
				if (offset > tickSize * 5d) {
					offset = tickSize - offset;
				}
				if (offset < bestDelta) {
					bestDelta = offset;
					bestMatch = shift;
				}
			} while (shift < barSpan - 1 && shift < 20);

			if (bestDelta < tolerance) {
				distance = (double) (barSpan - bestMatch) * step;
				shift = bestMatch;
			} else {
				distance = (double) barSpan * step;
				shift = 0;
			}
		} else {
			// With no span, the shift comes from the chart's index offset instead.
			shift = chart.indexOffset - 1;
			distance = (double) shift * step;
		}

		double boundary = topPrice > valueAtBase ? valueAtBase + distance : valueAtBase - distance;

		// Point 1 stores the shift itself as its index.
		item.setIndex(1, shift);
		item.setValue(1, boundary);
	}

	/**
	 * Picks a price rounding grid from the size of a value, finer for small prices. Example:
	 * 2.1234 falls in the band up to 3.0, step 0.005, and loadItems rounds it to 425 × 0.005 =
	 * 2.125.
	 */
	private double roundingStep(double v) {
		double step;
		if (v <= 0.003) {
			step = 0.0001;
		} else if (v <= 0.3) {
			step = 0.0005;
		} else if (v <= 1.5) {
			step = 0.001;
		} else if (v <= 3.0) {
			step = 0.005;
		} else if (v <= 30.0) {
			step = 0.01;
		} else {
			step = 0.05;
		}
		return step;
	}

	/**
	 * Rebuilds both item lists from a map laid out as saveItems writes it. Keys run from 0 to size
	 * - 1, and each value is a map with a type, a values list of alternating time and value
	 * entries, and optional colours and labels. Times up to 70 are bar offsets from currTime and
	 * larger ones timestamps, both resolved by indexFor. Unsupported types and items whose first
	 * point cannot be placed are skipped. With no chart data or no quotes it returns at once and
	 * leaves the current items in place.
	 */
	public void loadItems(HashMap items, long currTime) {
		int a;
		int type;

		int ln = items.size();
		if (!chart.hasData() || quoteSeries.count() <= 0) {
			return;
		}
		overlayItems.clear();
		plotItems.clear();

		for (a = 0; a < ln; a++) {

			HashMap item = (HashMap) items.get(new Integer(a));

			type = ((Integer) item.get(ChartConstants.KEY_TYPE)).intValue();

			if (!chart.isSupported(type))
				continue;

			List values = (List) item.get(ChartConstants.KEY_VALUES);
			int index = indexFor(((Long) values.get(0)).longValue(), currTime);
			double value = ((Double) values.get(1)).doubleValue();
			// createItem has already added the item to one of the lists, so the branches below
			// only fill in its points or take it out again.
			PlotSeries plotSeries = createItem(type, index, value);

			if (plotSeries == null)
				continue;

			List colors = (List) item.get(ChartConstants.KEY_COLORS);

			// With colours, points 1, 2, ... come from the later time/value pairs: values [t0, v0,
			// t1, v1, t2, v2] set point 1 from t1, v1 and point 2 from t2, v2.
			if (colors != null) {

				int entryNo = 1;
				for (int b = 2; b < values.size() - 1; b += 2, entryNo++) {

					int pointIndex = indexFor(((Long) values.get(b)).longValue(), currTime);

					// A type 3 item whose end cannot be placed and that carries more than four
					// values is positioned by layoutLabelPosition. That call uses the next value
					// as the target price and the one after it as the step per bar.
					if (pointIndex == -1 && type == 3 && values.size() > 4) {
						double value1 = ((Double) values.get(b + 1)).doubleValue();
						double step1 = ((Double) values.get(b + 2)).doubleValue();
						layoutLabelPosition(plotSeries, pointIndex, value1, index, value, step1);
						break;
					}

					// Any other point that cannot be placed takes the item out of its list;
					// getKind 0 marks a plot item.
					if (pointIndex == -1) {
						if (plotSeries.getKind() == 0) {
							plotItems.remove(plotSeries);
						} else {
							overlayItems.remove(plotSeries);
						}
						continue;
					}

					value = ((Double) values.get(b + 1)).doubleValue();
					plotSeries.setIndex(entryNo, pointIndex);
					plotSeries.setValue(entryNo, value);
				}

				// The colour list is copied so later changes to the loaded map do not reach the
				// item.
				plotSeries.setColors((List) ((ArrayList) colors).clone());
				continue;

			}

			// Without colours, types 3 to 5 read their end point from values 2 and 3, and both
			// prices are rounded to the grid chosen for the start price.
			switch (type) {
			case 3:
			case 4:
			case 5: {
				int endIndex = indexFor(((Long) values.get(2)).longValue(), currTime);
				if (endIndex == -1) {
					if (plotSeries.getKind() == 0) {
						plotItems.remove(plotSeries);
					} else {
						overlayItems.remove(plotSeries);
					}
					break;
				}
				double val = ((Double) values.get(1)).doubleValue();
				double step = roundingStep(val);
				plotSeries.setValue(0, step != 0 ? Math.round(val / step) * step : val);
				double endVal = ((Double) values.get(3)).doubleValue();
				double roundedEnd = step != 0 ? Math.round(endVal / step) * step : endVal;
				plotSeries.setIndex(1, endIndex);
				plotSeries.setValue(1, roundedEnd);
				ArrayList temp = (ArrayList) item.get(ChartConstants.KEY_LABELS);
				if (temp == null) {
					break;
				}

				// Colour list: the default colour, two kind constants, then the three labels in
				// reverse order.
				ArrayList colorsSave = new ArrayList();
				colorsSave.add(PlotSeries.DEFAULT_COLOR);
				colorsSave.add(PlotSeries.KIND_LINEAR);
				colorsSave.add(PlotSeries.KIND_SIMPLE);
				colorsSave.add(temp.get(2));
				colorsSave.add(temp.get(1));
				colorsSave.add(temp.get(0));

				plotSeries.setColors((List) colorsSave.clone());
				break;
			}
			// A type 6 item has a single point, whose price is rounded the same way.
			case 6: {
				double val = ((Double) values.get(1)).doubleValue();
				double step = roundingStep(val);
				plotSeries.setValue(0, step != 0 ? Math.round(val / step) * step : val);
				break;
			}
			default:
				break;
			}

		}
		repaint();
	}

	/**
	 * Restores markers saved under the markers key when the chart allows it. A Vector or ArrayList
	 * is copied before being handed to setMarkers, while any other type or a missing key leaves
	 * the markers alone.
	 */
	public void restoreItems(HashMap state) {
		if (!chart.isAllowed(decodeString("")))
			return;
		Object origMarkers = state.get(ChartConstants.KEY_MARKERS);
		if (origMarkers == null)
			return;
		if (origMarkers instanceof Vector) {
			setMarkers((List) ((Vector) state.get(ChartConstants.KEY_MARKERS)).clone());
		} else if (origMarkers instanceof ArrayList) {
			setMarkers((List) ((ArrayList) state.get(ChartConstants.KEY_MARKERS)).clone());
		}
	}

	/**
	 * Paints the panel in layers. The static rowHeight and the remove icon are refreshed first,
	 * the offscreen image is recreated on a size change, and the plot rectangle is laid out below
	 * the label rows. If nothing can be drawn, a message goes straight to the screen. Otherwise
	 * the buffered image is reused or rebuilt. Either way it ends with labels, buttons, selection
	 * band and cursor drawn on screen only, keeping them out of the buffer so the reuse path stays
	 * possible.
	 */
	public synchronized void paintComponent(java.awt.Graphics g) {

		if (chart.showRows())
			rowHeight = 13;
		else
			rowHeight = 0;

		// The remove button shows hoverIcon while the chart has a selected panel and normalIcon
		// otherwise; the map entry is replaced only when it differs.
		if (chart.selectedPanelIndex() < 0 && !iconByButton.get(REMOVE_BUTTON_ID).equals(normalIcon)) {
			iconByButton.put(REMOVE_BUTTON_ID, normalIcon);
		} else if (chart.selectedPanelIndex() >= 0 && !iconByButton.get(REMOVE_BUTTON_ID).equals(hoverIcon)) {
			iconByButton.put(REMOVE_BUTTON_ID, hoverIcon);
		}

		// A zero-sized panel cannot hold an image, so painting stops here.
		if (getSize().height <= 0 || getSize().width <= 0) {
			return;
		}

		if (lastSize == null || !lastSize.equals(getSize()) || offscreenImage == null) {

			lastSize = getSize();
			offscreenImage.setImage(createImage(lastSize.width, lastSize.height));

		}
		this.visibleStart = chart.visibleFrom;
		this.visibleEnd = chart.visibleTo;

		setTopMargin(computeTopOffset());

		// A plot too small for the margins gets a 1 by 1 rectangle, which the size checks below
		// treat as nothing to draw.
		if ((lastSize.height - topMargin - bottomMargin) > 0 && (lastSize.width - rightMargin - leftMargin) > 0)
			setPlotArea(new Rectangle(leftMargin, topMargin, lastSize.width - leftMargin - rightMargin,
					lastSize.height - topMargin - bottomMargin));
		else
			setPlotArea(new Rectangle(leftMargin, topMargin, 1, 1));

		// Message path, drawn directly on g: background, buttons, plot border, a centred message
		// and the empty scale. The message is chosen in this order: active selection states 0, 2
		// and 1, then no chart data, then loading (no text), then no panel data, then a plot too
		// small to draw.
		if (chart.loading || !chart.hasData() || noData || visibleStart >= visibleEnd
				|| getSize().width - rightMargin - leftMargin <= 1) {

			Graphics graphics = g;

			drawBackground(graphics);
			if (chart.showRows()) {
				drawButtons(graphics);
			}
			Color color = chart.colorFor((short) 3);
			graphics.setColor(color);
			graphics.drawRect(leftMargin, topMargin, plotArea.width, plotArea.height);
			String errorMessage = "";
			SelectionState selection = chart.selection;
			if (selection.active && 0 == selection.state)
				errorMessage = translator.textFor(MessageKeys.SELECTION_STATE_0);
			else if (selection.active && 2 == selection.state)
				errorMessage = translator.textFor(MessageKeys.SELECTION_STATE_2);
			else if (selection.active && 1 == selection.state)
				errorMessage = translator.textFor(MessageKeys.SELECTION_STATE_1);
			else if (!chart.hasData())
				errorMessage = translator.textFor(MessageKeys.NO_DATA);
			else if (chart.loading)
				errorMessage = "";
			else if (noData)
				errorMessage = translator.textFor(MessageKeys.LOADING);
			else if (visibleStart >= visibleEnd || lastSize.width - rightMargin - leftMargin <= 1)
				errorMessage = translator.textFor(MessageKeys.TOO_SMALL);
			drawCenteredText(graphics, errorMessage, false);
			if (chart.showScale) {
				Rectangle rectangle = new Rectangle(innerLeft, topMargin, leftMargin - innerLeft - innerRight,
						getSize().height - topMargin - bottomMargin);
				scaleRenderer.drawScale(graphics, rectangle, chart.style);
			}
			return;
		}

		Graphics graphics = g;

		firstIndex = chart.firstLoadedIndex();
		lastIndex = chart.lastLoadedIndex();

		// Children draw their bodies into this panel's image, so they need the same bar windows.
		for (int i = 0; i < children.size(); i++) {

			ChartPanelBase currentChild = (ChartPanelBase) children.elementAt(i);
			currentChild.firstIndex = firstIndex;
			currentChild.lastIndex = lastIndex;
			currentChild.visibleStart = visibleStart;
			currentChild.visibleEnd = visibleEnd;

		}

		if (plotArea != null) {
			if (repaintPending && !clearPending) {
				// reuse the buffered chart and only redraw the overlays, if the layout still fits
				try {
					setTopMargin(computeTopOffset());
					// The buffer only fits when the new top margin plus the plot height and bottom
					// margin still add up to the panel height; otherwise the code falls through to
					// a full rebuild. The finally block clears repaintPending either way, and an
					// exception here also falls through to the rebuild.
					boolean flag = topMargin + plotArea.height + bottomMargin == lastSize.height;
					if (flag) {
						offscreenImage.paintIcon(this, g, 0, 0);
						if (chart.showRows()) {
							drawLabels(graphics, flag);
							drawButtons(graphics);
						}
						drawSelection(graphics);
						if (chart.cursorX != -1)
							drawCursorLine(graphics);
						return;
					}
				} catch (Exception e) {
				} finally {
					repaintPending = false;
				}
			} else if (clearPending) {
				clearPending = false;
			}
		}

		// Full rebuild of the buffer: background, the subclass layout hook, the value range over
		// this panel and its children, scale, foreground, time axis and grid, then the border.
		Graphics bGraphics = offscreenImage.getImage().getGraphics();

		drawBackground(bGraphics);

		if (plotArea.width > 1 && plotArea.height > 1) {

			try {

				beforeLayout();
				computeAutoRange();
				if (chart.showScale) {
					Rectangle rectangle2 = new Rectangle(innerLeft, topMargin, leftMargin - innerLeft - innerRight,
							lastSize.height - topMargin - bottomMargin);
					if (scaleRenderer instanceof PriceScaleRenderer)
						((PriceScaleRenderer) scaleRenderer).scaleMode = chart.scaleMode;
					scaleRenderer.drawScale(bGraphics, chart.style, rectangle2, firstIndex, lastIndex);
				}
				drawForeground(bGraphics);

				drawTimeAxis(bGraphics);

				// Grid markers follow the bar period: intraday periods get day boundaries, daily
				// bars a marker each month, and longer periods a marker each January.
				if (chart.periodMinutes() < 1440) {
					drawDayBoundaries(bGraphics);
				} else if (chart.periodMinutes() == 1440) {
					drawMonthMarkers(bGraphics, 1);
				} else {
					drawMonthMarkers(bGraphics, 12);
				}

				bGraphics.setColor(chart.colorFor((short) 3));
				bGraphics.drawRect(plotArea.x, plotArea.y, plotArea.width, plotArea.height);
			} catch (Exception exception1) {
			}

			// Clip to the inside of the border so items and series cannot paint over it; the full
			// visible area is restored before the footer.
			bGraphics.clipRect(plotArea.x + 1, plotArea.y + 1, plotArea.width - 1, plotArea.height - 1);

			// Paint order sets the layering: overlay items, then this panel's body and each
			// child's body, then plot items on top.
			for (int i = 0; i < overlayItems.size(); i++) {

				PlotSeries plotSeries = (PlotSeries) overlayItems.get(i);
				plotSeries.paint(bGraphics);
			}

			Graphics2D graphics2D = (Graphics2D) bGraphics;

			// Antialiasing with a 2-pixel stroke applies to the series and plot items;
			// mouseDragged switches chart.antialias off while dragging and mouseReleased restores
			// it.
			if (chart.antialias) {
				graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				graphics2D.setStroke(new BasicStroke(2.0F));
			}

			try {
				drawBody(graphics2D);
				for (int i = 0; i < children.size(); i++) {
					ChartPanelBase chartPanel = (ChartPanelBase) children.elementAt(i);
					chartPanel.drawBody(graphics2D);
				}

			} catch (Exception e) {
			}

			for (int i = 0; i < plotItems.size(); i++) {
				PlotSeries plotSeries1 = (PlotSeries) plotItems.get(i);
				plotSeries1.paint(bGraphics);
			}

			bGraphics.setClip(getVisibleRect());
			// Only the chart's active panel shows the footer text.
			if (equals(chart.activePanel())) {
				drawFooter(bGraphics);
			}
			drawExtras(bGraphics);
		} else {
			// With no room to plot, the previous buffer is shown as it is.
			offscreenImage.paintIcon(this, g, 0, 0);
			if (chart.showRows()) {
				drawLabels(g, false);
				drawButtons(g);
			}
			return;
		}
		// Copy the finished buffer to the screen and draw the transient layers on top of it.
		graphics = g;
		offscreenImage.paintIcon(this, graphics, 0, 0);
		if (chart.showRows()) {
			try {
				drawLabels(graphics, false);
			} catch (Exception e1) {
			}
			drawButtons(graphics);
		}
		drawSelection(graphics);
		try {
			if (chart.cursorX != -1)
				drawCursorLine(graphics);
		} catch (Exception e2) {
		}
	}

	/**
	 * Labels the intraday time axis and draws grid lines at the labels; second-based periods go to
	 * drawSecondsAxis and day-or-longer periods to drawDaysAxis. The step is the first minuteSteps
	 * entry, in seconds, at least as long as the time one labelSpacing covers and at least one
	 * bar. barsPerStep turns it into bars, so a 3600-second step at 5-minute bars labels every
	 * 12th bar by its time number.
	 */
	public void drawTimeAxis(Graphics g1) {
		if (chart.periodMinutes() == 0) {
			drawSecondsAxis(g1);
			return;
		}
		if (chart.periodMinutes() >= 1440) {
			drawDaysAxis(g1, chart.periodMinutes());
			return;
		}

		Graphics graphics = g1;
		boolean drawAllowed = false;
		int axisWidth = (int) ((xForIndex(visibleEnd - 1) - xForIndex(visibleStart))
				+ (double) (2D * chart.edgePadding));
		long lastLabelX = xForIndex(visibleStart) - labelSpacing;
		long barMillis = 60000 * chart.periodMinutes();
		long spanSeconds = (visibleEnd - visibleStart) * chart.periodMinutes() * 60;
		graphics.setFont(ChartConstants.TICK_FONT);
		double secondsPerLabel = (double) spanSeconds / axisWidth * labelSpacing;

		int stepIndex;
		for (stepIndex = 0; stepIndex < minuteSteps.length - 1 && (minuteSteps[stepIndex] < secondsPerLabel
				|| minuteSteps[stepIndex] < 60 * chart.periodMinutes()); stepIndex++)
			;
		long barsPerStep = minuteSteps[stepIndex] / (60 * chart.periodMinutes());

		for (int idx = visibleStart; idx < visibleEnd; idx++) {

			Quote barRef = chart.barQuote(idx);
			long barTick = chart.timeAt(idx) / barMillis;

			// When bars are missing, a step boundary can fall between two bars of the same day,
			// and the label then goes to whichever bar is nearer the boundary. With 12 bars per
			// step, phase 10 followed by phase 2 labels the next bar. Phase 11 followed by phase 3
			// steps back one index, so the current bar is processed again with drawAllowed set and
			// takes the label.
			if (!chart.skipGaps && !drawAllowed && idx < quoteSeries.count() - 1) {

				Quote barRef1 = chart.barQuote(idx + 1);
				long nextTick = chart.timeAt(idx + 1) / barMillis;
				if (nextTick % barsPerStep != 0 && nextTick % barsPerStep < barTick % barsPerStep
						&& nextTick % barsPerStep != 0 && barRef.getDay() == barRef1.getDay()) {

					if (barsPerStep - barTick % barsPerStep < nextTick % barsPerStep) {
						drawAllowed = true;
						idx--;
						continue;
					}
					drawAllowed = true;
					continue;
				}
			}
			if (drawAllowed || barTick % barsPerStep == 0) {
				// A label closer than labelSpacing to the previous one is dropped, and its pending
				// flag with it.
				if (lastLabelX + labelSpacing > xForIndex(idx)) {
					drawAllowed = false;
				} else {
					lastLabelX = xForIndex(idx);
					drawAllowed = false;
					if (idx >= visibleStart && idx <= visibleEnd - 1) {
						// The label is the date without its last five characters, a space, and the
						// time without its last three.
						String dateText = getDateLabel(idx)[1];
						String dateText2 = getDateLabel(idx)[0].substring(0, getDateLabel(idx)[0].length() - 5);
						drawAxisLabel(graphics, idx, dateText2 + " " + dateText.substring(0, dateText.length() - 3));
					}
				}
			}
		}

	}

	/**
	 * Time axis for second-based bars. Seconds per label are estimated from the average bar
	 * duration over the whole series times the visible bar count, and the first secondSteps entry
	 * at or above that is used. All bars are walked from bar 0 so label spacing does not shift
	 * while scrolling, but only visible ones are drawn. Calendar fields 12 and 13 are minute and
	 * second; steps of 60 seconds or more label minute changes on multiples of the step, smaller
	 * steps use seconds rounded down to tens.
	 */
	private void drawSecondsAxis(Graphics g) {
		Graphics graphics = g;
		int axisWidth = (int) ((xForIndex(visibleEnd - 1) - xForIndex(visibleStart))
				+ (double) (2D * chart.edgePadding));
		long lastLabelX = xForIndex(0) - labelSpacing;
		long firstTime = chart.timeAt(0);
		long spanSeconds = (long) ((double) ((chart.timeAt(quoteSeries.count() - 1) - firstTime) / 1000L)
				/ quoteSeries.count() * (visibleEnd - visibleStart + 1));
		calendar.setTimeInMillis(chart.timeAt(0));
		int lastMinute = calendar.get(12);
		int lastSecond = (calendar.get(13) / 10) * 10;
		tempCalendar.clear();
		graphics.setFont(ChartConstants.TICK_FONT);

		long secondsPerLabel = (int) ((double) spanSeconds / axisWidth * labelSpacing);
		int k;
		for (k = 0; secondsPerLabel > secondSteps[k] && k < secondSteps.length - 1; k++)
			;
		long zoomLevel = secondSteps[k];
		calendar.setTimeInMillis(0L);
		for (k = 0; k < quoteSeries.count(); k++) {

			calendar.setTimeInMillis(chart.timeAt(k));
			if (zoomLevel >= 60L) {
				if (lastMinute == calendar.get(12) || calendar.get(12) * 60 % zoomLevel != 0L
						|| lastLabelX + labelSpacing > xForIndex(k)) {
					continue;
				}
			} else if (calendar.get(13) % zoomLevel != 0L
					&& (lastSecond == (calendar.get(13) / 10) * 10 && lastMinute == calendar.get(12)
							|| (calendar.get(13) / 10) * 10 % zoomLevel != 0L)
					|| lastLabelX + labelSpacing > xForIndex(k)) {
				continue;
			}

			lastLabelX = xForIndex(k);
			lastMinute = calendar.get(12);
			lastSecond = (calendar.get(13) / 10) * 10;
			if (k < visibleStart || k > visibleEnd - 1)
				continue;

			String s1 = getDateLabel(k)[0].substring(0, getDateLabel(k)[0].length() - 5) + " " + getDateLabel(k)[1];
			drawAxisLabel(graphics, k, s1);

		}

	}

	/**
	 * Time axis for daily and longer bars. drawDelay first holds how many bars one labelSpacing
	 * covers: 60 daily bars over about 400 pixels with 80-pixel spacing give 12, which rounds up
	 * to the dateSteps entry 15 and labels the 15th and 30th of each month. Above the largest day
	 * step the bar count is turned into months by dividing by 28, 29 or 22, depending on the
	 * period and on skipGaps, and month steps from extraSteps are used. A period of 41760 minutes
	 * always uses month steps.
	 */
	private void drawDaysAxis(Graphics g1, int zoomLevel) {

		Graphics graphics = g1;

		boolean drawAllowed = false;

		int axisWidth = (int) ((xForIndex(visibleEnd - 1) - xForIndex(visibleStart))
				+ (double) (2D * chart.edgePadding));
		int k = xForIndex(0) - labelSpacing;
		double drawDelay = (double) (long) ((visibleEnd - visibleStart) * chart.periodMinutes() * 60) / axisWidth
				* labelSpacing / (chart.periodMinutes() * 60);
		calendar.clear();
		tempCalendar.clear();
		graphics.setFont(ChartConstants.TICK_FONT);
		byte drawRange;
		int steps[];
		if (drawDelay > dateSteps[dateSteps.length - 1]) {

			if (chart.periodMinutes() >= 10080) {
				drawDelay /= 28D;
			} else if (chart.skipGaps) {
				drawDelay /= 29D;
			} else {
				drawDelay /= 22D;
			}
			steps = extraSteps;
			drawRange = 0;
		} else if (zoomLevel == 41760) {
			steps = extraSteps;
			drawRange = 0;
		} else {
			steps = dateSteps;
			drawRange = 1;
		}

		// Round drawDelay up to the first step at least as large; if there is none, drawDelay
		// keeps its computed value.
		int eh;
		for (eh = 0; eh < steps.length; eh++) {
			if (drawDelay > steps[eh]) {
				continue;
			}
			drawDelay = steps[eh];
			break;
		}

		// With skipGaps the walk covers only the bars in tradeBars.
		int barTotal;
		if (!chart.skipGaps) {
			barTotal = quoteSeries.count();
		} else {
			barTotal = chart.tradeBars.size();
		}

		// Weekly bars with day steps turn the day count into weeks: 15 becomes 15 / 7 truncated
		// plus 1, which is 3.
		if (drawRange != 0 && zoomLevel == 10080)
			drawDelay = (long) (drawDelay / 7.0) + 1L;
		for (eh = 0; eh < barTotal; eh++) {

			calendar.setTimeInMillis(chart.timeAt(eh));

			// The first bar is compared with a time one period earlier, so it can count as the
			// start of a new month.
			if (eh != 0) {
				tempCalendar.setTimeInMillis(chart.timeAt(eh - 1));
			} else {
				tempCalendar.setTimeInMillis(calendar.getTimeInMillis() - zoomLevel * 60 * 1000L);
			}

			// Month mode labels a month change whose 1-based month is a multiple of the step,
			// Calendar months being 0-based. Day mode labels days of the month divisible by the
			// step, plus late February days within two days of the next multiple: for step 15,
			// February 28 gives 15 - 13 = 2 and is labelled.
			if (drawRange == 0) {
				if ((calendar.get(Calendar.MONTH) != tempCalendar.get(Calendar.MONTH))
						&& ((calendar.get(Calendar.MONTH) + 1) % (int) drawDelay) == 0
						|| ((drawDelay > 12 && calendar.get(Calendar.YEAR) % (drawDelay / 12) * 12 % drawDelay == 0))) {
					drawAllowed = true;
				}
			} else if ((calendar.get(Calendar.MONTH) != tempCalendar.get(Calendar.MONTH))
					&& calendar.get(Calendar.DAY_OF_MONTH) % drawDelay == 0
					|| calendar.get(Calendar.DAY_OF_MONTH) % drawDelay == 0
					|| (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY
							&& calendar.get(Calendar.DAY_OF_MONTH) > 25
							&& (drawDelay - calendar.get(Calendar.DAY_OF_MONTH) % drawDelay) < 3)) {
				drawAllowed = true;
			}

			if (!drawAllowed)
				continue;

			drawAllowed = false;

			// Labels need labelSpacing pixels between them; off-screen bars still advance the
			// spacing, so labels keep their places while scrolling.
			if (k + labelSpacing > xForIndex(eh))
				continue;

			k = xForIndex(eh);

			if (eh < visibleStart || eh > visibleEnd - 1)
				continue;

			String s2 = getDateLabel(eh)[0];
			drawAxisLabel(graphics, eh, s2);

		}

	}

	/**
	 * Draws the grid line at the bar's centre, solid for grid style 1 and dotted for style 2, and
	 * the label centred under it one font height below the plot.
	 */
	private void drawAxisLabel(Graphics g, int eh, String dateText) {

		if (chart.gridStyle == 2) {

			g.setColor(chart.colorFor((short) 3));
			drawDashedVLine(g, xForIndex(eh), topMargin + 1, topMargin + plotArea.height, 3, 0);

		} else if (chart.gridStyle == 1) {

			g.setColor(chart.colorFor((short) 3));
			g.drawLine(xForIndex(eh), topMargin + 1, xForIndex(eh), topMargin + plotArea.height - 1);

		}
		g.setColor(chart.colorFor((short) 1));
		g.drawString(dateText, xForIndex(eh) - g.getFontMetrics().stringWidth(dateText) / 2,
				topMargin + plotArea.height + g.getFontMetrics().getHeight());

	}

	/**
	 * With rows of 13 pixels and two children this gives 13 + 2 + 26 = 41.
	 */
	private int computeTopOffset() {

		// one label row for this panel plus the rows of its children
		int temp = rowHeight + 2;
		for (int a = 0; a < children.size(); a++) {
			ChartPanelBase panel = (ChartPanelBase) children.elementAt(a);
			temp += panel.getRowHeight();
		}
		return temp;
	}

	/**
	 * Draws this panel's legend row and then one row per child, each placed below the previous
	 * using the returned int array, read as {width, last y} when it has two entries. A child
	 * returning null drew nothing, so its row is taken back. When flag is false the children's
	 * buttons are also moved to their new rows. Finally the top margin is set 4 pixels below the
	 * last row. Nothing is drawn when labels are off, there are no quotes, or no bar is selected.
	 */
	private void drawLabels(Graphics graphics, boolean flag) {
		if (!chart.showLabels)
			return;
		// Legend text starts after this panel's buttons, 13 pixels per button.
		int labelX = buttonCount * 13;
		int rowY = rowHeight - 2;
		int maxWidth = 0;
		graphics.setFont(ChartConstants.LABEL_FONT);
		if (quoteSeries.count() <= 0 || chart.selectedIndex() == -1)
			return;
		int rowInfo[] = drawLabelRow(graphics, chart.selectedIndex(), innerLeft + labelX, rowY);
		if (maxWidth < rowInfo[0])
			maxWidth = rowInfo[0];
		graphics.setFont(ChartConstants.LABEL_FONT);

		for (int a = 0; a < children.size(); a++) {

			if (rowInfo != null && rowInfo.length == 2) {
				rowY = rowInfo[1] + rowHeight;
			} else {
				rowY += rowHeight;
			}
			if (!flag) {
				((ChartPanelBase) children.elementAt(a)).buttonRects = buildButtons(new Integer[] {}, innerLeft,
						(rowY + 4) - 12 - 2);
			}

			rowInfo = ((ChartPanelBase) children.elementAt(a)).drawLabelRow(graphics, chart.selectedIndex(),
					innerLeft + labelX, rowY);
			if (rowInfo != null && maxWidth < rowInfo[0])
				maxWidth = rowInfo[0];
			else if (rowInfo == null)
				rowY -= rowHeight;
		}
		if (rowInfo != null && rowInfo.length == 2) {
			setTopMargin(rowInfo[1] + 4);
		} else {
			setTopMargin(rowY + 4);
		}

	}

	public abstract void drawBody(Graphics g) throws CloneNotSupportedException;

	/**
	 * Maps a value to a pixel row: the plot's bottom row, less scrollOffset, less the value's
	 * height above minValue. With topMargin 20, height 200, minValue 100 and 2 pixels per unit,
	 * 150 lands at 20 + 200 - 1 - 100 = 119.
	 */
	public int yForValue(double value) {
		return topMargin + plotArea.height - scrollOffset - 1
				- (int) Math.round((value - minValue) * pixelsPerUnit);
	}

	/**
	 * Value hook for item placement; createItem and item dragging pass values through it, and here
	 * it returns them unchanged.
	 */
	public double toScale(double y) {
		return y;
	}

	public long getTime(int index) {
		return chart.timeAt(index);
	}

	public QuoteData getQuote(int idx) {
		return chart.quoteAt(idx);
	}

	/**
	 * Removes the first child with the given panelIndex and returns true, or returns false when
	 * there is none. The top margin shrinks by one row, and the geometry is pushed to the
	 * remaining children. Their buttons are restacked upward from the new top margin: with two
	 * children, a top margin of 41 and rows of 13, child 0's buttons go to y 14 and child 1's to y
	 * 27.
	 */
	public boolean removeChildById(int chartPanelId) {
		for (Iterator it = children.iterator(); it.hasNext();) {

			ChartPanelBase panel = (ChartPanelBase) it.next();
			if (panel.panelIndex == chartPanelId) {
				children.remove(panel);
				topMargin -= rowHeight;
				setPlotArea(new Rectangle(leftMargin, topMargin, getSize().width - leftMargin - rightMargin,
						getSize().height - topMargin - bottomMargin));
				for (int i = 0; i < children.size(); i++) {
					ChartPanelBase panelToUpdate = (ChartPanelBase) children.elementAt(i);
					panelToUpdate.topMargin = topMargin;
					panelToUpdate.bottomMargin = bottomMargin;
					panelToUpdate.leftMargin = leftMargin;
					panelToUpdate.rightMargin = rightMargin;
					panelToUpdate.horizontalOffset = horizontalOffset;
					panelToUpdate.scrollOffset = scrollOffset;
					panelToUpdate.plotArea = plotArea;
					panelToUpdate.buttonRects = buildButtons(new Integer[] {}, innerLeft,
							topMargin - rowHeight * (children.size() - i) - 1);
				}
				repaint();
				return true;
			}
		}
		return false;
	}

	private ChartPanelBase findChild(int chartPanelId) {
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChartPanelBase panel = (ChartPanelBase) it.next();
			if (panel.panelIndex == chartPanelId) {
				return panel;
			}
		}
		return null;
	}

	/**
	 * Same as removeChildById but by position and without a repaint; Vector.removeElementAt throws
	 * for a position outside the list.
	 */
	public void removeChildAt(int position) {
		children.removeElementAt(position);
		topMargin -= rowHeight;
		setPlotArea(new Rectangle(leftMargin, topMargin, getSize().width - leftMargin - rightMargin,
				getSize().height - topMargin - bottomMargin));
		for (int i = 0; i < children.size(); i++) {
			ChartPanelBase panelToUpdate = (ChartPanelBase) children.elementAt(i);
			panelToUpdate.topMargin = topMargin;
			panelToUpdate.bottomMargin = bottomMargin;
			panelToUpdate.leftMargin = leftMargin;
			panelToUpdate.rightMargin = rightMargin;
			panelToUpdate.horizontalOffset = horizontalOffset;
			panelToUpdate.scrollOffset = scrollOffset;
			panelToUpdate.plotArea = plotArea;
			panelToUpdate.buttonRects = buildButtons(new Integer[] {}, innerLeft,
					topMargin - rowHeight * (children.size() - i) - 1);
		}
	}

	public void removeAllChildren() {
		children.removeAllElements();
	}

	public abstract void reset();

	/**
	 * Writes overlay items under keys 0 to k - 1 and plot items after them, each as its own map,
	 * which is the layout loadItems reads back; createItem then sorts them into the lists again by
	 * type. Returns null when there are no items, and otherwise clears dirty.
	 */
	public HashMap saveItems() {
		if (plotItems.isEmpty() && overlayItems.isEmpty()) {
			return null;
		}
		HashMap state = new HashMap();
		int a;
		for (a = 0; a < overlayItems.size(); a++) {
			state.put(new Integer(a), ((PlotSeries) overlayItems.get(a)).toMap());
		}
		for (int b = 0; b < plotItems.size(); b++) {
			state.put(new Integer(a + b), ((PlotSeries) plotItems.get(b)).toMap());
		}
		dirty = false;
		return state;
	}

	/**
	 * Settings tree for this panel: its panel id, its markers and, only when it has children, a
	 * list of their settings built the same way.
	 */
	public HashMap saveSettings() {
		HashMap settings = new HashMap();
		settings.put(ChartConstants.KEY_PANEL_ID, new Integer(panelIndex));
		ArrayList childSettings = new ArrayList();
		for (int a = 0; a < children.size(); a++) {
			childSettings.add(a, ((ChartPanelBase) children.elementAt(a)).saveSettings());
		}
		if (!childSettings.isEmpty()) {
			settings.put(ChartConstants.KEY_CHILDREN, childSettings);
		}
		settings.put(ChartConstants.KEY_MARKERS, getSettingValues());
		return settings;
	}

	public int xToIndex(int i) {
		return chart.indexAtX(i);
	}

	/**
	 * Inverse of the value mapping, measured from the plot's bottom edge: with the figures used
	 * for yForValue, y 120 gives 100 + 100 / 2 = 150.
	 */
	public double yToValue(int yCoordinate) {
		return minValue + (topMargin + plotArea.height - yCoordinate) / pixelsPerUnit;
	}

	/**
	 * Kept equal on this panel, each direct child and the scale renderer.
	 */
	public void setScrollOffset(int value) {
		if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE) {
			scrollOffset = value;
			for (int a = 0; a < children.size(); a++) {
				((ChartPanelBase) children.elementAt(a)).scrollOffset = value;
			}
			scaleRenderer.verticalOffset = value;
		}
	}

	/**
	 * Each panel stores its own copy, so changing one panel's rectangle in place does not move the
	 * others.
	 */
	public void setPlotArea(Rectangle rect) {
		plotArea = new Rectangle(rect);
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).setPlotArea(rect);
		}
	}

	/**
	 * The range goes down the whole child tree and into the scale renderer, so all nested panels
	 * map values the same way.
	 */
	public void setRange(double min, double max) {
		minValue = min;
		maxValue = max;
		if (scaleRenderer != null) {
			scaleRenderer.rangeMin = min;
			scaleRenderer.rangeMax = max;
		}
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).setRange(min, max);
		}
	}

	public void setPaused(boolean newVal) {

	}

	/**
	 * Keeps only kind 1 entries from the given items and attaches each one to this panel; other
	 * kinds are dropped.
	 */
	public void setOverlayItems(Vector overlayItems) {
		this.overlayItems.clear();
		Iterator it = overlayItems.iterator();
		while (it.hasNext()) {
			PlotSeries plotSeries = (PlotSeries) it.next();
			if (plotSeries.getKind() != 1)
				continue;
			plotSeries.chart = this;
			this.overlayItems.add(plotSeries);
		}
	}

	public void setLeftMargin(int margin) {
		leftMargin = margin;
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).setLeftMargin(margin);
		}
	}

	public abstract void setItems(Vector items);

	/**
	 * Forces the next paint to rebuild the buffer rather than reuse it.
	 */
	public void markClearPending() {
		repaintPending = false;
		clearPending = true;
	}

	public void setHorizontalOffset(int value) {
		if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE) {
			horizontalOffset = value;
			for (int a = 0; a < children.size(); a++) {
				((ChartPanelBase) children.elementAt(a)).horizontalOffset = value;
			}
			scaleRenderer.horizontalOffset = value;
		}
	}

	/**
	 * Top and bottom margins are passed down the whole child tree.
	 */
	public void setTopMargin(int margin) {
		topMargin = margin;
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).setTopMargin(margin);
		}
	}

	public void setBottomMargin(int margin) {
		bottomMargin = margin;
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).setBottomMargin(margin);
		}
	}

	/**
	 * Detaches the listeners, disposes the children recursively and drops the references to items,
	 * chart and quotes. Painting and event handling rely on these references, so dispose must be
	 * the last call made on the panel.
	 */
	public void dispose() {
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		mouseHandler = null;
		removeKeyListener(keyHandler);
		keyHandler = null;
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.get(a)).dispose();
		}
		children.removeAllElements();
		scaleRenderer = null;
		plotItems.clear();
		overlayItems.clear();
		plotItems = null;
		overlayItems = null;
		chart = null;
		quoteSeries = null;
	}

	/**
	 * Propagates a data update. It refreshes the quote series reference, hides an open settings
	 * dialog when the update is LOAD_MARKER, and passes the update to the children first. Then it
	 * either marks the panel as having no data or applies the update and reloads. That last step
	 * holds the same lock as paintComponent, so a paint never sees a half-applied update.
	 */
	public void onDataChanged(Object update) {
		quoteSeries = chart.quoteSeries;
		if (settingsDialog != null && settingsDialog.isVisible() && TimeLabelSource.LOAD_MARKER.equals(update))
			settingsDialog.setVisible(false);
		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).onDataChanged(update);
		}
		if (!chart.hasData()) {
			noData = true;
			return;
		}
		synchronized (this) {
			applyUpdate(update);
			reload();
		}
	}

	/**
	 * Takes over another panel's children by sharing the same Vector, copies its top margin and
	 * offsets, and keeps only its kind 1 items.
	 */
	public void copyStateFrom(ChartPanelBase chartPanel) {
		children = chartPanel.children;
		topMargin = chartPanel.topMargin;
		horizontalOffset = chartPanel.horizontalOffset;
		scrollOffset = chartPanel.scrollOffset;
		setOverlayItems(chartPanel.getAllItems());
		dirty = true;
	}

	public void replaceItems(Vector group) {
		setItems(group);
		dirty = true;
	}

	/**
	 * Creates an item of the given type at a bar and value and adds it to the matching list; an
	 * index of -1 or an unknown type returns null and adds nothing. Types 7 to 9 go to
	 * overlayItems. Type 10 goes to plotItems after requesting keyboard focus. The rest go to
	 * plotItems with the value passed through toScale first.
	 */
	public PlotSeries createItem(int type, int index, double value) {

		PlotSeries plotSeries = null;
		double newValue;

		if (index == -1)
			return null;

		switch (type) {
		case 7:
			plotSeries = new SignalMarker(this, index);
			break;

		case 8:
			plotSeries = new RangeMarker(this, index, value);
			break;

		case 9:
			plotSeries = new ChannelLine(this, index, value);
			break;

		default:
			break;
		}

		if (plotSeries != null) {
			overlayItems.add(plotSeries);
			return plotSeries;
		}

		if (type == 10) {
			requestFocus();
			plotSeries = new TextAnnotation(this, index, value);
			plotItems.add(plotSeries);
			return plotSeries;
		}

		newValue = toScale(value);

		switch (type) {
		case 3:
			plotSeries = new TrendLine(this, index, newValue);
			break;

		case 4:
			plotSeries = new HorizontalLine(this, index, newValue);
			break;

		case 5:
			plotSeries = new VerticalLine(this, index);
			break;

		case 6:
			plotSeries = new PriceLabel(this, newValue);
			break;

		case 21:
			plotSeries = new PercentLine(this, index, newValue);
			break;

		case 17:
			plotSeries = new FibonacciLine(this, index, newValue);
			break;

		default:
			break;
		}

		if (plotSeries != null) {
			plotItems.add(plotSeries);
		}

		return plotSeries;
	}

	public abstract void applyUpdate(Object obj);

	/**
	 * True only when calculators exists and every slot is filled; a null array gives false and an
	 * empty one true.
	 */
	public boolean hasAllDatasets() {
		if (calculators != null) {
			for (int a = 0; a < calculators.length; a++) {
				if (calculators[a] == null)
					return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fits the vertical scale to the data. The widest range over this panel and its children is
	 * pushed to all of them, and pixelsPerUnit spreads it over the plot height less 2 pixels. With
	 * height 202 and values from 100 to 150 that is 200 / 50 = 4 pixels per unit. If no panel
	 * reported a value the scale becomes 0.
	 */
	public void computeAutoRange() {
		double range[] = getValueRange();
		for (Enumeration i = children.elements(); i.hasMoreElements();) {
			double childRange[] = ((ChartPanelBase) i.nextElement()).getValueRange();
			if (range[1] < childRange[1])
				range[1] = childRange[1];
			if (range[0] > childRange[0])
				range[0] = childRange[0];
		}
		setRange(range[0], range[1]);
		if (range[0] != Double.MAX_VALUE && range[1] != Double.NEGATIVE_INFINITY) {
			setScale((double) (plotArea.height - 2) / (range[1] - range[0]));
		} else {
			setScale(0D);
		}
	}

	public void beforeLayout() {
	}

	/**
	 * Format 0 truncates to whole numbers; any other format uses the price formatter. NaN entries
	 * become empty strings, so gaps keep their slots.
	 */
	public String[] formatTicks(double v[], int scaleFormat) {
		String sa[] = new String[v.length];
		if (scaleFormat == 0) {
			for (int a = 0; a < v.length; a++) {
				if (!Double.isNaN(v[a])) {
					sa[a] = ChartConstants.formatWhole((long) v[a]);
				} else {
					sa[a] = "";
				}
			}
		} else {
			for (int a = 0; a < v.length; a++) {
				if (!Double.isNaN(v[a])) {
					sa[a] = ChartConstants.formatPrice(v[a]);
				} else {
					sa[a] = "";
				}
			}
		}
		return sa;
	}

	/**
	 * Lays buttons out left to right as 12-pixel squares every 13 pixels from leftX, keyed by
	 * rectangle to their id. It also records the count in the buttonCount of the panel it is
	 * called on, which drawLabels uses to start the legend after the buttons.
	 */
	public Hashtable buildButtons(Integer[] buttons, int leftX, int buttonY) {
		Hashtable buttonTable = new Hashtable();
		for (int a = 0; a < buttons.length; a++) {
			buttonTable.put(new Rectangle(leftX + a * 13, buttonY, 12, 12), buttons[a]);
		}
		buttonCount = buttons.length;
		return buttonTable;
	}

	/**
	 * Draws a dashed line at the first visible bar of each new day, for grid styles 1 and 2. The
	 * comparison starts from the bar just before visibleStart when there is one, so a day
	 * beginning at the left edge is still marked. Bar centres are accumulated from widths and
	 * spacing rather than taken from xForIndex, and the walk stops at the plot's right edge.
	 */
	public void drawDayBoundaries(Graphics g) {
		if (!chart.showGridLines)
			return;
		int dateLabelIndex;
		if (visibleStart > 0)
			dateLabelIndex = getQuote(visibleStart - 1).getDay();
		else
			dateLabelIndex = getQuote(visibleStart).getDay();
		int currMonthIndex = -1;
		Color markColor = chart.colorFor((short) 51);
		double nextX = leftMargin;
		for (int a = visibleStart; a < visibleEnd; a++) {
			QuoteData quoteData = getQuote(a);
			double x = nextX + (chart.barWidth(a) / 2D);
			if (x >= (leftMargin + plotArea.width + 1))
				break;
			if (quoteData.getDay() != dateLabelIndex) {
				g.setColor(markColor);
				if (chart.gridStyle == 1 || chart.gridStyle == 2)
					drawDashedVLine(g, (int) x + 1, topMargin, topMargin + plotArea.height, 10, 6);
				dateLabelIndex = quoteData.getDay();
				if (quoteData.getMonth() != currMonthIndex) {
					currMonthIndex = quoteData.getMonth();
				}
			}
			nextX = x + (chart.barWidth(a) / 2D + chart.barSpacing);
		}
	}

	/**
	 * Centres the message in the plot; with drawGridLines a placeholder grid is drawn first, every
	 * 50 pixels across and every 25 pixels down.
	 */
	public void drawCenteredText(Graphics g, String message, boolean drawGridLines) {
		g.setFont(ChartConstants.TEXT_FONT);
		FontMetrics fontMetrics = g.getFontMetrics();
		int w = fontMetrics.stringWidth(message);
		int h = fontMetrics.getHeight();

		if (drawGridLines) {
			g.setColor(chart.colorFor((short) 3));
			int x = leftMargin + 50;
			int y = topMargin + 25;
			for (; x < plotArea.width + leftMargin; x += 50) {
				g.drawLine(x, topMargin, x, topMargin + plotArea.height);
			}
			while (y < plotArea.height + topMargin) {
				g.drawLine(leftMargin, y, leftMargin + plotArea.width, y);
				y += 25;
			}
		}
		g.setColor(chart.colorFor((short) 1));
		g.drawString(message, (leftMargin + plotArea.width / 2) - w / 2,
				(topMargin + plotArea.height / 2) + h / 2);
	}

	/**
	 * Dotted horizontal line: one pixel every 3 pixels from the left end to the right.
	 */
	public void drawTicks(Graphics g, int y, int x1, int x2) {
		int nextLevel = 3;
		int j = Math.min(x2, x1);
		int k = Math.max(x2, x1);
		for (; k - j > 0; j += nextLevel) {
			g.drawLine(j, y, j, y);
		}
	}

	public abstract void drawForeground(Graphics g);

	/**
	 * Draws the right-hand price scale and coloured value tags. Scale labels are placed from the
	 * bottom up, and one that would overlap the label below it is skipped, so values must come in
	 * ascending order. Each label strictly inside the range also gets a grid line. Value tags are
	 * stacked in ascending value order from the plot bottom, each at most one label height above
	 * the previous, so they never overlap.
	 */
	public void drawPriceLabels(Graphics g, double[] values, String[] labels, double[] values2, String[] labels2,
			Color[] colors) {
		if (labels.length != values.length)
			return;
		int lastY = (topMargin + plotArea.height) + bottomMargin;
		FontMetrics fontMetrics = g.getFontMetrics();
		Color textColor = chart.colorFor((short) 1);
		Color tickColor = chart.colorFor((short) 3);
		int labelH = fontMetrics.getHeight();
		int tickX = (getSize().width - rightMargin) + 3;
		for (int a = 0; a < values.length; a++) {
			if (values[a] < minValue || values[a] > (double) maxValue) {
				continue;
			}
			int tickY = topMargin + (int) Math.round((maxValue - values[a]) * (double) pixelsPerUnit);
			if (tickY + labelH / 3 <= lastY) {
				g.setColor(textColor);
				g.drawString(labels[a], tickX, tickY + labelH / 3);
				lastY = tickY - 2 * labelH / 3;
			}
			if (values[a] == minValue || values[a] == (double) maxValue) {
				continue;
			}
			g.setColor(tickColor);
			switch (chart.gridStyle) {
			case 1:
				g.drawLine(leftMargin, tickY, tickX - 3, tickY);
				break;

			case 2:
				drawTicks(g, tickY, leftMargin, tickX - 3);
				break;

			default:
				break;
			}
		}

		if (labels2 == null || values2 == null || labels2.length != values2.length) {
			return;
		}
		// Example with 12-pixel labels and labelGap 0: tags whose values map to y 100 and 95 get
		// baselines 106 and 94, the second pushed up to clear the first. labelGap moves every tag
		// down when the lowest tag's y is less than the total height of all tags.
		byte xValues[] = sortIndices(values2);
		int lastLabel = labelH * values2.length;
		int index1 = topMargin + (int) Math.round((maxValue - values2[xValues[0]]) * (double) pixelsPerUnit);
		index1 += labelH / 2;
		int labelGap = 0;
		if (lastLabel > index1)
			labelGap = lastLabel - index1;
		int paddingBottom = fontMetrics.getDescent();
		int nextY = topMargin + plotArea.height;
		for (byte b = 0; b < xValues.length; b++) {
			int tickIndex = xValues[b];
			int currY = topMargin
					+ (int) Math.round((maxValue - values2[tickIndex]) * (double) pixelsPerUnit) + labelH / 2;
			currY += labelGap;
			if (currY > nextY) {
				currY = nextY;
			}
			g.setColor(colors[tickIndex]);
			g.fillRect(tickX - 1, currY - labelH, rightMargin, labelH + 1);
			g.setColor(Color.white);
			int stringWidth = fontMetrics.stringWidth(labels2[tickIndex]);
			g.setColor(chart.colorFor((short) 4));
			g.drawString(labels2[tickIndex], tickX + rightMargin / 2 - stringWidth / 2,
					currY - paddingBottom);
			nextY = currY - labelH;
		}

	}

	/**
	 * Draws a dashed line where a new month starts every increment months, at least 20 pixels
	 * apart. Months are counted upward from the first visible bar without wrapping at 12, and
	 * nextMonth is the first count k with k - 1 divisible by increment. With increment 12 and a
	 * start in March, nextMonth is 13, reached at the next January. With increment 1 the first
	 * visible bar also qualifies if it lies at least 20 pixels right of the left margin.
	 */
	public void drawMonthMarkers(Graphics g, int increment) {

		if (!chart.showGridLines)
			return;

		int lastMonthIndex = -1;
		tempCalendar.clear();
		tempCalendar.setTimeInMillis(chart.timeAt(visibleStart));
		int nextMonth = tempCalendar.get(2) + 1;

		int currMonth = nextMonth - 1;

		while ((nextMonth - 1) % increment != 0)
			nextMonth++;

		Color markerColor = chart.colorFor((short) 51);
		double lastLabelX = (double) leftMargin;

		for (int a = visibleStart; a < visibleEnd; a++) {
			double x = xForIndex(a);

			// stop beyond the right border of the plot area
			if (x >= (leftMargin + plotArea.width + 1))
				break;

			calendar.clear();
			calendar.setTimeInMillis(chart.timeAt(a));

			if (calendar.get(2) + 1 != lastMonthIndex) {
				currMonth++;
				lastMonthIndex = calendar.get(2) + 1;
				if (lastMonthIndex == 0)
					lastMonthIndex = 12;

				if (currMonth == nextMonth) {
					nextMonth += increment;
					g.setColor(markerColor);
					if (lastLabelX + 20D <= x) {
						lastLabelX = x + 1D;
						if (chart.gridStyle == 1 || chart.gridStyle == 2) {
							drawDashedVLine(g, (int) x + 1, topMargin, topMargin + plotArea.height, 10, 6);
						}
					}
				}
			}
		}
	}

	public abstract int[] drawLabelRow(Graphics g, int selectedIndex, int hitX, int rowY);

	/**
	 * Draws a legend row, the title in lineColor[0] and then label and value pairs, and returns
	 * the x after the last pair. labels and prices must match in length and lineColor must have
	 * one entry more; otherwise the row is logged and startX returned. Each value uses its own
	 * colour entry, and a null entry keeps the previous colour. Values are formatted only when the
	 * chart has a quote at its focus bar; otherwise every value gets the same placeholder text.
	 * Null labels are skipped.
	 */
	public int drawLegend(Graphics g, int startX, int rowY, int gap, boolean withSeparator, String title,
			String[] labels, double[] prices, Color[] lineColor, int output) {
		if (labels.length == prices.length && prices.length + 1 == lineColor.length) {
			FontMetrics fontMetrics = g.getFontMetrics();
			Color titleColor;
			if (lineColor != null && lineColor[0] != null) {
				titleColor = lineColor[0];
			} else {
				titleColor = chart.colorFor((short) 1);
			}
			g.setColor(titleColor);
			if (!title.equals("")) {
				title = title + decodeString("");
			}
			int x = fontMetrics.stringWidth(title) + startX + gap;
			g.drawString(title, startX, rowY);
			if (labels != null && labels.length >= 1 && prices != null && prices.length >= 1) {
				Color valueColor;
				if (lineColor != null && lineColor[1] != null) {
					valueColor = lineColor[1];
				} else {
					valueColor = chart.colorFor((short) 2);
				}
				String[] valueTexts;
				if (chart.hasQuote(chart.focusIndex)) {
					valueTexts = formatTicks(prices, output);
				} else {
					valueTexts = new String[prices.length];
					for (int a = 0; a < prices.length; a++) {
						valueTexts[a] = decodeString("");
					}
				}
				for (int a = 0; a < labels.length; a++) {
					g.setColor(titleColor);
					if (labels[a] != null) {
						String label;
						if (withSeparator) {
							label = labels[a].concat(decodeString(""));
						} else {
							label = labels[a];
						}
						g.drawString(label, x, rowY);
						int valueX = x + (fontMetrics.stringWidth(label) + gap);
						if (lineColor[a + 1] != null) {
							valueColor = lineColor[a + 1];
						}
						g.setColor(valueColor);
						String valueText = valueTexts[a];
						g.drawString(valueText, valueX, rowY);
						x = valueX + (fontMetrics.stringWidth(valueText) + 3 * gap);
					}
				}
				return x;
			}
			return x;
		}
		ErrorLog.log(0, decodeString(""));
		return startX;
	}

	/**
	 * Short form with a 5-pixel gap and a separator after each label.
	 */
	public int drawLegend(Graphics g, int startX, int rowY, String title, String[] labels, double[] prices,
			Color[] lineColor, int output) {
		return drawLegend(g, startX, rowY, 5, true, title, labels, prices, lineColor, output);
	}

	/**
	 * Draws segments spaceW pixels long starting every lineW pixels between y1 and y2, in either
	 * order: (10, 6) gives 6-pixel dashes with 4-pixel gaps, and (3, 0) gives single dots 3 pixels
	 * apart.
	 */
	public void drawDashedVLine(Graphics g, int x, int y1, int y2, int lineW, int spaceW) {
		int k = Math.min(y2, y1);
		for (int l = Math.max(y2, y1); l - k > 0; k += lineW) {
			g.drawLine(x, k, x, k + spaceW);
		}
	}

	/**
	 * Date and time parts for the cursor: past the last bar they come from the chart's time labels
	 * for the offset beyond the visible end, split at spaces, and otherwise from the bar at idx.
	 */
	public String[] getLabelParts(int idx) {
		String[] values;
		TimeLabelSource labels = chart.timeLabels;

		if (chart.cursorIndex >= chart.barCount) {
			values = labels.labelFor(chart.cursorIndex - visibleEnd + 1).split(" ");
		} else {
			values = getLabelPartsFromQuote(idx);
		}
		return values;
	}

	/**
	 * Date and time parts of a bar, read from its quote when there is one and otherwise from the
	 * chart's time label for the bar's time, split at spaces.
	 */
	public String[] getLabelPartsFromQuote(int idx) {
		String[] dateLabelParts;
		if (chart.hasQuote(idx)) {
			dateLabelParts = new String[2];
			QuoteData quoteData = getQuote(idx);
			dateLabelParts[0] = padTwo(String.valueOf(quoteData.getDay())) + ""
					+ padTwo(String.valueOf(quoteData.getMonth())) + ""
					+ String.valueOf(quoteData.getYear());
			dateLabelParts[1] = padTwo(String.valueOf(quoteData.getHour())) + ""
					+ padTwo(String.valueOf(quoteData.getMinutes())) + ""
					+ padTwo(String.valueOf(quoteData.getSeconds()));

		} else {

			dateLabelParts = chart.timeLabels.labelAt(chart.timeAt(idx)).split(" ");

		}
		return dateLabelParts;
	}

	/**
	 * Like getLabelPartsFromQuote but with the month as translated text. For bars without a quote
	 * the fields come from the bar time through the calendar: fields 5, 2 and 1 are day, month and
	 * year, and 11, 12 and 13 are hour, minute and second.
	 */
	private String[] getDateLabel(int idx) {
		String[] dateLabelParts;

		if (chart.hasQuote(idx)) {

			dateLabelParts = new String[2];
			QuoteData quoteData = getQuote(idx);
			dateLabelParts[0] = padTwo(String.valueOf(quoteData.getDay())) + ""
					+ translator.textFor(quoteData.getMonth()) + ""
					+ String.valueOf(quoteData.getYear());

			dateLabelParts[1] = padTwo(String.valueOf(quoteData.getHour())) + ""
					+ padTwo(String.valueOf(quoteData.getMinutes())) + ""
					+ padTwo(String.valueOf(quoteData.getSeconds()));

		} else {

			dateLabelParts = new String[2];
			calendar.clear();
			// Calendar months start at 0
			calendar.setTimeInMillis(chart.timeAt(idx));
			dateLabelParts[0] = padTwo(String.valueOf(calendar.get(5))) + ""
					+ translator.textFor(calendar.get(2) + 1) + ""
					+ String.valueOf(calendar.get(1));
			dateLabelParts[1] = padTwo(String.valueOf(calendar.get(11))) + ""
					+ padTwo(String.valueOf(calendar.get(12))) + ""
					+ padTwo(String.valueOf(calendar.get(13)));

		}

		return dateLabelParts;
	}

	public void drawExtras(Graphics g) {
	}

	/**
	 * Walks up the parents to the first Frame, or returns null when the panel is not inside one;
	 * the settings dialogs use it as their owner.
	 */
	public Frame getOwnerFrame() {
		Component parent;
		for (parent = getParent(); !(parent instanceof Frame) && parent != null; parent = parent.getParent())
			;
		return (Frame) parent;
	}

	public abstract void setMarkers(List markers);

	/**
	 * Fills with background colour 4, or draws the chart's background image offset by this panel's
	 * y position so stacked panels show one continuous image. Needs lastSize, which paintComponent
	 * sets before any drawing.
	 */
	public void drawBackground(Graphics g) {

		if (lastSize.height == 0) {
			return;
		}
		if (!chart.hasBackgroundImage || chart.backgroundImage == null) {

			g.setColor(chart.colorFor((short) 4));
			g.fillRect(0, 0, lastSize.width, lastSize.height);

		} else {
			// draw the part of the background image that lies behind this panel
			Insets insets = getInsets();
			g.drawImage(chart.backgroundImage, insets.left, insets.top, insets.left + lastSize.width, insets.top
					+ lastSize.height, insets.left, insets.top + getLocation().y, insets.left + lastSize.width,
					(insets.top + getLocation().y) + getSize().height, this);

		}
	}

	/**
	 * Draws footerText right-aligned in the bottom margin over a box of the background colour,
	 * then restores the previous font.
	 */
	public void drawFooter(Graphics g) {
		Font font = g.getFont();
		g.setFont(ChartConstants.FOOTER_FONT);
		FontMetrics fontMetrics = g.getFontMetrics();
		int stWidth = fontMetrics.stringWidth(footerText);
		int decent = fontMetrics.getDescent();
		g.setColor(chart.colorFor((short) 4));
		g.fillRect((getSize().width - stWidth) - 5, (getHeight() - bottomMargin) + 3, stWidth + 2,
				fontMetrics.getHeight() - 2);
		g.setColor(chart.colorFor((short) 1));
		g.drawString(footerText, (getSize().width - stWidth) - 3, getHeight() - decent);
		g.setFont(font);
	}

	/**
	 * Paints each button's icon with a border around it, then lets the children paint theirs on
	 * the same Graphics.
	 */
	public void drawButtons(Graphics g) {
		g.setColor(chart.colorFor((short) 3));
		Rectangle rect;
		for (Enumeration en = buttonRects.keys(); en.hasMoreElements(); g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1)) {
			rect = (Rectangle) en.nextElement();
			((ImageIcon) iconByButton.get(buttonRects.get(rect))).paintIcon(this, g, rect.x, rect.y);
		}

		for (int a = 0; a < children.size(); a++) {
			((ChartPanelBase) children.elementAt(a)).drawButtons(g);
		}
	}

	/**
	 * Vertical cursor line at chart.cursorX across the plot, plus a horizontal line at hoverY
	 * unless hoverY is -1 or the edit mode is 2; nothing is drawn when the cursor lies right of
	 * the plot.
	 */
	public void drawCursorLine(Graphics g) {

		if (plotArea == null || (leftMargin + plotArea.width) < chart.cursorX || plotArea.height <= 0) {
			return;
		}

		g.setColor(chart.colorFor((short) 10));
		int highlightX = chart.cursorX;
		g.drawLine(highlightX, topMargin, highlightX, topMargin + plotArea.height);

		if (hoverY == -1 || chart.editMode == 2) {
			return;
		}

		g.drawLine(leftMargin, hoverY, leftMargin + plotArea.width, hoverY);

	}

	/**
	 * Shades the selected bar span from the centre of its first bar to the centre of its last, in
	 * whichever order the ends were set; -1 at either end means there is no selection.
	 */
	public void drawSelection(Graphics g) {
		if (chart.selectionStart == -1 || chart.selectionEnd == -1) {
			return;
		} else {
			int selLeft = chart.selectionStart;
			int selRight = chart.selectionEnd;
			if (selRight < selLeft) {
				int temp = selLeft;
				selLeft = selRight;
				selRight = temp;
			}
			int xStart = xForIndex(selLeft);
			int xWidth = xForIndex(selRight) - xStart;
			g.setColor(chart.colorFor((short) 102));
			g.fillRect(xStart, plotArea.y, xWidth, plotArea.height);
			g.setColor(chart.colorFor((short) 3));
			g.drawRect(xStart, plotArea.y, xWidth, plotArea.height);
			return;
		}
	}

	public void drawLineSeries(Graphics g, Dataset dataset, int baseOffset, double oval, double ov2,
			Color tval[]) throws CloneNotSupportedException {
		drawSeries(g, dataset, baseOffset, 0, oval, ov2, tval);
	}

	/**
	 * Draws a dataset as connected line segments over the visible bars that have quotes.
	 * baseOffset is the bar where the dataset starts, as in getPriceValues, and dataOffset skips
	 * further leading elements. dataIndex starts at firstIndex and advances once per quoted bar.
	 * Each segment's colour follows the value at its left end: tval[1] below oval, tval[2] above
	 * ov2 when present, tval[0] otherwise.
	 */
	public void drawSeries(Graphics g, Dataset dataset, int baseOffset, int dataOffset, double oval,
			double ov2, Color tval[]) throws CloneNotSupportedException {
		if (lastIndex > baseOffset && dataset != null) {
			int dataIndex = firstIndex;
			int yCoord;
			if (dataIndex >= baseOffset + dataOffset) {
				yCoord = yForValue(dataset.a(dataIndex - baseOffset));
			} else {
				yCoord = yForValue(dataset.a(dataOffset));
			}
			int startBar;
			// Advance to the first visible bar that has a quote and lies inside the dataset; the
			// line starts there.
			for (startBar = visibleStart; (!chart.hasQuote(startBar) || dataIndex < dataOffset + baseOffset)
					&& startBar < visibleEnd; startBar++) {
				if (chart.hasQuote(startBar))
					dataIndex++;
			}

			int prevX = xForIndex(startBar);
			dataIndex++;
			for (int bar = startBar + 1; bar < visibleEnd; bar++) {

				if (!chart.hasQuote(bar)) {
					continue;
				}
				if (dataIndex > baseOffset + dataOffset) {

					int x = xForIndex(bar);
					int y = yForValue(dataset.a(dataIndex - baseOffset));

					if (dataset.a((dataIndex - baseOffset) - 1) < oval && tval.length > 1) {
						g.setColor(tval[1]);
					} else if (dataset.a((dataIndex - baseOffset) - 1) > ov2 && tval.length > 2) {
						g.setColor(tval[2]);
					} else {
						g.setColor(tval[0]);
					}

					g.drawLine(prevX, yCoord, x, y);
					yCoord = y;
					prevX = x;

				}

				dataIndex++;
			}

		}
	}

	public void drawSeriesColor(Graphics g, Dataset dataset, int baseOffset, Color c)
			throws CloneNotSupportedException {
		drawSeriesWithMode(g, dataset, baseOffset, 0, c);
	}

	/**
	 * Linear mode draws through drawSeries in a single colour; log mode plots the logarithm of
	 * each value, matching a value range held in logarithms.
	 */
	public void drawSeriesWithMode(Graphics g, Dataset dataset, int baseOffset, int dataOffset, Color c)
			throws CloneNotSupportedException {
		if (chart.scaleMode == AppFrame.SCALE_LINEAR) {
			drawSeries(g, dataset, baseOffset, dataOffset, minValue, maxValue, new Color[] { c });
		} else if (chart.scaleMode == AppFrame.SCALE_LOG) {
			if (lastIndex > baseOffset && dataset != null) {

				int dataIndex = firstIndex;
				int yCoord;
				if (dataIndex >= baseOffset + dataOffset) {
					yCoord = yForValue(Math.log(dataset.a(dataIndex - baseOffset)));
				} else {
					yCoord = yForValue(Math.log(dataset.a(dataOffset)));
				}
				int startBar;
				for (startBar = visibleStart; (!chart.hasQuote(startBar) || dataIndex < dataOffset + baseOffset)
						&& startBar < visibleEnd; startBar++) {
					if (chart.hasQuote(startBar))
						dataIndex++;
				}

				g.setColor(c);
				int prevX = xForIndex(startBar);
				dataIndex++;

				for (int bar = startBar + 1; bar < visibleEnd; bar++) {
					if (chart.hasQuote(bar)) {
						int x = xForIndex(bar);
						int y = yForValue(Math.log(dataset.a(dataIndex - baseOffset)));
						g.drawLine(prevX, yCoord, x, y);
						yCoord = y;
						prevX = x;
						dataIndex++;
					}
				}

			}
		}
	}

	public String padTwo(String val) {
		if (val.length() < 2) {
			return "" + val;
		}
		return val;
	}

	public abstract List getSettingValues();

	public abstract void reload();

	/**
	 * Negative scales become 0; children receive ppu as given and clamp it the same way in their
	 * own setScale.
	 */
	public void setScale(double ppu) {
		pixelsPerUnit = ppu < 0 ? 0 : ppu;
		for (int i = 0; i < children.size(); i++) {
			((ChartPanelBase) children.elementAt(i)).setScale(ppu);
		}
	}

	/**
	 * Creates the settings dialog on first use and reuses it afterwards; target is only passed at
	 * creation, so later calls keep the first target.
	 */
	public void showSettings(ChartPanelBase target) {
		if (settingsDialog == null) {
			settingsDialog = new ChartSettingsDialog(getOwnerFrame(), this, target, getLegendItems());
		}
		settingsDialog.setShowRows(chart.showRows());
		settingsDialog.setBackground(chart.drawColor);
		settingsDialog.setVisible(true);
	}

	public JDialog createSettingsDialog(ChartPanelBase linkedDialog) {
		if (settingsDialog == null) {
			settingsDialog = new ChartSettingsDialog(getOwnerFrame(), this, linkedDialog, getLegendItems());
		}
		settingsDialog.setShowRows(chart.showRows());
		settingsDialog.refresh();
		return settingsDialog;
	}

	/**
	 * Returns the indices of values in ascending order of value, using a bubble sort that stops
	 * once a pass makes no swap and rescans only the part before the last swap. Example: {3.0,
	 * 1.0, 2.0} gives {1, 2, 0}.
	 */
	public byte[] sortIndices(double values[]) {
		byte result[] = new byte[values.length];
		for (byte a = 0; a < values.length; a++) {
			result[a] = a;
		}
		for (int a = values.length - 1; a > 0;) {
			int benchMark = a;
			a = -1;
			for (int b = 0; b < benchMark; b++) {
				if (values[result[b]] > values[result[b + 1]]) {
					byte temp = result[b];
					result[b] = result[b + 1];
					result[b + 1] = temp;
					a = b;
				}
			}
		}
		return result;
	}

	// values up to 70 are bar offsets after the bar at currTime, larger ones are timestamps
	private int indexFor(long indexValue, long currTime) {
		// Example: an offset of 3 with currTime at bar 50 gives bar 54, while a timestamp is
		// looked up directly; either path yields -1 when the bar cannot be found.
		int index = -1;
		if (indexValue <= 70L) {
			if ((index = indexForTime(currTime)) != -1) {
				index += (int) indexValue + 1;
			}
		} else {
			index = indexForTime(indexValue);
		}
		return index;
	}

	/**
	 * Returns the static row height, so every panel reports the same value.
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Accepts either a Color array or a List of colours.
	 */
	public Color[] toColors(Object obj) {
		if (obj instanceof Color[]) {
			return (Color[]) obj;
		}
		return (Color[]) ((List) obj).toArray(new Color[((List) obj).size()]);
	}

	public void onSettingsClick() {
		if (panelIndex == 240) {
			chart.openDefault();
		} else {
			chart.closePanel(this);
		}
	}

	/**
	 * Static bridge into the private nearest-item selection, used by handleRelease.
	 */
	public static void dispatchMouse(ChartPanelBase chartPanelBase, MouseEvent e) {
		chartPanelBase.selectNearestItem(e);
	}

	/**
	 * XORs each character with one of five keys picked by its position modulo 5, so applying it
	 * twice returns the input; the key listener and the mouse handler each carry their own copy
	 * with different keys.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int ln = chars.length;
		for (int a = 0; a < ln; a++) {
			int key;
			switch (a % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 65;
				break;
			}
			chars[a] = (char) (chars[a] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Single listener for clicks, presses, drags and moves on this panel. dragging records that
	 * antialiasing was switched off for a drag, so mouseReleased can turn it back on. clickThread
	 * and doubleClick carry a pending right click until handleRelease clears them.
	 */
	protected class MouseInputHandler implements MouseListener, MouseMotionListener {

		public boolean dragging;

		private Thread clickThread;
		private boolean doubleClick;

		public MouseInputHandler() {
			clickThread = null;
			doubleClick = false;
		}

		public void mouseClicked(MouseEvent event) {

			// A right click starts at most one ClickHandlerThread; a second click while one is
			// pending only sets doubleClick, which handleRelease reads.
			if ((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {

				if (event.getClickCount() == 2)
					doubleClick = true;

				if (clickThread == null) {
					clickThread = new ClickHandlerThread(this, event);
					clickThread.start();
				}
				return;
			}

			// Even click counts in edit mode 0: a selected text annotation among the overlay items
			// is opened for editing, and otherwise a left double click removes the panel and drops
			// the active tool.
			if (chart.editMode == 0 && (event.getClickCount() % 2) == 0) {
				for (Iterator it = overlayItems.iterator(); it.hasNext();) {
					PlotSeries item = (PlotSeries) it.next();
					if (!(item instanceof TextAnnotation) || !item.isSelected())
						continue;
					((TextAnnotation) item).edit();
					requestFocus();
					repaint();
					return;
				}

				if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
					chart.removePanel(ChartPanelBase.this);
					chart.activeTool = 0;
					dirty = true;
				}
			}
		}

		/**
		 * Acts on a pending right click. A double click resets the view and the scroll. A single
		 * click with rows hidden follows doubleClickAction: 0 opens the settings of the nearest
		 * series, and 1 opens the settings dialogs. With no children that is the panel's own
		 * dialog alone; otherwise one PropertyDialog holds its own dialog and each non-marker
		 * child's, in insertion order. The pending state is cleared at the end, so the next right
		 * click starts a new thread.
		 */
		private void handleRelease(MouseEvent mouseevent) {

			if (doubleClick) {

				chart.resetView();
				chart.resetScroll();
				chart.repaint();
				if (chart.linkedPanel != null)
					chart.linkedPanel.repaint();

			} else if (!chart.showRows()) {

				if (chart.doubleClickAction == 0) {
					ChartPanelBase.dispatchMouse(ChartPanelBase.this, mouseevent);
				} else if (chart.doubleClickAction == 1) {

					Map dialogs = new LinkedHashMap();
					Component dialog = createSettingsDialog(ChartPanelBase.this);

					if (children.size() == 0) {
						dialog.setVisible(true);
					} else {
						dialogs.put(ChartPanelBase.this, dialog);

						for (int a = 0; a < children.size(); a++) {

							ChartPanelBase childPanel = (ChartPanelBase) children.elementAt(a);
							if (childPanel instanceof MarkerPanel) {
								continue;
							}
							dialogs.put(childPanel, childPanel.createSettingsDialog(ChartPanelBase.this));
						}

						new PropertyDialog(getOwnerFrame(), dialogs).setVisible(true);
					}

				}
			}

			clickThread = null;
			doubleClick = false;

		}

		/**
		 * Handles a drag in three ways, and the first match wins. A right-button drag scrolls the
		 * chart, and a drag with a selected item point moves that point. Otherwise a pan-enabled
		 * drag with no tool extends the bar selection from the pressed bar. Outside the plot the
		 * drag only hides the cursor.
		 */
		public void mouseDragged(MouseEvent mouseevent) {

			if (plotArea == null || !chart.hasData() || visibleStart == visibleEnd || noData
					|| visibleStart > visibleEnd) {
				return;
			}

			if (plotArea == null || !plotArea.contains(mouseevent.getPoint())) {
				if (chart.cursorX != -1) {
					chart.cursorX = -1;
					chart.hideCursorLines();
					chart.repaint();
				}
				lastMousePoint = mouseevent.getPoint();
				return;
			}

			// dragging with the right button scrolls the chart
			if ((chart.editMode == 1 || chart.editMode == 2
					|| (chart.editMode == 0 && chart.activeTool == 0 && !hasSelection()))
					&& (mouseevent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
					&& chart.zoomEnabled) {

				// Antialiasing is switched off during the drag, and dragging remembers this so
				// mouseReleased can switch it back on.
				if (chart.antialias) {
					chart.antialias = false;
					dragging = true;
				}

				int currentIndex = xToIndex(mouseevent.getX());

				if (pressedIndex != currentIndex && lastMousePoint != null) {
					int xCoord = xForIndex(pressedIndex);
					// With fitToWidth bars can differ in width, so the scroll amount is found by
					// adding bar widths until they cover the drag distance: dragging right moves
					// back to earlier bars, dragging left moves forward.
					if (chart.fitToWidth) {

						if (mouseevent.getX() > lastMousePoint.x && mouseevent.getX() > xCoord) {

							int barsBack = 1;
							for (int width = 0; mouseevent.getX() - xCoord >= width
									&& visibleStart - barsBack >= 0; barsBack++)
								width = (int) ((double) width + chart.barWidth(visibleStart - barsBack));

							if (visibleStart - barsBack >= 0)
								chart.scrollTo(visibleStart - barsBack);
							else
								chart.scrollTo(0);

						} else if (mouseevent.getX() < lastMousePoint.x && mouseevent.getX() < xCoord
								&& chart.viewStart < chart.barCount + chart.indexOffset) {
							int width = 0;
							int barsForward = 1;
							while (xCoord - mouseevent.getX() >= width) {

								width = (int) ((double) width + chart.barWidth(visibleEnd + barsForward));
								barsForward++;

							}
							chart.scrollTo(visibleStart + barsForward);
						}

					} else {

						// Fixed-width bars scroll by the bar difference: pressed at bar 40 and now
						// over bar 45, the view moves 5 bars back.
						chart.scrollTo(visibleStart + pressedIndex - currentIndex);

					}
				}

				lastMousePoint = mouseevent.getPoint();

				// In edit modes the cursor stays on the pressed bar and the crosshair follows the
				// mouse height; mode 2 shows no horizontal line.
				if (chart.editMode != 0) {

					chart.cursorX = xForIndex(pressedIndex) - 1;

					if (!plotArea.contains(mouseevent.getPoint())) {
						hoverY = -1;
					} else {
						hoverY = mouseevent.getY();
					}
					chart.cursorY = hoverY;
					if (chart.cursorIndex >= visibleEnd) {
						chart.hideCursorLines();
					} else {
						chart.showCursorLines();
						chart.updateCursorInfo();
					}
					if (chart.editMode == 2) {
						hoverY = -1;
					}
				}

				chart.repaint();
				if (chart.linkedPanel != null)
					chart.linkedPanel.repaint();

				return;
			}

			if (hoverIndex != -1) {
				return;
			}

			// The first item with a selected point, plot items before overlay items, has that
			// point moved to the mouse's bar and value.
			if (chart.editMode == 0) {
				int itemAxis = -1;
				PlotSeries referenceSeries = null;
				for (Iterator iterator1 = plotItems.iterator(); iterator1.hasNext() && itemAxis == -1;) {
					referenceSeries = (PlotSeries) iterator1.next();
					itemAxis = referenceSeries.selectedIndex;
				}

				for (Iterator iterator2 = overlayItems.iterator(); iterator2.hasNext()
						&& itemAxis == -1;) {
					referenceSeries = (PlotSeries) iterator2.next();
					itemAxis = referenceSeries.selectedIndex;
				}

				if (itemAxis != -1) {
					if (chart.antialias) {
						chart.antialias = false;
						dragging = true;
						chart.repaint();
					}
					double currentVal = toScale(yToValue(mouseevent.getY()));
					referenceSeries.setIndex(itemAxis, xToIndex(mouseevent.getX()));
					referenceSeries.setValue(itemAxis, currentVal);
					repaint();
					return;
				}
			}

			if (!chart.panEnabled || chart.activeTool != 0) {
				return;
			}

			// The selection runs from the pressed bar to the bar under the mouse; mouseReleased
			// turns it into a zoom.
			chart.selectIndex(pressedIndex);
			chart.selectionEnd = xToIndex(mouseevent.getX());

			if (chart.editMode != 0) {
				updateHover(mouseevent.getPoint());
			}

			chart.markChanged(true);
			chart.repaint();

		}

		/**
		 * Clears the bar selection and the zoom anchors; the key listener calls it on every key
		 * press.
		 */
		public void resetDrag() {
			chart.selectIndex(-1);
			chart.selectionEnd = -1;
			dragAnchorX = -1;
			dragAnchorY = -1;
		}

		/**
		 * Moves the crosshair to the bar under point, stepping back with fitToWidth until the
		 * bar's centre lies inside the plot. focusIndex is limited to the visible bars. The
		 * horizontal line shows only strictly inside the plot's height, and the cursor lines are
		 * hidden past the visible bars or outside that height.
		 */
		public void updateHover(Point point) {
			int currIndex = xToIndex(point.x);
			if (chart.fitToWidth) {
				for (; xForIndex(currIndex) >= (leftMargin + plotArea.width); currIndex--)
					;
			}
			if (currIndex >= visibleStart && currIndex < visibleEnd) {
				chart.focusIndex = currIndex;
			} else if (currIndex >= visibleEnd) {
				chart.focusIndex = visibleEnd - 1;
			}
			chart.cursorX = xForIndex(currIndex) - 1;
			chart.cursorIndex = currIndex;
			// the cursor may run at most 70 bars past the last visible bar
			if (chart.cursorIndex >= visibleEnd + 70)
				chart.cursorIndex = visibleEnd + 70 - 1;
			if (plotArea.y < point.y && plotArea.y + plotArea.height > point.y) {
				hoverY = point.y;
			} else {
				hoverY = -1;
			}
			chart.cursorY = hoverY;
			if (chart.cursorIndex >= visibleEnd || hoverY == -1) {
				chart.hideCursorLines();
			} else {
				chart.showCursorLines();
				chart.updateCursorInfo();
			}
		}

		/**
		 * Edit modes 1 and 2 get the resize cursor, modes 0 and 3 the default cursor on both panel
		 * and chart, other modes keep theirs; the panel always becomes the chart's active one.
		 */
		public void mouseEntered(MouseEvent mouseevent) {
			if (chart.editMode != 0 && chart.editMode != 3) {

				if (chart.editMode == 1 || chart.editMode == 2) {
					setCursor(ChartConstants.RESIZE_CURSOR);
				}

			} else {

				setCursor(ChartConstants.DEFAULT_CURSOR);
				chart.setCursor(ChartConstants.DEFAULT_CURSOR);

			}
			chart.activate(ChartPanelBase.this);
		}

		/**
		 * Clears the crosshair and repaints only if one was showing; hoverIndex is reset either
		 * way.
		 */
		public void mouseExited(MouseEvent mouseevent) {
			if (hoverY != -1 || chart.cursorX != -1) {
				hoverY = -1;
				chart.cursorX = -1;
				chart.hideCursorLines();
				chart.repaint();
			}
			hoverIndex = -1;
		}

		/**
		 * Activates the panel unless it is locked. Over any button of this panel or a child the
		 * crosshair is hidden and the default cursor shown. Otherwise, in edit modes 1 and 2, the
		 * crosshair follows the mouse whenever it has moved.
		 */
		public void mouseMoved(MouseEvent mouseevent) {

			if (!locked) {
				chart.activate(ChartPanelBase.this);
			}

			if (chart.showRows()) {
				for (Enumeration enumeration = buttonRects.keys(); enumeration.hasMoreElements();) {

					if (((Rectangle) enumeration.nextElement()).contains(mouseevent.getPoint())) {
						setCursor(ChartConstants.DEFAULT_CURSOR);
						chart.cursorX = -1;
						chart.cursorY = -1;
						hoverY = -1;
						chart.hideCursorLines();
						chart.repaint();
						return;
					}

					if (chart.editMode != 0 && getCursor().equals(ChartConstants.DEFAULT_CURSOR)) {
						setCursor(ChartConstants.RESIZE_CURSOR);
					}

				}

			}
			for (int a = 0; a < children.size(); a++) {

				ChartPanelBase panel = (ChartPanelBase) children.elementAt(a);

				if (chart.showRows()) {
					for (Enumeration rectIterator = panel.buttonRects.keys(); rectIterator.hasMoreElements();) {

						if (((Rectangle) rectIterator.nextElement()).contains(mouseevent.getPoint())) {
							setCursor(ChartConstants.DEFAULT_CURSOR);
							chart.cursorX = -1;
							chart.cursorY = -1;
							hoverY = -1;
							chart.hideCursorLines();
							chart.repaint();
							return;
						}

						if (chart.editMode != 0 && getCursor().equals(ChartConstants.DEFAULT_CURSOR)) {
							setCursor(ChartConstants.RESIZE_CURSOR);
						}

					}

				}
			}

			if (plotArea != null && chart.hasData() && !noData && visibleStart < visibleEnd && chart != null) {
				if ((chart.editMode == 1 || chart.editMode == 2)
						&& (mouseevent.getX() != chart.cursorX || mouseevent.getY() != hoverY)) {
					updateHover(mouseevent.getPoint());
					chart.markChanged(true);
					chart.repaint();
				}
			}

		}

		/**
		 * Takes focus for the key listener and records the press point and bar even outside the
		 * plot. In edit mode 0 it hit-tests items from last to first, plot items before overlay
		 * items. A hit item moves to the end of its list so it paints on top, and a right-button
		 * hit recolours it with the chart's drawing colour. Without a hit, an active tool creates
		 * an item at the pressed bar and value with the left button.
		 */
		public void mousePressed(MouseEvent mouseevent) {

			requestFocus();

			if (!locked) {
				chart.activate(ChartPanelBase.this);
				chart.repaint();
			}

			lastMousePoint = mouseevent.getPoint();
			pressedIndex = xToIndex(mouseevent.getX());

			if (plotArea == null || !plotArea.contains(mouseevent.getPoint())) {
				return;
			}

			if (hoverIndex != -1) {
				return;
			}

			if (chart.editMode == 0) {

				chart.clearSelection();
				int currAxis = plotItems.size() - 1;
				PlotSeries currPlotSeries;

				for (; currAxis >= 0; currAxis--) {

					currPlotSeries = (PlotSeries) plotItems.get(currAxis);

					if (currPlotSeries.computeIndex(mouseevent.getX(), mouseevent.getY()) != -1) {
						plotItems.remove(currAxis);
						plotItems.add(currPlotSeries);
						resetDrag();
						chart.repaint();
						// Recolouring plot items also needs the chart's feature check; overlay
						// items below are recoloured without it.
						if ((mouseevent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
								&& chart.isEnabled(decodeString(""))) {
							currPlotSeries.setColor(chart.drawColor);
							dirty = dirty || currPlotSeries.dirty;
						}
						if (chart.keepTool) {
							chart.activeTool = 0;
						}
						return;
					}

				}

				for (currAxis = overlayItems.size() - 1; currAxis >= 0; currAxis--) {

					currPlotSeries = (PlotSeries) overlayItems.get(currAxis);
					if (currPlotSeries.computeIndex(mouseevent.getX(), mouseevent.getY()) != -1) {
						overlayItems.remove(currAxis);
						overlayItems.add(currPlotSeries);
						resetDrag();
						chart.repaint();
						if ((mouseevent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
							currPlotSeries.setColor(chart.drawColor);
							dirty = dirty || currPlotSeries.dirty;
						}
						if (chart.keepTool) {
							chart.activeTool = 0;
						}
						return;
					}

				}

				// Creating needs an active tool and either an OverlayChartPanel or the chart's
				// permission; dirty is raised even when the button used creates nothing.
				if (chart.activeTool != 0
						&& (ChartPanelBase.this instanceof OverlayChartPanel || chart.isEnabled(decodeString("")))) {

					double boundary = yToValue(mouseevent.getY());
					dirty = true;

					if ((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
						createItem(chart.activeTool, chart.indexAtX(mouseevent.getX()), boundary);
						if (!chart.keepTool) {
							chart.activeTool = 0;
						}
						chart.repaint();
						return;
					}

					if ((mouseevent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
							&& chart.keepTool) {
						chart.activeTool = 0;
					}
				}

			}
			repaint();
		}

		/**
		 * Restores antialiasing after a drag and forces a full rebuild, and marks items dirty when
		 * one is still selected after a release inside the plot. It then dispatches a button
		 * click, this panel's buttons before the children's. Finally it turns a finished bar
		 * selection into a zoom.
		 */
		public void mouseReleased(MouseEvent mouseevent) {
			if (dragging && !chart.antialias) {
				chart.antialias = dragging;
				repaintPending = false;
				dragging = false;
				repaint();
			}
			if (chart.editMode == 0) {
				boolean flag1 = false;
				if (plotArea.contains(mouseevent.getPoint())) {
					for (Iterator iterator2 = plotItems.iterator(); iterator2.hasNext();) {
						if (!((PlotSeries) iterator2.next()).isSelected())
							continue;
						dirty = true;
						flag1 = true;
						break;
					}

					if (!flag1) {
						for (Iterator iterator3 = overlayItems.iterator(); iterator3.hasNext();) {
							if (!((PlotSeries) iterator3.next()).isSelected())
								continue;
							dirty = true;
							break;
						}

					}
				}
			}

			if (chart.showRows()) {

				for (Enumeration settingsButtonIterator = buttonRects.keys(); settingsButtonIterator
						.hasMoreElements();) {

					Rectangle settingButtonRectangle = (Rectangle) settingsButtonIterator.nextElement();

					if (settingButtonRectangle.contains(mouseevent.getPoint())) {

						Integer clickResult = (Integer) buttonRects.get(settingButtonRectangle);

						if (clickResult.equals(ChartPanelBase.DEFAULT_BUTTON_ID)) {

							if (chart.isEnabled(decodeString("")))
								showSettings(ChartPanelBase.this);

						} else if (clickResult.equals(ChartPanelBase.REMOVE_BUTTON_ID)) {

							// Removing needs more than one panel on the chart.
							if (chart.panelCount() > 1)
								chart.removePanel(ChartPanelBase.this);

						} else if (clickResult.equals(ChartPanelBase.CLOSE_BUTTON_ID)) {

							chart.closePanel(ChartPanelBase.this);

						}
						return;

					}
				}
			}

			ChartPanelBase childPanel;

			// Child buttons offer settings and close, and close removes that child from this
			// panel.
			for (int b = children.size() - 1; b >= 0; b--) {

				childPanel = (ChartPanelBase) children.elementAt(b);

				if (chart.showRows()) {
					for (Enumeration childSettingsButtonRectIterador = childPanel.buttonRects
							.keys(); childSettingsButtonRectIterador.hasMoreElements();) {

						Rectangle rect2 = (Rectangle) childSettingsButtonRectIterador.nextElement();
						if (rect2.contains(mouseevent.getPoint())) {

							Integer integer = (Integer) childPanel.buttonRects.get(rect2);
							if (integer.equals(ChartPanelBase.DEFAULT_BUTTON_ID)) {
								if (chart.isEnabled(decodeString("")))
									childPanel.showSettings(ChartPanelBase.this);
							} else if (integer.equals(ChartPanelBase.CLOSE_BUTTON_ID)) {
								removeChildAt(b);
							}
							repaint();
							return;
						}
					}
				}
			}

			if (plotArea != null && chart.hasData() && !noData && visibleStart < visibleEnd) {
				if (chart.panEnabled && chart.selectionStart != -1 && chart.selectionEnd != -1
						&& chart.activeTool == 0) {
					// Any button other than the left one cancels the selection instead of zooming.
					if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
						resetDrag();
						chart.repaint();
						return;
					}
					if (chart.selectionEnd < chart.selectionStart) {
						int startIndex = chart.selectionEnd;
						chart.selectionEnd = chart.selectionStart;
						chart.selectIndex(startIndex);
					}
					int startLoadIndex = chart.toDataIndex(chart.selectionStart);
					int endLoadIndex = chart.toDataIndex(chart.selectionEnd);
					// Vertical zoom: the offsets are set so the selection's value range fills the
					// plot between the two anchor rows. Example: anchors 50 and 150, plot height
					// 200, and the range's top and bottom at y 80 and 120 give offsets 80 - 50 =
					// 30 and 150 - 120 = 30, each scaled by 200 / 100 to 60.
					if (chart.zoomOnRelease && dragAnchorX != -1 && dragAnchorY != -1 && chart.editMode != 2) {
						if (dragAnchorX > dragAnchorY) {
							int swap = dragAnchorX;
							dragAnchorX = dragAnchorY;
							dragAnchorY = swap;
						}
						double range[] = computeRange(startLoadIndex, endLoadIndex);
						if (chart.scaleMode == AppFrame.SCALE_LINEAR) {
							horizontalOffset = yForValue(range[1]);
							scrollOffset = yForValue(range[0]);
						} else {
							horizontalOffset = yForValue(Math.exp(range[1]));
							scrollOffset = yForValue(Math.exp(range[0]));
						}
						horizontalOffset -= dragAnchorX;
						scrollOffset = dragAnchorY - scrollOffset;
						int dragShift = dragAnchorY - dragAnchorX;
						if (dragShift > 0) {
							setHorizontalOffset((plotArea.height * horizontalOffset) / dragShift);
							setScrollOffset((plotArea.height * scrollOffset) / dragShift);
						}
						dragAnchorX = -1;
						dragAnchorY = -1;
					}
					chart.applyZoom();

					if (chart.editMode != 0) {
						updateHover(mouseevent.getPoint());
					}

					chart.repaint();
					if (chart.linkedPanel != null)
						chart.linkedPanel.repaint();
				}
				chart.repaint();
			}
		}

		/**
		 * Static bridge into the private handleRelease for code outside the handler.
		 */
		public static void dispatchRelease(MouseInputHandler handler, MouseEvent event) {
			handler.handleRelease(event);
		}

		/**
		 * Same XOR scheme as the outer decodeString, with this class's own five keys.
		 */
		private static String decodeString(String s) {
			char[] chars = s.toCharArray();
			int ln = chars.length;
			for (int a = 0; a < ln; a++) {
				int key;
				switch (a % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 113;
					break;
				}
				chars[a] = (char) (chars[a] ^ key);
			}
			return new String(chars);
		}
	}

}
