/*
 * A Swing frame base that binds a tool window to a FrameManager and keeps three things: a
 * time-based serial number, a title registered in a map shared by all frames so duplicates are
 * shown as "title:n", and a desk index. Its layout is written out by getSettingsString as
 * semicolon-separated key=value pairs, and applySettings reads it back. A close request goes to
 * callDispose. It compares the current settings and data with the last saved snapshots, then
 * either disposes at once or starts a save on a worker thread. When that save ends, onSaveFinished
 * passes the held window-closing event to the frame's own listener chain. Save and reload requests
 * arrive as EventBus subscriptions. The visible content pane is an inner main panel, beside an
 * optional status bar and a root menu bar with the application menu to the west and a button bar
 * to the east. In multi-session mode, a compact action drops the window decoration and moves the
 * menus into a title-pane popup.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.FrameDataPersistable;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.gui.util.laf.PopupButton;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.DataConverter;

import unnamed.Constants;
import unnamed.DeskChangeListener;
import unnamed.DragDropHandler;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.BrokerListener;
import unnamed.ScaledToggleButton;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.MarketService;

public class ToolFrame extends JFrame implements BrokerListener, FrameDataPersistable, PropertyChangeListener, DragDropHandler {

    /**
     * Fully transparent black (alpha 0), set in the static block.
     */
    static final Color ALPHA;

    public static final String QUOTING = "quoting";

    public static final String WATCHING = "watching";

    public static final String BOOK = "book";

    /**
     * Set by init to toolIdentifier.copy() of the caller's identifier. Its tool id names the frame
     * in logs, worker names and the toolName setting; getId and setId read and write its WND_ID
     * property.
     */
    protected ToolIdentifier toolIdentifier;

    /**
     * The manager this frame registers with. doSave, getSettingsString, callDispose and others
     * call it without a null check, so init must have set it first; frames built with the no-arg
     * constructor have it null until then.
     */
    protected FrameManager toolFrameListener;

    private ImageIcon icon = null;

    /**
     * Shared by every frame. It maps each displayed title to the FrameRegistry of the frames using
     * it, so a second frame asking for a taken title is shown under a suffixed name. updateTitle,
     * setVisible and releaseResources change it under titleLock.
     */
    private static Map mapOfName = new HashMap();

    /**
     * Guards last_ToolFrameSerialNumber so that two frames created at once never get the same
     * serial.
     */
    private static Lock serialNumberLock;

    /**
     * The last serial handed out; 0 means none yet, so the first call seeds it with the current
     * time in milliseconds.
     */
    private static long last_ToolFrameSerialNumber = 0;

    /**
     * This frame's id, written as wndID in the settings. The manager is told about every change
     * through remapFrameId once it is set.
     */
    private long toolFrameSerialNumber;

    /**
     * Starts at -1, meaning no desk. Values from 0 up to desksButtons.length - 1 also select the
     * matching desk menu item.
     */
    public int desk = -1;

    /**
     * Saved as windowType and restored by setType; applySettings sets it to the empty string when
     * the key is missing.
     */
    private String toolFrameType = "";

    /**
     * The extended title last registered by updateTitle. While it is null, the next update only
     * registers and has nothing to unregister.
     */
    private String baseTitle = null;

    private static Lock titleLock;

    /**
     * Subscribed to SAVE_USER_SETTING. doSave unsubscribes it while a save runs, and
     * onSaveFinished resubscribes it, so its presence on the bus is what lets saveSettings
     * proceed.
     */
    private BrokerListener saveUserSettingBrokerListener;

    /**
     * Subscribed to RELOAD_FRAME_DATA_SETTINGS; null whenever it is not subscribed.
     */
    private BrokerListener reloadUserSettingBrokerListener;

    /**
     * Told by applySettings when the saved desk differs from the current one, or when reload is
     * set, passing the old and new desk.
     */
    DeskChangeListener changeDeskListener;

    /**
     * True while closeWith is running a closing save. During that time getSettingsString returns
     * savedFrameSetting instead of reading the window again.
     */
    boolean isWindowClosing = false;

    /**
     * Set when a save starts, when settings are applied and after a successful save. dispose keeps
     * the title entry and the reload subscription of a saved frame.
     */
    private boolean saved;

    /**
     * True from doSave until onSaveFinished.
     */
    private boolean saving;

    /**
     * Set by onSaveFinished after a failed save; cleared whenever a new save starts.
     */
    private boolean saveFailed;

    /**
     * Set by releaseResources. setVisible(true) on a disposed, hidden frame uses it to redo
     * registration.
     */
    private boolean isDisposed;

    /**
     * The settings string, without Z-order, last accepted as the baseline. callDispose and
     * isFrameDataSettingChanged compare against it; null forces the next close to count as a
     * change.
     */
    protected String savedFrameSetting;

    /**
     * The joined getFrameData at the last baseline, compared the same way as savedFrameSetting.
     */
    protected String savedFrameData;

    /**
     * The getFrameData array behind savedFrameData, handed to the save on close.
     */
    protected String[] savedData;

    /**
     * Created on the first attachToDesk and dropped by releaseResources. callDispose shows it when
     * autosave is off and something changed.
     */
    private ToolFrameDialog saveDialog;

    /**
     * Starts at Constants.AUTOSAVE_DEFAULT. When true, a changed frame saves straight away on
     * close instead of asking through saveDialog.
     */
    protected boolean autosave;

    /**
     * False by default in multi-session mode. When false, callDispose disposes without comparing
     * or saving.
     */
    protected boolean saveToolFrame = !Constants.isMultiSession();

    /**
     * doSave refuses to save without it, addDeskButton shows the desk button only with it, and
     * reloadFrameSettings ignores requests without it.
     */
    protected boolean saveEnabled = true;

    /**
     * True until attachToDesk runs its one-time setup. releaseResources sets it back, so a frame
     * shown again after dispose sets itself up again.
     */
    private boolean firstTime;

    /**
     * Makes applySettings call the desk listener even when the desk is unchanged.
     */
    private boolean reload;

    /**
     * Replaced in initFrameListener; the old one is removed first so events are not delivered
     * twice.
     */
    protected ComponentMoveWatcher innerComponentListener;

    /**
     * Replaced in initFrameListener the same way as innerComponentListener.
     */
    private WindowFocusForwarder innerWindowFocusListener;

    /**
     * Registered through JFrame's own addWindowListener, not through this class's override, so it
     * receives the real AWT window events.
     */
    protected WindowListenerForwarder innerWindowListener;

    /**
     * Set by reloadFrameSettings while the manager is asked for settings again, and cleared by
     * setFrameDataSetting, which then shows the frame.
     */
    private boolean reloading = false;

    public static MarketService service;

    /**
     * Returned by getContentPane, so components added by subclasses land in it while the real
     * content pane also holds the status bar and the compact decoration.
     */
    private JPanel mainPanel;

    /**
     * Null until createStatusBar; the status-bar setters do nothing while it is null.
     */
    private LockableLabel statusBar;

    /**
     * The JFrame's real content pane: mainPanel in the center, the status bar to the south, the
     * decoration to the north when compact.
     */
    private JPanel contentPane;

    public static final String WND_ID = "WND_ID";

    private static final int LOCK_BUTTON_SIZE = 15;

    /**
     * Created once by createToolBarLock and cleared by removeToolBarLock.
     */
    private ScaledToggleButton customToolBarButtonLock;

    /**
     * prefix, suffix and title are set to the empty string in initialize and never become null,
     * because their setters ignore null. getExtendedTitle joins them.
     */
    protected String prefix;

    protected String suffix;

    protected String title;

    private static final String PREFIX = "prefix";

    private static final String TITLE = "title";

    private static final String SUFFIX = "suffix";

    /**
     * Token that identifies this frame inside each FrameRegistry; clone gives the copy the same
     * token.
     */
    protected Object toolFrameObj;

    /**
     * Set before each save and run, then cleared, by onSaveFinished; it receives the save result.
     */
    protected ResultCallback executeOnSaveFinished;

    /**
     * Multicaster of the listeners added through the overridden addWindowListener. AWT never calls
     * these; only fireWindowClosing delivers to them.
     */
    WindowListener windowListener;

    /**
     * The closing event held by callDispose(WindowEvent) until the close completes;
     * fireWindowClosing delivers it once and clears it.
     */
    private WindowEvent windowClosingEvent;

    /**
     * True only on copies made by clone.
     */
    private boolean clone;

    private ItemListener customToolBarButtonLockItemListener;

    /**
     * One action shared by all frames, bound to Ctrl+Q on each root pane by addCompactAction.
     */
    private static final Action toogleAction;

     /**
      * The current compact state; compact() compares against it and returns early when nothing
      * changes.
      */
     boolean compact;

    private static final String COMPACT_EXTRA_INFO = "compact";

    /**
     * Root-pane client property key holding the component that had focus before
     * setWaitState(frame, false).
     */
    private static final String WAIT_FOCUS_OWNER = "waitFocusOwner";

    /**
     * Key of the always-on-top flag in the encoded wndState map.
     */
    private static final String ALWAYS_ON_TOP = "AlwaysOnTop";

    /** The Z-order read from the saved state, applied by the manager once the state is set. */
    private Integer savedZOrder = null;

    /**
     * Present only while saving is enabled and the root pane UI is UndecRootPaneUI.
     */
    private PopupButton deskButton;

    /**
     * One radio item per desk, DESK_ROWS * DESK_COLUMNS in all, in one ButtonGroup; null while
     * there is no desk button.
     */
    private DeskMenuItem[] desksButtons;

    /** Off while the state is built for comparison, so restacking windows alone is no change. */
    private boolean addZOrderToSettings = true;

    /**
     * Created on the first compact() call, together with titlePanePopup.
     */
    private TitlePaneDecoration decoration;

    /**
     * Right-aligned panel in the east slot of the root menu bar, created by ensureMenuBar.
     * addToButtonBar needs it to exist.
     */
    private JPanel buttonMenuBar;

    /**
     * Built once with compactAction, shown without text.
     */
    private JButton compactButton;

     CompactToggleAction compactAction;

    /**
     * The application menu bar passed to setJMenuBar, kept in the west slot of the root menu bar;
     * its menus move into titlePanePopup while compact.
     */
    private JMenuBar menubar;

    /**
     * Holds the application menus while the frame is compact.
     */
    private JPopupMenu titlePanePopup;

    public Object getFrameObject() {
        return this.toolFrameObj;
    }

    /**
     * Returns the union of the bounds of every configuration of every screen, that is, the whole
     * virtual desktop. Its origin can be negative: with a 1920x1080 screen at (-1920,0) beside a
     * primary one at (0,0), the result is (-1920,0,3840,1080).
     */
    public static Rectangle getWindowBounds() {
        Rectangle bounds = new Rectangle();
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = environment.getScreenDevices();
        for (int i = 0; i < devices.length; i++) {
            GraphicsConfiguration[] configurations = devices[i].getConfigurations();
            for (int j = 0; j < configurations.length; j++)
                bounds = bounds.union(configurations[j].getBounds());
        }
        return bounds;
    }

    /**
     * True when a strip covering the window's title bar at (x, y) overlaps at least one screen;
     * setLocation uses it to keep a window reachable. The search stops at the first screen hit.
     */
    public static boolean isCompatible(int x, int y, Window window) {
        int width = window.getSize().width;
        int top = window.getInsets().top;
        int bottom = window.getInsets().bottom;
        int left = window.getInsets().left;
        int right = window.getInsets().right;
        // Where the toolkit has no such desktop property, the default title height of 18 is kept.
        Integer captionHeight = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionHeight");
        int titleHeight = 18;
        if (captionHeight != null)
            titleHeight = captionHeight.intValue();
        // For x=100, y=50, width 400, insets top 30 and 8 elsewhere, and title height 18, the
        // strip is (116, 58, 384, 48).
        Rectangle titleStrip = new Rectangle(x + 2 * left, y + bottom, width - right - left, top + titleHeight);
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = environment.getScreenDevices();
        boolean onScreen = false;
        for (int i = 0; (onScreen == false) && (i < devices.length); i++) {
            GraphicsConfiguration[] configurations = devices[i].getConfigurations();
            for (int j = 0; (onScreen == false) && (j < configurations.length); j++) {
                Rectangle screen = configurations[j].getBounds();
                onScreen = screen.intersects(titleStrip);
            }
        }
        return onScreen;
    }

    /**
     * Has no effect on this frame.
     */
    public void setModal(boolean modal) {
    }

    /**
     * Restarts serial numbering and drops every title registration, so the next frame starts from
     * the current time with a fresh title map.
     */
    public static void resetStaticField() {
        last_ToolFrameSerialNumber = 0L;
        mapOfName = new HashMap();
    }

    public ToolFrame(FrameManager frameManager, ToolIdentifier toolIdentifier, ToolFrame source) {
        initialize();
        init(frameManager, toolIdentifier, source);
    }

    /**
     * Used by ToolFrameInstance and clone. init is not called, so the frame has no manager or
     * identifier until it is given them.
     */
    public ToolFrame() {
        initialize();
    }

    /**
     * Moves the frame to (x, y) only if its title strip would be on some screen; otherwise it goes
     * to the top-left corner of the virtual desktop.
     */
    public void setLocation(int x, int y) {
        Object bounds;
        if (isCompatible(x, y, this))
            super.setLocation(x, y);
        else {
            bounds = getWindowBounds();
            Point origin = ((Rectangle) bounds).getLocation();
            super.setLocation(origin.x, origin.y);
        }
    }

    /**
     * Shared setup for both constructors. Field initializers have already run at this point, so
     * saveEnabled is true when addDeskButton is called at the end.
     */
    protected void initialize() {
        // Runs before mainPanel is built; in multi-session mode it already installs the root menu
        // bar, the compact button and the Ctrl+Q binding.
        addCompactAction();
        this.windowListener = null;
        this.clone = false;
        this.title = (this.suffix = this.prefix = "");
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new MainPanelLayout(this));
        this.contentPane = ((JPanel) super.getContentPane());
        this.contentPane.add(this.mainPanel, "Center");
        this.autosave = Constants.AUTOSAVE_DEFAULT;
        // A provisional id; applySettings and ToolFrameInstance may replace it later.
        this.toolFrameSerialNumber = generateSerialNumber();
        this.toolFrameObj = new Object();
        this.firstTime = true;
        this.reload = false;
        // Keeps propertyChange informed of title-bar height changes. dispose removes the listener
        // and setVisible adds it again.
        Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
        addDeskButton(this.saveEnabled);
    }

    /**
     * The Desk button of the title pane, where the root pane has one (an undecorated root pane
     * UI): its menu lists the desks, numbered from 1, the frame's own desk selected. Removing it
     * lets the items go, so a later call builds them again.
     */
    protected void addDeskButton(boolean show) {
        JRootPane rootPane = getRootPane();
        if (rootPane == null || !(rootPane.getUI() instanceof UndecRootPaneUI))
            return;
        UndecTitlePane titlePane = ((UndecRootPaneUI) rootPane.getUI()).getTitlePane();
        if (titlePane == null)
            return;
        if (!show) {
            if (this.deskButton == null)
                return;
            // Removing the button also destroys every desk item, so the next show builds a fresh
            // menu.
            titlePane.removeOtherButton(4, this.deskButton);
            this.deskButton.removeAll();
            this.deskButton = null;
            for (int i = 0; i < this.desksButtons.length; i++)
                this.desksButtons[i].destroy();
            this.desksButtons = null;
        } else if (this.deskButton == null) {
            JMenu desksMenu = new JMenu("Desk");
            ButtonGroup group = new ButtonGroup();
            // Built only when there is no desk button yet, so repeated calls with show true add it
            // once.
            this.desksButtons = new DeskMenuItem[Constants.DESK_ROWS * Constants.DESK_COLUMNS];
            for (int i = 0; i < this.desksButtons.length; i++) {
                this.desksButtons[i] = new DeskMenuItem(this, String.valueOf(i + 1), i);
                desksMenu.add(this.desksButtons[i]);
                group.add(this.desksButtons[i]);
            }
            // With desk -1 or out of range, no item starts selected.
            if (this.desk >= 0 && this.desk < this.desksButtons.length)
                this.desksButtons[this.desk].setSelected(true);
            ImageIcon deskIcon = new ImageIcon(ResourceLoader.getResource("res/16x16/shadow/monitor.png"));
            this.deskButton = new DeskMenuButton(this, null, "Desk", deskIcon, deskIcon, deskIcon, deskIcon, desksMenu, titlePane);
            titlePane.addOtherButton(4, this.deskButton, false);
        }
    }

    /**
     * Undoes addCompactAction in multi-session mode: the button leaves the bar and the Ctrl+Q
     * bindings are removed from the input map, the action map and the registered keyboard actions.
     */
    private void removeCompactButton() {
        if (Constants.isMultiSession()) {
            if ((this.buttonMenuBar != null) && (this.compactButton != null))
                this.buttonMenuBar.remove(this.compactButton);
            JRootPane rootPane = getRootPane();
            rootPane.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
            rootPane.getActionMap().remove("toogle");
            rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        }
    }

    /**
     * Multi-session mode only. It creates the root menu bar if needed and builds the compact
     * button once. Because addToButtonBar skips a button that is already there, calling this again
     * only refreshes the Ctrl+Q bindings.
     */
    protected void addCompactAction() {
        if (Constants.isMultiSession()) {
            if (getRootPane().getMenuBar() == null)
                ensureMenuBar();
            if (this.compactAction == null) {
                this.compactAction = new CompactToggleAction(this);
                this.compactButton = createButton(this.compactAction);
                this.compactButton.setToolTipText("Shrink");
                this.compactButton.setPreferredSize(new Dimension(10, 10));
            }
            addToButtonBar(this.compactButton);
            JRootPane rootPane = getRootPane();
            rootPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "toogle");
            rootPane.getActionMap().put("toogle", toogleAction);
            rootPane.registerKeyboardAction(toogleAction, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /**
     * Adds a button to the bar at most once. The compact button goes last (index -1) and every
     * other button is inserted at index 0, so with the compact button present the order reads
     * newest, ..., oldest, compact.
     */
    public void addToButtonBar(AbstractButton button) {
        Component[] components = this.buttonMenuBar.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].equals(button))
                return;
        }
        int index = 0;
        if (button.equals(this.compactButton))
            index = -1;
        this.buttonMenuBar.add(button, index);
        this.buttonMenuBar.revalidate();
    }

    /**
     * Fires on win.frame.captionHeight changes. The frame and the content pane's preferred,
     * maximum and minimum sizes all grow by the change, so the content keeps its room: a change
     * from 18 to 23 turns a 400x300 frame into 400x305.
     */
    public void propertyChange(PropertyChangeEvent event) {
        int oldHeight = ((Integer) event.getOldValue()).intValue();
        int delta = ((Integer) event.getNewValue()).intValue() - oldHeight;
        Dimension size = getSize();
        setSize(size.width, size.height + delta);
        size = this.contentPane.getPreferredSize();
        int width = size.width;
        int height = size.height;
        size = new Dimension(width, height + delta);
        this.contentPane.setPreferredSize(size);
        this.contentPane.setMaximumSize(size);
        this.contentPane.setMinimumSize(size);
    }

    protected void notifyListener(SendMessage event) {
        this.toolFrameListener.postMessage(event);
    }

    public Container getContentPane() {
        return this.mainPanel;
    }

    /**
     * Builds a frame by reflection through its public no-arg constructor, then sets the given
     * serial. No manager is attached yet, so no remap is sent. Any reflection failure prints the
     * stack trace and returns null.
     */
    public static ToolFrame ToolFrameInstance(String className, long serialNumber) {
        try {
            ToolFrame frame = (ToolFrame) Class.forName(className).newInstance();
            frame.setToolFrameSerialNumber(serialNumber);
            return frame;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the dialog's glass pane is hidden, as after setWaitState(dialog, true) or when no
     * wait was ever set.
     */
    public static boolean isWaitStateActive(JDialog dialog) {
        return dialog.getGlassPane().isVisible() == false;
    }

    // true hides the glass pane and restores the cursor; false blocks input behind the glass pane
    public static void setWaitState(JDialog dialog, boolean ready) {
        if (ready) {
            dialog.setCursor(Cursor.getDefaultCursor());
            dialog.getGlassPane().setVisible(false);
        } else {
            dialog.getGlassPane().setVisible(true);
            // Listeners are added only when none are present, so repeated waits do not stack them.
            // A mouse listener on the visible glass pane takes the mouse events away from the
            // components below.
            if (dialog.getGlassPane().getMouseListeners().length == 0)
                dialog.getGlassPane().addMouseListener(new NoOpMouseAdapter());
            if (dialog.getGlassPane().getMouseMotionListeners().length == 0)
                dialog.getGlassPane().addMouseMotionListener(new NoOpMouseMotionAdapter());
            dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * True when the frame's glass pane is hidden, as after setWaitState(frame, true) or when no
     * wait was ever set.
     */
    public static boolean isWaitStateActive(JFrame frame) {
        return frame.getGlassPane().isVisible() == false;
    }

    // true hides the glass pane and restores the cursor; false blocks input behind the glass pane
    public static void setWaitState(JFrame frame, boolean ready) {
        if (ready) {
            frame.setCursor(Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible(false);
            // the keys go back to the component that had them before the wait
            Component owner = (Component) frame.getRootPane().getClientProperty(WAIT_FOCUS_OWNER);
            frame.getRootPane().putClientProperty(WAIT_FOCUS_OWNER, null);
            if (owner != null)
                owner.requestFocusInWindow();
        } else {
            // The focus owner is stored only on entering the wait. A second call while waiting
            // would otherwise store the glass pane itself.
            if (!frame.getGlassPane().isVisible())
                frame.getRootPane().putClientProperty(WAIT_FOCUS_OWNER, frame.getMostRecentFocusOwner());
            frame.getGlassPane().setVisible(true);
            if (frame.getGlassPane().getMouseListeners().length == 0)
                frame.getGlassPane().addMouseListener(new NoOpMouseAdapterAlt());
            if (frame.getGlassPane().getMouseMotionListeners().length == 0)
                frame.getGlassPane().addMouseMotionListener(new NoOpMouseMotionAdapterAlt());
            if (frame.getGlassPane().getKeyListeners().length == 0)
                frame.getGlassPane().addKeyListener(new NoOpKeyAdapter());
            // the glass pane takes the keys while the frame waits, so its key listener swallows them
            frame.getGlassPane().requestFocusInWindow();
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    public void setWaitState(boolean ready) {
        setWaitState(this, ready);
    }

    public boolean isWaitStateActive() {
        return isWaitStateActive(this);
    }

    /**
     * Completes a frame. The manager must be stored first, because assigning the frame id,
     * registering and attachToDesk all call it. Setting the flags afterwards notifies the manager
     * each time, and updateTitle runs last so that, with the identifier now set, the manager
     * learns the title.
     */
    public void init(FrameManager frameManager, ToolIdentifier toolIdentifier, ToolFrame source) {
        System.out.println("enter " + getTitle());
        this.toolFrameListener = frameManager;
        this.toolIdentifier = toolIdentifier.copy();
        this.toolFrameListener.assignFrameId(this);
        this.toolFrameListener.registerFrame(this);
        attachToDesk(this.desk);
        setSaved(false);
        setSaving(false);
        setDisposed(false);
        updateTitle();
        System.out.println("exit " + getTitle() + " " + this.toolIdentifier);
    }

    /**
     * Returns a strictly increasing time-based id. If the clock has not moved past the last id,
     * the last id plus 1 is used: with last = 1000 and two calls in the same millisecond 1000, the
     * results are 1001 then 1002.
     */
    public static long generateSerialNumber() {
        long serialNumber;
        synchronized (serialNumberLock) {
            long now = System.currentTimeMillis();
            if (last_ToolFrameSerialNumber == 0l)
                last_ToolFrameSerialNumber = now;
            if (now <= last_ToolFrameSerialNumber)
                now = last_ToolFrameSerialNumber + 1l;
            serialNumber = last_ToolFrameSerialNumber = now;
        }
        return serialNumber;
    }

    /**
     * The manager is told the old and new ids so its mapping follows the frame; with no manager
     * only the field changes.
     */
    public void setToolFrameSerialNumber(long serialNumber) {
        long oldSerialNumber = this.toolFrameSerialNumber;
        this.toolFrameSerialNumber = serialNumber;
        if (this.toolFrameListener != null)
            this.toolFrameListener.remapFrameId(this, oldSerialNumber, this.toolFrameSerialNumber);
    }

    public long getToolFrameSerialNumber() {
        return this.toolFrameSerialNumber;
    }

    public void saveSettingsNoWait() {
        saveSettings(false);
    }

    /**
     * Saves only while this frame's save listener is subscribed. doSave unsubscribes it until
     * onSaveFinished, so a request during a running save is logged and skipped. This path holds no
     * closing event.
     */
    public void saveSettings(boolean waitForSave) {
        if (EventBus.hasListener("SAVE_USER_SETTING", this.saveUserSettingBrokerListener)) {
            this.executeOnSaveFinished = new ResultCallback(this, null);
            doSave(getSettingsString(), null, waitForSave);
        } else
            LogFrame.log(getToolName() + " " + getTitle(), LogPanel.INFO, "saving procedure not allowed at moment", false);
    }

    /**
     * Needs the manager to be in saving mode and saving to be enabled. The frame is marked saved
     * and saving before the worker starts. The worker is registered with the manager, and the
     * caller blocks on join only when waitForSave is true; an interrupt while waiting is printed
     * and the save keeps running.
     */
    private void doSave(String settings, String[] data, boolean waitForSave) {
        if ((this.toolFrameListener.isSaving()) && (this.saveEnabled)) {
            LogFrame.log(getToolName() + " " + getTitle(), LogPanel.INFO, "start saving procedure", false);
            EventBus.unsubscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
            setSaved(true);
            setSaving(true);
            String frameTitle = getTitle();
            FrameSettingSaver saver = new FrameSettingSaver(this, frameTitle, data, settings, waitForSave);
            Thread worker = new Thread(saver, "frame settings [" + getToolIdentifier() + "] <" + getTitle() + ">");
            worker.start();
            this.toolFrameListener.addWorker(worker);
            try {
                if (waitForSave)
                    worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else
            LogFrame.log(getToolName() + " " + getTitle(), LogPanel.INFO, "saving procedure not allowed", false);
    }

    /**
     * Only while the manager is saving: the frame is marked unsaved and its stored settings are
     * removed. A frame already disposed goes through dispose again, which, now unsaved, also
     * releases its title and reload subscription. The cleared snapshots make the next close count
     * as a change.
     */
    public void removeFrameSetting() {
        if (this.toolFrameListener.isSaving()) {
            setSaved(false);
            this.toolFrameListener.removeFrameSettings(this);
            if (isDisposed())
                dispose();
            this.savedFrameSetting = null;
            this.savedFrameData = null;
        }
    }

    public boolean isSaveToolFrame() {
        return this.saveToolFrame;
    }

    public void setSaveToolFrame(boolean saveToolFrame) {
        this.saveToolFrame = saveToolFrame;
    }

    public boolean isSaveEnabled() {
        return this.saveEnabled;
    }

    /**
     * Turning saving off removes the desk button, stops saving on close and drops the reload
     * subscription; turning it on again adds only the desk button back.
     */
    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        addDeskButton(this.saveEnabled);
        if (!this.saveEnabled) {
            this.saveToolFrame = false;
            unsubscribeReloadSettings();
        }
    }

    /**
     * Builds
     * "user=...;toolName=...;windowType=...;wndID=...;desk=...;title=...;locationX=...;locationY=...;sizeWidth=...;sizeHeight=...;wndState=...;".
     * While a closing save runs it returns the snapshot given to closeWith instead.
     */
    public final String getSettingsString() {
        if (!this.isWindowClosing) {
            Object localObject1 = Toolkit.getDefaultToolkit();
            Dimension localDimension2 = ((Toolkit) localObject1).getScreenSize();
            localDimension2.getWidth();
            localDimension2.getHeight();
            StringBuffer settings = new StringBuffer().append("user=").append(this.toolFrameListener.getUserName()).append(";");
            settings.append("toolName=").append(this.toolIdentifier.getToolId()).append(";");
            settings.append("windowType=").append(this.toolFrameType).append(";");
            settings.append("wndID=").append(this.toolFrameSerialNumber).append(";");
            settings.append("desk=").append(this.desk).append(";");
            StringBuffer titleEntry = new StringBuffer();
            // The title value is a nested list that uses Constants' own separators, which lets
            // applySettings split it into prefix, title and suffix again.
            titleEntry.append("prefix").append(Constants.KEY_VALUE_SEPARATOR).append(this.prefix).append(Constants.ENTRY_SEPARATOR);
            titleEntry.append("title").append(Constants.KEY_VALUE_SEPARATOR).append(this.title).append(Constants.ENTRY_SEPARATOR);
            titleEntry.append("suffix").append(Constants.KEY_VALUE_SEPARATOR).append(this.suffix).append(Constants.ENTRY_SEPARATOR);
            settings.append("title=").append(titleEntry).append(";");
            // The location is stored relative to the virtual desktop's origin: with the origin at
            // (-1920,0) and the frame at x=100, locationX is 2020.
            Point origin = getWindowBounds().getLocation();
            int locationX = getLocation().x - origin.x;
            int locationY = getLocation().y - origin.y;
            settings.append("locationX=").append(locationX).append(";");
            settings.append("locationY=").append(locationY).append(";");
            settings.append("sizeWidth=").append(getSize().width).append(";");
            settings.append("sizeHeight=").append(getSize().height).append(";");
            // In multi-session mode the state is an encoded map holding the compact flag, the
            // extended state, the Z-order, always-on-top and the title pane's custom buttons.
            // Otherwise it is the plain extended-state integer. applySettings accepts both forms.
            if (Constants.isMultiSession()) {
                Object encodedState;
                Map state = new HashMap();
                state.put("compact", Boolean.valueOf(this.compact));
                state.put("extendState", Integer.valueOf(getExtendedState()));
                if (this.addZOrderToSettings)
                    state.put("Zorder", Integer.valueOf(this.toolFrameListener.getZOrder(this)));
                state.put(ALWAYS_ON_TOP, Boolean.valueOf(isAlwaysOnTop()));
                String customButtons = getCustomButtonNames();
                if (customButtons != null)
                    state.put("custombuttons", customButtons);
                encodedState = DataConverter.object2String(state);
                settings.append("wndState=").append(encodedState).append(";");
            } else {
                settings.append("wndState=").append(getExtendedState()).append(";");
            }
            return settings.toString();
        }
        return this.savedFrameSetting;
    }

    /**
     * Restores a frame from getSettingsString output. Missing or bad values fall back to defaults:
     * a fresh serial, 320x200, location (0,0), desk -1, normal state and not compact. At the end
     * the Z-order goes to the manager, the result becomes the new baseline, and the frame is
     * marked saved.
     */
    public void applySettings(String settings) {
        Object localObject1 = Toolkit.getDefaultToolkit();
        Dimension screenSize = ((Toolkit) localObject1).getScreenSize();
        double d1 = screenSize.getWidth();
        double d2 = screenSize.getHeight();
        localObject1 = PropertyParser.parse(settings, ';');
        // A parsed wndID replaces the serial and is passed to remapFrameId; a missing or
        // non-numeric one gets a new serial.
        String wndId = ((Properties) localObject1).getProperty("wndID");
        if (wndId != null)
            try {
                setToolFrameSerialNumber(new Long(wndId).longValue());
            } catch (NumberFormatException e) {
                setToolFrameSerialNumber(generateSerialNumber());
            } else
            setToolFrameSerialNumber(generateSerialNumber());
        // Sizes are parsed as doubles and truncated, so "400.7" gives width 400.
        String width = ((Properties) localObject1).getProperty("sizeWidth");
        String height = ((Properties) localObject1).getProperty("sizeHeight");
        if ((width != null) && (height != null))
            try {
                d1 = new Double(width).doubleValue();
                d2 = new Double(height).doubleValue();
                setSize((int) d1, (int) d2);
            } catch (NumberFormatException e) {
                setSize(320, 200);
            } else
            setSize(320, 200);
        String locationX = ((Properties) localObject1).getProperty("locationX");
        String locationY = ((Properties) localObject1).getProperty("locationY");
        if ((locationX != null) && (locationY != null))
            try {
                Point origin = getWindowBounds().getLocation();
                double d3 = new Double(locationX).doubleValue();
                double d4 = new Double(locationY).doubleValue();
                // The stored offset is turned back into absolute coordinates, then setLocation
                // checks that the title strip lands on a screen.
                setLocation((int) d3 + origin.x, (int) d4 + origin.y);
            } catch (NumberFormatException e) {
                setLocation(0, 0);
            } else
            setLocation(0, 0);
        String deskValue = ((Properties) localObject1).getProperty("desk");
        int newDesk = -1;
        if (deskValue != null)
            try {
                newDesk = Integer.parseInt(deskValue);
            } catch (NumberFormatException e) {
                newDesk = -1;
            }
        // The desk field itself is not set here; the listener receives the current and the saved
        // desk and is left to move the frame.
        if (((newDesk != getDesk()) || (isReload())) && (this.changeDeskListener != null))
            this.changeDeskListener.changeDeskIndex(this, getDesk(), newDesk);
        Object localObject2;
        String wndState = ((Properties) localObject1).getProperty("wndState");
        if (wndState != null) {
            // An integer such as "6" or "-1" is the plain extended state; any other text is an
            // encoded state map.
            Map state = wndState.matches("-?\\d+") ? null : (Map) DataConverter.string2Object(wndState);
            if (state != null) {
                // The map must hold a compact entry; every other entry is optional.
                compact(((Boolean) state.get("compact")).booleanValue());
                int extendedState = 0;
                if (state.containsKey("extendState"))
                    extendedState = ((Integer) state.get("extendState")).intValue();
                setExtendedState(extendedState);
                // Without a Zorder entry, savedZOrder keeps its earlier value, null for a fresh
                // frame.
                if (state.containsKey("Zorder"))
                    this.savedZOrder = (Integer) state.get("Zorder");
                if (state.containsKey("custombuttons"))
                    setCustomButtons(PropertyParser.split((String) state.get("custombuttons"), Constants.LIST_SEPARATOR));
                if (state.containsKey(ALWAYS_ON_TOP))
                    setAlwaysOnTop(((Boolean) state.get(ALWAYS_ON_TOP)).booleanValue());
            } else
                try {
                    setExtendedState(Integer.parseInt(wndState));
                } catch (NumberFormatException e) {
                    setExtendedState(Frame.NORMAL);
                    this.compact = false;
                }
        } else {
            setExtendedState(Frame.NORMAL);
            this.compact = false;
        }
        String titleValue = ((Properties) localObject1).getProperty("title");
        if (titleValue != null) {
            // Text that parses to no entries is used whole as the title.
            localObject2 = PropertyParser.parse(titleValue, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
            if (((Properties) localObject2).isEmpty()) {
                setTitle(titleValue);
            } else {
                setTitlePrefix(((Properties) localObject2).getProperty("prefix"));
                setTitle(((Properties) localObject2).getProperty("title"));
                setTitleSuffix(((Properties) localObject2).getProperty("suffix"));
            }
        } else {
            setTitle(getToolIdentifier().getToolId());
        }
        localObject2 = ((Properties) localObject1).getProperty("windowType");
        if (localObject2 != null)
            setType((String) localObject2);
        else
            setType("");
        // Runs after the state is applied, with a null savedZOrder when none was ever read.
        this.toolFrameListener.restoreZOrder(this, this.savedZOrder);
        // The baseline leaves the Z-order out so that restacking windows alone never counts as a
        // change.
        this.savedFrameSetting = getSettingsStringWithoutZOrder();
        setSaved(true);
    }

    @Override
    public String[] getFrameData() {
        return new String[0];
    }

    /**
     * Reads getFrameData again and stores both the array and its joined form as the new data
     * snapshot.
     */
    public String[] refreshSaveData() {
        this.savedData = getFrameData();
        this.savedFrameData = joinData(this.savedData);
        return this.savedData;
    }

    @Override
    public void setFrameData(String item, String data) {
    }

    /**
     * Makes the current settings and data the new baseline. If a reload was pending and the frame
     * belongs to the manager's current desk, the frame is shown again.
     */
    public void setFrameDataSetting() {
        this.savedFrameSetting = getSettingsStringWithoutZOrder();
        this.savedData = getFrameData();
        this.savedFrameData = joinData(this.savedData);
        boolean wasReloading = isReloading();
        setReloading(false);
        if ((this.toolFrameListener.getListenerDesk() == getDesk()) && (wasReloading))
            setVisible(true);
        this.toolFrameListener.activateFrame(this);
    }

    /**
     * Runs when a save ends. The save listener is resubscribed unless the frame is disposed, the
     * flags are updated and the stored callback runs once. A successful save then delivers any
     * held closing event; a failed one clears both snapshots so the next close tries again.
     */
    @Override
    public void onSaveFinished(boolean success) {
        LogFrame.log(getToolName() + " " + getTitle(), LogPanel.INFO, "saving procedure " + (success ? "executed" : "failed"), false);
        if (!isDisposed())
            EventBus.subscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
        this.isWindowClosing = false;
        setSaving(false);
        setSaved(success);
        setSaveFailed(!success);
        this.executeOnSaveFinished.setResult(success);
        this.executeOnSaveFinished.run();
        this.executeOnSaveFinished = null;
        this.toolFrameListener.activateFrame(this);
        if (success)
            fireWindowClosing();
        else {
            this.savedFrameSetting = null;
            this.savedFrameData = null;
        }
    }

    @Override
    public boolean isWindowClosing() {
        return this.isWindowClosing;
    }

    @Override
    public String[] getSavedData() {
        return this.savedData;
    }

    public String getType_2() {
        return this.toolFrameType;
    }

    public void setType(String type) {
        this.toolFrameType = type;
    }

    /**
     * Public setter that also notifies the manager; setSaving uses the private flag setter so the
     * manager is not notified twice.
     */
    public void setSaveFailed(boolean saveFailed) {
        setSaveFailedFlag(saveFailed);
        if (this.toolFrameListener != null)
            this.toolFrameListener.activateFrame(this);
    }

    private void setSaveFailedFlag(boolean saveFailed) {
        this.saveFailed = saveFailed;
    }

    public boolean isSaveFailed() {
        return this.saveFailed;
    }

    public boolean isSaved() {
        return this.saved;
    }

    /**
     * Each state setter notifies the manager through activateFrame, so its view of the frame stays
     * current; frames without a manager skip that step.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
        if (this.toolFrameListener != null)
            this.toolFrameListener.activateFrame(this);
    }

    public boolean isSaving() {
        return this.saving;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
        // Starting a save clears any earlier failure.
        if (this.saving)
            setSaveFailedFlag(false);
        if (this.toolFrameListener != null)
            this.toolFrameListener.activateFrame(this);
    }

    public boolean isDisposed() {
        return this.isDisposed;
    }

    public void setDisposed(boolean disposed) {
        this.isDisposed = disposed;
        if (this.toolFrameListener != null)
            this.toolFrameListener.activateFrame(this);
    }

    public FrameManager getToolFrameListener() {
        return this.toolFrameListener;
    }

    /**
     * Builds a new frame for the same manager and identifier through the full constructor, so it
     * gets its own serial and registration.
     */
    public ToolFrame createCopy() {
        return new ToolFrame(this.toolFrameListener, this.toolIdentifier, this);
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * The manager hears about the icon only once init has set the identifier; a null icon clears
     * the window image.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        if (this.toolIdentifier != null)
            this.toolFrameListener.setFrameIcon(this, this.icon);
        setIconImage(this.icon != null ? this.icon.getImage() : null);
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    public void setSize(Dimension size) {
        super.setSize(size);
    }

    /**
     * The three title setters ignore null and unchanged values, so updateTitle runs only on a real
     * change.
     */
    public void setTitlePrefix(String prefix) {
        if ((prefix != null) && (!this.prefix.equals(prefix))) {
            this.prefix = prefix;
            updateTitle();
        }
    }

    public void setTitleSuffix(String suffix) {
        if ((suffix != null) && (!this.suffix.equals(suffix))) {
            this.suffix = suffix;
            updateTitle();
        }
    }

    public void setTitle(String title) {
        if ((title != null) && (!this.title.equals(title))) {
            this.title = title;
            updateTitle();
        }
    }

    public String getEditableTitle() {
        return this.title;
    }

    public String getSuffixTitle() {
        return this.suffix;
    }

    public String getPrefixTitle() {
        return this.prefix;
    }

    /**
     * Under titleLock, the first call registers the extended title. Later calls act only when the
     * extended title changed: they unregister the displayed title, which may carry a ":n" suffix,
     * and register the new one. The manager is told the displayed title, not the extended one.
     */
    private void updateTitle() {
        synchronized (titleLock) {
            String extendedTitle = getExtendedTitle();
            if (this.baseTitle == null) {
                registerTitle(extendedTitle);
                this.baseTitle = extendedTitle;
                if (this.toolIdentifier != null)
                    this.toolFrameListener.setFrameTitle(this, getTitle());
            } else if (!extendedTitle.equals(this.baseTitle)) {
                // getTitle is the registered name, possibly "title:n", so that entry is the one
                // removed.
                unregisterTitle(getTitle());
                registerTitle(extendedTitle);
                this.baseTitle = extendedTitle;
                if (this.toolIdentifier != null)
                    this.toolFrameListener.setFrameTitle(this, getTitle());
            }
        }
    }

    /**
     * Joins the non-empty parts with spaces and trims: prefix "A", title "Book" and an empty
     * suffix give "A Book". In multi-session mode " [<session>\<user>]" is appended.
     */
    protected String getExtendedTitle() {
        StringBuffer extendedTitle = new StringBuffer();
        if (!this.prefix.equals(""))
            extendedTitle.append(this.prefix).append(" ");
        if (!this.title.equals(""))
            extendedTitle.append(this.title).append(" ");
        if (!this.suffix.equals(""))
            extendedTitle.append(this.suffix);
        if ((Constants.isMultiSession()) && (this.toolFrameListener != null)) {
            extendedTitle.append(" [").append(this.toolFrameListener.getSessionId()).append("\\").append(this.toolFrameListener.getUserName()).append("]");
        }
        return extendedTitle.toString().trim();
    }

    /**
     * Showing a disposed, hidden frame re-registers it and resets its flags. attachToDesk then
     * redoes the first-time setup, and the caption listener is removed before being added so it is
     * never there twice. The saved flag is read first and restored afterwards, because
     * setSaved(false) would otherwise discard it.
     */
    public void setVisible(boolean visible) {
        boolean wasSaved = isSaved();
        if ((!isVisible()) && (isDisposed()) && (visible)) {
            this.toolFrameListener.registerFrame(this);
            setSaved(false);
            setDisposed(false);
            setSaveFailed(false);
            setReloading(false);
            attachToDesk(this.desk);
            Toolkit.getDefaultToolkit().removePropertyChangeListener("win.frame.captionHeight", this);
            Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
        }
        setSaved(wasSaved);
        // A shown frame whose title has no entry in the map, for example after clone, registers it
        // again.
        if ((visible) && (!mapOfName.containsKey(getTitle())))
            synchronized (titleLock) {
                registerTitle(getTitle());
            }
        super.setVisible(visible);
    }

    /**
     * The first frame with a title keeps it. Any later frame is shown as "title:n", where n comes
     * from the existing registry's getIndex. That frame's token goes into a new registry for the
     * suffixed name and also into the base title's registry, which unregisterTitle later cleans
     * up.
     */
    private void registerTitle(String title) {
        FrameRegistry registry = (FrameRegistry) mapOfName.get(title);
        if (registry == null) {
            registry = new FrameRegistry(this);
            mapOfName.put(title, registry);
            super.setTitle(title);
        } else {
            int index = registry.getIndex();
            FrameRegistry suffixedRegistry = new FrameRegistry(this);
            String suffixedTitle = new StringBuffer().append(title).append(":").append(index).toString();
            mapOfName.put(suffixedTitle, suffixedRegistry);
            suffixedRegistry.register(this.toolFrameObj);
            super.setTitle(suffixedTitle);
        }
        registry.register(this.toolFrameObj);
    }

    /**
     * Each call tells the manager the frame's desk. The first call, or the first one after
     * releaseResources, also creates the save dialog, installs the listeners, fixes the close
     * operation and subscribes to the bus.
     */
    public void attachToDesk(int desk) {
        this.toolFrameListener.setFrameIndex(this, desk);
        if (this.firstTime) {
            this.firstTime = false;
            this.saveDialog = new ToolFrameDialog(this);
            initFrameListener();
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            subscribeToSave();
        }
    }

    /** The frame's listeners; a frame that installs its own overrides this. */
    protected void initFrameListener() {
            // Each listener is removed before it is replaced, so calling this again never doubles
            // event delivery.
            if (this.innerComponentListener != null)
                removeComponentListener(this.innerComponentListener);
            this.innerComponentListener = new ComponentMoveWatcher(this, getToolName());
            addComponentListener(this.innerComponentListener);
            if (this.innerWindowFocusListener != null)
                removeWindowFocusListener(this.innerWindowFocusListener);
            this.innerWindowFocusListener = new WindowFocusForwarder(this, getToolName());
            addWindowFocusListener(this.innerWindowFocusListener);
            if (this.innerWindowListener != null)
                super.removeWindowListener(this.innerWindowListener);
            this.innerWindowListener = new WindowListenerForwarder(this);
            superAddWindowListener(this.innerWindowListener);
    }

    /**
     * Goes to JFrame's registration, unlike this class's addWindowListener, so the listener
     * receives real AWT events.
     */
    protected void superAddWindowListener(WindowListenerForwarder listener) {
        super.addWindowListener(listener);
    }

    /**
     * Listeners added here are not registered with AWT. They only receive windowClosing, and only
     * through fireWindowClosing after a close completes; null is ignored.
     */
    public synchronized void addWindowListener(WindowListener listener) {
        if (listener == null)
            return;
        this.windowListener = AWTEventMulticaster.add(this.windowListener, listener);
    }

    public synchronized void removeWindowListener(WindowListener listener) {
        if (listener == null)
            return;
        this.windowListener = AWTEventMulticaster.remove(this.windowListener, listener);
    }

    /**
     * Replaces any earlier save listener, then subscribes the reload listener again, unsubscribing
     * first so it is on the bus only once.
     */
    public void subscribeToSave() {
        if (this.saveUserSettingBrokerListener != null)
            EventBus.unsubscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
        this.saveUserSettingBrokerListener = new FrameSaveCallback(this);
        EventBus.subscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
        unsubscribeReloadSettings();
        subscribeReloadSettings();
    }

    /**
     * Subscribes a new listener without removing the old one; callers such as subscribeToSave
     * unsubscribe first.
     */
    protected void subscribeReloadSettings() {
        this.reloadUserSettingBrokerListener = new BrokerMessageHandler(this);
        EventBus.subscribe("RELOAD_FRAME_DATA_SETTINGS", this.reloadUserSettingBrokerListener);
    }

    /** True when a desk is named and it is not this frame's: the request is not for this frame. */
    protected boolean checkDesk(Integer desk) {
        return desk != null && desk.intValue() != getDesk();
    }

    public void unsubscribeReloadSettings() {
        if (this.reloadUserSettingBrokerListener != null) {
            EventBus.unsubscribe("RELOAD_FRAME_DATA_SETTINGS", this.reloadUserSettingBrokerListener);
            this.reloadUserSettingBrokerListener = null;
        }
    }

    /**
     * A request for another desk is ignored; a null desk reloads every frame. Only a saved frame
     * has settings to reload: they are asked for again, and the frame shows again once they are
     * applied.
     */
    public void reloadFrameSettings(Integer desk) {
        if (checkDesk(desk) || !isSaved() || !this.saveEnabled || isReloading())
            return;
        setReloading(true);
        this.toolFrameListener.inquireFrameSettings(this);
    }

    public ToolIdentifier getToolIdentifier() {
        return this.toolIdentifier;
    }

    public String getToolName() {
        return this.toolIdentifier.getToolId();
    }

    /**
     * Centers on the default toolkit's screen size, which is the primary screen: a 400x300
     * component on 1920x1080 goes to (760, 390), plus the offsets.
     */
    public static void setInCenterOfScreen(Component component, int offsetX, int offsetY) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        component.setLocation((screenSize.width - component.getSize().width) / 2 + offsetX, (screenSize.height - component.getSize().height) / 2 + offsetY);
    }

    public static void setInCenterOfScreen(Component component) {
        setInCenterOfScreen(component, 0, 0);
    }

    public void setInCenterOfScreen() {
        setInCenterOfScreen(this);
    }

    /**
     * Reads the WND_ID property of the identifier, which is separate from the serial written as
     * wndID.
     */
    public String getId() {
        return this.toolIdentifier.getProperty("WND_ID");
    }

    public void setId(String id) {
        this.toolIdentifier.setProperty("WND_ID", id);
    }

    @Override
    public void brokerMessage(BrokerMessage message) {
    }

    /**
     * The close operation is always forced to DO_NOTHING_ON_CLOSE, whatever is asked, so the window
     * button can only close through requestClose.
     */
    public void setDefaultCloseOperation(int operation) {
        super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /** A fatal error of the frame's tool: the message is shown, then the frame closes. */
    public void fatalErrorAndClose(String msg) {
        getMessagePane(this, true, getTitle(), msg, javax.swing.JOptionPane.ERROR_MESSAGE, javax.swing.JOptionPane.DEFAULT_OPTION).setVisible(true);
        dispose();
    }

    /**
     * releaseResources runs first, while the title and manager are still in place.
     * setVisible(false) skips the reshow branch because it only acts when showing. The status-bar
     * text is cleared later on the event thread.
     */
    public void dispose() {
        releaseResources();
        // The listener is dropped here, so onSaveFinished skips resubscribing once the frame is
        // disposed.
        EventBus.unsubscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
        this.saveUserSettingBrokerListener = null;
        Toolkit.getDefaultToolkit().removePropertyChangeListener("win.frame.captionHeight", this);
        // a saved frame keeps listening, so a reload can bring it back
        if (!isSaved())
            unsubscribeReloadSettings();
        setVisible(false);
        setStatusBarText("");
        super.dispose();
    }

    /**
     * A saved frame keeps its title entry in the shared map. Every frame leaves the manager and
     * loses its component and focus listeners; firstTime is set back so the next attachToDesk
     * rebuilds them.
     */
    final void releaseResources() {
        if (!isSaved())
            synchronized (titleLock) {
                unregisterTitle(getTitle());
            }
        this.toolFrameListener.removeFrame(this);
        setDisposed(true);
        this.isWindowClosing = false;
        removeComponentListener(this.innerComponentListener);
        this.innerComponentListener = null;
        removeWindowFocusListener(this.innerWindowFocusListener);
        this.innerWindowFocusListener = null;
        this.firstTime = true;
        this.saveDialog = null;
    }

    /**
     * Mirrors registerTitle. The token leaves the registry of the displayed title and, when that
     * title is a suffixed one, the base title's registry too; any registry left empty is removed
     * from the map.
     */
    private void unregisterTitle(String title) {
        FrameRegistry registry = (FrameRegistry) mapOfName.get(title);
        if (registry != null) {
            registry.unregister(this.toolFrameObj);
            if (registry.isEmpty()) {
                mapOfName.remove(title);
                registry = null;
            }
        }
        if ((!title.equals(this.baseTitle)) && (this.baseTitle != null)) {
            FrameRegistry baseRegistry = (FrameRegistry) mapOfName.get(this.baseTitle);
            if (baseRegistry != null) {
                baseRegistry.unregister(this.toolFrameObj);
                if (baseRegistry.isEmpty()) {
                    mapOfName.remove(this.baseTitle);
                    registry = null;
                }
            }
        }
    }

    /**
     * Stores the desk and selects its menu item, and the button group clears the others. Desks out
     * of range are stored but leave the menu as it was.
     */
    public void setDesk(int desk) {
        this.desk = desk;
        if (this.desksButtons != null && desk >= 0 && desk < this.desksButtons.length)
            this.desksButtons[desk].setSelected(true);
    }

    public int getListenerDesk() {
        return this.toolFrameListener.getListenerDesk();
    }

    public int getDesk() {
        return this.desk;
    }

    public void setDeskChangeListener(DeskChangeListener listener) {
        this.changeDeskListener = listener;
    }

    public void closeWithSetting(String settings) {
        closeWith(settings, null);
    }

    /**
     * Stores the given settings as the snapshot, so the save sees them while isWindowClosing is
     * set. The save does not wait, so the frame leaves the manager and is hidden at once. It is
     * re-enabled afterwards, which undoes callDispose's setEnabled(false).
     */
    public void closeWith(String settings, String[] data) {
        this.savedFrameSetting = settings;
        this.isWindowClosing = true;
        // Synchronizes on the settings string object passed in, so a null one throws before any
        // state changes.
        synchronized (settings) {
            this.executeOnSaveFinished = new ResultCallback(this, this);
            // Without explicit data, the frame's current data is saved.
            doSave(settings, data == null ? getFrameData() : data, false);
            this.toolFrameListener.removeFrame(this);
            setVisible(false);
        }
        this.isWindowClosing = false;
        setEnabled(true);
    }

    /**
     * Backs out of a close started by callDispose: the frame stays open and accepts input again.
     */
    public void resetClosing() {
        this.isWindowClosing = false;
        setEnabled(true);
    }

    public void forceDispose() {
        this.isWindowClosing = false;
        setEnabled(true);
        dispose();
    }

    /**
     * Holds the closing event so it can be delivered once the save or dispose finishes.
     */
    public void callDispose(WindowEvent event) {
        this.windowClosingEvent = event;
        callDispose();
    }

    /**
     * Delivers the held event once, to the listeners added through addWindowListener only.
     */
    private final void fireWindowClosing() {
        if ((this.windowClosingEvent != null) && (this.windowListener != null)) {
            this.windowListener.windowClosing(this.windowClosingEvent);
            this.windowClosingEvent = null;
        }
    }

    /**
     * The close path. When the manager is saving and this frame saves itself, the settings and
     * data are compared with the snapshots: unchanged means dispose at once, changed means disable
     * the frame and either ask through the save dialog or, with autosave, save directly through
     * closeWith. Otherwise the frame is disposed without comparing.
     */
    public void callDispose() {
        if ((this.toolFrameListener.isSaving()) && (this.saveToolFrame)) {
            String oldSetting = this.savedFrameSetting;
            String oldData = this.savedFrameData;
            // The comparison leaves the Z-order out, matching the baseline stored by applySettings
            // and setFrameDataSetting.
            String newSetting = getSettingsStringWithoutZOrder();
            this.savedData = getFrameData();
            this.savedFrameData = joinData(this.savedData);
            String newData = this.savedFrameData;
            // A null snapshot, set after a failed save or by removeFrameSetting, never equals the
            // current string, so the next close always goes through the save path.
            if ((newSetting.equals(oldSetting)) && (newData.equals(oldData))) {
                dispose();
                fireWindowClosing();
            } else {
                // Input is blocked until closeWith, resetClosing or forceDispose enables the frame
                // again.
                setEnabled(false);
                // saveDialog exists only after attachToDesk has run.
                if (this.autosave == false) {
                    this.saveDialog.setLocationRelativeTo(this);
                    this.saveDialog.setFrameSetting(getSettingsString());
                    this.saveDialog.setVisible(true);
                } else {
                    closeWith(getSettingsString(), this.savedData);
                }
            }
        } else {
            // releaseResources inside dispose sets the disposed flag again, and the manager is
            // notified each time.
            setDisposed(false);
            dispose();
            fireWindowClosing();
        }
    }

    /**
     * Whether the frame's settings or data differ from the last saved ones; a frame never saved
     * (its snapshots null) counts as changed.
     */
    public boolean isFrameDataSettingChanged() {
        return !getSettingsStringWithoutZOrder().equals(this.savedFrameSetting)
                || !joinData(getFrameData()).equals(this.savedFrameData);
    }

    /**
     * Removes the save listener, if any, so bus save requests no longer reach this frame.
     */
    public void unsubscribeSaveSettings() {
        if (this.saveUserSettingBrokerListener != null) {
            EventBus.unsubscribe("SAVE_USER_SETTING", this.saveUserSettingBrokerListener);
            this.saveUserSettingBrokerListener = null;
        }
    }

    /**
     * Called on each frame before the desk exits; force tells whether the frame's desk is saved.
     * A frame with work to end at exit overrides it.
     */
    public void beforeExiting(boolean force) {
    }

    public final void setReload(boolean reload) {
        this.reload = reload;
    }

    public final boolean isReload() {
        return this.reload;
    }

    /**
     * Concatenates with no separator. The result only feeds the savedFrameData snapshot and
     * comparisons against it; an empty array gives "".
     */
    protected String joinData(String[] data) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < data.length; i++)
            joined.append(data[i]);
        return joined.toString();
    }

    /**
     * Drops references to the manager, the dialog, the desk listener and the callback when the
     * frame is collected.
     */
    protected void finalize() throws Throwable {
        System.out.println("finalizing [" + getTitle() + "]");
        this.executeOnSaveFinished = null;
        this.saveDialog = null;
        this.toolFrameListener = null;
        this.changeDeskListener = null;
        super.finalize();
    }

    /**
     * One record per value, numbered by position: key "cols" with values [x, y] gives
     * "userName=<user>;wndID=<id>;item=cols_0;data=x;" and "...item=cols_1;data=y;".
     */
    private List buildItemData(String key, List values) {
        ArrayList records = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            StringBuffer record = new StringBuffer();
            record.append("userName=").append(getToolFrameListener().getUserName()).append(";");
            record.append("wndID=").append(getToolFrameSerialNumber()).append(";");
            record.append("item=").append(key).append("_").append(i).append(";");
            record.append("data=");
            record.append((String) values.get(i));
            record.append(";");
            records.add(record);
        }
        return records;
    }

    /**
     * Flattens every key's records in the map's iteration order and tags each with its place in
     * the chain. A single record gets chain=-1. Otherwise the first gets 1, the last 0 and any in
     * between 2, so three records read 1, 2, 0. An empty map gives an empty array.
     */
    protected String[] getFrameDataStrings(Map dataByKey) {
        Iterator iterator = dataByKey.entrySet().iterator();
        ArrayList records = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            records.addAll(buildItemData((String) entry.getKey(), (List) entry.getValue()));
        }
        String[] result = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            StringBuffer record = (StringBuffer) records.get(i);
            if (i == 0) {
                if (records.size() == 1)
                    record.append("chain=-1;");
                else
                    record.append("chain=1;");
            } else if (i == records.size() - 1)
                record.append("chain=0;");
            else
                record.append("chain=2;");
            result[i] = record.toString();
        }
        return result;
    }

    /**
     * Compacting hides the status bar and the root menu bar and moves the application menus into
     * the title-pane popup; expanding moves them back. The decoration is then applied or removed.
     * A call with the current state does nothing.
     */
    protected void compact(boolean compacted) {
        if (compacted == this.compact)
            return;
        this.compact = compacted;
        JRootPane rootPane = getRootPane();
        // The decoration and its popup are built on first use and kept for later toggles.
        if (this.decoration == null) {
            this.decoration = new TitlePaneDecoration(this, rootPane);
            this.titlePanePopup = new JPopupMenu();
            this.decoration.setPopupMenu(this.titlePanePopup);
        }
        boolean expanded = compacted == false;
        if (this.statusBar != null)
            this.statusBar.setVisible(expanded);
        JMenuBar rootMenuBar = getRootPane().getMenuBar();
        if (rootMenuBar != null) {
            rootMenuBar.setVisible(expanded);
            int j;
            if (!expanded) {
                if (this.menubar != null)
                    while (this.menubar.getMenuCount() > 0) {
                        // Adding a menu to the popup removes it from the menu bar, which is why
                        // taking index 0 each time empties the bar and ends the loop.
                        JMenu menu = this.menubar.getMenu(0);
                        this.titlePanePopup.add(menu);
                    }
            } else if (this.menubar != null) {
                // Only JMenu items are ever put in the popup, so each element is cast back to
                // JMenu.
                MenuElement[] popupItems = this.titlePanePopup.getSubElements();
                for (j = 0; j < popupItems.length; j++)
                    this.menubar.add((JMenu) popupItems[j]);
            }
        }
        applyDecoration(rootPane, expanded);
    }

    /**
     * Swing refuses to change the undecorated flag of a displayable frame. A displayable frame is
     * therefore hidden, loses its root pane and is rebuilt later on the event thread; one not yet
     * displayable is switched directly.
     */
    protected void applyDecoration(JRootPane rootPane, boolean decorated) {
        if (isDisplayable()) {
            boolean showing = isShowing();
            if (showing)
                setVisible(false);
            remove(rootPane);
            SwingUtilities.invokeLater(new FrameLayoutTask(this, decorated, showing, rootPane));
        } else {
            setUndecorated(!decorated);
            applyUndecorated(decorated, rootPane);
        }
    }

    /**
     * The saved baseline and the state compared with it leave the Z-order out, so they stay
     * comparable.
     */
    final String getSettingsStringWithoutZOrder() {
        this.addZOrderToSettings = false;
        String settings = getSettingsString();
        this.addZOrderToSettings = true;
        return settings;
    }

    /** The tool tips of the title pane's custom buttons, each followed by the list separator; null when there is none. */
    private String getCustomButtonNames() {
        JRootPane rootPane = getRootPane();
        if (rootPane == null || !(rootPane.getUI() instanceof UndecRootPaneUI))
            return null;
        UndecTitlePane tb = ((UndecRootPaneUI) rootPane.getUI()).getTitlePane();
        List list = tb == null ? null : tb.getCustomButtons();
        if (list == null || list.isEmpty())
            return null;
        StringBuilder customButtons = new StringBuilder();
        for (Iterator it = list.iterator(); it.hasNext();)
            customButtons.append(((AbstractButton) it.next()).getToolTipText()).append(Constants.LIST_SEPARATOR);
        return customButtons.toString();
    }

    /** The title pane's custom buttons, where the root pane has one (an undecorated root pane UI). */
    protected void setCustomButtons(List aList) {
        JRootPane rootPane = getRootPane();
        if (rootPane != null && rootPane.getUI() instanceof UndecRootPaneUI) {
            UndecTitlePane tb = ((UndecRootPaneUI) rootPane.getUI()).getTitlePane();
            if (tb != null) {
                tb.setCustomButtons(aList);
            }
        }
    }

    /**
     * Shows or hides the status bar; with no status bar it does nothing.
     */
    protected void showStatusBar(boolean show) {
        if (statusBar != null) {
            statusBar.setVisible(show);
        }
    }

    public ToolFrame[] getAllToolFrames(String frameId) {
        return toolFrameListener.getAllToolFrames(frameId);
    }

    protected boolean isCompact() {
        return this.compact;
    }

    /**
     * Tears down the native peers, owned windows first, so the undecorated flag may change. It
     * then creates the frame's peer before its owned windows, reinstalls the root pane removed by
     * applyDecoration, and shows the frame again if it was showing.
     */
    protected void recreateWindow(boolean decorated, boolean show, JRootPane rootPane) {
        Window[] ownedWindows = getOwnedWindows();
        for (int i = 0; i < ownedWindows.length; i++)
            ownedWindows[i].removeNotify();
        removeNotify();
        setUndecorated(!decorated);
        invalidate();
        addNotify();
        for (int i = 0; i < ownedWindows.length; i++)
            ownedWindows[i].addNotify();
        setRootPane(rootPane);
        applyUndecorated(decorated, rootPane);
        if (show)
            setVisible(true);
    }

    /**
     * A non-resizable frame loses the compact button and Ctrl+Q; a resizable one gets them back,
     * in multi-session mode only.
     */
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        if (!resizable) {
            removeCompactButton();
        } else {
            addCompactAction();
        }
    }

    /**
     * Both ways reset the cursor on the frame and the decoration. Undecorated adds a raised bevel
     * and the decoration to the north of the real content pane; decorated removes the decoration
     * and the border.
     */
    protected void applyUndecorated(boolean decorated, JRootPane rootPane) {
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        this.decoration.applyCursor(cursor);
        setCursor(cursor);
        if (!decorated) {
            rootPane.setBorder(BorderFactory.createRaisedBevelBorder());
            this.decoration.install(getRootPane(), this.decoration);
            super.getContentPane().add(this.decoration, "North");
        } else {
            super.getContentPane().remove(this.decoration);
            this.decoration.uninstall();
            rootPane.setBorder(BorderFactory.createEmptyBorder());
        }
    }

    /**
     * Prints each component and creates its peer, then does the same for its children, last child
     * first.
     */
    public void addNotifyRecursive(Component component) {
        System.out.println(component);
        component.addNotify();
        if ((component instanceof Container)) {
            Component[] children = ((Container) component).getComponents();
            for (int i = children.length - 1; i >= 0; i--)
                if (children[i] != null)
                    addNotifyRecursive(children[i]);
        }
    }

    /**
     * Sets the window title without touching the shared title map.
     */
    private void setTitleRaw(String title) {
        super.setTitle(title);
    }

    /**
     * The copy takes this frame's displayed title directly, and this frame's entry leaves the map.
     * The manager is assigned before the serial, so the manager is asked to remap from the copy's
     * freshly generated serial to this one. The token and state flags are shared, and the copy is
     * marked as a clone.
     */
    protected Object clone() {
        ToolFrame copy = new ToolFrame();
        String frameTitle = getTitle();
        unregisterTitle(frameTitle);
        copy.setTitleRaw(frameTitle);
        copy.toolFrameListener = this.toolFrameListener;
        copy.setToolFrameSerialNumber(this.toolFrameSerialNumber);
        copy.toolFrameObj = this.toolFrameObj;
        updateData(copy);
        copy.clone = true;
        return copy;
    }

    public boolean isClone() {
        return this.clone;
    }

    /**
     * Copies the identifier, desk and state flags only; titles, snapshots and listeners stay as
     * they are on the target.
     */
    public void updateData(ToolFrame target) {
        target.toolIdentifier = this.toolIdentifier;
        target.desk = this.desk;
        target.isDisposed = this.isDisposed;
        target.saved = this.saved;
        target.saving = this.saving;
        target.saveFailed = this.saveFailed;
        target.reload = this.reload;
        target.reloading = this.reloading;
    }

    public ToolFrame copy() {
        return (ToolFrame) clone();
    }

    public boolean isReloading() {
        return this.reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public static void setService(MarketService marketService) {
        service = marketService;
    }

    /**
     * Builds a frame-owned message dialog, placed relative to the owner, and returns it without
     * showing it.
     */
    public static MessageDialog getMessagePane(JFrame owner, boolean modal, String title, Object message, int messageType, int optionType) {
        return getMessagePane(owner, modal, title, message, messageType, optionType, null);
    }

    public static MessageDialog getMessagePane(JFrame owner, boolean modal, String title, Object message, int messageType, int optionType, Object[] options) {
        MessageDialog dialog = MessageDialog.createFrameDialogWithOptions(owner, modal, title, message, messageType, optionType, options);
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /**
     * The dialog with its options and, where selection values are given, an input that offers them, the initial one picked:
     * its Ok sets the pane's input value to the one picked.
     */
    public static MessageDialog getMessagePane(JFrame owner, boolean modal, String title, Object message, int messageType, int optionType, Object[] options, Object[] selectionValues, Object initialSelectionValue) {
        MessageDialog dialog = getMessagePane(owner, modal, title, message, messageType, optionType, options);
        if (selectionValues != null) {
            dialog.getOptionPane().setWantsInput(true);
            dialog.getOptionPane().setSelectionValues(selectionValues);
            dialog.getOptionPane().setInitialSelectionValue(initialSelectionValue);
            dialog.pack();
        }
        return dialog;
    }

    /** The dialog over the window: a frame's or a dialog's child, else one of its own. */
    public static MessageDialog getMessagePane(Window parent, boolean modal, String title, Object message, int messageType, int optionType) {
        if (parent instanceof JDialog) {
            return getMessagePane((JDialog) parent, modal, title, message, messageType, optionType);
        }
        // A window that is neither a dialog nor a frame gets a dialog with no owner.
        return getMessagePane(parent instanceof JFrame ? (JFrame) parent : null, modal, title, message, messageType, optionType);
    }

    /**
     * Builds a dialog owned by another dialog, placed relative to it and not yet shown.
     */
    public static MessageDialog getMessagePane(JDialog owner, boolean modal, String title, Object message, int messageType, int optionType) {
        MessageDialog dialog = MessageDialog.createChildDialog(owner, modal, title, message, messageType, optionType);
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /**
     * Updates the label later on the event thread. The other two overloads change the label on the
     * calling thread.
     */
    public final void setStatusBarText(String text) {
        SwingUtilities.invokeLater(new LabelColorTask(this, text));
    }

    public final void setStatusBarText(String text, Color color) {
        setStatusBarText(text, color, Font.PLAIN);
    }

    public final void setStatusBarText(String text, Color color, int style) {
        if (this.statusBar != null) {
            Font font = this.statusBar.getFont();
            // The style is a Font constant such as Font.PLAIN or Font.BOLD, applied to the label's
            // current font.
            font = font.deriveFont(style);
            this.statusBar.setTextStyle(text, color, font);
        }
    }

    public void setStatusBarLocked(boolean locked, String text) {
        if (this.statusBar != null)
            this.statusBar.setLocked(locked, text);
    }

    /**
     * Created once and placed south of the real content pane, outside mainPanel.
     */
    public synchronized void createStatusBar() {
        if (this.statusBar == null) {
            this.statusBar = new LockableLabel();
            this.contentPane.add(this.statusBar, "South");
        }
    }

    /**
     * Built at most once, and only when a handler is given; otherwise the existing button, or
     * null, is returned. The tooltip comes from the resource bundle, and the root menu bar is
     * created if the frame has none yet.
     */
    protected synchronized ScaledToggleButton createToolBarLock(ItemChangeHandler handler) {
        if ((this.customToolBarButtonLock == null) && (handler != null)) {
            this.customToolBarButtonLock = new ScaledToggleButton(Constants.LOCK_ICON, Constants.LOCK_SELECTED_ICON, 15, 15, 0);
            this.customToolBarButtonLockItemListener = new ItemDelegateListener(this, handler);
            this.customToolBarButtonLock.addItemListener(this.customToolBarButtonLockItemListener);
            this.customToolBarButtonLock.setToolTipText(ResourceBundleRegistry.getString("ALWAYS_ON_TOP"));
            this.customToolBarButtonLock.setFocusable(false);
            // addToButtonBar below needs buttonMenuBar, which only ensureMenuBar creates.
            if (getRootPane().getMenuBar() == null)
                ensureMenuBar();
            addToButtonBar(this.customToolBarButtonLock);
        }
        return this.customToolBarButtonLock;
    }

    /**
     * Must follow createToolBarLock, since the button is used without a null check; the bar is
     * refreshed so the gap closes.
     */
    protected void removeToolBarLock() {
        this.customToolBarButtonLock.removeItemListener(this.customToolBarButtonLockItemListener);
        if (this.buttonMenuBar != null) {
            this.buttonMenuBar.remove(this.customToolBarButtonLock);
            this.buttonMenuBar.revalidate();
            this.buttonMenuBar.repaint();
        }
        this.customToolBarButtonLockItemListener = null;
        this.customToolBarButtonLock = null;
    }

    /**
     * Builds a root menu bar laid out with BorderLayout: glue in the center, the button bar to the
     * east, the application menu to the west once set. Each call replaces both bars, so callers
     * call it only when there is none.
     */
    private JMenuBar ensureMenuBar() {
        JMenuBar rootMenuBar = new JMenuBar();
        rootMenuBar.setLayout(new BorderLayout());
        rootMenuBar.setMargin(new Insets(0, 0, 0, 0));
        rootMenuBar.add(Box.createHorizontalGlue(), "Center");
        this.buttonMenuBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        rootMenuBar.add(this.buttonMenuBar, "East");
        getRootPane().setMenuBar(rootMenuBar);
        return rootMenuBar;
    }

    public JRootPane getRootPane() {
        return super.getRootPane();
    }

    protected void setRootPane(JRootPane rootPane) {
        super.setRootPane(rootPane);
    }

    /**
     * JFrame's constructor calls this, so it runs before this class's field initializers and
     * before initialize.
     */
    protected JRootPane createRootPane() {
        JRootPane rootPane = new ToolFrameRootPane(this);
        rootPane.setOpaque(true);
        return rootPane;
    }

    /**
     * Places the given bar in the west slot, creating the root bar first if needed. The bar must
     * not be null, since its border is set straight away.
     */
    public void setJMenuBar(JMenuBar menuBar) {
        JMenuBar rootMenuBar = getRootPane().getMenuBar();
        if (rootMenuBar == null)
            rootMenuBar = ensureMenuBar();
        menuBar.setBorder(BorderFactory.createEmptyBorder());
        rootMenuBar.add(menuBar, "West");
        this.menubar = menuBar;
        rootMenuBar.revalidate();
    }

    /**
     * Returns the first JMenuBar nested in the root bar, which is the one placed by setJMenuBar;
     * null when there is no root bar or no nested bar.
     */
    public JMenuBar getJMenuBar() {
        JMenuBar rootMenuBar = getRootPane().getMenuBar();
        if (rootMenuBar == null) return rootMenuBar;
        Object component = null;
        int i = 0;
        boolean found = false;
        while ((found == false) && (i < rootMenuBar.getComponentCount())) {
            component = rootMenuBar.getComponent(i);
            found = component instanceof JMenuBar;
            i++;
        }
        if (found) {
            return (JMenuBar) component;
        }
        return null;
    }

    /**
     * A non-focusable, red, text-free button that shows only the action's icon.
     */
    private JButton createButton(Action action) {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(true);
        button.setAction(action);
        // setAction copies the action's name into the text, so the text is cleared afterwards.
        button.setText(null);
        button.setBackground(Color.RED);
        return button;
    }

    /**
     * Package-level entry to the close path, storing the event for delivery once the close
     * completes.
     */
    static void dispatchWindowClosing(ToolFrame frame, WindowEvent event) {
        frame.callDispose(event);
    }

    /**
     * Package-level entry to JFrame's removeWindowListener, for listeners registered through
     * superAddWindowListener.
     */
    static void removeFrameWindowListener(ToolFrame frame, WindowListener listener) {
        frame.superRemoveWindowListener(listener);
    }

    static JButton createFrameButton(ToolFrame frame, Action action) {
        return frame.createButton(action);
    }

    /**
     * Bypasses the override, which would only edit the private multicaster.
     */
    private void superRemoveWindowListener(WindowListener listener) {
        super.removeWindowListener(listener);
    }

    static {
        // Both locks and the shared toggle action are created here, before any frame can call
        // generateSerialNumber or updateTitle.
        ALPHA = new Color(0, 0, 0, 0);
        serialNumberLock = new Lock();
        titleLock = new Lock();
        toogleAction = new ToggleFrameAction("toogle");
    }

    /**
     * The frame offers no drag source actions.
     */
    public int getSourceActions(JComponent c) {
        return 0;
    }

    public void exportDone(JComponent c, Transferable t, int action) {
    }

    /**
     * The frame accepts no drop, so importData is never reached with useful data.
     */
    public boolean canImport(TransferHandler.TransferSupport support) {
        return false;
    }

    /**
     * No data is ever exported from the frame.
     */
    public Transferable createTransferable(JComponent c, boolean copy) {
        return null;
    }

    public boolean importData(TransferHandler.TransferSupport support) {
        return false;
    }
}
