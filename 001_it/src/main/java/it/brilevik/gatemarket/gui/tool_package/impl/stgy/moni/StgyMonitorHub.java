/*
 * Coordinates the strategy tool's monitor windows with the tool API callbacks that feed them. Open
 * frames live in monis, keyed by frame serial number and read or changed only inside synchronized
 * blocks on monisLock. allModel holds one row per strategy instance, with the Instance itself
 * under "obj", and gains columns as parameters, states and variables appear. Startup goes through
 * initHub, which fetches the strategy servers when the static stgyServers is null or empty, then
 * runs a ServerSwitchTask; the handler passed along sets loadState and posts a callback on the
 * event thread. Subscribe responses and notifications are routed by message class name to handlers
 * that update allModel or queue runnables with SwingUtilities.invokeLater, while server status
 * changes mark instances for a switch or start a resync. onDestroy drops the subscriptions and
 * nulls most fields, so the hub is not used after it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Component;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.infonode.tabbedpanel.Tab;

import unnamed.AlertWindowManager;
import unnamed.DataComponent;
import unnamed.DataVariable;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import unnamed.FirmsQuery;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import unnamed.MonitorWindowManager;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import unnamed.RowStatusSource;
import unnamed.ServerNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import unnamed.ServerSwitchTask;
import unnamed.StatusNotify;
import unnamed.StgyServerMonitor;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import unnamed.SubscriptionManager;
import unnamed.ToolEvent;
import it.brilevik.trsp.TrspEvent;

/**
 * Strategy monitor tool
 *
 */
public class StgyMonitorHub implements ToolApiCallBackListener {

    /**
     * Private lock object for every synchronized block in this class. Each block guards a read or
     * change of monis, so a frame registered on one thread is seen by lookups on another.
     */
    private Object monisLock;
    /**
     * Frames registered with this hub. Each hub has its own map, guarded by monisLock.
     */
    private Map monis;
    /**
     * Owning tool, used to open frames, send messages and make every subscribe and unsubscribe
     * call. onDestroy sets it to null, after which any method that reaches it throws a
     * NullPointerException.
     */
    StgyTool tool;



    /**
     * Handles ready state on tool initialization
     */
    private int readyIni;

    /**
     * After monitor frames creation
     * 0 - no operations; 1- open new linked to menu; 2- open panel for new instances
     */
    private int readyPostCreate;

    /**
     * Holds 0 by Java's default for int fields; only the handler built in initHub writes it.
     */
    private int loadState;

    Map tmpInstsResync;

    /**
     * Subscriptions for instances actions
     */
    private List instsSubscrIds;

    /**
     * 
     * Order panels
     */
    Map buySellOrderPanels;

    /**
     * Alerts manager event id
     */
    private static final String ALS_EVENT_ID = "7";

    /**
     * Alerts manager event id
     */
    private static final String ERRS_EVENT_ID = "8";


    /**
     * Servers from gatekeeper
     */
    static List stgyServers;

    /**
     * Model
     */
    Ids allModel;

    /**
     * Manager for market subscriptions
     */
    SubscriptionManager subscrManager;
    /**
     * Backs openAlerts, expandAlerts and their table variants. It is final, so onDestroy leaves it
     * in place.
     */
    private final AlertRegistry alertRegistry = new AlertRegistry();
    /**
     * Counterpart of alertRegistry for errors: openErrors and expandErrors go through it.
     */
    private final MonitorModel monitorModel = new MonitorModel();

    /**
     * The five RowStatusSource fields are built in the constructor with this hub as their
     * argument, exposed through getters, and set to null in onDestroy.
     */
    private RowStatusSource subscrInstancesStatus;

    private RowStatusSource subscrParVarStatus;

    private RowStatusSource subscrAlertStatus;

    private RowStatusSource subscrErrStatus;

    RowStatusSource subscrBsbStatus;

    /**
     * pathAls and pathErrs are the tool unit's alerts root followed by ALS_EVENT_ID or
     * ERRS_EVENT_ID. AlertsManager.isActiveFor is asked about their toString form, and playSound
     * receives the paths themselves.
     */
    private TreePath pathAls;

    private TreePath pathErrs;

    /**
     * The pattern gives hours, minutes, seconds and milliseconds with at least two digits. At
     * 09:05:03 plus 7 ms the text is 09:05:03.07; with 250 ms it is 09:05:03.250.
     */
    SimpleDateFormat sdf;


    /**
     * Creates this monitor tool
     * @param tool
     */
    public StgyMonitorHub(StgyTool tool) {
        // tool must be non-null, because the constructor goes on to call getToolUnit,
        // getToolFunctionalityLevel and getToolCapability on it.
        this.tool = tool;
        monisLock = new Object();
        readyIni = 0;
        readyPostCreate = 0;

        sdf = new SimpleDateFormat("HH:mm:ss.SS");

        this.tool = tool;
        monis = new HashMap();
        // Both paths need the tool unit, so they are built after tool is set. They share the same
        // alerts root as first element; only the event id differs.
        pathAls = new TreePath(new String[]{this.tool.getToolUnit().getAlertsRoot(), ALS_EVENT_ID});
        pathErrs = new TreePath(new String[]{this.tool.getToolUnit().getAlertsRoot(), ERRS_EVENT_ID});
        tmpInstsResync = new HashMap();

        // The obj column holds the Instance, COL_ID its id, and AUTOREMOVAL and CID the matching
        // instance fields. GMOperator exists only at member functionality level or above, and
        // addInstanceRow checks the same level before filling it, so row keys match the columns.
        allModel = new Ids("obj");
        allModel.addColumn("obj");
        allModel.addColumn("COL_ID");
        if(this.tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            allModel.addColumn("GMOperator");
        }
        allModel.addColumn("AUTOREMOVAL");
        allModel.addColumn("CID");
        buySellOrderPanels = new HashMap();
        subscrManager = new SubscriptionManager(this);
        // These are static, so they are shared by every hub. baseCapability becomes true only when
        // the tool capability is 0, and the two window managers keep the most recently constructed
        // hub.
        DictionaryListener.baseCapability = (this.tool.getToolCapability() == 0);
        AlertWindowManager.moniStatic = this;
        MonitorWindowManager.moniStatic = this;

        // Each status source receives this hub. They are built last, after allModel and
        // subscrManager exist.
        subscrParVarStatus = new ParVarStatus(this);
        subscrInstancesStatus = new InstancesStatus(this);
        subscrAlertStatus = new AlertStatus(this);
        subscrErrStatus = new ErrStatus(this);
        subscrBsbStatus = new BsbStatus(this);

    }

    /**
     * Registers monitor frame after creation
     * @param moni
     */
    public void registerFrame(StgyMonitorToolFrame moni) {
        synchronized(monisLock) {
            // The key is the frame serial boxed as a Long, the same form that getFrame,
            // removeFrame and Instance.getToolFrameSerialNumber use. A second frame with the same
            // serial replaces the first.
            monis.put(new Long(moni.getToolFrameSerialNumber()), moni);
        }
    }

    /**
     * Gets monitor frame by instances holder id
     * @param hstId
     * @return
     */
    public StgyMonitorToolFrame getFrame(Long hstId) {
        // HST_ID_UNASSIGNED is answered with null before the lock is taken, and any other serial
        // that is not registered also yields null. hstId must not be null, since equals is called
        // on it.
        if(hstId.equals(Ids.HST_ID_UNASSIGNED)) {
            return null;
        }
        StgyMonitorToolFrame moni = null;
        synchronized(monisLock) {
            moni = (StgyMonitorToolFrame)monis.get(hstId);
        }
        return(moni);
    }

    /**
     * Returns the frame that was registered under key, or null if there was none. The frame is not
     * closed or changed here.
     */
    public StgyMonitorToolFrame removeFrame(long key) {
        StgyMonitorToolFrame moni = null;
        synchronized(monisLock) {
            moni = (StgyMonitorToolFrame)monis.remove(new Long(key));
        }
        return(moni);
    }

    /**
     * Gets monitor frames
     * @return
     */
    public StgyMonitorToolFrame[] getFrames() {
        StgyMonitorToolFrame monis[];
        synchronized(monisLock) {
            // this.monis is the hub's map, because the local array shadows the field name.
            monis = new StgyMonitorToolFrame[this.monis.size()];
            // The copy is made under the lock, so callers can walk the returned array while frames
            // are added or removed.
            this.monis.values().toArray(monis);
        }
        return(monis);
    }

    /**
     * Finishes creation on all frames
     */
    public void finishCreationAll() {
        StgyMonitorToolFrame moni;
        // Walks the snapshot from getFrames, so finishCreation runs outside monisLock. A frame may
        // register or remove frames during the call without disturbing the loop.
        StgyMonitorToolFrame mnew[] = getFrames();
        for(int i = 0; i < mnew.length; i++) {
            moni = mnew[i];
            moni.finishCreation();
        }
        mnew = null;
    }

    /**
     * Gets panel hosts of all frames
     */
    public ParamPanelHost[] getSelectedInstanceTabs() {
        synchronized(monisLock) {
            // One entry per frame, in map iteration order. An entry is null when that frame's
            // getSelectedInstanceTab returns null. Unlike getFrames, the frames are called while
            // the lock is held.
            ParamPanelHost panels[] = new ParamPanelHost[monis.size()];
            Iterator it = monis.values().iterator();
            int i = 0;
            while(it.hasNext())  {
                StgyMonitorToolFrame sms = (StgyMonitorToolFrame)it.next();
                panels[i] = sms.getSelectedInstanceTab();
                i++;
            }
            it = null;
            return(panels);
        }
    }

    /**
     * Gets frames count
     * @return
     */
    public int getFrameCount() {
        int c;
        synchronized(monisLock) {
            c = monis.size();
        }
        return(c);
    }

    /**
     * Handles post creation logic
     * @param sms
     */
    public void handlePostCreate(StgyMonitorToolFrame sms) {
        // readyPostCreate selects the work. 0 returns at once. 2 waits until every registered
        // frame reports isCreateExecuted and then gathers the unassigned instances. 1 puts them in
        // the frame passed in. 3 skips the assignment. Past the early returns, the finally block
        // resets the value to 0, so the work runs at most once per setReadyPostCreate.
        if(readyPostCreate == 0) {
            return;
        }
        if(readyPostCreate == 2) {
            StgyMonitorToolFrame moni = null;
            StgyMonitorToolFrame mnew[] = getFrames();
            for(int i = 0; i < mnew.length; i++) {
                moni = mnew[i];
                // One frame still being created defers the whole step. readyPostCreate stays 2, so
                // a later call, such as one from onFrameOpened, can try again.
                if(!moni.isCreateExecuted()) {
                    //Not ready for now
                    return;
                }
            }
            mnew = null;
            moni = null;
        }
        try {
            StgyMonitorToolFrame moni = sms;
            if(readyPostCreate != 3) {
                if(readyPostCreate == 2) {
                    // In mode 2 the frame passed in is ignored. The first unassigned instance
                    // takes the selected frame, or a new one from findOrOpenFrame, and every later
                    // unassigned instance goes to that same frame.
                    moni = null;
                }
                Instance sobj;
                //So it works in delayed
                for(int i = 0; i < allModel.getRowCount(); i++) {
                    sobj =  (Instance) allModel.getRow(i).get("obj");
                    if(sobj.getToolFrameSerialNumber().equals(Ids.HST_ID_UNASSIGNED)) {
                        if(readyPostCreate == 2) {
                            if(moni == null) {
                                moni = findOrOpenFrame(true, null);
                            }
                        }
                        else
                            if(readyPostCreate == 1) {
                                //Keep it
                            }
                        assignFrame(sobj, Long.valueOf(moni.getToolFrameSerialNumber()));
                    }
                }
                sobj = null;
            }

        }
        finally {
            readyPostCreate = 0;
        }
    }

    /**
     * Finds frame that can contain instances
     * @param open
     * @param loc point to open
     * @return
     */
    public StgyMonitorToolFrame findOrOpenFrame(boolean open, Point loc) {
        // Returns the first frame, in map order, whose isSelected is true. When none is selected
        // and open is true, a new frame comes from tool.openMonitorFrame(true, loc, 3) while
        // monisLock is still held. When open is false the answer is null.
        StgyMonitorToolFrame moni;
        synchronized(monisLock) {
            Iterator it = monis.values().iterator();
            while(it.hasNext()) {
                moni = (StgyMonitorToolFrame)it.next();
                if(moni.isSelected()) {
                    //Selected
                    return(moni);
                }
            }
            moni = null;
            it = null;
            if(open) {
                return(tool.openMonitorFrame(true, loc, 3));
            }
            return(null);
        }
    }


    public StgyMonitorToolFrame getOrOpenFrame(boolean open) {
        StgyMonitorToolFrame moni = null;
        synchronized(monisLock) {
            // With no frames, one is opened only if open is true, otherwise the result is null. A
            // single frame is returned whether or not it is selected. With several, the selected
            // one wins and the first in map order is the fallback. Java's intrinsic locks are
            // reentrant, so calling findOrOpenFrame inside this block is allowed.
            if(monis.isEmpty()) {
                if(open) {
                    moni = findOrOpenFrame(true, null);
                }
            }
            else {
                if(monis.size() == 1) {
                    moni = (StgyMonitorToolFrame)monis.values().iterator().next();
                }
                else {
                    //Looks for selected
                    moni = findOrOpenFrame(false, null);
                    if(moni == null) {
                        moni = (StgyMonitorToolFrame)monis.values().iterator().next();
                    }
                }
            }
        }
        return(moni);
    }


    /**
     * Registers order panel to manage subscription
     * @param panel
     */
    public void registerOrderPanel(DataComponent panel) {
        // Keyed by getDataComponentID, so a panel registered twice under the same id replaces the
        // earlier entry. unregisterOrderPanel removes by the same id.
        buySellOrderPanels.put(panel.getDataComponentID(), panel);
    }

    /**
     * Unregister order panel
     * @param panel
     */
    public void unregisterOrderPanel(DataComponent panel) {
        buySellOrderPanels.remove(panel.getDataComponentID());
    }


    public void moveInstances(StgyMonitorToolFrame moni, Instance instances[], StgyMonitorToolFrame targetMoni) {
        try {
            // setWaitState is called with false on both frames before the move and with true in
            // the finally block. Both frames get the second call even if an assignment or
            // refreshTabs throws. Only the source frame's tabs are refreshed.
            ToolFrame.setWaitState(moni, false);
            ToolFrame.setWaitState(targetMoni, false);
            for(int i = 0; i < instances.length; i++) {
                assignFrame(instances[i], Long.valueOf(targetMoni.getToolFrameSerialNumber()));
            }
            moni.refreshTabs(true, null);
        }
        finally {
            ToolFrame.setWaitState(moni, true);
            ToolFrame.setWaitState(targetMoni, true);
        }
    }

    /**
     * Handles remove holder from tabbed panes
     * @param frameSerial
     */
    public void scheduleFrameRemoval(Long frameSerial) {
        // Queued with invokeLater, so the removal runs on the event thread after the events
        // already queued, and the caller gets control back at once.
        SwingUtilities.invokeLater(new FrameRemovalRunnable(this, frameSerial));
    }

    /**
     * After close
     * @param instances
     */
    public void unassignInstances(Instance instances[]) {
        for(int i = 0; i < instances.length; i++) {
            // Each instance gets HST_ID_UNASSIGNED. getFrame answers that serial with null, and
            // handlePostCreate treats it as waiting for a frame.
            assignFrame(instances[i], Ids.HST_ID_UNASSIGNED);
        }
    }

    /**
     * Assigns target frame if source frame is not closed
     * @param instance
     * @param frameSerial
     * @return
     */
    public boolean assignFrame(Instance instance, Long frameSerial) {
        // Every frame change goes through allModel.assignHolder with this hub; its boolean result
        // is passed back unchanged.
        return(allModel.assignHolder(instance, frameSerial, this));
    }

    public int getReadyIni() {
        return readyIni;
    }

    /**
     * @param readyIni The readyIni to set.
     */
    public void setReadyIni(int readyIni) {
        // Written from tool.getClassesIni() in initSubscriptions.
        this.readyIni = readyIni;
    }

    /**
     * @return Returns the readyPostCreate.
     */
    public int getReadyPostCreate() {
        return(readyPostCreate);
    }

    /**
     * @param readyPostCreate The readyPostCreate to set.
     */
    public void setReadyPostCreate(int readyPostCreate) {
        // Sets the mode that the next handlePostCreate consumes. That call resets it to 0 once it
        // gets past the frame-readiness check.
        this.readyPostCreate = readyPostCreate;
    }

    public void onDestroy() {
        if(instsSubscrIds != null) {
            // The instance subscriptions from initSubscriptions are dropped first. Then each
            // instance is removed with its variables and subscriptions. Only after that are
            // collections cleared and fields nulled, because removeInstance still needs tool and
            // subscrManager.
            for(int i = 0; i < instsSubscrIds.size(); i++) {
                tool.unsubscribeById((String)instsSubscrIds.get(i));
            }
            instsSubscrIds.clear();
            instsSubscrIds = null;
        }
        // Counts down from the last row, so rows removed by removeInstance do not shift the
        // indexes still to be visited.
        for(int i = allModel.getRowCount() - 1; i >= 0; i--) {
            removeInstance((Instance)allModel.getRow(i).get("obj"));
        }

        buySellOrderPanels.clear();
        buySellOrderPanels = null;

        if(StgyEditFrame.editingMeta != null) {
            StgyEditFrame.editingMeta.clear();
            StgyEditFrame.editingMeta = null;
        }
        tool = null;
        tmpInstsResync.clear();
        tmpInstsResync = null;

        // stgyServers is static, so clearing it empties the list for every hub. The next
        // fetchServersThen finds it null and fetches the servers again.
        if(stgyServers != null) {
            stgyServers.clear();
            stgyServers = null;
        }

        subscrManager = null;

        subscrInstancesStatus = null;
        subscrParVarStatus = null;
        subscrAlertStatus = null;
        subscrErrStatus = null;
        subscrBsbStatus = null;

        pathAls = null;
        pathErrs = null;
    }

    /**
     * Starts the hub with its first monitor: the strategy servers are found and their instances
     * subscribed; then the callback finishes the monitor.
     */
    public void initHub(StgyMonitorToolFrame moni, final Runnable callback) {
        // loadState is written before the callback is queued, so the callback, running on the
        // event thread, follows the 1 or -1 result.
        startSubscriptions(moni, new ActionHandler() {
            public void handle(boolean success, DataSourceListener source, String msg) {
                loadState = success ? 1 : -1;
                SwingUtilities.invokeLater(callback);
            }
        });
    }

    /** a monitor opened after the first: it takes the instances no monitor shows, as the hub's phase says */
    public void onFrameOpened() {
        // handlePostCreate receives the last element of the array that getFrames builds from the
        // map's values. With no frames registered nothing happens.
        StgyMonitorToolFrame[] frames = getFrames();
        if (frames.length > 0) {
            handlePostCreate(frames[frames.length - 1]);
        }
    }

    /** 0 while the instances are being subscribed, 1 once they are, -1 when that failed */
    public int getLoadState() {
        return loadState;
    }

    /**
     * getContext and getMonitorTool return the same field; both return null after onDestroy.
     */
    public StgyTool getContext() {
        return tool;
    }

    public StgyTool getMonitorTool() {
        return tool;
    }

    /** an instance whose linked fields changed: its monitor shows it anew */
    public void notifyInstanceChanged(Instance instance, StgyMonitorToolFrame moni) {
        // Columns are refreshed first, which does nothing when moni is null; updateInstance is
        // then called only when there is a frame.
        refreshInstanceColumns(instance, moni);
        if (moni != null) {
            moni.updateInstance(instance);
        }
    }

    /** the linked fields added to instances are subscribed */
    public void addDataVariables(List variables) {
        subscribeMarketList(variables);
    }

    /** a server's instances subscription is up again after it was down: its instances are subscribed anew */
    public void onInstsSubscrStatus(String server, String before, String status) {
        // Only a real change into CONNECTION_UP resubscribes. For example, before CONNECTION_CRASH
        // and status CONNECTION_UP resubscribes every instance of the server, while before null or
        // CONNECTION_UP again does nothing.
        if ("CONNECTION_UP".equals(status) && before != null && !before.equals(status)) {
            List instances = allModel.getInstancesByServer(server);
            for (int i = 0; i < instances.size(); i++) {
                resubscribeInstance((Instance) instances.get(i));
            }
        }
    }

    /** the monitors show the new state of the servers' subscriptions */
    public void afterInstsSubscrStatus(String server, String before, String status) {
        // The whole model is signalled as changed, whatever the server, so every table over
        // allModel reloads its data.
        allModel.fireTableDataChanged();
    }

    /** a new monitor, unselected or selected, at the place given (null: centred) */
    public StgyMonitorToolFrame createFrame(boolean select, Point loc) {
        // Passes false where findOrOpenFrame passes true, with the same last argument 3, and sets
        // the selection afterwards.
        StgyMonitorToolFrame moni = tool.openMonitorFrame(false, loc, 3);
        moni.setSelected(select);
        return moni;
    }

    /** an instance a monitor restored from its settings: it is the monitor's, and subscribed */
    public void registerInstance(Instance instance, StgyMonitorToolFrame moni) {
        // The frame is assigned before resubscribeInstance, so the error subscription made there
        // finds the frame through the instance's new serial.
        assignFrame(instance, Long.valueOf(moni.getToolFrameSerialNumber()));
        resubscribeInstance(instance);
    }

    /** the status variables of the instances given are subscribed */
    public void subscribeVariables(List instances) {
        for (int i = 0; i < instances.size(); i++) {
            Instance instance = (Instance) instances.get(i);
            // Unlike resubscribeInstance, which asks once for "*", this subscribes each state by
            // name, one call per state per instance. A class with no states produces no calls.
            ItemColumn[] states = instance.getStgyClass().getStates();
            for (int j = 0; j < states.length; j++) {
                tool.subscribeStVarValue(instance, states[j].getName());
            }
        }
    }

    /** the split table model of a monitor's tab joins the instances' rows */
    public void addIdsModel(Ids model) {
        // Skipping allModel itself keeps its rows from being added twice. A row that throws a
        // RuntimeException is printed, and copying goes on with the next row.
        if (model != allModel) {
            for (int i = 0; i < allModel.getRowCount(); i++) {
                try {
                    model.addRow(allModel.getRow(i));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** the strategy server stops the instance (Submit.SM.StopInstance); its new state comes with its push */
    public void stopInstance(Instance instance) {
        // Only the request is sent; nothing in the model changes here.
        sendInstanceCommand("Submit.SM.StopInstance", instance);
    }

    final void sendInstanceCommand(String command, Instance instance) {
        // OBJ_ID and INSTANCE_ID are both set to the instance id on the unit that copy() returns.
        // The payload is the command, then INSTANCE_ID=<id> with a trailing semicolon, then
        // Constants.SUBMIT_OPTION as text. For id A1 the second entry is INSTANCE_ID=A1;. The
        // Delivery carries the instance's own server name.
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty("OBJ_ID", instance.getId());
        unit.setProperty("INSTANCE_ID", instance.getId());
        SubmitMessage req = new SubmitMessage(unit, new String[] { command, "INSTANCE_ID=" + instance.getId() + ';',
                String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery("200", null, instance.getServerName()));
        tool.send(req);
    }

    public void startSubscriptions(StgyMonitorToolFrame moni, ActionHandler exeHand) {
        // Only forwards. initHub calls it with a handler that records loadState.
        fetchServersThen(moni, exeHand);
    }

    /**
     * Fetches server list and insert listener
     */
    private void fetchServersThen(StgyMonitorToolFrame moni, ActionHandler exeHand) {
        // The server list is static and shared. When it already has entries the fetch is skipped
        // and instances are subscribed at once; otherwise a StgyServerMonitor starts with a
        // ServerListTask that holds this hub, the frame and the handler.
        if(stgyServers == null || stgyServers.isEmpty()) {
            StgyServerMonitor stm = new StgyServerMonitor(moni);
            stm.setActionHandler(new ServerListTask(this, moni, exeHand));
            stm.start();
            stm = null;

        }
        else {
            subscribeWithServers(moni, exeHand);
        }
    }

    /**
     * Invokes remote procedures for all instances
     */
    private void subscribeWithServers(StgyMonitorToolFrame moni, ActionHandler exeHand) {
        // The task gets the whole static server list and true as third argument, whereas
        // checkResyncServer uses a one-entry list and false. Its handler is an InstanceManager
        // holding this hub, the frame and the startup handler.
        ServerSwitchTask sst = new ServerSwitchTask(moni, stgyServers, true);
        sst.setActionHandler(new InstanceManager(this, moni, exeHand));
        sst.start();
        sst = null;
    }

    /** goes on with the strategy servers found (the list may be empty) */
    final void minit(Component parent, ActionHandler exeHand) {
        // parent must be a StgyMonitorToolFrame, or the cast throws ClassCastException.
        subscribeWithServers((StgyMonitorToolFrame) parent, exeHand);
    }

    /**
     * Subscribes instances and queries firms
     */
    final void initSubscriptions(StgyMonitorToolFrame moni, ActionHandler exeHand) {
        //Loaded classes
        setReadyIni(tool.getClassesIni());

        //Subscribes instances
        instsSubscrIds = tool.subscribeSubsInstances("*", stgyServers);
        // Success is reported before the firms query is built or loaded, so the startup handler
        // does not wait for firms. The subscription ids kept just above are dropped again in
        // onDestroy.
        exeHand.handle(true, null, null);

        //Firms
        FirmsQuery fq = FirmsQuery.create("MKT_FIRMS", tool, tool.getToolUnit().copy());
        // Markets come from the static StgyTool.service for this tool's id; load receives the
        // member and user names.
        fq.setMarkets(StgyTool.service.getMarkets(tool.getToolID()));
        fq.load(tool.getMemberName(), tool.getUserName());
    }

    public void resubscribeInstance(Instance instance) {
        // moni is null when the instance is unassigned or its frame is not registered; it is
        // passed to subscribeInstanceErrors as it is.
        StgyMonitorToolFrame moni = getFrame(instance.getToolFrameSerialNumber());

        //Subscribe variables
        if(instance.getStgyClass().getStates().length > 0) {
            // A class with no states skips the variables subscription; otherwise one wildcard
            // request covers every state. Alerts and errors are subscribed in both cases.
            tool.subscribeStVarValue(instance, "*");
        }

        tool.subscribeInstanceAlerts(instance);
        tool.subscribeInstanceErrors(instance, moni);
        moni = null;
    }

    public void refreshInstanceColumns(Instance instance, StgyMonitorToolFrame moni) {
        // An unassigned instance is left untouched, and so is one with no scheduled variables.
        if(moni == null)
            return;

        //Var columns
        DataVariable dVars[] = instance.getScheduledVariables();
        if(dVars.length == 0)
            return;
        for(int i = 0; i < dVars.length; i++) {
            // Columns are only added here, never removed, so a variable name seen once stays a
            // column of allModel, and a name already present is not added twice.
            if(!allModel.hasColumn(dVars[i].getName())) {
                allModel.addColumn(dVars[i].getName());
            }
        }
        dVars = null;

        //Var columns rendered to commons
        moni.getAllTab().addItemColumnsToTable(instance);
        //Var panels rendered to instance panel
        Tab tab = moni.findInstanceTab(instance.getStgyClass().getName());
        if(tab != null) {
            ((StrategyMonitorTab)tab).addItemColumnsToTable(instance);
            tab = null;
        }
    }

    public void subscribeMarketList(List col) {
        // Every list passed here, including those from addDataVariables, is subscribed with true
        // as the second argument.
        subscrManager.subscribe(col, true);
    }

    public boolean removeVariables(Instance instance, boolean modelOrScheduled) {
        DataVariable dVars[];
        // true takes the instance's data variables and clears each one after its row and
        // subscription are gone. false takes the scheduled variables and leaves them intact.
        // Returns false only when the chosen set is empty.
        if(modelOrScheduled) {
            dVars = instance.getDataVariables();
        }
        else {
            //Scheduled
            dVars = instance.getScheduledVariables();
        }

        if(dVars.length == 0) {
            return false;
        }
        for(int i = 0; i < dVars.length; i++) {
            removeVariableRow(dVars[i]);
            unsubscribeVariable(dVars[i]);

            if(modelOrScheduled) {
                dVars[i].clear();
            }
        }
        dVars = null;
        return true;
    }

    public boolean removeVariable(Instance instance, String id, boolean modelOrScheduled) {
        DataVariable dVar;

        // Same choice as removeVariables, for a single id. An id not found in the chosen set
        // returns false with nothing changed.
        if(modelOrScheduled) {
            dVar = instance.getDataVariable(id);
        }
        else {
            dVar = instance.getScheduledVariable(id);
        }

        if(dVar != null) {
            removeVariableRow(dVar);
            unsubscribeVariable(dVar);

            if(modelOrScheduled) {
                dVar.clear();
            }
            dVar = null;
            return(true);
        }

        dVar = null;

        return false;
    }

    public void unsubscribeVariable(DataVariable dVar) {
        subscrManager.unsubscribe(dVar);
    }


    public void removeInstanceRow(Instance instance) {
        allModel.removeInstanceRow(instance);
    }

    public void removeVariableRow(DataVariable dVar) {
        allModel.removeVariableRow(dVar);
    }

    public void unsubscribeInstance(Instance instance) {
        // The row is removed after the variables subscription and before the alerts and errors
        // ones. The output subscription id is not passed to unsubscribeById here, whereas
        // switchServer drops all four.
        tool.unsubscribeById(instance.getVarsSubscrId());
        removeInstanceRow(instance);
        tool.unsubscribeById(instance.getAlertsSubscrId());
        tool.unsubscribeById(instance.getErrsSubscrId());
    }



    public void removeInstance(Instance instance) {
        // Order: variables and their subscriptions, then instance subscriptions and its row, then
        // the frame's view, then the row by id, whose map is kept for cache cleanup. The frame is
        // found through the serial the instance still carries.
        removeVariables(instance, true);

        unsubscribeInstance(instance);

        StgyMonitorToolFrame moni = getFrame(instance.getToolFrameSerialNumber());


        if(moni != null) {
            moni.removeInstance(instance);
        }


        // outs is the removed row's map, or null; with null the formatter cache is left as it is.
        Map outs = allModel.removeRowById(instance.getId());

        if(moni != null) {
            moni.hideInstance(instance, true, true);
        }
        moni = null;


        if(outs == null) {
            return;
        }

        // The formatter registered for SubSetInstrument must be a CachedRenderFormatter, or this
        // cast fails. For each parameter and state whose type class equals SubSetInstrument
        // exactly, the value the removed row held under that name leaves the cache. Subclasses do
        // not match, because getClass().equals is used.
        CachedRenderFormatter rf = (CachedRenderFormatter)TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter();

        StgyParam[] pars = instance.getStgyClass().getParams();
        for(int i = 0; i < pars.length; i++) {
            if(pars[i].getType().getClass().equals(SubSetInstrument.class)) {
                rf.removeFromCache(((String)outs.get(pars[i].getName())));
            }
        }
        pars = null;

        ItemColumn[] svnsg = instance.getStgyClass().getStates();
        for(int i = 0; i < svnsg.length; i++) {
            if(svnsg[i].getType().getClass().equals(SubSetInstrument.class)) {
                rf.removeFromCache(((String)outs.get(svnsg[i].getName())));
            }
        }
        svnsg = null;
    }

    /**
     * Adds row and subscribes
     * @param instance
     */
    public StgyMonitorToolFrame addInstance(Instance instance) {
        // The row goes in before the frame lookup and the subscriptions, so handlers that look the
        // instance up in allModel find it when notifications arrive. The returned frame is null
        // for an unassigned instance.
        addInstanceRow(instance);

        StgyMonitorToolFrame moni = getFrame(instance.getToolFrameSerialNumber());

        if(moni != null) {
            moni.addInstance(instance);
        }

        resubscribeInstance(instance);

        return(moni);
    }


    /**
     * Adds a row to the model
     * @param instance
     */
    private void addInstanceRow(Instance instance) {
        Map row = new HashMap();
        row.put("obj", instance);
        row.put("COL_ID", instance.getId());

        if(tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            row.put("GMOperator", instance.getUser());
        }
        row.put("AUTOREMOVAL", instance.isAutoRemoval());
        row.put("CID", instance.getCid());
        StgyParam[] pvs = instance.getStgyClass().getParams();
        // Parameter values are taken by position: the i-th parameter gets getParamValues()[i], so
        // the arrays must share an order. Example: params RATE and QTY with values {5, 10} put
        // RATE=5 and QTY=10 and add those two columns once.
        for(int i = 0; i < pvs.length; i++) {
            if(!allModel.hasColumn(pvs[i].getName())) {
                allModel.addColumn(pvs[i].getName());
            }
            row.put(pvs[i].getName(), instance.getParamValues()[i]);
        }
        pvs = null;
        ItemColumn[] svs = instance.getStgyClass().getStates();
        // A state's column is created either way, but the row gets an entry only when hasValue is
        // true, again by position in getItemValues.
        for(int i = 0; i < svs.length; i++) {
            if(!allModel.hasColumn(svs[i].getName())) {
                allModel.addColumn(svs[i].getName());
            }
            if(svs[i].hasValue()) {
                row.put(svs[i].getName(), instance.getItemValues()[i]);
            }
        }
        svs = null;

        try {
            allModel.addRow(row);
        }
        catch (TableException e) {
            e.printStackTrace();
        }
        row = null;
    }

    /**
     * @return Returns the tool.
     */
    public StgyTool getTool() {
        return tool;
    }
    /**
     * @param allModel The allModel to set.
     */
    public void setAllModel(Ids allModel) {
        // Replacing the model moves no rows or columns. Later calls such as addInstance and the
        // notify handlers work on the new model.
        this.allModel = allModel;
    }

    /**
     * @return Returns the allModel.
     */
    public Ids getAllModel() {
        return allModel;
    }

    public RowStatusSource getSubscrParVarStatus() {
        return subscrParVarStatus;
    }

    public RowStatusSource getSubscrBsbStatus() {
        return subscrBsbStatus;
    }

    public RowStatusSource getSubscrAlertStatus() {
        return subscrAlertStatus;
    }

    public SubscriptionManager getSubscrManager() {
        return subscrManager;
    }

    public RowStatusSource getSubscrErrStatus() {
        return subscrErrStatus;
    }

    public RowStatusSource getSubscrInstancesStatus() {
        return subscrInstancesStatus;
    }

    /*
     * Event handlers
     */

    /**
     * Variable value inquire
     * @param msg
     */
    public void onParVarValue(SubscribeMessageNotify msg) {
        // INSTANCE_ID names the instance, and OBJ_ID becomes its variables subscription id, the id
        // later passed to unsubscribeById. The id is stored before isResult is checked; only a
        // result marks the status CONNECTION_UP.
        Instance instance = allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        String data = msg.getUnit().getProperty("OBJ_ID");
        instance.setVarsSubscrId(data);

        if(msg.isResult()) {
            allModel.updateVarsStatus(data, instance.getId(), "CONNECTION_UP");
        }
        data = null;
        instance = null;
    }

    /**
     * Alert definition inquire
     * @param msg
     */
    public void onInstanceAlert(SubscribeMessageNotify msg) {
        // Same steps for alerts; the id stored here is what unsubscribeInstance drops through
        // getAlertsSubscrId.
        Instance instance = allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        String data =  msg.getUnit().getProperty("OBJ_ID");
        instance.setAlertsSubscrId(data);
        if(msg.isResult()) {
            allModel.updateAlertsStatus(data, instance.getId(), "CONNECTION_UP");
        }
        data = null;
        instance = null;
    }

    /**
     * Error messages inquire
     */
    public void onInstanceErr(SubscribeMessageNotify msg) {
        // Same steps for errors, feeding getErrsSubscrId.
        Instance instance = allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        String data = msg.getUnit().getProperty("OBJ_ID");
        instance.setErrsSubscrId(data);
        if(msg.isResult()) {
            allModel.updateErrsStatus(data, instance.getId(), "CONNECTION_UP");
        }
        data = null;
        instance = null;
    }

    /**
     * Output inquire
     * @param msg
     */
    public void onInstanceOutput(SubscribeMessageNotify msg) {
        // Same steps for output. This id is dropped by switchServer, not by unsubscribeInstance.
        Instance instance = allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        String data =  msg.getUnit().getProperty("OBJ_ID");
        instance.setOutputSubscrId(data);
        if(msg.isResult()) {
            allModel.updateOutputStatus(data, instance.getId(), "CONNECTION_UP");
        }
        data = null;
        instance = null;
    }

    /**
     * Variable value notify
     */
    public void onParVarNotify(SubscribeMessageData msg) {
        // The data is parsed into properties with ';' as separator. An empty result is ignored;
        // otherwise the values go to the row for INSTANCE_ID, on the calling thread rather than
        // through invokeLater.
        Properties data = PropertyParser.parse(msg.getData(), ';');
        if(data.isEmpty()) {
            return;
        }

        String id = msg.getUnit().getProperty("INSTANCE_ID");
        allModel.updateVarValues(id, data);

        data = null;
        id = null;
    }

    /**
     * Alert notify asking for order insertion
     */
    public void onAlertNotify(final SubscribeMessageData msg) {
        // Parsing stays on the receiving thread; only non-empty data is handed to
        // AlertNotifyRunnable, which runs on the event thread.
        Properties data = PropertyParser.parse(msg.getData(), ';');
        if(data.isEmpty()) {
            return;
        }
        final AlertNotifyRunnable run = new AlertNotifyRunnable(this, msg, data);
        SwingUtilities.invokeLater(run);
    }

    public void onErrorNotify(final SubscribeMessageData msg) {
        // Error data is split into lines at the newline character instead of being parsed into
        // properties. The list goes to onSubsInstances with the unit's INSTANCE_ID.
        List data = PropertyParser.split(msg.getData(), '\n');
        String instanceId =  msg.getUnit().getProperty("INSTANCE_ID");
        onSubsInstances(instanceId, data);
        data = null;
        instanceId = null;
    }

    /**
     * Handles the notified lines on the event thread
     *
     */
    public void onSubsInstances(final String id, final List classes) {
        // Only queues a SettingsEvent built from the lines and the id; no work is done on the
        // caller's thread.
        SwingUtilities.invokeLater(new SettingsEvent(this, classes, id));
    }

    /**
     * Output notify
     */
    public void onOutputNotify(SubscribeMessageData msg) {
        // Output is shown only when the instance is known, assigned and has a registered frame;
        // otherwise the notify is dropped. The frame is found before queuing, and
        // OutputNotifyRunnable receives it with the message and the parsed data.
        Properties data = PropertyParser.parse(msg.getData(), ';');
        if(data.isEmpty()) {
            return;
        }
        Instance instance = allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        StgyMonitorToolFrame moni = null;
        if(instance != null && !instance.getToolFrameSerialNumber().equals(Ids.HST_ID_UNASSIGNED)) {
            moni = getFrame(instance.getToolFrameSerialNumber());
            instance = null;
            if(moni != null) {
                SwingUtilities.invokeLater(new OutputNotifyRunnable(this, moni, msg, data));
            }
        }

        instance = null;
        moni = null;
        data = null;
    }

    /*
     * Messages not handled
     */

    @Override
    public void onInquireData(InquireMessageData msg) {
    }
    @Override
    public void onInquireNotify(InquireMessageNotify msg) {
    }
    @Override
    public void onLoginNotify(LoginNotify msg) {
    }
    @Override
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg) {
    }
    @Override
    public void fatalErrorAndClose(String text) {
        // Passes the text straight to the tool, on the caller's thread.
        tool.fatalErrorAndClose(text);
    }
    public void onToolEvent(ToolEvent msg) {
    }
    public void onServerNotify(ServerNotify msg) {
    }
    public void onStatusNotify(StatusNotify msg) {
    }

    /**
     * ServerResponse
     */
    @Override
    public void onSubmitNotify(SubmitMessageNotify msg) {
        // Each submit response is handled on the event thread by ServerResponseRunnable.
        SwingUtilities.invokeLater(new ServerResponseRunnable(this, msg));
    }

    /**
     * Subscribe responses
     */
    @Override
    public void onSubscribeNotify(SubscribeMessageNotify msg) {
        // When the unit names an instance that allModel does not hold, the response is dropped,
        // error or not. A response without INSTANCE_ID goes on with moni null, so no status bar
        // text is written for it.
        StgyMonitorToolFrame moni = null;
        String instanceId = msg.getUnit().getProperty("INSTANCE_ID");
        if(instanceId != null && instanceId.length() != 0) {
            Instance instance = allModel.getInstance(instanceId);
            if(instance == null) {
                return;
            }
            moni = getFrame(instance.getToolFrameSerialNumber());
            instance = null;

        }
        // On success the frame's status bar is cleared, then the class name picks the handler.
        // StVarValue, InstanceOutput, InstanceAlertMsg, InstanceErrMsg and SubsInstsInfo go to
        // their own methods, MarketBestPrice and PriceInfo go to the subscription manager, and any
        // other name is ignored.
        if(msg.isResult()) {
            if(moni != null) {
                moni.setStatusBarText("");
            }

            if(msg.getClassName().equals("Subscribe.SM.StVarValue")) {
                onParVarValue(msg);
            }
            else {
                if(msg.getClassName().equals("Subscribe.SM.InstanceOutput")) {
                    onInstanceOutput(msg);
                }
                else {
                    if(msg.getClassName().equals("Subscribe.SM.InstanceAlertMsg")) {
                        onInstanceAlert(msg);
                    }
                    else {
                        if(msg.getClassName().equals("Subscribe.SM.InstanceErrMsg")) {
                            onInstanceErr(msg);
                        }
                        else {
                            if(msg.getClassName().equals("Subscribe.SM.SubsInstsInfo")) {
                                onSubsInstsInfo(msg);
                            }
                            else if(msg.getClassName().equals("Subscribe.DS.MarketBestPrice")
                                    || msg.getClassName().equals("Subscribe.DS.PriceInfo")){
                                subscrManager.onQuote(msg);
                            }
                        }
                    }
                }
            }
        }
        else {
            // On failure, an InstanceOutput error clears that instance's output in its frame, and
            // quote errors still reach the subscription manager. Each failure with a frame shows
            // the class name and the message's specification, for example Error receiveing notify
            // about Subscribe.SM.StVarValue; reason= followed by the specification.
            if(msg.getClassName().equals("Subscribe.SM.InstanceOutput")) {
                if(moni != null) {
                    moni.clearOutput(msg.getUnit().getProperty("INSTANCE_ID"), true, true);
                }
            }
            else if(msg.getClassName().equals("Subscribe.DS.MarketBestPrice")
                    || msg.getClassName().equals("Subscribe.DS.PriceInfo")){
                subscrManager.onQuote(msg);
            }
            if(moni != null) {
                moni.setStatusBarText(new StringBuffer("Error receiveing notify about ")
                    .append(msg.getClassName()).append("; reason=").append(msg.getSpecification()).toString());
            }
        }
        moni = null;
    }

    /**
     * Notifications
     */
    @Override
    public void onSubscribeData(SubscribeMessageData msg) {
        // Notify class names mirror the Subscribe names in onSubscribeNotify. Successful data is
        // dispatched the same way, and unknown names are ignored.
        if(msg.isResult()) {
            if(msg.getClassName().equals("Notify.SM.StVarValue")) {
                onParVarNotify(msg);
            }
            else {
                if(msg.getClassName().equals("Notify.SM.InstanceOutput")) {
                    onOutputNotify(msg);
                }
                else {
                    if(msg.getClassName().equals("Notify.SM.InstanceAlertMsg")) {
                        onAlertNotify(msg);
                    }
                    else {
                        if(msg.getClassName().equals("Notify.SM.InstanceErrMsg")) {
                            onErrorNotify(msg);
                        }
                        else {
                            if(msg.getClassName().equals("Notify.SM.SubsInstsInfo")) {
                                onSubsInstsNotify(msg);
                            }
                            else if(msg.getClassName().equals("Notify.DS.MarketBestPrice")
                                    || msg.getClassName().equals("Notify.DS.PriceInfo")){
                                subscrManager.onNotify(msg);
                            }
                        }
                    }
                }
            }
        }
        else {
            // Quote data reaches the subscription manager before the instance check, so it is
            // forwarded even when the unit names an unknown instance. Status bar text is written
            // only for a known instance that has a frame.
            if(msg.getClassName().equals("Notify.DS.MarketBestPrice")
                || msg.getClassName().equals("Notify.DS.PriceInfo")){
                subscrManager.onNotify(msg);
            }
            StgyMonitorToolFrame moni = null;
            String instanceId = msg.getUnit().getProperty("INSTANCE_ID");

            if(instanceId != null && instanceId.length() != 0) {
                Instance instance = allModel.getInstance(instanceId);
                if(instance == null) {
                    return;
                }
                moni = getFrame(instance.getToolFrameSerialNumber());
                instance = null;
            }
            if(moni != null ) {
                moni.setStatusBarText(new StringBuffer("Error receiveing data about ").append(msg.getClassName())
                    .append("; reason=").append(msg.getSpecification()).toString());
            }
            moni = null;
        }
    }

    public void onSubsInstsInfo(SubscribeMessageNotify msg) {
    }

    public void onSubsInstsNotify(SubscribeMessageData msg) {
        // Here INSTANCE_ID is read from the parsed data, not from the unit as in the other
        // notifies. It is null when the data lacks that key, and the runnable gets it as it is.
        Properties data = PropertyParser.parse(msg.getData(), ';');
        if(data.isEmpty()) {
            return;
        }
        String inst =data.getProperty("INSTANCE_ID");
        SwingUtilities.invokeLater(new SubsInstsRunnable(this, inst, data));
        inst = null;
    }

    @Override
    public void onSubscribeStatus(SubscribeMessageStatus msg) {
        // Status messages are only printed to standard output.
        System.out.println("SubscribeMessageStatus");
    }

    /**
     * Handles execution status on the event thread
     */
    @Override
    public void onUnitStatusData(ToolIdentifierStatusData msg) {
        // The status data is processed on the event thread by SubscrStatusHandler.
        SubscrStatusHandler run = new SubscrStatusHandler(this, msg);
        SwingUtilities.invokeLater(run);
    }

    /**
     * @param instance
     * @param GkServer
     * @param gServerStatus
     */
    final void checkServerSwitch(String instance, String GkServer, String gServerStatus) {
        // The argument named instance is used as a server name to select instances through
        // getInstancesByServer. Only a drop from an empty, up or warning state into GK_SERVER_DOWN
        // or CONNECTION_CRASH marks them. Null to CONNECTION_CRASH marks every instance of that
        // server as waiting; CONNECTION_UP to CONNECTION_WARNING marks none. gServerStatus must
        // not be null.
        if((GkServer == null || GkServer.length() == 0 || GkServer.equals("CONNECTION_UP") || GkServer.equals("CONNECTION_WARNING"))
            && (gServerStatus.equals("GK_SERVER_DOWN") || gServerStatus.equals("CONNECTION_CRASH"))) {
            //Sgancia tutte le istanze dal server down
            List toSync = allModel.getInstancesByServer(instance);
            for(int i = 0; i < toSync.size(); i++) {
                ((Instance)toSync.get(i)).setWaitingForSwitch(true);
            }
            toSync.clear();
            toSync = null;

            System.out.println(">>>>>>chkSetWaitForSrvSwitch (" + instance + "): " + GkServer + "->" + gServerStatus);
        }
    }

    /**
     * Switches a single instance
     * @param instance
     * @param gServerStatus
     */
    private void switchServer(Instance instance, String gServerStatus) {
        // gServerStatus is compared with, and then stored as, the instance's server name. Nothing
        // happens when the name is unchanged and no switch is pending; a pending switch forces the
        // full cycle even to the same server.
        if(instance.getServerName().equals(gServerStatus) && !instance.isWaitingForSwitch()) {
            return;
        }
        System.out.println(">>>>>>Switching server on " + instance.getId() + ": " + instance.getServerName() + "->" + gServerStatus + " (wait=" + instance.isWaitingForSwitch() + ')');
        //Unsubscribe
        tool.unsubscribeById(instance.getVarsSubscrId());
        tool.unsubscribeById(instance.getAlertsSubscrId());
        tool.unsubscribeById(instance.getErrsSubscrId());
        tool.unsubscribeById(instance.getOutputSubscrId());

        // All four subscriptions are dropped under their old ids before the name changes, so
        // resubscribeInstance then subscribes with the new server name. Clearing the flag makes a
        // repeated call with the same name return early.
        instance.setWaitingForSwitch(false);
        instance.setServerName(gServerStatus);

        //Resubscribe del server diverso
        //Resubscribe
        resubscribeInstance(instance);
        StgyMonitorToolFrame moni = getFrame(instance.getToolFrameSerialNumber());

        if(moni != null) {
            // Output is subscribed again only when the frame has an output tab for this instance,
            // because resubscribeInstance does not cover output.
            if(moni.findOutputTab(instance.getId()) != null) {
                tool.subscribeInstanceOutput(instance, moni);
            }
            moni = null;
        }
        instance = null;
        moni = null;
    }

    /**
     * Resyncs instances when the server comes back up
     */
    final void checkResyncServer(String instance, String GkServer, String gServerStatus) {
        // The reverse of checkServerSwitch: only a rise from an empty, GK_SERVER_DOWN or
        // CONNECTION_CRASH state into CONNECTION_UP or CONNECTION_WARNING starts a resync. The
        // one-entry list holds the server name passed as instance.
        if((GkServer == null || GkServer.length() == 0 || GkServer.equals("GK_SERVER_DOWN") || GkServer.equals("CONNECTION_CRASH"))
            && (gServerStatus.equals("CONNECTION_UP") || gServerStatus.equals("CONNECTION_WARNING"))) {

            System.out.println(">>>>>>chkResyncSrvInstances (" + instance + "): " + GkServer + "->" + gServerStatus);

            List singleInst = new ArrayList(1);
            singleInst.add(instance);

            // getOrOpenFrame(true) supplies the parent frame, opening one when none exists. The
            // third argument is false, unlike the startup run, and ResyncTask receives the same
            // server name.
            ServerSwitchTask sst = new ServerSwitchTask(getOrOpenFrame(true), singleInst, false);
            sst.setActionHandler(new ResyncTask(this, instance));
            sst.start();
            sst = null;
            singleInst = null;
        }
    }

    /**
     * InstanceStateMessage
     */
    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify msg) {
    }

    /**
     * TransportError
     */
    @Override
    public void onTrspEvent(TrspEvent msg) {
        // Frames are copied out under the lock and called after it is released, so a frame that
        // registers or removes frames while handling the event does not change the array being
        // walked. onMessageId works the same way.
        Object[] tmpmonis = null;
        synchronized(monisLock) {
            tmpmonis = monis.values().toArray();
        }
        for(int i = 0; i < tmpmonis.length; i++) {
            ((StgyMonitorToolFrame)tmpmonis[i]).onTrspMessage(msg);
        }
        tmpmonis = null;
    }

    public void onMessageId(String mId) {
        Object[] tmpmonis = null;
        synchronized(monisLock) {
            tmpmonis = monis.values().toArray();
        }
        for(int i = 0; i < tmpmonis.length; i++) {
            ((StgyMonitorToolFrame)tmpmonis[i]).onMessageId(mId);
        }
        tmpmonis = null;
    }

    public AlertRegistry getAlertRegistry() {
        return alertRegistry;
    }

    public MonitorModel getMonitorModel() {
        return monitorModel;
    }

    /** the instance's alerts window opens (the frame is its owner's) */
    public void openAlerts(Instance instance, StgyMonitorToolFrame moni, boolean show) {
        // With show false, the window is opened only when the registry already has it open.
        if(show || alertRegistry.isOpen(instance)) {
            alertRegistry.open(instance);
        }
    }

    public void openErrors(Instance instance, StgyMonitorToolFrame moni, boolean show) {
        // Same rule for errors, through monitorModel.
        if(show || monitorModel.isOpen(instance)) {
            monitorModel.open(instance);
        }
    }

    /** the instance's alerts are shown in its row, or no longer */
    public void expandAlerts(Instance instance) {
        // Toggles: the new state is the opposite of isAlertShowing, so two calls leave the row as
        // it was.
        alertRegistry.setState(instance, !instance.isAlertShowing());
    }

    public void expandErrors(Instance instance) {
        // Toggles the error window flag against isErrorShowing.
        monitorModel.setHasWindow(instance, !instance.isErrorShowing());
    }

    /** the alerts windows of the table's instances that have alerts */
    public void openAlerts(SplitTable table, StgyMonitorToolFrame moni) {
        // Opens only instances that have alerts, in the table's view order.
        Instance[] instances = instancesOf(table);
        for(int i = 0; i < instances.length; i++) {
            if(instances[i].hasAlerts()) {
                alertRegistry.open(instances[i]);
            }
        }
    }

    public void openErrors(SplitTable table, StgyMonitorToolFrame moni) {
        Instance[] instances = instancesOf(table);
        for(int i = 0; i < instances.length; i++) {
            if(instances[i].hasErrors()) {
                monitorModel.open(instances[i]);
            }
        }
    }

    public void expandAlerts(SplitTable table) {
        Instance[] instances = instancesOf(table);
        for(int i = 0; i < instances.length; i++) {
            if(instances[i].hasAlerts()) {
                // Each instance with alerts is toggled on its own, so rows already showing alerts
                // hide them and the others show them.
                expandAlerts(instances[i]);
            }
        }
    }

    public void expandErrors(SplitTable table) {
        Instance[] instances = instancesOf(table);
        for(int i = 0; i < instances.length; i++) {
            if(instances[i].hasErrors()) {
                expandErrors(instances[i]);
            }
        }
    }

    private Instance[] instancesOf(SplitTable table) {
        List list = new ArrayList();
        // Each view row is mapped to a model row through the row controller, and that index is
        // read from allModel. A result of -1 means no model row and is skipped. The result follows
        // view order, so a sorted or filtered table yields its visible instances.
        for(int i = 0; i < table.getRowCount(); i++) {
            int modelRow = table.getRowController().toModelRow(i);
            if(modelRow != -1) {
                list.add(allModel.getRow(modelRow).get("obj"));
            }
        }
        return (Instance[]) list.toArray(new Instance[list.size()]);
    }

    public void acknowledgeAlerts(Instance instance) {
        // Alerts are cleared only when AlertsManager is active for the text form of pathAls;
        // otherwise the call has no effect.
        if(AlertsManager.isActiveFor(this.pathAls.toString())) {
            clearAlsInstance(instance);
        }
    }

    public void removeAlsByName(String id) {
        allModel.removeAlerts(id);
    }

    public void clearAlsInstance(Instance instance) {
        allModel.clearAlerts(instance);
    }

    public void acknowledgeAllAls(SplitTable table) {
        int modelRow;
        Instance instance;
        // No confirmation. Every view row whose instance has alerts is cleared with clearAlerts,
        // whereas acknowledgeSelectedAls asks once and then calls acknowledgeAlerts.
        for(int i = 0; i < table.getRowCount(); i++) {
            modelRow = table.getRowController().toModelRow(i);
            if(modelRow == -1) {
                continue;
            }
            instance = (Instance)allModel.getRow(modelRow).get("obj");
            if(instance.hasAlerts()) {
                clearAlsInstance(instance);
            }
        }
        instance = null;
    }


    public boolean confirmAck(StgyMonitorToolFrame moni, boolean als) {
        String text = ToolInstance.getI18NString(tool.getToolUnit(), als ? "CONFIRMACKALS" : "CONFIRMACKERRS");
        // showConfirmDialog returns 0, YES_OPTION, only for yes; No, Cancel and closing the dialog
        // give other values and count as a refusal. The text key is CONFIRMACKALS for alerts and
        // CONFIRMACKERRS for errors.
        int resp = JOptionPane.showConfirmDialog(moni, text);
        if(resp != 0) {
            return false;
        }
        return true;
    }

    public void acknowledgeAlsInstance(Instance instance, StgyMonitorToolFrame moni, boolean confirm) {
        // An instance without alerts returns before any dialog; when confirm is false no dialog is
        // shown.
        if(!instance.hasAlerts()) {
            return;
        }

        if(confirm && !confirmAck(moni, true)) {
            return;
        }
        allModel.acknowledgeAlerts(instance, true);
    }

    public void acknowledgeSelectedAls(SplitTable table, StgyMonitorToolFrame moni) {
        // One dialog covers the whole table, and a refusal leaves every row as it was. The loop
        // then visits every row the table's view holds.
        if(!confirmAck(moni, true)) {
            return;
        }
        Instance instance;
        int modelRow;
        for(int i = 0; i < table.getRowCount(); i++) {
            modelRow = table.getRowController().toModelRow(i);
            if(modelRow == -1) {
                continue;
            }
            instance = (Instance)allModel.getRow(modelRow).get("obj");
            if(instance.hasAlerts()) {
                allModel.acknowledgeAlerts(instance, true);
            }
        }
        instance = null;
    }

    public void acknowledgeErrors(Instance instance) {
        // Same gate as acknowledgeAlerts, checked against pathErrs.
        if(AlertsManager.isActiveFor(this.pathErrs.toString())) {
            clearErrInstance(instance);
        }
    }

    public void removeErrByName(String id) {
        allModel.removeErrors(id);
    }

    public void clearErrInstance(Instance instance) {
        allModel.clearErrors(instance);
    }

    public void acknowledgeAllErrs(SplitTable table) {
        int modelRow;
        Instance instance;
        // Error counterpart of acknowledgeAllAls: clearErrors for each view row with errors,
        // without a dialog.
        for(int i = 0; i < table.getRowCount(); i++) {
            modelRow = table.getRowController().toModelRow(i);
            if(modelRow == -1) {
                continue;
            }
            instance = (Instance)allModel.getRow(modelRow).get("obj");
            if(instance.hasErrors()) {
                clearErrInstance(instance);
            }
        }
        instance = null;
    }


    public void acknowledgeErrInstance(Instance instance, StgyMonitorToolFrame moni, boolean confirm) {
        // Same checks as acknowledgeAlsInstance, with the error text key in the dialog.
        if(!instance.hasErrors()) {
            return;
        }

        if(confirm && !confirmAck(moni, false)) {
            return;
        }
        allModel.acknowledgeErrors(instance, true);
    }

    public void acknowledgeSelectedErrs(SplitTable table, StgyMonitorToolFrame moni) {
        // One dialog with the error text, then acknowledgeErrors for each view row whose instance
        // has errors.
        if(!confirmAck(moni, false)) {
            return;
        }
        Instance instance;
        int modelRow;
        for(int i = 0; i < table.getRowCount(); i++) {
            modelRow = table.getRowController().toModelRow(i);
            if(modelRow == -1) {
                continue;
            }
            instance = (Instance)allModel.getRow(modelRow).get("obj");
            if(instance.hasErrors()) {
                allModel.acknowledgeErrors(instance, true);
            }
        }
        instance = null;
    }


    public void playSoundOnAls() {
        // The sound is chosen by the whole tree path, the alerts root plus ALS_EVENT_ID;
        // playSoundOnErrs passes the errors path.
        AlertsManager.playSound(this.pathAls);
    }

    public void playSoundOnErrs() {
        AlertsManager.playSound(this.pathErrs);
    }
}
