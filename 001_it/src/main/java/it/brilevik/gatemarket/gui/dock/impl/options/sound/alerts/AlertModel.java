/*
 * Keeps the latest alerts and a current alert state code, and exposes the icon for that state.
 * addMessage stores an alert, notifies AlertListeners, then moves the state, which fires a second
 * notification. When a table cell shows the icon, onTableShown records that cell and its window.
 * The state's IconObserver then repaints that cell as image frames arrive, and destroy, which
 * onTableHidden also calls, detaches it all.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Alert Model
 *
 *
 */
public class AlertModel {

	/**
	 * Newest alert first; addMessage caps the list at 100 entries.
	 */
	private LinkedList messages;

	private ImageIcon upIcon;
	private ImageIcon downIcon;
	private ImageIcon greyIcon;
	private ImageIcon suspIcon;
	private ImageIcon infoIcon;

	private String state;
	private String previousState;

	private List listeners = new ArrayList();

	/**
	 * At most one of these observers is non-null at a time, and it is the one whose icon matches
	 * the current state.
	 */
	private IconObserver downObserver;
	private IconObserver suspObserver;
	private IconObserver infoObserver;

	/**
	 * The cell the state icon is drawn in; IconObserver reads it to know what to repaint.
	 */
	TableColumnTarget rowContext;

	private Window parentWindow;

	private WindowAdapter windowListener;

	public AlertModel() {

		messages = new LinkedList();

		upIcon = loadIcon("res/quoting/up.gif");
		downIcon = loadIcon("res/quoting/down.gif");
		greyIcon = loadIcon("res/quoting/grey.gif");
		suspIcon = loadIcon("res/quoting/susp.gif");
		infoIcon = loadIcon("res/quoting/info.gif");

		// While state is still null, type.equals("3") is false, so state.equals is never reached,
		// and previousState is set to that null.
		setState("0");

	}

	public List getMessages() {
		return messages;
	}

	public String getState() {
		return state;
	}

	public String getPreviousState() {
		return previousState;
	}

	public void setState(String type) {

		// A "3" cannot replace a current "1". Any other code is taken, even the same code again,
		// and that still notifies listeners.
		if (type.equals("3") && state.equals("1")) {
			return;
		}
		previousState = state;
		state = type;
		updateObservers();
		fireStateChanged();
	}

	/**
	 * Codes "0" and "2" and unknown codes fall to the last branch, so their icons never get an
	 * observer.
	 */
	private void updateObservers() {

		if (state.equals("1")) {
			if (downObserver == null) {
				downObserver = new IconObserver(this);
			}
			infoObserver = null;
			suspObserver = null;
			downIcon.setImageObserver(downObserver);
			suspIcon.setImageObserver(null);
			infoIcon.setImageObserver(null);
		}

		else if (state.equals("3")) {
			if (suspObserver == null) {
				suspObserver = new IconObserver(this);
			}
			infoObserver = null;
			downObserver = null;
			downIcon.setImageObserver(null);
			suspIcon.setImageObserver(suspObserver);
			infoIcon.setImageObserver(null);
		}

		else if (state.equals("4")
				|| state.equals("21")) {
			if (infoObserver == null) {
				infoObserver = new IconObserver(this);
			}
			suspObserver = null;
			downObserver = null;
			downIcon.setImageObserver(null);
			suspIcon.setImageObserver(null);
			infoIcon.setImageObserver(infoObserver);
		}

		else {
			clearObservers();
		}
	}

	private void clearObservers() {
		infoObserver = null;
		downObserver = null;
		suspObserver = null;
		downIcon.setImageObserver(null);
		suspIcon.setImageObserver(null);
		infoIcon.setImageObserver(null);
	}

	public void addListener(AlertListener l) {
		if (listeners.contains(l)) {
			return;
		}
		listeners.add(l);
	}

	public void removeListener(AlertListener l) {
		listeners.remove(l);
	}

	/**
	 * With 100 stored, a new alert makes 101 and the oldest is dropped. Listeners hear
	 * onAlertChanged before any onAlertSelected from setState.
	 */
	public void addMessage(AlertEntry alert) {
		messages.add(0, alert);
		if (messages.size() > 100) {
			messages.removeLast();
		}
		fireMessage(alert);
		setState(alert.getType());
	}

	private void fireMessage(AlertEntry entry) {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			AlertListener element = (AlertListener) iter.next();
			element.onAlertChanged(entry);
		}
	}

	private void fireStateChanged() {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			AlertListener element = (AlertListener) iter.next();
			element.onAlertSelected(this);
		}
	}

	public void clearMessages() {
		messages.clear();
	}

	public ImageIcon getCurrentIcon() {
		return getIcon(state);
	}

	/**
	 * Returns null when building the icon throws.
	 */
	public static ImageIcon loadIcon(String path) {
		URL url = ResourceLoader.getResource(path);
		ImageIcon icon;
		try {
			icon = new ImageIcon(url);
		} catch (Exception e) {
			return null;
		}
		return icon;

	}

	/**
	 * Any id not listed here gives null.
	 */
	public ImageIcon getIcon(String id) {
		if (id.equals("0")) {
			return upIcon;
		} else if (id.equals("1")) {
			return downIcon;
		} else if (id.equals("2")) {
			return greyIcon;
		} else if (id.equals("3")) {
			return suspIcon;
		} else if (id.equals("4")
				|| id.equals("21")
				|| id.equals("4")) {
			return infoIcon;
		}
		return null;
	}

	@Override
	public String toString() {
		return "";
	}

	public void onTableHidden(GTable table, String key, int column) {
		destroy();
	}

	/**
	 * Each call records a new target cell. The window lookup and the window listener are set only
	 * while none is held, so repeated calls add just one listener.
	 */
	public void onTableShown(GTable table, String key, int column) {

		rowContext = new TableColumnTarget(table, key, column);

		if (parentWindow == null) {
			parentWindow = SwingUtilities.getWindowAncestor(table);
		}

		if (parentWindow != null && windowListener == null) {
			windowListener = new DestroyOnCloseListener(this);
			parentWindow.addWindowListener(windowListener);
		}

		// Reattaches the observer for the current state, which destroy may have cleared.
		updateObservers();
	}

	public void destroy() {

		if (rowContext != null) {
			rowContext.destroy();
		}

		if (parentWindow != null && windowListener != null) {
			parentWindow.removeWindowListener(windowListener);
		}

		// With both fields null again, a later onTableShown looks up the window and registers a
		// listener afresh.
		windowListener = null;
		parentWindow = null;

		clearObservers();

	}

}
