/*
 * Shows a read-only property window for one market message. It has a label grid for time, market
 * and message type, up and down buttons, and a wrapping text area. The constructor builds the
 * components once, taking labels from the unit's localized strings and icons from its tool
 * properties. Callers then fill the values with setMessageDetails and switch the buttons with
 * setButtonsEnabled. Button clicks and title-bar closing are not handled here; they are forwarded
 * as up, down and close notifications to the MarketMessagesListener passed in.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import unnamed.ScaledIconButton;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Implementa la finestra delle proprieta' dei messaggi del mercato. E' non
 * editabile.
 */
public class MarketMessagesDialog extends javax.swing.JDialog
    implements ActionListener {
    // variabili
  private JLabel labelTime;
  private JLabel labelMarket;
  private JLabel labelMessageType;
  private JLabel labelText;
  private JLabel labelTimeValue;
  private JLabel labelMarketValue;
  private JLabel labelMessageTypeValue;
  private JScrollPane scrollText;
  private JTextArea textAreaText;
  private JPanel panelGrid;
  /**
   * Both stepping buttons use this dialog as their ActionListener, and actionPerformed tells them
   * apart by identity.
   */
  private ScaledIconButton buttonUp, buttonDown;

  /**
   * Key for the localized label strings and the icon properties looked up while the components are
   * built.
   */
  private ToolIdentifier unit;
  /**
   * Package-private so DialogCloseListener can reach it; it receives the up, down and close
   * notifications.
   */
  MarketMessagesListener marketMessagesPropertyListener;

  /**
   * Preferred size of 90 by 20, shared by every label in the grid so that both columns line up.
   */
  private static final Dimension LABEL_SIZE = new Dimension(90, 20);

  /**
   * Crea un nuovo dialog
   *
   * @param parent la finestra parente
   * @param modal  il flag modale
   */
  public MarketMessagesDialog(Frame parent, boolean modal,
                              ToolIdentifier unit,
                              MarketMessagesListener marketMessagesPropertyListener) {
    super(parent, modal);

    // unit must be stored before initComponents runs, because that method reads it for every label
    // text and both icons.
    this.unit = unit;
    this.marketMessagesPropertyListener = marketMessagesPropertyListener;
    initComponents();
    // This fixed size is applied after initComponents, so it replaces the size from that method's
    // final pack; resizing is then disabled.
    setSize(560, 290);
    setResizable(false);
  }

  /**
   * Costruisce i componenti.
   */
  private void initComponents() {
    scrollText = new JScrollPane();
    textAreaText = new JTextArea();
    // Uses the look-and-feel option-pane message color; with the area non-opaque, the text is
    // drawn directly over the dialog background.
    Color color = UIManager.getColor("OptionPane.messageForeground");
    textAreaText.setForeground(color);

    // Ten rows set the preferred height, and wrapping at word boundaries means long text needs
    // only vertical scrolling.
    textAreaText.setRows(10);
    textAreaText.setWrapStyleWord(true);
    textAreaText.setLineWrap(true);
    textAreaText.setOpaque(false);
    textAreaText.setEditable(false);

    JPanel panelCenter = new JPanel();

    JPanel panelNorth = new JPanel();

    // Created only later, once the grid is built, to hold the two stepping buttons.
    JPanel panelButtons = null;

    panelGrid = new JPanel();
    labelTime = new JLabel();
    labelMarket = new JLabel();
    labelMessageType = new JLabel();

    labelTimeValue = new JLabel();
    labelMarketValue = new JLabel();
    labelMessageTypeValue = new JLabel();

    buttonUp = new ScaledIconButton();
    buttonUp.addActionListener(this);

    buttonDown = new ScaledIconButton();
    buttonDown.addActionListener(this);

    labelText = new JLabel();

    //
    // Dialog
    //
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // Closing from the title bar first notifies the listener through onCloseRequested;
    // DISPOSE_ON_CLOSE then disposes the dialog.
    DialogCloseListener dialogCloseListener = new DialogCloseListener(
        MarketMessagesDialog.this);
    addWindowListener(dialogCloseListener);

    //
    // panelCenter
    //
    panelCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

    //
    // panelNorth
    //
    panelNorth.setLayout(new BorderLayout());

    //
    // panelGrid
    //
    panelGrid.setLayout(new GridBagLayout());

    //
    // labelTime
    //
    labelTime.setText(ToolInstance.getI18NString(unit, "TIME"));
    labelTime.setPreferredSize(LABEL_SIZE);
    // gridx and gridy default to RELATIVE, so this first label lands at column 0, row 0; every
    // later cell sets its coordinates explicitly.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelTime, gridBagConstraints);
    //
    // labelTimeValue
    //
    labelTimeValue.setPreferredSize(LABEL_SIZE);
    // The value column is gridx 1; each of rows 0 to 2 pairs a caption in column 0 with its value
    // in column 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelTimeValue, gridBagConstraints);

    //
    // labelMarket
    //
    labelMarket.setText(ToolInstance.getI18NString(unit, "MARKET"));
    labelMarket.setPreferredSize(LABEL_SIZE);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelMarket, gridBagConstraints);
    //
    // labelMarketValue
    //
    labelMarketValue.setPreferredSize(LABEL_SIZE);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelMarketValue, gridBagConstraints);

    //
    // labelMessageType
    //
    labelMessageType.setText(ToolInstance.getI18NString(unit, "MESSAGE_TYPE"));
    labelMessageType.setPreferredSize(LABEL_SIZE);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelMessageType, gridBagConstraints);
    //
    // labelMessageTypeValue
    //

    labelMessageTypeValue.setPreferredSize(LABEL_SIZE);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panelGrid.add(labelMessageTypeValue, gridBagConstraints);

    //
    // labelText
    //
    labelText.setPreferredSize(LABEL_SIZE);
    // Row 3 holds only a caption above the text area, anchored SOUTH with a 3-pixel top inset.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(3, 0, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
    panelGrid.add(labelText, gridBagConstraints);

    // The grid sits in a left-aligned FlowLayout panel, so it keeps its preferred size instead of
    // stretching across the north band.
    panelCenter.add(panelGrid);
    panelNorth.add(panelCenter, BorderLayout.CENTER);

    //
    // panelButtons
    //
    panelButtons = new JPanel();
    panelButtons.setLayout(new GridBagLayout());

    // The cast throws ClassCastException if the gif_IconUP property holds something other than an
    // Icon; the icon is scaled to 16 by 16.
    buttonUp.setScaledIcon( (Icon) ToolInstance.getToolProperty(unit, "gif_IconUP"), 16, 16);
    buttonUp.setPreferredSize(new Dimension(90, 25));
    gridBagConstraints = new GridBagConstraints();
    // Both buttons share column 2, up in row 0 and down in row 1; their facing 4-pixel insets
    // leave an 8-pixel gap between them.
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(0, 4, 4, 0);
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    panelButtons.add(buttonUp, gridBagConstraints);

    buttonDown.setScaledIcon( (Icon) ToolInstance.getToolProperty(unit, "gif_IconDOWN"), 16,
                       16);
    buttonDown.setPreferredSize(new Dimension(90, 25));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    panelButtons.add(buttonDown, gridBagConstraints);

    // The variable is reused for a new right-aligned panel; the earlier panel already sits in
    // panelNorth's CENTER, so it stays in place.
    panelCenter = new JPanel();
    panelCenter.setLayout(new FlowLayout(FlowLayout.RIGHT));
    panelCenter.add(panelButtons);
    panelNorth.add(panelCenter, BorderLayout.EAST);

    // The north band takes its preferred height, and the text area's scroll pane in CENTER fills
    // whatever height remains.
    getContentPane().add(panelNorth, BorderLayout.NORTH);

    scrollText.setViewportView(textAreaText);

    getContentPane().add(scrollText, BorderLayout.CENTER);

    // pack sizes the dialog from the preferred sizes, and the constructor then overrides that size
    // with 560 by 290.
    pack();
  }

  /**
   * Imposta i dettagli riguardanti il messaggio da mostrare
   */
  public void setMessageDetails(String timeValue, String marketValue,
                                String messageTypeValue, String textValue) {
    //
    // labelTimeValue
    //
    labelTimeValue.setText(timeValue);

    //
    // labelMarketValue
    //
    labelMarketValue.setText(marketValue);

    //
    // labelMessageTypeValue
    //
    labelMessageTypeValue.setText(messageTypeValue);

    // The values are shown exactly as passed, with no formatting; the new text replaces any
    // earlier text and the area stays read-only.
    textAreaText.setText(textValue);
  }

  /**
   * Handler degli eventi sui bottoni
   */
  public void actionPerformed(ActionEvent e) {
    // The source is compared by identity with the two stepping buttons; any other source is
    // ignored.
    JButton button = (JButton) e.getSource();
    if (button == buttonUp) {
      // Only forwards the click; the dialog does not change its own contents, so new details must
      // arrive through setMessageDetails.
      marketMessagesPropertyListener.onUpClicked();
    } else if (button == buttonDown) {
      marketMessagesPropertyListener.onDownClicked();
    }
  }

  /**
   * Abilita i bottoni
   */
  public void setButtonsEnabled(boolean enableUp, boolean enableDown) {
    // Each button is set independently; for example, setButtonsEnabled(false, true) disables up
    // and leaves down usable.
    buttonUp.setEnabled(enableUp);
    buttonDown.setEnabled(enableDown);
  }
}
