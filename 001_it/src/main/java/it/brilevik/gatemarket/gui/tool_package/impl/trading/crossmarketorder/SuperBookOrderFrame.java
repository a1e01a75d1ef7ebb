/*
 * Builds a modeless Swing dialog for a cross-market order: it reads an instrument, a side, a "Mix"
 * of book entries and a market priority list from a broker message, shows one table row per market
 * with its size and price, and sends one order per market. The constructor reads the message,
 * builds the layout, parses the mix into bookMixValues (grouped by position in the mix and
 * sorted), then adds rows in priority order, and each row adds to the running maximum size
 * maxAllSize. Once filling ends, the initializing flag is cleared, so edits to the total size
 * reach onValueChanged, and distributeSize spreads the total across the table rows. OK (or
 * submitOrCancel) runs submitOrders, which builds an OrderMessage per filled row and sends it
 * through that market's OrderEntryController2, then disposes the dialog. When showFrame is false,
 * the dialog is never shown and the orders are sent straight from the constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumberParser;
import unnamed.OrderMessage;
import unnamed.BrokerMessage;
import unnamed.TableDescriptor;
import unnamed.OrderEntryController2;
import unnamed.LifeTimeType;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;

/**
 * Dialog per l'ordine cross market: ripartisce la quantità totale sui mercati del book.
 */
public class SuperBookOrderFrame
                        extends JDialog implements RegistryListener, ValueChangeListener {

    /**
     * Preferred size of the validity (lifetime) combo box.
     */
    public static final Dimension dimLT = new Dimension(125, 21);
    private JButton buttonOk;
    private JButton buttonCancel;

    public final String F_MARKET = "Market";

    public static Dimension textFieldPreferredSize = new Dimension(82, 20);
    public static Dimension instrumentSize = new Dimension(150, 20);
    private LimitedTextField txtInstrument;
    private LimitedTextField txtSide;
    private TPFormattedTextField txtTotSize;
    private TPFormattedTextField txtMaxSizeAllowed;
    private JScrollPane scrollPanel;
    /**
     * Replaced by the message's "InstrumentID", which may be null; ensureInstrument and
     * initFromMessage both reject null or empty values.
     */
    private String instrumentID = "";
    private EnterKeyListener enterKeyListener;
    /**
     * Cache from market code to resolved Instrument, filled by ensureInstrument so the registry is
     * queried once per market; addMarketRow reads the description from it and submitOrders reads
     * the instrument to send.
     */
    private Map mapOfMaketInstrument;
    private String side = "";
    /**
     * Raw "Mix" strings from the message; each string is split on CHAR_28 into entries plus a
     * trailing price, and each entry is split on CHAR_26 into exactly three parts.
     */
    private List mix;
    // separatori dei campi nel mix
    public static char CHAR_26 = 26;
    public static char CHAR_28 = 28;
    /**
     * Collects error text while the dialog is still hidden; the constructor shows it in a single
     * pane and then sets it to null, and showError recreates it if needed.
     */
    private StringBuffer msgError = new StringBuffer();
    /**
     * Running decimal-string sum of every size added to the table; it is the upper bound that
     * onValueChanged enforces for the total size.
     */
    private String maxAllSize = "0";
    public String TOTAL_SIZE = "Total Size";
    public String MAX_SIZE = "Max Size Allowed";
    int m_width = 370;
    /**
     * One OrderEntryController2 per market, created the first time a row for that market is added;
     * distributeSize uses its keys to decide which book entries may receive size.
     */
    private Map mapOfMarketOrderPanels;
    private ToolIdentifier unit;
    private String user;
    private String o;
    private SessionChannel dataListener;
    /**
     * Market codes in the order their rows are added to the table.
     */
    List priority;
    /**
     * Stays true while initFromMessage fills the table, so the setText calls made during filling
     * do not trigger redistribution in onValueChanged.
     */
    private boolean initializing = true;
    private Robot rb;
    /**
     * Book entries grouped by their index in the mix; each inner list is sorted with
     * BookEntryComparator, and distributeSize consumes them in this order.
     */
    private List bookMixValues;
    
    /**
     * Rows are keyed by market code: model lookups such as getValueAt(market, F_SIZE) use the
     * market as the row key.
     */
    private GTable table;
    
    private String F_SUB_MARKET = "SubMarket";
    private String F_INSTR = "Description";
    private String F_SIZE = "Size";
    private String F_PRICE = "Price";
    private String F_MAX_SIZE = "MaxSize";

    private int m_height = 70;
    private MatchingComboBox lifeTime;
    private int toolID;

    /**
     * The order of steps matters: the fields are read before the layout is built, and the layout
     * must exist before initFromMessage, because that method writes to txtSide, txtInstrument, the
     * table and the size fields.
     */
    public SuperBookOrderFrame(final JFrame parent, BrokerMessage msg, SessionChannel crossMarketListener,
                               String o, String user, ToolIdentifier unit, boolean showFrame, int toolID) {
        super(parent);
        this.toolID = toolID;
        this.unit = unit;
        this.o = o;
        this.user = user;
        dataListener = crossMarketListener;
        enterKeyListener = new EnterKeyListener(this);
        mapOfMaketInstrument = new HashMap();
        mapOfMarketOrderPanels = new HashMap();
        
        readMessageFields(msg);
        initLayout();
        setResizable(false);
        addWindowListener(new FrameCloseListener(this));

        // An invalid message leaves the dialog open but makes OK unusable, so only Cancel (or
        // closing) is left.
        if (! initFromMessage(msg))
        {
            buttonOk.setFocusable(false);
            buttonOk.setEnabled(false);
        }

        // Any errors reported while the dialog was still hidden are shown here together, one per
        // line, in a single error pane.
        int len = msgError.length();
        if (len != 0)
        {
            ToolFrame.getMessagePane(this, false, "Error", msgError.toString(),
                                     JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
            msgError.delete(0, len);
            msgError = null;
        }
        if (showFrame)
        {
            pack();
            setLocationRelativeTo(parent);
            StringBuilder sb = new StringBuilder("Cross Market ");
            // Only "0" and "1" add a word, so any other side yields the title "Cross Market
            // Order", with two spaces.
            if ("0".equals(side))
                sb.append("Buy");
            else if ("1".equals(side))
                sb.append("Sell");
            setTitle(sb.append(" Order").toString());
            setVisible(true);
            // The JDialog(Frame) constructor makes a modeless dialog, so setVisible returns at
            // once; the pointer move must follow it, because getLocationOnScreen needs the button
            // to be showing.
            moveMouseTo(buttonOk);
        }
        else
            submitOrders();
    }

    /**
     * Estrae i valori dal messaggio e li salva nei campi della classe.
     * @param msg Il messaggio
     */
    private void readMessageFields(BrokerMessage msg)
    {
        // Plain casts: a value of another type in the message causes a ClassCastException here,
        // before any layout exists.
        instrumentID = (String) msg.get("InstrumentID");
        side = (String) msg.get("Side");
        mix = (List) msg.get("Mix");
        priority = (List) msg.get("priority");
    }

    /**
     * Visualizza nella dialog i valori contenuti nel messaggio
     * @param msg Il messaggio ricevuto
     * @return true se i dati del messaggio sono validi
     */
    private boolean initFromMessage(BrokerMessage msg)
    {
        boolean success;

        // Checks run in order: InstrumentID, then Side, then Mix, then priority. Each failure
        // records a message and stops the checks after it.
        if (instrumentID == null || instrumentID.length() == 0)
        {
            success = false;
            showError("Missing InstrumentID");
        }
        else
        {
            side = (String) msg.get("Side");
            if (side == null || side.length() == 0)
            {
                success = false;
                showError("Missing Side");
            }
            else
            {
                // The side is shown as text, and any other value stops initialisation at once,
                // before the mix is parsed.
                if (side.equals("0"))
                    txtSide.setText("Buy");
                else if ( side.equals("1"))
                    txtSide.setText("Sell");
                else
                {
                    showError("Invalid Side");
                    return false;
                }
                if (mix == null || mix.isEmpty())
                {
                    success = false;
                    showError("Missing Mix");
                }
                else if (priority == null)
                {
                    success = false;
                    showError("Missing priority");
                }
                else
                {
                    // Parses each mix string. For example, with "|" as CHAR_26 and ";" as CHAR_28,
                    // the string "a|b|10;c|d|20;P" yields two entries whose three parts go to
                    // BookEntry, both with price P and position 0.
                    bookMixValues = new ArrayList();
                    int positionInMix = 0;
                    for (Iterator iter = mix.iterator(); iter.hasNext();)
                    {
                        String mixEntry = (String) iter.next();
                        List list = PropertyParser.split(mixEntry, CHAR_28);
                        // The last piece of the split is always taken as the price, so a string
                        // with one piece produces no entries.
                        int lenMix = list.size() - 1;
                        String exchangePrice = (String) list.get(lenMix);

                        for (int i = 0; i < lenMix; i++)
                        {
                            String field = (String) list.get(i);
                            List entryParts = PropertyParser.split(field, CHAR_26);
                            int entryPartsSize = entryParts.size();
                            // A malformed entry is logged with all of its parts and skipped; the
                            // rest of the same mix string is still processed.
                            if (entryPartsSize != 3)
                            {
                                StringBuilder sb = new StringBuilder();
                                sb.append("CrossMarketFrame::fillFrame. Invalid data. ");
                                for (int k = 0; k <  entryPartsSize; k ++)
                                    sb.append("Value").append(k).append('=').append((String) entryParts.get(k)).append(' ');
                                dataListener.log(Level.SEVERE, sb.toString());
                            }
                            else
                            {
                                BookEntry entry = new BookEntry((String) entryParts.get(0),
                                                                (String) entryParts.get(1),
                                                                (String) entryParts.get(2),
                                                                exchangePrice,
                                                                positionInMix);
                                List l;
                                // Pads the outer list so that index positionInMix exists. For
                                // example, with a size of 1 and position 2, one empty list is
                                // added at index 1 and the new list goes to index 2. Padding is
                                // needed when an earlier mix string produced no valid entries.
                                if (bookMixValues.size() <= positionInMix)
                                {
                                    while (bookMixValues.size() < positionInMix)
                                        bookMixValues.add(new ArrayList());
                                    l = new ArrayList();
                                    bookMixValues.add(positionInMix, l);
                                }
                                else
                                    l = (List) bookMixValues.get(positionInMix);
                                l.add(entry);
                            }
                        }
                        positionInMix ++;
                    }

                    // Sorting fixes the order in which distributeSize consumes entries within each
                    // group.
                    BookEntryComparator comparator = new BookEntryComparator(this);
                    for (Iterator iter = bookMixValues.iterator(); iter.hasNext();)
                    {
                        List elem = (List) iter.next();
                        Collections.sort(elem, comparator);
                    }
                    
                    int bookMixSize = bookMixValues.size();
                    // Rows follow the priority order: each priority market is looked for in every
                    // group. A market missing from priority never gets a row, and a market found
                    // in several entries is merged into one row by addMarketRow.
                    for (int j = 0; j < priority.size(); j ++)
                    {
                        String priorityEl = (String) priority.get(j);

                        for (int i = 0; i < bookMixSize; i++)
                        {
                            List listEl = (List) bookMixValues.get(i);
                            int listElSize = listEl.size();
                            for (int k = 0; k < listElSize; k++)
                            {
                                BookEntry entry = (BookEntry) listEl.get(k);
                                String market = entry.getMarket();
                                if (priorityEl.equals(market))
                                    addMarketRow(market, entry.getSubMarket(), entry.getSize(), entry.getPrice());
                            }    
                        }
                    }
                    table.packAllColumns();
                    // From here on, edits to the total size are validated and redistributed.
                    initializing = false;
                    success = true;
                }
            }
        }
        return success;
    }
    
    /**
     * Errors are queued while the dialog is hidden (during construction) and shown immediately in
     * a pane once it is visible.
     */
    private void showError(String message)
    {
        if (! isVisible())
        {
            if (msgError == null)
                msgError = new StringBuffer();
            msgError.append(message).append('\n');
        }
        else
            ToolFrame.getMessagePane(this, false, "Error", message,
                                     JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
    }

    /**
     * Costruisce il GUI della dialog
     */
    private void initLayout()
    {
        // createTablePanel also builds the total, max size and validity controls through
        // createInputPanel, so all input fields exist once this method returns.
        JPanel tablePanel = createTablePanel();
        JPanel instrumentPanel = createInstrumentPanel();
        JPanel buttonPanel = createButtonPanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(instrumentPanel, BorderLayout.NORTH);
        getContentPane().add(tablePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Defines six columns in this order: Market, SubMarket, Description, Price, Size, MaxSize.
     * Each column uses its name as both key and entry, and takes its alignment, comparator and
     * formatter from a TypeRegistry type definition.
     */
    private JPanel createTablePanel()
    {
        test.FontAndLocaleProvider hRenderer;
        test.MessageBundleStrings cRenderer;
        TableDescriptor descriptor = new TableDescriptor();
        ColumnInfo columnInfo = new ColumnInfo();
        TypeDefinition definition = TypeRegistry.getInstance().getType(1);
        columnInfo.setKey(F_MARKET);
        columnInfo.setEntry(F_MARKET);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(definition.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), definition.getComparator());
        descriptor.setFormat(columnInfo.getKey(), definition.getFormatter());

        // sub market
        columnInfo = new ColumnInfo();
        TypeDefinition strType = TypeRegistry.getInstance().getType(1);
        columnInfo.setKey(F_SUB_MARKET);
        columnInfo.setEntry(F_SUB_MARKET);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(strType.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), strType.getComparator());
        descriptor.setFormat(columnInfo.getKey(), strType.getFormatter());

        // description
        columnInfo = new ColumnInfo();
        strType = TypeRegistry.getInstance().getType(1);
        columnInfo.setKey(F_INSTR);
        columnInfo.setEntry(F_INSTR);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(strType.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), strType.getComparator());
        descriptor.setFormat(columnInfo.getKey(), strType.getFormatter());

        // price
        columnInfo = new ColumnInfo();
        TypeDefinition priceType = TypeRegistry.getInstance().getType(2, 25);
        columnInfo.setKey(F_PRICE);
        columnInfo.setEntry(F_PRICE);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(priceType.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), priceType.getComparator());
        descriptor.setFormat(columnInfo.getKey(), priceType.getFormatter());

        // size
        columnInfo = new ColumnInfo();
        TypeDefinition sizeType = TypeRegistry.getInstance().getType(2, 26);
        columnInfo.setKey(F_SIZE);
        columnInfo.setEntry(F_SIZE);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(sizeType.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), sizeType.getComparator());
        descriptor.setFormat(columnInfo.getKey(), sizeType.getFormatter());

        // max size
        columnInfo = new ColumnInfo();
        sizeType = TypeRegistry.getInstance().getType(2, 26);
        columnInfo.setKey(F_MAX_SIZE);
        columnInfo.setEntry(F_MAX_SIZE);
        descriptor.addColumn(columnInfo);
        descriptor.addColumnName(columnInfo.getKey());
        descriptor.addAlignment(sizeType.getAlignment());
        descriptor.setComparator(columnInfo.getKey(), sizeType.getComparator());
        descriptor.setFormat(columnInfo.getKey(), sizeType.getFormatter());

        descriptor.setColors(new HashMap());
        hRenderer = new test.FontAndLocaleProvider();
        cRenderer =  new test.MessageBundleStrings();
        descriptor.setContainerSettings(hRenderer);
        descriptor.setTextSettings(cRenderer);

        {
            descriptor.setCellRenderer(new BaseCellRenderer());
            descriptor.setContainerSettings(hRenderer);
            descriptor.setTextSettings(cRenderer);
        }
        // The renderer and text settings are set on the descriptor before the table is created,
        // since the table is built from the descriptor.
        table = TableFactory.createTable(descriptor, "Market", false, null, null, false);
        table.setShowVerticalLines(false);
        table.setEnabledHeaderPopupMenu(false); // niente popup menu per l'header della tabella
        // With click sorting off, the view order stays the priority order in which rows were
        // added, and submitOrders sends the orders in that order.
        table.setSortOnClickEnabled(false);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        scrollPanel = new JScrollPane(table);
        scrollPanel.setPreferredSize(new Dimension(m_width, m_height));

        panel.add(scrollPanel, BorderLayout.CENTER);
        createInputPanel(panel);
        return panel;
    }

    /**
     * Adds a row of three groups under the table: validity, the editable total size, and the
     * read-only maximum size. The total size field reports edits to this dialog through
     * onValueChanged and handles Enter through enterKeyListener.
     */
    private void createInputPanel(JPanel root)
    {
        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel totalSizePanel, maxSizePanel;

        GridBagConstraints c;

        // totalSizePanel
        totalSizePanel = new JPanel();
        totalSizePanel.setLayout(new GridBagLayout());
        JLabel sizeLabel = new JLabel(TOTAL_SIZE);
        // Both size fields use the same formatter type, so the maximum and the total are displayed
        // alike.
        txtTotSize = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        txtTotSize.addKeyListener(enterKeyListener);
        txtTotSize.setPreferredSize(textFieldPreferredSize);
        txtTotSize.addValueChangeListener(this);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        totalSizePanel.add(sizeLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        totalSizePanel.add(txtTotSize, c);

        // maxSizePanel
        maxSizePanel = new JPanel();
        maxSizePanel.setLayout(new GridBagLayout());
        sizeLabel = new JLabel(MAX_SIZE);
        txtMaxSizeAllowed = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
        // The max size field is disabled but keeps black text, so the computed maximum stays
        // readable.
        txtMaxSizeAllowed.setDisabledTextColor(Color.BLACK);
        txtMaxSizeAllowed.setPreferredSize(textFieldPreferredSize);
        txtMaxSizeAllowed.setEditable(false);
        txtMaxSizeAllowed.setEnabled(false);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        maxSizePanel.add(sizeLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        maxSizePanel.add(txtMaxSizeAllowed, c);
        
        // Pannello del lifetime
        JPanel lifetimePanel = new JPanel();
        // Only these two validity codes can be chosen; submitOrders sends the code of the
        // selection as the "LifeTime" property.
        LifeTimeType[] values = {
                LifeTimeType.fromCode("IOC"),
                LifeTimeType.fromCode("FOK")
        };
        lifeTime = new MatchingComboBox(values);
        lifeTime.setPreferredSize(dimLT);
        JLabel lifetimeLabel = new JLabel();
        lifetimePanel.setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        lifetimePanel.add(lifeTime, gbc);
        
        lifetimeLabel.setText("Validity");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        lifetimePanel.add(lifetimeLabel, gbc);

        // inputPanel
        inputPanel.add(lifetimePanel);
        inputPanel.add(totalSizePanel);
        inputPanel.add(maxSizePanel);

        root.add(inputPanel, BorderLayout.SOUTH);
    }

    /**
     * Costruisce e ritorna il pannello del bottoni. Installa l'action listener sul bottone "Ok".
     * @return Il pannello dei bottoni
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonOk = new JButton("OK");
        buttonOk.addActionListener(new OkButtonListener(this));
        // Enter pressed while OK has focus is also handled by the shared enterKeyListener.
        buttonOk.addKeyListener(enterKeyListener);

        buttonCancel = new JButton("Cancel");
        buttonCancel.addActionListener(new CancelButtonListener(this));

        // Aggiunge i bottoni al pannello
        buttonPanel.add(buttonCancel);
        buttonPanel.add(buttonOk);
        return buttonPanel;
    }

    /**
     * Adds or merges one market row and raises the maximum. For example, with maxAllSize "0",
     * adding "2000" gives "2000"; then adding "1500.5" sums with max(0,1)=1 decimal, so the
     * maximum becomes "3500.5". Both size fields are set to that new maximum.
     */
    private void addMarketRow(String market, String marketDesc, String size, String price)
    {
        // A market whose instrument cannot be resolved gets no row and no order panel.
        if (! ensureInstrument(market))
            return; 

        Map m = new HashMap();
        m.put(F_MARKET, market);
        m.put(F_SUB_MARKET, marketDesc);
        m.put(F_SIZE, size);
        // MaxSize starts equal to Size; distributeSize later rewrites Size but never MaxSize.
        m.put(F_MAX_SIZE, size);
        m.put(F_PRICE, price);
        Instrument instr = (Instrument) mapOfMaketInstrument.get(market);
        String description = instr == null ? "" : instr.getProperty("Description");
        m.put(F_INSTR, description);
        try
        {
            ((KeyedTableModel) table.getModel()).addRow(m);
            try
            {
                int prevSize = NumberParser.countDecimals(maxAllSize);
                int currSize = NumberParser.countDecimals(size);
                // The sum uses the larger decimal count of the two operands, so no decimals are
                // lost.
                maxAllSize = NumberParser.add(maxAllSize, size, Math.max(prevSize, currSize));
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            setMaxSizeText(maxAllSize); // aggiorna il campo di testo per la quantità max ottenibile
            // During initialisation this setText does not redistribute, because initializing is
            // still true.
            setTotalSizeText(maxAllSize); // e imposta la quantità inseribile dall'utente
            // Only one order panel is created per market, even when rows for that market merge.
            if ((OrderEntryController2) mapOfMarketOrderPanels.get(market) == null)
            {
                OrderEntryController2 panel = createOrderPanel();
                mapOfMarketOrderPanels.put(market, panel);
            }
        } catch (TableException e)
        {
            // The catch branch treats the exception as meaning the market row already exists. The
            // new size is added to the existing Size, and the update replaces Price and SubMarket
            // with the values from this later entry.
            String currentSize = (String) ((KeyedTableModel) table.getModel()).getValueAt(market, F_SIZE);
            int totSize = NumberParser.countDecimals(currentSize);
            int newSize = NumberParser.countDecimals(size);
            totSize = Math.max(totSize, newSize);
            String sizeValue = NumberParser.add(size, currentSize, totSize);
            m.put(F_SIZE, sizeValue);
            m.put(F_MAX_SIZE, sizeValue);
            try {
                ((KeyedTableModel) table.getModel()).update(market, m);
            } catch (TableException e1) {
                e1.printStackTrace();
            }
            // The merged size also counts toward the overall maximum, just as in the new-row
            // branch.
            int prevSize = NumberParser.countDecimals(maxAllSize);
            int currSize = NumberParser.countDecimals(size);
            maxAllSize = NumberParser.add(maxAllSize, size, Math.max(prevSize, currSize));
            setMaxSizeText(maxAllSize); // aggiorna il campo di testo per la quantità max ottenibile
            setTotalSizeText(maxAllSize); // e imposta la quantità inseribile dall'utente
        }
    }
    
    /**
     * Returns true when the market's instrument is cached or can be resolved from
     * InstrumentRegistry, and caches it. Any exception yields false without a message.
     */
    private boolean ensureInstrument(String market)
    {
        try 
        { 
            if (instrumentID == null || instrumentID.length() == 0)
            {
                showError("Missing instrumentID");
                return false;
            }
            
            Instrument instr = (Instrument) mapOfMaketInstrument.get(market);
            if (instr != null)
                return true;
            instr = InstrumentRegistry.getInstrument(market, instrumentID);
            if (instr == null)
            {
                showError("Invalid Instrument. Market[" + market + "], InstrumentID[" + instrumentID + ']');
                return false;
            }
            else
            {
                // Only the first resolved instrument fills the display: its ISIN, or its
                // VisibleCode when the ISIN is empty.
                String instrument = txtInstrument.getText();
                String isin;
                if (instrument == null || instrument.length() == 0)
                {
                    isin = instr.getProperty("ISIN");
                    if (isin == null || isin.length() == 0)
                        isin = instr.getProperty("VisibleCode");

                    txtInstrument.setText(isin);
                }
                mapOfMaketInstrument.put(market, instr);
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * A null text is written as an empty string.
     */
    private void setTotalSizeText(String text)
    {
        txtTotSize.setText(text == null ? "" : text);
    }

    private void setMaxSizeText(String text)
    {
        String textToSet = text == null ? "" : text;
        txtMaxSizeAllowed.setText(textToSet);
    }

    /**
     * Routes through disposeDialog, so a subclass can change how the dialog closes.
     */
    final void closeDialog()
    {
        disposeDialog();
    }

    /**
     * Analizza la tabella con i parametri e crea gli ordini (uno per ciascun mercato)
     */
    final synchronized void submitOrders()
    {
        // With no rows, the dialog stays open and nothing is sent.
        if (table.getRowCount() == 0)
            return;
        String size = txtTotSize.getText();
        if (size == null || size.length() == 0)
        {
            // A missing total only warns; the dialog stays open so the user can enter one.
            JOptionPane.showMessageDialog(this, "Size must be entered", "Cross Market Order", JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            KeyedTableModel model = (KeyedTableModel) table.getModel();
            LifeTimeType lifeTimeType = (LifeTimeType) lifeTime.getSelectedItem();
            String strLifeTime = lifeTimeType != null ? lifeTimeType.getCode() : "";
            int rowCount = table.getRowCount();
            RowController3 rController = table.getRowController();
            for (int i = 0; i < rowCount; i++)
            {
                // Rows are fetched by key, converting each view index to the model's row key.
                Map row = model.getRow(rController.convertRowViewToRowKey(i));
                
                if (row == null)
                    continue;
                String market = (String) row.get(F_MARKET);
                if (market == null)
                    continue;
                String tmpSize = (String) row.get(F_SIZE);
                if (tmpSize == null || tmpSize.length() == 0)
                    continue;
                OrderEntryController2 panel = (OrderEntryController2) mapOfMarketOrderPanels.get(market);
                if (panel != null)
                {
                    Instrument instr = (Instrument) mapOfMaketInstrument.get(market);
                    if (instr != null)
                    {   
                        String price = (String) row.get(F_PRICE);
                        if (price != null && price.length() != 0)
                        {
                            // The panel is pointed at this market's instrument before the order
                            // message is handed to it.
                            panel.setInstrument(instr, null);
                            String subMarketID = "";
                            Object c = row.get(F_SUB_MARKET);
                            if (c != null)
                                subMarketID = (String) c;
                            OrderMessage message = new OrderMessage();
                            message.setProperty("Price", price);
                            message.setProperty("Size", tmpSize);
                            message.setProperty("SubMarketID", subMarketID);
                            // The LifeTime property is sent only when a validity code is selected
                            // and not empty.
                            if (strLifeTime != null && strLifeTime.length() != 0)
                                message.setProperty("LifeTime", strLifeTime);
                            panel.submitOrder(message);
                            // Any side other than "0" is sent as a sell; initFromMessage accepts
                            // only "0" and "1".
                            if (side.equals("0"))
                                panel.sendBuy(false);
                            else
                                panel.sendSell(false);
                        }
                   }
                }
            }
            // The dialog closes only after the loop has handled every row.
            closeDialog();
        }
    }

    /**
     * Crea e ritorna un pannello contenente le JTextField che mostrano lo strumento e il lato dell'ordine.
     */
    private JPanel createInstrumentPanel()
    {
        JPanel instrumentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel instrumentSubPanel, sidePanel;

        GridBagConstraints c;

        // instrumentPanel
        instrumentSubPanel = new JPanel();
        instrumentSubPanel.setLayout(new GridBagLayout());
        JLabel instrumentLabel = new JLabel("Instrument");
        instrumentLabel.setHorizontalAlignment(JLabel.RIGHT);

        // Read-only; ensureInstrument fills it with the first instrument it resolves.
        txtInstrument = new LimitedTextField();
        txtInstrument.setDisabledTextColor(Color.BLACK);
        txtInstrument.setEditable(false);
        txtInstrument.setEnabled(false);
        txtInstrument.setPreferredSize(instrumentSize);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        instrumentSubPanel.add(instrumentLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        instrumentSubPanel.add(txtInstrument, c);

        // sidePanel
        sidePanel = new JPanel();
        sidePanel.setLayout(new GridBagLayout());
        JLabel sideLabel = new JLabel("Side");
        sideLabel.setHorizontalAlignment(JLabel.RIGHT);

        // Read-only; initFromMessage fills it with Buy or Sell.
        txtSide = new LimitedTextField();
        txtSide.setDisabledTextColor(Color.BLACK);
        txtSide.setEditable(false);
        txtSide.setEnabled(false);
        txtSide.setPreferredSize(textFieldPreferredSize);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        sidePanel.add(sideLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        sidePanel.add(txtSide, c);

        // instrumentPanel
        instrumentPanel.add(instrumentSubPanel);
        instrumentPanel.add(sidePanel);

        return instrumentPanel;
    }

    /**
     * Questo metodo cattura i cambiamenti relativi alle opzioni.
     */
    @Override
    public void onChanged(ItemRegistry event) {
        // Shortcut changes refresh every formatted field in the dialog, and display option changes
        // reapply the size multiplier setting recursively.
        if (event.contains(ShortcutItem.class))
            TPFormattedTextField.refreshFormattedFields(getContentPane());
        if (event.contains(DisplayOption.class))
        {
            boolean showSizeMultiplier = DisplaySettings.useSizeMultiplier;
            TPFormattedTextField.setSizeTypeRecursive(getContentPane(), showSizeMultiplier);
        }
    }

    
    /**
     * Demo entry point: it sets the look and feel, builds a sample message with two priority
     * markets and one mix string of two entries, and opens the dialog as visible.
     */
    public static void main(String[] args) {
        try { 
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            // prendiamo il look & feel di windows
        } catch (java.lang.ClassNotFoundException x) {
            x.printStackTrace();
        } catch (java.lang.InstantiationException y) {
            y.printStackTrace();
        } catch (java.lang.IllegalAccessException z) {
            z.printStackTrace();
        } catch (javax.swing.UnsupportedLookAndFeelException v) {
            v.printStackTrace();
        }
        
        BrokerMessage bm = new BrokerMessage("CROSS_MARKET");
        bm.put("InstrumentID", "204");
        bm.put("Price", "89");
        bm.put("Side", "0");
        List priority = new ArrayList();
        priority.add("MTF");
        priority.add("MTA");
        bm.put("priority", priority);
        // Two entries of three CHAR_26-separated parts each, followed by a CHAR_28 after the
        // second entry, so the price is whatever piece the split returns after it.
        bm.put("Mix", Collections.singletonList("MTA" + CHAR_26 + "MTA" + CHAR_26 + "2000" + CHAR_28 + "MTF" + CHAR_26 + "MTF" + CHAR_26 + "3000" + CHAR_28));
        DictionaryListener dl = new DictionaryListener();
        new SuperBookOrderFrame(new JFrame(), bm, dl, "Trader_path", "X", new ToolIdentifier(), true, 1);
        
    }

    /**
     * Validates the total size typed by the user. For example, with maxAllSize "5000", entering
     * 6000 shows an error and restores the old text, while entering 3000 redistributes 3000.
     * Non-numeric text is silently reverted, and empty text clears the allocation.
     */
    @Override
    public void onValueChanged(TPFormattedTextField textField, String newValue, String oldValue, String localOldValue, String localNewValue) {
        if (initializing)
            return;
        
        // An empty total passes zero, which clears every Size and Price without allocating
        // anything.
        if (newValue == null || newValue.length() == 0)
            distributeSize(0, newValue);
        else
        {
            double sizeTextInt = 0;
            double sizeAllInt = 0;

            try
            {
                sizeTextInt = Double.parseDouble(newValue);
                // maxAllSize is parsed here too, so a malformed maximum also reverts the field.
                sizeAllInt = Double.parseDouble(maxAllSize);
            }
            catch (NumberFormatException e)
            {
                textField.setText(oldValue);
                return;
            }
            if (sizeTextInt > sizeAllInt)
            {
                showError(TOTAL_SIZE + " [" + sizeTextInt + "] must be less than " + MAX_SIZE + " [" + maxAllSize +']');
                textField.setText(oldValue);
            }
            else
                distributeSize(sizeTextInt, newValue);
            
        }
    }

    /**
     * Clears Size and Price in every row, then fills them greedily by walking bookMixValues group
     * by group, in sorted order within each group. Each entry takes min(remaining, entry size).
     * For example, with entries A 2000 then B 3000 and a total of 2500, A gets 2000 and B gets 500
     * (from String.valueOf, "500.0"), and the walk stops once nothing remains.
     */
    private void distributeSize(double newValue, String newText)
    {
        int rowCount = table.getRowCount();
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        RowController3 rController = table.getRowController();
        //clean
        for (int i = 0; i < rowCount; i++)
        {
            try {
                Object key = rController.convertRowViewToRowKey(i);
                model.setValueAt("", key, F_SIZE);
                model.setValueAt("", key, F_PRICE);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
        // A zero or negative total leaves the table cleared.
        if (newValue <= 0)
            return;
        double currentSize = newValue;
        for (Iterator iter = bookMixValues.iterator(); iter.hasNext() && ! (currentSize <= 0);) 
        {
            List l = (List) iter.next();
            for (Iterator iterator = l.iterator(); iterator.hasNext() && ! (currentSize <= 0);) 
            {
                BookEntry entry = (BookEntry) iterator.next();
                
                String market = entry.getMarket();
                // Entries for markets without an order panel have no row, so they are skipped and
                // receive nothing.
                if (! mapOfMarketOrderPanels.containsKey(market))
                    continue;
                String size = entry.getSize();
                // An empty entry size counts as zero, so that entry takes nothing.
                if (size == null || size.length() == 0)
                    size = "0";
                double sizeDouble = Double.parseDouble(size);
                double remainingSize;
                
                // A market can occur in several entries, so the new amount is added to what the
                // row already holds rather than replacing it.
                String currentOrderSize = (String) model.getValueAt(market, F_SIZE);
                if (currentOrderSize == null || currentOrderSize.length() == 0)
                    currentOrderSize = "0";
                
                String strSize;
                if (currentSize >= sizeDouble)
                {
                    // The entry is used in full only when the remaining total covers it; otherwise
                    // only the remainder is used.
                    remainingSize = sizeDouble;
                    strSize = NumberParser.add(currentOrderSize, size, Math.max(NumberParser.countDecimals(currentOrderSize), NumberParser.countDecimals(size)));
                }
                else
                {
                    remainingSize = currentSize;
                    String str = String.valueOf(currentSize);
                    strSize = NumberParser.add(currentOrderSize, str, Math.max(NumberParser.countDecimals(currentOrderSize), NumberParser.countDecimals(str)));
                }
                try {
                    model.setValueAt(strSize, market, F_SIZE);
                    // The row's price is taken from the last entry that allocated to it.
                    model.setValueAt(entry.getPrice(), market, F_PRICE);
                } catch (TableException e) {
                    e.printStackTrace();
                }
                // The loop conditions end both loops once this reaches zero or below.
                currentSize -= remainingSize;
            }
        }
    }

    /**
     * Overridable close step; closeDialog and therefore submitOrders end here.
     */
    protected void disposeDialog() {
        super.dispose();
    }

    /**
     * Submits when OK is enabled, and closes otherwise; OK is disabled when the message failed
     * validation in initFromMessage.
     */
    public void submitOrCancel() 
    {
        if (buttonOk.isEnabled())
        {
            buttonOk.requestFocus();
            submitOrders();
        }
        else
        {
            buttonCancel.requestFocus();
            closeDialog();
        }
    }

    /**
     * Builds one order controller for a market, labelled Buy or Sell from the side; any other side
     * value passes null. It shares the session channel, unit, user, o and toolID given to the
     * constructor.
     */
    private synchronized OrderEntryController2 createOrderPanel()
    {
        String localizedSide = null;
        if (side != null)
        {
            if (side.equals("0"))
                localizedSide = "Buy";
            else if (side.equals("1"))
                localizedSide = "Sell";
        }
        
        return new OrderEntryController2("orderPanel", dataListener, unit,
                                        localizedSide, 0, null, null, null, null, user, o, false, toolID);
    }
    
    /**
     * Centres the pointer on the component using half of its preferred size. For example, a button
     * of 80x26 at screen point (300,200) puts the pointer at (340,213). The Robot is created on
     * first use, and an AWTException is only printed.
     */
    private void moveMouseTo(JComponent c) {
		try 
		{
			if (rb == null)
				rb = new Robot();
			Point p = c.getLocationOnScreen();
			java.awt.Dimension d = c.getPreferredSize();
			int x = (int) d.getWidth() >> 1;
			int y = (int) d.getHeight() >> 1;
			rb.mouseMove(p.x + x, p.y + y);
		} catch (java.awt.AWTException awte) {
			awte.printStackTrace();
		}
    }

}
