/*
 * Runs a Swing applet, also launchable as a desktop window through main, that sends administrative
 * commands to a Trsp server over HTTP or HTTPS and shows the text replies. Each button builds a
 * command and, for some, an argument array, then calls request or requestClients. These go through
 * request0, which picks the target URL, then urlRequest, which writes the connection id, the ADM
 * marker, the credentials, the command and its arguments as serialized objects and reads back one
 * string. The reply's leading server timestamp is turned into a header, and append0 writes the
 * text to the styled pane, the log file or both. For the client list, extractData compares each
 * reply with the previous one kept in lastData and marks added, updated and vanished clients,
 * which can start a blinking alert.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.com.net.http.client.ConnectionFactory;
import it.brilevik.trsp.com.net.http.client.URLFactory;
import it.brilevik.trsp.common.ConnectionID;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Applet holding both the user interface and the request logic; it also acts as clipboard owner
 * for the Copy Content button.
 */
public class Admin extends JApplet implements ClipboardOwner
{

    /**
     * Fixed connection id written first in every request stream, ahead of the ADM marker.
     */
    protected static final ConnectionID CONN_ID = new ConnectionID(-1);
    /**
     * Query suffix handed to URLFactory.createURL together with the target URL when a connection
     * is opened.
     */
    protected static final String URL_PARAM = "?a=";

    /**
     * Used together with LOG_FILE_EXT only to build the caption of the "to file" radio button; the
     * file actually written depends on the logger properties set in init.
     */
    protected static final String LOG_FILE_NAME = "./admin";
    protected static final String LOG_FILE_EXT = ".log";


    // STREAM /////////////////////////////////////////////////////////////////////////////////////


    private StreamFactory streamFactory;




    // DESIGN /////////////////////////////////////////////////////////////////////////////////////


    /**
     * Radio buttons
     */
    private JRadioButton chkHttp, chkHttps;

    /**
     * Host panel
     */
    private JTextField tFHost;

    /**
     * Port panel
     */
    private JTextField tFPort;

    /**
     * User
     */
    private JTextField tFUser;


    /**
     * The combo box webapps
     */
    private JComboBox webApps;


    /**
     * Displays the path of the selected web app
     */
    private JLabel labelWebAppPath;


    /**
     * Password panel
     */
    private JPasswordField tFPwd;

    private JTextField tFKillId;

    /**
     * Broker Panel: disconnect by ID
     */
    JTextField tFDisconnectId;

    /**
     * The commands that Ctrl+Alt+F12 in the password field enables, and that a quiet minute disables again
     */
    JButton buttDisconnect;
    /**
     * Grouped with buttDisconnect: setControlsEnabled switches all six at once, and init leaves
     * them disabled.
     */
    private JButton buttUpLayGet, buttHistClear, buttReqUrl, buttReset, buttReload;
    /**
     * Created and started as the last step of init, with this applet as its argument.
     */
    ExtModeShutThread extModeShutThread;

    /**
     * Filter for thread list
     */
    private JTextField tFFilter;

    /**
     * The text area container with its scroll
     */
    private JScrollPane textAreaScroll;


    /**
     * Broker panel: check variations on clients list
     */
    private JCheckBox chkCheckVariations;

    /**
     * Broker panel: enable alert on clients list variations
     */
    private JCheckBox chkAlertVariations;

    /**
     * Accepts digits only; its value is read once, in seconds, each time an AutoListThread starts,
     * and it is locked from editing while that thread runs.
     */
    private JTextField tFAutoListPeriod;

    /**
     * Titled "Broker"; holds the web-app listing, client list, disconnect, version, configuration
     * and upper-layer controls.
     */
    private JPanel brokerPanel;

    /**
     * Its background is shared state: AlertThread alternates it between backColor and red, and the
     * checkbox handlers reset it to backColor when alerting or auto-listing stops.
     */
    private JPanel panelVariations;

    /**
     * Output on log file
     */
    private JRadioButton chkLogFile;

    /**
     * Output on text console
     */
    private JRadioButton chkConsole;

    /**
     * The text area
     */
    private JTextPane textArea;

    /**
     * Document of textArea; the named styles below are registered on it, and append0 looks them up
     * by name when inserting text.
     */
    private StyledDocument textAreaDoc;
    /**
     * The default style sets the font, tabs and colours; the other four add only bold or a colour
     * and are chosen per line by the names "bold", "add", "upd" and "rem".
     */
    private Style defStyle, styleBold, styleAdd, styleUpd, styleRem;

    /**
     * Serializes inserts into textAreaDoc, since append0 can be reached both from the event thread
     * and from AutoListThread.
     */
    private Object appendLock = new Object();

    /**
     * Periodically lists the connected clients
     */
    private AutoListThread autoListThread;
    /**
     * Background loop that keeps calling requestClients at the chosen period until stopTh is
     * called.
     */
    class AutoListThread extends Thread
    {
        /**
         * Volatile so that the flag set by stopTh on the event thread is seen by the loop without
         * further synchronization.
         */
        private volatile boolean running = true;
        /**
         * Only clears the flag and does not interrupt, so the loop ends after its current request
         * and sleep, up to one full period later.
         */
        public void stopTh()
        {
            running = false;
        }
        public void run()
        {
            // The period is read once here; for example, the text "5" gives 5 * 1000 = 5000 ms
            // between requests.
            int sleep = Integer.parseInt(tFAutoListPeriod.getText()) * 1000;
            while(running)
            {
                // Runs on this thread, not the event thread; requestClients is synchronized, so it
                // never overlaps a click on List Clients.
                requestClients();
                try
                {
                    // An interrupt only shortens this sleep; the loop keeps going while running is
                    // true.
                    Thread.sleep(sleep);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    /**
     * Blinks the variations panel and beeps until stopped
     */
    private AlertThread alertThread;
    /**
     * Guards creating, stopping and clearing alertThread, because requestClients may start it from
     * AutoListThread while the checkbox handlers stop it on the event thread.
     */
    private Object alertLock = new Object();
    /**
     * Blinks panelVariations and beeps every 700 ms until stopTh clears its flag; callers then
     * restore the background themselves, because the loop may stop on either colour.
     */
    class AlertThread extends Thread
    {
        private volatile boolean running = true;
        public void stopTh()
        {
            running = false;
        }
        public void run()
        {
            boolean toggle = false;
            while(running)
            {
                // The assignment flips toggle before it is tested, so the first pass sets
                // backColor and the second sets red, alternating from then on.
                if(toggle = !toggle)
                {
                    panelVariations.setBackground(backColor);
                }
                else
                {
                    panelVariations.setBackground(Color.red);
                }
                // One beep per half-cycle, so about one beep every 700 ms while the alert runs.
                Toolkit.getDefaultToolkit().beep();
                try
                {
                    Thread.sleep(700);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }
    /**
     * Set around the programmatic uncheck of the autolist checkbox so that the listener ignores
     * the item event it triggers.
     */
    private boolean filterUndesidered = false;

    /**
     * The panel default background color
     */
    private Color backColor;


    /**
     * The last cs list received
     * A CS Id is made of ConnID and SessId.
     */
    private CsId[] lastData;

    /**
     * The panel holding the used urls
     */
    private UrlFloatingPanel urlFloatingPanel;


    /**
     *  Buttons insets
     */
    private Insets insets = new Insets(0, 0, 0, 0);

 	/**
	 * The datetime formatter
	 */
	private static final String pattern1 = "HH:mm:ss.SS";
	/**
	 * Pattern for a duration: 50 ms formats as "00m 00s 50ms" and 61,234 ms as "01m 01s 234ms".
	 */
	private static final String pattern2 = "mm'm' ss's' SS'ms'";
	/**
	 * Static and shared by every request; request0 formats with both instances only inside a lock
	 * on this object.
	 */
	private static SimpleDateFormat simpleDateFormat1;
	private static SimpleDateFormat simpleDateFormat2;
	/**
	 * Both formatters start from the default DateFormat instance, which is cast to
	 * SimpleDateFormat, and only then get their patterns.
	 */
	static
	{
	    simpleDateFormat1 = (SimpleDateFormat)DateFormat.getInstance();
	    simpleDateFormat1.applyPattern(pattern1);
	    simpleDateFormat2 = (SimpleDateFormat)DateFormat.getInstance();
	    simpleDateFormat2.applyPattern(pattern2);
	    // GMT, so that a millisecond difference turned into a Date formats as a plain duration
	    // with no local time-zone offset added; simpleDateFormat1 keeps the default zone and shows
	    // server time on the local clock.
	    simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
	}



    // BUILD //////////////////////////////////////////////////////////////////////////////////////
    

    private void fillWebapps(String webappsProp, String defWebApp)
    {
        // Stays null unless some entry's name equals defWebApp, in which case the combo's
        // selection is left as addItem set it.
        WebApp defaultWebApp = null;
        
        // The parameter is read as alternating name;path tokens, so "bts;/servlet/BrokerServlet;"
        // yields one WebApp named "bts" with path "/servlet/BrokerServlet".
        StringTokenizer webAppsStrTok = new StringTokenizer(webappsProp, ";");
        while(webAppsStrTok.hasMoreElements())
        {
            WebApp webAppTmp = new WebApp(
                                    (String)webAppsStrTok.nextElement(),
                                    (String)webAppsStrTok.nextElement());
            webApps.addItem(webAppTmp);
            // When several entries share the default name, the last one read wins.
            if(webAppTmp.getName().equals(defWebApp))
                defaultWebApp = webAppTmp;
        }
        
        if(defaultWebApp != null)
            webApps.setSelectedItem(defaultWebApp);
    }
    
    /**
     * Returns the first path segment without its leading slash: "/trsp/servlet/BrokerServlet"
     * gives "trsp". Used only to label the request header in request0.
     */
    private String getWebAppNameByPath(String path)
    {
        int indexArg = 0;
        if(path.charAt(0) == '/')
            indexArg++;
        int indexSlash = path.indexOf('/', indexArg);
        return path.substring(indexArg, indexSlash);
    }

    
    /**
     * Builds every panel and registers every listener, then applies defaults from the document
     * base. The order matters: the runtime logger properties are set before the stream factory is
     * obtained, and the controls are disabled before the background thread starts.
     */
    public void init()
    {
        
        /**
         * Add listener to the web apps comboBox
         */
        webApps = new JComboBox();
        labelWebAppPath = new JLabel();
        // Keeps labelWebAppPath showing the path of whatever the combo currently selects; the add
        // handler sets the label by hand when the selection does not change.
        webApps.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    String newPath = ((WebApp)((JComboBox)e.getSource()).getSelectedItem()).getPath();
                    labelWebAppPath.setText(newPath);
                }
            }
        );

        
        /**
         *  Look for the default web-app name
         */
        String defWebApp = getDocumentBase().getFile();
        // Skips any number of leading slashes, then takes text up to the next slash:
        // "/trsp/admin.html" gives "trsp", while "/admin.html" has no further slash and gives "".
        int indexArg = 0;
        while(indexArg < defWebApp.length() && defWebApp.charAt(indexArg) == '/')
            indexArg++;
        int indexSlash = defWebApp.indexOf('/', indexArg);
        defWebApp = (indexSlash == -1) ? "" : defWebApp.substring(indexArg, indexSlash);
        
        
        /**
         * Fill the webapps combo
         */
        this.fillWebapps(this.getParameter("webapps"), defWebApp);
        
        
        // Properties added here are runtime overrides; the three from applet parameters are added
        // only when the parameter is present.
        TrspProperties runtimeProperties = TrspPropertiesManager.getRuntimeTrspProperties();
        
        
        /**
         * Force the use of the own logger
         */
        runtimeProperties.addProperty("trsp.logger.impl", "it.brilevik.trsp.com.net.http.adm.AdmFileLogger");

        
        /**
         * Override the logger file (optional)
         */
        String csLoggerFile = getParameter("trsp.logger.file");
        if(csLoggerFile != null)
            runtimeProperties.addProperty("trsp.logger.file", csLoggerFile);
        // Level fixed at INFO, which matches the level append0 checks and logs at.
        runtimeProperties.addProperty("trsp.logger.level", "INFO");
        
        
        // The band monitor (optional)
        String csBandMonitor = getParameter("trsp.band.monitor");
        if(csBandMonitor != null)
            runtimeProperties.addProperty("trsp.band.monitor", csBandMonitor);
        
        // The packed mode resolver (optional)
        String csUserModeResolver = getParameter("trsp.packed.mode.resolver.impl");
        if(csUserModeResolver != null)
         runtimeProperties.addProperty("trsp.packed.mode.resolver.impl", csUserModeResolver);
        


        // Stream
        iniStreamFactory();
        
        
        
        // f1 is used for the small radio buttons, f2 for the italic path label and f3 for the
        // large URL separators.
        Font f1 = new Font("Dialog", Font.PLAIN, 12);
        Font f2 = new Font("Dialog", Font.ITALIC, 12);
        Font f3 = new Font("Dialog", Font.PLAIN, 16);
        
        getContentPane().setLayout(new BorderLayout());
        
        
        // URL (HTTP AND HTTPS) FLOATING PANEL ////////////////////////////////////////////////////
        
        urlFloatingPanel = new UrlFloatingPanel();
        
        
        
        
        // Get the panel containing the protocol radioButtons
        JPanel upPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        
        // Lays out the URL as protocol radio buttons, "://", host, ":", port, "/", then the
        // web-app add button, combo, path label and the login panel.
        JPanel urlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
        urlPanel.setBorder(BorderFactory.createTitledBorder("Url / Webapp"));

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        // Grouping makes http and https mutually exclusive; the default set below may be
        // overridden later from the document base's protocol.
        ButtonGroup colorGr = new ButtonGroup();
        chkHttp = new JRadioButton("http");
        chkHttp.setFont(f1);
        chkHttp.setPreferredSize(new Dimension(50, 13));
        colorGr.add(chkHttp);
        p.add(chkHttp);
        chkHttps = new JRadioButton("https");
        chkHttps.setFont(f1);
        chkHttps.setPreferredSize(new Dimension(55,13));
        chkHttps.setSelected(true);
        colorGr.add(chkHttps);
        p.add(chkHttps);
        p.setPreferredSize(new Dimension(55, 28));
        urlPanel.add(p);

        JLabel l0 = new JLabel("://");
        l0.setFont(f3);
        urlPanel.add(l0);

        // Declared final and created early so that the Enter-key listeners on host, port and user
        // can click it; its tooltip, size and action are set later in the broker panel section.
        final JButton butt_ListClient = new JButton("List Clients")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        this.tFHost = new JTextField();
        this.tFHost.setPreferredSize(new Dimension(110,20));
        // Pressing Enter in the host field runs the same action as clicking List Clients.
        tFHost.addKeyListener(
            new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if(e.getKeyCode() == KeyEvent.VK_ENTER)
                      butt_ListClient.doClick();
                }
            }
        );
        urlPanel.add(tFHost);

        JLabel l1 = new JLabel(":");
        l1.setFont(f3);
        urlPanel.add(l1);

        tFPort = new JTextField();
        // Digit-only document: an insert is rejected as a whole if any character is not a digit,
        // so pasting "80a" inserts nothing and "8080" goes in.
        tFPort.setDocument(
            new PlainDocument()
            {
                public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
                {
                    char[] c = str.toCharArray();
                    for(int i = 0; i < c.length; i++)
                    {
                        if(!Character.isDigit(c[i]))
                            return;
                    }
                    // Reached only when every character passed the check; an empty insert also
                    // ends up here.
                    super.insertString(offset, str, a);
                }
            }
        );
        tFPort.setPreferredSize(new Dimension(38,20));
        tFPort.addKeyListener(
            new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if(e.getKeyCode() == KeyEvent.VK_ENTER)
                      butt_ListClient.doClick();
                }
            }
        );
        urlPanel.add(tFPort);


        JLabel l2 = new JLabel("/");
        l2.setFont(f3);
        urlPanel.add(l2);


        // Prompts for "name/path" and either updates the path of an existing web app with that
        // name or adds a new one, then selects it.
        JButton jBAdd = new JButton("+") {public Insets getInsets() {return insets;}};
        jBAdd.setToolTipText("Add/update a webapp");
        jBAdd.setPreferredSize(new Dimension(20,20));
        jBAdd.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // Prefills the prompt with the current entry joined as name plus path, for
                    // example "trsp/servlet/BrokerServlet".
                    String defValue = null;
                    Object sel = webApps.getSelectedItem();
                    if(sel != null)
                        defValue = ((WebApp)sel).getName() + ((WebApp)sel).getPath();
                    String choice = (String)JOptionPane.showInputDialog(
                        Admin.this,
                        "Enter a Web App path",
                        "Add",
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        null,
                        defValue);
                    // A null result means the dialog was cancelled; nothing changes.
                    if(choice == null)
                    {
                        return;
                    }
                    String name = null;
                    String path = null;
                    try
                    {
                        // An optional leading slash is dropped, the name runs up to the next slash
                        // and the path keeps that slash: "/trsp/servlet/X" gives name "trsp" and
                        // path "/servlet/X".
                        int indexArg = 0;
                        if(choice.charAt(0) == '/')
                            indexArg++;
                        int indexSlash = choice.indexOf('/', indexArg);
                        name = choice.substring(indexArg, indexSlash);
                        path = choice.substring(indexSlash);
                    }
                    catch(Exception e)
                    {
                        // Input with no slash after the name, or empty input, throws inside the
                        // parse and is dropped here without a message.
                        return;
                    }

                    boolean found = false;
                    // Matching is by name only, so re-entering an existing name replaces its path
                    // instead of adding a duplicate.
                    for(int i = 0; i < webApps.getItemCount(); i++)
                    {
                        WebApp webApp = (WebApp)webApps.getItemAt(i);
                        if(webApp.getName().equals(name))
                        {
                            webApp.setPath(path);
                            webApps.setSelectedItem(webApp);
                            // Set directly, because selecting the item that is already selected
                            // fires no item event and the combo listener would not refresh the
                            // label.
                            labelWebAppPath.setText(path);
                            found = true;
                            break;
                        }
                    }
                    // The new item is selected explicitly; its selection event updates the path
                    // label through the combo listener.
                    if(!found)
                    {
                        WebApp webApp = new WebApp(name, path);
                        webApps.addItem(webApp);
                        webApps.setSelectedItem(webApp);
                    }
                }
            }
        );
        
        urlPanel.add(jBAdd);
        
        webApps.setPreferredSize(new Dimension(85,20));
        urlPanel.add(webApps);
        
        labelWebAppPath.setFont(f2);
        labelWebAppPath.setPreferredSize(new Dimension(208,20));
        urlPanel.add(labelWebAppPath);


        // Created here, before the login panel, and configured and placed in the broker panel
        // further down.
        buttDisconnect = new JButton("Disconnect")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };


        buttUpLayGet = new JButton("Upper layer info")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttHistClear = new JButton("Clear")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttReqUrl = new JButton("Req. URL")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttReset = new JButton("Reset")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttReload = new JButton("Reload")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };

        // Get the panel containing the User and Password text fields
        JPanel jPLoginPanel = new JPanel();
        jPLoginPanel.setBorder(BorderFactory.createEtchedBorder());
        jPLoginPanel.add(new JLabel("User"));
        tFUser = new JTextField();
        tFUser.setPreferredSize(new Dimension(60,20));
        tFUser.addKeyListener(
                new KeyAdapter()
                {
                    public void keyPressed(KeyEvent e)
                    {
                        if(e.getKeyCode() == KeyEvent.VK_ENTER)
                          butt_ListClient.doClick();
                    }
                }
            );
        jPLoginPanel.add(tFUser);
        jPLoginPanel.add(new JLabel("Password"));
        tFPwd = new JPasswordField();
        tFPwd.setPreferredSize(new Dimension(60,20));
        // The password field gets an AdminKeyAdapter built from this applet and the List Clients
        // button, instead of the plain Enter handler used by the other fields.
        tFPwd.addKeyListener(new AdminKeyAdapter(this, butt_ListClient));

        jPLoginPanel.add(tFPwd);
        urlPanel.add(jPLoginPanel);


        urlPanel.setPreferredSize(new Dimension(807, 70));
        upPanel.add(urlPanel);

        // Get the panel containing the output radioButtons
        JPanel outPanel = new JPanel();
        outPanel.setBorder(BorderFactory.createTitledBorder("Output"));
        JPanel outBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        // The console and file buttons are not put in a ButtonGroup, so each toggles on its own
        // and both, one or neither can be selected; append0 acts on each independently.
        chkConsole = new JRadioButton("to console");
        chkConsole.setFont(f1);
        chkConsole.setPreferredSize(new Dimension(130, 13));
        chkConsole.setSelected(true);
        outBPanel.add(chkConsole);
        // The caption shows "./admin.log" built from the two constants.
        chkLogFile = new JRadioButton("to file '" + LOG_FILE_NAME + LOG_FILE_EXT + "'");
        chkLogFile.setFont(f1);
        chkLogFile.setPreferredSize(new Dimension(130, 13));
        chkLogFile.setSelected(false);
        outBPanel.add(chkLogFile);
        outBPanel.setPreferredSize(new Dimension(130,26));

        outPanel.add(outBPanel);
        outPanel.setPreferredSize(new Dimension(165, 70));
        upPanel.add(outPanel);

        getContentPane().add(upPanel,BorderLayout.NORTH);


        JPanel downPanel = new JPanel(new BorderLayout(0,0));
        
        // BOTTOM RIGHT PANEL ////////////////////////////////////////////////////////////////////
        
        JPanel downRPanel = new JPanel();
        JButton copyClip = new JButton("Copy Content")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        copyClip.setToolTipText("Copy the content of the text area");
        copyClip.setPreferredSize(new Dimension(120,20));
        copyClip.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Copies the pane's plain text, so styles and colours are not carried to the
                // clipboard.
                copyToClipboard(textArea.getText());
            }
        });
        downRPanel.add(copyClip);
        JButton clearTA = new JButton("Clear")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        clearTA.setToolTipText("Clear the text area");
        clearTA.setPreferredSize(new Dimension(65,20));
        clearTA.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Clears only the displayed text; lastData is untouched, so the next client list
                // is still compared with the previous reply.
                textArea.setText("");
            }
        });
        downRPanel.add(clearTA);
        JButton helpButt = new JButton("?")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        helpButt.setToolTipText("Help");
        helpButt.setPreferredSize(new Dimension(25,20));
        helpButt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Builds the help text as [text, style] pairs for append0, with section titles in
                // the "bold" style and every other line in the default style.
                StringBuffer sb = new StringBuffer();
                List<String[]> buffer = new ArrayList<String[]>();
                buffer.add(new String[] {">'help'\n", null});
                buffer.add(new String[] {sb.append("ACK STATE [ACKER STATE-FAULT TYPE]:\n").toString(), "bold"});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" ACKER STATE\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  NORM=normal\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  WAIT=waiting for client reconnection\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  EXPD=ack time out expired\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" FAULT TYPE\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  NONE=no fault\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  TOUT=fault state set by ack time out\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  PEXC=fault state set by pusher exception\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("  CREC=fault state set by client reconnection\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("EXIT STATE:\n").toString(), "bold"});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" CL=disconnected by client\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" AD=disconnected by Admin\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" TO=disconnected by ack time out expiration\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("PUSH THREAD MODE:\n").toString(), "bold"});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" RUN =running\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" STOP=stopping\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append(" HEXC=handling exception\n").toString(), null});
                sb.delete(0, sb.length());
                buffer.add(new String[] {sb.append("\n").toString(), null});
                sb.delete(0, sb.length());
                // Goes through append0 like any reply, so the help text is also logged to file
                // when file output is selected.
                append0(buffer);
            }
        });
        downRPanel.add(helpButt);
        downPanel.add(downRPanel, BorderLayout.CENTER);
        
        // BOTTOM EAST LABEL //////////////////////////////////////////////////////////////////////
        
        JLabel versLabel = new JLabel("ver. " + DeployInfo.version);
        versLabel.setPreferredSize(new Dimension(165,20));
        versLabel.setHorizontalAlignment(SwingConstants.CENTER);
        versLabel.setForeground(new Color(0, 128, 0));
        versLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 16));
        downPanel.add(versLabel, BorderLayout.EAST);
        

        getContentPane().add(downPanel, BorderLayout.SOUTH);




        // BROKER PANEL ///////////////////////////////////////////////////////////////////////////

        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));

        // broker

        brokerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,2));
        brokerPanel.setBorder(BorderFactory.createTitledBorder("Broker"));
        brokerPanel.setPreferredSize(new Dimension(165, 222));

        // list webapps
        JButton butt_ListWebApps = new JButton("List Webapps")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        butt_ListWebApps.setToolTipText("List a synthetic view of the web-application in the web-server");
        butt_ListWebApps.setPreferredSize(new Dimension(150, 20));
        butt_ListWebApps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Sends the command with no arguments; request appends the header and reply to the
                // output.
                request(Protocol.WEBAPPS, null);
            }
        });
        // Every command button is registered with urlFloatingPanel this way.
        urlFloatingPanel.registerAsEventSource(butt_ListWebApps);
        brokerPanel.add(butt_ListWebApps);
        
        
        // Container panel: clients list
        JPanel cLPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,2));
        cLPanel.setBorder(new TitledBorder(""));
        cLPanel.setPreferredSize(new Dimension(150, 91));
        brokerPanel.add(cLPanel);
        
        
        // List clients
        butt_ListClient.setToolTipText("List the connected clients");
        butt_ListClient.setPreferredSize(new Dimension(138, 20));
        // Runs the client listing on the event thread; the same method is called periodically by
        // AutoListThread.
        butt_ListClient.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                requestClients();
            }
        });
        urlFloatingPanel.registerAsEventSource(butt_ListClient);
        cLPanel.add(butt_ListClient);

        // autolist
        final JCheckBox chkAutoList = new JCheckBox("Autolist every", false);
        chkAutoList.setToolTipText("List periodically the connected clients");
        chkAutoList.setOpaque(false);
        chkAutoList.setFont(new Font("Dialog", Font.PLAIN, 10));
        // Starts an AutoListThread when checked and stops it when unchecked; an empty period
        // cancels the check with a warning.
        chkAutoList.addItemListener(
                new ItemListener()
                {
                    public void itemStateChanged(ItemEvent e)
                    {
                        // Swallows the event fired by the programmatic setSelected(false) below,
                        // so the uncheck branch does not try to stop a thread that was never
                        // started.
                        if(filterUndesidered)
                            return;
                        if(((JCheckBox)e.getSource()).isSelected())
                        {
                            if(tFAutoListPeriod.getText().length() == 0)
                            {
                                // The flag is raised only around this one call so that later user
                                // clicks are handled normally.
                                filterUndesidered = true;
                                chkAutoList.setSelected(false);
                                filterUndesidered = false;

                                JOptionPane.showMessageDialog(Admin.this, "Please specify a period", "Warning",
                                        JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            // Locked while the thread runs, since the thread reads the period only
                            // once when it starts.
                            tFAutoListPeriod.setEditable(false);
                            autoListThread = new AutoListThread();
                            autoListThread.start();
                        }
                        else
                        {
                            // The thread is not joined; it ends on its own after its current
                            // request and sleep.
                            autoListThread.stopTh();
                            autoListThread = null;
                            panelVariations.setBackground(backColor);
                            tFAutoListPeriod.setEditable(true);
                        }
                    }
                }
        );
        cLPanel.add(chkAutoList);


        // Uses the same digit-only filter as the port field.
        tFAutoListPeriod = new JTextField();
        tFAutoListPeriod.setDocument(
            new PlainDocument()
            {
                public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
                {
                    char[] c = str.toCharArray();
                    for(int i = 0; i < c.length; i++)
                    {
                        if(!Character.isDigit(c[i]))
                            return;
                    }
                    super.insertString(offset, str, a);
                }
            }
        );
        tFAutoListPeriod.setPreferredSize(new Dimension(25, 20));
        cLPanel.add(tFAutoListPeriod);

        JLabel sLabel = new JLabel("secs");
        sLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        cLPanel.add(sLabel);

        // Opaque so that the background colour set by AlertThread is actually painted.
        panelVariations = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
        panelVariations.setOpaque(true);
        // Captured before any blinking starts, so it is the colour every stop path restores.
        backColor = panelVariations.getBackground();
        panelVariations.setPreferredSize(new Dimension(138, 35));
        // Tighter insets than the default titled border so the two checkboxes fit in the 35-pixel
        // height.
        final Insets borderInsets = new Insets(9, 5, 5, 5);
        TitledBorder tb = new TitledBorder("Variations")
        {
            public Insets getBorderInsets(Component c)
            {
                return borderInsets;
            }
        };
        tb.setTitleFont(new Font("Dialog", Font.PLAIN, 10));
        panelVariations.setBorder(tb);
        cLPanel.add(panelVariations);

        chkCheckVariations = new JCheckBox("Check!", false);
        chkCheckVariations.setToolTipText("Check for variations (new/removed clients, re-connections)");
        chkCheckVariations.setOpaque(false);
        chkCheckVariations.setEnabled(true);
        chkCheckVariations.setSelected(true);
        chkCheckVariations.setPreferredSize(new Dimension(65, 22));
        chkCheckVariations.setFont(new Font("Dialog", Font.PLAIN, 10));
        // Unchecking stops any running alert and disables Alert!; checking only re-enables Alert!,
        // whose own state is left as it was.
        chkCheckVariations.addItemListener(
                new ItemListener()
                {
                    public void itemStateChanged(ItemEvent e)
                    {
                        if(((JCheckBox)e.getSource()).isSelected())
                        {
                            chkAlertVariations.setEnabled(true);
                        }
                        else
                        {
                            // Stopped under alertLock so it cannot race with requestClients
                            // starting a new alert.
                            synchronized(alertLock)
                            {
                                if(alertThread != null)
                                    alertThread.stopTh();
                                alertThread = null;
                            }
                            // Reset after stopping, because the alert thread may have left the
                            // panel red.
                            panelVariations.setBackground(backColor);
                            chkAlertVariations.setEnabled(false);
                        }
                    }
                }
        );
        panelVariations.add(chkCheckVariations);


        chkAlertVariations = new JCheckBox("Alert!", false);
        chkAlertVariations.setToolTipText("Alert on variations");
        chkAlertVariations.setOpaque(false);
        chkAlertVariations.setEnabled(true);
        chkAlertVariations.setPreferredSize(new Dimension(55, 22));
        chkAlertVariations.setFont(new Font("Dialog", Font.PLAIN, 10));
        chkAlertVariations.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Only unchecking acts here; checking takes effect on the next client list
                    // that shows differences.
                    if(!((JCheckBox)e.getSource()).isSelected())
                    {
                        synchronized(alertLock)
                        {
                            if(alertThread != null)
                                alertThread.stopTh();
                            alertThread = null;
                        }
                        panelVariations.setBackground(backColor);
                    }
                }
            }
        );
        panelVariations.add(chkAlertVariations);

        JLabel eLabel = new JLabel();
        eLabel.setOpaque(false);
        eLabel.setPreferredSize(new Dimension(165, 10));
        brokerPanel.add(eLabel);

        buttDisconnect.setToolTipText("Disconnect the client (closing the inner Trsp); please specify just the 'connection ID'");
        buttDisconnect.setPreferredSize(new Dimension(122, 20));
        // DisconnectIdListener receives this applet; the id it works on is typed into
        // tFDisconnectId, which is package-visible.
        buttDisconnect.addActionListener(new DisconnectIdListener(this));
        urlFloatingPanel.registerAsEventSource(buttDisconnect);
        brokerPanel.add(buttDisconnect);


        tFDisconnectId = new JTextField();
        tFDisconnectId.setPreferredSize(new Dimension(25,20));
        brokerPanel.add(tFDisconnectId);

        JButton buttVersion = new JButton("Get Version")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttVersion.setToolTipText("Get the Trsp Version string");
        buttVersion.setPreferredSize(new Dimension(73, 20));
        buttVersion.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.VERSION, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttVersion);
        brokerPanel.add(buttVersion);

        final JButton buttConf = new JButton("Get Config.")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttConf.setToolTipText("Get the Trsp configuration");
        buttConf.setPreferredSize(new Dimension(74, 20));
        buttConf.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.CONFIGURATION, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttConf);
        brokerPanel.add(buttConf);

        // Optional integer id for the upper-layer request; when empty, "*" is sent instead.
        final JTextField upLayId = new JTextField();

        buttUpLayGet.setToolTipText("Pick upper transport layer info if present");
        buttUpLayGet.setPreferredSize(new Dimension(122, 20));
        buttUpLayGet.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // The Integer is built only to validate the text: "12" passes, "x" shows "Invalid
                // ID" and sends nothing.
                if(upLayId.getText().length() != 0)
                {
                    try
                    {
                        Integer i = new Integer(upLayId.getText());
                    }
                    catch(Exception e)
                    {
                        JOptionPane.showMessageDialog(Admin.this, "Invalid ID", "Warning",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                // The original text is sent, not the parsed number; an empty field becomes "*".
                PckString[] arg = {new PckString((upLayId.getText().length() == 0)?"*":upLayId.getText())};
                request(Protocol.UPLAY, arg);
                arg = null;
            }
        });
        urlFloatingPanel.registerAsEventSource(buttUpLayGet);
        brokerPanel.add(buttUpLayGet);
        upLayId.setPreferredSize(new Dimension(25,20));
        brokerPanel.add(upLayId);

        rightPanel.add(brokerPanel);

        // Container panel: history
        JPanel histPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,3,2));
        histPanel.setBorder(BorderFactory.createTitledBorder("History"));
        histPanel.setPreferredSize(new Dimension(165, 50));

        // Same rule as the upper-layer id: empty sends "*", non-integer text is refused.
        final JTextField tFHistGetId = new JTextField();
        JButton histGetCL = new JButton("Get")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        histGetCL.setToolTipText("Get the history of the connections");
        histGetCL.setPreferredSize(new Dimension(45,20));
        histGetCL.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                if(tFHistGetId.getText().length() != 0)
                {
                    try
                    {
                        Integer i = new Integer(tFHistGetId.getText());
                    }
                    catch(Exception e)
                    {
                        JOptionPane.showMessageDialog(Admin.this, "Invalid ID", "Warning",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                // For example, an empty field sends HISTORY with the single argument "*", while
                // "7" sends "7".
                PckString[] arg = {new PckString((tFHistGetId.getText().length() == 0)?"*":tFHistGetId.getText())};
                request(Protocol.HISTORY, arg);
                arg = null;
            }
        });
        urlFloatingPanel.registerAsEventSource(histGetCL);
        histPanel.add(histGetCL);
        tFHistGetId.setPreferredSize(new Dimension(25,20));
        histPanel.add(tFHistGetId);
        JLabel rLabel = new JLabel();
        rLabel.setPreferredSize(new Dimension(5,20));
        histPanel.add(rLabel);

        buttHistClear.setToolTipText("Clear the history of the connections");
        buttHistClear.setPreferredSize(new Dimension(65,20));
        buttHistClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.HISTORY_CLEAR, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttHistClear);
        histPanel.add(buttHistClear);

        rightPanel.add(histPanel);

        // Container panel: client threads
        JPanel threadPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,3,2));
        threadPanel.setBorder(BorderFactory.createTitledBorder("Threads"));
        threadPanel.setPreferredSize(new Dimension(165, 87));

        // List broker threads
        JButton butt_ListThreads = new JButton("List Threads")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        butt_ListThreads.setToolTipText("List the caller threads of the Broker Servlet");
        butt_ListThreads.setPreferredSize(new Dimension(150, 20));
        butt_ListThreads.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // The filter text is sent as it stands, including when empty.
                PckString[] arg = {new PckString(tFFilter.getText())};
                request(Protocol.THREADS, arg);
                arg = null;
            }
        });
        urlFloatingPanel.registerAsEventSource(butt_ListThreads);
        threadPanel.add(butt_ListThreads);

        JLabel tFLabel = new JLabel("whose name contains:");
        tFLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        threadPanel.add(tFLabel);

        tFFilter = new JTextField();
        tFFilter.setPreferredSize(new Dimension(150,20));
        threadPanel.add(tFFilter);
        rightPanel.add(threadPanel);


        // Container panel: balancer
        JPanel balancPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,3,2));
        balancPanel.setBorder(BorderFactory.createTitledBorder("Balancer"));
        balancPanel.setPreferredSize(new Dimension(165, 72));

        JButton buttBalState = new JButton("Get State")
        {
            public Insets getInsets()
            {
                return insets;
            }
        };
        buttBalState.setToolTipText("Get the state of the Balancer Servlet");
        buttBalState.setPreferredSize(new Dimension(73, 20));
        buttBalState.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Each balancer button sends its command with no arguments through request.
                request(Protocol.BALANCERSTATUS, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttBalState);
        balancPanel.add(buttBalState);

        buttReqUrl.setToolTipText("Request a new URL to the Balancer Servlet");
        buttReqUrl.setPreferredSize(new Dimension(74, 20));
        buttReqUrl.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.BALANCERURL, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttReqUrl);
        balancPanel.add(buttReqUrl);

        buttReset.setToolTipText("Reset the strategy of the Balancer Servlet to the initial status");
        buttReset.setPreferredSize(new Dimension(73, 20));
        buttReset.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.BALANCERRESET, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttReset);
        balancPanel.add(buttReset);

        buttReload.setToolTipText("Reload the configuration of the Balancer Servlet");
        buttReload.setPreferredSize(new Dimension(74, 20));
        buttReload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                request(Protocol.BALANCERRELOAD, null);
            }
        });
        urlFloatingPanel.registerAsEventSource(buttReload);
        balancPanel.add(buttReload);



        rightPanel.add(balancPanel);
        
        rightPanel.setPreferredSize(new Dimension(172, 300));
        getContentPane().add(rightPanel, BorderLayout.EAST);
        
        


        // TEXT AREA //////////////////////////////////////////////////////////////////////////////

        textArea = new JTextPane();
        // The cast relies on JTextPane's default document being a StyledDocument.
        textAreaDoc = (StyledDocument)textArea.getDocument();
        
        // Added with no parent; it becomes the paragraph style below, so inserted runs with a null
        // or colour-only style still take its font, size and tabs.
        defStyle = textAreaDoc.addStyle("default", null);
        StyleConstants.setFontFamily(defStyle, "Courier");
        FontMetrics fontMetrics = textArea.getFontMetrics(new Font("Courier", Font.PLAIN, 10));
        // Tab width is eight widths of 'a' in 10-point Courier; if 'a' is 6 pixels wide, stops
        // fall at 0, 48, 96 and so on.
        int tabStopDistance = fontMetrics.charWidth('a') * 8;
        // Twenty stops, so with 6-pixel characters tabs line up to about 912 pixels; text past the
        // last stop follows the default tab handling.
        TabStop tabStops[] = new TabStop[20];
        for(int i = 0; i < tabStops.length; i++)
            tabStops[i] = new TabStop(i * tabStopDistance);
        TabSet tabsList = new TabSet(tabStops);
        StyleConstants.setTabSet(defStyle, tabsList);
        StyleConstants.setItalic(defStyle, false);
        StyleConstants.setBold(defStyle, false);
        StyleConstants.setFontSize(defStyle, 10);
        StyleConstants.setBackground(defStyle, Color.WHITE);
        StyleConstants.setForeground(defStyle, Color.BLACK);
        
        // These styles set only bold or a foreground colour; the other attributes come from the
        // logical defStyle.
        styleBold = textAreaDoc.addStyle("bold", null);
        StyleConstants.setFontSize(styleBold, 11);
        StyleConstants.setBold(styleBold, true);

        styleAdd = textAreaDoc.addStyle("add", null);
        StyleConstants.setForeground(styleAdd, new Color(41,203,3));
        styleUpd = textAreaDoc.addStyle("upd", null);
        StyleConstants.setForeground(styleUpd, Color.BLUE);
        styleRem = textAreaDoc.addStyle("rem", null);
        StyleConstants.setForeground(styleRem, Color.RED);
        
        // Applies defStyle as the logical style of the paragraph holding the caret, which for a
        // fresh document is its only paragraph.
        textArea.setLogicalStyle(defStyle);

        // Wrapping the pane in a BorderLayout panel makes it grow to its text size inside the
        // scroll pane instead of wrapping to the viewport width.
        JPanel p1 = new JPanel(new BorderLayout(0,0));
        p1.add(textArea, BorderLayout.CENTER);
        
        textAreaScroll = new JScrollPane(p1);
        textAreaScroll.setWheelScrollingEnabled(true);
        // append0 moves the bar to its maximum after each insert, so the view follows the newest
        // output.
        textAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
        textAreaScroll.setBorder(BorderFactory.createTitledBorder("Response (server referred times)"));

        getContentPane().add(textAreaScroll, BorderLayout.CENTER);


        // SET DEFAULTS ///////////////////////////////////////////////////////////////////////////

        try
        {
            // Set default protocol radiobutton		
            String protoToDpy = getDocumentBase().getProtocol();
    
            // Any failure while reading the document base is ignored and the hand-set defaults
            // (https, empty host and port) remain.
            if(protoToDpy != null && protoToDpy.equals("http"))
                chkHttp.setSelected(true);
            else if(protoToDpy != null && protoToDpy.equals("https"))
                chkHttps.setSelected(true);
    
            // Set default host		
            tFHost.setText(getDocumentBase().getHost());
    
            // Set default port		
            if(getDocumentBase().getPort() != -1)
                tFPort.setText("" + getDocumentBase().getPort());
        }
        catch(Exception e)
        {
            
        }

        // The six grouped command buttons start disabled; setControlsEnabled is package-visible so
        // other classes in the package can change this.
        setControlsEnabled(false);

        // Started last, after every field it may touch has been built.
        extModeShutThread = new ExtModeShutThread(this);
        extModeShutThread.start();
    }

    /**
     * Switches buttDisconnect and the five buttons declared with it together; all other buttons
     * are unaffected.
     */
    final void setControlsEnabled(boolean enabled)
    {
        buttDisconnect.setEnabled(enabled);
        buttUpLayGet.setEnabled(enabled);
        buttHistClear.setEnabled(enabled);
        buttReqUrl.setEnabled(enabled);
        buttReset.setEnabled(enabled);
        buttReload.setEnabled(enabled);
    }

    /**
     * Stores the factory that urlRequest uses to wrap the connection streams; public and callable
     * again to refresh it.
     */
    public void iniStreamFactory()
    {
        this.streamFactory = StreamFactory.getStreamFactory();
    }

    /**
     * Compares the received clients list with the last one.
     * Variations: 0 = none, 1 = added, 3 = updated (same ConnID, new SessID).
     *
     * @param msg
     * @param outStr
     * @param logStr
     * @param result result[0] the clients list, result[1] the disconnected list
     * @return true if variations exist
     */
    private boolean extractData(String msg, StringBuffer outStr, StringBuffer logStr, Object[] result)
    {
        // A null list means the reply did not start with a numeric count; in that case getCsIdData
        // has already copied the whole message to outStr, and lastData and result are left
        // unchanged.
        CsId[] cSIdList = getCsIdData(msg, outStr, logStr);
        if(cSIdList == null)
            return false;
    
        boolean diffsExist = false;
    
        /**
         * Look for variations (with respect to "lastData")
         */
        List<CsId> disconnectList = null;
        // On the first list there is nothing to compare with, so every client gets variation 0,
        // the disconnect list is empty and no difference is reported.
        if(lastData == null)
        {
            for(int i = 0; i < cSIdList.length; i++)
                cSIdList[i].setVariation(0);
            disconnectList = new ArrayList<CsId>(0);    
        }
        else
        {
            /**
             * First look on the new list
             */
            for(int i = 0; i < cSIdList.length; i++)
            {
                boolean found = false;
                //      Look for the same ConnID in lastData to see if there is a change
                for(int j = 0; j < lastData.length; j++)
                {
                    // Clients are matched by ConnId; given last [1/a, 2/b] and new [1/a, 2/c,
                    // 3/d], client 1 gets 0, client 2 gets 3 and client 3 gets 1.
                    if(cSIdList[i].getConnId().equals(lastData[j].getConnId()))
                    {
                        if(cSIdList[i].getSessId().equals(lastData[j].getSessId()))
                        {
                            cSIdList[i].setVariation(0);
                        }
                        else
                        {
                            // The same connection with a new session counts as a difference, so it
                            // can start the alert.
                            cSIdList[i].setVariation(3);
                            diffsExist = true;
                        }
                        found = true;
                        break;
                    }
                }
                if(!found)
                {
                    cSIdList[i].setVariation(1);
                    diffsExist = true;
                }
            }
             
            /**
             * After, look on the last list
             */
            disconnectList = new ArrayList<CsId>(lastData.length);
            // The second pass finds ConnIds present last time but missing now; with last [1/a,
            // 2/b] and new [1/a], client 2/b goes to the disconnect list.
            for(int j = 0; j < lastData.length; j++)
            {
                boolean found = false;
                for(int i = 0; i < cSIdList.length; i++)
                {
                    if(lastData[j].getConnId().equals(cSIdList[i].getConnId()))
                    {
                        found = true;
                        break;
                    }
                }
                if(!found)
                {
                    disconnectList.add(lastData[j]);
                    diffsExist = true;
                }
            }
        }
        
        
        // result is filled only on this path; callers keep the nulls they passed in when the parse
        // fails.
        result[0] = cSIdList;
        result[1] = disconnectList;
        
        // The comparison baseline moves forward only here, and only when variation checking is on,
        // since requestClients calls this method only then.
        lastData = cSIdList;
        
        return diffsExist;
    }
    
    /**
     * @param msg
     * @param outStr
     * @param logStr
     * @return the parsed clients, or null if the message has no clients count
     */
    private CsId[] getCsIdData(String msg, StringBuffer outStr, StringBuffer logStr)
    {
        // nextTok counts non-empty lines only, so the first three non-empty lines are fixed header
        // rows and every later line belongs to a client.
        int nextTok = -1;
        int count;
		try
		{
			// The clients count starts at offset 18 of the first row
            count = Integer.parseInt(msg.substring(18, msg.indexOf('\n')).trim());
		}
		catch(Exception e)
		{
			outStr.append(msg);
			return null;
		}
		// The array length is the count from the header; each non-indented client line fills the
		// next slot.
		CsId[] result = new CsId[count];


		// Splitting on newlines turns every reply line into one token, since StringTokenizer does
		// not return empty tokens between consecutive newlines.
		StringTokenizer msgSt = new StringTokenizer(msg, "\n");
		String toK = null;
		String csIdHeader = null;
		int csIdIndex = 0;
		CsId csIdRef = null;

		// Cs Id line
		StringBuffer csIdLineBuff = new StringBuffer();

		while(msgSt.hasMoreTokens())
		{
			toK = msgSt.nextToken();

            // A blank token cannot take part in the header count or the client lines.
            if(toK == null || toK.length() == 0)
                continue;
            
			nextTok++;

			// Token 0 - clients list type
			if(nextTok == 0)
			{
				outStr.append(toK);
				continue;
			}
			
			// Token 1 - client listed
			else if(nextTok == 1)
			{
				logStr.append(toK).append("\n");
				continue;
			}
            
			// Token 2 - No clients connected
			else if(nextTok == 2)
			{
				logStr.append(toK);
                continue;
			}
			
			// Tabbed line:
			if(toK.charAt(0) == '\t' || toK.charAt(0) == ' ')
			{
                // A line that starts with a tab or a space continues the current client; it is
                // kept with its own newline so the client's block is redisplayed as received.
                csIdLineBuff.append('\n').append(toK);
			}
							
			else 
			{
				// Normal line: store the current tab line
				if(csIdRef != null)
				{
					// A new client line closes the previous client's block: the buffered lines are
					// stored on it and the buffer is emptied for the new one.
					csIdRef.setLine(csIdLineBuff.toString());
					csIdLineBuff.delete(0, csIdLineBuff.length());
				}
				
				// Normal line: process the Cs-Id
				csIdRef = new CsId();
				result[csIdIndex++] = csIdRef;
				// The header is the text before the first tab, split at its slash: "12/abc\t..."
				// gives ConnId "12" and SessId "abc".
				csIdHeader = toK.substring(0, toK.indexOf('\t'));
				csIdHeader = csIdHeader.trim();
				String csIdHeaterST = csIdHeader.trim();
				int slashIdx = csIdHeaterST.indexOf("/");
				csIdRef.setConnId(csIdHeaterST.substring(0, slashIdx));
				csIdRef.setSessId(csIdHeaterST.substring(slashIdx + 1));
				
				// Add the first row
				csIdLineBuff.append(toK);
            }
        }
        
        /**
         * Sets line of the last
         */
        if(csIdRef != null)
        {
            // The last client has no following line to close its block, so its buffered text is
            // stored here.
            csIdRef.setLine(csIdLineBuff.toString());
            csIdLineBuff.delete(0, csIdLineBuff.length());
        }

        return result;
    }
    

    /**
     * Required by ClipboardOwner; losing the clipboard needs no action here.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

	/**
	 * @param s
	 */
	public void copyToClipboard(String s)
	{
		// The StringSelection is handed over with this applet as owner; the null check skips
		// copying when no system clipboard is returned.
		Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if(clipBoard != null)
		{
			clipBoard.setContents(new StringSelection(s), this);
        }
	}

	
	
    // REQUEST ///////////////////////////////////////////////////////////////////////////////////

	private synchronized void requestClients()
	{
	    // Synchronized so that the manual button and AutoListThread cannot interleave, which keeps
	    // each comparison with lastData whole. An empty reply, which includes the URL failing to
	    // build, adds nothing to the output.
	    StringBuffer logStr = new StringBuffer();
	    String msg = request0(Protocol.CLIENTS, null, logStr);
	    if(msg == null || msg.length() == 0)
	        return;
	    
	    // With checking on, the reply is parsed and shown line by line with variation colours;
	    // with it off, the raw text is shown and lastData is not touched.
	    if(this.chkCheckVariations.isSelected())
        {
    	    StringBuffer outStr = new StringBuffer();
    	    StringBuffer appendBuffer = new StringBuffer();
    	    Object[] result = new  Object[2];
    	    boolean diffsExist = extractData(msg, outStr, appendBuffer, result);
    	    // The request header in logStr is passed as the first argument, so it comes out above
    	    // the tokens gathered by extractData.
    	    appendResponseStyled(logStr, outStr, appendBuffer, result);
    	    
    	    if(this.chkAlertVariations.isSelected())
    	    {
    	        // The alert starts only when differences were found and no alert is already
    	        // running; it then keeps blinking until Alert! or Check! is unchecked.
    	        synchronized(alertLock)
                {
        	        if(diffsExist && alertThread == null)
        	        {
        	            alertThread = new AlertThread();
        	            alertThread.start();
        	        }
                }
    	    }
        }
	    else
        {
            // Plain display: header line, then the reply text.
            appendResponseSimple(logStr, msg);
        }
	}
	
	
	/**
     * @return a <code>URL</code> from the Trsp panel
     */
    private URL buildUrl()
    {
        String hTip = null;
        if(chkHttp.isSelected())
            hTip = "http";
        else if(chkHttps.isSelected())
            hTip = "https";
        String errorStr = null;
        // The host check runs only when a protocol was found, so only the first missing item is
        // reported.
        if(hTip == null || hTip.length() == 0)
        {
            hTip = null;
            errorStr =  "Missing protocol";
        }
        else if(tFHost.getText().length() == 0)
        {
            errorStr =  "Missing host";
        }
        
        URL url = null;
        if(errorStr == null)
        {
            String portStr = "";
            if(tFPort.getText().length() != 0)
                portStr = ":" + tFPort.getText();
            // The selected WebApp supplies the name after the slash and the path that follows it.
            String webAppStr = "/" + ((WebApp)webApps.getSelectedItem()).getName() +
                ((WebApp)webApps.getSelectedItem()).getPath();
            String urlStr = hTip + "://" + tFHost.getText() + portStr + webAppStr;
    
            try
            {
                url = new URL(urlStr);
            }
            catch(MalformedURLException e)
            {
                errorStr =  "Invalid url: '" + e.getMessage() + "'";
            }
            urlStr = null;
        }
        // One dialog per failed build; callers receive null and send nothing.
        if(errorStr != null)
        {
            JOptionPane.showMessageDialog(Admin.this, errorStr, "Warning",
                    JOptionPane.WARNING_MESSAGE);
            errorStr = null;
        }
        return url;
    }
	

	/**
     * @param pckString
     * @param pckStrings
     */
    void request(PckString pckString, PckString[] pckStrings)
    {
        // Used by every button except List Clients: fetch, then append header and reply without
        // parsing.
        StringBuffer logStr = new StringBuffer();
        String msg = request0(pckString, pckStrings, logStr);
        appendResponseSimple(logStr, msg);
    }

    /**
     * @param logStr
     * @param msg
     */
    private void appendResponseSimple(StringBuffer logStr, String msg)
    {
        // Joins the header, a newline, the reply and a blank line into one unstyled entry.
        List<String[]> buffer = new ArrayList<String[]>(1);
        String appendText = logStr.append("\n").append(msg).append("\n\n").toString();
        buffer.add(new String[] {appendText, null});
        append0(buffer);
        appendText = null;
        buffer = null;
    }

    /**
     * @param appendBuffer
     * @param outStr
     * @param logStr
     * @param result
     */
    private void appendResponseStyled(StringBuffer appendBuffer, StringBuffer outStr, StringBuffer logStr, Object[] result)
    {
        // Appends in this order: the caller's request header, header row 0, the "(-)" line of
        // vanished clients in red, header rows 1 and 2, then each client block coloured by its
        // variation and a final blank line.
        CsId[] cSIdList  = (CsId[])result[0];
        List<CsId> disconnectList = (List<CsId>)result[1];
        

        // Capacity is one entry per client plus three; the list still grows if more entries are
        // added.
        List<String[]> buffer = new ArrayList<String[]>((cSIdList != null)?(cSIdList.length + 3):3);

        String appendText;        
        try
        {
            // Here appendBuffer holds the request header that requestClients passed first.
            if(appendBuffer.length() > 0)
            {
                appendText = appendBuffer.append("\n").toString();
                buffer.add(new String[] {appendText, null});
                appendText = null;
            }
            
            if(outStr.length() > 0)
            {
                appendText = outStr.append("\n").toString();
                buffer.add(new String[] {appendText, null});
                appendText = null;
            }

            // outStr is reused for the disconnect line; its earlier text was already copied into
            // the buffer by toString.
            if(disconnectList != null && disconnectList.size() > 0)
            {
                outStr.delete(0, outStr.length());
                outStr.append("(-): ");
                for(int i = 0; i < disconnectList.size(); i++)
                {
                    if(i != 0)
                        outStr.append(',');
                    outStr.append(' ').append(disconnectList.get(i).toString());
                }
                // For two vanished clients the line reads "(-):  x, y" followed by a newline, each
                // name coming from CsId.toString.
                appendText = outStr.append("\n").toString();
                buffer.add(new String[] {appendText, "rem"});
            }
            appendText = null;

            if(logStr.length() > 0)
            {
                appendText = logStr.append("\n").toString();
                buffer.add(new String[] {appendText, null});
                appendText = null;
            }

            // cSIdList is null when the reply could not be parsed, leaving only the raw text added
            // earlier through outStr.
            if(cSIdList != null)
            {
                String variationCheck = null;
                for(int i = 0; i < cSIdList.length; i++)
                {
                    if(cSIdList[i].getVariation() == 0)
                        variationCheck = null;
                    else if(cSIdList[i].getVariation() == 3)
                        variationCheck = "upd";
                    else if(cSIdList[i].getVariation() == 1)
                        variationCheck = "add";
                    // Variation 0 maps to a null style, so the line uses the default look; 3 uses
                    // the blue "upd" style and 1 the green "add" style.
                    appendText = cSIdList[i].getLine() + "\n";
                    buffer.add(new String[] {appendText, variationCheck});
                }
                variationCheck = null;
            }
            // A blank line separates this reply from the next.
            appendText = "\n";
            buffer.add(new String[] {appendText, null});
            
            append0(buffer);
            buffer = null;
            appendText = null;
        }
        catch(Exception e)
        {
            // Any failure while building the lines only prints a stack trace; nothing is appended.
            e.printStackTrace();
        }
    }


    /**
     * @param buffer
     */
    private void append0(List<String[]> buffer)
    {
        // Takes a list of [text, style name] pairs and writes them to the pane, the log file or
        // both, depending on the two independent output buttons.
        StringBuffer fileBuffer = null;
        // With both outputs selected, the file text is collected during the same pass that fills
        // the pane.
        if(chkConsole.isSelected())
        {
            if(chkLogFile.isSelected())
                fileBuffer = new StringBuffer();
    
            // Holds appendLock for the inserts and the scroll so that entries from concurrent
            // callers are not interleaved in the pane.
            synchronized(appendLock)
            {
                int i = 0;
                try
                {
                    for(; i < buffer.size(); i++)
                    {
                        String appendText = buffer.get(i)[0];
                        String style = buffer.get(i)[1];
                        // Each entry goes at the end of the document; a null style name passes
                        // null attributes, so the paragraph's default style applies.
                        textAreaDoc.insertString(textAreaDoc.getLength(), appendText, (style == null)?null:textAreaDoc.getStyle(style));
                        if(chkLogFile.isSelected())
                        {
                            fileBuffer.append(appendText);
                        }
                        appendText = null;
                        style = null;
                    }
                }
                catch(BadLocationException e)
                {
                    e.printStackTrace();
                }
                
                // Caret and scrollbar both move to the end so the newest text is in view.
                textArea.setCaretPosition(textAreaDoc.getLength());
                
                JScrollBar verticalScrollBar = textAreaScroll.getVerticalScrollBar();
                if(verticalScrollBar != null)
                    verticalScrollBar.setValue(verticalScrollBar.getMaximum());
            }
        }
    
        // When the console is off, the file text is built here from all entries, ignoring their
        // styles.
        if(chkLogFile.isSelected())
        {
            if(fileBuffer == null)
            {
                fileBuffer = new StringBuffer();
                for(int i = 0; i < buffer.size(); i++)
                {
                    fileBuffer.append(buffer.get(i)[0]);
                }
            }
    
            // Written at INFO through TrspLogger, which init pointed at its own logger
            // implementation and level.
            if(TrspLogger.isLoggable(Level.INFO))
                TrspLogger.log(Level.INFO, fileBuffer.toString());

            buffer = null;
            fileBuffer = null;
        }
    }
    
    /**
     * @param pckString
     * @param pckStrings
     * @param logStr
     * @return the message
     */
    private String request0(PckString pckString, PckString[] pckStrings, StringBuffer logStr)
    {
        // Build url (check just in this case)
        URL url;
        // While the floating URL panel is shown its selection is used without checking the form;
        // otherwise the form URL is built and added to that panel, so it records every URL built
        // here.
        if(urlFloatingPanel.isVisible())
            url = urlFloatingPanel.getSelectedUrl();
        else
        {
            url = buildUrl();
            if(url != null)
                urlFloatingPanel.addUrl(url);
        }
        
        // No URL means no request; "" tells requestClients to skip output, while request still
        // appends a blank entry.
        if(url == null)
            return "";

        StringBuffer msgStr = new StringBuffer();
        // The returned value is the mean time per transfer, not a start time; it is -1 when the
        // request failed.
        long startTime = urlRequest(url, pckString, pckStrings, msgStr);
        String msg = msgStr.toString();

        long nowTime = System.currentTimeMillis();

        long serverTime = 0;
        String timeErrorStr = "";
        String remoteTimeStr = "";
        
        // The server time precedes the record separator character (30)
        int separator = msg.indexOf(30); 
        // The offset is computed only when the reply holds the separator and the request
        // succeeded; otherwise the header shows empty times.
        if(separator != -1 && startTime != -1)
        {
            try
            {
                // The text before the separator is the server clock in milliseconds; a non-numeric
                // value leaves serverTime 0 and both time strings empty.
                serverTime = new Long(msg.substring(0, separator)).longValue();
                // Offset = local time now minus the mean transfer time minus the server time: now
                // 1,000,000,500, mean 100 and server 1,000,000,350 give +50, shown as "+00m 00s
                // 50ms".
                long error = nowTime - startTime - serverTime;
                String timeErrorSign = null;
                if(error > 0)
                {
                    timeErrorSign = "+";
                }
                else if(error == 0)
                {
                    timeErrorSign = "";
                }
                else //error < 0
                {
                    timeErrorSign = "-";
                }
                // Both static formatters are used under one lock because requests can run on the
                // event thread and on AutoListThread at once.
                synchronized(simpleDateFormat1)
                {
                    remoteTimeStr = simpleDateFormat1.format(new Date(serverTime));
                    timeErrorStr = timeErrorSign + simpleDateFormat2.format(new Date(Math.abs(error)));
                }
            }
            catch(NumberFormatException e)
            {
                
            }
        }

        // With no separator the index is -1, so substring(0) keeps the whole reply.
        msg = msg.substring(separator + 1);
        // Header format: ">'CMD' (host/webapp) at HH:mm:ss.SS (TIME OFFSET: ±duration)", where the
        // web-app name is the first segment of the URL path.
        logStr.append(">'").append(pckString).append("' (").append(url.getHost()).append("/").append(getWebAppNameByPath(url.getPath())).append
            (")").
            append(" at ").
            append(remoteTimeStr).
            append(" (TIME OFFSET: ").
            append(timeErrorStr).
            append(")");

        timeErrorStr = null;
        remoteTimeStr = null;
        separator = 0;
        url = null;
        return msg;
    }


    /**
     * @param url
     * @param pckString
     * @param pckStrings
     * @param msgBuff
     * @return the mean time per transfer, or -1 on error
     */
    private long urlRequest(URL url, PckString pckString, PckString[] pckStrings, StringBuffer msgBuff)    
    {
        // The password is wrapped in a PckString and the char array returned by the field is
        // zeroed; user and password then go to the public overload, which reports errors in a
        // dialog.
        char[] c = tFPwd.getPassword();
        PckString pwd = new PckString(new String(c));
        for(int i = 0; i < c.length; i++)
            c[i] = (char)0;
        return urlRequest(url, pckString, pckStrings, new PckString(tFUser.getText()),
                pwd, msgBuff, false);
    }





    /**
     * @param url 
     * @param pckString
     * @param pckStrings
     * @param user
     * @param pwd
     * @param msgBuff
     * @param printStackTrace 
     * @return the mean time per transfer, or -1 on error
     */
    public long urlRequest(URL url, PckString pckString, PckString[] pckStrings, PckString user,
            PckString pwd,  StringBuffer msgBuff, boolean printStackTrace)    
    {
        // Opens one HTTP exchange: writes the connection id, ADM, user, password, command and
        // arguments as objects, closes the output, then reads one PckString back into msgBuff.
        // Returns the mean time per transfer, or -1 on any failure.
        ObjectOutput server_oos = null;
        ObjectInput server_ois = null;
        HttpURLConnection connection = null;

        long returnTime = -1;
        try
        {
            // The URL actually contacted is the target combined with URL_PARAM by URLFactory.
            connection = ConnectionFactory.createConnection(URLFactory.createURL(url, URL_PARAM));

            server_oos = this.streamFactory.createObjectOutputStream(connection.getOutputStream());
            
            /*
             * Conn Id
             */
            server_oos.writeObject(CONN_ID);

            // Timing starts after the connection id is written, so it covers the later writes and
            // the reply.
            long startTime = System.currentTimeMillis();

            /*
             * ADM
             */
            server_oos.writeObject(Protocol.ADM);

            /*
             * Password
             */
            server_oos.writeObject(user);
            server_oos.writeObject(pwd);
            // Remove data
            if(tFPwd != null)
            {
                char[] c = tFPwd.getPassword();
                for(int i = 0; i < c.length; i++)
                    c[i] = (char)0;
            }

            /*
             * Command
             */
            server_oos.writeObject(pckString);

            /*
             * Arguments
             */
            if(pckStrings != null && pckStrings.length > 0)
            {
                for(int i = 0; i < pckStrings.length; i++)
                {
                    server_oos.writeObject(pckStrings[i]);
                }
            }

            // Closed before reading; the reply stream is requested only after the whole request
            // body has been written.
            server_oos.close();

            /*
             * Return
             */
            server_ois = this.streamFactory.createObjectInputStream(connection.getInputStream());
            Object toDecode = server_ois.readObject();

            long endTime = System.currentTimeMillis();

            // Any reply other than a PckString goes to the error path, leaving msgBuff unchanged
            // and returning -1.
            if(!(toDecode instanceof PckString))
                throw new Exception("Invalid returned object='" + toDecode + "'");

            String toDisplay = ((PckString)toDecode).getValue();
            msgBuff.append(toDisplay);
            // The divisor is 5 plus the argument count, matching the four objects written after
            // timing starts, the arguments and the one object read; 700 ms with two arguments
            // gives 700 / 7 = 100.
            returnTime = (endTime - startTime)/(5 + ((pckStrings != null)?pckStrings.length:0));
        }
        catch(Exception e)
        {
            // With printStackTrace the error text and full trace go into msgBuff for display;
            // otherwise only a dialog is shown and msgBuff stays empty.
            String exceptionMsg = "Error requesting '" + pckString + "'; reason=" +
                            e.getClass().getName() + "/" + e.getMessage();
            if(printStackTrace)
            {
                msgBuff.append(exceptionMsg).append("\n");
                msgBuff.append(">complete stacktrace:").append("\n");
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                msgBuff.append(sw.toString());
            }
            else
            {
                JOptionPane.showMessageDialog(Admin.this, exceptionMsg, "Error",
                            JOptionPane.ERROR_MESSAGE);
            }
            exceptionMsg = null;
        }
        finally
        {
            // Each close or disconnect has its own try so that a failure in one does not skip the
            // others; such failures are ignored.
            try
            {
				if(server_oos != null) 
					server_oos.close();
            }
            catch(Exception e1)
            {
            }
            
            try
            {
				if(server_ois != null) 
					server_ois.close();
            }
            catch(Exception e1)
            {
            }
            
            try
            {
				if(connection != null) 
					connection.disconnect();
            }
            catch(Exception e1)
            {
            }
        }
        return returnTime;
    }

    
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        // Runs the applet in a 990 by 577 frame with a hand-made AppletStub that supplies the
        // document base and the parameters init reads.
        JFrame frame = new JFrame();

        // The closing handler is empty, so closing the window leaves the frame's default close
        // behaviour unchanged.
        frame.addWindowListener
        (
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                }
            }
        );

        // The stub is set before init, because init calls getDocumentBase and getParameter, which
        // go through it.
        Admin admin = new Admin();
        admin.setStub
        (
            new AppletStub()
            {
                public void appletResize(int width, int height)
                {
                }

                public boolean isActive()
                {
                    return false;
                }

                public AppletContext getAppletContext()
                {
                    return null;
                }

                public URL getCodeBase()
                {
                    return null;
                }

                public URL getDocumentBase()
                {
                    // The system property "trsp.adm.documentBase" names the URL; an invalid value
                    // makes this return null.
                    try
                    {
                        // the administered server: this machine unless the setting names another
                        return new URL(System.getProperty("trsp.adm.documentBase", "http://127.0.0.1:8080/trsp/"));
                    }
                    catch(MalformedURLException e)
                    {
                        return null;
                    }
                }

                public String getParameter(String name)
                {
                    // Four web apps sharing one servlet path; with the default document base
                    // "/trsp/", init selects "trsp".
                    if(name.equals("webapps"))
                    {
                        return "bts;/servlet/BrokerServlet;" 
                             + "bcs;/servlet/BrokerServlet;" 
                             + "demo;/servlet/BrokerServlet;"
                             + "trsp;/servlet/BrokerServlet;";
                    }
                    
                    
                    if(name.equals("trsp.logger.file"))
                    {
                        return "logbts/trsp/adm";
                    }
                    if(name.equals("trsp.band.monitor"))
                    {
                        return "false";
                    }
                    
                    if(name.equals("trsp.packed.mode.resolver.impl"))
                    {
                        // a system property of that name stands for it (empty: object mode, the servlet's when no resolver is set)
                        if(System.getProperty(name) != null)
                        {
                            return System.getProperty(name);
                        }
                        return "it.brilevik.trsp.pack.inst.EmptyResolver";
                    }
                    
                    return null;
                }
            }
        );
        // Building the interface here, before the applet is added and shown, mirrors the applet
        // lifecycle in which init runs first.
        admin.init();
        frame.getContentPane().add(admin);
        frame.setSize(990, 577);
        frame.setVisible(true);
    }
    
}
