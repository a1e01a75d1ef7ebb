/*
 * Starts a coloured flash on a visible table cell whose value changes, using the increase colours
 * when the new value orders after the old one and the decrease colours otherwise. Change
 * notifications all arrive at valueChanged. It compares old and new with the column's
 * BaseComparator, the default one, or a fallback compare. It then builds or reuses a gradient,
 * stores one FlashingTask per row and column in flashingTasks, and schedules it on flashTimer
 * every stepDelay. Callbacks from the task or the timer remove the cell's entry only while it
 * still holds that task, and fireTableCellChanged repaints the cell at each step.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

public class CellFlashManager implements TimerTaskScheduler, DrawingAlgorithm, CellFlashListener {

	/**
	 * When false, the four change callbacks return at once; tasks already scheduled keep running.
	 */
	private boolean enabled = true;

	/**
	 * Its listener is this manager, so its schedule and cancel callbacks arrive at the methods
	 * below.
	 */
	private final FlashScheduler flashTimer = new FlashScheduler();

	/**
	 * Map one entry for tasks on each row. Object rowKey,
	 * Map<Strting columnKey, FlashingTask task>
	 */
	private final Map flashingTasks;

	/**
	 * key=columnKey, value=SortableTableModel
	 */
	private final Map sorters;
	/**
	 * Used by getSorter for any column without a sorter of its own.
	 */
	private BaseComparator defaultSorter;

	/**
	 * Resolves colour keys through its colour map and is handed to each task as its cell host.
	 */
	private TableRenderContext colorSource;

	/**
	 * Decrease colors as Color object or colorKey for each row
	 */
	private Object decreaseStart;
	/**
	 * Each colour setting is either a Color, used as is, or a key looked up in colorSource's
	 * colour map when a flash starts.
	 */
	private Object decreaseEnd;

	/**
	 * Increase colors as Color object or colorKey for each row
	 */
	private Object increaseStart;
	private Object increaseEnd;

	/**
	 * Other required colors
	 */
	private Color increaseStartColor;
	/**
	 * Colours resolved on the latest flash; the cached gradients are reused only while their ends
	 * equal these.
	 */
	private Color increaseEndColor;

	private Color decreaseStartColor;
	private Color decreaseEndColor;

	/**
	 * stepDelay is duration / steps, e.g. duration 600 and steps 6 give a delay of 100 between
	 * colour steps.
	 */
	private int steps;
	private int duration;
	private int stepDelay;

	/**
	 * Cached gradient lists, copied into each new task instead of being recomputed.
	 */
	private List increaseGradient;
	private List decreaseGradient;

	/**
	 * Taken from the table the first time a change is handled.
	 */
	private KeyedTableModel model;

	/**
	 * The table whose cells flash; its cells are repainted at each step.
	 */
	private GTable table;

	/**
	 * The outer map is synchronized, and each inner row map is locked on its own whenever an entry
	 * is put or removed.
	 */
	public CellFlashManager(TableRenderContext styles) {
		this.colorSource = styles;

		flashingTasks = Collections.synchronizedMap(new HashMap());
		flashTimer.setListener(this);

		sorters = new HashMap();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public void setDefaultSorter(Comparator sorter) {
		// Wraps the model field as it stands at this call.
		defaultSorter = new BaseComparator(model, sorter);
	}

	/**
	 * sorter could be null for unsorted masks
	 *
	 * @param columnKey
	 * @param sorter
	 */
	public void setSorter(String columnKey, BaseComparator sorter) {
		// Storing null still falls back to the default sorter, because getSorter treats null as
		// absent.
		sorters.put(columnKey, sorter);
	}

	/**
	 * Returns the sorter of the column, or the default sorter when the column
	 * has none.
	 *
	 * @param columnKey
	 * @return
	 */
	public BaseComparator getSorter(String columnKey) {
		Object sorter = sorters.get(columnKey);
		if (sorter == null)
			sorter = defaultSorter;
		
		return (BaseComparator) sorter;
	}

	public void setIncreaseEnd(Object lastColor) {
		this.increaseEnd = lastColor;
	}

	public void setIncreaseStart(Object increaseStart) {
		this.increaseStart = increaseStart;
	}

	public void setDecreaseEnd(Object decreaseEnd) {
		this.decreaseEnd = decreaseEnd;
	}

	public void setDecreaseStart(Object decreaseStart) {
		this.decreaseStart = decreaseStart;
	}

	public void setDuration(int duration) {
		this.duration = duration;

		if (steps != 0)
			stepDelay = duration / steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;

		// Either call order works: stepDelay is recomputed by whichever setter runs once both
		// values are nonzero.
		if (duration != 0)
			stepDelay = duration / steps;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onTaskCancelled(Object rowKey, Object colname, FlashingTask flash) {
		Map map = (Map) flashingTasks.get(rowKey);

		if (map == null)
			return;

		synchronized (map) {
			Object oldflash = map.get(colname);
			// Identity check, so a newer task that already replaced this one for the cell is left
			// in place.
			if (oldflash != null && oldflash == flash)
				map.remove(colname);
		}
	}

	/**
	 * valueChanged passes view row and column indices here. The result is false when the table's
	 * parent is not a JViewport.
	 */
	public static boolean isCellVisible(GTable table, int rowModel, int colModel) {
		Component parent = table.getParent();
		if (!(parent instanceof JViewport))
			return false;

		JViewport viewport = (JViewport) parent;
		Rectangle r = table.getCellRect(rowModel, colModel, true);

		// match position of the rectangle and the scrolled viewport objects
		Point p = viewport.getViewPosition();
		// Moves the cell into viewport coordinates, e.g. a cell at y 500 with the view scrolled to
		// y 400 lands at y 100 and intersects the extent rectangle at origin.
		r.setLocation(r.x - p.x, r.y - p.y);

		// The get extent size has the width and heigth of the viewport
		Rectangle v = new Rectangle(viewport.getExtentSize());

		// when the record is visible the intersection is created properly
		boolean visible = v.intersects(r);

		return visible;
	}

	/**
	 * Starts a flash of the cell when it is visible and its value changes. The model already
	 * holds the new value; oldValue is the one it replaced.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void valueChanged(GTable table, String columnKey, Object rowKey, Object oldValue) {
		if (!enabled)
			return;

		try {
			int viewColumn = table.getColumnIndex(columnKey);

			int viewRow = table.getRowController().convertRowKeyToRowView(rowKey);
			if (!isCellVisible(table, viewRow, viewColumn))
				return;

			if (model == null)
				model = (KeyedTableModel) table.getModel();

			// The model already holds the new value, so it is read back here.
			Object newValue = model.getValueAt(rowKey, columnKey);

			BaseComparator sorter = getSorter(columnKey);
			boolean colorChanged = false;
			if (sorter != null) {
				sorter.setColumnName(columnKey);
				// Sort order 1 is set before comparing, and a zero result means no flash.
				sorter.setSortOrder((byte) 1);
				int result = sorter.compareValues(oldValue, newValue);
				if (result == 0)
					return;

				// Negative means old orders before new; e.g. the fallback compare(5, 7) on two
				// Integers gives -1, selecting the increase colours.
				colorChanged = result < 0;
			} else {
				int result = compare(oldValue, newValue);
				if (result == 0)
					return;

				colorChanged = result < 0;
			}

			// increase | decrease
			Map rowTasks = (Map) flashingTasks.get(rowKey);
			// A row's task map is created on its first flash and only dropped by rowsRemoved or
			// destroy.
			if (rowTasks == null) {
				rowTasks = new HashMap();
				flashingTasks.put(rowKey, rowTasks);
			}

			Object old = null;
			FlashingTask flash = new FlashingTask(this);
			synchronized (rowTasks) {
				// The new task goes into the map before the old one is cancelled, so the old
				// task's callbacks find another instance and leave the entry alone.
				old = rowTasks.put(columnKey, flash);
			}
			if (old != null)
				((TimerTask) old).cancel();

			flash.setRowKey(rowKey);
			flash.setColumnName(columnKey);

			flash.setCellHost(colorSource);

			Map colorMap = colorSource.getColorProperties();
			if (colorChanged) {
				increaseStartColor = increaseStart instanceof Color ? (Color) increaseStart : (Color) colorMap.get(increaseStart);
				increaseEndColor = increaseEnd instanceof Color ? (Color) increaseEnd : (Color) colorMap.get(increaseEnd);
			} else {
				decreaseStartColor = decreaseStart instanceof Color ? (Color) decreaseStart : (Color) colorMap.get(decreaseStart);
				decreaseEndColor = decreaseEnd instanceof Color ? (Color) decreaseEnd : (Color) colorMap.get(decreaseEnd);
			}

			List colors = flash.getColors();
			colors.clear();

			// A cached gradient is copied only if its first element equals the resolved start
			// colour and its last equals the resolved end colour.
			if (colorChanged && increaseGradient != null && increaseGradient.get(0).equals(increaseStartColor) && increaseGradient.get(increaseGradient.size() - 1).equals(increaseEndColor)) {
				// copy colors
				colors.addAll(increaseGradient);
			} else if (!colorChanged && decreaseGradient != null && decreaseGradient.get(0).equals(decreaseStartColor) && decreaseGradient.get(decreaseGradient.size() - 1).equals(decreaseEndColor)) {
				// copy colors
				colors.addAll(decreaseGradient);
			} else {
				// the step will be a divisor of the difference not the difference

				int firstRed = -1;
				int firstGreen = -1;
				int firstBlue = -1;
				int lastRed = -1;
				int lastGreen = -1;
				int lastBlue = -1;

				List gradient = new ArrayList();
				if (colorChanged) {
					firstRed = increaseStartColor.getRed();
					firstGreen = increaseStartColor.getGreen();
					firstBlue = increaseStartColor.getBlue();
					lastRed = increaseEndColor.getRed();
					lastGreen = increaseEndColor.getGreen();
					lastBlue = increaseEndColor.getBlue();
					increaseGradient = gradient;
				} else {
					firstRed = decreaseStartColor.getRed();
					firstGreen = decreaseStartColor.getGreen();
					firstBlue = decreaseStartColor.getBlue();
					lastRed = decreaseEndColor.getRed();
					lastGreen = decreaseEndColor.getGreen();
					lastBlue = decreaseEndColor.getBlue();
					decreaseGradient = gradient;
				}

				// Integer division, e.g. red going from 255 to 55 over 4 steps gives -50, and the
				// list holds 55, 105, 155, 205: it starts at the end colour and walks back toward
				// the start without reaching it.
				int stepRed = (lastRed - firstRed) / steps;
				int stepGreen = (lastGreen - firstGreen) / steps;
				int stepBlue = (lastBlue - firstBlue) / steps;

				// gradient from the last color back towards the first one
				int red = lastRed;
				int green = lastGreen;
				int blue = lastBlue;
				for (int i = 0; i < steps; i++) {
					gradient.add(new Color(red, green, blue));

					red = red - stepRed;
					green = green - stepGreen;
					blue = blue - stepBlue;
				}

				colors.addAll(gradient);
			}

			flash.initialize();
			// Runs at once, then repeats every stepDelay; any exception above ends the method
			// silently without a flash.
			flashTimer.schedule(flash, 0, stepDelay);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private int compare(Object a, Object b) {
		if (a == null && b == null)
			return 0;
		else if (a != null && a.equals(b))
			return 0;
		else if (a != null && b == null) // a no equals to b
			return 1;
		else if (a == null && b != null)
			return -1;
		else if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);

		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());

		return a.toString().compareTo(b.toString());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void rowsRemoved(GTable table, String columnKey, List rowKeys, List values) {
		if (!enabled)
			return;

		for (int i = 0; i < rowKeys.size(); i++) {
			// The row's map is dropped, so later task callbacks for that row find no map and
			// return.
			HashMap rowFlash = (HashMap) flashingTasks.remove(rowKeys.get(i));
			if (rowFlash != null) {
				rowFlash.entrySet().clear();
				rowFlash.clear();
			}
		}
	}

	@Override
	public void rowsAdded(GTable table, String columnKey, List rowKeys, List values) {
		if (!enabled)
			return;

		// No old values are passed, so each cell is compared against null; with the fallback
		// compare any non-null new value gives -1 and the increase colours.
		valuesChanged(table, columnKey, rowKeys, null);
	}

	/**
	 * Flashes the cells of the given rows with their new values.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void valuesChanged(GTable table, String columnKey, List rowKeys, List values) {
		if (!enabled)
			return;

		Object[] rowValues = null;

		for (int i = 0; i < rowKeys.size(); i++) {
			Object rowKey = rowKeys.get(i);

			// values holds one Object[] per row, indexed by the model column index; an empty list
			// is treated like null.
			rowValues = values != null && values.size() > 0 ? (Object[]) values.get(i) : null;

			if (model == null)
				model = (KeyedTableModel) table.getModel();

			Object oldValue = rowValues != null ? rowValues[model.getColumnIndex(columnKey)] : null;
			valueChanged(table, columnKey, rowKey, oldValue);
		}
	}

	@Override
	public void schedule(TimerTask task) {
		if (task instanceof FlashingTask) {
			FlashingTask flash = (FlashingTask) task;
			String colname = flash.getColumnName();
			Object rowId = flash.getRowKey();

			Map cells = (Map) flashingTasks.get(rowId);
			if (cells == null)
				return;

			synchronized (cells) {
				Object oldflash = cells.get(colname);
				// As in cancel, the entry is removed only while it still holds this exact task.
				if (oldflash != null && oldflash == task)
					cells.remove(colname);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void cancel(TimerTask task) {
		if (task instanceof FlashingTask) {
			FlashingTask flash = (FlashingTask) task;
			String colname = flash.getColumnName();
			Object rowId = flash.getRowKey();

			Map cells = (Map) flashingTasks.get(rowId);
			if (cells == null)
				return;

			synchronized (cells) {
				Object oldflash = cells.get(colname);
				if (oldflash != null && oldflash == task)
					cells.remove(colname);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void destroy() {
		table = null;

		// The timer is stopped before the per-cell tasks are cancelled below.
		flashTimer.cancel();
		flashTimer.setListener(null);

		defaultSorter = null;
		colorSource = null;

		if (decreaseStart != null) {
			if (decreaseStart instanceof CellColor)
				((CellColor) decreaseStart).destroy();

			decreaseStart = null;
		}

		if (decreaseEnd != null) {
			if (decreaseEnd instanceof CellColor)
				((CellColor) decreaseEnd).destroy();

			decreaseEnd = null;
		}

		if (increaseStart != null) {
			if (increaseStart instanceof CellColor)
				((CellColor) increaseStart).destroy();

			increaseStart = null;
		}

		if (increaseEnd != null) {
			if (increaseEnd instanceof CellColor)
				((CellColor) increaseEnd).destroy();

			increaseEnd = null;
		}

		increaseStartColor = null;
		increaseEndColor = null;
		decreaseStartColor = null;
		decreaseEndColor = null;

		model = null;

		for (Iterator itr = flashingTasks.values().iterator(); itr.hasNext();) {
			Object value = itr.next();
			if (value instanceof Map) {
				Map map = (Map) value;
				for (Iterator iterator = map.values().iterator(); iterator.hasNext();) {
					TimerTask flash = (TimerTask) iterator.next();
					flash.cancel();
				}
				map.entrySet().clear();
				map.clear();
			}
		}
		flashingTasks.clear();
		flashingTasks.entrySet().clear();

		// saved sorters
		sorters.clear();

		// CellColors in gradient lists
		try {
			// A gradient list is null until a flash has built one, so each loop sits in a try
			// block that swallows the resulting exception.
			for (Iterator it = increaseGradient.iterator(); it.hasNext();) {
				Object object = it.next();
				if (object == null)
					continue;

				if (object instanceof CellColor)
					((CellColor) object).destroy();
			}
			increaseGradient.clear();
		} catch (Exception ignore) {
		}

		try {
			for (Iterator iterator = decreaseGradient.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object == null)
					continue;

				if (object instanceof CellColor)
					((CellColor) object).destroy();
			}
			decreaseGradient.clear();
		} catch (Exception ignore) {
		}
	}

	@Override
	public void setTable(GTable table) {
		this.table = table;
	}

	/**
	 * Repaints the cell after each colour step of its flash.
	 */
	@Override
	public void fireTableCellChanged(Object rowKey, String colname) {
		// The field is read once, so the null check and the repaint use the same reference even if
		// destroy clears it.
		GTable flashedTable = table;
		if (flashedTable != null)
			flashedTable.repaintCell(rowKey, colname);
	}
}
