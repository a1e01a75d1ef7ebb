/*
 * Runs the login phase and the tool startup of the clearing desk. initialize builds the session
 * menu hooks, the toolbar and the shared server status menu. onMessage attaches to the desk window
 * and opens the login window, which submits a LoginMessage either on request or at once when
 * default credentials are configured. Replies from the server arrive through the underscore
 * callbacks: _onInquireData collects the user's tools into listOfTool and the tool maps and then
 * calls startTools, which creates the tools one at a time under this object's monitor and waits
 * between them, and registers each in mapOfInstancedTool so that later replies carrying its OBJ_ID
 * are forwarded to it. The startup and startupFailed flags let a server-down status abort loading,
 * and most UI work is scheduled through GuiConstants.runOnEdt with small task objects that receive
 * this tool.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusTool;
import it.brilevik.gatemarket.gui.core.ServiceRegistry;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import unnamed.StartupMonitor;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TextEventListener;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.TaskCallback;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.login.ChangePasswordPanel;
import it.brilevik.gatemarket.gui.login.LoginCallback;
import unnamed.EventBus;
import unnamed.HoverIconButton;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import unnamed.DeskWindow;
import unnamed.MainWindow;
import unnamed.ResourceBundleRegistry;
import unnamed.MarketRegistry;
import unnamed.ServerEntry;
import it.brilevik.gatemarket.messages.toolapi.msg.StartupStateMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * <p>Description: LoginTool is the responsible for the login phase and the not user related startup phase of the application</p>
 */
public class LoginTool extends ToolInstance implements
        LoginCallback,
        LoginPanelEventListener,
        TextEventListener
        {

    public void handleEvent(Object o2)
    {
    }


    /**
     * Static, so one status menu is shared by every LoginTool; initialize replaces it each time,
     * and onServerEvent and onEnvironmentSelected update whichever instance is current.
     */
    protected static ServerStatusMenu loginStatus;
    /**
     * Used in two ways: as a resource key whose value switches memberCodeActive, and as the
     * identifier property name that carries the typed member code with the login.
     */
    private static final String MEMBER_CODE = "MEMBER_CODE";
    private final boolean debug = false;
    LoginPanel loginPanel;
    ToolFrame loginFrame;
    javax.swing.JMenuItem menuItem_Session_Login;
    javax.swing.JMenuItem menuItem_Session_ChangePassword;
    private LoginWindowListener loginWindowListener;
    StatusDialog loadingFrame;
    /**
     * Maps a tool name to its description; filled from each Notify.System.UserTools reply and used
     * only in the loading and error texts.
     */
    private Map mapOfToolDescription;
    /**
     * Tool names in the order the user tools replies arrive; startTools swaps Data Storage to
     * index 0 before the main loading loop.
     */
    List listOfTool;
    private List listOfToolBar;
    HoverIconButton buttonToolBar_login;
    MainWindow dock;
    boolean startup;
    boolean startupFailed;
    /**
     * Maps a tool name to its ToolID as a string; startTools parses it to an int when it creates
     * the tool.
     */
    private Map mapOfToolID;
    HoverIconButton buttonToolBar_saveEnv;
    /**
     * Milliseconds at the last login submit; logElapsedTime measures from here.
     */
    private long start;
    /**
     * Cleared on the first entry to startTools and never set back in this class, so startup runs
     * at most once per LoginTool instance even if startTools is reached from several reply
     * branches.
     */
    private boolean firstEnter = true;
    /**
     * Started tools keyed by their own tool id, which is also the OBJ_ID of the inquiries sent for
     * them; the inquire callbacks use it to forward replies to the right tool.
     */
    private Map mapOfInstancedTool;
    TaskCallback toolBarDataSettings;
    /**
     * Built from a deskData user setting when one arrives; otherwise a DockResultCallback with
     * false and null is put in place before startTools runs.
     */
    TaskCallback deskDataSettings;
    boolean memberCodeActive;
    /**
     * Tool name to functionality level, boxed Integer; 0 when the reply carries no parsable value.
     */
    private HashMap mapOfFunc;
    /**
     * Tool name to capability, boxed Integer; 0 when the reply carries no parsable value.
     */
    private HashMap mapOfToolCapability;
    LoginFrame changePwdFrame;
    /**
     * The Toolbar Status tool, created ahead of all others in startTools.
     */
    ToolInstance toolBarInstance;

    public List getToolList()
    {
        return null;
    }

    public void exit()
    {
    }

    @Override
    public void initialize()
    {
        // The converter service gets its own copy of this tool's unit; requestUserTools uses it
        // only when it is non-null.
        converterEnginer = ServiceRegistry.getInstance("ServiceConverter", this, this.getUnit().copy());
        // Must come before createToolBar, which places this menu in the toolbar panel; one status
        // row is made for each server in the tool API's list.
        LoginTool.loginStatus = new ServerStatusMenu(getEnvironmentStatus());
        setSaveFrameAvaiable(false);
        mapOfInstancedTool = new HashMap();
        // Clears the startup counter left over from an earlier run before startTools raises it
        // again.
        StartupMonitor.reset();
        listOfToolBar = new ArrayList();
        // Must run before createToolBar because the save-environment button takes iconSlot5 at
        // construction.
        loadToolbarIcons();
        menuItem_Session_Login = getMenuItem(new String[]{"SESSION", "SESSION_LOGIN"});
        // Every listener already on the menu item is removed first, so choosing Session > Login
        // triggers only ShowLoginFrameActionListener and never a handler registered elsewhere.
        java.awt.event.ActionListener[] loginListeners = menuItem_Session_Login.getActionListeners();
        for (int i = 0; i < loginListeners.length; i++)
        {
            menuItem_Session_Login.removeActionListener(loginListeners[i]);
        }
        menuItem_Session_Login.addActionListener(new ShowLoginFrameActionListener(this));
        menuItem_Session_ChangePassword = getMenuItem(new String[]{"SESSION", "SESSION_CHANGE_PASSWORD"});
        // Same replacement for the change-password item; it stays disabled until something enables
        // it after login.
        ActionListener[] actionListeners = menuItem_Session_ChangePassword.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++)
            menuItem_Session_ChangePassword.removeActionListener(actionListeners[i]);
        menuItem_Session_ChangePassword.addActionListener(new LoginSubmitListener(this));
        menuItem_Session_ChangePassword.setEnabled(false);
        // Needs loginStatus, listOfToolBar and the icons set up above; the panel it builds is what
        // getToolBar returns.
        createToolBar();
        // Created here so the user tools replies handled in _onInquireData have maps to fill.
        mapOfToolDescription = new HashMap();
        mapOfToolID = new HashMap();
        mapOfFunc = new HashMap();
        mapOfToolCapability = new HashMap();
    }

    private void loadToolbarIcons()
    {
        // Each icon is read into a shared static slot and, if the resource exists, scaled smoothly
        // to 24 by 24; getScaledInstance returns a new Image, and setImage puts it back into the
        // same ImageIcon so every holder of the icon sees the scaled version. A missing resource
        // leaves the slot null.
        ClearingConstants.iconSlot5 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_SaveEnvironment");
        if (ClearingConstants.iconSlot5 != null)
        {
            Image img = ClearingConstants.iconSlot5.getImage();
            img = img.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            ClearingConstants.iconSlot5.setImage(img);
        }
        ClearingConstants.iconSlot4 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_SAVE_ALL");
        if (ClearingConstants.iconSlot4 != null)
        {
            Image img2 = ClearingConstants.iconSlot4.getImage();
            img2 = img2.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            ClearingConstants.iconSlot4.setImage(img2);
        }
        // The filter icons go into GuiConstants slots instead of ClearingConstants, with the same
        // null check and 24 by 24 scaling.
        GuiConstants.ICON_CACHE_1 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_FILTER");
        if (GuiConstants.ICON_CACHE_1 != null)
        {
            Image img3 = GuiConstants.ICON_CACHE_1.getImage();
            img3 = img3.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            GuiConstants.ICON_CACHE_1.setImage(img3);
        }
        GuiConstants.ICON_CACHE_2 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_FILTER_ON");
        if (GuiConstants.ICON_CACHE_2 != null)
        {
            Image img4 = GuiConstants.ICON_CACHE_2.getImage();
            img4 = img4.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            GuiConstants.ICON_CACHE_2.setImage(img4);
        }
        ClearingConstants.iconSlot1 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TOGGLE_VIEW");
        if (ClearingConstants.iconSlot1 != null)
        {
            Image img5 = ClearingConstants.iconSlot1.getImage();
            img5 = img5.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            ClearingConstants.iconSlot1.setImage(img5);
        }
        ClearingConstants.iconSlot2 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TOGGLE_PRINT");
        if (ClearingConstants.iconSlot2 != null)
        {
            Image img6 = ClearingConstants.iconSlot2.getImage();
            img6 = img6.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            ClearingConstants.iconSlot2.setImage(img6);
        }
        ClearingConstants.iconSlot3 = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TOGGLE_PRINTPREVIEW");
        if (ClearingConstants.iconSlot3 != null)
        {
            Image img7 = ClearingConstants.iconSlot3.getImage();
            img7 = img7.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            ClearingConstants.iconSlot3.setImage(img7);
        }
        GuiConstants.ICON_CACHE_3 = (javax.swing.ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TOGGLE_SELECTALL");
        if (GuiConstants.ICON_CACHE_3 != null)
        {
            Image img8 = GuiConstants.ICON_CACHE_3.getImage();
            img8 = img8.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            GuiConstants.ICON_CACHE_3.setImage(img8);
        }
    }

    @Override
    public void onMessage(DeskWindow mainclient)
    {
        // the clearing workstation's desk window is always a MainWindow
        dock = (MainWindow) mainclient;
        // The glass pane starts hidden and transparent; logElapsedTime hides it through
        // PanelMouseHelper once loading has finished.
        javax.swing.JComponent glassPane = new DockGlassPane(this);
        glassPane.setName("Dock.glassPane");
        glassPane.setVisible(false);
        ((javax.swing.JPanel)glassPane).setOpaque(false);
        dock.getRootPane().setGlassPane(glassPane);
        javax.swing.JMenuBar mb = dock.getJMenuBar();
        // The glue takes the free width, so loginStatus ends up at the right end of the menu bar.
        mb.add(javax.swing.Box.createHorizontalGlue());
        mb.add(loginStatus);
        // The dock stays in startup mode until startTools finishes without failure; on failure the
        // flag is left set.
        dock.setStartuping(true);
        // loading frame allocation
        loadingFrame = new StatusDialog(dock);
        // Requires initialize to have run, because showLoginFrame disables the login menu item and
        // toolbar button.
        showLoginFrame();
    }

    @Override
    public void run()
    {
    }

    @Override
    public void disposeTool()
    {
        // Re-enables the login entry points that showLoginFrame disabled, so a new login can be
        // started.
        menuItem_Session_Login.setEnabled(true);
        buttonToolBar_login.setEnabled(true);
        toolFrameListener.close();
    }

    /**
     * <p>UI Handlers
     */

    final void showLoginFrame()
    {
        // Both login entry points are disabled while a login window is open, so a second one
        // cannot be opened; onCancelRequested and disposeTool enable them again.
        menuItem_Session_Login.setEnabled(false);
        buttonToolBar_login.setEnabled(false);
        loginFrame = new LoginTool$LoginToolFrame(this);
        loginFrame.setIconImage(Constants.APP_ICON.getImage());
        init(loginFrame);
        loginWindowListener = new LoginWindowListener(this);
        String memberCode = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), MEMBER_CODE);
        // Boolean.valueOf is true only for the text true in any case; a missing property or any
        // other value gives false.
        memberCodeActive = Boolean.valueOf(memberCode).booleanValue();
        loginFrame.addWindowListener(loginWindowListener);
        loginFrame.setTitle(" " + ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_FRAME_TITLE"));
        loginPanel = new LoginPanel(true, "", getToolUnit().getToolId(), this);
        loginFrame.getContentPane().add(loginPanel, BorderLayout.CENTER);
        loginFrame.setSize(280, 310);
        loginFrame.setInCenterOfScreen();
        loginFrame.setResizable(false);
        loginFrame.setVisible(true);
        // Default credentials come from the tool resources; the member code may be null and is
        // passed to the panel as is.
        String defaultUsername = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "DEFAULT_USER");
        String defaultPassword = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "DEFAULT_PASSWORD");
        String defaultMemberCode = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "MEMBER_CODE_VALUE");
        // Auto-login happens only when both the user and the password are configured: the panel is
        // locked, filled and submitted at once, without waiting for the user.
        if (defaultUsername != null && defaultPassword != null)
        {
            loginPanel.lock();
            loginPanel.setUsername(defaultUsername);
            loginPanel.setPassword(defaultPassword);
            loginPanel.setMemberCode(defaultMemberCode);
            onLoginRequested();
        }
    }

    private void createToolBar()
    {
        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        panel.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_LOGIN_TOOLBAR"));
        // The login button is created with no icon.
        buttonToolBar_login = new HoverIconButton(null);
        buttonToolBar_login.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN"));
        buttonToolBar_login.addActionListener(new ShowLoginFrameCommandListener(this));
        panel.add(buttonToolBar_login);
        buttonToolBar_saveEnv = new HoverIconButton(ClearingConstants.iconSlot5);
        buttonToolBar_saveEnv.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_SAVE_ENV_TOOLTIP"));
        buttonToolBar_saveEnv.addActionListener(new SaveUserSettingListener(this));
        // Starts disabled; _onUnitStatusData disables it again when the server is lost during
        // startup.
        buttonToolBar_saveEnv.setEnabled(false);
        panel.add(buttonToolBar_saveEnv);
        // A separate red menu bar is built only to host the status menu inside the toolbar panel.
        javax.swing.JMenuBar mb = new javax.swing.JMenuBar();
        mb.setBackground(java.awt.Color.RED);
        mb.add(loginStatus);
        panel.add(mb);
        listOfToolBar.add(panel);
    }

    @Override
    public List getToolBar()
    {
        return listOfToolBar;
    }

    @Override
    public void onLoginRequested()
    {
        // showLoginError and finishLoading dispose the loading frame and set it to null, so a
        // later login needs a fresh one.
        if (loadingFrame == null)
            loadingFrame = new StatusDialog(dock);
        loadingFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        loginPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Read by logElapsedTime, which reports the time from this submit to the end of loading.
        start = System.currentTimeMillis();
        loginPanel.lock();
        // The window listener is removed while the login is pending; showLoginError adds it back
        // when the login fails.
        loginFrame.removeWindowListener(loginWindowListener);
        // OBJ_ID is set here and again a few lines down with the same value, because toUpperCase()
        // without an argument also uses the default locale.
        loginFrame.getToolIdentifier().setProperty("OBJ_ID", loginPanel.getUsername().trim().toUpperCase(Locale.getDefault()));
        String memberCode = loginPanel.getMemberCode().trim().toUpperCase();
        String username = loginPanel.getUsername().trim().toUpperCase();
        loginFrame.removeWindowListener(loginWindowListener);
        ToolIdentifier toolIdentifier = loginFrame.getToolIdentifier();
        toolIdentifier.setProperty("OBJ_ID", username);
        toolIdentifier.setProperty(LoginTool.MEMBER_CODE, memberCode);
        String local_host = "";
        try {
            local_host = InetAddress.getLocalHost().getHostAddress();

        } catch (UnknownHostException uhex) {
            uhex.printStackTrace();
            local_host = "0.0.0.0";
        }
        // host is put first and the about properties are copied after it, so an about property
        // named host would replace the local address.
        Properties p = new Properties();
        p.put("host", local_host);

        for (Object o2: Main.aboutProperties.keySet()) {
            String key = o2.toString();
            p.put(key, Main.aboutProperties.getProperty(key));
        }

        // The username is trimmed and upper-cased, the password goes as typed, and the member code
        // goes untrimmed, while the identifier carries the trimmed upper-case member code set
        // above.
        sendMessageToServer(new LoginMessage(loginPanel.getUsername().trim().toUpperCase(Locale.getDefault()), loginPanel.getPassword(), loginPanel.getMemberCode(), p, loginFrame.getToolIdentifier()));
    }

    @Override
    public void onCancelRequested(java.awt.event.ActionEvent event)
    {
        // Undoes what showLoginFrame disabled, then disposes the login window.
        menuItem_Session_Login.setEnabled(true);
        buttonToolBar_login.setEnabled(true);
        loginFrame.dispose();
    }

    /**
     * <p>Api implementation
     */

    @Override
    public void onEnvironmentSelected(String environment)
    {
        // Rebuilds the status rows from the current server list, whatever environment was chosen.
        loginStatus.reloadServers(getEnvironmentStatus());
    }

    /**
     * One status row per context server the tool API connects to; its status comes with the
     * server events.
     */
    private List getEnvironmentStatus()
    {
        List servers = new ArrayList();
        for (Object server : getToolApi().getServerList())
            servers.add(new ServerEntry(null, null, null, null, null, (String) server));
        return servers;
    }

    @Override
    public Collection getEnvironments()
    {
        return getToolApi().getServerList();
    }

    @Override
    public String getDefaultEnvironment()
    {
        // The first configured server is the default; an empty server list makes get(0) fail.
        return (String) getToolApi().getServerList().get(0);
    }

    // SERVER MESSAGES INTERFACE

    @Override
    public void _loginNotify(ToolIdentifier message, boolean result, String errorMessage)
    {
        // The login result is applied by LoginResultTask, scheduled through runOnEdt, so the Swing
        // work happens outside this callback.
        GuiConstants.runOnEdt(new LoginResultTask(this, result, message, errorMessage));
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier servermessage, Delivery session, boolean result, String errorMessage, String requestElement, long sendMessageID, long messageID, ReceiveMessage serverrequest)
    {
        // Any submit notification is taken as the reply to a password change and handled by
        // PasswordChangeTask.
        GuiConstants.runOnEdt(new PasswordChangeTask(this, result, servermessage, errorMessage));
    }

    final void openChangePassword(final String errorMessage, final String username, final String oldpassword, String environment, boolean duringLogin)
    {
        // This local panel hides the loginPanel field inside this method; the field keeps the
        // login window's panel.
        final ChangePasswordPanel loginPanel = new ChangePasswordPanel(loginFrame,
                errorMessage, username, oldpassword);
        // duringLogin tells ChangePasswordTask whether the change was forced during a login or
        // started from the menu.
        loginPanel.setChangePasswordPanelEventListener(new ChangePasswordTask(this, loginPanel, duringLogin));
        changePwdFrame = new LoginFrame();
        // Closing only hides the window, so the frame object stays usable until it is replaced by
        // the next call.
        changePwdFrame.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        changePwdFrame.setIconImage(Constants.APP_ICON.getImage());
        changePwdFrame.setLoginPanel(loginPanel);
        // With a null environment the title is just Change password; otherwise the environment
        // name follows a colon.
        changePwdFrame.setTitle("Change password" + (environment == null ? "" : (": " + environment)));
        changePwdFrame.centerOnScreen();
        changePwdFrame.repaint();
        changePwdFrame.setVisible(true);
    }

    final void requestUserTools()
    {
        // The converter classes are requested only when the converter service was obtained in
        // initialize.
        if (converterEnginer != null)
            converterEnginer.requestTcpClasses();
        // The first string is the request name and the second its parameters as key and value;
        // each tool comes back as its own Notify.System.UserTools reply in _onInquireData, and the
        // last one is flagged final.
        sendMessageToServer(new InquireMessage(
                getToolUnit(),
                new String[]
        {
                "Inquire.System.UserTools",
                "User" + Constants.KEY_VALUE_SEPARATOR + loginPanel.getUsername().trim().toUpperCase(Locale.getDefault())
        }
        ));
    }

    final void showLoginError(String message)
    {
        if (loadingFrame != null)
        {// try to cancel loading frame, show login error and restore login panel
            // The loading frame is disposed and set to null so that onLoginRequested builds a new
            // one on retry.
            loadingFrame.setCursor(Cursor.getDefaultCursor());
            loginPanel.setCursor(Cursor.getDefaultCursor());
            loadingFrame.dispose();
            loadingFrame = null;
        }
        javax.swing.JOptionPane.showMessageDialog(loginFrame, message, ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                "LOGIN_FAILED"), javax.swing.JOptionPane.ERROR_MESSAGE);
        // Unlocks the panel and restores the window listener that onLoginRequested removed,
        // returning the login window to its state before the submit.
        loginPanel.unlock();
        loginFrame.addWindowListener(loginWindowListener);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier message, Delivery session, String status, long time, ReceiveMessage serverrequest)
    {
        // a lost server connection during startup aborts the tool loading
        if (startup && (status.equals("GK_SERVER_DOWN") || status.equals("CONNECTION_CRASH")))
        {
            // startTools holds this monitor except while it waits, so this block runs only between
            // tools or during a wait, and the flag is seen by its later checks of startupFailed.
            synchronized (this)
            {
                startupFailed = true;
                buttonToolBar_saveEnv.setEnabled(false);
                ToolFrame.resetStaticField();
                EventBus.reset();
                // The server is told at once that startup failed; startTools sends its own
                // StartupStateMessage when it ends.
                this.sendMessageToServer(new StartupStateMessage(this.getToolUnit().copy(), startupFailed));
            }
        }
    }

    @Override
    public void _onInquireData(ToolIdentifier message, Delivery session, boolean result, String errorMessage, String requestElement, String data, boolean isFinalInquire, long lng1, long lng2, ReceiveMessage serverrequest)
    {
        java.util.Properties params;
        // A failed reply is logged only when the log frame is enabled; handling continues below in
        // either case.
        if (LogFrame.isLogEnabled() && !result)
            LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, "On Inquire data " + requestElement + " FAILED" + " "
                    + errorMessage, false);
        if (requestElement.equals("Notify.System.UserTools"))
        {
            if (result)
            {
                // Each successful reply describes one tool; its name, description and ToolID are
                // stored, and the two levels are parsed as ints.
                params = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
                String toolname = params.getProperty(GuiConstants.TOOL_NAME_CAPS_TAG);
                listOfTool.add(toolname);
                mapOfToolDescription.put(toolname, params.getProperty(GuiConstants.TOOL_DESCRIPTION_TAG));
                mapOfToolID.put(toolname, params.getProperty("ToolID"));
                // Integer.parseInt throws NumberFormatException on null as well as on bad text, so
                // a missing level is stored as 0 just like an unparsable one.
                int tFunc = 0;
                try
                {
                    tFunc = Integer.parseInt((String) params.get("ToolFunctionalityLevel"));
                } catch (NumberFormatException nfe)
                {
                }
                mapOfFunc.put(toolname, tFunc);
                int toolCapability = 0;
                try
                {
                    toolCapability = Integer.parseInt((String) params.get("ToolCapability"));
                }
                catch (NumberFormatException nfe)
                {
                }
                mapOfToolCapability.put(toolname, toolCapability);
                // The final tools reply starts loading; startTools ignores every call after the
                // first.
                if (isFinalInquire)
                {
                    startTools();
                }
            }
            else
            {
                // A failed tools inquiry is shown as a login error through LoginErrorTask.
                GuiConstants.runOnEdt(new LoginErrorTask(this, errorMessage));
            }
        }
        // Runs for every reply, including the tools replies above: when OBJ_ID names a started
        // tool, the reply goes to that tool and the frame and data branches below are skipped.
        ToolInstance toolInstance = (ToolInstance) mapOfInstancedTool.get(message.getProperty("OBJ_ID"));
        if (toolInstance != null)
        {
            toolInstance._onInquireData(message, session, result, errorMessage, requestElement, data, isFinalInquire, lng1, lng2, serverrequest);
            // The startup counter drops once per tool request, on its last reply or on its first
            // failure.
            if (isFinalInquire || !result)
                StartupMonitor.decrease(getToolUnit().getToolId() + ((result) ? ": last one detect" : ": request failed"));
        }
        else if (requestElement.equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG))
        {
            if (result)
            {
                params = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
                String frameIdString = params.getProperty(GuiConstants.WND_ID_TAG);
                long frameId;
                try
                {
                    // new Long throws NumberFormatException on null or non-numeric text, so a
                    // missing or bad window id falls back to a newly generated serial number.
                    frameId = new Long(frameIdString).longValue();
                } catch (NumberFormatException nfe)
                {
                    frameId = ToolFrame.generateSerialNumber();
                }
                loginFrame.setToolFrameSerialNumber(frameId);
                // Asks for the data stored for this user and window, using the window id text from
                // the reply.
                super.loadUserSettings(GuiConstants.INQUIRE_USER_SETTING_DATA_TAG,
                        GuiConstants.USER_TAG
                        + Constants.KEY_VALUE_SEPARATOR + getUserName() + Constants.PROPERTY_SEPARATOR
                        + GuiConstants.WND_ID_TAG + Constants.KEY_VALUE_SEPARATOR + frameIdString + Constants.PROPERTY_SEPARATOR);
            }
            else
            {
                // Without a stored frame, the desk starts with default settings and loading
                // begins.
                deskDataSettings = new DockResultCallback(this, dock, false, null);
                startTools();
            }
        }
        else if (requestElement.equals(GuiConstants.NOTIFY_USER_SETTING_DATA_TAG))
        {
            if (result)
            {
                params = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
                String item = params.getProperty(GuiConstants.ITEM_TAG);
                String userSetting = params.getProperty(GuiConstants.DATA_TAG);
                // The item prefix selects the setting: deskData feeds the desk callback, toolBar_
                // feeds the toolbar callback, and location moves the dock window. Other items are
                // ignored.
                if (item != null)
                    if (item.startsWith("deskData"))
                        deskDataSettings = new DockResultCallback(this, dock, true, userSetting);
                    else if (item.startsWith("toolBar_"))
                        toolBarDataSettings = new NoOpDockCallback(this, dock, userSetting);
                    else if (item.startsWith("location"))
                    {
                        // A location is x and y joined by COORDINATE_SEPARATOR; for 100,
                        // separator, 200 the dock moves to 100, 200. A value without the
                        // separator, or with non-numeric parts, leaves the dock where it is.
                        int sepPos = userSetting.indexOf(Constants.COORDINATE_SEPARATOR);
                        if (sepPos != -1)
                        {
                            try
                            {
                                int x2 = Integer.parseInt(userSetting.substring(0, sepPos));
                                int y2 = Integer.parseInt(userSetting.substring(sepPos + 1));
                                dock.setLocation(x2, y2);
                            } catch (NumberFormatException nfe)
                            {
                            }
                        }
                    }
                // If no deskData item came before the final reply, default desk settings are used
                // so startTools always has a desk callback.
                if (isFinalInquire)
                {
                    if (deskDataSettings == null)
                    {
                        deskDataSettings = new DockResultCallback(this, dock, false, null);
                    }
                    startTools();
                }
            }
            else
            {
                // A failed data inquiry falls back to default desk settings and starts loading.
                deskDataSettings = new DockResultCallback(this, dock, false, null);
                startTools();
            }
        }
    }

    @Override
    public void handle(String objectId, String userName, String windowSerialNumbers, String objectType)
    {
        // The inquiry runs under a copy of this tool's unit; WND_ID is set only when objectType is
        // given.
        ToolIdentifier message = getToolUnit().copy();
        if (objectType != null)
        {
            message.setProperty("WND_ID", objectType);
        }
        message.setProperty("OBJ_ID", objectId);
        // userName and windowSerialNumbers take the same two slots that requestUserTools uses for
        // the request name and its parameters.
        sendMessageToServer(new InquireMessage(message, new String[]
        {
                userName,
                windowSerialNumbers
        }
        ));
    }

    /**
     * <p>Tool Startup methods</p>
     */

    private synchronized void startTools()
    {
        // Only the first call passes; later calls from other reply branches return at once.
        if (!firstEnter)
            return;
        firstEnter = false;
        setMapOfToolID(mapOfToolID);
        ToolIdentifier message;
        String toolName = null;
        // A one-element array lets the ProgressEventHandler object set the finished flag that this
        // method reads before each wait.
        final boolean wasFinished[] = new boolean[1];
        // From here on, a server-down status in _onUnitStatusData aborts the loading.
        startup = true;
        GuiConstants.runOnEdt(new ShowMainPanelTask(this));
        // Register startup event handler
        EventBus.subscribe("STARTUP_MONITOR", new StartupEventHandler(this));
        // Kept in a local so the same handler can be unsubscribed at the end; the other two
        // subscriptions made here are not removed by this method.
        final ProgressEventHandler progressEventHandler = new ProgressEventHandler(this, wasFinished);
        // Register progress event handler
        EventBus.subscribe("INSTANCE_TOOL_MESSAGE", progressEventHandler);
        synchronized (this)
        {
            try
            {
                int i = 0;
                // number of elements
                StartupMonitor.increase(listOfTool.size() - 1, "startup");
                ToolStartupListener startupListener = new ToolStartupListener(this);
                EventBus.subscribe("INSTANCE_TOOL_END", startupListener);
                if (!startupFailed)
                {
                    // Toolbar Status is created before every other tool and given the dock window,
                    // so the later tools start with the status toolbar in place.
                    toolName = (String) listOfTool.get(listOfTool.indexOf("Toolbar Status"));
                    loadingFrame.setToolName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOADING") + " " + mapOfToolDescription.get(toolName) + "...");
                    loadingFrame.addEntry(null, false, 0);
                    loadingFrame.addEntryWithData(null, null);
                    wasFinished[0] = false;
                    int tFunc = 0;
                    int toolCapability = 0;
                    if (mapOfFunc.containsKey(toolName))
                        tFunc = ((Integer) mapOfFunc.get(toolName)).intValue();
                    if (mapOfToolCapability.containsKey(toolName))
                        toolCapability = ((Integer) mapOfToolCapability.get(toolName)).intValue();
                    toolBarInstance = toolInstanceListener.createInstance(toolName, new Integer(
                            (String) mapOfToolID.get(toolName)).intValue(), tFunc, toolCapability);
                    if (toolBarInstance != null)
                    {
                        ((ToolbarStatusTool) toolBarInstance).setDock(dock);
                        startupListener.addInstance(toolBarInstance);
                        toolInstanceListener.startInstance(toolBarInstance);
                        // The wait is skipped if the tool already finished or startup already
                        // failed, so it never waits for a signal that has already come; wait
                        // releases this monitor while it blocks.
                        if (!wasFinished[0] && !startupFailed)
                            this.wait();
                        if (LogFrame.isLogEnabled())
                            LogFrame.log(getToolUnit().getToolId(), LogPanel.INFO, "Tool " + toolName + " SUCCESSFULLY LOADED", true);
                        loadingFrame.setMessageText("Loading user setting...");
                        if (!startupFailed)
                        {// if displayed window has bugs not load user settings
                            message = getToolUnit().copy();
                            String func = toolBarInstance.getToolUnit().getToolId();
                            message.setProperty("OBJ_ID", func);
                            // The toolbar tool is registered for reply routing, but unlike the
                            // later tools no user setting inquiry is sent for it here.
                            mapOfInstancedTool.put(func, toolBarInstance);
                        }
                        loadingFrame.setToolName(" ");
                    }
                    else
                    {// tool could not start: show error
                        // A tool that cannot be created still takes one off the startup counter,
                        // then an error is shown and loading goes on.
                        StartupMonitor.decrease(
                                this.getClass().getName());
                        javax.swing.JOptionPane.showMessageDialog(loginFrame, "Error can't load " + mapOfToolDescription.get(toolName), "Load Error",
                                javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                }
                // Data Storage goes first in the load order list
                if (listOfTool.contains("Data Storage"))
                {
                    // Swaps Data Storage with the first entry; for A, B, Data Storage the order
                    // becomes Data Storage, B, A.
                    int dataStorageIndex = listOfTool.indexOf("Data Storage");
                    Object dataStorage = listOfTool.get(dataStorageIndex);
                    Object first = listOfTool.get(0);
                    listOfTool.set(0, dataStorage);
                    listOfTool.set(dataStorageIndex, first);
                }

                // The loop stops at the first failure, whether it comes from the server status or
                // from an interrupted wait.
                while (i < listOfTool.size() && !startupFailed)
                {
                    //start all tools
                    toolName = (String) listOfTool.get(i);
                    // The LoginMessage entry starts no tool and only lowers the startup counter.
                    if (toolName.equals("LoginMessage"))
                    {
                        StartupMonitor.decrease(
                                this.getClass().getName());
                    }
                    else if (toolName.equals("Toolbar Status"))
                    {//previously loaded tool
                        // Toolbar Status was created before the loop, so here its toolbar is only
                        // refreshed.
                        GuiConstants.runOnEdt(new ToolBarRefreshTask(this));
                    }
                    else
                    {
                        loadingFrame.setToolName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOADING") + " " + mapOfToolDescription.get(toolName) + "...");
                        loadingFrame.addEntry(null, false, 0);
                        loadingFrame.addEntryWithData(null, null);
                        wasFinished[0] = false;
                        int tFunc = 0;
                        int toolCapability = 0;
                        if (mapOfFunc.containsKey(toolName))
                            tFunc = ((Integer) mapOfFunc.get(toolName)).intValue();
                        if (mapOfToolCapability.containsKey(toolName))
                            toolCapability = ((Integer) mapOfToolCapability.get(toolName)).intValue();
                        ToolInstance toolInstance = toolInstanceListener.createInstance(toolName, new Integer(
                                (String) mapOfToolID.get(toolName)).intValue(), tFunc, toolCapability);
                        if (toolInstance != null)
                        {
                            startupListener.addInstance(toolInstance);
                            toolInstanceListener.startInstance(toolInstance);
                            // Same wait rule as for the toolbar tool: block only while this tool
                            // has not finished and startup has not failed.
                            if (!wasFinished[0] && !startupFailed)
                                this.wait();
                            if (LogFrame.isLogEnabled())
                                LogFrame.log(getToolUnit().getToolId(), LogPanel.INFO, "Tool " + toolName + " SUCCESSFULLY LOADED", true);
                            loadingFrame.setMessageText("Loading user setting...");
                            if (!startupFailed)
                            {// if displayed window has bugs not load user settings
                                message = getToolUnit().copy();
                                String func = toolInstance.getToolUnit().getToolId();
                                message.setProperty("OBJ_ID", func);
                                mapOfInstancedTool.put(func, toolInstance);
                                // Asks for every stored window of this tool (WND_ID set to a
                                // wildcard) under the tool's own OBJ_ID, so the replies are routed
                                // back to the tool through mapOfInstancedTool.
                                this.sendMessageToServer(new InquireMessage(message, new String[]
                                {
                                        GuiConstants.INQUIRE_USER_SETTING_FRAME_TAG,
                                        GuiConstants.USER_TAG
                                                + Constants.KEY_VALUE_SEPARATOR + getUserName() + Constants.PROPERTY_SEPARATOR
                                                + GuiConstants.TOOL_NAME_TAG + Constants.KEY_VALUE_SEPARATOR + func + Constants.PROPERTY_SEPARATOR
                                                + GuiConstants.WND_ID_TAG + Constants.KEY_VALUE_SEPARATOR + "*" + Constants.PROPERTY_SEPARATOR
                                }
                                ));
                            }
                            loadingFrame.setToolName(" ");
                        }
                        else
                        {// tool could not start: show error
                            StartupMonitor.decrease(
                                    this.getClass().getName());
                            javax.swing.JOptionPane.showMessageDialog(loginFrame, "Error can't load " + mapOfToolDescription.get(toolName), "Load Error",
                                    javax.swing.JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    i++;
                }//end while loop
            } catch (InterruptedException interruptedexception)
            {
                // An interrupted wait marks the startup as failed and sets the thread's interrupt
                // flag again for the caller.
                AppLogger.log("LOGIN: Load Thread interrupted");
                startupFailed = true;
                Thread.currentThread().interrupt();
            }//end try catch
            catch (HeadlessException headlessexception)
            {
                // A headless display error is only printed; startupFailed is not changed.
                headlessexception.printStackTrace();
            }
        }
        if (startupFailed)
        {
            if (LogFrame.isLogEnabled())
                LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, "instance tool " + toolName + " FAILED init", false);
            // On failure the login window is shown again, the loading frame reports the crash, and
            // every tool instance except this one is removed and reset together with the shared
            // frame, event bus and market state.
            loginFrame.setVisible(true);
            loadingFrame.addEntry(null, false, -1);
            loadingFrame.setToolName("TOOLS STARTUP CRASH");
            loadingFrame.setMessageText("Load Error");
            AppLogger.log("LOGIN: LOAD ERROR");
            ToolInstance instances[] = toolInstanceListener.getInstances();
            AppLogger.log("CLEAR CACHE");
            dock.clearCache();
            StartupMonitor.reset();
            for (int i = 0; i < instances.length; i++)
            {
                ToolInstance instance = instances[i];
                // This tool is skipped so that it stays available for the next login attempt.
                if (instance != this)
                {
                    toolInstanceListener.removeInstance(instances[i]);
                    instances[i].resetMenuItem();
                    instances[i].resetStaticField();
                }
            }
            ToolFrame.resetStaticField();
            EventBus.reset();
            MarketRegistry.initializeMaps();
        }
        else
            // reached only on successful startup
            dock.setStartuping(false);
        AppLogger.log("STARTUP SUCCESSFUL " + !startupFailed);
        // The server is told the final outcome: false after a full load, true after a failure.
        this.sendMessageToServer(new StartupStateMessage(this.getToolUnit().copy(), startupFailed));
        // Unregister progress event handler
        EventBus.unsubscribe("INSTANCE_TOOL_MESSAGE", progressEventHandler);
    }

    @Override
    public void _onInquireNotify(ToolIdentifier servermessage, Delivery session, boolean result, String errorMessage, String requestElement, long sendMessageID, long messageID, ReceiveMessage serverrequest)
    {
        if (LogFrame.isLogEnabled() && !result)
            LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, "On Inquire Notify " + requestElement + " FAILED " + errorMessage, false);
        // Replies are matched to a started tool by OBJ_ID; only user setting frame notifications
        // are forwarded to it.
        ToolInstance toolInstance = (ToolInstance) mapOfInstancedTool.get(servermessage.getProperty("OBJ_ID"));
        if (toolInstance != null)
        {   // instance has been already identified by the tool and set in mapOfInstancedTool HashMap
            if (requestElement.equals(GuiConstants.INQUIRE_USER_SETTING_FRAME_TAG))
            {
                toolInstance._onInquireNotify(servermessage, session, result, errorMessage, requestElement, sendMessageID, messageID, serverrequest);
                // A failed frame inquiry lowers the startup counter here, because that tool will
                // receive no data replies.
                if (!result)
                    StartupMonitor.decrease(
                            this.getToolUnit().getToolId() + ": notify error");
            }
        }
        else if (!result)
            deskDataSettings = new DockResultCallback(this, dock, false, null);
    }

    final void finishLoading()
    {
        // Expects the loading frame still to exist; it is disposed and set to null, and the timing
        // is logged after.
        loadingFrame.setCursor(Cursor.getDefaultCursor());
        loginPanel.setCursor(Cursor.getDefaultCursor());
        loadingFrame.dispose();
        loadingFrame = null;
        logElapsedTime();
    }

    @Override
    public void onFinish()
    {

    }

    private void logElapsedTime()
    {
        synchronized (this)
        {
            // Elapsed milliseconds since the login submit; with start at 1000 and the clock at
            // 4500, 3500 is printed and logged.
            long lap = System.currentTimeMillis() - start;
            System.out.println("time elapsed " + lap);
            if (LogFrame.isLogEnabled())
                LogFrame.log("LOGIN", LogPanel.INFO, "time elapsed " + lap, false);
            // Clears the dock and instrument caches, then hides the glass pane set up in
            // onMessage.
            dock.clearCache();
            MarketRegistry.instrumentCache.clear();
            PanelMouseHelper.hidePanel((JPanel) dock.getGlassPane());
        }
    }

    @Override
    public void onServerEvent(ServerEvent event) {
        // The base class handles the event first; then the row for the event's server gets its new
        // state.
        super.onServerEvent(event);

        // update server status indicator
        loginStatus.updateServer(event.source.getName(), event.getState(), event.specification, null);
    }

}
