/*
 * Shows a single, non-modal About window listing product details from Main.aboutProperties and
 * runtime details from system properties, the local host and the ToolApiSystem, and can copy them
 * all to the system clipboard. show creates the instance on its first call. On every call it
 * refills product and system text, refreshes the transport and bridge fields, then centers and
 * displays the window. init builds every label and read-only field once in the constructor, so
 * fillProductInfo and updateConnectionInfo only set text on existing components. copyToClipboard
 * reads back whatever text those components hold. Closing the window disposes it, but the static
 * instance is kept for the next show.
 */
package unnamed;

import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.StartProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AboutDialog extends JDialog implements ClipboardOwner {
    /**
     * Created by the first show call and never cleared in this class, so later calls reuse it even
     * after a close has disposed the window.
     */
    private static AboutDialog singleton;
    /**
     * Holds the about icon at the top of the window; it is built in a field initializer, so it
     * exists before init runs.
     */
    JLabel imageLabel = new InfoLabel(this);
    /**
     * Each title, label and value below is created in init and then only has its text set by
     * fillProductInfo or updateConnectionInfo, so both methods need init to have run;
     * copyToClipboard reads them in a fixed order.
     */
    private JLabel titleProductInfo;
    private JLabel titleSystemInfo;
    private JLabel labelProduct;
    private JTextField valueProduct;
    private JLabel labelVersion;
    private JTextField valueVersion;
    private JLabel labelLicensed;
    private JTextField valueLicensed;
    private JLabel labelProvider;
    private JTextField valueProvider;
    private JLabel labelSO;
    private JTextField valueSO;
    private JLabel labelBuildingJvm;
    private JTextField valueBuildingJvm;
    private JLabel labelJvm;
    private JTextField valueJvm;
    private JLabel labelUserDir;
    private JTextField valueUserDir;
    private JLabel labelAddress;
    private JTextField valueAddress;
    private JLabel labelServerList;
    private JTextField valueServerList;
    private JLabel labelTrspVersion;
    private JTextField valueTrspVersion;
    private JLabel labelBridgeInfo;
    private JTextField valueBridgeInfo;
    private JLabel labelTextLocale;
    private JTextField valueTextLocale;
    private JLabel labelRegSettings;
    private JTextField valueRegSettings;
    private JLabel labelLAndF;
    private JTextField valueLAndF;
    private JLabel labelLogEnable;
    private JTextField valueLogEnable;
    /**
     * Supplies the transport version, bridge connection info and server list; the constructor sets
     * it once, so the argument passed to later show calls is not used.
     */
    private ToolApiSystem systemLevel;
    /**
     * Declared with the ReadOnlyTextField type, unlike the other value fields, but set up the same
     * way in init.
     */
    private JLabel labelUserHome;
    private ReadOnlyTextField valueUserHome;
    private JLabel labelLogDir;
    private ReadOnlyTextField valueLogDir;

    /**
     * Entry point for opening the dialog; the text is refilled before display, and centering uses
     * the size set by pack in the constructor, since neither fill method packs again.
     */
    public static void show(Frame owner, ToolApiSystem systemLevel) {
        if (singleton == null) {
            singleton = new AboutDialog(owner, systemLevel);
        }
        singleton.fillProductInfo();
        singleton.updateConnectionInfo();
        singleton.centerOnScreen();
        singleton.setVisible(true);
    }

    /**
     * Private so instances come only from show; enableEvents makes processWindowEvent receive
     * window events even without listeners, and init must run before pack so pack measures the
     * fixed preferred sizes set there.
     */
    private AboutDialog(Frame owner, ToolApiSystem systemLevel) {
        super(owner);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.systemLevel = systemLevel;
        init();
        pack();
    }

    private static void loadProperties(String file) {
        if (file == null) {
            throw new RuntimeException
                    ("Unable to load configuration : configuration file=null");
        }

        Properties prop = new Properties();

        try {
            InputStream inputStream = ResourceLoader.getResourceAsStream(file);
            prop.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Refreshes the transport version and bridge text on every show, building the bridge text from
     * the name, then host:port if a URL exists, then the connection id in parentheses; for example
     * name main, host srv1, port 8443 and id 17 give main - srv1:8443 (17).
     */
    private void updateConnectionInfo() {
        String transportVersion = systemLevel.getTrspVersion();

        // A null version writes an empty string so text from an earlier show does not linger.
        if (transportVersion != null) {
            valueTrspVersion.setText(transportVersion);
        } else {
            valueTrspVersion.setText("");
        }

        StringBuffer stringBuffer = new StringBuffer();
        ConnectionInfo bridgeInfo = systemLevel.getTrspConnectionInfo();

        // With no connection info the field is cleared; a null URL or null id just drops that
        // part, so the text can be the name alone.
        if (bridgeInfo != null) {
            stringBuffer.append(bridgeInfo.getName());

            if (bridgeInfo.getUrl() != null) {
                stringBuffer.append(" - ").append(bridgeInfo.getUrl().getHost()).append(":").
                        append(bridgeInfo.getUrl().getPort());
            }

            if (bridgeInfo.getConnectionId() != null) {
                stringBuffer.append(" (").append(bridgeInfo.getConnectionId()).append(")");
            }

            valueBridgeInfo.setText(stringBuffer.toString());
        } else {
            valueBridgeInfo.setText("");
        }
    }

    /**
     * Sets the label texts and values for both info groups on every show; the labels get their
     * text here rather than in init, so until the first successful call they are empty.
     */
    private void fillProductInfo() {
        Properties p = Main.aboutProperties;

        // Without the about properties only the product title changes to an error text and the
        // method returns, so every other field keeps its earlier text, or stays empty on a first
        // show.
        if (p == null) {
            titleProductInfo.setText("Unable to load application properties");

            return;
        }

        /**
          Product Info.
         */
        titleProductInfo.setText("Product Information");

        // A missing logo.id counts as tp; only the exact value tp selects ABOUT_PRODUCT_NAME, and
        // any other value selects ABOUT_BTS_PRODUCT_NAME.
        String logo = StartProperties.get("logo.id");
        if (logo == null)
            logo = "tp";

        boolean tpLogo = logo.equals("tp");
        labelProduct.setText("Name:");
        valueProduct.setText(p.getProperty(tpLogo ? "ABOUT_PRODUCT_NAME" : "ABOUT_BTS_PRODUCT_NAME"));

        labelVersion.setText("Version:");
        // String concatenation turns a missing property into the text null, so ABOUT_VERSION 2.1
        // with no ABOUT_BUILD shows 2.1 (build: null).
        valueVersion.setText(p.getProperty("ABOUT_VERSION") + " (build: " +
                             p.getProperty("ABOUT_BUILD") + ")");

        labelLicensed.setText("Licensed to:");
        valueLicensed.setText(p.getProperty("ABOUT_LICENED_TO"));

        labelProvider.setText("Provider:");
        valueProvider.setText(p.getProperty("ABOUT_PROVIDER"));

        /**
           System Info.
         */
        titleSystemInfo.setText("System Information");
        labelSO.setText("O.S.:");
        // Joins name, version and patch level as name (version) - patch; a system property the JVM
        // does not define appears as null.
        valueSO.setText(System.getProperty("os.name") + " (" +
                        System.getProperty("os.version") + ")" + " - " +
                        System.getProperty("sun.os.patch.level"));
        // The tooltip repeats the full value because the field is fixed at 265 pixels and can cut
        // off long text; the same holds for the other tooltips set here.
        valueSO.setToolTipText(valueSO.getText());

        labelBuildingJvm.setText("Building JVM:");
        valueBuildingJvm.setText(p.getProperty("ABOUT_BUILDING_JVM"));

        labelJvm.setText("Running JVM:");
        valueJvm.setText(System.getProperty("java.runtime.version"));

        labelUserDir.setText("User dir:");
        valueUserDir.setText(System.getProperty("user.dir"));
        valueUserDir.setToolTipText(valueUserDir.getText());
        
        labelUserHome.setText("User home:");
        valueUserHome.setText(System.getProperty("user.home"));
        valueUserHome.setToolTipText(valueUserHome.getText());

        labelLogDir.setText("Log dir:");
        valueLogDir.setText(LogConfig.logDirectory);
        valueLogDir.setToolTipText(valueLogDir.getText());
        
        labelAddress.setText("Address:");

        String address;

        // Any failure to resolve the local host, not only a checked one, leaves the address empty
        // instead of stopping the fill.
        try {
            address = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            address = "";
        }

        valueAddress.setText(address);

        labelServerList.setText("Server list:");

        StringBuffer portfolios = new StringBuffer();
        List portfoliosList = systemLevel.getServerList();

        // Writes the separator only before the second and later items, so [a, b, c] gives a, b, c
        // and an empty list gives empty text.
        for (int i = 0; i < portfoliosList.size(); i++) {
            if (i != 0) {
                portfolios.append(", ");
            }

            portfolios.append(portfoliosList.get(i));
        }

        valueServerList.setText(portfolios.toString());
        valueServerList.setToolTipText(valueServerList.getText());

        // Only the labels are set for these two rows; their values come from updateConnectionInfo,
        // which show calls right after this method.
        labelTrspVersion.setText("Trsp version:");
        labelBridgeInfo.setText("Bridge info:");

        labelTextLocale.setText("Text Locale:");
        // Appending an empty string converts the locale to text, and a null value becomes the text
        // null.
        valueTextLocale.setText(Constants.textLocale + "");

        labelRegSettings.setText("Reg. Settings:");
        valueRegSettings.setText(Locale.getDefault() + "");

        String lookAndFeel = StartProperties.get("look.feel");

        // Keeps only the text after the last dot, so javax.swing.plaf.metal.MetalLookAndFeel shows
        // MetalLookAndFeel; with no dot lastIndexOf gives -1, the start index is 0 and the whole
        // value is kept.
        if (lookAndFeel != null) {
            lookAndFeel = lookAndFeel.substring(lookAndFeel.lastIndexOf('.') +
                                                1);
        } else {
            lookAndFeel = "";
        }

        labelLAndF.setText("Look & Feel:");
        valueLAndF.setText(lookAndFeel);

        String logIsEnabled = "No";

        // Read on every show, so the field reflects the logger state when the dialog was last
        // opened.
        if (AppLogger.enabled) {
            logIsEnabled = "Yes";
        }

        labelLogEnable.setText("Log Enable:");
        valueLogEnable.setText(logIsEnabled);
    }
    
    /**
     * Puts the top-left corner where the dialog sits mid-screen, using integer division: a 1920 by
     * 1080 screen and a 400 by 700 dialog give (760, 190); a dialog larger than the screen gets
     * negative coordinates.
     */
    public void centerOnScreen() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - this.getSize().width) / 2,
                    (dim.height - this.getSize().height) / 2);
    }

    /**
     * Builds the whole component tree once: the logo to the north, the info panel in the center
     * and the credits with the copy button to the south; it sets sizes, fonts and colours, but the
     * info texts are left for fillProductInfo.
     */
    private void init() {
        setTitle("About");
        // Not resizable since the info panel relies on fixed preferred sizes; non-modal so the
        // owner window stays usable while it is open.
        setResizable(false);
        setModal(false);
        getContentPane().setLayout(new BorderLayout(10, 10));

        /**
           Title area. The logo.
         */
        imageLabel.setIcon(Constants.aboutIcon);
        // The empty border adds 30 pixels above and 25 below the logo without drawing a line.
        imageLabel.setBorder(BorderFactory.createEmptyBorder(30, 0, 25, 0));
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(imageLabel, BorderLayout.NORTH);

        /**
           Product/System Info area.
         */
        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));

        // The fixed 380 by 340 size lets pack give the same window size whatever the text. With a
        // horizontal gap of 5, one label and one value need 5 + 95 + 5 + 265 + 5 = 375 pixels,
        // which fits in 380 while a third component does not, so each pair takes one row.
        infoPanel.setPreferredSize(new Dimension(380, 340));
        infoPanel.setForeground(Color.BLACK);

        Font labelFntMain = new Font("Dialog", Font.BOLD, 11);
        Font textFntMain = new Font("Dialog", Font.PLAIN, 10);
        Font titleFntMain = new Font("Dialog", Font.BOLD, 12);
        Color titleColrMain = new Color(0, 130, 126);
        Color labelColrMain = new Color(0, 104, 94);
        Dimension labelDimMain = new Dimension(95, 14);
        Dimension textDimMain = new Dimension(265, 14);
        // The title width 95 + 265 = 360 matches a label plus value, so each title fills a row by
        // itself.
        Dimension titleDimMain = new Dimension(labelDimMain.width +
                textDimMain.width, 20);

        /**
           Product info title.
         */
        titleProductInfo = new InfoLabel(this);
        titleProductInfo.setOpaque(false);
        titleProductInfo.setPreferredSize(titleDimMain);
        titleProductInfo.setFont(titleFntMain);
        titleProductInfo.setForeground(titleColrMain);
        infoPanel.add(titleProductInfo);

        /**
         * Product name label-value.
         */
        labelProduct = new InfoLabel(this);
        labelProduct.setOpaque(false);
        labelProduct.setPreferredSize(labelDimMain);
        labelProduct.setFont(labelFntMain);
        labelProduct.setForeground(labelColrMain);
        // The product name value uses the bold label font and label colour, unlike the plain
        // values below.
        valueProduct = new ReadOnlyTextField(this, textDimMain, labelFntMain);
        valueProduct.setForeground(labelColrMain);
        infoPanel.add(labelProduct);
        infoPanel.add(valueProduct);

        /**
         * Version label-value.
         */
        labelVersion = new InfoLabel(this);
        labelVersion.setOpaque(false);
        labelVersion.setPreferredSize(labelDimMain);
        labelVersion.setFont(labelFntMain);
        valueVersion = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelVersion);
        infoPanel.add(valueVersion);

        /**
         * Licensed-to label-value.
         */
        labelLicensed = new InfoLabel(this);
        labelLicensed.setOpaque(false);
        labelLicensed.setPreferredSize(labelDimMain);
        labelLicensed.setFont(labelFntMain);
        valueLicensed = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelLicensed);
        infoPanel.add(valueLicensed);

        /**
         * Provider label-value.
         */
        labelProvider = new InfoLabel(this);
        labelProvider.setOpaque(false);
        labelProvider.setPreferredSize(labelDimMain);
        labelProvider.setFont(labelFntMain);
        valueProvider = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelProvider);
        infoPanel.add(valueProvider);

        /**
         * Blank label.
         */
        JLabel blankLabel = new InfoLabel(this);
        // A 360-pixel-wide, 5-pixel-high empty label acts as a spacer row between the product and
        // system groups.
        blankLabel.setPreferredSize(new Dimension(titleDimMain.width, 5));
        infoPanel.add(blankLabel);

        /**
         * System Info title.
         */
        titleSystemInfo = new InfoLabel(this);
        titleSystemInfo.setOpaque(false);
        titleSystemInfo.setPreferredSize(titleDimMain);
        titleSystemInfo.setFont(titleFntMain);
        titleSystemInfo.setForeground(titleColrMain);
        infoPanel.add(titleSystemInfo);

        /**
         * O.S. label-value.
         */
        labelSO = new InfoLabel(this);
        labelSO.setOpaque(false);
        labelSO.setPreferredSize(labelDimMain);
        labelSO.setFont(labelFntMain);
        valueSO = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelSO);
        infoPanel.add(valueSO);

        /**
         * Building JVM label-value.
         */
        labelBuildingJvm = new InfoLabel(this);
        labelBuildingJvm.setOpaque(false);
        labelBuildingJvm.setPreferredSize(labelDimMain);
        labelBuildingJvm.setFont(labelFntMain);
        valueBuildingJvm = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelBuildingJvm);
        infoPanel.add(valueBuildingJvm);

        /**
         * Running JVM label-value.
         */
        labelJvm = new InfoLabel(this);
        labelJvm.setOpaque(false);
        labelJvm.setPreferredSize(labelDimMain);
        labelJvm.setFont(labelFntMain);
        valueJvm = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelJvm);
        infoPanel.add(valueJvm);

        /**
         * User dir label-value.
         */
        labelUserDir = new InfoLabel(this);
        labelUserDir.setOpaque(false);
        labelUserDir.setPreferredSize(labelDimMain);
        labelUserDir.setFont(labelFntMain);
        valueUserDir = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelUserDir);
        infoPanel.add(valueUserDir);

        /**
         * User home label-value.
         */
        labelUserHome = new InfoLabel(this);
        labelUserHome.setOpaque(false);
        labelUserHome.setPreferredSize(labelDimMain);
        labelUserHome.setFont(labelFntMain);
        valueUserHome = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelUserHome);
        infoPanel.add(valueUserHome);

        /**
         * Log dir label-value.
         */
        labelLogDir = new InfoLabel(this);
        labelLogDir.setOpaque(false);
        labelLogDir.setPreferredSize(labelDimMain);
        labelLogDir.setFont(labelFntMain);
        valueLogDir = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelLogDir);
        infoPanel.add(valueLogDir);

        /**
         * Address label-value.
         */
        labelAddress = new InfoLabel(this);
        labelAddress.setOpaque(false);
        labelAddress.setPreferredSize(labelDimMain);
        labelAddress.setFont(labelFntMain);
        valueAddress = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelAddress);
        infoPanel.add(valueAddress);

        /**
         * Server list label-value.
         */
        labelServerList = new InfoLabel(this);
        labelServerList.setOpaque(false);
        labelServerList.setPreferredSize(labelDimMain);
        labelServerList.setFont(labelFntMain);
        valueServerList = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelServerList);
        infoPanel.add(valueServerList);

        /**
         * Trsp version label-value.
         */
        labelTrspVersion = new InfoLabel(this);
        labelTrspVersion.setOpaque(false);
        labelTrspVersion.setPreferredSize(labelDimMain);
        labelTrspVersion.setFont(labelFntMain);
        valueTrspVersion = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelTrspVersion);
        infoPanel.add(valueTrspVersion);

        /**
         * Bridge info label-value.
         */
        labelBridgeInfo = new InfoLabel(this);
        labelBridgeInfo.setOpaque(false);
        labelBridgeInfo.setPreferredSize(labelDimMain);
        labelBridgeInfo.setFont(labelFntMain);
        valueBridgeInfo = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelBridgeInfo);
        infoPanel.add(valueBridgeInfo);

        /**
         * Text Locale label-value.
         */
        labelTextLocale = new InfoLabel(this);
        labelTextLocale.setOpaque(false);
        labelTextLocale.setPreferredSize(labelDimMain);
        labelTextLocale.setFont(labelFntMain);
        valueTextLocale = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelTextLocale);
        infoPanel.add(valueTextLocale);

        /**
         * Regional settings label-value.
         */
        labelRegSettings = new InfoLabel(this);
        labelRegSettings.setOpaque(false);
        labelRegSettings.setPreferredSize(labelDimMain);
        labelRegSettings.setFont(labelFntMain);
        valueRegSettings = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelRegSettings);
        infoPanel.add(valueRegSettings);

        /**
         * Look & feel label-value.
         */
        labelLAndF = new InfoLabel(this);
        labelLAndF.setOpaque(false);
        labelLAndF.setPreferredSize(labelDimMain);
        labelLAndF.setFont(labelFntMain);
        valueLAndF = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelLAndF);
        infoPanel.add(valueLAndF);

        /**
         * Log enabled label-value.
         */
        labelLogEnable = new InfoLabel(this);
        labelLogEnable.setOpaque(false);
        labelLogEnable.setPreferredSize(labelDimMain);
        labelLogEnable.setFont(labelFntMain);
        valueLogEnable = new ReadOnlyTextField(this, textDimMain, textFntMain);
        infoPanel.add(labelLogEnable);
        infoPanel.add(valueLogEnable);

        getContentPane().add(infoPanel, BorderLayout.CENTER);

        /**
           Copy button
         */
        JPanel controlPanel = new JPanel(new BorderLayout(5, 5));
        controlPanel.setOpaque(false);

        final JButton copyButton = new JButton("Copy to clipboard");
        // Width fixed at 120 while keeping the button's own preferred height.
        copyButton.setPreferredSize(new Dimension(120,
                copyButton.getPreferredSize().height));
        copyButton.setFont(textFntMain);
        copyButton.addActionListener(new CopyButtonListener(this));

        // The button stays disabled unless clipboard access is allowed: with no security manager
        // it is enabled, and if one exists and denies accessClipboard the SecurityException leaves
        // it disabled.
        copyButton.setEnabled(false);

        try {
            SecurityManager securityManager = System.getSecurityManager();

            if (securityManager != null) {
                securityManager.checkPermission(new java.awt.AWTPermission("accessClipboard"));
            }

            copyButton.setEnabled(true);
        } catch (SecurityException e) {
        }

        /**
           Credits area.
         */
        MouseListener mlist = new WebsiteClickListener(this);

        JLabel copy = new InfoLabel(this, "Built on traderpath technology by:");
        copy.setOpaque(false);
        copy.setFont(labelFntMain);
        copy.setHorizontalAlignment(SwingConstants.CENTER);

        JLabel copywebsite = new InfoLabel(this, "www.vendor.example");
        copywebsite.setBackground(this.getBackground());
        copywebsite.setHorizontalAlignment(SwingConstants.CENTER);
        copywebsite.setIconTextGap(25);
        copywebsite.setFont(titleFntMain);
        copywebsite.setIcon(Constants.providerIcon);
        copywebsite.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 0));
        // The hand cursor marks the label as clickable.
        copywebsite.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        copywebsite.addMouseListener(mlist);
        copywebsite.setOpaque(false);
        controlPanel.add(copy, BorderLayout.NORTH);
        controlPanel.add(copywebsite, BorderLayout.CENTER);

        /**
           Bottom panel.
         */
        JPanel pannello = new JPanel(new BorderLayout(5, 5));
        JPanel pButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pButton.add(copyButton);
        pannello.add(pButton, BorderLayout.SOUTH);
        pannello.add(controlPanel, BorderLayout.CENTER);

        getContentPane().add(pannello, BorderLayout.SOUTH);
    }

    /**
     * Nothing needs releasing when another owner replaces the clipboard contents, so this callback
     * is empty.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Called by CopyButtonListener; builds one text from the current component texts, with each
     * title on its own line, each row as label, a tab, then value, a blank line between the groups
     * and one at the end, for example Version: then a tab then 2.1 (build: 305).
     */
    final void copyToClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // With no clipboard the method does nothing.
        if (clipboard != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(titleProductInfo.getText()).append("\n");
            stringBuffer.append(labelProduct.getText()).append("\t").
                    append(valueProduct.getText()).append("\n");
            stringBuffer.append(labelVersion.getText()).append("\t").
                    append(valueVersion.getText()).append("\n");
            stringBuffer.append(labelLicensed.getText()).append("\t").
                    append(valueLicensed.getText()).append("\n");
            stringBuffer.append(labelProvider.getText()).append("\t").
                    append(valueProvider.getText()).append("\n");
            stringBuffer.append("\n");
            stringBuffer.append(titleSystemInfo.getText()).append("\n");
            stringBuffer.append(labelSO.getText()).append("\t").
                    append(valueSO.getText()).append("\n");
            stringBuffer.append(labelBuildingJvm.getText()).append("\t").
                    append(valueBuildingJvm.getText()).append("\n");
            stringBuffer.append(labelJvm.getText()).append("\t").
                    append(valueJvm.getText()).append("\n");
            stringBuffer.append(labelUserDir.getText()).append("\t").
                    append(valueUserDir.getText()).append("\n");
            stringBuffer.append(labelUserHome.getText()).append("\t").
                    append(valueUserHome.getText()).append("\n");
            stringBuffer.append(labelLogDir.getText()).append('\t').
                    append(valueLogDir.getText()).append('\n');
            stringBuffer.append(labelAddress.getText()).append("\t").
                    append(valueAddress.getText()).append("\n");
            stringBuffer.append(labelServerList.getText()).append("\t").
                    append(valueServerList.getText()).append("\n");
            stringBuffer.append(labelTrspVersion.getText()).append("\t").
                    append(valueTrspVersion.getText()).append("\n");
            stringBuffer.append(labelBridgeInfo.getText()).append("\t").
                    append(valueBridgeInfo.getText()).append("\n");
            stringBuffer.append(labelTextLocale.getText()).append("\t").
                    append(valueTextLocale.getText()).append("\n");
            stringBuffer.append(labelRegSettings.getText()).append("\t").
                    append(valueRegSettings.getText()).append("\n");
            stringBuffer.append(labelLAndF.getText()).append("\t").
                    append(valueLAndF.getText()).append("\n");
            stringBuffer.append(labelLogEnable.getText()).append("\t").
                    append(valueLogEnable.getText()).append("\n");
            stringBuffer.append("\n");

            // Passing this as owner makes the toolkit call lostOwnership once other contents
            // replace this text.
            clipboard.setContents(new StringSelection(stringBuffer.toString()),
                                  this);
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent windowEvent) {
        // Disposing on close frees the native window, but the singleton keeps the instance, and
        // the next show makes it visible again with refreshed text.
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            this.dispose();
        }

        super.processWindowEvent(windowEvent);
    }
}
