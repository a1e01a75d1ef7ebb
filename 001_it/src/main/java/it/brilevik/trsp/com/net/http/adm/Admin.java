/*
 * A Swing applet, also runnable in a window through main, that sends admin commands to a servlet
 * and shows the replies. The URL comes from the protocol, host, port and web-application widgets
 * or from the floating URL popup. exchangeWithServer writes a fixed sequence of serialized objects
 * over an HttpURLConnection and reads back one CommandArgument. queryServer then splits a server
 * timestamp off the reply to work out the clock offset and build a header line. Client listings
 * can go through parseResponse, computeVariations and appendReport, which compare each listing
 * with the previous one kept in lastData. Every path ends in writeOutput, and init must run first
 * because it creates the widgets and the stream factory that each request uses.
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

import it.brilevik.trsp.pack.inst.CommandArgument;
import unnamed.AdminCommands;
import unnamed.AdminLogger;
import unnamed.ConnectionId;
import unnamed.ContextRegistry;
import unnamed.DialogWindowListener;
import unnamed.FrameOptions;
import unnamed.HttpConnections;
import unnamed.StgyParamsTablePanel;
import unnamed.UrlUtil;

/**
 * Implements ClipboardOwner so it can pass itself as the owner in copyToClipboard; lostOwnership
 * does nothing.
 */
public class Admin extends JApplet implements ClipboardOwner {

    /**
     * The first object written on every request, before any timing starts; the same shared
     * instance is sent each time.
     */
    protected static final ConnectionId CONN_ID = new ConnectionId( new Integer(-1) );
    /**
     * Query suffix that exchangeWithServer appends to the service URL through UrlUtil.appendQuery
     * before opening the connection.
     */
    protected static final String URL_PARAM = "?a=";

    /**
     * Here it is used together with LOG_FILE_EXT only to build the label of the file output radio
     * button.
     */
    protected static final String LOG_FILE_NAME = "./admin";
    protected static final String LOG_FILE_EXT  = ".log";

    /**
     * Obtained in initStreamFactory and used by exchangeWithServer to wrap the connection's raw
     * streams into ObjectOutput and ObjectInput; a request made before init would find it null.
     */
    private StgyParamsTablePanel streamFactory;
    
    private JRadioButton	chkHttp;
    private JRadioButton	chkHttps;
    private JTextField		tFHost;                    
    private JTextField		tFPort;                    
    private JTextField		tFUser;                    
    JComboBox webApps;                
    JLabel labelWebAppPath;                
    private JPasswordField	tFPwd;
    private JTextField		tFKillId;

    JTextField tFDisconnectId;
    JTextField tFFilter;
    
    private JScrollPane textAreaScroll;                                        

    // status vars
    private   JCheckBox chkCheckVariations;
    JCheckBox chkAlertVariations;
    JTextField tFAutoListPeriod;

    // ui. output variables
    private JPanel brokerPanel;    
    JPanel panelVariations;
    /**
     * chkConsole and chkLogFile are radio buttons, but init adds them to no ButtonGroup, so each
     * one toggles on its own and writeOutput may see both, one or neither selected.
     */
    private JRadioButton chkLogFile;
    private JRadioButton chkConsole;

    // text area & styles for output area rendering
    JTextPane textArea;
    /**
     * The five styles are registered by name in this document during init ("default", "bold",
     * "add", "upd", "rem"); writeOutput looks them up by those names, so the names in appendReport
     * must match.
     */
    private StyledDocument textAreaDoc;        
    private Style defStyle, styleBold, styleAdd, styleUpd, styleRem; 
    /**
     * Serializes appends to textAreaDoc and the caret and scroll updates in writeOutput, so that
     * output from different callers does not interleave within one batch.
     */
    private Object appendLock = new Object();

    // internal threads (real status)    
    AutoListThread autoListThread;
    BlinkThread alertThread;
    /**
     * Guards the check-and-create of alertThread in listClients, so at most one BlinkThread is
     * started while the field is non-null.
     */
    Object alertLock = new Object();    
    boolean filterUndesidered = false;
    /**
     * The default background of the variations panel, captured before any other code can recolour
     * it, so that colour can be restored later.
     */
    Color backColor;
 
    // exchange variables (status)
    private ConnectionInfo[] lastData;
    
    // floating panel: references a floating panel dedicated to the browsing
    // of the last urls (double-clicking on the url fills into the url widgets)
    private UrlPopup urlFloatingPanel;
    
    // layout variables ;-)
    Insets insets = new Insets(0,0,0,0);

    // date,time formatting    
    private static final String pattern1 = "HH:mm:ss.SS";
    /**
     * Formats an absolute time difference as a duration: with the GMT zone, a Date of 83450 ms
     * prints as "01m 23s 450ms". Hours are not part of the pattern.
     */
    private static final String pattern2 = "mm'm' ss's' SS'ms'";
    /**
     * Static and shared by every instance; SimpleDateFormat keeps mutable state, so queryServer
     * formats with both of them while holding the lock on simpleDateFormat1.
     */
    private static SimpleDateFormat simpleDateFormat1, simpleDateFormat2;
    static {
        // Relies on DateFormat.getInstance returning a SimpleDateFormat so that the cast and
        // applyPattern succeed; the default locale's pattern is then replaced.
        simpleDateFormat1 = (SimpleDateFormat) DateFormat.getInstance();
        simpleDateFormat1.applyPattern( pattern1 );
        simpleDateFormat2 = (SimpleDateFormat) DateFormat.getInstance(); 
        simpleDateFormat2.applyPattern( pattern2 );
        // GMT removes any local zone offset, so that a millisecond count formats as a plain
        // duration rather than as a wall-clock time.
        simpleDateFormat2.setTimeZone( TimeZone.getTimeZone("GMT") );
    }

    // buttons
    JButton buttDisconnect;
    private JButton buttUpLayGet;
    private JButton buttHistClear;
    private JButton buttReqUrl;
    private JButton buttReset;
    private JButton buttReload;

    // internal threads
    ExtModeShutThread extModeShutThread;

//----------------------------------------------------------------------------- 

    private void loadWebApps(String webApps, String current) {
        
        // auxiliary vars
        String serviceName;
        WebApp webApp, currentWebApp = null;
        
        // extract fields from the string 'webApps'
        StringTokenizer tokenizer = new StringTokenizer(webApps, ";"); 
        // The parameter is read as alternating name and path tokens separated by ';'. For example
        // "shop;/adm;news;/adm" adds two entries, each taking the second token of its pair as its
        // path.
        while (tokenizer.hasMoreElements() ) {
            serviceName = (String) tokenizer.nextElement();
            webApp = new WebApp(serviceName, (String) tokenizer.nextElement());
            this.webApps.addItem(webApp);
            // Only an entry whose name equals the context taken from the document base is
            // preselected; when none matches, the combo keeps the selection it got from the first
            // addItem.
            if (webApp.getName().equals(current) )
                currentWebApp = webApp;
        }
        
        // set the selected webapp
        if (currentWebApp != null)
            this.webApps.setSelectedItem(currentWebApp);
    }
    
    /**
     * Returns the first path segment, skipping one leading slash: "/adm/broker" gives start 1 and
     * end 4, so the result is "adm". A path with no second slash makes indexOf return -1, and
     * substring then throws.
     */
    private String extractWebAppName(String path) {
        int start = 0;
        if (path.charAt(0) == '/')
            start = 1;
        return path.substring(start, path.indexOf('/', start));
    }
    
//----------------------------------------------------------------------------- 

    @Override
    public void init() {

        // instantiate object & provide listener
        webApps = new JComboBox();
        labelWebAppPath = new JLabel();
        // The listener is registered before loadWebApps fills the combo, so it also receives the
        // events from the items added there; adding the first item to an empty JComboBox selects
        // it.
        webApps.addItemListener(new WebAppSelectionListener(this));
        
        // get current web application name
        String context = getDocumentBase().getFile();
        int start;
        // Skips every leading slash and then takes the text up to the next one: a file of
        // "/adm/page.html" gives start 1, end 4 and current "adm"; "/page.html" has no second
        // slash, so current becomes "".
        for (start = 0; start < context.length() && context.charAt(start) == '/'; start++);
        int end = context.indexOf('/', start);
        String current = (end == -1) ? "" : context.substring(start, end);

        // get parameter 'webapps' and fill web application combo        
        loadWebApps(getParameter("webapps"), current);

        // apply parameters
        FrameOptions fo = ContextRegistry.getInstance();
        
        // hardcoded config
        fo.setParameter("trsp.logger.impl", "it.brilevik.trsp.com.net.http.adm.AdmFileLogger");
        // Applet parameters are forwarded into the shared FrameOptions only when present, so
        // missing ones leave whatever is already registered; the logger implementation and the
        // INFO level are set unconditionally.
        String parameter = getParameter("trsp.logger.file");
        if (parameter != null)
            fo.setParameter("trsp.logger.file", parameter);
        fo.setParameter("trsp.logger.level", Level.INFO.getName());

        parameter = getParameter("trsp.band.monitor");
        if (parameter != null)
            fo.setParameter("trsp.band.monitor", parameter);
        parameter = getParameter("trsp.packed.mode.resolver.impl");
        if (parameter != null)
            fo.setParameter("trsp.packed.mode.resolver.impl",parameter);

        // apply parameters & preconfigure the Stream Factory
        initStreamFactory();
                
        // layout management and fonts preparation 
        getContentPane().setLayout(new BorderLayout());
        // Shared fonts for the radio buttons, the URL separator labels and the web-application
        // path label in the top panel.
        Font fntPlain = new Font("Dialog", Font.PLAIN, 12);
        Font fntItalic = new Font("Dialog", Font.ITALIC, 12);
        Font fntPlainLarge = new Font("Dialog", Font.PLAIN, 16);
        
        // floating panel for 'in place' most recent urls browsing
        this.urlFloatingPanel = new UrlPopup();

        //
        JPanel panel = new JPanel( new FlowLayout(FlowLayout.LEFT, 4, 0) );

        // create panel
        JPanel panelAuth = new JPanel( new FlowLayout(FlowLayout.LEFT, 2, 0) );
        panelAuth.setBorder( BorderFactory.createTitledBorder("Url / Webapp")
        );

        // create panel        
        JPanel panel1 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0) );
        // Protocol choice for buildUrl; https starts selected and may be replaced below by the
        // protocol of the document base.
        ButtonGroup group1 = new ButtonGroup();
        chkHttp = new JRadioButton("http");
        chkHttp.setFont(fntPlain);
        chkHttp.setPreferredSize(new java.awt.Dimension(50, 13));
        group1.add(chkHttp);
        panel1.add(chkHttp);
        chkHttps = new JRadioButton("https");
        chkHttps.setFont(fntPlain);
        chkHttps.setPreferredSize(new java.awt.Dimension(55, 13));
        chkHttps.setSelected(true);
        group1.add(chkHttps);
        panel1.add(chkHttps); 
        panel1.setPreferredSize(new java.awt.Dimension(55, 28));
        panelAuth.add(panel1);
        JLabel label1 = new JLabel("://");
        label1.setFont(fntPlainLarge);
        panelAuth.add(label1);
        panelAuth.add( tFHost = new JTextField() );
        tFHost.setPreferredSize(new java.awt.Dimension(110, 20));
        // Created before it is laid out so that the Enter-key listeners on the host, port, user
        // and password fields can refer to it; further down it becomes the "List Clients" button
        // of the autolist panel.
        JButton buttLC = new PaddedButton6( this, "List Clients");
        tFHost.addKeyListener( new EnterKeyAdapter2(this,buttLC) );
        JLabel label2 = new JLabel(":");
        label2.setFont(fntPlainLarge);
        panelAuth.add(label2);
        tFPort = new JTextField();
        tFPort.setDocument(new DigitsOnlyDocument(this));
        tFPort.setPreferredSize(new java.awt.Dimension(38, 20));
        tFPort.addKeyListener( new EnterKeyAdapter1(this,buttLC) );
        panelAuth.add(tFPort);
        JLabel label3 = new JLabel("/");
        label3.setFont(fntPlainLarge); 
        panelAuth.add(label3);

        // create components
        JButton buttAddWebApp = new PaddedButton5(this, "+");
        buttAddWebApp.setToolTipText("Add/update a webapp");
        buttAddWebApp.setPreferredSize(new java.awt.Dimension(20, 20));
        buttAddWebApp.addActionListener(new WebAppAddListener(this));
        panelAuth.add(buttAddWebApp);
        webApps.setPreferredSize(new java.awt.Dimension(85, 20));
        panelAuth.add(webApps);
        labelWebAppPath.setFont(fntItalic);
        labelWebAppPath.setPreferredSize(new java.awt.Dimension(208, 20));
        panelAuth.add(labelWebAppPath);

        // create panel        
        this.buttDisconnect = new PaddedButton8( this, "Disconnect");
        this.buttUpLayGet = new PaddedButton7( this, "Upper layer info" );
        this.buttHistClear = new ClearHistoryButton(this, "Clear");
        this.buttReqUrl = new PaddedButton( this, "Req. URL");
        this.buttReset = new ResetBalancerButton( this, "Reset");
        this.buttReload = new PaddedButtonAlt(this, "Reload");

        JPanel pnUserPwd = new JPanel();
        pnUserPwd.setBorder( BorderFactory.createEtchedBorder() );
        pnUserPwd.add( new JLabel("User") );
        pnUserPwd.add( tFUser = new JTextField() );
        tFUser.setPreferredSize(new java.awt.Dimension(60, 20));
        tFUser.addKeyListener( new EnterKeyClicker(this, buttLC) );
        pnUserPwd.add( new JLabel("Password") );
        pnUserPwd.add( tFPwd = new JPasswordField() );
        tFPwd.setPreferredSize(new java.awt.Dimension(60, 20));
        tFPwd.addKeyListener( new AdminKeyAdapter(this, buttLC) );
        panelAuth.add(pnUserPwd);

        //
        panel.add(panelAuth);                                          
        // Fixed preferred sizes are used throughout because FlowLayout arranges components by
        // their preferred size; changing one width can push panels onto another row.
        panelAuth.setPreferredSize( new java.awt.Dimension(807, 70) );    

        // output
        JPanel panelOutput = new JPanel();
        panelOutput.setBorder( BorderFactory.createTitledBorder("Output") );
        panel1 = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0) );
        chkConsole = new JRadioButton("to console");
        chkConsole.setFont(fntPlain);
        chkConsole.setPreferredSize(new java.awt.Dimension(130, 13));
        chkConsole.setSelected(true);
        panel1.add(chkConsole);
        // Console output starts on and file output off, so by default writeOutput fills only the
        // text pane and logs nothing.
        chkLogFile = new JRadioButton("to file '"+ LOG_FILE_NAME + LOG_FILE_EXT +"'");
        chkLogFile.setFont(fntPlain);
        chkLogFile.setPreferredSize(new java.awt.Dimension(130, 13));
        chkLogFile.setSelected(false);
        panel1.add(chkLogFile);
        panel1.setPreferredSize(new java.awt.Dimension(130, 26));
        panelOutput.add(panel1);
        panelOutput.setPreferredSize( new java.awt.Dimension(165, 70) );
        panel.add(panelOutput);
        
        // The top row (URL, credentials, output choice) goes NORTH, the copy, clear and help
        // buttons with the version go SOUTH, the command panels go EAST and the response pane goes
        // CENTER.
        getContentPane().add(panel, BorderLayout.NORTH);
        
        // panel: south (text area buttons, version)
        panel = new JPanel(new BorderLayout(0,0));

        // sub.panel: bottom buttons
        JPanel panel1bis = new JPanel();
        JButton buttCopy = new PaddedButton9(this, "Copy Content"); 
        buttCopy.setToolTipText("Copy the content of the text area");
        buttCopy.setPreferredSize( new java.awt.Dimension(120,20) );
        buttCopy.addActionListener(new SendTextListener(this));
        panel1bis.add(buttCopy);
        JButton buttClea = new ClearTextButton(this, "Clear");
        buttClea.setToolTipText("Clear the text area");
        buttClea.setPreferredSize( new java.awt.Dimension(65,20) );
        buttClea.addActionListener(new ClearTextListener(this));
        panel1bis.add(buttClea);
        JButton buttHelp = new PaddedButtonThird( this, "?");
        buttHelp.setToolTipText("Help");
        buttHelp.setPreferredSize( new java.awt.Dimension(25,20) );
        buttHelp.addActionListener(new HelpTextListener(this));
        panel1bis.add(buttHelp);
        panel.add(panel1bis, BorderLayout.CENTER);
        
        // The version string comes from a static field of DialogWindowListener and is shown as
        // read when init runs.
        JLabel versionLabel = new JLabel("ver. "+DialogWindowListener.version);
        versionLabel.setPreferredSize( new java.awt.Dimension(165,20) );
        versionLabel.setHorizontalAlignment(JLabel.CENTER);
        versionLabel.setForeground(new Color(0,128,0)); // green
        versionLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 16));
        panel.add( versionLabel, BorderLayout.EAST );
        getContentPane().add(panel, BorderLayout.SOUTH);
        
        // panel: east (input requests)
        panel = new JPanel( new FlowLayout(FlowLayout.LEFT, 5, 1) );
        
        // sub.panel: broker info requests
        brokerPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 3, 2) );
        brokerPanel.setBorder( BorderFactory.createTitledBorder("Broker") );
        // The broker panel holds the push-app listing, the autolist and variations block, and the
        // disconnect, version, configuration and upper-layer controls, in the order they are added
        // below.
        brokerPanel.setPreferredSize(new Dimension(165, 222));

        // sub.panel: resources management
        JButton buttPushApp = new PaddedButtonSecond(this, "List Push-apps");
        buttPushApp.setToolTipText("List a synthetic view of the web-application in the web-server");
        buttPushApp.setPreferredSize( new java.awt.Dimension(150,20) );
        buttPushApp.addActionListener(new SendQueryListener(this));
        urlFloatingPanel.attachTo( buttPushApp );        
        brokerPanel.add(buttPushApp);

        //
        JPanel pnlAutolist = new JPanel( new FlowLayout(FlowLayout.LEFT, 1, 2) );
        pnlAutolist.setBorder( new TitledBorder("") );
        pnlAutolist.setPreferredSize( new Dimension(150, 91) );
        brokerPanel.add(pnlAutolist);
        // The same button instance as buttLC, so Enter in the credential or address fields and a
        // click here take the same action once RunCheckListener is attached.
        JButton buttList = buttLC;
        buttList.setToolTipText("List the connected clients");
        buttList.setPreferredSize( new java.awt.Dimension(138,20) );
        buttList.addActionListener(new RunCheckListener(this));
        urlFloatingPanel.attachTo( buttList );        
        pnlAutolist.add(buttList);
        // The listener receives the checkbox itself as well as the applet, so it can read its
        // state when it toggles the autolist behaviour.
        JCheckBox chkAutolist = new JCheckBox("Autolist every", false);
        chkAutolist.setToolTipText("List periodically the connected clients");
        chkAutolist.setOpaque(false);
        chkAutolist.setFont( new Font("Dialog", Font.PLAIN, 10));
        chkAutolist.addItemListener(new AutoListToggleListener(this, chkAutolist));
        pnlAutolist.add(chkAutolist);
        pnlAutolist.add( tFAutoListPeriod = new JTextField() );
        // The period field gets its own document class; its text is the period that the "secs"
        // label refers to.
        tFAutoListPeriod.setDocument(new DigitsOnlyDocument2(this));
        tFAutoListPeriod.setPreferredSize(new java.awt.Dimension(25, 20));
        pnlAutolist.add( label3 = new JLabel("secs") ); 
        label3.setFont( new Font("Dialog", Font.PLAIN, 10));

        // sub.panel: variations
        panelVariations = new JPanel( new FlowLayout(FlowLayout.LEFT, 3, 0) );
        panelVariations.setOpaque(true);
        // Captured right after setOpaque(true), before anything changes the panel's colour.
        backColor = panelVariations.getBackground();
        panelVariations.setPreferredSize(new java.awt.Dimension(138,35));
        Insets insets = new Insets(9,5,5,5);
		TitledBorder b = new VariationsBorder(this, "Variations",insets);
		b.setTitleFont( new Font("Dialog", Font.PLAIN, 10));
		panelVariations.setBorder(b);
        pnlAutolist.add(panelVariations);
        chkCheckVariations = new JCheckBox("Check!", false);
        chkCheckVariations.setToolTipText("Check for variations (new/removed clients, re-connections)");
        chkCheckVariations.setOpaque(false);
        chkCheckVariations.setEnabled(true);
        // Variation checking starts on, so listClients goes through computeVariations and
        // appendReport unless the user clears it.
        chkCheckVariations.setSelected(true);
        chkCheckVariations.setPreferredSize( new java.awt.Dimension(65,22) );
        chkCheckVariations.setFont( new Font("Dialog", Font.PLAIN, 10));
        chkCheckVariations.addItemListener(new AlertToggleListener(this));
        panelVariations.add(chkCheckVariations);
        // Alerting starts off; listClients starts a BlinkThread only when both this box and the
        // check box are selected and a variation was found.
        chkAlertVariations = new JCheckBox("Alert!", false);
        chkAlertVariations.setToolTipText("Alert on variations");
        chkAlertVariations.setOpaque(false);
        chkAlertVariations.setEnabled(true);
        chkAlertVariations.setPreferredSize( new java.awt.Dimension(55,22) );
        chkAlertVariations.setFont( new Font("Dialog", Font.PLAIN, 10));
        chkAlertVariations.addItemListener(new AlertStopListener(
                                                            this));
        panelVariations.add(chkAlertVariations);          

        // spacer
        JLabel libbySub1 = new JLabel();
        libbySub1.setOpaque(false);
        libbySub1.setPreferredSize( new java.awt.Dimension(165,10) );
        brokerPanel.add(libbySub1);

        // sub.panel: connection & history handling
        buttDisconnect.setToolTipText("Disconnect the client (closing the inner Trsp); please specify just the 'connection ID'");
        buttDisconnect.setPreferredSize( new java.awt.Dimension(122,20) );
        buttDisconnect.addActionListener(new DisconnectIdListener(this));
        urlFloatingPanel.attachTo( buttDisconnect );        
        brokerPanel.add(buttDisconnect);
        tFDisconnectId = new JTextField();
        tFDisconnectId.setPreferredSize(new java.awt.Dimension(25, 20));
        brokerPanel.add(tFDisconnectId);
        JButton buttGetVersion = new PaddedButton3(this, "Get Version");
        buttGetVersion.setToolTipText("Get the Trsp Version string");
        buttGetVersion.setPreferredSize( new java.awt.Dimension(73,20) );
        buttGetVersion.addActionListener(new CommandListener2(this));
        urlFloatingPanel.attachTo( buttGetVersion );        
        brokerPanel.add(buttGetVersion);
        JButton buttGetConfiguration = new PaddedButton1(this, "Get Config.");
        buttGetConfiguration.setToolTipText("Get the Trsp configuration");
        buttGetConfiguration.setPreferredSize( new java.awt.Dimension(74,20) );
        buttGetConfiguration.addActionListener(new SendAltQueryListener(this));
        urlFloatingPanel.attachTo( buttGetConfiguration );        
        brokerPanel.add(buttGetConfiguration);
        // Kept only as a local and handed to the listener; the listener is the only holder of this
        // input, as with tFHistGet below.
        JTextField tFUpLayGet = new JTextField();
        buttUpLayGet.setToolTipText("Pick upper transport layer info if present");
        buttUpLayGet.setPreferredSize( new java.awt.Dimension(122,20) );
        buttUpLayGet.addActionListener(new SearchIdListener(this, tFUpLayGet));
        urlFloatingPanel.attachTo( buttUpLayGet );        
        brokerPanel.add(buttUpLayGet);
        tFUpLayGet.setPreferredSize(new java.awt.Dimension(25, 20));
        brokerPanel.add(tFUpLayGet);

        // back
        panel.add(brokerPanel);                       

        // sub.panel: client history list
        JPanel panel2 = new JPanel( new FlowLayout(FlowLayout.CENTER, 3, 2) );
        panel2.setBorder( BorderFactory.createTitledBorder("History") );
        panel2.setPreferredSize( new java.awt.Dimension(165,50) );
        JTextField tFHistGet = new JTextField();
        JButton buttHistGet = new GetHistoryButton(this, "Get");
        buttHistGet.setToolTipText("Get the history of the connections");
        buttHistGet.setPreferredSize( new Dimension(45,20) );
        buttHistGet.addActionListener(new FindIdListener(this, tFHistGet));
        urlFloatingPanel.attachTo( buttHistGet );        
        panel2.add(buttHistGet);
        tFHistGet.setPreferredSize(new java.awt.Dimension(25, 20));
        panel2.add(tFHistGet);
        label3 = new JLabel();
        label3.setPreferredSize( new java.awt.Dimension(5,20) );
        panel2.add(label3);
        buttHistClear.setToolTipText("Clear the history of the connections");
        buttHistClear.setPreferredSize( new java.awt.Dimension(65,20) );
        buttHistClear.addActionListener(new CommandListener1(this));
        urlFloatingPanel.attachTo( buttHistClear );        
        panel2.add(buttHistClear);
        
        panel.add(panel2);
        
        // sub.panel: threads
        JPanel panelThreads = new JPanel( new FlowLayout(FlowLayout.CENTER, 3, 2) );
        panelThreads.setBorder( BorderFactory.createTitledBorder("Threads") );
        panelThreads.setPreferredSize( new java.awt.Dimension(165,87) );
        JButton buttLTs = new PaddedButton2(this, "List Threads");
        buttLTs.setToolTipText("List the caller threads of the Broker Servlet");
        buttLTs.setPreferredSize( new java.awt.Dimension(150,20) );
        buttLTs.addActionListener(new FilterCommandListener(this));
        urlFloatingPanel.attachTo( buttLTs );        
        panelThreads.add(buttLTs);

        //
        label3 = new JLabel("whose name contains:");        
        label3.setFont(new Font("Dialog", Font.PLAIN, 10));
        panelThreads.add(label3);
        // A field, unlike most inputs, so its text stays reachable after init for the
        // thread-listing command.
        tFFilter = new JTextField();
        tFFilter.setPreferredSize( new java.awt.Dimension(150,20) );
        panelThreads.add(tFFilter);
        
        panel.add(panelThreads);

        // sub.panel: balancer related info
        JPanel panel3 = new JPanel( new FlowLayout(FlowLayout.CENTER, 3, 2) );
        panel3.setBorder( BorderFactory.createTitledBorder("Balancer") );
        panel3.setPreferredSize( new java.awt.Dimension(165,72) );
        JButton buttGS = new PaddedButton4(this, "Get State");
        buttGS.setToolTipText("Get the state of the Balancer Servlet");
        buttGS.setPreferredSize( new java.awt.Dimension(73,20) );
        buttGS.addActionListener(new CommandListener6(this));
        urlFloatingPanel.attachTo( buttGS );        
        panel3.add(buttGS);
        buttReqUrl.setToolTipText("Request a new URL to the Balancer Servlet");
        buttReqUrl.setPreferredSize( new java.awt.Dimension(74,20) );
        buttReqUrl.addActionListener(new CommandListener5(this));
        urlFloatingPanel.attachTo( buttReqUrl );        
        panel3.add(buttReqUrl);
        buttReset.setToolTipText("Reset the strategy of the Balancer Servlet to the initial status");
        buttReset.setPreferredSize( new java.awt.Dimension(73,20) );
        buttReset.addActionListener(new CommandListener4(this));
        urlFloatingPanel.attachTo( buttReset );        
        panel3.add(buttReset);
        buttReload.setToolTipText("Reload the configuration of the Balancer Servlet");
        buttReload.setPreferredSize( new java.awt.Dimension(74,20) );
        buttReload.addActionListener(new CommandListener3(this));
        urlFloatingPanel.attachTo( buttReload );        
        panel3.add(buttReload);
        
        panel.add(panel3);

        // back
        panel.setPreferredSize( new java.awt.Dimension(172,300) );
        getContentPane().add(panel, BorderLayout.EAST);

        // output text area
        textArea = new JTextPane();
        textAreaDoc = (StyledDocument) textArea.getDocument();
        defStyle = textAreaDoc.addStyle("default", null); 
        StyleConstants.setFontFamily(defStyle,"Courier");
        Font f = new Font("Courier", Font.PLAIN, 10);
        FontMetrics fm = textArea.getFontMetrics(f);
        // Builds 20 tab stops spaced eight 'a' widths apart in 10-point Courier; with a character
        // width of 6 pixels the stops fall at 0, 48, 96 and so on up to 912, so tab-separated
        // server columns line up.
        int initalInc = fm.charWidth('a')*8;
        TabStop[] tab = new TabStop[20];
        for (int i = 0; i < tab.length; i++) {
            tab[i] = new TabStop(i*initalInc);
        }
        TabSet tabs = new TabSet(tab);
        StyleConstants.setTabSet(defStyle,tabs);        
        StyleConstants.setItalic(defStyle, false);
        StyleConstants.setBold(defStyle, false);
        StyleConstants.setFontSize(defStyle, 10);
        StyleConstants.setBackground(defStyle, Color.WHITE);
        StyleConstants.setForeground(defStyle, Color.BLACK);
        styleBold = textAreaDoc.addStyle("bold", null); 
        StyleConstants.setFontSize(styleBold, 11);
        StyleConstants.setBold(styleBold, true);
        styleAdd = textAreaDoc.addStyle("add", null); 
        StyleConstants.setForeground(styleAdd, new Color(41,203,3));       
        styleUpd = textAreaDoc.addStyle("upd", null); 
        StyleConstants.setForeground(styleUpd, Color.BLUE);    
        styleRem = textAreaDoc.addStyle("rem", null); 
        StyleConstants.setForeground(styleRem, Color.RED);          
        // Sets the default as the logical style; writeOutput passes a null attribute set for
        // unstyled text.
        textArea.setLogicalStyle(defStyle);
        
        panel1 = new JPanel(new BorderLayout(0,0));
        panel1.add( textArea, BorderLayout.CENTER);
        textAreaScroll = new JScrollPane( panel1 );
        textAreaScroll.setWheelScrollingEnabled(true);
        // Calls setValueIsAdjusting(true) on the vertical bar at setup; writeOutput moves the bar
        // to its maximum after each batch so the newest text is visible.
        textAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
        textAreaScroll.setBorder( 
                BorderFactory.createTitledBorder("Response (server referred times)") );      
        getContentPane().add(textAreaScroll, BorderLayout.CENTER);

        // Presets protocol, host and port from the page that loaded the applet; any failure, for
        // example no document base, is swallowed and leaves the defaults above.
        try {
            // load applet parameters
            String docprotocol = getDocumentBase().getProtocol();
            if (docprotocol != null && docprotocol.equals("http"))
                chkHttp.setSelected(true);
            else if (docprotocol != null && docprotocol.equals("https"))
                chkHttps.setSelected(true);
            tFHost.setText(getDocumentBase().getHost());
            // getPort returns -1 when the URL names no explicit port; the port field then stays
            // empty and buildUrl omits the ":port" part.
            if (getDocumentBase().getPort() != -1)
                tFPort.setText(""+getDocumentBase().getPort());
        } catch (Exception e) {}
        
        // internal initializations (concerning flags)
        setControlsEnabled(false);
        
        // Started last, once all widgets and the disabled state of the six buttons are in place.
        extModeShutThread = new ExtModeShutThread(this);
        extModeShutThread.start();
    }

//-----------------------------------------------------------------------------     
    final void setControlsEnabled(boolean bbb) {
        // Switches the disconnect, upper-layer, history-clear, request-URL, reset and reload
        // buttons as a group; init passes false.
        buttDisconnect.setEnabled(bbb);
        buttUpLayGet.setEnabled(bbb);
        buttHistClear.setEnabled(bbb);
        buttReqUrl.setEnabled(bbb);
        buttReset.setEnabled(bbb);
        buttReload.setEnabled(bbb);
    }
//-----------------------------------------------------------------------------     

    public void initStreamFactory() {
        // Takes the shared StgyParamsTablePanel instance, after init has stored the band monitor
        // and resolver parameters in the registry.
        streamFactory = StgyParamsTablePanel.getInstance();
    }


//-----------------------------------------------------------------------------                                
    
    /**
     * Compute the variation for the list of connections (the clients 
     * 'in service'); variation codes: 0 unchanged, 1 added, 3 updated */
    private boolean computeVariations(String newVal, StringBuilder summary, 
	    StringBuilder details, Object[] thrd) {

        // analyze the new values
        ConnectionInfo[] hostnameVarCurrData = parseResponse(newVal, summary, details);
        // When the reply is not a list response, parseResponse has already put the raw text into
        // summary; returning early leaves lastData unchanged, so the next listing is compared with
        // the last one that parsed.
        if (hostnameVarCurrData == null)
            return false;
        
        //
        // analyze variations, if not first time
        //
        List<ConnectionInfo> removed;
		boolean newVariations = false;
		// lastData is null until the first successful parse with checking on; that first listing
		// has nothing to compare with, so every entry is unchanged and nothing is removed.
		if (lastData == null) {
			// first time: avoid boolean computations (initialize new variations!)
			for (int i=0; i<hostnameVarCurrData.length; i++)
				hostnameVarCurrData[i].setVariation(0);
			removed = new ArrayList<ConnectionInfo>(0);
		} else { 
			// new values are added ('+') or changed ('*')
			for (int i=0; i<hostnameVarCurrData.length; i++) {
				// Entries are matched by name with a nested scan over the previous listing.
				// Example: previous {a/x, b/y} and current {a/x, b/z, c/w} give a 0, b 3 (same
				// name, new path) and c 1, and the result is true.
				boolean found = false;
				for (int j=0; j<lastData.length; j++) {
					if (hostnameVarCurrData[i].getName().equals(lastData[j].getName())) {
						// 'new' name found in 'current' list: this should be not new (signal should stay down!)
						if (hostnameVarCurrData[i].getPath().equals(lastData[j].getPath()))
							hostnameVarCurrData[i].setVariation(0);
						else {
							hostnameVarCurrData[i].setVariation(3);
							newVariations = true;
						}
						found = true;
						break;
					} // end if on 
				} // end cycle
				// A name absent from the previous listing counts as added, whatever its path.
				if (!found) {
					// new name generically 
					hostnameVarCurrData[i].setVariation(1);
					newVariations = true;
				}
			} // end cycle on current values
			
			// removed values ('-')
			removed = new ArrayList<ConnectionInfo>(lastData.length);
			// Second pass, in the other direction: any previous name missing from the current
			// listing goes into removed. With previous {a, b} and current {a}, b is listed and the
			// result is true.
			for (int i=0; i<lastData.length; i++) {
				// for every last value, look for a value in the new data for it
				boolean found = false;
				for (int j=0; j<hostnameVarCurrData.length; j++) {
					if (lastData[i].getName().equals(hostnameVarCurrData[j].getName())) {
						found = true;
						break;	
					} // end if on 
				} // end cycle
				if (!found) {
					// last name not found in the new data
                    removed.add( lastData[i] );
                    newVariations = true;
				}
			} // end cycle on last values
		}
		
		// final steps
		thrd[0] = hostnameVarCurrData;
		// thrd is an out-parameter: slot 0 holds the current entries with their codes and slot 1
		// the removed list, which appendReport casts back in that order.
		thrd[1] = removed;
        // Replaced on every successful parse, even when nothing changed, so each listing is
        // compared only with the one right before it.
        this.lastData = hostnameVarCurrData;
        return newVariations;
    }

//-----------------------------------------------------------------------------
        
    /**
     * The server query response is formatted in the following way:
     * <LI> response heading ;</LI>
     * <LI> broker configuration details (from broker) ;</LI>
     * <LI> one line describing the configuration of the balancer servlet ;
     * <LI> a line per packed app, detailing the address of the app (and
     * it's time-tag) and that's all (not the remoted bean & proxies!). ;</LI>
     * 
     * This method parses the response arg. 
     */
    private ConnectionInfo[] parseResponse(String source, StringBuilder q, StringBuilder w) {
          
        // auxiliary vars
        int numLabels;
        try {
            // The entry count is read from the first line, from character 18 up to the first
            // newline, with spaces trimmed. Any failure (too short, no newline, not a number)
            // makes the reply a non-list response, copied whole into q.
            numLabels = Integer.parseInt( source.substring(18, source.indexOf('\n')).trim() );
        } catch (Exception ex) {
            q.append(source);
            return null;
        } // end if: not a list response, keep it as it is

        //
        ConnectionInfo[] labels = new ConnectionInfo[numLabels];

        // StringTokenizer returns no empty tokens between consecutive newlines, so blank lines
        // never advance posCur.
        StringTokenizer tok1 = new StringTokenizer(source, "\n");
        String nextToken = null;
        int posCur = -1;
        // posOut is the array slot of the entry being built; it advances only when an entry is
        // closed, so the array length comes from the header count, not from the lines actually
        // read.
        int posOut = 0;
        ConnectionInfo app = null;
        // Holds the full display text of the current entry, its first line plus any continuation
        // lines, until the entry is closed.
        StringBuilder sb = new StringBuilder();

        //
        // initial check: first line must have the balancer state info ('q')
        while (tok1.hasMoreTokens() ) {
            nextToken = tok1.nextToken();
            if (nextToken != null && nextToken.length() != 0) {
                posCur++;
                if (posCur == 0) {
                    // this is the initial token (balancer info)
                    q.append(nextToken);
                } else if (posCur == 1) {
                    w.append(nextToken).append("\n");
                } else if (posCur == 2) {
                    w.append(nextToken);
                } else {
                    // scan the line, detecting if it starts with tab or a space
                    if (nextToken.charAt(0) != '\t' && nextToken.charAt(0) != ' ') { 

                        // copy the label to labels array
                        if (app != null) {
                            // A line starting with neither a tab nor a space opens a new entry, so
                            // the entry gathered so far gets its label and is closed first.
                            app.setLabel( sb.toString());
                            posOut++;
                            app = null;
                            sb.delete(0, sb.length());
                        }
                        
                        // create label
                        app = new ConnectionInfo();
                        labels[posOut] = app;
                        // The key is the text before the first tab, split at its first '/':
                        // "alpha/svc/1\t12:00" gives name "alpha" and path "svc/1". The line needs
                        // a tab and a slash, or indexOf returns -1 and substring throws.
                        String wholePath = nextToken.substring(0, nextToken.indexOf('\t')).trim();
                        int annIndex = wholePath.indexOf("/");
                        app.setName( wholePath.substring(0, annIndex) );
                        app.setPath( wholePath.substring(annIndex + 1) );
                        sb.append(nextToken);
                    } else {
                    
                        // the line continues over the previous ; just display
                        sb.append('\n').append(nextToken);
                        
                    } // end if on token content
                } // end if on token position
            } // end if: just move to next token if the current is valid!
        } // end while
        
        // copy the last label to labels array
        if (app != null) {
            // The last entry has no following head line to close it, so it is closed here after
            // the loop.
            app.setLabel( sb.toString());
            posOut++;
            app = null;
            sb.delete(0, sb.length());
        }

        // tail management :-)
        return labels;
    }
 
//----------------------------------------------------------------------------- 
          
    public void lostOwnership (Clipboard aClipboard, Transferable aContents) {}
    
    /**
     * Copy some text to the clipboard */
    public void copyToClipboard(String someText) {
        // Uses the system clipboard and does nothing when the toolkit returns none; this applet is
        // registered as the owner of the copied text.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (clipboard != null) {
            StringSelection stringSelection = new StringSelection( someText );
            clipboard.setContents( stringSelection, this ); 
        }
    }

//----------------------------------------------------------------------------- 
    
    final synchronized void listClients() {

        // queries to the server
        StringBuilder res = new StringBuilder();
        // Synchronized, so overlapping calls run one at a time and do not interleave their
        // comparisons with lastData. res receives the header line and q the page body.
        String q = queryServer( AdminCommands.LIST_CLIENTS, null, res);
        // queryServer returns "" when no URL could be resolved, so nothing is shown or compared in
        // that case.
        if (q == null || q.length() == 0)
            return;

        // With checking off, the listing is shown as plain text and lastData is neither used nor
        // updated.
        if ( this.chkCheckVariations.isSelected() ) {
            //
            // init. vars
            StringBuilder summary  = new StringBuilder();
            StringBuilder details = new StringBuilder();
            boolean newVariations;
            Object[] thrd = new Object[2];
            
            // inspect variations:
            // note that this call causes the 'build' of the thrd array 
            // (containing data about new and lost apps)
            newVariations = computeVariations(q, summary, details, thrd);
    
            // format & append text        
            appendReport(res, summary, details, thrd);
            
            // monitor variations
            if ( chkAlertVariations.isSelected() ) {
                synchronized(alertLock) {
                    // A thread is started only when this listing changed something and no alert
                    // thread is set; a later change while one runs starts no second thread.
                    if (newVariations && alertThread == null) {
                        alertThread = new BlinkThread(this);
                        alertThread.start();
                    }
                }
            }
           
        } else {
            appendText(res, q);
        } // end if
        
        q = null;
        res = null;
    } 

//----------------------------------------------------------------------------- 

    /**
     * @return the URL determined by trying to assemble GUI parameters
     */
    private URL buildUrl() {

        //
        // 1. protocol
        //
        URL serviceUrl = null;
        String protocol = null;
        // The two protocol buttons share one ButtonGroup and https starts selected, so normally
        // one of them is set; the null check covers the case where neither is.
        if (chkHttp.isSelected())
            protocol = "http";
        else if (chkHttps.isSelected())
            protocol = "https";

        //
        // 2. error case
        //
        String errorMessage = null;
        // Checks come in order: a missing protocol is reported before a missing host, and each
        // produces a warning dialog and a null result.
        if (protocol == null || protocol.length() == 0)
            errorMessage = "Missing protocol";
        else if ( tFHost.getText().length() == 0 )
            errorMessage = "Missing host";
        
        //
        // 3. assemble the url
        //
        if (errorMessage == null) {
            String portStrWithColon = "";
            // The port is optional; when it is empty the URL carries no port and the protocol
            // default applies.
            if (tFPort.getText().length() != 0)
                portStrWithColon = ":"+ tFPort.getText();

            String appName = "/"+ ((WebApp) this.webApps.getSelectedItem()).getName() +
                ((WebApp) this.webApps.getSelectedItem()).getPath();
            String urlStr = protocol +"://"+ tFHost.getText() 
                +portStrWithColon+ appName;
            //
            try {
                // A MalformedURLException becomes a warning dialog, and serviceUrl stays null.
                serviceUrl = new URL(urlStr);
            } catch (MalformedURLException mue) {
                errorMessage = "Invalid url: '" +mue.getMessage()+ "'";
            }

            // release resources 
            portStrWithColon = null;
            appName = null;
            urlStr = null;

        } // end if : errorMessage

        //
        // 4. notify invalid status, if it is the case            
        if (errorMessage != null)
            JOptionPane.showMessageDialog(this, errorMessage, "Warning", 
                    JOptionPane.WARNING_MESSAGE);

        //            
        protocol = null;
        errorMessage = null;

        //
        return serviceUrl;
    }

//----------------------------------------------------------------------------- 
    
    /**
     * General driver to detect a server URL, invoke the servlet, process 
     * the answer */
    private void requestAndShow( CommandArgument commandArg, 
            CommandArgument[] args) {

        // Sends one command and appends the header and page body to the output with the default
        // style, with no list parsing or comparison.
        StringBuilder serverResponse = new StringBuilder();
        String response = queryServer(commandArg, args, serverResponse);
        appendText(serverResponse, response);
        serverResponse = null;
        response = null;
    }

//----------------------------------------------------------------------------- 
    
    private void appendReport(StringBuilder metaInfo, StringBuilder sb, StringBuilder sb1, 
            Object[] thrd) {
        
        // getting back the variation info: 
        // List of added/updated; list of lost ('indirectly', from thrd[1])
        ConnectionInfo[] hostnameVarCurrData = (ConnectionInfo[]) thrd[0];
        // Reads back the out-parameters filled by computeVariations; when parsing failed both
        // slots stay null and only the text buffers are shown.
        List removed = (List) thrd[1];

        //
        int size = hostnameVarCurrData != null ? hostnameVarCurrData.length + 3 : 3;
        // Each element is a {text, style name} pair for writeOutput; a null name means the default
        // style.
        List<String[]> output = new ArrayList<String[]>(size);
        
        try {

            //
            // 1. output variation details
            //
            if (metaInfo.length() > 0) {
                // Output order: header, summary, removed line in red, details, one line per
                // current entry, then a closing blank line.
                output.add( new String[] { metaInfo.append("\n").toString(), null } );
            }
            if (sb.length() > 0) {
                output.add( new String[] { sb.append("\n").toString(), null } );
            }
            // The summary text was already copied by toString above, so the buffer can be cleared
            // and reused. Two removed entries printing as "x" and "y" give "(-):  x, y".
            if ( removed != null && removed.size() > 0 ) {
                // reuse the summary buffer for the removed entries
                sb.delete(0, sb.length());
                sb.append("(-): ");
                for (int i=0; i<removed.size(); i++) {
                    if (i != 0)
                        sb.append(',');                
                    sb.append(' ').append( ((ConnectionInfo) removed.get(i)).toString() );
                }

                output.add( new String[] { sb.append("\n").toString(), "rem" } );
            }
            if (sb1.length() > 0) {
                output.add( new String[] { sb1.append("\n").toString(), null } );
            }
            
            //
            // 2. list app states
            //
            if (hostnameVarCurrData != null) {
                // display the hostnameVarCurrData list to the result text area, using different styles
                String style = null;
                // Code 0 uses the default style, 3 blue and 1 green; any other code keeps the
                // style chosen for the previous entry.
                for (int i=0; i<hostnameVarCurrData.length; i++) {
                    if (hostnameVarCurrData[i].getVariation() == 0) {
                        style = null;
                    } else if (hostnameVarCurrData[i].getVariation() == 3) {
                        style = "upd";
                    } else if (hostnameVarCurrData[i].getVariation() == 1) {
                        style = "add";
                    }
                    output.add( new String[] { hostnameVarCurrData[i].getLabel() + "\n", style } );
                } // end cycle on value interval
            }
            
            // 
            output.add( new String[] { "\n", null } ); // close .. 
            
            //
            // 3. append the styled text to the output text area           
            writeOutput( output );
            
            // release resources
            output = null;
            sb1 = null;
            sb = null;
            metaInfo = null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

//----------------------------------------------------------------------------- 
    
    private void appendText(StringBuilder serverResponse, String response) {

        // A single unstyled block: header line, newline, page body, then a blank line that
        // separates it from the next reply.
        List<String[]> tmpList = new ArrayList<String[]>(1);
        tmpList.add( new String[] { serverResponse.append("\n").append(response).append("\n\n").toString(), null } );
        writeOutput( tmpList );
        tmpList = null;
    }

//----------------------------------------------------------------------------- 
    
    /**
     * Generalized, reusable component to output data to the logs / to the 
     * output text area 
     * @param output the list of string pairs to append; the second string
       contains the style to render the text */
    final void writeOutput(List output) {
        
        // Filled during the console loop when both outputs are on, so the text is walked once;
        // otherwise it is built after the console step.
        StringBuilder log = null;

        // check if the console output has to be done
        if (chkConsole.isSelected()) {

            //
            if (chkLogFile.isSelected())
                log = new StringBuilder();

            // synchronized block (detection of the output file, if it is the case; writing)
            synchronized (appendLock) {

                //
                try {
                    for (int i=0; i<output.size(); i++) {
                        String serverResponse = ((String[]) output.get(i))[0];
                        String style = ((String[]) output.get(i))[1];
                        // Each piece goes at the current end of the document; the style name is
                        // resolved through the document, so only names added in init apply.
                        textAreaDoc.insertString(
                                textAreaDoc.getLength(), 
                                serverResponse, 
                                (style == null) ? null : textAreaDoc.getStyle(style));
                        // Rechecks the file option inside the loop; log is created just before
                        // this block only when that option is on.
                        if (chkLogFile.isSelected())
                            log.append(serverResponse);
                    }
                } catch (BadLocationException ex) {
                   ex.printStackTrace(); 
                }
                
                // After each batch the caret and the scroll bar move to the end, so the newest
                // reply stays visible.
                textArea.setCaretPosition(textAreaDoc.getLength());
                JScrollBar vertBar = textAreaScroll.getVerticalScrollBar();
                if (vertBar != null)
                   vertBar.setValue( vertBar.getMaximum() );

            } // end sync. block
        } // end if on CONSOLE

        // output on log file, if required (implied in the log variable init)
        if (chkLogFile.isSelected()) {

            // Covers file-only output: the console branch was skipped, so the text is gathered
            // here without styles.
            if (log == null) {
                log = new StringBuilder();
                for (int i=0; i<output.size(); i++) {
                    String serverResponse = ((String[]) output.get(i))[0];
                    log.append(serverResponse);
                }
            }
            
            //
            if ( AdminLogger.isLoggable(Level.INFO) ) {
                // Logged as one INFO record per batch; nothing is written unless AdminLogger
                // accepts INFO.
                AdminLogger.log(Level.INFO, log.toString());
            }            
        }

        //
        log = null;        
    }
    
//-----------------------------------------------------------------------------

    private String queryServer( CommandArgument commandArg, 
            CommandArgument[] args, StringBuilder serverResponse) {
        
        String ret = null;

        // 
        URL url = null;
        // While the URL popup is visible its selection takes priority over the URL widgets;
        // otherwise a URL built from the widgets is recorded in the popup for later reuse.
        if ( urlFloatingPanel.isVisible() ) {
            url = urlFloatingPanel.getSelectedUrl();
        } else {
            url = buildUrl();
            
            //
            if (url != null)
                urlFloatingPanel.addUrl(url);
        }

        // An empty string, not null, tells callers that no request was made; listClients and
        // appendText treat it as an empty body.
        if (url == null) {
            return "";
        }
        
        // prepare to record the differences between local and
        // server time; detect time offset, if service params has 
        // been specified
        long latency;
        int posResponsePile;
        long timeDiff, timeDiffAbs,  reciprocalTimeDiff = -1L;
        String timeZone, date,  offSet = "";

        StringBuilder responseBuffer = new StringBuilder();
        // Returns the per-object average of the round trip, or -1 when the exchange failed; the
        // reply text, or an error text in full mode, is left in responseBuffer.
        latency = this.sendRequest(url, commandArg, args, responseBuffer);

        // response string
        String response = responseBuffer.toString();

        // time management
        long localTime = System.currentTimeMillis();
        timeDiff = 0L;
        date = "";
        timeDiffAbs = -1L;
        timeZone = "";
        // the server time and the page are separated by the character 30
        posResponsePile = response.indexOf(30);
        // Without a separator, or after a failed exchange, the offset stays empty and the date
        // blank; a missing separator gives posResponsePile -1, so the body below is the whole
        // reply.
        if (posResponsePile != -1 && latency != -1L) {
            try {
                long remoteTime = new Long( response.substring(0, posResponsePile) ).longValue();
                // The average latency is subtracted from the local time before comparing clocks.
                // Example: local 1000500, latency 100, remote 998250 give 2150, sign "+" and
                // offset "+00m 02s 150ms".
                timeDiff = localTime - latency - remoteTime;
                timeDiffAbs = Math.abs(timeDiff);
                timeZone = (timeDiff > 0L) ? "+" 
                        : ((timeDiff == 0L) ? "" : "-");
                // Both formatters are used under the lock of the first one because they are shared
                // statics; the date shows the server time of day.
                synchronized ( simpleDateFormat1 ) {
                    date = simpleDateFormat1.format( new Date(remoteTime) );
                    offSet = timeZone + simpleDateFormat2.format(new Date(timeDiffAbs));
                }
            } catch (NumberFormatException nfe) {}
        }

        // get the response page String object
        ret = response.substring( posResponsePile + 1);
        
        // output header
        String appName = extractWebAppName( url.getPath() );
        // Header shape: >'command' (host/webapp) at time (TIME OFFSET: ±duration); the
        // web-application name is the first segment of the URL path.
        serverResponse.append(">'").append(commandArg).append("' (")
          .append( url.getHost() ).append("/").append(appName)
          .append( ")" ).append(" at ").append(date).append(" (TIME OFFSET: ").append(offSet).append(")");
        
        // garbage collection
        url = null;
        response = null;
        appName = null;
        date = null;
        offSet = null;
        timeDiff = 0L;
        timeDiffAbs = -1L;
        timeZone = null;
        reciprocalTimeDiff = -1L;

        // Returns the page text after the separator; the header went into the caller's buffer.
        return ret;
    }

//-----------------------------------------------------------------------------
         
    /**
     * Handles the connection to the server servlet
     * @param url URL to call
     * @param commandArg the command
     * @param args the arguments of the command
     * @return the elapsed request time divided by the number of written
     * objects, or -1 on failure
     */    
    private long sendRequest(URL url, CommandArgument commandArg, 
            CommandArgument[] args, StringBuilder serverResponse) {        
        
        // build user & password CommandArguments
        CommandArgument user = new CommandArgument( this.tFUser.getText() );
        // getPassword returns a char array that is zeroed once the String for the argument has
        // been built from it.
        char[] pwdChars = this.tFPwd.getPassword();
        CommandArgument pwd = new CommandArgument( new String(pwdChars) );
        // Errors go to a dialog here, since full is false, and the reply buffer is left without
        // error text.
        for (int i=0; i<pwdChars.length; i++)
            pwdChars[i] = 0;
        
        //
        return exchangeWithServer(url, commandArg, 
                args, user, pwd, serverResponse, false);
    }

//-----------------------------------------------------------------------------
           
    public long exchangeWithServer(URL url, CommandArgument commandArg, 
            CommandArgument[] args, CommandArgument user, CommandArgument pwd, 
            StringBuilder serverResponse, boolean full) {        
        
        // variables & prepare stream traffic
        long latency = -1L;
        ObjectOutput out = null;
        ObjectInput in = null;
        HttpURLConnection httpConnection = null;
        try {
            // open the connection to the servlet
            URL servletUrl = UrlUtil.appendQuery(url, URL_PARAM);
            // The connection is opened through HttpConnections on the service URL plus the query
            // suffix; its output stream carries the request objects.
            httpConnection = HttpConnections.open(servletUrl);
            out = this.streamFactory.createOutput( httpConnection.getOutputStream() );

            // a. write fixed connection id {-1}
            out.writeObject( CONN_ID ); 
            
            // capture local timestamp just before the command write;
            // used for computing the time offset
            long localStartingTime = System.currentTimeMillis();

            // b. write command, user, password
            out.writeObject( AdminCommands.ADMIN_REQUEST ); 
            // Write order is part of the protocol: connection id, request marker, user, password,
            // command, then any arguments; the server reads them in this order.
            out.writeObject(user);
            out.writeObject(pwd);
            // wipe the password chars
            if (this.tFPwd != null) {
                // Zeroes the fresh char array that getPassword returns.
                char[] cbuf = this.tFPwd.getPassword();
                for (int i=0; i<cbuf.length; i++)
                    cbuf[i] = 0;
                pwd = null;
            }

            // c. write args (Strings)
            out.writeObject(commandArg);
            // A null or empty args array writes no extra objects and leaves the divisor at 5.
            if ( args != null && args.length > 0 ) {
                for (int i=0; i<args.length; i++)
                    out.writeObject(args[i]);
            }
            // The output is closed before the input stream is requested, so the request body is
            // complete before the reply is read.
            out.close(); 
            
            // d. read from the server 
            in = this.streamFactory.createInput(httpConnection.getInputStream());
            // Exactly one object is read; anything other than a CommandArgument is turned into an
            // exception and reported like a transport failure.
            Object responseObject = in.readObject();
            // Latency is the round trip split over the five fixed objects plus the arguments: 800
            // ms with 3 arguments gives 800 / 8 = 100 ms. Integer division rounds down, and
            // failures keep -1.
            long localEndingTime = System.currentTimeMillis();
            if (! ( responseObject instanceof CommandArgument) ) {
                throw new Exception("Invalid returned object='"+ responseObject +"'");
            }
            
            // return server response
            serverResponse.append( ((CommandArgument) responseObject).getValue() );
            
            // gc
            responseObject = null;
            // elapsed time divided by the number of written objects
            latency = (localEndingTime-localStartingTime)
                /( 5 + ((args != null ) ? args.length : 0 ) );
            
        } catch (Exception e) {
            
            //
            String eMes = "Error requesting '"+ commandArg +"'; "+
                "reason="+ e.getClass().getName() +"/"+ e.getMessage();
            
            // stack trace
            if (full) {
                // Full mode writes the message and the whole stack trace into the reply buffer
                // instead of opening a dialog.
                serverResponse.append(eMes).append("\n");
                serverResponse.append(">complete stacktrace:\n");
                StringWriter serverResponseWriter = new StringWriter();
                e.printStackTrace( new PrintWriter(serverResponseWriter) );
                serverResponse.append( serverResponseWriter.toString() );
            } else {
                // The normal path for requests from the UI: a modal error dialog, with nothing
                // added to the reply buffer.
                JOptionPane.showMessageDialog(this, eMes, "Error", 
                    JOptionPane.ERROR_MESSAGE);
            }
            
            //
            eMes = null;
            
        } finally {
            //
            try { if (out != null) out.close(); } 
                    catch (Exception ex1) {  }
            // Each close runs in its own try, so a failure in one does not skip the others; the
            // output is closed a second time here, with any error ignored.
            try { if (in != null) in.close(); } 
                    catch (Exception ex1) {  }
            try { if (httpConnection != null) httpConnection.disconnect();} 
                    catch (Exception ex1) {  }
            //
            user = null;
            pwd = null;
            commandArg = null;
            out = null;
            in = null;
            httpConnection = null;    
        }

        // -1 signals failure to queryServer, which then skips the offset calculation.
        return latency;
    }
      
//-----------------------------------------------------------------------------                                              

	public static void main(String[] args) {
		// Runs the applet inside a plain window; closing is handled by WindowCloseAdapter.
		JFrame frame = new JFrame();
		frame.addWindowListener(new WindowCloseAdapter());
		Admin asa = new Admin();

	    // The stub is set before init because init reads the document base and the applet
	    // parameters through it.
	    asa.setStub(new EmbeddedAppletStub());
		
		// init builds the UI and starts the background thread before the applet is added and the
		// frame is sized to 990 by 577 and shown.
		asa.init();
		frame.getContentPane().add(asa);
		frame.setSize(990, 577);
		frame.setVisible(true);
	}

}
