/*
 * Hosts the desk in a fixed-size, non-resizable frame and routes traffic between the tool
 * instances and the server connection. The constructor registers the window as the tool API's
 * callback listener and then calls init, which builds the menu bar, status bar, toolbar panel and
 * desk, starts the login tool and schedules the auto logout. Tool requests come in through
 * sendEvent: cacheable inquiries are served from the cache or sent once with their message id
 * remembered, and dispatchCachedMessage fills the cache with the matching replies. Other server
 * callbacks are logged at a level chosen by their result and queued to the tool named by the
 * message's unit, while link and server events are broadcast to every tool. The login tool later
 * calls the startup methods that enable the view menus and load the key strokes, and exit runs the
 * shutdown on a background thread behind a wait dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.DefaultToolInstanceManager;
import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.core.MainPanelLayout;
import it.brilevik.gatemarket.gui.login.LoginCallback;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.SettingItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;
import it.brilevik.gatemarket.gui.util.FrameStateListener;
import it.brilevik.gatemarket.gui.util.KeyStrokeAction;
import it.brilevik.gatemarket.gui.util.WaitDialog;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.*;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.Permission;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import sun.security.util.SecurityConstants;

/** Main window del gate, contiene la docked window (Desk).
 */
@SuppressWarnings({"serial","unchecked"})
public class MainWindow 
	extends JFrame
	implements ToolApiCallBackListener,
			RegistryListener,
			FrameStateListener,
			PropertyChangeListener,
			PanelHost,
			DeskWindow
{
	public void setStartuping(boolean startuping){
		this.startuping = startuping;
	}
	// Set by beginStartup and cleared by endStartup; nothing in this class reads it.
	boolean startuping=false;
	
	// The callback listener, the pending-request map and the cache are set before init, because
	// init already starts the login tool, whose requests can pass through sendEvent and the
	// callbacks.
	public MainWindow(Main main, it.brilevik.gatemarket.toolapi.ToolApi toolApi){
		this.main = main;
		this.toolApi = toolApi;
		toolApi.setToolApiCallBackListener(this);
		
		// The close button does nothing by itself; closing is handled by the window listener added
		// next, which exit removes once shutdown begins.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		windowAdapter = new WindowCloseListener5(this);
		addWindowListener(windowAdapter);
		addWindowFocusListener(new FocusRefreshListener(this));
		mapOfNotifyToBeStoreInChache = new HashMap<Long, String>();
		cache = MemoryCache.getInstance();
		init();
		
		// LAF property change handling
		Toolkit.getDefaultToolkit().addPropertyChangeListener("win.frame.captionHeight", this);
	}
	
	
	// Keeps the content area the same size when the Windows caption height changes, by growing the
	// frame by the change; both old and new values must be non-null Integers.
	@Override
	public void propertyChange(PropertyChangeEvent e){     
		// LAF property change handling: resize by the caption height change
		Integer oldh = (Integer) e.getOldValue();
		Integer newh = (Integer) e.getNewValue();
		// A caption growing from 22 to 25 pixels gives a delta of 3; a shrinking caption gives a
		// negative delta.
		int delta =	newh.intValue() - oldh.intValue(); 
		System.out.println(e.getPropertyName() + "\t" + oldh + "\t" + newh);
		// getContentPane is overridden, so this is the main panel's size: with a delta of 3 its
		// preferred, minimum and maximum height go from 92 to 95.
		Dimension cp = this.getContentPane().getPreferredSize();
		int width = cp.width;
		int height = cp.height;
		Dimension newSize = new Dimension(width, height + delta);
		this.getContentPane().setPreferredSize(newSize);		
		this.getContentPane().setMaximumSize(newSize);
		this.getContentPane().setMinimumSize(newSize);
		Dimension sz = this.getSize();
		// The frame grows by the same delta, so the taller caption does not take height from the
		// content.
		setSize(sz.width, sz.height + delta);// set appropriate size to show the content pane
	}
	
	@Override
	public void setLocation(int x, int y) {
		// Positions that ToolFrame rejects are replaced by the top-left corner of its window
		// bounds, so the frame never lands where the check fails.
		if (ToolFrame.isCompatible(x, y, this))
			super.setLocation(x, y);
		else{
			Point p = ToolFrame.getWindowBounds().getLocation();
			super.setLocation(p.x, p.y);
		}
	}
	
	private void configureLogging()
	{
		// The level comes from the configured name, so an unknown name makes Level.parse throw an
		// IllegalArgumentException.
		Logger logger = AppLogger.configureLogger(LOGGER_NAME, Level.parse(Constants.logLevel));
		AppLogger.createFileHandler(	//initialize level and file size of appli. Logger 
				Constants.logFileName,
				10*1024*1024, 10,
				logger,
				new BracketedLogFormatter());
		Properties pr = Main.aboutProperties;
		Iterator iter = pr.keySet().iterator();
		// Each about-property line is padded to a fixed column so the values line up in the log.
		char[] ca = new char[22];
		
		for(int i=0;i<ca.length;i++){
			ca[i] = ' ';
		};
		
		String spaces = new StringBuffer().append(ca).toString();
		
		while(iter.hasNext()){
			Object obj = iter.next();
			Object val = pr.get(obj);
			// The key is followed by 22 spaces and cut to 21 characters: "version" (7 characters)
			// gets 14 spaces, and a key longer than 21 characters is truncated.
			String msg = new StringBuffer().append(obj).append(spaces).substring(0, ca.length-1);
			// Logged at SEVERE so these lines are written under any configured level short of OFF.
			AppLogger.log(LOGGER_NAME, Level.SEVERE, msg + val +"\n" );
		}
	}
	
	private void logTrspEvent(Level level, TrspEvent ev)
	{
		String msg= new StringBuffer()
		.append("TRSP Event received:")
		.append(ev.getEventId())
		.append("; reason:")
		.append(ev.getDescription()).toString();
		
		AppLogger.log(LOGGER_NAME, level, msg);
	}
	
	private void logMessageEvent(Level level, GenericMessage base)
	{
		ToolIdentifier ut = base.getUnit();
		// Messages with no unit are not logged at all.
		if(ut==null) return;
		String unit= ut.getToolId();
		String str = base.toString();
		String message = new StringBuffer()
		.append(unit)
		.append(" ")
		.append(str)
		.append("\n").toString();
		
		AppLogger.log(LOGGER_NAME, level, message);
	}
	
	// Exits with notification, without asking for confirmation and without the forced flag.
	public void exitWithoutInstruments() { // no instruments available for this user
		JOptionPane.showMessageDialog(MainWindow.this,
				"No instruments available,\n"
				+ "the application will exit now.",
				"Exit Application",
				JOptionPane.ERROR_MESSAGE);
		exit(true, false, false);
	}
	
	// confirm asks the user first and may cancel; notify and forced go to the ShutdownTask, and
	// forced also adds "Auto Logout." to the wait message.
	public void exit(boolean notify, boolean confirm, boolean forced)
	{
		AppLogger.log(LOGGER_NAME, Level.SEVERE, "exit application request");
		if(confirm){
			String status = toolManager.getInstanceStatus();
			StringBuffer mb = new StringBuffer();
			// An empty status means no tool has a warning, so the dialog shows only the exit
			// question.
			if(status.length() > 0){
				mb.append(ResourceBundleRegistry.getString("TOOL_WARNINGS"));
				mb.append("\n"); 
				mb.append(status);
				mb.append("\n\n");
				AppLogger.log(LOGGER_NAME, Level.SEVERE, mb.toString());
			}
			mb.append(ResourceBundleRegistry.getString("MSG_APPLICATION_EXIT"));
			int option = JOptionPane.showOptionDialog(
					MainWindow.this,
					mb.toString(),
					ResourceBundleRegistry.getString("MSG_APPLICATION_EXIT_TITLE"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, null, null);
			// Any answer other than Yes, including closing the dialog, cancels the exit.
			if (option != JOptionPane.YES_OPTION)
				return;
		}
		AppLogger.log(LOGGER_NAME, Level.SEVERE, "start exit procedure");
		// Without its window listener the frame ignores further close clicks while shutdown runs.
		removeWindowListener(windowAdapter);
		// run the exit procedure on a different thread to show a progress dialog
		ShutdownTask task = new ShutdownTask(this, notify, forced);
		(new Thread(task)).start();
		
		// The shutdown thread is started before the dialog is shown, so the work runs while the
		// wait dialog is up.
		StringBuffer msg = new StringBuffer();
		if(forced) msg = msg.append("Auto Logout. ");
		msg.append("Please wait while exiting...");
		WaitDialog waitDialog = new WaitDialog(MainWindow.this, "Exit", msg.toString());
		waitDialog.setVisible(true);
	} 
	
	// auto logout management
	private void scheduleAutoLogout(){
		// A null auto-logout time disables the feature; only an unparsable value falls back to
		// 23:59:59.
		if(Constants.autoLogoutTime != null){
			SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
			Calendar elapseTime = Calendar.getInstance();
			Calendar now = Calendar.getInstance();//timer sistema
			try{
				// Parsing "HH:mm:ss" alone gives that time on the epoch day; the date is set to
				// today below.
				elapseTime.setTime(parser.parse(Constants.autoLogoutTime));
			}
			catch(ParseException e0){//INVALID ELAPSE TIME FORMAT
				AppLogger.log(LOGGER_NAME, 
						Level.SEVERE, 
						new StringBuilder().append("AUTO_lOGOUT_TIME FORMAT ERROR. INVAILD VALUE <")
						.append(Constants.autoLogoutTime)
						.append(">. I'M USING DEFAULT VALUE <")
						.append("23:59:59")
						.append(">")
						.append('\n')
						.toString()
				);
				try{
					elapseTime.setTime(parser.parse("23:59:59"));
				}catch(ParseException e1){
					elapseTime = null;
				}
			}
			if(elapseTime != null){
				// With 18:30:00 configured and a start at 09:00, the task fires at 18:30 today;
				// after 18:30 the date is already past, and java.util.Timer runs the task at once.
				elapseTime.set(Calendar.YEAR, now.get(Calendar.YEAR));
				elapseTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
				elapseTime.set(Calendar.DATE, now.get(Calendar.DATE));
				//schedulo l'autologout
				AppLogger.log(LOGGER_NAME, Level.SEVERE, "AutoLogout Enabled At: " + elapseTime.getTime() + '\n'); 
				// The timer uses its own thread and holds the single AutoSaveTask for this
				// session.
				Timer timer = new Timer("Shutdown Timer");
				AutoSaveTask st = new AutoSaveTask(this);
				timer.schedule(st, elapseTime.getTime());
			}
			else{
				AppLogger.log(LOGGER_NAME, Level.SEVERE, "Error in autologout time format. AutoLogout Disabled \n"); 
			}
		}
		else {
			AppLogger.log(LOGGER_NAME, Level.SEVERE, "AutoLogout Disabled \n");
		}	
	} 
	
	private void init()
	{
		// mainPanel must exist before anything calls getContentPane, which is overridden to return
		// it.
		mainPanel = new JPanel();
		MainPanelLayout layout = new MainPanelLayout(this);
		mainPanel.setLayout(layout);
		// super.getContentPane is the frame's real content pane; the status bar sits at its south
		// edge, outside mainPanel.
		contentPane = (JPanel)super.getContentPane();
		contentPane.add(mainPanel, BorderLayout.CENTER);
		// status bar management
		if (statusBar == null){
			statusBar = new LockableLabel();
			contentPane.add(statusBar, BorderLayout.SOUTH);
		}
		
		try {
			// Without the window-banner permission the frame shows a warning banner, so the fixed
			// height gains 17 pixels (92 becomes 109) before the size is applied.
			SecurityManager sec = System.getSecurityManager();
			if (sec != null) {
				Permission perm = new java.awt.AWTPermission("showWindowWithoutWarningBanner");
				if (perm == null)
					perm = SecurityConstants.ALL_PERMISSION;
				sec.checkPermission(perm);	//throws SecurityException
			}
		} catch (SecurityException e) {
			// caller has no permission to create top-level windows
			frameSize.height += 17;	//adjust frame height
		}
		
		// Any desk grid other than 1×1 turns on the scroll pane and the side panel of desk
		// buttons.
		boolean useScrollPane = Constants.rows != 1 || Constants.columns != 1;
		
		frameTitle = ResourceBundleRegistry.getString("DOCK_FRAME_TITLE");
		setTitle(frameTitle);
		setIconImage(Constants.appIcon.getImage());
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		screenSize = tk.getScreenSize();
		logFrame = new LogFrame();
		logFrame.setLocation(200, 200);// by default!
		logManagerFrame = new LogManagerFrame();
		logManagerFrame.setLocation(200, 200);// by default!
		
		if (Constants.logEnabled)
			logFrame.setLogEnabled(true);
		
		loadMenuBar();
		
		// The tool manager needs the panel host and the desk as frame manager before any tool is
		// created.
		toolManager = new DefaultToolInstanceManager();
		toolManager.setPanelHost(this);
		
		desk = (DeskManager)DeskManager.getInstance(Constants.rows, Constants.columns, this, useScrollPane);
		toolManager.setFrameManager(desk);
		explorer = desk.getExplorer();
		// On a 1920×1080 screen the 655×310 explorer lands at (632, 385).
		explorer.setSize(655, 310);
		int x = (screenSize.width - explorer.getWidth()) / 2;	// explorer centered on screen
		int y = (screenSize.height - explorer.getHeight()) / 2;
		explorer.setLocation(x, y);
		// Because getContentPane is overridden, this gives mainPanel a BorderLayout, which the
		// NORTH, CENTER and EAST constraints below rely on.
		getContentPane().setLayout(new BorderLayout(0, 0));
		dockPanel = desk.getButtonPanel();
		// the tools' toolbars stand above the desk's buttons
		toolBarPanel = new ToolBarPanel();
		mainPanel.add(toolBarPanel, BorderLayout.NORTH);
		mainPanel.add(dockPanel, BorderLayout.CENTER);
		// With more than one desk, the desk buttons stand at the right, 30% of the frame width.
		JPanel deskPanel = desk.getDeskPanel();
		// With the default width of 1250 the desk panel asks for 375 pixels.
		deskPanel.setPreferredSize(new Dimension((int)(frameSize.width * .3), 100));
		if (useScrollPane)
			mainPanel.add(deskPanel, BorderLayout.EAST);
		
		// frameSize already carries the banner adjustment, if any, when the size is fixed here.
		applyFrameSize(frameSize);
		// On a 1920-wide screen the frame starts at x=335; on a screen narrower than 1250, x would
		// be negative and is clamped to 0.
		int xx = (screenSize.width - frameSize.width) / 2;
		setLocation(xx < 0 ? 0 : xx, 0);
		
		getRootPane().setJMenuBar(menuBar);
		
		menuItem_session_saveEnvironment = MenuBuilder.showMenuPath(new String[] {"SESSION", "SESSION_SAVE_ENVIRONMENT"});
		menuItem_session_saveEnvironment.addActionListener(new SaveSettingsListener(this));
		// Stays disabled until setUsername reports a logged-in user.
		menuItem_session_saveEnvironment.setEnabled(false);
		
		menuItem_session_exit = MenuBuilder.showMenuPath(new String[] {"SESSION", "SESSION_EXIT"});
		menuItem_session_exit.addActionListener(new RestoreLayoutListener(this));
		
		JMenuItem mi = MenuBuilder.showMenuPath(new String[] {"HELP", "ON_LINE_HELP"});
		
		mi = MenuBuilder.showMenuPath(new String[] {"HELP", "TUTORIAL"});
		mi = MenuBuilder.showMenuPath(new String[] {"HELP", "ABOUT"});
		mi.addActionListener(new ToolActionListener(this));
		
		//for viewing menu;
		menuItem_View_Options = MenuBuilder.showMenuPath(new String[] {"VIEW", "VIEW_OPTION"});
		// Options and screen manager stay disabled until enableViewMenus runs after startup or
		// desk loading.
		menuItem_View_Options.setEnabled(false);
		menuItem_View_Options.addActionListener(new DialogOpenListener(this));
		
		mi = MenuBuilder.showMenuPath(new String[] {"HELP", "LOG_MANAGER"});
		mi.addActionListener(new LogFrameOpenListener(this));
		
		menuItem_View_ScreenManager = (JCheckBoxMenuItem)MenuBuilder.showMenuPath(new String[] {"VIEW", "VIEW_SCREEN_MANAGER"});
		menuItem_View_ScreenManager.setSelected(false);
		menuItem_View_ScreenManager.setEnabled(false);
		menuItem_View_ScreenManager.addItemListener(new ExplorerToggleListener(this));
		explorer.addComponentListener(new ExplorerComponentListener(this));
		
		configureLogging();
		
		// With setResizable(false) and equal minimum, maximum and preferred sizes, the frame keeps
		// the size chosen above.
		setResizable(false);
		toolBarPanel.addComponentListener(new ToolbarResizeListener(this));
		setVisible(true);
		try
		{
			// The login tool is started once the frame is visible and gets this window as its
			// callback, which then drives the startup methods.
			ToolInstance tool = toolManager.createInstanceOf("login", Constants.getToolName("login"), -1, 0, 0);
			toolManager.startInstance(tool);
			iLoginTool = (LoginCallback)tool;
			iLoginTool.onMessage(this);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		// Runs even when the login tool could not be created.
		scheduleAutoLogout();// auto logout management
	}
	
	// Equal preferred, minimum and maximum sizes fix the main panel; pack then sizes the frame
	// around it and the status bar.
	private void applyFrameSize(Dimension d)
	{
		getContentPane().setPreferredSize(d);
		getContentPane().setMaximumSize(d);
		getContentPane().setMinimumSize(d);
		pack();
	}
	
	// Before init assigns mainPanel this returns null; the real content pane is only reached
	// through super.
	@Override
	public Container getContentPane()
	{
		return mainPanel;
	}
	
	public final void setStatusBarText(String text)
	{
		// Both status bar setters do nothing until init has created the status bar.
		if (statusBar != null)
			statusBar.setText(text);
	}
	
	public void setStatusBarState(boolean linkBlocked, String tips)
	{
		if (statusBar != null){
			statusBar.setLocked(linkBlocked, tips);
		}
	}
	
	final void saveUserSettings()
	{
		EventBus.send(new BrokerMessage("SAVE_USER_SETTING"), true);
	}
	
	public String getDeskInfo()
	{
		// The desk's saved state as a string; getDeskData returns the same.
		return desk.saveState();
	}
	
	public void setDeskStatus(boolean linkBlocked, String tips)
	{
		desk.restoreState(linkBlocked, tips);
	}	
	
	final void refreshDesk()
	{
		desk.onDeskReady();
	}
	
	private void loadMenuBar()
	{
		MenuBuilder.loadConfig(Constants.menuConfig);
		menuBar = MenuBuilder.getMenuBar();
	}
	
	private ToolInstance findToolInstance(GenericMessage ev)
	{
		// Tools are found by the message's unit, so a message whose unit has no live instance is
		// dropped.
		ToolIdentifier unit = ev.getUnit();
		return toolManager.getInstance(unit);
	}
	
	/** Posts a reply or notice to the tool it answers, logged at INFO when ok and SEVERE when not. */
	private void postToTool(ReceiveMessage ev, boolean ok)
	{
		// level is a shared field that every callback overwrites before logging with it.
		level = (ok ? Level.INFO : Level.SEVERE);
		if (AppLogger.isLoggable(LOGGER_NAME, level))
			logMessageEvent(level, ev);
		ToolInstance inst = findToolInstance(ev);
		if (inst != null)
			inst.addMessageFromServerToQueue(ev);
	}
	
	@Override
	public void onUnitStatusData(ToolIdentifierStatusData ev)
	{
		postToTool(ev, true);
	}
	
	// auto logout management
	@Override
	public void fatalErrorAndClose(String errorString){
		//mostro il messaggio e poi effettuo il logout
		JOptionPane.showMessageDialog(MainWindow.this, errorString, "Fatal error", JOptionPane.ERROR_MESSAGE);
		exit(false, false, false);
	}
	
	@Override
	public void onInquireNotify(InquireMessageNotify ev)
	{
		// Inquiry replies skip postToTool because they may belong to a cached request.
		level = (ev.isResult() ? Level.INFO : Level.SEVERE);
		if (AppLogger.isLoggable(LOGGER_NAME, level))
			logMessageEvent(level, ev);
		dispatchCachedMessage(ev);
	}
	
	@Override
	public void onInquireData(InquireMessageData ev)
	{
		level = (ev.isResult() ? Level.INFO : Level.SEVERE);
		if (AppLogger.isLoggable(LOGGER_NAME, level))
			logMessageEvent(level, ev);
		dispatchCachedMessage(ev);
	}
	
	// The map links the id of a cacheable request sent by sendEvent to its cache key. Without a
	// key the reply goes straight to the tool. With a live cache entry, a failed reply clears the
	// entry and the map and is forwarded, while a good reply is only added to the cache, reaching
	// the tool through the cache callback. A missing entry is logged and forwarded.
	private void dispatchCachedMessage(InquireNotify msg)
	{
		Long reqId = new Long(msg.getSendMessageID());
		
		String key = (String)mapOfNotifyToBeStoreInChache.get(reqId);
		if (key != null)
		{//store this message in cache
			String str = null;
			Level lv = Level.FINE;
			// The FINE check is made once so the message text is built only when it will be
			// logged.
			boolean log = AppLogger.isLoggable(null, lv);
			
			if (log)//evaluate logging here to avoid unuseful loggin string formatting
				str = msg.toString();
			if (log)
				AppLogger.log(null, lv, "receiver message from server to be stored in cache\n" + str);
			
			if(cache.hasEntry(key)){
				if(!msg.isResult()){
					cache.removeEntry(key);
					mapOfNotifyToBeStoreInChache.remove(reqId);
					if (log)
						AppLogger.log(null, lv, (str + "error, remove data from cache"));
					dispatchMessage(msg, false);//send this wrong message to tool
				}
				else{
					cache.addItem(key, msg);
					// The last reply of a chain blocks the entry and ends tracking of the request
					// id; earlier replies keep the mapping so later parts still find it.
					if (msg.isLastOne()){
						cache.setBlocked(key, true);
						mapOfNotifyToBeStoreInChache.remove(reqId);
						if (log)
							AppLogger.log(null, lv, ("last one, set chain end\n" + str));
					}
				}
			}
			else{
				// The mapping is kept here, so further replies for the same id take this branch
				// too.
				AppLogger.log(null, Level.SEVERE, "error, can't store message in cache\n" + str);
				dispatchMessage(msg, false);//send this cacheable and not cached message to tool in order to allow response.
			}
		}
		else {
			dispatchMessage(msg, false);
		}
	}	
	
	// fromCache only changes the log text; both paths queue the message to the tool of its unit.
	private void dispatchMessage(ReceiveMessage cmsg, boolean fromCache)
	{
		if (AppLogger.isLoggable(null, Level.CONFIG))
			AppLogger.log(new StringBuffer("MESSAGE RECEIVED")
			.append(fromCache? " FROM CACHE ": " FROM SERVER ")
			.append("\n")
			.append(cmsg)
			.append("\n").toString());
		
		ToolInstance inst = findToolInstance(cmsg);
		
		if (inst != null)
			inst.addMessageFromServerToQueue(cmsg);
	}
	
	@Override
	public void onSubmitNotify(SubmitMessageNotify ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onSubscribeData(SubscribeMessageData ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onSubscribeBinaryData(SubscribeMessageBinaryData ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onUnsubscribeNotify(UnsubscribeMessageNotify ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onSubscribeStatus(SubscribeMessageStatus ev)
	{
		postToTool(ev, ev.isResult());
	}
	
	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify ev){
	}
	
	@Override
	public void onLoginNotify(LoginNotify ev)
	{
		postToTool(ev, ev.isResult());
	}
	
        
	// Link events are logged at WARNING and the rest at INFO; every event goes to all tools, then
	// the status bar locks only on LNK_DOWN, so any other event, LNK_CLOSED included, unlocks it.
	@Override
	public final void onTrspEvent(TrspEvent ev)
	{
		String evName = ev.getEventId();
		if (evName.equals("LNK_DOWN") ||
				evName.equals("LNK_RECOVERED") ||
				evName.equals("LNK_REPLACED") ||
				evName.equals("LNK_CLOSED")) {
			level = Level.WARNING;
		}
		else {
			level = Level.INFO;
		}
		if (AppLogger.isLoggable(LOGGER_NAME, level))
			logTrspEvent(level, ev);
		toolManager.broadcastMessage(ev);
		if ("LNK_DOWN".equals(evName)){
			setStatusBarState(true, ev.getDescription());
		}else {
			setStatusBarState(false, ev.getDescription());
		}	
	}
	
	public void onServerEvent(ServerEvent ev)
	{
		toolManager.broadcastEvent(ev);
	}
	
	// A known user makes the save-environment menu item usable.
	public void setUsername(String userName){
		username = userName;
		menuItem_session_saveEnvironment.setEnabled(true);
	}
	
	public void setPassword(String pwd){
		password = pwd;
	}
	
	public void setMemberCode(String code){
		memberCode = code;
	}
	
	// With title T, member code M, user U and transport version V this gives "T [M\U on V]", or "T
	// [U on V]" when the member code is off.
	public void updateTitle(boolean isModelEnable){
		String s = frameTitle+" ["+(isModelEnable?memberCode+"\\":"")+username
		+" on "+getToolApi().getTrspVersion()+"]";
		setTitle(s);
	}
	
	public void onNotice(String msg)
	{
	}
	
	public void resetCache()
	{
		// Unlike clearCache, this first interrupts every pending cache fetch.
		cache.interruptAll();
		cache.clearCache();
	}
	
	public void clearCache()
	{
		cache.clearCache();
	}
	
	// Cacheable inquiries are keyed by cacheKey. An existing entry means the request is already
	// answered or in flight, so only a callback is registered and nothing is sent. Otherwise the
	// entry and callback are created, the message id is mapped to the key, and a copy goes to the
	// server.
	@Override
	public void sendEvent(SendMessage ev){
		if (AppLogger.isLoggable(LOGGER_NAME, Level.INFO))
			logMessageEvent(Level.INFO, ev);
		
		if(ev  instanceof CopyableCachedData){
			CopyableCachedData req = (CopyableCachedData)ev;
			String str = null;
			Level level = Level.FINE;
			boolean logl = AppLogger.isLoggable(null, level);
			if (logl)
				str = req.toString();
			
			String key = cacheKey(req);
			if (cache.hasEntry(key)){
				if (logl)
					str = str + "get data from cache\n";
				cache.fetchAsync(key, new CacheCallback(this,  req.getUnit(), req.getMessageID()));
			}
			else{
				if (logl)
					str = "send request to server\n"+str;
				cache.createEntry(key);
				cache.fetchAsync(key, new CacheCallback(this, req.getUnit(), req.getMessageID()));
				// The id is mapped before the copy is sent, so dispatchCachedMessage can already
				// find the key for the first reply.
				mapOfNotifyToBeStoreInChache.put(new Long(req.getMessageID()), key);
				if (logl)
					str = str + "result must be stored in cache\n";
				
				// not cached
				toolApi.send(req.copy());
			}
			if (logl)
				AppLogger.log(null, level, str);
		}
		else{
			if (AppLogger.isLoggable(null, Level.CONFIG))
				AppLogger.log("sending request to server\n" + ev.toString());
			
			// Non-cacheable requests go to the server as they are, with no callback or mapping.
			toolApi.send(ev);//send not cacheable request to server
		}
		
	}//sendEvent
	
	@Override
	public ToolApiSystem getToolApi(){
		return toolApi.getSystemLevel();
	}
	
	// Class name and class data joined by "*": class "Quotes" with data "ABC" gives "Quotes*ABC";
	// null data becomes the text "null".
	public static String cacheKey(InquireMessage req) {
		StringBuffer sb = new StringBuffer();
		String cl = req.getClassName();
		sb.append(cl);
		String tmp = req.getClassData();
		sb.append("*").append(tmp);
		return sb.toString();
	}
	
	@Override
	public void onCachedMessage(ReceiveMessage result){
		// Replies served by the cache reach the tool through this callback and are logged as
		// coming from the cache.
		dispatchMessage(result, true);
	}
	
	@Override
	public String getUserName(){
		return username;
	}
	
	/** The server the desk's tools reach: the first of the context manager's servers. */
	@Override
	public String getServerName(){
		java.util.List servers = getToolApi().getServerList();
		// A null or empty server list gives null.
		return servers == null || servers.isEmpty() ? null : (String) servers.get(0);
	}
	
	@Override
	public String getMemberCode(){
		return memberCode;
	}
	
	@Override
	public String getPassword(){
		return password;
	}
	
	// A tool's toolbar is docked in the toolbar panel; another panel stands in it as it is.
	@Override
	public void addPanel(JComponent panel){
		// Toolbars lose their margins and go through addToolBar; other panels are added directly.
		if (panel instanceof JToolBar){
			((JToolBar)panel).setMargin(new Insets(0, 0, 0, 0));
			toolBarPanel.addToolBar((JToolBar)panel);
		}
		else
			toolBarPanel.add(panel);
	}
	
	@Override
	public void removePanel(JComponent panel){
		toolBarPanel.remove(panel);
	}
	
	
	public static String LOGGER_NAME = "TOOLS";
	
	Main main;
	ToolApi toolApi;
	// Size of the main panel, not of the whole frame; init may add 17 pixels to its height.
	private final Dimension frameSize = new Dimension(1250, 92);
	
	private JMenuBar menuBar;
	private JMenuItem menuItem_session_exit;
	private JMenuItem menuItem_session_saveEnvironment;
	private JMenuItem menuItem_View_Options;
	JCheckBoxMenuItem menuItem_View_ScreenManager;
	
	private WindowAdapter windowAdapter;
	DefaultToolInstanceManager toolManager;
	private Dimension screenSize;
	private DeskManager desk;
	LogFrame logFrame;
	LogManagerFrame logManagerFrame;
	// Message id of a pending cacheable request mapped to its cache key; entries are removed on an
	// error reply or the last reply.
	private Map mapOfNotifyToBeStoreInChache;
	private String username;
	private String memberCode;
	private String password;
	
	private JPanel dockPanel;
	
	private ToolBarPanel toolBarPanel;
	
	private CacheManager cache;
	private Level level;
	private JPanel contentPane;
	JDialog explorer;
	
	// Cleared by the first forced logout, so only one forced-logout message is ever queued.
	private boolean showForceLogoutMessage = true;
	
	LoginCallback iLoginTool;
	
	private JPanel mainPanel;
	
	private String frameTitle;
	
	private LockableLabel statusBar;
	
	// key shortcuts
	public void loadKeyStrokes()
	{
		// The options listener is registered only here, after the map exists, so onChanged can
		// always reach mapOfKeyStrokes.
		OptionsPane.getInstance().addListener(this);
		mapOfKeyStrokes = new HashMap();
		Object[] actions = KeyBindings.getNames();
		for (int i = 0; i < actions.length; i++)
		{
			bindKeyStroke((String) actions[i]);
		}
	}
	
	// A shortcut change only repaints; a settings change rebinds every named action to its current
	// key stroke.
	@Override
	public void onChanged(ItemRegistry registry)
	{
		if (registry.contains(ShortcutItem.class))
		{
			repaint();
		}
		if (registry.contains(SettingItem.class))
		{
			Object[] actions = KeyBindings.getNames();
			for (int i = 0; i < actions.length; i++)
			{
				rebindKeyStroke((String) actions[i]);
			}
		}
	}
	
	private void bindKeyStroke(String actionName)
	{
		JRootPane rootPane = getRootPane();
		KeyStrokeAction listener = new KeyStrokeAction(this, actionName);
		KeyStroke ks = KeyBindings.getKeyStroke(actionName);
		// The binding fires on key release, not on press.
		KeyStroke aks = KeyStroke.getKeyStroke(ks.getKeyCode(), ks.getModifiers(), true);	// on release
		mapOfKeyStrokes.put(actionName, aks);
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(aks, actionName);
		rootPane.getActionMap().put(actionName, listener);
	}
	
	private void rebindKeyStroke(String actionName)
	{
		JRootPane rootPane = getRootPane();
		KeyStroke ks = KeyBindings.getKeyStroke(actionName);
		// The previous stroke must be removed from the input map, or the old key would keep
		// triggering the action; the action map entry stays as it is.
		KeyStroke ois = (KeyStroke)mapOfKeyStrokes.get(actionName);
		KeyStroke nks = KeyStroke.getKeyStroke(ks.getKeyCode(), ks.getModifiers(), true);	// on release
		mapOfKeyStrokes.put(actionName, nks);
		InputMap map = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.remove(ois);
		map.put(nks, actionName);
	}
	
	private Map mapOfKeyStrokes;
	@Override
	public void onForcedLogout(String reason){
		// forced logout message only once
		if(showForceLogoutMessage){
			showForceLogoutMessage = false;
			SwingUtilities.invokeLater(new ForcedLogoutTask(this,reason));
		}
	}
	
	/* The login tool's view of the desk: the startup phase, the desk and its data, the title. */
	public void beginStartup(){
		setStartuping(true);
	}

	public void endStartup(){
		setStartuping(false);
	}

	/** The tools are loaded: the view menus and the key strokes of the desk come into use. */
	public void startupExecuted(){
		// Key strokes are bound only now, once the tools are loaded.
		enableViewMenus();
		loadKeyStrokes();
	}

	public DeskManager getDesk(){
		return desk;
	}

	public String getDeskData(){
		return getDeskInfo();
	}

	/** The desk saved by getDeskData comes back; without saved data the first desk is shown. */
	public void updateDesk(boolean loaded, String deskData){
		desk.restoreState(loaded, deskData);
	}

	/** The desk settings are read (or could not be): the view menus come into use, read ones refresh the options. */
	public void setDeskLoaded(boolean loaded){
		enableViewMenus();
		if(loaded)
			OptionsPane.getInstance().refresh();
	}

	public void setMemberCodeActive(boolean active){
		updateTitle(active);
	}

	public void showDock(){
		// Makes the frame visible and brings it to the front.
		setVisible(true);
		toFront();
	}

	public void resetDock(){
		// Resetting the dock interrupts pending cache fetches and empties the cache.
		resetCache();
	}

	public void showHelpDialog(){
		MenuBuilder.pruneMenuBar();
	}
	private void enableViewMenus(){
		menuItem_View_Options.setEnabled(true);
		menuItem_View_ScreenManager.setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e){
		// Commands other than the five below are ignored.
		String s = e.getActionCommand();
		if(s.equals("Buy"))
			sendProposal(true);
		else if(s.equals("Sell"))
			sendProposal(false);
		else if(s.equals("Buy CO"))
			sendCareOrder(true);
		else if(s.equals("Sell CO"))
			sendCareOrder(false);
		else if(s.equals("Cross Order"))
			sendCrossOrder();
	}
	
	// The proposal message carries Side "0" for buy and "1" for sell; sendCareOrder uses the same
	// codes.
	private void sendProposal(boolean isIn){
		BrokerMessage pm = new BrokerMessage("NEW_PROPOSAL");
		
		if(isIn)
			pm.put("Side", "0");
		else
			pm.put("Side", "1");
		EventBus.post(pm);
	}
	
	private void sendCareOrder(boolean isIn){
		BrokerMessage pm = new BrokerMessage("NEW_CAREORDER");
		
		if(isIn)
			pm.put("Side", "0");
		else
			pm.put("Side", "1");
		EventBus.post(pm);
	}
	
	// The cross order message carries no side; the recipient fills in the details.
	private void sendCrossOrder(){
		System.out.println("new cross order");
		BrokerMessage pm = new BrokerMessage("CROSS_ORDER");
		
		EventBus.post(pm);
	}
	
}//end of class MainWindow
