/*
 * Builds a Swing window that drives a two-row MultipleRowsTicker for manual testing, with the
 * scrolling rows on top and buttons for start, stop, delay and colors below. All setup runs in the
 * constructor: init() fills the rows with icons and stock series, shows the frame and starts
 * scrolling, and then a background thread pushes random prices into the rows' stocks every ten
 * seconds. Button clicks reach actionPerformed, which dispatches on the action command strings set
 * in init and applies each change to both rows. leftStocks and rightStocks are filled by init
 * before the refresh thread starts, and the thread only reads them after that.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ValueChangeListener;

/**
 * The Class Test is still used just for testing.
 */
public class Test implements ValueChangeListener, ActionListener, Runnable {

  /**
   * Holds the LEFT and RIGHT entries added in init; selection changes go to an AlignmentListener
   * that is given this Test instance.
   */
  JComboBox directionBox;

  //buttons for actions:
  private JButton closeButton, startButton, stopButton;

  //text and button for the delay
  private JTextField delayField;

  private JButton setDelayButton;
  /**
   * Each color button opens a modal color chooser seeded with row 0's current color and applies
   * the result to both rows.
   */
  private JButton bkgButton, gridButton, upButton, neutralButton, downButton, headerButton, symbolButton;

  //codes of the stocks in the first row
  private List leftStocks;

  /**
   * Configured in the constructor for English grouping with exactly three integer and two fraction
   * digits, so 5.1 would format as "005.10".
   */
  private NumberFormat numberFormat;

  public JFrame frame;

  //the codes of the stocks to show
  private static final String[] stockNames
  = new String[] {
      "Nikkei"
  };

  /**
   * Button captions; the strings that actionPerformed actually compares are the action commands
   * declared below.
   */
  private static String closeCmd = "Close";
  private static String startCmd = "Start";
  private static String stopCmd = "Stop";
  private static String setDelayLabel = "Set Delay";
  private static String bkgLabel = "Bck";
  private static String gridLabel = "Grid";
  private static String upLabel = "Up";
  private static String neutralLabel = "Neutral";
  private static String downLabel = "Down";
  private static String headerLabel = "Header";
  private static String symbolLabel = "Symbol";

  /**
   * Each of these is set as a button's action command in init, and actionPerformed matches on them
   * with equals, so a value must be unique among them.
   */
  private static String closeAction = "close";
  private static String startAction = "start";
  private static String stopAction = "stop";
  private static String setSpeedAction = "setSpeed";
  private static String setBkgAction = "setBkg";
  private static String setGrdAction = "setGrd";
  private static String setStUpAction = "setStUp";
  private static String setStNeAction = "setStNe";
  private static String setStDoAction = "setStDo";
  private static String setMsgAction = "setMsg";
  private static String setSymAction = "setSym";

  //default colors
  public Color bkgColor = Color.BLUE;
  /**
   * Fallback colors used when the chooser returns null; bkgColor and gridColor are public and
   * mutable, unlike the static defaults below.
   */
  public Color gridColor = Color.GREEN;
  //yellow default color
  private static final Color upColor = Color.YELLOW;
  //neutral default color
  private static final Color neutralColor = Color.PINK;
  //red default color
  private static final Color downColor = Color.RED;
  //orange default color
  private static final Color headerColor = Color.ORANGE;
  //cyan default color
  private static final Color symbolColor = Color.CYAN;

  /**
   * Runs this object's run() loop; it is never stopped, so the process ends only through
   * System.exit or the frame's EXIT_ON_CLOSE.
   */
  private Thread refreshThread;

  /**
   * Entries of the direction combo box; the first one, LEFT, is selected at startup.
   */
  public final String LEFT = "Left";
  public final String RIGHT = "Right";

  /**
   * Collect codes of messages added to each row, appended only when setItem did not throw.
   */
  private List leftMessages = new ArrayList();
  private List rightMessages = new ArrayList();

  private JButton fontButton;
  /**
   * Stays empty with the current data because emptyNames has no entries, so row 1 receives no
   * stock series.
   */
  private List rightStocks;
  private static String[] emptyNames = new String[] {
  };

  /**
   * Two-row container; row 0 holds the stocks from stockNames and row 1 only the logo icon.
   */
  MultipleRowsTicker tickerPanel;

  /**
   * The main method
   * 
   * @param args the args
   */
  public static void main(String[] args) {
    // The constructor does all the work, and the non-daemon refresh thread keeps the JVM running
    // after main returns.
    new Test();
  }

  /**
   * Instantiates a new test
   */
  public Test() {

    String fontName[];
    // Prints every font family name available on this machine to standard output at startup.
    GraphicsEnvironment GE = GraphicsEnvironment.getLocalGraphicsEnvironment();
    fontName = GE.getAvailableFontFamilyNames();
    for (int i = 0; i < fontName.length; i++) {
      System.out.println(fontName[i]);
    }

    closeButton = new JButton(closeCmd);
    startButton = new JButton(startCmd);
    stopButton = new JButton(stopCmd);
    // Initial text of the delay field; pressing Set Delay with "10" gives row 0 a delay of 10 and
    // row 1 a delay of 5.
    delayField = new JTextField("10");
    setDelayButton = new JButton(setDelayLabel);
    bkgButton = new JButton(bkgLabel);
    gridButton = new JButton(gridLabel);
    upButton = new JButton(upLabel);
    neutralButton = new JButton(neutralLabel);
    downButton = new JButton(downLabel);
    headerButton = new JButton(headerLabel);
    symbolButton = new JButton(symbolLabel);

    directionBox = new JComboBox();
    // Registered before the LEFT and RIGHT items are added in init.
    directionBox.addItemListener(new AlignmentListener(this));
    fontButton = new JButton("Font");
    leftStocks = new ArrayList();
    rightStocks = new ArrayList();

    // A fixed English locale keeps the decimal separator a dot regardless of the system locale.
    numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
    numberFormat.setMinimumFractionDigits(2);
    numberFormat.setMaximumFractionDigits(2);
    numberFormat.setMaximumIntegerDigits(3);
    numberFormat.setMinimumIntegerDigits(3);

    // init must finish before the thread starts so that leftStocks and rightStocks are populated
    // when run() first reads them.
    init();

    refreshThread = new Thread(this);
    refreshThread.start();

  }

  /**
   * Run method
   */
  @Override
  public void run() {

    // Endless refresh cycle: the two empty hooks, then one random update per row, then a
    // ten-second pause; the first update happens at once.
    while (true) {

      onAfterUpdate();

      onBeforeUpdate();

      updateLeftStocks(leftStocks);
      updateRightStocks(rightStocks);

      try {
        // An interrupt only shortens this pause; the loop carries on.
        Thread.sleep(10000);
      }
      catch (InterruptedException e) {};

    }

  }

  /**
   * Inits the ticker rows and the frame
   */
  private void init() {

    // The argument is the row count; rows are later addressed as getRow(0) and getRow(1).
    tickerPanel = new MultipleRowsTicker(2);

    final String ICON = "ICON_", MSG = "MSG";

    // loadIcon returns null for a missing resource, and TickerPanel.setIcon ignores null images,
    // so a missing gif simply leaves that icon out.
    ImageIcon logoIcon = loadIcon("logo.gif");
    ImageIcon symbolIcon = loadIcon("symbol.gif");

    try {
      // The first item added to a row also makes the row insert a blank start message at position
      // 0, so the logo lands at position 1.
      tickerPanel.getRow(0).setIcon(ICON, logoIcon);
    } catch (TickerException e1) {
      e1.printStackTrace();
    }

    for (int i = 0; i<stockNames.length; i++) {
      try {
        // Keys "ICON_0", "ICON_1" and so on differ from the logo's "ICON_" key, so the same symbol
        // image is added once per stock instead of being rejected as a duplicate.
        tickerPanel.getRow(0).setIcon(ICON + i, symbolIcon);
      } catch (TickerException e) {
        e.printStackTrace();
      }
      // The stock code is the name plus its index, for example "Nikkei0", which is also the text
      // the row displays for it.
      addLeftStock(stockNames[i] + i);
    }

    try {
      tickerPanel.getRow(1).setIcon(ICON, logoIcon);
    } catch (TickerException e1) {
      e1.printStackTrace();
    }

    // Runs zero times because emptyNames is empty.
    for (int i = 0; i<emptyNames.length; i++) {
      try {
        tickerPanel.getRow(1).setIcon(ICON + i, symbolIcon);
      } catch (TickerException e) {
        e.printStackTrace();
      }
      addRightStock(emptyNames[i] + i);
    }

    frame = new JFrame("Test");

    directionBox.addItem(LEFT);
    directionBox.addItem(RIGHT);
    directionBox.setSelectedIndex(0);

    // One shared preferred size for all the buttons keeps them equal in the FlowLayout panels.
    Dimension buttonSize = new Dimension(90,25);

    neutralButton.setPreferredSize(buttonSize);

    closeButton.setActionCommand(closeAction);
    closeButton.setPreferredSize(buttonSize);

    startButton.setActionCommand(startAction);
    startButton.setPreferredSize(buttonSize);

    stopButton.setActionCommand(stopAction);
    stopButton.setPreferredSize(buttonSize);

    setDelayButton.setActionCommand(setSpeedAction);
    setDelayButton.setPreferredSize(buttonSize);

    delayField.setPreferredSize(new Dimension(70,26));

    bkgButton.setActionCommand(setBkgAction);
    bkgButton.setPreferredSize(buttonSize);

    gridButton.setActionCommand(setGrdAction);
    gridButton.setPreferredSize(buttonSize);

    upButton.setActionCommand(setStUpAction);
    upButton.setPreferredSize(buttonSize);

    neutralButton.setActionCommand(setStNeAction);
    neutralButton.setPreferredSize(buttonSize);

    downButton.setActionCommand(setStDoAction);
    downButton.setPreferredSize(buttonSize);

    headerButton.setActionCommand(setMsgAction);
    headerButton.setPreferredSize(buttonSize);

    symbolButton.setActionCommand(setSymAction);
    symbolButton.setPreferredSize(buttonSize);

    // Every button reports to this object and is distinguished only by its action command.
    closeButton.addActionListener(this);
    startButton.addActionListener(this);
    stopButton.addActionListener(this);
    setDelayButton.addActionListener(this);
    bkgButton.addActionListener(this);
    gridButton.addActionListener(this);
    upButton.addActionListener(this);
    neutralButton.addActionListener(this);
    downButton.addActionListener(this);
    headerButton.addActionListener(this);
    symbolButton.addActionListener(this);

    //start stop box:

    JPanel actionPanel = new JPanel();
    actionPanel.setBorder(BorderFactory.createTitledBorder("Actions"));

    actionPanel.add(startButton);
    actionPanel.add(stopButton);
    actionPanel.add(closeButton);
    actionPanel.add(new JLabel("Direction"));
    actionPanel.add(directionBox);

    //delay box:
    JPanel delayPanel = new JPanel();
    delayPanel.setBorder(BorderFactory.createTitledBorder("Delay"));
    delayPanel.add(delayField);
    delayPanel.add(setDelayButton);

    //set colors panel:
    JPanel settingsColorsPanel = new JPanel();
    settingsColorsPanel.setBorder( BorderFactory.createTitledBorder("Colors"));
    settingsColorsPanel.add(bkgButton);
    settingsColorsPanel.add(upButton);
    settingsColorsPanel.add(downButton);
    settingsColorsPanel.add(headerButton);
    settingsColorsPanel.add(symbolButton);

    // Set fonts 
    JPanel settingsFontPanel = new JPanel();
    settingsFontPanel.setBorder(BorderFactory.createTitledBorder("Font"));
    settingsFontPanel.add(fontButton);

    JPanel settingsPanel = new JPanel();

    settingsPanel.add(actionPanel);
    settingsPanel.add(delayPanel);
    settingsPanel.add(settingsColorsPanel);
    settingsPanel.add(settingsFontPanel);

    //top panel (ticker)
    int rowHeight = TickerTheme.getHeight();

    // Both rows are 400 pixels wide and as tall as TickerTheme reports for the current font.
    try{
      tickerPanel.getRow(0).setPreferredSize(new Dimension(400, rowHeight));
    }catch(TickerException e){ e.printStackTrace();}

    try {
      tickerPanel.getRow(1).setPreferredSize(new Dimension(400, rowHeight));
      // Row 1 gets half the default delay, the same halving actionPerformed applies when the delay
      // is changed.
      tickerPanel.getRow(1).setDelay(TickerTheme.defaultDelay / 2);
    }catch(TickerException e){ e.printStackTrace();}

    //bottom panel (settings)

    frame.getContentPane().add("North", tickerPanel.getPanel());
    // String constraints of the content pane's BorderLayout: the ticker rows on top, the settings
    // filling the rest.
    frame.getContentPane().add("Center", settingsPanel);

    frame.setSize(800,500);
    // Closing the window must end the JVM because the refresh thread never returns.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
    frame.setVisible(true);

    // Scrolling starts only after the frame has been made visible.
    start();

  }

  /**
   * Starts scrolling both rows
   */
  private void start(){

    // Each row has its own try, so a failure to start row 0 does not prevent row 1 from starting.
    try {
      tickerPanel.startRowScrolling(0);
    }catch(TickerException e){ e.printStackTrace();}

    try{
      tickerPanel.startRowScrolling(1);
    }catch(TickerException e){ e.printStackTrace();}

  }

  /**
   * The code is recorded only after setItem succeeds, so the list matches the messages actually
   * placed in row 0.
   */
  private void addLeftMessage(String code, String key, String value) {
    try {
      tickerPanel.getRow(0).setItem(code, key, value) ;
      leftMessages.add(code);
    } catch(TickerException e) { e.printStackTrace(); }

  }

  private void addRightMessage(String code, String key, String value) {
    try {
      tickerPanel.getRow(1).setItem(code, key, value) ;
      rightMessages.add(code);
    } catch(TickerException e) { e.printStackTrace(); }

  }

  /**
   * Builds a one-entry bindings map whose "VIS" entry is the code itself, then registers a series
   * in row 0 with price and change zero; the code joins leftStocks only on success, so the refresh
   * loop updates only stocks the row knows.
   */
  private void addLeftStock(String code){

    Map values = new HashMap();

    final String VALUE = "VIS";
    values.put(VALUE, code);
    try {
      tickerPanel.getRow(0).setSeries(code, values, VALUE, 0, 0);
      leftStocks.add(code);
    } catch(TickerException e) { e.printStackTrace(); }

  }

  private void addRightStock( String code ) {

    Map values = new HashMap() ;

    final String VALUE = "VIS" ;
    values.put( VALUE,code );

    try {
      tickerPanel.getRow(1).setSeries( code, values, VALUE, 0, 0 ) ;
      rightStocks.add( code );
    } catch ( TickerException e) {  e.printStackTrace() ; }

  }

  @Override
  public void actionPerformed(ActionEvent ae) {

    // Dispatch on the action command; an unmatched command does nothing.
    String action = ae.getActionCommand();

    if(action.equals(closeAction)){

      // Also terminates the endless refresh thread.
      System.exit(0);

    } else if (action.equals(startAction)){

      start();

    } else if (action.equals(stopAction)){

      try{
        tickerPanel.getRow(0).stopScrolling();
      }catch(TickerException e){ e.printStackTrace();}

      try{
        tickerPanel.getRow(1).stopScrolling();
      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setSpeedAction)){

      try {
        // Text that is not an integer raises NumberFormatException, which the outer catch
        // swallows, leaving both delays unchanged.
        int delay = Integer.parseInt(delayField.getText());

        try {
          tickerPanel.getRow( 0 ).setDelay( delay );
        }
        catch(TickerException e){ e.printStackTrace();}

        try {
          // Row 1 always runs at half of row 0's delay, with integer division: 15 gives 7.
          tickerPanel.getRow(1).setDelay(delay / 2 ) ;
        }
        catch(TickerException e){ e.printStackTrace();}

      } catch (NumberFormatException nfe) {
        //do absolutely nothing
      }

    } else if (action.equals(setBkgAction)) {

      try {

        // setTextColor writes color slot 0, the slot getBackgroundColor reads, so this button
        // changes the background of both rows.
        Color backColor = pickColor(tickerPanel.getRow(0).getBackgroundColor());
        if (backColor != null){
          tickerPanel.getRow(0).setTextColor(backColor);
          tickerPanel.getRow(1).setTextColor(backColor);
        } else {
          tickerPanel.getRow(0).setTextColor( bkgColor );
          tickerPanel.getRow(1).setTextColor( bkgColor );
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setGrdAction)) {

      try {

        // This local shadows the gridColor field, which is why the fallback branch has to use
        // this.gridColor.
        Color gridColor = pickColor(tickerPanel.getRow(0).getGridColor());
        if (gridColor != null) {
          tickerPanel.getRow(0).setGridColor(gridColor);
          tickerPanel.getRow(1).setGridColor(gridColor);
        } else {
          tickerPanel.getRow(0).setGridColor( this.gridColor );
          tickerPanel.getRow(1).setGridColor( this.gridColor );
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setStUpAction)) {

      try {

        Color stockUpColor = pickColor(tickerPanel.getRow(0).getUpColor());
        if (stockUpColor != null){
          tickerPanel.getRow(0).setUpColor(stockUpColor);
          tickerPanel.getRow(1).setUpColor(stockUpColor);
        } else {
          tickerPanel.getRow(0).setUpColor( upColor );
          tickerPanel.getRow(1).setUpColor( upColor );
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setStNeAction)) {

      try {

        // Reads slot 3 through getSeparatorColor and writes the same slot through
        // setHighlightColor.
        Color stockNeutralColor = pickColor(tickerPanel.getRow(0).getSeparatorColor());
        if (stockNeutralColor != null){
          tickerPanel.getRow(0).setHighlightColor(stockNeutralColor);
          tickerPanel.getRow(1).setHighlightColor(stockNeutralColor);
        } else {
          tickerPanel.getRow(0).setHighlightColor(neutralColor);
          tickerPanel.getRow(1).setHighlightColor(neutralColor);
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setStDoAction)) {

      try {

        // Reads slot 4 through getHighlightColor and writes the same slot through setBorderColor,
        // falling back to red.
        Color stockDownColor = pickColor(tickerPanel.getRow(0).getHighlightColor());
        if (stockDownColor != null){
          tickerPanel.getRow(0).setBorderColor(stockDownColor);
          tickerPanel.getRow(1).setBorderColor(stockDownColor);
        } else {
          tickerPanel.getRow(0).setBorderColor(downColor);
          tickerPanel.getRow(1).setBorderColor(downColor);
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setMsgAction)) {

      try {

        // Slot 6 is read by getLabelColor and written by setAccentColor; TickerPanel.applyColor
        // applies this slot only to message items.
        Color msgColor = pickColor(tickerPanel.getRow(0).getLabelColor());
        if (msgColor != null){
          tickerPanel.getRow(0).setAccentColor(msgColor);
          tickerPanel.getRow(1).setAccentColor(msgColor);
        } else {
          tickerPanel.getRow(0).setAccentColor(headerColor);
          tickerPanel.getRow(1).setAccentColor(headerColor);
        }

      }catch(TickerException e){ e.printStackTrace();}

    } else if (action.equals(setSymAction)) {

      try {

        // Slot 5 is read and written through getDownColor and setDownColor, with cyan as the
        // fallback.
        Color symColor = pickColor(tickerPanel.getRow(0).getDownColor());
        if (symColor != null){
          tickerPanel.getRow(0).setDownColor(symColor);
          tickerPanel.getRow(1).setDownColor(symColor);
        } else {
          tickerPanel.getRow(0).setDownColor(symbolColor);
          tickerPanel.getRow(1).setDownColor(symbolColor);
        }

      }catch(TickerException e){ e.printStackTrace();}

    }

  }

  /**
   * Pick color
   * 
   * @param originalColor the original color to be picked
   * 
   * @return the Color the picked one
   */
  private Color pickColor(Color originalColor) {

    // A modal dialog owned by the frame, so the call below blocks the caller until the dialog
    // closes.
    final JDialog dialog = new JDialog(frame, true);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    Container cp = dialog.getContentPane();
    cp.setLayout(new BorderLayout());
    final JColorChooser chooser = new JColorChooser(originalColor);
    cp.add(chooser, BorderLayout.CENTER);
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new DisposeListener(this, dialog));
    cp.add(okButton, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    // Returns only when the dialog is hidden or disposed.
    dialog.show();

    // Whatever color is selected in the chooser when the dialog closes is returned, however it was
    // closed.
    return chooser.getColor();
  }

  /**
   * Empty hooks that run() calls once per cycle, after-update first and before-update second.
   */
  private void onBeforeUpdate() {

  }

  private void onAfterUpdate() {

  }

  private void updateLeftStocks(List stocks) {

    double price = 0;
    double percent = 0;

    try{
      TickerPanel panel = tickerPanel.getRow(0);

      for (int i = 0; i<stocks.size(); i++) {
        // Price is random in [0, 1) while percent is always zero, so negating it on even indexes
        // leaves it zero.
        price = Math.random();
        percent = 0;
        if((i % 2) == 0)
          percent = -percent;
        // The code is passed both as the lookup key and as the displayed value; TickerPanel
        // re-renders that stock and replaces its image.
        panel.setBounds(
            (String)stocks.get(i),
            (String)stocks.get(i),
            price,
            percent
        );
      }
    }catch(TickerException e){ e.printStackTrace();}

  }

  private void updateRightStocks(List stocks) {

    double price = 0;
    double percent = 0;

    try{

      TickerPanel panel = tickerPanel.getRow(1);

      // Loops zero times with the current data because rightStocks is empty.
      for(int i = 0; i<stocks.size(); i++) {

        price = Math.random();
        percent = Math.random();
        if ( (i%2) == 0 ) {
          price = -price;
        }


        // The random percent is passed in the price argument and the sign-flipped price in the
        // change argument.
        panel.setBounds(
            (String)stocks.get(i),
            (String)stocks.get(i),
            percent,
            price
        );

      }

    }catch(TickerException e){ e.printStackTrace();}

  }

  /**
   * Loads the icon at the given path name (relative to this class)
   */
  protected static ImageIcon loadIcon( String name) {

    // Resolves the name relative to this class's package on the classpath.
    URL url = Test.class.getResource(name) ;
    if ( url != null )
      return new ImageIcon(url);
    else
      System.err.println( "Couldn't find file: " + name);

    // Reached only when the resource was not found.
    return null;
  }

  /**
   * Empty implementation of the ValueChangeListener callback.
   */
  @Override
  public void valueChanged( String address, boolean newValue) {
  }
}
