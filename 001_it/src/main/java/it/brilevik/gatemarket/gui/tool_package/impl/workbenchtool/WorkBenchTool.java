/*
 * Hosts the spreadsheet workbench: at startup it registers the localized worksheet functions,
 * hooks the Tools menu and sets up its own log, then builds frames on request. Sheets call it as
 * their TradeEventHandler to subscribe, unsubscribe or send panel messages. It records each sheet
 * or component under its object ID in mapOfSheet before sending to the server. Server callbacks
 * carry that ID in the identifier properties, and the map routes each reply to its sheet. Saved
 * user settings are restored in two inquiry rounds, first the frame and then its data.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;

import unnamed.AbsFunction;
import unnamed.AverageFunction;
import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.FunctionRegistry;
import unnamed.MaxFunction;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.MinFunction;
import unnamed.SheetView;
import unnamed.SqrtFunction;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.SumFunction;
import unnamed.TradeEventHandler;
import unnamed.ToolNameFunction;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

public class WorkBenchTool extends ToolInstance implements TradeEventHandler {

    /**
     * Object ID to the SheetView or DataComponent that asked for it; written by onOrderUpdate and
     * onPanelEvent, read by the server callbacks, and cleared only on unsubscribe notification.
     */
    private Map mapOfSheet;

    public static final String WORKBENCH = "WorkBench";

    /**
     * Localized names of the registered functions, in registration order; handed to each frame
     * through loadWorkbench.
     */
    private String[] funcArrayName;

    /**
     * Resource bundle keys; the localized text they resolve to, not the key itself, becomes the
     * function name and registry key.
     */
    private static final String
            FUNCTION_ABS = "FUNCTION_ABS",
            FUNCTION_AVERAGE = "FUNCTION_AVERAGE",
            FUNCTION_MAX = "FUNCTION_MAX",
            FUNCTION_MIN = "FUNCTION_MIN",
            FUNCTION_SQRT = "FUNCTION_SQRT",
            FUNCTION_SUM = "FUNCTION_SUM";

    /**
     * Order matters: the map and function names must exist before the menu listener can open a
     * frame, and startupExecuted runs only once everything else is set up.
     */
    public void initialize() {
        mapOfSheet = new HashMap();

        this.setSaveFrameAvaiable(true);

        //registro le funzioni disponibili per il WorkBench
        funcArrayName = registerFunctions();

        // ToolNameFunction is registered under its own fixed name and is not added to
        // funcArrayName, so it is missing from the list handed to frames.
        FunctionRegistry.register(ToolNameFunction.getName(), new ToolNameFunction());

        startupMessage("setting menu item");
        // The menu item found by the TOOLS and TOOLS_WORKBENCH keys opens a new frame each time it
        // is chosen.
        this.getMenuItem(new String[] {"TOOLS", "TOOLS_WORKBENCH"}).addActionListener(new ToolMenuListener(this));

        //WorkBench Log File
        String logFile = (String) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "LOG_FILE");
        // LOG_LEVEL must be present and readable by Level.parse, which accepts a level name such
        // as INFO or a number; any other text throws IllegalArgumentException.
        String level = ResourceLoader.getProperty(this.getToolUnit().getToolId(), "LOG_LEVEL").toString();
        this._initLogger(logFile, WORKBENCH, Level.parse(level));

        startupExecuted();

    }

    /**
     * Opens a new frame on each call; the frame is configured, loaded with the function names and
     * given a default sheet before it is shown.
     */
    final void openWorkBench() {
        System.out.println("workbench tool clicked");
        WorkBenchToolFrame frame = new WorkBenchToolFrame();
        this.configureFrame(frame);
        frame.loadWorkbench(this, funcArrayName);
        frame.addDefaultSheet();
        frame.setVisible(true);
    }

    private String[] registerFunctions() {

        //lista dei nomi delle funzioni del WorkBench
        ArrayList l = new ArrayList();
        String dv = this.getToolUnit().getToolId();
        String name;

        //FUNCTION_ABS
        name = ResourceBundleRegistry.getString(dv, FUNCTION_ABS);
        // Each localized name is both the list entry and the registry key, so the names a frame
        // offers are the ones the registry resolves.
        l.add(name);
        FunctionRegistry.register(name, new AbsFunction());

        //FUNCTION_AVERAGE
        name = ResourceBundleRegistry.getString(dv, FUNCTION_AVERAGE);
        l.add(name);
        FunctionRegistry.register(name, new AverageFunction());

        //FUNCTION_MAX
        name = ResourceBundleRegistry.getString(dv, FUNCTION_MAX);
        l.add(name);
        FunctionRegistry.register(name, new MaxFunction());

        //FUNCTION_MIN
        name = ResourceBundleRegistry.getString(dv, FUNCTION_MIN);
        l.add(name);
        FunctionRegistry.register(name, new MinFunction());

        //FUNCTION_SQRT
        name = ResourceBundleRegistry.getString(dv, FUNCTION_SQRT);
        l.add(name);
        FunctionRegistry.register(name, new SqrtFunction());

        //FUNCTION_SUM
        name = ResourceBundleRegistry.getString(dv, FUNCTION_SUM);
        l.add(name);
        FunctionRegistry.register(name, new SumFunction());

        // Returns six names in the order ABS, AVERAGE, MAX, MIN, SQRT, SUM.
        return (String[])l.toArray(new String[l.size()]);
    }

    /**
     * Shared by openWorkBench and the settings restore, so both kinds of frame get the same icon,
     * title, 940 by 600 size and centring.
     */
    private void configureFrame(WorkBenchToolFrame frame) {
        frame.setIcon((ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_WorkBench"));
        frame.setTitle(ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
        this.init(frame);
        frame.setSize(940, 600);
        frame.setInCenterOfScreen();
    }

    /** TradeEventHandler */
    public void onOrderUpdate(String userName, String orderData, String objectID, String servizioID,
            String marketID, SheetView panel) {
        // Stored before sending, so a reply carrying this ID in OBJ_ID can reach the panel through
        // _onSubscribeData or _onUnitStatusData; a second subscribe with the same ID replaces the
        // earlier panel.
        mapOfSheet.put(objectID, panel);
        ToolIdentifier cid = this.getToolUnit().copy();
        // The callbacks below read OBJ_ID from the reply identifier to look up the sheet.
        cid.setProperty("OBJ_ID", objectID);
        Delivery key = new Delivery();
        key.setServiceID(servizioID);
        key.setMarketID(marketID);

        // The payload is the user name, the order data and the subscribe type constant as text.
        SubscribeMessage msg = new SubscribeMessage(cid,
                new String[] { userName, orderData, String.valueOf(Constants.SUBSCRIBE_TYPE) });
        // The log text is built only when CONFIG is enabled, which avoids the string work
        // otherwise.
        if (AppLogger.isLoggable(WORKBENCH, Level.CONFIG))
            AppLogger.log(WORKBENCH, new LogRecord(Level.CONFIG,
                    new StringBuilder().append("Subscribe Data\n").append(msg).toString()));
        msg.setDelivery(key);
        sendMessageToServer(msg);
    }

    /** TradeEventHandler */
    public void onQuoteUpdate(String servizioID, String marketID, String key) {
        // Sends an unsubscribe for the key but keeps the map entry, which _onUnsubscribeNotify
        // removes later.
        ToolIdentifier cid = this.getToolUnit().copy();
        cid.setProperty("OBJ_ID", key);
        Delivery responseKey = new Delivery();
        responseKey.setMarketID(marketID);
        responseKey.setServiceID(servizioID);
        UnsubscribeMessage msg = new UnsubscribeMessage(cid);
        if (AppLogger.isLoggable(WORKBENCH, Level.CONFIG))
            AppLogger.log(WORKBENCH, new LogRecord(Level.CONFIG, msg.toString()));
        msg.setDelivery(responseKey);
        sendMessageToServer(msg);
    }

    /** Apre il WorkBench Frame */
    public void onConnectionChanged() {
        // Each call opens another frame; no existing frame is reused.
        openWorkBench();
    }


    /** TradeEventHandler */
    public void onPanelEvent(DataComponent source, SendMessage msg) {
        // Registered under the component's own ID; _onSubmitNotify finds it only when the reply's
        // DTCMP property equals that ID.
        mapOfSheet.put(source.getDataComponentID(), source);
        sendMessageToServer(msg);
    }

    public void _onSubmitNotify(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            String principalName, long requestID, long messageID, ReceiveMessage listener) {
        // Status is not checked: any reply for a registered component is passed to the listener,
        // and unknown IDs are dropped.
        String o_id = ident.getProperty("DTCMP");
        Object sheet = mapOfSheet.get(o_id);
        if (sheet != null) {
            listener.perform((DataComponent) sheet);
        }
    }

    public void _onUnsubscribeNotify(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            long requestID, long messageID, ReceiveMessage listener) {
        if (status) {
            if (AppLogger.isLoggable(WORKBENCH, Level.CONFIG))
                AppLogger.log(WORKBENCH, new LogRecord(Level.CONFIG,
                        new StringBuilder().append("Unsubscribe Data Notify Successful\n").append(ident.toString())
                                .toString()));
        } else {
            if (AppLogger.isLoggable(WORKBENCH, Level.SEVERE))
                AppLogger.log(WORKBENCH, new LogRecord(Level.SEVERE, new StringBuilder()
                        .append("Unsubscribe Data Notify Failed\n").append("Specification ").append(mess).append('\n')
                        .append(ident.toString()).toString()));
        }
        // Runs for success and failure alike, so even a failed unsubscribe forgets the sheet and
        // later data for that ID is dropped.
        mapOfSheet.remove(ident.getProperty("OBJ_ID"));
    }

    public void _onSubscribeData(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            String principalName, String classData, long requestID, long messageID, ReceiveMessage listener) {
        // On success the new data goes to the sheet registered under OBJ_ID; on failure only a log
        // line is written and the sheet keeps its old values.
        if (status) {
            if (AppLogger.isLoggable(WORKBENCH, Level.FINE)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Subscribe Data Successful\n");
                sb.append(ident.toString());
                sb.append("ClassName ");
                sb.append(principalName);
                sb.append('\n');
                sb.append("ClassData ");
                sb.append(classData);
                sb.append('\n');
                sb.append("message ID (");
                sb.append(messageID);
                sb.append(")\n");

                AppLogger.log(WORKBENCH, new LogRecord(Level.FINE, sb.toString()));
            }
            String id = ident.getProperty("OBJ_ID");
            SheetView sheet = (SheetView) mapOfSheet.get(id);
            // Null when the sheet was unsubscribed or never registered; the data is then dropped.
            if (sheet != null) {
                sheet.updateData(id, classData);
            }
        } else {
            if (AppLogger.isLoggable(WORKBENCH, Level.SEVERE)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Subscribe Data Failed\n");
                sb.append(ident.toString());
                sb.append("Specification ");
                sb.append(mess);
                sb.append('\n');
                AppLogger.log(WORKBENCH, new LogRecord(Level.SEVERE, sb.toString()));
            }
        }
    }

    public void _onSubscribeNotify(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            String className, long requestID, long messageID, ReceiveMessage listener) {
        // Logging only: neither branch touches the map or any sheet.
        if (status) {
            if (AppLogger.isLoggable(WORKBENCH, Level.CONFIG))
                AppLogger.log(WORKBENCH, new LogRecord(Level.CONFIG,
                        new StringBuilder().append("Subscribe Notify Successful\n").append(ident.toString())
                                .append("ClassName ").append(className).append('\n').append("message ID (").append(requestID)
                                .append(")\n").toString()));
        } else {
            if (AppLogger.isLoggable(WORKBENCH, Level.SEVERE))
                AppLogger.log(WORKBENCH, new LogRecord(Level.SEVERE, new StringBuilder()
                        .append("Unsubscribe Data Notify Failed\n").append(ident.toString()).append("Specification ")
                        .append(mess).append('\n').toString()));
        }
    }

    public void _onInquireNotify(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            String principalName, long requestID, long messageID, ReceiveMessage listener) {
    }

    public void _onInquireData(ToolIdentifier ident, Delivery serverKey, boolean status, String mess,
            String principalName, String classData, boolean open, long requestID, long messageID, ReceiveMessage listener) {
        // Two inquiry rounds restore a saved frame: the frame reply creates and configures the
        // frame and asks for its data, and the data reply fills it. Other principal names are
        // ignored.
        if (principalName.equals("Notify.UserSetting.Frame")) {
            if (status) {
                Properties prop = PropertyParser.parse(classData, Constants.SETTINGS_SEPARATOR);
                long frameID;
                // A missing or non-numeric wndID, for example wndID=abc, falls back to a new
                // serial number, so the frame is still created.
                if (prop.getProperty("wndID") != null) {
                    try {
                        frameID = Long.parseLong(prop.getProperty("wndID"));
                    } catch (NumberFormatException e) {
                        frameID = ToolFrame.generateSerialNumber();
                    }
                } else {
                    frameID = ToolFrame.generateSerialNumber();
                }
                // Builds the frame by class name and ID, then gives it the same icon, title and
                // size as a fresh frame before the saved settings are applied over them.
                ToolFrame frame = ToolFrame.ToolFrameInstance(WorkBenchToolFrame.class.getName(), frameID);

                this.configureFrame((WorkBenchToolFrame) frame);

                ((WorkBenchToolFrame) frame).loadWorkbench(this, funcArrayName);
                frame.applySettings(classData);
                // The frame's serial number goes into the follow-up query and is passed as its own
                // argument, which ties the data round to this frame.
                loadUserSettings("Inquire.UserSetting.Data", "user=" + getUserName() + ";wndID="
                        + frame.getToolFrameSerialNumber() + Constants.SETTINGS_SEPARATOR, String.valueOf(frame
                        .getToolFrameSerialNumber()));
            }
        } else if (principalName.equals("Notify.UserSetting.Data")) {
            if (status) {
                Properties prop = PropertyParser.parse(classData, Constants.SETTINGS_SEPARATOR);
                // WndID must be present and numeric; otherwise Long.parseLong throws
                // NumberFormatException.
                String id = prop.getProperty("WndID");
                String data = prop.getProperty("Data");
                String objID = prop.getProperty("Item");
                ToolFrame frame = toolFrameListener.getFrame(Long.parseLong(id));
                frame.setFrameData(objID, data);
                // Only when open is set are the settings applied and the sheets refreshed;
                // otherwise the data is just stored on the frame.
                if (open) {
                    frame.setFrameDataSetting();
                    ((WorkBenchToolFrame) frame).refreshSheet();
                }
            } else {
                if (AppLogger.isLoggable(WORKBENCH, Level.SEVERE))
                    AppLogger.log(WORKBENCH, new LogRecord(Level.SEVERE, new StringBuilder()
                            .append("Load User Setting Data Failed\t").append(ident.toString())
                            .append("Specification ").append(mess).append('\n').toString()));
                // On failure the frame named by WND_ID gets a default sheet and a refresh, so it
                // stays usable without saved data.
                long frameID = Long.parseLong(ident.getProperty("WND_ID"));
                WorkBenchToolFrame frame = (WorkBenchToolFrame) toolFrameListener.getFrame(frameID);
                frame.addDefaultSheet();
                frame.refreshSheet();
            }
        }
    }

    public void _onUnitStatusData(ToolIdentifier ident, Delivery serverKey, String status, long messageID,
            ReceiveMessage listener) {
        if (AppLogger.isLoggable(WORKBENCH, Level.INFO))
            AppLogger.log(WORKBENCH, new LogRecord(Level.INFO, new StringBuilder().append("Unit status\n")
                    .append(ident.toString()).append("status ").append(status).append('\n').toString()));
        String id = ident.getProperty("OBJ_ID");
        SheetView panel = (SheetView) mapOfSheet.get(id);
        if (panel != null) {
            // CONNECTION_UP and CONNECTION_WARNING count as connected; any other status text marks
            // the sheet disconnected.
            panel.setConnectionStatus(id, status.equals("CONNECTION_UP") || status.equals("CONNECTION_WARNING"));
        }
    }

}
