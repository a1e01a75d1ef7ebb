/*
 * Provides the application's main tool window, a JFrame whose custom title pane carries a desk
 * menu, menus moved in as popups and other buttons, and whose content goes into an inner panel
 * with an optional status bar below it. Construction runs initialize, then init, then
 * addToBrowser, which installs the frame's listeners once and subscribes to the event bus for save
 * and reload requests. Saving serialises the window's geometry, title parts and state with
 * getFrameStatus and runs a SaveRunnable on its own thread; saveProcedureExecuteNotity then
 * records the result, resubscribes and delivers any closing event that was held back. Closing goes
 * through callDispose, which keeps the window open and disabled while its status or data differ
 * from the last snapshot. All frames share a static title registry, which gives each visible title
 * a unique name, and a static counter that issues serial numbers in strictly increasing order.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.util.FrameDataPersistable;
import it.brilevik.gatemarket.gui.util.laf.IconToggleButton;
import it.brilevik.gatemarket.gui.util.laf.PopupButton;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogLevel;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

import unnamed.BrokerListener;
import unnamed.KeyBindings;
import unnamed.DragDropHandler;
import unnamed.EventBus;
import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.DeskChangeListener;
import unnamed.MarketService;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.OtherButtonsHolder;

public class ToolFrame extends JFrame implements BrokerListener, DragDropHandler, FrameDataPersistable, PropertyChangeListener, OtherButtonsHolder {
    /**
     * Black with a zero alpha component, so it is fully transparent.
     */
    final static Color ALPHA = new Color(0, 0, 0, 0);
    public final static String QUOTING = "quoting";
    public final static String WATCHING = "watching";
    public final static String BOOK = "book";


    /**
     * init stores a copy() of the caller's identifier, while clone and updateData hand the same
     * reference on to the new frame.
     */
    public ToolIdentifier toolIdentifier;
    /**
     * Receives state-change, title, icon, desk and Z-order callbacks. It is null until init or
     * clone assigns it, so the state setters check it for null before notifying.
     */
    public ToolFrameListener toolFrameListener;

    private ImageIcon icon = null;
    /**
     * Static map from each displayed window title to an IndexedObjectSet of frame tokens
     * (toolFrameObj). setWindowTitle uses it to add a ":index" suffix to duplicate titles and
     * disposeWindowName uses it to release them. setTitle, setVisible and _dispose take titleLock
     * before touching it.
     */
    private static Map mapOfName = new HashMap();


    /**
     * Guards last_ToolFrameSerialNumber inside generateSerialNumber.
     */
    private static Lock serialNumberLock = new Lock();


    /**
     * Last serial number issued to any frame. Zero means none has been issued yet, or that
     * resetStaticField has run since.
     */
    private static long last_ToolFrameSerialNumber = 0;
    /**
     * This frame's serial number, written into the saved status as wndID and read back from it by
     * setFrameStatus.
     */
    private long toolFrameSerialNumber;
    /**
     * Desk index, where -1 means no desk. Any other value indexes desksButtons, so it must be
     * below DESK_ROWS * DESK_COLUMNS.
     */
    private int desk = -1;
    /**
     * Window type, saved under windowType and restored by setFrameStatus.
     */
    private String type = "";

    /**
     * Full title last registered through setTitle(). It stays null until the first call, and
     * disposeWindowName also releases the registry entry stored under it.
     */
    private String baseTitle = null;
    private static Lock titleLock = new Lock();
    /**
     * Bus subscription for SAVE_USER_SETTING. It is null whenever the frame is not subscribed,
     * which makes unsubscribing repeatable.
     */
    private BrokerListener saveUserSettingBrokerListener;
    /**
     * Bus subscription for RELOAD_FRAME_DATA_SETTINGS, managed in the same way as the save
     * subscription.
     */
    private BrokerListener reloadUserSettingBrokerListener;

    /**
     * setFrameStatus calls this when the restored desk differs from the current one or when reload
     * is set, so it must be assigned before restoring. destroyListners clears it.
     */
    DeskChangeListener changeDeskListener;

    private boolean saved;
    private boolean saving;
    private boolean saveFailed;
    /**
     * Status snapshot taken without the Z order, which isFrameSatusChanged compares against. While
     * isWindowClosing is true, getFrameStatus returns this snapshot instead of building a new
     * status.
     */
    protected String savedFrameSetting;
    /**
     * Snapshot of getFrameData taken by setFrameDataSettingEx, which isFrameDataChanged compares
     * against.
     */
    protected String[] savedData;

    boolean isWindowClosing = false;
    private boolean isDisposed;

    /**
     * Off in standalone mode. callDispose only holds back closing on unsaved changes when this
     * flag is true.
     */
    protected boolean saveToolFrame = !Constants.isStandaloneMode();
    /**
     * Gates saving, bus subscriptions and the desk button. setSaveEnabled keeps the three in step.
     */
    protected boolean saveEnabled = true;

    /**
     * While true, addToBrowser runs the one-time listener and subscription setup. _dispose sets it
     * back to true so that showing the frame again repeats the setup.
     */
    private boolean firstTime;

    /**
     * Forces setFrameStatus to call deskChanged even when the desk is unchanged.
     */
    private boolean reload;

    protected NamedComponentListener innerComponentListener;

    protected FrameFocusListener innerWindowFocusListener;
    protected FrameWindowListener innerWindowListener;

    /**
     * Read and cleared by setFrameDataSetting. A frame that was reloading is made visible when it
     * sits on the active desk.
     */
    private boolean reloading = false;

    public static MarketService service;

    /**
     * Panel returned by getContentPane, so client components are added here under FrameLayout
     * instead of going into the real BorderLayout content pane.
     */
    private JPanel mainPanel;
    /**
     * Stays null until createStatusBar builds it. showStatusBar ignores it while it is null.
     */
    StatusBar statusBar;
    /**
     * The real content pane: mainPanel sits at CENTER and the status bar, once created, at SOUTH.
     */
    JPanel contentPane;

    public final static String WND_ID = "WND_ID";
    private static final int LOCK_BUTTON_SIZE = 15;

    /**
     * getExtendedTitle joins prefix, title and suffix, and each part is saved separately inside
     * the title field.
     */
    protected String prefix;
    protected String suffix;
    protected String title;
    private static final String PREFIX = "prefix";
    private static final String TITLE = "title";
    private static final String SUFFIX = "suffix";

    /**
     * Identity token stored in the title registry sets. A clone takes over the same token, so the
     * registry sees both frames as one entry.
     */
    protected Object toolFrameObj;

    /**
     * Created by the public saveFrameSettings before a save starts, then run and cleared by
     * saveProcedureExecuteNotity, which assumes it is set.
     */
    protected FrameCloseTask executeOnSaveFinished;

    /**
     * Multicaster of window listeners added through the overridden addWindowListener. It is not
     * registered with AWT; callClosingEvent is the shown path that calls it.
     */
    WindowListener windowListener;
    /**
     * Closing event held by callDispose(WindowEvent) until callClosingEvent delivers it once.
     */
    private WindowEvent windowClosingEvent;

    private boolean clone;

    public Object getToolFrameObj() {
        return toolFrameObj;
    }

    /**
     * Starts from an empty rectangle at (0,0) and unions in the bounds of every configuration of
     * every screen device. Rectangle.union only ignores negative sizes, so the origin is always
     * included: a single screen at x=1920 with width 1920 gives x=0 and width 3840.
     */
    public static Rectangle getWindowBounds(){
        Rectangle r = new Rectangle();

        GraphicsEnvironment e= GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] screenDevices = e.getScreenDevices();

        for(int i = 0; i < screenDevices.length; i++)
        {
            GraphicsConfiguration config[] = screenDevices[i].getConfigurations();
            for(int j = 0; (j<config.length); j++)
                r = r.union(config[j].getBounds());
        }

        return r;
    }

    /**
     * Checks whether a title-bar strip at the proposed position would touch any screen. The strip
     * runs from newX+2*left and newY+bottom, is width-left-right wide and caption+top tall. The
     * caption height comes from the win.frame.captionHeight desktop property, which is non-null
     * only where the toolkit provides it, and defaults to 18. The loops stop at the first
     * intersecting configuration.
     */
    public static boolean isCompatible(int newX, int newY, Window frame){

        int width = frame.getSize().width;
        int top = frame.getInsets().top;
        int bottom = frame.getInsets().bottom;
        int left = frame.getInsets().left;
        int right = frame.getInsets().right;
        
        Integer c = (Integer)Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionHeight");
        int caption = 18;
        
        if (c != null) {
            caption = c;
        }

        Rectangle r1 = new Rectangle(newX + 2 * left, newY + bottom, width - right - left, caption + top);
 
        GraphicsEnvironment e= GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] screenDevices = e.getScreenDevices();

        boolean compatible = false;

        for(int i = 0; !compatible && (i < screenDevices.length); i++)
        {
            GraphicsConfiguration config[] = screenDevices[i].getConfigurations();
            for(int j = 0; !compatible && (j<config.length); j++)
                compatible = config[j].getBounds().intersects(r1);
        }

        return compatible;   
    }

    /**
     * Does nothing, because a frame has no modality to set.
     */
    public void setModal(boolean modal) {
    }

    /**
     * Forgets every registered title and restarts serial numbering. Frames that already exist keep
     * their titles, but disposeWindowName no longer finds their entries afterwards.
     */
    public static void resetStaticField() {
        mapOfName = new HashMap();
        last_ToolFrameSerialNumber = 0;
    }

    /**
     * initialize must come first because init relies on the title fields and serial number that it
     * sets up.
     */
    public ToolFrame(ToolFrameListener toolFrameListener,
            ToolIdentifier toolIdentifier, ToolFrame frame) {
        super();
        initialize();
        init(toolFrameListener, toolIdentifier, frame);
    }

    /**
     * Used by ToolFrameInstance and clone. toolFrameListener and toolIdentifier stay null until
     * init or a clone assignment, so methods that use them must wait until then.
     */
    public ToolFrame() {
        super();
        initialize();
    }

    /**
     * Positions whose title strip would be off every screen are replaced by the top-left corner of
     * the combined screen area from getWindowBounds.
     */
    public void setLocation(int x, int y) {
        if (isCompatible(x, y, this)) {
            super.setLocation(x, y);
        } 
        else {
            Point p = getWindowBounds().getLocation();
            super.setLocation(p.x, p.y);
        }
    }

    /**
     * Called from both constructors, after JFrame has already built the root pane through
     * createRootPane.
     */
    protected void initialize() {
        this.windowListener = null;
        this.clone = false;
        this.prefix = "";
        this.suffix = "";
        this.title = "";
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new FrameLayout(this, 0, 0));

        // Depends on the root pane's content pane being a JPanel. Client code reaches mainPanel
        // instead, because getContentPane is overridden.
        this.contentPane = (JPanel) (super.getContentPane());
        this.contentPane.setLayout(new BorderLayout(0,0));
        this.contentPane.add(this.mainPanel,BorderLayout.CENTER);

        // Placeholder serial that setFrameStatus or ToolFrameInstance may later replace.
        toolFrameSerialNumber = ToolFrame.generateSerialNumber();
        this.toolFrameObj = new Object();
        firstTime = true;
        this.reload = false;

        // Any change of the caption height reaches propertyChange, which queues a
        // PropertyChangeTask.
        Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
        // saveEnabled has already been set to true by its field initializer, so new frames start
        // with the desk button.
        addDeskButton(saveEnabled);
    }

    /**
     * Passing false removes the desk popup button from title pane slot 4, destroys each menu item
     * and nulls both fields. Passing true builds the button only once, with one radio item per
     * desk: 2 rows by 3 columns gives six items labelled "1" to "6", and desk index 2 selects "3".
     * Any exception is printed and swallowed, leaving the fields as far as they got.
     */
    protected void addDeskButton(boolean addDeskButton) {
        try {
            if (!addDeskButton) {
                if (deskButton == null) {
                    return;
                }
                UndecRootPaneUI ui = (UndecRootPaneUI) this.getRootPane().getUI();
                ui.getTitlePane().removeOtherButton(4, this.deskButton);
                deskButton.removeAll();
                deskButton = null;
                for (int idx = 0; idx < desksButtons.length; idx++) {
                    desksButtons[idx].destroy();
                    Object toDestroy = null;
                    desksButtons[idx] = null;
                }
                desksButtons = null;
            } else {
                if (deskButton == null) {
                    JMenu desksMenu = new JMenu("Desk");
                    ButtonGroup bg = new ButtonGroup();
                    int buttonNumber = Constants.DESK_ROWS * Constants.DESK_COLUMNS;
                    this.desksButtons = new DeskMenuItem[buttonNumber];
                    for (int idx = 0; idx < (buttonNumber); idx++) {
                        DeskMenuItem deskItem = new DeskMenuItem(this, String.valueOf(idx + 1), idx);
                        desksMenu.add(deskItem);
                        bg.add(deskItem);
                        this.desksButtons[idx] = deskItem;
                    }
                    // Local copy of the field; -1 leaves every item unselected.
                    int desk = getDesk();
                    if (desk != -1) {
                        this.desksButtons[desk].setSelected(true);
                    }
                    UndecRootPaneUI ui = (UndecRootPaneUI) this.getRootPane().getUI();
                    UndecTitlePane titlePane = ui.getTitlePane();
                    this.deskButton = new DeskMenuButton(this, null, "Desk", deskIcon, deskIcon, deskIcon, deskIcon, desksMenu, titlePane);
                    // Slot 4 is the same order that the removal branch passes to
                    // removeOtherButton.
                    this.addButtonToMenuBar(deskButton, 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only in standalone mode, binds Ctrl+Q to the shared static toogleAction, through the root
     * pane's input and action maps and through registerKeyboardAction for descendants of the
     * focused component.
     */
    protected void addCompactAction() {
        if (Constants.isStandaloneMode()) {
            JRootPane rootPane = getRootPane();
            rootPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "toogle");
            rootPane.getActionMap().put("toogle", toogleAction);
            rootPane.registerKeyboardAction(toogleAction, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /**
     * Has no effect when the UI has no title pane.
     */
    public void addButtonToMenuBar(AbstractButton b, int order) {
        UndecRootPaneUI ui = (UndecRootPaneUI) this.getRootPane().getUI();
        UndecTitlePane titlePane = ui.getTitlePane();
        if (titlePane != null) {
            titlePane.addOtherButton(order, b, false);
        }
    }

    /**
     * Toolkit property events can arrive outside the event dispatch thread, so the work is queued
     * with invokeLater.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        javax.swing.SwingUtilities
        .invokeLater(new PropertyChangeTask(this, evt));
    }

    /**
     * Returns the inner panel, so add calls and layout changes made by client code land under
     * FrameLayout. initialize reaches the real pane through super.getContentPane.
     */
    public Container getContentPane() {
        return this.mainPanel;
    }

    /**
     * Builds a frame by class name through its public no-arg constructor and then assigns the
     * serial. Because the listener is still null, no updateFrameTimes call is made, and the caller
     * still has to call init. If reflection fails, the trace is printed and null is returned.
     */
    public static ToolFrame ToolFrameInstance(String base, long TFserial) {
        ToolFrame newTf = null;
        try {
            newTf = (ToolFrame) Class.forName(base).newInstance();
            newTf.setToolFrameSerialNumber(TFserial);
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        return newTf;
    }


    /**
     * Returns whatever GlassPaneBlocker.isGlassPaneHidden reports for the dialog.
     */
    public static boolean isWaitStateActive(JDialog dialog) {
        return GlassPaneBlocker.isGlassPaneHidden(dialog);
    }

    /**
     * The short form shows the hourglass while blocked.
     */
    public static void setWaitState(JDialog dialog, boolean blocked) {
        setWaitState(dialog, blocked, true);
    }

    public static void setWaitState(JDialog dialog, boolean blocked, 
            boolean showHourglass) {
        GlassPaneBlocker.setGlassPaneBlocked(dialog, blocked, showHourglass);
    }

    public static boolean isWaitStateActive(JFrame dialog) {
        return GlassPaneBlocker.isGlassPaneHidden(dialog);
    }

    public static void setWaitState(JFrame frame, boolean blocked) {
        setWaitState(frame, blocked, true);
    }

    public static void setWaitState(JFrame frame, boolean blocked, 
            boolean showHourglass) {
        GlassPaneBlocker.setGlassPaneBlocked(frame, blocked, showHourglass);
    }
    
    /**
     * Instance shortcut that goes through the static JFrame overload.
     */
    public void setWaitState(boolean blocked) {
        setWaitState(this, blocked);
    }

    public boolean isWaitStateActive() {
        return isWaitStateActive(this);
    }

    /**
     * The listener must be set first because getFrameKey, frameCreated and addToBrowser all call
     * it. addToBrowser receives the current desk, -1 on a new frame, and performs the one-time
     * setup. Each flag reset notifies the listener, and setTitle() builds and registers the first
     * full title.
     */
    public void init(ToolFrameListener toolFrameListener,
            ToolIdentifier toolIdentifier, ToolFrame frame) {

        this.toolFrameListener = toolFrameListener;
        this.toolIdentifier = toolIdentifier.copy();

        this.toolFrameListener.getFrameKey(this);
        this.toolFrameListener.frameCreated(this);
        addToBrowser(desk);

        setSaved(false);
        setSaving(false);
        setDisposed(false);
        setTitle();
    }

    /**
     * Issues strictly increasing serials based on the millisecond clock. On the first call at time
     * T, last is seeded to T and the result is T+1. Later calls return last+1 whenever the clock
     * has not moved past last: with last=1001, a call at 1001 returns 1002 and a call at 1005
     * returns 1005.
     */
    public static long generateSerialNumber() {
        synchronized (serialNumberLock) {
            long time = System.currentTimeMillis();
            if (last_ToolFrameSerialNumber == 0) {
                last_ToolFrameSerialNumber = time;
            }
            if (time <= last_ToolFrameSerialNumber) {
                time = last_ToolFrameSerialNumber + 1;
            }
            last_ToolFrameSerialNumber = time;
            return last_ToolFrameSerialNumber;
        }
    }

    /**
     * Passes the old and new serial to the listener so it can update its own records. Before init
     * the listener is null and this is skipped.
     */
    public void setToolFrameSerialNumber(long toolFrameSerialNumber) {
        long oldTime = this.toolFrameSerialNumber;
        this.toolFrameSerialNumber = toolFrameSerialNumber;
        if (toolFrameListener != null) {
            toolFrameListener.updateFrameTimes(this, oldTime,
                    this.toolFrameSerialNumber);
        }
    }

    public long getToolFrameSerialNumber() {
        return this.toolFrameSerialNumber;
    }

    /**
     * Ignored when a desk is given that is not this frame's. Otherwise it drops both subscriptions
     * and closes an open frame through callDispose with a synthetic WINDOW_CLOSING event, which
     * may only disable the frame if it has unsaved changes. The listener then reloads the tool by
     * name and serial, but only for a saved frame while the listener is ready and saving is
     * enabled.
     */
    public void reloadFrameSettings(boolean visible, Integer desk) {

        if (checkDesk(desk)) {
            return;
        }
        unsubscribeSaveSettings();
        unsubscribeReloadSettings();

        if (!this.isDisposed) {
            this.callDispose(new DeskWindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }

        if (this.isSaved() && toolFrameListener.isReady() && saveEnabled) {
            toolFrameListener.reloadFrame(
                    this.getToolIdentifier().getToolName(),
                    this.getToolFrameSerialNumber());
        }
    }

    /**
     * A null desk applies the save to every frame. A disposed frame has its stored setting removed
     * instead of saved. Otherwise a FrameCloseTask is prepared for saveProcedureExecuteNotity to
     * run, and the current status is saved with no data.
     */
    public void saveFrameSettings(boolean wait, final Integer desk) {

        if (checkDesk(desk)) {
            return;
        }

        if (!toolFrameListener.isReady() || !saveEnabled) {
            return;
        }

        if (isDisposed()) {
            removeFrameSetting();
        } else {
            executeOnSaveFinished = new FrameCloseTask(this, null);
            saveFrameSettings(getFrameStatus(), null, wait);
        }
    }

    /**
     * True means the request is not for this frame: a desk of 2 against frame desk 1 returns true,
     * while null or a matching desk returns false.
     */
    protected boolean checkDesk(Integer desk) {
        return (desk != null && (desk.intValue() != getDesk()));
    }

    /**
     * Drops both subscriptions before starting, so no further bus save or reload reaches this
     * frame until saveProcedureExecuteNotity resubscribes. saved and saving are set at once,
     * before the save has finished. The SaveRunnable thread is registered with the listener. With
     * wait true the caller blocks in join; an interrupt is printed and the method returns without
     * waiting.
     */
    private void saveFrameSettings(String status, String[] data, boolean wait) {
        if (!toolFrameListener.isReady() || !saveEnabled) {
            LogFrameUtils.log(getToolFrameID() + ' ' + getTitle(), LogLevel.INFO, "saving procedure not allowed", false);
            return;
        }
        LogFrameUtils.log(getToolFrameID() + ' ' + getTitle(), LogLevel.INFO, "start saving procedure", false);


        unsubscribeSaveSettings();
        unsubscribeReloadSettings();
        setSaved(true);
        setSaving(true);
        Runnable r = new SaveRunnable(this, data, status, wait);
        Thread t = new Thread(r, "frame settings [" + getToolIdentifier()
                + "] <" + getTitle() + '>');
        t.start();
        toolFrameListener.registerThread(t);
        try {
            if (wait) {
                t.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ToolFrame[] getAllToolFrames(String frameId) {
        return toolFrameListener.getAllToolFrames(frameId);
    }

    /**
     * Only acts while the listener is ready. It clears saved, drops both subscriptions and
     * disposes a frame already marked disposed. Nulling the snapshot makes the next comparison
     * treat the status as changed.
     */
    public void removeFrameSetting() {
        if (toolFrameListener.isReady()) {
            setSaved(false);
            toolFrameListener.frameActivated(this);
            unsubscribeSaveSettings();
            unsubscribeReloadSettings();
            if (isDisposed()) {
                dispose();
            }
            savedFrameSetting = null;
        }
    }

    public boolean isSaveToolFrame() {
        return this.saveToolFrame;
    }

    public void setSaveToolFrame(boolean saveToolFrame) {
        this.saveToolFrame = saveToolFrame;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    /**
     * Adds or removes the desk button to match. Disabling also turns saveToolFrame off and
     * unsubscribes, while enabling resubscribes if the listener is ready but leaves saveToolFrame
     * as it is.
     */
    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        addDeskButton(this.saveEnabled);
        if (!this.saveEnabled) {
            saveToolFrame = false;
            unsubscribeSaveSettings();
            unsubscribeReloadSettings();
        } else {
            subscribeToSave();
        }
    }

    /**
     * While closing, returns the snapshot, which may be null. Otherwise it builds key=value fields
     * joined by FIELD_SEPARATOR: user, toolName, windowType, wndID, desk, the title parts as
     * nested pairs, location, size, and wndState, which is a DataConverter-encoded map.
     * setFrameStatus reads back the same keys.
     */
    public final String getFrameStatus() {
        String wndState;
        if (isWindowClosing) {
            wndState = savedFrameSetting;
        } else {
            String wnd;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            double screenWidth = screenSize.getWidth();
            double screenHeight = screenSize.getHeight();
            StringBuffer status = new StringBuffer();
            status.append("user").append('=')
            .append(toolFrameListener.getUserName())
            .append(Constants.FIELD_SEPARATOR);
            status.append("toolName").append('=')
            .append(this.toolIdentifier.getToolName())
            .append(Constants.FIELD_SEPARATOR);
            status.append("windowType")
            .append('=').append(type).append(Constants.FIELD_SEPARATOR);
            status.append("wndID").append('=')
            .append(this.toolFrameSerialNumber).append(
                    Constants.FIELD_SEPARATOR);
            status.append("desk").append('=')
            .append(this.desk).append(Constants.FIELD_SEPARATOR);
            StringBuffer value = new StringBuffer();
            value.append(PREFIX).append(Constants.VALUE_SEPARATOR).append(this.prefix)
            .append(Constants.ENTRY_SEPARATOR);
            value.append(TITLE).append(Constants.VALUE_SEPARATOR).append(this.title)
            .append(Constants.ENTRY_SEPARATOR);
            value.append(SUFFIX).append(Constants.VALUE_SEPARATOR).append(this.suffix)
            .append(Constants.ENTRY_SEPARATOR);
            status.append(TITLE).append('=').append(value).append(
                    Constants.FIELD_SEPARATOR);
            // The location is stored relative to the top-left of the combined screen area: with a
            // left monitor at x=-1280, a frame at x=-1280 is saved as locationX=0.
            Point p = getWindowBounds().getLocation();
            status.append("locationX").append('=').append(
                    getLocation().x - p.x).append(Constants.FIELD_SEPARATOR);

            status.append("locationY").append('=').append(
                    getLocation().y - p.y).append(Constants.FIELD_SEPARATOR);

            status.append("sizeWidth").append('=').append(getSize().width)
            .append(Constants.FIELD_SEPARATOR);
            status.append("sizeHeight").append('=').append(getSize().height)
            .append(Constants.FIELD_SEPARATOR);

            Map states = new HashMap();
            states.put(COMPACT_EXTRA_INFO, compact);
            states.put("extendState", getExtendedState());
            // Both the change check and the snapshot clear this flag, so a change in stacking
            // order alone never makes a frame count as changed.
            if (addZOrderToFrameSatus) {
                states.put("Zorder", getCurrentZOrder());
            }
            states.put(ALWAYS_ON_TOP, isAlwaysOnTop());
            JRootPane rootPane = getRootPane();
            if (rootPane != null) {
                UndecRootPaneUI ui = (UndecRootPaneUI) rootPane.getUI();
                UndecTitlePane tb = ui.getTitlePane();
                if (tb != null) {
                    java.util.List list = tb.getCustomButtons();
                    if (list != null && !list.isEmpty()) {
                        StringBuilder customButtons = new StringBuilder();
                        Iterator it = list.iterator();
                        AbstractButton ab;
                        while (it.hasNext()) {
                            ab = (AbstractButton) it.next();
                            // Each tooltip is followed by LIST_SEPARATOR, including the last.
                            // setFrameStatus splits on the same separator to rebuild the custom
                            // buttons.
                            customButtons.append(ab.getToolTipText()).append(Constants.LIST_SEPARATOR);
                        }
                        states.put("custombuttons", customButtons.toString());
                    }
                }
            }
            wnd = DataConverter.encode(states);
            status.append("wndState").append('=').append(wnd)
            .append(Constants.FIELD_SEPARATOR);
            wndState = status.toString();
        }
        return wndState;
    }

    /**
     * Reverses getFrameStatus, with defaults for missing or unparsable fields: a new serial, a
     * 320x200 size, position (0,0), desk -1, NORMAL state, the tool name as title and an empty
     * type. The restored Z order is handed to the listener, and the snapshot is taken last so that
     * the state just applied compares as unchanged.
     */
    public void setFrameStatus(String frameStat) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();
        Properties wnd = PropertyParser.parse(frameStat, Constants.FIELD_SEPARATOR);
        String id = wnd.getProperty("wndID");
        if (id != null) {
            try {
                setToolFrameSerialNumber(Long.parseLong(id));
            } catch (NumberFormatException e) {
                setToolFrameSerialNumber(ToolFrame.generateSerialNumber());
            }
        } else {
            setToolFrameSerialNumber(ToolFrame.generateSerialNumber());
        }
        String wndWidth = wnd.getProperty("sizeWidth");
        String wndHeight = wnd.getProperty("sizeHeight");
        if (wndWidth != null && wndHeight != null) {
            try {
                double sizeWidth = Double.parseDouble(wndWidth);
                double sizeHeight = Double.parseDouble(wndHeight);

                // Values are parsed as doubles and truncated, so "640.7" becomes 640.
                setSize((int) sizeWidth, (int) sizeHeight);
            } catch (NumberFormatException e) {
                setSize(320, 200);
            }
        } else {
            setSize(320, 200);
        }

        String x = wnd.getProperty("locationX");
        String y = wnd.getProperty("locationY");
        int xVal, yVal;
        if (x != null && y != null) {
            try {
                xVal = (int) Double.parseDouble(x);
                yVal = (int) Double.parseDouble(y);
                // Adds back the offset removed when saving: locationX=100 with a screen origin of
                // -1280 gives x=-1180. setLocation then checks that the result is on a screen.
                xVal += getWindowBounds().getLocation().x;
                yVal += getWindowBounds().getLocation().y;
                setLocation(xVal, yVal);
            } catch (NumberFormatException e) {
                setLocation(0, 0);
            }
        } else {
            setLocation(0, 0);
        }
        String deskStr = wnd.getProperty("desk");
        int toDesk;
        if (deskStr != null) {
            try {
                toDesk = Integer.parseInt(deskStr);
            } catch (NumberFormatException e) {
                toDesk = -1;
            }
        } else {
            toDesk = -1;
        }
        // A changed desk, or the reload flag, is reported to changeDeskListener with the old and
        // new desk.
        if ((toDesk != getDesk()) || isReload()) {
            changeDeskListener.deskChanged(this, getDesk(), toDesk);
        }
        String wndState = wnd.getProperty("wndState");
        if (wndState != null) {
            Map stateMap = (Map) DataConverter.decode(wndState);
            // A value that does not decode to a map is read as a plain extended-state integer, and
            // NORMAL is used when that fails as well.
            if (stateMap == null) {
                try {
                    setExtendedState(Integer.parseInt(wndState));
                } catch (NumberFormatException e) {
                    setExtendedState(NORMAL);
                    this.compact = false;
                }
            } else {
                Boolean compactValue;
                compactValue = (Boolean) stateMap.get(COMPACT_EXTRA_INFO);
                this.compact(compactValue);
                int extendState = JFrame.NORMAL;
                if (stateMap.containsKey("extendState")) {
                    extendState = ((Integer) stateMap.get("extendState")).intValue();
                }
                setExtendedState(extendState);
                if (stateMap.containsKey("Zorder")) {
                    int zOrder = ((Integer) stateMap.get("Zorder")).intValue();
                    // Kept so that getSavedZOrder prefers the stored order over the current one.
                    this.savedZOrder = new Integer(zOrder);
                }
                if (stateMap.containsKey("custombuttons")) {
                    this.setCustomButtons(PropertyParser.split((String) stateMap.get("custombuttons"), Constants.LIST_SEPARATOR));
                }
                Boolean boolean1 = (Boolean) stateMap.get(ALWAYS_ON_TOP);
                // A missing AlwaysOnTop entry counts as false.
                setAlwaysOnTop((boolean1 != null) && boolean1.booleanValue());
            }
        } else {
            setExtendedState(NORMAL);
            this.compact = false;
        }
        String titleString = wnd.getProperty(TITLE);
        if (titleString != null) {
            Properties titleProp = PropertyParser.parsePairs(titleString, Constants.VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
            // An empty result means the value held no prefix/title/suffix pairs, so the whole
            // string becomes the title.
            if (titleProp.isEmpty()) {
                setTitle(titleString);
            } else {
                setTitlePrefix(titleProp.getProperty(PREFIX));
                setTitle(titleProp.getProperty(TITLE));
                setTitleSuffix(titleProp.getProperty(SUFFIX));
            }
        } else {
            setTitle(getToolIdentifier().getToolName());
        }
        String wndType = wnd.getProperty("windowType");
        if (wndType != null) {
            setType(wndType);
        } else {
            setType("");
        }
        // savedZOrder may be null here if no Zorder was stored.
        toolFrameListener.restoreZOrder(this, this.savedZOrder);
        setSavedFrameSettingWithoutZOrder();
        setSaved(true);
    }
    
    /**
     * Passes the list of tooltip strings to the title pane. Does nothing without a root pane or
     * title pane.
     */
    protected void setCustomButtons(java.util.List aList) {
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            UndecRootPaneUI ui = (UndecRootPaneUI) rootPane.getUI();
            UndecTitlePane tb = ui.getTitlePane();
            if (tb != null) {
                tb.setCustomButtons(aList);
            }
        }

    }

    /**
     * Returns no data here. isFrameDataChanged compares whatever this returns with savedData.
     */
    public String[] getFrameData() {
        return new String[0];
    }

    public void setFrameData(String key, String str) {
    }

    /**
     * Consumes the reloading flag and shows the frame only if it was reloading and sits on the
     * listener's active desk. The listener is notified in either case.
     */
    public void setFrameDataSetting() {
        boolean isReloading = isReloading();
        setReloading(false);
        if (toolFrameListener.getActiveDesk() == this.getDesk()
                && isReloading) {
            setVisible(true);
        }
        toolFrameListener.frameStateChanged(this);
    }

    /**
     * Finishes a save and needs executeOnSaveFinished to be set. It resubscribes, clears the
     * closing and saving flags, records success or failure, then runs and drops the close task. On
     * success the held closing event goes to the external listeners; on failure the snapshot is
     * nulled so the frame counts as changed.
     */
    public void saveProcedureExecuteNotity(boolean ok) {
        LogFrameUtils.log(getToolFrameID() + ' ' + getTitle(), LogLevel.INFO, "saving procedure " + (ok ? "executed" : "failed"), false);
        if (toolFrameListener.isReady() && saveEnabled) {
            subscribeSaveSettings();
        }
        this.isWindowClosing = false;
        setSaving(false);
        setSaved(ok);
        setSaveFailed(!ok);
        executeOnSaveFinished.setResult(ok);
        executeOnSaveFinished.run();

        executeOnSaveFinished = null;
        toolFrameListener.frameStateChanged(this);
        if (ok) {
            callClosingEvent();
        } else {
            savedFrameSetting = null;
        }
    }

    public boolean isWindowClosing() {
        return isWindowClosing;
    }

    public String[] getFrameSavedData() {
        return savedData;
    }

    /**
     * Returns the window type that is saved under windowType.
     */
    public String getType_2() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Notifies the listener. setSaving uses the private setter instead, to avoid a second
     * notification.
     */
    public void setSaveFailed(boolean value) {
        setSaveFailedValue(value);
        if (toolFrameListener != null) {
            toolFrameListener.frameStateChanged(this);
        }
    }

    private void setSaveFailedValue(boolean value) {
        this.saveFailed = value;
    }

    public boolean isSaveFailed() {
        return saveFailed;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Notifies the listener on every call, even when the value is unchanged.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
        if (toolFrameListener != null) {
            toolFrameListener.frameStateChanged(this);
        }
    }

    public boolean isSaving() {
        return saving;
    }

    /**
     * Starting a save also clears the failed flag.
     */
    public void setSaving(boolean saving) {
        this.saving = saving;
        if (this.saving) {
            setSaveFailedValue(false);
        }
        if (toolFrameListener != null) {
            toolFrameListener.frameStateChanged(this);
        }
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void setDisposed(boolean disposed) {
        this.isDisposed = disposed;
        if (toolFrameListener != null) {
            toolFrameListener.frameStateChanged(this);
        }
    }

    public ToolFrameListener getToolFrameListener() {
        return this.toolFrameListener;
    }

    /**
     * Makes a new frame with the same listener and identifier. init stores its own copy() of the
     * identifier.
     */
    public ToolFrame createToolFrame() {
        return new ToolFrame(this.toolFrameListener, this.toolIdentifier,
                this);
    }

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * The listener is only told once init has set toolIdentifier. A null icon also clears the
     * window's icon image.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;

        if (toolIdentifier != null) {
            this.toolFrameListener.setFrameIcon(this, this.icon);
        }
        setIconImage(this.icon != null ? this.icon.getImage() : null);
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    public void setSize(Dimension size) {
        super.setSize(size);
    }

    /**
     * A null or unchanged prefix is ignored; any other value rebuilds the full title.
     */
    public void setTitlePrefix(String prefix) {
        if (prefix != null && !this.prefix.equals(prefix)) {
            this.prefix = prefix;
            setTitle();
        }
    }

    public void setTitleSuffix(String suffix) {
        if (suffix != null && !this.suffix.equals(suffix)) {
            this.suffix = suffix;
            setTitle();
        }
    }

    /**
     * Replaces Frame.setTitle and sets only the middle part. The text actually shown comes from
     * getExtendedTitle through setWindowTitle.
     */
    public void setTitle(String title) {
        if (title != null && !this.title.equals(title)) {
            this.title = title;
            setTitle();
        }
    }

    public String getEditableTitle() {
        return title;
    }

    public String getSuffixTitle() {
        return suffix;
    }

    public String getPrefixTitle() {
        return prefix;
    }

    /**
     * Under titleLock, registers the full title the first time. When the title changes, it
     * releases the old registry entries and registers the new one; an unchanged title does
     * nothing. The listener receives getTitle(), which may carry a ":index" suffix.
     */
    private void setTitle() {
        synchronized (titleLock) {
            String title = getExtendedTitle();
            if (this.baseTitle == null) {
                setWindowTitle(title);
                this.baseTitle = title;
                if (toolIdentifier != null) {
                    toolFrameListener.setFrameTitle(this, getTitle());
                }
            } else if (!title.equals(this.baseTitle)) {
                disposeWindowName(getTitle());
                setWindowTitle(title);
                this.baseTitle = title;
                if (toolIdentifier != null) {
                    toolFrameListener.setFrameTitle(this, getTitle());
                }
            }
        }
    }

    /**
     * Each non-empty part is followed by a space, then the optional connection tag and the
     * application title are appended, and trim removes only the leading and trailing spaces.
     */
    protected String getExtendedTitle() {
        StringBuilder title = new StringBuilder();
        if (this.prefix.length() != 0) {
            title.append(this.prefix).append(' ');
        }
        if (this.title.length() != 0) {
            title.append(this.title).append(' ');
        }
        if (this.suffix.length() != 0) {
            title.append(this.suffix);
        }
        if (Constants.SHOW_CONNECTION_IN_TITLE && this.toolFrameListener != null) {
            title.append(" [").append(this.toolFrameListener.getServerHost())
            .append('\\').append(this.toolFrameListener.getUserName())
            .append(']');
        }
        title.append(' ').append(Constants.APP_TITLE);
        return title.toString().trim();
    }
    /**
     * When a disposed frame is shown again, it is re-announced, its flags are reset and
     * addToBrowser repeats the one-time setup, because _dispose set firstTime back.
     * setSaved(oldSaved) then restores the saved flag read on entry.
     */
    public void setVisible(boolean b) {
        boolean oldSaved = isSaved();
        if (!isVisible()) {
            if (isDisposed() && b) {
                toolFrameListener.frameCreated(this);
                setSaved(false);
                setDisposed(false);
                setSaveFailed(false);
                setReloading(false);
                addToBrowser(desk);
            }
        }
        this.setSaved(oldSaved);
        // The title is registered again only if its displayed name has been released, for example
        // by _dispose.
        if (b && !mapOfName.containsKey(getTitle())) {
            synchronized (titleLock) {
                setWindowTitle(getTitle());
            }
        }
        // Shows frames that are not saved in compact mode, which hides the status bar.
        if (!isSaved() && b) {
            compact(true);
        }
        superSetVisible(b);
    }

    /**
     * The title pane is laid out and repainted again each time the frame is shown.
     */
    private void superSetVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            UndecRootPaneUI ui = (UndecRootPaneUI) this.getRootPane().getUI();
            UndecTitlePane tp = ui.getTitlePane();
            tp.revalidate();
            tp.repaint();
        }
    }

    /**
     * The first frame to use a title shows it unchanged. Any later frame shows title:index, taken
     * from the existing set, and that name gets its own set holding this token. In both cases the
     * token is also added to the base title's set, so the base entry lasts as long as any of its
     * users.
     */
    private void setWindowTitle(String title) {
        IndexedObjectSet set = (IndexedObjectSet) mapOfName.get(title);
        if (set == null) {
            set = new IndexedObjectSet();
            mapOfName.put(title, set);
            super.setTitle(title);
        } else {
            int index = set.getIndex();
            IndexedObjectSet newSet = new IndexedObjectSet();
            String newTitle = new StringBuffer().append(title).append(':').append(index).toString();
            mapOfName.put(newTitle, newSet);
            newSet.add(toolFrameObj);
            super.setTitle(newTitle);
        }
        set.add(toolFrameObj);
    }

    /**
     * Reports the desk on every call. The one-time setup also forces DO_NOTHING_ON_CLOSE, so
     * closing always goes through callDispose.
     */
    protected void addToBrowser(int desk) {
        this.toolFrameListener.setFrameDesk(this, desk);
        if (firstTime) {
            firstTime = false;
            initFrameListener();
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            subscribeToSave();
        }
    }

    /**
     * Removes any earlier instances before adding new ones, so repeating the setup does not
     * register the listeners twice. The window listener is added through super because
     * addWindowListener is overridden.
     */
    protected void initFrameListener() {
        if (innerComponentListener != null) {
            removeComponentListener(innerComponentListener);
        }
        innerComponentListener = new NamedComponentListener(getToolFrameID());
        addComponentListener(innerComponentListener);
        if (innerWindowFocusListener != null) {
            removeWindowFocusListener(innerWindowFocusListener);
        }
        innerWindowFocusListener = new FrameFocusListener(this, getToolFrameID());
        addWindowFocusListener(innerWindowFocusListener);
        if (innerWindowListener != null) {
            super.removeWindowListener(innerWindowListener);
        }
        innerWindowListener = new FrameWindowListener(this);
        superAddWindowListener(innerWindowListener);
    }
    
    /**
     * Registers innerWindowListener with AWT directly, bypassing the overriding addWindowListener
     * below.
     */
    protected void superAddWindowListener(FrameWindowListener listener) {
        super.addWindowListener(innerWindowListener);
    }
    
    // External listeners are kept apart and only get the closing event once the frame may really close.
    public synchronized void addWindowListener(WindowListener l) {
        if (l == null) {
            return;
        }
        // AWTEventMulticaster.add returns l itself when the chain is empty.
        windowListener = AWTEventMulticaster.add(windowListener, l);
    }

    public synchronized void removeWindowListener(WindowListener l) {
        if (l == null) {
            return;
        }
        windowListener = AWTEventMulticaster.remove(windowListener, l);
    }

    public void subscribeToSave() {
        if (toolFrameListener.isReady() && saveEnabled) {
            subscribeSaveSettings();
        }
    }

    /**
     * Unsubscribes first so that repeated calls leave a single save subscription, then renews the
     * reload subscription the same way.
     */
    protected void subscribeSaveSettings() {
        unsubscribeSaveSettings();
        saveUserSettingBrokerListener = new FrameMessageListener(this);
        EventBus.subscribe("SAVE_USER_SETTING",
                saveUserSettingBrokerListener);
        unsubscribeReloadSettings();
        subscribeReloadSettings();
    }

    /**
     * Does not unsubscribe on its own, so callers must drop any previous reload subscription
     * first.
     */
    protected void subscribeReloadSettings() {
        reloadUserSettingBrokerListener = new BrokerMessageHandler(this);
        EventBus.subscribe("RELOAD_FRAME_DATA_SETTINGS",
                reloadUserSettingBrokerListener);
    }

    public ToolIdentifier getToolIdentifier() {
        return this.toolIdentifier;
    }

    /**
     * Needs init to have run, because toolIdentifier is null before that.
     */
    public String getToolFrameID() {
        return this.toolIdentifier.getFrameId();
    }

    public static void setInCenterOfScreen(Component comp, int x, int y) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Subtraction binds tighter than >>, so a 1920-wide screen and an 800-wide component give
        // (1920-800)>>1 = 560, plus x. Only the default screen size is used.
        comp.setLocation((screenSize.width - comp.getSize().width >> 1) + x, (screenSize.height - comp
                .getSize().height >> 1)
                + y);
    }

    public static void setInCenterOfScreen(Component comp) {
        setInCenterOfScreen(comp, 0, 0);
    }

    public void setInCenterOfScreen() {
        setInCenterOfScreen(this);
    }

    public String getId() {
        return this.toolIdentifier.getProperty(WND_ID);
    }

    public void setId(String id) {
        this.toolIdentifier.setProperty(WND_ID, id);
    }

    /**
     * Does nothing; bus traffic goes to FrameMessageListener and BrokerMessageHandler instead.
     */
    public void brokerMessage(BrokerMessage msg) {
    }

    /**
     * Ignores the argument and always keeps DO_NOTHING_ON_CLOSE.
     */
    public void setDefaultCloseOperation(int operation) {
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    /**
     * _dispose handles the bookkeeping first. A saved frame keeps its bus subscriptions. The
     * setVisible(false) call does not trigger the reshow path, because that path only runs when b
     * is true.
     */
    public void dispose() {
        _dispose();
        if (!saved) {
            this.unsubscribeSaveSettings();
            this.unsubscribeReloadSettings();
        }
        setVisible(false);
        setStatusBarText("");
        super.dispose();
    }

    /**
     * A saved frame keeps its title name reserved in the registry. Component and focus listeners
     * are removed, while the inner window listener stays, and firstTime is reset so that showing
     * the frame again repeats the setup.
     */
    final void _dispose() {
        if (!isSaved()) {
            synchronized (titleLock) {
                disposeWindowName(getTitle());
            }
        }
        toolFrameListener.frameDisposed(this);
        setDisposed(true);
        isWindowClosing = false;
        removeComponentListener(innerComponentListener);
        innerComponentListener = null;
        removeWindowFocusListener(innerWindowFocusListener);
        innerWindowFocusListener = null;
        firstTime = true;
        destroyListners();
    }

    /**
     * Removes the token from the set of the given title and from the set of baseTitle. Sets that
     * become empty are dropped, so a later frame can use that name again without a suffix.
     */
    private void disposeWindowName(String title) {
        IndexedObjectSet set = (IndexedObjectSet) mapOfName.get(title);
        if (set != null) {
            set.remove(toolFrameObj);
            if (set.isEmpty()) {
                mapOfName.remove(title);
                Object dispose = null;
            }
        }
        if (!title.equals(this.baseTitle) && this.baseTitle != null) {
            set = (IndexedObjectSet) mapOfName.get(this.baseTitle);
            if (set != null) {
                set.remove(toolFrameObj);
                if (set.isEmpty()) {
                    mapOfName.remove(this.baseTitle);
                    Object dispose = null;
                }
            }
        }
    }

    /**
     * While the desk menu exists, desk must be a valid item index; -1 is only accepted when
     * desksButtons is null.
     */
    public void setDesk(int desk) {
        this.desk = desk;
        if (desksButtons != null) {
            this.desksButtons[desk].setSelected(true);
        }
    }

    public int getActiveDesk() {
        return toolFrameListener.getActiveDesk();
    }

    public int getDesk() {
        return this.desk;
    }

    public void setChangeDeskListener(DeskChangeListener changeDeskListener) {
        this.changeDeskListener = changeDeskListener;
    }

    public void callDispose(WindowEvent e) {
        this.windowClosingEvent = e;
        callDispose();
    }
        
    /**
     * Delivers the held event once, then clears it. If there are no external listeners, the event
     * stays held.
     */
    private final void callClosingEvent() {
        if (windowClosingEvent != null && windowListener != null) {
            windowListener.windowClosing(windowClosingEvent);
            windowClosingEvent = null;
        }
    }
    
    /**
     * When saving applies and the listener is ready, a frame with unsaved changes is only
     * disabled, and its held event waits until a successful save calls callClosingEvent. An
     * unchanged frame is disposed and the event delivered at once. In every other case the
     * disposed flag is cleared before dispose sets it again.
     */
    public void callDispose() {
        if (toolFrameListener.isReady() && saveToolFrame) {
            if (isFrameDataSettingChanged()) {
                setEnabled(false);
            } else {
                dispose();
                callClosingEvent();
            }
        } else {
            setDisposed(false);
            dispose();
            callClosingEvent();
        }
    }

    public final void setReload(boolean reload) {
        this.reload = reload;
    }

    public final boolean isReload() {
        return this.reload;
    }

    /**
     * Drops references to the close task and the listeners.
     */
    protected void finalize() throws Throwable {
        executeOnSaveFinished = null;
        toolFrameListener = null;
        changeDeskListener = null;
        super.finalize();
    }

    /**
     * Builds one StringBuffer per item, holding userName, wndID, item=grpId_i and data; group
     * "cols" with two items gives "cols_0" and "cols_1". The buffers stay open so the caller can
     * append the chain marker. Every item must be a String.
     */
    private List getFrameDataStrings(String grpId, List dataList) {
        List memorizeList = new ArrayList();
        StringBuffer settingData;
        for (int i = 0; i < dataList.size(); i++) {
            settingData = new StringBuffer();
            settingData.append("userName").append('=').append(
                    getToolFrameListener().getUserName()).append(
                            Constants.FIELD_SEPARATOR);
            settingData.append("wndID").append('=').append(
                    getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            settingData.append("item").append('=').append(grpId).append('_')
            .append(i).append(Constants.FIELD_SEPARATOR);
            settingData.append("data");
            settingData.append('=');
            String d = (String) dataList.get(i);

            settingData.append(d);

            settingData.append(Constants.FIELD_SEPARATOR);

            memorizeList.add(settingData);
        }
        return memorizeList;
    }

    /**
     * Builds the chained frame data strings from a map of item lists.
     */
    protected String[] getFrameDataStrings(Map frameDataMap) {
        // Groups follow the map's iteration order. An empty map gives an empty array.
        Iterator it = frameDataMap.entrySet().iterator();
        List memorizeList = new ArrayList();
        String key;
        List dataList;
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            key = (String) me.getKey();
            dataList = (List) me.getValue();
            List ml;
            ml = getFrameDataStrings(key, dataList);
            memorizeList.addAll(ml);
        }

        String[] savedData;
        savedData = new String[memorizeList.size()];
        StringBuffer settingData;
        for (int i = 0; i < memorizeList.size(); i++) {
            settingData = (StringBuffer) memorizeList.get(i);
            //first data in series
            if (i == 0) {
                if (memorizeList.size() == 1) {
                    settingData.append("chain").append('=')
                    .append("-1").append(';');
                } else {
                    settingData.append("chain").append('=').append("1")
                    .append(';');
                }
                //last data in series
            } else if (i == (memorizeList.size() - 1)) {
                settingData.append("chain").append('=').append("0")
                .append(';');
                //middle data in series
            } else {
                settingData.append("chain").append('=').append(
                        "2").append(';');
            }
            savedData[i] = settingData.toString();
        }
        return savedData;
    }

    /**
     * Does nothing when the mode is unchanged. Compact mode hides the status bar and normal mode
     * shows it.
     */
    protected void compact(boolean compact) {
        if (compact == this.compact) return;
        this.compact = compact;
        this.showStatusBar(!compact);
    }

    protected void showStatusBar(boolean show) {
        if (statusBar != null) {
            statusBar.setVisible(show);
        }
    }

    protected boolean isCompact() {
        return this.compact;
    }

    protected void _compact(boolean compact, boolean animated, JRootPane root) {

    }
    
    public void setResizable(boolean value) {
        super.setResizable(value);
    }



    /**
     * Calls addNotify on the component and then on its children in reverse order, depth first.
     */
    public void addNotify(Component component) {
        component.addNotify();
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = children.length - 1; i >= 0; i--) {
                if (children[i] != null) {
                    addNotify(children[i]);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly, because the field is null after the first unsubscribe.
     */
    public void unsubscribeSaveSettings() {
        if (this.saveUserSettingBrokerListener != null) {
            EventBus.unsubscribe("SAVE_USER_SETTING",
                    saveUserSettingBrokerListener);
            saveUserSettingBrokerListener = null;
        }
    }

    public void unsubscribeReloadSettings() {
        if (this.reloadUserSettingBrokerListener != null) {
            EventBus.unsubscribe("RELOAD_FRAME_DATA_SETTINGS",
                    reloadUserSettingBrokerListener);
            reloadUserSettingBrokerListener = null;
        }
    }

    public void beforeExiting(boolean force) {

    }

    public void destroyListners() {
        changeDeskListener = null;
    }

    private void setTitlePrivate(String title) {
        super.setTitle(title);
    }

    /**
     * Releases this frame's registry entries, then gives the no-arg copy the same displayed title
     * through setTitlePrivate, which bypasses the registry. The listener is set before the serial,
     * so updateFrameTimes receives the copy's freshly generated serial as the old value. The copy
     * shares the token and marks itself as a clone.
     */
    protected Object clone()  {
        ToolFrame tool = new ToolFrame();
        String title = getTitle();
        disposeWindowName(title);
        tool.setTitlePrivate(title);
        tool.toolFrameListener = toolFrameListener;
        tool.setToolFrameSerialNumber(this.toolFrameSerialNumber);
        tool.toolFrameObj = this.toolFrameObj;

        updateData(tool);
        tool.clone = true;
        return tool;
    }

    public boolean isClone() {
        return this.clone;
    }

    /**
     * Copies the state flags and desk. The identifier reference is shared, not copied.
     */
    public void updateData(ToolFrame frame) {
        frame.toolIdentifier = this.toolIdentifier;
        frame.desk = this.desk;
        frame.isDisposed = this.isDisposed;
        frame.saved = this.saved;
        frame.saving = this.saving;
        frame.saveFailed = this.saveFailed;
        frame.reload = this.reload;
        frame.reloading = this.reloading;
    }


    public ToolFrame publicClone() {
        ToolFrame clone = (ToolFrame) clone();
        return clone;
    }

    public boolean isReloading() {
        return reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public static void setService(MarketService service) {
        ToolFrame.service = service;
    }

    /**
     * Picks the overload by the parent's type. A null parent, or one that is neither JFrame nor
     * JDialog, goes to the JFrame overload with null.
     */
    public static MessageDialog getMessagePane(Window parent, boolean modal, 
            String title, Object message, int messageType, 
            int optionType) {
        if (parent != null) {
            if (parent instanceof JFrame) {
                return getMessagePane((JFrame) parent, modal, title, message, 
                        messageType, optionType);
            } else if (parent instanceof JDialog) {
                return getMessagePane((JDialog) parent, modal, title, message, 
                        messageType, optionType);
            }
        }
        return getMessagePane((JFrame) null, modal, title, message, messageType, 
                optionType);
    }

    public static MessageDialog getMessagePane(JFrame parent, boolean modal, 
            String title, Object message, int messageType, 
            int optionType) {
        return getMessagePane(parent, modal, title, message, messageType, 
                optionType, null);
    }

    public static MessageDialog getMessagePane(JFrame parent, 
            boolean modal, String title, Object message, int messageType, 
            int optionType, Object[] options) {
        return getMessagePane(parent, modal, title, message, messageType, 
                optionType, options, null, null);
    }

    public static MessageDialog getMessagePane(JFrame parent, 
            boolean modal, String title, Object message, int messageType, 
            int optionType, Object[] options, 
            Object[] initialSelectionValues, Object initialSelectionValue) {
        // The dialog is positioned relative to its parent, which centres it on screen when the
        // parent is null.
        MessageDialog dlg = MessageDialog.getMessagePane(parent, modal, 
                title, message, messageType, 
                optionType, options, initialSelectionValues, initialSelectionValue);
        dlg.setLocationRelativeTo(parent);
        return dlg;
    }

    public static MessageDialog getMessagePane(JDialog parent, boolean modal, 
            String title, Object message, int messageType, 
            int optionType) {
        MessageDialog dlg = MessageDialog.getMessagePane(parent, modal, 
                title, message, messageType, optionType);
        dlg.setLocationRelativeTo(parent);
        return dlg;
    }



    public final void setStatusBarText(String text) {
        // Uses the look-and-feel label colour and severity 0.
        setStatusBarText(text, UIManager.getDefaults().getColor("Label.foreground"), 0);
    }

    public final void setStatusBarText(String text, Color color) {
        setStatusBarText(text, color, 0);
    }

    public final void setStatusBarText(String text, Color color, int severity) {
        // The update always runs on the event dispatch thread through GuiConstants.runOnEdt.
        GuiConstants.runOnEdt(new StatusTextTask(this, severity, text, color));
    }

    public void setStatusBarLocked(boolean locked, String text) {
        GuiConstants.runOnEdt(new StatusLockTask(this, locked, text));
    }

    /**
     * The null check relies on createStatusBarComponent assigning statusBar; an override that does
     * not would add another bar on each call.
     */
    public void createStatusBar() {
        if (statusBar == null) {
            JComponent c = createStatusBarComponent();
            this.contentPane.add(c,BorderLayout.SOUTH);
        }
    }
    
    protected JComponent createStatusBarComponent() {
        JComponent c = new StatusBar();
        statusBar = (StatusBar) c;
        return c;
    }

    public JRootPane getRootPane() {
        return super.getRootPane();
    }
    
    protected void setRootPane(JRootPane root) {
        super.setRootPane(root);
    }
    
    /**
     * JFrame's constructor calls this before this class's field initializers run. The listener
     * reacts whenever the root pane's titlePane property changes.
     */
    protected JRootPane createRootPane() {
        JRootPane root = new CustomRootPane(this);
        root.addPropertyChangeListener("titlePane", new TitlePaneListener(this));
        root.setOpaque(true);
        return root;
    }

    /**
     * Takes every JMenu off the bar and adds it to the title pane as a popup, in reverse order;
     * other components stay on the bar. Because the menus leave the bar, their accelerators are
     * bound again on the root pane.
     */
    @SuppressWarnings("unchecked")
    public void setJMenuBar(JMenuBar menuBar) {
        super.setJMenuBar(menuBar);
        if (menuBar != null) {
            UndecRootPaneUI ui = (UndecRootPaneUI) getRootPane().getUI();
            UndecTitlePane titlePane = ui.getTitlePane();
            JMenu menu;
            Component c;
            List list = new ArrayList();
            Component[] barComponents = menuBar.getComponents();
            for (int idx = 0; idx < barComponents.length; idx++) {
                c = barComponents[idx];
                if (c != null && (c instanceof JMenu)) {
                    menuBar.remove(c);
                    list.add((JMenu) c);
                }
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                menu = (JMenu) list.get(i);
                titlePane.addMenuAsPopup(menu);
                updateAcceleratorBinding(menu);
            }
            list.clear();
        }
    }

    /**
     * Recurses into submenus. The binding key is the KeyBindings name, or the KeyStroke text when
     * there is none, and removing before adding replaces any earlier binding under that key.
     */
    private void updateAcceleratorBinding(JMenu menu) {
        JRootPane root = getRootPane();
        Component[] cArray = menu.getMenuComponents();
        JMenuItem item;
        KeyStroke accelerator;
        String ks;
        Action action;
        for (Component c : cArray) {
            if (c instanceof JMenu) {
                updateAcceleratorBinding((JMenu) c);
            } else if (c instanceof JMenuItem) {
                item = (JMenuItem) c;
                accelerator = item.getAccelerator();
                if (accelerator != null) {
                    ks = KeyBindings.getBindingKey(accelerator);
                    if (ks == null) {
                        ks = accelerator.toString();
                    }
                    action = new AcceleratorAction(this, item);
                    KeyBindings.removeBinding(ks, null, root);
                    KeyBindings.addBinding(ks, accelerator, null, action, root);
                }
            }
        }
    }

    /**
     * Drag and drop is turned off: this frame offers no source actions and refuses every import.
     */
    public int getSourceActions(JComponent c) {
        return 0;
    }
    
    public void exportDone(JComponent c, Transferable t, int action) {

    }
    
    public boolean canImport(TransferHandler.TransferSupport support) {
        return false;

    }
    
    public Transferable createTransferable(JComponent c, boolean copy) {
        return null;
    }
    
    public boolean importData(TransferHandler.TransferSupport support) {
        return false;
    }

    /**
     * Key under which the compact flag is stored in the encoded window state.
     */
    private static final String COMPACT_EXTRA_INFO = "compact";

    boolean compact;
    private static ImageIcon compressIcon = new ImageIcon(ResourceLoader
            .getResource("res/tmp/bullet_triangle_blue.png"));
    private static ImageIcon compressIcon2 = new ImageIcon(ResourceLoader
            .getResource("res/tmp/bullet_triangle_red.png"));

    private static ImageIcon menuIcon = new ImageIcon(ResourceLoader
            .getResource("res/tmp/bullet_triangle_blue2.png"));
    private static ImageIcon menuIcon2 = new ImageIcon(ResourceLoader
            .getResource("res/tmp/bullet_triangle_red2.png"));
    /**
     * One action shared by all frames, bound to Ctrl+Q by addCompactAction.
     */
    private static final Action toogleAction = new ToggleAction("toogle");
    private static final String ALWAYS_ON_TOP = "AlwaysOnTop";
    /**
     * Z order restored from saved settings. getSavedZOrder falls back to the current order while
     * this is null.
     */
    private Integer savedZOrder = null;

    /**
     * Both the button and its items are null whenever the desk menu is absent.
     */
    private PopupButton deskButton;
    private DeskMenuItem[] desksButtons;
    private static ImageIcon deskIcon = new ImageIcon(ResourceLoader
            .getResource("res/16x16/shadow/monitor.png"));

    private JToggleButton createCompactButton(Action action) {
        return new IconToggleButton(action, "compact", 
                compressIcon, compressIcon, compressIcon2, compressIcon2);
    }

    /**
     * An exception thrown during the comparison is printed, and the frame is then treated as
     * unchanged.
     */
    public boolean isFrameDataSettingChanged() {
        try {
            return isFrameSatusChanged() || isFrameDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the current data with savedData: a null on only one side, a length mismatch or any
     * differing element counts as changed. ["a","b"] against ["a","c"] returns true at index 1.
     */
    private boolean isFrameDataChanged() {
        String[] currentData = this.getFrameData();
        String[] oldData = this.savedData;

        if (currentData == null && oldData == null) {
            return false;
        } else if (currentData != null && oldData == null) {
            return true;
        } else if (currentData == null && oldData != null) {
            return true;
        } else if (currentData.length != oldData.length) {
            return true;
        } else {
            boolean diff = false;

            for (int i = 0; i < currentData.length; i++) {

                String newObj = currentData[i];
                String oldObj = oldData[i];

                if (newObj != null || oldObj != null) {

                    if (newObj != null && oldObj == null) {
                        return true;
                    } else if (newObj == null && oldObj != null) {
                        return true;
                    } else if (!newObj.equals(oldObj)) {
                        return true;
                    }
                }

            }
            return diff;
        }
    }

    /**
     * Read by getFrameStatus. It is switched off only around the snapshot and the comparison, so
     * saves still include the Z order.
     */
    private boolean addZOrderToFrameSatus = true;

    /**
     * Builds the status without the Z order so it matches the snapshot. While the frame is
     * closing, getFrameStatus returns the snapshot itself, so a non-null snapshot then compares as
     * unchanged.
     */
    private boolean isFrameSatusChanged() {
        String oldState = this.savedFrameSetting;
        addZOrderToFrameSatus = false;
        String newState = this.getFrameStatus();
        addZOrderToFrameSatus = true;
        if (oldState == null && newState == null) {
            return false;
        } else if (oldState != null && newState == null) {
            return true;
        } else if (oldState == null && newState != null) {
            return true;
        } else {
            return !oldState.equals(newState);
        }
    }

    /**
     * Applies the loaded data, then snapshots both status and data, so the state just loaded
     * counts as unchanged.
     */
    public void setFrameDataSettingEx() {
        setFrameDataSetting();
        setSavedFrameSettingWithoutZOrder();
        this.savedData = getFrameData();
    }

    final void setSavedFrameSettingWithoutZOrder() {
        addZOrderToFrameSatus = false;
        savedFrameSetting = getFrameStatus ();
        addZOrderToFrameSatus = true;
    }

    public Integer getSavedZOrder() {
        return (this.savedZOrder != null) ? this.savedZOrder : getCurrentZOrder();
    }

    public Integer getCurrentZOrder() {
        return new Integer(toolFrameListener.getZOrder(this));
    }
    private Map otherButtons;

    @Override
    public void saveOtherButtons() {
        UndecRootPaneUI ui = (UndecRootPaneUI) getRootPane().getUI();
        otherButtons = ui.getTitlePane().getOtherButtons();
    }
    
    @Override
    public void restoreOtherButtons() {
        UndecRootPaneUI ui = (UndecRootPaneUI) getRootPane().getUI();
        UndecTitlePane titlePane = ui.getTitlePane();
        Map aMap = new HashMap(otherButtons);
        Iterator it = aMap.entrySet().iterator();
        Map.Entry entry;
        Integer key;
        List list;
        AbstractButton button;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            key = (Integer) entry.getKey();
            list = (List) entry.getValue();
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                button = (AbstractButton) it2.next();
                if (button instanceof OtherButtonsHolder) {
                    OtherButtonsHolder holder = (OtherButtonsHolder) button;
                    holder.restoreOtherButtons();
                }
                titlePane.addOtherButton(key, button, false);
            }
        }
        otherButtons.clear();
        otherButtons = null;
    }
}
