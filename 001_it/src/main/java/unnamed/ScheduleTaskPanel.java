/*
 * Builds a Swing form for editing a scheduled task: name, description, frequency type, start and
 * end date and time, recovery attempts and interval, a daily step, weekday checkboxes and an
 * active flag. The constructor builds the widgets, registers the keyed inputs in a map, then fills
 * them from a key-to-text map when one is given. Frequency changes go to FrequencyListener and the
 * two buttons to ScheduleCancelListener and TaskSaveListener, each handed this panel.
 * updateFieldStates enables fields per frequency type, and getValues reads them back as text,
 * blanking disabled ones and adding the active flag, send mode and an encoded interval; destroy
 * detaches the listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.util.TimeField;

public class ScheduleTaskPanel extends JPanel {

    private JButton jButton_Cancel;
    private JButton jButton_Ok;
    private JCheckBox jCheckBox_Fri;
    private JCheckBox jCheckBox_Mon;
    private JCheckBox jCheckBox_Sat;
    private JCheckBox jCheckBox_Sun;
    private JCheckBox jCheckBox_Thu;
    private JCheckBox jCheckBox_Tue;
    private JCheckBox jCheckBox_Wed;
    private CalendarField jComboBox_EndDate;
    private JComboBox jComboBox_FreqType;
    private CalendarField jComboBox_StartDate;
    private TimeField jComboBox_StartTime;
    private TimeField jComboBox_EndTime;
    private JLabel jLabel_EndDate;
    private JLabel jLabel_ScheduleTask;
    private JLabel jLabel_StartDate;
    private JLabel jLabel_StartTime;
    /**
     * Package-private, unlike most widgets here, so other classes in the same package can reach
     * the daily and weekly interval panels.
     */
    JPanel jPanel_FreqIntervalDaily;
    JPanel jPanel_FreqIntervalWeekly;
    private JPanel jPanel3;
    private JPanel jPanel_FrqType;
    private JPanel jPanel_Button;
    private JCheckBox jCheck_BoxActive;
    private JPanel jPanel_EndDate;
    private JPanel jPanel_ScheduleTask;
    private JPanel jPanel_StartDate;
    private JPanel jPanel_StartTime;
    /**
     * Collaborator supplied by the caller; initComponents calls its getSource() to build both time
     * fields, so it must be non-null and set before initComponents runs.
     */
    ScheduleTaskListener listener;
    JPanel jPanel_FreqInterval;
    private JLabel jLabel_EveryDaily;
    private JSpinner jSpinnerDaily;
    private JLabel jLabelDaily;
    private ActionListener action_cancel;
    private ActionListener action_Ok;

    /**
     * One pattern object shared by the start and end calendar fields.
     */
    private DatePattern df = new DatePattern("yyyy-MM-dd");
    /**
     * Key-to-component registry filled at the end of initComponents; loadValues writes through it,
     * getValues reads through it and destroy hands it to TransactionReportingConfig.clearMap.
     */
    private Map components;
    private JPanel jPanel_EndTime;
    private JLabel jLabel_EndTime;
    private ItemListener freType_listener;
    private SpinnerNumberModel model_Daily;
    
    private JPanel jPanel_RecoveryAttempts;
    private JPanel jPanel_RecoveryInterval;
    private JLabel jLabel_RecoveryAttempts;
    private JLabel jLabel_RecoveryInterval;
    private JSpinner jSpinner_RecoveryAttempts;
    private JSpinner jSpinner_RecoveryInterval;
    private SpinnerNumberModel model_RetryAttempts;
    private SpinnerNumberModel model_RetryInterval;

    private JPanel jPanel_Name;
    private JPanel jPanel_DS;
    protected JTextField textField_name;
    /**
     * Package-private while textField_name is protected; both are disabled together when the panel
     * is read-only.
     */
    JTextField textField_DS;
    private JLabel jLabel_Name;
    private JLabel jLabel_DS;
    

    /**
     * Creates the panel, fills it with the given values and optionally locks name and description.
     */
    public ScheduleTaskPanel(ScheduleTaskListener listener, Map values, boolean readOnly) {
        // Must come before initComponents, which calls listener.getSource() for the time fields.
        this.listener = listener;
        initComponents();
        if (values != null) {
            // Runs after initComponents because it needs the filled component map, and after the
            // item listener is attached, so selecting a frequency type here also notifies
            // FrequencyListener.
            loadValues(values);
        }
        // Disabling these two also makes getValues return an empty string for the name and
        // description keys, because it blanks every disabled component.
        if(readOnly) {
            textField_name.setEnabled(false);
            textField_DS.setEnabled(false);
        }
    }

    /**
     * Undoes what initComponents registered: passes the component map to
     * TransactionReportingConfig.clearMap, removes the three listeners it added and drops every
     * reference, including the caller's listener. After this, frequency changes and button clicks
     * are no longer handled by this panel's listeners.
     */
    public void destroy() {
        TransactionReportingConfig.clearMap(components);

        this.jComboBox_FreqType.removeItemListener(freType_listener);
        freType_listener = null;

        this.jButton_Cancel.removeActionListener(action_cancel);
        action_cancel = null;

        this.jButton_Ok.removeActionListener(action_Ok);
        action_Ok = null;

        this.listener = null;
    }

    /**
     * Initializing components
     */
    private void initComponents() {

        jPanel_Name = new JPanel();
        jPanel_DS = new JPanel();
        jLabel_Name = new JLabel("Name");
        jLabel_DS = new JLabel("Description");
        textField_name = new JTextField(20);
        textField_DS = new JTextField(20);

        jPanel_Name.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_Name.add(jLabel_Name, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_Name.add(textField_name, c);

        jPanel_DS.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_DS.add(jLabel_DS, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_DS.add(textField_DS, c);

        jPanel_FrqType = new javax.swing.JPanel();
        jPanel_ScheduleTask = new javax.swing.JPanel();
        jComboBox_FreqType = new javax.swing.JComboBox();
        jLabel_ScheduleTask = new javax.swing.JLabel();
        jPanel_StartTime = new javax.swing.JPanel();
        // TimeField takes the listener's source at construction; the start time begins with no
        // text, while the end time starts at 23:59:59.
        jComboBox_StartTime = new TimeField(listener.getSource());
        jComboBox_StartTime.setText(null);
        jLabel_StartTime = new javax.swing.JLabel();
        jPanel_StartDate = new javax.swing.JPanel();
        jComboBox_StartDate = new CalendarField();
        jLabel_StartDate = new javax.swing.JLabel();
        jPanel_EndDate = new javax.swing.JPanel();
        jComboBox_EndDate = new CalendarField();
        jLabel_EndDate = new javax.swing.JLabel();
        jPanel_EndTime = new javax.swing.JPanel();
        jComboBox_EndTime = new TimeField(listener.getSource());
        jComboBox_EndTime.setText("23:59:59");
        jLabel_EndTime = new javax.swing.JLabel();
        jPanel_Button = new javax.swing.JPanel();
        jPanel_FreqInterval = new javax.swing.JPanel();
        jButton_Cancel = new javax.swing.JButton();
        jButton_Ok = new javax.swing.JButton();

        CalendarStyle style = new CalendarStyle();
        style.borderStyle = 2;
        style.displayMode = 3;
        style.hasShadow = true;
        style.selectionMode = 1;
        style.holidayColor = UIManager.getColor("Red");
        style.todayColor = UIManager.getColor("Green");

        // Dates cannot be typed; the start date defaults to today.
        jComboBox_StartDate.setEditable(false);
        jComboBox_StartDate.setStyle(style);
        jComboBox_StartDate.setDate(new Date());
        UIManager.getDefaults().getBorder("TextField.border");
        jComboBox_StartDate.setDatePattern(df);

        // Shared by both calendar fields: 100 by 19 pixels.
        Dimension preferredSize = new Dimension(100, 18 + 1);
        jComboBox_StartDate.setPreferredSize(preferredSize);

        jComboBox_EndDate.setEditable(false);
        jComboBox_EndDate.setStyle(style);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December and the default end date is 31
        // December 9999, far enough ahead to act as no end.
        cal.set(9999, 11, 31);
        jComboBox_EndDate.setDate(cal.getTime());
        jComboBox_EndDate.setDatePattern(df);
        jComboBox_EndDate.setPreferredSize(preferredSize);

        setLayout(new GridBagLayout());

        initDailyInterval();
        initWeeklyInterval();
        jPanel_FreqInterval.setLayout(new BorderLayout());
        jPanel_FrqType.setLayout(new GridBagLayout());
        jPanel_ScheduleTask.setLayout(new GridBagLayout());

        // The combo is not editable, so a later setSelectedItem with text not in FREQUENCY_TYPES
        // leaves the selection unchanged.
        jComboBox_FreqType.setModel(new DefaultComboBoxModel(TransactionReportingConfig.FREQUENCY_TYPES));
        // From here on, changing the frequency selection goes to FrequencyListener, which is
        // given this panel.
        freType_listener = new FrequencyListener(this);
        jComboBox_FreqType.addItemListener(freType_listener);

        // Starts checked; its label text is the same constant getValues uses as the key for the
        // active flag.
        jCheck_BoxActive = new JCheckBox(TransactionReportingConfig.fieldActive, true);
        this.jPanel_Button.add(jCheck_BoxActive);
        // Kept in fields, not created inline, so destroy can remove the same instances from the
        // buttons.
        action_cancel = new ScheduleCancelListener(this);
        action_Ok = new TaskSaveListener(this);
        
        jButton_Cancel.addActionListener(action_cancel);
        jButton_Cancel.setText(TransactionReportingConfig.lbCancel);
        this.jPanel_Button.add(jButton_Cancel);

        jButton_Ok.addActionListener(action_Ok);
        jButton_Ok.setText(TransactionReportingConfig.lbOk);
        this.jPanel_Button.add(jButton_Ok);

        // Inside jPanel_FrqType's grid: column 0 row 1 holds the frequency choice, column 1 row 1
        // the recovery spinners, row 2 the start pair in column 0 and the end pair in column 1.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_ScheduleTask.add(jComboBox_FreqType, c);

        jLabel_ScheduleTask.setText(TransactionReportingConfig.lbScheduleTask);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_ScheduleTask.add(jLabel_ScheduleTask, c);

        
        
        // One 5-pixel margin reused for several cells; the start-date cell uses pnl_insets
        // instead, with no left margin.
        Insets insets = new Insets(5, 5, 5, 5);
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(jPanel_ScheduleTask, c);

        jPanel_StartTime.setLayout(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        
        jPanel_StartTime.add(jComboBox_StartTime, c);

        jLabel_StartTime.setText(TransactionReportingConfig.lbStartTime);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_StartTime.add(jLabel_StartTime, c);
        
        jPanel_EndTime.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        
        jPanel_EndTime.add(jComboBox_EndTime, c);
        
        jLabel_EndTime.setText(TransactionReportingConfig.lbEndTime);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_EndTime.add(jLabel_EndTime, c);
        
        // pnl is reused for three FlowLayout rows: start date and time, end date and time, then
        // the two recovery spinners.
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pnl.add(jPanel_StartDate);
        pnl.add(jPanel_StartTime);
        
        Insets pnl_insets = new Insets(5, 0, 5, 5);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.insets = pnl_insets;
        c.anchor = GridBagConstraints.EAST;
        jPanel_FrqType.add(pnl, c);

        
        jPanel_StartDate.setLayout(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        
        jPanel_StartDate.add(this.jComboBox_StartDate, c);

        jLabel_StartDate.setText(TransactionReportingConfig.lbStartDate);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_StartDate.add(jLabel_StartDate, c);
        
        
        jPanel_EndDate.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        
        jPanel_EndDate.add(this.jComboBox_EndDate, c);

        jLabel_EndDate.setText(TransactionReportingConfig.lbEndDate);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_EndDate.add(jLabel_EndDate, c);

        
        pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pnl.add(jPanel_EndDate);
        pnl.add(jPanel_EndTime);
        
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(pnl, c);

        
        jPanel_RecoveryAttempts = new JPanel();
        jPanel_RecoveryAttempts.setLayout(new GridBagLayout());
        jLabel_RecoveryAttempts = new JLabel(TransactionReportingConfig.lbRecoveryAttempts);
        jSpinner_RecoveryAttempts = new JSpinner();
        jSpinner_RecoveryAttempts.setPreferredSize(new Dimension(50, 20));
        // Attempts and interval share the same bounds: 0 up to Integer.MAX_VALUE in steps of 1,
        // starting at 0.
        model_RetryAttempts = new SpinnerNumberModel();
        model_RetryAttempts.setMaximum(Integer.MAX_VALUE);
        model_RetryAttempts.setMinimum(0);
        model_RetryAttempts.setStepSize(1);
        jSpinner_RecoveryAttempts.setModel(model_RetryAttempts);
        jSpinner_RecoveryAttempts.setValue(0);
        
        c = new GridBagConstraints();        
        c.gridx = 0;
        c.gridy = 1;
        jPanel_RecoveryAttempts.add(jSpinner_RecoveryAttempts, c);

        jLabel_RecoveryAttempts.setText(TransactionReportingConfig.lbRecoveryAttempts);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_RecoveryAttempts.add(jLabel_RecoveryAttempts, c);

        jPanel_RecoveryInterval = new JPanel();
        jPanel_RecoveryInterval.setLayout(new GridBagLayout());
        jLabel_RecoveryInterval = new JLabel(TransactionReportingConfig.lbRecoveryInterval);
        jSpinner_RecoveryInterval = new JSpinner();
        jSpinner_RecoveryInterval.setPreferredSize(new Dimension(50, 20));
        model_RetryInterval = new SpinnerNumberModel();
        model_RetryInterval.setMaximum(Integer.MAX_VALUE);
        model_RetryInterval.setMinimum(0);
        model_RetryInterval.setStepSize(1);
        jSpinner_RecoveryInterval.setModel(model_RetryInterval);
        jSpinner_RecoveryInterval.setValue(0);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_RecoveryInterval.add(jSpinner_RecoveryInterval, c);

        jLabel_RecoveryInterval.setText(TransactionReportingConfig.lbRecoveryInterval);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_RecoveryInterval.add(jLabel_RecoveryInterval, c);

        pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pnl.add(jPanel_RecoveryAttempts);
        pnl.add(jPanel_RecoveryInterval);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(pnl, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.insets = insets;
        c.anchor = GridBagConstraints.SOUTHEAST;
        // A Swing component has only one parent, so adding jPanel_Button to the outer grid further
        // down moves it out of this cell; the buttons end up in row 3 of the panel itself.
        jPanel_FrqType.add(jPanel_Button, c);

        /* NAME AND DESCRIPTION */
        JPanel nameAndDESCRIPTION = new JPanel(new BorderLayout());        
        nameAndDESCRIPTION.add(jPanel_Name, BorderLayout.WEST);
        nameAndDESCRIPTION.add(jPanel_DS, BorderLayout.EAST);
        
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        // Default constraints are RELATIVE; as the first child this lands in the top row, above
        // the frequency block in row 1.
        add(nameAndDESCRIPTION, c);
        
        c = new GridBagConstraints();  
        c.fill = GridBagConstraints.HORIZONTAL;      
        c.gridx = 0;
        c.gridy = 1;
        add(jPanel_FrqType, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        // jPanel_FreqInterval uses BorderLayout and receives no child in this class; the daily and
        // weekly interval panels built earlier are not placed in it here.
        add(jPanel_FreqInterval, c);
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.insets = insets;
        c.anchor = GridBagConstraints.SOUTHEAST;
        add(jPanel_Button, c);
                
        // Only these nine inputs are keyed; the active checkbox, the daily spinner and the weekday
        // checkboxes are not in the map, so getValues adds their values separately.
        this.components = new HashMap();
        components.put(TransactionReportingConfig.KEY_NAME, textField_name);
        components.put(TransactionReportingConfig.KEY_DESCRIPTION, textField_DS);
        components.put(TransactionReportingConfig.fixRecoveryAttempts, jSpinner_RecoveryAttempts);
        components.put(TransactionReportingConfig.fixRecoveryInterval, jSpinner_RecoveryInterval);
        components.put(TransactionReportingConfig.KEY_FREQUENCY_TYPE, jComboBox_FreqType);
        components.put(TransactionReportingConfig.fixStartDate, jComboBox_StartDate);
        components.put(TransactionReportingConfig.fixStartTime, jComboBox_StartTime);
        components.put(TransactionReportingConfig.fixEndDate, jComboBox_EndDate);
        components.put(TransactionReportingConfig.fixEndTime, jComboBox_EndTime);

        // Everything but name, description and frequency type starts disabled, so until
        // updateFieldStates runs, getValues returns empty strings for all these keys.
        this.jComboBox_StartDate.setEnabled(false);
        this.jComboBox_EndDate.setEnabled(false);
        this.jComboBox_StartTime.setEnabled(false);
        this.jComboBox_EndTime.setEnabled(false);
        this.jSpinner_RecoveryAttempts.setEnabled(false);
        this.jSpinner_RecoveryInterval.setEnabled(false);
    }

    /**
     * Enables the schedule fields for the chosen frequency type: Immediate keeps dates and times
     * off but allows recovery settings; Disabled turns all six off; Once enables only start date,
     * start time and recovery; Weekly and Daily enable all six. Since getValues blanks disabled
     * fields, this decides which values are saved. Any other type leaves the states unchanged.
     */
    final void updateFieldStates() {
        // Needs a selected item: with none, freType is null and the equals call throws
        // NullPointerException.
        String freType = (String) this.jComboBox_FreqType.getSelectedItem();
        if (freType.equals(TransactionReportingConfig.FREQ_TYPE_IMMEDIATE)) {
            this.jComboBox_StartDate.setEnabled(false);
            this.jComboBox_EndDate.setEnabled(false);
            this.jComboBox_StartTime.setEnabled(false);
            this.jComboBox_EndTime.setEnabled(false);
            this.jSpinner_RecoveryAttempts.setEnabled(true);
            this.jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.FREQ_TYPE_DISABLED)) {
            this.jComboBox_StartDate.setEnabled(false);
            this.jComboBox_EndDate.setEnabled(false);
            this.jComboBox_StartTime.setEnabled(false);
            this.jComboBox_EndTime.setEnabled(false);
            this.jSpinner_RecoveryAttempts.setEnabled(false);
            this.jSpinner_RecoveryInterval.setEnabled(false); 
        } else if (freType.equals(TransactionReportingConfig.FREQ_TYPE_ONCE)) {
            this.jComboBox_StartDate.setEnabled(true);
            this.jComboBox_EndDate.setEnabled(false);
            this.jComboBox_StartTime.setEnabled(true);
            this.jComboBox_EndTime.setEnabled(false);
            this.jSpinner_RecoveryAttempts.setEnabled(true);
            this.jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.FREQ_TYPE_WEEKLY)) {
            this.jComboBox_StartDate.setEnabled(true);
            this.jComboBox_EndDate.setEnabled(true);
            this.jComboBox_StartTime.setEnabled(true);
            this.jComboBox_EndTime.setEnabled(true);
            this.jSpinner_RecoveryAttempts.setEnabled(true);
            this.jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.FREQ_TYPE_DAILY)) {
            this.jComboBox_StartDate.setEnabled(true);
            this.jComboBox_EndDate.setEnabled(true);
            this.jComboBox_StartTime.setEnabled(true);
            this.jComboBox_EndTime.setEnabled(true);
            this.jSpinner_RecoveryAttempts.setEnabled(true);
            this.jSpinner_RecoveryInterval.setEnabled(true);
        }
    }

    /**
     * Collects the selected weekday abbreviations, Monday first, joined by a comma and a space.
     */
    private String getSelectedDays() {
        StringBuilder sb = new StringBuilder();
        if (this.jCheckBox_Mon.isSelected()) {
            sb.append("Mon, ");
        }
        if (this.jCheckBox_Tue.isSelected()) {
            sb.append("Tue, ");
        }
        if (this.jCheckBox_Wed.isSelected()) {
            sb.append("Wed, ");
        }
        if (this.jCheckBox_Thu.isSelected()) {
            sb.append("Thu, ");
        }
        if (this.jCheckBox_Fri.isSelected()) {
            sb.append("Fri, ");
        }
        if (this.jCheckBox_Sat.isSelected()) {
            sb.append("Sat, ");
        }
        if (this.jCheckBox_Sun.isSelected()) {
            sb.append("Sun, ");
        }

        int pos = sb.lastIndexOf(", ");
        if (pos != -1) {
            sb.delete(pos, sb.length()-1);
        }

        return sb.toString();
    }

    /**
     * Each entry's key picks a component from the map; keys with no component are ignored by
     * setComponentValue. Keys and values must be Strings, or the casts throw ClassCastException.
     */
    private void loadValues(Map values) {
        for(Object obj : values.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            JComponent c = (JComponent) components.get(key);
            setComponentValue(c, value);
        }
    }

    /**
     * Writes text into a component according to its type; the first matching instanceof branch
     * wins, and a null value is treated as an empty string.
     */
    private void setComponentValue(JComponent component, String value) {
        if (component == null) {
            return;
        }
        String _value = value == null ? "" : value;

        // Text fields and time fields take the text directly; the combo only changes selection if
        // the text equals one of its items, and a change fires the frequency listener.
        if (component instanceof JTextField) {
            ((JTextField) component).setText(_value);
        } else if (component instanceof JComboBox) {
            ((JComboBox) component).setSelectedItem(_value);
        } else if (component instanceof TimeField) {
            ((TimeField) component).setText(_value);
        } else if (component instanceof CalendarField) {
            // The text is parsed with the field's own date format; on a parse failure the stack
            // trace is printed and the field keeps its previous date.
            try {
                CalendarField calendarField = (CalendarField)component;
                Date date = calendarField.getDateFormat().parse(_value);
                calendarField.setDate(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else if (component instanceof JSpinner) {
            // Non-numeric text, including the empty string from a null value, is reported and
            // leaves the spinner's value as it was.
            try {
                int _value1 = Integer.parseInt(_value);
                ((JSpinner)component).setValue(_value1);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh map from the registry: each enabled component's text passes through
     * FieldCodeMapper.escapeValue with its key, and each disabled one becomes an empty string.
     * Then the active flag, a fixed send mode and the frequency interval are added.
     */
    final Map getValues() {
        HashMap values = new HashMap();

        Set keys = this.components.entrySet();
        for(Object k : keys) {
            Map.Entry entry = (Map.Entry) k;
            String key = (String) entry.getKey();
            JComponent value = (JComponent) entry.getValue();
            String value1 = !value.isEnabled() ? "" : FieldCodeMapper.escapeValue(key, getComponentText(value));
            values.put(key, value1);
        }

        // The active flag is sent as "1" or "0" under TransactionReportingConfig.fieldActive, not as the text
        // of a component.
        values.put(TransactionReportingConfig.fieldActive, jCheck_BoxActive.isSelected() ? "1" : "0");
        // Every map returned carries this same send mode, whatever the frequency type.
        values.put(TransactionReportingConfig.KEY_SEND_MODE, "Send now");

        // Must run last, since it reads the frequency type already stored in the map.
        encodeFrequencyInterval(values);

        return values;
    }

    /**
     * Always leaves the frequency interval key in the map, even when no interval applies.
     */
    private void encodeFrequencyInterval(HashMap values) {
        // Stores the daily step or the weekly day mask under the frequency interval key
        String frequencyInterval = "";
        try
        {
            // This reads the value getValues has already put in the map, after
            // FieldCodeMapper.escapeValue. So the comparison is against the formatted
            // text, not the raw combo item.
            String frequencyType = (String)values.get(TransactionReportingConfig.KEY_FREQUENCY_TYPE);
            // The return still passes through the finally block, so an empty or missing type
            // stores an empty interval.
            if (frequencyType == null || frequencyType.length() == 0){
                return;
            }

            // Daily stores the spinner's step as text; its model's minimum is 1, so a typical
            // value is "1" or "3".
            if (frequencyType.equals(TransactionReportingConfig.INTERVAL_TYPE_DAILY)){
                Object v = this.jSpinnerDaily.getValue();
                if (v != null)
                {
                    frequencyInterval = v.toString();
                }
            }
            else if (frequencyType.equals(TransactionReportingConfig.INTERVAL_TYPE_WEEKLY))
            {
                // One bit per weekday, Monday in the lowest bit
                int mask = 0;
                if (this.jCheckBox_Mon.isSelected())
                {
                    // These literals are octal: 001, 002, 004, 010, 020, 040 and 0100 are 1, 2, 4,
                    // 8, 16, 32 and 64.
                    mask |= 001;
                }
                if (this.jCheckBox_Tue.isSelected())
                {
                    mask |= 002;
                }
                if (this.jCheckBox_Wed.isSelected())
                {
                    mask |= 004;
                }
                if (this.jCheckBox_Thu.isSelected())
                {
                    mask |= 010;
                }
                if (this.jCheckBox_Fri.isSelected())
                {
                    mask |= 020;
                }
                if (this.jCheckBox_Sat.isSelected())
                {
                    mask |= 040;
                }
                if (this.jCheckBox_Sun.isSelected())
                {
                    mask |= 0100;
                }

                // Monday, Wednesday and Friday give 1 + 4 + 16 = 21, stored as "21"; with no day
                // checked the mask is 0, giving "0".
                frequencyInterval = String.valueOf(mask);
            }
        }
        finally {
            // Runs on every path, including the early return, so the key is set to the daily step,
            // the weekday mask or an empty string.
            values.put(TransactionReportingConfig.KEY_FREQUENCY_INTERVAL, frequencyInterval);
        }
    }

    /**
     * Reads a component's current text by type, checked in the same order as setComponentValue;
     * null contents and unhandled component types both yield an empty string.
     */
    private String getComponentText(JComponent component) {
        String value = "";
        if (component instanceof JTextField) {
            String _value = ((JTextField) component).getText();
            value = _value == null ? "" : _value;
        } else if (component instanceof JComboBox) {
            Object _value = ((JComboBox) component).getSelectedItem();
            value = _value == null ? "" : _value.toString();
        } else if (component instanceof TimeField) {
            String _value = ((TimeField) component).getText();
            value = _value == null ? "" : _value;            
        } else if (component instanceof CalendarField) {
            String _value = ((CalendarField) component).getText();
            value = _value == null ? "" : _value;            
        } else if (component instanceof JSpinner) {
            Object _value = ((JSpinner) component).getValue();
            value = _value == null ? "" : _value.toString();
        }

        return value;
    }

    /**
     * Builds a titled "every N days" row; the spinner allows 1 up to Integer.MAX_VALUE in steps of
     * 1 and starts at 1, so a daily step is never below 1.
     */
    private void initDailyInterval() {
        jLabel_EveryDaily = new JLabel();
        jSpinnerDaily = new JSpinner();

        model_Daily = new SpinnerNumberModel();
        model_Daily.setMaximum(Integer.MAX_VALUE);
        model_Daily.setMinimum(1);
        model_Daily.setStepSize(1);
        jSpinnerDaily.setModel(model_Daily);

        jSpinnerDaily.setValue(1);

        jLabelDaily = new JLabel();

        jLabel_EveryDaily.setText(TransactionReportingConfig.lbEvery);

        jPanel_FreqIntervalDaily = new JPanel();
        jPanel_FreqIntervalDaily.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_FreqIntervalDaily.setBorder(BorderFactory.createTitledBorder(null, TransactionReportingConfig.TITLE_DAILY_INTERVAL,
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 255)));

        jPanel_FreqIntervalDaily.add(jLabel_EveryDaily);

        jSpinnerDaily.setPreferredSize(new Dimension(50, 20));
        jPanel_FreqIntervalDaily.add(jSpinnerDaily);

        jLabelDaily.setText(TransactionReportingConfig.lbDays);

        jPanel_FreqIntervalDaily.add(jLabelDaily);
    }

    /**
     * Builds a titled row of seven weekday checkboxes in a single-row GridLayout, ordered Monday
     * to Sunday, the same order getSelectedDays and the weekly mask use.
     */
    private void initWeeklyInterval() {
        jPanel3 = new JPanel();
        jCheckBox_Mon = new JCheckBox();
        // Monday starts checked, so an untouched weekly schedule encodes a mask of 1.
        jCheckBox_Mon.setSelected(true);
        jCheckBox_Tue = new JCheckBox();
        jCheckBox_Wed = new JCheckBox();
        jCheckBox_Thu = new JCheckBox();
        jCheckBox_Fri = new JCheckBox();
        jCheckBox_Sat = new JCheckBox();
        jCheckBox_Sun = new JCheckBox();

        jPanel_FreqIntervalWeekly = new JPanel();
        jPanel_FreqIntervalWeekly.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_FreqIntervalWeekly.setBorder(BorderFactory.createTitledBorder(null, TransactionReportingConfig.TITLE_WEEKLY_INTERVAL, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 255)));

        jPanel3.setLayout(new GridLayout(1, 7));

        jCheckBox_Mon.setText(TransactionReportingConfig.lbMon);
        jPanel3.add(jCheckBox_Mon);

        jCheckBox_Tue.setText(TransactionReportingConfig.lbTue);
        jPanel3.add(jCheckBox_Tue);

        jCheckBox_Wed.setText(TransactionReportingConfig.lbWed);
        jPanel3.add(jCheckBox_Wed);

        jCheckBox_Thu.setText(TransactionReportingConfig.lbThu);
        jPanel3.add(jCheckBox_Thu);

        jCheckBox_Fri.setText(TransactionReportingConfig.lbFri);
        jPanel3.add(jCheckBox_Fri);

        jCheckBox_Sat.setText(TransactionReportingConfig.lbSat);
        jPanel3.add(jCheckBox_Sat);

        jCheckBox_Sun.setText(TransactionReportingConfig.lbSun);
        jPanel3.add(jCheckBox_Sun);

        jPanel_FreqIntervalWeekly.add(jPanel3);
    }

}
