package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Config;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.toolapi.SystemLevelApi;
import it.brilevik.gatemarket.util.AppPaths;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.AWTEvent;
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
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About dialog showing product and system information.
 */
public class AboutDialog extends JDialog implements ClipboardOwner {

    //----------------------------------------------------------------------
    // Singleton management
    //----------------------------------------------------------------------

    private static AboutDialog singleton = null;

    public static void show(Frame owner, SystemLevelApi systemLevel) {
        if (singleton == null) {
            singleton = new AboutDialog(owner, systemLevel);
        }

        singleton.refreshTransportInfo();

        // position on screen
        singleton.centerOnScreen();
        // show it
        singleton.setVisible(true);
    }

    //----------------------------------------------------------------------
    // Attributes
    //----------------------------------------------------------------------

    JLabel imageLabel = new JLabel();

    private JLabel titleProductInfo;
    private JLabel titleSystemInfo;

    private JLabel labelProduct;
    private JLabel valueProduct;

    private JLabel labelVersion;
    private JLabel valueVersion;

    private JLabel labelProvider;
    private JLabel valueProvider;

    private JLabel labelSO;
    private JLabel valueSO;

    private JLabel labelBuildingJvm;
    private JLabel valueBuildingJvm;

    private JLabel labelJvm;
    private JLabel valueJvm;

    private JLabel labelUserDir;
    private JLabel valueUserDir;

    private JLabel labelLogDir;
    private JLabel valueLogDir;

    private JLabel labelAddress;
    private JLabel valueAddress;

    private JLabel labelServerList;
    private JLabel valueServerList;

    private JLabel labelTrspVersion;
    private JLabel valueTrspVersion;

    private JLabel labelBridgeInfo;
    private JLabel valueBridgeInfo;

    private JLabel labelTextLocale;
    private JLabel valueTextLocale;

    private JLabel labelRegSettings;
    private JLabel valueRegSettings;

    private JLabel labelLAndF;
    private JLabel valueLAndF;

    private JLabel labelLogEnable;
    private JLabel valueLogEnable;

    private SystemLevelApi systemLevel;

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------

    private AboutDialog(Frame parentFrame, SystemLevelApi systemApi) {
        super(parentFrame);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        systemLevel = systemApi;

        //--> Init GUI
        init();

        //--> set fields
        fillInfoLabels();

        //--> Finish set up
        pack();
        setSize(400, 498);
    }

    //----------------------------------------------------------------------
    // Lisrteners methods
    //----------------------------------------------------------------------

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
        super.processWindowEvent(e);
    }

    //----------------------------------------------------------------------
    // Private methods
    //----------------------------------------------------------------------

    private static void loadProperties(String configurarionName) {
        if (configurarionName == null)
            throw new RuntimeException("Unable to load configuration : configuration file=" + configurarionName);

        Properties portalProps = new Properties();
        try {
            InputStream is = ResourceLoader.getResourceAsStream(configurarionName);
            portalProps.load(is);
            is.close();
        } catch (IOException ex) {
        }
    }

    private void refreshTransportInfo() {

        //--> Get & set transport info
        String trsVersion = systemLevel.getTransportVersion();
        if (trsVersion != null)
            valueTrspVersion.setText(trsVersion);
        else
            valueTrspVersion.setText("");

        //--> Set the bridge info to the appropriate frame
        StringBuilder bridgeInfo = new StringBuilder();
        DictionaryListener listener = systemLevel.getDictionaryListener();
        if (listener != null) {
            bridgeInfo.append(listener.getName());
            if (listener.getAddress() != null) {
                bridgeInfo.append(" - ").append(listener.getAddress().getHost()).append(':').
                        append(listener.getAddress().getPort());
            }
            if (listener.getDetails() != null) {
                bridgeInfo.append(" (").append(listener.getDetails()).append(')');
            }

            valueBridgeInfo.setText(bridgeInfo.toString());
        } else {
            valueBridgeInfo.setText("");
        }
    }

    private void fillInfoLabels() {

        Properties props = Main.appProperties;

        if (props == null) {
            titleProductInfo.setText("Unable to load application properties");
            return;
        }

        titleProductInfo.setText("Product Information");

        String logo = Config.get("logo.id");
        if (logo == null)
            logo = "tp";

        boolean tpLogo = logo.equals("tp");
        labelProduct.setText("Name:");
        valueProduct.setText(props.getProperty(tpLogo ? "ABOUT_PRODUCT_NAME" : "ABOUT_BTS_PRODUCT_NAME"));

        labelVersion.setText("Version:");
        valueVersion.setText(props.getProperty("ABOUT_VERSION") + " (build: " +
                props.getProperty("ABOUT_BUILD") + ')');

        labelProvider.setText("Provider:");
        valueProvider.setText(props.getProperty("ABOUT_PROVIDER"));

        titleSystemInfo.setText("System Information");

        labelSO.setText("O.S.:");
        valueSO.setText(System.getProperty("os.name") + " (" +
                System.getProperty("os.version") + ')' + " - " +
                System.getProperty("sun.os.patch.level"));
        valueSO.setToolTipText(valueSO.getText());

        labelBuildingJvm.setText("Building JVM:");
        valueBuildingJvm.setText(props.getProperty("ABOUT_BUILDING_JVM"));

        labelJvm.setText("Running JVM:");
        valueJvm.setText(System.getProperty("java.runtime.version"));

        labelUserDir.setText("User dir:");
        valueUserDir.setText(System.getProperty("user.dir"));
        valueUserDir.setToolTipText(valueUserDir.getText());

        labelLogDir.setText("Log dir:");
        valueLogDir.setText(AppPaths.logDir);
        valueLogDir.setToolTipText(valueLogDir.getText());

        labelAddress.setText("Address:");
        String ipAddr = "";
        try {
            ipAddr = (InetAddress.getLocalHost()).getHostAddress();
        } catch (Exception ex) {
        }
        valueAddress.setText(ipAddr);

        labelServerList.setText("Server list:");
        StringBuilder tmpBuilder = new StringBuilder();
        List<?> serverList = systemLevel.getServerList();
        for (int i = 0; i < serverList.size(); i++) {
            if (i != 0)
                tmpBuilder.append(", ");

            tmpBuilder.append(serverList.get(i));
        }
        valueServerList.setText(tmpBuilder.toString());
        valueServerList.setToolTipText(valueServerList.getText());


        labelTrspVersion.setText("Trsp version:");

        labelBridgeInfo.setText("Bridge info:");

        labelTextLocale.setText("Text Locale:");
        valueTextLocale.setText(String.valueOf(Constants.textLocale));

        labelRegSettings.setText("Reg. Settings:");
        valueRegSettings.setText(String.valueOf(Locale.getDefault()));

        // Show only the simple class name of the look & feel
        String lAndF = Config.get("look.feel");
        if (lAndF != null)
            lAndF = lAndF.substring(lAndF.lastIndexOf('.') + 1);
        else
            lAndF = "";
        labelLAndF.setText("Look & Feel:");
        valueLAndF.setText(lAndF);

        String logEnable = "No";
        if (AppLogger.enabled)
            logEnable = "Yes";

        labelLogEnable.setText("Log Enable:");
        valueLogEnable.setText(logEnable);
    }

    // GUI Stuff

    public void centerOnScreen() {
        Dimension screenDim = Toolkit.
                getDefaultToolkit().getScreenSize();
        setLocation((screenDim.width - this.getSize().width) >> 1,
                (screenDim.height - this.getSize().height) >> 1);
    }

    private void init() {

        setTitle("About");
        setResizable(false);
        setModal(false);

        this.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        //--> Image label
        imageLabel.setIcon(Constants.aboutIcon);
        this.getContentPane().add(imageLabel);

        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        infoPanel.setPreferredSize(new Dimension(380, 320));

        Font fontBold = new Font("Dialog", Font.BOLD, 11);
        Font fontPlain = new Font("Dialog", Font.PLAIN, 10);
        Font titleFont = new Font("Dialog", Font.BOLD, 12);
        Color redColor = new Color(236, 14, 22);
        Color blueColor = new Color(0, 174, 239);

        Dimension labelSize = new Dimension(95, 14);
        Dimension valueSize = new Dimension(265, 14);
        Dimension titleSize = new Dimension(labelSize.width + valueSize.width, 20);

        titleProductInfo = new JLabel();
        titleProductInfo.setPreferredSize(titleSize);
        titleProductInfo.setFont(titleFont);
        titleProductInfo.setForeground(redColor);

        infoPanel.add(titleProductInfo);

        labelProduct = new JLabel();
        labelProduct.setOpaque(false);
        labelProduct.setPreferredSize(labelSize);
        labelProduct.setFont(fontBold);
        labelProduct.setForeground(blueColor);

        valueProduct = new ValueLabel(valueSize, fontBold);
        valueProduct.setForeground(blueColor);

        infoPanel.add(labelProduct);
        infoPanel.add(valueProduct);


        labelVersion = new JLabel();
        labelVersion.setOpaque(false);
        labelVersion.setPreferredSize(labelSize);
        labelVersion.setFont(fontBold);

        valueVersion = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelVersion);
        infoPanel.add(valueVersion);

        labelProvider = new JLabel();
        labelProvider.setOpaque(false);
        labelProvider.setPreferredSize(labelSize);
        labelProvider.setFont(fontBold);

        valueProvider = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelProvider);
        infoPanel.add(valueProvider);

        // Spacer between the two sections
        JLabel separator1Label = new JLabel();
        separator1Label.setPreferredSize(new Dimension(titleSize.width, '\u0005'));
        infoPanel.add(separator1Label);

        titleSystemInfo = new JLabel();
        titleSystemInfo.setOpaque(false);
        titleSystemInfo.setPreferredSize(titleSize);
        titleSystemInfo.setFont(titleFont);
        titleSystemInfo.setForeground(redColor);

        infoPanel.add(titleSystemInfo);

        labelSO = new JLabel();
        labelSO.setOpaque(false);
        labelSO.setPreferredSize(labelSize);
        labelSO.setFont(fontBold);

        valueSO = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelSO);
        infoPanel.add(valueSO);

        labelBuildingJvm = new JLabel();
        labelBuildingJvm.setOpaque(false);
        labelBuildingJvm.setPreferredSize(labelSize);
        labelBuildingJvm.setFont(fontBold);

        valueBuildingJvm = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelBuildingJvm);
        infoPanel.add(valueBuildingJvm);

        labelJvm = new JLabel();
        labelJvm.setOpaque(false);
        labelJvm.setPreferredSize(labelSize);
        labelJvm.setFont(fontBold);

        valueJvm = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelJvm);
        infoPanel.add(valueJvm);

        labelUserDir = new JLabel();
        labelUserDir.setOpaque(false);
        labelUserDir.setPreferredSize(labelSize);
        labelUserDir.setFont(fontBold);

        valueUserDir = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelUserDir);
        infoPanel.add(valueUserDir);

        labelLogDir = new JLabel();
        labelLogDir.setOpaque(false);
        labelLogDir.setPreferredSize(labelSize);
        labelLogDir.setFont(fontBold);

        valueLogDir = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelLogDir);
        infoPanel.add(valueLogDir);

        labelAddress = new JLabel();
        labelAddress.setOpaque(false);
        labelAddress.setPreferredSize(labelSize);
        labelAddress.setFont(fontBold);

        valueAddress = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelAddress);
        infoPanel.add(valueAddress);

        labelServerList = new JLabel();
        labelServerList.setOpaque(false);
        labelServerList.setPreferredSize(labelSize);
        labelServerList.setFont(fontBold);

        valueServerList = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelServerList);
        infoPanel.add(valueServerList);

        labelTrspVersion = new JLabel();
        labelTrspVersion.setOpaque(false);
        labelTrspVersion.setPreferredSize(labelSize);
        labelTrspVersion.setFont(fontBold);

        valueTrspVersion = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelTrspVersion);
        infoPanel.add(valueTrspVersion);

        labelBridgeInfo = new JLabel();
        labelBridgeInfo.setOpaque(false);
        labelBridgeInfo.setPreferredSize(labelSize);
        labelBridgeInfo.setFont(fontBold);

        valueBridgeInfo = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelBridgeInfo);
        infoPanel.add(valueBridgeInfo);

        labelTextLocale = new JLabel();
        labelTextLocale.setOpaque(false);
        labelTextLocale.setPreferredSize(labelSize);
        labelTextLocale.setFont(fontBold);

        valueTextLocale = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelTextLocale);
        infoPanel.add(valueTextLocale);

        labelRegSettings = new JLabel();
        labelRegSettings.setOpaque(false);
        labelRegSettings.setPreferredSize(labelSize);
        labelRegSettings.setFont(fontBold);

        valueRegSettings = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelRegSettings);
        infoPanel.add(valueRegSettings);

        labelLAndF = new JLabel();
        labelLAndF.setOpaque(false);
        labelLAndF.setPreferredSize(labelSize);
        labelLAndF.setFont(fontBold);

        valueLAndF = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelLAndF);
        infoPanel.add(valueLAndF);

        labelLogEnable = new JLabel();
        labelLogEnable.setOpaque(false);
        labelLogEnable.setPreferredSize(labelSize);
        labelLogEnable.setFont(fontBold);

        valueLogEnable = new ValueLabel(valueSize, fontPlain);

        infoPanel.add(labelLogEnable);
        infoPanel.add(valueLogEnable);

        this.getContentPane().add(infoPanel);

        //--> Copy button
        JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        footerPanel.setOpaque(false);

        JButton copyButton = new JButton("Copy to clipboard");
        copyButton.setPreferredSize(new Dimension(120, copyButton.getPreferredSize().height));
        copyButton.setFont(fontPlain);
        copyButton.addActionListener(new CopyActionListener(this));

        // Enable the copy button only if the system clipboard may be accessed
        copyButton.setEnabled(false);
        try {
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkSystemClipboardAccess();
            }
            copyButton.setEnabled(true);
        } catch (SecurityException ex) {
        }

        footerPanel.add(copyButton);

        //--> Web link

        JPanel infoCorpoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        infoCorpoPanel.setOpaque(false);

        JLabel infoCorpoLabel1 = new JLabel("Built on traderpath");
        infoCorpoLabel1.setOpaque(false);
        infoCorpoLabel1.setPreferredSize(new Dimension(105, 11));
        infoCorpoLabel1.setFont(fontPlain);
        infoCorpoLabel1.setHorizontalAlignment(SwingConstants.RIGHT);

        infoCorpoPanel.add(infoCorpoLabel1);

        JLabel infoCorpoLabel2 = new JLabel("technology by:");
        infoCorpoLabel2.setOpaque(false);
        infoCorpoLabel2.setPreferredSize(new Dimension(105, 11));
        infoCorpoLabel2.setFont(fontPlain);
        infoCorpoLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

        infoCorpoPanel.add(infoCorpoLabel2);

        JLabel infoCorpoLink = new JLabel("www.provider.example");
        infoCorpoLink.setOpaque(false);
        infoCorpoLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        LinkMouseListener linkListener = new LinkMouseListener(this);
        infoCorpoLink.addMouseListener(linkListener);
        infoCorpoLink.setPreferredSize(new Dimension(105, 12));

        Map<TextAttribute, Object> atts = (Map<TextAttribute, Object>) fontPlain.getAttributes();
        atts.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
        Font underlineFont = fontPlain.deriveFont(atts);
        infoCorpoLink.setFont(underlineFont);
        infoCorpoLink.setForeground(blueColor);
        infoCorpoLink.setBackground(this.getBackground());
        infoCorpoLink.setHorizontalAlignment(SwingConstants.RIGHT);

        infoCorpoPanel.add(infoCorpoLink);
        infoCorpoPanel.setPreferredSize(new Dimension(105, 12 + 11 + 11));

        footerPanel.add(infoCorpoPanel);

        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(Constants.logoIcon);
        iconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        iconLabel.addMouseListener(linkListener);
        iconLabel.setOpaque(false);
        footerPanel.add(iconLabel);

        this.getContentPane().add(footerPanel);
    }

    //----------------------------------------------------------------------
    // Impolementing ClipboardOwner interface
    //----------------------------------------------------------------------

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    //----------------------------------------------------------------------

    final void copyToClipboard() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        if (clipboard == null)
            return;

        StringBuilder buffer = new StringBuilder();

        buffer.append(titleProductInfo.getText()).append('\n');
        buffer.append(labelProduct.getText()).append('\t').append(valueProduct.getText()).append('\n');
        buffer.append(labelVersion.getText()).append('\t').append(valueVersion.getText()).append('\n');
        buffer.append(labelProvider.getText()).append('\t').append(valueProvider.getText()).append('\n');
        buffer.append('\n');
        buffer.append(titleSystemInfo.getText()).append('\n');
        buffer.append(labelSO.getText()).append('\t').append(valueSO.getText()).append('\n');
        buffer.append(labelBuildingJvm.getText()).append('\t').append(valueBuildingJvm.getText()).append('\n');
        buffer.append(labelJvm.getText()).append('\t').append(valueJvm.getText()).append('\n');
        buffer.append(labelUserDir.getText()).append('\t').append(valueUserDir.getText()).append('\n');
        buffer.append(labelLogDir.getText()).append('\t').append(valueLogDir.getText()).append('\n');
        buffer.append(labelAddress.getText()).append('\t').append(valueAddress.getText()).append('\n');
        buffer.append(labelServerList.getText()).append('\t').append(valueServerList.getText()).append('\n');
        buffer.append(labelTrspVersion.getText()).append('\t').append(valueTrspVersion.getText()).append('\n');
        buffer.append(labelBridgeInfo.getText()).append('\t').append(valueBridgeInfo.getText()).append('\n');
        buffer.append(labelTextLocale.getText()).append('\t').append(valueTextLocale.getText()).append('\n');
        buffer.append(labelRegSettings.getText()).append('\t').append(valueRegSettings.getText()).append('\n');
        buffer.append(labelLAndF.getText()).append('\t').append(valueLAndF.getText()).append('\n');
        buffer.append(labelLogEnable.getText()).append('\t').append(valueLogEnable.getText()).append('\n');
        buffer.append('\n');

        StringSelection selection = new StringSelection(buffer.toString());
        clipboard.setContents(selection, this);
    }
}
