/*
 * Builds and runs a Swing form for one transaction report. The form has a header with report-type
 * and action-type combos, eleven titled two-column sections of label/input rows in a vertically
 * scrolling column, and a button row that differs between report mode and template mode. Every
 * input is stored in the components map under a field-name key, and all data moves through that
 * map: populateFields and onEvent write through setComponentValue, and collectFieldValues reads
 * through getComponentValue and escapes values with FieldNameMapper before handing them to the
 * TransactionInputView. The constructor must store the view and mode flags before buildComponents,
 * which reads them, and registerListeners must come after it. Confirming goes through
 * saveOrSubmit, which either saves a template without validation or validates and submits, and a
 * submit disables OK until enableOkButton runs; destroy detaches the listeners and empties the
 * panes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.PopupTextField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.RegexValueMatcher;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoRedoSupport;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;

import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TransactionReportPanel
        extends JPanel
        implements ReportEventListener{

    /**
     * Row height in pixels. With PREFERRED_WIDTH it is the preferred size given to the header
     * report-type combo and, in the last loop of buildComponents, to every input in the components
     * map, so the rows in the two-column grids come out even.
     */
    private static final int PREFERRED_HEIGHT = 20;

    /**
     * Preferred width in pixels for the same components. GridLayout sizes every cell to the
     * largest preferred size among its children, so this width is a floor for both the label
     * column and the input column.
     */
    private static final int PREFERRED_WIDTH = 220;

    /*
     * PRIVATE STRUCTURES
     */
        
    private JPanel counterpartyDataPane;

    /**
     * Section panes, starting with counterpartyDataPane above. Each one uses the shared two-column
     * GridLayout and a titled border, is stacked into fieldsPanel, and is emptied and set to null
     * by destroy.
     */
    private JPanel contractTypePane;

    private JPanel transactionDetailsPane;

    private JPanel riskReportingPane;

    private JPanel clearingPane;

    private JPanel interestsRatesPane;

    private JPanel foreignExchangePane;

    private JPanel commoditiesGeneralPane;

    private JPanel commoditiesEnergyPane;
    
    private JPanel optionsPane;

    private JPanel modificationsPane;

    /**
     * Cancel appears in both modes; its listener cancel_action is removed in destroy.
     */
    private JButton jButton_Cancel;

    /**
     * OK is laid out only in report mode. submitReport disables it before handing the values to
     * the view, and only enableOkButton turns it back on.
     */
    private JButton jButton_Ok;

    /**
     * Save button, laid out only in template mode at the grid position OK takes in report mode.
     * Its listener is attached in registerListeners whichever mode is active.
     */
    private JButton jButton_SaveAsTamplate;
    
    /**
     * Holds the eleven section panes, stacked top to bottom by a vertical BoxLayout. It is the
     * view of fieldsScroll rather than a direct child of this panel.
     */
    private JPanel fieldsPanel;

    /**
     * Scroll pane in the CENTER of this panel's BorderLayout, so it takes whatever space the
     * header and the button row leave when the window is resized.
     */
    JScrollPane fieldsScroll;

    /**
     * Header row above the scroll area, holding the report-type and action-type combos in its own
     * two-column grid.
     */
    private JPanel reportTypePanel;

    private JLabel lblReportType;

    /**
     * Header combo over REPORT_TYPES. Its escaped value picks the validator in validateFields, and
     * selectReportType keeps it consistent with DT_Message_Type through FieldNameMapper.
     */
    CustomComboBox reportType;

    /**
     * Listener on the header report-type combo, stored so destroy can detach the same instance.
     */
    private ActionListener reportTypeListener;

    /**
     * Header action-type combo. DT_Action_Type in the modifications section is constructed from
     * this combo's model, and validateFields copies DT_Action_Type's border onto this combo.
     */
    CustomComboBox actionType;

    /**
     * Listener on the header action-type combo, likewise removed in destroy.
     */
    private ActionListener actionTypeListener;

    private ComboBoxModel instrumentClassificationModel;

    private ComboBoxModel instrumentIDModel;
    
    /**
     * Shared empty model. updateCommodityDetails puts it back, together with free-text editing,
     * whenever the chosen commodity base has no detail list.
     */
    private ComboBoxModel commodityDetailsEmptyModel;
    
    private ComboBoxModel underlyingIntrumentIDEmptyModel;
    
    private ComboBoxModel underlyingIntrumentIDModel;
    
    private ComboBoxModel intrumentIdEmptyModel;
    
    private ComboBoxModel intrumentClassificationEmptyModel;
    
    private ActionListener instrumentIDTaxonomyListener;

    /**
     * Kept as fields so destroy can remove exactly the listener instances that registerListeners
     * attached; the same holds for the reporting counterparty listener below.
     */
    private ActionListener commodityBaseListener;

    private ActionListener reportingCounterpartyIDListener;

    /**
     * One FieldFocusScroller instance shared by all mapped inputs. For an EditableComboBox it is
     * attached to the editor component, because that inner text component receives the focus, and
     * destroy removes it from the same place.
     */
    private FocusListener fieldFocusListener;

    //Counterparty data
    private JLabel LB_Reporting_Counterparty_ID;
    /**
     * Label fields (starting with the reporting counterparty label above), built from the LABEL_
     * constants. Each label is added to its section just before its input, so the two-column grid
     * puts label and input on one row.
     */
    private JLabel LB_Other_Counterparty_ID;
    private JLabel LB_Other_Counterparty_ID_Type;
    private JLabel LB_Other_Counterparty_Country;
    private JLabel LB_Reporting_Firm_Corporate_Sector;
    private JLabel LB_Reporting_Firm_Financial_Status;
    private JLabel LB_Broker_ID;
    private JLabel LB_Submitting_Entity_ID;
    private JLabel LB_Clearing_Member_ID;
    private JLabel LB_Beneficiary_ID;
    private JLabel LB_Beneficiary_ID_Type;
    private JLabel LB_Trading_Capacity;
    private JLabel LB_Buy_Sell_Indicator;
    private JLabel LB_Commercial_Treasury_Activity;
    private JLabel LB_Above_Clearing_Threshold;
    private JLabel LB_Mark_to_Market_Value;
    private JLabel LB_Mark_to_Market_Currency;
    private JLabel LB_Valuation_Timestamp;
    private JLabel LB_Valuation_Type;
    private JLabel LB_Collateral_Type;
    private JLabel LB_Collateral_Portfolio;
    private JLabel LB_Collateral_Portfolio_Code;
    private JLabel LB_Initial_Margin_Posted;
    private JLabel LB_Initial_Margin_Posted_Currency;
    private JLabel LB_Variation_Margin_Posted;
    private JLabel LB_Variation_Margin_Posted_Currency;
    private JLabel LB_Initial_Margin_Received;
    private JLabel LB_Initial_Margin_Received_Currency;    
    private JLabel LB_Variation_Margin_Received;    
    private JLabel LB_Variation_Margin_Received_Currency;    
    private JLabel LB_Excess_Collateral_Posted;    
    private JLabel LB_Excess_Collateral_Posted_Currency;    
    private JLabel LB_Excess_Collateral_Received;    
    private JLabel LB_Excess_Collateral_Received_Currency;    
    private JLabel LB_Fund_Manager_ID;    

    //Contract Type
    private JLabel LB_Contract_Type;    
    private JLabel LB_Asset_Class;    
    private JLabel LB_Instrument_Classification_Type;    
    private JLabel LB_Instrument_Classification;    
    private JLabel LB_Instrument_Identification_Type;    
    private JLabel LB_Instrument_Identification;    
    private JLabel LB_Underlying_Instrument_ID;    
    private JLabel LB_Underlying_Instrument_ID_Type;
    private JLabel LB_Notional_Currency_1;    
    private JLabel LB_Notional_Currency_2;    
    private JLabel LB_Deliverable_Currency;

    //Transaction
    private JLabel LB_UTI;
    private JLabel LB_Report_Tracking_Number;
    private JLabel LB_Complex_Trade_Component_ID;
    private JLabel LB_Venue_ID;
    private JLabel LB_Compression_Exercise;
    private JLabel LB_Price_Rate;
    private JLabel LB_Price_Notation;
    private JLabel LB_Price_Currency;
    private JLabel LB_Notional;
    private JLabel LB_Price_Multiplier;
    private JLabel LB_Quantity;
    private JLabel LB_Up_Front_Payment;
    private JLabel LB_Upfront_Payment_Currency;
    private JLabel LB_Delivery_Type;
    private JLabel LB_Execution_Timestamp;
    private JLabel LB_Effective_Date;
    private JLabel LB_Maturity_Date;
    private JLabel LB_Termination_Date;
    private JLabel LB_Settlement_Date;
    private JLabel LB_Master_Agreement;
    private JLabel LB_Master_Agreement_Version;

    //Risk & reporting
    private JLabel LB_Confirmation_Timestamp;    
    private JLabel LB_Confirmation_Type;    
    
    //Clearing
    private JLabel LB_Clearing_Obligation;    
    private JLabel LB_Cleared;    
    private JLabel LB_Clearing_Timestamp;    
    private JLabel LB_CCP_ID;    
    private JLabel LB_Intragroup;    

    //Interest rates
    private JLabel LB_Fixed_Rate_Leg_1;    
    private JLabel LB_Fixed_Rate_Leg_2;    
    private JLabel LB_Fixed_Rate_Day_Count_Leg_1;    
    private JLabel LB_Fixed_Rate_Day_Count_Leg_2;    
    private JLabel LB_Fixed_Payment_Frequency_Period_Leg_1;    
    private JLabel LB_Fixed_Payment_Frequency_Multiplier_Leg_1;    
    private JLabel LB_Fixed_Payment_Frequency_Period_Leg_2;    
    private JLabel LB_Fixed_Payment_Frequency_Multiplier_Leg_2;    
    private JLabel LB_Floating_Payment_Frequency_Period_Leg_1;    
    private JLabel LB_Floating_Payment_Frequency_Multiplier_Leg_1;    
    private JLabel LB_Floating_Payment_Frequency_Period_Leg_2;    
    private JLabel LB_Floating_Payment_Frequency_Multiplier_Leg_2;    
    private JLabel LB_Floating_Reset_Frequency_Period_Leg_1;    
    private JLabel LB_Floating_Reset_Frequency_Multiplier_Leg_1;    
    private JLabel LB_Floating_Reset_Frequency_Period_Leg_2;    
    private JLabel LB_Floating_Reset_Frequency_Multiplier_Leg_2;
    private JLabel LB_Floating_Rate_Leg_1;    
    private JLabel LB_Floating_Ref_Period_Leg_1;    
    private JLabel LB_Floating_Ref_Period_Multiplier_Leg_1;    
    private JLabel LB_Floating_Rate_Leg_2;    
    private JLabel LB_Floating_Ref_Period_Leg_2;    
    private JLabel LB_Floating_Ref_Period_Multiplier_Leg_2;    
    
    
    //Foreign exchange
    private JLabel LB_Currency_2;    
    private JLabel LB_Exchange_Rate_1;
    private JLabel LB_Forward_Exchange_Rate;
    private JLabel LB_Exchange_Rate_Basis;
    
    //Commodities general
    private JLabel LB_Commodity_Base;    
    private JLabel LB_Commodity_Details;    
    
    //Commodities Energy    
    private JLabel LB_Delivery_Point;     
    private JLabel LB_Interconnection_Point;     
    private JLabel LB_Load_Type;     
    private JLabel LB_Load_Delivery_Intervals;     
    private JLabel LB_Delivery_Start_Timestamp;     
    private JLabel LB_Delivery_End_Timestamp;     
    private JLabel LB_Duration;     
    private JLabel LB_Days_Of_Week;     
    private JLabel LB_Contract_Capacity;     
    private JLabel LB_Quantity_Unit;     
    private JLabel LB_Price_Per_Time_Interval_Quantities;     
    
    //Options
    private JLabel LB_Put_Call;     
    private JLabel LB_Option_Exercise_Type;     
    private JLabel LB_Strike_Price;     
    private JLabel LB_Strike_Price_Notation;     
    private JLabel LB_Underlying_Maturity_Date;     
    private JLabel LB_Seniority;     
    private JLabel LB_Reference_Entity;     
    private JLabel LB_Payment_Frequency;     
    private JLabel LB_Calculation_Basis;     
    private JLabel LB_Series;     
    private JLabel LB_Version;     
    private JLabel LB_Index_Factor;     
    private JLabel LB_Tranche;
    private JLabel LB_Attachment_Point;
    private JLabel LB_Detachment_Point;

    //Modification
    private JLabel LB_Action_Type;     
    private JLabel LB_Message_Type;     
    private JLabel LB_Notional_2;     
    private JLabel LB_Instrument_Description;     
    private JLabel LB_Internal_ID;     
    private JLabel LB_Event_Timestamp;     
    private JLabel LB_Data_Categories;     
    private JLabel LB_Reporting_Jurisdiction;     

    //Counterparty Data
    private CustomComboBox DT_Reporting_Counterparty_ID;
    /**
     * Input fields, starting with DT_Reporting_Counterparty_ID above. Each is registered in
     * components under a FIELD_ key, and populate, collect, validate, focus handling and destroy
     * all walk that map rather than these fields.
     */
    private UndoableTextField DT_Other_Counterparty_ID;
    private CustomComboBox DT_Other_Counterparty_ID_Type;
    private EditableComboBox DT_Other_Counterparty_Country;
    /**
     * Popup field whose collected text goes through FieldNameMapper.joinEscapedValues instead of
     * getEscapedValue, as do Duration, Days of Week and Quantity Unit.
     */
    private PopupTextField DT_Reporting_Firm_Corporate_Sector;
    private CustomComboBox DT_Reporting_Firm_Financial_Status;
    private UndoableTextField DT_Broker_ID;
    private UndoableTextField DT_Submitting_Entity_ID;
    private UndoableTextField DT_Clearing_Member_ID;
    private UndoableTextField DT_Beneficiary_ID;
    private CustomComboBox DT_Beneficiary_ID_Type;
    private CustomComboBox DT_Trading_Capacity;
    private CustomComboBox DT_Buy_Sell_Indicator;
    private CustomComboBox DT_Commercial_Treasury_Activity;
    private CustomComboBox DT_Above_Clearing_Threshold;
    private NumericTextField DT_Mark_to_Market_Value;
    private EditableComboBox DT_Mark_to_Market_Currency;
    /**
     * Timestamp inputs are DateTimeField instances built from listener.getContext(), so the view
     * must be assigned before buildComponents runs.
     */
    private DateTimeField DT_Valuation_Timestamp;
    private CustomComboBox DT_Valuation_Type; 
    private CustomComboBox DT_Collateral_Type; 
    private CustomComboBox DT_Collateral_Portfolio; 
    private UndoableTextField DT_Collateral_Portfolio_Code; 
    private NumericTextField DT_Initial_Margin_Posted; 
    private EditableComboBox DT_Initial_Margin_Posted_Currency; 
    private NumericTextField DT_Variation_Margin_Posted;
    private EditableComboBox DT_Variation_Margin_Posted_Currency; 
    private NumericTextField DT_Initial_Margin_Received; 
    private EditableComboBox DT_Initial_Margin_Received_Currency; 
    private NumericTextField DT_Variation_Margin_Received; 
    private EditableComboBox DT_Variation_Margin_Received_Currency; 
    private NumericTextField DT_Excess_Collateral_Posted; 
    private EditableComboBox DT_Excess_Collateral_Posted_Currency; 
    private NumericTextField DT_Excess_Collateral_Received;
    private EditableComboBox DT_Excess_Collateral_Received_Currency; 
    private UndoableTextField DT_Fund_Manager_ID;

    //Contract Type
    private CustomComboBox DT_Contract_Type;
    private CustomComboBox DT_Asset_Class;
    private CustomComboBox DT_Instrument_Classification_Type;
    private UndoableTextField DT_Instrument_Classification;
    private CustomComboBox DT_Instrument_Identification_Type;
    private UndoableTextField DT_Instrument_Identification;
    private CustomComboBox DT_Underlying_Instrument_ID_Type;
    private PopupTextField DT_Underlying_Instrument_ID;
    private EditableComboBox DT_Notional_Currency_1;
    private EditableComboBox DT_Notional_Currency_2;
    private EditableComboBox DT_Deliverable_Currency;

    //Transaction
    private UndoableTextField DT_UTI;
    private UndoableTextField DT_Report_Tracking_Number;
    private UndoableTextField DT_Complex_Trade_Component_ID;
    private UndoableTextField DT_Venue_ID;
    private CustomComboBox DT_Compression_Exercise;
    private NumericTextField DT_Price_Rate;
    private CustomComboBox DT_Price_Notation;
    private EditableComboBox DT_Price_Currency;
    private NumericTextField DT_Notional;
    private NumericTextField DT_Price_Multiplier;
    private NumericTextField DT_Quantity;
    private NumericTextField DT_Up_Front_Payment;
    private EditableComboBox DT_Upfront_Payment_Currency;
    private CustomComboBox DT_Delivery_Type;
    private DateTimeField DT_Execution_Timestamp;
    private DatePickerField DT_Effective_Date;
    private DatePickerField DT_Maturity_Date;
    private DatePickerField DT_Termination_Date;
    private PopupTextField DT_Settlement_Date;
    private UndoableTextField DT_Master_Agreement;
    private UndoableTextField DT_Master_Agreement_Version;

    //Risk & reporting
    private DateTimeField DT_Confirmation_Timestamp;
    private CustomComboBox DT_Confirmation_Type;
    
    //Clearing
    private CustomComboBox DT_Clearing_Obligation;
    private CustomComboBox DT_Cleared;
    private DateTimeField DT_Clearing_Timestamp;
    private UndoableTextField DT_CCP_ID;
    private CustomComboBox DT_Intragroup;

    //Interest rates
    private NumericTextField DT_Fixed_Rate_Leg_1;
    private NumericTextField DT_Fixed_Rate_Leg_2;
    private UndoableTextField DT_Fixed_Rate_Day_Count_Leg_1;
    private UndoableTextField DT_Fixed_Rate_Day_Count_Leg_2;
    private CustomComboBox DT_Fixed_Payment_Frequency_Period_Leg_1;
    private NumericTextField DT_Fixed_Payment_Frequency_Multiplier_Leg_1;
    private CustomComboBox DT_Fixed_Payment_Frequency_Period_Leg_2;
    private NumericTextField DT_Fixed_Payment_Frequency_Multiplier_Leg_2;
    private CustomComboBox DT_Floating_Payment_Frequency_Period_Leg_1;
    private NumericTextField DT_Floating_Payment_Frequency_Multiplier_Leg_1;
    private CustomComboBox DT_Floating_Payment_Frequency_Period_Leg_2;
    private NumericTextField DT_Floating_Payment_Frequency_Multiplier_Leg_2;
    private CustomComboBox DT_Floating_Reset_Frequency_Period_Leg_1;
    private NumericTextField DT_Floating_Reset_Frequency_Multiplier_Leg_1;
    private CustomComboBox DT_Floating_Reset_Frequency_Period_Leg_2;
    private NumericTextField DT_Floating_Reset_Frequency_Multiplier_Leg_2;
    private EditableComboBox DT_Floating_Rate_Leg_1;
    private EditableComboBox DT_Floating_Rate_Leg_2;
    private CustomComboBox DT_Floating_Ref_Period_Leg_1;
    private NumericTextField DT_Floating_Ref_Period_Multiplier_Leg_1;
    private CustomComboBox DT_Floating_Ref_Period_Leg_2;
    private NumericTextField DT_Floating_Ref_Period_Multiplier_Leg_2;
    
    //Foreign exchange
    private EditableComboBox DT_Currency_2;
    private NumericTextField DT_Exchange_Rate_1;
    private NumericTextField DT_Forward_Exchange_Rate;
    private UndoableTextField DT_Exchange_Rate_Basis;

    //Commodities general
    private CustomComboBox DT_Commodity_Base;
    private CustomComboBox DT_Commodity_Details;

    //Commodities Energy
    private PopupTextField DT_Delivery_Point;
    private PopupTextField DT_Interconnection_Point;
    private CustomComboBox DT_Load_Type;
    private PopupTextField DT_Load_Delivery_Intervals;
    private PopupTextField DT_Delivery_Start_Timestamp;
    private PopupTextField DT_Delivery_End_Timestamp;
    private PopupTextField DT_Duration;
    private PopupTextField DT_Days_Of_Week;
    private PopupTextField DT_Contract_Capacity;
    private PopupTextField DT_Quantity_Unit;
    private PopupTextField DT_Price_Per_Time_Interval_Quantities;
    
    //Options
    private CustomComboBox DT_Put_Call;
    private CustomComboBox DT_Option_Exercise_Type;
    private NumericTextField DT_Strike_Price;
    private CustomComboBox DT_Strike_Price_Notation;
    private DatePickerField DT_Underlying_Maturity_Date;
    private CustomComboBox DT_Seniority;
    private UndoableTextField DT_Reference_Entity;
    private CustomComboBox DT_Payment_Frequency;
    private UndoableTextField DT_Calculation_Basis;
    private NumericTextField DT_Series;
    private NumericTextField DT_Version;
    private NumericTextField DT_Index_Factor;
    private CustomComboBox DT_Tranche;
    private NumericTextField DT_Attachment_Point;
    private NumericTextField DT_Detachment_Point;
    
    //Modification
    CustomComboBox DT_Action_Type;
    /**
     * Package-private like DT_Action_Type and the header combos. When the prefill map has no
     * message type, selectReportType sets this combo from the header report type.
     */
    CustomComboBox DT_Message_Type;
    private NumericTextField DT_Notional_2;
    private UndoableTextField DT_Instrument_Description;
    private UndoableTextField DT_Internal_ID;
    private DateTimeField DT_Event_Timestamp;
    private UndoableTextField DT_Data_Categories;
    private CustomComboBox DT_Reporting_Jurisdiction;

    /**
     * Button row in the SOUTH region. What its GridBagLayout contains depends on isTemplate.
     */
    private JPanel jPanel_Button;
    /**
     * Starts unchecked and is read by shouldCloseAfterSubmit. It is laid out only in report mode,
     * so in template mode it stays unchecked and that method returns true.
     */
    private JCheckBox jCheckBox_KeepWindowOpened;
    /**
     * Listeners for OK and Cancel, created in registerListeners and removed and cleared in
     * destroy.
     */
    private ActionListener ok_action, cancel_action;
    
    
    /**
     * View that owns this panel. During construction it supplies the context for the timestamp
     * fields and the template's counterparties, and later it receives the submit, saveTemplate and
     * close calls. destroy sets it to null, so none of those paths may run afterwards.
     */
    TransactionInputView listener;
    
    private JPanel jPanel_KeepWindowOpened;
    private JLabel jLabel_KeepWndOpened;
    /**
     * LinkedHashMap from FIELD_ key to input component. Its insertion order in buildComponents
     * fixes the order in which populateFields writes values and in which the focus, collect and
     * destroy loops visit fields. The validator receives this map directly.
     */
    Map components;

    private ActionListener saveAsTemplate_action;

    /**
     * Template mode flag. It chooses the button row, routes saveOrSubmit to saveTemplate, and
     * makes collectFieldValues skip disabled fields while keeping empty ones.
     */
    private boolean isTemplate;
    /**
     * When true, populateFields keeps the prefill's KeyID and collectFieldValues returns it under
     * SourceKeyID.
     */
    private boolean duplicate;
    /**
     * Source report key for a duplicate, or an empty string otherwise. It stays null when no
     * prefill map was given, because only populateFields assigns it.
     */
    private String keyID;
    /**
     * Key read from the prefill map when duplicating; the value read under it is written back out
     * under SOURCE_KEY_ID_KEY.
     */
    private static final String KEY_ID_KEY = "KeyID";
    private static final String SOURCE_KEY_ID_KEY = "SourceKeyID";

    
    /**
     * Stores the view and the mode flags first, because buildComponents reads them for the view
     * context, the counterparty list and the button layout. It then builds the components, wires
     * the listeners, and only then applies the optional prefill map, so listeners are already
     * attached when prefilled selections change. A null fields map leaves every input at its built
     * default.
     */
    public TransactionReportPanel(TransactionInputView listener, Map fields, boolean isTemplate, boolean duplicate) {

        this.listener = listener;
        this.isTemplate = isTemplate;
        this.duplicate = duplicate;

        buildComponents();
        // Listeners are attached only after every button and combo exists; the prefill below then
        // runs with them in place.
        registerListeners();

        if (fields != null) {

            // The message type is applied before the other fields, so the header report-type
            // combo, which picks the validator, matches the stored report.
            selectReportType((String) fields.get(FIELD_MESSAGE_TYPE));
            
            String actionTypeFieldValue = (String) fields.get(FIELD_ACTION_TYPE);
            // A missing action type falls back to DEFAULT_ACTION_TYPE. An action type that is
            // present in the map is written again by populateFields below, after getOriginalValue
            // conversion.
            DT_Action_Type.setSelectedItem((actionTypeFieldValue == null) ? DEFAULT_ACTION_TYPE : actionTypeFieldValue);

            
            // Writes every mapped field present in the map, including the message type again, each
            // converted by FieldNameMapper.getOriginalValue.
            populateFields(fields);
        }

        /* 
         * ESC key listener
         */
        InputMap inputMap = this.getInputMap();
        // Escape fires on key press (last argument false).
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
        String keyStroke = "Esc";
        // Escape maps to the action key Esc in this panel's input map, and the action map resolves
        // that key to a CancelAction built with this panel.
        inputMap.put(escKeyStroke, keyStroke);
        ActionMap actionMap = this.getActionMap();
        CancelAction refreshAction = new CancelAction(this, keyStroke);
        actionMap.put(keyStroke, refreshAction);
        // The binding sits in this panel's own focused-state maps and, through
        // registerKeyboardAction, under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. The second condition
        // is the one that fires while a field inside the panel has the focus.
        this.registerKeyboardAction(refreshAction, escKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

        /* 
         * ENTER key listener (on release)
         */
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true);
        // Enter is bound on key release (last argument true) in the same two ways as Escape, and
        // is handled by an EnterKeyAction built with this panel.
        String enterKey = "Enter";
        inputMap.put(enterKeyStroke, enterKey);
        EnterKeyAction enterAction = new EnterKeyAction(this, enterKey);
        actionMap.put(enterKey, enterAction);
        this.registerKeyboardAction(enterAction, enterKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
                
        return;
    }
    
    
    /**
     * Confirm path. Template panels hand the collected values to saveTemplate without validation,
     * and report panels go through submitReport, which validates first.
     */
    final void saveOrSubmit(){
        if (isTemplate){
            saveTemplate();
        } else{
            submitReport();
        }
    }    
    
    /**
     * Walks the components keys, not the map's keys. Entries with no matching input are ignored,
     * and inputs with no entry keep their built defaults, such as the preset Submitting Entity ID
     * text. Example: a map holding the UTI key and one unrelated key sets only DT_UTI. Each value
     * is turned from stored form back to display form by FieldNameMapper.getOriginalValue.
     */
    private void populateFields(Map reportMap) {

        Set<String> fieldNames = components.keySet();
        for (String fieldName : fieldNames){
            if (reportMap.containsKey(fieldName)){

                String value = (String) reportMap.get(fieldName);
                JComponent component = (JComponent) components.get(fieldName);
                // The cast assumes every value in the prefill map is a String.
                setComponentValue(component, FieldNameMapper.getOriginalValue(fieldName, value));
            }
        }
        
        // keyID is set only here. When duplicating, it becomes null if the map has no KeyID entry.
        if (duplicate){
            keyID = (String) reportMap.get(KEY_ID_KEY);
        }else{
            keyID = "";
        }
    }
    
    /**
     * Writes one display string into whatever kind of input the component is. The type branches
     * are tried in order and the first match wins; a component that fits none of them is left
     * unchanged without error.
     */
    private void setComponentValue(JComponent component, String value) {

        // A null component arrives when onEvent gets a field name that has no mapped input; it is
        // ignored.
        if (component == null) {
            return;
        }

        // A null value clears the field rather than being rejected.
        String currentValue = (value == null) ? "" : value;
        if (component instanceof JTextField) {
            ((JTextField) component).setText(currentValue);
        } else if (component instanceof DatePickerField) {
            
            ((DatePickerField) component).setText(currentValue);
        } else if (component instanceof DateTimeField) {
            ((DateTimeField) component).setText(currentValue);
        } else if (component instanceof JComboBox) {
            JComboBox comboBox = ((JComboBox) component);
            comboBox.setSelectedItem(currentValue);
            
            // For an editable combo the visible text lives in the editor, and setSelectedItem does
            // not refresh the editor when the new selection equals the current one. Writing the
            // editor also keeps this method in step with getComponentValue, which reads the editor
            // item for editable combos.
            if (comboBox.isEditable()) {
                comboBox.getEditor().setItem(currentValue);
            }
        }else if (component instanceof TimeField){
            ((TimeField)component).setText(currentValue);
        }else if (component instanceof CalendarComboBox) {
            CalendarComboBox calendarField = (CalendarComboBox) component;
            // The text is parsed with the field's own date format. An empty or malformed value
            // throws ParseException, which is only printed, and the field keeps its previous date.
            try {
                calendarField.setDate(calendarField.getDateFormat().parse(currentValue));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }else if (component instanceof PopupTextField){
            PopupTextField popupTextField = (PopupTextField) component;
            popupTextField.setText(currentValue);
        }
    }
    
    /**
     * Tears the form down in dependency order. Focus listeners come off while components is still
     * intact; then the map is released, the view reference dropped, the action listeners removed,
     * and the panes emptied and nulled. The panel cannot be used or destroyed again afterwards,
     * because the panes and the view are null.
     */
    public void destroy(){
        
        for (String fieldName : (Set<String>)components.keySet()){
            JComponent comp = (JComponent)components.get(fieldName);
            // Mirrors the attach loop in buildComponents: the listener was added to the editor
            // component of each EditableComboBox, so it has to be removed there too.
            if (comp instanceof EditableComboBox){
                ((EditableComboBox)comp).getEditor().getEditorComponent().removeFocusListener(fieldFocusListener);
            }else{
                comp.removeFocusListener(fieldFocusListener);
            }
        }
        
        fieldFocusListener = null;
        
        // Runs only after the loop above, which still reads the map's entries.
        ReportingConstants.releaseComponents(components);
        
        listener = null;
        
        // The combos and their listener fields are still set at this point, so each listener can
        // be detached from the component it was added to.
        DT_Commodity_Base.removeActionListener(commodityBaseListener);
        DT_Reporting_Counterparty_ID.removeActionListener(this.reportingCounterpartyIDListener);
        reportType.removeActionListener(this.reportTypeListener);
        actionType.removeActionListener(this.actionTypeListener);
        
        // Header and section panes are emptied before being set to null, so their children are
        // removed from them.
        reportTypePanel.removeAll();
        counterpartyDataPane.removeAll();
        contractTypePane.removeAll();
        transactionDetailsPane.removeAll();
        riskReportingPane.removeAll();
        clearingPane.removeAll();
        interestsRatesPane.removeAll();
        foreignExchangePane.removeAll();
        commoditiesGeneralPane.removeAll();
        commoditiesEnergyPane.removeAll();
        optionsPane.removeAll();
        modificationsPane.removeAll();
        
        fieldsPanel.removeAll();
        // Also removes the scroll pane's own children, detaching its viewport, which shows
        // fieldsPanel.
        fieldsScroll.removeAll();
        
        // From here on, any method that touches a pane or the scroll area would fail with a
        // NullPointerException.
        reportTypePanel = null;
        counterpartyDataPane = null;
        contractTypePane = null;
        transactionDetailsPane = null;
        riskReportingPane = null;
        clearingPane = null;
        interestsRatesPane = null;
        foreignExchangePane = null;
        commoditiesGeneralPane = null;
        commoditiesEnergyPane = null;
        optionsPane = null;
        modificationsPane = null;
        
        fieldsPanel = null;
        fieldsScroll = null;
        
        // Button listeners are removed last. saveAsTemplate_action is taken off its button here
        // too, whether or not that button was laid out.
        jButton_SaveAsTamplate.removeActionListener(saveAsTemplate_action);
        jButton_Ok.removeActionListener(ok_action);
        jButton_Cancel.removeActionListener(cancel_action);
        ok_action = null;
        cancel_action = null;
        
        return;
        
    }
    
    
    /**
     * Creates every label and input, sets their limits and models, lays out the sections, fills
     * the components map, attaches the shared focus listener, and assembles the header, scroll
     * area and button row. It reads listener and isTemplate, so the constructor sets those first,
     * and it must finish before registerListeners, which attaches to components made here.
     */
    private void buildComponents() {

        // Empty models created up front; commodityDetailsEmptyModel is the one that
        // updateCommodityDetails swaps back in.
        commodityDetailsEmptyModel = new DefaultComboBoxModel();
        underlyingIntrumentIDEmptyModel = new DefaultComboBoxModel();
        intrumentIdEmptyModel = new DefaultComboBoxModel();
        intrumentClassificationEmptyModel = new DefaultComboBoxModel();
        
        // Zero rows with two columns lets the grid add a row for every two components. This single
        // layout instance is shared by all section panes, which works because GridLayout keeps no
        // per-container state.
        GridLayout gLO = new GridLayout(0, 2);
        gLO.setVgap(3);
        gLO.setHgap(2);
        
        // Separate layout with the same settings, used for the header row.
        GridLayout gL = new GridLayout(0, 2);
        gL.setVgap(3);
        gL.setHgap(2);
                
        lblReportType = new JLabel(LABEL_REPORT_TYPE);
        
        // Only the header combo gets a preferred size here; the input fields get theirs in the
        // loop over components further down.
        reportType = new CustomComboBox(REPORT_TYPES.toArray());
        reportType.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
        
        actionType = new CustomComboBox(ACTION_TYPES.toArray());
        
        // The header grid puts the report-type label and combo on one row and the action-type
        // label and combo on the next.
        reportTypePanel = new JPanel(gL);
        reportTypePanel.setBorder(new EmptyBorder(10, 10, 1, 23));
        reportTypePanel.add(lblReportType);
        reportTypePanel.add(reportType);
        reportTypePanel.add(new JLabel(LABEL_ACTION_TYPE));
        reportTypePanel.add(actionType);


        /**
         * SECTION PANELS 
         */
        counterpartyDataPane = new JPanel(gLO);
        counterpartyDataPane.setBorder(BorderFactory.createTitledBorder("Counterparty Data"));
        contractTypePane = new JPanel(gLO);
        contractTypePane.setBorder(BorderFactory.createTitledBorder("Contract type"));
        transactionDetailsPane = new JPanel(gLO);
        transactionDetailsPane.setBorder(BorderFactory.createTitledBorder("Details on the transaction"));
        riskReportingPane = new JPanel(gLO);
        riskReportingPane.setBorder(BorderFactory.createTitledBorder("Risk mitigation / Reporting"));
        clearingPane = new JPanel(gLO);
        clearingPane.setBorder(BorderFactory.createTitledBorder("Clearing"));
        interestsRatesPane = new JPanel(gLO);
        interestsRatesPane.setBorder(BorderFactory.createTitledBorder("Interest Rates"));
        foreignExchangePane = new JPanel(gLO);
        foreignExchangePane.setBorder(BorderFactory.createTitledBorder("Foreign Exchange"));
        commoditiesGeneralPane = new JPanel(gLO);
        commoditiesGeneralPane.setBorder(BorderFactory.createTitledBorder("Commodities - General"));
        commoditiesEnergyPane = new JPanel(gLO);
        commoditiesEnergyPane.setBorder(BorderFactory.createTitledBorder("Commodities - Energy"));
        optionsPane = new JPanel(gLO);
        optionsPane.setBorder(BorderFactory.createTitledBorder("Options"));
        modificationsPane = new JPanel(gLO);
        modificationsPane.setBorder(BorderFactory.createTitledBorder("Modifications to the report"));
      
        fieldsPanel = new JPanel();
        // Sections stack top to bottom in the order they are added near the end of this method.
        fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
        fieldsPanel.setBorder(new EmptyBorder(3, 3, 3, 3));

        // The vertical scrollbar is always shown, so the viewport width does not jump when the
        // content grows past the visible height. A horizontal bar appears only if the grids are
        // wider than the viewport.
        fieldsScroll = new JScrollPane(fieldsPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        fieldsScroll.setEnabled(true);
        // Preferred size of 532 by 600 pixels, which the CENTER region reports to whatever lays
        // out this panel.
        fieldsScroll.setPreferredSize(new java.awt.Dimension(532, 600));
        // Scrolls 10 pixels per unit step (an arrow click or wheel unit) instead of the scroll
        // pane's default.
        fieldsScroll.getVerticalScrollBar().setUnitIncrement(10);
        
        /**
         *NUMERIC FIELDS
         */
        TypeRegistry typeRegistry = TypeRegistry.getInstance();
        
        // Formatter used only by Mark to Market Value. Later fields create formatters the same
        // way, but several fields share one instance: subNumberPricefMr serves the six margin and
        // collateral amounts, subPricefMr11 serves Fixed Rate Leg 2 and eight multipliers, and
        // subPricefMr17 serves six option-section numbers.
        NumberFormatter2 subPricefMr = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        /**
         *  NUMERIC FIELDS END
         */
        
        
        /**
         * LABELS
         */
        //Counterparty Data
        LB_Reporting_Counterparty_ID = new JLabel(LABEL_REPORTING_COUNTERPARTY_ID);
        // Each label text comes from the statically imported LABEL_ constants. The label fields
        // are kept so the grid pass further down can place them.
        LB_Other_Counterparty_ID = new JLabel(LABEL_OTHER_COUNTERPARTY_ID);
        LB_Other_Counterparty_ID_Type = new JLabel(LABEL_OTHER_COUNTERPARTY_ID_TYPE);
        LB_Other_Counterparty_Country = new JLabel(LABEL_OTHER_COUNTERPARTY_COUNTRY);
        LB_Reporting_Firm_Corporate_Sector = new JLabel(LABEL_REPORTING_FIRM_CORPORATE_SECTOR);
        LB_Reporting_Firm_Financial_Status = new JLabel(LABEL_REPORTING_FIRM_FINANCIAL_STATUS);
        LB_Broker_ID = new JLabel(LABEL_BROKER_ID);
        LB_Submitting_Entity_ID = new JLabel(LABEL_SUBMITTING_ENTITY_ID);
        LB_Clearing_Member_ID = new JLabel(LABEL_CLEARING_MEMBER_ID);
        LB_Beneficiary_ID = new JLabel(LABEL_BENEFICIARY_ID);
        LB_Beneficiary_ID_Type = new JLabel(LABEL_BENEFICIARY_ID_TYPE);
        LB_Trading_Capacity = new JLabel(LABEL_TRADING_CAPACITY);
        LB_Buy_Sell_Indicator = new JLabel(LABEL_BUY_SELL_INDICATOR);
        LB_Commercial_Treasury_Activity = new JLabel(LABEL_COMMERCIAL_TREASURY_ACTIVITY);
        LB_Above_Clearing_Threshold = new JLabel(LABEL_ABOVE_CLEARING_THRESHOLD);
        LB_Mark_to_Market_Value = new JLabel(LABEL_MARK_TO_MARKET_VALUE);
        LB_Mark_to_Market_Currency = new JLabel(LABEL_MARK_TO_MARKET_CURRENCY);
        LB_Valuation_Timestamp = new JLabel(LABEL_VALUATION_TIMESTAMP);
        LB_Valuation_Type = new JLabel(LABEL_VALUATION_TYPE);
        LB_Collateral_Type = new JLabel(LABEL_COLLATERAL_TYPE);
        LB_Collateral_Portfolio = new JLabel(LABEL_COLLATERAL_PORTFOLIO);
        LB_Collateral_Portfolio_Code = new JLabel(LABEL_COLLATERAL_PORTFOLIO_CODE);
        LB_Initial_Margin_Posted = new JLabel(LABEL_INITIAL_MARGIN_POSTED);
        LB_Initial_Margin_Posted_Currency = new JLabel(LABEL_INITIAL_MARGIN_POSTED_CURRENCY);
        LB_Initial_Margin_Received = new JLabel(LABEL_INITIAL_MARGIN_RECEIVED);
        LB_Initial_Margin_Received_Currency = new JLabel(LABEL_INITIAL_MARGIN_RECEIVED_CURRENCY);
        LB_Variation_Margin_Posted = new JLabel(LABEL_VARIATION_MARGIN_POSTED);
        LB_Variation_Margin_Posted_Currency = new JLabel(LABEL_VARIATION_MARGIN_POSTED_CURRENCY);
        LB_Variation_Margin_Received = new JLabel(LABEL_VARIATION_MARGIN_RECEIVED);
        LB_Variation_Margin_Received_Currency = new JLabel(LABEL_VARIATION_MARGIN_RECEIVED_CURRENCY);
        LB_Excess_Collateral_Posted = new JLabel(LABEL_EXCESS_COLLATERAL_POSTED);
        LB_Excess_Collateral_Posted_Currency = new JLabel(LABEL_EXCESS_COLLATERAL_POSTED_CURRENCY);
        LB_Excess_Collateral_Received = new JLabel(LABEL_EXCESS_COLLATERAL_RECEIVED);
        LB_Excess_Collateral_Received_Currency = new JLabel(LABEL_EXCESS_COLLATERAL_RECEIVED_CURRENCY);
        LB_Fund_Manager_ID = new JLabel(LABEL_FUND_MANAGER_ID);

        //Contract Type
        LB_Contract_Type = new JLabel(LABEL_CONTRACT_TYPE);    
        LB_Asset_Class = new JLabel(LABEL_ASSET_CLASS);    
        LB_Instrument_Classification_Type = new JLabel(LABEL_INSTRUMENT_CLASSIFICATION_TYPE);    
        LB_Instrument_Classification = new JLabel(LABEL_INSTRUMENT_CLASSIFICATION);    
        LB_Instrument_Identification_Type = new JLabel(LABEL_INSTRUMENT_IDENTIFICATION_TYPE);    
        LB_Instrument_Identification = new JLabel(LABEL_INSTRUMENT_IDENTIFICATION);    
        LB_Underlying_Instrument_ID = new JLabel(LABEL_UNDERLYING_INSTRUMENT_ID);    
        LB_Underlying_Instrument_ID_Type = new JLabel(LABEL_UNDERLYING_INSTRUMENT_ID_TYPE);
        LB_Notional_Currency_1 = new JLabel(LABEL_NOTIONAL_CURRENCY_1);    
        LB_Notional_Currency_2 = new JLabel(LABEL_NOTIONAL_CURRENCY_2);  
        LB_Deliverable_Currency = new JLabel(LABEL_DELIVERABLE_CURRENCY);

        //Transaction
        LB_UTI = new JLabel(LABEL_UTI);
        LB_Report_Tracking_Number = new JLabel(LABEL_REPORT_TRACKING_NUMBER);
        LB_Complex_Trade_Component_ID = new JLabel(LABEL_COMPLEX_TRADE_COMPONENT_ID);
        LB_Venue_ID = new JLabel(LABEL_VENUE_ID);
        LB_Compression_Exercise = new JLabel(LABEL_COMPRESSION_EXERCISE);
        LB_Price_Rate = new JLabel(LABEL_PRICE_RATE);
        LB_Price_Notation = new JLabel(LABEL_PRICE_NOTATION);
        LB_Price_Currency = new JLabel(LABEL_PRICE_CURRENCY);
        LB_Notional = new JLabel(LABEL_NOTIONAL);
        LB_Price_Multiplier = new JLabel(LABEL_PRICE_MULTIPLIER);
        LB_Quantity = new JLabel(LABEL_QUANTITY);
        LB_Up_Front_Payment = new JLabel(LABEL_UP_FRONT_PAYMENT);
        LB_Upfront_Payment_Currency = new JLabel(LABEL_UPFRONT_PAYMENT_CURRENCY);
        LB_Delivery_Type = new JLabel(LABEL_DELIVERY_TYPE);
        LB_Execution_Timestamp = new JLabel(LABEL_EXECUTION_TIMESTAMP);
        LB_Effective_Date = new JLabel(LABEL_EFFECTIVE_DATE);
        LB_Maturity_Date = new JLabel(LABEL_MATURITY_DATE);
        LB_Termination_Date = new JLabel(LABEL_TERMINATION_DATE);
        LB_Settlement_Date = new JLabel(LABEL_SETTLEMENT_DATE);
        LB_Master_Agreement = new JLabel(LABEL_MASTER_AGREEMENT);
        LB_Master_Agreement_Version = new JLabel(LABEL_MASTER_AGREEMENT_VERSION);

        //Risk & reporting
        LB_Confirmation_Timestamp = new JLabel(LABEL_CONFIRMATION_TIMESTAMP);    
        LB_Confirmation_Type = new JLabel(LABEL_CONFIRMATION_TYPE);    
        
        //Clearing
        LB_Clearing_Obligation = new JLabel(LABEL_CLEARING_OBLIGATION);    
        LB_Cleared = new JLabel(LABEL_CLEARED);    
        LB_Clearing_Timestamp = new JLabel(LABEL_CLEARING_TIMESTAMP);    
        LB_CCP_ID = new JLabel(LABEL_CCP_ID);    
        LB_Intragroup = new JLabel(LABEL_INTRAGROUP);    

        //Interest rates
        LB_Fixed_Rate_Leg_1 = new JLabel(LABEL_FIXED_RATE_LEG_1);    
        LB_Fixed_Rate_Leg_2 = new JLabel(LABEL_FIXED_RATE_LEG_2);
        LB_Fixed_Rate_Day_Count_Leg_1 = new JLabel(LABEL_FIXED_RATE_DAY_COUNT_LEG_1);
        LB_Fixed_Rate_Day_Count_Leg_2 = new JLabel(LABEL_FIXED_RATE_DAY_COUNT_LEG_2);
        LB_Fixed_Payment_Frequency_Period_Leg_1 = new JLabel(LABEL_FIXED_PAYMENT_FREQUENCY_PERIOD_LEG_1);
        LB_Fixed_Payment_Frequency_Multiplier_Leg_1 = new JLabel(LABEL_FIXED_PAYMENT_FREQUENCY_MULTIPLIER_LEG_1);
        LB_Fixed_Payment_Frequency_Period_Leg_2 = new JLabel(LABEL_FIXED_PAYMENT_FREQUENCY_PERIOD_LEG_2);
        LB_Fixed_Payment_Frequency_Multiplier_Leg_2 = new JLabel(LABEL_FIXED_PAYMENT_FREQUENCY_MULTIPLIER_LEG_2);
        LB_Floating_Payment_Frequency_Period_Leg_1 = new JLabel(LABEL_FLOATING_PAYMENT_FREQUENCY_PERIOD_LEG_1);    
        LB_Floating_Payment_Frequency_Multiplier_Leg_1 = new JLabel(LABEL_FLOATING_PAYMENT_FREQUENCY_MULTIPLIER_LEG_1);    
        LB_Floating_Payment_Frequency_Period_Leg_2 = new JLabel(LABEL_FLOATING_PAYMENT_FREQUENCY_PERIOD_LEG_2);    
        LB_Floating_Payment_Frequency_Multiplier_Leg_2 = new JLabel(LABEL_FLOATING_PAYMENT_FREQUENCY_MULTIPLIER_LEG_2);    
        LB_Floating_Reset_Frequency_Period_Leg_1 = new JLabel(LABEL_FLOATING_RESET_FREQUENCY_PERIOD_LEG_1);    
        LB_Floating_Reset_Frequency_Multiplier_Leg_1 = new JLabel(LABEL_FLOATING_RESET_FREQUENCY_MULTIPLIER_LEG_1);    
        LB_Floating_Reset_Frequency_Period_Leg_2 = new JLabel(LABEL_FLOATING_RESET_FREQUENCY_PERIOD_LEG_2);    
        LB_Floating_Reset_Frequency_Multiplier_Leg_2 = new JLabel(LABEL_FLOATING_RESET_FREQUENCY_MULTIPLIER_LEG_2);
        LB_Floating_Rate_Leg_1 = new JLabel(LABEL_FLOATING_RATE_LEG_1);
        LB_Floating_Ref_Period_Leg_1 = new JLabel(LABEL_FLOATING_REF_PERIOD_LEG_1);
        LB_Floating_Ref_Period_Multiplier_Leg_1 = new JLabel(LABEL_FLOATING_REF_PERIOD_MULTIPLIER_LEG_1);
        LB_Floating_Rate_Leg_2 = new JLabel(LABEL_FLOATING_RATE_LEG_2);
        LB_Floating_Ref_Period_Leg_2 = new JLabel(LABEL_FLOATING_REF_PERIOD_LEG_2);
        LB_Floating_Ref_Period_Multiplier_Leg_2 = new JLabel(LABEL_FLOATING_REF_PERIOD_MULTIPLIER_LEG_2);
        
        //Foreign exchange
        LB_Currency_2 = new JLabel(LABEL_CURRENCY_2);    
        LB_Exchange_Rate_1 = new JLabel(LABEL_EXCHANGE_RATE_1);
        LB_Forward_Exchange_Rate = new JLabel(LABEL_FORWARD_EXCHANGE_RATE);
        LB_Exchange_Rate_Basis = new JLabel(LABEL_EXCHANGE_RATE_BASIS);

        //Commodities general
        LB_Commodity_Base = new JLabel(LABEL_COMMODITY_BASE);    
        LB_Commodity_Details = new JLabel(LABEL_COMMODITY_DETAILS);    

        //Commodities Energy
        LB_Delivery_Point = new JLabel(LABEL_DELIVERY_POINT);     
        LB_Interconnection_Point = new JLabel(LABEL_INTERCONNECTION_POINT);     
        LB_Load_Type = new JLabel(LABEL_LOAD_TYPE);     
        LB_Load_Delivery_Intervals = new JLabel(LABEL_LOAD_DELIVERY_INTERVALS);     
        LB_Delivery_Start_Timestamp = new JLabel(LABEL_DELIVERY_START_TIMESTAMP);     
        LB_Delivery_End_Timestamp = new JLabel(LABEL_DELIVERY_END_TIMESTAMP);     
        LB_Duration = new JLabel(LABEL_DURATION);     
        LB_Days_Of_Week = new JLabel(LABEL_DAYS_OF_WEEK);     
        LB_Contract_Capacity = new JLabel(LABEL_CONTRACT_CAPACITY);     
        LB_Quantity_Unit = new JLabel(LABEL_QUANTITY_UNIT);     
        LB_Price_Per_Time_Interval_Quantities = new JLabel(LABEL_PRICE_PER_TIME_INTERVAL_QUANTITIES);     
        
        //Options
        LB_Put_Call = new JLabel(LABEL_PUT_CALL);     
        LB_Option_Exercise_Type = new JLabel(LABEL_OPTION_EXERCISE_TYPE);     
        LB_Strike_Price = new JLabel(LABEL_STRIKE_PRICE);     
        LB_Strike_Price_Notation = new JLabel(LABEL_STRIKE_PRICE_NOTATION);     
        LB_Underlying_Maturity_Date = new JLabel(LABEL_UNDERLYING_MATURITY_DATE);     
        LB_Seniority = new JLabel(LABEL_SENIORITY);     
        LB_Reference_Entity = new JLabel(LABEL_REFERENCE_ENTITY);     
        LB_Payment_Frequency = new JLabel(LABEL_PAYMENT_FREQUENCY);     
        LB_Calculation_Basis = new JLabel(LABEL_CALCULATION_BASIS);     
        LB_Series = new JLabel(LABEL_SERIES);     
        LB_Version = new JLabel(LABEL_VERSION);     
        LB_Index_Factor = new JLabel(LABEL_INDEX_FACTOR);     
        LB_Tranche = new JLabel(LABEL_TRANCHE);
        LB_Attachment_Point = new JLabel(LABEL_ATTACHMENT_POINT);
        LB_Detachment_Point = new JLabel(LABEL_DETACHMENT_POINT);
        
        //Modification
        LB_Action_Type = new JLabel(LABEL_ACTION_TYPE);     
        LB_Message_Type = new JLabel(LABEL_MESSAGE_TYPE);     
        LB_Notional_2 = new JLabel(LABEL_NOTIONAL_2);     
        LB_Instrument_Description = new JLabel(LABEL_INSTRUMENT_DESCRIPTION);     
        LB_Internal_ID = new JLabel(LABEL_INTERNAL_ID);     
        LB_Event_Timestamp = new JLabel(LABEL_EVENT_TIMESTAMP);     
        LB_Data_Categories = new JLabel(LABEL_DATA_CATEGORIES);     
        LB_Reporting_Jurisdiction = new JLabel(LABEL_REPORTING_JURISDICTION);

        
        /**
         * DATA FIELDS
         */
        //Counterparty Data
        DT_Reporting_Counterparty_ID = new CustomComboBox(getCounterpartyIds());
        DT_Reporting_Counterparty_ID.setEditable(false);

        DT_Other_Counterparty_ID = new UndoableTextField();
        DT_Other_Counterparty_ID.setMaxChars(50);
        DT_Other_Counterparty_ID_Type = new CustomComboBox(ID_TYPES.toArray());
        
        DT_Other_Counterparty_Country = new EditableComboBox(new RegexValueMatcher());
        DT_Other_Counterparty_Country = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Other_Counterparty_Country.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 2, true));
        // The choices are the two-letter ISO country codes from Locale.getISOCountries, and the
        // editor document above is built with length 2 to match them.
        DT_Other_Counterparty_Country.setModel(new DefaultComboBoxModel(Locale.getISOCountries()));
        
        DT_Reporting_Firm_Corporate_Sector = new PopupTextField();
        // Clicks on this popup field are handled by a ReportClickListener given this panel.
        DT_Reporting_Firm_Corporate_Sector.addMouseListener(new ReportClickListener(this));

        DT_Reporting_Firm_Financial_Status = new CustomComboBox(FINANCIAL_STATUSES.toArray());
        // Selection only: the combo is enabled but not editable, so no free text can be typed.
        DT_Reporting_Firm_Financial_Status.setEnabled(true);
        DT_Reporting_Firm_Financial_Status.setEditable(false);
        
        DT_Broker_ID = new UndoableTextField();
        DT_Broker_ID.setMaxChars(20);
        DT_Submitting_Entity_ID = new UndoableTextField();
        // Preset text in a disabled field. The user cannot change it, though a prefill may
        // overwrite it, since setting text does not depend on the enabled state. Report mode sends
        // it because it is not empty; template mode drops it because collectFieldValues skips
        // disabled inputs.
        DT_Submitting_Entity_ID.setText("EXAMPLE0000000000000");
        DT_Submitting_Entity_ID.setMaxChars(20);
        DT_Submitting_Entity_ID.setEnabled(false);
        DT_Clearing_Member_ID = new UndoableTextField();
        DT_Clearing_Member_ID.setMaxChars(20);
        
        DT_Beneficiary_ID = new UndoableTextField();
        DT_Beneficiary_ID.setMaxChars(50);
        DT_Beneficiary_ID_Type = new CustomComboBox(ID_TYPES.toArray());
        
        DT_Trading_Capacity = new CustomComboBox(TRADING_CAPACITIES.toArray());
        DT_Buy_Sell_Indicator = new CustomComboBox(BUY_SELL_INDICATORS.toArray());
        DT_Commercial_Treasury_Activity = new CustomComboBox(YES_NO_VALUES.toArray());
        DT_Above_Clearing_Threshold = new CustomComboBox(CLEARING_THRESHOLD_VALUES.toArray());
        // Not editable, so only a CLEARING_THRESHOLD_VALUES entry can be chosen.
        DT_Above_Clearing_Threshold.setEditable(false);
        
        // Mark to Market accepts up to 20 digits, at most 19 after the decimal point, and negative
        // values. The margin and collateral amounts below refuse negatives.
        DT_Mark_to_Market_Value = new NumericTextField(this, subPricefMr);
        DT_Mark_to_Market_Value.setMaxDigits(20);
        DT_Mark_to_Market_Value.setMaximumFractionDigits(19);
        DT_Mark_to_Market_Value.setNegativeAllowed(true);
        
        DT_Mark_to_Market_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Mark_to_Market_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Mark_to_Market_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Mark_to_Market_Currency.setFocusable(true);
        // Needs the view's context, so the view must already be assigned when this runs.
        DT_Valuation_Timestamp = new DateTimeField(listener.getContext());
        
        DT_Valuation_Type = new CustomComboBox(VALUATION_TYPES.toArray());
        DT_Collateral_Type = new CustomComboBox(COLLATERAL_TYPES.toArray());
        DT_Collateral_Portfolio = new CustomComboBox(YES_NO_VALUES.toArray());
        DT_Collateral_Portfolio_Code = new UndoableTextField();
        DT_Collateral_Portfolio_Code.setMaxChars(52);
        
        // One formatter instance shared by the six margin and collateral amount fields below;
        // their digit limits are set on each field.
        NumberFormatter2 subNumberPricefMr = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        
        DT_Initial_Margin_Posted = new NumericTextField(this, subNumberPricefMr);
        DT_Initial_Margin_Posted.setMaxDigits(20);
        DT_Initial_Margin_Posted.setMaximumFractionDigits(19);
        DT_Initial_Margin_Posted.setNegativeAllowed(false);
        DT_Initial_Margin_Posted_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Initial_Margin_Posted_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Initial_Margin_Posted_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));

        DT_Variation_Margin_Posted = new NumericTextField(this, subNumberPricefMr);
        DT_Variation_Margin_Posted.setMaxDigits(20);
        DT_Variation_Margin_Posted.setMaximumFractionDigits(19);
        DT_Variation_Margin_Posted.setNegativeAllowed(false);
        DT_Variation_Margin_Posted_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Variation_Margin_Posted_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Variation_Margin_Posted_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));


        DT_Initial_Margin_Received = new NumericTextField(this, subNumberPricefMr);
        DT_Initial_Margin_Received.setMaxDigits(20);
        DT_Initial_Margin_Received.setMaximumFractionDigits(19);
        DT_Initial_Margin_Received.setNegativeAllowed(false);
        DT_Initial_Margin_Received_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Initial_Margin_Received_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Initial_Margin_Received_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));

        DT_Variation_Margin_Received = new NumericTextField(this, subNumberPricefMr);
        DT_Variation_Margin_Received.setMaxDigits(20);
        DT_Variation_Margin_Received.setMaximumFractionDigits(19);
        DT_Variation_Margin_Received.setNegativeAllowed(false);
        DT_Variation_Margin_Received_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Variation_Margin_Received_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Variation_Margin_Received_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));

        DT_Excess_Collateral_Posted = new NumericTextField(this, subNumberPricefMr);
        DT_Excess_Collateral_Posted.setMaxDigits(20);
        DT_Excess_Collateral_Posted.setMaximumFractionDigits(19);
        DT_Excess_Collateral_Posted.setNegativeAllowed(false);
        DT_Excess_Collateral_Posted_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Excess_Collateral_Posted_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Excess_Collateral_Posted_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));

        DT_Excess_Collateral_Received = new NumericTextField(this, subNumberPricefMr);
        DT_Excess_Collateral_Received.setMaxDigits(20);
        DT_Excess_Collateral_Received.setMaximumFractionDigits(19);
        DT_Excess_Collateral_Received.setNegativeAllowed(false);
        DT_Excess_Collateral_Received_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Excess_Collateral_Received_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Excess_Collateral_Received_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Fund_Manager_ID = new UndoableTextField();
        DT_Fund_Manager_ID.setMaxChars(50);

        //Contract Type
        DT_Contract_Type = new CustomComboBox(CONTRACT_TYPES.toArray());
        // The contract-type, asset-class and two instrument-type combos are not editable, so their
        // values always come from the constant lists.
        DT_Contract_Type.setEditable(false);
        
        DT_Asset_Class = new CustomComboBox(ASSET_CLASSES.toArray());
        DT_Asset_Class.setEditable(false);
        
        DT_Instrument_Classification_Type = new CustomComboBox(INSTRUMENT_CLASSIFICATION_TYPES.toArray());
        DT_Instrument_Classification_Type.setEditable(false);
        
        DT_Instrument_Classification = new UndoableTextField();
        // Free-text identifiers are capped with setMaxChars, here at 6 characters; Instrument
        // Identification below allows 48.
        DT_Instrument_Classification.setMaxChars(6);
        DT_Instrument_Identification_Type = new CustomComboBox(INSTRUMENT_IDENTIFICATION_TYPES.toArray());
        DT_Instrument_Identification_Type.setEditable(false);

        DT_Instrument_Identification =  new UndoableTextField();
        DT_Instrument_Identification.setMaxChars(48);
        
        DT_Underlying_Instrument_ID = new PopupTextField();
        // Popup field whose clicks go to a SizedDialogClickListener.
        DT_Underlying_Instrument_ID.addMouseListener(new SizedDialogClickListener(this));
        
        DT_Underlying_Instrument_ID_Type = new CustomComboBox(UNDERLYING_INSTRUMENT_ID_TYPES.toArray());
        
        // Currency inputs all follow one pattern: an EditableComboBox with a RegexValueMatcher, an
        // editor document built with length 3, and the CURRENCIES list as model. The document is
        // replaced before installUndoRedo is called further down.
        DT_Notional_Currency_1 = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Notional_Currency_1.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Notional_Currency_1.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Notional_Currency_1.setFocusable(true);
        
        DT_Notional_Currency_2 = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Notional_Currency_2.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Notional_Currency_2.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Notional_Currency_2.setFocusable(true);

        DT_Deliverable_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Deliverable_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Deliverable_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Deliverable_Currency.setFocusable(true);
        
        //Transaction
        DT_UTI = new UndoableTextField();
        // UTI and Report Tracking Number both allow 52 characters.
        DT_UTI.setMaxChars(52);
        DT_Report_Tracking_Number = new UndoableTextField();
        DT_Report_Tracking_Number.setMaxChars(52);
        DT_Complex_Trade_Component_ID = new UndoableTextField();
        DT_Complex_Trade_Component_ID.setMaxChars(35);
        DT_Venue_ID = new UndoableTextField();
        // Venue ID is limited by replacing its document with a LimitedTextDocument of length 4,
        // not by setMaxChars.
        DT_Venue_ID.setDocument(new LimitedTextDocument(this, 4, true));
        DT_Compression_Exercise = new CustomComboBox(YES_NO_VALUES.toArray());
        
        // Price Rate allows 20 digits, up to 19 of them fractional, and negative values.
        NumberFormatter2 subPriceFMR = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        
        DT_Price_Rate = new NumericTextField(this, subPriceFMR);
        DT_Price_Rate.setMaximumFractionDigits(19);
        DT_Price_Rate.setMaxDigits(20);
        DT_Price_Rate.setNegativeAllowed(true);
        
        DT_Price_Notation = new CustomComboBox(PRICE_NOTATIONS.toArray());
        DT_Price_Notation.setEditable(false);
        DT_Price_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Price_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Price_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));

        // Notional and Price Multiplier each get a fresh formatter. Notional may be negative,
        // while Price Multiplier may not.
        NumberFormatter2 subPricefMr2 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Notional = new NumericTextField(this, subPricefMr2);
        DT_Notional.setMaxDigits(20);
        DT_Notional.setMaximumFractionDigits(19);
        DT_Notional.setNegativeAllowed(true);
        
        
        NumberFormatter2 subPricefMr4 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Price_Multiplier = new NumericTextField(this, subPricefMr4);
        DT_Price_Multiplier.setMaxDigits(20);
        DT_Price_Multiplier.setMaximumFractionDigits(19);
        DT_Price_Multiplier.setNegativeAllowed(false);
        

        // Quantity sets only its total digit count and allows negatives; no fraction-digit limit
        // is set here, unlike the neighbouring amount fields.
        NumberFormatter2 subPricefMr5 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Quantity = new NumericTextField(this, subPricefMr5);
        DT_Quantity.setMaxDigits(20);
        DT_Quantity.setNegativeAllowed(true);
        
        
        NumberFormatter2 subPricefMr6 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Up_Front_Payment = new NumericTextField(this, subPricefMr6);
        DT_Up_Front_Payment.setMaximumFractionDigits(19);
        DT_Up_Front_Payment.setMaxDigits(20);
        DT_Up_Front_Payment.setNegativeAllowed(true);
        
        DT_Upfront_Payment_Currency = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Upfront_Payment_Currency.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Upfront_Payment_Currency.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Upfront_Payment_Currency.setFocusable(true);
        
        DT_Delivery_Type = new CustomComboBox(DELIVERY_TYPES.toArray());
        DT_Execution_Timestamp = new DateTimeField(listener.getContext());
        // Date-only fields use DatePickerField, while timestamps use DateTimeField.
        DT_Effective_Date = new DatePickerField();
        DT_Maturity_Date = new DatePickerField();
        DT_Termination_Date = new DatePickerField();
        DT_Settlement_Date = new PopupTextField();
        // Settlement Date is a popup text field handled by a FieldDialogClickListener, not a date
        // picker like the dates above it.
        DT_Settlement_Date.addMouseListener(new FieldDialogClickListener(this));
        
        DT_Master_Agreement = new UndoableTextField();
        DT_Master_Agreement.setMaxChars(50);
        DT_Master_Agreement_Version = new UndoableTextField();
        // This document is built with length 4 and a digits-only pattern, instead of the boolean
        // argument that the currency and venue documents receive.
        DT_Master_Agreement_Version.setDocument(new LimitedTextDocument(this, 4, "\\d+"));
        
        //Risk & reporting
        DT_Confirmation_Timestamp = new DateTimeField(listener.getContext());
        DT_Confirmation_Type = new CustomComboBox(CONFIRMATION_TYPES.toArray());
        
        //Clearing
        DT_Clearing_Obligation = new CustomComboBox(CLEARING_OBLIGATIONS.toArray());
        DT_Cleared = new CustomComboBox(YES_NO_VALUES.toArray());
        DT_Clearing_Timestamp = new DateTimeField(listener.getContext());
        DT_CCP_ID = new UndoableTextField();
        DT_CCP_ID.setMaxChars(50);
        DT_Intragroup = new CustomComboBox(YES_NO_VALUES.toArray());
        
        //Interest rates

        NumberFormatter2 subPricefMr10 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        // Rates allow 10 digits, up to 9 after the decimal point, and may be negative.
        DT_Fixed_Rate_Leg_1 = new NumericTextField(this, subPricefMr10);
        DT_Fixed_Rate_Leg_1.setMaximumFractionDigits(9);
        DT_Fixed_Rate_Leg_1.setMaxDigits(10);
        DT_Fixed_Rate_Leg_1.setNegativeAllowed(true);
        
        
        NumberFormatter2 subPricefMr11 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Fixed_Rate_Leg_2 = new NumericTextField(this, subPricefMr11);
        DT_Fixed_Rate_Leg_2.setMaximumFractionDigits(9);
        DT_Fixed_Rate_Leg_2.setMaxDigits(10);
        DT_Fixed_Rate_Leg_2.setNegativeAllowed(true);
        
        DT_Fixed_Rate_Day_Count_Leg_1 = new UndoableTextField();
        DT_Fixed_Rate_Day_Count_Leg_1.setMaxChars(13);
        
        DT_Fixed_Rate_Day_Count_Leg_2 = new UndoableTextField();
        DT_Fixed_Rate_Day_Count_Leg_2.setMaxChars(13);

        DT_Fixed_Payment_Frequency_Period_Leg_1 = new CustomComboBox(FIXED_PAYMENT_PERIODS_LEG_1.toArray());
        // Frequency and reference-period multipliers reuse subPricefMr11 and allow at most 3
        // digits; whether negatives are allowed is left at the field's default.
        DT_Fixed_Payment_Frequency_Multiplier_Leg_1 = new NumericTextField(this, subPricefMr11);
        DT_Fixed_Payment_Frequency_Multiplier_Leg_1.setMaxDigits(3);

        DT_Fixed_Payment_Frequency_Period_Leg_2 = new CustomComboBox(FIXED_PAYMENT_PERIODS_LEG_2.toArray());
        DT_Fixed_Payment_Frequency_Multiplier_Leg_2 = new NumericTextField(this, subPricefMr11);
        DT_Fixed_Payment_Frequency_Multiplier_Leg_2.setMaxDigits(3);

        DT_Floating_Payment_Frequency_Period_Leg_1 = new CustomComboBox(FLOATING_PAYMENT_PERIODS_LEG_1.toArray());
        DT_Floating_Payment_Frequency_Multiplier_Leg_1 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Payment_Frequency_Multiplier_Leg_1.setMaxDigits(3);

        DT_Floating_Payment_Frequency_Period_Leg_2 = new CustomComboBox(FLOATING_PAYMENT_PERIODS_LEG_2.toArray());
        DT_Floating_Payment_Frequency_Multiplier_Leg_2 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Payment_Frequency_Multiplier_Leg_2.setMaxDigits(3);

        DT_Floating_Reset_Frequency_Period_Leg_1 = new CustomComboBox(FLOATING_RESET_PERIODS_LEG_1.toArray());
        DT_Floating_Reset_Frequency_Multiplier_Leg_1 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Reset_Frequency_Multiplier_Leg_1.setMaxDigits(3);

        DT_Floating_Reset_Frequency_Period_Leg_2 = new CustomComboBox(FLOATING_RESET_PERIODS_LEG_2.toArray());
        DT_Floating_Reset_Frequency_Multiplier_Leg_2 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Reset_Frequency_Multiplier_Leg_2.setMaxDigits(3);

        // Floating-rate inputs are editable combos over the FLOATING_RATES_LEG_1 and
        // FLOATING_RATES_LEG_2 lists. Their editor documents are built with length 25 and no third
        // argument.
        DT_Floating_Rate_Leg_1 = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Floating_Rate_Leg_1.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 25));
        DT_Floating_Rate_Leg_1.setModel(new DefaultComboBoxModel(FLOATING_RATES_LEG_1.toArray()));
        DT_Floating_Rate_Leg_1.setFocusable(true);
        
        DT_Floating_Rate_Leg_2 = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Floating_Rate_Leg_2.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 25));
        DT_Floating_Rate_Leg_2.setModel(new DefaultComboBoxModel(FLOATING_RATES_LEG_2.toArray()));
        DT_Floating_Rate_Leg_2.setFocusable(true);

        DT_Floating_Ref_Period_Leg_1 = new CustomComboBox(FLOATING_REF_PERIODS_LEG_1.toArray());
        DT_Floating_Ref_Period_Multiplier_Leg_1 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Ref_Period_Multiplier_Leg_1.setMaxDigits(3);

        DT_Floating_Ref_Period_Leg_2 = new CustomComboBox(FLOATING_REF_PERIODS_LEG_2.toArray());
        DT_Floating_Ref_Period_Multiplier_Leg_2 = new NumericTextField(this, subPricefMr11);
        DT_Floating_Ref_Period_Multiplier_Leg_2.setMaxDigits(3);
        
        //Foreign exchange
        DT_Currency_2 = new EditableComboBox(new RegexValueMatcher());
        ((JTextComponent)(DT_Currency_2.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 3, true));
        DT_Currency_2.setModel(new DefaultComboBoxModel(CURRENCIES));
        DT_Currency_2.setFocusable(true);

        
        NumberFormatter2 subPricefMr12 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        // Exchange rates use the same 10-digit, 9-fraction, negative-allowed limits as the fixed
        // rates.
        DT_Exchange_Rate_1 = new NumericTextField(this, subPricefMr12);
        DT_Exchange_Rate_1.setMaximumFractionDigits(9);
        DT_Exchange_Rate_1.setMaxDigits(10);
        DT_Exchange_Rate_1.setNegativeAllowed(true);
        
        
        NumberFormatter2 subPricefMr13 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Forward_Exchange_Rate = new NumericTextField(this, subPricefMr13);
        DT_Forward_Exchange_Rate.setMaximumFractionDigits(9);
        DT_Forward_Exchange_Rate.setMaxDigits(10);
        DT_Forward_Exchange_Rate.setNegativeAllowed(true);
        
        
        DT_Exchange_Rate_Basis = new UndoableTextField();
        DT_Exchange_Rate_Basis.setMaxChars(7);
        
        //Commodities general
        DT_Commodity_Base = new CustomComboBox(COMMODITY_BASES.toArray());
        // Commodity Details starts with the shared empty model and free-text editing, limited to a
        // 2-character document. When the chosen base has a fixed list, updateCommodityDetails
        // later swaps that list in and locks editing.
        DT_Commodity_Details = new CustomComboBox();
        DT_Commodity_Details.setModel(commodityDetailsEmptyModel);
        DT_Commodity_Details.setEditable(true);
        ((JTextField)(DT_Commodity_Details.getEditor().getEditorComponent())).setDocument(new LimitedTextDocument(this, 2, true));
        
        //Commodities Energy
        DT_Delivery_Point = new PopupTextField();
        // Energy fields are popup text fields, and each gets its own click-listener class built
        // with this panel.
        DT_Delivery_Point.addMouseListener(new AmountDialogClickListener(this));
        
        DT_Interconnection_Point = new PopupTextField();
        DT_Interconnection_Point.addMouseListener(new PriceDialogClickListener(this));
        
        DT_Load_Type = new CustomComboBox(LOAD_TYPES.toArray());
        
        DT_Load_Delivery_Intervals = new PopupTextField();
        DT_Load_Delivery_Intervals.addMouseListener(new ListDialogClickListener(this));
        
        DT_Delivery_Start_Timestamp = new PopupTextField();
        DT_Delivery_Start_Timestamp.addMouseListener(new TextDialogClickListener(this));
        
        DT_Delivery_End_Timestamp = new PopupTextField();
        DT_Delivery_End_Timestamp.addMouseListener(new EditFieldClickListener(this));
        
        DT_Duration = new PopupTextField();
        DT_Duration.addMouseListener(new SelectFieldClickListener(this));
        
        DT_Days_Of_Week = new PopupTextField();
        DT_Days_Of_Week.addMouseListener(new LookupFieldClickListener(this));
        
        DT_Contract_Capacity = new PopupTextField();
        DT_Contract_Capacity.addMouseListener(new DateFieldClickListener(this));

        DT_Quantity_Unit = new PopupTextField();
        DT_Quantity_Unit.addMouseListener(new ListFieldClickListener(this));
        
        DT_Price_Per_Time_Interval_Quantities = new PopupTextField();
        DT_Price_Per_Time_Interval_Quantities.addMouseListener(new TimeFieldClickListener(this));
        
        //Options
        DT_Put_Call = new CustomComboBox(PUT_CALL_VALUES.toArray());
        DT_Option_Exercise_Type = new CustomComboBox(OPTION_EXERCISE_TYPES.toArray());
        
        NumberFormatter2 subPricefMr17 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        DT_Strike_Price = new NumericTextField(this, subPricefMr17);
        DT_Strike_Price.setMaximumFractionDigits(19);
        DT_Strike_Price.setMaxDigits(20);
        DT_Strike_Price.setNegativeAllowed(true);
        
        DT_Strike_Price_Notation = new CustomComboBox(STRIKE_PRICE_NOTATIONS.toArray());
        DT_Underlying_Maturity_Date = new DatePickerField();
        DT_Seniority = new CustomComboBox(SENIORITY_VALUES.toArray());
        
        DT_Reference_Entity = new UndoableTextField();
        DT_Reference_Entity.setMaxChars(20);
        DT_Payment_Frequency = new CustomComboBox(PAYMENT_FREQUENCIES.toArray());
        
        DT_Calculation_Basis = new UndoableTextField();
        DT_Calculation_Basis.setMaxChars(52);
        
        // Series and Version allow up to 5 digits and no negatives, and share the strike-price
        // formatter.
        DT_Series = new NumericTextField(this, subPricefMr17);
        DT_Series.setMaxDigits(5);
        DT_Series.setNegativeAllowed(false);
        DT_Version = new NumericTextField(this, subPricefMr17);
        DT_Version.setMaxDigits(5);
        DT_Version.setNegativeAllowed(false);

        DT_Index_Factor = new NumericTextField(this, subPricefMr17);
        DT_Index_Factor.setMaxDigits(10);
        DT_Index_Factor.setMaximumFractionDigits(9);
        // Index Factor is bounded to 0 through 100 with up to 9 fraction digits; Attachment and
        // Detachment Point below get only an upper bound of 1.
        DT_Index_Factor.setMax(Integer.valueOf(100));
        DT_Index_Factor.setMin(Integer.valueOf(0));
                
        DT_Tranche = new CustomComboBox(TRANCHE_VALUES.toArray());
        
        DT_Attachment_Point = new NumericTextField(this, subPricefMr17);
        DT_Attachment_Point.setMaxDigits(10);
        DT_Attachment_Point.setMaximumFractionDigits(9);
        DT_Attachment_Point.setMax(Integer.valueOf(1));

        DT_Detachment_Point = new NumericTextField(this, subPricefMr17);
        DT_Detachment_Point.setMaxDigits(10);
        DT_Detachment_Point.setMaximumFractionDigits(9);
        DT_Detachment_Point.setMax(Integer.valueOf(1));
        
        // Built on the header action-type combo's model, so both combos read from one model
        // object, and a Swing combo keeps its selection in its model.
        DT_Action_Type = new CustomComboBox(this.actionType.getModel());
        DT_Action_Type.setEnabled(true);
        DT_Message_Type = new CustomComboBox(MESSAGE_TYPES.toArray());
        DT_Message_Type.setEnabled(true);
        // The message-type combo gets its own action listener here; the header report-type combo
        // receives one in registerListeners.
        DT_Message_Type.addActionListener(new SyncReportTypeListener(this));
        
        NumberFormatter2 subPricefMr21 = (NumberFormatter2) typeRegistry.getTypeByName(SubNumberPrice.class.getName()).create();
        // Notional 2 uses the same limits as Notional.
        DT_Notional_2 = new NumericTextField(this, subPricefMr21);
        DT_Notional_2.setMaximumFractionDigits(19);
        DT_Notional_2.setMaxDigits(20);
        DT_Notional_2.setNegativeAllowed(true);
        
        DT_Instrument_Description = new UndoableTextField();
        DT_Instrument_Description.setMaxChars(52);
        DT_Internal_ID= new UndoableTextField();
        DT_Internal_ID.setMaxChars(52);
        DT_Event_Timestamp = new DateTimeField(listener.getContext());
        DT_Data_Categories = new UndoableTextField();
        DT_Data_Categories.setMaxChars(52);
        DT_Reporting_Jurisdiction = new CustomComboBox(JURISDICTIONS.toArray());
        // Jurisdiction is selection only.
        DT_Reporting_Jurisdiction.setEditable(false);
        
        // Undo support is installed after every setDocument call above, because the undo listener
        // attaches to whichever document is present at that moment; a document replaced later
        // would have no listener. A component that is neither a JComboBox nor a JTextField gets no
        // undo support, since installUndoRedo returns early for it.
        installUndoRedo(DT_Instrument_Classification);
        installUndoRedo(DT_Underlying_Instrument_ID);
        installUndoRedo(DT_Commodity_Details);
        installUndoRedo(DT_Mark_to_Market_Currency);
        installUndoRedo(DT_Notional_Currency_1);
        installUndoRedo(DT_Notional_Currency_2);
        installUndoRedo(DT_Deliverable_Currency);
        installUndoRedo(DT_Upfront_Payment_Currency);
        installUndoRedo(DT_Currency_2);
        
    
        /**
         * BUILD GRID
         */
        GridBagConstraints constraints;

        //COUNTERPARY PANEL
        counterpartyDataPane.add(LB_Reporting_Counterparty_ID);
        // Components go in as label-then-input pairs. GridLayout fills the two columns row by row,
        // so each pair forms one row, and adding a single component instead of a pair would shift
        // every later label into the input column.
        counterpartyDataPane.add(DT_Reporting_Counterparty_ID);
        counterpartyDataPane.add(LB_Other_Counterparty_ID_Type);
        counterpartyDataPane.add(DT_Other_Counterparty_ID_Type);
        counterpartyDataPane.add(LB_Other_Counterparty_ID);
        counterpartyDataPane.add(DT_Other_Counterparty_ID);
        counterpartyDataPane.add(LB_Other_Counterparty_Country);
        counterpartyDataPane.add(DT_Other_Counterparty_Country);
        counterpartyDataPane.add(LB_Reporting_Firm_Corporate_Sector);
        counterpartyDataPane.add(DT_Reporting_Firm_Corporate_Sector);
        counterpartyDataPane.add(LB_Reporting_Firm_Financial_Status);
        counterpartyDataPane.add(DT_Reporting_Firm_Financial_Status);
        counterpartyDataPane.add(LB_Broker_ID);
        counterpartyDataPane.add(DT_Broker_ID);
        counterpartyDataPane.add(LB_Submitting_Entity_ID);
        counterpartyDataPane.add(DT_Submitting_Entity_ID);
        counterpartyDataPane.add(LB_Clearing_Member_ID);
        counterpartyDataPane.add(DT_Clearing_Member_ID);
        counterpartyDataPane.add(LB_Beneficiary_ID_Type);
        counterpartyDataPane.add(DT_Beneficiary_ID_Type);
        counterpartyDataPane.add(LB_Beneficiary_ID);
        counterpartyDataPane.add(DT_Beneficiary_ID);
        counterpartyDataPane.add(LB_Trading_Capacity);
        counterpartyDataPane.add(DT_Trading_Capacity);
        counterpartyDataPane.add(LB_Buy_Sell_Indicator);
        counterpartyDataPane.add(DT_Buy_Sell_Indicator);
        counterpartyDataPane.add(LB_Commercial_Treasury_Activity);
        counterpartyDataPane.add(DT_Commercial_Treasury_Activity);
        counterpartyDataPane.add(LB_Above_Clearing_Threshold);
        counterpartyDataPane.add(DT_Above_Clearing_Threshold);
        counterpartyDataPane.add(LB_Mark_to_Market_Value);
        counterpartyDataPane.add(DT_Mark_to_Market_Value);
        counterpartyDataPane.add(LB_Mark_to_Market_Currency);
        counterpartyDataPane.add(DT_Mark_to_Market_Currency);
        counterpartyDataPane.add(LB_Valuation_Timestamp);
        counterpartyDataPane.add(DT_Valuation_Timestamp);
        counterpartyDataPane.add(LB_Valuation_Type);
        counterpartyDataPane.add(DT_Valuation_Type);
        counterpartyDataPane.add(LB_Collateral_Type);
        counterpartyDataPane.add(DT_Collateral_Type);
        counterpartyDataPane.add(LB_Collateral_Portfolio);
        counterpartyDataPane.add(DT_Collateral_Portfolio);
        counterpartyDataPane.add(LB_Collateral_Portfolio_Code);
        counterpartyDataPane.add(DT_Collateral_Portfolio_Code);
        counterpartyDataPane.add(LB_Initial_Margin_Posted);
        counterpartyDataPane.add(DT_Initial_Margin_Posted);
        counterpartyDataPane.add(LB_Initial_Margin_Posted_Currency);
        counterpartyDataPane.add(DT_Initial_Margin_Posted_Currency);
        counterpartyDataPane.add(LB_Initial_Margin_Received);
        counterpartyDataPane.add(DT_Initial_Margin_Received);
        counterpartyDataPane.add(LB_Initial_Margin_Received_Currency);
        counterpartyDataPane.add(DT_Initial_Margin_Received_Currency);
        counterpartyDataPane.add(LB_Variation_Margin_Posted);
        counterpartyDataPane.add(DT_Variation_Margin_Posted);
        counterpartyDataPane.add(LB_Variation_Margin_Posted_Currency);
        counterpartyDataPane.add(DT_Variation_Margin_Posted_Currency);
        counterpartyDataPane.add(LB_Variation_Margin_Received);
        counterpartyDataPane.add(DT_Variation_Margin_Received);
        counterpartyDataPane.add(LB_Variation_Margin_Received_Currency);
        counterpartyDataPane.add(DT_Variation_Margin_Received_Currency);
        counterpartyDataPane.add(LB_Excess_Collateral_Posted);
        counterpartyDataPane.add(DT_Excess_Collateral_Posted);
        counterpartyDataPane.add(LB_Excess_Collateral_Posted_Currency);
        counterpartyDataPane.add(DT_Excess_Collateral_Posted_Currency);
        counterpartyDataPane.add(LB_Excess_Collateral_Received);
        counterpartyDataPane.add(DT_Excess_Collateral_Received);
        counterpartyDataPane.add(LB_Excess_Collateral_Received_Currency);
        counterpartyDataPane.add(DT_Excess_Collateral_Received_Currency);
        counterpartyDataPane.add(LB_Fund_Manager_ID);
        counterpartyDataPane.add(DT_Fund_Manager_ID);
        
        //CONTRACT TYPE PANEL
        contractTypePane.add(LB_Contract_Type);
        // Same pairing rule; the row order here is the order on screen.
        contractTypePane.add(DT_Contract_Type);
        contractTypePane.add(LB_Asset_Class);
        contractTypePane.add(DT_Asset_Class);
        contractTypePane.add(LB_Instrument_Classification_Type);
        contractTypePane.add(DT_Instrument_Classification_Type);
        contractTypePane.add(LB_Instrument_Classification);
        contractTypePane.add(DT_Instrument_Classification);
        contractTypePane.add(LB_Instrument_Identification_Type);
        contractTypePane.add(DT_Instrument_Identification_Type);
        contractTypePane.add(LB_Instrument_Identification);
        contractTypePane.add(DT_Instrument_Identification);
        contractTypePane.add(LB_Underlying_Instrument_ID_Type);
        contractTypePane.add(DT_Underlying_Instrument_ID_Type);
        contractTypePane.add(LB_Underlying_Instrument_ID);
        contractTypePane.add(DT_Underlying_Instrument_ID);
        contractTypePane.add(LB_Notional_Currency_1);
        contractTypePane.add(DT_Notional_Currency_1);
        contractTypePane.add(LB_Notional_Currency_2);
        contractTypePane.add(DT_Notional_Currency_2);
        contractTypePane.add(LB_Deliverable_Currency);
        contractTypePane.add(DT_Deliverable_Currency);

        // TRANSACTION PANEL
        transactionDetailsPane.add(LB_UTI);
        transactionDetailsPane.add(DT_UTI);
        transactionDetailsPane.add(LB_Report_Tracking_Number);
        transactionDetailsPane.add(DT_Report_Tracking_Number);
        transactionDetailsPane.add(LB_Complex_Trade_Component_ID);
        transactionDetailsPane.add(DT_Complex_Trade_Component_ID);
        transactionDetailsPane.add(LB_Venue_ID);
        transactionDetailsPane.add(DT_Venue_ID);
        transactionDetailsPane.add(LB_Compression_Exercise);
        transactionDetailsPane.add(DT_Compression_Exercise);
        transactionDetailsPane.add(LB_Price_Rate);
        transactionDetailsPane.add(DT_Price_Rate);
        transactionDetailsPane.add(LB_Price_Notation);
        transactionDetailsPane.add(DT_Price_Notation);
        transactionDetailsPane.add(LB_Price_Currency);
        transactionDetailsPane.add(DT_Price_Currency);
        transactionDetailsPane.add(LB_Notional);
        transactionDetailsPane.add(DT_Notional);
        transactionDetailsPane.add(LB_Price_Multiplier);
        transactionDetailsPane.add(DT_Price_Multiplier);
        transactionDetailsPane.add(LB_Quantity);
        transactionDetailsPane.add(DT_Quantity);
        transactionDetailsPane.add(LB_Up_Front_Payment);
        transactionDetailsPane.add(DT_Up_Front_Payment);
        transactionDetailsPane.add(LB_Upfront_Payment_Currency);
        transactionDetailsPane.add(DT_Upfront_Payment_Currency);
        transactionDetailsPane.add(LB_Delivery_Type);
        transactionDetailsPane.add(DT_Delivery_Type);
        transactionDetailsPane.add(LB_Execution_Timestamp);
        transactionDetailsPane.add(DT_Execution_Timestamp);
        transactionDetailsPane.add(LB_Effective_Date);
        transactionDetailsPane.add(DT_Effective_Date);
        transactionDetailsPane.add(LB_Maturity_Date);
        transactionDetailsPane.add(DT_Maturity_Date);
        transactionDetailsPane.add(LB_Termination_Date);
        transactionDetailsPane.add(DT_Termination_Date);
        transactionDetailsPane.add(LB_Settlement_Date);
        transactionDetailsPane.add(DT_Settlement_Date);
        transactionDetailsPane.add(LB_Master_Agreement);
        transactionDetailsPane.add(DT_Master_Agreement);
        transactionDetailsPane.add(LB_Master_Agreement_Version);
        transactionDetailsPane.add(DT_Master_Agreement_Version);

        //RISK & REPORTING PANEL
        riskReportingPane.add(LB_Confirmation_Timestamp);
        // The risk and clearing sections are short grids of two and five rows.
        riskReportingPane.add(DT_Confirmation_Timestamp);
        riskReportingPane.add(LB_Confirmation_Type);
        riskReportingPane.add(DT_Confirmation_Type);

        // CLEARING PANEL
        clearingPane.add(LB_Clearing_Obligation);
        clearingPane.add(DT_Clearing_Obligation);
        clearingPane.add(LB_Cleared);
        clearingPane.add(DT_Cleared);
        clearingPane.add(LB_Clearing_Timestamp);
        clearingPane.add(DT_Clearing_Timestamp);
        clearingPane.add(LB_CCP_ID);
        clearingPane.add(DT_CCP_ID);
        clearingPane.add(LB_Intragroup);
        clearingPane.add(DT_Intragroup);
        
        
        //INTEREST RATES PANE
        interestsRatesPane.add(LB_Fixed_Rate_Leg_1);
        // Interest-rate rows first pair legs 1 and 2 for the fixed rates and day counts, then
        // place each period combo directly above its multiplier.
        interestsRatesPane.add(DT_Fixed_Rate_Leg_1);
        interestsRatesPane.add(LB_Fixed_Rate_Leg_2);
        interestsRatesPane.add(DT_Fixed_Rate_Leg_2);
        interestsRatesPane.add(LB_Fixed_Rate_Day_Count_Leg_1);
        interestsRatesPane.add(DT_Fixed_Rate_Day_Count_Leg_1);
        interestsRatesPane.add(LB_Fixed_Rate_Day_Count_Leg_2);
        interestsRatesPane.add(DT_Fixed_Rate_Day_Count_Leg_2);
        interestsRatesPane.add(LB_Fixed_Payment_Frequency_Period_Leg_1);
        interestsRatesPane.add(DT_Fixed_Payment_Frequency_Period_Leg_1);
        interestsRatesPane.add(LB_Fixed_Payment_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(DT_Fixed_Payment_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(LB_Fixed_Payment_Frequency_Period_Leg_2);
        interestsRatesPane.add(DT_Fixed_Payment_Frequency_Period_Leg_2);
        interestsRatesPane.add(LB_Fixed_Payment_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(DT_Fixed_Payment_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(LB_Floating_Payment_Frequency_Period_Leg_1);
        interestsRatesPane.add(DT_Floating_Payment_Frequency_Period_Leg_1);
        interestsRatesPane.add(LB_Floating_Payment_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(DT_Floating_Payment_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(LB_Floating_Payment_Frequency_Period_Leg_2);
        interestsRatesPane.add(DT_Floating_Payment_Frequency_Period_Leg_2);
        interestsRatesPane.add(LB_Floating_Payment_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(DT_Floating_Payment_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(LB_Floating_Reset_Frequency_Period_Leg_1);
        interestsRatesPane.add(DT_Floating_Reset_Frequency_Period_Leg_1);
        interestsRatesPane.add(LB_Floating_Reset_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(DT_Floating_Reset_Frequency_Multiplier_Leg_1);
        interestsRatesPane.add(LB_Floating_Reset_Frequency_Period_Leg_2);
        interestsRatesPane.add(DT_Floating_Reset_Frequency_Period_Leg_2);
        interestsRatesPane.add(LB_Floating_Reset_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(DT_Floating_Reset_Frequency_Multiplier_Leg_2);
        interestsRatesPane.add(LB_Floating_Rate_Leg_1);
        interestsRatesPane.add(DT_Floating_Rate_Leg_1);
        interestsRatesPane.add(LB_Floating_Ref_Period_Leg_1);
        interestsRatesPane.add(DT_Floating_Ref_Period_Leg_1);
        interestsRatesPane.add(LB_Floating_Ref_Period_Multiplier_Leg_1);
        interestsRatesPane.add(DT_Floating_Ref_Period_Multiplier_Leg_1);
        interestsRatesPane.add(LB_Floating_Rate_Leg_2);
        interestsRatesPane.add(DT_Floating_Rate_Leg_2);
        interestsRatesPane.add(LB_Floating_Ref_Period_Leg_2);
        interestsRatesPane.add(DT_Floating_Ref_Period_Leg_2);
        interestsRatesPane.add(LB_Floating_Ref_Period_Multiplier_Leg_2);
        interestsRatesPane.add(DT_Floating_Ref_Period_Multiplier_Leg_2);
        
        //FOREIGN EXCHANGE PANE
        foreignExchangePane.add(LB_Currency_2);
        foreignExchangePane.add(DT_Currency_2);
        foreignExchangePane.add(LB_Exchange_Rate_1);
        foreignExchangePane.add(DT_Exchange_Rate_1);
        foreignExchangePane.add(LB_Forward_Exchange_Rate);
        foreignExchangePane.add(DT_Forward_Exchange_Rate);
        foreignExchangePane.add(LB_Exchange_Rate_Basis);
        foreignExchangePane.add(DT_Exchange_Rate_Basis);
        
        // COMMODITIES GENERAL PANE
        commoditiesGeneralPane.add(LB_Commodity_Base);
        commoditiesGeneralPane.add(DT_Commodity_Base);
        commoditiesGeneralPane.add(LB_Commodity_Details);
        commoditiesGeneralPane.add(DT_Commodity_Details);

        //COMMODITIES ENERGY PANE
        commoditiesEnergyPane.add(LB_Delivery_Point);
        commoditiesEnergyPane.add(DT_Delivery_Point);
        commoditiesEnergyPane.add(LB_Interconnection_Point);
        commoditiesEnergyPane.add(DT_Interconnection_Point);
        commoditiesEnergyPane.add(LB_Load_Type);
        commoditiesEnergyPane.add(DT_Load_Type);
        commoditiesEnergyPane.add(LB_Load_Delivery_Intervals);
        commoditiesEnergyPane.add(DT_Load_Delivery_Intervals);
        commoditiesEnergyPane.add(LB_Delivery_Start_Timestamp);
        commoditiesEnergyPane.add(DT_Delivery_Start_Timestamp);
        commoditiesEnergyPane.add(LB_Delivery_End_Timestamp);
        commoditiesEnergyPane.add(DT_Delivery_End_Timestamp);
        commoditiesEnergyPane.add(LB_Duration);
        commoditiesEnergyPane.add(DT_Duration);
        commoditiesEnergyPane.add(LB_Days_Of_Week);
        commoditiesEnergyPane.add(DT_Days_Of_Week);
        commoditiesEnergyPane.add(LB_Contract_Capacity);
        commoditiesEnergyPane.add(DT_Contract_Capacity);
        commoditiesEnergyPane.add(LB_Quantity_Unit);
        commoditiesEnergyPane.add(DT_Quantity_Unit);
        commoditiesEnergyPane.add(LB_Price_Per_Time_Interval_Quantities);
        commoditiesEnergyPane.add(DT_Price_Per_Time_Interval_Quantities);
        
        //OPTIONS PANEL
        optionsPane.add(LB_Put_Call);
        optionsPane.add(DT_Put_Call);
        optionsPane.add(LB_Option_Exercise_Type);
        optionsPane.add(DT_Option_Exercise_Type);
        optionsPane.add(LB_Strike_Price);
        optionsPane.add(DT_Strike_Price);
        optionsPane.add(LB_Strike_Price_Notation);
        optionsPane.add(DT_Strike_Price_Notation);
        optionsPane.add(LB_Underlying_Maturity_Date);
        optionsPane.add(DT_Underlying_Maturity_Date);
        optionsPane.add(LB_Seniority);
        optionsPane.add(DT_Seniority);
        optionsPane.add(LB_Reference_Entity);
        optionsPane.add(DT_Reference_Entity);
        optionsPane.add(LB_Payment_Frequency);
        optionsPane.add(DT_Payment_Frequency);
        optionsPane.add(LB_Calculation_Basis);
        optionsPane.add(DT_Calculation_Basis);
        optionsPane.add(LB_Series);
        optionsPane.add(DT_Series);
        optionsPane.add(LB_Version);
        optionsPane.add(DT_Version);
        optionsPane.add(LB_Index_Factor);
        optionsPane.add(DT_Index_Factor);
        optionsPane.add(LB_Tranche);
        optionsPane.add(DT_Tranche);
        optionsPane.add(LB_Attachment_Point);
        optionsPane.add(DT_Attachment_Point);
        optionsPane.add(LB_Detachment_Point);
        optionsPane.add(DT_Detachment_Point);
        
        
        //MODIFICATION PANEL
        modificationsPane.add(LB_Action_Type);
        // DT_Action_Type appears here as well as in the header; the two combos are built on one
        // model.
        modificationsPane.add(DT_Action_Type);
        modificationsPane.add(LB_Message_Type);
        modificationsPane.add(DT_Message_Type);
        modificationsPane.add(LB_Notional_2);
        modificationsPane.add(DT_Notional_2);
        modificationsPane.add(LB_Instrument_Description);
        modificationsPane.add(DT_Instrument_Description);
        modificationsPane.add(LB_Internal_ID);
        modificationsPane.add(DT_Internal_ID);
        modificationsPane.add(LB_Event_Timestamp);
        modificationsPane.add(DT_Event_Timestamp);
        modificationsPane.add(LB_Data_Categories);
        modificationsPane.add(DT_Data_Categories);
        modificationsPane.add(LB_Reporting_Jurisdiction);
        modificationsPane.add(DT_Reporting_Jurisdiction);

        
        //adding Action Listener to Browse button (the button is not placed in the layout)
        ScaledIconButton browse_button = new ScaledIconButton("...");
        browse_button.addActionListener(new IgnoringActionListener(this));

        
        /*
         * ADDING PANE TO PANEL
         */
        fieldsPanel.add(counterpartyDataPane);
        // The order of these adds is the vertical order of the sections, starting with
        // counterparty data, added just above.
        fieldsPanel.add(contractTypePane);
        fieldsPanel.add(transactionDetailsPane);
        fieldsPanel.add(riskReportingPane);
        fieldsPanel.add(clearingPane);
        fieldsPanel.add(interestsRatesPane);
        fieldsPanel.add(foreignExchangePane);
        fieldsPanel.add(commoditiesGeneralPane);
        fieldsPanel.add(commoditiesEnergyPane);
        fieldsPanel.add(optionsPane);                
        fieldsPanel.add(modificationsPane);


        // An initial capacity of 106 is only a starting size; the map grows as more entries are
        // put in.
        components = new LinkedHashMap(106);
        // Each put links a field-name constant to its input. A name missing here is invisible to
        // populate, collect, validate and onEvent, even if its input is on screen.
        components.put(FIELD_REPORTING_COUNTERPARTY_ID, DT_Reporting_Counterparty_ID);
        components.put(FIELD_OTHER_COUNTERPARTY_ID, DT_Other_Counterparty_ID);
        components.put(FIELD_OTHER_COUNTERPARTY_ID_TYPE, DT_Other_Counterparty_ID_Type);
        components.put(FIELD_OTHER_COUNTERPARTY_COUNTRY, DT_Other_Counterparty_Country);
        components.put(FIELD_REPORTING_FIRM_CORPORATE_SECTOR, DT_Reporting_Firm_Corporate_Sector);
        components.put(FIELD_REPORTING_FIRM_FINANCIAL_STATUS, DT_Reporting_Firm_Financial_Status);
        components.put(FIELD_BROKER_ID, DT_Broker_ID);
        components.put(FIELD_SUBMITTING_ENTITY_ID, DT_Submitting_Entity_ID);
        components.put(FIELD_CLEARING_MEMBER_ID, DT_Clearing_Member_ID);
        components.put(FIELD_BENEFICIARY_ID, DT_Beneficiary_ID);
        components.put(FIELD_BENEFICIARY_ID_TYPE, DT_Beneficiary_ID_Type);
        components.put(FIELD_TRADING_CAPACITY, DT_Trading_Capacity);
        components.put(FIELD_BUY_SELL_INDICATOR, DT_Buy_Sell_Indicator);
        components.put(FIELD_COMMERCIAL_TREASURY_ACTIVITY, DT_Commercial_Treasury_Activity);
        components.put(FIELD_ABOVE_CLEARING_THRESHOLD, DT_Above_Clearing_Threshold);
        components.put(FIELD_MARK_TO_MARKET_VALUE, DT_Mark_to_Market_Value);
        components.put(FIELD_MARK_TO_MARKET_CURRENCY, DT_Mark_to_Market_Currency);
        components.put(FIELD_VALUATION_TIMESTAMP, DT_Valuation_Timestamp);
        components.put(FIELD_VALUATION_TYPE, DT_Valuation_Type);
        components.put(FIELD_COLLATERAL_TYPE, DT_Collateral_Type);
        components.put(FIELD_COLLATERAL_PORTFOLIO, DT_Collateral_Portfolio);
        components.put(FIELD_COLLATERAL_PORTFOLIO_CODE, DT_Collateral_Portfolio_Code);
        components.put(FIELD_INITIAL_MARGIN_POSTED, DT_Initial_Margin_Posted);
        components.put(FIELD_INITIAL_MARGIN_POSTED_CURRENCY, DT_Initial_Margin_Posted_Currency);
        components.put(FIELD_INITIAL_MARGIN_RECEIVED, DT_Initial_Margin_Received);
        components.put(FIELD_INITIAL_MARGIN_RECEIVED_CURRENCY, DT_Initial_Margin_Received_Currency);
        components.put(FIELD_VARIATION_MARGIN_POSTED, DT_Variation_Margin_Posted);
        components.put(FIELD_VARIATION_MARGIN_POSTED_CURRENCY, DT_Variation_Margin_Posted_Currency);
        components.put(FIELD_VARIATION_MARGIN_RECEIVED, DT_Variation_Margin_Received);
        components.put(FIELD_VARIATION_MARGIN_RECEIVED_CURRENCY, DT_Variation_Margin_Received_Currency);
        components.put(FIELD_EXCESS_COLLATERAL_POSTED, DT_Excess_Collateral_Posted);
        components.put(FIELD_EXCESS_COLLATERAL_POSTED_CURRENCY, DT_Excess_Collateral_Posted_Currency);
        components.put(FIELD_EXCESS_COLLATERAL_RECEIVED, DT_Excess_Collateral_Received);
        components.put(FIELD_EXCESS_COLLATERAL_RECEIVED_CURRENCY, DT_Excess_Collateral_Received_Currency);
        components.put(FIELD_FUND_MANAGER_ID, DT_Fund_Manager_ID);
        components.put(FIELD_CONTRACT_TYPE, DT_Contract_Type);
        components.put(FIELD_ASSET_CLASS, DT_Asset_Class);
        components.put(FIELD_INSTRUMENT_CLASSIFICATION_TYPE, DT_Instrument_Classification_Type);
        components.put(FIELD_INSTRUMENT_CLASSIFICATION, DT_Instrument_Classification);
        components.put(FIELD_INSTRUMENT_IDENTIFICATION_TYPE, DT_Instrument_Identification_Type);
        components.put(FIELD_INSTRUMENT_IDENTIFICATION, DT_Instrument_Identification);
        components.put(FIELD_UNDERLYING_INSTRUMENT_ID, DT_Underlying_Instrument_ID);
        components.put(FIELD_UNDERLYING_INSTRUMENT_ID_TYPE, DT_Underlying_Instrument_ID_Type);
        components.put(FIELD_NOTIONAL_CURRENCY_1, DT_Notional_Currency_1);
        components.put(FIELD_NOTIONAL_CURRENCY_2, DT_Notional_Currency_2);
        components.put(FIELD_DELIVERABLE_CURRENCY, DT_Deliverable_Currency);
        components.put(FIELD_UTI, DT_UTI);
        components.put(FIELD_REPORT_TRACKING_NUMBER, DT_Report_Tracking_Number);
        components.put(FIELD_COMPLEX_TRADE_COMPONENT_ID, DT_Complex_Trade_Component_ID);
        components.put(FIELD_VENUE_ID, DT_Venue_ID);
        components.put(FIELD_COMPRESSION_EXERCISE, DT_Compression_Exercise);
        components.put(FIELD_PRICE_RATE, DT_Price_Rate);
        components.put(FIELD_PRICE_NOTATION, DT_Price_Notation);
        components.put(FIELD_PRICE_CURRENCY, DT_Price_Currency);
        components.put(FIELD_NOTIONAL, DT_Notional);
        components.put(FIELD_PRICE_MULTIPLIER, DT_Price_Multiplier);
        components.put(FIELD_QUANTITY, DT_Quantity);
        components.put(FIELD_UP_FRONT_PAYMENT, DT_Up_Front_Payment);
        components.put(FIELD_UPFRONT_PAYMENT_CURRENCY, DT_Upfront_Payment_Currency);
        components.put(FIELD_DELIVERY_TYPE, DT_Delivery_Type);
        components.put(FIELD_EXECUTION_TIMESTAMP, DT_Execution_Timestamp);
        components.put(FIELD_EFFECTIVE_DATE, DT_Effective_Date);
        components.put(FIELD_MATURITY_DATE, DT_Maturity_Date);
        components.put(FIELD_TERMINATION_DATE, DT_Termination_Date);
        components.put(FIELD_SETTLEMENT_DATE, DT_Settlement_Date);
        components.put(FIELD_MASTER_AGREEMENT, DT_Master_Agreement);
        components.put(FIELD_MASTER_AGREEMENT_VERSION, DT_Master_Agreement_Version);
        components.put(FIELD_CONFIRMATION_TIMESTAMP, DT_Confirmation_Timestamp);
        components.put(FIELD_CONFIRMATION_TYPE, DT_Confirmation_Type);
        components.put(FIELD_CLEARING_OBLIGATION, DT_Clearing_Obligation);
        components.put(FIELD_CLEARED, DT_Cleared);
        components.put(FIELD_CLEARING_TIMESTAMP, DT_Clearing_Timestamp);
        components.put(FIELD_CCP_ID, DT_CCP_ID);
        components.put(FIELD_INTRAGROUP, DT_Intragroup);
        components.put(FIELD_FIXED_RATE_LEG_1, DT_Fixed_Rate_Leg_1);
        components.put(FIELD_FIXED_RATE_LEG_2, DT_Fixed_Rate_Leg_2);
        components.put(FIELD_FIXED_RATE_DAY_COUNT_LEG_1, DT_Fixed_Rate_Day_Count_Leg_1);
        components.put(FIELD_FIXED_RATE_DAY_COUNT_LEG_2, DT_Fixed_Rate_Day_Count_Leg_2);
        components.put(FIELD_FIXED_PAYMENT_FREQUENCY_PERIOD_LEG_1, DT_Fixed_Payment_Frequency_Period_Leg_1);
        components.put(FIELD_FIXED_PAYMENT_FREQUENCY_MULTIPLIER_LEG_1, DT_Fixed_Payment_Frequency_Multiplier_Leg_1);
        components.put(FIELD_FIXED_PAYMENT_FREQUENCY_PERIOD_LEG_2, DT_Fixed_Payment_Frequency_Period_Leg_2);
        components.put(FIELD_FIXED_PAYMENT_FREQUENCY_MULTIPLIER_LEG_2, DT_Fixed_Payment_Frequency_Multiplier_Leg_2);
        components.put(FIELD_FLOATING_PAYMENT_FREQUENCY_PERIOD_LEG_1, DT_Floating_Payment_Frequency_Period_Leg_1);
        components.put(FIELD_FLOATING_PAYMENT_FREQUENCY_MULTIPLIER_LEG_1, DT_Floating_Payment_Frequency_Multiplier_Leg_1);
        components.put(FIELD_FLOATING_PAYMENT_FREQUENCY_PERIOD_LEG_2, DT_Floating_Payment_Frequency_Period_Leg_2);
        components.put(FIELD_FLOATING_PAYMENT_FREQUENCY_MULTIPLIER_LEG_2, DT_Floating_Payment_Frequency_Multiplier_Leg_2);
        components.put(FIELD_FLOATING_RESET_FREQUENCY_PERIOD_LEG_1, DT_Floating_Reset_Frequency_Period_Leg_1);
        components.put(FIELD_FLOATING_RESET_FREQUENCY_MULTIPLIER_LEG_1, DT_Floating_Reset_Frequency_Multiplier_Leg_1);
        components.put(FIELD_FLOATING_RESET_FREQUENCY_PERIOD_LEG_2, DT_Floating_Reset_Frequency_Period_Leg_2);
        components.put(FIELD_FLOATING_RESET_FREQUENCY_MULTIPLIER_LEG_2, DT_Floating_Reset_Frequency_Multiplier_Leg_2);
        components.put(FIELD_FLOATING_RATE_LEG_1, DT_Floating_Rate_Leg_1);
        components.put(FIELD_FLOATING_REF_PERIOD_LEG_1, DT_Floating_Ref_Period_Leg_1);
        components.put(FIELD_FLOATING_REF_PERIOD_MULTIPLIER_LEG_1, DT_Floating_Ref_Period_Multiplier_Leg_1);
        components.put(FIELD_FLOATING_RATE_LEG_2, DT_Floating_Rate_Leg_2);
        components.put(FIELD_FLOATING_REF_PERIOD_LEG_2, DT_Floating_Ref_Period_Leg_2);
        components.put(FIELD_FLOATING_REF_PERIOD_MULTIPLIER_LEG_2, DT_Floating_Ref_Period_Multiplier_Leg_2);
        components.put(FIELD_CURRENCY_2, DT_Currency_2);
        components.put(FIELD_EXCHANGE_RATE_1, DT_Exchange_Rate_1);
        components.put(FIELD_FORWARD_EXCHANGE_RATE, DT_Forward_Exchange_Rate);
        components.put(FIELD_EXCHANGE_RATE_BASIS, DT_Exchange_Rate_Basis);
        components.put(FIELD_COMMODITY_BASE, DT_Commodity_Base);
        // Commodity Base is put before Commodity Details, so populateFields sets the base first,
        // and any model swap that this triggers happens before the details value is written.
        components.put(FIELD_COMMODITY_DETAILS, DT_Commodity_Details);
        components.put(FIELD_DELIVERY_POINT, DT_Delivery_Point);
        components.put(FIELD_INTERCONNECTION_POINT, DT_Interconnection_Point);
        components.put(FIELD_LOAD_TYPE, DT_Load_Type);
        components.put(FIELD_LOAD_DELIVERY_INTERVALS, DT_Load_Delivery_Intervals);
        components.put(FIELD_DELIVERY_START_TIMESTAMP, DT_Delivery_Start_Timestamp);
        components.put(FIELD_DELIVERY_END_TIMESTAMP, DT_Delivery_End_Timestamp);
        components.put(FIELD_DURATION, DT_Duration);
        components.put(FIELD_DAYS_OF_WEEK, DT_Days_Of_Week);
        components.put(FIELD_CONTRACT_CAPACITY, DT_Contract_Capacity);
        components.put(FIELD_QUANTITY_UNIT, DT_Quantity_Unit);
        components.put(FIELD_PRICE_PER_TIME_INTERVAL_QUANTITIES, DT_Price_Per_Time_Interval_Quantities);
        components.put(FIELD_PUT_CALL, DT_Put_Call);
        components.put(FIELD_OPTION_EXERCISE_TYPE, DT_Option_Exercise_Type);
        components.put(FIELD_STRIKE_PRICE, DT_Strike_Price);
        components.put(FIELD_STRIKE_PRICE_NOTATION, DT_Strike_Price_Notation);
        components.put(FIELD_UNDERLYING_MATURITY_DATE, DT_Underlying_Maturity_Date);
        components.put(FIELD_SENIORITY, DT_Seniority);
        components.put(FIELD_REFERENCE_ENTITY, DT_Reference_Entity);
        components.put(FIELD_PAYMENT_FREQUENCY, DT_Payment_Frequency);
        components.put(FIELD_CALCULATION_BASIS, DT_Calculation_Basis);
        components.put(FIELD_SERIES, DT_Series);
        components.put(FIELD_VERSION, DT_Version);
        components.put(FIELD_INDEX_FACTOR, DT_Index_Factor);
        components.put(FIELD_TRANCHE, DT_Tranche);
        components.put(FIELD_ATTACHMENT_POINT, DT_Attachment_Point);
        components.put(FIELD_DETACHMENT_POINT, DT_Detachment_Point);
        // Action type and message type come last in the map, so populateFields writes them after
        // all other fields.
        components.put(FIELD_ACTION_TYPE, DT_Action_Type);
        components.put(FIELD_MESSAGE_TYPE, DT_Message_Type);
        components.put(FIELD_NOTIONAL_2, DT_Notional_2);
        components.put(FIELD_INSTRUMENT_DESCRIPTION, DT_Instrument_Description);
        components.put(FIELD_INTERNAL_ID, DT_Internal_ID);
        components.put(FIELD_EVENT_TIMESTAMP, DT_Event_Timestamp);
        components.put(FIELD_DATA_CATEGORIES, DT_Data_Categories);
        components.put(FIELD_REPORTING_JURISDICTION, DT_Reporting_Jurisdiction);
        
        
        // Created after the map is complete, so the loop below can attach it to every entry.
        this.fieldFocusListener = new FieldFocusScroller(this);
        
        
        // Size, border and focus listener are applied to every mapped input. The header combos are
        // not in the map and are not touched here.
        Set<String> keys = components.keySet();
        for (String key : keys){
            JComponent comp = (JComponent) components.get(key);
            // Every mapped input gets the same preferred size, which, with GridLayout sizing cells
            // to the largest child, keeps both columns at least this wide.
            comp.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
            if (comp instanceof EditableComboBox){
                // Editable combos take the look and feel's text-field border, so they match the
                // plain text inputs.
                comp.setBorder(UIManager.getDefaults().getBorder("TextField.border"));
                ((EditableComboBox)comp).getEditor().getEditorComponent().addFocusListener(this.fieldFocusListener);
            }else{
                // Other inputs receive the focus themselves, so the listener goes directly on the
                // component.
                comp.addFocusListener(this.fieldFocusListener);
            }
        }

        //BUTTON PANEL
        jPanel_Button = new JPanel();
        jButton_Cancel = new JButton();
        jButton_Ok = new JButton();
       
        //Save As template button
        jButton_SaveAsTamplate = new JButton();
        
        jPanel_KeepWindowOpened = new JPanel();
        jLabel_KeepWndOpened = new JLabel(LABEL_KEEP_WINDOW_OPENED);
        this.jCheckBox_KeepWindowOpened = new JCheckBox("", false);

        // 10-pixel gaps between the header, the scroll area and the button row.
        setLayout(new BorderLayout(10, 10));


        // With default constraints, GridBagLayout keeps each button at its preferred size in a
        // single row, centred in the free width.
        jPanel_Button.setLayout(new GridBagLayout());
        jPanel_Button.setBorder(new EmptyBorder(0,0,4,0));
        
        // Keep-open label in column 0 and check box in column 1 of its own small grid.
        jPanel_KeepWindowOpened.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        jPanel_KeepWindowOpened.add(jLabel_KeepWndOpened,constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        jPanel_KeepWindowOpened.add(jCheckBox_KeepWindowOpened,constraints);

        jButton_Cancel.setText(BUTTON_CANCEL_TEXT);
                
        jButton_Ok.setText(BUTTON_OK_TEXT);
        
        jButton_SaveAsTamplate.setText(BUTTON_SAVE_TEMPLATE_TEXT);
        
        // Report mode puts the keep-open option, Cancel and OK in columns 0 to 2. Template mode
        // below replaces the option with a spacer and OK with the save button.
        if (!isTemplate){
        
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            jPanel_Button.add(jPanel_KeepWindowOpened,constraints);

            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 0;
            jPanel_Button.add(jButton_Cancel,constraints);

            constraints = new GridBagConstraints();
            constraints.gridx = 2;
            constraints.gridy = 0;
            jPanel_Button.add(jButton_Ok,constraints);
        }else{

            //Employed only for spacing purposes
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 2;
            jPanel_Button.add(new JLabel(" "),constraints);
            
            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 0;
            jPanel_Button.add(jButton_Cancel,constraints);

            constraints = new GridBagConstraints();
            constraints.gridx = 2;
            constraints.gridy = 0;
            jPanel_Button.add(jButton_SaveAsTamplate,constraints);
        }

        // Header goes NORTH and buttons SOUTH at their preferred heights; the scroll area in
        // CENTER takes the rest.
        add(reportTypePanel, BorderLayout.NORTH);
        add(fieldsScroll, BorderLayout.CENTER);
        add(jPanel_Button, BorderLayout.SOUTH);

        return;
    }
    
    /**
     * Creates the button and combo listeners and keeps each in a field, so destroy can remove the
     * same instances. The components they attach to must already exist, so this runs after
     * buildComponents.
     */
    private void registerListeners(){

        // OK, Cancel and the save button each get a listener built with this panel.
        this.ok_action = new SubmitActionListener(this);
        this.cancel_action = new CancelActionListener2(this);
        
        this.saveAsTemplate_action = new ReportResetActionListener(this);
        // The save button gets its listener in both modes, even though it is laid out only in
        // template mode.
        this.jButton_SaveAsTamplate.addActionListener(saveAsTemplate_action);
        this.jButton_Ok.addActionListener(ok_action);
        this.jButton_Cancel.addActionListener(cancel_action);

        // The header report-type and action-type combos each get a listener built with this panel.
        this.reportTypeListener = new SyncMessageTypeListener(this);
        this.reportType.addActionListener(this.reportTypeListener);
        this.actionTypeListener = new SyncActionTypeListener(this);
        this.actionType.addActionListener(this.actionTypeListener);

        this.commodityBaseListener = new ValidateActionListener(this);
        this.DT_Commodity_Base.addActionListener(commodityBaseListener);
        
        // Commodity Base and Reporting Counterparty ID get the remaining two listeners that
        // destroy removes.
        this.reportingCounterpartyIDListener = new EmptyActionListener(this);
        this.DT_Reporting_Counterparty_ID.addActionListener(reportingCounterpartyIDListener);
        
    }
    
    /**
     * Refills Commodity Details from the chosen base: the base's displayed value is escaped under
     * LABEL_COMMODITY_BASE and looked up in COMMODITY_DETAILS_BY_BASE. A hit installs a new
     * DefaultComboBoxModel over that list, which selects the list's first element, and turns
     * editing off so only listed details can be chosen. A miss, including an empty base, restores
     * the shared empty model and allows free text.
     */
    final void updateCommodityDetails(){
        String selectedCommodityBase = FieldNameMapper.getEscapedValue(LABEL_COMMODITY_BASE, getComponentValue(this.DT_Commodity_Base));
        // The lookup key is the escaped form of the base, so the keys of that table must match
        // FieldNameMapper's escaped values, not the displayed text.
        List valueList = (List) COMMODITY_DETAILS_BY_BASE.get(selectedCommodityBase);
        if (valueList != null){
            this.DT_Commodity_Details.setModel(new DefaultComboBoxModel(valueList.toArray()));
            this.DT_Commodity_Details.setEditable(false);
        }else{
            this.DT_Commodity_Details.setModel(this.commodityDetailsEmptyModel);
            this.DT_Commodity_Details.setEditable(true);
        }
    }
    private void selectReportType(String reportTypeValue){
        
        // With no message type given, DT_Message_Type is derived from whatever the header report
        // type shows: the value is escaped as a report type and read back as a message type.
        if ((reportTypeValue == null) || (reportTypeValue.isEmpty())){

            String escapedActionTypeValue = FieldNameMapper.getEscapedValue(LABEL_REPORT_TYPE, (String)this.getComponentValue(this.reportType));
            String originalActionTypeValue = FieldNameMapper.getOriginalValue(LABEL_MESSAGE_TYPE, escapedActionTypeValue);
            this.DT_Message_Type.setSelectedItem(originalActionTypeValue);
            
        }else{
            
            // With a message type given, the conversion runs the other way and selects the
            // matching header report type; the escaped form is the vocabulary the two combos
            // share.
            String escapedActionTypeValue = FieldNameMapper.getEscapedValue(LABEL_MESSAGE_TYPE, reportTypeValue);
            this.reportType.setSelectedItem(FieldNameMapper.getOriginalValue(LABEL_REPORT_TYPE, escapedActionTypeValue));
        }

        // computed but not used
        String[] actionTypeValues = {
            FieldNameMapper.getOriginalValue(LABEL_ACTION_TYPE, FIRST_ACTION_TYPE_VALUE),
            FieldNameMapper.getOriginalValue(LABEL_ACTION_TYPE, SECOND_ACTION_TYPE_VALUE)
        };
    }
   
    
    /**
     * Asks the view to close; no values are collected.
     */
    final void notifyListener(){
        listener.close();
    }
    
    /**
     * Only a successful validation reaches the view. OK is disabled first, so another click cannot
     * submit again before enableOkButton is called. On failure the button stays enabled, and
     * validateFields has already shown the error dialog.
     */
    final void submitReport(){
        if (validateFields()){
            jButton_Ok.setEnabled(false);
            listener.submit(collectFieldValues(), SUBMIT_ACTION);
        }
    }

    /**
     * Applies one value pushed from outside. The incoming field name is mapped back to a
     * components key with FieldNameMapper.toReverseName, and an unknown name yields a null
     * component, which setComponentValue ignores. The value is written as given, without the
     * getOriginalValue conversion that populateFields applies.
     */
    @Override
    public void onEvent(final String fieldName, final String value){
        String reverseMappedFieldName = FieldNameMapper.toReverseName(fieldName);
        JComponent component = (JComponent) components.get(reverseMappedFieldName);
        setComponentValue(component, value);
    }

    
    /**
     * Templates skip validation; whatever collectFieldValues returns is handed to the view.
     */
    final void saveTemplate(){
        
        listener.saveTemplate(this.collectFieldValues());
    }
    
    /**
     * Builds the outgoing map from components. Template mode skips disabled inputs but keeps empty
     * ones; report mode keeps disabled inputs but skips empty ones. Example: an empty Broker ID is
     * left out of a report but kept in a template, while the disabled Submitting Entity ID is sent
     * with a report but left out of a template. The result is a HashMap, so it keeps no field
     * order.
     */
    private Map collectFieldValues(){
        
        Map map = new HashMap();
        Set<Map.Entry> entries = components.entrySet();
        for (Map.Entry me : entries){

            String name = (String) me.getKey();
            JComponent comp = ((JComponent) me.getValue());
            // Disabled inputs, such as the preset Submitting Entity ID, are never saved into
            // templates.
            if ((isTemplate) && (!comp.isEnabled())){
                continue;
            }
            
            // getComponentValue never returns null, so this emptiness test is safe for every
            // component type.
            if ((!isTemplate) && (getComponentValue(comp).isEmpty())){
                continue;
            }
            
            
            // These four popup fields hold several values in one text, so they go through
            // joinEscapedValues; every other field is escaped as a single value.
            if ((name.equals(FIELD_REPORTING_FIRM_CORPORATE_SECTOR)) ||
                (name.equals(FIELD_DURATION)) ||
                (name.equals(FIELD_DAYS_OF_WEEK)) ||
                (name.equals(FIELD_QUANTITY_UNIT))){
                
                map.put(name, FieldNameMapper.joinEscapedValues(name, getComponentValue(comp)));
                
            }else{                
                map.put(name, FieldNameMapper.getEscapedValue(name, getComponentValue(comp)));
            }                
        }

        // A duplicated report carries its source key, which is null if the prefill map had no
        // KeyID.
        if (duplicate){
        
            map.put(SOURCE_KEY_ID_KEY, this.keyID);
        }
        return map;
    }
    
    /**
     * Validates the whole components map with the validator registered for the header's current
     * report type, and shows the validator's errors in a dialog on failure. The panel must sit in
     * a JDialog, because the root pane's parent is cast to one.
     */
    private boolean validateFields(){

        // The escaped header report type is the cache key, so switching the report type changes
        // which rules apply.
        ReportFieldsValidator validator = ToolListCache.get(FieldNameMapper.getEscapedValue(LABEL_REPORT_TYPE, getComponentValue(this.reportType)));        
        
        // The validator sees the live components rather than the collected map, so it checks the
        // displayed values before any escaping.
        boolean validationSuccess = validator.validate(components);        

        // Copies DT_Action_Type's border, as it stands after validation, onto the header
        // action-type combo, so both combos show the same state.
        actionType.setBorder(DT_Action_Type.getBorder());

        
        if (!validationSuccess){
            final Map fields = new HashMap(1);
            fields.put("Fields validation error", "");
            // The dialog's owner is the JDialog that holds this panel's root pane.
            JDialog dialog = (JDialog) this.getRootPane().getParent();

            ReportingConstants.showValidationDialog(dialog,
                    "Transaction Reporting",
                    fields, validator.getErrors(),
                    0,
                    -1, true);
        }
            
            return validationSuccess;
    }
    
        
    /**
     * Reads one input as a display string. It checks the same types in the same order as
     * setComponentValue, so a value written there reads back here. The result is never null, and a
     * component that matches no branch yields an empty string.
     */
    final String getComponentValue(JComponent component){
        
        String value =  "";
        if (component instanceof JTextField){
            String text = ((JTextField) component).getText();
            value = (text == null) ? "" : text;
        }else if (component instanceof DatePickerField){
            String text = ((DatePickerField) component).getText();
            value = (text == null) ? "" : text;
        }else if (component instanceof DateTimeField){
            String text = ((DateTimeField) component).getText();
            value = (text == null) ? "" : text;
        }else if (component instanceof JComboBox){
            JComboBox comboBox = (JComboBox) component;
            // Editable combos report the editor's item, which is typed text that may not be in the
            // list; non-editable combos report the selected item.
            Object item = (comboBox.isEditable()) ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
            value = (item == null) ? "" : item.toString();
        }else if (component instanceof TimeField){
            String text = ((TimeField) component).getText();
            // A TimeField whose isEmpty() is true counts as empty even when getText returns
            // characters.
            text = (text == null) ? "" : (((TimeField)component).isEmpty() ? "" : text);
            value = text;
        }else if (component instanceof CalendarComboBox){

            CalendarComboBox field = (CalendarComboBox) component;
            String text = field.getText();
            value = (text == null) ? "" : text; 
        }else if (component instanceof PopupTextField) {
            PopupTextField popupTextField = (PopupTextField)component;
            String text = popupTextField.getText();
            value = (text == null) ? "" : text;
        }
        
        return value;
    }

    /**
     * Maps each Delegate in the view template's counterparty list to its counterparty id, keeping
     * the list order. It runs during buildComponents, so the view must already be set. An empty
     * list gives an empty array and therefore an empty combo.
     */
    private String[] getCounterpartyIds() {

        List delegates = listener.getTemplate().getCounterparties();
        String[] counterparties = new String[delegates.size()];
        for (int i = 0; i < delegates.size(); i++) {
            counterparties[i] = ((Delegate) delegates.get(i)).getCounterpartyId();
        }

        return counterparties;
    }

    /**
     * Finds the document to track. A combo's editor component is cast to JTextField, a plain
     * JTextField gives its own document, and anything else gives null.
     */
    private Document getComponentDocument(final JComponent component){

        Document doc = null;
        if (component instanceof JComboBox){
            // The cast assumes the combo's editor component is a JTextField; any other editor
            // component throws ClassCastException here.
            doc = ((JTextField)((JComboBox) component).getEditor().getEditorComponent()).getDocument();
        }else if (component instanceof JTextField){
            doc = ((JTextField)component).getDocument();
        }
        return doc;
    }

    /**
     * Finds the component whose key bindings receive Undo and Redo, using the same rules as
     * getComponentDocument.
     */
    private JComponent getComponentTextField(final JComponent component){

        JComponent comp = null;
        if (component instanceof JComboBox){
            comp = (JTextField)((JComboBox) component).getEditor().getEditorComponent();
        }else if (component instanceof JTextField){
            comp = component;
        }
        return comp;
    }
    
    /**
     * Gives one field its own UndoRedoSupport; does nothing when either lookup returns null.
     */
    private void installUndoRedo(final JComponent field) {

        final Document doc = getComponentDocument(field);
        final JComponent textField = getComponentTextField(field);
        // Either null means the field has no text component to bind, so the method leaves it
        // alone.
        if ((doc == null) || (textField == null)){
            return;
        }
        // Track the edits of this field's document
        UndoRedoSupport undoRedo = new UndoRedoSupport();
        doc.addUndoableEditListener(undoRedo);
        // Bind Ctrl+Z / Ctrl+Y to Undo and Redo
        textField.getActionMap().put("Undo", undoRedo.getUndoAction());
        textField.getActionMap().put("Redo", undoRedo.getRedoAction());
        // The bindings go into the text component's focused-state input map, so the shortcuts work
        // only while that field has the focus.
        textField.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
        textField.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
    }

    // True when the window should close after a submit (keep-open box not checked).
    public boolean shouldCloseAfterSubmit() {
        // Unchecked, the default, means the window closes.
        return !this.jCheckBox_KeepWindowOpened.isSelected();
    }
    
    /**
     * The only place in this class that turns OK back on after submitReport disables it; without a
     * call here, OK stays disabled after a submit.
     */
    public void enableOkButton(){
        jButton_Ok.setEnabled(true);
    }
    
}
