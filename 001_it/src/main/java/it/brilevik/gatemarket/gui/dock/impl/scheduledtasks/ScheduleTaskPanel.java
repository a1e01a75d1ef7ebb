/*
 * Builds and runs a Swing form for creating or editing a scheduled task. The form covers name and
 * description, a frequency type with start and end date and time, a daily day count or weekday
 * checkboxes, repeat settings, a sound file with browse and test buttons, and a message. Data
 * moves in and out as a Map of string keys to string values through the components map: setValues
 * and loadValues write each value into its component, and getValues reads them back and adds a
 * derived interval and a readable pattern. The constructor must build the widgets, load the map
 * and then set the modify mode, in that order. Buttons, checkboxes and the frequency combo get
 * listener objects that are each constructed with a reference to this panel.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ComponentTitledBorder;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A plain JPanel with no dialog or window of its own; a caller embeds it, passes its initial
 * values and reads them back through getValues.
 */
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
	/**
	 * The end date and end time fields stay disabled while the frequency is the one-time type;
	 * updateFieldsEnabled switches them on for the weekly and daily types.
	 */
	private CalendarField jComboBox_EndDate;
    private JComboBox jComboBox_FreqType;
    private CalendarField jComboBox_StartDate;
    private TimeField jComboBox_StartTime;
    private TimeField jComboBox_EndTime;
    private JLabel jLabel_EndDate;
    private JLabel jLabel_FreqType;
    private JLabel jLabel_StartDate;
    private JLabel jLabel_StartTime;
    JPanel jPanel_FreqIntervalDaily;
    JPanel jPanel_FreqIntervalWeekly;
    private JPanel jPanel_week;
    private JPanel jPanel_FrqType;
    private JPanel jPanel_Button;
    private JPanel jPanel_EndDate;
    private JPanel jPanel_ScheduleTask;
    private JPanel jPanel_StartDate;
    private JPanel jPanel_StartTime;
    DayCountingComboHandler listener;
    JPanel jPanel_FreqInterval;
    private JLabel jLabel_EveryDaily;
    JSpinner jSpinnerDaily;
    private JLabel jLabelDaily;
    private ActionListener action_cancel;
    private ActionListener action_Ok;
    /**
     * One pattern object is shared by both calendar fields, so every date string written to or
     * parsed from the map uses day/month/year with slashes.
     */
    private DatePattern dateFormat = new DatePattern("dd/MM/yyyy");
    /**
     * Maps each persistence key constant to the widget that holds its value; loadValues and
     * getValues both iterate it, so a key missing here is ignored on load and absent on save.
     */
    private Map components;
    private JPanel jPanel_EndTime;
    private JLabel jLabel_EndTime;
    private ItemListener freType_listener;
    /**
     * Model for the daily spinner; its minimum of 1 and step of 1 are set in initDailyInterval.
     */
    private SpinnerNumberModel model_Daily;
    private JPanel jPanel_Name;
    private JPanel jPanel_DS;
    protected JTextField textField_name;
    private JTextField textField_DS;
    private JLabel jLabel_Name;
    private JLabel jLabel_DS;
    /**
     * True when an existing task is being edited; setModify keeps it in step with the enabled
     * state of the name and description fields.
     */
    boolean isModify = false;
    // custom GUI components and event handlers
    AlgorithmListener filter;
    JTextField jTextField_sound;
    private JButton browser;
    private JTextArea jTextArea_Message;
    /**
     * Holds the repeat unit combo and amount spinner that getValues and the components map read
     * directly, and supplies the repeat length in milliseconds.
     */
    private RepeatIntervalPanel jPanel_Repeat;
    JCheckBox jCheckBox_repeatTask;
    private JPanel jPanel_sound;
    private JScrollPane jPanel_message;
    ComponentTitledBorder border_repeat;
    private JCheckBox jCheckBox_sound;
    ComponentTitledBorder border_sound;
    private JCheckBox jCheckBox_message;
    ComponentTitledBorder border_message;
    /**
     * Snapshot of the form's own initial state, taken at the end of initComponents, and used by
     * setValues when it is handed a null map.
     */
    private Map defaultValues;
    private JButton testSound;
    JButton restoreDefaultSound;
    /**
     * Relative resource path of the sound used when no other file is chosen; playSound first tries
     * it as a resource and then as a file path.
     */
    String defaultSound = "res/sound/magic.wav";

    /**
     * A null map loads the default snapshot instead, so a new task opens with the form's initial
     * values.
     */
    public ScheduleTaskPanel(DayCountingComboHandler listener, Map map, boolean isModify) {
        this.listener = listener;
        // The widgets must exist before setValues can write into them, and setModify runs last so
        // that loading values does not re-enable the name and description fields.
        initComponents();
        setValues(map);
        setModify(isModify);
    }

    /**
     * Creates every widget, arranges them with nested GridBag and Flow layouts, fills the
     * components map and finally snapshots the defaults; each step depends on the ones before it.
     */
    private void initComponents() {
        jPanel_Name = new JPanel();
        jPanel_DS = new JPanel();
        jLabel_Name = new JLabel("Name");
        jLabel_DS = new JLabel("Description");
        this.textField_name = new JTextField(25);
        this.textField_DS = new JTextField(25);
        
        jPanel_Name.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel_Name.add(jLabel_Name, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel_Name.add(textField_name, gridBagConstraints);

        jPanel_DS.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel_DS.add(jLabel_DS, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel_DS.add(textField_DS, gridBagConstraints);
        
        // shared by the start and end time fields
        ToolIdentifier toolIdentifier = new ToolIdentifier();
        
        
        
        jPanel_FrqType = new JPanel();
        jPanel_ScheduleTask = new JPanel();
        jComboBox_FreqType = new JComboBox();
        jLabel_FreqType = new JLabel();
        jPanel_StartTime = new JPanel();
        // Start and end time fields are built with the same identifier object.
        jComboBox_StartTime = new TimeField(toolIdentifier);
        jLabel_StartTime = new JLabel();
        jPanel_StartDate = new JPanel();
        jComboBox_StartDate = new CalendarField();
        jLabel_StartDate = new JLabel();
        jPanel_EndDate = new JPanel();
        jComboBox_EndDate = new CalendarField();
        jLabel_EndDate = new JLabel();
        jPanel_EndTime = new JPanel();
        jComboBox_EndTime = new TimeField(toolIdentifier);
        // The end time defaults to the last second of the day, so a daily or weekly task covers
        // the whole final day unless the user changes it.
        jComboBox_EndTime.setText("23:59:59");
        
        jLabel_EndTime = new JLabel();
        jPanel_Button = new JPanel();
        jPanel_FreqInterval = new JPanel();
        jButton_Cancel = new JButton();
        jButton_Ok = new JButton();
        
        // One style object is applied to both date fields so their pop-up calendars look the same.
        CalendarStyle cs = new CalendarStyle();
        
        cs.displayMode =2; 
cs.weekStyle =3;        
cs.hasShadow =true; 
cs.selectionMode =1;

        cs.highlightColor =UIManager.getColor("Red");
        cs.selectionColor =UIManager.getColor("Green");
        // The date fields are not typed into; the start date defaults to the current date and
        // time.
        jComboBox_StartDate.setEditable(false);
        jComboBox_StartDate.setStyle(cs);
        jComboBox_StartDate.setDate(new Date());
        UIManager.getDefaults().getBorder("TextField.border_repeat");
        jComboBox_StartDate.setDatePattern(dateFormat);
        // Width 100 with the frequency combo's preferred height; the combo has no model yet at
        // this point, so that height comes from an empty combo.
        Dimension d = new Dimension(100, (int) jComboBox_FreqType
                .getPreferredSize().getHeight());
        jComboBox_StartDate.setPreferredSize(d);
        jComboBox_EndDate.setEditable(false);
        jComboBox_EndDate.setStyle(cs);
        // Calendar months are zero-based, so 11 selects the last month of the year; set(year,
        // month, day) keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2099, 11, 31);
        jComboBox_EndDate.setDate(calendar.getTime());
        jComboBox_EndDate.setDatePattern(dateFormat);
        jComboBox_EndDate.setPreferredSize(d);
        // The interval panels must be built before the components map is filled, because it stores
        // the daily spinner and getValues reads the weekday checkboxes.
        setLayout(new GridBagLayout());
        initDailyInterval();
        initWeeklyInterval();
        jPanel_FreqInterval.setLayout(new BorderLayout());
        jPanel_FrqType.setLayout(new GridBagLayout());
        jPanel_ScheduleTask.setLayout(new GridBagLayout());
        // DefaultComboBoxModel built from an array selects the first entry, so the combo always
        // has a selected frequency type and getValues can compare it without a null value.
        jComboBox_FreqType
                .setModel(new DefaultComboBoxModel(PositionData.FREQUENCY_TYPES));
        // The listener is kept in a field so it has the same lifetime as the panel.
        this.freType_listener = new ColumnRenderer(this);
        jComboBox_FreqType.addItemListener(freType_listener);
        // The cancel and OK buttons each get a listener object constructed with this panel.
        action_cancel = new AbstractSetupPanel(this);
        action_Ok = new HeaderMouseHandler(this);
        jButton_Cancel.addActionListener(action_cancel);
        jButton_Cancel.setText(PositionData.LABEL_CANCEL);
        jPanel_Button.add(jButton_Cancel);
        jButton_Ok.addActionListener(action_Ok);
        jButton_Ok.setText(PositionData.LABEL_OK);
        jPanel_Button.add(jButton_Ok);
        // The frequency type label sits in row 0 and the combo under it in row 1 of the inner task
        // panel.
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        jPanel_ScheduleTask.add(jComboBox_FreqType, gridBagConstraints1);
        jLabel_FreqType.setText(PositionData.LABEL_FREQUENCY_TYPE);
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        jPanel_ScheduleTask.add(jLabel_FreqType, gridBagConstraints2);
        // One Insets object of 5 pixels on every side is reused by several constraints below.
        Insets i = new Insets(5, 5, 5, 5);
        java.awt.GridBagConstraints gridBagConstraints20;
        gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.insets = i;
        gridBagConstraints20.anchor = GridBagConstraints.WEST;

        jPanel_FrqType.add(jPanel_ScheduleTask, gridBagConstraints20);

        jPanel_StartTime.setLayout(new GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        jPanel_StartTime.add(jComboBox_StartTime, gridBagConstraints4);
        jLabel_StartTime.setText(PositionData.LABEL_START_TIME);
        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        jPanel_StartTime.add(jLabel_StartTime, gridBagConstraints5);
        jPanel_EndTime.setLayout(new GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        jPanel_EndTime.add(jComboBox_EndTime, gridBagConstraints6);
        jLabel_EndTime.setText(PositionData.LABEL_END_TIME);
        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        jPanel_EndTime.add(jLabel_EndTime, gridBagConstraints7);
        // Start date and start time share one centred row placed in column 1, beside the frequency
        // type in column 0.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        java.awt.GridBagConstraints gridBagConstraints3;
        p.add(jPanel_StartDate);
        p.add(jPanel_StartTime);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        jPanel_FrqType.add(p, gridBagConstraints3);

        jPanel_StartDate.setLayout(new GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        jPanel_StartDate.add(jComboBox_StartDate, gridBagConstraints8);
        jLabel_StartDate.setText(PositionData.LABEL_START_DATE);
        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        jPanel_StartDate.add(jLabel_StartDate, gridBagConstraints9);
        jPanel_EndDate.setLayout(new GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        jPanel_EndDate.add(jComboBox_EndDate, gridBagConstraints10);
        jLabel_EndDate.setText(PositionData.LABEL_END_DATE);
        java.awt.GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        jPanel_EndDate.add(jLabel_EndDate, gridBagConstraints11);
        // End date and end time share a second row placed in column 2 of the frequency panel.
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));

        p2.add(jPanel_EndDate);
        p2.add(jPanel_EndTime);
        java.awt.GridBagConstraints constraintp2;
        constraintp2 = new java.awt.GridBagConstraints();
        constraintp2.gridx = 2;
        constraintp2.gridy = 0;
        constraintp2.insets = i;
        constraintp2.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(p2, constraintp2);
        // intialize repeat preferences
        jCheckBox_repeatTask = new JCheckBox("Repeat Task", false);
        // The repeat panel gets a reference to this panel and carries a titled border whose title
        // is the repeat checkbox.
        jPanel_Repeat = new RepeatIntervalPanel(this);
        border_repeat = new ComponentTitledBorder(jCheckBox_repeatTask,
                jPanel_Repeat, BorderFactory.createEtchedBorder());
        jCheckBox_repeatTask.addItemListener(new RowDataModel(this));
        jPanel_Repeat.setBorder(border_repeat);
        // The repeat section starts switched off, matching the checkbox created unchecked above.
        border_repeat.enable(false);
        java.awt.GridBagConstraints gridBagConstraints21;
        gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.insets = i;
        gridBagConstraints21.anchor = GridBagConstraints.SOUTHEAST;
        // Swing allows one parent per component, so when the same button panel is added to the
        // main panel in row 6 further down it is removed from this position.
        jPanel_FrqType.add(jPanel_Button, gridBagConstraints21);
        
        // Name and description sit side by side in the first row of the main panel.
        JPanel p1 =new JPanel(new FlowLayout());
        p1.add(jPanel_Name);
        p1.add(jPanel_DS);
        java.awt.GridBagConstraints gridBag1;
        gridBag1 = new java.awt.GridBagConstraints();
       
        // The constraints keep their default relative position, so as the first component added
        // this row lands at column 0, row 0.
        gridBag1.fill =GridBagConstraints.HORIZONTAL;
        add(p1, gridBag1);
        
        // deal with the sound
        initSoundPanel();
        
        // initSoundPanel has to run before this point because the sound and message panels are
        // added in rows 4 and 5 and stored in the components map.
        JPanel p3 =new JPanel(new BorderLayout());
        p3.setBorder(BorderFactory.createEtchedBorder());
        p3.add(jPanel_FrqType,BorderLayout.NORTH);
        p3.add(jPanel_FreqInterval,BorderLayout.CENTER);
        java.awt.GridBagConstraints gridBag2;
        gridBag2= new GridBagConstraints();
        gridBag2.fill =GridBagConstraints.HORIZONTAL;
        gridBag2.gridx =0;
        gridBag2.gridy =1;
        // Row 2 of the main grid receives no component, so the repeat panel at row 3 follows the
        // frequency box directly.
        add(p3, gridBag2);
        
        java.awt.GridBagConstraints gridBag3;
        gridBag3 = new java.awt.GridBagConstraints();        
        gridBag3.gridx =0;
        gridBag3.gridy =3;
        gridBag3.fill =GridBagConstraints.HORIZONTAL;
        gridBag3.anchor = GridBagConstraints.WEST;
        // The repeat, sound and message sections fill the width of their rows and sit against the
        // left edge.
        add(jPanel_Repeat, gridBag3);
        
        java.awt.GridBagConstraints gridBag4;
        gridBag4 = new java.awt.GridBagConstraints();       
        gridBag4.gridx =0;
        gridBag4.gridy =4;
        gridBag4.fill =GridBagConstraints.HORIZONTAL;
        gridBag4.anchor = GridBagConstraints.WEST;
        add(jPanel_sound, gridBag4);
        
        java.awt.GridBagConstraints gridBag5;
        gridBag5 = new java.awt.GridBagConstraints();      
        gridBag5.gridx =0;
        gridBag5.gridy =5;
        gridBag5.fill =GridBagConstraints.HORIZONTAL;
        gridBag5.anchor = GridBagConstraints.WEST;
        add(jPanel_message, gridBag5);
        
        
        java.awt.GridBagConstraints gridBag6;
        gridBag6 = new java.awt.GridBagConstraints();        
        gridBag6.gridx =0;
        gridBag6.gridy =6;
        gridBag6.insets =i;
        gridBag6.anchor = GridBagConstraints.SOUTHEAST;
        // Final placement of the OK and Cancel buttons, in the lower right corner below the
        // message area.
        add(jPanel_Button, gridBag6);
        // Key-to-widget table; loadValues writes through it and getValues reads through it, so a
        // new field needs both a widget and an entry here.
        components = new HashMap();
        components.put(PositionData.KEY_NAME,
                        textField_name);
        components.put(PositionData.KEY_DESCRIPTION,
                            textField_DS);
        components.put(PositionData.KEY_FREQUENCY_TYPE, jComboBox_FreqType);
        // The interval key points at the daily spinner for both frequency types: a daily task
        // stores its day count there, a weekly task stores its weekday bit mask.
        components.put(PositionData.KEY_INTERVAL, jSpinnerDaily);
        components.put(PositionData.KEY_START_DATE, jComboBox_StartDate);
        components.put(PositionData.KEY_START_TIME, jComboBox_StartTime);
        components.put(PositionData.KEY_END_DATE, jComboBox_EndDate);
        components.put(PositionData.KEY_END_TIME, jComboBox_EndTime);
        components.put(PositionData.KEY_SOUND_ENABLED, jCheckBox_sound);
        components.put(PositionData.KEY_SOUND_FILE, jTextField_sound);
        components.put(PositionData.KEY_MESSAGE_ENABLED, jCheckBox_message);
        components.put(PositionData.KEY_MESSAGE, jTextArea_Message);
        components.put(PositionData.KEY_REPEAT, jCheckBox_repeatTask);
        // The repeat unit and amount come from fields of the repeat panel, so that panel must be
        // built first.
        components.put(PositionData.KEY_REPEAT_UNIT, jPanel_Repeat.jComboBox_Every);
        components.put(PositionData.KEY_REPEAT_AMOUNT, jPanel_Repeat.jSpinner_Every);
        // The initial enabled state matches the one-time frequency, which is the combo's first
        // selection.
        jComboBox_StartDate.setEnabled(true);
        jComboBox_EndDate.setEnabled(false);
        jComboBox_StartTime.setEnabled(true);
        jComboBox_EndTime.setEnabled(false);
        // Read back through getValues so the defaults are in the same key and string form that
        // setValues expects.
        defaultValues = new HashMap();
        defaultValues.putAll(getValues(true));
    }

    private void noop() {
        // do nothing, this is just a place holder
    }

    /**
     * Chooses the enabled state of the date and time fields from the selected frequency type; a
     * type matching none of the three branches leaves them unchanged.
     */
    final void updateFieldsEnabled() {
        // determine which field types should be editable, depending on the type
        // of schedule task selected
        String frequencyType = (String) jComboBox_FreqType.getSelectedItem();
        // One-time tasks need only a start point, so the end date and time are disabled; weekly
        // and daily tasks enable all four fields.
        if (frequencyType.equals(PositionData.FREQUENCY_ONCE)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(false);
        } else if (frequencyType.equals(PositionData.FREQUENCY_WEEKLY)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
        } else if (frequencyType.equals(PositionData.FREQUENCY_DAILY)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
        }
    }

    // set the values of this panel based on the values in the Map
    private void loadValues(Map values) {

        // Every entry must have a String key and a String value, otherwise the casts throw
        // ClassCastException; keys without a widget in the components map are skipped in
        // setComponentValue.
        for (Iterator iterator = values.entrySet().iterator(); iterator
                .hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            JComponent component = (JComponent) components.get(key);
            setComponentValue(component, value);
        }
        // Calling setSoundFile with the text just loaded updates the Restore Default button, which
        // loading the text alone would leave as it was.
        setSoundFile(jTextField_sound.getText());

        // weekly tasks keep their days as a bit mask in the interval value
        Object frequencyType = jComboBox_FreqType.getSelectedItem();
        // The frequency type is read after the loop so it reflects the loaded map; the spinner
        // then holds a bit mask, not a day count.
        if ((frequencyType != null)
                && frequencyType.equals(PositionData.FREQUENCY_WEEKLY)) {
            Object value = jSpinnerDaily.getValue();
            if (value == null) {
                return;
            }
            // For example, a stored interval of 21 (binary 10101) is decoded into the weekday
            // flags that check Monday, Wednesday and Friday.
            int days = Integer.parseInt(value.toString());
            // The loop reads the first seven entries of the decoded array, one per weekday from
            // Monday to Sunday, and treats 1 as checked.
            int[] ints = PositionData.decodeDays(days);
            for (int i = 0; i < 7; i++) {
                int day = ints[i];
                setDayChecked(i, (day == 1));
            }
        }
    }

    /**
     * Index 0 is Monday through 6 for Sunday, the same order as the bits in getValues and the
     * checkboxes in initWeeklyInterval; any other index changes nothing.
     */
    private void setDayChecked(int index, boolean check) {
        switch (index) {
        case 0:
            jCheckBox_Mon.setSelected(check);
            break;
        case 1:
            jCheckBox_Tue.setSelected(check);
            break;
        case 2:
            jCheckBox_Wed.setSelected(check);
            break;
        case 3:
            jCheckBox_Thu.setSelected(check);
            break;
        case 4:
            jCheckBox_Fri.setSelected(check);
            break;
        case 5:
            jCheckBox_Sat.setSelected(check);
            break;
        case 6:
            jCheckBox_Sun.setSelected(check);
            break;
        }
    }

    /**
     * Writes one string into a widget of any supported type; a null component is ignored and a
     * widget of an unlisted type is left as it was.
     */
    private void setComponentValue(JComponent component, String value) {
        if (component == null) {
            return;
        }
        // A null value is treated as an empty string, so every branch below receives a non-null
        // string.
        String s = (value == null) ? "" : value;
        // The instanceof checks run in order, so a widget matching an earlier type takes that
        // branch and later branches are not tried.
        if (component instanceof JTextField) {
            JTextField j = ((JTextField) component);
            j.setText(s);
        } else if (component instanceof JComboBox) {
            JComboBox j = ((JComboBox) component);
            j.setSelectedItem(s);
        } else if (component instanceof TimeField) {
            TimeField j = ((TimeField) component);
            j.setText(s);
        } else if (component instanceof CalendarField) {
            try {
				// An empty date string leaves the current date; a string that does not match the
				// dd/MM/yyyy pattern prints the parse error and also leaves the date unchanged.
				if(s!=null&&s.length()!=0) {
					CalendarField j = ((CalendarField) component);
					j.setDate(j.getDateFormat().parse(s));
				}
			} catch ( ParseException e) {
				e.printStackTrace();
			}
        } else if (component instanceof JSpinner) {
            JSpinner j = ((JSpinner) component);
            // Integer.parseInt fails on anything that is not a plain integer, for example "3
            // days", and the catch then leaves the spinner as it was.
            try {
                // An empty spinner value keeps the current value; a non-number is
                // printed and leaves the spinner as it was.
                Object v = (s == null || s.length() == 0) ? j.getValue() : Integer
                        .parseInt(s);
                j.setValue(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (component instanceof JTextArea) {
            JTextArea j = ((JTextArea) component);
            j.setText(s);
        } else if (component instanceof JCheckBox) {
            JCheckBox j = ((JCheckBox) component);
            // Boolean.valueOf is true only for "true" in any letter case; an empty string or any
            // other text unchecks the box.
            j.setSelected(Boolean.valueOf(s).booleanValue());
        } else if (component instanceof JRadioButton) {
            JRadioButton j = ((JRadioButton) component);
            j.setSelected(Boolean.valueOf(s).booleanValue());
        }
    }

    /**
     * Builds the persisted map: one string per widget from the components map, plus the repeat
     * length in milliseconds, the interval and a readable pattern derived from the frequency type.
     */
    final Map getValues(boolean persist) {
        Map values = new HashMap();
        // Missing or null widget values come back as empty strings, so each key in the components
        // map is always present in the result.
        for (Iterator iterator = components.entrySet().iterator(); iterator
                .hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = getComponentValue((JComponent) entry.getValue());
            values.put(key, value);
        }
        // Name and description are written again after the loop with the same text, keeping both
        // keys present however the components map changes.
        values.put(
                PositionData.KEY_NAME,
                textField_name.getText());
        values.put(
                PositionData.KEY_DESCRIPTION,
                textField_DS.getText());
        // The repeat length is computed by the repeat panel from its unit and amount and stored as
        // a decimal string.
        values.put(PositionData.KEY_REPEAT_MILLIS, String
                .valueOf(jPanel_Repeat.getRepeatMillis()));
        // construct the schedule task description
        String interval = "";
        // The frequency type is read back from the map, not from the combo, so it is the same
        // string the loop stored.
        String type = (String) values
                .get(PositionData.KEY_FREQUENCY_TYPE);
        StringBuilder pattern = new StringBuilder();
        String startTime = (String) values
                .get(PositionData.KEY_START_TIME);
        String start = (String) values
                .get(PositionData.KEY_START_DATE);
        String endTime = (String) values.get(PositionData.KEY_END_TIME);
        String end = (String) values
                .get(PositionData.KEY_END_DATE);
        String repeatAmount = (String) values
                .get(PositionData.KEY_REPEAT_AMOUNT);
        String repeatTimeUnit = (String) values
                .get(PositionData.KEY_REPEAT_UNIT);
        String r = (String) values.get(PositionData.KEY_REPEAT);
        // Repeat counts as on only when the checkbox value parses to true and a repeat amount is
        // present; an empty amount turns the repeat wording off even with the box checked.
        boolean repeat = (r == null || r.length() == 0) ? false : Boolean
                .valueOf(r) && repeatAmount != null && repeatAmount.length() != 0;
        // Example for a one-time task with repeat amount 15: "Every 15 <unit> from <start time> on
        // <start date>"; without repeat it is "At <start time> on <start date>".
        if (type.equals(PositionData.FREQUENCY_ONCE)) {
            if (repeat) {
                pattern.append("Every ").append(repeatAmount).append(' ')
                        .append(repeatTimeUnit).append( " from ")
                        .append(startTime).append( " on ")
                        .append(start);
            } else {
                pattern.append("At ").append(startTime).append(" on ").append(
                        start);
            }

        } else if (type.equals(PositionData.FREQUENCY_WEEKLY)) {
            // get the name of the weekdays to run
            int dayOfTheWeek = 0;
            // Each checked day sets one bit, Monday 1 up to Sunday 64, and adds its label with ",
            // " before every label after the first; Monday, Wednesday and Friday give 1|4|16 = 21.
            StringBuffer dayOfTheWeekDescription = new StringBuffer();
            if (jCheckBox_Mon.isSelected()) {
                dayOfTheWeek |= 1;
                dayOfTheWeekDescription
                        .append(PositionData.MONDAY);
            }
            if (jCheckBox_Tue.isSelected()) {
                dayOfTheWeek |= 2;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.TUESDAY);
            }
            if (jCheckBox_Wed.isSelected()) {
                dayOfTheWeek |= 4;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.WEDNESDAY);
            }
            if (jCheckBox_Thu.isSelected()) {
                dayOfTheWeek |= 8;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.THURSDAY);
            }
            if (jCheckBox_Fri.isSelected()) {
                dayOfTheWeek |= 16;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.FRIDAY);
            }
            if (jCheckBox_Sat.isSelected()) {
                dayOfTheWeek |= 32;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.SATURDAY);
            }
            if (jCheckBox_Sun.isSelected()) {
                dayOfTheWeek |= 64;
                if (dayOfTheWeekDescription.length() != 0) {
                    dayOfTheWeekDescription.append(", ");
                }
                dayOfTheWeekDescription
                        .append(PositionData.SUNDAY);
            }
            // The weekly wording names the checked days and includes the end time and end date,
            // which the one-time wording leaves out.
            if (repeat) {
                pattern.append("Every ").append(repeatAmount).append(' ')
                        .append(repeatTimeUnit).append( " from ")
                        .append(startTime).append(" every ").append(
                                dayOfTheWeekDescription).append(
                                 " of every week, starting on ").append(start).append(" and ending at ").append(
                        endTime).append(" on ").append(end);
            } else {
                pattern.append("At ").append(startTime).append(" every ")
                        .append(dayOfTheWeekDescription).append(
                                 " of every week, starting on ").append(start).append(" and ending at ").append(
                        endTime).append(" on ").append(end);
            }
            // The weekly interval is the bit mask as a decimal string; with no day checked it is
            // "0" and the day list in the pattern is empty.
            interval = String.valueOf(dayOfTheWeek);
        } else if (type.equals(PositionData.FREQUENCY_DAILY)) {
            // The daily spinner holds the number of days between runs, for example 3 gives "every
            // 3 days" in the pattern.
            Object daily = jSpinnerDaily.getValue();
            if (repeat) {
                pattern.append("Every ").append(repeatAmount).append(' ')
                        .append(repeatTimeUnit).append( " from ")
                        .append(startTime).append(" every ").append(daily)
                        .append(" days, starting on ").append(start).append(" and ending at ").append(endTime).append(
                                " on ").append(end);
            } else {
                pattern.append("At ").append(startTime).append(" every ")
                        .append(daily).append(" days, starting on ").append(
                                start).append(" and ending at ").append(
                                endTime).append(" on ").append(end);
            }

            // The computed interval replaces whatever the components loop stored for the interval
            // key; for a one-time task it stays an empty string.
            interval = (daily == null) ? "" : daily.toString();
        }
        values.put(PositionData.KEY_INTERVAL, interval);
        values.put(PositionData.KEY_PATTERN, pattern.toString());
        return values;
    }

    /**
     * Reads one widget as a string; a null component or an unlisted widget type yields an empty
     * string, and checkboxes and radio buttons yield "true" or "false".
     */
    private String getComponentValue(JComponent component) {
        String value = "";
        if (component instanceof JTextField) {
            JTextField j = ((JTextField) component);
            String s = j.getText();
            value = (s == null) ? "" : s;
        } else if (component instanceof JComboBox) {
            JComboBox j = ((JComboBox) component);
            Object v = j.getSelectedItem();
            value = (v == null) ? "" : v.toString();
        } else if (component instanceof TimeField) {
            TimeField j = ((TimeField) component);
            String s = j.getText();
            value = (s == null) ? "" : s;
        } else if (component instanceof CalendarField) {
            CalendarField j = ((CalendarField) component);
            String s = j.getText();
            value = (s == null) ? "" : s;
        } else if (component instanceof JSpinner) {
            JSpinner j = ((JSpinner) component);
            Object s = j.getValue();
            value = (s == null) ? "" : s.toString();
        } else if (component instanceof JTextArea) {
            JTextArea j = ((JTextArea) component);
            String s = j.getText();
            value = (s == null) ? "" : s;
        } else if (component instanceof JCheckBox) {
            JCheckBox j = ((JCheckBox) component);
            value = String.valueOf(j.isSelected());
        } else if (component instanceof JRadioButton) {
            JRadioButton j = ((JRadioButton) component);
            value = String.valueOf(j.isSelected());
        }
        return value;
    }

    /**
     * Builds the daily section: an "every N days" row with a spinner that accepts whole numbers
     * from 1 to Integer.MAX_VALUE.
     */
    private void initDailyInterval() {
        jLabel_EveryDaily = new JLabel();
        jSpinnerDaily = new JSpinner();
        // The no-argument model starts at 0 with no bounds, so the minimum of 1 set here and the
        // setValue(1) below bring the spinner into range.
        model_Daily = new SpinnerNumberModel();
        model_Daily.setMaximum(Integer.MAX_VALUE);
        model_Daily.setMinimum(1);
        model_Daily.setStepSize(1);
        jSpinnerDaily.setModel(model_Daily);
        jSpinnerDaily.setValue(1);
        jLabelDaily = new JLabel();
        jLabel_EveryDaily.setText(PositionData.LABEL_EVERY);
        jPanel_FreqIntervalDaily = new JPanel();
        jPanel_FreqIntervalDaily.setLayout(new FlowLayout(FlowLayout.LEFT));
        // A titled border with the daily title, Tahoma 11 point plain text drawn in blue.
        jPanel_FreqIntervalDaily.setBorder(BorderFactory.createTitledBorder(
                null, PositionData.TITLE_DAILY, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0,
                        11), new java.awt.Color(51, 51, 255)));
        jPanel_FreqIntervalDaily.add(jLabel_EveryDaily);
        // Fixed width of 50 pixels, keeping the spinner's own preferred height.
        jSpinnerDaily.setPreferredSize(new Dimension(50, (int) jSpinnerDaily
                .getPreferredSize().getHeight()));
        jPanel_FreqIntervalDaily.add(jSpinnerDaily);
        jLabelDaily.setText(PositionData.LABEL_DAYS);
        jPanel_FreqIntervalDaily.add(jLabelDaily);
    }

    

    

    /**
     * Builds the weekly section with seven day checkboxes, Monday to Sunday, in a single row of
     * seven equal cells.
     */
    private void initWeeklyInterval() {
        jPanel_week = new JPanel();
        jCheckBox_Mon = new JCheckBox();
        // Monday starts checked, so a new weekly task has a bit mask of 1 until the user changes
        // the days.
        jCheckBox_Mon.setSelected(true);
        jCheckBox_Tue = new JCheckBox();
        jCheckBox_Wed = new JCheckBox();
        jCheckBox_Thu = new JCheckBox();
        jCheckBox_Fri = new JCheckBox();
        jCheckBox_Sat = new JCheckBox();
        jCheckBox_Sun = new JCheckBox();
        jPanel_FreqIntervalWeekly = new JPanel();
        jPanel_FreqIntervalWeekly.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_FreqIntervalWeekly.setBorder(BorderFactory.createTitledBorder(
                null, PositionData.TITLE_WEEKLY, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0,
                        11), new java.awt.Color(51, 51, 255)));
        // The order the boxes are added matches setDayChecked indexes 0 to 6 and the bit order in
        // getValues.
        jPanel_week
                .setLayout(new java.awt.GridLayout(1, 7));
        jCheckBox_Mon.setText(PositionData.MONDAY);
        jPanel_week.add(jCheckBox_Mon);
        jCheckBox_Tue.setText(PositionData.TUESDAY);
        jPanel_week.add(jCheckBox_Tue);
        jCheckBox_Wed.setText(PositionData.WEDNESDAY);
        jPanel_week.add(jCheckBox_Wed);
        jCheckBox_Thu.setText(PositionData.THURSDAY);
        jPanel_week.add(jCheckBox_Thu);
        jCheckBox_Fri.setText(PositionData.FRIDAY);
        jPanel_week.add(jCheckBox_Fri);
        jCheckBox_Sat.setText(PositionData.SATURDAY);
        jPanel_week.add(jCheckBox_Sat);
        jCheckBox_Sun.setText(PositionData.SUNDAY);
        jPanel_week.add(jCheckBox_Sun);
        jPanel_FreqIntervalWeekly.add(jPanel_week);
    }

    // set the values in text fields using the specified Map object
    public void setValues(Map values) {
        // A null map falls back to the defaults snapshot; before that snapshot exists, which is
        // only during initComponents, nothing is loaded.
        if (values == null) {
            values = defaultValues;
        }
        if (values != null) {
            loadValues(values);
        }
    }

    // determine if this component is used in the creattion or modification
    // operation
    public void setModify(boolean b) {
        // When editing an existing task the name and description cannot be changed; the other
        // fields stay as they are.
        this.isModify = b;
        textField_name.setEnabled(!b);
        textField_DS.setEnabled(!b); // NOT changeable
    }

    
    // ------------------------------------------------------------------------
    // -------------------------------- Sound ---------------------------------
    // ------------------------------------------------------------------------

    private void initSoundPanel() {
        // load sound
        this.filter = new AlgorithmListener();
        // Builds the sound and message sections; each is framed by a titled border whose title is
        // a checkbox.
        JLabel jLabel = new JLabel("Sound");
        // Drop handler built with this panel and attached as the drop target of the sound path
        // field.
        FileDropListener dnd = new FileDropListener(this);
        JPanel sanel = new JPanel(new GridBagLayout());
        jTextField_sound = new JTextField(35);
        // The drop target is bound to the sound field so files can be dropped onto it even though
        // the field is not editable.
        jTextField_sound.setDropTarget(new DropTarget(jTextField_sound, dnd));
        this.browser = new JButton("Browse...");
        // The Browse button's listener is constructed with this panel; chooseSoundFile below is
        // the panel's file dialog for picking a sound.
        this.browser.addActionListener(new DataSourceSelectionListener(this));
        sanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        sanel.add(jLabel, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        sanel.add(jTextField_sound, gridBagConstraints);
        // The path can only be changed by browsing, dropping a file or restoring the default,
        // never by typing.
        this.jTextField_sound.setEditable(false);
        this.testSound = new JButton("Test Sound");
        this.testSound.addActionListener(new TestSoundListener(this));
        this.restoreDefaultSound = new JButton("Restore Default");
        restoreDefaultSound.addActionListener(new RestoreSoundListener(this));
        // This call must come after the Restore Default button is created, because setSoundFile
        // enables or disables that button.
        setSoundFile(defaultSound);
        jPanel_sound = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel_sound.add(sanel);
        jPanel_sound.add(browser);
        jPanel_sound.add(testSound);
        jPanel_sound.add(restoreDefaultSound);
        // Sound and message both start checked, unlike the repeat section, which starts unchecked.
        this.jCheckBox_sound = new JCheckBox("Sound", true);
        this.border_sound = new ComponentTitledBorder(jCheckBox_sound,
                jPanel_sound, BorderFactory.createEtchedBorder());
        jCheckBox_sound.addItemListener(new DataSourceInfo(this));
        jPanel_sound.setBorder(border_sound);

        // Five visible rows with line wrapping; the scroll pane around it is the widget placed in
        // the main layout.
        this.jTextArea_Message = new JTextArea();
        this.jTextArea_Message.setRows(5);
        this.jTextArea_Message.setLineWrap(true);
        jPanel_message = new JScrollPane(jTextArea_Message);
        this.jCheckBox_message = new JCheckBox("Message", true);
        this.border_message = new ComponentTitledBorder(jCheckBox_message,
                jPanel_message, BorderFactory.createEtchedBorder());

        jCheckBox_message.addItemListener(new EnableToggleListener(this));
        jPanel_message.setBorder(border_message);

    }

    // load a sound file
    final void chooseSoundFile() {
        // Opens a file dialog over the panel's window; choosing a file replaces the sound path,
        // and cancelling leaves it unchanged.
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(filter);
        // Removing the accept-all filter leaves the custom filter as the only choice in the
        // dialog.
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showDialog(SwingUtilities.getWindowAncestor(this),
                "Load File") == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The selected file's path string becomes the sound path; a null selection becomes an
            // empty path.
            String s = (file == null) ? "" : file.toString();
            setSoundFile(s);
        }
    }

    // set the sound file to be played when this task is executed
    final void setSoundFile(String url) {
        // Example: setting the default path disables Restore Default, while any other path,
        // including an empty one, enables it.
        jTextField_sound.setText(url);
        // restoring the default only makes sense when another file is set
        this.restoreDefaultSound.setEnabled((url == null || url
                .equals(defaultSound)) ? false : true);
    }

    /**
     * Plays a sound file for testing; an empty name shows an error dialog and returns, and any
     * failure while loading or starting is printed and shown in an error dialog.
     */
    final void playSound(String file) {
        if (file == null || file.length() == 0) {
            JOptionPane.showMessageDialog(ScheduleTaskPanel.this,
                    "Invalid File Name", "Test Sound",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // The name is looked up as a resource first, so the relative default path works; if
            // that lookup returns null it is treated as a path on disk.
            URL url = ResourceLoader.getResource(file);
            if (url == null) {
                // Builds a file URL with an empty host from the plain path.
                url = new URL("file", "", file);
            }
            // AudioSystem reads the stream header here; a file it cannot decode throws, which the
            // outer catch reports.
            AudioInputStream stream = AudioSystem.getAudioInputStream(url);
            Clip clip = null;
            // If getting or opening the clip fails, a clip already obtained is closed before the
            // exception is rethrown to the outer handler.
            try {
                clip = AudioSystem.getClip();
                clip.open(stream);
            } catch (Exception e) {
                if (clip != null) {
                    clip.close();
                }
                throw e;
            } finally {
                // The stream is closed whether or not opening succeeds; the clip has already read
                // the audio data during open.
                stream.close();
            }
            // The line listener is attached before start so it receives the clip's start and stop
            // events.
            clip.addLineListener(new ClipCloseListener(this, clip));
            clip.start();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(ScheduleTaskPanel.this,
                    e.getMessage(), "Test Sound", JOptionPane.ERROR_MESSAGE);
        }
    }

}
