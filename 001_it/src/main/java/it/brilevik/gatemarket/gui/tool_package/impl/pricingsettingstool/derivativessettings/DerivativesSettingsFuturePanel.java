/*
 * Swing panel that edits the pricing settings of a future: an algorithm, an underlying market, day
 * counting, two price types and a keyed date/amount table. onKeyChanged records the
 * market/underlying/period key, resets the form and asks the EnterKeyListener for data.
 * onInquireData checks the reply against that key and hands the parsed parameters to
 * ApplyParamsRunnable on the event dispatch thread. buildInquires does the reverse: getData reads
 * the widgets into a map under the same keys that applySettings reads. Every listener is
 * registered through a bind helper so that dispose can detach it, and the fireChanges flag is
 * cleared while the form is changed by code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;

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
import java.util.Set;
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

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.AddRemoveCellEditor;
import unnamed.MarketItem;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.DateAmountTable;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DictionaryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.EnterKeyListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.InquireData;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.InquireNotify;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.PrincipalKey;
import unnamed.CellChangeListener;
import unnamed.MarketRegistry;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.InstrumentRegistry;

/**
 * Panel editing the derivatives settings of a future: algorithm, underlying market,
 * day counting, price types and the date/amount table.
 */
public class DerivativesSettingsFuturePanel extends JPanel implements
        CellChangeListener, DictionaryListener, InquireData {
    /**
     * Holds one Runnable per listener binding, because dispose casts each entry to Runnable and
     * runs it. dispose sets this list to null, so the bind helpers must not be called after
     * dispose.
     */
    private List disposers = new ArrayList();

    private JComboBox dayCounting;
    private JComboBox ULPriceType;
    private JButton jButton_Clear;
    private JLabel jLabel_DayCounting;
    private JLabel jLabel_ULPriceType;
    private JPanel jPanel1;
    private JPanel jPanel_Buttons;
    private JScrollPane jScrollPane_DateAmount;

    /**
     * The table's first row is never deleted. resetForm and applySettings pass only the rows after
     * view row 0 to removeRow and then blank row 0 with overwrite, so the table always keeps at
     * least one editable row.
     */
    EditableColumnTable jTable_DateAmount;

    private JLabel lbULMarket;

    private JComboBox ULMarket;
    private JComboBox algorithm;

    private JLabel jLabel_Algorithm;

    private JComboBox priceType;
    private JLabel jLabel_PriceType;

    /**
     * Used for derivative requests and for logging. dispose sets it to null, and the callbacks
     * dereference it without a check, so no callback may arrive after dispose.
     */
    EnterKeyListener listener;
    /**
     * Key of the market, underlying and period now shown. onKeyChanged uses it to ignore repeated
     * keys, onInquireData drops replies for any other key, and onSubmitNotify requests data for it
     * again.
     */
    private PrincipalKey lastDerivativesSettingsPrincipalKey;
    
    /**
     * Prefix for every log message and the first part of getID. Its text differs from the class
     * name.
     */
    private static String className = "DerivativesSettingsFutureDetailsPanel";
    /**
     * Cleared while the constructor and resetForm change widgets from code, and set again
     * afterwards. onCellEvent sets it through setFireChangesLater.
     */
    boolean fireChanges;

    /**
     * The listener is stored before initComponents, because the handlers created there receive
     * this panel.
     */
    public DerivativesSettingsFuturePanel(EnterKeyListener listener) {
    	setFireChanges(false);
        this.listener = listener;
        initComponents();
        setFireChanges(true);
    }
    
    /**
     * Stores the flag and nothing else. Calls from other threads should go through
     * setFireChangesLater instead.
     */
    @SuppressWarnings({"boxing"})
    final void setFireChanges(boolean fireChanges)
    {
        this.fireChanges = fireChanges;
    }	
    
    /**
     * Loads stored settings into the widgets; a null Properties leaves the form unchanged. A
     * missing algorithm or day-counting code selects the listed default, and a missing price-type
     * code selects "Last". These boxes are never made editable, so JComboBox keeps the previous
     * selection when a mapped value is not in its list. A non-empty amount/date list replaces the
     * table contents: row 0 receives the first valid entry and addDateRow appends the rest.
     */
    @SuppressWarnings({"UnnecessaryUnboxing"})
    final void applySettings(Properties properties)
    {
        if (properties == null)
        {
            return;
        }
        String algorithmAsString = properties.getProperty("9853");
        algorithm.setSelectedItem(algorithmAsString == null ? ToolConstants.ALGORITHM_FIRST :
                ToolConstants.algorithmFromCode(algorithmAsString));
        
        String ULMarketId = properties.getProperty("10335");
        String ULSubMarket = properties.getProperty("10336");
        // The market id and sub-market are joined the way the registry items are matched: for
        // example "X" with "Y" gives "X | Y", and "X" with an empty sub-market stays "X". If
        // findItem returns null, the current market selection is kept.
        if(ULMarketId != null && ULMarketId.length() > 0){
            ULMarketId = (ULSubMarket == null || ULSubMarket.length() == 0) ? ULMarketId : 
            	ULMarketId + " | " + ULSubMarket;
            Object marketItem2Select = MarketRegistry.findItem(ULMarket, ULMarketId);		
        	if(marketItem2Select !=null)
        		ULMarket.setSelectedItem(marketItem2Select);  	
        }

        String dayCountingAsString = properties.getProperty(ToolConstants.TAG_DAYCOUNTING);
        dayCounting.setSelectedItem(dayCountingAsString == null ? ToolConstants.DAY_COUNTING_DEFAULT :
                ToolConstants.dayCountingFromCode(dayCountingAsString));

        String ULPricetTypeAsString = properties.getProperty(ToolConstants.TAG_BASEPRICETYPE);
        ULPriceType.setSelectedItem(ULPricetTypeAsString == null ? "Last" :
        		ToolConstants.priceTypeFromCode(ULPricetTypeAsString));
        
        String pricetTypeAsString = properties.getProperty(ToolConstants.TAG_TRADEDPRICETYPE);
        priceType.setSelectedItem(pricetTypeAsString == null ? "Last" : ToolConstants.priceTypeFromCode(pricetTypeAsString));        
        
        String amountDateAsString = properties.getProperty(ToolConstants.TAG_AMOUNTDATE);        
        if (amountDateAsString != null && amountDateAsString.length() > 0)
        {
            // Trims the table back to its first row before refilling it, so entries left from an
            // earlier key do not mix with the stored list.
            int rowNumber = jTable_DateAmount.getRowCount();
            if (rowNumber > 1)
            {
                KeyedTableModel model2 = (KeyedTableModel)
                        jTable_DateAmount.getModel();
                model2.removeRow(1, rowNumber - 1);
            }
            RowController3 rc = jTable_DateAmount.getRowController();
            // Sort-on-click is disabled, so view row 0 stays the permanent first row and its model
            // key can be looked up here.
            Object rowKey = rc.convertRowViewToRowKey(0);
            // Overwriting row 0 with a map that holds only its key blanks the row's values while
            // keeping the row itself and the editors that addDateRow installed on it.
            Map rowData5 = new HashMap();
            rowData5.put(ToolConstants.TAG_ID, rowKey);
            try
            {
                KeyedTableModel model = (KeyedTableModel)
                        jTable_DateAmount.getModel();
                model.overwrite(rowKey, rowData5);
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
            // For example a list written as date1, field separator, amount1, row separator, date2,
            // field separator, amount2, row separator fills row 0 with date1 and amount1 and
            // appends one row with date2 and amount2.
            List rows = PropertyParser.split(amountDateAsString, Constants.ROW_SEPARATOR);

            boolean isFirstAmountDate = true;
            for (int i = 0; i < rows.size() ; i++)
            {
                String row = (String)rows.get(i);
                // Empty entries, such as the one after the trailing row separator written by
                // serializeDateAmounts, are skipped.
                if (row == null || row.length() <= 0)
                {
                    continue;
                }
                // Index 0 is the date and index 1 is the amount, the order serializeDateAmounts
                // writes them in.
                List ad = PropertyParser.split(row, Constants.FILED_SEPARATOR);

                // Entries after the first go through addDateRow, which creates a new row and
                // installs that row's renderer and editors.
                if (isFirstAmountDate == false)
                {
                    Map rowData3 = new HashMap();
                    rowData3.put("Date", ad.get(0));
                    rowData3.put("Amount", ad.get(1));
                    addDateRow(rowData3);
                }
                else
                {
                    try
                    {
                        RowController3 rowController2 = jTable_DateAmount.getRowController();

                        Object rowKey2 = rowController2.convertRowViewToRowKey(0);
                        ((KeyedTableModel)jTable_DateAmount.getModel()).setValueAt(ad.get(0),rowKey2, "Date");
                        ((KeyedTableModel)jTable_DateAmount.getModel()).setValueAt(ad.get(1),rowKey2, "Amount");
                        // The flag is cleared only after both cells are written. If setValueAt
                        // throws, the next entry tries row 0 again.
                        isFirstAmountDate = false;
                    }
                    catch (TableException e)
                    {
                        e.printStackTrace();
                    }
                }
            }//for
        }
    }//applySettings

    /**
     * Creates the widgets and binds each combo box and the Clear button to its handler through the
     * bind helpers. It then fills the models, lays out the grid and finally applies the enabled
     * state and the default values. The listeners are attached before the selections made at the
     * end, so those selections reach them.
     */
    private void initComponents() {
        lbULMarket = new JLabel("ULMarket");

        ULMarket = new JComboBox();
        ClearButtonHandler marketListener = new ClearButtonHandler(this);
        bindItemListener(ULMarket, marketListener);

        jPanel1 = new JPanel();
        int i = 16;

        algorithm = new JComboBox();
        AlgorithmListener algorithmListener = new AlgorithmListener(this);
        bindItemListener(algorithm, algorithmListener);

        dayCounting = new JComboBox();
        DayCountingComboHandler dcComboHandler = new DayCountingComboHandler(this);
        bindItemListener(dayCounting, dcComboHandler);

        ULPriceType = new JComboBox();
        AlgorithmComboHandler algorithmComboHandler = new AlgorithmComboHandler(this);
        bindItemListener(ULPriceType, algorithmComboHandler);

        priceType = new JComboBox();
        FrameCloseAdapter frameAdapter = new FrameCloseAdapter(this);
        bindItemListener(priceType, frameAdapter);

        jLabel_DayCounting = new JLabel();
        jLabel_ULPriceType = new JLabel();
        jLabel_PriceType = new JLabel();

        jScrollPane_DateAmount = new JScrollPane();

        // The table model is keyed by the TAG_ID column; the descriptor comes from
        // createDateAmountModel.
        jTable_DateAmount = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, DateAmountTable.class,
                createDateAmountModel(), ToolConstants.TAG_ID, false, null, null, false);

        // Sorting is turned off so that view order stays equal to insertion order, which the row-0
        // handling in resetForm and applySettings needs.
        jTable_DateAmount.setSortOnClickEnabled(false);
        jTable_DateAmount.setEnabledHeaderPopupMenu(false);
        jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        jButton_Clear = new JButton();
        BookTableUtils buttonAction = new BookTableUtils(this);
        bindActionListener(jButton_Clear, buttonAction);

        jPanel1.setLayout(new GridBagLayout());

        // The order of the choices matters: resetForm(true) selects index 0, which is
        // ALGORITHM_FIRST.
        String[] choices = algorithmChoices();
        algorithm.setModel(new DefaultComboBoxModel(choices));

        // The default day counting is second in the list, so resetForm selects it by item and not
        // by index.
        dayCounting.setModel(new DefaultComboBoxModel(new String[]{ToolConstants.DAY_COUNTING_ALTERNATIVE,
            ToolConstants.DAY_COUNTING_DEFAULT}));

        // "Bid\\Ask" is the Java text for Bid\Ask with one backslash. resetForm selects this entry
        // (index 0), while applySettings falls back to "Last" when no code is stored.
        ULPriceType.setModel(new DefaultComboBoxModel(new String[]{"Bid\\Ask", "Last", "Bid",
            "Ask", "Mid"}));

        priceType.setModel(new DefaultComboBoxModel(new String[]{"Bid\\Ask", "Last", "Bid",
            "Ask", "Mid"}));     
        
        // resetForm casts every item of this model to MarketItem, so the registry must supply
        // MarketItem objects.
        ULMarket.setModel(new DefaultComboBoxModel(MarketRegistry.getMarketItems()));
               
        jLabel_Algorithm = new JLabel();
        jLabel_Algorithm.setText("Algorithm:");

        jLabel_DayCounting.setText("Day Counting:");

        jLabel_ULPriceType.setText("ULPrice Type");
        
        jLabel_PriceType.setText("Price Type");        

        jScrollPane_DateAmount.setPreferredSize(new Dimension(220, 100));

        jScrollPane_DateAmount.setViewportView(jTable_DateAmount);
        jTable_DateAmount.setSurrendersFocusOnKeystroke(true);
        jTable_DateAmount.setCellSelectionEnabled(true);
        // Creates the permanent first row, with an empty data map and its own editors.
        addDateRow(new HashMap());

        jButton_Clear.setText("Clear");
        jPanel_Buttons.add(jButton_Clear);

        Insets insets = new Insets(0, 0, 2, 0);
        // Counts the form rows. Each label/combo pair goes in columns 0 and 1, and after the last
        // pair iTmp is 4.
        int iTmp = 0;
        // In the standard GridBagConstraints constants, fill 2 is HORIZONTAL and anchor 17 is
        // WEST.
        addToGrid(jPanel1, jLabel_Algorithm       , 0, iTmp        , 2, 17  , 1, 1, insets                  , 0, 0);
        addToGrid(jPanel1, algorithm              , 1, iTmp        , 2, 17  , 1, 1, insets          , 0, 0);

        ++iTmp;
        addToGrid(jPanel1, lbULMarket                    , 0, iTmp        , 2, 17  , 1, 1, insets                  , 0, 0);
        addToGrid(jPanel1, ULMarket                    , 1, iTmp        , 2, 17  , 1, 1, insets          , 0, 0);

        ++iTmp;
        addToGrid(jPanel1, jLabel_DayCounting     , 0, iTmp        , 2, 17  , 1, 1, insets                  , 0, 0);
        addToGrid(jPanel1, dayCounting            , 1, iTmp        , 2, 17  , 1, 1, insets          , 0, 0);

        ++iTmp;
        addToGrid(jPanel1, jLabel_ULPriceType     , 0, iTmp        , 2, 17  , 1, 1, insets                  , 0, 0);
        addToGrid(jPanel1, ULPriceType            , 1, iTmp        , 2, 17  , 1, 1, insets          , 0, 0);

        ++iTmp;
        addToGrid(jPanel1, jLabel_PriceType       , 0, iTmp        , 2, 17  , 1, 1, insets                  , 0, 0);
        addToGrid(jPanel1, priceType               , 1, iTmp        , 2, 17  , 1, 1, insets          , 0, 0);

        // The table starts at column 2, row 0, spans two columns and four rows and fills both ways
        // (fill 1 is BOTH). It covers columns 2 and 3, rows 0 to 3.
        addToGrid(jPanel1, jScrollPane_DateAmount , 2, 0           , 1, 17  , 2, 4, new Insets(0, 5, 5, 0)  , 0, 0);
        // The Clear button panel sits at column 3, row 4, just below the right half of the table,
        // and is anchored SOUTHEAST (14).
        addToGrid(jPanel1, jPanel_Buttons         , 3, iTmp        , 2, 14  , 1, 1, new Insets(5, 0, 0, 0)  , 0, 0);

        // Enables the widgets for the first algorithm and resets the other fields. resetForm(true)
        // then also returns the algorithm to index 0.
        updateEnabledState(algorithm.getSelectedItem(), true);
        resetForm(true);

        FrameRefreshListener frameListener = new FrameRefreshListener(this);
        JComponent tableComponent = jTable_DateAmount;
        String propertyName = "enabled";
        // Watches the table's "enabled" property, which updateEnabledState changes whenever an
        // algorithm is applied or the fields are locked.
        bindPropertyListener(tableComponent, propertyName, frameListener);
        // Only the grid panel is added directly; the panel's own layout places it.
        add(jPanel1);
    }

    /**
     * Binds the field to the listener and adds them to the disposers list.
     */
    private void bindFormattedField(TPFormattedTextField field, ValueChangeListener listener) {
        field.addValueChangeListener(listener);
        disposers.add(ListenerBinding.bind(field, listener));
    }

    /**
     * Runs the update on the event dispatch thread.
     */
    @SuppressWarnings( {"BooleanMethodIsAlwaysInverted"})
    final void setFireChangesLater(boolean fireChanges)
    {
        // The runnable gets the panel and the value. On the event dispatch thread it runs at once,
        // so the flag is set before the caller continues; on other threads it is queued behind
        // pending EDT events.
        Runnable r = new FrameDeleteListener(this, fireChanges);
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * A new array on each call. Index 0 is the default that resetForm(true) selects.
     */
    private static String[] algorithmChoices() {
        return new String[] {ToolConstants.ALGORITHM_FIRST, ToolConstants.ALGORITHM_SECOND};
    }

    private void bindPropertyListener(JComponent component, String propertyName,
            PropertyChangeListener listener) {
        component.addPropertyChangeListener(propertyName, listener);
        disposers.add(ListenerBinding.bind(component, propertyName, listener));
    }

    /**
     * With applyAlgorithm true, the non-algorithm fields are reset first. A null item then
     * disables the table, day counting and both price types, and either known algorithm enables
     * all four. Any other value leaves the enabled states as they were. With false, everything
     * except priceType is disabled, and a disabled table makes serializeDateAmounts return "".
     */
    final void updateEnabledState(Object algorithmItem, boolean applyAlgorithm) {
         if (applyAlgorithm)
        {
            resetForm(false);
            if(algorithmItem == null){
            	dayCounting.setEnabled(false);
            	ULPriceType.setEnabled(false);
            	priceType.setEnabled(false);
            	jTable_DateAmount.setEnabled(false);
            }            	
            else if(algorithmItem.equals(ToolConstants.ALGORITHM_FIRST)){            	
            	jTable_DateAmount.setEnabled(true);
            	dayCounting.setEnabled(true);
            	ULPriceType.setEnabled(true);
            	priceType.setEnabled(true);
            }
            else if(algorithmItem.equals(ToolConstants.ALGORITHM_SECOND)){            	
            	jTable_DateAmount.setEnabled(true);
            	dayCounting.setEnabled(true);
            	ULPriceType.setEnabled(true);
            	priceType.setEnabled(true);
            }
        }
        else
        {
        	jTable_DateAmount.setEnabled(false);
        	dayCounting.setEnabled(false);
        	ULPriceType.setEnabled(false);
        	priceType.setEnabled(true);
        }
    }

    /**
     * Returns the widgets to their defaults with fireChanges cleared, and restores the flag at the
     * end. The default market is the first MarketItem whose code equals the literal below,
     * otherwise index 0. For example, with items coded A, B and that literal, index 2 is selected.
     * ULMarket must hold at least one item, because setSelectedIndex(0) on an empty JComboBox
     * throws IllegalArgumentException.
     */
    final void resetForm(boolean resetAlgorithm) {
        setFireChanges(false);

        if (resetAlgorithm) {
            algorithm.setSelectedIndex(0);
        }
        
        int marketCount = ULMarket.getItemCount();
        int defMarketIndex = 0;
        for (int i =0; i < marketCount; i++){
        	MarketItem mi = (MarketItem) ULMarket.getItemAt(i);
        	if(mi.marketCode!= null && "QUANTHOUSE".equals(mi.marketCode)){
        		defMarketIndex = i;
        		break;
        	}        	
        }
        ULMarket.setSelectedIndex(defMarketIndex);
        dayCounting.setSelectedItem(ToolConstants.DAY_COUNTING_DEFAULT);
        ULPriceType.setSelectedIndex(0);
        priceType.setSelectedIndex(0);
        // Same trimming as in applySettings: rows after the first are removed, and row 0 is then
        // blanked by overwriting it with only its key.
        int rc = jTable_DateAmount.getRowCount();

        if (rc > 1) {
            ((KeyedTableModel) jTable_DateAmount.getModel()).removeRow(1, rc - 1);
        }

        RowController3 rc2 = jTable_DateAmount.getRowController();
        Object rowKey = rc2.convertRowViewToRowKey(0);
        Map map = new HashMap();
        map.put(ToolConstants.TAG_ID, rowKey);
        try {
            ((KeyedTableModel) jTable_DateAmount.getModel()).overwrite(rowKey, map);
        } catch (TableException e) {
            e.printStackTrace();
        }

        setFireChanges(true);
    }// resetForm

    /**
     * Appends one row with the given values; an empty map gives a blank row. The row gets its own
     * renderer and editors: an AddRemoveCellEditor in the action column wired to a
     * CalendarListener, a calendar editor for Date and a formatted number field for Amount. A
     * TableException is printed, and the row may then lack its editors.
     */
    final void addDateRow(Map rowData3) {
        CalendarField calendarField = new CalendarField(10);
        // If Date cells hold text in this pattern, the ordering of the TreeMap in
        // serializeDateAmounts matches calendar order. Year, month and day are fixed-width and the
        // most significant part comes first, so plain string order is calendar order.
        calendarField.setDatePattern(new DatePattern("yyyy/MM/dd"));
        calendarField.setPreferredSize(new Dimension(20, 19));
        CalendarStyle calendarStyle = new CalendarStyle();
        calendarStyle.displayMode = 2;
        calendarStyle.weekStyle = 4;
        calendarStyle.monthSelectionStyle = 2;
        calendarStyle.hasShadow = true;
        calendarStyle.highlightColor = UIManager.getColor("Red");
        calendarStyle.selectionColor = UIManager.getColor("Green");
        calendarField.setDisplayOptions(true, true);
        calendarField.setStyle(calendarStyle);
        calendarField.setEditable(false);
        AddRemoveCellEditor myRenderer = new AddRemoveCellEditor();
        myRenderer.setListener(new CalendarListener(this));

        try
        {
            KeyedTableModel model = (KeyedTableModel) jTable_DateAmount.getModel();
            Object rowKey3 = model.addRow(rowData3);
            jTable_DateAmount.setCellRenderer(rowKey3, ToolConstants.COLUMN_ACTION, myRenderer);
            jTable_DateAmount.setColumnEditor(rowKey3, ToolConstants.COLUMN_ACTION, true, myRenderer);
            jTable_DateAmount.setColumnEditor(rowKey3, "Date", true, new DateCellEditor(calendarField));
            jTable_DateAmount.addEditorListener(this);
            // Type id 2 is the same type argument given to the Amount column in
            // createDateAmountModel, so the editor formats amounts with that type's formatter.
            TPFormattedTextField amountTextField = new TPFormattedTextField(
                    (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
            jTable_DateAmount.setColumnEditor(rowKey3, "Amount", true, new DefaultCellEditor(amountTextField));
        }
        catch (TableException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the map sent by buildInquires, using the keys that applySettings reads. The local
     * variable algorithm holds the code and hides the combo-box field, which is why the field is
     * reached through this. An algorithm code other than the two known ones sends only the
     * algorithm and market entries.
     */
    @SuppressWarnings( {"unchecked"})
    private Map getData()
    {
        Map data = new HashMap();
        String algorithm = ToolConstants.algorithmToCode((String)this.algorithm.getSelectedItem());
        data.put("9853", algorithm);
        MarketItem selMarket = (MarketItem)this.ULMarket.getSelectedItem();
        // The market code is split back into id and sub-market, the reverse of the " | " join in
        // applySettings. The result must have at least two elements, and a market must be
        // selected.
        String[] ULmarketInfo = GuiConstants.splitMarketCode(selMarket.marketCode);
        data.put("10335", ULmarketInfo[0]);
        String ULMarket = ULmarketInfo[1];
        if(ULMarket != null && ULMarket.length() >0)
        	data.put("10336", ULMarket);

        // Both known algorithms send the same four fields. The day-counting and price-type names
        // are turned back into codes, the reverse of the *FromCode calls in applySettings.
        if (algorithm.equals(ToolConstants.ALGORITHM_FIRST_CODE))
        {
            data.put(ToolConstants.TAG_DAYCOUNTING,
                    ToolConstants.dayCountingToCode((String) dayCounting.getSelectedItem()));            
            data.put(ToolConstants.TAG_BASEPRICETYPE, ToolConstants.priceTypeToCode((String)ULPriceType.getSelectedItem()));
            data.put(ToolConstants.TAG_TRADEDPRICETYPE, ToolConstants.priceTypeToCode((String)priceType.getSelectedItem()));
            data.put(ToolConstants.TAG_AMOUNTDATE, serializeDateAmounts());
        }
        else if (algorithm.equals(ToolConstants.ALGORITHM_SECOND_CODE))
        {
        	data.put(ToolConstants.TAG_DAYCOUNTING,
                    ToolConstants.dayCountingToCode((String) dayCounting.getSelectedItem()));            
        	data.put(ToolConstants.TAG_BASEPRICETYPE, ToolConstants.priceTypeToCode((String)ULPriceType.getSelectedItem()));
        	data.put(ToolConstants.TAG_TRADEDPRICETYPE, ToolConstants.priceTypeToCode((String)priceType.getSelectedItem()));
        	data.put(ToolConstants.TAG_AMOUNTDATE, serializeDateAmounts());        	
        }
        return data;
    }//getData


    /**
     * Encodes the table as date, field separator, amount, row separator for each entry. Rows with
     * an empty date or an empty amount are skipped, and both cells must hold Strings. The TreeMap
     * sorts entries by date text, and a repeated date keeps the amount of its last row: rows
     * (B,5), (A,3), (B,7) give A then B with 7. A disabled table returns "", which applySettings
     * treats as no list.
     */
    private String serializeDateAmounts()
    {
        if (jTable_DateAmount.isEnabled() == false)
        {
            return "";
        }
        StringBuilder s = new StringBuilder();
        int rowCount = jTable_DateAmount.getRowCount();
        RowController3 rc = jTable_DateAmount.getRowController();
        KeyedTableModel model = (KeyedTableModel) jTable_DateAmount.getModel();

        Map dateAmount = new TreeMap();
        for (int i = 0; i < rowCount; i++) {
          String date = (String) model.getValueAt(rc.convertRowViewToRowKey(i), "Date");
          if (date == null || date.length() == 0) {
            continue;
          }
          String amount = (String) model.getValueAt(rc.convertRowViewToRowKey(i),
              "Amount");
          if (amount == null || amount.length() == 0){
            continue;
          }
          dateAmount.put(date, amount);
        }//for

        Set dateAmountEntries = dateAmount.entrySet();
        for (Iterator iterator = dateAmountEntries.iterator(); iterator.hasNext();)
        {
            Map.Entry dateAmountEntry = (Map.Entry) iterator.next();
            // Each entry is written as date, field separator, amount, row separator, so the
            // result always ends with a row separator when it is non-empty (not the entry
            // separator ';', which ends the fields of the request that carries the list).
            s.append((String)dateAmountEntry.getKey()).append(Constants.FILED_SEPARATOR)
            		.append((String)dateAmountEntry.getValue()).append(Constants.ROW_SEPARATOR);
        }
        return s.toString();
    }

    /**
     * Both weights are 0.0, so extra space is not shared out among cells. The parameter order
     * (fill and anchor before gridwidth and gridheight) differs from the GridBagConstraints
     * constructor it feeds.
     */
    private static void addToGrid(JPanel panel, JComponent comp, int x, int y, int fill,
            int anchor, int gridwidth, int gridheight, Insets insets, int ipadx,
            int ipady) {
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints(
                x, // gridx
                y, // gridy
                gridwidth, // gridwidth
                gridheight, // gridheight
                0.0, // weightx
                0.0, // weighty
                anchor, // anchor
                fill, // fill
                insets, // insets
                ipadx, // ipadx
                ipady); // ipady
        panel.add(comp, gridBagConstraints);
    }

    /**
     * Clears the key and the listener, removes the child components and runs every stored
     * unbinding once. It then sets the list to null, so a second dispose skips that loop because
     * of the null check.
     */
    public void dispose() {
        this.lastDerivativesSettingsPrincipalKey = null;
        this.listener = null;

        this.removeAll();

        if (disposers != null) {
            for (Iterator iterator = disposers.iterator(); iterator.hasNext();) {
                Runnable runnable = (Runnable) iterator.next();
                runnable.run();

            }
            disposers.clear();
            disposers = null;
        }
    }// dispose

    /**
     * Binds the component to the listener and adds them to the disposers list.
     */
    private void bindItemListener(ItemSelectable component, ItemListener listener) {
        component.addItemListener(listener);
        // The binding returned by ListenerBinding.bind is kept so that dispose can run it later.
        disposers.add(ListenerBinding.bind(component, listener));
    }

    /**
     * Binds the component to the listener and adds them to the disposers list.
     */
    private void bindActionListener(
            AbstractButton component, ActionListener listener) {
        component.addActionListener(listener);
        disposers.add(ListenerBinding.bind(component, listener));
    }

    /**
     * Binds the component to the listener and adds them to the disposers list.
     */
    private void bindFocusListener(JComponent component, FocusListener listener) {
        component.addFocusListener(listener);
        disposers.add(ListenerBinding.bind(component, listener));
    }

    /**
     * Describes the three columns: the action column with an empty header and width 50, then Date
     * and Amount at width 80 each. Each column also gets a type argument; Amount's argument 2
     * matches the formatter type used in addDateRow.
     */
    private static TableDescriptor createDateAmountModel() {
        TableDescriptor model = new TableDescriptor();
        ServiceTool.addColumn(model, ToolConstants.COLUMN_ACTION, "", 1, -1).setWidth(
                50);
        ServiceTool.addColumn(model, "Date", "Date", 6, -1).setWidth(
                80);
        ServiceTool.addColumn(model, "Amount", "Amount",
                2, -1).setWidth(80);
        model.setContainerSettings(new FontAndLocaleProvider());
        model.setTextSettings(new MessageBundleStrings());
        model.setCellRenderer(new it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2());
        Map map = new HashMap();
        // Alternating odd/even row colours and the selected-cell colours come from GuiConstants.
        map.put("Table.ForegroundOdd", GuiConstants.ODD_FOREGROUND);
        map.put("Table.BackgroundOdd", GuiConstants.ODD_BACKGROUND);
        map.put("Table.ForegroundEven", GuiConstants.EVEN_FOREGROUND);
        map.put("Table.BackgroundEven", GuiConstants.EVEN_BACKGROUND);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
        model.setColors(map);
        return model;
    }

    /**
     * Repeating the current key does nothing, so the form is reset and data requested only when
     * the key changes. With a null market or underlying, the key is still stored and the form
     * reset, but nothing is requested. The request passes "F" and PUT_CALL_FUTURE, the same values
     * onInquireData later requires in InstrType and PutCall.
     */
    @Override
    public void onKeyChanged(Market market, String underlyingCode,
            String periodDate) {
        PrincipalKey key = new PrincipalKey(market, underlyingCode,
                periodDate);
        if (key.equals(this.lastDerivativesSettingsPrincipalKey)) {
            return;
        }
        this.lastDerivativesSettingsPrincipalKey = key;
        this.resetForm(true);
        if (market != null && underlyingCode != null) {
            this.listener.requestDerivatives(market, underlyingCode,
                    periodDate, "F", ToolConstants.PUT_CALL_FUTURE, this);
        }
    }

    /**
     * Returns one InquireNotify holding a snapshot of the widgets taken now. Its key is built from
     * the arguments, not from the stored key.
     */
    @Override
    public List buildInquires(Market market, String underlyingCode,
            String periodDate) {
        List tasks = new ArrayList();
        PrincipalKey key = new PrincipalKey(market, underlyingCode,
                periodDate);
        Map data = getData();
        tasks.add(new InquireNotify(this, key, data));
        return tasks;
    }

    /**
     * Any cell editor event schedules fireChanges back to true; the row and column indexes are not
     * used.
     */
    @Override
    public void onCellEvent(EditableColumnTable table, EventObject event, int rowIndex, int columnIndex)
    {
        setFireChangesLater(true);
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent event, int rowIndex, int columnIndex) {
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int rowIndex, int columnIndex) {
    }

    /**
     * The identity combines the class label and this object's hash code, joined by one backslash:
     * with hash 12345 the ID is the label, a backslash, and 12345.
     */
    @Override
    public String getID() {
        return className + "\\" + this.hashCode();
    }

    /**
     * After every submit, the data for the current key is requested again so that the form shows
     * the stored state, whether the submit succeeded or not. A failed result also shows an error
     * dialog; the cast requires the enclosing window, if any, to be a JFrame.
     */
    @Override
    public void onSubmitNotify(SubmitMessageNotify message) {
        if(this.listener.isLog(Level.CONFIG))
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onSubmitNotify received <").append(message).append('>');
            this.listener.log(Level.CONFIG, sb.toString());
        }
        if(this.lastDerivativesSettingsPrincipalKey != null)
        {
            this.listener.requestDerivatives(lastDerivativesSettingsPrincipalKey.getMarket(),
                    lastDerivativesSettingsPrincipalKey.getUnderlying(),
                    lastDerivativesSettingsPrincipalKey.getPeriod(),
                    "F", ToolConstants.PUT_CALL_FUTURE, this);
        }
        if (!message.isResult()) {
            String errMsg = message.getSpecification();
            errMsg = ToolConstants.formatError(message.getClassName(),
                    errMsg);
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
            ToolConstants.showError(frame, errMsg);
        }
    }

    /**
     * Checks the reply field by field and stops with a SEVERE log at the first failure, leaving
     * the form unchanged. The checks are: a non-empty payload, MarketName, SubMarket, Underlying,
     * InstrType equal to "F", a PutCall equal to PUT_CALL_FUTURE, a key equal to the current one,
     * and a parsable Params entry. Only then are the parameters applied.
     */
    @Override
    @SuppressWarnings( {"boxing"})
    public void onInquireData(InquireMessageData msg) {
        if(this.listener.isLog(Level.CONFIG))
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData received <").append(msg).append('>');
            this.listener.log(Level.CONFIG, sb.toString());
        }
        String dataAsString = msg.getData();
        if (dataAsString == null || dataAsString.length() == 0)
        {
            return;
        }
        // The outer record uses one pair of separators; the nested Params value is parsed later
        // with its own PARAMS_* pair.
        Properties properties = PropertyParser.parse(dataAsString, Constants.KEYVALUE_SEPARATOR, Constants.RECORD_SEPARATOR);

        String marketName = (String)properties.get("MarketName");
        if(marketName == null || marketName.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("MarketName").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        String subMarket = (String)properties.get("SubMarket");
        // Unlike the other fields, SubMarket may be empty and is rejected only when absent.
        if(subMarket == null)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("SubMarket").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        String underlyingCode = (String)properties.get("Underlying");
        if(underlyingCode == null || underlyingCode.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("Underlying").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        String instrumentType = (String)properties.get("InstrType");
        if(instrumentType == null || instrumentType.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("InstrType").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        if(instrumentType.equals("F") == false)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData Invalid InstrTYpe value <")
               .append(instrumentType).append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        String putCallValue = (String) properties.get("PutCall");
        if(putCallValue == null || putCallValue.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("InstrumentID").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        if(putCallValue.equals(ToolConstants.PUT_CALL_FUTURE) == false)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData Invalid InstrTYpe value  <")
               .append(putCallValue).append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }

        // Period is optional and may be null, as onKeyChanged also allows.
        String periodDate = (String)properties.get("Period");

        // The Market built from the two names must equal the one stored by onKeyChanged for the
        // key comparison below to pass.
        Market market = InstrumentRegistry.getMarket(marketName, subMarket);

        PrincipalKey key = new PrincipalKey(market, underlyingCode, periodDate);
        // A reply for a key other than the current one is dropped. For example, a late answer for
        // an underlying shown before the last onKeyChanged cannot overwrite the form.
        if(key.equals(this.lastDerivativesSettingsPrincipalKey) == false)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData.  receivedkey <")
               .append(key).append("> != currentKey <").append(this.lastDerivativesSettingsPrincipalKey).append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }
        String parametersAsString = (String)properties.get("Params");
        if(parametersAsString == null || parametersAsString.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData MISSING FIELD  <")
               .append("Params").append('>');
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }
        Properties parameters = PropertyParser.parse(parametersAsString,Constants.PARAMS_KEYVALUE_SEPARATOR, Constants.PARAMS_ENTRY_SEPARATOR);
        if(parameters == null)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireData Properties params==null");
            this.listener.log(Level.SEVERE, sb.toString());
            return;
        }
        boolean lastOne = msg.isLastOne() || msg.isResult() == false;
        // The parameters are applied on the event dispatch thread because they touch Swing
        // widgets. The runnable runs inline when already on that thread and is queued otherwise.
        Runnable runnable = new ApplyParamsRunnable(this, parameters);
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }


    /**
     * Only logs the message and reports failures in a dialog. Unlike onSubmitNotify, it sends no
     * new request.
     */
    @Override
    public void onInquireNotify(InquireMessageNotify message) {
        if(this.listener.isLog(Level.CONFIG)) {
            StringBuilder sb = new StringBuilder();
            sb.append(className).append(":onInquireNotify received <").append(message).append('>');
            this.listener.log(Level.CONFIG, sb.toString());
        }
        if (!message.isResult()) {
            String errMsg = message.getSpecification();
            errMsg = ToolConstants.formatError(message.getClassName(),
                    errMsg);
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
            ToolConstants.showError(frame, errMsg);
        }
    } 
}
