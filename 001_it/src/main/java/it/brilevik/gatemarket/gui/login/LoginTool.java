/*
 * Runs the session login for the desk window and then the start-up of the user's tools. The host
 * calls initialize to build the Session menu items, the toolbar and the auto-logout timer, and
 * then onMessage with the desk window, which builds the login frame. onLogin sends a LoginMessage.
 * _loginNotify then either opens the change-password frame or calls onLoginComplete, which asks
 * the server for the user's tools. Replies come back through _onInquireData: tool records, then
 * desk frame settings, then desk data, whose last record starts a "Tool Initializer" thread, while
 * loadTool blocks on startupLock until each tool reports it has loaded. A server-down or
 * connection-crash status during start-up sets startupFailed and either wakes waiters on
 * startupLock or rolls the session back through handleStartupCrash.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.dock.impl.scheduledtasks.ScheduledTasksDialog;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import unnamed.MarketRegistry;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.StartupMonitor;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import unnamed.ResourceBundleRegistry;
import unnamed.DeskWindow;
import unnamed.MainWindow;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.EventBus;
import unnamed.Constants;
import unnamed.ClockDialog;
import it.brilevik.gatemarket.messages.toolapi.msg.StartupStateMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import java.awt.event.WindowEvent;
import java.util.List;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import unnamed.BrokerMessage;

public class LoginTool extends ToolInstance implements LoginCallback,
		LoginPanelEventListener, ToolMessageListener,
		it.brilevik.gatemarket.gui.util.ServerMessageHandler,
		it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener {

	private LoginPanel loginPanel;
	/**
	 * Frame that holds loginPanel. It is cast to LoginToolFrame for lock and unlock, and it stays
	 * alive, hidden, after login, because its serial number and getFrameData are used to save the
	 * desk settings.
	 */
	ToolFrame loginToolFrame;
	private ChangePasswordFrame changePwdFrame;
	JMenuItem menuItem_Session_Login;
	private JMenuItem menuItem_Session_ChangePassword;
	private SessionCloseListener windowListener;
	/**
	 * Tool names from Notify.System.UserTools records, in arrival order. A name that arrives twice
	 * is added twice here, while mapOfToolProperties keeps only the later entry.
	 * handleStartupCrash clears it.
	 */
	java.util.List listOfTool;
	/**
	 * Progress window. It is created in onMessage, disposed and set to null by onLoginFailed, and
	 * recreated on demand by onLogin and startToolInitializer.
	 */
	StartupProgressWindow loadingFrame;
	private java.util.List listOfToolBar;
	HoverActionButton buttonToolBar_login;
	private final boolean debug = false;

	DeskWindow dock;
	/**
	 * True from onLoginComplete until markSessionStarted. Only while it is true does
	 * _onUnitStatusData treat GK_SERVER_DOWN or CONNECTION_CRASH as a start-up failure.
	 */
	private boolean startup;
	/**
	 * Set by _onUnitStatusData and read by loadTool, which then neither waits on startupLock nor
	 * queues a settings task for the tool.
	 */
	boolean startupFailed;
	/**
	 * Makes onLoginComplete run once per login. Later password-change successes call it again and
	 * return at once, and handleStartupCrash clears it so the next login runs it fully.
	 */
	private boolean loginEnded = false;
	/**
	 * Written in startToolInitializer and read in _onUnitStatusData, both inside synchronized
	 * (this), so a crash status sees either no thread or the started one.
	 */
	private Thread threadInitializeTool;
	/**
	 * Maps a tool name to the ToolProperties parsed from its UserTools record.
	 */
	java.util.Map mapOfToolProperties;
	private HoverActionButton buttonToolBar_saveEnv;
	/**
	 * Time of the login attempt in milliseconds; markSessionStarted logs the time elapsed since
	 * it.
	 */
	private long start;
	/**
	 * Keyed by OBJ_ID. Inquiry replies whose identifier carries a matching OBJ_ID are forwarded to
	 * that tool instance instead of being handled here.
	 */
	java.util.Map mapOfInstancedTool;
	/**
	 * Desk layout job. It is built from the deskData record, or with false and null when no desk
	 * data came back or a reply failed.
	 */
	java.lang.Runnable deskDataSettings;
	private static final String FILE_MEMBERCODE = "fileID";
	private boolean isExit;
	/**
	 * False until markSessionStarted sets it to true.
	 */
	boolean saveSettingsOnExit;
	private static final String MEMBER_CODE = "MEMBER_CODE";
	private static final String PASSWORD = "PASSWORD";
	private static final String USER = "USERID";
	/**
	 * From the start property login.enable.membercode.field, and true when that property is
	 * missing. It is passed to the login panel and, after login, to the dock.
	 */
	private boolean memberCodeActive;
	/**
	 * Captured in initialize before scheduleAutoLogout runs; only its year, month and day are
	 * used, to place the logout time on the current date.
	 */
	private java.util.Date now;
	/**
	 * Set by requestDeskSettings so that only the first Notify.UserSetting.Frame record triggers
	 * the desk-data request.
	 */
	private boolean first;
	/**
	 * Monitor that loadTool waits on and that _onUnitStatusData notifies when start-up fails.
	 */
	Lock startupLock;
	private HoverActionButton buttonToolBar_Clock;
	private ClockDialog clockDialog;
	private JMenuItem menuItem_Session_Clock;
	/**
	 * Holds one LoadSettingTask for each tool that loadTool starts with loadAlert set, while
	 * start-up has not failed.
	 */
	java.util.List loadSettingList;
	private ChangePasswordPanel changePwdPanel;
	/**
	 * Identifier returned by a successful login; submitPasswordChange copies it so that this field
	 * itself stays unchanged.
	 */
	private ToolIdentifier unit;
	private HoverActionButton buttonToolBar_reload;
	private JMenuItem menuItem_Session_ScheduledTasks;
	private HoverActionButton buttonToolBar_ScheduledTasks;
	private ScheduledTasksDialog tasksFrame;
	private JMenuItem menuItem_Session_Msg;
	private HoverActionButton buttonToolBar_Msg;
	private HoverActionButton buttonToolBar_saveCurrentDesk;
	private HoverActionButton buttonToolBar_reloadCurrentDesk;

	/**
	 * Reads AUTO_LOGOUT_TIME as HH:mm:ss. A missing value disables auto logout, and a value that
	 * does not parse falls back to 23:00:00. Parsing gives that time of day on the epoch date, so
	 * the year, month and day are then copied from now. A java.util.Timer then runs a
	 * SettingsSaveTask for this tool at that moment. As Timer.schedule(task, Date) specifies, a
	 * time already passed today runs the task at once.
	 */
	private void scheduleAutoLogout() {
		String vAutoLogout = (String) it.brilevik.gatemarket.gui.util.ResourceLoader
				.getProperty(getToolUnit().getToolId(),
						"AUTO_LOGOUT_TIME");
		if (vAutoLogout != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			Date time = null;
			try {
				time = dateFormat.parse(vAutoLogout);
			} catch (ParseException exc) {
				it.brilevik.gatemarket.logger.AppLogger.log(MainWindow.LOGGER_NAME,
						java.util.logging.Level.SEVERE,
						"AUTO_lOGOUT_TIME PARSE EXCEPTION CATCHED. INVAILD VALUE <"
								+ vAutoLogout
								+ ">. I'M USING DEFAULT VALUE <23:00:00>"
								+ '\n');
				try {
					time = dateFormat.parse("23:00:00");
				} catch (ParseException exc2) {
				}
			}
			// time stays null only when even the fallback "23:00:00" fails to parse.
			if (time != null) {
				// the configured time of day applies to the current date
				time.setYear(now.getYear());
				time.setMonth(now.getMonth());
				time.setDate(now.getDate());
				it.brilevik.gatemarket.logger.AppLogger.log(MainWindow.LOGGER_NAME,
						java.util.logging.Level.SEVERE, "AutoLogout Enabled At: "
								+ time + '\n');
				// Each call creates a new Timer with its own background thread.
				java.util.Timer autoLogout = new java.util.Timer();
				autoLogout
						.schedule(new SettingsSaveTask(this), time);
			} else {
				it.brilevik.gatemarket.logger.AppLogger
						.log(MainWindow.LOGGER_NAME,
								java.util.logging.Level.SEVERE,
								"Parse Exception Catched. AutoLogout Disabled \n");
			}
		} else {
			it.brilevik.gatemarket.logger.AppLogger.log(MainWindow.LOGGER_NAME,
					java.util.logging.Level.SEVERE,
					"AutoLogout Disabled \n");
		}
	}

	/**
	 * Stores the desk window first, because the progress window and every later cast to JFrame use
	 * it. Then it builds the login frame, which needs the menu items and toolbar that initialize
	 * created.
	 */
	@Override
	public void onMessage(DeskWindow dock) {
		this.dock = dock;
		loadingFrame = new StartupProgressWindow((JFrame) this.dock);
		buildLoginFrame();
	}

	@Override
	public void run() {
	}

	@Override
	public java.util.List getToolBar() {
		return listOfToolBar;
	}

	@Override
	public void onFinish() {
	}

	/**
	 * The reason is appended to the title, so "expired" gives "Change password: expired" and null
	 * gives plain "Change password". changePwdFrame exists from buildLoginFrame on, but its panel
	 * is only attached in _loginNotify.
	 */
	final void showChangePasswordFrame(String reason) {
		changePwdFrame.setTitle("Change password"
				+ ((reason == null) ? "" : (": " + reason)));
		changePwdFrame.setInCenterOfScreen();
		changePwdFrame.repaint();
		changePwdFrame.setVisible(true);
	}

	/**
	 * The login menu item and toolbar button are disabled while the login frame is up. onCancel
	 * and disposeTool enable them again.
	 */
	final void buildLoginFrame() {
		menuItem_Session_Login.setEnabled(false);
		buttonToolBar_login.setEnabled(false);
		loginToolFrame = new LoginToolFrame(this);
		loginToolFrame.setIcon(Constants.APP_ICON);
		loginToolFrame.setIconImage(Constants.APP_IMAGE_ICON.getImage());
		init(loginToolFrame);
		changePwdFrame = new ChangePasswordFrame();
		changePwdFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		changePwdFrame.setIconImage(Constants.APP_IMAGE_ICON.getImage());
		windowListener = new SessionCloseListener(this);
		loginToolFrame.addWindowListener(windowListener);
		// A missing logo.id counts as "tp" and selects LOGIN_FRAME_TITLE; any other id selects
		// LOGIN_BTS_FRAME_TITLE.
		String logoId = StartProperties.get("logo.id");
		if (logoId == null) {
			logoId = "tp";
		}
		boolean isDefaultLogo = logoId.equals("tp");
		loginToolFrame.setTitle(' '
				+ ResourceBundleRegistry.getString(getToolUnit().getToolId(),
						isDefaultLogo ? "LOGIN_FRAME_TITLE" : "LOGIN_BTS_FRAME_TITLE")
				+ ' ' + Constants.TITLE_SUFFIX);
		String vMembercode = StartProperties.get("login.enable.membercode.field");
		// Boolean.valueOf is true only for "true" in any letter case, so a missing property
		// enables the member-code field and a value such as "yes" disables it.
		memberCodeActive = Boolean
				.valueOf(vMembercode == null ? "true" : vMembercode);
		String vDefaultMembercode = StartProperties
				.get("login.default.membercode.value");
		// vDefaultMembercode may be null when the property is missing.
		loginPanel = new LoginPanel(memberCodeActive, vDefaultMembercode);

		loginPanel.setLoginPanelEventListener(this);
		loginToolFrame.getContentPane().add(loginPanel, BorderLayout.CENTER);
		loginToolFrame.setSize(310, 257);
		loginToolFrame.setInCenterOfScreen();
		loginToolFrame.setResizable(false);
		String defutUser = StartProperties.get("login.default.usernmame.value");
		String defutPwd = StartProperties.get("login.default.password.value");
		boolean login = false;
		// When both a default username and a default password are configured, the login is
		// submitted before the frame is even shown. onLogin still checks the member code and shows
		// an error if it is empty.
		if (defutUser != null && defutPwd != null) {
			loginPanel.setUsername(defutUser);
			loginPanel.setPassword(defutPwd);
			onLogin();
			login = true;
		}
		loginToolFrame.setVisible(true);
		// Without an automatic login, the username field starts empty.
		if (!login) {
			loginPanel.setUsername("");
		}

	}

	/**
	 * Builds the single toolbar returned by getToolBar. listOfToolBar must already exist, as
	 * initialize ensures. Only the login button starts enabled. onLoginComplete enables reload,
	 * save environment, save layout and reload desk. startToolInitializer enables scheduled tasks
	 * and messages, and it enables the clock through restoreClockState.
	 */
	private void initToolBar() {
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"LOGIN_LOGIN_TOOLBAR"));
		buttonToolBar_login = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader
						.getProperty(getToolUnit().getToolId(),
								"gif_Login"));
		buttonToolBar_login.setToolTipText(ResourceBundleRegistry.getString(getToolUnit()
				.getToolId(), "LOGIN_LOGIN_TOOLTIP"));
		buttonToolBar_login.addActionListener(new RefreshListener(this));
		toolBar.add(buttonToolBar_login);
		buttonToolBar_reload = new HoverActionButton((ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader
				.getProperty(getToolUnit().getToolId(), "gif_Reload"));
		buttonToolBar_reload.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_RELOAD_TOOLTIP"));
		buttonToolBar_reload.setEnabled(false);
		buttonToolBar_reload.addActionListener(new ReloadUserDataListener(this));
		toolBar.add(buttonToolBar_reload);
		buttonToolBar_saveEnv = new HoverActionButton((ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(
				getToolUnit().getToolId(), "gif_SaveEnvironment"));
		buttonToolBar_saveEnv.setToolTipText(ResourceBundleRegistry.getString(getToolUnit()
				.getToolId(), "LOGIN_SAVE_ENV_TOOLTIP"));
		buttonToolBar_saveEnv.addActionListener(new SaveUserSettingListener(
				this));
		buttonToolBar_saveEnv.setEnabled(false);
		toolBar.add(buttonToolBar_saveEnv);
		buttonToolBar_saveCurrentDesk = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(),
						"gif_SaveLayout"));
		buttonToolBar_saveCurrentDesk.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"LOGIN_SAVE_LAYOUT_TOOLTIP"));
		buttonToolBar_saveCurrentDesk.addActionListener(new SaveDeskSettingListener(this));
		buttonToolBar_saveCurrentDesk.setEnabled(false);
		toolBar.add(buttonToolBar_saveCurrentDesk);
		buttonToolBar_reloadCurrentDesk = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(),
						"gif_reloadCurrentDesk"));
		buttonToolBar_reloadCurrentDesk.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"LOGIN_RELAOD_CURRENT_DESK_TOOLTIP"));
		buttonToolBar_reloadCurrentDesk.addActionListener(new DockActionListener(this));
		buttonToolBar_reloadCurrentDesk.setEnabled(false);
		toolBar.add(buttonToolBar_reloadCurrentDesk);
		buttonToolBar_Clock = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Clock"));
		buttonToolBar_Clock.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_CLOCK"));
		buttonToolBar_Clock.addActionListener(new ToolReloadListener(this));
		buttonToolBar_Clock.setEnabled(false);
		toolBar.add(buttonToolBar_Clock);

		buttonToolBar_ScheduledTasks = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(),
						"gif_Tasks"));
		buttonToolBar_ScheduledTasks.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"LOGIN_SCHEDULED_TASKS"));
		buttonToolBar_ScheduledTasks.addActionListener(new ShowTasksListener(this));
		buttonToolBar_ScheduledTasks.setEnabled(false);
		toolBar.add(buttonToolBar_ScheduledTasks);

		buttonToolBar_Msg = new HoverActionButton(
				(ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Msg"));
		buttonToolBar_Msg.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_MSG"));
		buttonToolBar_Msg.addActionListener(new AlertsOptionsListener(this));
		buttonToolBar_Msg.setEnabled(false);
		toolBar.add(buttonToolBar_Msg);
		listOfToolBar.add(toolBar);
	}

	final void showAlertsOptions() {
		AlertsManager.show();
	}

	/**
	 * Saves the scheduled-tasks dialog only if it was ever created, which happens in
	 * startToolInitializer.
	 */
	@Override
	public String shuttingDown() {
		if (this.tasksFrame != null) {
			this.tasksFrame.save();
		}
		return super.shuttingDown();
	}

	/**
	 * Expects ensureTasksFrame to have run already. Its menu item and button are enabled only
	 * after that call, in startToolInitializer.
	 */
	final void showTasksFrame() {
		tasksFrame.setVisible(true);
	}

	/**
	 * Fetches the dialog once and keeps it for later calls.
	 */
	private void ensureTasksFrame() {
		if (this.tasksFrame == null) {
			tasksFrame = ScheduledTasksDialog.getInstance((JFrame) this.dock, getToolApi());
		}
	}

	/**
	 * Does nothing until onLoginComplete has created the clock dialog.
	 */
	final void setClockVisible(boolean visible) {
		if(this.clockDialog != null)
			this.clockDialog.setVisible(visible);	
	}	
	/**
	 * The clock is always started. It is shown when CLOCK_START_UP is missing or "Y" and stays
	 * hidden for any other value, such as "N". The clock controls are enabled only when the dialog
	 * exists.
	 */
	private void restoreClockState() {
		if(this.clockDialog != null) {
			String v = (String) it.brilevik.gatemarket.util.SettingsStore.get("CLOCK_START_UP");
			this.clockDialog.restoreSettings();
			this.clockDialog.start();
			setClockVisible(v==null || v.equals("Y"));
			//set enable 
			buttonToolBar_Clock.setEnabled(true);
			menuItem_Session_Clock.setEnabled(true);		
		}	
	}	

	/**
	 * The panel lock ignores repeated presses while a request is in flight. The frame lock makes
	 * callDispose a no-op, so the frame cannot be closed meanwhile. Each validation failure goes
	 * through showLoginError, which releases both locks. Username and member code are trimmed and
	 * upper-cased, so " ab12 " becomes "AB12", while the password is sent as typed.
	 */
	@Override
	public void onLogin() {
		if (!loginPanel.isLocked()) {
			((LoginToolFrame) loginToolFrame).lock();
			loginPanel.lock();
			String memberCode = loginPanel.getMemberCode().trim()
					.toUpperCase();
			String username = loginPanel.getUsername().trim().toUpperCase();
			String password = loginPanel.getPassword();
			if (username == null || username.length() == 0) {
				showLoginError("Username must be entered");
				return;
			}
			if (password == null || password.length() == 0) {
				showLoginError("Password must be entered");
				return;
			}
			if (memberCode == null || memberCode.length() == 0) {
				showLoginError("Member code must be entered");
				return;
			}
			// The window can be null here after onLoginFailed disposed it.
			if (loadingFrame == null) {
				loadingFrame = new StartupProgressWindow((JFrame) dock);
			}

			start = System.currentTimeMillis();
			// The close listener is detached for the duration of the request. onLoginFailed and
			// handleStartupCrash attach it again.
			loginToolFrame.removeWindowListener(windowListener);
			// The frame's identifier carries the credentials; OBJ_ID and USERID both take the
			// upper-cased username.
			ToolIdentifier id = loginToolFrame.getToolIdentifier();
			id.setProperty("OBJ_ID", username);
			id.setProperty(USER, username);
			id.setProperty(MEMBER_CODE, memberCode);
			id.setProperty(PASSWORD, password);
			// Stays empty when the local host address cannot be resolved.
			String host = "";
			try {
				host = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException exc) {
			}
			Properties properties = new Properties();
			properties.put("host", host);
			// Main.aboutProperties is added after "host", so a "host" entry there replaces the
			// resolved address. LookAndFeel is put last and always wins.
			properties.putAll(Main.aboutProperties);
			properties.put("LookAndFeel", UIManager.getLookAndFeel().getName());
			sendMessageToServer(new LoginMessage(username, password,
					memberCode, properties, id));
		} else {
			System.out.println("button login already performed");
		}

	}

	/**
	 * The modal dialog blocks first, and only then are the panel and frame unlocked for another
	 * attempt.
	 */
	private void showLoginError(String msg) {
		JOptionPane.showMessageDialog(loginToolFrame, msg, "Error",
				JOptionPane.ERROR_MESSAGE);
		((LoginToolFrame) loginToolFrame).unlock();
		loginPanel.unlock();
	}

	/**
	 * Enables the login controls again so that a new login frame can be opened.
	 */
	@Override
	public void onCancel(ActionEvent e) {
		menuItem_Session_Login.setEnabled(true);
		buttonToolBar_login.setEnabled(true);
		loginToolFrame.dispose();
	}

	/**
	 * Same re-enabling as onCancel, then the frame is closed through toolFrameListener.
	 */
	@Override
	public void disposeTool() {
		menuItem_Session_Login.setEnabled(true);
		buttonToolBar_login.setEnabled(true);
		toolFrameListener.close();
	}

	public void onNotify(Object object) {
	}

	public java.util.List getSavedToolList() {
		return null;
	}

	/**
	 * Sends a submit with service ID "10". Each field is written as key, KEY_VALUE_SEPARATOR,
	 * value and FIELD_SEPARATOR, including the last one. The payload carries
	 * getEncryptedNewPassword, while the copied identifier's PASSWORD property takes
	 * getNewPassword. It needs unit, so it only works after a successful login.
	 */
	@Override
	public void submitPasswordChange() {
		Delivery key = new Delivery();
		key.setServiceID("10");
		StringBuilder data = new StringBuilder();
		data.append("Member").append(Constants.KEY_VALUE_SEPARATOR)
				.append(changePwdPanel.getMemberCode()).append(Constants.FIELD_SEPARATOR)
				.append("UserName").append(Constants.KEY_VALUE_SEPARATOR)
				.append(changePwdPanel.getUsername()).append(Constants.FIELD_SEPARATOR)
				.append("Password").append(Constants.KEY_VALUE_SEPARATOR)
				.append(changePwdPanel.getPassword()).append(Constants.FIELD_SEPARATOR)
				.append("NewPassword").append(Constants.KEY_VALUE_SEPARATOR)
				.append(changePwdPanel.getEncryptedNewPassword())
				.append(Constants.FIELD_SEPARATOR);
		String vCh = data.toString();
		String[] aCh = { "Submit.System.ChangePassword", vCh };
		it.brilevik.gatemarket.util.ToolIdentifier identifier = unit
				.copy();
		identifier.setProperty(USER, changePwdPanel.getUsername());
		identifier.setProperty(MEMBER_CODE, changePwdPanel.getMemberCode());
		identifier.setProperty(PASSWORD, changePwdPanel.getNewPassword());
		SubmitMessage message = new SubmitMessage(identifier,
				aCh);
		message.setDelivery(key);
		sendMessageToServer(message);
	}

	/**
	 * On success the change-password frame is hidden and the panel is reset, and onLoginComplete
	 * runs. After an "expired" or "temporary" login this is where start-up finally begins, and on
	 * later changes loginEnded makes that call return at once. saveOldPassword runs only for the
	 * change-password submit type. On failure the panel shows the server message.
	 */
	@Override
	public void _onSubmitNotify(it.brilevik.gatemarket.util.ToolIdentifier id,
			Delivery key, boolean success,
			String message, String typeSubmit, long time1, long time2,
			ReceiveMessage listener) {
		if (success) {
			changePwdReason = null;
			changePwdFrame.setVisible(false);
			if (typeSubmit.equals("Submit.System.ChangePassword")) {
				changePwdPanel.saveOldPassword();
			}
			changePwdPanel.unlock();
			changePwdPanel.reset();
			onLoginComplete();
		} else {
			changePwdPanel.showErrorAndUnlock(message);
		}
	}

	/**
	 * Holds "expired" or "temporary" while the server demands a password change; it is cleared
	 * after a successful submit.
	 */
	String changePwdReason;

	/**
	 * On success the credentials go to the dock and a change-password panel is built from them,
	 * enabling the change-password menu item. An "expired" or "temporary" message opens the
	 * change-password frame and defers onLoginComplete to _onSubmitNotify. Any other message
	 * starts the session at once. A failure goes to onLoginFailed.
	 */
	@Override
	public void _loginNotify(it.brilevik.gatemarket.util.ToolIdentifier unit,
			boolean success, String message) {
		if (success) {
			dock.setUsername(unit.getProperty(USER));
			dock.setMemberCode(unit.getProperty(MEMBER_CODE));
			dock.setPassword(unit.getProperty(PASSWORD));
			dock.setMemberCodeActive(memberCodeActive);
			this.unit = unit;
			// The frame is hidden, not disposed, because it is reused for saving settings and for
			// a retry after a crash.
			loginToolFrame.setVisible(false);
			changePwdPanel = new ChangePasswordPanel(loginToolFrame, unit
					.getProperty(USER), unit.getProperty(PASSWORD), unit
					.getProperty(MEMBER_CODE));
			changePwdPanel.setChangePasswordPanelEventListener(this);
			changePwdFrame.setChangePasswordPanel(changePwdPanel);
			menuItem_Session_ChangePassword.setEnabled(true);
			if (message.equals("expired") || message.equals("temporary")) {
				changePwdReason = message;
				showChangePasswordFrame(message);
			} else {
				onLoginComplete();
			}
		} else {
			onLoginFailed(message);
		}
	}

	private void onLoginComplete() {
		if (loginEnded) return;
		((LoginToolFrame) loginToolFrame).unlock();
		loginEnded = true;
		buttonToolBar_saveEnv.setEnabled(true);
		buttonToolBar_saveCurrentDesk.setEnabled(true);
		buttonToolBar_reloadCurrentDesk.setEnabled(true);
		buttonToolBar_reload.setEnabled(true);
		startup = true;
		startupFailed = false;
		//clock
		this.clockDialog = new ClockDialog((JFrame) this.dock, getToolApi());
		// A missing gif_Clock resource leaves the dialog without its own icon.
		ImageIcon icon = (ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Clock");
		if (icon != null) {
			this.clockDialog.setIconImage(icon.getImage());
		}		
		StringBuilder popToolTitleBuffer = new StringBuilder();
		popToolTitleBuffer.append(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "LOGIN_CLOCK"));
		if(this.toolFrameListener != null) {
			popToolTitleBuffer.append(" [").append(this.toolFrameListener.getMemberName()).append('\\').append(this.toolFrameListener.getUserName()).append(']');
		}		
		popToolTitleBuffer.append(' ').append(Constants.TITLE_SUFFIX);
		this.clockDialog.setTitle(popToolTitleBuffer.toString());		
		//here we request tools
		sendMessageToServer(new InquireMessage(getToolUnit(),
				new String[] {"Inquire.System.UserTools", "User=" + loginPanel.getUsername().trim().toUpperCase() + ";Environment=1"})); 
	}

	/**
	 * The progress window is dropped so that the next attempt creates a fresh one. An empty or
	 * null server message falls back to the LOGIN_FAILED title text. The close listener removed by
	 * onLogin is attached again.
	 */
	private void onLoginFailed(String message) {
		if (loadingFrame != null) {
			loadingFrame.dispose();
			loadingFrame = null;
		}
		String title = ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"LOGIN_FAILED");
		if (message == null || message.length() == 0) {
			message = title;
		}
		JOptionPane.showMessageDialog(loginToolFrame, message, title,
				JOptionPane.ERROR_MESSAGE);
		loginPanel.unlock();
		((LoginToolFrame) loginToolFrame).unlock();
		loginToolFrame.addWindowListener(windowListener);
	}

	/**
	 * Reacts only to GK_SERVER_DOWN and CONNECTION_CRASH while startup is true; every other status
	 * is ignored.
	 */
	@Override
	public void _onUnitStatusData(ToolIdentifier toolIdentifier,
			Delivery key, String status, long messageSendTime, ReceiveMessage l) {
		if (startup && (status.equals("GK_SERVER_DOWN") || status.equals("CONNECTION_CRASH"))) {
			synchronized (this) {
				startupFailed = true;
				// If the initializer thread is still running, notifyAll wakes threads waiting on
				// startupLock so they can see startupFailed. If the thread has already finished,
				// the crash is handled here directly. If no thread was ever started, only the
				// buttons and static fields are reset.
				if (threadInitializeTool != null) {
					// notifyAll must run while holding startupLock's monitor, as Object.wait and
					// notify require.
					if (threadInitializeTool.isAlive()) {
						synchronized (startupLock) {
							startupLock.notifyAll();
						}
					} else {
						handleStartupCrash();
					}
				}
				// In each of the cases above, the desk save and reload buttons are disabled and
				// the shared static frame and event-bus state are reset.
				buttonToolBar_saveEnv.setEnabled(false);
				buttonToolBar_saveCurrentDesk.setEnabled(false);
				buttonToolBar_reloadCurrentDesk.setEnabled(false);
				ToolFrame.resetStaticField();
				EventBus.reset();
			}
		}
	}

	/**
	 * Every inquiry reply comes through here. A UserTools reply is handled first, and then the
	 * OBJ_ID lookup below still runs for it too. For other replies the branches are exclusive:
	 * forward to a tool instance, else desk-frame settings, else desk data.
	 */
	@Override
	public void _onInquireData(it.brilevik.gatemarket.util.ToolIdentifier toolIdentifier, Delivery key, boolean success,
			String inqName, String inqDescription, String data,
			boolean last, long timeSubmit, long timeResponse,
			ReceiveMessage listener) {
		if (LogFrameUtils.isLoggingEnabled()) {
			if (!success) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR,
						(new StringBuffer()).append("On Inquire data ")
								.append(inqDescription).append(" FAILED")
								.append(' ').append(inqName).toString(), false);
			}
		}
		// Without a tool list, the user is warned and start-up continues with the desk settings
		// only.
		if (inqDescription.equals("Notify.System.UserTools")) {
			if (!success) {
				if (LogFrameUtils.isLoggingEnabled()) {
					LogFrameUtils
							.log(getToolUnit().getToolId(),
									LogPanel.WARNING,
									(new StringBuffer())
											.append("No tools available")
											.toString(), true);
				}
				JOptionPane.showMessageDialog(loginToolFrame,
						"No tools available", "Warning",
						JOptionPane.WARNING_MESSAGE);
				requestDeskSettings();
			} else {
				// A missing or non-numeric level or capability becomes 0. A bad ToolID is rethrown
				// with the tool name after that name has already been added to listOfTool, and
				// before the map entry is written.
				Properties prop = it.brilevik.gatemarket.util.PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
				String toolName = prop.getProperty("ToolName");
				listOfTool.add(toolName);
				ToolProperties toolprop = new ToolProperties();
				toolprop.toolName = toolName;
				toolprop.displayName = prop.getProperty("ToolDescription");
				try {
					toolprop.functionalityLevel = Integer.parseInt(prop
							.getProperty("ToolFunctionalityLevel"));
				} catch (NumberFormatException nfe) {
					toolprop.functionalityLevel = 0;
				}
				try {
					toolprop.toolCapability = Integer.parseInt(prop
							.getProperty("ToolCapability"));
				} catch (NumberFormatException nfe) {
					toolprop.toolCapability = 0;
				}
				try {
					toolprop.toolID = Integer.parseInt(prop.getProperty("ToolID"));
				} catch (NumberFormatException nfe) {
					throw new NumberFormatException(toolName
							+ " does't have a valid toolID");
				}
				mapOfToolProperties.put(toolName, toolprop);
				// The last tool record moves on to the desk-settings request.
				if (last) {
					requestDeskSettings();
				}
			}
		}
		// Forwards the reply to the tool owning this OBJ_ID together with a fresh Lock. This
		// thread then blocks until that lock is notified, so the tool takes each reply before the
		// next one is handled.
		ToolInstance instance = (ToolInstance) mapOfInstancedTool
				.get(toolIdentifier.getProperty("OBJ_ID"));
		if (instance != null) {
			Lock lock = new Lock();
			synchronized (lock) {
				instance.addMessageFromServerToQueue(listener, lock);
				try {
					lock.wait();
				} catch (InterruptedException exc) {
					exc.printStackTrace();
				}
			}
			// StartupMonitor is decreased once per reply chain, on its last record or on its first
			// failure.
			if (last || !success) {
				StartupMonitor
						.decrease(getToolUnit().getToolId()
								+ (success ? ": last one detect"
										: ": request failed"));
			}
		} else if (inqDescription.equals("Notify.UserSetting.Frame")) {
			// Without frame settings, start-up goes on with an empty desk.
			if (!success) {
				deskDataSettings = new DeskDataSettings(this.dock, false, null);
				this.dock.setDeskLoaded(false);
				startToolInitializer();
			} else {
				Properties prop = it.brilevik.gatemarket.util.PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
				String windowType = prop.getProperty("windowType");
				// Records of the dictionary window type are skipped.
				if (windowType != null && windowType.equals("dictionary")) {
					return;
				}
				// Only the first frame record is used. Its wndID becomes this frame's serial
				// number, or a newly generated one if it is not numeric, and the raw wndID string
				// is still passed on in the data request.
				if (first) {
					first = false;
					String targetWndID = prop.getProperty("wndID");
					long toolFrameSerialNumber;
					try {
						toolFrameSerialNumber = Long.parseLong(targetWndID);
					} catch (NumberFormatException exc) {
						toolFrameSerialNumber = ToolFrame.generateSerialNumber();
					}
					loginToolFrame.setToolFrameSerialNumber(toolFrameSerialNumber);
					super.loadUserSettings(
									"Inquire.UserSetting.Data",
									"user=" + getUserName() + ";wndID="
											+ targetWndID + ";Environment=1;");
				}
			}
		} else if (inqDescription.equals("Notify.UserSetting.Data")) {
			// A failed data reply starts the tools with an empty desk, as in the frame branch.
			if (!success) {
				deskDataSettings = new DeskDataSettings(this.dock, false, null);
				this.dock.setDeskLoaded(false);
				startToolInitializer();
			} else {
				Properties prop = it.brilevik.gatemarket.util.PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
				String Item = prop.getProperty("Item");
				String vData = prop.getProperty("Data");
				if (Item != null) {
					if (Item.startsWith("deskData")) {
						deskDataSettings = new DeskDataSettings(this.dock, true, vData);
					} else if (Item.startsWith("location")) {
						// The value holds x, LOCATION_SEPARATOR, y, relative to the window-bounds
						// origin. For example "40" and "25" with the origin at (1920,0) puts the
						// dock at (1960,25). A missing separator or a non-numeric part is ignored.
						int index = vData.indexOf(Constants.LOCATION_SEPARATOR);
						if (index != -1) {
							try {
								int xLocation = Integer.parseInt(vData
										.substring(0, index));
								int yLocation = Integer.parseInt(vData
										.substring(index + 1));
								Point point = ToolFrame.getWindowBounds().getLocation();
								dock.setLocation(xLocation + point.x, yLocation
										+ point.y);
							} catch (NumberFormatException exc2) {
							}
						}
					} else if (Item.startsWith("globalSettings_")) {
						// Global settings are only queued here and applied all at once on the last
						// record.
						SettingsStore.queueSetting(vData);
					}
				}
				// The last record applies the queued settings, falls back to an empty desk if no
				// deskData item came, applies the log levels, marks the desk as loaded and starts
				// the tools.
				if (last) {
					SettingsStore.loadPendingSettings();
					if (deskDataSettings == null) {
						deskDataSettings = new DeskDataSettings(this.dock, false, null);
					}
					AppLogger.applyConfiguredLevels();
					dock.setDeskLoaded(true);
					startToolInitializer();
				}
			}
		}
	}

	/**
	 * Works on a copy of this tool's identifier, so OBJ_ID and WND_ID never stick to it; WND_ID is
	 * set only when one is given.
	 */
	@Override
	public void sendInquiry(String OBJ_ID, String method, String parameter,
			String WND_ID) {
		ToolIdentifier cID = getToolUnit().copy();

		if (WND_ID != null) {
			cID.setProperty("WND_ID", WND_ID);
		}

		cID.setProperty("OBJ_ID", OBJ_ID);

		sendMessageToServer(new InquireMessage(cID, new String[] { method,
				parameter }));

	}

	private void startToolInitializer() {
		// Makes sure the tasks dialog exists before its controls are enabled below, since
		// showTasksFrame relies on it.
		ensureTasksFrame();
		//enable tasks
		buttonToolBar_ScheduledTasks.setEnabled(true);
		menuItem_Session_ScheduledTasks.setEnabled(true);	
		//enable  buttonToolBar_Msg && menuItem_Session_Msg
		buttonToolBar_Msg.setEnabled(true);
		menuItem_Session_Msg.setEnabled(true);
		// restore clock state
		restoreClockState();
		// Saving is allowed only from here on; the LoginToolFrame constructor turns it off.
		loginToolFrame.setSaveEnabled(true);
		// One-element array shared by the ProgressMessageListener, the StartupTask and loadTool,
		// so that a tool that finishes early can be seen through it.
		boolean flagLoadAlert[] = new boolean[1];
		loginToolFrame.setVisible(false);
		if (loadingFrame == null) {
			loadingFrame = new StartupProgressWindow((JFrame) dock);
		}
		loadingFrame.setInCenterOfScreen();
		ToolFrame.setWaitState((JFrame) dock, false);
		loadingFrame.setVisible(true);
		EventBus.subscribe("STARTUP_MONITOR", new StartupMonitorListener(this));
		ProgressMessageListener progressListener = new ProgressMessageListener(
				this, flagLoadAlert);
		EventBus
				.subscribe("INSTANCE_TOOL_MESSAGE", progressListener);
		StartupTask startupTask = new StartupTask(this,
				flagLoadAlert, progressListener);
		// The thread is created and started under the same monitor that _onUnitStatusData takes,
		// so a crash status sees either no thread or a started one.
		synchronized (this) {
			threadInitializeTool = new Thread(startupTask, "Tool Initializer");
			threadInitializeTool.start();
		}
	}

	private void appendToDialog(MessageDialog messageDialog, StringBuffer buffer) {
		JOptionPane pane = messageDialog.getOptionPane();
		Object message = pane.getMessage();
		if (message instanceof JScrollPane) {
			JTextArea area = (JTextArea) ((JScrollPane) message)
					.getViewport().getView();
			area.append("\n");
			area.append(buffer.toString());
		} else {
			String text = (new StringBuilder()).append(message).append('\n')
					.append(buffer).toString();
			JTextArea area = new JTextArea();
			area.setEditable(false);
			area.setOpaque(false);
			area.setFont(UIManager.getFont("Label.font"));
			area.setForeground(UIManager.getColor("Label.foreground"));
			area.setText(text);
			pane.setMessage(new JScrollPane(area));
			messageDialog.setSize(messageDialog.getSize().width + 20, 200);
		}
	}

	/**
	 * Loads one tool and blocks the calling thread until that tool reports it is loaded. The
	 * caller must hold startupLock's monitor, or wait throws. flagLoadAlert[0] is cleared first,
	 * so a tool that sets it before the wait is reached does not block. A null instance decreases
	 * StartupMonitor, shows an error and returns without waiting.
	 */
	final void loadTool(String toolName, String textMessage, int row, int col,
			int desk, boolean loadAlert, boolean flagLoadAlert[],
			InstanceEndListener instanceEndListener) throws InterruptedException {
		loadingFrame.showErrorMessage(ResourceBundleRegistry.getString(getToolUnit()
				.getToolId(), "LOADING")
				+ ' ' + textMessage + "...");
		loadingFrame.setProgress(null, false, 0);
		loadingFrame.setProgressValue(null, null);

		flagLoadAlert[0] = false;
		ToolInstance newInstance = toolInstanceListener.createInstance(toolName, row,
				col, desk);
		if (newInstance == null) {
			StartupMonitor.decrease(this.getClass().getName());
			JDialog errorDialog = ToolFrame.getMessagePane((JFrame) dock, true,
					"Load Error", "Error can't load " + textMessage,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			errorDialog.setLocationRelativeTo(loadingFrame);
			errorDialog.show();
		} else {
			instanceEndListener.addInstance(newInstance);
			toolInstanceListener.startInstance(newInstance);
			// wait until the new tool reports it has finished loading
			if (!flagLoadAlert[0]) {
				// After a start-up failure the wait is skipped, as no further notify would be
				// counted on.
				if (!startupFailed) {
					startupLock.wait();
				}
			}
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.INFO,
						"Tool " + toolName + " SUCCESSFULLY LOADED", true);
			}
			// A tool loaded with loadAlert gets a LoadSettingTask queued; otherwise StartupMonitor
			// is decreased here because no user setting will be loaded. Both steps are skipped
			// once start-up has failed.
			if (!startupFailed) {
				if (loadAlert) {
					LoadSettingTask loadSettingTask = new LoadSettingTask(this,
							newInstance);
					loadSettingList.add(loadSettingTask);
				} else {
					StartupMonitor.decrease(getToolUnit().getToolId()
							+ ": user setting not loaded");
				}
			}
			loadingFrame.showErrorMessage(" ");
		}
	}

	/**
	 * Resets first so that only the coming first frame record triggers the data request. The query
	 * is, for example, "user=U;toolName=<tool id>;wndID=*;Environment=1;".
	 */
	private void requestDeskSettings() {
		if (LogFrameUtils.isLoggingEnabled()) {
			LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.INFO,
					"Loading desk setting...", false);
		}
		first = true;
		super.loadUserSettings("Inquire.UserSetting.Frame","user=" + getUserName() + ";toolName="
						+ getToolUnit().getToolId() + ";wndID=*;Environment=1;");
	}

	/**
	 * Logs failures. For a tool owning the OBJ_ID, only UserSetting Frame and Data notifies are
	 * forwarded, with the same lock handshake as in _onInquireData, and a failure decreases
	 * StartupMonitor. A failed notify for no known tool leaves an empty desk.
	 */
	@Override
	public void _onInquireNotify(it.brilevik.gatemarket.util.ToolIdentifier identifier,
			Delivery key, boolean success,
			String message, String inqDescription, long timeSubmit,
			long timeConfirm, ReceiveMessage l) {
		if (LogFrameUtils.isLoggingEnabled() && !success) {
			LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR,
					new StringBuffer().append("On Inquire Notify ").append(
							inqDescription).append(" FAILED ").append(message)
							.toString(), false);
		}
		ToolInstance instance = (ToolInstance) mapOfInstancedTool
				.get(identifier.getProperty("OBJ_ID"));
		if (instance != null) {
			if (inqDescription.equals("Inquire.UserSetting.Frame")
					|| inqDescription.equals("Inquire.UserSetting.Data")) {
				Lock lock = new Lock();
				synchronized (lock) {
					instance.addMessageFromServerToQueue(l, lock);
					try {
						lock.wait();
					} catch (InterruptedException exc) {
						exc.printStackTrace();
					}
				}
				if (!success) {
					StartupMonitor.decrease(getToolUnit().getToolId()
							+ ": notify error");
				}
			}
		} else if ( !success) {
			deskDataSettings = new DeskDataSettings(this.dock, false, null);
		}
	}

	/**
	 * Closes the progress window before marking the session as started.
	 */
	final void finishStartup() {
		loadingFrame.dispose();
		markSessionStarted();
	}

	/**
	 * Runs under the same monitor as _onUnitStatusData, so clearing startup cannot interleave with
	 * a crash status being handled. From here on crash statuses are ignored and settings are saved
	 * on exit.
	 */
	private void markSessionStarted() {
		synchronized (this) {
			long elapsed = System.currentTimeMillis() - start;
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.INFO,
						"time elapsed " + elapsed, false);
			}
			dock.beginStartup();
			ToolFrame.setWaitState((JFrame) dock, true);
			saveSettingsOnExit = true;
			startup = false;
			dock.endStartup();
		}
	}

	/**
	 * Rolls a failed start-up back to the login screen. The listener is removed and then added, so
	 * it ends up registered exactly once, because AWT ignores the removal of a listener that was
	 * never added. Clearing loginEnded lets the next login run onLoginComplete again. Every tool
	 * instance except this one is removed and reset, and the server is then told through a
	 * StartupStateMessage carrying true.
	 */
	final void handleStartupCrash() {
		loginToolFrame.setVisible(true);
		loginPanel.unlock();
		loginToolFrame.removeWindowListener(windowListener);
		loginToolFrame.addWindowListener(windowListener);
		loginEnded = false;
		loadingFrame.setProgress(null, false, -1);
		loadingFrame.showErrorMessage("TOOLS STARTUP CRASH");
		loadingFrame.appendMessage("Load Error");
		AppLogger.log("LOGIN: LOAD ERROR");
		ToolInstance[] toolList = toolInstanceListener.getInstances();
		AppLogger.log("CLEAR CACHE");
		dock.resetDock();
		StartupMonitor.reset();
		for (int i = 0; i < toolList.length; i++) {
			ToolInstance toolInstance = toolList[i];
			if (toolInstance != this) {
				toolInstanceListener.removeInstance(toolInstance);
				toolInstance.resetMenuItem();
				toolInstance.resetStaticField();
			}
		}
		ToolFrame.resetStaticField();
		EventBus.reset();
		MarketRegistry.initializeMaps();
		listOfTool.clear();
		sendMessageToServer(new StartupStateMessage(getToolUnit()
				.copy(), true));
	}

	/**
	 * The order matters: startupLock and now must exist before scheduleAutoLogout and the start-up
	 * paths use them, and listOfToolBar must exist before initToolBar fills it. The existing
	 * listeners of the login and change-password menu items are removed first, so each of those
	 * two items keeps only this tool's listener. The clock, tasks and messenger items get their
	 * listener added without that step.
	 */
	@Override
	public void initialize() {
		startupLock = new Lock();
		now = new Date();
		AppLogger.log(MainWindow.LOGGER_NAME, Level.SEVERE, "INITIALIZING LoginTool. Current Time: " + now + '\n');
		scheduleAutoLogout();
		isExit = false;
		saveSettingsOnExit = false;
		loadSettingList = new ArrayList();
		setSaveFrameAvaiable(true);
		mapOfInstancedTool = new HashMap();
		StartupMonitor.reset();
		listOfToolBar = new ArrayList();
		listOfTool = new ArrayList();
		menuItem_Session_Login = getMenuItem(new String[] {"SESSION", "SESSION_LOGIN"});
		GuiConstants.setMenuItemIcon(menuItem_Session_Login,
				(ImageIcon) ResourceLoader.getProperty(getToolUnit()
						.getToolId(), "gif_Login"));
		ActionListener actionListeners[] = menuItem_Session_Login.getActionListeners();
		for (int i = 0; i < actionListeners.length; i++) {
			menuItem_Session_Login.removeActionListener(actionListeners[i]);
		}
		menuItem_Session_Login.addActionListener(new RetryListener(this));
		menuItem_Session_ChangePassword = getMenuItem(new String[] { "SESSION",	"SESSION_CHANGE_PASSWORD" });
		GuiConstants.setMenuItemIcon(menuItem_Session_ChangePassword,
				(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Password"));
		actionListeners = menuItem_Session_ChangePassword.getActionListeners();
		for (int i = 0; i < actionListeners.length; i++) {
			menuItem_Session_ChangePassword.removeActionListener(actionListeners[i]);
		}
		menuItem_Session_ChangePassword.addActionListener(new ChangePasswordListener(this));
		menuItem_Session_ChangePassword.setEnabled(false);
		//clock menu item
		
		menuItem_Session_Clock = getMenuItem(new String[] { "SESSION", "SESSION_CLOCK" });
		GuiConstants.setMenuItemIcon(menuItem_Session_Clock, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Clock"));
		menuItem_Session_Clock.setEnabled(false);
		menuItem_Session_Clock.addActionListener(new ShowFrameListener(this));
		//scheduled tasks
		menuItem_Session_ScheduledTasks = getMenuItem(new String[] { "SESSION", "SESSION_SCHEDULED_TASKS"});
		GuiConstants.setMenuItemIcon(menuItem_Session_ScheduledTasks,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_Tasks"));
		menuItem_Session_ScheduledTasks.setEnabled(false);
		menuItem_Session_ScheduledTasks.addActionListener(new TertiaryActionListener(this));
		//messenger menu item
		
		menuItem_Session_Msg = getMenuItem(new String[] { "SESSION","SESSION_MESSANGER" });
		GuiConstants.setMenuItemIcon(menuItem_Session_Msg,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_Msg"));
		menuItem_Session_Msg.setEnabled(false);
		menuItem_Session_Msg.addActionListener(new SecondaryActionListener(this));		
		initToolBar();
		mapOfToolProperties = new HashMap();
	}

	/**
	 * Login frame with a lock that makes both callDispose overloads do nothing while a login
	 * request is in flight. It reports itself as never disposed, and checkDesk always returns
	 * false.
	 */
	static class LoginToolFrame extends ToolFrame {
	    private boolean locked = false;
	    final LoginTool loginTool;

	    @Override
	    protected void addCompactAction() {
	    }
    
	    @Override
	    protected JRootPane createRootPane() {
	        JRootPane root = super.createRootPane();
	        root.addPropertyChangeListener("titlePane", new TitlePaneInitializer(this));
	        return root;
	    }

	    public LoginToolFrame(LoginTool tool) {
	        super();
	        this.loginTool = tool;
	        // The frame is neither saved as a tool frame nor save-enabled until
	        // startToolInitializer turns saving on.
	        this.setSaveToolFrame(false);
	        this.setSaveEnabled(false);
	    }

	    protected boolean checkDesk(Integer desk) {
	        return false;
	    }

	    protected void subscribeReloadSettings() {
	    }

	    public void lock() {
	        this.locked = true;
	    }

	    public void unlock() {
	        this.locked = false;
	    }

	    @Override
	    public void callDispose() {
	        if (this.locked) {
	            return;
	        }
	        super.callDispose();
	    }

	    @Override
	    public void callDispose(WindowEvent anEvent) {
	        if (this.locked) {
	            return;
	        }
	        super.callDispose(anEvent);
	    }

	    @Override
	    protected String getExtendedTitle() {
	        StringBuilder tBuilder = new StringBuilder();
	        if (this.prefix.length() != 0) {
	            tBuilder.append(this.prefix).append(' ');
	        }
	        if (this.title.length() != 0) {
	            tBuilder.append(this.title).append(' ');
	        }
	        if (this.suffix.length() != 0) {
	            tBuilder.append(this.suffix);
	        }
	        if (Constants.isDeskTitleEnabled() && this.toolFrameListener != null) {
	            String member = this.toolFrameListener.getMemberName();
	            String user = this.toolFrameListener.getUserName();
	            if (member != null && user != null) {
	                tBuilder.append(" [").append(member).append('\\').append(user).append(']');
	            }
	        }
	        tBuilder.append(' ').append(Constants.APPLICATION_NAME);
	        return tBuilder.toString();
	    }

	    @Override
	    public boolean isDisposed() {
	        return false;
	    }

	    /**
	     * On SAVE_GLOBAL_SETTINGS a SaveFrameSettingsTask runs on the Swing event thread: at once
	     * if already on it, otherwise queued.
	     */
	    @Override
	    public void brokerMessage(BrokerMessage message) {
	        super.brokerMessage(message);
	        String type = message.getType();
	        if (type.equals("SAVE_GLOBAL_SETTINGS")) {
	            SaveFrameSettingsTask tTask = new SaveFrameSettingsTask(this);
	            if (SwingUtilities.isEventDispatchThread()) {
	                tTask.run();
	            }
	            else {
	                SwingUtilities.invokeLater(tTask);
	            }
	        }
	    }

	    /**
	     * Produces the records that _onInquireData reads back: first deskData with chain=1, then
	     * one globalSettings_i per non-null setting with chain=2, and finally location with
	     * chain=0. The index i comes from the full settings list, so skipped null entries leave
	     * gaps in the numbering.
	     */
	    @Override
	    public String[] getFrameData() {
	        StringBuffer buff = new StringBuffer();
	        ArrayList<String> result = new ArrayList<String>();
	        buff = new StringBuffer();
	        buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
	        buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
	        buff.append("item=deskData;");
	        buff.append("data=").append(this.loginTool.dock.getDeskData()).append(Constants.FIELD_SEPARATOR);
	        buff.append("chain=1");
	        result.add(buff.toString());
	        List settings = SettingsStore.getAllSettings();
	        for (int i = 0; i < settings.size(); ++i) {
	            String sett = (String)settings.get(i);
	            if (sett == null) continue;
	            buff = new StringBuffer();
	            buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
	            buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
	            buff.append("item=globalSettings_").append(i).append(Constants.FIELD_SEPARATOR);
	            buff.append("data=").append(sett).append(Constants.FIELD_SEPARATOR);
	            buff.append("chain=2");
	            result.add(buff.toString());
	        }
	        buff = new StringBuffer();
	        buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
	        buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
	        buff.append("item=location;");
	        // The location is stored relative to the window-bounds origin, so a dock at (1960,25)
	        // with the origin at (1920,0) is saved as 40 and 25.
	        Point origin = ToolFrame.getWindowBounds().getLocation();
	        buff.append("data=").append(this.loginTool.dock.getLocation().x - origin.x).append(Constants.COORDINATE_SEPARATOR).append(this.loginTool.dock.getLocation().y - origin.y).append(Constants.FIELD_SEPARATOR);
	        buff.append("chain=0");
	        result.add(buff.toString());
	        return result.toArray(new String[result.size()]);
	    }
	}
}
