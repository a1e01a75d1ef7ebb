package unnamed;

import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.ToolManager;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.login.ResultEventListener;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;
import it.brilevik.gatemarket.gui.util.WaitDialog;
import it.brilevik.gatemarket.logger.Logger2;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.toolapi.SystemQuery;
import it.brilevik.gatemarket.toolapi.ToolApiBackend;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.Permission;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import sun.security.util.SecurityConstants;

/**
 * Application main window
 */
public class MainFrame extends JFrame implements MessageVisitor2, PropertyChangeListener, ResultHandler, Session {

	/** Frame dimensions */
	private final Dimension frameSize = new Dimension(800, 70);

	/** tool api reference */
	ToolApiBackend toolApi;
	private JMenuBar menuBar;
	/** button panel of the virtual desktop */
	private JPanel dockPanel;
	/** system screen size */
	private Dimension screenSize;
	/** tool manager used to register tool instances */
	ToolManager toolManager;
    /** toolbar manager */
    private ToolBarPanel toolBarPanel;
    /** username */
    private String username;
    /** explorer window */
    JDialog explorer;
    /** frame title set at startup */
    private String frameTitle;
    /** virtual desktop manager */
    private DeskManager desk;
	private JMenuItem menuItem_session_saveEnvironment;
	/** log window */
	it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame logFrame;
	/** log manager window */
	LogManagerFrame logManagerFrame;
	/** session exit menu */
	private JMenuItem menuItem_session_exit;
	/** main application reference */
	Main main;
	private CacheManager cache;
	private Map mapOfNotifyToBeStoreInChache;
	/** logging support */
	public static String LOGGER_NAME = "TOOLS";
	/** login reference */
	ResultEventListener iLoginTool;
	/** currently processed message logging level*/
	private Level level;
	/** reference to the owner member code */
	private String memberCode;
	/** reference to the account password */
	private String password;
	private WindowAdapter windowAdapter;
	private JMenuItem menuItem_View_Options;
	JCheckBoxMenuItem menuItem_View_ScreenManager;
	private JPanel mainPanel;
	private LockableLabel statusBar;
	private JPanel contentPane;

	/**
	 * Create and show the main frame
	 * @param main main application
	 * @param api reference to the tool api
	 */
	public MainFrame(Main main, ToolApiBackend api) {
		super();
		this.main = main;
		this.toolApi = api;
		// The callback is registered before init() so that events raised while the frame and the
		// login tool are being built can reach this frame.
		this.toolApi.setCallBackListener(this);
		// The window system never closes the frame on its own; closing always goes through
		// WindowCloseAdapter2 and exitApplication.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		windowAdapter = new WindowCloseAdapter2(this);
		addWindowListener(windowAdapter);
		addWindowFocusListener(new WindowFocusHandler(this));
		mapOfNotifyToBeStoreInChache = new HashMap();
		// The cache is shared with every other user of MemoryCache; clearCache and clearAllCaches
		// affect all of them.
		cache = MemoryCache.getInstance();
		init();
		// The listener is registered after init(), so caption height changes are only tracked once
		// the frame has its initial size.
		Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Both values are assumed to be non-null Integers; a missing old or new value throws here.
		Integer oldValue = (Integer) evt.getOldValue();
		Integer newValue = (Integer) evt.getNewValue();
		// The frame grows or shrinks by the change in caption height. For example, going from 23
		// to 30 adds 7 pixels to both the content and the frame.
		int diff = newValue.intValue() - oldValue.intValue();
		System.out.println(evt.getPropertyName()+"\t"+oldValue+"\t"+newValue);
		Dimension dim = getContentPane().getPreferredSize();
		int w = dim.width;
		int h = dim.height;
		dim = new Dimension(w, h+diff);
		getContentPane().setPreferredSize(dim);
		getContentPane().setMaximumSize(dim);
		getContentPane().setMinimumSize(dim);
		Dimension fd = getSize();
		setSize(fd.width, fd.height+diff);
	}

	@Override
	public void setLocation(int x, int y) {
		// Moves that ToolFrame rejects snap the frame to the active frame's location. The call in
		// init() also goes through this check.
		if(ToolFrame.isLocationAllowed(x, y, this)) {
			super.setLocation(x, y);
		}
		else {
			Point pt = ToolFrame.getActiveFrame().getLocation();
			super.setLocation(pt.x, pt.y);
		}
	}

	/**
	 * Configure logging.
	 * Add file handler to the tool logger.
	 * Write application properties to the log.
	 */
	private void configureLogging() {
		Logger mylog = Logger2.configureLogger(LOGGER_NAME, Level.parse(Constants.toolLogLevel));
		// The log file rotates over 10 files of 10 MB each (1024 * 1024 * 10 bytes).
		Logger2.createFileHandler(Constants.toolLogFile, 1024 * 1024 * 10, 10, mylog, new LogRecordFormatter(this));
		// log config data
		Properties props = Main.aboutProperties;
		Iterator it = props.keySet().iterator();
		// Each key is padded with 22 blanks and then cut to 21 characters, so values start in one
		// column. A 7-character key gets 14 trailing blanks; keys of 21 characters or more are
		// truncated.
		char[] aBuf = new char[22];
		for (int i = 0; i < aBuf.length; i++) {
			aBuf[i] = ' ';
		}
		String allBlanks = new StringBuffer().append(aBuf).toString();
		while (it.hasNext()) {
			Object key = it.next();
			Object pro = props.get(key);
			String item = key + allBlanks;
			item = item.substring(0, 22 - 1);
			item = item + pro + "\n";
			// Properties are logged at SEVERE so they appear whatever log level is configured.
			Logger2.log(LOGGER_NAME, Level.SEVERE, item);
		}
	}

	/**
	 * Log an incoming trsp event.
	 * @param l trsp event logging level
	 * @param linkEvent trsp event received
	 */
	private void logTrspEvent(Level l, LinkEvent linkEvent) {
		String msgLabel = "TRSP Event received:" + linkEvent.getEvent()  + "; reason:" + linkEvent.getDetail();
		Logger2.log(LOGGER_NAME, l, msgLabel);
	}

	/**
	 * Log an incoming protocolled event.
	 * @param l current backend event logging level
	 * @param message the event received
	 */
	private void logEvent(Level l, ProtocolMessage message) {
		String unitID = message.getUnit().getName();
		String msgLabel = message.toString();
		msgLabel = unitID + " " + msgLabel + "\n";
		Logger2.log(LOGGER_NAME, l, msgLabel);
	}

	/**
	 * Show dialog and close application when there is no instrument to display.
	 */
	public void showNoInstrumentsExit() {
		JOptionPane.showMessageDialog(this, "No instruments available,\n" + "the application will exit now.",
				"Exit Application", JOptionPane.ERROR_MESSAGE);
		exitApplication(true, false, false);
	}

	/**
	 * Exit from application, optionally asking the user for confirmation.
	 * @param force passed to the shutdown task
	 * @param confirm ask confirmation
	 * @param autoLogout perform exit due to autologout
	 */
    public void exitApplication(boolean force, boolean confirm, boolean autoLogout) {
    	Logger2.log(LOGGER_NAME, Level.SEVERE, "exit application request");
		// Open tools are listed only when confirmation is asked; the dialog shows just the exit
		// question when none are open.
		if (confirm) {
			String openTools = toolManager.describeInstances();
			StringBuffer buf = new StringBuffer();
			if (openTools.length() > 0) {
				buf.append(ResourceBundleRegistry.getString("TOOL_WARNINGS")).append("\n");
				buf.append(openTools);
				buf.append("\n\n");
				Logger2.log(LOGGER_NAME, Level.SEVERE, buf.toString());
			}
			buf.append(ResourceBundleRegistry.getString("MSG_APPLICATION_EXIT"));
			if(javax.swing.JOptionPane.showOptionDialog(this, buf.toString(), Messages2
					.getString("MSG_APPLICATION_EXIT_TITLE"),
					javax.swing.JOptionPane.YES_NO_OPTION,
					javax.swing.JOptionPane.QUESTION_MESSAGE, null, null, null) != javax.swing.JOptionPane.YES_OPTION) {
				return;
			}
		}
		Logger2.log(LOGGER_NAME, Level.SEVERE, "start exit procedure");
		// The close adapter is removed so that further close clicks do not start a second exit
		// while shutdown runs.
		removeWindowListener(windowAdapter);
		// run shutdown task in a new thread with passed force directive
		ShutdownTask t = new ShutdownTask(this, force);
		Thread th = new Thread(t);
		th.start();
		StringBuffer buf = new StringBuffer();
		if(autoLogout) {
			buf = buf.append("Auto Logout. ");
		}
		buf.append("Please wait while exiting...");
		WaitDialog dg = new WaitDialog(this, "Exit", buf.toString());
		dg.setVisible(true);
	}

	/**
	 * Initialize fundamental application components.
	 * <p>Create menu bar.</p>
	 * <p>Adjust virtual desktop dimension.</p>
	 * <p>Instantiate tool manager</p>
	 */
	private void init() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new MainPanelLayout(this));
		// super.getContentPane() is used because getContentPane() is overridden to return
		// mainPanel. The status bar therefore sits outside the panel whose size applyFrameSize
		// fixes.
		contentPane = (JPanel) super.getContentPane();
		contentPane.add(mainPanel, BorderLayout.CENTER);
		// status bar management
		if(statusBar == null) {
			statusBar = new LockableLabel();
			contentPane.add(statusBar, BorderLayout.SOUTH);
		}
		
		// enlarge the frame when the top level window permission is denied
		try {
			// When a security manager denies the permission, the frame is made 17 pixels taller
			// than the default 800 x 70.
			SecurityManager sec = System.getSecurityManager();
			if(sec != null) {
				Permission perm = SecurityConstants.AWT.TOPLEVEL_WINDOW_PERMISSION;
				// The top level window constant can be null, in which case the permission check
				// falls back to all permissions.
				if(perm == null) {
					perm = SecurityConstants.ALL_PERMISSION;
				}
				sec.checkPermission(perm);
			}
		}
		catch(SecurityException ex) {
			frameSize.height += 17;
		}
		// The desk is treated as multi-desk unless the grid is exactly 1 x 1.
		boolean multiDesk = (Constants.virtualDesktopRows != 1 || Constants.virtualDesktopCols != 1);
		frameTitle = TextResources.translate("DOCK_FRAME_TITLE");
		setTitle(frameTitle);
		setIconImage(Constants.windowLogoIcon.getImage());
		// create some fundamental resources
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// create logging windows
		logFrame = new LogFrame();
		logFrame.setLocation(200, 200);
		logManagerFrame = new LogManagerFrame();
		logManagerFrame.setLocation(200, 200);
		// enable log frame, depending by config settings
		if(Constants.logFrameOn) {
			logFrame.setLogEnabled(true);
		}
		loadMenuBar();
		toolManager = new ToolManager();
		// notify to tool manger some substantial environment info
		toolManager.setSession(this);
		// create virtual desktop
		desk = (DeskManager) DeskManager.getInstance(Constants.virtualDesktopRows, Constants.virtualDesktopCols,
				this, multiDesk);
		toolManager.setFrameManager(desk);
		explorer = desk.getExplorer();
		explorer.setSize(655, 310);
		// The explorer is centred on screen. On a 1280 x 1024 screen it is placed at (312, 357).
		int xpos = (screenSize.width - explorer.getWidth()) / 2;
		int ypos = (screenSize.height - explorer.getHeight()) / 2;
		explorer.setLocation(xpos, ypos);
		// set up panels and layouts
		getContentPane().setLayout(new BorderLayout(0, 0));
		dockPanel = desk.getButtonPanel();
    	// init tool bar manager
    	toolBarPanel = new ToolBarPanel();
    	mainPanel.add(toolBarPanel, BorderLayout.NORTH);
		// add tool panels
		mainPanel.add(dockPanel, BorderLayout.CENTER);
		JPanel panel = desk.getDeskPanel();
		// The desk selector panel is 30% of the frame width, which is 240 pixels for the default
		// 800.
		panel.setPreferredSize(new Dimension((int) (frameSize.width * .3), 100));
		// The desk selector panel is added only when there is more than one desk.
		if (multiDesk) {
			mainPanel.add(panel, BorderLayout.EAST);
		}
		// adjust size
		applyFrameSize(frameSize);
		// adjust location and size
		xpos = (screenSize.width - frameSize.width) / 2;
		if (xpos < 0) {
			xpos = 0;
		}
		setLocation(xpos, 0);
		getRootPane().setJMenuBar(menuBar);
		// set up some main menu items
		menuItem_session_saveEnvironment = MenuBuilder2.showMenuItem(new String[]{"SESSION", "SESSION_SAVE_ENVIRONMENT"});
		menuItem_session_saveEnvironment.addActionListener(new SaveSettingsListener(this));
		// Saving the environment stays disabled until setUsername is called after login.
		menuItem_session_saveEnvironment.setEnabled(false);
		menuItem_session_exit = MenuBuilder2.showMenuItem(new String[]{"SESSION", "SESSION_EXIT"});
		menuItem_session_exit.addActionListener(new RefreshListener(this));
		JMenuItem item = MenuBuilder2.showMenuItem(new String[]{"HELP", "ABOUT"});
		item.addActionListener(new ShowPanelListener(this));
		// options menu item
		menuItem_View_Options = MenuBuilder2.showMenuItem(new String[]{"VIEW", "VIEW_OPTION"});
		// The View menu items stay disabled until onLoginComplete.
		menuItem_View_Options.setEnabled(false);
		menuItem_View_Options.addActionListener(new OpenOptionsListener(this));
		// insert log support
		JCheckBoxMenuItem cbItem = (JCheckBoxMenuItem) MenuBuilder2.showMenuItem(new String[]{"HELP", "LOG"});
		cbItem.setSelected(false);
		cbItem.addItemListener(new LogFrameToggleListener(this));
		logFrame.addComponentListener(new LogFrameResizeListener(this, cbItem));
		// insert log manager
		cbItem = (JCheckBoxMenuItem) MenuBuilder2.showMenuItem(new String[]{"HELP", "LOG_MANAGER"});
		cbItem.setSelected(false);
		cbItem.addItemListener(new LogManagerToggleListener(this));
		logManagerFrame.addComponentListener(new LogManagerResizeListener(this, cbItem));
		menuItem_View_ScreenManager = (JCheckBoxMenuItem) MenuBuilder2.showMenuItem(new String[]{"VIEW", "VIEW_SCREEN_MANAGER"});
		menuItem_View_ScreenManager.setSelected(false);
		menuItem_View_ScreenManager.setEnabled(false);
		menuItem_View_ScreenManager.addItemListener( new ExplorerToggleListener(this));
		explorer.addComponentListener(new ExplorerResizeListener(this));
		configureLogging();
		setResizable(false);
		toolBarPanel.addComponentListener(new ToolbarResizeListener(this));
		// The frame is made visible before the login tool starts, so the login can use it as its
		// parent.
		setVisible(true);
        try {
        	// The login tool is created and then removed from the manager so it is not counted as
        	// an open tool. It must implement ResultEventListener, otherwise the cast throws.
        	ToolInstance t1 = toolManager.createInstance("login", Constants.getToolName("login"), -1, 0, 0);
        	toolManager.removeInstance(t1);
        	iLoginTool = (ResultEventListener) t1;
        	iLoginTool.onEvent(this);
        } catch (IllegalArgumentException e) {
			// If the login tool cannot be created, the exception is only printed and no login
			// takes place.
			e.printStackTrace();
		}
	}

	/**
	 * Apply the given size to the content pane and pack the frame.
	 * @param frmSize frame size
	 */
	private void applyFrameSize(Dimension frmSize) {
		// Preferred, maximum and minimum sizes are all set, so pack() gives exactly this size to
		// mainPanel.
		getContentPane().setPreferredSize(frmSize);
		getContentPane().setMaximumSize(frmSize);
		getContentPane().setMinimumSize(frmSize);
		pack();
	}
	
	@Override public Container getContentPane() {
		// Callers, including propertyChange and applyFrameSize, get mainPanel rather than the root
		// content pane.
		return mainPanel;
	}

	/**
	 * Affect what is displayed as label of the status line of main form.
	 * @param val label text
	 */
	public final void setStatusBarText(String val) {
		if(statusBar != null) {
			statusBar.setText(val);
		}
	}

	public void setStatusLocked(boolean val, String txt) {
		if(statusBar != null) {
			statusBar.setLockedState(val, txt);
		}
	}
	
	/**
	 * Broadcast save settings request to all involved components
	 */
	final void saveUserSettings() {
		MessageBroker.dispatch(new BrokerMessage("SAVE_USER_SETTING"), true);
	}

	/**
	 * Get desk layout.
	 * @return desk layout
	 */
	public String getDeskName() {
		return desk.saveState();
	}

	/**
	 * Get saved toolbar state.
	 * @return state
	 */
	public String[] getToolBarState() {
		return toolBarPanel.getState();
	}
	
	/**
	 * Set toolbar label.
	 * @param lbl label
	 */
	public void setToolBarLabel(String lbl) {
		toolBarPanel.setLabel("", lbl);
	}

	/**
	 * Update current desk
	 * @param windowVisibility window visibility
	 * @param name name
	 */
	public void updateDesk(boolean windowVisibility, String name) {
		desk.restoreState(windowVisibility, name);
	}

	/** Refresh the desk */
	final void refreshDesk() {
		desk.onDeskReady();
	}

	/**
	 * Loads custom menu bar
	 */
	private void loadMenuBar() {
		MenuBuilder2.loadMenu(Constants.menuConfigFile);
		menuBar = MenuBuilder2.getMenuBar();
	}

	/**
	 * Check managed tool instances for the one which
	 * have to handle the provided message
	 * @param message message to be handled
	 * @return matched tool instance
	 */
	private ToolInstance findToolInstance(UnitMessage message) {
		MessageUnit unit = message.getUnit();
		return toolManager.findInstance(unit);
	}

	@Override
	public void onIncomingEvent(IncomingEvent message) {
		// level is a shared field overwritten by every event handler. Successful results log at
		// INFO and anything else logs at SEVERE.
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		// Events whose unit matches no tool instance are dropped.
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onFatalError(String message) {
		JOptionPane.showMessageDialog(this, message, "Fatal error", JOptionPane.ERROR_MESSAGE);
		exitApplication(false, false, false);
	}

	@Override
	public void onOutgoingEvent(OutgoingEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		routeCachedMessage(message);
	}

	@Override
	public void onReplyEvent(ReplyEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		routeCachedMessage(message);
	}

	/**
	 * Receive reply to cached or uncached message
	 * @param message message to be examined
	 */
	private void routeCachedMessage(LinkedMessage message) {
		// mapOfNotifyToBeStoreInChache maps the id of each request sent on a cache miss to its
		// cache key. Replies that are not in this map go straight to the tool.
		Long ref = new Long(message.getSendMessageID());
		String className = (String) mapOfNotifyToBeStoreInChache.get(ref);
		if (className != null) {
			String logString = null;
			Level level = Level.FINE;
			boolean logthis = Logger2.isLoggable(null, level);
			if (logthis) {
				logString = message.toString();
			}
			if (logthis) {
				Logger2.log(null, level, "receiver message from server to be stored in cache\n" + logString);
			}
			// backfill cache but only with valid results
			if (cache.hasEntry(className)) {
				if (!message.isResult()) {
					// An error reply discards the whole cache entry and stops routing for that
					// request, so the next identical request goes back to the server.
					cache.removeEntry(className);
					mapOfNotifyToBeStoreInChache.remove(ref);
					if (logthis) {
						Logger2.log(null, level, logString + "error, remove data from cache");
					}
					deliverMessage(message, false);
				} else {
					cache.addItem(className, message);
					if (message.isLastOne()) {
						// The last reply of a chain blocks the entry and ends routing, so later
						// replies with the same id are delivered directly.
						cache.setBlocked(className, true);
						mapOfNotifyToBeStoreInChache.remove(ref);
						if (logthis) {
							Logger2.log(null, level, "last one, set chain end\n" + logString);
						}
					}
				}
			} else {
				// The entry was removed while the reply was pending, so the reply is delivered to
				// the tool instead of being lost.
				Logger2.log(null, Level.SEVERE, "error, can't store message in cache\n" + logString);
				// could not store data to cache, deliver directly
				deliverMessage(message, false);
			}
		}
		else {
			deliverMessage(message, false);
		}
	}

	/**
	 * Deliver message to tool
	 * @param message message to be delivered
	 * @param replay true when the message comes from the cache
	 */
	private void deliverMessage(LinkedMessage message, boolean replay) {
		if (Logger2.isLoggable(null, Level.CONFIG)) {
			// replay is true only for messages replayed from the cache through handle().
			Logger2.log(new StringBuffer("MESSAGE RECEIVED").append(replay?" FROM CACHE " : " FROM SERVER ").append("\n").append(message).append("\n").toString());
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleLinkedMessage(message);
		}
		String dataLabel = null;
	}

	@Override
	public void onUpdateEvent(UpdateEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}
	
	@Override
	public void onAlertEvent(AlertEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onStatusUpdate(StatusUpdateEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onDataEvent(DataEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onErrorEvent(ErrorEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onTradeEvent(TradeEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}

	@Override
	public void onOrderEvent(OrderEvent message) {
		level = message.isResult() ? Level.INFO : Level.SEVERE;
		if (Logger2.isLoggable(LOGGER_NAME, level)) {
			logEvent(level, message);
		}
		ToolInstance tool = findToolInstance((UnitMessage) message);
		if (tool != null) {
			tool.handleEvent((UnitMessage) message);
		}
	}
	
	@Override
	public final void onTrspEvent(LinkEvent le) {
		String event = le.getEvent();
		if(event.equals("LNK_DOWN") 
				|| event.equals("LNK_RECOVERED")
				|| event.equals("LNK_REPLACED") 
				|| event.equals("LNK_CLOSED")) {
			level = Level.WARNING;	
		}
		else {
			level = Level.INFO;
		}
		if(Logger2.isLoggable(LOGGER_NAME, level)) {
			logTrspEvent(level, le);
		}
		toolManager.applyToInstances(le);
		// Only LNK_DOWN locks the status bar; every other link event unlocks it.
		if ("LNK_DOWN".equals(event)) {
			setStatusLocked(true, le.getDetail());
		} else {
			setStatusLocked(false, le.getDetail());
		}
	}
	
	
	public void setUsername(String uid) {
		username = uid;
		menuItem_session_saveEnvironment.setEnabled(true);
	}

	public void setPassword(String pwd) {
		password = pwd;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
	
	public void updateWindowTitle(boolean littleScreen) {
		String   wt = frameTitle + " [" + (littleScreen ? memberCode + "\\" : "") + username  +  "]";
		setTitle(wt);
	}
	
	public void onStatusText(String txt) {
	}
	
	public void clearAllCaches() {
		// Pending fetches are interrupted before the data is cleared.
		cache.interruptAll();
		cache.clearCache();
	}
	
	public void clearCache() {
		cache.clearCache();
	}
	
	@Override
	public void sendRequest(ServerRequest message) {
		if (Logger2.isLoggable(LOGGER_NAME, Level.INFO)) {
			logEvent(Level.INFO, message);
		}
		if (message instanceof CacheableRequest) {
			CacheableRequest request = (CacheableRequest) message;
			String logstring = null;
			Level level = Level.FINE;
			boolean logthis = Logger2.isLoggable(null, level);
			if (logthis) {
				logstring = request.toString();
			}
			String name = buildCacheKey(request);
			// On a cache hit nothing is sent to the server; the callback is served from the
			// existing entry.
			if (cache.hasEntry(name)) {
				if (logthis) {
					logstring = logstring + "get data from cache\n";
				}
				cache.fetchAsync(name, new ResponseCallback(this, request.getUnit(), request.getMessageId()));
			}
			else {
				if (logthis) {
					logstring = "send request to server\n" + logstring;
				}
				// if no entry in cache send message
				cache.createEntry(name);
				cache.fetchAsync(name, new ResponseCallback(this, request.getUnit(), request.getMessageId()));
				mapOfNotifyToBeStoreInChache.put((new Long(request.getMessageId())), name);
				if (logthis) {
					logstring = logstring + "result must be stored in cache\n";
				}
				toolApi.send(request.getSpecification());
			}
			if (logthis) {
				Logger2.log(null, level, logstring);
			}
		}
		else {
			if (Logger2.isLoggable(null, Level.CONFIG)) {
				Logger2.log("sending request to server\n" + message.toString());
			}
			toolApi.send(message);
		}
	}

	@Override
	public SystemQuery getToolContext() {
		return toolApi.getSystemInfo();
	}

	/**
	 * Create a pseudo-unique string to identify a specific request inside the cache.
	 * @param req request from which to build the unique id
	 * @return a unique id for the request
	 */
	private String buildCacheKey(InquireRequest req) {
		// The key is the class name and the secondary name joined by "*"; for example "A" and "B"
		// give "A*B". Names containing "*" can produce the same key.
		return req.getClassName() + "*" + req.getSecondaryName();
	}

	@Override
	public void handle(LinkedMessage message) {
		// Messages arriving here come from the cache, so they are delivered with replay set to
		// true.
		deliverMessage(message, true);
	}

	@Override
	public String getUserName() {
		return username;
	}

	@Override
	public String getMemberCode() {
		return memberCode;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void addToolBar(JToolBar toolBar) {
		toolBar.setMargin(new Insets(0, 0, 0, 0));
		toolBarPanel.addToolBar(toolBar);
	}

	@Override
	public void removeToolBar(JToolBar toolBar) {
		// Toolbars are removed straight from the panel, without the margin reset that addToolBar
		// applies.
		toolBarPanel.remove(toolBar);
	}

	public void refreshMenus() {
		MenuBuilder2.removeHiddenMenus();
	}

	public void onLoginComplete(boolean setViewMenus) {
		enableViewMenus();
		if(Constants.isTpMode()) {
			// in TP mode enable alerts
			AlertsManager.enable(this);
		}
		if(setViewMenus) {
			OptionsDialog.getInstance().refreshTabs();
		}
	}
	
	private void enableViewMenus() {
		menuItem_View_Options.setEnabled(true);
		menuItem_View_ScreenManager.setEnabled(true);
	}
}
