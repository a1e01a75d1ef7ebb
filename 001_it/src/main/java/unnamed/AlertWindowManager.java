package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.MonitorPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorHub;

/**
 * <br>
 * Useful methods for manage alert windows.
 */
public class AlertWindowManager {

	public static Dimension SIZE = new Dimension(400, 300);
	public static final int CASCADE_STEP = 24;
	public static final int COLUMN_STEP = 50;
	/**
	 * Must be set before creating alert frames or changing alert state, since those methods use it
	 * without a null check.
	 */
	public static StgyMonitorHub moniStatic;
	/**
	 * The first column starts 40 pixels left of the screen centre.
	 */
	public static final int START_OFFSET = -(COLUMN_STEP -10);
	private static List listeners = new ArrayList(10);
	
	private static final Color ALERT_COLOR = new Color(0, 24, 206);
	/**
	 * maximum number of alert cascaded windows in a column, depending on
	 * the screen height.
	 */
	private static int maxRows;

	private static int openCount = 0;
	private static int row = 0;
	private static int columnX = START_OFFSET;
	
	static {
		// Half the screen height left after one window, in cascade steps, minus one; for a 1080
		// pixel screen: (1080-300)>>1 = 390, 390/24-1 = 15 rows.
		maxRows = (Toolkit.getDefaultToolkit().getScreenSize().height - SIZE.height) >> 1;
		maxRows = maxRows / CASCADE_STEP - 1;
	}
	
	/**
	 * Get shared text pane, used to show events fired by all strategies and
	 * alerts inside the whole application
	 * @return the created text pane instance 
	 */
	public static JTextPane getAlertTextPane() {
		return MonitorPanel.getSharedTextPane();
	}
	
	/**
	 * Create a shared alert frame window
	 * @param stgInstance the strategy instance where to apply created alert
	 * @param sharedTextPane the shared text pane used to log strategy events
	 * @return the created alert frame
	 */
	public static AlertWindow createAlertFrame(Instance stgInstance, JTextPane sharedTextPane) {
		MessageDialog msgDialog = ToolFrame.getMessagePane(
        moniStatic.getFrame(stgInstance.getToolFrameSerialNumber()),
        false,
        stgInstance.toString() + ':' + " " + ToolInstance.getI18NString(moniStatic.getContext().getToolUnit(), "ALERTS"), null, -1, -1);
		MonitorPanel monitorPanel = new MonitorPanel(moniStatic.getContext().getToolUnit(), 100, ALERT_COLOR, sharedTextPane);
		monitorPanel.setCallback(new StrategyAlertListener(stgInstance));
		msgDialog.getOptionPane().setMessage(monitorPanel);

		msgDialog.setSize(SIZE);
        final Object messageObject = null;
        msgDialog.getOptionPane().addPropertyChangeListener(new AlertPropertyListener(stgInstance));
		return new AlertWindow(stgInstance, msgDialog);
	}
	
	/**
	 * Apply the specified state to the strategy instance alert
	 * @param stgInstance the strategy instance where to apply modify alert state
	 * @param alertState the alert state
	 */
	public static void applyState(Instance stgInstance, boolean alertState) {
		moniStatic.getAlertRegistry().setState(stgInstance, alertState);
	}
	
	/**
	 * The instance's view goes: its alert window closes, and when the instance itself goes, so do
	 * its alerts.
	 */
	public static void removeInstance(Instance stgInstance, boolean removed) {
		closeStrategyAlert(stgInstance);
		if (removed)
			notifyStrategyRemoved(stgInstance);
	}

	/**
	 * <p>Open the strategy alert modifying his state in opened
	 * @param stgInstance the strategy where to open alert
	 * @see #closeStrategyAlert(Instance)
	 * @see AlertWindowManager#applyState(Instance, boolean)
	 */
	public static void openStrategyAlert(Instance stgInstance) {
		moniStatic.getAlertRegistry().open(stgInstance);
	}
	
	/**
	 * Close the strategy alert, if present.
	 * 
	 * @param stgInstance the strategy where to close alert, if present
	 * @see #openStrategyAlert(Instance)
	 * @see AlertWindowManager#applyState(Instance, boolean)
	 */
	public static void closeStrategyAlert(Instance stgInstance) {
		moniStatic.getAlertRegistry().close(stgInstance);
	}
	
	/**
	 * <p>Place alert window in the screen center, cascading it depending on
	 * currently opened alert count.</p>
	 * Each window is moved by one cascade step from the previous one; when the
	 * row count reaches the maximum, the cascade restarts from the first row
	 * of a new column, moved right by a column step.
	 * 
	 * @param alertWindow the window to place in the screen center
	 */
	public static void placeAlertWindow(AlertWindow alertWindow) {
		// Each window moves down and right by one cascade step from the previous one in its
		// column.
		Point location = new Point(
				columnX + (row * CASCADE_STEP),
				row * CASCADE_STEP);
		ToolFrame.setInCenterOfScreen(alertWindow.getWindow(), location.x, location.y);
		openCount++;
		row++;
		// After maxRows windows the cascade restarts at the top of a new column 50 pixels further
		// right.
		if (row == maxRows) {
			row = 0;
			columnX += COLUMN_STEP;
		}
	}
	
	/**
	 * Release the specified alert window.<br>
	 * When all alert windows were released, row and column offset
	 * will be reset.
	 * @param alertWindow the alert window were released
	 */
	public static void releaseAlertWindow(AlertWindow alertWindow) {
		// Positions reset only when every placed window has been released, so place and release
		// calls must be paired.
		openCount--;
		if (openCount == 0) {
			row = 0;
			columnX = START_OFFSET;
		}
	}
	
	/**
	 * Notify to alert listener an alert window just opened
	 * @param alertWindow the opened alert window
	 * @see #placeAlertWindow(AlertWindow)
	 */
	public static void notifyAlertOpened(AlertWindow alertWindow) {
		// Listeners are called in the order they were added; the shared static list is not
		// synchronized.
		for (int i = 0; i < listeners.size(); ++i) {
			((AlertListener) listeners.get(i)).onAlertShown(alertWindow.getAlert());
		}
	}
	
	/**
	 * Notify to alert listener an alert window updated
	 * @param alertWindow the updated alert window
	 */
	public static void notifyAlertUpdated(AlertWindow alertWindow) {
		for (int i = 0; i < listeners.size(); ++i) {
			((AlertListener) listeners.get(i)).onAlertAdded(alertWindow.getAlert());
		}
	}
	
	/**
	 * Notify to alert listener an alert window closed
	 * @param alertWindow the closed alert window
	 * @see #releaseAlertWindow(AlertWindow)
	 */
	public static void notifyAlertClosed(AlertWindow alertWindow) {
		for (int i = 0; i < listeners.size(); ++i) {
			((AlertListener) listeners.get(i)).onAlertHidden(alertWindow.getAlert());
		}
	}


	/**
	 * Notify  alert state modified.
	 * @param stgInstance the changed alert state strategy instance
	 * @param opened true if alert was opened, false otherwise
	 */
	public static void notifyStrategyChanged(Instance stgInstance, boolean opened) {
		for (int i = 0; i < listeners.size(); ++i) {
			if (opened)
				((AlertListener) listeners.get(i)).onAlertShown(stgInstance);
			else
				((AlertListener) listeners.get(i)).onAlertHidden(stgInstance);
		}
	}

	/**
	 * Notify  alert state removed.
	 * @param stgInstance the changed alert state strategy instance
	 */
	public static void notifyStrategyRemoved(Instance stgInstance) {
		for (int i = 0; i < listeners.size(); ++i) {
			((AlertListener) listeners.get(i)).onAlertRemoved(stgInstance);
		}
	}
	
	/**
	 * Adds the specified listener to receive alert events.
	 * @param listener the listener.
	 */
	public static void addListener(AlertListener listener) {
		// A null listener is ignored; the same listener added twice is notified twice.
		if (listener != null)
			listeners.add(listener);
	}

	/**
	 * Removes the specified listener, so that it no longer receives
	 * alert events.
	 * @param listener the listener.
	 */
	public static void removeListener(AlertListener listener) {
		if (listener != null)
			listeners.remove(listener);
	}
}
