/*
 * Flashes one table cell through a color list, one color per run, from the last entry to the
 * first. Callers fill getColors and set the host, row and column before initialize. Each run
 * updates one CellColorSettings registered with the host and notifies the listener, and the run
 * after the last color cancels the task.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class FlashingTask extends TimerTask {

	private List colors;
	private TableRenderContext cellHost;
	private CellColorSettings flashLabel;
	private Object rowKey;
	private String columnName;
	private boolean first;
	private CellFlashListener listener;
	private int index;

	public FlashingTask(CellFlashListener listener) {
		this.listener = listener;
		colors = new LinkedList();
	}


	public void setCellHost(TableRenderContext cellHost) {
		this.cellHost = cellHost;
		// Needed before run, which registers this settings object built from the host's color
		// properties.
		flashLabel = new CellColorSettings(this.cellHost.getColorProperties());
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setRowKey(Object rowKey) {
		this.rowKey = rowKey;
	}

	public Object getRowKey() {
		return this.rowKey;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public List getColors() {
		return colors;
	}

	public void initialize() {
		this.first = true;
		// With three colors, index starts at 2: runs apply entries 2, 1 and 0, and the fourth run
		// cancels.
		this.index = colors.size() - 1;
		this.state= STATE_VIRGIN;
	}

	public void run() {
		try {
			if (this.first) {
				this.first = false;

				// Only the first run replaces the cell's colors; later runs change that same
				// settings object.
				cellHost.removeCellColors(this.rowKey, this.columnName);
				cellHost.setCellColors(this.rowKey, this.columnName, this.flashLabel);
			}
			if (this.index == -1) {
				this.cancel(true);
				return;
			}
			// Colors are applied from the end of the list to the start; the foreground is the inverse of the background
			Color c = (Color) this.colors.get(index);
			flashLabel.setBackground(c);
			// For example, a background of (200, 50, 0) gives a foreground of (55, 205, 255).
			flashLabel.setForeground(new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue()));
			this.index--;
			if (listener != null) {			
				listener.fireTableCellChanged(this.rowKey, this.columnName);
			}

		} catch (Exception ex) {
		}
	}

	private void finished() {
		if (cellHost != null) {
			this.cellHost.removeCellColors(this.rowKey, this.columnName);
		}
		if (listener != null) {			
			listener.fireTableCellChanged(this.rowKey, this.columnName);
		}
	}

	public boolean cancel(boolean notify) {
		// finished needs the host, so it runs before the fields are cleared; with colors set to
		// null, the task cannot be initialized again.
		this.index = -1;
		this.finished();
		this.cellHost = null;
		this.flashLabel = null;
		if (this.colors != null) {
			this.colors.clear();
			this.colors = null;
		}
		if (notify && this.listener != null) {
			this.listener.onTaskCancelled(this.rowKey, this.columnName, this);
		}
		boolean r = super.cancel();
		listener = null;
		return(r);
	}

	/**
	 * Cancels without calling onTaskCancelled.
	 */
	public boolean cancel() {
		return(cancel(false));
	}
}
