package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.BSBAdapter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorHub;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.MonitorFlags;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StrategyItemListModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.KeyAwareField;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.typedef.defaults.SubStringOwnThParty;
import it.brilevik.gatemarket.typedef.defaults.SubStringPortfolio;
import it.brilevik.gatemarket.typedef.defaults.SubStringSide;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import unnamed.BrokerListener;
import unnamed.SubscriptionRecord;
import unnamed.DataComponent;
import unnamed.StgyStatusPoller;
import unnamed.UnitDelivery2;
import unnamed.ClassEditorStarter;
import unnamed.EventBus;
import unnamed.Constants;
import unnamed.ClassDetailRefresher;
import unnamed.BrokerMessage;
import unnamed.DataVariable;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.BsbListener;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

public class StgyTool extends ToolInstance implements BrokerListener, TablePrinter, BsbListener, SessionChannel {

    // ---------------------------------------------------------------------
    // FINAL FIELDS
    // ---------------------------------------------------------------------

    /**
     * Constant representing the log name
     */
    public static final String STGY = "Stgy";
    public static final String TOOLFRAME_TYPE_EDIT = "edit";
    public static final String TOOLFRAME_TYPE_MONI = "moni";

    // ---------------------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------------------

    /**
     * Monitor
     */
    StgyMonitorHub moniStatic;
    
    private int tmpFramesEndedCounter;
    
    /**
     * List of monitor tool frame waiting for UserSettings notify
     */
    List tmpFrames = new ArrayList();

    /**
     * toolbar
     */
    private List listOfToolBar = new ArrayList();
    /**
     * tool is enabled
     */
    private boolean toolEnabled = true;
    /**
     * button of menubar
     */
    private JMenuItem buttMenuBar;
    /**
     * button of toolbar
     */
    private HoverActionButton buttToolBar;
    /**
     * number of classes specified in the user ini
     */
    int classesIni;
    /**
     * There is just one StrategyItemListModel for the whole tool
     */
    StrategyItemListModel classModel = new StrategyItemListModel();
    /**
     * The templates a new class starts from
     */
    private final StrategyItemListModel templateList = new StrategyItemListModel();
    /**
     * map between 'action name' and actionListener
     */
    private Map actions;
    /**
     * map of StgyEditFrame by Classname
     */
    private Object classDetailFramesLock = new Object();
    private Map classDetailFrames;
    /**
     * map of StgyEditor by Classname
     */
    private Object classEditorsLock = new Object();
    private Map classEditors;
    /** told when an editor is shown */
    private final List editorOpenListeners = new ArrayList();
    /**
     * BSBAdapter
     */
    private BSBAdapter bsbAdapter;

    /**
     * indicates the subscription type
     */
    public static final String SUBSCR_TYPE = "ST";
    /**
     * counter used to create a new object id every subscribe
     */
    protected static long objIdSubscrCounter = 0L;
    /**
     * lock object
     */
    private Object lockCurrSubscr;
    /**
     * map for subscribe
     */
    private Map currSubscrs;

    /**
     * counter used to create a new object id every inquire
     */
    protected long objIdInqCounter = 0L;
    /**
     * lock object
     */
    private Object lockCurrInq;
    /**
     * map for inquire
     */
    private Map currInqs;

    // ---------------------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------------------

    public StgyTool() {
        actions = Collections.synchronizedMap(new HashMap());
        classDetailFrames = new HashMap();
        classEditors = new HashMap();
        lockCurrSubscr = new Object();
        currSubscrs = new HashMap();
        lockCurrInq = new Object();
        currInqs = new HashMap();
    }

    // ---------------------------------------------------------------------
    // PUBLIC METHODS
    // ---------------------------------------------------------------------

    public Map getActions() {
        return this.actions;
    }

    /**
     * Checks if it's safe to close the client
     */
    @Override
    public String shuttingDown() {
        // populate contents of message
        if (moniStatic == null) {
            // meaning monitor has not started up yet
            return null;
        }
        // No open monitor frames means nothing can be running, so closing needs no warning.
        StgyMonitorToolFrame[] mframes = moniStatic.getFrames();
        if (mframes.length == 0) {
            return null;
        }
        int counter = 0;
        int counter2 = 0;
        for (int i = 0; i < mframes.length; i++) {
            // Monitors with an empty table are skipped, so an idle monitor never makes shutdown
            // ask for confirmation.
            if (mframes[i].getAllTab().getSplitTable().getModel().getRowCount() == 0) {
                continue;
            }
            // Passing a null state filter counts instances in every state; the message only counts
            // monitors that actually have running instances.
            int running = mframes[i].countInstancesByState((Instance[]) null);
            if (running > 0) {
                counter += running;
                counter2 += 1;
            }
        }
        // A null return lets the client close; a non-null string is the warning shown to the user.
        if (counter == 0) {
            // OK
            return null;
        } else {
            return "There are " + counter + " running instances in " + counter2 + " Strategy Monitors. Please stop them if needed before closing";
        }
    }

    /**
     * Tool is being destroyed
     */
    public void onDestroy() {
        // unregister broker listener
        EventBus.unsubscribe("LOAD_STGY", this);

        // remove all subscriptions
        synchronized (lockCurrSubscr) {
            // Clearing currSubscrs makes every reply that arrives later count as a late reply.
            currSubscrs.clear();
        }

        // destroy monitor info
        if (moniStatic != null && moniStatic.getAllModel() != null) {
            moniStatic.getAllModel().clear();
        }

        // destroy class detail
        try {
            synchronized (classDetailFramesLock) {
                // close strategy details
                for (StgyEditFrame sframe : (Collection<StgyEditFrame>) classDetailFrames.values()) {
                    sframe.setVisible(false);
                    // just a precaution...
                    sframe.dispose();
                }
                // clear class detail frame map
                classDetailFrames.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // destroy editors
        try {
            synchronized (classEditorsLock) {
                // close editors
                for (StgyEditor editor : (Collection<StgyEditor>) classEditors.values()) {
                    editor.setFrameVisible(false);
                    editor.release();
                }
                // clear editor map
                classEditors.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // clear action map
        actions.clear();
        // actions becomes null here, so any later notify that looks up an action would throw; the
        // toolEnabled checks do not guard against this.
        actions = null;

        // destroy class property
        try {
            classModel.removeAllElements();
        } catch (Exception alece) {
            alece.printStackTrace();
        }
    }

    /**
     * Initialize the tool
     */
    @Override
    public void initialize() {
        // init bsbadapter
        try {
            // The adapter class name comes from the tool property bsbadapterimpl and must have a
            // public constructor taking (StgyTool, ToolIdentifier); if it fails, the error is
            // printed and bsbAdapter stays null.
            Class clazz = Class.forName((String) getToolProperty(getToolUnit(), "bsbadapterimpl"));
            // build construction items
            Class[] construction1 = new Class[] {Class.forName(StgyTool.class.getName()),
                    Class.forName(ToolIdentifier.class.getName())};
            Object[] construction2 = new Object[] {this, getToolUnit()};
            // init
            bsbAdapter = (BSBAdapter) clazz.getConstructor(construction1).newInstance(construction2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tool has place to save frame settings to ini
        setSaveFrameAvaiable(true);

        // init menu item
        // show message that we're setting menuitems
        super.startupMessage("Strategy Monitor: setting menu items...");
        // The menu item must be set before setToolEnabled runs, because that method enables or
        // disables it.
        buttMenuBar = getMenuItem(new String[] {"TOOLS", "TOOLS_STGY"});
        buttMenuBar.addActionListener(new MenuActionListener(this));

        // init toolbar
        initToolBar();

        // def tool-specific code
        initTool();

        // init AlertsManager
        AlertsManager.register(getToolID(), getToolUnit().getToolId(), null);
        
        _initLogger((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"), 
                STGY, 
                Level.parse((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL")));

        // load templates
        super.startupMessage("Strategy Monitor: loading Templates...");
        // Templates load in the background; the callback is expected to call setToolEnabled, which
        // finishes startup.
        loadTemplates(new int[] { 1 });
    }

    /**
     * Load templates in background
     * @param tmpltIds int[]
     */
    final void loadTemplates(int[] tmpltIds) {
        StgyStatusPoller p = new StgyStatusPoller(this, "*");
        p.setCallback(new TemplateLoadCallback(this, tmpltIds));
        p.start();
    }

    /**
     * Set the tool enabled
     * @param enabled boolean
     */
    final void setToolEnabled(boolean enabled) {
        toolEnabled = enabled;
        buttMenuBar.setEnabled(toolEnabled);
        buttToolBar.setEnabled(toolEnabled);
        if(enabled) {
            // Strategy info is subscribed and LOAD_STGY is registered only when the tool is
            // enabled; startupExecuted is called in both cases so startup always completes.
            subscribeStrategies("*");
            // register broker listener
            EventBus.subscribe("LOAD_STGY", this);
        }
        
        // notify super class that startup execution is done
        super.startupExecuted();
    }

    /**
     * init monitor frame
     */
    private void initMonitorFrame(StgyMonitorToolFrame frame, Point location, int phase) {
        // disable wait state
        ToolFrame.setWaitState(frame, false);
        // first monitor opened?
        boolean first = false;
        // The first monitor opened creates the shared hub, and every later frame reuses it.
        if (moniStatic == null) {
            moniStatic = new StgyMonitorHub(this);
            first = true;
        }
        moniStatic.setReadyPostCreate(phase);
        // call super init
        this.init(frame);
        frame.initialize(moniStatic);
        frame.setSize(900, 610);
        if (location == null) {
            frame.setInCenterOfScreen();
        } else {
            frame.setLocation(location);
        }
        frame.createPanicButton();
        frame.addWindowListener(new MonitorFrameCloseListener(this, frame));

        moniStatic.registerFrame(frame);
        // Only the first frame starts the hub, finishing through a callback; later frames finish
        // right away because the hub is already running.
        if (first) {
            // first monitor: initialize the hub
            moniStatic.initHub(frame, new MonitorInitCallback(this, frame));
        } else {
            // finish frame creation
            frame.finishCreation();
            // set hub ready
            moniStatic.onFrameOpened();
        }
    }

    /**
     * public interface for opening monitor frame outside the tool
     */
    public StgyMonitorToolFrame openMonitorFrame(boolean tmp, Point location, int phase) {
        StgyMonitorToolFrame frame = new StgyMonitorToolFrame();
        // Ready-settings value 2 is set before init runs, for frames opened through this public
        // entry point.
        frame.setReadySettings(2);
        initMonitorFrame(frame, location, phase);
        frame.setTitle(getI18NString(getToolUnit(), "TITLE_STGY_MONITOR"));
        frame.setTmpMoni(tmp);
        // restore frame if it was minimized
        if (frame.getState() == Frame.ICONIFIED) {
            frame.setState(Frame.NORMAL);
        }
        frame.setVisible(true);
        frame.toFront();
        return frame;
    }

    /**
     * Tool-implementation-specific initialization
     */
    public void initTool() {

    }

    /**
     * init the frame
     */
    @Override
    public void init(ToolFrame frame) {
        super.init(frame);
    }

    /**
     * Init toolbar
     */
    private void initToolBar() {
        JToolBar tb = new JToolBar(JToolBar.HORIZONTAL);
        tb.setLayout(new FlowLayout(FlowLayout.LEFT));
        tb.setName(getI18NString(getToolUnit(), "TITLE_STGY_MONITOR"));

        // create and add button
        buttToolBar = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_stgymonitorbig"));
        buttToolBar.addActionListener(new ToolBarActionListener(this));
        buttToolBar.setToolTipText(getI18NString(getToolUnit(), "TITLE_STGY_MONITOR"));
        tb.add(buttToolBar);

        // remember it, so it can be retrieved and set in the client
        listOfToolBar.add(tb);
    }

    /**
     * @return Returns the ToolBar.
     */
    @Override
    public List getToolBar() {
        return listOfToolBar;
    }

    /**
     * lock an object
     */
    @Override
    public void lock(DataComponent comp) {
    }

    /**
     * unlock an object
     */
    @Override
    public void unlock(DataComponent comp) {
    }

    /**
     * log a message
     */
    @Override
    public void log(Level level, String message) {
        AppLogger.log(STGY, level, message);
    }

    /**
     * check if level is enabled
     */
    @Override
    public boolean isLog(Level level) {
        return AppLogger.isLoggable(STGY, level);
    }

    /**
     * send a message
     */
    @Override
    public void send(DataComponent dc, SendMessage msg) {
        send(msg);
    }

    /**
     * Registers an inquire under a new object id and sends it to the server.
     *
     * @param req the inquire request
     */
    public void sendInquire(InquireMessage req) {
        // register inquire
        // increment counter
        objIdInqCounter += 1;
        // build id
        String objId = "" + objIdInqCounter;
        // add it to request
        req.getUnit().setProperty("OBJ_ID", objId);

        // add inquire
        synchronized (lockCurrInq) {
            // The handler is registered before sending so the data callbacks can find it by
            // OBJ_ID.
            currInqs.put(objId, new InquireHandler(this));
        }

        // send it
        send(req);
    }

    /**
     * send the message to the server
     */
    public void send(SendMessage msg) {
        sendMessageToServer(msg);
    }

    /**
     * Called by the transport layer when an inquire response is received.
     */
    @Override
    public void _onInquireNotify(ToolIdentifier unit, Delivery server, boolean success, String cl, String src,
            long delivery, long creationTime, ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        // user settings request response
        if (src.equals(GuiConstants.USER_SETTINGS_REQUEST)) {
            // A failed user-settings request is reported on the Swing event thread; a successful
            // reply is handled when its data arrives.
            if (!success) {
                javax.swing.SwingUtilities.invokeLater(new InquireFailureNotifier(this, unit));
                unit = null;
            }
            return;
        }

        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy inquire notify [result=<" + success + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }

        // notify original inquisitor: check inquisitor
        DataSourceListener inquisitor = (DataSourceListener) actions.get(unit.getProperty("ACTION"));
        if (inquisitor != null) {
            inquisitor.onInquireMessage((InquireMessageNotify) l);
            inquisitor = null;
        }

        // A failed inquire gets no data messages that could clear it, so its entry is removed
        // here; a successful one is removed when its last data row arrives.
        if (!success) {
            // remove inquire
            synchronized (lockCurrInq) {
                currInqs.remove(unit.getProperty("OBJ_ID"));
            }
        }
    }

    /**
     * used from monitor to save tmp settings
     */
    final void saveTmpFrameSettings() {
        // The counter is set to the number of pending frames before any request is sent;
        // onTmpFrameEnded counts it down.
        tmpFramesEndedCounter = tmpFrames.size();
        for (int i = 0; i < tmpFrames.size(); i++) {
            this.loadUserSettings(GuiConstants.USER_SETTINGS_REQUEST, "user=" + getUserName() + ";wndID="
                    + ((ToolFrame) tmpFrames.get(i)).getToolFrameSerialNumber() + Constants.RECORD_SEPARATOR);
        }
        tmpFrames.clear();
    }
    
    final void onTmpFrameEnded() {
        tmpFramesEndedCounter--;
        // Only when every temporary frame has reported back does the hub move to phase 2.
        if (tmpFramesEndedCounter == 0) {
            moniStatic.setReadyPostCreate(2);
        }
    }

    /**
     * Called by the transport layer when an inquire-data notification has arrived.
     */
    @Override
    public void onInquireData(InquireMessageData row) {
        // data no action of the tool asked for (the user settings, the instance windows' data)
        // goes the desk's way, to _onInquireData
        if (row.getUnit().getProperty("ACTION") == null) {
            super.onInquireData(row);
            return;
        }
        // notify original inquisitor
        DataSourceListener s = (DataSourceListener) actions.get(row.getUnit().getProperty("ACTION"));
        if (s != null) {
            s.onInquireDataMessage(row);
            s = null;
        }

        // in case of last message, remove inquire
        if (row.isLastOne()) {
            synchronized (lockCurrInq) {
                currInqs.remove(row.getUnit().getProperty("OBJ_ID"));
            }
        }
    }

    /**
     * Called by the transport layer when an inquire-data notification has arrived.
     */
    @Override
    public void _onInquireData(ToolIdentifier unit, Delivery server, boolean success, String cl, String src, String data, boolean last,
            long delivery, long seq, ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        // check src kind
        if (src.equals(GuiConstants.USER_SETTINGS_DATA)) {
            // get settings
            if (success) {
                Properties vals = PropertyParser.parse(data, Constants.RECORD_SEPARATOR);
                // check tool
                String tool = vals.getProperty("windowType");
                // check for wnd id
                long sid = 0;
                // A missing or non-numeric wndID gets a newly generated serial number, so the
                // monitor can still open.
                if (vals.getProperty("wndID") != null) {
                    try {
                        sid = Long.parseLong(vals.getProperty("wndID"));
                    } catch (NumberFormatException ne) {
                        sid = ToolFrame.generateSerialNumber();
                    }
                } else {
                    sid = ToolFrame.generateSerialNumber();
                }
                // check wnd type
                if (tool.equals(TOOLFRAME_TYPE_MONI)) {
                    // need to open monitor: do in EventQ
                    MonitorFrameOpener r = new MonitorFrameOpener(this, sid, data, last);
                    try {
                        // The monitor frame is opened on the Swing event thread, because this
                        // callback runs on the transport thread.
                        SwingUtilities.invokeLater(r);
                    } catch (Exception invoeq) {
                        invoeq.printStackTrace();
                    }
                    r = null;
                } else {
                    if (AppLogger.isLoggable(STGY, Level.INFO)) {
                        logStgy(Level.SEVERE, "error while loading price info tool frame");
                    }
                }
            } 
            return;
        } else if (src.equals(GuiConstants.INSTANCE_WINDOW_DATA)) {
            // check content
            if (StgyValueUtils.isAcceptable(success, last)) {
                Properties vals = PropertyParser.parse(data, Constants.RECORD_SEPARATOR);
                // check for wnd id
                String sid = vals.getProperty("WndID");
                // deliver to monitor
                InstanceDataNotifier r = new InstanceDataNotifier(this, sid, success, vals.getProperty("Item"), vals.getProperty("Data"),
                        last);
                // in eventq
                javax.swing.SwingUtilities.invokeLater(r);
                r = null;
            } else {
                // put it in eventq
                InquireDataNotifier r = new InquireDataNotifier(this, unit, last);
                javax.swing.SwingUtilities.invokeLater(r);
                r = null;
            }
            return;
        }

        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy inquire data [result=<" + success + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }

        // get inquire handler
        InquireHandler h = null;
        synchronized (lockCurrInq) {
            h = (InquireHandler) currInqs.get(unit.getProperty("OBJ_ID"));
        }
        // Data whose OBJ_ID has no registered handler is dropped.
        if (h == null) {
            // unsolicited message
            return;
        }
        try {
            h.onInquireData((InquireMessageData) l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        h = null;
    }

    /**
     * Called to log a message
     * @param level Level
     * @param msg String
     */
    public void logStgy(Level level, String msg) {
        AppLogger.log(STGY, level, msg + '\n');
    }

    /**
     * Called by the transport layer when a submission answer notification arrives.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier unit, Delivery server, boolean success, String cl, String src, long delivery, long seq,
            ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy submit notify [result=<" + success + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }

        // check submitter
        if (src.equals("Submit.TS.CreateOrder")) {
            // order creation result: pass it to monitor hub
            if (this.moniStatic != null) {
                l.perform(moniStatic);
            }
            return;
        }
        
        if (src.equals("Submit.UserSetting.RemoveFrame")) {
            if (success) {
                // fine: remove frame from monitor hub
                if (this.moniStatic != null) {
                    moniStatic.removeFrame(new Long(unit.getProperty("ID")));
                }
            }
            return;
        }
        
        // notify original subscriber: check subscriber
        DataSourceListener s = (DataSourceListener) actions.get(unit.getProperty("ACTION"));
        if (s != null) {
            s.onServerResponse((SubmitMessageNotify) l);
            s = null;
        }
    }

    /**
     * Called by the transport layer when a subscribe answer notification arrives.
     */
    @Override
    public void _onSubscribeNotify(ToolIdentifier unit, Delivery server, boolean success, String cl, String src, long delivery, long seq,
            ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy subscribe notify [result=<" + success + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }

        // check response id
        synchronized (lockCurrSubscr) {
            // Only a reply whose OBJ_ID is still in currSubscrs is processed; unsubscribeById and
            // onDestroy remove entries, so replies for those ids are dropped here.
            if (!currSubscrs.containsKey(unit.getProperty("OBJ_ID")))
                // subscription was destroyed. this is a late subscribe response: ignore
                return;
        }

        // subscribe succesful?
        if (success) {
            // check purpose
            if (src.equals("Subscribe.SM.StrategiesInfo")) {
                // strategy info subscribed
                onStrategiesInfoSubscribed(success);
            } else {
                // perform it on monitor
                if (moniStatic != null) {
                    l.perform(moniStatic);
                }
            }
        } else {
            // pass it to monitor hub
            if (moniStatic != null) {
                l.perform(moniStatic);
            }
        }
    }

    /**
     * Called by the transport layer when an subscribe-data notification has arrived.
     */
    public void onStrategyData(SubscribeMessageData dataRow) {
        if (dataRow.getClassName().equals("Notify.SM.StrategiesInfo")) {
            handleStrategyInfo(dataRow.getData());
        } else {
            // perform it on monitor
            if (moniStatic != null) {
                moniStatic.onSubscribeData(dataRow);
            }
        }
    }

    /**
     * Called by the transport layer when an subscribe-data notification has arrived.
     */
    @Override
    public void _onSubscribeData(ToolIdentifier unit, Delivery server, boolean last, String cl, String src, String data,
            long delivery, long seq, ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy subscribe data [result=<" + last + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }
        // check response id
        Object[] buffer = null;
        synchronized (lockCurrSubscr) {
            // The stored entry is an Object[] of { UnitDelivery2, InquireHandler }; index 1 is the
            // handler used for the last data message.
            buffer = (Object[]) currSubscrs.get(unit.getProperty("OBJ_ID"));
            if (buffer == null)
                // subscription was destroyed. this is a late subscribe response: ignore
                return;
        }

        // Only the last data message goes to the subscription's own handler; earlier ones are
        // routed to the monitor hub.
        if (last) {
            // handle it
            ((InquireHandler) buffer[1]).onSubscribeData((SubscribeMessageData) l);
        } else {
            // pass it to monitor hub
            if (moniStatic != null) {
                l.perform(moniStatic);
            }
        }
    }

    /**
     * Called by the transport layer when an subscribe-status notification has arrived.
     */
    @Override
    public void _onSubscribeStatus(ToolIdentifier unit, Delivery server, boolean last, String cl, String src, String data,
            long delivery, long seq, ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        if (moniStatic != null) {
            // pass it to monitor hub
            l.perform(moniStatic);
        }
    }

    /**
     * Called by the transport layer when an unsubscribe notification has arrived.
     */
    @Override
    public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery server, boolean last, String cl, long delivery, long seq,
            ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy unsubscribe notify [result=<" + last + "> specification=<" + cl + "> unit=<" + unit + ">]");
        }
        // pass it to monitor hub
        if (moniStatic != null) {
            l.perform(moniStatic);
        }
    }

    /**
     * Called by the transport layer when unit-status data has arrived.
     */
    @Override
    public void _onUnitStatusData(ToolIdentifier unit, Delivery server, String data, long delivery, ReceiveMessage l) {
        if (!toolEnabled) {
            return;
        }
        // Unit status for the strategies-info subscription refreshes the quote selection on the
        // Swing event thread; all other unit status goes to the hub.
        if ("Subscribe.SM.StrategiesInfo".equals(unit.getProperty(StgyTool.SUBSCR_TYPE))) {
            javax.swing.SwingUtilities.invokeLater(new QuoteSelectionListener(this, data));
        } else {
            // pass it to monitor hub
            if (moniStatic != null) {
                l.perform(moniStatic);
            }
        }
    }

    /**
     * Forwards transport events to detail frames and editors.
     */
    @Override
    public void _onTrspEvent(TrspEvent e) {
        if (!toolEnabled) {
            return;
        }
        // warn detail frames -----------------------------------------------
        // get array
        Object classDetailFrame[] = null;
        synchronized (classDetailFramesLock) {
            // Values are copied under the lock and the listeners are called outside it, so a frame
            // that adds or removes itself from the map cannot deadlock or break the loop.
            classDetailFrame = classDetailFrames.values().toArray();
        }
        for (int i = 0; i < classDetailFrame.length; i++) {
            ((StgyEditFrame) classDetailFrame[i]).showStatus(e);
        }
        classDetailFrame = null;
        // editors ----------------------------------------------------------
        // get array
        Object editors[] = null;
        synchronized (classEditorsLock) {
            // Same copy-then-notify pattern for editors.
            editors = classEditors.values().toArray();
        }
        for (int i = 0; i < editors.length; i++) {
            ((StgyEditor) editors[i]).onStatusMessage(e);
        }
        editors = null;
    }

    /**
     * Forwards text messages to detail frames and editors.
     */
    @Override
    public void fatalErrorAndClose(String text) {
        if (!toolEnabled) {
            return;
        }
        // detail frames -------------------------------------------------
        Object classDetailFrame[] = null;
        synchronized (classDetailFramesLock) {
            classDetailFrame = classDetailFrames.values().toArray();
        }
        for (int i = 0; i < classDetailFrame.length; i++) {
            ((StgyEditFrame) classDetailFrame[i]).setStatusBarText(text);
        }
        classDetailFrame = null;

        // editors -------------------------------------------------------
        Object editors[] = null;
        synchronized (classEditorsLock) {
            editors = classEditors.values().toArray();
        }
        for (int i = 0; i < editors.length; i++) {
            ((StgyEditor) editors[i]).setStatusBarText(text);
        }
        editors = null;
    }

    /**
     * getter monitor hub
     * @return StgyMonitorHub
     */
    public StgyMonitorHub getMoniStatic() {
        return moniStatic;
    }

    // ---------------------------------------------------------------------
    // DETAIL FRAMES
    // ---------------------------------------------------------------------
    /**
     * used by monitor to get a detail frame
     * @param key String
     * @return StgyEditFrame
     */
    public StgyEditFrame getClassDetailFrame(String key) {
        synchronized (classDetailFramesLock) {
            return (StgyEditFrame) classDetailFrames.get(key);
        }
    }

    /**
     * used by monitor to remove a detail frame
     * @param key String
     * @return StgyEditFrame
     */
    public StgyEditFrame removeClassDetailFrame(String key) {
        synchronized (classDetailFramesLock) {
            return (StgyEditFrame) classDetailFrames.remove(key);
        }
    }

    /**
     * used by monitor to add a detail frame
     * @param key String
     * @param detailframe StgyEditFrame
     */
    public void setClassDetailFrame(String key, StgyEditFrame detailframe) {
        synchronized (classDetailFramesLock) {
            classDetailFrames.put(key, detailframe);
        }
    }

    /**
     * used by monitor to get a editor
     */
    public StgyEditor getClassEditor(String key) {
        synchronized (classEditorsLock) {
            return (StgyEditor) classEditors.get(key);
        }
    }

    /**
     * used by monitor to remove a editor
     */
    public StgyEditor removeClassEditor(String key) {
        synchronized (classEditorsLock) {
            return (StgyEditor) classEditors.remove(key);
        }
    }

    /**
     * used by monitor to add a editor
     */
    public void setClassEditor(String key, StgyEditor ue) {
        synchronized (classEditorsLock) {
            classEditors.put(key, ue);
        }
    }

    /**
     * opens a detailframe for editing a class
     * @param st StgyClass class to edit
     */
    public void openClassDetailFrame(StgyClass st, int mode, int defaultStartIndex, int owner, boolean jump, StgyClass referenceClass,
            StgyMonitorToolFrame moni) {
        StgyEditFrame f = null;

        // One frame per class and mode: opening again with the same key brings the existing frame
        // to the front.
        String key = StgyEditor.buildClassKey(st, mode);

        // get detail frame from map
        synchronized (classDetailFramesLock) {
            f = (StgyEditFrame) classDetailFrames.get(key);
        }
        // if frame has already been opened, just bring it to front
        if (f != null) {
            // just get it to front
        } else {
            // In mode 1 with jump set, the class is refreshed from the store first, and no frame
            // is opened here.
            if (mode == 1 && jump) {
                // refresh the dataobject for this class from datastore before opening the edit window
                ClassDetailRefresher freqs = new ClassDetailRefresher(moni, (StgyClass) moni.getClassSelectModel().getSelectedItem());
                freqs.start();
                freqs = null;
                return;
            }
            // open and add to map
            f = new StgyEditFrame(st, moni, mode, defaultStartIndex, owner);
            synchronized (classDetailFramesLock) {
                classDetailFrames.put(key, f);
            }
            f.addWindowListener(new DetailFrameCloseListener(this, f));

            // start populating the fields
            f.initWithRefClass(referenceClass);
        }

        // restore frame if it was minimized
        if (f.getState() == Frame.ICONIFIED) {
            f.setState(Frame.NORMAL);
        }
        // show
        f.setVisible(true);
        f.toFront();
    }

    public void openClassEditor(StgyClass st, int mode, int defaultStartIndex, int owner, boolean jump, StgyClass referenceClass,
            StgyMonitorToolFrame moni) {
        this.openClassEditorWithCl(st, mode, defaultStartIndex, owner, jump, referenceClass, moni, null);
    }

    /**
     * opens an editor for editing a class
     * @param st StgyClass class to edit
     */
    public void openClassEditorWithCl(StgyClass st, int mode, int defaultStartIndex, int owner, boolean jump,
            StgyClass referenceClass, StgyMonitorToolFrame moni, EditorOptions eo) {
        StgyEditor ue = null;

        String key = StgyEditor.buildClassKey(st, mode);

        // get editor from map
        synchronized (classEditorsLock) {
            ue = (StgyEditor) classEditors.get(key);
        }
        boolean opened = ue == null;
        // if editor has been opened, just bring it to front
        if (ue != null) {
            // just make the opened frame to front
        } else {
            // In mode 1 with jump set, the editor is opened later by ClassEditorStarter, not here.
            if (mode == 1 && jump) {
                new ClassEditorStarter(moni, st, eo).start();
                return;
            }
            // open - add to map
            if (moni != null) {
                // The wait state on the monitor is cleared before the editor is built and set
                // again at the end.
                ToolFrame.setWaitState(moni, false);
            }
            ue = new StgyEditor(st, this, mode, defaultStartIndex, owner, eo);
            synchronized (classEditorsLock) {
                classEditors.put(key, ue);
            }
            ue.addFrameListener(new EditorCloseListener(this, ue));

            ue.initWithReference(referenceClass);
        }

        if (moni != null) {
            ToolFrame.setWaitState(moni, true);
        }
        for (int i = 0; i < editorOpenListeners.size(); i++) {
            ((EditorOpenListener) editorOpenListeners.get(i)).onEditorOpened(ue, opened);
        }
        ue.setFrameVisible(true);
        ue.bringToFront();
    }

    public void addEditorOpenListener(EditorOpenListener listener) {
        if (!editorOpenListeners.contains(listener))
            editorOpenListeners.add(listener);
    }

    public void removeEditorOpenListener(EditorOpenListener listener) {
        editorOpenListeners.remove(listener);
    }

    // ---------------------------------------------------------------------
    // CLASS REPOSITORY
    // ---------------------------------------------------------------------
    /**
     * refreshes the subscription status in the classmodel
     */
    final void refreshClassModel(String message) {
        classModel.setSubscrStatus(message);
    }

    /**
     * called to get the classelectmodel
     */
    public StrategyItemListModel getClassModel() {
        return classModel;
    }

    /**
     * called to get the templates a new class starts from
     */
    public StrategyItemListModel getTemplateList() {
        return templateList;
    }

    /**
     * gets the numbers of classes to see
     */
    public int getClassesIni() {
        return classesIni;
    }

    /**
     * called to show as status text the starting up msg
     */
    public void showStartupMessage(String message) {
        super.startupMessage(message);
    }

    // ---------------------------------------------------------
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    public void onStrategiesInfoSubscribed(boolean recovered) {
        // called when the strategies info subscription goes active
    }

    /**
     * called by the trsp layer to supply the strategy info
     */
    public void handleStrategyInfo(String data) {
        // parse properties
        Properties vals = PropertyParser.parse(data, ';');
        // Input that parses to no properties is dropped before any Swing work is queued.
        if (vals.isEmpty()) {
            // discard bad input
            return;
        }
        // get cmd, id
        String cmd = vals.getProperty("CMD");
        String id = vals.getProperty("STGY_NAME");
        // handle it in the event queue
        javax.swing.SwingUtilities.invokeLater(new SubscriptionStatusMonitor(this, cmd, id, vals));
    }

    /**
     * unsubscribe
     */
    public void unsubscribeById(String subscrid) {
        // do nothing if inputerror
        if (subscrid == null || subscrid.length() == 0) {
            return;
        }
        // retrieve buffer, cause removal must happen in synch
        Object buffer[] = null;
        synchronized (lockCurrSubscr) {
            // Removing the entry under the lock makes a later reply for this id a late reply,
            // which the subscribe callbacks ignore.
            buffer = (Object[]) currSubscrs.remove(subscrid);
        }
        // if request id was not found, there is nothing to unsubscribe
        if (buffer == null) {
            // do nothing
        } else {
            // get identifier
            UnitDelivery2 idsub = (UnitDelivery2) buffer[0];
            // build request
            UnsubscribeMessage req = new UnsubscribeMessage(idsub.toolIdentifier);
            // The unsubscribe reuses the delivery stored when the subscription was made, so the
            // server can match it to that subscription.
            req.setDelivery(idsub.delivery);
            // log it
            if (AppLogger.isLoggable(STGY, Level.INFO)) {
                logStgy(Level.INFO, "stgy calling unsubscribe <" + idsub.delivery + '>');
            }
            // send it
            send(req);
            // log it
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mUnsubscr " + idsub.toolIdentifier.getProperty("ST"));
            idsub = null;
        }
        buffer = null;
    }

    /**
     * subscribe a variable value of an instance
     */
    public void subscribeStVarValue(Instance instance, String varName) {
        // Returns early if this instance already has a variable subscription, so a second call
        // sends no duplicate request.
        if (instance.getVarsSubscrId() != null) {
            return;
        }
        // server id
        Delivery idsv = new Delivery("200", null, instance.getServerName());

        // data: build it
        String data = new StringBuffer().append("INSTANCE_ID").append('=').append(instance.getId()).append(';').append("NAME")
                .append('=').append(varName).append(';').toString();
        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = instance.getId() + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // add server
        subUnit.setProperty("SERVER_NAME", instance.getServerName());
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.StVarValue");
        subUnit.setProperty("INSTANCE_ID", instance.getId());
        subUnit.setProperty("NAME", varName);

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] { "Subscribe.SM.StVarValue", 
                data, 
                String.valueOf(Constants.SUBSCRIPTION_MODE) }, false);
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            // The entry is registered before the request is sent, so a fast reply already finds
            // its OBJ_ID in currSubscrs.
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST") + ' ' + instance.getServerName() + " ("
                + instance.getId() + ')');
        // cleanup
        subUnit = null;
        data = null;
        idsv = null;
    }

    /**
     * subscribe alert messages of an instance
     */
    public void subscribeInstanceAlerts(Instance instance) {
        // build fields
        if (instance.getAlertsSubscrId() != null) {
            return;
        }
        // server id
        Delivery idsv = new Delivery("200", null, instance.getServerName());

        // data: build it
        String data = new StringBuffer().append("INSTANCE_ID").append('=').append(instance.getId()).append(';').toString();

        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = instance.getId() + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // add server
        subUnit.setProperty("SERVER_NAME", instance.getServerName());
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.InstanceAlertMsg");
        // add identifiers
        subUnit.setProperty("INSTANCE_ID", instance.getId());

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr als sid=" + objId);

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] { "Subscribe.SM.InstanceAlertMsg",
                data, 
                String.valueOf(Constants.SUBSCRIPTION_MODE) }, false);
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST") + ' ' + instance.getServerName() + " ("
                + instance.getId() + ')');
        // cleanup
        subUnit = null;
        data = null;
        idsv = null;
    }

    // ---------------------------------------------------------
    // ---------------------------------------------------------
    // ---------------------------------------------------------

    /**
     * subscribe sm error msg
     */
    public void subscribeInstanceErrors(Instance instance, StgyMonitorToolFrame frame) {
        // build fields
        if (instance.getErrsSubscrId() != null) {
            return;
        }
        // server id
        Delivery idsv = new Delivery("200", null, instance.getServerName());

        // data: build it
        String data = new StringBuffer().append("INSTANCE_ID").append('=').append(instance.getId()).append(';').toString();

        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = instance.getId() + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // add server
        subUnit.setProperty("SERVER_NAME", instance.getServerName());
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.InstanceErrMsg");
        // add identifiers
        subUnit.setProperty("INSTANCE_ID", instance.getId());

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] { "Subscribe.SM.InstanceErrMsg",
                data, 
                String.valueOf(Constants.SUBSCRIPTION_MODE) }, false);
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST") + ' ' + instance.getServerName() + " ("
                + instance.getId() + ')');
        // cleanup
        subUnit = null;
        data = null;
        idsv = null;
    }

    /**
     * subscribe sm output
     */
    public void subscribeInstanceOutput(Instance instance, StgyMonitorToolFrame frame) {
        // build fields
        if (instance.getOutputSubscrId() != null) {
            return;
        }
        // server id
        Delivery idsv = new Delivery("200", null, instance.getServerName());

        // data: build it
        String data = new StringBuffer().append("INSTANCE_ID").append('=').append(instance.getId()).append(';').toString();

        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = instance.getId() + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // add server
        subUnit.setProperty("SERVER_NAME", instance.getServerName());
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.InstanceOutput");
        // add identifiers
        subUnit.setProperty("INSTANCE_ID", instance.getId());

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] { "Subscribe.SM.InstanceOutput",
                data, 
                String.valueOf(Constants.SUBSCRIPTION_MODE) }, false);
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST") + ' ' + instance.getServerName() + " ("
                + instance.getId() + ')');
        // cleanup
        subUnit = null;
        data = null;
        idsv = null;
    }

    /**
     * subscribe strategies info
     */
    private void subscribeStrategies(String selectedClass) {
        // server id
        Delivery idsv = new Delivery("200", "ALL", null);

        // data: build it
        StringBuilder code = new StringBuilder();
        code.append("STGY_NAME").append('=').append(selectedClass).append(';');

        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = selectedClass + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.StrategiesInfo");

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] {"Subscribe.SM.StrategiesInfo", 
                code.toString(),
                String.valueOf(Constants.SUBSCRIPTION_MODE) });
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST"));
        // cleanup
        subUnit = null;
        code = null;
        idsv = null;
    }

    /**
     * builds a subscribe msg for each server in ccuSelectItems and returns the subscription ids
     */
    public List subscribeSubsInstances(String filterKey, List ccuSelectItems) {
        // do nothing if arg is empty
        if (ccuSelectItems == null) {
            // A null list returns null, not an empty list; an empty list returns an empty id list.
            return null;
        }
        // list of subscribe identifiers, one per destination server
        List ccuSubscrIdsBuffer = new ArrayList(ccuSelectItems.size());
        // message
        SubscribeMessage req = null;
        for (int i = 0; i < ccuSelectItems.size(); i++) {
            // fill servername
            Delivery idsv = new Delivery("200", null, (String) ccuSelectItems.get(i));

            // data: build it
            StringBuilder code = new StringBuilder();
            code.append("INSTANCE_ID").append('=').append(filterKey).append(';');
            code.append("RequestedMember").append('=').append(getToolFrameListener().getMemberName()).append(';');
            code.append("RequestedGMOperator").append('=');
            // Users at member level or above ask for every operator with "*"; other users only get
            // their own user name.
            if (getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
                code.append("*");
            } else {
                code.append(getToolFrameListener().getUserName());
            }
            code.append(';');

            // increment counter
            objIdSubscrCounter += 1;
            // build id
            String objId = filterKey + '_' + objIdSubscrCounter;
            // build unit
            ToolIdentifier subUnit = getToolUnit().copy();
            // add id
            subUnit.setProperty("OBJ_ID", objId);
            // add server
            subUnit.setProperty("SERVER_NAME", (String) ccuSelectItems.get(i));
            // set purpose
            subUnit.setProperty(SUBSCR_TYPE, "Subscribe.SM.SubsInstsInfo");

            // build request
            req = new SubscribeMessage(subUnit, new String[] {"Subscribe.SM.SubsInstsInfo", 
                    code.toString(),
                    String.valueOf(Constants.SUBSCRIPTION_MODE) });
            // set destination
            req.setDelivery(idsv);
            // log it
            if (AppLogger.isLoggable(STGY, Level.INFO)) {
                logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
            }
            // add to buffer
            ccuSubscrIdsBuffer.add(objId);
            // add subscription
            synchronized (lockCurrSubscr) {
                currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
            }
            // send it
            send(req);
            // log it
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST"));
            // cleanup
            subUnit = null;
            code = null;
            idsv = null;
        }
        // end of subscription loop:
        req = null;
        // return buffer
        return ccuSubscrIdsBuffer;
    }

    /**
     * subscribe market data described by the record
     */
    public String subscribeMarketData(SubscriptionRecord reqRow) {
        // first one specified
        String market = reqRow.getLabels()[0];

        // server id: keys for market data dispatching
        Delivery idsv = new Delivery("20", market, null);

        // requested data field list
        StringBuilder code = new StringBuilder();
        // key/value pairs of the record
        String[][] pairs = DataVariable.toPairs(reqRow);
        for (int i = 0; i < pairs.length; i++) {
            code.append(pairs[i][0]).append('=').append(pairs[i][1]).append(';');
        }
        pairs = null;
        // disseminator and operator
        code.append("GKDisseminator").append('=').append(market).append(';')
                .append("GMOperator").append('=').append(getToolFrameListener().getUserName()).append(';');
        // if not best price, write selected fields
        if (!"Subscribe.DS.MarketBestPrice".equals(reqRow.getName())) {
            code.append("RequestedFieldList").append('=');
            boolean hasBid = false;
            boolean hasAsk = false;
            for (String fld : (Set<String>) reqRow.getEntryKeys()) {
                code.append(fld).append(Constants.FIELD_LIST_SEPARATOR);
                if ("BidRate".equals(fld)) {
                    hasBid = true;
                }
                if ("AskRate".equals(fld)) {
                    hasAsk = true;
                }
            }
            // This branch runs only inside the non-best-price block, which has already excluded
            // the best-price name, so the proposal ids are never appended.
            if (market.equals("MMF") && reqRow.getName().equals("Subscribe.DS.MarketBestPrice")) {
                // add reqproposal
                if (hasBid) {
                    code.append("BidPropMsgId").append(Constants.FIELD_LIST_SEPARATOR);
                }
                if (hasAsk) {
                    code.append("AskPropMsgId").append(Constants.FIELD_LIST_SEPARATOR);
                }
            }
            // finish string
            code.append(';');
        }
        // increment counter
        objIdSubscrCounter += 1;
        // build id
        String objId = reqRow.getName() + '_' + objIdSubscrCounter;
        // build unit
        ToolIdentifier subUnit = getToolUnit().copy();
        // add id
        subUnit.setProperty("OBJ_ID", objId);
        // set purpose
        subUnit.setProperty(SUBSCR_TYPE, reqRow.getName());

        // build request
        SubscribeMessage req = new SubscribeMessage(subUnit, 
                new String[] {reqRow.getName(), 
                code.toString(),
                String.valueOf(Constants.SUBSCRIPTION_MODE) });
        // set destination
        req.setDelivery(idsv);
        // log it
        if (AppLogger.isLoggable(STGY, Level.INFO)) {
            logStgy(Level.INFO, "stgy calling subscribe <" + idsv + '>');
        }
        // add subscription
        synchronized (lockCurrSubscr) {
            currSubscrs.put(objId, new Object[] { new UnitDelivery2(subUnit, idsv), new InquireHandler(this) });
        }
        // send it
        send(req);
        // log it
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> mSubscr " + subUnit.getProperty("ST"));
        // cleanup
        subUnit = null;
        code = null;
        idsv = null;
        // The returned id is the key the caller passes to unsubscribeById.
        return objId;
    }

    /**
     * Feed the classes of strategy
     */
    public Object[][] getClassModelData() {
        if (!toolEnabled) {
            // not enabled: strgy data not set
            return null;
        }
        // Returns null while the tool is disabled, so callers must handle a null table.
        return classModel.getCustomizeRows();
    }

    // ---------------------------------------------------------------------
    // BrokerListener' METHODS
    // ---------------------------------------------------------------------

    /**
     * Implemented to receive a bus request
     */
    @Override
    public void brokerMessage(BrokerMessage msg) {
        if (!toolEnabled) {
            return;
        }
        // check event type
        if (!msg.getType().equals("LOAD_STGY")) {
            return;
        }
        // get class
        String cname = (String) msg.get("CLASSNAME");
        // An unknown class name shows a warning on the parent frame and opens no monitor.
        StgyClass sc = classModel.findItemByName(cname);
        // find parent frame to set wait on
        JFrame parent = null;
        // if moni available, use this
        if (moniStatic != null) {
            // An active monitor frame is the preferred parent; the frame carried by the message is
            // used only when no monitor is open.
            parent = moniStatic.getOrOpenFrame(false);
        }
        // if null here, there's no opened moni: use the frame of the message
        if (parent == null) {
            parent = (JFrame) msg.get("FRAME");
        }
        // check class
        if (sc == null) {
            JOptionPane.showMessageDialog(parent, 
                    getI18NString(getToolUnit(), "CLASSNOTAVAILABLE", new String[] { cname }),
                    getI18NString(getToolUnit(), "WARNING"), JOptionPane.WARNING_MESSAGE);
            parent = null;
            cname = null;
            return;
        }
        // now open properly filled monitor
        Map co = null;
        Map xo = null;
        // params has one entry per class parameter, in the class's order; entries with no matching
        // source field stay null.
        String params[] = new String[sc.getParams().length];
        // get orders
        co = (Map) msg.get("CO");
        Boolean showDialog = null;
        // CO takes priority over XO; with CO the dialog is shown by default, with XO it is hidden
        // by default.
        if (co != null) {
            // default show dialog true
            showDialog = (Boolean) msg.get("SHOW_DLG");
            if (showDialog == null) {
                showDialog = Boolean.TRUE;
            }
            // copy co fields to params
            fillInstrumentFields(sc, co, params);
        } else {
            // there is an xo list
            xo = (Map) msg.get("XO");
            if (xo == null) {
                // neither xo nor co specified: nothing to do
                return;
            }
            // default show dialog false
            showDialog = (Boolean) msg.get("SHOW_DLG");
            if (showDialog == null) {
                showDialog = Boolean.FALSE;
            }
            // copy xo fields to params
            fillOrderFields(sc, xo, params);
        }
        // the map the params were taken from
        Map source = co != null ? co : xo;
        // get co id
        Object tmpval = source.get("CID");
        // open monitor
        StgyMonitorToolFrame.showClassLoadDialog(sc, params, 
                false,
                MonitorFlags.debugMode,
                MonitorFlags.dryRun,
                MonitorFlags.strictMode,
                tmpval != null ? tmpval.toString() : null,
                -1, -1, null, true, false, null, null, true, null, this, parent, showDialog.booleanValue());
        // The source map of the message is emptied after use, so the same message cannot open a
        // second monitor.
        source.clear();
        // commit suicide
        parent = null;
        sc = null;
        params = null;
        co = null;
        xo = null;
        showDialog = null;
    }

    /**
     * fill the params
     * @param sc StgyClass
     * @param co Map
     * @param params String[]
     */
    private void fillInstrumentFields(StgyClass sc, Map co, String[] params) {
        // copy fields of co to params
        for (int i = 0; i < sc.getParams().length; i++) {
            // check field name
            if (sc.getParams()[i].getName().equals("Size")) {
                // size
                Object value = co.get("RemCapacity");
                params[i] = value != null ? value.toString() : null;
            } else if (sc.getParams()[i].getType().equals(TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()))) {
                // instrument
                if (co.get("InstrumentID") != null) {
                    // get instrument
                    Instrument ins = InstrumentRegistry.getInstrument((String) co.get("Market"), (String) co.get("InstrumentID"));
                    // get list
                    CachedRenderFormatter fmt = (CachedRenderFormatter) TypeRegistry.getInstance().getType(SubSetInstrument.class.getName())
                            .getFormatter();
                    List fmtVals = fmt.parseKeyValues(ins.getProperty("InstrumentFieldKey"));
                    // create val str
                    String valToFmt[] = new String[fmtVals.size() + 1];
                    // Element 0 holds the market, followed by the instrument's key values, for
                    // example { market, k1, k2 } when there are two keys.
                    valToFmt[0] = ins.getProperty("Market");
                    for (int j = 0; j < fmtVals.size(); j++) {
                        valToFmt[j + 1] = (String) fmtVals.get(j);
                    }
                    // set value
                    params[i] = fmt.joinComponents(valToFmt);
                } else {
                    params[i] = null;
                }
            } else if (sc.getParams()[i].getType().equals(TypeRegistry.getInstance().getType(SubStringSide.class.getName()))) {
                // side
                Object value = co.get("Side");
                // set value
                if (value != null) {
                    // Side "B" maps to "0"; any other non-null side maps to "1".
                    params[i] = value.equals("B") ? "0" : "1";
                } else {
                    params[i] = null;
                }
            } else if (sc.getParams()[i].getType().equals(TypeRegistry.getInstance().getType(SubStringPortfolio.class.getName()))) {
                // portfolio
                Object value = co.get("Portfolio");
                params[i] = value != null ? value.toString() : null;
            } else if (sc.getParams()[i].getName().equals("CustomerCode")) {
                // customer
                Object value = co.get("Customer");
                params[i] = value != null ? value.toString() : null;
            }else if (sc.getParams()[i].getType().equals(TypeRegistry.getInstance().getType(SubStringOwnThParty.class.getName()))) {
                // o/t
                Object value = co.get("OwnThirdParty");
                // set value
                if (value != null) {
                    // OwnThirdParty "O" maps to "1"; any other non-null value maps to "101".
                    params[i] = value.equals("O") ? "1" : "101";
                } else {
                    params[i] = null;
                }
            } else if (sc.getParams()[i].getType().equals(TypeRegistry.getInstance().getType(TypeTime.class.getName()))) {
                // time: get now
                params[i] = KeyAwareField.formatTime(':');
            } else {
                // other
                Object value = co.get(sc.getParams()[i].getName());
                params[i] = value != null ? value.toString() : null;
            }
        }
        // commit suicide
        co = null;
        params = null;
        sc = null;
    }

    /**
     * fill the params
     * @param sc StgyClass
     * @param xo Map
     * @param params String[]
     */
    private void fillOrderFields(StgyClass sc, Map xo, String[] params) {
        // copy fields of xo to params
        for (int j = 0; j < sc.getParams().length; j++) {
            // check field names
            if (sc.getParams()[j].getName().equals("BuyOrderRef")) {
                Object value = xo.get("BuySecondaryOrderID");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("SellOrderRef")) {
                Object value = xo.get("SellSecondaryOrderID");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("BuyClearingMode")) {
                Object value = xo.get("BuyClearingOperationMode");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("SellClearingMode")) {
                Object value = xo.get("SellClearingOperationMode");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("BuyClearingDest")) {
                Object value = xo.get("BuyClearingMember");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("SellClearingDest")) {
                Object value = xo.get("SellClearingMember");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("Notes")) {
                Object value = xo.get("Note");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getType().equals(TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()))) {
                // instrument
                if (xo.get("InstrumentID") != null) {
                    // get instrument
                    Instrument ins = InstrumentRegistry.getInstrument((String) xo.get("Market"), (String) xo.get("InstrumentID"));
                    // get list
                    CachedRenderFormatter fmt = (CachedRenderFormatter) TypeRegistry.getInstance().getType(SubSetInstrument.class.getName())
                            .getFormatter();
                    List fmtVals = fmt.parseKeyValues(ins.getProperty("InstrumentFieldKey"));
                    // create val str
                    String valToFmt[] = new String[fmtVals.size() + 1];
                    valToFmt[0] = ins.getProperty("Market");
                    for (int k = 0; k < fmtVals.size(); k++) {
                        valToFmt[k + 1] = (String) fmtVals.get(k);
                    }
                    // set value
                    params[j] = fmt.joinComponents(valToFmt);
                } else {
                    params[j] = null;
                }
            } else if (sc.getParams()[j].getType().equals(TypeRegistry.getInstance().getType(SubStringSide.class.getName()))) {
                // side
                Object value = xo.get("Side");
                // set value
                if (value != null) {
                    params[j] = value.equals("B") ? "0" : "1";
                } else {
                    params[j] = null;
                }
            } else if (sc.getParams()[j].getType().equals(TypeRegistry.getInstance().getType(SubStringPortfolio.class.getName()))) {
                // portfolio
                Object value = xo.get("Portfolio");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getName().equals("CustomerCode")) {
                // customer
                Object value = xo.get("Customer");
                params[j] = value != null ? value.toString() : null;
            } else if (sc.getParams()[j].getType().equals(TypeRegistry.getInstance().getType(SubStringOwnThParty.class.getName()))) {
                // o/t
                Object value = xo.get("OwnThirdParty");
                // set value
                if (value != null) {
                    params[j] = value.equals("O") ? "1" : "101";
                } else {
                    params[j] = null;
                }
            } else if (sc.getParams()[j].getType().equals(TypeRegistry.getInstance().getType(TypeTime.class.getName()))) {
                // time: get now
                params[j] = KeyAwareField.formatTime(':');
            } else {
                // other
                Object value = xo.get(sc.getParams()[j].getName());
                params[j] = value != null ? value.toString() : null;
            }

        }
        // commit suicide
        xo = null;
        params = null;
        sc = null;
    }

    // ---------------------------------------------------------------------
    // TABLE CELL ACTIONS
    // ---------------------------------------------------------------------
    /**
     * Passes the instrument of the instance variable to the bsb adapter.
     */
    @Override
    public void onCellEditOpen(GTable source, Object kvString, Object objId, String metric, boolean wrap) {
        // get variable
        DataVariable cell = ((Instance) objId).getDataVariable(metric);
        // ignore if cell is null
        if (cell == null) {
            return;
        }
        // get instrument
        List fmtVals = ((InstrumentTypeFormat) TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter()).parseComponents(
                cell.getInstrumentCode(), null, false);
        // The formatter's first two values are passed on, so the instrument key must format to at
        // least two values.
        bsbAdapter.onSuccess(kvString, null, (String) fmtVals.get(0), (String) fmtVals.get(1));
    }

    @Override
    public void onCellEditCommit(GTable source, Object kvString, Object objId, String metric, boolean wrap) {
        // get variable
        DataVariable cell = ((Instance) objId).getDataVariable(metric);
        // ignore if cell is null
        if (cell == null) {
            return;
        }
        // get instrument
        List fmtVals = ((InstrumentTypeFormat) TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter()).parseComponents(
                cell.getInstrumentCode(), null, false);
        bsbAdapter.onFailure(kvString, null, (String) fmtVals.get(0), (String) fmtVals.get(1));
    }

    @Override
    public void onCellEditShow(GTable source, Object kvString, Object objId, String metric, boolean wrap) {

    }
}
