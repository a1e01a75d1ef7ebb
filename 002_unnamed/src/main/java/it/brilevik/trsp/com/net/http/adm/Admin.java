/*
 * Runs a Swing applet that serves as a remote administration console. init lays out fields for
 * protocol, host, port, webapp, user and password, plus command buttons whose listeners call back
 * into this class. A command goes through fetchResponse, which takes the URL from the floating URL
 * panel when that panel is visible, or else builds it from the fields. doRequest then writes the
 * connection id, the admin marker, the credentials, the instruction and any filters as serialized
 * objects, and reads one ServerInstance back. That reply holds the server time, a 0x1e separator
 * and the reply text, and fetchResponse turns the time into a header line with a time offset.
 * Output reaches the text pane and the log through appendLines, while listClients can instead
 * compare the client list with the previous one kept in lastData.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import it.brilevik.trsp.pack.inst.ServerInstance;
import unnamed.AppVersion;
import unnamed.Commands;
import unnamed.HttpConnections;
import unnamed.UniqueUrls;
import unnamed.ConnectionId;
import unnamed.ConfigProperties;
import unnamed.Config;
import unnamed.Log;
import unnamed.StreamFactory;

/**
 * Implements ClipboardOwner so that copyToClipboard can pass the applet itself as the owner.
 * lostOwnership does nothing.
 */
public class Admin extends JApplet implements ClipboardOwner {
	/**
	 * Sent as the first object of every request in doRequest, before the timer that measures the
	 * exchange starts.
	 */
	protected static final ConnectionId CONN_ID = new ConnectionId(-1);
	/**
	 * Passed with the target URL to UniqueUrls.uniqueUrl just before each connection is opened.
	 */
	protected static final String URL_PARAM = "?a=";

	/**
	 * Joined with LOG_FILE_EXT only to build the caption of the file output radio button.
	 */
	protected static final String LOG_FILE_NAME = "./admin";
	protected static final String LOG_FILE_EXT = ".log";

    /**
     * Assigned by initStreamFactory during init. doRequest wraps both connection streams with it,
     * so it must be set before any request is made.
     */
    private StreamFactory streamFactory;

    /**
     * chkHttp and chkHttps share a ButtonGroup, so only one is selected at a time. buildUrl reads
     * them to pick the scheme, and https is selected by default.
     */
    private JRadioButton chkHttp;    // JToggleButton
    private JRadioButton chkHttps;    // JToggleButton
    private JTextField tFHost;
	private JTextField tFPort;
    private JTextField tFUser;
    /**
     * Holds PlainInstrComboBox items whose name and path form the URL path in buildUrl. It is
     * filled from the webapps applet parameter.
     */
    JComboBox webApps;
    JLabel labelWebAppPath;
    private JPasswordField tFPwd;
    private JTextField tFKillId;
    JTextField tFDisconnectId;
    JTextField tFFilter;
    private JScrollPane textAreaScroll;
	private JCheckBox chkCheckVariations;
	JCheckBox chkAlertVariations;
	JTextField tFAutoListPeriod;
	private JPanel brokerPanel;
	JPanel panelVariations;
	/**
	 * chkLogFile and chkConsole are not in a ButtonGroup, so both, either or neither can be
	 * selected. appendLines writes to the pane, to the log, or to both depending on them.
	 */
	private JRadioButton chkLogFile;
	private JRadioButton chkConsole;

    JTextPane textArea;
    private StyledDocument textAreaDoc;
    private Style defStyle;
    private Style styleBold;
	private Style styleAdd;
	private Style styleUpd;
	private Style styleRem;

    /**
     * Held while appendLines inserts one batch into textAreaDoc and scrolls to the end, so that
     * the lines of a batch land together.
     */
    private Object appendLock = new Object();

    /**
     * listClients starts alertThread only while the field is null and only under alertLock, so
     * that path never starts a second blinker while one is referenced.
     */
    AutoListThread autoListThread;
    BlinkThread alertThread;
    Object alertLock = new Object();
    boolean filterUndesidered = false;
    /**
     * Background colour of panelVariations, read right after the panel is created and before
     * anything changes it.
     */
    Color backColor;

	/**
	 * Client list from the previous successful comparison. It is null until the first one, and
	 * that first comparison marks every entry as unchanged.
	 */
	private AlertInfo lastData[];

    private UrlPopupFrame urlFloatingPanel;
    Insets insets = new Insets(0,0,0,0);
    
	/**
	 * Reads the parameter as alternating name and path tokens separated by ';', so it needs an
	 * even token count; with an odd count the second nextElement throws. Example:
	 * "app;/x;other;/y" with current "other" adds two items and selects the second.
	 */
	private void addWebApps(String webApps_, String current) {
		PlainInstrComboBox selected = null;
		StringTokenizer st = new StringTokenizer(webApps_, ";");
		while(st.hasMoreElements()) {
			PlainInstrComboBox pial = new PlainInstrComboBox((String)st.nextElement(), (String)st.nextElement());
			webApps.addItem(pial);
			if (pial.getName().equals(current))
				selected = pial;
		}
		// When no name matches, the combo keeps the selection it got when its first item was
		// added.
		if (selected != null)
			webApps.setSelectedItem(selected);
	}

    /**
     * Shared static formatters. fetchResponse uses both only inside a block synchronized on
     * simpleDateFormat1, because SimpleDateFormat keeps mutable state.
     */
    private static SimpleDateFormat simpleDateFormat1;
    private static SimpleDateFormat simpleDateFormat2;

	/**
	 * Prints the server time as hours, minutes, seconds and milliseconds in the default time zone.
	 */
	private static final String pattern1 = "HH:mm:ss.SS";
	/**
	 * Prints a duration stored as a Date. Hours are dropped, so 3723000 ms prints as 02m 03s 00ms.
	 */
	private static final String pattern2 = "mm'm' ss's' SS'ms'";
    
	static {
		// The cast relies on DateFormat.getInstance returning a SimpleDateFormat, which is needed
		// to call applyPattern.
		simpleDateFormat1 = (SimpleDateFormat) DateFormat.getInstance();
		simpleDateFormat1.applyPattern(pattern1);

		simpleDateFormat2 = (SimpleDateFormat) DateFormat.getInstance();
		simpleDateFormat2.applyPattern(pattern2);
		// Only the duration format uses GMT, so a delay turned into a Date gets no zone shift.
		// simpleDateFormat1 stays in local time.
		simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	/**
	 * Returns the first path segment after at most one leading slash, so "/app/x" gives "app". The
	 * path must be non-empty and must contain a slash after that segment, or else charAt or
	 * substring throws.
	 */
	private String extractWebAppName(String path) {
		int s = 0;
		if (path.charAt(0) == '/')
			s = 1;
		return path.substring(s, path.indexOf('/', s));
	}

    /**
     * Writes logger, band monitor and packed-mode settings into the shared Config properties
     * before creating the stream factory. It then builds the north, south, east and centre panels,
     * and finally fills the connection fields from the page address.
     */
    @Override
    public void init() {
    	webApps = new JComboBox();
    	labelWebAppPath = new JLabel();
    	webApps.addItemListener(new WebAppSelectionListener(this));

    	// Skips every leading slash of the page path and takes the first segment as the current
    	// webapp name. "/app/admin.html" gives "app", and a page at the root such as "/admin.html"
    	// gives "".
    	String myPath = getDocumentBase().getFile();
    	int s = 0;
    	while(s < myPath.length() && myPath.charAt(s) == '/')
    		s ++;
    	int e = myPath.indexOf('/', s);
    	String appName = (e == -1) ? "" : myPath.substring(s, e);
    	addWebApps(getParameter("webapps"), appName);
    	
		ConfigProperties config = Config.getProperties();
    	// log
		config.setProperty("trsp.logger.impl", "it.brilevik.trsp.com.net.http.adm.AdmFileLogger");
    	String logFile = getParameter("trsp.logger.file");
    	if (logFile != null) 
    		config.setProperty("trsp.logger.file", logFile);
    	config.setProperty("trsp.logger.level", "INFO");
    	// band monitor
    	String bandMonitor = getParameter("trsp.band.monitor");
    	if (bandMonitor != null)
    		config.setProperty("trsp.band.monitor", bandMonitor);
    	// packed mode
    	String pmr = getParameter("trsp.packed.mode.resolver.impl");
    	if (pmr != null)
    		config.setProperty("trsp.packed.mode.resolver.impl", pmr);
    	// remote method
    	initStreamFactory();

		getContentPane().setLayout(new BorderLayout());

		JPanel jPanel;
		
    	Font TBUTFONT = new Font("Dialog", Font.PLAIN, 12);
    	Font TLABELFONT = new Font("Dialog", Font.ITALIC, 12);
    	Font TLABELFONT3 = new Font("Dialog", Font.PLAIN, 16);

    	// Created before the buttons so that each command button can be registered with it through
    	// addButton.
    	urlFloatingPanel = new UrlPopupFrame();

//      --- NORTH (INIZIO) ---------------------------------------------------------------------
		JPanel panelN = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		
        JPanel jPanelN = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        	jPanelN.setBorder(BorderFactory.createTitledBorder("Url / Webapp"));
        	
        	jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        ButtonGroup checkGroup = new ButtonGroup(); 
        	chkHttp = new JRadioButton("http");
            chkHttp.setFont(TBUTFONT);
			chkHttp.setPreferredSize(new Dimension(50, 13));
            checkGroup.add(chkHttp);
            jPanel.add(chkHttp);

            chkHttps = new JRadioButton("https");
            chkHttps.setFont(TBUTFONT);
			chkHttps.setPreferredSize(new Dimension(55, 13));
            chkHttps.setSelected(true);
            checkGroup.add(chkHttps);
            jPanel.add(chkHttps);

            jPanel.setPreferredSize(new Dimension(55, 28));
        	jPanelN.add(jPanel);
        	
            JLabel labelDots = new JLabel("://");
            labelDots.setFont(TLABELFONT3);
        	jPanelN.add(labelDots);
        	
        	
			// Created ahead of the fields because the key listeners on host, port, user and
			// password receive it as the button they act on.
			JButton butListClients1 = new FontNameRenderer(this, "List Clients");
        	
        	tFHost = new JTextField();
        	tFHost.setPreferredSize(new Dimension(110, 20));
        	tFHost.addKeyListener(new EnterKeyAdapter(this, butListClients1));
        	jPanelN.add(tFHost);

        	JLabel labelTwoDots = new JLabel(":");
        	labelTwoDots.setFont(TLABELFONT3);
        	jPanelN.add(labelTwoDots);

        	tFPort = new JTextField();
        	tFPort.setDocument(new ItemChangeListener(this));
        	tFPort.setPreferredSize(new Dimension(38, 20));
        	tFPort.addKeyListener(new EnterKeyClickAdapter(this, butListClients1));
        	jPanelN.add(tFPort);

        	JLabel labelSlash = new JLabel("/");
        	labelSlash.setFont(TLABELFONT3);
        	jPanelN.add(labelSlash);
        	
			JButton butAddWebApp = new MapUpdateListener(this, "+");
			butAddWebApp.setToolTipText("Add/update a webapp");
        	butAddWebApp.setPreferredSize(new Dimension(20, 20));
			butAddWebApp.addActionListener(new AddWebAppListener(this));     	
        	jPanelN.add(butAddWebApp);

        	webApps.setPreferredSize(new Dimension(85, 20));
        	jPanelN.add(webApps);

        	labelWebAppPath.setFont(TLABELFONT);
        	labelWebAppPath.setPreferredSize(new Dimension(208, 20));
        	jPanelN.add(labelWebAppPath);

        	// These six buttons are made before the password field so that its KeyShortcutAdapter
        	// can receive them. All six are disabled at the end of init.
        	final JButton butDisconnect1 = new MarketCode(this, "Disconnect");
        	final JButton butAreader1 = new PropertyMatch(this, "Upper layer info");
			final JButton butClearHisto1 = new MatchingComboPopup(this, "Clear");
			final JButton butGetUrl1 = new AlignmentComboModel(this, "Req. URL");
			final JButton butCtReset1 = new AlignmentRenderer(this, "Reset");
			final JButton butCtReload1 = new ChangeTracker(this, "Reload");

        	// User // Password
        	JPanel jPanelUserPwd = new JPanel();
        	jPanelUserPwd.setBorder(BorderFactory.createEtchedBorder());


        	jPanelUserPwd.add(new JLabel("User"));
        	tFUser = new JTextField();
        	tFUser.setPreferredSize(new Dimension(60, 20));
        	tFUser.addKeyListener(new EnterClickKeyAdapter(this, butListClients1));
        	jPanelUserPwd.add(tFUser);

        	jPanelUserPwd.add(new JLabel("Password"));
        	tFPwd = new JPasswordField();
        	tFPwd.setPreferredSize(new Dimension(60, 20));
        	tFPwd.addKeyListener(new KeyShortcutAdapter(this, butListClients1, butDisconnect1, butAreader1, butClearHisto1, butGetUrl1, butCtReset1, butCtReload1));
        	jPanelUserPwd.add(tFPwd);

        	jPanelN.add(jPanelUserPwd);
        	// User // Password
        	
        	jPanelN.setPreferredSize(new Dimension(807, 70));
        	
        panelN.add(jPanelN);

        
        JPanel jPanelOutput = new JPanel();
        {
        	jPanelOutput.setBorder(BorderFactory.createTitledBorder("Output"));
        	
        	jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            chkConsole = new JRadioButton("to console");
            chkConsole.setFont(TBUTFONT);
			chkConsole.setPreferredSize(new Dimension(130, 13));
            chkConsole.setSelected(true);
            jPanel.add(chkConsole);

            // Both output options are added to the same panel without a group, and the console
            // option starts selected.
            chkLogFile = new JRadioButton("to file '" + LOG_FILE_NAME + LOG_FILE_EXT + "'");
            chkLogFile.setFont(TBUTFONT);
			chkLogFile.setPreferredSize(new Dimension(130, 13));
            chkLogFile.setSelected(false);
            jPanel.add(chkLogFile);

            jPanel.setPreferredSize(new Dimension(130, 26));
        	jPanelOutput.add(jPanel);

        	
        	jPanelOutput.setPreferredSize(new Dimension(165, 70));
        }
        panelN.add(jPanelOutput);

        
        getContentPane().add(panelN, BorderLayout.NORTH);
//      --- NORTH (FINE) --------------------------------------------------------------------     

        JPanel panelS = new JPanel(new BorderLayout(0, 0));
        
        // center
        JPanel jPanelButtons = new JPanel();
        {
        	final JButton butCTa = new ColorSelectionListener(this, "Copy Content" );
        	butCTa.setToolTipText("Copy the content of the text area");
        	butCTa.setPreferredSize(new Dimension(120, 20));
			butCTa.addActionListener(new SendTextAreaListener(this));    	
        	jPanelButtons.add(butCTa);
        	
        	final JButton butClearHisto2 = new FontStyleListener(this, "Clear" );
        	butClearHisto2.setToolTipText("Clear the text area");
        	butClearHisto2.setPreferredSize(new Dimension(65, 20));
        	butClearHisto2.addActionListener(new FontSizeListener(this));    	
        	jPanelButtons.add(butClearHisto2);
        	
        	final JButton butHelp = new FontStyleRenderer(this, "?");
        	butHelp.setToolTipText("Help");
        	butHelp.setPreferredSize(new Dimension(25, 20));
			butHelp.addActionListener(new HelpTextListener(this));    	
        	jPanelButtons.add(butHelp);        	        	
        }
		panelS.add(jPanelButtons, BorderLayout.CENTER);
        // east
		JLabel labelversion = new JLabel("ver. " + AppVersion.version);
        labelversion.setPreferredSize(new Dimension(165, 20));
		labelversion.setHorizontalAlignment(JLabel.CENTER);
		labelversion.setForeground(new Color(0x0, 0x80, 0x0));
		labelversion.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 16));		
		panelS.add(labelversion, BorderLayout.EAST);
		
		getContentPane().add(panelS, BorderLayout.SOUTH);

		JPanel panelE = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
//		---	EAST broker  ------------------------------------------------------------------    	
		brokerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 2));
        {
            brokerPanel.setBorder(BorderFactory.createTitledBorder("Broker"));
            brokerPanel.setPreferredSize(new Dimension(165, 222));
        	
//			---	broker: 'List Webapps
            JButton buttonListWebApps = new ListWebAppsButton(this, "List Webapps");
            buttonListWebApps.setToolTipText("List a synthetic view of the web-application in the web-server");
            buttonListWebApps.setPreferredSize(new Dimension(150, 20));
			buttonListWebApps.addActionListener(new CommandMListener(this));     	
            // Like every command button below, it is also registered with urlFloatingPanel, so the
            // floating panel knows each button.
            urlFloatingPanel.addButton(buttonListWebApps);
            brokerPanel.add(buttonListWebApps);

//			---	broker: Panel of 'List Clients'
        	JPanel panStatsTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
            panStatsTmp.setBorder(new TitledBorder(""));
            panStatsTmp.setPreferredSize(new Dimension(150, 91));
            brokerPanel.add(panStatsTmp);
       	
			
//			---	PStats: 'List Clients'
			JButton buttonViewConnectionsStats = butListClients1;
			buttonViewConnectionsStats.setToolTipText("List the connected clients");
			buttonViewConnectionsStats.setPreferredSize(new Dimension(138, 20));
			buttonViewConnectionsStats.addActionListener(new RefreshListener(this));    
			urlFloatingPanel.addButton(buttonViewConnectionsStats);
			panStatsTmp.add(buttonViewConnectionsStats);

        	// PStats: Autolist
            JCheckBox chkAutoList = new JCheckBox("Autolist every", false);
            chkAutoList.setToolTipText("List periodically the connected clients");
            chkAutoList.setOpaque(false);
            chkAutoList.setFont(new Font("Dialog", Font.PLAIN, 10));
            // The listener receives the checkbox itself together with the applet. The period it
            // uses is typed into tFAutoListPeriod in seconds.
            chkAutoList.addItemListener(new AutoListCheckListener(this, chkAutoList));
            panStatsTmp.add(chkAutoList);
            
            tFAutoListPeriod = new JTextField();
            tFAutoListPeriod.setDocument(new FindButtonMouseListener(this));
            tFAutoListPeriod.setPreferredSize(new Dimension(25, 20));
            panStatsTmp.add(tFAutoListPeriod);
            
            JLabel labelMinutes = new JLabel("secs");
            labelMinutes.setFont(new Font("Dialog", Font.PLAIN, 10));            
            panStatsTmp.add(labelMinutes);

        	// PStats: Panel of 'check for variations' (autolisting)
            panelVariations = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
            panelVariations.setOpaque(true);
            // Read after setOpaque(true) and before any other change, so this is the panel's
            // starting colour.
            backColor = panelVariations.getBackground();
            panelVariations.setPreferredSize(new Dimension(138, 35));
            
        	Insets panedBorderInsets = new Insets(9, 5, 5, 5); 
            TitledBorder panedBorder = new CancelButtonListener(this, "Variations", panedBorderInsets);
            panedBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 10)); 
            panelVariations.setBorder(panedBorder);
            panStatsTmp.add(panelVariations);
            // PStats: Check for variations (autolisting)
            chkCheckVariations = new JCheckBox("Check!", false);
            chkCheckVariations.setToolTipText("Check for variations (new/removed clients, re-connections)");
            chkCheckVariations.setOpaque(false);
            chkCheckVariations.setEnabled(true);
            // Checking starts on, so listClients compares responses with the previous list unless
            // the user unticks this box.
            chkCheckVariations.setSelected(true);
            chkCheckVariations.setPreferredSize(new Dimension(65, 22));
            chkCheckVariations.setFont(new Font("Dialog", Font.PLAIN, 10));
            chkCheckVariations.addItemListener(new AlertCheckListener(this));
            panelVariations.add(chkCheckVariations);
            
            // PStats: Alert on variations (autolisting)
            chkAlertVariations = new JCheckBox("Alert!", false);
            chkAlertVariations.setToolTipText("Alert on variations");
            chkAlertVariations.setOpaque(false);
            chkAlertVariations.setEnabled(true);
			chkAlertVariations.setPreferredSize(new Dimension(55, 22));
            chkAlertVariations.setFont(new Font("Dialog", Font.PLAIN, 10));
            // Alerting only matters when checking is also on, because listClients looks at this
            // box only inside the checked branch.
            chkAlertVariations.addItemListener(new AlertToggleListener(this));
            panelVariations.add(chkAlertVariations);            
            
            JLabel strutLabel = new JLabel();
            strutLabel.setOpaque(false);
            strutLabel.setPreferredSize(new Dimension(165, 10));
            brokerPanel.add(strutLabel);
            
			// broker: 'Disconnect'; please specify the 'connection ID'
            butDisconnect1.setToolTipText("Disconnect the client (closing the inner Trsp); please specify just the 'connection ID'");
            butDisconnect1.setPreferredSize(new Dimension(122, 20));
			butDisconnect1.addActionListener(new DisconnectActionListener(this));    
            urlFloatingPanel.addButton(butDisconnect1);
        	brokerPanel.add(butDisconnect1);
            // Holds the connection id read by the Disconnect action listener.
            tFDisconnectId = new JTextField();
        	tFDisconnectId.setPreferredSize(new Dimension(25, 20));
        	brokerPanel.add(tFDisconnectId);
        	
//			---	broker: 'Get VERSION'
        	JButton butGetVersion = new TableKeyAdapter(this, "Get Version");
        	butGetVersion.setToolTipText("Get the Trsp Version string");
        	butGetVersion.setPreferredSize(new Dimension(73, 20));
			butGetVersion.addActionListener(new CommandKListener(this));
            urlFloatingPanel.addButton(butGetVersion);
        	brokerPanel.add(butGetVersion);  
        	
			// broker: 'Get Config.'
            JButton butGetConfig = new GetConfigButton(this, "Get Config.");
        	butGetConfig.setToolTipText("Get the Trsp configuration");
        	butGetConfig.setPreferredSize(new Dimension(74, 20));
			butGetConfig.addActionListener(new CommandLListener(this));     	
            urlFloatingPanel.addButton(butGetConfig);
        	brokerPanel.add(butGetConfig);  
			
//			---	broker: 'upper layer info'
        	final JTextField upperLayerId = new JTextField();
        	butAreader1.setToolTipText("Pick upper transport layer info if present");
        	butAreader1.setPreferredSize(new Dimension(122, 20));
        	butAreader1.addActionListener(new SendSearchWListener(this, upperLayerId));     	
        	urlFloatingPanel.addButton(butAreader1);
        	brokerPanel.add(butAreader1);
        	upperLayerId.setPreferredSize(new Dimension(25, 20));
        	brokerPanel.add(upperLayerId);

        	panelE.add(brokerPanel);        	
	    }
//		---	EAST broker (FINE)  ------------------------------------------------------------------    	
	    
    	
//		---	EAST history  ------------------------------------------------------------------    	
        JPanel historyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 2));
        {
            historyPanel.setBorder(BorderFactory.createTitledBorder("History"));
            historyPanel.setPreferredSize(new Dimension(165, 50));
        	
//			---	history: 'Get'
            final JTextField val7 = new JTextField();
            JButton butQuery7 = new HistoryButton(this, "Get");
            butQuery7.setToolTipText("Get the history of the connections");
            butQuery7.setPreferredSize(new Dimension(45, 20));
			butQuery7.addActionListener(new SendSearchUListener(this, val7));     	
        	urlFloatingPanel.addButton(butQuery7);
        	historyPanel.add(butQuery7);
        	val7.setPreferredSize(new Dimension(25, 20));
        	historyPanel.add(val7);

            JLabel strutLabel = new JLabel();
			strutLabel.setPreferredSize(new Dimension(5, 20));
        	historyPanel.add(strutLabel);
        	
//			history: 'Clear Histo'
        	butClearHisto1.setToolTipText("Clear the history of the connections");
        	butClearHisto1.setPreferredSize(new Dimension(65, 20));
			butClearHisto1.addActionListener(new CommandVListener(this));
            urlFloatingPanel.addButton(butClearHisto1);			
        	historyPanel.add(butClearHisto1);        	
        	
        	panelE.add(historyPanel);
        }
//		---	EAST LoggerHisto (FINE)  ------------------------------------------------------------------    	

        
//		---	EAST threads  ------------------------------------------------------------------    	
        JPanel threadsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 2));
        {
        	threadsPanel.setBorder(BorderFactory.createTitledBorder("Threads"));
        	threadsPanel.setPreferredSize(new Dimension(165, 87));
        	
// 			threads: 'List Threads'
            JButton threadsQuery = new PopupMenuListenerImpl(this, "List Threads");
            threadsQuery.setToolTipText("List the caller threads of the Broker Servlet");
            threadsQuery.setPreferredSize(new Dimension(150, 20));
			threadsQuery.addActionListener(new SendFilterListener(this));     	
        	urlFloatingPanel.addButton(threadsQuery);
			threadsPanel.add(threadsQuery);

			JLabel labelUndefined = new JLabel("whose name contains:");
			labelUndefined.setFont(new Font("Dialog", Font.PLAIN, 10));
        	threadsPanel.add(labelUndefined);
        	
        	tFFilter = new JTextField();
        	tFFilter.setPreferredSize(new Dimension(150, 20));
        	threadsPanel.add(tFFilter);
        	
        	panelE.add(threadsPanel);
        }
//		---	EAST threads (FINE)  ------------------------------------------------------------------    	

        
//		---	EAST balancer  ------------------------------------------------------------------    	
        JPanel balancerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 2));
        {
            balancerPanel.setBorder(BorderFactory.createTitledBorder("Balancer"));
            balancerPanel.setPreferredSize(new Dimension(165, 72));
        	
//			---	balancer: 'Get State'
            JButton getStateButton = new OwnerComponentListener(this, "Get State");
        	getStateButton.setToolTipText("Get the state of the Balancer Servlet");
        	getStateButton.setPreferredSize(new Dimension(73, 20));
			getStateButton.addActionListener(new CommandQListener(this));   
            urlFloatingPanel.addButton(getStateButton);
        	balancerPanel.add(getStateButton);  
            
// 			---	balancer: 'Get Url'
            butGetUrl1.setToolTipText("Request a new URL to the Balancer Servlet");
            butGetUrl1.setPreferredSize(new Dimension(74, 20));
			butGetUrl1.addActionListener(new CommandTListener(this));     	
            urlFloatingPanel.addButton(butGetUrl1);
            balancerPanel.add(butGetUrl1);
            
// 			---	balancer: 'Reset'
        	butCtReset1.setToolTipText("Reset the strategy of the Balancer Servlet to the initial status");
        	butCtReset1.setPreferredSize(new Dimension(73, 20));
			butCtReset1.addActionListener(new CommandSListener(this));     	
            urlFloatingPanel.addButton(butCtReset1);
        	balancerPanel.add(butCtReset1);
            
// 			---	balancer: 'Reload'
        	butCtReload1.setToolTipText("Reload the configuration of the Balancer Servlet");
        	butCtReload1.setPreferredSize(new Dimension(74, 20));
			butCtReload1.addActionListener(new CommandRListener(this));     	
            urlFloatingPanel.addButton(butCtReload1);
        	balancerPanel.add(butCtReload1);
        	
        	panelE.add(balancerPanel);
        }
//		---	EAST balancer (FINE)  ------------------------------------------------------------------    	

        
        panelE.setPreferredSize(new Dimension(172, 300));
        getContentPane().add(panelE, BorderLayout.EAST);
//		---	EAST (FINE)  ------------------------------------------------------------------    	
 	    

//      ---	center
        textArea = new JTextPane();
        
        // The cast holds because the document of a JTextPane is a StyledDocument.
        textAreaDoc = (StyledDocument)textArea.getDocument();
        defStyle = textAreaDoc.addStyle("default", null);
        StyleConstants.setFontFamily(defStyle, "Courier");
        // Sets tab stops every eight widths of 'a' in 10-point Courier. With a 6-pixel glyph the
        // 20 stops fall at 0, 48, 96 and so on up to 912.
        FontMetrics fontMetrics = textArea.getFontMetrics(new Font("Courier", Font.PLAIN, 10));
        int spaceWidth = fontMetrics.charWidth('a');
        int midstroke = spaceWidth * 8;
        TabStop tsArray[] = new TabStop[20];
        int loop2;
        for (loop2=0; loop2<tsArray.length; loop2++)
        	tsArray[loop2] = new TabStop(loop2 * midstroke);
        TabSet tabSet = new TabSet(tsArray);
        StyleConstants.setTabSet(defStyle, tabSet);
        StyleConstants.setItalic(defStyle, false);
        StyleConstants.setBold(defStyle, false);
        StyleConstants.setFontSize(defStyle, 10);
        StyleConstants.setBackground(defStyle, Color.WHITE);
        StyleConstants.setForeground(defStyle, Color.BLACK);

        // The names "add", "upd" and "rem" are the ones showVariations puts in each line's style
        // slot. appendLines looks them up again with getStyle.
        styleBold = textAreaDoc.addStyle("bold", null);
        StyleConstants.setFontSize(styleBold, 11);
        StyleConstants.setBold(styleBold, true);

        styleAdd = textAreaDoc.addStyle("add", null);
        StyleConstants.setForeground(styleAdd, new Color(0x29, 0xcb, 0x03));

        styleUpd = textAreaDoc.addStyle("upd", null);
        StyleConstants.setForeground(styleUpd, Color.BLUE);

        styleRem = textAreaDoc.addStyle("rem", null);
        StyleConstants.setForeground(styleRem, Color.RED);

        // Makes defStyle the paragraph style, so lines inserted with a null style still use
        // Courier and the tab stops.
        textArea.setLogicalStyle(defStyle);
        JPanel tPanel = new JPanel(new BorderLayout(0, 0));
        tPanel.add(textArea, BorderLayout.CENTER);
        
        textAreaScroll = new JScrollPane(tPanel);
        textAreaScroll.setWheelScrollingEnabled(true);

        JScrollBar scrollBar = textAreaScroll.getVerticalScrollBar();
        scrollBar.setValueIsAdjusting(true);
        textAreaScroll.setBorder(BorderFactory.createTitledBorder("Response (server referred times)"));
        
        getContentPane().add(textAreaScroll, BorderLayout.CENTER);

//      ---	center (FINE)
		
        try {
        	String protocol = getDocumentBase().getProtocol();
        	if (protocol != null && protocol.equals("http"))
                chkHttp.setSelected(true);
        	else if (protocol != null && protocol.equals("https"))
        		chkHttps.setSelected(true);
        	tFHost.setText(getDocumentBase().getHost());
        	// A port of -1 means the address had no explicit port, so the field stays empty and
        	// buildUrl leaves the port out.
        	if (getDocumentBase().getPort() != -1)
        		tFPort.setText(""+getDocumentBase().getPort());
        }
        catch(Exception ex) {}
        
        // These buttons start disabled, and nothing in this class enables them again.
        butDisconnect1.setEnabled(false);
        butAreader1.setEnabled(false);        
        butClearHisto1.setEnabled(false);
        butGetUrl1.setEnabled(false);
        butCtReset1.setEnabled(false);
        butCtReload1.setEnabled(false);
    }    
    
//    --- 	remote method
    public void initStreamFactory() {
    	streamFactory = StreamFactory.getInstance();
    }
//    --- 	end of remote method
    
	private boolean compareVariations(String rawResponse, StringBuffer intro, StringBuffer outro, Object variationsReturn_[]) {
		AlertInfo[] pials_ = parseResponse(rawResponse, intro, outro);
		// When parsing fails, the method returns false and leaves lastData and both return slots
		// untouched.
		if (pials_ == null)
			return false;

		boolean variations_ = false;
		List lndx_ = null;
		
    	// With no earlier list nothing counts as a variation, so the first call always returns
    	// false with an empty removed list.
    	if (lastData == null) {
    		for (int i_=0; i_<pials_.length; i_++)
    			pials_[i_].setVariation(0);
    		lndx_ = new ArrayList(0);
    	} else {
    		for (int i_=0; i_<pials_.length; i_++) {
    			boolean recognized_ = false;
    			// Cerca per 'name'
    			for (int k_=0; k_<lastData.length; k_++) {
    				if (pials_[i_].getName().equals(lastData[k_].getName())) {
    					if (pials_[i_].getPath().equals(lastData[k_].getPath()))
    						pials_[i_].setVariation(0);
    					else {
    						pials_[i_].setVariation(3);
    						variations_ = true;
    					}
    					recognized_ = true;
    					break;
    				}
    			}
    			if (recognized_ == false) {
    				pials_[i_].setVariation(1);
    				variations_ = true;
    			}
    		}
    		lndx_ = new ArrayList(lastData.length);
    		for (int i_=0; i_<lastData.length; i_++) {
    			boolean recognized_ = false;
    			for (int j_=0; j_<pials_.length; j_++) {
    				if (lastData[i_].getName().equals(pials_[j_].getName())) {
    					recognized_ = true;
    					break;
    				}
    			}
    			if (recognized_ == false) {
    				lndx_.add(lastData[i_]);
    				variations_ = true;
    			}
    		}
    	}
    	
    	variationsReturn_[0] = pials_;
    	variationsReturn_[1] = lndx_;

    	// Replaced even when nothing changed, so the next call always compares against the latest
    	// response.
    	lastData = pials_;
    	
    	return variations_;
	}
	
	/**
	 * Reads the entry count from the first line, after its first 18 characters and up to the first
	 * newline. If that fails, the whole response goes to warning_ and the method returns null. The
	 * count must equal the number of entry lines: more entries overflow the array, and fewer leave
	 * null slots.
	 */
	private AlertInfo[] parseResponse(String response_, StringBuffer warning_, StringBuffer prologue_) {
		int sessions_ = -1;
		try {
			sessions_ = Integer.parseInt(response_.substring(18, response_.indexOf('\n')).trim());
		}
		catch(Exception ex) {
			warning_.append(response_);
			return null;
		}
		
		AlertInfo outPials_[] = new AlertInfo[sessions_];
		
		StringTokenizer lines_ = new StringTokenizer(response_, "\n");
		
		// simple parsing
		int line_ = -1;
		
		int currentSession = 0;
		AlertInfo pial = null;
		StringBuffer sb_ = new StringBuffer();
		String nufoLine = null;
		
		while(lines_.hasMoreTokens()) {
			nufoLine = lines_.nextToken();
			if (nufoLine == null || nufoLine.length() == 0)
				continue;
			line_ ++;
			
			if (line_ == 0) {
				warning_.append(nufoLine);
			}
			else if (line_ == 1)
				prologue_.append(nufoLine).append("\n");
			else if (line_ == 2)
				prologue_.append(nufoLine);
			else {
				// A line starting with a tab or a space continues the current entry and is added
				// to its label on a new line.
				if (nufoLine.charAt(0) == '\t' || nufoLine.charAt(0) == ' ') {
					sb_.append('\n').append(nufoLine);
				}
				else {
					// Finishes the previous entry: its label becomes the header line plus its
					// indented lines, and currentSession moves to the next array slot.
					if (pial != null) {
						pial.setLabel(sb_.toString());
						currentSession ++;
						pial= null;
						sb_.delete(0, sb_.length());
					}
					pial = new AlertInfo();
					outPials_[currentSession] = pial;
					// An entry line must have a tab with a slash before it. For
					// "app1/path/x\tmore" the name is "app1" and the path is "path/x".
					String minus1_ = nufoLine.substring(0, nufoLine.indexOf('\t')).trim();
					int slash_ = minus1_.indexOf("/");
					pial.setName(minus1_.substring(0,slash_));
					pial.setPath(minus1_.substring(slash_+1));
					sb_.append(nufoLine);
				}
			}
		}
		// Closes the final entry, which no following header line would otherwise finish.
		if (pial != null) {					// last
			pial.setLabel(sb_.toString());
			currentSession ++;
			pial= null;
			sb_.delete(0, sb_.length());
		}
		
		return outPials_;
	}
	
    public void lostOwnership(Clipboard clipboard_, Transferable contents_) {}

    /**
     * Does nothing when no system clipboard is returned.
     */
    public void copyToClipboard(String text_) {
    	Clipboard clipBoard_ = 
    			Toolkit.getDefaultToolkit().getSystemClipboard();
    	if (clipBoard_ != null) 
    		clipBoard_.setContents(new StringSelection(text_), this);
    }

    
    /**
     * Synchronized on the applet, so overlapping calls run one at a time and lastData is replaced
     * in call order.
     */
    final synchronized void listClients() {
    	StringBuffer range1 = new StringBuffer();
    	String response_ = fetchResponse(Commands.CLIENTS, null, range1);

    	// fetchResponse returns "" when no URL could be built, so in that case nothing is shown.
    	if (response_ == null || response_.length() == 0)
    		return;
    	
		// With checking on, the reply is shown as a styled comparison; otherwise the raw text is
		// shown as it is.
		if (chkCheckVariations.isSelected()) {
			StringBuffer intro2_ = new StringBuffer();
			StringBuffer outro2_ = new StringBuffer();
			Object variationsReturn_[] = new Object[2]; 
			boolean variations_ = compareVariations(response_, intro2_, outro2_, variationsReturn_);

			showVariations(range1, intro2_, outro2_, variationsReturn_);
			
			// A blinker starts only when this call found variations and none is currently
			// referenced.
			if (chkAlertVariations.isSelected()) {
				synchronized(alertLock) {
					if (variations_ && alertThread == null) {
						alertThread = new BlinkThread(this);
						alertThread.start();
					}
				}
			}
		}
		else
			showText(range1, response_);
    }

    private URL buildUrl() {
    	String protocol_ = null;
        if (chkHttp.isSelected())
        	protocol_ = "http";
        else if (chkHttps.isSelected())
        	protocol_ = "https";
        
        String message_ = null;
        URL url_ = null;
        String urlString_ = null;
        if (protocol_ != null && protocol_.length() != 0) {
        	if (tFHost.getText().length() == 0)
        		message_ = "Missing host";
        }
        else 
        	message_ = "Missing protocol";

        if (message_ == null) {
        	String port_ = "";
        	if (tFPort.getText().length() != 0)
        		port_ = ":"+tFPort.getText();
        	// Needs a selected item in webApps, because its name and path are read without a null
        	// check.
        	String path_ = "/"+
        				   ((PlainInstrComboBox)webApps.getSelectedItem()).getName()+
        				   ((PlainInstrComboBox)webApps.getSelectedItem()).getPath();
        	
    		urlString_ = protocol_ + "://" + tFHost.getText() + port_ + path_;
    		
        	try {
        		url_ = new URL(urlString_);
        	} catch(MalformedURLException mue_) {
        		message_ = "Invalid url: '" + mue_.getMessage() + "'";
        	}
       	}
        
        if (message_ != null) {
        	JOptionPane.showMessageDialog(this, message_,"Warning", JOptionPane.WARNING_MESSAGE);
        }
        urlString_ = null;
        message_ = null;
        protocol_ = null;
        return url_;
    }

    /**
     * Shows the header and the raw reply without any comparison, whatever the checkboxes say.
     */
    private void requestAndShow(ServerInstance r_, ServerInstance multFilters_[]) {
		StringBuffer range1 = new StringBuffer();
		String response_ = fetchResponse(r_, multFilters_, range1);

		showText(range1, response_);
    }

    /**
     * Builds a list of {text, styleName} pairs in this order: header, intro, one line of removed
     * clients in "rem", outro, each current client's label styled by its variation code, and a
     * blank tail line. Any exception is printed and nothing is appended.
     */
    private void showVariations(StringBuffer range1, StringBuffer intro2, StringBuffer outro2, Object variationsReturn_[]) {
    		AlertInfo[] nufoPs_ = (AlertInfo[])variationsReturn_[0];
			List lndx_ = (List)variationsReturn_[1];
			List lsl_ = null;
			lsl_ = new ArrayList(nufoPs_ != null ? nufoPs_.length + 3 : 3);
    	try {
			
			if (range1.length() > 0)
    			lsl_.add(new String[]{ range1.append("\n").toString(), null });

    		if (intro2.length() > 0)
    			lsl_.add(new String[]{ intro2.append("\n").toString(), null });

    		// intro2 is emptied and reused for the removed line only after toString has copied its
    		// own text into the list. The removed entries are joined with ", " after the "(-): "
    		// prefix.
    		if (lndx_ != null && lndx_.size() > 0) {
   				intro2.delete(0, intro2.length());
    			intro2.append("(-): ");
    			for (int i=0; i<lndx_.size(); i++) {
    				if (i != 0)
    					intro2.append(',');
    				intro2.
    						append(' ').append(((AlertInfo)lndx_.get(i)).toString());
    			}
    			lsl_.add(new String[]{ intro2.append("\n").toString(), "rem" });
    		}

    		if (outro2.length() > 0)
   				lsl_.add(new String[]{ outro2.append("\n").toString(), null });

    		String style_ = null;
    		if (nufoPs_ != null) {
        		for (int i=0; i<nufoPs_.length; i++) {
        			// Code 0 means no style, 3 the "upd" style and 1 the "add" style, so new
        			// clients show in green, moved ones in blue and removed ones in red.
        			if (nufoPs_[i].getVariation() == 0)
        				style_ = null;
        			else if (nufoPs_[i].getVariation() == 3)
        				style_ = "upd";
        			else if (nufoPs_[i].getVariation() == 1)
        				style_ = "add";
       				lsl_.add(new String[]{ nufoPs_[i].getLabel()+"\n", style_ });
        		}
    		}
    		
    		// tail line    		
			lsl_.add(new String[]{ "\n", null });

			appendLines(lsl_);
			
	        range1 = null;
	        intro2 = null;
	        outro2 = null;
			
	        lsl_ = null;
		} catch(Exception ex) { ex.printStackTrace(); }
    }

	/**
	 * Appends one unstyled block made of the header, a newline, the reply and a blank line.
	 */
	private void showText(StringBuffer range1, String response_) {

		List lsl_ = new ArrayList(1);
		lsl_.add(new String[]{range1.append("\n").append(response_).append("\n\n").toString(), null});
		appendLines(lsl_);
        lsl_ = null;
	}
    
	/**
	 * Each list item is a String[2] holding the text and an optional style name, which is looked
	 * up in textAreaDoc. With console output on, the texts are inserted at the end under
	 * appendLock and gathered for the log when file output is also on. With only file output on,
	 * they are gathered in a separate pass.
	 */
	final void appendLines(List positionedStyledLines) {
		
    	StringBuffer logBuffer = null;

		if (chkConsole.isSelected()) {
			
	    	if (chkLogFile.isSelected())
	    		 logBuffer = new StringBuffer();
			
			synchronized(appendLock) {

				int position_ = 0;
	    		try {
        			for (; position_<positionedStyledLines.size(); position_++) {
        				String field0_ = ((String[])positionedStyledLines.get(position_))[0];
        				String field1_ = ((String[])positionedStyledLines.get(position_))[1];
        				textAreaDoc.insertString(textAreaDoc.getLength(), 
        						field0_, field1_ == null ? null : textAreaDoc.getStyle(field1_));
            			if (chkLogFile.isSelected())
	    	    			logBuffer.append(field0_);
        			}
	    		} catch(BadLocationException ble_) {
	    			ble_.printStackTrace();
	    		}
	    		
	    		// Moves the caret and the vertical scroll bar to the end, so the newest output
	    		// stays in view.
	    		textArea.setCaretPosition(textAreaDoc.getLength());
	    		
	    		JScrollBar scrollBar = textAreaScroll.getVerticalScrollBar();
	    		if (scrollBar != null)
	    			scrollBar.setValue(scrollBar.getMaximum());
			}
		}
		
		
    	if (chkLogFile.isSelected()) {

    		// logBuffer is still null when console output is off, so the texts are gathered here
    		// before being logged at INFO through Log.
    		if (logBuffer == null) {
        		StringBuffer lb_ = new StringBuffer();
    			for (int i_=0; i_<positionedStyledLines.size(); i_++) {
    				String field0_ = ((String[])positionedStyledLines.get(i_))[0];
    				lb_.append(field0_);
    			}
    			logBuffer = lb_;
    		}
    		if (Log.isLoggable(Level.INFO))
    			Log.log(Level.INFO, logBuffer.toString());
    	}
    	
        logBuffer = null;
        positionedStyledLines = null;
    }
	
//    --- remote call

	private String fetchResponse(ServerInstance r_, ServerInstance multFilters_[], StringBuffer context_) {
		URL url_ = null;
		if (urlFloatingPanel.isVisible()) {
			url_ = urlFloatingPanel.getUrl(); 
		} else {
			url_ = buildUrl();
			if (url_ != null)
				urlFloatingPanel.setUrl(url_);
		}
		
		if (url_ == null)
			return "";

		StringBuffer timeOffset_ = new StringBuffer();
		long fullreql_ = sendRequest(url_, r_, multFilters_, timeOffset_);
	
		String in_ = timeOffset_.toString();
		
		String connRelTimea_ = "";
		String connectionEstablishedAt_ = "";
		
		long now_ = System.currentTimeMillis();
		long connDelaya_ = -1;
		long connRelTimel_ = 0;
		// the server time precedes the record separator (0x1e)
		int deli = in_.indexOf(30);
		// Parses the server time only when a separator exists and the request succeeded. Otherwise
		// the time and the offset stay empty in the header.
		if (deli != -1 && fullreql_ != -1) {
			try {
				connRelTimel_ = (new Long(in_.substring(0, deli))).longValue();
				
				// The offset is the local time, minus the per-object time from doRequest, minus
				// the server time. Example: a 600 ms exchange with no filters gives 120, and a
				// local clock 500 ms past the server time gives +00m 00s 380ms.
				connDelaya_ = now_ - fullreql_ - connRelTimel_;

				// Both formatters are used inside this lock, because they are static and
				// SimpleDateFormat keeps mutable state.
				synchronized (simpleDateFormat1) {
					connectionEstablishedAt_ = simpleDateFormat1.format(new Date(connRelTimel_));

				connRelTimea_ = connDelaya_ > 0 
							? "+" 
							: (connDelaya_ == 0 ? "" : "-");
				connRelTimea_ += simpleDateFormat2.format(new Date(Math.abs(connDelaya_)));
				}
			}
			catch(NumberFormatException nfe) {}
		}

		// Without a separator, deli is -1 and the whole reply is returned, which includes the
		// error text that doRequest appends in debug mode.
		String response_ = in_.substring(deli+1);
		
		// The header reads like >'instruction' (host/webapp) at time (TIME OFFSET: offset), with
		// the instruction printed through its toString.
		context_.append(">'")
				.append(r_)
		  		.append("' (")
				.append(url_.getHost())
				.append("/")
				.append(extractWebAppName(url_.getPath()))
				.append(")")
				.append(" at ")
				.append(connectionEstablishedAt_)
				.append(" (TIME OFFSET: ")
				.append(connRelTimea_)
				.append(")");

 		connRelTimea_ = null;
		connectionEstablishedAt_ = null;
		in_ = null;
		url_ = null;
		
		return response_;
	}

 	/**
 	 * Wraps the typed password and user in ServerInstance objects and zeroes the char array
 	 * returned by getPassword after use. It then delegates to doRequest with debugging off.
 	 */
 	private long sendRequest(URL url_, ServerInstance r_, ServerInstance multFilters_[], StringBuffer timeOffset_) {
		char pwdChars_[] = tFPwd.getPassword();
		ServerInstance pwd_ = new ServerInstance(new String(pwdChars_));
		for (int i_=0; i_<pwdChars_.length; i_++)
			pwdChars_[i_] = 0;
		return doRequest(url_, r_, multFilters_, 
				new ServerInstance(tFUser.getText()), 
				pwd_, 
				timeOffset_, false);
	}
 	
 	/**
 	 * The write order is CONN_ID, Commands.ADMIN_ALT, user, password, instruction, then each
 	 * filter. Closing the output stream before opening the input stream completes the request
 	 * body. Exactly one ServerInstance is expected back, and its value is appended to timeOffset_.
 	 */
 	public long doRequest(URL url_, ServerInstance r_, ServerInstance multFilters_[], 
 						ServerInstance user_, ServerInstance pwd_, 
 						StringBuffer timeOffset_, boolean debug2_) {
 		
		long fullreql_ = -1;
		
		ObjectOutput objectOut_ = null;
		ObjectInput objectIn_ = null;
		HttpURLConnection c_ = null;
		try {
			// Every request opens a fresh connection, and the finally block disconnects it whether
			// or not the exchange succeeded.
			c_ = HttpConnections.openConnection(UniqueUrls.uniqueUrl(url_, URL_PARAM));
			objectOut_ = streamFactory.createOutputStream(c_.getOutputStream());
			
			// 1.
			objectOut_.writeObject(CONN_ID);
			// 2.
			long r1_ = System.currentTimeMillis();
			objectOut_.writeObject(Commands.ADMIN_ALT);
			// 3.
			objectOut_.writeObject(user_);
			objectOut_.writeObject(pwd_);

			// security reason
			if (tFPwd != null) {
				char pwdArray_[] = tFPwd.getPassword();
				for (int i_=0; i_<pwdArray_.length; i_++)
					pwdArray_[i_] = 0;
			}
			// security reason
			
			// 4. instruction
			objectOut_.writeObject(r_);
			// 5. filters
			if (multFilters_ != null && multFilters_.length > 0) {
				for (int i_=0; i_<multFilters_.length; i_++)
					objectOut_.writeObject(multFilters_[i_]);
			}
			
			objectOut_.close();

			objectIn_ = streamFactory.createInputStream(c_.getInputStream());
			// Any reply object other than a ServerInstance is turned into an exception, so it
			// takes the same error path as a failed connection.
			Object oret_ = objectIn_.readObject();
			
			long r2_ = System.currentTimeMillis(); // before closing the stream
			
			if (!(oret_ instanceof ServerInstance)) {
				throw new Exception("Invalid returned object='"+oret_+"'");
			}
			timeOffset_.append(((ServerInstance)oret_).getValue());
			
			// The divisor equals the number of objects exchanged after r1_: four writes, each
			// filter and one read. Example: 600 ms with one filter gives 100.
			fullreql_ = (r2_ - r1_) / (5 + (multFilters_ != null ? multFilters_.length : 0));
			
			oret_ = null;
		} catch(Exception e_) {
			String msg_ = "Error requesting '"+ r_ +"'; reason="+e_.getClass().getName()+"/"+e_.getMessage();
			if (debug2_) {
				timeOffset_.append(msg_).append("\n");
				timeOffset_.append(">complete stacktrace:\n");
				StringWriter sw_ = new StringWriter();
				e_.printStackTrace(new PrintWriter(sw_));
				timeOffset_.append(sw_.toString());
			} else
				JOptionPane.showMessageDialog(this, msg_, "Error", JOptionPane.ERROR_MESSAGE);
			msg_ = null;
		} finally {
			// Each close runs in its own try, so a failure in one still lets the others and the
			// disconnect run.
			try {
			    if (objectOut_ != null)
			    	objectOut_.close();
			}
			catch(Exception ex) {}
			try {
			    if (objectIn_ != null)
			    	objectIn_.close();
			}
			catch(Exception ex) {}
			try {
			    if (c_ != null)
			    	c_.disconnect();
			}
			catch(Exception ex) {}
	    	objectOut_ = null;
	    	objectIn_ = null;
	    	c_ = null;
		}
		return fullreql_;
	}

	/**
	 * Runs the applet inside a JFrame. getParameter and getDocumentBase delegate to the stub, so
	 * setStub has to come before init.
	 */
	public static void main(String argA_[]) {
	    JFrame frame = new JFrame();
		frame.addWindowListener(new ComboKeyListener());
	    Admin adm_ = new Admin();
	    adm_.setStub(new FilteringCellRenderer());
	    adm_.init();
	    frame.getContentPane().add(adm_);
	    frame.setSize(990, 577);
	    frame.setVisible(true);
	}
}
