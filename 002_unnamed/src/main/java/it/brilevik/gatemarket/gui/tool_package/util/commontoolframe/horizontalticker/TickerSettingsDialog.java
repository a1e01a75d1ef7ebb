/*
 * Non-modal settings dialog for a horizontal ticker: display mode, speed, colour scheme,
 * always-on-top and one TickerPanel per row. Radio actions only write the package fields
 * visibleCode, visibleCodeChanged and colorType; applySettings later reads them and notifies every
 * registered TickerCallback with row updates first, then colour, then delay, and finally sets
 * always-on-top on the owning frame. The setters let the frame preload current values, and two
 * static maps link each row's long content label with the short code sent to listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

import it.brilevik.gatemarket.gui.ui.ticker.TickerTheme;

public class TickerSettingsDialog
  extends JDialog
{

  HorizontalTickerToolFrame toolFrame;

  /**
   * Content labels a row can show; each must be a key of mapOfIndex, or mapIndexName returns null
   * for that row.
   */
  private static final String ITEM_BORSA_ITALIANA = "Borsa Italiana Indices";
  private static final String ITEM_TH_BORSA_ITALIANA = "Borsa Italiana TH Indices";
  private static final String ITEM_SP_MIB = "S&P/MIB Shares";
  private static final String ITEM_MIB30 = "MIB30 Shares";
  private static final String ITEM_MIDEX = "MIDEX Shares";
  private static final String ITEM_ALL_STAR = "AllStar Shares";
  private static final String ITEM_STAR = "STAR Shares";
  private static final String ITEM_TECH_STAR = "TechStar Shares";
  private static final String ITEM_SELECT_INSTRUMENTS = "Instruments";

  private JButton btOK;
  private JButton btApply;
  private JButton btCancel;

  /**
   * One TickerPanel per row in row order, so index n is row n; setRowCode and applySettings rely
   * on that order.
   */
  private List listOfPanel;
  /**
   * TickerCallback objects added through addListener; each apply notifies them in insertion order,
   * and one added twice is notified twice.
   */
  private List listOfListeners;

  static final int MAX_DELAY = 68;
  private static final int FPS_MIN = 0;
  private static final int FPS_MAX = 62;
  private static final int FPS_INIT = TickerTheme.defaultDelay;

  /**
   * The radio actions write "Desc" or "Symb"; setVisibleCode stores whatever string it is given.
   */
  String visibleCode;
  int delay;

  private JCheckBox chAlwaysOnTop;

  /**
   * Set by the radio actions, read by applyRow for rows whose instruments did not change, and
   * cleared by applySettings once all rows are handled.
   */
  boolean visibleCodeChanged;

  /**
   * 0 for light, 1 for dark; sent to listeners through notifyReset on every apply.
   */
  int colorType;

  /**
   * Long content label to the short code sent with notifyUpdated, e.g. "MIB30 Shares" to "MIB30".
   */
  private static Map mapOfIndex;
  static ImageIcon iconDict;

  static
  {
    mapOfIndex = new HashMap();
    mapOfIndex.put( "Borsa Italiana Indices", "Indices" );
    mapOfIndex.put( "Borsa Italiana TH Indices", "TH Indices" );
    mapOfIndex.put( "S&P/MIB Shares", "S&P/MIB" );
    mapOfIndex.put( "MIB30 Shares", "MIB30" );
    mapOfIndex.put( "MIDEX Shares", "MIDEX" );
    mapOfIndex.put( "AllStar Shares", "AllStar" );
    mapOfIndex.put( "STAR Shares", "STAR" );
    mapOfIndex.put( "TechStar Shares", "TechStar" );
    mapOfIndex.put( "Instruments", "Instruments" );
  }

  private JRadioButton rdSymbol;
  private JRadioButton rdDesc;
  private JSlider speedComp;
  private JRadioButton light;
  private JRadioButton dark;

  public TickerSettingsDialog( HorizontalTickerToolFrame toolFrame, int rows )
  {
    super( toolFrame );
    this.listOfPanel = new ArrayList();
    this.listOfListeners = new ArrayList();
    visibleCode = "Desc";
    delay = TickerTheme.defaultDelay;
    visibleCodeChanged = false;
    colorType = 0;
    setTitle( "Horizontal Ticker Settings" );
    this.toolFrame = toolFrame;
    // Non-modal, so the owning frame stays usable while settings are edited.
    setModal( false );
    setResizable( false );
    JPanel p1 = new JPanel();
    JPanel content = createContentPanel();
    p1.add( content );
    p1.add( Box.createVerticalStrut( 5 ) );
    // Builds one TickerPanel per row and registers each in listOfPanel; with zero rows the panel
    // is empty and an apply touches no rows.
    JPanel rowPanels = createRowsPanel( rows );
    p1.add( rowPanels );

    Container c = getContentPane();
    c.setLayout( new BorderLayout() );
    c.add( p1, BorderLayout.CENTER );
    c.add( createButtonPanel(), BorderLayout.SOUTH );
    pack();
    setLocationRelativeTo( toolFrame );
  }

  private JPanel createContentPanel()
  {
    JPanel p = new JPanel();
    p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ) );
    JPanel displayPanel = createDisplayPanel();
    JPanel speedPanel = createSpeedPanel();
    JPanel alPanel = createAlwaysOnTopPanel();
    JPanel colPanel = createColourPanel();
    p.add( displayPanel );
    Component s = Box.createVerticalStrut( 10 );
    p.add( s );
    p.add( speedPanel );
    p.add( s );
    p.add( colPanel );
    p.add( s );
    p.add( alPanel );
    return p;
  }

  private JPanel createAlwaysOnTopPanel()
  {
    JPanel p = new JPanel();
    p.setBorder( BorderFactory.createTitledBorder( "" ) );
    chAlwaysOnTop = new JCheckBox( "Always on top" );
    chAlwaysOnTop.setSelected( false );
    p.add( chAlwaysOnTop );
    return p;
  }

  private JPanel createSpeedPanel()
  {
    JPanel p = new JPanel();
    p.setBorder( BorderFactory.createTitledBorder( "Speed" ) );
    // Arguments are orientation, minimum, maximum and initial value; FPS_MIN doubles as
    // orientation 0, which is JSlider.HORIZONTAL, and the range is 0 to 62.
    speedComp = new JSlider( FPS_MIN, FPS_MIN, FPS_MAX, FPS_INIT );
    speedComp.addChangeListener( new FontSizeListener( this ) );
    speedComp.setMajorTickSpacing( 10 );
    speedComp.setPaintTicks( true );
    //Create the label table
    Hashtable labelTable = new Hashtable();
    labelTable.put( new Integer( FPS_MIN ), new JLabel( "Min" ) );
    labelTable.put( new Integer( FPS_MAX ), new JLabel( "Max" ) );
    speedComp.setLabelTable( labelTable );
    speedComp.setPaintLabels( true );
    p.add( speedComp );
    return p;
  }

  private JPanel createDisplayPanel()
  {
    SymbolAction symbolAction = new SymbolAction( this, "Symbol" );
    DescriptionAction descriptionAction = new DescriptionAction( this, "Description" );
    JPanel p = new JPanel();
    p.setBorder( BorderFactory.createTitledBorder( "Display by" ) );
    rdSymbol = new JRadioButton( symbolAction );
    rdDesc = new JRadioButton( descriptionAction );
    ButtonGroup g = new ButtonGroup();
    g.add( rdSymbol );
    g.add( rdDesc );
    p.add( rdSymbol );
    p.add( rdDesc );
    // Preselects Description to match the initial visibleCode; setSelected fires no action event,
    // so visibleCodeChanged stays false.
    rdDesc.setSelected( true );
    return p;
  }

  private JPanel createColourPanel()
  {
    LightColourAction lightAction = new LightColourAction( this, "Light" );
    DarkColourAction darkAction = new DarkColourAction( this, "Dark" );
    JPanel p = new JPanel();
    p.setBorder( BorderFactory.createTitledBorder( "Colours" ) );
    light = new JRadioButton( lightAction );
    dark = new JRadioButton( darkAction );
    ButtonGroup g = new ButtonGroup();
    g.add( light );
    g.add( dark );
    p.add( light );
    p.add( dark );
    light.setSelected( true );
    return p;
  }

  /**
   * Sends the current delay to every listener through notifyRemoved, after the colour has been
   * sent.
   */
  private void notifyDelayChanged()
  {
    int nListeners = listOfListeners.size();
    for( int n = 0; n < nListeners; n++ )
    {
      TickerCallback callback = ( TickerCallback ) listOfListeners.get( n );
      callback.notifyRemoved( delay );
    }
  }

  private JPanel createRowsPanel( int rows )
  {
    JPanel p = new JPanel();
    p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ) );
    for( int n = 0; n < rows; n++ )
    {
      JPanel panel = createRowPanel( n );
      listOfPanel.add( panel );
      p.add( panel );
      p.add( Box.createHorizontalStrut( 5 ) );
    }
    return p;
  }

  private JPanel createButtonPanel()
  {
    JPanel p = new JPanel();
    btOK = new JButton( "OK" );
    btOK.addActionListener( new OkButtonListener( this ) );
    btApply = new JButton( "Apply" );
    btApply.addActionListener( new ApplyButtonListener( this ) );
    btCancel = new JButton( "Cancel" );
    btCancel.addActionListener( new CancelButtonListener( this ) );
    p.add( btOK );
    p.add( btApply );
    p.add( btCancel );
    return p;
  }

  /**
   * Shared by OK and Apply. Rows go first because applyRow reads visibleCodeChanged, which is
   * cleared right after the loop.
   */
  final void applySettings()
  {
    int size = listOfPanel.size();
    for( int n = 0; n < size; n++ )
    {
      TickerPanel panel = ( TickerPanel ) listOfPanel.get( n );
      applyRow( panel );
    }
    visibleCodeChanged = false;
    notifyColorChanged();
    notifyDelayChanged();
    // getOwner() is the ticker frame passed to the constructor, so the checkbox acts on the ticker
    // window, not on this dialog.
    getOwner().setAlwaysOnTop( chAlwaysOnTop.isSelected() );
  }

  /**
   * Sends colorType to every listener through notifyReset, before the delay is sent.
   */
  private void notifyColorChanged()
  {
    int nListeners = listOfListeners.size();
    for( int n = 0; n < nListeners; n++ )
    {
      TickerCallback callback = ( TickerCallback ) listOfListeners.get( n );
      callback.notifyReset( colorType );
    }
  }

  final void hideDialog()
  {
    setVisible( false );
  }

  /**
   * Reads instrumentsChanged once before notifying listeners, so every listener receives the
   * updated instruments; the flag is cleared once a listener has been notified.
   */
  private void applyRow( TickerPanel panel )
  {
    int nListeners = listOfListeners.size();
    boolean changed = panel.instrumentsChanged;
    for( int n = 0; n < nListeners; n++ )
    {
      TickerCallback callback = ( TickerCallback ) listOfListeners.get( n );
      String selected = panel.getSelectedContents();
      // A row with changed instruments gets a full notifyUpdated with its instrument list; any
      // other row gets only notifyChanged, and only when the display mode changed.
      if( changed )
      {
        ArrayList listOfCodes = new ArrayList();
        listOfCodes.addAll( panel.getInstruments() );
        String visibleToSend = visibleCode;
        // Index rows always go out as "Desc": with visibleCode "Symb", a row showing "MIB30
        // Shares" sends "Symb" but one showing "Borsa Italiana Indices" sends "Desc".
        if( selected.equals( ITEM_BORSA_ITALIANA ) || selected.equals( ITEM_TH_BORSA_ITALIANA ) )
          visibleToSend = "Desc";
        // mapIndexName turns the label into its short code, e.g. "S&P/MIB Shares" becomes
        // "S&P/MIB".
        callback.notifyUpdated( panel.getRow(),
                                mapIndexName( selected ),
                                listOfCodes,
                                visibleToSend );
        panel.instrumentsChanged = false;
      }
      else if( visibleCodeChanged )
      {
        ArrayList listOfCodes = new ArrayList();
        listOfCodes.addAll( panel.getInstruments() );
        String visibleToSend = visibleCode;
        if( selected.equals( ITEM_BORSA_ITALIANA ) || selected.equals( ITEM_TH_BORSA_ITALIANA ) )
          visibleToSend = "Desc";
        // Only the row number and visible code are passed here; no instrument list is sent.
        callback.notifyChanged( panel.getRow(), visibleToSend );
      }
    }
  }

  private String mapIndexName( String name )
  {
    return ( String ) mapOfIndex.get( name );
  }

  private JPanel createRowPanel( int row )
  {
    return new TickerPanel( this, row );
  }

  public void addListener( TickerCallback ticker )
  {
    listOfListeners.add( ticker );
  }

  /**
   * Any value other than "Symb" selects the Description button; setSelected fires no action, so
   * visibleCodeChanged is left as it was.
   */
  public void setVisibleCode( String vCode )
  {
    visibleCode = vCode;
    if( visibleCode.equals( "Symb" ) )
      rdSymbol.setSelected( true );
    else
      rdDesc.setSelected( true );
  }

  public void setDelay( int xdelay )
  {
    delay = xdelay;
    // The slider shows MAX_DELAY minus the delay, so delay 20 gives 48. Delays below 6 map above
    // FPS_MAX, and Swing's default slider model pins the slider at 62.
    speedComp.setValue( MAX_DELAY - xdelay );
  }

  public void setColorType( int type )
  {
    colorType = type;
    // Only 0 selects Light; every other value selects Dark, while colorType keeps the value given.
    if( type == 0 )
      light.setSelected( true );
    else
      dark.setSelected( true );
  }

  public void setAlwaysOnTop2( boolean on )
  {
    chAlwaysOnTop.setSelected( on );
  }

  public void setRowCode( int id, String code )
  {
    // id is a row index from createRowsPanel, 0 to rows minus 1; any other value makes List.get
    // throw IndexOutOfBoundsException.
    TickerPanel panel = ( TickerPanel ) listOfPanel.get( id );
    panel.selectContents( code );
  }

  /**
   * Reverse of mapOfIndex, from short code back to the long label, e.g. "MIB30" to "MIB30 Shares".
   */
  static HashMap mapOfIndexCont;
  static
  {
    mapOfIndexCont = new HashMap();
    mapOfIndexCont.put( "Indices", "Borsa Italiana Indices" );
    mapOfIndexCont.put( "TH Indices", "Borsa Italiana TH Indices" );
    mapOfIndexCont.put( "S&P/MIB", "S&P/MIB Shares" );
    mapOfIndexCont.put( "MIB30", "MIB30 Shares" );
    mapOfIndexCont.put( "MIDEX", "MIDEX Shares" );
    mapOfIndexCont.put( "AllStar", "AllStar Shares" );
    mapOfIndexCont.put( "STAR", "STAR Shares" );
    mapOfIndexCont.put( "TechStar", "TechStar Shares" );
    mapOfIndexCont.put( "Instruments", "Instruments" );

  }

}
