/*
 * Provides a base Swing window for tool frames that a ToolFrameManager tracks. Content goes into
 * an inner panel laid out by FrameLayout, while a status bar and a nested menu bar sit around it.
 * Frames get increasing serial numbers from the clock, and their displayed titles are kept
 * distinct through a static title registry. Geometry and title are written to and read back from a
 * semicolon-separated setting string. A close request goes through handleClose. If the setting or
 * data string changed since the last baseline, a save thread starts, its outcome arrives through
 * setReadOnly, and only then is the stored windowClosing event forwarded to listeners added
 * through addWindowListener.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemListener;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import unnamed.EmptySerializable;
import unnamed.FormModel;
import unnamed.IconToggle;
import unnamed.Constants;
import unnamed.DeskChangeListener;
import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import unnamed.BrokerListener;
import unnamed.Messages2;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ThreadedMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ValueHolder;

public class ToolFrame extends javax.swing.JFrame implements ValueHolder, BrokerListener, PropertyChangeListener {

    public final static String QUOTING = "quoting";
    public final static String WATCHING = "watching";
    public final static String BOOK = "book";

    private ImageIcon icon = null;

    protected ToolIdentifier toolIdentifier;

    protected ToolFrameManager toolFrameListener;
    /**
     * Static title registry shared by all frames: each key is a displayed or base title, and each
     * value is an IndexedSet holding the toolFrameObj tokens of the frames that use it.
     */
    private static Map mapOfName = new HashMap();
    /**
     * Lock guarding last_ToolFrameSerialNumber inside generateSerialNumber.
     */
    private static EmptySerializable serialNumberLock = new EmptySerializable();

    /**
     * Zero means no serial has been issued yet, so the next generateSerialNumber call seeds from
     * the clock; resetSerialState returns it to zero.
     */
    private static long last_ToolFrameSerialNumber = 0;
    private long toolFrameSerialNumber;
    /**
     * Desk index, -1 until set, handed to the manager by initDesk during attach and when a
     * disposed frame is shown again.
     */
    private int desk = -1;
    private String type = "";

    /**
     * Last composed title entered into mapOfName by updateTitle; null until the first update,
     * which decides between a first registration and a re-registration.
     */
    private String baseTitle = null;
    /**
     * Static lock shared by every frame, serializing changes to mapOfName made through title
     * registration and release.
     */
    private static EmptySerializable titleLock = new EmptySerializable();

    private BrokerListener saveUserSettingBrokerListener;
    private DeskChangeListener changeDeskListener;

    /**
     * saved, saving and saveFailed are the frame's save status; each setter below pushes the
     * change to the manager with updateFrame when the frame is attached.
     */
    private boolean saved;
    private boolean saving;
    private boolean saveFailed;
    /**
     * Baseline setting string that handleClose compares against; also the value buildFrameSetting
     * returns while isWindowClosing is true.
     */
    protected String savedFrameSetting;
    
    /**
     * Baseline data string, the concatenation of the getKeys() lines at the last snapshot,
     * compared by handleClose.
     */
    protected String savedFrameData;
    String[] savedData;
    private ToolFrameDialog dialog;
    /**
     * Set while closeWithSetting runs, so that buildFrameSetting returns the setting given to it
     * instead of reading the frame's current geometry.
     */
    boolean isWindowClosing = false;
    private boolean isDisposed;
    protected boolean autosave;

    /**
     * When false, handleClose skips the change check and disposes at once; setSaveEnabled(false)
     * also clears it.
     */
    protected boolean saveToolFrame = true;
    /**
     * Gates startSave: with it false, no save thread is started and only a log line is written.
     */
    protected boolean saveEnabled = true;

    /**
     * initDesk builds the dialog and listeners only while this is true; detachListeners sets it
     * back so they are rebuilt after re-showing.
     */
    private boolean firstTime;
    private boolean reload;

    private ToolFrameComponentListener innerComponentListener;
    private ToolFrameFocusListener innerWindowFocusListener;
    /**
     * Registered through super.addWindowListener, so it receives real AWT window events, unlike
     * listeners given to the overridden addWindowListener.
     */
    ToolFrameWindowListener innerWindowListener;
    // tasti di funzione
    public ToolFrameKeyListener functionKeyKeyListener;
    public ContainerKeyBinder toolContainerListener;

    private boolean reloading = false;

    public static FormModel service;

    private javax.swing.JPanel mainPanel;

    /**
     * Null until createStatusBar; the setStatusBarText variants that take a color do nothing while
     * it is null.
     */
    private LockableLabel statusBar;
    private JPanel contentPane;
    public final static String WND_ID = "WND_ID";

    private static final int LOCK_BUTTON_SIZE = 15;
    private IconToggle customToolBarButtonLock;

    private String prefix;
    private String suffix;
    private String title;
    private static final String PREFIX = "prefix";
    private static final String TITLE = "title";
    private static final String SUFFIX = "suffix";
    private static final String WAIT_FOCUS_OWNER = "waitFocusOwner";

    /**
     * Identity token that this frame stores in the IndexedSets of mapOfName; a clone shares the
     * same token.
     */
    protected Object toolFrameObj;

    public Object getFrameObject() {
        return toolFrameObj;
    }

    /**
     * Returns the union of the bounds of every configuration of every screen device. It starts
     * from an empty rectangle at (0,0), so the origin is always inside the result. Example: a
     * screen at (-1280,0,1280,1024) and one at (0,0,1920,1080) give (-1280,0,3200,1080). The
     * location of this rectangle is the origin for the saved locationX/locationY values.
     */
    public static Rectangle getScreenBounds() {
        Rectangle tabrc = new Rectangle();
        GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < gd.length; ++i) {
            GraphicsConfiguration[] gc = gd[i].getConfigurations();
            for (int j = 0; j < gc.length; ++j) {
                tabrc = tabrc.union(gc[j].getBounds());
            }
        }
        return tabrc;
    }

    /**
     * checks whether the title bar of the window placed at (x, y) intersects any screen
     */
    public static boolean isOnScreen(int x, int y, Window win) {
        // The tested strip is the title bar: full window width, and a height equal to the top
        // inset plus the caption height. Example: width 400, top inset 30 and caption 18 give a
        // 400x48 rectangle at (x, y).
        int width = win.getSize().width;
        int height = win.getInsets().top;

        // The desktop property may be absent, in which case a caption height of 18 is assumed.
        Integer iCaptionHeight = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionHeight");
        int captionHeight = 18;
        if (iCaptionHeight != null) {
            captionHeight = iCaptionHeight.intValue();
        }
        height += captionHeight;
        Rectangle winrc = new Rectangle(x, y, width, height);
        
        GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().
                                  getScreenDevices();
        boolean onScreen = false;
        // The loops stop at the first configuration whose bounds intersect the strip.
        for (int i = 0; !onScreen && i < gd.length; ++i) {
            GraphicsConfiguration[] gc = gd[i].getConfigurations();
            for (int j = 0; !onScreen && j < gc.length; ++j) {
                Rectangle tabrc = gc[j].getBounds();
                onScreen = tabrc.intersects(winrc);
            }
        }
        return onScreen;
    }

    /**
     * Accepts and ignores the flag.
     */
    public void setModal(boolean b) {
        // do nothing...
    }

    /**
     * Forgets every registered title and resets the serial counter, so the next
     * generateSerialNumber call reseeds from the clock.
     */
    public static void resetSerialState() {
        mapOfName = new HashMap();
        last_ToolFrameSerialNumber = 0;
    }

    /**
     * initialize must run before attach: attach reads the serial number and the content structure
     * that initialize creates, and it registers the frame with the manager.
     */
    public ToolFrame(ToolFrameManager toolFrameManager, ToolIdentifier toolId, ToolFrame parent) {
        super();
        initialize();
        attach(toolFrameManager, toolId, parent);
    }

    /**
     * Builds a frame that is not yet attached: the manager and tool identifier stay null until
     * attach is called. create and clone use this constructor.
     */
    public ToolFrame() {
        super();
        initialize();
    }

    /**
     * When no screen shows the title strip at (x, y), the frame is moved to the top-left corner of
     * the union of all screens. Example: x=-5000 on a single screen at the origin places it at
     * (0,0).
     */
    @Override
    public void setLocation (int x, int y) {
    	if (isOnScreen(x, y, this)) {
    		super.setLocation(x, y);
    	} else {
    		Rectangle screen = getScreenBounds();
    		Point location = screen.getLocation();
    		super.setLocation(location.x, location.y);
    	}
    }

    /**
     * Sets up the layered content and serial number, and starts listening for caption-height
     * changes. Subclasses must add their components through getContentPane(), which returns
     * mainPanel, while the status bar uses the real content pane.
     */
    protected void initialize() {
        windowListener = null;
        clone = false;

        prefix = "";
        suffix = "";
        title = "";

        // Content Pane
        mainPanel = new javax.swing.JPanel();
        mainPanel.setLayout(new FrameLayout(this));
        // The real content pane is fetched through super, because the overridden getContentPane
        // returns mainPanel.
        contentPane = (JPanel)super.getContentPane();
        contentPane.add(mainPanel, BorderLayout.CENTER);

        this.autosave = Constants.autoSaveWindowsOnClose;

        // Each frame gets a serial number at construction; applySetting or create may replace it
        // later through setSerialNumber.
        toolFrameSerialNumber = generateSerialNumber();
        toolFrameObj = new java.lang.Object();

        firstTime = true;
        reload = false;

        this.functionKeyKeyListener = new ToolFrameKeyListener(this, this);
        // The binder is added to mainPanel, because getContentPane() is overridden to return it;
        // that is where subclass components are added.
        this.toolContainerListener = new ContainerKeyBinder(this, this.functionKeyKeyListener);
        this.getContentPane().addContainerListener(this.toolContainerListener);

        Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	// Keeps the content area the same size when the caption height changes, by adding the
    	// difference to the frame height. Example: caption 18 to 23 gives inc=5, a 400x300 frame
    	// becomes 400x305, and the content pane's preferred, minimum and maximum heights also grow
    	// by 5.
    	Integer oh = (Integer)evt.getOldValue();
    	int inc = ((Integer)evt.getNewValue()).intValue() - oh.intValue();
    	Dimension s = getSize();
    	setSize(s.width, s.height + inc);

    	Dimension cd = this.contentPane.getPreferredSize();
    	int w = cd.width;
    	int h = cd.height;
    	cd = new Dimension(w, h + inc);
    	this.contentPane.setPreferredSize(cd);
    	this.contentPane.setMaximumSize(cd);
    	this.contentPane.setMinimumSize(cd);
    }

    // F5 / F9 open a new proposal, with CTRL a new care order
    void handleKeyEvent(KeyEvent e) {
        // The modifiers must match exactly, so Shift+F5 or Ctrl+Alt+F9 do nothing. Without CTRL,
        // F5 sends Side "0" and F9 sends Side "1".
        if (e.getKeyCode() == KeyEvent.VK_F5 && e.getModifiers() == 0) {
            this.newProposal(true);
        } else if (e.getKeyCode() == KeyEvent.VK_F9 && e.getModifiers() == 0) {
            this.newProposal(false);
        } else if (e.getKeyCode() == KeyEvent.VK_F5 && e.getModifiers() == KeyEvent.CTRL_MASK) {
            this.newCareOrder(true);
        } else if (e.getKeyCode() == KeyEvent.VK_F9 && e.getModifiers() == KeyEvent.CTRL_MASK) {
            this.newCareOrder(false);
        }
    }

    /**
     * Posts a NEW_PROPOSAL broker message whose Side is "0" for a bid and "1" otherwise; no state
     * of the frame is involved.
     */
    public void newProposal(boolean isBid) {
        BrokerMessage msg = new BrokerMessage("NEW_PROPOSAL");
        if (isBid) {
            msg.put("Side", "0");
        } else {
            msg.put("Side", "1");
        }

        MessageBroker.post(msg);
    }

    /**
     * Same Side encoding as newProposal, under the NEW_CAREORDER message name.
     */
    public void newCareOrder(boolean isBid) {
        BrokerMessage msg = new BrokerMessage("NEW_CAREORDER");
        if (isBid) {
            msg.put("Side", "0");
        } else {
            msg.put("Side", "1");
        }

        MessageBroker.post(msg);
    }

    protected void sendMessage(ThreadedMessage msg) {
        // Delegates to the manager, so the frame must be attached first.
        toolFrameListener.sendMessage(msg);
    }

    @Override
    public Container getContentPane() {
        // Returns the inner panel so subclasses lay out inside FrameLayout, leaving the SOUTH slot
        // of the real pane for the status bar.
        return mainPanel;
    }

    /**
     * Instantiates a subclass by name through its no-argument constructor and assigns the given
     * serial. The result is unattached, so no manager rekey happens here. On instantiation, access
     * or lookup failure, it prints the stack trace and returns null.
     */
    public static ToolFrame create(String className, long newWndId) {
        try {
            Class tmClass = Class.forName(className);
            ToolFrame tm = (ToolFrame) tmClass.newInstance();
            tm.setSerialNumber(newWndId);
            return tm;
        } catch (InstantiationException ex) {
            ex.printStackTrace();
            return null;
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            return null;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public static boolean isDialogGlassPaneHidden (JDialog dlg) {
        // A visible glass pane means the dialog is in the busy state set by setDialogBusy(dlg,
        // false).
        return !(dlg.getGlassPane().isVisible());
    }

    /**
     * status true means ready: default cursor and hidden glass pane. With false, the glass pane is
     * shown with no-op mouse listeners so it swallows clicks, and a wait cursor is set. The
     * listeners are added only when none exist, so repeated busy calls do not stack them.
     */
    public static void setDialogBusy (JDialog dlg, boolean status) {
        if (status){
            dlg.setCursor (Cursor.getDefaultCursor());
            dlg.getGlassPane().setVisible (false);
        } else {
            dlg.getGlassPane().setVisible (true);
            if (dlg.getGlassPane().getMouseListeners().length == 0) {
                dlg.getGlassPane().addMouseListener (new NoOpMouseAdapter());
            }
            if (dlg.getGlassPane().getMouseMotionListeners().length == 0) {
                dlg.getGlassPane().addMouseMotionListener (new NoOpMouseMotionAdapter());
            }
            dlg.setCursor (new Cursor (Cursor.WAIT_CURSOR));
        }
    }

    public static boolean isFrameGlassPaneHidden (JFrame frame) {
    	return !(frame.getGlassPane().isVisible());
    }

    /**
     * Same true-means-ready convention as setDialogBusy, with keyboard handling added. Going busy
     * stores the most recent focus owner in a root pane client property, adds a no-op key listener
     * and moves focus to the glass pane. Going ready clears that property and hands focus back to
     * the stored component.
     */
    public static void setFrameBusy (JFrame frame, boolean status) {
        if (status){
            frame.setCursor (Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible (false);
            // the keys go back to the component that had them before the wait
            Component owner = (Component) frame.getRootPane().getClientProperty(WAIT_FOCUS_OWNER);
            frame.getRootPane().putClientProperty(WAIT_FOCUS_OWNER, null);
            if (owner != null)
                owner.requestFocusInWindow();
        } else {
            // The focus owner is stored only on the first busy call; a second call would otherwise
            // record the glass pane itself, which holds focus by then.
            if (!frame.getGlassPane().isVisible())
                frame.getRootPane().putClientProperty(WAIT_FOCUS_OWNER, frame.getMostRecentFocusOwner());
            frame.getGlassPane().setVisible (true);
            if (frame.getGlassPane().getMouseListeners().length == 0) {
                frame.getGlassPane().addMouseListener (new NoOpMouseAdapterAlt());
            }
            if (frame.getGlassPane().getMouseMotionListeners().length == 0) {
                frame.getGlassPane().addMouseMotionListener (new NoOpMouseMotionAdapterAlt());
            }
            if (frame.getGlassPane().getKeyListeners().length == 0) {
                frame.getGlassPane().addKeyListener (new NoOpKeyAdapter());
            }
            frame.getGlassPane().requestFocusInWindow();
            frame.setCursor (new Cursor (Cursor.WAIT_CURSOR));
        }
    }
    
    public void setBusy (boolean status) {
    	// true restores the frame; false blocks it with the glass pane.
    	setFrameBusy (this, status);
    }

    public boolean isGlassPaneHidden () {
    	return isFrameGlassPaneHidden (this);
    }

    /**
     * Binds the frame to its manager and tool identifier, then registers it. initDesk must follow
     * the identifier assignment because it calls getQualifiedId. updateTitle comes last so the
     * manager receives the displayed title once the identifier is set.
     */
    public void attach(ToolFrameManager toolFrameListener, ToolIdentifier toolIdentifier, ToolFrame parent) {
System.out.println("enter " + getTitle());
        this.toolFrameListener = toolFrameListener;
        // The frame keeps its own copy of the identifier, so later setId calls do not touch the
        // caller's instance.
        this.toolIdentifier = toolIdentifier.copy();

        this.toolFrameListener.registerFrame(this);
        this.toolFrameListener.addFrame(this);

        initDesk(desk);
        setSaved(false);
        setSaving(false);
        setDisposed(false);

        updateTitle();
System.out.println("exit " + getTitle() + " " + this.toolIdentifier);
    }

    /**
     * generates a unique, increasing serial number
     */
    public static long generateSerialNumber() {

        synchronized (serialNumberLock) {
            // to make sure the serial number is increasing, the system clock is
            // read
            long t = System.currentTimeMillis();
            if (last_ToolFrameSerialNumber == 0) {
                last_ToolFrameSerialNumber = t;
            }
            if (t <= last_ToolFrameSerialNumber) {
                // the last serial number is newer than the system clock value
                // the serial number is incremented by one
                t = last_ToolFrameSerialNumber + 1;
            }
            last_ToolFrameSerialNumber = t;
            return t;
        }
    }

    /**
     * changes the serial number assigned to the frame and notifies the frame manager
     * 
     * @param num
     */
    public void setSerialNumber(long num) {
        // The manager is told the old and new keys only when the frame is attached; unattached
        // frames just change the field.
        long oldSerialNumber = toolFrameSerialNumber;
        toolFrameSerialNumber = num;
        if (toolFrameListener != null) {
            toolFrameListener.rekeyFrame(oldSerialNumber, toolFrameSerialNumber);
        }
    }

    /**
     * the unique serial number is returned
     */
    public long getSerialNumber() {
        return toolFrameSerialNumber;
    }

    public void save() {
        // Non-blocking save of the current setting.
        saveFrame(false);
    }

    public void saveFrame(boolean block) {
        // The settings listener is missing from the broker while a save is running, because
        // startSave removes it and setReadOnly adds it back. This check therefore refuses a second
        // overlapping save. The finish task is created before startSave because setReadOnly runs
        // it.
        if (MessageBroker.hasListener("SAVE_USER_SETTING", saveUserSettingBrokerListener)) {
            executeOnSaveFinished = new FrameCloseTask(this, null);
            startSave(buildFrameSetting(), null, block);
        } else {
            LogFrame.log(getQualifiedId()+" "+getTitle(), LogPanel.INFO, "saving procedure not allowed at moment", false);
        }
    }

    private void startSave(String data, String[] items, boolean block) {

        // Proceeds only when the manager's isShuttingDown() reports true and saving is enabled;
        // otherwise it writes an INFO log line and leaves the flags as they are.
        if (toolFrameListener.isShuttingDown() && saveEnabled) {
    		LogFrame.log(getQualifiedId()+" "+getTitle(), LogPanel.INFO, "start saving procedure", false);
            MessageBroker.removeListener("SAVE_USER_SETTING", saveUserSettingBrokerListener);
            // saved is set to true before the outcome is known; setReadOnly later overwrites it
            // with the real result.
            setSaved(true);
            setSaving(true);
            FrameSettingSaver fs = new FrameSettingSaver(this, items, data, block);
            // The thread name carries the tool identifier and title, which tells concurrent save
            // threads apart. The manager receives the thread so it can track it.
            Thread currentThread = new Thread(fs,"frame settings [" + getToolIdentifier() + "] <" + getTitle() + ">");
            currentThread.start();
            toolFrameListener.addSavingThread(currentThread);
            try {
                // A blocking caller waits for the save thread. An interrupt during the wait prints
                // the stack trace and returns without waiting further.
                if (block) {
                    currentThread.join();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } else {
            LogFrame.log(getQualifiedId()+" "+getTitle(), LogPanel.INFO, "saving procedure not allowed", false);
        }
    }

    /**
     * When the manager's isShuttingDown() reports true, clears the saved flag and removes the
     * frame from the manager. It disposes the window only if the frame is already flagged as
     * disposed.
     */
    public void finishClose() {
        if (toolFrameListener.isShuttingDown()) {
            setSaved(false);
            toolFrameListener.removeFrame(this);
            if (isDisposed()) {
                dispose();
            }
        }
    }

    public boolean isSaveToolFrame() {
        return saveToolFrame;
    }

    public void setSaveToolFrame(boolean b) {
        saveToolFrame = b;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    /**
     * Turning saving off also turns off saveToolFrame, so handleClose then disposes without
     * comparing settings.
     */
    public void setSaveEnabled(boolean b) {
        saveEnabled = b;
        if (!saveEnabled) {
            saveToolFrame = false;
        }
    }

    /**
     * Produces the setting string parsed back by applySetting, with keys user, toolName,
     * windowType, wndID, desk, title, locationX, locationY, sizeWidth, sizeHeight and wndState.
     * The title value nests prefix, title and suffix using the Constants separators. While
     * closeWithSetting runs, it returns the stored setting instead, so the string is not rebuilt
     * from a hidden window.
     */
    public final String buildFrameSetting() {
    	String ret;
    	if (!isWindowClosing) {
    		Dimension dim1 = Toolkit.getDefaultToolkit().getScreenSize();
    		double width = dim1.getWidth();
    		double height = dim1.getHeight();
    		StringBuffer result;
    		result = new StringBuffer();
            result.append("user=").append(toolFrameListener.getUserName()).append(";");
            result.append("toolName=").append(toolIdentifier.getToolId()).append(";").toString();
            result.append("windowType=").append(type).append(";").toString();
            result.append("wndID=").append(toolFrameSerialNumber).append(";").toString();
            result.append("desk=").append(desk).append(";").toString();

            StringBuffer ttl = new StringBuffer();
            ttl.append(PREFIX).append(Constants.equalChar).append(prefix).append(Constants.semicolonChar);
            ttl.append(TITLE).append(Constants.equalChar).append(title).append(Constants.semicolonChar);
            ttl.append(SUFFIX).append(Constants.equalChar).append(suffix).append(Constants.semicolonChar);
            result.append("title=").append(ttl).append(";").toString();

            Rectangle bounds = getScreenBounds();
            Point location = bounds.getLocation();
            
            // Location is saved relative to the top-left of the union of all screens. Example:
            // union origin (-1280,0) and frame x=100 store locationX=1380, and applySetting adds
            // the origin back.
            result.append("locationX=").append(getLocation().x - location.x).append(";").toString();
            result.append("locationY=").append(getLocation().y - location.y).append(";").toString();
            result.append("sizeWidth=").append(getSize().width).append(";").toString();
            result.append("sizeHeight=").append(getSize().height).append(";").toString();
            result.append("wndState=").append(getExtendedState()).append(";").toString();
            
            ret = result.toString();
    	} else {
    		ret = savedFrameSetting;
    	}
        return ret;
    }

    /**
     * Restores a frame from a buildFrameSetting string, falling back field by field. A missing or
     * bad wndID gives a fresh serial, a bad location gives (0,0), and a bad size gives 320x200. At
     * the end the result becomes the new baseline and the frame is marked saved, so an untouched
     * frame closes without a save.
     */
    public final void applySetting(String setting) {
        double width;
        double height;
        Dimension dim1 = Toolkit.getDefaultToolkit().getScreenSize();
        width = dim1.getWidth();
        height = dim1.getHeight();

        Properties wndSetting = PropertyParser.parse(setting, ';');

        // convert WndNum
        String wndNumStr = wndSetting.getProperty("wndID");
        if (wndNumStr != null) {
            try {
                long actualWndId = (new Long(wndNumStr)).longValue();
                setSerialNumber(actualWndId);
            } catch (NumberFormatException nfe) {
                setSerialNumber(generateSerialNumber());
            }
        } else {
            setSerialNumber(generateSerialNumber());
        }

        String tmpStrX = wndSetting.getProperty("locationX");
        String tmpStrY = wndSetting.getProperty("locationY");
        if (tmpStrX != null && tmpStrY != null) {
            try {
                Rectangle bounds = getScreenBounds();
                Point location = bounds.getLocation();
                double tmpDoubleX = (new Double(tmpStrX)).doubleValue();
                double tmpDoubleY = (new Double(tmpStrY)).doubleValue();
                // Stored values are parsed as doubles and truncated, so "120.7" places the frame
                // 120 pixels from the origin. setLocation still moves off-screen positions to the
                // origin.
                setLocation((int) tmpDoubleX + location.x, (int) tmpDoubleY + location.y);
            } catch (NumberFormatException nfe) {
                setLocation(0, 0);
            }
        } else {
            setLocation(0, 0);
        }

        String deskStr = wndSetting.getProperty("desk");
        int desk = -1;
        if (deskStr != null) {
            try {
                desk = Integer.parseInt(deskStr);
            } catch (NumberFormatException nfe) {
                desk = -1;
            }
        }
        // The desk move goes through changeDeskListener, from the current getDesk() to the stored
        // desk. setChangeDeskListener must have been called before. A reload forces the move even
        // when the desk is the same.
        if (desk != getDesk() || isReload()) {
            changeDeskListener.moveFrameToDesk(this, getDesk(), desk);
        }

        String wndState = wndSetting.getProperty("wndState");
        if (wndState != null) {
            try {
                int tmpInt = Integer.parseInt(wndState);
                setExtendedState(tmpInt);
            } catch (NumberFormatException nfe) {
                setExtendedState(NORMAL);
            }
        } else {
            setExtendedState(NORMAL);
        }

        String title = wndSetting.getProperty(TITLE);
        if (title != null) {
            // A title value that holds no nested items is treated as a plain title. Otherwise each
            // part is applied separately, and the setters ignore null parts, so a missing prefix
            // keeps the current one.
            Properties titleItems = PropertyParser.parse(title, Constants.equalChar, Constants.semicolonChar);
            if (titleItems.isEmpty()) {
                setTitle(title);
            } else {
                String dummyStr = titleItems.getProperty(PREFIX);
                setPrefix(dummyStr);
                dummyStr = titleItems.getProperty(TITLE);
                setTitle(dummyStr);
                dummyStr = titleItems.getProperty(SUFFIX);
                setSuffix(dummyStr);
            }
        } else {
            // Without a stored title, the tool id becomes the title text.
            setTitle(getToolIdentifier().getToolId());
        }

        String tmpType = wndSetting.getProperty("windowType");
        if (tmpType != null) {
            setType(tmpType);
        } else {
            setType("");
        }

        String tmpStrWidth = wndSetting.getProperty("sizeWidth");
        String tmpStrHeight = wndSetting.getProperty("sizeHeight");
        if (tmpStrWidth != null && tmpStrHeight != null) {
            try {
                double tmpDoubleWidth = (new Double(tmpStrWidth)).doubleValue();
                double tmpDoubleHeight = (new Double(tmpStrHeight)).doubleValue();
                setSize((int) tmpDoubleWidth, (int) tmpDoubleHeight);
            } catch (NumberFormatException nfe) {
                setSize(320, 200);
            }
        } else {
            setSize(320, 200);
        }
        // Taking the baseline after all setters ran makes it reflect the restored state rather
        // than the input string.
        savedFrameSetting = buildFrameSetting();
        setSaved(true);
    }

	@Override
	public String[] getKeys() {
		// Base frames contribute no data lines, so their data string is "" and only the setting
		// string decides whether a close triggers a save.
		return new String[0];
	}

	public String[] prepareSaveData() {
		// Takes the data lines and their concatenation as the data baseline without touching the
		// setting baseline.
		savedData = getKeys();
        savedFrameData = joinData(savedData);
		return savedData;
	}

    @Override
    public void setValue2(String key, String value) {
        // override me...
    }

    /**
     * Records the current setting and data as the baseline that handleClose compares against, then
     * tells the manager.
     */
    public void snapshot() {
        savedFrameSetting = buildFrameSetting();
        savedData = getKeys();
        savedFrameData = joinData(savedData);
        toolFrameListener.updateFrame(this);
    }

    @Override
    public void setReadOnly(boolean isReadOnly) {
        LogFrame.log(getQualifiedId() + " " + getTitle(),
                     LogPanel.INFO, "saving procedure " + (isReadOnly ? "executed" : "failed"), false);
        if (!isDisposed()) {
            MessageBroker.addListener("SAVE_USER_SETTING", saveUserSettingBrokerListener);
        }
        isWindowClosing = false;
        setSaving(false);
        setSaved(isReadOnly);
        updateSaveFailed(!isReadOnly);
        executeOnSaveFinished.setResult(isReadOnly);
        executeOnSaveFinished.run();
        executeOnSaveFinished = null;
        if (isReadOnly) {
            fireWindowClosing();
        } else {
        	savedFrameSetting = null;
            savedFrameData = null;
        }
    }

    @Override
    public boolean isClosing() {
        return isWindowClosing;
    }

    @Override
    public String[] getLabels() {
        // Returns the lines captured at the last snapshot, prepareSaveData or handleClose; null
        // before any of them.
        return savedData;
    }

    public String getWindowType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void updateSaveFailed(boolean b) {
        // Stores the flag and, when the frame is attached, tells the manager so its view reflects
        // the failure.
        setSaveFailed(b);
        if (toolFrameListener != null) {
            toolFrameListener.updateFrame(this);
        }
    }

    private void setSaveFailed(boolean saveFailed) {
        this.saveFailed = saveFailed;
    }

    public boolean isSaveFailed() {
        return saveFailed;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
        if (toolFrameListener != null) {
            toolFrameListener.updateFrame(this);
        }
    }

    public boolean isSaving() {
        return saving;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
        // Starting a save clears an earlier failure; ending one leaves saveFailed for setReadOnly
        // to set.
        if (this.saving) {
            setSaveFailed(false);
        }
        if (toolFrameListener != null) {
            toolFrameListener.updateFrame(this);
        }
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void setDisposed(boolean isDisposed) {
        this.isDisposed = isDisposed;
        if (toolFrameListener != null) {
            toolFrameListener.updateFrame(this);
        }
    }

    /**
     * returns the manager of this frame
     */
    public ToolFrameManager getFrameManager() {
        return toolFrameListener;
    }

    /**
     * creates a new frame with the same manager and tool identifier
     */
    public ToolFrame createCopy() {
        // The new frame is attached to the same manager. attach stores its own copy of the
        // identifier, so the two frames do not share one.
        return new ToolFrame(toolFrameListener, toolIdentifier, this);
    }

    public javax.swing.ImageIcon getIcon() {
        return icon;
    }
    
    public void setIcon(javax.swing.ImageIcon image) {
        // The manager is told only when the frame has a tool identifier, that is after attach. A
        // null icon clears the window image.
        icon = image;

        if (toolIdentifier != null) {
            toolFrameListener.setFrameIcon(this, icon);
        }
        setIconImage(icon != null ? icon.getImage() : null);
    }
    
    @Override
    public void setSize (int width, int height) {
    	super.setSize (width, height);
    }

    @Override
    public void setSize (Dimension dim) {
    	super.setSize(dim);
    }    

    protected void setPrefix(String prefix) {
        // Null and unchanged values are ignored; a real change recomposes the displayed title and
        // re-registers it.
        if (prefix != null && !this.prefix.equals(prefix)) {
            this.prefix = prefix;
            updateTitle();
        }
    }

    protected void setSuffix(String suffix) {
        if (suffix != null && !this.suffix.equals(suffix)) {
            this.suffix = suffix;
            updateTitle();
        }
    }

    @Override
    public void setTitle(String title) {
        if (title != null && !this.title.equals(title)) {
            this.title = title;
            updateTitle();
        }
    }
    
    public String getTitleText() {
    	// Returns the middle part only, while getTitle() returns the composed title, possibly with
    	// an ":<index>" tail.
    	return title;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Under the static lock, registers the composed title the first time. Later it swaps
     * registrations only when the composed text changed: the currently displayed title, which may
     * carry an index, is released before the new one is registered. Identical text leaves the
     * registry untouched.
     */
    private void updateTitle() {
        synchronized (titleLock) {

            String currentTitle = composeTitle();

            if (baseTitle == null) {
                registerTitleName(currentTitle);
                baseTitle = currentTitle;
                if (toolIdentifier != null) {
                    toolFrameListener.updateTitle(this, getTitle());
                }
            } else if (!currentTitle.equals(baseTitle)) {
                releaseTitleName(getTitle());
                registerTitleName(currentTitle);
                baseTitle = currentTitle;
                if (toolIdentifier != null) {
                    toolFrameListener.updateTitle(this, getTitle());
                }
            }
        }
    }

    private String composeTitle() {
        StringBuffer buffer = new StringBuffer();
        if (!prefix.equals("")) {
            buffer.append(prefix).append(" ");
        }

        if (!title.equals("")) {
            buffer.append(title).append(" ");
        }

        if (!suffix.equals("")) {
            buffer.append(suffix);
        }
        if (Constants.isTpMode() && toolFrameListener != null) {
            buffer.append(" [").append(toolFrameListener.getSessionId()).append("\\")
                  .append(toolFrameListener.getUserName()).append("]");
        }
        return (buffer.toString()).trim();
    }

    @Override
    public void setVisible(boolean b) {
        // The saved flag is captured first and restored after the re-attach block, which sets it
        // to false on its way.
        boolean savingAction = isSaved();
        if (!this.isVisible()) {
            // Showing a frame that is hidden and flagged disposed attaches it again. It is
            // re-added to the manager, its flags are reset, and initDesk rebuilds the listeners
            // removed by detachListeners. The caption listener is removed before it is added so it
            // is not registered twice.
            if (isDisposed()) {
                if (b) {
                    toolFrameListener.addFrame(this);
                    setSaved(false);
                    setDisposed(false);
                    updateSaveFailed(false);
                    initDesk(desk);
                    Toolkit.getDefaultToolkit().removePropertyChangeListener("win.frame.captionHeight", this);
                    Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
                }
            }
        }
        setSaved(savingAction);
        if (b) {
            // A frame whose displayed title was released, for example by detachListeners, claims
            // it again when shown.
            if (!mapOfName.containsKey(this.getTitle())) {
                synchronized (titleLock) {
                    registerTitleName(this.getTitle());
                }
            }
        }
        super.setVisible(b);
    }

    // a title already in use gets ":<index>" appended
    private void registerTitleName(String currentTitle) {
        // Example: frame A registers "Book", creating the set and showing "Book". Frame B then
        // finds that set, gets its own key "Book:<index>" holding only B, and is also added to the
        // "Book" set. The base set therefore tracks every frame sharing the base title.
        IndexedSet set = (IndexedSet) mapOfName.get(currentTitle);
        if (set == null) {
            set = new IndexedSet(this);
            mapOfName.put(currentTitle, set);
            super.setTitle(currentTitle);
        } else {
            int currentIndex = set.getIndex();
            IndexedSet elemSet = new IndexedSet(this);
            String key = (new StringBuffer().append(currentTitle).append(":").append(currentIndex).toString());
            mapOfName.put(key, elemSet);
            elemSet.addItem(toolFrameObj);
            super.setTitle(key);
        }
        set.addItem(toolFrameObj);
    }

    private void initDesk(int newDesk) {
        // The manager is told the desk on every call; the dialog and listeners are built only on
        // the first call after construction or after detachListeners.
        toolFrameListener.setFrameDesk(this, newDesk);
        if (firstTime) {
            firstTime = false;
            dialog = new ToolFrameDialog(this);
            // Any old listener is removed before its replacement is added, so listeners are never
            // doubled.
            if (innerComponentListener != null) {
                removeComponentListener(innerComponentListener);
            }
            innerComponentListener = new ToolFrameComponentListener(this, getQualifiedId());
            addComponentListener(innerComponentListener);
            if (innerWindowFocusListener != null) {
                removeWindowFocusListener(innerWindowFocusListener);
            }
            innerWindowFocusListener = new ToolFrameFocusListener(this, getQualifiedId());
            addWindowFocusListener(innerWindowFocusListener);
            if (innerWindowListener != null) {
                super.removeWindowListener(innerWindowListener);
            }
            innerWindowListener = new ToolFrameWindowListener(this);
            super.addWindowListener(innerWindowListener);
            // Forcing DO_NOTHING_ON_CLOSE makes the close button reach handleClose through the
            // window listener instead of hiding the frame.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            registerSettingsListener();
        }
    }

    /**
     * Multicaster of listeners given to the overridden addWindowListener. They are not registered
     * with AWT, so in this class they receive only the windowClosing event forwarded by
     * fireWindowClosing.
     */
    WindowListener windowListener = null;
    
    @Override
    public synchronized void addWindowListener(WindowListener l) {
        if (l == null) {
            return;
        }
        // Null listeners are ignored. The multicaster chains additions, and adding the same
        // listener twice makes it fire twice.
        windowListener = AWTEventMulticaster.add(windowListener, l);
    }

    @Override
    public synchronized void removeWindowListener(WindowListener l) {
        if (l == null) {
            return;
        }
        windowListener = AWTEventMulticaster.remove(windowListener, l);
    }

    // removes a listener registered directly on the window, bypassing the multicaster
    void removeInnerWindowListener(WindowListener l) {
        super.removeWindowListener(l);
    }

    public void registerSettingsListener() {
        // Any previous settings listener is removed first, so exactly one per frame stays
        // registered with the broker.
        if (saveUserSettingBrokerListener != null) {
            MessageBroker.removeListener("SAVE_USER_SETTING", saveUserSettingBrokerListener);
        }
        saveUserSettingBrokerListener = new SettingsChangeListener(this);
        MessageBroker.addListener("SAVE_USER_SETTING", saveUserSettingBrokerListener);
    }

    public ToolIdentifier getToolIdentifier() {
        return toolIdentifier;
    }
    
    public String getQualifiedId() {
    	// Needs the tool identifier, so it fails on a frame that is not attached.
    	return toolIdentifier.getQualifiedId();
    }

    /**
     * Centers on the default screen size from Toolkit, not on the union of all screens. Example: a
     * 1920x1080 screen and a 400x300 component give (760,390) plus the offsets.
     */
    public static void centerComponent(java.awt.Component component, int offsetX, int offsetY) {
        Dimension dim1 = Toolkit.getDefaultToolkit().getScreenSize();
        component.setLocation((dim1.width - component.getSize().width) / 2 + offsetX,
                              (dim1.height - component.getSize().height) / 2 + offsetY);
    }

    public static void centerComponent(java.awt.Component component) {
        centerComponent(component, 0, 0);
    }

    public void center() {
        centerComponent(this);
    }

    public String getId() {
        // The window id lives as a property of the frame's own identifier copy.
        return toolIdentifier.getProperty(WND_ID);
    }

    public void setId(String s) {
        toolIdentifier.setProperty(WND_ID, s);
    }

    @Override
    public void brokerMessage(BrokerMessage msg) {
    }

    @Override
    public void setDefaultCloseOperation(int operation) {
        // The argument is ignored, so closing always goes through the inner window listener and
        // handleClose.
        super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Teardown order: manager release and flags first, then the broker and caption listeners, then
     * hiding the window. The status bar is cleared before the native window is released.
     */
    @Override
    public void dispose() {
        detachListeners();
        MessageBroker.removeListener("SAVE_USER_SETTING", saveUserSettingBrokerListener);
        saveUserSettingBrokerListener = null;
        Toolkit.getDefaultToolkit().removePropertyChangeListener("win.frame.captionHeight", this);

        setVisible(false);

        setStatusBarText("");

        super.dispose();
    }

    final void detachListeners() {
        // A saved frame keeps its title registered; only an unsaved frame releases its name for
        // reuse.
        if (!isSaved()) {
            synchronized (titleLock) {
                releaseTitleName(this.getTitle());
            }
        }
        toolFrameListener.releaseFrame(this);
        setDisposed(true);
        isWindowClosing = false;
        this.removeComponentListener(innerComponentListener);
        innerComponentListener = null;
        this.removeWindowFocusListener(innerWindowFocusListener);
        innerWindowFocusListener = null;
        // Resetting firstTime lets a later initDesk rebuild the dialog and listeners.
        firstTime = true;
        dialog = null;
    }

    /**
     * Removes this frame's token from the set under the given title and, when different, from the
     * set under baseTitle. A set left empty is dropped, which frees the name. Example: B shows
     * "Book:3" with base "Book". Its own key disappears, while "Book" stays as long as A is still
     * in it.
     */
    private void releaseTitleName(String currentTitle) {
        IndexedSet set = (IndexedSet) mapOfName.get(currentTitle);
        if (set != null) {
            set.removeItem(toolFrameObj);
            if (set.isEmpty()) {
                mapOfName.remove(currentTitle);
                set = null;
            }
        }
        if (!currentTitle.equals(baseTitle) && baseTitle != null) {
            set = (IndexedSet) mapOfName.get(baseTitle);
            if (set != null) {
                set.removeItem(toolFrameObj);
                if (set.isEmpty()) {
                    mapOfName.remove(baseTitle);
                    set = null;
                }
            }
        }
    }

    public void setDesk(int desk) {
        // Only stores the value; the manager learns it when initDesk next runs.
        this.desk = desk;
    }

    public int getDeskCount() {
        return toolFrameListener.getDeskCount();
    }

    public int getDesk() {
        return desk;
    }

    public void setChangeDeskListener(DeskChangeListener deskChangeListener) {
        changeDeskListener = deskChangeListener;
    }

    public void closeWithSetting(String s) {
        closeWithSetting(s, null);
    }

    /**
     * Closes through a save of the given setting. It marks the frame as closing so
     * buildFrameSetting returns s, arms a finish task, starts a non-blocking save with the given
     * items or the current keys, then releases and hides the frame. The closing flag is cleared
     * and the frame re-enabled as soon as this returns, while the save thread may still be
     * running.
     */
    public void closeWithSetting(String s, String[] items) {
        savedFrameSetting = s;
        isWindowClosing = true;
        synchronized (s) {
            executeOnSaveFinished = new FrameCloseTask(this, this);
            startSave(s, items == null ? getKeys() : items, false);
            toolFrameListener.releaseFrame(this);
            setVisible(false);
        }
        isWindowClosing = false;
        setEnabled(true);
    }

    /**
     * Undoes the disable that handleClose applies before a save or confirmation.
     */
    public void cancelClose() {
    	isWindowClosing = false;
        setEnabled(true);
    }

    public void cancelCloseAndDispose() {
    	isWindowClosing = false;
        setEnabled(true);
        dispose();
    }

    void closeRequested(WindowEvent e) {
    	// The event is kept so that listeners see windowClosing only after a successful save or an
    	// immediate close.
    	windowClosingEvent = e;
        handleClose();
    }
    
    private WindowEvent windowClosingEvent;
    /**
     * Forwards the stored event once and then forgets it; nothing happens without an event or
     * external listeners.
     */
    private final void fireWindowClosing() {
    	if (windowClosingEvent != null && windowListener != null) {
    		windowListener.windowClosing(windowClosingEvent);
    		windowClosingEvent = null;
    	}
    }

    /**
     * When the manager's isShuttingDown() reports true and the frame is meant to be saved, it
     * decides between closing at once and saving first. Otherwise it disposes and forwards the
     * close right away.
     */
    public void handleClose() {

        if (toolFrameListener.isShuttingDown() && saveToolFrame) {
            // closes directly when neither settings nor data changed since the last save
            String newFrameSettings;
            String newFrameData;
            // The old baselines are read before they are recomputed, because the next lines
            // overwrite savedFrameData. A null baseline, from no snapshot or after a failed save,
            // never equals the new string, so the save path is taken.
            String setting = savedFrameSetting;
            String data = savedFrameData;
            newFrameSettings = buildFrameSetting();
            savedData = getKeys();
            savedFrameData = joinData(savedData);
            newFrameData = savedFrameData;
            if (newFrameSettings.equals(setting) && newFrameData.equals(data)) {
                dispose();
                fireWindowClosing();
            } else {
        		// The frame stays disabled until closeWithSetting, cancelClose or
        		// cancelCloseAndDispose re-enables it.
        		setEnabled(false);
                if (!autosave) {
                    dialog.setLocationRelativeTo(this);
                    dialog.setFrameSetting(newFrameSettings);
                    dialog.setVisible(true);
                } else {
                    closeWithSetting(newFrameSettings, savedData);
                }
            }
        } else {
            setDisposed(false);
            dispose();
            fireWindowClosing();
        }
    }

    public final void setReload(boolean b){
    	this.reload = b;
    }
    
    public final boolean isReload(){
    	return this.reload;
    }

    /**
     * Plain concatenation with no separator; an empty array gives "".
     */
    private String joinData(String[] dataSource) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dataSource.length; i++) {
            buffer.append(dataSource[i]);
        }
        return buffer.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        System.out.println("finalizing [" + getTitle() + "]");
        executeOnSaveFinished = null;
        dialog = null;
        toolFrameListener = null;
        changeDeskListener = null;
        super.finalize();
    }
    
    /**
     * Builds one line per list element. Example: key "grid", element "a" at index 0, user "u" and
     * serial 1001 give "userName=u;wndID=1001;item=grid_0;data=a;". The lines are returned as
     * StringBuffers so buildSaveData can append the chain marker.
     */
    private List buildItemLines (String key, List group) {
        List itemLines = new ArrayList();
        for (int i = 0; i < group.size(); i++) {
            StringBuffer line = new StringBuffer();
            line.append("userName=").append(getFrameManager().getUserName()).append(";");
    	    line.append("wndID=").append(getSerialNumber()).append(";");
    	    line.append("item=").append(key).append("_").append(i).append(";");
            line.append("data=");
            line.append((String)group.get(i));
            line.append(";");
            itemLines.add(line);
        }
        return itemLines;
    }
    
    /**
     * Flattens every key's list into lines and tags each with a chain position. A single line gets
     * -1, and with more lines the first gets 1, the last 0 and the middle ones 2; three lines are
     * tagged 1, 2, 0. An empty map gives an empty array. Line order follows the map's iteration
     * order.
     */
    protected String[] buildSaveData (Map items) {
        Iterator iterator = items.entrySet().iterator();
        List toSave = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            toSave.addAll(buildItemLines((String)entry.getKey(), (List)entry.getValue()));
        }
        String[] elems = new String[toSave.size()];
        for (int i = 0; i < toSave.size(); i++) {
            StringBuffer entry = (StringBuffer)toSave.get(i);
            if (i == 0) {
                if (toSave.size() == 1) {
                    entry.append("chain=-1;");
                } else {
                    entry.append("chain=1;");
                }
            } else if (i == toSave.size() - 1) {
                entry.append("chain=0;");
            } else {
                entry.append("chain=2;");
            }
            elems[i] = entry.toString();
        }
        return elems;
    }
    
    /**
     * Set by saveFrame or closeWithSetting before a save; setReadOnly runs it with the outcome and
     * clears it.
     */
    protected FrameCloseTask executeOnSaveFinished;
    
    private void setRawTitle (String title) {
    	// Sets the window title directly, skipping composition and the title registry.
    	super.setTitle(title);
    }

    private boolean clone;

    @Override
    protected Object clone () {
        ToolFrame superClone = new ToolFrame();
        String title = getTitle();
        releaseTitleName(title);
        superClone.setRawTitle(title);

        //Clone its current fields.  Note that the clone
        //is still not fully independent of its original
        //because references occur once again.
        superClone.toolFrameListener = toolFrameListener;
        superClone.setSerialNumber(toolFrameSerialNumber);
        superClone.toolFrameObj	= toolFrameObj;

        copyStateTo(superClone);
        
        superClone.clone = true;
        
    	return superClone;
    }
    public boolean isClone() {
    	return clone;
    }

    public void copyStateTo (ToolFrame frameInstance) {
        // The identifier object is shared, not copied, so setId on one frame is visible to the
        // other.
        frameInstance.toolIdentifier = this.toolIdentifier;
        frameInstance.desk  = this.desk;
    	frameInstance.isDisposed = this.isDisposed;
		frameInstance.saved  = this.saved;
		frameInstance.saving  = this.saving;
		frameInstance.saveFailed  = this.saveFailed;
    }

    public ToolFrame cloneFrame() {
    	return (ToolFrame) clone();
    }

    public boolean isReloading() {
        return reloading ;
    }

    public void setReloading(boolean b) {
        this.reloading = b;
    }

    public static void setService (FormModel serviceProvider) {
        service = serviceProvider;
    }


    // utilita' per la gestione delle dialog

    public static OptionDialog createDialog (JFrame owner,
                                           boolean modal,
                                           String title,
                                           Object message,
                                           int questionType,
                                           int answerType) {
        // Delegates with no question data, answer data or default.
        return createDialog(owner, modal, title, message, questionType, answerType, null, null, null);
    }

    public static OptionDialog createDialog (JFrame owner,
                                           boolean modal,
                                           String title,
                                           Object message,
                                           int questionType,
                                           int answerType,
                                           Object[] questionData) {
        return createDialog(owner, modal, title, message, questionType, answerType, questionData, null, null);
    }

    public static OptionDialog createDialog (JFrame owner,
                                           boolean modal,
                                           String title,
                                           Object message,
                                           int questionType,
                                           int answerType,
                                           Object[] questionData,
                                           Object[] answerData,
                                           Object defaultData) {
    	// Frame owners go through OptionDialog.initDialog, and the dialog is then positioned
    	// relative to its owner.
    	OptionDialog dialog = OptionDialog.initDialog (owner,
    	 							              modal,
                                                  title,
                                                  message,
                                                  questionType,
                                                  answerType,
                                                  questionData,
                                                  answerData,
                                                  defaultData);
        dialog.setLocationRelativeTo(owner);
    	return dialog;
    }

    public static OptionDialog createDialog (JDialog owner,
                                           boolean modal,
                                           String title,
                                           Object message,
                                           int questionType,
                                           int answerType) {
        // Dialog owners use OptionDialog.createDialog, which takes no question, answer or default
        // data.
        OptionDialog dialog = OptionDialog.createDialog (owner,
                                           modal,
                                           title,
                                           message,
                                           questionType,
                                           answerType);
        dialog.setLocationRelativeTo(owner);
    	return dialog;
    }
    // ----> end - utilita' per la gestione delle dialog


    // utility per la gestione della statusBar

    public final void setStatusBarText(String key) {
    	// Applied later on the event dispatch thread, so the call returns before the label
    	// changes.
    	SwingUtilities.invokeLater(new LabelColorUpdater(this, key));
    }

    public final void setStatusBarText(String key, Color color) {
        setStatusBarText(key,color, Font.PLAIN);
    }
    public final void setStatusBarText(String key, Color color, int style) {
        // Runs on the caller's thread, unlike the one-argument form, and derives only the style
        // from the label's current font.
        if (statusBar != null) {
        	Font f = statusBar.getFont();
        	f = f.deriveFont(style);
             statusBar.setStyledText(key, color, f);
    	}
    }

    public void setStatusLockedState(boolean status, String description) {
    	if (statusBar != null) {
            statusBar.setLockedState(status, description);
    	}
    }

    public synchronized void createStatusBar() {
        // Created only once, in the SOUTH slot of the real content pane, outside mainPanel.
        if (statusBar == null){
            statusBar = new LockableLabel();
            contentPane.add(statusBar, BorderLayout.SOUTH);
        }
    }
    // --- end

    protected synchronized IconToggle createLockButton(ItemChangeListener itemListener) {

        // Only the first call with a non-null listener builds the button; later calls return the
        // same button, and a null listener with no button yet returns null. Item events reach the
        // given listener through ItemStateForwarder.
        if (customToolBarButtonLock == null && itemListener != null) {

            customToolBarButtonLock =
                new IconToggle(Constants.lockOffIcon,
                                            Constants.lockOnIcon,
                                            LOCK_BUTTON_SIZE,
                                            LOCK_BUTTON_SIZE,
                                            0);

            customToolBarButtonLockItemListener = new ItemStateForwarder(this, itemListener);
            customToolBarButtonLock.addItemListener(customToolBarButtonLockItemListener);
            customToolBarButtonLock.setToolTipText(Messages2.translate("ALWAYS_ON_TOP"));
            customToolBarButtonLock.setFocusable(false);

            // The outer menu bar is read through super, because the overridden getJMenuBar returns
            // the nested bar.
            JMenuBar mBar = super.getJMenuBar ();
            if (mBar == null){
            	mBar = createMenuBar (); // also installs it on the frame
    		}

            // Horizontal glue pushes the lock button to the right end of the outer bar.
            mBar.add(Box.createHorizontalGlue());
            mBar.add(customToolBarButtonLock);
        }
        return customToolBarButtonLock;
    }

    private ItemListener customToolBarButtonLockItemListener;

    protected void removeLockButton() {
        // Detaches the forwarding listener and forgets the button, so a later createLockButton
        // call builds a new one.
        customToolBarButtonLock.removeItemListener(customToolBarButtonLockItemListener);
        customToolBarButtonLockItemListener = null;
        customToolBarButtonLock = null;
    }

    private JMenuBar createMenuBar(){
    	// Installs an empty outer bar through super, so nested bars and the lock button have a
    	// container.
    	JMenuBar mBar = new JMenuBar ();
    	super.setJMenuBar (mBar);
    	return mBar;
	}

    // the given bar is nested as first item of the frame's own menu bar, replacing a previous one
    @Override
    public void setJMenuBar (JMenuBar menuBar) {
        // Only a JMenuBar at index 0 is replaced, so the glue and lock button added by
        // createLockButton stay in place. The nested bar's border is removed so it does not draw a
        // second border inside the outer bar.
        JMenuBar mBar = super.getJMenuBar();
        if (mBar == null) {
            mBar = createMenuBar();
        } else if (mBar.getComponentCount() > 0 && mBar.getComponent(0) instanceof JMenuBar) {
            mBar.remove(0);
        }
        menuBar.setBorder(BorderFactory.createEmptyBorder());
        mBar.add(menuBar, 0);
	}

    // returns the nested menu bar set through setJMenuBar
    @Override
    public JMenuBar getJMenuBar() {
        // Returns null both when there is no outer bar and when its first item is not a nested
        // bar, for example when only the lock button was added.
        JMenuBar mBar = super.getJMenuBar();
        if (mBar == null) {
            return mBar;
        }
        if (mBar.getComponentCount() > 0 && mBar.getComponent(0) instanceof JMenuBar) {
            return (JMenuBar) mBar.getComponent(0);
        }
        return null;
    }

}
