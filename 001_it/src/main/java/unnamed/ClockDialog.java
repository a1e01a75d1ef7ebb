/*
 * A top-level clock window shows an AnalogClockPanel above a label naming the configured clock
 * time zone, with a Settings menu for analog or digital mode and for opening at startup. The code
 * expects the root pane's UI to be an UndecRootPaneUI, so menus and extra buttons go into its
 * title pane instead of a normal menu bar. Size, position, mode, always-on-top and the startup
 * choice are written to SettingsStore as strings by saveSettings and read back by restoreSettings.
 * restoreSettings needs the menu items that the constructor builds. setVisible hands each request
 * to a ClockVisibilityTask on the Swing event thread.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class ClockDialog extends JFrame {
	/**
	 * Created in initLayout before the menu bar, because createMenuBar already calls saveMode,
	 * which reads it.
	 */
	AnalogClockPanel clockPanel;
	/**
	 * Held in one ButtonGroup, so at most one is selected, and both report to a single
	 * AnalogDigitalListener.
	 */
	JCheckBoxMenuItem mnuAnalog, mnuDigital;

	/**
	 * Window geometry is stored under these keys as decimal strings, for example "230".
	 */
	private static final String KEY_WIDTH = "CLOCK_WIDTH";
	private static final String KEY_HEIGHT = "CLOCK_HEIGHT";
	private static final String KEY_X = "CLOCK_X";
	private static final String KEY_Y = "CLOCK_Y";
	private static final String CLOCK_MODE = "CLOCK_MODE";
	private static final String CLOCK_LAYOUT = "CLOCK_LAYOUT";
	/**
	 * The two values stored under CLOCK_MODE; any other stored value leaves the menu selection
	 * unchanged on restore.
	 */
	private static final String MODE_ANALOG = "A";
	private static final String MODE_DIGITAL = "D";

	/**
	 * Stored as "Y" or "N", as is SHOW_ON_START_UP.
	 */
	private static final String CLOCK_ALWAYS_ON_TOP = "CLOCK_ALWAYS_ON_TOP";
	public static final String SHOW_ON_START_UP = "CLOCK_START_UP";

	private JCheckBoxMenuItem mnuShowOnStartUP;
	/**
	 * saveStartup writes this field; restoreStartup sets the menu item instead of assigning it
	 * here.
	 */
	private boolean showOnStartup = true;

	static final Color ALPHA = new Color(0, 0, 0, 0);
	private boolean compact = false;

	public ClockDialog(Frame parent, ToolApiSystem api) {
		initLayout(api);
	}

	@Override
	public void setJMenuBar(JMenuBar menubar) {
		// A null bar is ignored, and nothing is passed to super, so the frame never holds a
		// JMenuBar of its own.
		if (menubar != null) {
			UndecTitlePane tp = ((UndecRootPaneUI) getRootPane().getUI()).getTitlePane();
			// Menus are handed over from the last to the first.
			for (int i = menubar.getMenuCount() - 1; i >= 0; i--) {
				tp.addMenuAsPopup(menubar.getMenu(i));
			}
		}
	}

	private void initLayout(ToolApiSystem api) {
		// Closing only hides the window, so the same instance can be shown again with its state
		// intact.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		clockPanel = new AnalogClockPanel(this, api);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(clockPanel, BorderLayout.CENTER);

		// The label reads as the zone's display name followed by its ID in parentheses, for
		// example "Greenwich Mean Time (GMT)".
		String timeZone = ContextManagerConfig.CLOCK_TIMEZONE.getDisplayName()
				+ " (" + ContextManagerConfig.CLOCK_TIMEZONE.getID() + ")";
		JLabel lbl = new JLabel(timeZone);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		cp.add(lbl, BorderLayout.SOUTH);

		// This goes through the overridden setJMenuBar. It works because the JFrame constructor
		// has already installed the root pane from createRootPane.
		setJMenuBar(createMenuBar());

		addWindowListener(new WindowCloseListener6(this));
		addComponentListener(new ComponentChangeListener(this));
	}

	private void restoreLocation() {
		// Both coordinates must be present and non-empty, and both must parse. Otherwise the
		// window is centred instead.
		String x = (String) SettingsStore.get(KEY_X);
		String y = (String) SettingsStore.get(KEY_Y);

		if (x != null && x.length() != 0 && y != null && y.length() != 0) {
			try {
				// This goes through the overridden setLocation, so a stored point the tool frame
				// rejects is replaced.
				setLocation(Integer.parseInt(x), Integer.parseInt(y));
			} catch (NumberFormatException ne) {
				setLocationRelativeTo(getOwner());
			}

		} else {
			// The constructor passes no parent to the superclass, so getOwner() is null here and
			// the window is centred on the screen.
			setLocationRelativeTo(getOwner());
		}
	}

	private void restoreSize() {
		// The size defaults to a 230 by 230 square, and each dimension is replaced on its own when
		// a stored value exists.
		int width = 230;
		int height = width;
		try {
			String w = (String) SettingsStore.get(KEY_WIDTH);
			String h = (String) SettingsStore.get(KEY_HEIGHT);
			if (w != null && w.length() != 0) {
				width = Integer.parseInt(w);
			}
			if (h != null && h.length() != 0) {
				height = Integer.parseInt(h);
			}
		} catch (NumberFormatException ne) {
			// A dimension parsed before the failure is kept. For example, a stored width "300" and
			// height "x" give a 300 by 230 window.
			ne.printStackTrace();
		}
		setSize(width, height);
	}

	/**
	 * Writes each value that restoreSettings reads back.
	 */
	final void saveSettings() {

		saveStartup();
		saveSize();
		savePosition();
		saveMode();
		saveAlwaysOnTop();
	}

	@SuppressWarnings("unused")
	private void saveLayout() {
		SettingsStore.put(CLOCK_LAYOUT, isCompact() ? "Y" : "N");
	}

	final void saveStartup() {
		// This saves the field, not the menu item's current state.
		SettingsStore.put(SHOW_ON_START_UP, showOnStartup ? "Y" : "N");
	}

	private void saveAlwaysOnTop() {
		SettingsStore.put(CLOCK_ALWAYS_ON_TOP, (isAlwaysOnTop()) ? "Y" : "N");
	}

	final void saveMode() {
		SettingsStore.put(CLOCK_MODE, clockPanel.isAnalog() ? MODE_ANALOG : MODE_DIGITAL);
	}

	final void savePosition() {
		try {
			// getLocationOnScreen throws when the window is not showing; the exception is
			// swallowed, so the stored position keeps its previous value.
			Point p = getLocationOnScreen();
			SettingsStore.put(KEY_X, String.valueOf(p.x));
			SettingsStore.put(KEY_Y, String.valueOf(p.y));
		} catch (Exception e) {
		}
	}

	@Override
	public void setLocation(int x, int y) {
		// Keeps the window from being placed where the tool frame does not allow it
		if (ToolFrame.isCompatible(x, y, this)) {
			super.setLocation(x, y);
		} else {
			// The fallback is the top-left corner of the tool frame's window bounds.
			Rectangle drawingArea = ToolFrame.getWindowBounds();
			Point startPoint = drawingArea.getLocation();
			super.setLocation(startPoint.x, startPoint.y);
		}
	}

	final void saveSize() {
		try {
			Dimension size = getSize();
			SettingsStore.put(KEY_WIDTH, String.valueOf(size.width));
			SettingsStore.put(KEY_HEIGHT, String.valueOf(size.height));
		} catch (Exception e) {
		}
	}

	private JMenuBar createMenuBar() {
		JMenuBar menubar = new JMenuBar();
		JMenu view = new JMenu("Settings");

		ButtonGroup bg = new ButtonGroup();

		mnuAnalog = new JCheckBoxMenuItem("Analog");
		mnuDigital = new JCheckBoxMenuItem("Digital");

		bg.add(mnuAnalog);
		bg.add(mnuDigital);

		// Analog stays the default until restoreMode applies a stored mode.
		mnuAnalog.setSelected(true);

		view.add(mnuAnalog);
		view.add(mnuDigital);

		AnalogDigitalListener analogDigitalListener = new AnalogDigitalListener(this);

		mnuAnalog.addItemListener(analogDigitalListener);
		mnuDigital.addItemListener(analogDigitalListener);

		view.addSeparator();

		// Starts checked, which matches the default of true for showOnStartup.
		mnuShowOnStartUP = new JCheckBoxMenuItem("Open at startup", true);
		mnuShowOnStartUP.addItemListener(new ItemSelectionListener(this));
		view.add(mnuShowOnStartUP);

		menubar.add(view);

		// These calls write the panel's current mode and the always-on-top state to SettingsStore
		// while the window is still being built.
		saveMode();
		saveAlwaysOnTop();

		return menubar;
	}

	final void setShowOnStartup(boolean showOnStartup) {
		this.showOnStartup = showOnStartup;
	}

	public void start() {
		clockPanel.start();
	}

	@Override
	public void setVisible(boolean b) {
		Runnable runnable = new ClockVisibilityTask(this, b);
		// On the event dispatch thread the task runs directly. From any other thread the caller
		// blocks in invokeAndWait until it finishes, and an interruption or an exception inside
		// the task is only printed.
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	final void showWindow(boolean b) {
		// Calls JFrame's own setVisible and bypasses the override, so there is no second hand-off
		// to the event thread.
		super.setVisible(b);

		if (b) {
			UndecTitlePane tp = ((UndecRootPaneUI) getRootPane().getUI()).getTitlePane();
			tp.revalidate();
			tp.repaint();
		}
	}

	/**
	 * Must run after construction, since restoreStartup and restoreMode select menu items that
	 * createMenuBar creates. Selecting them fires their item listeners when the state changes.
	 */
	public void restoreSettings() {
		restoreStartup();
		restoreSize();
		restoreLocation();
		restoreMode();
		restoreAlwaysOnTop();
	}

	private void restoreStartup() {
		String startup = (String) SettingsStore.get(SHOW_ON_START_UP);
		// A missing or empty value leaves the checkbox as it is; any other value than "Y" unchecks
		// it.
		if (startup != null && startup.length() != 0)
			mnuShowOnStartUP.setSelected(startup.equals("Y"));
	}

	private void restoreAlwaysOnTop() {
		String v = (String) SettingsStore.get(CLOCK_ALWAYS_ON_TOP);
		if (v != null && v.length() != 0) {
			// Any stored value other than "Y" turns always-on-top off.
			setAlwaysOnTop(v.equals("Y"));
		}
	}

	private void restoreMode() {
		String s = (String) SettingsStore.get(CLOCK_MODE);
		if (s != null && s.length() != 0) {
			if (s.equals(MODE_ANALOG)) {
				mnuAnalog.setSelected(true);
			} else if (s.equals(MODE_DIGITAL)) {
				mnuDigital.setSelected(true);
			}
		}
	}

	public void stop() {
		clockPanel.stop();
	}

	protected void compact(boolean b) {
	}

	protected boolean isCompact() {
		return compact;
	}

	@Override
	protected JRootPane createRootPane() {
		// The JFrame constructor calls this before the subclass fields are initialized, so
		// ClockRootPane gets a frame whose clockPanel and menu items are still null.
		JRootPane rootPane = new ClockRootPane(this);
		rootPane.setOpaque(true);
		return rootPane;
	}

	public void registerButton(AbstractButton button) {
		UndecRootPaneUI uui = (UndecRootPaneUI) getRootPane().getUI();
		UndecTitlePane tp = uui.getTitlePane();
		// The button goes into the undecorated title pane, not the content pane.
		tp.addOtherButton(4, button, false);
	}

	private JButton createActionButton(Action action) {
		JButton b = new JButton();
		b.setFocusPainted(false);
		b.setFocusable(false);
		b.setOpaque(true);
		b.setAction(action);
		b.setText(null);
		b.setBackground(Color.RED);
		return b;
	}

}
