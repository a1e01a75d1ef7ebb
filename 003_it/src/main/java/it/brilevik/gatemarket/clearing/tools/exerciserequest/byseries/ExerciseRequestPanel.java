/*
 * Builds and drives a Swing form for entering an exercise request: market, ABI code, series by
 * ISIN or by series id, proper or counterpart account, sub account, quantity, exercise type and
 * additional info. The owner constructs the panel and then calls buildComponents, which must run
 * before any other method because every control, model and listener is created there. Data arrives
 * through callbacks: loadAbiCodes reads ABI codes from the data store, loadSeriesFromMap and
 * updateSubAccounts gather rows over several calls and publish them to the combos on the call
 * marked isLast, and loadEarlyExercise or loadExceptionExercise prefill and lock the form for a
 * single series. refreshQuantities and updateInsertButton re-check the form after changes, and
 * listeners are detached around programmatic selections so those selections do not reach them.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import unnamed.ComboBoxListModel;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketCellRenderer;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.SafeLimitedDocument;

/**
 * Panel for inserting exercise requests.
 */
public class ExerciseRequestPanel extends JPanel
{
  /**
   * Label size shared by every row caption, so the input controls of the nine rows start at the
   * same horizontal position.
   */
  final private static int _LABEL_WIDTH   = 85;
  final private static int _LABEL_HEIGTH  = 22;
  


  static private Dimension labelDimension = new Dimension(_LABEL_WIDTH, _LABEL_HEIGTH);
  /**
   * Narrower size, 85 - 25 = 60 pixels wide, used for the three quantity value labels in the
   * grid-bag box, both as preferred and minimum size so the values keep a fixed column.
   */
  static private Dimension labelGBCDimension = new Dimension(_LABEL_WIDTH - 25, _LABEL_HEIGTH);

  final private static int _TEXTFIELD_SMALL_WIDTH  = 120;
  final private static int _TEXTFIELD_SMALL_HEIGTH = 22;

  final private static int _TEXTFIELD_LARGE_WIDTH  = 260;
  final private static int _TEXTFIELD_LARGE_HEIGTH = 22;

  /**
   * Frame size without the quantity box; DIMENSION_LARGE is 70 pixels taller to make room for it.
   * setExByExView switches the owner between the two.
   */
  private static final Dimension DIMENSION_NORMAL = new Dimension(380, 390);
  private static final Dimension DIMENSION_LARGE  = new Dimension(380, 460);

  /**
   * Frame that owns the panel; its context supplies the tool id, the tool capability and the
   * position inquiries.
   */
  ExerciseRequestToolFrame owner;
  SerieInfoDialog          serieInfoDialog;

  String                   toolId;

 
  /**
   * After buildComponents this holds a left-aligned wrapper around the grid of proposed, exercised
   * and abandoned quantities, and it is the component that setExByExView adds and removes.
   */
  private JPanel           labelsBox;

  //
  // Pannelli
  //

  private JPanel           mainPanel;

  private JPanel           buttonPanel;

  /**
   * One left-aligned row per form line; mainPanel stacks them in a nine-row grid, market first and
   * additional info last.
   */
  JPanel                   row0Panel;
  JPanel                   row1Panel;
  JPanel                   row2Panel;
  JPanel                   row3Panel;
  JPanel                   row4Panel;
  JPanel                   row5Panel;
  JPanel                   row6Panel;
  JPanel                   row7Panel;
  JPanel                   row8Panel;

  //
  // Labels
  //

  private JLabel           seriesLabel;
  private JLabel           seriesIdLabel;
  private JLabel           clientCodeLabel;
  private JLabel           qtyLabel;
  private JLabel           exTypeLabel;
  private JLabel           infoLabel;
  private JLabel           marketIdLabel;
  private JLabel           abiCodeLabel;
  private JLabel           subAccountLabel;

  /**
   * Captions and values of the quantity summary; the values are filled by updateQuantityLabels
   * from propQty, reqQty, avQty and the typed quantity.
   */
  private JLabel           proposedLabel;
  private JLabel           exercitatedLabel;
  private JLabel           abandonedLabel;
  private JLabel           proposedLabelQty;
  private JLabel           exercitatedLabelQty;
  private JLabel           abandonedLabelQty;

  //
  // Fields
  //
  JTextField                                 qtyTextField;
  JTextField                                 infoTextField;
  JComboBox                                  subAccountComboBox;
  /**
   * Editable series combos, one keyed by ISIN and one by series id, each paired with an
   * AutoCompleteEditor.
   */
  ValidatingComboBox     seriesComboBox;
  ValidatingComboBox     seriesIdComboBox;
  JComboBox                                  exTypeComboBox;
  JComboBox                                  marketIdComboBox;
  JComboBox                                  abiCodeComboBox;

  private JRadioButton                       pRadioButton;
  private JRadioButton                       cRadioButton;

  private JButton                            insertButton;
  private JButton                            cancelButton;
  private JButton                            serieInfoButton;

  /**
   * Toggle between picking an ISIN from seriesComboBox (unselected) and typing it into
   * isinEditModeTxtField (selected); isIsinEditMode and isIsinSelectMode read its state.
   */
  private JToggleButton                      isinEditModeButton;
  JTextField                                 isinEditModeTxtField;

  /**
   * Sub account to select once updateSubAccounts receives its last row; it is reset to null after
   * use, so it applies to one load only.
   */
  private String                             selectedSubAccount;

  private MarketIdItemListener               marketIdItemListener;
  private AbiCodeItemListener                abiCodeItemListener;

  /**
   * Shared listener instance, kept in a field so clear can detach and reattach exactly the object
   * registered on the ABI combo and on both radio buttons.
   */
  ExerciseUpdateItemListener                 zPosCaller;

  SeriesLinkItemListener                              interSeriesDependence; 

  /**
   * In-the-money amount per ISIN, filled by putInTheMoneyAmount; created in buildComponents.
   */
  Map                                        isinItmaMap;

  /**
   * Flag set through setListenersOn; nothing in this class reads it.
   */
  boolean                    listenersOn    = true;
  
  AutoCompleteEditor         seriesEditor;                         // Customed editor for autocomplete
  private AutoCompleteEditor seriesIdEditor;                       // Customed editor for autocomplete

  
  /**
   * Models behind the combos; seriesComboModel and subAccountComboModel are package visible, the
   * others are reached only through this class.
   */
  ComboBoxListModel                          seriesComboModel;

  private ComboBoxListModel                  seriesIdComboModel;

  private ComboBoxListModel                  marketComboModel;
  private ComboBoxListModel                  abiCodeComboModel;
  ComboBoxListModel                          subAccountComboModel;

  /**
   * Sub accounts with status "A" gathered across updateSubAccounts calls, created on first use and
   * emptied after the last row of each batch.
   */
  private List                               activeSubAccParams;

  /** Indice mercato di default IDEM in combo mercati. */
  private int              defaultIdemMarketIdx;

  // Association tables:
  //
  // ISIN -> SeriesId IdentCode
  // SeriesId IdentCode -> ISIN
  // Hash maps allow faster search

  Map                      isinToSId = new HashMap();
  /**
   * Both maps and both lists start empty or null and are replaced by resetSeriesLists; isinsList
   * and seriesIdList must be created there before loadSeriesFromMap adds to them.
   */
  Map                      sIdToIsin = new HashMap();
  private List<String>     isinsList;
  private List<String>     seriesIdList;

  /**
   * Starts true to match buildComponents, which adds the quantity box and gives the owner the
   * large size.
   */
  private boolean          exByExView     = true;
  /**
   * Quantities kept as text: available, requested and proposed; updateQuantityLabels parses avQty
   * and reqQty as longs.
   */
  private String           avQty, reqQty, propQty;

  /**
   * Costruttore del pannello.
   */
  public ExerciseRequestPanel(ExerciseRequestToolFrame owner)
  {
    // Only the owner, tool id and series dialog are set up here; all controls stay null until
    // buildComponents runs.
    super();

    this.owner = owner;

    // The tool id is the key namespace for every localized string this panel reads from
    // ResourceBundleRegistry.
    toolId = this.owner.getContext().getToolUnit().getToolId();

    this.serieInfoDialog = new SerieInfoDialog(this.owner, ResourceBundleRegistry.getString(toolId, "SERIEINFO_DIALOG_TITLE"));

    // creo il pannello ma non lo mostro
    this.serieInfoDialog.getSerieInfoPanel().clear();
    // The dialog is sized here but not made visible; the series it lists come from setSeries calls
    // in the load methods.
    this.serieInfoDialog.setSize(560, 640);
  }

  /**
   * Builds all basic components.
   */
  public void buildComponents()
  {
    //
    // panels
    //
    this.mainPanel = new JPanel();

    // Nine rows, one per rowNPanel added below, with GridLayout giving each the same height.
    this.mainPanel.setLayout(new GridLayout(9, 1));

    this.buttonPanel = new JPanel(new BorderLayout());

    //
    // Labels
    //
    this.seriesLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
    this.seriesLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.seriesIdLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "SERIENAME"));
    this.seriesIdLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.clientCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "ACCOUNT_TYPE"));
    this.clientCodeLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.qtyLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "QUANTITY"));
    this.qtyLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);
    
    this.exTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "EXERCISE_TYPE"));
    this.exTypeLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.infoLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "ADDITIONAL_INFO"));
    this.infoLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.marketIdLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MARKET_ID"));
    this.marketIdLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "ABI_CODE"));
    this.abiCodeLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    this.subAccountLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "SUB_ACCOUNT"));
    this.subAccountLabel.setPreferredSize(ExerciseRequestPanel.labelDimension);

    //
    // Panels
    //
    this.row0Panel = new JPanel();
    this.row0Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row1Panel = new JPanel();
    this.row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row2Panel = new JPanel();
    this.row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row3Panel = new JPanel();
    this.row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row4Panel = new JPanel();
    this.row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row5Panel = new JPanel();
    this.row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row6Panel = new JPanel();
    this.row6Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row7Panel = new JPanel();
    this.row7Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.row8Panel = new JPanel();
    this.row8Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.proposedLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "PROPOSED_POSITIONS_LABEL") + " ");
    this.exercitatedLabel = new JLabel(ResourceBundleRegistry
        .getString(this.toolId, "POSITIONS_TO_EXERCISE_LABEL") + " ");
    this.abandonedLabel = new JLabel(ResourceBundleRegistry
        .getString(this.toolId, "POSITIONS_TO_ABANDON_LABEL") + " ");
    this.proposedLabelQty = new JLabel();
    this.exercitatedLabelQty = new JLabel();
    this.abandonedLabelQty = new JLabel();
    this.proposedLabelQty.setPreferredSize(ExerciseRequestPanel.labelGBCDimension);
    this.proposedLabelQty.setMinimumSize(ExerciseRequestPanel.labelGBCDimension);
    this.exercitatedLabelQty.setPreferredSize(ExerciseRequestPanel.labelGBCDimension);
    this.exercitatedLabelQty.setMinimumSize(ExerciseRequestPanel.labelGBCDimension);
    this.abandonedLabelQty.setPreferredSize(ExerciseRequestPanel.labelGBCDimension);
    this.abandonedLabelQty.setMinimumSize(ExerciseRequestPanel.labelGBCDimension);

    this.exercitatedLabelQty.setBackground(ClearingConstants.COLOR_SAGE_GREEN);
    this.exercitatedLabelQty.setOpaque(true);
    this.abandonedLabelQty.setBackground(ClearingConstants.COLOR_PINK);
    this.abandonedLabelQty.setOpaque(true);

    // Two-column grid: captions in column 0, values in column 1 with a 5-pixel left inset, one row
    // each for proposed, exercised and abandoned quantities.
    this.labelsBox = new JPanel(new GridBagLayout());
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.proposedLabel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 5, 0, 0);
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.proposedLabelQty, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.exercitatedLabel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 5, 0, 0);
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.exercitatedLabelQty, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.abandonedLabel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 5, 0, 0);
      gbc.fill = GridBagConstraints.BOTH;
      this.labelsBox.add(this.abandonedLabelQty, gbc);

      // Wrapping the grid in a left FlowLayout keeps it at its preferred size, whereas added
      // directly to BorderLayout.CENTER it would stretch to fill the free space.
      JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      tmp.add(this.labelsBox);
      this.labelsBox = tmp;
    }

    //
    // Fields
    //

    // ISIN

    // combo ISIN
    this.seriesComboModel = new ComboBoxListModel();
    this.seriesComboBox = new ValidatingComboBox(this, seriesComboModel);

    this.seriesComboBox.setEditable(true);

    // The editor must be set after setEditable(true); the same pattern is repeated for the series
    // id combo.
    this.seriesEditor = new AutoCompleteEditor(this, seriesComboBox);
    this.seriesComboBox.setEditor(seriesEditor);

    this.seriesComboBox.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // SeriesId

    // combo SeriesId
    this.seriesIdComboModel = new ComboBoxListModel();
    this.seriesIdComboBox = new ValidatingComboBox(this, seriesIdComboModel);
    this.seriesIdComboBox.setEditable(true);

    this.seriesIdEditor = new AutoCompleteEditor(this, seriesIdComboBox);
    this.seriesIdComboBox.setEditor(seriesIdEditor);

    this.seriesIdComboBox.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // Market Id
    this.marketComboModel = new ComboBoxListModel();
    // Markets come from the enabled products of the data store; refreshMarkets reloads this same
    // list later.
    this.marketComboModel.setItems(new LinkedList(ClearingDataStore.getInstance().getEnabledProducts()), false);

    this.marketIdComboBox = new JComboBox(this.marketComboModel);
    this.marketIdComboBox.setRenderer(new MarketCellRenderer());
    this.marketIdComboBox.setEditable(false);
    this.marketIdComboBox.setPreferredSize(new Dimension(_TEXTFIELD_LARGE_WIDTH, _TEXTFIELD_LARGE_HEIGTH));

    this.abiCodeComboModel = new ComboBoxListModel();
    // Created without a model; loadAbiCodes installs abiCodeComboModel the first time it runs.
    this.abiCodeComboBox = new JComboBox();
    this.abiCodeComboBox.setEditable(false);

    // listener:
    this.marketIdItemListener = new MarketIdItemListener(this);
    this.abiCodeItemListener = new AbiCodeItemListener(this);

    this.marketIdComboBox.addItemListener(this.marketIdItemListener);
    this.abiCodeComboBox.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));
    this.abiCodeComboBox.setMinimumSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));
    this.abiCodeComboBox.addItemListener(this.abiCodeItemListener);

    // ExerciseRequest Required Fields
    this.serieInfoButton = new JButton(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
    this.serieInfoButton.setPreferredSize(new Dimension(110, 24));
    this.serieInfoButton.addActionListener(new InfoButtonListener(this));

    this.isinEditModeButton = new JToggleButton();
    this.isinEditModeButton.setPreferredSize(new Dimension(110, 24));
    // Selecting or deselecting the toggle reaches this listener, which is the route
    // enableIsinEditMode and disableIsinEditMode rely on.
    this.isinEditModeButton.addItemListener(new SeriesComboItemListener(this));

    // Typed ISIN field shares the font of the series combo so both modes look the same in row 2.
    this.isinEditModeTxtField = new UpperCaseTextField(this);
    this.isinEditModeTxtField.addKeyListener(new KeyReleaseRefreshListener(this));
    Font f = seriesComboBox.getFont();
    this.isinEditModeTxtField.setFont(f);
    this.isinEditModeTxtField.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // SUB Account Dell'operatore
    this.subAccountComboModel = new ComboBoxListModel();
    this.subAccountComboBox = new JComboBox(this.subAccountComboModel);

    this.subAccountComboBox.setEditable(false);
    this.subAccountComboBox.setMinimumSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));
    this.subAccountComboBox.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // Additional Info TextField
    this.infoTextField = new JTextField("");
    // The additional info accepts at most 15 characters and the quantity at most 6.
    this.infoTextField.setDocument(new SafeLimitedDocument(15));
    this.infoTextField.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // QUANTITY
    this.qtyTextField = new JFormattedTextField();
    // The document caps the quantity at 6 characters; updateInsertButton further limits early
    // exercise to 4.
    this.qtyTextField.setDocument(new SafeLimitedDocument(6));
    this.qtyTextField.addKeyListener(new QuantityKeyFilter(this));
    this.qtyTextField.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));
    this.qtyTextField.setMinimumSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // EX Type
    {
      // Item order matters: index 0 is the early exercise item and index 1 the exercise by
      // exception item, which loadEarlyExercise, loadExceptionExercise and clear select by
      // position.
      Vector v = new Vector();
      String msg = ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "EARLY_EXERCISE_ITEM");
      v.add(msg);
      msg = ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM");
      v.add(msg);
      this.exTypeComboBox = new DisabledComboBox(this, v);
    }
    this.exTypeComboBox.setEditable(false);
    this.exTypeComboBox.setPreferredSize(new Dimension(_TEXTFIELD_SMALL_WIDTH, _TEXTFIELD_SMALL_HEIGTH));

    // ButtonGroup
    this.pRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"), true);
    this.cRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"), false);

    // Grouping makes P and C mutually exclusive; P starts selected, so getAccountType returns "P"
    // until C is picked.
    ButtonGroup bg = new ButtonGroup();
    bg.add(this.pRadioButton);
    bg.add(this.cRadioButton);

    //
    // buttons
    //
    this.insertButton = new JButton(ResourceBundleRegistry.getString(toolId, "INSERT"));
    // With tool capability 1 the button is disabled here and updateInsertButton returns early for
    // that capability, so it is never enabled.
    if (owner.getContext().getToolCapability() == 1)
    {
      insertButton.setEnabled(false);
    }
    this.insertButton.addActionListener(new SubmitActionListener(this));
    // The button always starts disabled; only updateInsertButton enables it once every required
    // field is filled.
    this.insertButton.setEnabled(false);

    this.cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CANCEL"));
    this.cancelButton.addActionListener(new CloseActionListener(this));

    // row setup
    this.row0Panel.add(this.marketIdLabel);
    this.row0Panel.add(this.marketIdComboBox);

    this.row1Panel.add(this.abiCodeLabel);
    this.row1Panel.add(this.abiCodeComboBox);

    this.row2Panel.add(this.seriesLabel);
    this.row2Panel.add(this.seriesComboBox);
    this.row2Panel.add(this.isinEditModeTxtField);
    this.row2Panel.add(this.isinEditModeButton);

    this.row3Panel.add(this.seriesIdLabel);
    this.row3Panel.add(this.seriesIdComboBox);
    this.row3Panel.add(this.serieInfoButton);

    this.row4Panel.add(this.clientCodeLabel);
    this.row4Panel.add(this.pRadioButton);
    this.row4Panel.add(this.cRadioButton);

    this.row5Panel.add(this.subAccountLabel);
    this.row5Panel.add(this.subAccountComboBox);

    this.row6Panel.add(this.qtyLabel);
    this.row6Panel.add(this.qtyTextField);

    this.row7Panel.add(this.exTypeLabel);
    this.row7Panel.add(this.exTypeComboBox);

    this.row8Panel.add(this.infoLabel);
    this.row8Panel.add(this.infoTextField);

    this.mainPanel.add(this.row0Panel);
    this.mainPanel.add(this.row1Panel);
    this.mainPanel.add(this.row2Panel);
    this.mainPanel.add(this.row3Panel);
    this.mainPanel.add(this.row4Panel);
    this.mainPanel.add(this.row5Panel);
    this.mainPanel.add(this.row6Panel);
    this.mainPanel.add(this.row7Panel);
    this.mainPanel.add(this.row8Panel);

    JPanel tmpBtns = new JPanel();
    tmpBtns.add(this.insertButton);
    tmpBtns.add(this.cancelButton);
    tmpBtns.setOpaque(false);
    this.buttonPanel.add(tmpBtns, BorderLayout.CENTER);
    // The footer style is applied to the button panel through the look-and-feel control of the
    // application.
    LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");

    //
    // final setup of ExerciseRequestPanel
    //
    this.setLayout(new BorderLayout());
    this.add(mainPanel, BorderLayout.NORTH);
    // The quantity box sits in CENTER between the form and the buttons; setExByExView removes or
    // re-adds it at this same position.
    this.add(this.labelsBox, BorderLayout.CENTER);
    this.add(this.buttonPanel, BorderLayout.SOUTH);

    // Eseguo il refresh quando cambio sub ac.; quando cambio 1a serie scelta;
    // quando cambio market (e quindi le abi)
    PriceRefreshItemListener seriesLinkListener = new PriceRefreshItemListener(this);
    subAccountComboBox.addItemListener(seriesLinkListener);
    seriesComboBox.addItemListener(seriesLinkListener);
    exTypeComboBox.addItemListener(seriesLinkListener);
    marketIdComboBox.addItemListener(seriesLinkListener);
    abiCodeComboBox.addItemListener(seriesLinkListener);

    qtyTextField.addKeyListener(new ExerciseTypeKeyListener(this));

    // default
    this.selectDefaultMarket("02");

    // Large size matches exByExView starting true with the quantity box present.
    this.owner.setPreferredSize(DIMENSION_LARGE);
    this.owner.setMaximumSize(DIMENSION_LARGE);
    this.owner.setMinimumSize(DIMENSION_LARGE);
    this.owner.setSize(DIMENSION_LARGE);

    this.pRadioButton.addItemListener(new AbiCodeItemListener(this));
    this.cRadioButton.addItemListener(new AbiCodeItemListener(this));
    // This listener is registered on three controls; clear removes it from each before changing
    // them programmatically.
    this.zPosCaller = new ExerciseUpdateItemListener(this);
    this.abiCodeComboBox.addItemListener(this.zPosCaller);
    this.pRadioButton.addItemListener(this.zPosCaller);
    this.cRadioButton.addItemListener(this.zPosCaller);

    // Created here, so putInTheMoneyAmount and loadSeriesFromMap must not run before
    // buildComponents.
    isinItmaMap = new HashMap();
    interSeriesDependence = new SeriesLinkItemListener(this);
    this.seriesComboBox.addItemListener(interSeriesDependence);
    this.seriesIdComboBox.addItemListener(interSeriesDependence);
  }

  /**
   * Walks the combo items and counts only Market entries until one has the given id. Example:
   * markets with ids "01", "02", "03" and id "02" stop with i = 1, which is below the 3 items, so
   * the default index becomes 1; with no match i reaches 3 and the index stays 0.
   */
  private void selectDefaultMarket(String id)
  {
    this.defaultIdemMarketIdx = 0;
    int i = 0;
    // only Market entries are counted
    for (Object market : this.marketComboModel.getItems())
    {
      if (!(market instanceof Market))
      {
        continue;
      }
      if (((Market) market).getId().equals(id))
      {
        break;
      }
      i++;
    }

    if (i < this.marketComboModel.getItems().size())
    {
      this.defaultIdemMarketIdx = i;
    }
  }

  /**
   * Casts the owner context to ExerciseRequestTool and forwards the four arguments unchanged to
   * its sub account inquiry.
   */
  final void insertRequest(String marketId, String ABICode, String isOverTheCap, String subAccountId)
  {
    ((ExerciseRequestTool) this.owner.getContext()).inquireSubAccount(marketId, ABICode, isOverTheCap, subAccountId);
  }

  /**
   * Submits the insert request.
   */
  final void submitRequest()
  {
    // Asks the context for positions of the selected market and ABI code, with the account type
    // taken from the radio buttons and a fixed "O" as fourth argument.
    this.owner.getContext().inquirePositions((Market) this.marketIdComboBox.getSelectedItem(),
        (String) this.abiCodeComboBox.getSelectedItem(), (this.pRadioButton.isSelected()) ? "P" : "C",
        "O");
  }

  /**
   * Empties the typed quantity and additional info; the market, ABI code, account, sub account and
   * series stay as they are.
   */
  public void resetFields()
  {
    // Used where only the typed values should go; clear resets the whole form instead.
    this.qtyTextField.setText("");
    this.infoTextField.setText("");
  }

  /**
   * Replaces the association maps and lists with new empty ones and empties both combos, so
   * loadSeriesFromMap can start a new batch; the load methods call it before adding their single
   * series.
   */
  public void resetSeriesLists()
  {
    this.isinsList = new ArrayList<String>();
    this.isinToSId = new HashMap();
    this.sIdToIsin = new HashMap();
    this.seriesIdList = new ArrayList<String>();
    this.serieInfoDialog.clear();
    this.seriesComboModel.setItems(new ArrayList<String>(), false);
    this.seriesIdComboModel.setItems(new ArrayList<String>(), false);
    this.seriesComboBox.setSelectedItem(null);
    this.seriesIdComboBox.setSelectedItem(null);
  }

  /**
   * Carica i codici ABI del mercato.
   */
  final void loadAbiCodes(String marketId, boolean autoSelectFirst, boolean autoSubmit)
  {
    // ABI codes are the ids of the MarketEntry objects the data store returns for the market, kept
    // in the order the store returns them.
    Collection s = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
    Iterator i = s.iterator();

    Vector items = new Vector();
    while (i.hasNext())
    {
      MarketEntry entry = (MarketEntry) i.next();
      items.add(entry.getId());
    }

    this.abiCodeComboModel.setItems(items, false);
    this.abiCodeComboBox.setModel(this.abiCodeComboModel);

    // With an empty list nothing is selected even when autoSelectFirst is true; the model
    // selection is set to the same item so combo and model agree.
    if (autoSelectFirst && this.abiCodeComboBox.getItemCount() >= 1)
    {
      this.abiCodeComboBox.setSelectedIndex(0);
      this.abiCodeComboModel.setSelectedItem(this.abiCodeComboBox.getSelectedItem());
    }

    // Submitting runs even when no ABI code was selected, in which case the inquiry receives a
    // null ABI code.
    if (autoSubmit)
    {
      submitRequest();
    }
  }

  /**
   * Same "P"/"C" mapping as submitRequest, read from the selected radio button.
   */
  final String getAccountType()
  {
    if (this.pRadioButton.isSelected())
    {
      return "P";
    }

    return "C";
  }

  /**
   * Whether or not the view changes, the market combo is cleared and then set to the default
   * index, so a selected event fires for the default market even if it was already selected.
   * Example: switching from the by-exception view to early exercise removes the quantity box,
   * shrinks the owner from 380x460 to 380x390 and then stores false.
   */
  public void setExByExView(boolean isExByEx, boolean refreshMarket)
  {
    if (isExByEx == this.exByExView)
    {
      this.marketIdComboBox.setSelectedIndex(-1);
      this.marketIdComboBox.setSelectedIndex(this.defaultIdemMarketIdx);

      return;
    }

    // The branch tests the current view before it is updated at the end of the method.
    if (this.exByExView)
    {
      // smalling
      this.remove(this.labelsBox);
      this.owner.setPreferredSize(DIMENSION_NORMAL);
      this.owner.setMaximumSize(DIMENSION_NORMAL);
      this.owner.setMinimumSize(DIMENSION_NORMAL);
      this.owner.setSize(DIMENSION_NORMAL);
    }
    else
    { // bigging
      this.add(this.labelsBox, BorderLayout.CENTER);
      this.owner.setPreferredSize(DIMENSION_LARGE);
      this.owner.setMaximumSize(DIMENSION_LARGE);
      this.owner.setMinimumSize(DIMENSION_LARGE);
      this.owner.setSize(DIMENSION_LARGE);
    }

    this.marketIdComboBox.setSelectedIndex(-1);
    this.marketIdComboBox.setSelectedIndex(this.defaultIdemMarketIdx);

    this.exByExView = isExByEx;
  }

  /**
   * Reloads the enabled markets, recomputes the default index for the given id and then runs
   * clear, which selects that default market.
   */
  public void refreshMarkets(String defMarketId)
  {
    this.marketComboModel.setItems(
        new LinkedList(ClearingDataStore.getInstance()
            .getEnabledProducts()), false);
    selectDefaultMarket(defMarketId);
    this.clear();
  }

  /**
   * Returns the form to its defaults: default market, empty series, quantity and info, first
   * exercise type, no ABI code or sub account and the P account type. Each programmatic selection
   * runs with its listeners detached and reattached in the same order, then the controls locked by
   * the load methods are enabled again.
   */
  public void clear()
  {
    this.marketIdComboBox.removeItemListener(this.marketIdItemListener);
    this.marketIdComboBox.setSelectedIndex(this.defaultIdemMarketIdx);
    this.marketIdComboBox.addItemListener(this.marketIdItemListener);

    // The editor text goes through a single space before the empty string.
    this.seriesEditor.selectAll();
    this.seriesEditor.setItem(" ");
    this.seriesEditor.setItem("");

    this.qtyTextField.setText("");
    this.infoTextField.setText("");

    // ex type default
    this.exTypeComboBox.setSelectedIndex(0);

    // Both ABI listeners are off while the selection is emptied, and back on before loadAbiCodes
    // below selects the first code.
    this.abiCodeComboBox.removeItemListener(this.abiCodeItemListener);
    this.abiCodeComboBox.removeItemListener(this.zPosCaller);
    this.abiCodeComboBox.getModel().setSelectedItem("");
    this.abiCodeComboBox.addItemListener(this.abiCodeItemListener);
    this.abiCodeComboBox.addItemListener(this.zPosCaller);

    this.subAccountComboBox.getModel().setSelectedItem("");
    this.subAccountComboModel.setItems(null, false);

    // default
    this.pRadioButton.removeItemListener(this.zPosCaller);
    this.cRadioButton.removeItemListener(this.zPosCaller);
    this.pRadioButton.setSelected(true);
    this.pRadioButton.addItemListener(this.zPosCaller);
    this.cRadioButton.addItemListener(this.zPosCaller);

    // enable delle combo, per eventuale precedente disable del early ex by ex
    this.exTypeComboBox.setEnabled(true);
    this.abiCodeComboBox.setEnabled(true);
    this.subAccountComboBox.setEnabled(true);
    this.pRadioButton.setEnabled(true);
    this.cRadioButton.setEnabled(true);
    this.marketIdComboBox.setEnabled(true);
    this.isinEditModeButton.setEnabled(true);

    // reset delle ABI coperte: ricarica la lista
    Market entry = (Market) this.marketIdComboBox.getSelectedItem();
    if (entry != null)
    {
      loadAbiCodes(entry.getId(), true, true);
    }

    // The series controls are enabled only in select mode; in edit mode they stay disabled as
    // showIsinEditMode left them.
    if (this.isIsinSelectMode())
    {
      this.seriesComboBox.setEnabled(true);
      this.seriesIdComboBox.setEnabled(true);
      this.serieInfoButton.setEnabled(true);
    }
  }

  /**
   * Precompila e blocca il pannello per una richiesta di early exercise sulla
   * serie indicata.
   */
  public void loadEarlyExercise(String ABICode, String marketId, String isOverTheCap, String ISIN,
      String seriesId, String subAccountId, String iClosePrice)
  {
    // Index 0 is the early exercise item.
    this.exTypeComboBox.setSelectedIndex(0);

    // accounttype controllo del carattere
    this.pRadioButton.setSelected(isOverTheCap.equals("P"));
    this.cRadioButton.setSelected(isOverTheCap.equals("C"));

    // The market listener is detached while the market is set and its ABI codes loaded without
    // auto-select or submit.
    this.marketIdComboBox.removeItemListener(this.marketIdItemListener);
    this.marketIdComboBox.setSelectedItem(ClearingDataStore.getInstance().findProduct(marketId));
    this.loadAbiCodes(marketId, false, false);
    this.marketIdComboBox.addItemListener(this.marketIdItemListener);

    this.abiCodeComboBox.removeItemListener(this.abiCodeItemListener);
    this.abiCodeComboBox.setSelectedItem(ABICode);
    this.abiCodeComboBox.addItemListener(this.abiCodeItemListener);

    // List -> comboModel
    this.selectedSubAccount = subAccountId;
    // A single active row marked as last leaves exactly this sub account in the combo and selects
    // it through selectedSubAccount.
    Map map = new HashMap();
    map.put("SubAccount", subAccountId);
    map.put("SubAccountStatus",
        "A");

    this.updateSubAccounts(map, true);

    this.qtyTextField.setText("");
    this.infoTextField.setText("");

    // disable combo e/o bottoni
    this.marketIdComboBox.setEnabled(false);
    this.exTypeComboBox.setEnabled(false);
    this.abiCodeComboBox.setEnabled(false);
    this.subAccountComboBox.setEnabled(false);
    this.pRadioButton.setEnabled(false);
    this.cRadioButton.setEnabled(false);

    // Market, series, series id, info button and edit toggle are locked, so only quantity and
    // additional info stay editable.
    this.marketIdComboBox.setEnabled(false);
    this.seriesComboBox.setEnabled(false);
    this.seriesIdComboBox.setEnabled(false);
    this.serieInfoButton.setEnabled(false);
    this.isinEditModeButton.setEnabled(false);

    //
    // Condensing ISIN and SeriesId
    //
    this.resetSeriesLists();

    if (ISIN != null)
    {
      ISIN = ISIN.trim();
    }

    if (seriesId != null)
    {
      seriesId = seriesId.trim();
    }

    // gestione tabelle di associazione
    this.isinToSId.put(ISIN, seriesId);
    this.sIdToIsin.put(seriesId, ISIN);
    this.isinsList.add(ISIN);
    this.seriesIdList.add(seriesId);

    this.seriesComboModel.setItems(this.isinsList, false);
    this.seriesIdComboModel.setItems(this.seriesIdList, false);

    // The toggle is set to select mode before the ISIN and series id are selected in their combos.
    this.disableIsinEditMode();
    this.seriesComboBox.setSelectedItem(ISIN);
    this.seriesIdComboBox.setSelectedItem(seriesId);

    this.serieInfoDialog.setSeries(this.isinsList, this.seriesIdList);

    // Labels are refreshed only in the by-exception view, and the insert button is re-checked
    // against the prefilled fields.
    this.refreshQuantities();
  }

  /**
   * Precompila e blocca il pannello per una richiesta di exercise by exception
   * sulla serie indicata, con le quantita' proposte, richieste e disponibili.
   */
  public void loadExceptionExercise(String ABICode, String marketId, String isOverTheCap, String ISIN,
      String seriesId, String subAccountId, String running, String iClosePrice, String _reqQty, String _avQty)
  {
    // Index 1 is the exercise by exception item.
    this.exTypeComboBox.setSelectedIndex(1);

    // accounttype controllo del carattere
    this.pRadioButton.setSelected("P".equals(isOverTheCap));
    this.cRadioButton.setSelected("C".equals(isOverTheCap));

    this.marketIdComboBox.removeItemListener(this.marketIdItemListener);
    this.marketIdComboBox.setSelectedItem(ClearingDataStore.getInstance().findProduct(marketId));
    this.loadAbiCodes(marketId, false, false);
    this.marketIdComboBox.addItemListener(this.marketIdItemListener);

    this.abiCodeComboBox.removeItemListener(this.abiCodeItemListener);
    this.abiCodeComboBox.setSelectedItem(ABICode);
    this.abiCodeComboBox.addItemListener(this.abiCodeItemListener);

    // List -> comboModel sub ac sent
    this.selectedSubAccount = subAccountId;
    Map map = new HashMap();
    map.put("SubAccount", subAccountId);
    map.put("SubAccountStatus",
        "A");
    // As in loadEarlyExercise, the combo ends with this one sub account selected.
    this.updateSubAccounts(map, true);

    this.qtyTextField.setText("");
    this.infoTextField.setText("");

    // disable combo e/o bottoni
    this.marketIdComboBox.setEnabled(false);
    this.exTypeComboBox.setEnabled(false);
    this.abiCodeComboBox.setEnabled(false);
    this.subAccountComboBox.setEnabled(false);
    this.pRadioButton.setEnabled(false);
    this.cRadioButton.setEnabled(false);

    this.marketIdComboBox.setEnabled(false);
    this.seriesComboBox.setEnabled(false);
    this.seriesIdComboBox.setEnabled(false);
    this.serieInfoButton.setEnabled(false);
    this.isinEditModeButton.setEnabled(false);

    //
    // Condensing ISIN and SeriesId
    //
    this.resetSeriesLists();

    if (ISIN != null)
    {
      ISIN = ISIN.trim();
    }

    if (seriesId != null)
    {
      seriesId = seriesId.trim();
    }

    // gestione tabelle di associazione
    this.isinToSId.put(ISIN, seriesId);
    this.sIdToIsin.put(seriesId, ISIN);
    this.isinsList.add(ISIN);
    this.seriesIdList.add(seriesId);

    this.seriesComboModel.setItems(this.isinsList, false);
    this.seriesIdComboModel.setItems(this.seriesIdList, false);

    this.disableIsinEditMode();
    this.seriesComboBox.setSelectedItem(ISIN);
    this.seriesIdComboBox.setSelectedItem(seriesId);

    this.serieInfoDialog.setSeries(this.isinsList, this.seriesIdList);

    //
    this.propQty = running;
    this.avQty = _avQty;
    this.reqQty = _reqQty;

    // A full update clears the typed quantity and shows the proposed value before computing the
    // other two labels.
    this.updateQuantityLabels(true);

    this.updateInsertButton();
  }

  /**
   * Accumula i conti attivi (status "A"); all'ultimo elemento li ordina e
   * aggiorna il combo dei SubAccount.
   */
  public void updateSubAccounts(Map subAccountParams, boolean isLast)
  {
    // inizializzo la lista se e' la prima chiamata
    if (this.activeSubAccParams == null)
    {
      // The list survives between calls, so rows from several calls build one batch until isLast.
      this.activeSubAccParams = new ArrayList();
    }

    // Each map must carry a SubAccountStatus; rows with any status but "A" are dropped.
    if (subAccountParams.get("SubAccountStatus").equals("A"))
    {
      this.activeSubAccParams.add(subAccountParams.get("SubAccount"));
    }

    if (isLast)
    {
      // Example: rows S2 "A", S0 "S", S1 "A" with the last flagged give the combo S1, S2.
      Collections.sort(this.activeSubAccParams);

      this.subAccountComboModel.setItems(this.activeSubAccParams, true);

      this.activeSubAccParams.clear();

      // The pending selection is consumed once and then reset, so a later batch does not reselect
      // it.
      if (this.selectedSubAccount != null)
      {
        this.subAccountComboBox.setSelectedItem(this.selectedSubAccount);
        this.selectedSubAccount = null;
      }
    }
  }

  /**
   * Aggiunge una serie alle tabelle di associazione ISIN/SeriesId; all'ultimo
   * elemento aggiorna i combo e il dialog delle serie.
   */
  public void loadSeriesFromMap(Map m, boolean isLast)
  {
    // The ISIN is trimmed before lookup, so codes that differ only by surrounding spaces count as
    // the same series.
    String isinCode = (String) m.get("ISINCode");

    if (isinCode != null)
    {
      isinCode = isinCode.trim();
    }

    // Duplicates by ISIN are skipped, so the first series id and in-the-money amount seen for an
    // ISIN are kept.
    if (!this.isinToSId.containsKey(isinCode))
    {
      String sId = (String) m.get("SeriesId");
      if (sId != null)
      {
        sId = sId.trim();
      }

      this.isinToSId.put(isinCode, sId);
      this.sIdToIsin.put(sId, isinCode);

      this.isinsList.add(isinCode);
      this.seriesIdList.add(sId);

      this.putInTheMoneyAmount(isinCode, (String) m.get("InTheMoneyAmount"));
    }

    // Sorting works on copies, so the combos show sorted codes while the dialog receives the lists
    // in arrival order.
    if (isLast)
    {
      // Sort per combo (che si aggiornano sugli eventi del model, quindi devo
      // refreshare il modello)
      List sortedIsins = new ArrayList(this.isinsList.size());
      for (int n = 0; n < this.isinsList.size(); n++)
      {
        sortedIsins.add(this.isinsList.get(n));
      }
      Collections.sort(sortedIsins);

      List sortedSids = new ArrayList(this.seriesIdList.size());
      for (int n = 0; n < this.seriesIdList.size(); n++)
      {
        sortedSids.add(this.seriesIdList.get(n));
      }
      Collections.sort(sortedSids);

      // impostazione combo aggiornata sort
      this.seriesComboModel.setItems(sortedIsins, false);
      this.seriesIdComboModel.setItems(sortedSids, false);

      // With at least one series, both combos are left without a selection, so the user has to
      // pick one.
      if (sortedIsins.size() != 0)
      {
        this.seriesComboBox.setSelectedItem(null);
        this.seriesIdComboBox.setSelectedItem(null);
      }

      // Popolo il dialog delle serie.
      this.serieInfoDialog.setSeries(this.isinsList, this.seriesIdList);
    }
  }

  /**
   * Example: avQty "100" and reqQty "30" with no typed quantity show 30 exercised and 70
   * abandoned; typing 40 shows 40 and 60; typing 150 shows the not-available text in both. When
   * avQty or reqQty cannot be parsed, the abandoned value is left blank.
   */
  private void updateQuantityLabels(boolean full)
  {
    if (full)
    {
      this.qtyTextField.setText("");
      this.proposedLabelQty.setText(this.propQty);
    }
    String txt = this.qtyTextField.getText();
    if (txt.equals(""))
    {
      exercitatedLabelQty.setText(this.reqQty);
      try
      {
        this.abandonedLabelQty.setText(Long.toString(Long.parseLong(this.avQty) - Long.parseLong(this.reqQty)));
      }
      catch (NumberFormatException ide)
      {
        this.abandonedLabelQty.setText("");
      }
    }
    else if (this.avQty != null && Long.parseLong(txt) >= 0)
    {
      if (Long.parseLong(txt) <= Long.parseLong(this.avQty))
      {
        this.exercitatedLabelQty.setText(txt);
        try
        {
          this.abandonedLabelQty.setText(Long.toString(Long.parseLong(this.avQty) - Long.parseLong(txt)));
        }
        catch (NumberFormatException ide)
        {
          this.abandonedLabelQty.setText("");
        }
      }
      else
      {
        this.exercitatedLabelQty.setText(ResourceBundleRegistry.getString(this.toolId, "QUANTITY_NOT_AVAILABLE"));
        this.abandonedLabelQty.setText(ResourceBundleRegistry.getString(this.toolId, "QUANTITY_NOT_AVAILABLE"));
      }
    }
  }

  final void refreshQuantities()
  {
    // The quantity labels exist only in the by-exception view; the insert button is re-checked in
    // both views.
    if (this.exByExView)
    {
      this.updateQuantityLabels(false);
    }
    this.updateInsertButton();
  }

  /**
   * Abilita insertButton solo se tutti i campi richiesti sono valorizzati.
   */
  final void updateInsertButton()
  {
    // Capability 1 keeps the button in the disabled state set by buildComponents.
    if (this.owner.getContext().getToolCapability() == 1)
    {
      return;
    }

    boolean mustDisable = false;

    // Checks run in a fixed order and stop at the first empty field: sub account, series, exercise
    // type, market, ABI code, quantity. An empty string counts as unselected as well as null.
    Object o = this.subAccountComboBox.getSelectedItem();
    mustDisable |= ((o == null) || o.equals(""));

    if (!mustDisable)
    {
      // In select mode a series must be picked from the combo; in edit mode the typed ISIN just
      // has to be non-empty.
      if (this.isIsinSelectMode())
      {
        o = this.seriesComboBox.getSelectedItem();
        mustDisable |= ((o == null) || o.equals(""));
      }
      else
      {
        // is edit mode
        mustDisable |= this.isinEditModeTxtField.getText().length() == 0;
      }

      if (!mustDisable)
      {
        o = this.exTypeComboBox.getSelectedItem();
        mustDisable |= ((o == null) || o.equals(""));

        if (!mustDisable)
        {
          o = this.marketIdComboBox.getSelectedItem();
          mustDisable |= ((o == null) || o.equals(""));

          if (!mustDisable)
          {
            o = this.abiCodeComboBox.getSelectedItem();
            mustDisable |= ((o == null) || o.equals(""));

            if (!mustDisable)
            {
              // The length of the quantity document is the number of characters typed; zero
              // disables the button.
              int len = this.qtyTextField.getDocument().getLength();
              mustDisable |= (len == 0);

              if (!mustDisable)
              {
                if (this.exTypeComboBox.getSelectedItem().equals(
                    ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "EARLY_EXERCISE_ITEM")))
                {
                  // Early exercise allows at most 4 digits and exercise by exception at most 6,
                  // compared with the text length of the quantity field, which its document
                  // already caps at 6 characters.
                  mustDisable |= (len > 4);
                }
                else if (this.exTypeComboBox.getSelectedItem().equals(
                    ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM")))
                {
                  // Example: a quantity of 12345 has length 5, which disables insert for early
                  // exercise but leaves it enabled for exercise by exception.
                  mustDisable |= (len > 6);
                }
              }
            }
          }
        }
      }
    }
    this.insertButton.setEnabled(!mustDisable);
  }

  /**
   * Both the selection and the editor text are set, as the combo is editable and shows the editor
   * text.
   */
  public void setSeries(String series)
  {
    this.seriesComboBox.setSelectedItem(series);
    this.seriesComboBox.getEditor().setItem(series);
  }

  public void setSeriesId(String seriesId)
  {
    this.seriesIdComboBox.setSelectedItem(seriesId);
    this.seriesIdComboBox.getEditor().setItem(seriesId);
  }

  public void setExType(String exType)
  {
    this.exTypeComboBox.setSelectedItem(exType);
  }

  /**
   * A null market is ignored; otherwise the market listener is detached so selecting it does not
   * reach that listener.
   */
  public void setMarket(Market mRoot)
  {
    if (mRoot == null)
    {
      return;
    }

    this.marketIdComboBox.removeItemListener(this.marketIdItemListener);
    this.marketIdComboBox.setSelectedItem(mRoot);
    this.marketIdComboBox.addItemListener(this.marketIdItemListener);
  }

  /**
   * A later call for the same ISIN replaces the stored amount.
   */
  public void putInTheMoneyAmount(String isin, String imAmount)
  {
    this.isinItmaMap.put(isin, imAmount);
  }

  public void setListenersOn(boolean on)
  {
    this.listenersOn = on;
  }

  //
  // MODO INSERIMENTO DA ISIN SCELTE DA COMBO
  // vs
  // MODO INSERIMENTO ISIN ricercata per testo
  //
  public void enableIsinEditMode()
  {
    // Returning when the mode is already active avoids setting the toggle again.
    if (this.isinEditModeButton.isSelected())
    { // Gia' attivo
      return;
    }

    // cosi' scatena l'item listener che da il comando
    // condizionato al selezionato/non selezionato per il combo
    this.isinEditModeButton.setSelected(true);
  }

  public void disableIsinEditMode()
  {
    if (!this.isinEditModeButton.isSelected())
    {
      return;
    }

    // cosi' scatena l'item listener che da il comando
    // condizionato al selezionato/non selezionato per il combo
    this.isinEditModeButton.setSelected(false);
  }

  /**
   * Edit mode hides the ISIN combo and shows an emptied text field with focus, disables the series
   * controls and relabels the toggle; the insert button is re-checked because its rules depend on
   * the mode.
   */
  final void showIsinEditMode()
  {
    this.isinEditModeButton.setText(ResourceBundleRegistry.getString(this.toolId, "ISIN_EDIT"));
    this.isinEditModeButton.setEnabled(true);

    this.seriesComboBox.setEnabled(false); // per blocco autoComplete
    this.seriesIdComboBox.setEnabled(false);
    this.serieInfoButton.setEnabled(false);

    this.seriesComboBox.setVisible(false);
    this.isinEditModeTxtField.setVisible(true);
    this.isinEditModeTxtField.setText("");
    this.isinEditModeTxtField.requestFocus();

    this.updateInsertButton();
  }

  /**
   * Reverse of showIsinEditMode: the combo is shown and enabled again, the text field hidden, and
   * the insert button re-checked.
   */
  final void showIsinSelectMode()
  {
    this.isinEditModeButton.setText(ResourceBundleRegistry.getString(this.toolId, "ISIN_SELECT"));
    this.isinEditModeButton.setEnabled(true);

    this.seriesComboBox.setEnabled(true); // per autoComplete
    this.seriesIdComboBox.setEnabled(true);
    this.serieInfoButton.setEnabled(true);

    this.seriesComboBox.setVisible(true);
    this.isinEditModeTxtField.setVisible(false);

    this.updateInsertButton();
  }

  /**
   * The toggle state is the only record of the mode, so the two query methods always return
   * opposite values.
   */
  public boolean isIsinEditMode()
  {
    return this.isinEditModeButton.isSelected();
  }

  public boolean isIsinSelectMode()
  {
    return !this.isinEditModeButton.isSelected();
  }
}
