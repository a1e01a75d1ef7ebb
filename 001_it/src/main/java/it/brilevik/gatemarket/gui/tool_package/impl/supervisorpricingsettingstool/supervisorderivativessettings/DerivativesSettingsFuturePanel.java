/*
 * Swing panel that edits the pricing settings of a future: an algorithm, an underlying market, a
 * day-counting rule, an underlying price type and a table of date/amount rows. initComponents
 * builds the controls and registers each listener through the bind helpers, which record one
 * Runnable per listener that dispose runs later. onKeyChanged stores the new key, resets the
 * controls and asks the listener for that key's derivatives. onInquireData checks that the reply
 * belongs to the stored key and passes its parameters to a FrameRefreshListener on the event
 * thread. buildInquires turns the current control state, taken from getData, into one inquiry, and
 * onSubmitNotify asks for the stored key's data again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.util.Market;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import unnamed.AddRemoveCellEditor;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.CellChangeListener;
import unnamed.MarketItem;
import unnamed.MarketRegistry;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.InstrumentRegistry;

/**
 * Derivatives settings panel for futures.
 * Containes internal holder of lastTradesDerivativesSettingsPrincipalKey.
 * Reacts to keyChange by resetting defaults and sending new getData.
 * Reacts to getDataChange by refreshing.
 * Reacts to submitNotify by sending new getData
 */
public class DerivativesSettingsFuturePanel extends JPanel implements CellChangeListener,
        InquireData, 
        DictionaryListener {
    
    /**
     * The combo boxes hold display strings. getData maps them to stored codes through
     * SettingsConstants, and applyProperties maps codes back to display strings.
     */
    private JComboBox dayCounting;
    private JComboBox ULPriceType;
    private JButton jButton_Clear;
    private JLabel jLabel_DayCounting;    
    private JLabel jLabel_ULPriceType;

    private JPanel jPanel1;
    private JPanel jPanel_Buttons;
    private JScrollPane jScrollPane_DateAmount;

    /**
     * Rows are keyed by SettingsConstants.ROW_KEY. After initComponents the table keeps at least
     * one row, because resetDefaults and applyProperties keep view row 0 and remove only the rows
     * after it.
     */
    EditableColumnTable jTable_DateAmount;
    
    private JLabel lbULMarket;
    private JComboBox ULMarket;
    
    private JComboBox algorithm;
    private JLabel jLabel_Algorithm; 
    
    /**
     * Receives requestDerivatives and the log calls. dispose sets it to null.
     */
    EnterKeyListener listener;
    
    /**
     * The key from the last onKeyChanged that differed from the one before. It suppresses repeated
     * keys, is requested again after a submit, and makes onInquireData drop replies for any other
     * key.
     */
    private PrincipalKey lastTradesDerivativesSettingsPrincipalKey;

        
    /**
     * Prefix for every log message and for getID.
     */
    private static String className = "TradesDerivativesSettingsFutureDetailsPanel";
    
    /**
     * Only written through setFiringEnabled. The constructor and resetDefaults switch it off while
     * they set control values in code and switch it back on afterwards.
     */
    boolean fireChanges;
    
    /**
     * Creates new form
     */
    public DerivativesSettingsFuturePanel(EnterKeyListener listener) {
         // Firing stays off while initComponents creates and fills the controls. resetDefaults,
         // which initComponents calls, already sets it back to true before this constructor does.
         setFiringEnabled(false);
         this.listener = listener;
         initComponents();
         setFiringEnabled(true);
    }
    
    final void setFiringEnabled(boolean v) {
        fireChanges = v;
    }
    
    /**
     * Fills the controls from stored properties. A null argument leaves everything as it is. A
     * missing algorithm falls back to ALGORITHM_FIRST, a missing day count to DAY_COUNTING_SECOND
     * and a missing price type to "Last".
     */
    final void applyProperties(Properties props) {
        if(props == null) {
            return;
        }
        
        String algorithmValue = props.getProperty("9853");
        String algorithmDisplay = (algorithmValue == null) ? SettingsConstants.ALGORITHM_FIRST : SettingsConstants.toDisplayAlgorithm(algorithmValue);
        algorithm.setSelectedItem(algorithmDisplay);
        
        // The market lookup string is the main code alone, or main and sub joined by " | " when a
        // sub code is present; for example "A" and "B" give "A | B". If no item matches, the
        // current market selection is kept.
        String mct = props.getProperty("10335");
        String mcstt = props.getProperty("10336");
        if(mct != null && mct.length() > 0) {
            String mc = (mcstt != null && mcstt.length() > 0) ? mct + " | " + mcstt : mct;
            Object marketItem = MarketRegistry.findMarketItem(ULMarket, mc);
            if(marketItem != null) {
                ULMarket.setSelectedItem(marketItem);
            }
        }
        
        {
            String value = props.getProperty(SettingsConstants.DAY_COUNTING_KEY);
            String display = (value == null) ? SettingsConstants.DAY_COUNTING_SECOND : SettingsConstants.toDayCountingName(value);
            dayCounting.setSelectedItem(display);
        }
        {
            String value = props.getProperty(SettingsConstants.PRICE_TYPE_KEY);
            String display = (value == null) ? "Last" : SettingsConstants.toULPriceTypeName(value);
            ULPriceType.setSelectedItem(display);
        }
        {
            // An absent or empty date/amount value leaves the table untouched. Otherwise the table
            // is cut down to row 0, and row 0 is overwritten with a map holding only its key,
            // which blanks Date and Amount before the stored entries are loaded.
            String dateAmountString = props.getProperty(SettingsConstants.DATE_AMOUNT_KEY);
            if(dateAmountString != null && dateAmountString.length() > 0) {
                int nrows = jTable_DateAmount.getRowCount();
                if(nrows > 1){
                    ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).removeRow(1, nrows - 1);
                }
                Object rowKey = jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
                Map rowItem = new HashMap();
                rowItem.put(SettingsConstants.ROW_KEY, rowKey);
                try {
                    ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).overwrite(rowKey, rowItem);
                }catch(TableException ex) {
                   ex.printStackTrace();
                }
                
                // the first entry fills the existing row, the others are appended
                boolean firstRowAdded = false;
                // Rows are split on ROW_SEPARATOR and each row on VALUE_SEPARATOR. Attribute 0 is
                // the date and attribute 1 the amount. Empty row segments are skipped, such as one
                // left by the trailing separator that buildDateAmountString writes.
                List rows = it.brilevik.gatemarket.util.PropertyParser.split(dateAmountString, Constants.ROW_SEPARATOR);
                for(Iterator rowIterator = rows.iterator(); rowIterator.hasNext();) {
                    String row = (String) rowIterator.next();
                    if(row != null && row.length() > 0) {
                        List rowAttributes = it.brilevik.gatemarket.util.PropertyParser.split(row, Constants.VALUE_SEPARATOR);
                        // Later entries go through addDateRow so that each new row gets its own
                        // renderer and editors.
                        if(firstRowAdded) {
                            Map map = new HashMap();
                            map.put("Date", rowAttributes.get(0));
                            map.put("Amount", rowAttributes.get(1));
                            addDateRow(map);
                        }
                        else {
                            try {
                                Object rk = jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
                                ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).setValueAt(rowAttributes.get(0), rk, "Date");
                                ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).setValueAt(rowAttributes.get(1), rk, "Amount");
                                // The flag is set only after both writes succeed. If a
                                // TableException is thrown, the next entry tries row 0 again
                                // instead of appending.
                                firstRowAdded = true;
                            }catch(TableException ex) {
                               ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
 
   /**
    * One entry per listener registered through the bind helpers. dispose casts each entry to
    * Runnable and runs it.
    */
   private List bindings = new ArrayList();

   /**
    * Creates the controls, attaches the handler objects, gives each combo box its model, lays out
    * the grid, adds the first table row and finally resets all values to their defaults.
    */
   private void initComponents() {
        lbULMarket = new JLabel();
        lbULMarket.setText("ULMarket");
        
        ULMarket = new JComboBox();
        // Each handler object receives this panel. Handlers are attached before the models are
        // set, so they are already in place during the later resets.
        MarketActionListener ULMarketListener = new MarketActionListener(this);
        bindItem(ULMarket, ULMarketListener);
        
        jPanel1 = new JPanel();
        int labelGap = 16;
        algorithm = new JComboBox();
        AlgorithmComboHandler algorithmComboHandler = new AlgorithmComboHandler(this);
        bindItem(algorithm, algorithmComboHandler);
        
        dayCounting = new JComboBox();
        DayCountingComboHandler dayCountingHandler = new DayCountingComboHandler(this);
        bindItem(dayCounting, dayCountingHandler);
        
        ULPriceType = new JComboBox();
        AlgorithmListener priceTypeHandler = new AlgorithmListener(this);
        bindItem(ULPriceType, priceTypeHandler);
        
        jLabel_DayCounting = new JLabel(); 
        jLabel_ULPriceType = new JLabel();
        
        jScrollPane_DateAmount = new JScrollPane();
        // The table comes from TableFactory with a KeyedTableModel and the descriptor from
        // createTableDescriptor. Its rows are keyed by ROW_KEY, and sorting and the header popup
        // are switched off.
        jTable_DateAmount = (EditableColumnTable) it.brilevik.gatemarket.gui.util.TableFactory.createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel.class, it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.DateAmountTable.class, createTableDescriptor(), SettingsConstants.ROW_KEY, false, null, null, false);
        jTable_DateAmount.setSortOnClickEnabled(false);
        jTable_DateAmount.setEnabledHeaderPopupMenu(false);
        
        jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        jButton_Clear = new JButton();
        ClearButtonHandler clearHandler = new ClearButtonHandler(this);
        bindAction(jButton_Clear, clearHandler);
        
        jPanel1.setLayout(new GridBagLayout());

        String[] fixvalue = algorithmOptions();
        algorithm.setModel(new DefaultComboBoxModel(fixvalue));

        fixvalue = new String[]{SettingsConstants.DAY_COUNTING_FIRST, SettingsConstants.DAY_COUNTING_SECOND};
        dayCounting.setModel(new DefaultComboBoxModel(fixvalue));
        
        fixvalue = new String[]{"Last", "Bid", "Ask", "Mid"};
        ULPriceType.setModel(new DefaultComboBoxModel(fixvalue));
        
        // resetDefaults casts every item of this model to MarketItem and looks at its source.
        ULMarket.setModel(new DefaultComboBoxModel(MarketRegistry.getMarketItems()));
        
        jLabel_Algorithm = new JLabel();
        jLabel_Algorithm.setText("Algorithm:");
        jLabel_DayCounting.setText("Day Counting:");
        jLabel_ULPriceType.setText("ULPrice Type");
        
        jScrollPane_DateAmount.setPreferredSize(new Dimension(220, 70));
        
        jScrollPane_DateAmount.setViewportView(jTable_DateAmount);

        jTable_DateAmount.setSurrendersFocusOnKeystroke(true);
        jTable_DateAmount.setCellSelectionEnabled(true);
        // Adds the single starting row. resetDefaults and applyProperties rely on view row 0
        // existing when they convert it to a row key.
        addDateRow(new HashMap())  ;
        
        jButton_Clear.setText("Clear");
        jPanel_Buttons.add(jButton_Clear);
                           
        Insets labelInsets = new Insets(0, 0, 2, 0);

        int rowIdx = 0;

        // Labels go in grid column 0 and combo boxes in column 1, on rows 0 to 3 in the order
        // algorithm, market, day counting, price type.
        addToGrid(jPanel1, jLabel_Algorithm, 0, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);
        addToGrid(jPanel1, algorithm, 1, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);

        rowIdx += 1;  
        addToGrid(jPanel1, lbULMarket, 0, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);
        addToGrid(jPanel1, ULMarket, 1, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);

        rowIdx += 1;  
        addToGrid(jPanel1, jLabel_DayCounting, 0, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);
        addToGrid(jPanel1, dayCounting, 1, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);

        rowIdx += 1;  
        addToGrid(jPanel1, jLabel_ULPriceType, 0, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);
        addToGrid(jPanel1, ULPriceType, 1, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, labelInsets, 0, 0);
       
        // The table starts at column 2 and spans columns 2 and 3 and rows 0 to 2. This leaves row
        // 3 of column 3 free for the button panel, which the next call anchors to the south-east.
        addToGrid(jPanel1, jScrollPane_DateAmount, 2, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 2, 3, new Insets(0, 5, 5, 0), 0, 0);

        addToGrid(jPanel1, jPanel_Buttons, 3, rowIdx, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST, 1, 1, new Insets(5, 0, 0, 0), 0, 0);
         
        // With true, updateControls runs resetDefaults(false) and enables or disables the controls
        // for the current algorithm. resetDefaults(true) then also moves the algorithm back to
        // index 0.
        updateControls(algorithm.getSelectedItem(), true);
        resetDefaults(true);

        // The listener fires whenever the table's "enabled" property changes, which updateControls
        // does on every call.
        FrameDeleteListener jTable_DateAmountListener = new FrameDeleteListener(this);
        bindProperty(jTable_DateAmount, "enabled", jTable_DateAmountListener);
        add(jPanel1);
    }
    
    /**
     * Each bind helper adds the listener and stores the ListenerBinding result in bindings, so
     * dispose can later run it once.
     */
    private void bindField(TPFormattedTextField field, ValueChangeListener l) {
        field.addValueChangeListener(l);
        bindings.add(it.brilevik.gatemarket.util.ListenerBinding.bind(field, l));
    }
    
    private void bindFocus(JComponent tf, FocusListener l) {
        tf.addFocusListener(l);
        bindings.add(it.brilevik.gatemarket.util.ListenerBinding.bind(tf, l));
    }

    private void bindAction(AbstractButton tf, ActionListener l) {
        tf.addActionListener(l);
        bindings.add(it.brilevik.gatemarket.util.ListenerBinding.bind(tf, l));
    }

    private void bindItem(ItemSelectable sel, ItemListener l) {
        sel.addItemListener(l);
        bindings.add(it.brilevik.gatemarket.util.ListenerBinding.bind(sel,l));
    }


    private void bindProperty(JComponent comp, String prop, PropertyChangeListener l) {
        comp.addPropertyChangeListener(prop, l);
        bindings.add(it.brilevik.gatemarket.util.ListenerBinding.bind(comp, prop, l));
    }
    
    /**
     * Runs a CalendarListener on the event dispatch thread: at once if the caller is already on
     * that thread, otherwise queued with invokeLater.
     */
    final void refreshCalendar(boolean concludeEditing) {
        Runnable r = new CalendarListener(this, concludeEditing);
        if(SwingUtilities.isEventDispatchThread()) {
            r.run();
        }
        else {
            SwingUtilities.invokeLater(r);
        }
    }
 
    private static String[] algorithmOptions() {
        return new String[]{SettingsConstants.ALGORITHM_FIRST, SettingsConstants.ALGORITHM_SECOND};
    }
 
 
    /**
     * When the flag is true, resets the other defaults (not the algorithm). It then enables the
     * table, day counting and price type for either known algorithm and disables them for null;
     * any other value leaves them as they were. When the flag is false, all three are disabled. A
     * disabled table makes buildDateAmountString return an empty string.
     */
    final void updateControls(Object algorithmDisplay, boolean activationListenerEnabled) {
        if(activationListenerEnabled) {
            resetDefaults(false);
            if(algorithmDisplay == null){
            
                dayCounting.setEnabled(false);
                ULPriceType.setEnabled(false);
                jTable_DateAmount.setEnabled(false);
            
            } else if(algorithmDisplay.equals(SettingsConstants.ALGORITHM_FIRST)) {
            
                jTable_DateAmount.setEnabled(true);
                dayCounting.setEnabled(true);
                ULPriceType.setEnabled(true);
            
                
            } else if(algorithmDisplay.equals(SettingsConstants.ALGORITHM_SECOND)) {

                jTable_DateAmount.setEnabled(true);
                dayCounting.setEnabled(true);
                ULPriceType.setEnabled(true);

            }

        } else {
            jTable_DateAmount.setEnabled(false);
            dayCounting.setEnabled(false);
            ULPriceType.setEnabled(false);
        }
    }

    
    /**
     * Sets every control to its default with firing off, then turns firing on again whatever its
     * state was on entry. The algorithm goes to index 0 only when resetAlgo is true, the price
     * type to index 0 ("Last"), and the day count to DAY_COUNTING_SECOND.
     */
    final void resetDefaults(boolean resetAlgo) {
  
        setFiringEnabled(false);
        if(resetAlgo) {
            algorithm.setSelectedIndex(0);
        }
        // Selects the first market whose source equals the fixed string below. If no item matches,
        // index 0 is selected.
        int len = ULMarket.getItemCount();
        int index=0;
        for(int i=0; i<len; i++){
           if(((MarketItem) ULMarket.getItemAt(i)).source != null &&  "QUANTHOUSE".equals(((MarketItem) ULMarket.getItemAt(i)).source)){
               index=i;
               break;
           }
        }
        ULMarket.setSelectedIndex(index);
        dayCounting.setSelectedItem(SettingsConstants.DAY_COUNTING_SECOND);
        ULPriceType.setSelectedIndex(0);
        //RESET TABELLE
        int nrows = jTable_DateAmount.getRowCount();
        // Keeps only row 0, then overwrites it with a map holding just its key, which clears its
        // Date and Amount cells.
        if(nrows > 1){
           ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).removeRow(1, nrows - 1);
        }
        Object rowKey = jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
        Map rowItem = new HashMap();
        rowItem.put(SettingsConstants.ROW_KEY, rowKey);
        try {
            ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).overwrite(rowKey, rowItem);
        }catch(TableException ex) {
           ex.printStackTrace();
        }

        //END RESET TABELLE

        setFiringEnabled(true);
        
    }

    /**
     * Appends a row built from the given column map and installs editors for that row only. The ID
     * column gets an add/remove renderer and editor wired to BookTableUtils, Date gets a calendar
     * editor and Amount gets a numeric field.
     */
    final void addDateRow(Map column){

        it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField field = new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField(10);// general style configuration
        // The zero-padded year/month/day pattern makes string order match date order, which the
        // TreeMap in buildDateAmountString depends on.
        field.setDatePattern(new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern ("yyyy/MM/dd"));
        field.setPreferredSize(new Dimension (20,19));
        CalendarStyle calendarStyle = new CalendarStyle(); // style configuration        
        calendarStyle.displayMode = 2;            calendarStyle.weekStyle = 4;            calendarStyle.monthSelectionStyle = 2;            calendarStyle.hasShadow = true;                
        calendarStyle.highlightColor = UIManager.getColor("Red");            calendarStyle.selectionColor = UIManager.getColor("Green");                
       
        field.setDisplayOptions(true,true);            
        field.setStyle(calendarStyle);
        // The date text cannot be typed in; values come from the calendar picker.
        field.setEditable(false);

        AddRemoveCellEditor activationToBeInvoked = new AddRemoveCellEditor();
        activationToBeInvoked.setListener(new BookTableUtils(this));

        try {

            Object newRowKey = ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) jTable_DateAmount.getModel()).addRow(column); 
            jTable_DateAmount.setCellRenderer(newRowKey, SettingsConstants.ID_COLUMN, activationToBeInvoked);
            jTable_DateAmount.setColumnEditor(newRowKey, SettingsConstants.ID_COLUMN, true, activationToBeInvoked);
            jTable_DateAmount.setColumnEditor(newRowKey, "Date", true, 
                new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor(field));
            jTable_DateAmount.addEditorListener(this);

            // The amount editor uses the formatter of TypeRegistry type 2, cast to
            // NumberFormatter2.
            TPFormattedTextField val_editor = new TPFormattedTextField((it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2) it.brilevik.gatemarket.typedef.TypeRegistry.getInstance().getType(2).getFormatter());
            jTable_DateAmount.setColumnEditor(newRowKey, "Amount", true, new DefaultCellEditor (val_editor));            
        } 
        catch(TableException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the property map from the stored codes of the current selections. The algorithm and
     * the main market code are always written, and the sub market only when it is non-empty. Day
     * counting, price type and date/amount are added only when the stored algorithm code equals
     * ALGORITHM_THIRD or ALGORITHM_FOURTH.
     */
    private Map getData() {
        Map props = new HashMap();

        String algo_display = (String) algorithm.getSelectedItem();
        String algo_value = SettingsConstants.toStoredAlgorithm(algo_display);
        props.put("9853", algo_value);
        
        MarketItem marketItem = (MarketItem) ULMarket.getSelectedItem();
        
        // splitMarketKey splits the selected item's source into a main part at index 0 and a sub
        // part at index 1, and the code reads both indexes.
        String[] marketData = it.brilevik.gatemarket.gui.util.GuiConstants.splitMarketKey(marketItem.source);
        props.put("10335", marketData[0]);
        
        String mcst = marketData[1];
        if(mcst != null && mcst.length() > 0) {
            props.put("10336",  mcst);
        }
        
        
        if(algo_value.equals(SettingsConstants.ALGORITHM_THIRD)) {
            
            String dc_display = (String) dayCounting.getSelectedItem();
            String dc_value = SettingsConstants.toDayCountingCode(dc_display);
            props.put(SettingsConstants.DAY_COUNTING_KEY, dc_value);

            String pt_display = (String) ULPriceType.getSelectedItem();
            String pt_value = SettingsConstants.toULPriceTypeCode(pt_display);
            props.put(SettingsConstants.PRICE_TYPE_KEY, pt_value);
            
            String sda = buildDateAmountString();
            props.put(SettingsConstants.DATE_AMOUNT_KEY, sda);

        }
        
        else if(algo_value.equals(SettingsConstants.ALGORITHM_FOURTH)) {
            
            String dc_display = (String) dayCounting.getSelectedItem();
            String dc_value = SettingsConstants.toDayCountingCode(dc_display);
            props.put(SettingsConstants.DAY_COUNTING_KEY, dc_value);

            String pt_display = (String) ULPriceType.getSelectedItem();
            String pt_value = SettingsConstants.toULPriceTypeCode(pt_display);
            props.put(SettingsConstants.PRICE_TYPE_KEY, pt_value);
            
            String sda = buildDateAmountString();
            props.put(SettingsConstants.DATE_AMOUNT_KEY, sda);
            
        }
         
        return props;
    }
    
    private String buildDateAmountString() {
        // A disabled table yields an empty string, so getData stores an empty date/amount value
        // instead of the rows.
        if(!jTable_DateAmount.isEnabled()) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        int countRows = jTable_DateAmount.getRowCount();
        RowController3 rc = jTable_DateAmount.getRowController();
        KeyedTableModel dtm = (KeyedTableModel) jTable_DateAmount.getModel();
        // Rows are keyed by date in a TreeMap, so the output is sorted by date string and a
        // duplicate date keeps only the last amount seen. With "yyyy/MM/dd" dates, string order
        // equals date order. Rows missing either value are skipped. For example, rows (2024/03/01,
        // 5) and (2024/01/15, 7) produce "2024/01/15", value separator, "7", row separator, then
        // the March entry, each followed by a row separator.
        Map rows = new TreeMap();
        for (int i = 0; i < countRows; i++) {
            // Each view row is turned into its row key before reading, and the cell values are
            // cast to String.
            String date = (String) dtm.getValueAt(rc.convertRowViewToRowKey(i), "Date");
            if( date == null || date.length() == 0) {
                continue;
            }
            String amount = (String) dtm.getValueAt(rc.convertRowViewToRowKey(i), "Amount");
            if( amount == null || amount.length() == 0) {
                continue;
            }
            rows.put(date, amount);
        }
        for(Iterator it = rows.entrySet().iterator(); it.hasNext();) {
            Map.Entry me = (Map.Entry) it.next();
            sb.append((String) me.getKey())
              .append(Constants.VALUE_SEPARATOR)
              .append((String) me.getValue())
              .append(Constants.ROW_SEPARATOR);
        }
        
        return sb.toString();
    }

    /**
     * The weights are fixed at 0.0, so components keep their preferred sizes. The layout argument
     * becomes the fill and a becomes the anchor; note that the GridBagConstraints constructor
     * takes the anchor before the fill.
     */
    private static void addToGrid(JPanel panel, JComponent component,
            int x, int y, int layout, int a,
            int w, int h, Insets insets, int ipadX, int ipadY) {
        GridBagConstraints c = new GridBagConstraints(x, y, w, h, 0.0, 0.0,
                a, layout, insets, ipadX, ipadY);
        panel.add(component, c);
    }

    
    /**
     * Clears the key and the listener, removes all child components and runs each recorded binding
     * once. bindings is then set to null, so a second call skips the loop.
     */
    public void dispose() {

        lastTradesDerivativesSettingsPrincipalKey = null;
        listener = null;
        removeAll();
        if(bindings != null) {
            for(Iterator it = bindings.iterator(); it.hasNext();) {
                Runnable r = (Runnable) it.next();
                r.run();
            }
            bindings.clear();
            bindings = null;
        }
    }    

    /**
     * Describes three columns: the ID column with an empty header and width 50, then Date and
     * Amount with width 80 each. It also sets fonts, texts, the base renderer and colour overrides
     * for odd, even and selected cells.
     */
    private static TableDescriptor createTableDescriptor() {
        TableDescriptor td = new TableDescriptor();
        ServiceTool.createColumn(td, SettingsConstants.ID_COLUMN, "", 1, -1)
        .setWidth(50);
        ServiceTool.createColumn(td, "Date", 
                                  "Date", 6, -1)
                                  .setWidth(80);
        ServiceTool.createColumn(td, "Amount", 
                                  "Amount", 2, -1)
                                  .setWidth(80);
        td.setContainerSettings(new test.FontAndLocaleProvider());                
        td.setTextSettings(new test.MessageBundleStrings());
        td.setCellRenderer(new it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2());        
    
        Map colorOverrideMap = new HashMap();
        colorOverrideMap.put("Table.ForegroundOdd", it.brilevik.gatemarket.gui.util.GuiConstants.FOREGROUND_ODD);
        colorOverrideMap.put("Table.BackgroundOdd", it.brilevik.gatemarket.gui.util.GuiConstants.BACKGROUND_ODD);
        colorOverrideMap.put("Table.ForegroundEven", it.brilevik.gatemarket.gui.util.GuiConstants.FOREGROUND_EVEN);
        colorOverrideMap.put("Table.BackgroundEven", it.brilevik.gatemarket.gui.util.GuiConstants.BACKGROUND_EVEN);
        colorOverrideMap.put("Table.SelectedCellForeground", it.brilevik.gatemarket.gui.util.GuiConstants.SELECTED_FOREGROUND);
        colorOverrideMap.put("Table.SelectedCellBackground", it.brilevik.gatemarket.gui.util.GuiConstants.SELECTED_BACKGROUND);
        td.setColors(colorOverrideMap);
        return td;
    }

    /**
     * DictionaryListener implementation.
     */
    @Override
    public void onKeyChanged(Market market, String underlying, String period) {
        // An equal key returns at once, so the controls are neither reset nor requested again.
        PrincipalKey p = new PrincipalKey(market, underlying, period);
        
        if(p.equals(lastTradesDerivativesSettingsPrincipalKey)) {
            return;
        }
        
        // The key is stored before the null check, so a key with no market or underlying still
        // replaces the old one, and later replies for the old key are then rejected.
        lastTradesDerivativesSettingsPrincipalKey = p;

        resetDefaults(true);
        if(market != null && underlying != null) {
           // Requests instrument type "F" with PUT_CALL_DEFAULT, the same two values that
           // onInquireData requires in the reply. The period may be null.
           listener.requestDerivatives(market, underlying, period, "F", SettingsConstants.PUT_CALL_DEFAULT, this);

        }
    }
    
    /**
     * DictionaryListener implementation.
     */
    @Override
    public List buildInquires(Market market, String underlying, String period) {
        // Always returns a list with exactly one InquireNotify, carrying a key built from the
        // arguments and the current getData map.
        List println = new ArrayList();
        PrincipalKey key =new PrincipalKey(market, underlying, period);
        Map getData = getData();
        InquireNotify el = new InquireNotify(this, key, getData);
        println.add(el);   
        return println;
    }
    
    @Override
    public void onCellEvent(EditableColumnTable table, EventObject event, int row, int column) {
        // Every cell event refreshes the calendar and finishes editing, on the event dispatch
        // thread.
        refreshCalendar(true);        
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent event, int key, int attr) {
    }
    
    @Override
    public void onCellIndexChange(EditableColumnTable table, int key, int attr) {
    }

    @Override
    public String getID() {
        // Joins the class-name prefix and hashCode with one backslash, for example the prefix, a
        // backslash, then 12345.
        return className + "\\" + hashCode();
    }


    @Override
    public void onSubmitNotify(SubmitMessageNotify response) {
        // The message is built only when CONFIG logging is enabled.
        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, (new StringBuilder()).append(className).append(":onSubmitNotify received <").append(response).append('>').toString());
        }


        // The stored key is requested again after every submit, whether it succeeded or not, so
        // the controls are reloaded from the server's state.
        if(lastTradesDerivativesSettingsPrincipalKey != null) {
           listener.requestDerivatives(lastTradesDerivativesSettingsPrincipalKey.getMarket(), lastTradesDerivativesSettingsPrincipalKey.getUnderlying(),lastTradesDerivativesSettingsPrincipalKey.getPeriod(), "F", SettingsConstants.PUT_CALL_DEFAULT, this);

        }
        
        // A failed submit also shows an error built from the response's class name and
        // specification, in the window that contains this panel.
        if (!response.isResult()) {
             String message = response.getSpecification();
             final String msg = SettingsConstants.formatMessage(response.getClassName(), message);
             JFrame errorFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
             SettingsConstants.showError(errorFrame, msg);
        }


    }


    @Override
    public void onInquireData(InquireMessageData response) {
        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, (new StringBuilder()).append(className).append(":onInquireData received <").append(response).append('>').toString());
        }

        // Each check below logs at SEVERE and returns without touching the controls. An absent or
        // empty payload returns without logging.
        String rawValue = response.getData();

        if(rawValue == null || rawValue.length() == 0) {
            return;
        }
        
        Properties dataMap = it.brilevik.gatemarket.util.PropertyParser.parse(rawValue,Constants.MESSAGE_VALUE_SEPARATOR, Constants.MESSAGE_FIELD_SEPARATOR);

        String marketName = (String) dataMap.get("MarketName");
        if (marketName == null || marketName.length() == 0) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("MarketName").append('>').toString());
            return;
        }

    
        String subMarket = (String) dataMap.get("SubMarket");
        // Only a null SubMarket is rejected; an empty sub market is accepted.
        if (subMarket == null) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("SubMarket").append('>').toString());
            return;
        }

        String instrumentID = (String) dataMap.get("Underlying");
        if (instrumentID == null || instrumentID.length() == 0) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("Underlying").append('>').toString());
            return;
        }


        String instrTYpe = (String) dataMap.get("InstrType");
        if (instrTYpe == null || instrTYpe.length() == 0) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("InstrType").append('>').toString());
            return;
        }
        
        else if(!instrTYpe.equals("F")) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData Invalid InstrTYpe value <").append(instrTYpe).append('>').toString());
            return;
        }
        
        String putCall = (String) dataMap.get("PutCall");
        if (putCall == null || putCall.length() == 0) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("InstrumentID").append('>').toString());
            return;
        }
        
        else if(!putCall.equals(SettingsConstants.PUT_CALL_DEFAULT)) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData Invalid InstrTYpe value  <").append(putCall).append('>').toString());
            return;
        }
        
        // Period is not checked and may be null; it takes part in the key comparison below.
        String period = (String) dataMap.get("Period");

        Market market = InstrumentRegistry.getMarket(marketName, subMarket);
        
        PrincipalKey receivedKey = new PrincipalKey(market, instrumentID, period);

        // Drops replies for a key other than the stored one, for example a late reply that arrives
        // after the user has switched underlying.
        if(!receivedKey.equals(lastTradesDerivativesSettingsPrincipalKey)) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData.  receivedkey <").append(receivedKey).append("> != currentKey <").append(lastTradesDerivativesSettingsPrincipalKey).append('>').toString());
            return;
        }
        
        String paramsString = (String) dataMap.get("Params");
        if (paramsString == null || paramsString.length() == 0) {
            listener.log(Level.SEVERE, (new StringBuilder()).append(className).append(":onInquireData MISSING FIELD  <").append("Params").append('>').toString());
            return;
        }


        // The Params value is parsed with PARAM separators, which differ from the MESSAGE
        // separators used for the outer payload.
        Properties params = it.brilevik.gatemarket.util.PropertyParser.parse(paramsString,Constants.PARAM_VALUE_SEPARATOR, Constants.PARAM_FIELD_SEPARATOR);
              if(params == null) {
            listener.log(Level.SEVERE,  (new StringBuilder()).append(className) .append(":onInquireData Properties params==null").toString());   
            return;
        }
        
        boolean completed = (response.isLastOne() || !response.isResult()) ? true : false;

        // The parsed parameters go to a FrameRefreshListener on the event dispatch thread, run at
        // once if already on it and queued otherwise.
        Runnable r = new FrameRefreshListener(this, params);
        if(SwingUtilities.isEventDispatchThread()) {
            r.run();
        }
        else {
            SwingUtilities.invokeLater(r);
        }
    }
    
    @Override
    public void onInquireNotify(InquireMessageNotify response) {
        if (listener.isLog(Level.CONFIG)) {
            listener.log(Level.CONFIG, (new StringBuilder()).append(className).append(":onInquireNotify received <").append(response).append('>').toString());
        }
        
        // Unlike onSubmitNotify, this only reports a failure and does not request the data again.
        if (!response.isResult()) {
            String message = response.getSpecification();
            final String msg = SettingsConstants.formatMessage(response.getClassName(), message);
            JFrame errorFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
            SettingsConstants.showError(errorFrame, msg);
        }
    }
}
