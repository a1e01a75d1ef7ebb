/*
 * Shows a single non-modal about window listing product properties, runtime and system values, and
 * server and transport details, and can copy them as text. showDialog creates the instance on
 * first use through the private constructor. The constructor builds the components in init and
 * fills them once in fillValues. Later calls reuse that instance, refresh only the transport
 * fields and center it before showing. Each value row pairs a label with a ReadOnlyValueField, and
 * copyToClipboard reads those same texts back into one tab-separated summary. Closing disposes the
 * window but keeps the static instance, so the next showDialog reopens it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import it.brilevik.gatemarket.main.PropertyStore;
import it.brilevik.gatemarket.toolapi.SystemQuery;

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
import java.security.Permission;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * La funzione di questa classe e' quella di fungere da screen di about
 * per l'applicazione. Utilizza un singleton per avere una SOLA
 * istanza della classe all'interno della medesima virtual machine. Tramite il
 * singleton e' possibile accedere e visualizzare la dialog.
 */
public class AboutDialog extends JDialog implements ClipboardOwner
{
  /**
   * L'istanza singleton. E' una sola dialog nella stessa applicazione swing, e
   * suppone di non essere multithread. Se cio' e' comunque la fattispecie
   * occorrera' aggiungere i meccanismi di synchronization.
   */
  private static AboutDialog singleton;


  JLabel imageLabel = new JLabel();
  private JLabel titleProductInfo;
  private JLabel titleSystemInfo;

  /**
   * Each labelX names a row and its valueX holds the text. init creates both, fillValues or
   * refreshTransportInfo sets the text, and copyToClipboard reads both back, so adding a row means
   * touching all of these methods.
   */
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
  private JLabel labelLogDir;
  private JTextField valueLogDir;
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
   * A reference to the {@link SystemQuery} object used to query for status
   * information.
   *
   * @see SystemQuery
   */
  private SystemQuery systemLevel;

  /**
   * A label to identify the <code>HOME</code> directory for the current
   * user.
   */
  private JLabel labelUserHome;

  /**
   * A value field which presents the currently configured home directory
   * for the current user.
   */
  private ReadOnlyValueField valueUserHome;

  /**
   * Shows the about dialog, creating it on first use. Transport information
   * is refreshed and the dialog is centered on every call.
   *
   * @param parent the parent frame which is requesting the display of this
   *               dialog.
   * @param systemLevel the {@link SystemQuery} object used to fill in some of
   *                    the status values.
   */
  public static void showDialog(Frame parent, SystemQuery systemLevel)
  {
    // Only the first call uses the parent and systemLevel arguments; later calls keep the ones
    // given when the instance was created.
    if (singleton == null)
      {
        singleton = new AboutDialog(parent, systemLevel);
      }

    // Transport version and bridge details are read again on every showing, while the values set
    // by fillValues stay as they were when the dialog was built.
    singleton.refreshTransportInfo();

    // Centra la dialog, nello screen attuale.
    singleton.centerOnScreen();

    // The dialog is non-modal, so this returns at once; after a close has disposed it, this makes
    // it displayable again with its existing components and texts.
    singleton.setVisible(true);
  }


  /**
   * Costruisce una dialog di about non modale da assegnare al frame parent.
   *
   * @param parent Il frame gestore.
   * @param systemLevel l'oggetto usato per leggere le informazioni di stato.
   */
  private AboutDialog(Frame parent, SystemQuery systemLevel)
  {
    super(parent);

    // Enabling window events makes processWindowEvent receive the closing event even when no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    this.systemLevel = systemLevel;

    // init must run before fillValues, because fillValues calls setText on the components that
    // init creates; the reverse order would throw NullPointerException.
    init();
    fillValues();

    // pack makes the dialog displayable and lays it out, then the fixed 420 by 520 size replaces
    // the packed size; setResizable(false) in init keeps it fixed.
    pack();
    setSize(420, 520);
  } // Costruttore.



  private static void loadProperties(String nameFileProp)
  {
    if (nameFileProp == null)
      {
        throw new RuntimeException(
            "Unable to load configuration : configuration file=null");
      }

    Properties prop = new Properties();
    try
      {
        InputStream stream = ResourceLoader.getResourceAsStream(nameFileProp);
        prop.load(stream);
        stream.close();
      }
    catch (IOException ignored)
      {

      }
  }



  /**
   * Called on every showDialog: a null version clears the field, so no text from an earlier
   * showing remains.
   */
  private void refreshTransportInfo()
  {
    String version = systemLevel.getTrspVersion();
    if (version != null)
      {
        valueTrspVersion.setText(version);
      }
    else
      {
        valueTrspVersion.setText("");
      }

    // Builds the name, then " - host:port" when a URL is present and " (data)" when data is
    // present; for name A, host h, port 8080 and data d the text is "A - h:8080 (d)", and with
    // neither it is just "A".
    StringBuffer b = new StringBuffer();
    ConnectionInfo2 connInfo = systemLevel.getTrspConnectionInfo();
    if (connInfo != null)
      {
        b.append(connInfo.getName());
        if (connInfo.getUrl() != null)
          b.append(" - ").append(connInfo.getUrl().getHost()).append(
              ":").append(connInfo.getUrl().getPort());
        if (connInfo.getData() != null)
          {
            b.append(" (").append(connInfo.getData()).append(")");
          }
        valueBridgeInfo.setText(b.toString());
      }
    else
      {
        // No connection info empties the field, again so an earlier value does not linger.
        valueBridgeInfo.setText("");
      }
  }



  private void fillValues()
  {
    // If Main.aboutProperties is null only the first title gets text, and every other label and
    // field stays empty, including in the copied summary.
    Properties prop = Main.aboutProperties;

    if (prop == null)
      {
        titleProductInfo.setText("Unable to load application properties");
        return;
      }

    // Product.
    titleProductInfo.setText("Product Information");
    labelProduct.setText("Name:");
    valueProduct.setText(prop.getProperty("ABOUT_PRODUCT_NAME"));
    labelVersion.setText("Version:");
    valueVersion.setText(prop.getProperty("ABOUT_VERSION"));
    labelLicensed.setText("Licensed to:");
    valueLicensed.setText(prop.getProperty("ABOUT_LICENED_TO"));
    labelProvider.setText("Provider:");
    valueProvider.setText(prop.getProperty("ABOUT_PROVIDER"));

    titleSystemInfo.setText("System Information");

    // O.S. and Java.
    labelSO.setText("O.S.:");
    // Builds the text as "name (version) - patch level" from the standard system properties.
    StringBuilder os = new StringBuilder();
    os.append(System.getProperty("os.name"));
    os.append(" (").append(System.getProperty("os.version")).append(")");
    // aggiunge il service pack se presente.
    os.append(" - ").append(System.getProperty("sun.os.patch.level"));
    valueSO.setText(os.toString());
    // The tooltip repeats the full text because the 265-pixel field may not show all of it.
    valueSO.setToolTipText(valueSO.getText());

    labelBuildingJvm.setText("Building JVM:");
    valueBuildingJvm.setText(prop.getProperty("ABOUT_BUILDING_JVM"));

    labelJvm.setText("Running JVM:");
    valueJvm.setText(System.getProperty("java.runtime.version"));
    labelUserDir.setText("User dir:");
    valueUserDir.setText(System.getProperty("user.dir"));
    valueUserDir.setToolTipText(valueUserDir.getText());

    labelUserHome.setText("User home:");
    valueUserHome.setText(System.getProperty("user.home"));
    valueUserHome.setToolTipText(valueUserHome.getText());

    // Client.
    labelLogDir.setText("Log dir:");
    valueLogDir.setText(LogConfig.logDirectory);
    valueLogDir.setToolTipText(valueLogDir.getText());

    labelAddress.setText("Address:");
    String address;
    try
      {
        // Any failure while resolving the local host leaves the address empty; the catch takes
        // every Exception, not only UnknownHostException.
        address = InetAddress.getLocalHost().getHostAddress();
      }
    catch (Exception e)
      {
        address = "";
      }

    valueAddress.setText(address);

    // Server.
    labelServerList.setText("Server list:");
    StringBuffer stringBuf = new StringBuffer();
    List servers = systemLevel.getServerList();
    // Joins the entries with ", " using each element's string form; a list of "a" and "b" becomes
    // "a, b", and an empty list gives an empty field.
    for (int i = 0; i < servers.size(); i++)
      {
        if (i != 0)
          stringBuf.append(", ");
        stringBuf.append(servers.get(i));
      }
    valueServerList.setText(stringBuf.toString());
    valueServerList.setToolTipText(valueServerList.getText());


    // Transport.
    labelTrspVersion.setText("Trsp version:");
    // Only the transport labels are set here; their values come from refreshTransportInfo on each
    // showDialog.
    labelBridgeInfo.setText("Bridge info:");


    // Locale
    labelTextLocale.setText("Text Locale:");
    // String concatenation accepts any type and shows a null locale as "null" instead of throwing.
    valueTextLocale.setText("" + Constants.textLocale);
    labelRegSettings.setText("Reg. Settings:");
    valueRegSettings.setText("" + Locale.getDefault());
    String laf = PropertyStore.get("look.feel");
    String lafTitle;
    if (laf != null)
      {
        // Keeps the text after the last dot, so javax.swing.plaf.metal.MetalLookAndFeel shows as
        // MetalLookAndFeel; with no dot, lastIndexOf gives -1, the start becomes 0 and the whole
        // string is kept.
        lafTitle = laf.substring(laf.lastIndexOf('.') + 1, laf.length());
      }
    else
      {
        lafTitle = "";
      }
    labelLAndF.setText("Look & Feel:");
    valueLAndF.setText(lafTitle);

    // The field shows "Yes" or "No" from the logger flag as it was when the dialog was built.
    String logEnable = "No";
    if (AppLogger.enabled)
      {
        logEnable = "Yes";
      }
    labelLogEnable.setText("Log Enable:");
    valueLogEnable.setText(logEnable);
  }



  /**
   * Centers from the current size, so it must follow pack and setSize. On a 1920 by 1080 screen a
   * 420 by 520 dialog lands at (750, 280); a dialog larger than the screen gets a negative origin.
   */
  public void centerOnScreen()
  {
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dimScreen.width - getSize().width) / 2,
        (dimScreen.height - getSize().height) / 2);
  }



  /**
   * Inizializza i component: immagine, pannello informazioni e pannello
   * con il bottone di copia e il link.
   * <br>
   * Attenzione: l'ordine di inserimento nel layout condiziona la
   * corretta visualizzazione dei component.
   */
  private void init()
  {
    // Font e colori.
    final Font fontLabelBold = new Font("Dialog", Font.BOLD, 11);
    final Font fontLabel = new Font("Dialog", Font.PLAIN, 10);
    final Font fontProductTitle = new Font("Dialog", Font.BOLD, 12);

    final Color msgLabelColor = new Color(192, 0, 0);
    final Color labelColor = new Color(94, 104, 142);

    // Label sezioni.
    final Dimension labelSize = new Dimension(95, 14);
    final Dimension valueSize = new Dimension(265, 14);
    // panelSize is 95 + 265 = 360 pixels wide, so a title fills a flow row alone. In the 380-pixel
    // info panel with 5-pixel gaps a pair takes 5 + 95 + 5 + 265 + 5 = 375 pixels, so each label
    // and value share one row and the next pair wraps.
    final Dimension panelSize = new Dimension(labelSize.width +
        valueSize.width, 20);

    setTitle("About");
    setResizable(false);
    setModal(false);

    // The image, the info panel and the button panel are added in that order, and the centered
    // flow layout stacks them in that order.
    getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

    // Image.
    imageLabel.setIcon(Constants.loadScaledIcon(Constants.traderPathIcon,
        259, 50));
    imageLabel.setBorder(new EtchedBorder());
    getContentPane().add(imageLabel);



    // Info panel.
    JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    infoPanel.setBackground(new Color(251, 252, 206));
    infoPanel.setPreferredSize(new Dimension(380, 340));

    // Titolo e info sul prodotto.
    titleProductInfo = new JLabel();
    titleProductInfo.setOpaque(false);
    titleProductInfo.setPreferredSize(panelSize);
    titleProductInfo.setFont(fontProductTitle);
    titleProductInfo.setForeground(msgLabelColor);
    infoPanel.add(titleProductInfo);

    labelProduct = new JLabel();
    labelProduct.setOpaque(false);
    labelProduct.setPreferredSize(labelSize);
    labelProduct.setFont(fontLabelBold);
    labelProduct.setForeground(labelColor);
    // Only the product value is bold and colored like its label; the other values use the plain
    // smaller font.
    valueProduct = new ReadOnlyValueField(this, valueSize, fontLabelBold);
    valueProduct.setForeground(labelColor);
    infoPanel.add(labelProduct);
    infoPanel.add(valueProduct);

    labelVersion = new JLabel();
    labelVersion.setOpaque(false);
    labelVersion.setPreferredSize(labelSize);
    labelVersion.setFont(fontLabelBold);
    valueVersion = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelVersion);
    infoPanel.add(valueVersion);

    labelLicensed = new JLabel();
    labelLicensed.setOpaque(false);
    labelLicensed.setPreferredSize(labelSize);
    labelLicensed.setFont(fontLabelBold);
    valueLicensed = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelLicensed);
    infoPanel.add(valueLicensed);

    labelProvider = new JLabel();
    labelProvider.setOpaque(false);
    labelProvider.setPreferredSize(labelSize);
    labelProvider.setFont(fontLabelBold);
    valueProvider = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelProvider);
    infoPanel.add(valueProvider);

    // Titolo e info sul sistema.
    JLabel labelSpacer = new JLabel();
    // A 5-pixel-high spacer as wide as a full row separates the product section from the system
    // section.
    labelSpacer.setPreferredSize(new Dimension(panelSize.width, 5));
    infoPanel.add(labelSpacer);

    titleSystemInfo = new JLabel();
    titleSystemInfo.setOpaque(false);
    titleSystemInfo.setPreferredSize(panelSize);
    titleSystemInfo.setFont(fontProductTitle);
    titleSystemInfo.setForeground(msgLabelColor);
    infoPanel.add(titleSystemInfo);

    labelSO = new JLabel();
    labelSO.setOpaque(false);
    labelSO.setPreferredSize(labelSize);
    labelSO.setFont(fontLabelBold);
    valueSO = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelSO);
    infoPanel.add(valueSO);

    labelBuildingJvm = new JLabel();
    labelBuildingJvm.setOpaque(false);
    labelBuildingJvm.setPreferredSize(labelSize);
    labelBuildingJvm.setFont(fontLabelBold);
    valueBuildingJvm = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelBuildingJvm);
    infoPanel.add(valueBuildingJvm);

    labelJvm = new JLabel();
    labelJvm.setOpaque(false);
    labelJvm.setPreferredSize(labelSize);
    labelJvm.setFont(fontLabelBold);
    valueJvm = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelJvm);
    infoPanel.add(valueJvm);

    labelUserDir = new JLabel();
    labelUserDir.setOpaque(false);
    labelUserDir.setPreferredSize(labelSize);
    labelUserDir.setFont(fontLabelBold);
    valueUserDir = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelUserDir);
    infoPanel.add(valueUserDir);

    labelUserHome = new JLabel();
    labelUserHome.setOpaque(false);
    labelUserHome.setPreferredSize(labelSize);
    labelUserHome.setFont(fontLabelBold);
    valueUserHome = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelUserHome);
    infoPanel.add(valueUserHome);

    labelLogDir = new JLabel();
    labelLogDir.setOpaque(false);
    labelLogDir.setPreferredSize(labelSize);
    labelLogDir.setFont(fontLabelBold);
    valueLogDir = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelLogDir);
    infoPanel.add(valueLogDir);

    labelAddress = new JLabel();
    labelAddress.setOpaque(false);
    labelAddress.setPreferredSize(labelSize);
    labelAddress.setFont(fontLabelBold);
    valueAddress = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelAddress);
    infoPanel.add(valueAddress);

    labelServerList = new JLabel();
    labelServerList.setOpaque(false);
    labelServerList.setPreferredSize(labelSize);
    labelServerList.setFont(fontLabelBold);
    valueServerList = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelServerList);
    infoPanel.add(valueServerList);

    labelTrspVersion = new JLabel();
    labelTrspVersion.setOpaque(false);
    labelTrspVersion.setPreferredSize(labelSize);
    labelTrspVersion.setFont(fontLabelBold);
    valueTrspVersion = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelTrspVersion);
    infoPanel.add(valueTrspVersion);

    labelBridgeInfo = new JLabel();
    labelBridgeInfo.setOpaque(false);
    labelBridgeInfo.setPreferredSize(labelSize);
    labelBridgeInfo.setFont(fontLabelBold);
    valueBridgeInfo = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelBridgeInfo);
    infoPanel.add(valueBridgeInfo);

    labelTextLocale = new JLabel();
    labelTextLocale.setOpaque(false);
    labelTextLocale.setPreferredSize(labelSize);
    labelTextLocale.setFont(fontLabelBold);
    valueTextLocale = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelTextLocale);
    infoPanel.add(valueTextLocale);

    labelRegSettings = new JLabel();
    labelRegSettings.setOpaque(false);
    labelRegSettings.setPreferredSize(labelSize);
    labelRegSettings.setFont(fontLabelBold);
    valueRegSettings = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelRegSettings);
    infoPanel.add(valueRegSettings);

    labelLAndF = new JLabel();
    labelLAndF.setOpaque(false);
    labelLAndF.setPreferredSize(labelSize);
    labelLAndF.setFont(fontLabelBold);
    valueLAndF = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelLAndF);
    infoPanel.add(valueLAndF);

    labelLogEnable = new JLabel();
    labelLogEnable.setOpaque(false);
    labelLogEnable.setPreferredSize(labelSize);
    labelLogEnable.setFont(fontLabelBold);
    valueLogEnable = new ReadOnlyValueField(this, valueSize, fontLabel);
    infoPanel.add(labelLogEnable);
    infoPanel.add(valueLogEnable);

    // Rows appear in the order they were added above, so pairs must be added label first, then
    // value, in the wanted order.
    getContentPane().add(infoPanel);

    // Bottoni.
    JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    panelButton.setOpaque(false);

    JButton buttonCopy = new JButton("Copy to clipboard");
    buttonCopy.setPreferredSize(new Dimension(120, 20));
    buttonCopy.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonCopy.addActionListener(new CopyButtonListener(this));
    // Controlla permessi.
    buttonCopy.setEnabled(false);

    // The button stays disabled unless there is no SecurityManager or the permission check passes;
    // a SecurityException from the check leaves it disabled.
    try
      {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
          {
            Permission perm = sun.security.util.SecurityConstants.
                AWT.ACCESS_CLIPBOARD_PERMISSION;
            // If the clipboard permission constant is null, the check falls back to AllPermission,
            // which only a context holding every permission passes.
            if (perm == null)
              {
                // contiene AllPermission
                perm = sun.security.util.SecurityConstants.ALL_PERMISSION;
              }
            sm.checkPermission(perm);
          }
        buttonCopy.setEnabled(true);
      }
    catch (SecurityException s)
      {
        buttonCopy.setEnabled(false);
      }
    panelButton.add(buttonCopy);

    // Link.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    // Three 105-pixel labels in a 105-pixel panel with no gaps each take their own row; their
    // heights of 11 + 11 + 12 give the panel's 34-pixel height.
    JLabel aBox = new JLabel("Built on traderpath");
    aBox.setOpaque(false);
    aBox.setPreferredSize(new Dimension(105, 11));
    aBox.setFont(fontLabel);
    aBox.setHorizontalAlignment(JLabel.RIGHT);
    panel.add(aBox);
    aBox = new JLabel("technology by:");
    aBox.setOpaque(false);
    aBox.setPreferredSize(new Dimension(105, 11));
    aBox.setFont(fontLabel);
    aBox.setHorizontalAlignment(JLabel.RIGHT);
    panel.add(aBox);
    aBox = new JLabel("www.vendorsite.example");
    aBox.setOpaque(false);
    aBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // One listener instance is shared by the link text and the icon below, so clicking either runs
    // the same action.
    WebLinkMouseListener lis = new WebLinkMouseListener(this);
    aBox.addMouseListener(lis);
    aBox.setPreferredSize(new Dimension(105, 12));
    Map map = fontLabel.getAttributes();
    // Underlines the link text by deriving a font from the plain label font's attributes plus a
    // low two-pixel underline.
    map.put(TextAttribute.UNDERLINE,
        TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
    aBox.setFont(fontLabel.deriveFont(map));
    aBox.setForeground(labelColor);
    aBox.setBackground(getBackground());

    aBox.setHorizontalAlignment(JLabel.RIGHT);
    panel.add(aBox);

    panel.setPreferredSize(new Dimension(105, 34));
    panelButton.add(panel);

    aBox = new JLabel();
    aBox.setIcon(Constants.gatelabIcon);
    aBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    aBox.addMouseListener(lis);
    aBox.setOpaque(false);

    panelButton.add(aBox);

    getContentPane().add(panelButton);
  } // init().



  /**
   * Necessario per implementare l'interface ClipboardOwner: non
   * consideriamo la situazione in cui si perda il possesso
   * del clipboard.
   *
   * @param clb clipboard da possedere.
   * @param cnt content da conservare.
   */
  @Override
  public void lostOwnership(Clipboard clb, Transferable cnt)
  {
  }



  /**
   * Copia all'interno del clipboard di sistema, con un singolo
   * setContents, un testo contenente la sintesi delle
   * informazioni.
   */
  final void copyToClipboard()
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();

    // The summary is built and placed only when a system clipboard is returned; otherwise nothing
    // happens.
    if (clipboard != null)
      {
        // Prepara una stringa con tutti i dati.
        StringBuffer buffer = new StringBuffer();
        // Each row is written as the label text, a tab and the value text, with a blank line after
        // the product section and at the end; for example "Version:" and "1.0" give
        // "Version:\t1.0\n".
        buffer.append(titleProductInfo.getText()).append("\n");
        buffer.append(labelProduct.getText()).append("\t").append(
            valueProduct.getText()).append("\n");
        buffer.append(labelVersion.getText()).append("\t").append(
            valueVersion.getText()).append("\n");
        buffer.append(labelLicensed.getText()).append("\t").append(
            valueLicensed.getText()).append("\n");
        buffer.append(labelProvider.getText()).append("\t").append(
            valueProvider.getText()).append("\n");
        buffer.append("\n");

        buffer.append(titleSystemInfo.getText()).append("\n");
        buffer.append(labelSO.getText()).append("\t").append(
            valueSO.getText()).append("\n");
        buffer.append(labelBuildingJvm.getText()).append("\t").append(
            valueBuildingJvm.getText()).append("\n");
        buffer.append(labelJvm.getText()).append("\t").append(
            valueJvm.getText()).append("\n");
        buffer.append(labelUserDir.getText()).append("\t").append(
            valueUserDir.getText()).append("\n");

        buffer.append(labelUserHome.getText()).append("\t").append(
            valueUserHome.getText()).append("\n");

        buffer.append(labelLogDir.getText()).append('\t').append(
            valueLogDir.getText()).append('\n');
        buffer.append(labelAddress.getText()).append("\t").append(
            valueAddress.getText()).append("\n");
        buffer.append(labelServerList.getText()).append("\t").append(
            valueServerList.getText()).append("\n");
        buffer.append(labelTrspVersion.getText()).append("\t").append(
            valueTrspVersion.getText()).append("\n");
        buffer.append(labelBridgeInfo.getText()).append("\t").append(
            valueBridgeInfo.getText()).append("\n");
        buffer.append(labelTextLocale.getText()).append("\t").append(
            valueTextLocale.getText()).append("\n");
        buffer.append(labelRegSettings.getText()).append("\t").append(
            valueRegSettings.getText()).append("\n");
        buffer.append(labelLAndF.getText()).append("\t").append(
            valueLAndF.getText()).append("\n");

        buffer.append(labelLogEnable.getText()).append("\t").append(
            valueLogEnable.getText()).append("\n");
        buffer.append("\n");


        // Trasferisce al sistema e ne prende il possesso.
        Transferable content = new StringSelection(buffer.toString());
        // Passing this as owner means lostOwnership is called when another program replaces the
        // content; that method does nothing.
        clipboard.setContents(content, this);
      }
  } // copy.



  /**
   * Processa l'evento associato alla chiusura della window e libera la
   * dialog.
   *
   * @param e Evento associato alla window.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
        // Disposing frees the native window, while the static instance keeps the components and
        // texts for the next showDialog.
        dispose();
      }

    // The superclass still handles every event, including closing, so registered window listeners
    // are notified.
    super.processWindowEvent(e);
  } // processWindowEvent().

}
