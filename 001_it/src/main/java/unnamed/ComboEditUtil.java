package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ComboEditUtil {
	/**
	 * Union of the default-configuration bounds of every screen device; null until
	 * initScreenBounds first runs, then reused for the rest of the run.
	 */
	static Rectangle screenBounds = null;

	/**
	 * Read only after waitForWorker has returned.
	 */
	static Area screenArea;

	static Rectangle[] screenRects;

	/**
	 * Indexed in step with screenRects: the insets at index i belong to the screen at index i.
	 */
	static Insets[] screenInsetList;
	/**
	 * At most one worker is created, and it is never reset to null, so a worker that has finished
	 * is not started again.
	 */
	private static Thread worker = null;
	/**
	 * When false, startWorker runs the worker's body on the calling thread, so it has already
	 * finished when startWorker returns.
	 */
	public static boolean asyncWorker = true;

	/**
	 * The event is ignored; the answer comes from the current keyboard focus manager.
	 */
	public static Component focusOwner(AWTEvent evt) {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	public static int getExtendedState(Frame frame) {
		return frame.getExtendedState();
	}

	public static void setExtendedState(Frame frame, int state) {
		frame.setExtendedState(state);
	}

	public static int modifiers(MouseEvent evt) {
		return evt.getModifiersEx();
	}

	public static void makeUnfocusable(JComponent c) {
		c.setRequestFocusEnabled(false);
		c.setFocusable(false);
	}

	public static void flatten(AbstractButton b) {
		b.setContentAreaFilled(false);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Moves rect without resizing it so that it fits inside the inset-trimmed bounds of the whole
	 * screen area. Example: bounds x 0, width 1920 and rect x 1800, width 200 give 2000 > 1920, so
	 * x becomes 1720.
	 */
	public static Rectangle keepInsideScreen(Component parent, Rectangle rect) {
		Rectangle maxScreenRect = getScreenBounds(parent);

		Point loc = rect.getLocation();
		if (loc.x + rect.width > maxScreenRect.x + maxScreenRect.width)
			loc.x = maxScreenRect.x + maxScreenRect.width - rect.width;
		if (loc.y + rect.height > maxScreenRect.y + maxScreenRect.height)
			loc.y = maxScreenRect.y + maxScreenRect.height - rect.height;
		// Left and top are checked after right and bottom, so a rect larger than the bounds ends
		// up aligned to the left or top edge.
		if (loc.x < maxScreenRect.x)
			loc.x = maxScreenRect.x;
		if (loc.y < maxScreenRect.y)
			loc.y = maxScreenRect.y;

		return new Rectangle(loc, rect.getSize());
	}

	/**
	 * Unlike keepInsideScreen, this only moves a rect that lies wholly beyond an edge; a partly
	 * visible one keeps its place. Example: with bounds 0 to 1920, a rect at x 2000 with width 200
	 * moves to x 1720, while one at x 1800 stays put.
	 */
	public static Rectangle keepNearScreen(Component parent, Rectangle rect) {
		Rectangle maxScreenRect = getScreenBounds(parent);

		Point loc = rect.getLocation();

		if (loc.x > maxScreenRect.x + maxScreenRect.width)
			loc.x = maxScreenRect.x + maxScreenRect.width - rect.width;
		if (loc.y > maxScreenRect.y + maxScreenRect.height)
			loc.y = maxScreenRect.y + maxScreenRect.height - rect.height;
		if (loc.x + rect.width  < maxScreenRect.x)
			loc.x = maxScreenRect.x;
		if (loc.y + rect.height < maxScreenRect.y)
			loc.y = maxScreenRect.y;

		return new Rectangle(loc, rect.getSize());
	}

	/**
	 * Returns the size of the union of all screens, reduced by the insets of the component's own
	 * screen. A null component, an applet, or a component with no graphics configuration gets the
	 * full size. getSize returns a new Dimension, so the cache is not altered.
	 */
	public static Dimension getAvailableSize(Component c) {
		initScreenBounds();
		Dimension bounds = screenBounds.getSize();

		if (c != null && !(c instanceof JApplet) && c.getGraphicsConfiguration() != null) {
			Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(c.getGraphicsConfiguration());
			bounds.width -= insets.left + insets.right;
			bounds.height -= insets.top + insets.bottom;
		}

		return bounds;
	}

	/**
	 * A component on a screen gets that screen's size minus its insets; any other case falls back
	 * to getAvailableSize.
	 */
	public static Dimension getMaximumSize(Component component) {
		initScreenBounds();
		if (component == null || component instanceof JApplet || component.getGraphicsConfiguration() == null) {
			return getAvailableSize(component);
		}
		else {
			GraphicsConfiguration cfg = component.getGraphicsConfiguration();
			Rectangle bounds = cfg.getBounds();
			Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(cfg);
			bounds.width -= insets.left + insets.right;
			bounds.height -= insets.top + insets.bottom;
			return bounds.getSize();
		}
	}

	/**
	 * With considerGraphicsDevice set, the component's own screen is used; otherwise the cached
	 * union is used. The insets of the component's screen then shift the origin and shrink the
	 * size: a 40-pixel top inset turns y 0, height 1080 into y 40, height 1040.
	 */
	public static Rectangle getScreenBounds(Component c, boolean considerGraphicsDevice) {
		Rectangle bounds;
		initScreenBounds();

		if (considerGraphicsDevice && c != null && c.getGraphicsConfiguration() != null) {
			bounds = c.getGraphicsConfiguration().getBounds();
		}
		else {
			// Cloned because the inset adjustment below changes bounds in place and must not alter
			// the cache.
			bounds = (Rectangle) screenBounds.clone();
		}

		if (c != null && !(c instanceof JApplet) && c.getGraphicsConfiguration() != null) {
			Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(c.getGraphicsConfiguration());
			bounds.x += insets.left;
			bounds.y += insets.top;
			bounds.width -= insets.left + insets.right;
			bounds.height -= insets.top + insets.bottom;
		}

		return bounds;
	}


	/**
	 * Always measures against the union of all screens, never a single device.
	 */
	public static Rectangle getScreenBounds(Component c) {
		return getScreenBounds(c, false);
	}

	public static Rectangle getMaximumWindowBounds() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * Starts from an empty Rectangle at the origin and unions in each device's bounds; it does
	 * this only while screenBounds is null.
	 */
	private static void initScreenBounds() {
		if (screenBounds == null) {
			screenBounds = new Rectangle();
			GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			for (int i = 0; i < screenDevices.length; i++) {
				GraphicsDevice screenDevice = screenDevices[i];
				GraphicsConfiguration gc = screenDevice.getDefaultConfiguration();
				screenBounds = screenBounds.union(gc.getBounds());
			}
		}
	}

	public static synchronized void startWorker() {
		startWorker(Thread.NORM_PRIORITY);
	}

	/**
	 * Synchronized so that concurrent callers create only one worker; the priority is applied
	 * before the thread is started or run.
	 */
	public static synchronized void startWorker(int priority) {
		if (worker == null) {
			worker = new BackgroundThread();
			worker.setPriority(priority);
			if (asyncWorker) {
				worker.start();
			}
			else {
				// Runs on the caller's thread, so the Thread object is never started and isAlive
				// stays false afterwards.
				worker.run();
			}
		}
	}

	public static boolean isWorkerAlive() {
		return worker != null && worker.isAlive();
	}

	public static boolean hasWorker() {
		return worker != null;
	}
	/**
	 * Creates the worker if needed, then polls every 100 milliseconds until it is no longer alive;
	 * an interrupt only ends the current sleep.
	 */
	private static void waitForWorker() {
		startWorker();
		while (worker.isAlive()) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {

			}
		}
	}

	/**
	 * Changes and returns preferredBounds itself. Only its top-left point is tested. If that point
	 * lies outside the maximum window bounds, each coordinate that falls outside the component's
	 * screen bounds is reset to the maximum window bounds' origin on that axis. The size is
	 * untouched.
	 */
	public static Rectangle ensureVisible(Component component, Rectangle preferredBounds) {
		Rectangle containingBounds = ComboEditUtil.getMaximumWindowBounds();
		if (!containingBounds.contains(preferredBounds.getLocation())) {
			Rectangle screenBounds = ComboEditUtil.getScreenBounds(component);
			if (preferredBounds.x > screenBounds.x + screenBounds.width || preferredBounds.x < screenBounds.x)
				preferredBounds.x = containingBounds.x;
			if (preferredBounds.y > screenBounds.y + screenBounds.height || preferredBounds.y < screenBounds.y)
				preferredBounds.y = containingBounds.y;
		}
		return preferredBounds;
	}

	/**
	 * Changes and returns rect. It comes back unchanged when it fits within the maximum window
	 * bounds or the area of all screens; otherwise it is moved onto one screen or centred on the
	 * first screen.
	 */
	public static Rectangle fitToScreens(Rectangle rect) {
		Rectangle maximumWindowBounds = getMaximumWindowBounds();
		if (maximumWindowBounds.contains(rect)) {
			return rect;
		}
		// Blocks until the worker is no longer alive, and only then reads screenArea and
		// screenRects.
		waitForWorker();
		if (screenArea.contains(rect)) {
			return rect;
		}
		Rectangle screen = null;
		Point p = rect.getLocation();
		Rectangle[] arrayToIterate = screenRects;
		for (int i = 0; i < arrayToIterate.length; i++) {
			Rectangle result = arrayToIterate[i];
			if (result.contains(p)) {
				screen = result;
				break;
			}
		}
		// This second loop overwrites the first loop's pick whenever some screen intersects rect,
		// so the first intersecting screen in array order wins.
		arrayToIterate = screenRects;
		for (int i = 0; i < arrayToIterate.length; i++) {
			Rectangle result = arrayToIterate[i];
			if (result.intersects(rect)) {
				screen = result;
				break;
			}
		}

		if (screen == null) { // has to be on a portion that's outside of all screens
			// Centres on the size of screenRects[0] measured from the origin 0,0, without using
			// that screen's x and y: a 1920x1080 screen and a 400x300 rect give position 760, 390.
			rect.x = (screenRects[0].width - rect.width) / 2;
			rect.y = (screenRects[0].height - rect.height) / 2;
			return rect;
		}
		else {
			// Right and bottom are clamped before left and top, so a rect larger than the screen
			// keeps the screen's left or top edge.
			int right = rect.x + rect.width;
			if (right > screen.x + screen.width)
				rect.x = screen.x + screen.width - rect.width;
			if (rect.x < screen.x)
				rect.x = screen.x;
			int bottom = rect.y + rect.height;
			if (bottom > screen.y + screen.height)
				rect.y = screen.y + screen.height - rect.height;
			if (rect.y < screen.y)
				rect.y = screen.y;
			return rect;
		}
	}

	/**
	 * Picks the screen for popupBounds the same way fitToScreens does, with screen 0 as the
	 * fallback. Returns a new rectangle of that screen's bounds, shrunk by its insets when
	 * excludeDockBounds is true.
	 */
	public static Rectangle getUsableScreenBounds(Rectangle popupBounds,
			boolean excludeDockBounds) {
		waitForWorker();
		Rectangle screen = null;
		Insets insets = null;
		Point p = popupBounds.getLocation();
		for (int i = 0; i < screenRects.length; i++) {
			Rectangle result = screenRects[i];
			if (result.contains(p)) {
				screen = result;
				insets = screenInsetList[i];
				break;
			}
		}
		for (int i = 0; i < screenRects.length; i++) {
			Rectangle result = screenRects[i];
			if (result.intersects(popupBounds)) {
				screen = result;
				insets = screenInsetList[i];
				break;
			}
		}

		if (screen == null) {
			screen = screenRects[0];
			insets = screenInsetList[0];
		}

		// A copy, so the inset trimming below leaves screenRects unchanged.
		Rectangle rect = new Rectangle(screen);

		if (excludeDockBounds && insets != null) {
			rect.x += insets.left;
			rect.y += insets.top;
			rect.width -= insets.left + insets.right;
			rect.height -= insets.top + insets.bottom;
		}
		return rect;
	}

	public static Area getScreenArea() {
		waitForWorker();
		return screenArea;
	}

	public static void provideErrorFeedback() {
		provideErrorFeedback(null);
	}

	public static void provideErrorFeedback(Component component) {
		UIManager.getLookAndFeel().provideErrorFeedback(component);
	}

	/**
	 * If SystemInfo.isJdk14Above() is false, the user is warned and the process exits with status
	 * 0. If only isJdk142Above() is false, the user is warned and execution continues. On Mac OS
	 * X, two apple.* system properties are then set.
	 */
	public static void checkRuntime() {
		if (!SystemInfo.isJdk14Above()) {
			provideErrorFeedback();
			JOptionPane
					.showMessageDialog(
							null,
							"J2SE 1.4 or above is required for this demo.",
							"JIDE Software, Inc.",
							JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
		if (!SystemInfo.isJdk142Above()) {
			provideErrorFeedback();
			JOptionPane
					.showMessageDialog(
							null,
							"J2SE 1.4.2 or above is recommended for this demo for the best experience of seamless integration with Windows XP.",
							"JIDE Software, Inc.",
							JOptionPane.WARNING_MESSAGE);
		}
		if (SystemInfo.isMacOSX()) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("apple.awt.brushMetalLook", "true");
		}
	}

	/**
	 * When SystemInfo.isJdk15Above() is false, only JComponent instances get the size; other
	 * components are left as they are.
	 */
	public static void setPreferredSizeCompat(Component c, Dimension size) {
		if (SystemInfo.isJdk15Above()) {
			c.setPreferredSize(size);
		}
		else {
			if (c instanceof JComponent) {
				((JComponent) c).setPreferredSize(size);
			}
		}
	}

	/**
	 * Follows the same rule as setPreferredSizeCompat, applied to the minimum size.
	 */
	public static void setMinimumSizeCompat(Component c, Dimension size) {
		if (SystemInfo.isJdk15Above()) {
			c.setMinimumSize(size);
		}
		else {
			if (c instanceof JComponent) {
				((JComponent) c).setMinimumSize(size);
			}
		}
	}
}
