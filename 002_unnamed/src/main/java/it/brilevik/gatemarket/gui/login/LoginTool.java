/*
 * Drives the desk's login and startup. It shows a login frame and sends a ConnectRequest with the
 * entered credentials. On success it asks the server for the user's tools and then for the stored
 * frame and data settings. Replies arrive through onFrameNotice, onPayloadMessage and
 * onDataMessage, and their subject strings pick the next step. The last settings reply starts a
 * "Tool Initializer" thread, which waits on the shared lock object while each tool is instanced.
 * onCountEvent and handleStartupCrash share startup, startupFailed and threadInitializeTool under
 * this object's monitor, so a connection crash can abort startup. initialize must run before
 * onEvent, because it creates the menu items and buttons that showLoginFrame disables.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.OptionDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import unnamed.Constants;
import unnamed.ClockDialog;
import unnamed.CalendarDate;
import unnamed.ConfigLoader;
import unnamed.ConnectRequest;
import unnamed.EmptySerializable;
import unnamed.InquireRequest;
import unnamed.InstrumentListener;
import unnamed.MainFrame;
import unnamed.MarketRegistry;
import unnamed.MessageBroker;
import unnamed.MessageVisitor2;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import unnamed.StartupMessage;
import unnamed.StartupMonitor;
import unnamed.ToolBarButton;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Acts as a tool instance and as the listener for login panel events, connection results and
 * instrument changes. It keeps the whole login conversation in its own fields rather than passing
 * state between the callbacks.
 */
public class LoginTool extends ToolInstance implements InstrumentListener, MessageVisitor2, ResultEventListener, LoginPanelEventListener {
    private LoginPanel loginPanel;
    ToolFrame loginToolFrame;
    JMenuItem menuItem_Session_Login;
    private LoginWindowListener windowListener;
    List listOfTool;
    StartupDialog progressDialog;
    /**
     * Holds the single toolbar built by createToolBar. getAdditionalMenuItems hands this list out.
     */
    private List listOfToolBar;
    ToolBarButton buttonToolBar_login;
    private final boolean debug = false;
    MainFrame dock;
    /**
     * True from the start of startStartupSequence until the next successful onFrameNotice.
     * onCountEvent reacts to server-down or crash statuses only while it is set.
     */
    private boolean startup;
    /**
     * Set by onCountEvent on a crash during startup. loadTool checks it before and after waiting,
     * so it stops waiting for a tool and queues no setting loader.
     */
    boolean startupFailed;
    private Thread threadInitializeTool;
    /**
     * Maps each tool name from a "Notify.System.UserTools" reply to its ToolProperties. A name
     * whose ToolID does not parse is never put here.
     */
    Map mapOfToolProperties;
    private ToolBarButton buttonToolBar_saveEnv;
    /**
     * Time in milliseconds of the last login attempt. markStartupComplete subtracts it to report
     * the elapsed startup time.
     */
    private long start;
    /**
     * Looked up by the OBJ_ID of each reply's windowState. A reply whose OBJ_ID matches an entry
     * is forwarded to that tool instead of being handled here.
     */
    Map mapOfInstancedTool;
    /**
     * Built from a stored "toolBar_" settings item when one arrives, and left null otherwise.
     */
    CloseButtonListener toolBarDataSettings;
    /**
     * Always replaced with a DockResultTask before startup begins. It carries the stored
     * "deskData" item, or false and null when none was stored or a settings request failed.
     */
    Runnable deskDataSettings;
    private static final String FILE_MEMBERCODE = "fileID";
    private boolean isExit;
    boolean saveSettingsOnExit;
    private static final String MEMBER_CODE = "MEMBER_CODE";
    private static final String PASSWORD = "PASSWORD";
    private boolean memberCodeActive;
    private CalendarDate now;
    private boolean first;
    /**
     * Monitor shared by the initializer thread and onCountEvent. loadTool waits on it for a tool
     * to be instanced, and a crash calls notifyAll on it to end that wait.
     */
    EmptySerializable lock;
    private ToolBarButton buttonToolBar_Clock;
    private ClockDialog clockDialog;
    private JMenuItem menuItem_Session_Clock;
    /**
     * Collects one UserSettingLoader for each tool loaded with settings while startup has not
     * failed.
     */
    List loadSettingList;
    private Timer autoLogoutTimer;

    @Override
    public void initialize() {
        // Both objects must exist before scheduleAutoLogout runs, because it reads the current
        // date from now.
        lock = new EmptySerializable();
        now = new CalendarDate();
        AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "INITIALIZING LoginTool. Current Time: " + now + "\n");
        scheduleAutoLogout();
        isExit = false;
        saveSettingsOnExit = false;
        loadSettingList = new ArrayList();
        // Everything below builds fresh, empty collections and a fresh startup monitor state, so a
        // second initialize starts from scratch.
        setToolFrameVisible(true);
        mapOfInstancedTool = new HashMap();
        StartupMonitor.reset();
        listOfToolBar = new ArrayList();
        listOfTool = new ArrayList();
        menuItem_Session_Login = createMenuItem(new String[]{"SESSION", "SESSION_LOGIN"});
        // Drops any listeners the menu item already carries, so a click runs only the
        // ToolActionListener added next.
        ActionListener[] actionListeners = menuItem_Session_Login.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            menuItem_Session_Login.removeActionListener(actionListeners[i]);
        }
        menuItem_Session_Login.addActionListener(new ToolActionListener(this));
        menuItem_Session_Clock = createMenuItem(new String[]{"SESSION", "SESSION_CLOCK"});
        // Stays disabled until applyClockStartup finds a clock dialog after login.
        menuItem_Session_Clock.setEnabled(false);
        menuItem_Session_Clock.addActionListener(new ToolVisibilityListener(this));
        createToolBar();
        mapOfToolProperties = new HashMap();
    }

    /**
     * Schedules a DockRefreshTask at the configured HH:mm:ss on today's date. An unparsable value
     * falls back to 23:00:00. If the time has already passed, java.util.Timer runs the task right
     * away. The Timer thread is a daemon, and a timer from an earlier call is cancelled first.
     */
    private void scheduleAutoLogout() {
        // A missing AUTO_LOGOUT_TIME setting turns auto logout off entirely. A present but
        // malformed one falls back to the default time instead.
        String property = (String) ConfigLoader.getProperty(getMarketSession().getToolId(), "AUTO_LOGOUT_TIME");
        if (property != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            CalendarDate logoutTime = null;
            try {
                // SimpleDateFormat with only a time pattern yields that time on the epoch date.
                // For example, "08:30:00" gives 08:30 local time on 1 January 1970, which the date
                // copy below moves to today.
                Date date = format.parse(property);
                logoutTime = new CalendarDate(date.getTime());
            } catch (ParseException e) {
                AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "AUTO_lOGOUT_TIME PARSE EXCEPTION CATCHED. INVAILD VALUE <" + property + ">. I'M USING DEFAULT VALUE <23:00:00>" + "\n");
                try {
                    Date date = format.parse("23:00:00");
                    logoutTime = new CalendarDate(date.getTime());
                } catch (ParseException ignored) {
                    // the default value always parses
                }
            }
            if (logoutTime != null) {
                // move the parsed time of day onto today's date
                logoutTime.setYear(now.getYear());
                logoutTime.setMonth(now.getMonth());
                logoutTime.setDate(now.getDate());
                AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "AutoLogout Enabled At: " + logoutTime + "\n");
                // Only one auto-logout task is pending at a time. A repeated initialize replaces
                // the earlier timer rather than adding a second task.
                if (autoLogoutTimer != null) {
                    autoLogoutTimer.cancel();
                }
                autoLogoutTimer = new Timer(true);
                autoLogoutTimer.schedule(new DockRefreshTask(this), logoutTime);
            } else {
                AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "Parse Exception Catched. AutoLogout Disabled \n");
            }

        } else {
            AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "AutoLogout Disabled \n");
        }
    }

    @Override
    public void onEvent(MainFrame dock) {
        this.dock = dock;
        // The progress dialog is created here, before the login frame appears. onLogin and
        // startStartupSequence recreate it if showLoginFailure has disposed it.
        progressDialog = new StartupDialog(this.dock);
        showLoginFrame();
    }

    @Override
    public List getAdditionalMenuItems() {
        return listOfToolBar;
    }

    @Override
    public void run() {
    }

    @Override
    public void onDone() {
    }

    /**
     * Disables the login menu item and toolbar button while the frame is open. onCancel and
     * disposeTool enable them again.
     */
    final void showLoginFrame() {
        menuItem_Session_Login.setEnabled(false);
        buttonToolBar_login.setEnabled(false);
        loginToolFrame = new LoginTool$LoginToolFrame(this);
        loginToolFrame.setLogoIcon(Constants.logoIcon);
        loginToolFrame.setIconImage(Constants.windowLogoIcon.getImage());
        attachToolFrame(loginToolFrame);
        windowListener = new LoginWindowListener(this);
        loginToolFrame.addWindowListener(windowListener);
        loginToolFrame.setTitle(" " + ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_FRAME_TITLE"));
        // Boolean.valueOf gives false for a missing setting, so the member code field is inactive
        // unless MEMBER_CODE is configured as "true".
        memberCodeActive = Boolean.valueOf((String) ConfigLoader.getProperty(getMarketSession().getToolId(), MEMBER_CODE)).booleanValue();
        String property = (String) ConfigLoader.getProperty(getMarketSession().getToolId(), "MEMBER_CODE_VALUE");
        loginPanel = new LoginPanel(memberCodeActive, property);
        loginPanel.setLoginPanelEventListener(this);
        loginToolFrame.getContentPane().add(loginPanel, "Center");
        // Fixed size of 310 by 257 pixels. setResizable(false) keeps the panel layout at that
        // size.
        loginToolFrame.setSize(310, 257);
        loginToolFrame.centerOnScreen();
        loginToolFrame.setResizable(false);
        String defaultUser = (String) ConfigLoader.getProperty(getMarketSession().getToolId(), "DEFAULT_USER");
        String defaultPassword = (String) ConfigLoader.getProperty(getMarketSession().getToolId(), "DEFAULT_PASSWORD");
        // Only when both values are configured. The login is then sent before the frame is made
        // visible, and the frame still shows while the reply is pending.
        if (defaultUser != null && defaultPassword != null) {
            // configured credentials log in automatically
            loginPanel.setUsername(defaultUser);
            loginPanel.setPassword(defaultPassword);
            onLogin();
        }
        loginToolFrame.setVisible(true);
    }

    private void createToolBar() {
        // Orientation 0 is SwingConstants.HORIZONTAL and FlowLayout alignment 0 is LEFT, so the
        // buttons line up from the left edge.
        JToolBar bar = new JToolBar(0);
        bar.setLayout(new FlowLayout(0));
        bar.setName(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_LOGIN_TOOLBAR"));
        buttonToolBar_login = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(getMarketSession().getToolId(), "gif_Login"));
        buttonToolBar_login.setToolTipText(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_LOGIN_TOOLTIP"));
        buttonToolBar_login.addActionListener(new ToolExitListener(this));
        bar.add(buttonToolBar_login);
        buttonToolBar_saveEnv = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(getMarketSession().getToolId(), "gif_SaveEnvironment"));
        buttonToolBar_saveEnv.setToolTipText(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_SAVE_ENV_TOOLTIP"));
        buttonToolBar_saveEnv.addActionListener(new SaveUserSettingListener(this));
        // Saving the environment and the clock only make sense after login. onFrameNotice and
        // applyClockStartup enable them.
        buttonToolBar_saveEnv.setEnabled(false);
        bar.add(buttonToolBar_saveEnv);
        buttonToolBar_Clock = new ToolBarButton((ImageIcon) ConfigLoader.getProperty(getMarketSession().getToolId(), "gif_Clock"));
        buttonToolBar_Clock.setToolTipText(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_CLOCK"));
        buttonToolBar_Clock.addActionListener(new ReloadActionListener(this));
        buttonToolBar_Clock.setEnabled(false);
        bar.add(buttonToolBar_Clock);
        listOfToolBar.add(bar);
    }

    /**
     * Does nothing before a successful login, because clockDialog is created only in
     * onFrameNotice.
     */
    final void setClockDialogVisible(boolean visible) {
        if (clockDialog != null) {
            clockDialog.setVisible(visible);
        }
    }

    private void applyClockStartup() {
        if (clockDialog != null) {
            String startUp = (String) SettingsStore.get("CLOCK_START_UP");
            // Shows the clock unless the stored CLOCK_START_UP setting holds a value other than
            // "Y". A missing setting counts as "Y".
            setClockDialogVisible(startUp == null || startUp.equals("Y"));
            buttonToolBar_Clock.setEnabled(true);
            menuItem_Session_Clock.setEnabled(true);
        }
    }

    @Override
    public void onLogin() {
        // The panel lock blocks a second login while one is pending. showError, showLoginFailure
        // and handleStartupCrash are the places that unlock it.
        if (!loginPanel.isLocked()) {
            loginPanel.lock();
            // Member code and username are trimmed and upper-cased, while the password is sent
            // exactly as typed.
            String memberCode = loginPanel.getMemberCode().trim().toUpperCase();
            String username = loginPanel.getUsername().trim().toUpperCase();
            String password = loginPanel.getPassword();
            // Checked in the order username, password, member code, so only the first missing
            // field is reported. The member code is required even when memberCodeActive is false.
            if (username == null || username.length() == 0) {
                showError("Username must be entered");
            } else if (password == null || password.length() == 0) {
                showError("Password must be entered");
            } else if (memberCode == null || memberCode.length() == 0) {
                showError("Member code must be entered");
            } else {
                System.out.println("button login performed");
                if (progressDialog == null) {
                    progressDialog = new StartupDialog(dock);
                }
                start = System.currentTimeMillis();
                // The window listener is removed while the connection is pending. showLoginFailure
                // or handleStartupCrash adds it back.
                loginToolFrame.removeWindowListener(windowListener);
                ToolIdentifier windowState = loginToolFrame.getWindowState();
                // The credentials are stored under OBJ_ID, MEMBER_CODE and PASSWORD. onFrameNotice
                // reads the same keys back to fill in the dock.
                windowState.setProperty("OBJ_ID", username);
                windowState.setProperty(MEMBER_CODE, memberCode);
                windowState.setProperty(PASSWORD, password);
                sendMessage(new ConnectRequest(username, password, memberCode, new Properties(), windowState));
            }
        } else {
            System.out.println("button login already performed");
        }
    }

    private void showError(String message) {
        // Message type 0 is JOptionPane.ERROR_MESSAGE. The panel is unlocked afterwards so the
        // user can correct the input.
        JOptionPane.showMessageDialog(loginToolFrame, message, "Error", 0);
        loginPanel.unlock();
    }

    @Override
    public void onCancel(ActionEvent actionEvent) {
        menuItem_Session_Login.setEnabled(true);
        buttonToolBar_login.setEnabled(true);
        loginToolFrame.dispose();
    }

    @Override
    public void disposeTool() {
        menuItem_Session_Login.setEnabled(true);
        buttonToolBar_login.setEnabled(true);
        // Unlike onCancel, this does not dispose the login frame itself. It only re-enables the
        // login controls and reports the disposal to toolFrameListener.
        toolFrameListener.onToolDisposed();
    }

    public void handleEvent(Object event) {
    }

    public List getChildren() {
        return null;
    }

    @Override
    public void onFrameNotice(ToolIdentifier windowState, boolean success, String errorMessage) {
        if (success) {
            dock.setUsername(windowState.getProperty("OBJ_ID"));
            dock.setMemberCode(windowState.getProperty(MEMBER_CODE));
            dock.setPassword(windowState.getProperty(PASSWORD));
            dock.updateWindowTitle(memberCodeActive);
            buttonToolBar_saveEnv.setEnabled(true);
            // Clearing both flags here resets any leftover crash state before a new startup
            // begins.
            startup = false;
            startupFailed = false;
            clockDialog = new ClockDialog(dock, dock.getToolContext());
            clockDialog.setTitle(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_CLOCK"));
            // The replies come back as "Notify.System.UserTools" payload messages, one per tool.
            // The one flagged last moves on to the desk settings.
            sendMessage(new InquireRequest(getMarketSession(), new String[]{"Inquire.System.UserTools", "User=" + loginPanel.getUsername()}));
        } else {
            showLoginFailure(errorMessage);
        }
    }

    private void showLoginFailure(String message) {
        // The dialog is set to null so the next login attempt builds a new one.
        if (progressDialog != null) {
            progressDialog.dispose();
            progressDialog = null;
        }
        String title = ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOGIN_FAILED");
        // An empty or missing server error falls back to the localized LOGIN_FAILED text, used
        // both as message and title.
        if (message == null || message.length() == 0) {
            message = title;
        }
        JOptionPane.showMessageDialog(loginToolFrame, message, title, 0);
        loginPanel.unlock();
        // Restores the listener that onLogin removed before connecting.
        loginToolFrame.addWindowListener(windowListener);
    }

    @Override
    public void onCountEvent(ToolIdentifier windowState, Delivery service, String status, long time) {
        // Only these two statuses, and only during startup, abort the startup. Any other status is
        // ignored.
        if (startup && (status.equals("GK_SERVER_DOWN") || status.equals("CONNECTION_CRASH"))) {
            synchronized (this) {
                startupFailed = true;
                // If the initializer thread has already finished, there is no waiter to wake, so
                // the crash is handled on this thread straight away.
                if (threadInitializeTool != null) {
                    if (threadInitializeTool.isAlive()) {
                        // wake the initializer thread so it can stop
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } else {
                        handleStartupCrash();
                    }
                }
                // Whether or not the thread is alive, saving is disabled and the frame and message
                // broker state is reset.
                buttonToolBar_saveEnv.setEnabled(false);
                ToolFrame.resetAll();
                MessageBroker.initialize();
            }
        }
    }

    @Override
    public void onPayloadMessage(ToolIdentifier windowState, Delivery service, boolean success, String error, String subject, String data, boolean last, long requestId, long timestamp) {
        if (LogFrame.isEnabled() && !success) {
            LogFrame.log(getMarketSession().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire data ").append(subject).append(" FAILED").append(" ").append(error).toString(), false);
        }
        // The tool list is handled first. The OBJ_ID lookup below still runs afterwards for every
        // subject, this one included.
        if (subject.equals("Notify.System.UserTools")) {
            if (success) {
                Properties properties = PropertyParser.parse(data, ';');
                String property = properties.getProperty("ToolName");
                // The tool name goes into listOfTool before its ToolID is checked. An invalid
                // ToolID still leaves the name in the list and then throws, so last is not handled
                // for that message.
                listOfTool.add(property);
                ToolProperties toolProperties = new ToolProperties(this);
                toolProperties.toolName = property;
                toolProperties.displayName = properties.getProperty("ToolDescription");
                try {
                    // An unparsable or missing functionality level falls back to 0, so the tool
                    // still loads.
                    toolProperties.dockId = Integer.parseInt(properties.getProperty("ToolFunctionalityLevel"));
                } catch (NumberFormatException e) {
                    toolProperties.dockId = 0;
                }
                try {
                    toolProperties.toolID = Integer.parseInt(properties.getProperty("ToolID"));
                    mapOfToolProperties.put(property, toolProperties);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException(property + " does't have a valid toolID");
                }
                if (last) {
                    requestDeskSettings();
                }
            } else {
                if (LogFrame.isEnabled()) {
                    LogFrame.log(getMarketSession().getToolId(), LogPanel.WARNING, new StringBuffer().append("No tools available").toString(), true);
                }
                // Message type 2 is WARNING_MESSAGE. After it, the desk settings are requested
                // anyway, so startup goes on with no tools.
                JOptionPane.showMessageDialog(loginToolFrame, "No tools available", "Warning", 2);
                requestDeskSettings();
            }
        }
        ToolInstance instance = (ToolInstance) mapOfInstancedTool.get(windowState.getProperty("OBJ_ID"));
        if (instance != null) {
            // hand the message to the tool and wait until it has been processed
            EmptySerializable notifyLock = new EmptySerializable();
            synchronized (notifyLock) {
                instance.enqueueMessage(getLastNotifyMessage(), notifyLock);
                try {
                    notifyLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Each tool counts down the startup monitor once, either on its last reply or on any
            // failed one.
            if (last || !success) {
                StartupMonitor.decrease(getMarketSession().getToolId() + (success ? ": last one detect" : ": request failed"));
            }
        } else if (subject.equals("Notify.UserSetting.Frame")) {
            if (success) {
                // first is set by requestDeskSettings, so only the first frame reply is used.
                // Further frame replies with wndID=* are ignored.
                if (first) {
                    first = false;
                    String property = PropertyParser.parse(data, ';').getProperty("wndID");
                    long windowId;
                    try {
                        // A wndID that is not a number gets a new window id from ToolFrame. The
                        // data inquiry below still sends the raw wndID text.
                        windowId = new Long(property).longValue();
                    } catch (NumberFormatException e) {
                        windowId = ToolFrame.nextWindowId();
                    }
                    loginToolFrame.setWindowId(windowId);
                    super.inquire("Inquire.UserSetting.Data", "user=" + getUserName() + ";wndID=" + property + ";");
                }
            } else {
                // A failed frame request still completes login, using default desk settings.
                deskDataSettings = new DockResultTask(this, dock, false, null);
                dock.onLoginComplete(false);
                startStartupSequence();
            }
        } else if (subject.equals("Notify.UserSetting.Data")) {
            if (success) {
                Properties properties = PropertyParser.parse(data, ';');
                String property = properties.getProperty("Item");
                String itemData = properties.getProperty("Data");
                if (property != null) {
                    if (property.startsWith("deskData")) {
                        deskDataSettings = new DockResultTask(this, dock, true, itemData);
                    } else if (property.startsWith("toolBar_")) {
                        toolBarDataSettings = new CloseButtonListener(this, dock, itemData);
                    } else if (property.startsWith("location")) {
                        // stored as "x,y" relative to the root frame
                        int separator = itemData.indexOf(Constants.commaChar);
                        if (separator != -1) {
                            try {
                                int offsetX = Integer.parseInt(itemData.substring(0, separator));
                                int offsetY = Integer.parseInt(itemData.substring(separator + 1));
                                Point location = ToolFrame.getRootFrame().getLocation();
                                dock.setLocation(offsetX + location.x, offsetY + location.y);
                            } catch (NumberFormatException e) {
                            }
                        }
                    } else if (property.startsWith("globalSettings_")) {
                        // Global settings are only queued here. They are applied together by
                        // loadPendingSettings when the last data item arrives.
                        SettingsStore.queueSetting(itemData);
                    }
                }
                if (last) {
                    SettingsStore.loadPendingSettings();
                    // When no "deskData" item was stored, a default DockResultTask is used, so the
                    // startup code always has one.
                    if (deskDataSettings == null) {
                        deskDataSettings = new DockResultTask(this, dock, false, null);
                    }
                    // Logging levels are applied after the stored settings are loaded and before
                    // the dock is told that login is complete.
                    AppLogger.applyConfiguredLevels();
                    dock.onLoginComplete(true);
                    startStartupSequence();
                }
            } else {
                // A failed data request ends login the same way a failed frame request does.
                deskDataSettings = new DockResultTask(this, dock, false, null);
                dock.onLoginComplete(false);
                startStartupSequence();
            }
        }
    }

    @Override
    public void instrumentChanged(String objectId, String subject, String data, String windowId) {
        ToolIdentifier windowState = getMarketSession().copy();
        // A WND_ID is set only when a window id is given. OBJ_ID is always set to the changed
        // object.
        if (windowId != null) {
            windowState.setProperty("WND_ID", windowId);
        }
        windowState.setProperty("OBJ_ID", objectId);
        sendMessage(new InquireRequest(windowState, new String[]{subject, data}));
    }

    /**
     * Must run on the thread that delivered the last settings reply. Tool loading itself happens
     * on the new thread, so this method returns once the thread has started.
     */
    private void startStartupSequence() {
        applyClockStartup();
        loginToolFrame.setLoggedIn(true);
        // A one-element array acts as a shared flag. ProgressMessageListener and StartupLoader
        // both receive it, and loadTool resets and waits on it for each tool.
        boolean[] instanced = new boolean[1];
        loginToolFrame.setVisible(false);
        startup = true;
        if (progressDialog == null) {
            progressDialog = new StartupDialog(dock);
        }
        progressDialog.centerOnScreen();
        // The glass-pane mouse listeners are added here and removed in markStartupComplete.
        MouseListenerSwitch.addListeners((JPanel) dock.getGlassPane());
        progressDialog.setVisible(true);
        MessageBroker.addListener("STARTUP_MONITOR", new InstanceToolEndListener(this));
        ProgressMessageListener progressListener = new ProgressMessageListener(this, instanced);
        MessageBroker.addListener("INSTANCE_TOOL_MESSAGE", progressListener);
        StartupLoader loader = new StartupLoader(this, instanced, progressListener);
        // Thread creation is guarded by this object's monitor, the same one onCountEvent holds, so
        // a crash status never sees the thread half set up.
        synchronized (this) {
            threadInitializeTool = new Thread(loader, "Tool Initializer");
            threadInitializeTool.start();
        }
    }

    private void appendMessage(OptionDialog dialog, StringBuffer buffer) {
        JOptionPane pane = dialog.getOptionPane();
        Object message = pane.getMessage();
        // On a later call the message is already a scroll pane, so the new text is appended on a
        // new line. The cast assumes the viewport view is the JTextArea built below.
        if (message instanceof JScrollPane) {
            JTextArea view = (JTextArea) ((JScrollPane) message).getViewport().getView();
            view.append("\n");
            view.append(buffer.toString());
        } else {
            // On the first call the plain message becomes a read-only text area styled like a
            // label. The dialog is widened by 20 pixels and set to 200 pixels high to fit the
            // scroll pane.
            StringBuffer text = new StringBuffer().append(message).append("\n").append(buffer);
            JTextArea area = new JTextArea();
            area.setEditable(false);
            area.setOpaque(false);
            area.setFont(UIManager.getFont("Label.font"));
            area.setForeground(UIManager.getColor("Label.foreground"));
            area.setText(text.toString());
            pane.setMessage(new JScrollPane(area));
            dialog.setSize(dialog.getSize().width + 20, 200);
        }
    }

    private void loadTool(String toolName, String description, int toolId, int level, boolean loadSettings, boolean[] instanced, InstanceToolListener listener) throws InterruptedException {
        progressDialog.showMessage(ResourceBundleRegistry.getString(getMarketSession().getToolId(), "LOADING") + " " + description + "...");
        progressDialog.updateRow(null, false, 0);
        progressDialog.setRowValue(null, null);
        // The flag is cleared before the tool is created, so a report left over from the previous
        // tool cannot end this wait early.
        instanced[0] = false;
        ToolInstance instance = toolInstanceListener.createInstance(toolName, toolId, level);
        if (instance != null) {
            // The tool is registered with the listener before it is registered as an instance, so
            // the listener knows it before it can report being instanced.
            listener.addInstance(instance);
            toolInstanceListener.registerInstance(instance);
            // wait until the tool reports that it is instanced
            synchronized (lock) {
                if (!instanced[0] && !startupFailed) {
                    // Waits on lock with instanced[0] still false, holding lock's monitor. A crash
                    // during startup sets startupFailed and calls notifyAll on lock, so the
                    // wake-up reaches this waiting thread.
                    lock.wait();
                }
            }
            if (LogFrame.isEnabled()) {
                LogFrame.log(getMarketSession().getToolId(), LogPanel.INFO, "Tool " + toolName + " SUCCESSFULLY LOADED", true);
            }
            // After a crash the tool stays loaded, but no setting loader is queued and the startup
            // monitor is not counted down here.
            if (!startupFailed) {
                if (loadSettings) {
                    UserSettingLoader settingLoader = new UserSettingLoader(this, instance);
                    loadSettingList.add(settingLoader);
                } else {
                    StartupMonitor.decrease(getMarketSession().getToolId() + ": user setting not loaded");
                }
            }
            progressDialog.showMessage(" ");
        } else {
            // A tool that cannot be created is counted down at once so the startup monitor does
            // not wait for it. The modal error dialog then blocks this thread until it is closed.
            StartupMonitor.decrease(getClass().getName());
            JDialog dialog = ToolFrame.createMessageDialog(dock, true, "Load Error", "Error can't load " + description, 0, -1);
            dialog.setLocationRelativeTo(progressDialog);
            dialog.setVisible(true);
        }
    }

    private void requestDeskSettings() {
        if (LogFrame.isEnabled()) {
            LogFrame.log(getMarketSession().getToolId(), LogPanel.INFO, "Loading desk setting...", false);
        }
        // Arms the check in onPayloadMessage so that only the first "Notify.UserSetting.Frame"
        // reply is used.
        first = true;
        super.inquire("Inquire.UserSetting.Frame", "user=" + getUserName() + ";toolName=" + getMarketSession().getToolId() + ";wndID=*;");
    }

    @Override
    public void onDataMessage(ToolIdentifier windowState, Delivery service, boolean success, String error, String subject, long requestId, long timestamp) {
        if (LogFrame.isEnabled() && !success) {
            LogFrame.log(getMarketSession().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Inquire Notify ").append(subject).append(" FAILED ").append(error).toString(), false);
        }
        ToolInstance instance = (ToolInstance) mapOfInstancedTool.get(windowState.getProperty("OBJ_ID"));
        if (instance != null) {
            // Only the acknowledgements of settings inquiries are forwarded to an instanced tool.
            // The call blocks until the tool notifies the lock.
            if (subject.equals("Inquire.UserSetting.Frame") || subject.equals("Inquire.UserSetting.Data")) {
                EmptySerializable notifyLock = new EmptySerializable();
                synchronized (notifyLock) {
                    instance.enqueueMessage(getLastNotifyMessage(), notifyLock);
                    try {
                        notifyLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!success) {
                    StartupMonitor.decrease(getMarketSession().getToolId() + ": notify error");
                }
            }
        } else if (!success) {
            // A failed inquiry of this tool's own falls back to default desk settings, so startup
            // still has a DockResultTask.
            deskDataSettings = new DockResultTask(this, dock, false, null);
        }
    }

    /**
     * Closes the progress dialog first, then records completion. The glass-pane listeners added at
     * startup are removed in markStartupComplete.
     */
    final void finishStartup() {
        progressDialog.dispose();
        markStartupComplete();
    }

    private void markStartupComplete() {
        synchronized (this) {
            // Measured from the last login press in onLogin, so it covers the connection, settings
            // and tool loading together.
            long elapsed = System.currentTimeMillis() - start;
            System.out.println("time elapsed " + elapsed);
            if (LogFrame.isEnabled()) {
                LogFrame.log(getMarketSession().getToolId(), LogPanel.INFO, "time elapsed " + elapsed, false);
            }
            dock.clearCache();
            MouseListenerSwitch.removeListeners((JPanel) dock.getGlassPane());
            // Settings are saved on exit only after a startup completes; a crash before this
            // leaves it false.
            saveSettingsOnExit = true;
            dock.refreshMenus();
        }
    }

    final void handleStartupCrash() {
        // Brings the login frame back unlocked, so the user can log in again.
        loginToolFrame.setVisible(true);
        loginPanel.unlock();
        // Removing before adding keeps exactly one copy of the listener, whether or not onLogin
        // had already removed it.
        loginToolFrame.removeWindowListener(windowListener);
        loginToolFrame.addWindowListener(windowListener);
        // -1 is passed as the row value, unlike the 0 used in loadTool.
        progressDialog.updateRow(null, false, -1);
        progressDialog.showMessage("TOOLS STARTUP CRASH");
        progressDialog.logError("Load Error");
        AppLogger.getOrCreateLogger("LOGIN: LOAD ERROR");
        ToolInstance[] instances = toolInstanceListener.getInstances();
        AppLogger.getOrCreateLogger("CLEAR CACHE");
        dock.clearAllCaches();
        StartupMonitor.reset();
        for (int i = 0; i < instances.length; i++) {
            ToolInstance instance = instances[i];
            // Every other instance is removed and its menu items hidden. This tool stays
            // registered so it can handle the next login.
            if (instance != this) {
                toolInstanceListener.removeInstance(instance);
                instance.hideMenuItems();
                instance.onStart();
            }
        }
        ToolFrame.resetAll();
        MessageBroker.initialize();
        MarketRegistry.initializeMaps();
        listOfTool.clear();
        // Broker, registry maps and the tool list are cleared before this message is sent, so the
        // next login's tool replies start from an empty list.
        sendMessage(new StartupMessage(getMarketSession().copy(), true));
    }
}
