/*
 * Main dock window of the desktop client. It builds the menus and the desk of tool windows, starts
 * the login tool, and then sits between the tools and the server API. Requests from tools arrive
 * in sendEvent, which answers cacheable inquiries from the memory cache or sends them while
 * recording which reply ID belongs to which cache chain. Server callbacks log at INFO or SEVERE by
 * result and pass each message either to the tool instance that owns its unit or to the
 * subscription sender when one is configured. handleMessage fills the cache from inquiry replies,
 * and exit asks about unsaved desks before shutting down on a background thread. The constructor
 * must run init before creating the subscription sender, and most menus stay disabled until
 * setUsername and setDeskLoaded enable them.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.core.MainPanelLayout;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.DefaultToolInstanceManager;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabs;
import it.brilevik.gatemarket.gui.dock.impl.options.SettingItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.login.LoginCallback;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.WaitDialog;
import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import javax.swing.WindowConstants;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageBinaryData;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class DockFrame extends CustomFrame
    implements BrokerListener, ToolApiCallBackListener, PanelHost, RegistryListener,
        ActionListener, PropertyChangeListener, OtherButtonsHolder, DeskWindow
{
    /**
     * Fixed content size for the virtual desktop layout: 850 pixels wide and 0 high, so
     * setContentSize packs the frame to that width with no extra content height.
     */
    private final Dimension frameSize = new Dimension( 850, 0);

    /**
     * Server API. The constructor registers this frame as its callback listener, and sendEvent
     * sends outgoing requests through it.
     */
    ToolApi                   toolApi;

    private JMenuBar            menuBar;
    private JPanel              dockPanel;
    private Dimension screenSize;

    /**
     * Created in init. It owns the tool instances that the callbacks look up by unit, and the
     * constructor passes it to MessageSender.create, so init must run first.
     */
    DefaultToolInstanceManager  toolManager;

    private JMenuBar              toolBarPanel;
    private String              username;
    JDialog                  	explorer;
    private String              frameTitle;
    /**
     * Built in init from Constants.deskColumns and deskRows. It supplies the explorer dialog, the
     * button and desk panels, and the frame list that exit checks for unsaved changes.
     */
    DeskManager                 desk;
    private JMenuItem           menuItem_session_saveEnvironment;

    LogManagerFrame         logManagerFrame;
    private JMenuItem           menuItem_session_exit;
    Main                  main;
    private CacheManager     cache;
    /**
     * Maps a request's message ID, as a Long, to the cache chain key its replies are stored under.
     * sendEvent adds an entry when it sends a cacheable request, and handleMessage removes it on
     * an error reply or on the last reply.
     */
    private Map                 mapOfNotifyToBeStoreInChache;

    // logging
    public static String  LOGGER_NAME = "TOOLS";
    it.brilevik.gatemarket.gui.login.LoginCallback            iLoginTool;
    /**
     * Shared by every server callback and by onTrspEvent. Each one overwrites it with the level
     * for its own message before logging, so it holds only the most recent message's level.
     */
    private Level				currentLevel;

    private String        memberCode;

    private String              password;
    private WindowAdapter       windowAdapter;
    private JMenuItem           menuItem_Reload;
    private JMenuItem           menuItem_View_Options;
    JCheckBoxMenuItem           menuItem_View_ScreenManager;
    private JMenu   			menuItem_View_LookAndFeel;

    private JPanel                 mainPanel;
    private LockableLabel       statusBar;
    private JPanel           contentPane;
    /**
     * Set by beginStartup and cleared by endStartup; nothing else in this class reads it.
     */
    boolean          startuping = false;
    /**
     * Created by registerShortcuts and passed to KeyBindings there and in onChanged, so rebinding
     * shortcuts relies on startupExecuted having run.
     */
    private  Map         mapOfKeyStrokes;

    /**
     * True when the desk grid is anything other than 1x1. It chooses between the fixed content
     * size and plain packing in init, and it stops propertyChange from repacking on menu changes.
     */
    private boolean                useVirtualDesktop;

    /**
     * Property names handled in propertyChange: the first is a Toolkit desktop property and the
     * second is registered on the menu bar in initMenuBar.
     */
    private static final String       WIN_FRAME_CAPTION_HEIGHT = "win.frame.captionHeight";
    private static final String       SHOWMENU = "showmenu";

    /**
     * Created only when Constants.useSubscriberManager is set. When it is null, subscription
     * callbacks go straight to tool instances and subscribe or unsubscribe requests go straight to
     * toolApi.
     */
    private MessageSender      subscriberManager;

    final BusyPanel            busyPanel = new BusyPanel();

    private JMenuItem           menuItem_session_saveCurrentDesk;
    private JMenuItem           menuItem_session_ReloadCurrentDesk;

    public void setStartuping( boolean m) {
        startuping = m;
    }

    public void beginStartup() {
        setStartuping( true);
    }

    public void endStartup() {
        setStartuping( false);
    }

    public void showDock() {
        setVisible( true);
        toFront();
    }

    /** Ctrl+W: the dock is laid out and painted again. */
    final void refresh() {
        // validate lays the frame out again before repaint, so the repaint shows component changes
        // made since the last layout.
        validate();
        repaint();
    }

    public DockFrame(Main main, ToolApi toolApi)
    {
        this.main = main;
        this.toolApi  = toolApi;
        // The callback listener is registered before init, so callbacks that arrive while init
        // starts the login tool reach this frame.
        this.toolApi.setToolApiCallBackListener( this );
         
        // The close button does nothing by itself. Closing is handled by the WindowCloseListener4
        // added next, and exit removes that listener before shutting down.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);

        windowAdapter = new WindowCloseListener4(this);
        addWindowListener( windowAdapter);
        addWindowFocusListener(new WindowFocusHandler(this));
        mapOfNotifyToBeStoreInChache = new HashMap();
        cache = MemoryCache.getInstance();

        init();

        // This must come after init because MessageSender.create takes the tool manager that init
        // creates.
        if (Constants.useSubscriberManager)
            subscriberManager =  MessageSender.create( toolManager, this.toolApi);

        // When the desktop property win.frame.captionHeight changes, propertyChange queues a
        // ResizeRunnable.
        Toolkit.getDefaultToolkit().addPropertyChangeListener( WIN_FRAME_CAPTION_HEIGHT, this);

        // The Ctrl+W action goes through RefreshListener2. The third KeyStroke argument, true,
        // makes it fire on key release, and WHEN_IN_FOCUSED_WINDOW makes it work whichever
        // component in the frame has focus.
        ListenerAction c_with_ctrl = ActionFactory.createAction( "ctrlW", null, "ctrlw", new RefreshListener2(this), null);        
        ((JComponent) getContentPane())
          .registerKeyboardAction( c_with_ctrl, KeyStroke.getKeyStroke( KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The listener is registered before setAlwaysOnTop(true), so the change from false to true
        // reaches propertyChange, which stores true under DOCK_ALWAYS_ON_TOP; setDeskLoaded later
        // reads that setting back.
        addPropertyChangeListener( "alwaysOnTop", this);
        setAlwaysOnTop(true);
    }

    /**
     * Installs or removes the menu bar as MenuBuilder reports and changes the frame height by the
     * bar's preferred height. For example, a 60-pixel frame with a 20-pixel bar becomes 80 when
     * the bar is shown and 40 when it is hidden.
     */
    final void updateMenuBar()
    {
    	MenuBuilder.refreshMenu();    	
    	boolean visible = MenuBuilder.isMenuBarVisible();
    	// The height is read from menuBar even when the bar is being hidden, so the amount removed
    	// equals the amount added when it was shown.
    	int menuHeight = menuBar.getPreferredSize().height;
		 setJMenuBar( visible ? menuBar : null);		 
		 setSize( getWidth(), getHeight() + (visible ? 1 : -1) * menuHeight);
    }
    
    /**
     * Changes the frame height step by step with an exponential decay,
     * rescheduling itself on the event thread until the animation ends.
     */
    final void animateSize(final int targetHeight, final int initialHeight, final long now, final Runnable listener)
    {
        // Seconds since the animation began. The same start time is passed to every step, so each
        // step computes its height from the total elapsed time instead of adding increments.
        double elapsed = (System.currentTimeMillis() - now) / 1000.;
        System.out.println( "elapsed <" + elapsed + ">");
        double t = .1;

        // The factor falls from 1 at the start to about 0.368 after 0.1 s and about 0.050 after
        // 0.3 s, because the time constant t is 0.1 s.
        double toIncreaseFactor = Math.exp( - elapsed / t);
        
        // The height moves from targetHeight toward initialHeight. With initialHeight 100,
        // targetHeight 300 and 0.1 s elapsed, 100 + 200 * 0.368 = 173.6, and adding 0.5 then
        // flooring gives 174.
        int toIncrease = (int) Math.floor(initialHeight + (targetHeight - initialHeight) * toIncreaseFactor + .5); //0.5 per arrotondamento

        // Stepping stops at whichever limit comes first. With t = 0.1 the factor reaches 1e-7 at
        // about 1.61 s (0.1 * ln 1e7), well before the 5-second limit.
        boolean executeAgain = (toIncreaseFactor > Math.pow( 10., -7) && elapsed < 5.);
        
        if (executeAgain)
        {
        	setSize( getWidth(), toIncrease);
            // Each step queues the next one on the event thread with the same arguments instead of
            // looping, so events already queued, such as paints, run between steps.
            SwingUtilities.invokeLater( new DelayedRunnable( this, targetHeight, initialHeight, now, listener));
        }
        else
        {            
			// The last step sets the height exactly to initialHeight, since the rounded decay only
			// approaches it. It then runs the optional listener once and repaints.
			setSize( getWidth(), initialHeight);
			if (listener != null)
			    listener.run();
			repaint();
        }
    }

    
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The caption height change is deferred to the event thread. A showmenu change repacks
		// only without a virtual desktop, which keeps its fixed content size. An alwaysOnTop
		// change is saved to the settings store.
		if (evt.getPropertyName().equals( WIN_FRAME_CAPTION_HEIGHT))
            SwingUtilities.invokeLater( new ResizeRunnable( this, evt));
        else if (evt.getPropertyName().equals( SHOWMENU))
        {   
            if (!useVirtualDesktop)
                pack();
        }
        else if (evt.getPropertyName().equals( "alwaysOnTop"))
        {
        	// A null new value is stored as false.
        	Boolean value = (Boolean) evt.getNewValue();
        	it.brilevik.gatemarket.util.SettingsStore.put( "DOCK_ALWAYS_ON_TOP", Boolean.valueOf( value != null && value));
        } 
	}
	
    @Override
    public void setLocation( int x, int y)
    {
        // A position that ToolFrame.isCompatible rejects for this frame is replaced by the
        // location of ToolFrame.getWindowBounds. The centred placement made in init also passes
        // through this check.
        if (ToolFrame.isCompatible( x, y, this))
            super.setLocation(x, y);
        else
        {
            Point p = ToolFrame.getWindowBounds().getLocation();
            super.setLocation(p.x, p.y);            
        }
    }

    /**
     * Creates the application logger and writes the startup properties to it.
     */
    private void configureLogging()
    {
        // Level.parse accepts a level name or number from Constants.logLevel. It throws
        // IllegalArgumentException for anything else, and that exception would propagate out of
        // init.
        Logger logger = AppLogger.configureLogger( LOGGER_NAME, Level.parse( Constants.logLevel));

        // Passes 1024 * 1024 * 10 = 10,485,760 and 20 to createFileHandler, together with a
        // BracketedLogFormatter.
        AppLogger.createFileHandler( Constants.logFileName, 1024 * 1024 * 10, 20, logger, new BracketedLogFormatter());
        Properties p = Main.aboutProperties;
        Iterator it = p.keySet().iterator();
        // Each key is padded with 22 spaces and then cut to 21 characters, so the values line up
        // in one column. A 7-character key gets 14 spaces, and a key longer than 21 characters is
        // truncated.
        char blanks[] = new char[22];
        for (int i = 0; i < blanks.length; i++)
        	blanks[ i] = ' ';
        String blank = new StringBuffer().append( blanks).toString();
        while (it.hasNext())
        {
        	Object key = it.next();
        	Object value = p.get( key);
        	String k = new StringBuffer().append( key).append( blank).substring( 0, blanks.length - 1);
        	AppLogger.log( LOGGER_NAME, Level.SEVERE, k + value + '\n');
        }
    }

    private void logTransportEvent( Level logLevel, TrspEvent ev)
    {
    	// The logged line has the form "TRSP Event received:<id>; reason:<description>".
    	// onTrspEvent calls this only after its level check.
    	String s = new StringBuffer().append( "TRSP Event received:")
    	  .append( ev.getEventId()).append( "; reason:").append( ev.getDescription()).toString();
    	
    	AppLogger.log( LOGGER_NAME, logLevel, s);
    }
    
    /**
     * Writes the unit's tool ID, a space, the message's toString and a newline. Callers here check
     * AppLogger.isLoggable first, so toString is not built for a filtered level.
     */
    public static void logData( Level logLevel, GenericMessage message)
    { 	
    	String key = message.getUnit().getToolId();
    	String value = message.toString();
    	String s = new StringBuffer().append( key).append( ' ').append( value).append( '\n').toString();
    	
    	AppLogger.log( LOGGER_NAME, logLevel, s);
    }

    public void onNoInstruments()
    {
        // Once the user closes the error dialog, exit runs without a confirmation prompt. The
        // per-desk save prompts still appear because autoLogoff is false.
        JOptionPane.showMessageDialog(
            this, "No instruments available,\nthe application will exit now.",
            "Exit Application", JOptionPane.ERROR_MESSAGE);
        exit( true, false, false);
    }

    /**
     * Questo metodo  ferma l'applicazione  TP.
     */
    public void exit( boolean exit, boolean confirm, boolean autoLogoff)
    {
    	AppLogger.log( LOGGER_NAME, Level.SEVERE, "exit application request");
        // With confirm set, the user sees any warnings from toolManager.getInstanceStatus followed
        // by the exit question. Any answer but Yes, including closing the dialog, returns with
        // nothing changed.
        if (confirm)
        {
            String strWarning = toolManager.getInstanceStatus();
            StringBuilder sb  = new StringBuilder();
            // The warnings are placed before the question and are also logged. An empty status
            // string skips both.
            if (strWarning.length() > 0)
            {
                sb.append( ResourceBundleRegistry.getString( "TOOL_WARNINGS")).append( '\n');
                sb.append( strWarning);
                sb.append( "\n\n");
                AppLogger.log( LOGGER_NAME, Level.SEVERE, sb.toString());
            }
            sb.append( ResourceBundleRegistry.getString( "MSG_APPLICATION_EXIT"));
            if (JOptionPane.showOptionDialog( this, sb.toString(), ResourceBundleRegistry.getString( "MSG_APPLICATION_EXIT_TITLE"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION)
                return;
        }

    	AppLogger.log( LOGGER_NAME, Level.SEVERE, "start exit procedure");

    	// Auto logoff skips every save prompt and frame notification below and goes straight to
    	// shutdown.
    	if (!autoLogoff)
        {
        	// First pass: groups frames by desk index. A frame is included if it is disposed and
        	// saved, or if saving is enabled for it and its frame settings changed.
        	List frames = desk.getAllFrames();
        	Map changedDesks = new HashMap();
            for (Iterator it = frames.iterator(); it.hasNext();)
            {
                ToolFrame frame = (ToolFrame) it.next();
                
                if (frame.isDisposed() && frame.isSaved())
                {
                    addFrameByDesk( changedDesks, frame);
                    System.out.println( "Frame chiusa e salvata " + frame + ". Il desk " + frame.getDesk() + " è cambiato. Se si salva va rimossa");
                }
                else if (frame.isSaveEnabled() && frame.isFrameDataSettingChanged())
                {
                    addFrameByDesk( changedDesks, frame);
                    System.out.println( "Frame cambiata " + frame + ". Il desk " + frame.getDesk() + " è cambiato.");
                }
            }
            
            // Second pass: one Yes/No/Cancel prompt per changed desk, with the desk shown
            // one-based, so index 0 appears as 1. Desks come in HashMap order, not sorted. Yes
            // collects that desk's frames for saving; No leaves them unsaved.
            List savedFrames = new ArrayList();
            Set entries = changedDesks.entrySet();
            boolean cancelOperation = false;
            for (Iterator it = entries.iterator(); it.hasNext();)
            {
            	Map.Entry entry = (Map.Entry) it.next();
            	Integer desk = (Integer) entry.getKey();
            	List changedFrames = (List) entry.getValue();
            	if (changedFrames == null || changedFrames.isEmpty())
            	    continue;
				int answer = JOptionPane.showOptionDialog( this,
				  ResourceBundleRegistry.getFormattedString( null, "SAVE_DESK_CHANGES", new String[] { String.valueOf( desk.intValue() + 1)}),
				  ResourceBundleRegistry.getString( "MSG_APPLICATION_EXIT_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				// CANCEL_OPTION, or -1 (JOptionPane.CLOSED_OPTION, the dialog was closed), aborts
				// the whole exit even if earlier desks were answered Yes. No frame has been
				// notified yet, so returning leaves everything as it was.
				if (answer == JOptionPane.CANCEL_OPTION || answer == -1)
				{
				    cancelOperation = true;
				    break;
				} 
				else if (answer == JOptionPane.YES_OPTION)
				    savedFrames.addAll( changedFrames);
			}
            if (cancelOperation)
                return;
            // Third pass over every frame, not only changed ones. A frame not chosen for saving
            // first drops its save and reload settings subscriptions. Each frame then gets
            // beforeExiting with its save decision, and an exception from one frame is printed
            // without stopping the others.
            for (Iterator it = frames.iterator(); it.hasNext();)
            {
                ToolFrame frame = (ToolFrame) it.next();
                boolean isSaved = savedFrames.contains( frame);
                if (!isSaved)
                {
                    frame.unsubscribeSaveSettings();
                    frame.unsubscribeReloadSettings();
                }
                try
                {
                    frame.beforeExiting( isSaved);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // From here on, pressing the window's close button no longer reaches WindowCloseListener4
        // while shutdown runs.
        removeWindowListener( windowAdapter);
        // Shutdown runs on a new thread, which leaves the calling thread free to show the wait
        // dialog below.
        Runnable shutdownRunnable = new ShutdownRunnable( this, exit, autoLogoff);
        Thread shutdownThread = new Thread( shutdownRunnable);
        shutdownThread.start();

        // The dialog reads "Auto Logout. Please wait while exiting..." for an auto logoff, and
        // only the second sentence otherwise.
        StringBuffer sb = new StringBuffer();
        if (autoLogoff)
            sb = sb.append( "Auto Logout. ");
        sb.append( "Please wait while exiting...");
    	new WaitDialog( this, "Exit",
    		sb.toString()).setVisible( true);
    }
    
    /**
     * Appends the frame to the list for its desk key, creating the list on first use. The key is
     * whatever getDesk returns, and exit later reads it back as an Integer.
     */
    private void addFrameByDesk(Map changedDesks, ToolFrame frame)
    {	
    	List changedFrames = (List) changedDesks.get( frame.getDesk());
    	if (changedFrames == null)
    	{
    	    changedFrames = new ArrayList();
    	    changedDesks.put( frame.getDesk(), changedFrames);
        }
        changedFrames.add( frame);
    }

    /**
     * Inizializza i componenti.
     */
    private void init()
    {    
        // mainPanel must exist first because the overridden getContentPane returns it. Every later
        // getContentPane call in this class, including setContentSize and the Ctrl+W registration,
        // works on this panel.
        mainPanel = new JPanel();
        mainPanel.setLayout( new MainPanelLayout( this));
        
        // super.getContentPane is the real root content pane. mainPanel sits in its centre, so it
        // holds everything the frame shows.
        contentPane  = (JPanel) super.getContentPane();
        contentPane.add( mainPanel, BorderLayout.CENTER);
        setGlassPane( busyPanel);
        
        if (statusBar == null)
        {
            // A 10-point plain label with a preferred size of 300x16. setStatusBarLocked updates
            // it when onTrspEvent reports link changes.
            statusBar = new LockableLabel();
            Font f = statusBar.getFont().deriveFont( Font.PLAIN, 10f);
            statusBar.setFont( f);
            statusBar.setPreferredSize( new Dimension( 300, 16));
        }        
                
        //Attiva, se necessario, il Virtual desk.
        useVirtualDesktop = 
            Constants.deskColumns != 1 || Constants.deskRows != 1; 
        // Without a logo.id start property the provider defaults to "tp", which selects the
        // DOCK_FRAME_TITLE key; any other provider selects DOCK_BTS_FRAME_TITLE.
        String provider = StartProperties.get("logo.id");
        if (provider == null)
            provider = "tp";
        boolean isTP2Provider = provider.equals("tp");
        // The title starts with a space, and the overridden setTitle then appends a space and
        // Constants.titleSuffix.
        frameTitle = ' ' + Messages2.translate( isTP2Provider ? "DOCK_FRAME_TITLE" : "DOCK_BTS_FRAME_TITLE");
        setTitle( frameTitle);
        
        setIconImage( Constants.appIcon.getImage());
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        screenSize = tk.getScreenSize();

        logManagerFrame = new LogManagerFrame();
        logManagerFrame.setLocation( 200, 200);

        // Must run before the MenuBuilder.showMenuPath calls below, because it loads the menu
        // configuration they look items up in.
        initMenuBar();
        
        // The tool manager gets this frame as its panel host and the desk as its frame manager.
        // The desk also receives this frame.
        toolManager = new DefaultToolInstanceManager();
        toolManager.setPanelHost( this);
        
        desk = (DeskManager) DeskManager.getInstance( Constants.deskColumns, Constants.deskRows, this, useVirtualDesktop);
        
        toolManager.setFrameManager( desk);
        explorer	= desk.getExplorer();
        explorer.setSize( 655, 310);
        // Centres the 655x310 explorer dialog. On a 1920x1080 screen x = (1920 - 655) >> 1 = 632
        // and y = (1080 - 310) >> 1 = 385.
        int x= (screenSize.width-explorer.getWidth())>>1;
        int y= (screenSize.height-explorer.getHeight())>>1;
        explorer.setLocation( x, y);
        
        getContentPane().setLayout( new BorderLayout( 0, 0));

        dockPanel = desk.getButtonPanel();
        toolBarPanel = new JMenuBar();
        JPanel deskPanel = desk.getDeskPanel();

        // With a virtual desktop, the MenuBuilder desktop panel fills mainPanel and the frame gets
        // the fixed frameSize. Otherwise the frame is simply packed around its contents.
        if (useVirtualDesktop)
        {
            JPanel virtualPanel = MenuBuilder.createDesktopPanel();
            mainPanel.add( virtualPanel, BorderLayout.CENTER); 

            // setButtonState gives buttons in the desk panel state 4 and buttons in the virtual
            // panel state 2. Components that are not buttons are skipped.
            Component components[] = deskPanel.getComponents();
            for (int i = components.length - 1; i >= 0; --i)
            {
                Component component = components[ i];
                if (component instanceof AbstractButton)
                    setButtonState( (AbstractButton) component, 4);   
            }
            components = virtualPanel.getComponents();
            for (int i = components.length - 1; i >= 0; --i)
            {
                Component component = components[ i];
                if (component instanceof AbstractButton)
                    setButtonState( (AbstractButton) component, 2);   
            }
            setContentSize( frameSize);
        }
        else
        	pack();

        // Shift binds more loosely than subtraction, so this is (screen width - frame width) / 2.
        // For example, 1280 - 850 = 430 gives 215. A frame wider than the screen gives a negative
        // value, which is clamped to 0, and y is always 0.
        int x1 = screenSize.width - getWidth() >> 1;
        setLocation( x1 < 0 ? 0 : x1, 0);

        //Settaggio del menu:
        menuItem_session_saveEnvironment = MenuBuilder.showMenuPath( new String[]
          {"SESSION", "SESSION_SAVE_ENVIRONMENT"});
        GuiConstants.setIcon( menuItem_session_saveEnvironment, (ImageIcon) ResourceLoader.getProperty( null, "gif_SaveEnv"));
        menuItem_session_saveEnvironment.addActionListener( new SaveSettingsListener(this));  // Save Settings  
        menuItem_session_saveEnvironment.setEnabled( false);

        menuItem_session_saveCurrentDesk = MenuBuilder.showMenuPath( new String[]
           {"SESSION", "SESSION_SAVE_CURRENT_DESK"});
        GuiConstants.setIcon( menuItem_session_saveCurrentDesk, (ImageIcon) ResourceLoader.getProperty( null, "gif_SaveDesk"));
        menuItem_session_saveCurrentDesk.addActionListener( new SaveDeskSettingsListener(this));  // Save Settings  
        menuItem_session_saveCurrentDesk.setEnabled( false);

        menuItem_session_ReloadCurrentDesk = MenuBuilder.showMenuPath( new String[]
          {"SESSION", "SESSION_RELAOD_CURRENT_DESK"});
        GuiConstants.setIcon( menuItem_session_ReloadCurrentDesk, (ImageIcon) ResourceLoader.getProperty( null, "gif_ReloadDesk"));
        menuItem_session_ReloadCurrentDesk.addActionListener( new ReloadDeskListener(this));
        menuItem_session_ReloadCurrentDesk.setEnabled( false);

        // Exit is the only session item enabled from the start. brokerMessage also triggers it by
        // clicking it when a QUIT_MESSAGE arrives.
        menuItem_session_exit = MenuBuilder.showMenuPath( new String[]
          {"SESSION", "SESSION_EXIT"});
        GuiConstants.setIcon( menuItem_session_exit, (ImageIcon) ResourceLoader.getProperty( null, "gif_exit"));        
        menuItem_session_exit.addActionListener( new ExitListener(this));  // Exit

        // Both help entries are disabled here, and nothing in this class enables them.
        MenuBuilder.showMenuPath( new String[]
         {"HELP", "ON_LINE_HELP"}).setEnabled(false);
        MenuBuilder.showMenuPath( new String[]
           {"HELP", "TUTORIAL"}).setEnabled(false);
        
        JMenuItem menuItem_help_tp2About = MenuBuilder.showMenuPath( new String[]
          {"HELP", "ABOUT"});
        GuiConstants.setIcon( menuItem_help_tp2About, (ImageIcon) ResourceLoader.getProperty( null, "gif_about"));        
        menuItem_help_tp2About.addActionListener(new AboutListener(this));  // About

        // Options, reload and screen manager stay disabled until setDeskLoaded calls enableMenus.
        menuItem_View_Options = MenuBuilder.showMenuPath(  new String[]
           {"VIEW", "VIEW_OPTION"});
        GuiConstants.setIcon( menuItem_View_Options, (ImageIcon) ResourceLoader.getProperty( null, "gif_Options"));    
        menuItem_View_Options.setEnabled(false);
        menuItem_View_Options.addActionListener(new OptionsListener(this));  // Options

        menuItem_Reload = MenuBuilder.showMenuPath( new String[]
           {"SESSION", "SESSION_RELOAD"});
        GuiConstants.setIcon( menuItem_Reload, (ImageIcon) ResourceLoader.getProperty( null, "gif_refresh"));
        menuItem_Reload.setEnabled(false);
        menuItem_Reload.addActionListener( new ReloadUserDataListener(this));  // Reload

        // Two listeners tie the Log Manager check box to logManagerFrame: one on the item and one
        // on the frame, which is given the item.
        JCheckBoxMenuItem menuItem_help_logManager = (JCheckBoxMenuItem) MenuBuilder.showMenuPath( new String[]
           {"HELP", "LOG_MANAGER"});
        GuiConstants.setIcon( menuItem_help_logManager, (ImageIcon) ResourceLoader.getProperty( null, "gif_logmanager"));        
        menuItem_help_logManager.setSelected(false);
        menuItem_help_logManager.addItemListener( new LogVisibilityListener(this));  // Log Manager Short
        logManagerFrame.addComponentListener( new LogFrameVisibilityHandler( this, menuItem_help_logManager));        

        // The screen manager check box is tied to the explorer dialog in the same way, through
        // ScreenManagerListener and an ExplorerComponentHandler on the explorer.
        menuItem_View_ScreenManager =(JCheckBoxMenuItem) MenuBuilder.showMenuPath( new String[]
           {"VIEW", "VIEW_SCREEN_MANAGER"});
        GuiConstants.setIcon( menuItem_View_ScreenManager, (ImageIcon) ResourceLoader.getProperty( null, "gif_ScreenManager"));
        menuItem_View_ScreenManager.setSelected(false);
        menuItem_View_ScreenManager.setEnabled(false);
        menuItem_View_ScreenManager.addItemListener(new ScreenManagerListener(this));  // ScreenManager
        explorer.addComponentListener(new ExplorerComponentHandler(this));

        // Logging is configured after the menus are built, just before the frame becomes visible
        // and the login tool starts.
        configureLogging();

        setResizable( false);
        setVisible(true);

        try
        {
            // The login tool is created and started through the tool manager like any other tool,
            // then cast to LoginCallback and handed this frame. If creating or starting it throws
            // IllegalArgumentException, the exception is printed, startup continues and iLoginTool
            // stays null.
            ToolInstance instance = toolManager.createInstanceOf( "login", Constants.getToolName( "login"), -1, 0, 0);
            toolManager.startInstance( instance);
            iLoginTool = (LoginCallback) instance;
            iLoginTool.onMessage( this);
        } 
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        // The splash screen is closed whether or not the login tool started.
        closeSplash();
    }

    public void onReloadFrameDataSettings()
    {
        BrokerMessage msg = new BrokerMessage( "RELOAD_FRAME_DATA_SETTINGS");
        msg.put( "DESK", new Integer( desk.getFrameCount()));
        EventBus.send( msg, true);
    }

    
    private static void closeSplash()
    {
        // Goes through getSplashScreen, so if showSplash never ran, a dialog is created only to be
        // disposed. Clearing splashScreen makes the next showSplash build a fresh dialog.
        JDialog dialog = getSplashScreen();

        dialog.dispose();
        dialog.setVisible( false);
        dialog = null;
        splashScreen = null;
    }

    private void setContentSize(Dimension dimension)
    {
        // Setting preferred, minimum and maximum to the same value before packing stops the layout
        // from growing or shrinking mainPanel. With frameSize, the frame packs around an 850-wide,
        // zero-high content area.
        getContentPane().setPreferredSize( dimension);
        getContentPane().setMaximumSize( dimension);
        getContentPane().setMinimumSize( dimension);
        pack();
    }

    /**
     * Returns mainPanel rather than the root content pane, so callers that add to or lay out the
     * content pane work on the panel inside it. init uses super.getContentPane where it needs the
     * real one.
     */
    @Override
    public Container getContentPane()
    {
        return mainPanel;
    }

    public void setStatusBarLocked(boolean b, String message)
    {
        if (statusBar != null)
            statusBar.setLocked( b, message);
    }

    final void saveUserSettings()
    {
        // Publishes SAVE_USER_SETTING on the event bus; any saving is done by its subscribers.
        BrokerMessage msg = new BrokerMessage( "SAVE_USER_SETTING");
        EventBus.send( msg, true);
    }

    public String getDeskData()
    {
        // The desk layout is saved to a string by the desk manager, and updateDesk passes its flag
        // and key unchanged to restoreState.
        return desk.saveState();
    }

    public String[] getSettingKeys()
    {
        // No setting keys: a new empty array is returned on every call, and setSettingKey ignores
        // its argument.
        return new String[] {};
    }

    public void setSettingKey( String s)
    {
    }

    public void updateDesk( boolean m, String k)
    {
        desk.restoreState( m, k);
    }

    final void onDeskReady()
    {
        desk.onDeskReady();
    }

    private void initMenuBar()
    {
        // The configuration file is loaded before the bar is taken. Registering for showmenu lets
        // propertyChange repack when the bar fires that property.
        MenuBuilder.loadConfig( Constants.menuConfigFile);
        menuBar = MenuBuilder.getMenuBar();
        menuBar.addPropertyChangeListener( SHOWMENU, this);
    }

    private ToolInstance findToolInstance( ReceiveMessage listener)
    {
        // The instance is looked up by the unit the message carries. A null result means no tool
        // owns it, and every caller then drops the message.
        ToolIdentifier toolIdentifier = listener.getUnit();
        return toolManager.getInstance( toolIdentifier);
    }

    @Override
    public void onLoginNotify( LoginNotify login)
    {
        // Every callback below follows the same pattern: INFO for a successful result and SEVERE
        // for a failed one, logged only when that level is enabled, then handed to the tool that
        // owns the message's unit.
        currentLevel = login.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, login);
        ToolInstance instance = findToolInstance( login);
        if (instance != null)
            instance.addMessageFromServerToQueue( login);
    }

    @Override
    public void fatalErrorAndClose(String message)
    {
        // Passes false for the exit flag where onNoInstruments passes true. Both skip confirmation
        // and keep the per-desk save prompts.
        JOptionPane.showMessageDialog( this, message, "Fatal error", JOptionPane.ERROR_MESSAGE);
        exit( false, false, false);
    }
    
    @Override
    public void onInquireData( InquireMessageData idm)
    {
        currentLevel = idm.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, idm);
        // Inquiry replies go through handleMessage, so replies to cached requests are stored in
        // the cache instead of being delivered directly.
        handleMessage( idm);
    }

    @Override
    public void onInquireNotify( InquireMessageNotify inquire)
    {
        currentLevel = inquire.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, inquire);
        handleMessage( inquire);
    }
    
    private void handleMessage( InquireNotify _message)
    {
        // The reply's send-message ID links it back to the request recorded in sendEvent. If no
        // chain key was recorded, the request was not cached and the reply is delivered directly.
        Long key = new Long( _message.getSendMessageID());
        String chainKey = (String) mapOfNotifyToBeStoreInChache.get( key);
        if (chainKey != null)
        {
        	String message = null;
        	Level logLevel = Level.FINE;
        	// The reply text is built only when FINE logging is enabled; otherwise message stays
        	// null.
        	boolean isLoggable = AppLogger.isLoggable( null, logLevel);
        	if (isLoggable)
        		message = _message.toString();
            if (isLoggable)
            	AppLogger.log( null, logLevel, "receiver message from server to be stored in cache\n" + message);
            if (cache.hasEntry( chainKey))
            {
                // An error reply drops the whole cache entry and its ID mapping and is delivered
                // to the tool directly, so a later identical request misses the cache and goes to
                // the server.
                if (!_message.isResult())
                {
                    cache.removeEntry( chainKey);
                    mapOfNotifyToBeStoreInChache.remove( key);
                    if (isLoggable)
                    	AppLogger.log( null, logLevel, message + "error, remove data from cache");
                    deliverMessage( _message, false);
                }
                else
                {
                    // Successful replies are added to the chain and not delivered here; in this
                    // class the only other delivery path is onCachedMessage. The last reply blocks
                    // the chain and drops its ID mapping.
                    cache.addItem( chainKey, _message);
                    if (_message.isLastOne())
                    {
                        cache.setBlocked( chainKey, true);
                        mapOfNotifyToBeStoreInChache.remove( key);
                        if (isLoggable)
                        	AppLogger.log( null, logLevel, "last one, set chain end\n" + message);
                    }
                }
            }
            else
            {
            	// If the mapping exists but the cache no longer has the entry, the reply is logged
            	// at SEVERE and delivered directly.
            	AppLogger.log( null, Level.SEVERE, "error, can't store message in cache\n" + message);
                deliverMessage( _message, false);
            }
        }        
        else
            deliverMessage( _message, false);
    }
        
    private void deliverMessage( ReceiveMessage _message, boolean cached)
    {
        // Logged at CONFIG with FROM CACHE or FROM SERVER, then queued on the owning tool
        // instance. A message with no matching instance is dropped.
        if (AppLogger.isLoggable( null, Level.CONFIG))
        	AppLogger.log( new StringBuffer( "MESSAGE RECEIVED")
        	    .append( cached ? " FROM CACHE " : " FROM SERVER ").append( '\n').append( _message).append( '\n').toString());
        ToolInstance instance = findToolInstance( _message);
        if (instance != null)
            instance.addMessageFromServerToQueue( _message);
        _message = null;
    }

    @Override
    public void onSubmitBinaryNotify( SubmitBinaryMessageNotify response)
    {
        currentLevel = response.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, response);

        ToolInstance instance = findToolInstance( response);
        if (instance != null)
            instance.addMessageFromServerToQueue( response);
    }

    @Override
    public void onSubmitNotify( SubmitMessageNotify response)
    {
        currentLevel = response.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, response);

        ToolInstance instance = findToolInstance( response);
        if (instance != null)
            instance.addMessageFromServerToQueue( response);
    }

    @Override
    public void onSubscribeBinaryData( SubscribeMessageBinaryData event)
    {
        currentLevel = event.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, event);

        // When a subscription sender exists, messages go to its route method instead of straight
        // to a tool. The same choice is made in all six subscription and unit-status callbacks.
        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( event);
            if (instance != null)
                instance.addMessageFromServerToQueue( event);
        } 
        else
            subscriberManager.route( event);
    }

    @Override
    public void onSubscribeData( SubscribeMessageData message)
    {
        currentLevel = message.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, message);

        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( message);
            if (instance != null)
                instance.addMessageFromServerToQueue( message);
        } 
        else
            subscriberManager.route( message);
    }

    @Override
    public void onSubscribeNotify( SubscribeMessageNotify event)
    {
        currentLevel = event.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, event);

        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( event);
            if (instance != null)
                instance.addMessageFromServerToQueue( event);
        } 
        else
            subscriberManager.route( event);
    }

    @Override
    public void onSubscribeStatus( SubscribeMessageStatus event)
    {
        currentLevel = event.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, event);
        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( event);
            if (instance != null)
                instance.addMessageFromServerToQueue( event);
        } 
        else
            subscriberManager.route( event);
    }

    @Override
    public void onUnitStatusData( ToolIdentifierStatusData event)
    {
        currentLevel = event.isResult() ? Level.INFO : Level.SEVERE;

        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, event);

        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( event);
            if (instance != null)
                instance.addMessageFromServerToQueue( event);
        }
        else
            subscriberManager.route( event);
    }

    @Override
    public void onUnsubscribeNotify( UnsubscribeMessageNotify event)
    {
        currentLevel = event.isResult() ? Level.INFO : Level.SEVERE;
        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logData( currentLevel, event);

        if (subscriberManager == null)
        {
            ToolInstance instance = findToolInstance( event);
            if (instance != null)
                instance.addMessageFromServerToQueue( event);
        } 
        else
            subscriberManager.route( event);
    }

    @Override
    public final void onTrspEvent( TrspEvent event)
    {
        // scrive l'evento nel file di log
        String code = event.getEventId();
        if (code.equals( "LNK_DOWN") ||
        	code.equals( "LNK_RECOVERED") ||
        	code.equals( "LNK_REPLACED") ||
        	code.equals( "LNK_CLOSED")
        )
        	currentLevel = Level.WARNING;
        else
        	currentLevel = Level.INFO; 
        if (AppLogger.isLoggable( LOGGER_NAME, currentLevel))
            logTransportEvent( currentLevel, event);
        
        // Every transport event is passed to all tools, whatever its code.
        toolManager.broadcastMessage( event);        

        // Only LNK_DOWN locks the status bar. Any other event, recovery or not, unlocks it, and
        // both cases show the event's description.
        if ("LNK_DOWN".equals( code))            
            setStatusBarLocked( true, event.getDescription());
        else
            setStatusBarLocked( false, event.getDescription());
    }

    public void setUsername( String login)
    {
        // Called after login: stores the name and enables the three session items that init left
        // disabled.
        username = login;
        menuItem_session_saveEnvironment.setEnabled( true);
        menuItem_session_saveCurrentDesk.setEnabled( true);
        menuItem_session_ReloadCurrentDesk.setEnabled( true);
    }
    
    public void setPassword(String password)
    {
    	this.password = password;
    }

    public void setMemberCode(String memberCode)
    {
    	this.memberCode = memberCode;
    }

    public void setMemberCodeActive( boolean saveUserData)
    {
        // Attribuisce un titolo alla finestra DOCK
        setTitle(" [" + (saveUserData ? memberCode + '\\' : "") + username + ']');
    }

    @Override
    public void setTitle(String arg0)
    {
        // Every title set on this frame, from init or setMemberCodeActive, gets a space and
        // Constants.titleSuffix appended, so passing getTitle back into setTitle would add the
        // suffix twice.
        super.setTitle( arg0 + ' ' + Constants.titleSuffix);
    }

    public void setDisplayName( String str)
    {
    }

    public void resetDock()
    {
        // Calls interruptAll before clearing; clearCache below clears without it.
        cache.interruptAll();
        cache.clearCache();
    }

    public void clearCache()
    {
        cache.clearCache();
    }

    @Override
    public void sendEvent( SendMessage _message)
    {
        if (AppLogger.isLoggable( LOGGER_NAME, Level.INFO))
            logData( Level.INFO, _message);

        // verifica se il messaggio è un requestmessage che può subire il caching
        if (_message instanceof CopyableCachedData)
        {
            // CopyableCachedData is passed to buildCacheKey, which takes an InquireMessage, so
            // only inquiry types take this branch.
            CopyableCachedData requestMessage = (CopyableCachedData) _message;
            String message = null;
            Level logLevel = Level.FINE;
        	boolean isLoggable = AppLogger.isLoggable( null, logLevel);
        	if (isLoggable)
        		message = requestMessage.toString();
            // The key is the class name, '*', then the class data, so two requests with the same
            // pair share one cache entry; class A with data B gives "A*B".
            String chainKey = buildCacheKey( requestMessage);
            // On a cache hit no server request is made. A CacheCallback for this unit and message
            // ID is registered with fetchAsync to receive the stored replies.
            if (cache.hasEntry( chainKey))
            { 
            	if (isLoggable)
            		message += "get data from cache\n";
                cache.fetchAsync( chainKey, new CacheCallback( this, requestMessage.getUnit(), requestMessage.getMessageID()));
            } 
            else
            {
            	if (isLoggable)
                	message = "send request to server\n" + message;
                // On a miss, the entry, its callback and the ID-to-key mapping are all set up
                // before the request is sent, so handleMessage can match the first reply to its
                // chain. A copy of the request is sent, not the tool's own object.
                cache.createEntry( chainKey);
                cache.fetchAsync( chainKey, new CacheCallback( this, requestMessage.getUnit(), requestMessage.getMessageID()));
                mapOfNotifyToBeStoreInChache.put( new Long( requestMessage.getMessageID()), chainKey);
                if (isLoggable)
                    message += "result must be stored in cache\n";
                toolApi.send( requestMessage.copy());
            }
            if (isLoggable)
            	AppLogger.log( null, logLevel, message);
        } 
        else
        {
            if (AppLogger.isLoggable( null, Level.CONFIG))
            	AppLogger.log( "sending request to server\n" + _message.toString());
            // For requests that are not cacheable, subscribe and unsubscribe go through
            // subscriberManager when there is one; everything else goes straight to toolApi.
            if (subscriberManager != null)
            {
	            if (_message instanceof SubscribeMessage)
	                subscriberManager.send( (SubscribeMessage) _message);
	            else if (_message instanceof UnsubscribeMessage)
	                subscriberManager.send( (UnsubscribeMessage) _message);
	            else
		            toolApi.send( _message);
            }
            else
            	toolApi.send( _message);
        }
    }

    @Override
    public ToolApiSystem getToolApi()
    {
        return toolApi.getSystemLevel();
    }

    private String buildCacheKey( InquireMessage info)
    {
        return new StringBuffer().append( info.getClassName()).append( '*').append( info.getClassData()).toString();
    }

    @Override
    public void onCachedMessage( ReceiveMessage message)
    {
        // Delivery point for messages that come out of the cache; deliverMessage logs them as FROM
        // CACHE.
        deliverMessage( message, true);
        message = null;
    }

    @Override
    public String getUserName()
    {
        return username;
    }

    @Override
    public String getMemberCode()
    {
        return memberCode;
    }

    /** The server the desk's tools reach: the first of the context manager's servers. */
    @Override
    public String getServerName()
    {
        List servers = getToolApi().getServerList();
        return servers == null || servers.isEmpty() ? null : (String) servers.get( 0);
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public void addPanel(JComponent defaultToolBar)
    {
    }

    @Override
    public void removePanel(JComponent defaultToolBar)
    {
    }

    public void onReloadMenus()
    {
    	MenuBuilder.pruneMenuBar();
    }

    public void setDeskLoaded( boolean restoreUserData)
    {            
        // Enables options, screen manager and reload, which stay disabled from init until the desk
        // is loaded.
        enableMenus();
   	
        if (Constants.isAlertsEnabled())
            AlertsManager.init( this);

        // On restore, option settings are loaded and the saved always-on-top flag is applied
        // again. A missing setting turns always-on-top off, and propertyChange writes that change
        // back to the store.
        if (restoreUserData)
        {
        	OptionsTabs.getInstance().loadSettings();
            Boolean alwaysOnTop = (Boolean) it.brilevik.gatemarket.util.SettingsStore.get( "DOCK_ALWAYS_ON_TOP");
            setAlwaysOnTop( alwaysOnTop != null && alwaysOnTop);
        }
    }

    private void enableMenus()
    {
        menuItem_View_Options.setEnabled( true);
        menuItem_View_ScreenManager.setEnabled( true);
        menuItem_Reload.setEnabled( true);
        if (menuItem_View_LookAndFeel != null)
        	menuItem_View_LookAndFeel.setEnabled( true);
    }

    public void startupExecuted()
    {
        // Shortcuts are bound first. The frame is then set to ICONIFIED when
        // Constants.startMaximized is set and the platform supports that state, and QUIT_MESSAGE
        // is subscribed so brokerMessage receives it.
        registerShortcuts();
        if (Constants.startMaximized && Toolkit.getDefaultToolkit().isFrameStateSupported( Frame.ICONIFIED))
            setState( Frame.ICONIFIED);
        EventBus.subscribe( "QUIT_MESSAGE", this);    
    }

    private void registerShortcuts()
    {
        // Option changes are listened for first. Then every KeyBindings name is bound on the root
        // pane, with this frame, whose actionPerformed handles the order commands, passed as the
        // action listener.
        OptionsTabs.getInstance().addChangeListener( this);
        mapOfKeyStrokes = new HashMap();
        Object[] keys = KeyBindings.getNames();
        for (int i = 0; i < keys.length; i++)
        {
            KeyBindings.register( (String) keys[ i], mapOfKeyStrokes, getRootPane(), this);
        }
    }

    @Override
    public void brokerMessage( BrokerMessage message)
    {
        // QUIT_MESSAGE clicks the exit menu item, so it takes the same ExitListener path as the
        // menu. Other message types are ignored.
        if (message.getType().equals( "QUIT_MESSAGE"))
            menuItem_session_exit.doClick();
    }

    @Override
    public void onChanged( ItemRegistry event)
    {
        // Shortcut-item changes only repaint, while setting-item changes rebind every named key in
        // mapOfKeyStrokes. An event containing both does both.
        if (event.contains( ShortcutItem.class))
            repaint();
        if (event.contains( SettingItem.class))
        {
            // modifica le shortcut
            Object[] keys = KeyBindings.getNames();
            for (int i = 0; i < keys.length; i++)
            {
                KeyBindings.refresh( (String) keys[ i], mapOfKeyStrokes, getRootPane());
            }
        }
    }

    @Override
    public void actionPerformed( ActionEvent event)
    {
        // Maps command strings to event-bus requests. Buy and Sell variants set Side to 0 and 1,
        // New order and New TO leave Side unset, and unrecognised commands are ignored.
        String cmd = event.getActionCommand();
        if (cmd.equals( "Buy") || cmd.equals( "Buy TO"))
            newProposal( true, cmd);
        else if (cmd.equals( "Sell") || cmd.equals( "Sell TO"))
            newProposal( false, cmd);
        else if (cmd.equals( "New order") || cmd.equals( "New TO"))
            newProposal( null, cmd);
        else if (cmd.equals( "Buy CO") )
            newCareOrder( true);
        else if (cmd.equals( "Sell CO") )
            newCareOrder( false);            
        else if (cmd.equals( "Cross Order") )
            newCrossOrder();            
        else if (cmd.equals( "Flexco"))
        	openFlexco();
            
        else if (cmd.equals( "Strategy Wizard"))
        	openStrategyWizard();
    }

    private void openFlexco()
    {
        EventBus.post( new BrokerMessage( "NEW_TMC"));        
    }
    
    private void openStrategyWizard()
    {
        EventBus.post( new BrokerMessage( "NEW_STGY_WIZARD"));        
    }
    
    /**
     * buy is a Boolean, so null leaves Side out. The command string is always included as
     * ActionCommand, which lets subscribers tell, for example, Buy from Buy TO.
     */
    private void newProposal( Boolean buy, String cmd)
    {
        BrokerMessage m = new BrokerMessage( "NEW_PROPOSAL");
        if (buy != null)
        {
            if (buy.booleanValue())
                m.put( "Side", "0");
            else
                m.put( "Side", "1");
        }
        m.put( "ActionCommand", cmd);
        EventBus.post( m);
    }

    private void newCareOrder( boolean buy)
    {
        // Uses the same Side codes as newProposal (0 for buy, 1 for sell) but adds no
        // ActionCommand.
        BrokerMessage m = new BrokerMessage( "NEW_CAREORDER");
        if (buy)
            m.put( "Side", "0");
        else
            m.put( "Side", "1");
        EventBus.post( m);
    }

    private void newCrossOrder()
    {
        EventBus.post( new BrokerMessage( "CROSS_ORDER" ));
    }


    protected static JDialog splashScreen;
	
    public static void showSplash( String w_message)
    {
        // The layout puts the icon at the top, an indeterminate progress bar in the centre and the
        // message at the bottom, with 10-pixel margins at the sides. vgap, 92 pixels, is both the
        // strut height and the message label's height.
        int hgap = 10;
        int vgap = 92;

        JDialog dialog = getSplashScreen();
        
        JPanel content = (JPanel) dialog.getContentPane();
        content.setLayout( new BorderLayout());

        JPanel iconContainer = new JPanel( new FlowLayout( FlowLayout.CENTER, 0, 0));
        iconContainer.setOpaque( false);
        JLabel splashLabel = new JLabel();
        splashLabel.setOpaque( false);        
        splashLabel.setIcon( Constants.splashIcon);
        iconContainer.add( splashLabel);
        iconContainer.add( Box.createVerticalStrut( vgap));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        
        JPanel labelContainer = new JPanel( new FlowLayout( FlowLayout.CENTER, 0 , 1));
        labelContainer.setOpaque( false);
        
        JLabel splashMessage = new JLabel();
        splashMessage.setPreferredSize( new Dimension(320, vgap));
        splashMessage.setVerticalAlignment( JLabel.BOTTOM);
        splashMessage.setText( w_message);        
        // The message is drawn in the panel background colour over a content pane that uses the
        // tooltip background.
        splashMessage.setForeground( UIManager.getColor( "Panel.background"));
        splashMessage.setHorizontalAlignment( JLabel.CENTER);
        
        labelContainer.add( splashMessage);
        labelContainer.add( Box.createVerticalStrut( vgap));
        
        content.add( iconContainer, BorderLayout.NORTH);
        content.add( progressBar, BorderLayout.CENTER);
        content.add( labelContainer, BorderLayout.SOUTH);
        content.add( Box.createHorizontalStrut( hgap), BorderLayout.EAST);
        content.add( Box.createHorizontalStrut( hgap), BorderLayout.WEST);
        content.setOpaque( true);
        content.setBackground( UIManager.getColor( "ToolTip.background"));
        
        // 320x200 pixels, centred on the screen because the relative component is null.
        dialog.setSize( 320, 200);
        dialog.setLocationRelativeTo( null);
        dialog.setVisible( true);        
    }
    
    private static synchronized JDialog getSplashScreen()
    {
        // Synchronized lazy creation, so concurrent callers get the same dialog; closeSplash sets
        // the field back to null.
        if (splashScreen == null)        
            splashScreen = new LafWindowBase( (JFrame) null, false);
        return splashScreen;
    }
	
    /**
     * Menu bar visibility recorded by saveOtherButtons and reused by restoreOtherButtons.
     */
    boolean menuBarVisible;

    @Override
    public void saveOtherButtons()
    {
        // updateMenuBar is called only when the menu bar was hidden. The cast needs the root pane
        // UI to be an UndecRootPaneUI, whose title pane supplies the extra buttons.
        menuBarVisible = MenuBuilder.isMenuBarVisible();
        if (!menuBarVisible)
        	updateMenuBar();
        otherButtons = ((UndecRootPaneUI) getRootPane().getUI()).getTitlePane().getOtherButtons();
    }
    /**
     * Maps an Integer position to a List of buttons. It is null except between a save and the next
     * restore.
     */
    private Map otherButtons;

	@Override
	public void restoreOtherButtons()
    {
        // Must follow saveOtherButtons. Each saved button is re-added at its position, then the
        // map is cleared and dropped, so a second restore without a new save finds it null.
        if (!menuBarVisible)
        	updateMenuBar();
        UndecTitlePane titlePane = ((UndecRootPaneUI) getRootPane().getUI()).getTitlePane();
        for (Iterator pairs = otherButtons.entrySet().iterator(); pairs.hasNext();)
        {
            Map.Entry entry = (Map.Entry) pairs.next();
            Integer position = (Integer) entry.getKey();
            for (Iterator buttons = ((List) entry.getValue()).iterator(); buttons.hasNext();)
	            titlePane.addOtherButton( position.intValue(), (AbstractButton) buttons.next(), false);
        }
        otherButtons.clear();
        otherButtons = null;
    }
}
