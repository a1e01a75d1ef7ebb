/*
 * Swing panel that shows named details in a grid, a read-only message area, Up and Down buttons on
 * the right, and Ok and Cancel at the bottom. The constructor builds the components through
 * initComponents, which ends in initActions wiring each button to a listener built around this
 * panel. It then binds the releases of Escape and Enter to EscapeAction and EnterAction. Callers
 * fill the view through setDetails, which can run repeatedly and reuses labels per key, and call
 * destroy once at the end, after which the components are gone.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

public class ListenerOwner extends JPanel {
    /**
     * Value labels of the detail grid, keyed by detail name. They are created by setDetails and
     * handed to clearMap by destroy.
     */
    private Map labels;
    /**
     * Package-visible, and set to null by destroy.
     */
    DetailListener listener;
    /**
     * The button listeners are kept in fields so that destroy can remove exactly the instances
     * initActions added.
     */
    private ActionListener downAction;
    private ActionListener upAction;
    private ActionListener okAction;
    private ActionListener cancelAction;
    /**
     * Key of the map entry that setDetails shows in the message area instead of in the detail
     * grid.
     */
    private String messageKey;
    private JButton jButton_Cancel;
    private JButton jButton_Down;
    private JButton jButton_OK;
    private JButton jButton_Up;
    private JPanel jPanel_Buttons;
    private JPanel jPanel_Center;
    private JPanel jPanel_Detail;
    private JPanel jPanel_North;
    private JPanel jPanel_RightPanel;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea_Message;

    public ListenerOwner(DetailListener listener, String messageKey) {
        this.listener = listener;
        this.messageKey = messageKey;
        initComponents();
        // A JComponent's default input map is the WHEN_FOCUSED map, so these entries act while the
        // panel itself has focus.
        InputMap inputMap = getInputMap();
        // Escape key, on release
        KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0, true);
        String escKey = "Esc";
        inputMap.put(keyStroke, escKey);
        ActionMap actionMap = getActionMap();
        EscapeAction escapeAction = new EscapeAction(this, escKey);
        actionMap.put(escKey, escapeAction);
        // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the same key also fires the action
        // while focus is on a child such as a button.
        registerKeyboardAction(escapeAction, keyStroke, 1);
        // Enter key, on release
        KeyStroke keyStroke2 = KeyStroke.getKeyStroke(10, 0, true);
        String enterKey = "Enter";
        inputMap.put(keyStroke2, enterKey);
        EnterAction enterAction = new EnterAction(this, enterKey);
        actionMap.put(enterKey, enterAction);
        registerKeyboardAction(enterAction, keyStroke2, 1);
    }

    private void initComponents() {
        this.labels = new HashMap();
        this.jPanel_North = new JPanel();
        this.jPanel_RightPanel = new JPanel();
        this.jButton_Up = new JButton();
        this.jButton_Down = new JButton();
        this.jPanel_Center = new JPanel();
        this.jPanel_Buttons = new JPanel();
        this.jButton_OK = new JButton();
        this.jButton_Cancel = new JButton();
        this.jScrollPane1 = new JScrollPane();
        this.jTextArea_Message = new JTextArea();
        setLayout(new BorderLayout());
        // Leaves a 50-pixel horizontal gap between the detail area and the Up/Down column.
        this.jPanel_North.setLayout(new BorderLayout(50, 0));
        this.jPanel_RightPanel.setLayout(new GridBagLayout());
        this.jButton_Up.setText("Up");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Fill 2 is HORIZONTAL, so Up and Down stretch to one width. Up keeps the default relative
        // position and lands in the first cell, above Down.
        gridBagConstraints.fill = 2;
        this.jPanel_RightPanel.add(this.jButton_Up, gridBagConstraints);
        this.jButton_Down.setText("Down");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = 2;
        this.jPanel_RightPanel.add(this.jButton_Down, gridBagConstraints2);
        this.jPanel_North.add(this.jPanel_RightPanel, "East");
        // FlowLayout 0 is LEFT, which keeps the detail grid at the left edge of the north area.
        this.jPanel_Center.setLayout(new FlowLayout(0));
        // Creates jPanel_Detail inside jPanel_Center, so it must run after jPanel_Center exists
        // and has its layout.
        initDetailPanel();
        this.jPanel_North.add(this.jPanel_Center, "Center");
        add(this.jPanel_North, "North");
        // FlowLayout 2 is RIGHT, which puts Ok and Cancel at the right edge.
        this.jPanel_Buttons.setLayout(new FlowLayout(2));
        this.jButton_OK.setText("Ok");
        this.jPanel_Buttons.add(this.jButton_OK);
        this.jButton_Cancel.setText("Cancel");
        this.jPanel_Buttons.add(this.jButton_Cancel);
        add(this.jPanel_Buttons, "South");
        this.jTextArea_Message.setColumns(20);
        // The area is read-only and wraps lines, so a long message from setDetails scrolls
        // vertically inside the titled scroll pane.
        this.jTextArea_Message.setEditable(false);
        this.jTextArea_Message.setRows(5);
        this.jTextArea_Message.setLineWrap(true);
        this.jScrollPane1.setViewportView(this.jTextArea_Message);
        this.jScrollPane1.setBorder(BorderFactory.createTitledBorder("Message"));
        // Runs only after all four buttons have been created above, since it attaches a listener
        // to each of them.
        initActions();
        add(this.jScrollPane1, "Center");
    }

    private void initActions() {
        this.downAction = new DownActionListener(this);
        this.upAction = new UpActionListener(this);
        this.okAction = new OkActionListener(this);
        this.cancelAction = new CancelButtonListener(this);
        this.jButton_Down.addActionListener(this.downAction);
        this.jButton_Up.addActionListener(this.upAction);
        this.jButton_OK.addActionListener(this.okAction);
        this.jButton_Cancel.addActionListener(this.cancelAction);
    }

    private void initDetailPanel() {
        this.jPanel_Detail = new JPanel();
        this.jPanel_Detail.setLayout(new GridBagLayout());
        this.jPanel_Center.add(this.jPanel_Detail);
    }

    /**
     * Removes the message entry from the caller's map, so the map passed in is changed. A missing
     * message clears the area. Every other entry becomes a bold name label with a value label
     * beside it. Keys and values must be Strings or the casts fail.
     */
    public void setDetails(Map map) {
        String message = (String) map.remove(this.messageKey);
        this.jTextArea_Message.setText(message == null ? "" : message);
        // Style 1 is BOLD. This font is used only for the name labels.
        Font font = new Font("Tahoma", 1, 11);
        // The grid follows the map's iteration order, so a HashMap gives names no fixed order.
        Iterator iterator = map.entrySet().iterator();
        int column = 0;
        int row = 0;
        // Name labels get 5 pixels of right inset and value labels get 20, which separates each
        // name/value pair from the next column pair.
        Insets insets = new Insets(5, 0, 5, 5);
        Insets insets2 = new Insets(5, 0, 5, 20);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            // A name label is added only for a key not yet shown, and value labels are likewise
            // created once per key and reused.
            if (!this.labels.containsKey(key)) {
                JLabel nameLabel = new JLabel(new StringBuffer().append(key).append(':').toString());
                nameLabel.setFont(font);
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = column;
                gridBagConstraints.gridy = row;
                gridBagConstraints.insets = insets;
                gridBagConstraints.fill = 2;
                this.jPanel_Detail.add(nameLabel, gridBagConstraints);
            }
            String value = (String) entry.getValue();
            // For a known key only the text changes. The label keeps the cell it was given on the
            // call that created it.
            JLabel valueLabel = (JLabel) this.labels.get(key);
            if (valueLabel == null) {
                valueLabel = new JLabel();
                this.labels.put(key, valueLabel);
                GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
                gridBagConstraints2.fill = 2;
                gridBagConstraints2.gridx = column + 1;
                gridBagConstraints2.gridy = row;
                gridBagConstraints2.insets = insets2;
                this.jPanel_Detail.add(valueLabel, gridBagConstraints2);
            }
            valueLabel.setText(value);
            // Four rows per column pair, then move to the next name/value columns
            row++;
            // Example: with six entries, the first four fill rows 0 to 3 of columns 0 and 1, and
            // the fifth and sixth go to rows 0 and 1 of columns 2 and 3.
            if (row > 3) {
                row = 0;
                column += 2;
            }
        }
    }

    /**
     * Tears the panel down. It drops the detail listener, hands the label map to clearMap,
     * detaches the four button listeners, and empties and nulls every child container. setDetails
     * uses these fields, so it must not be called after destroy.
     */
    public void destroy() {
        this.listener = null;
        TransactionReportingConfig.clearMap(this.labels);
        // The listeners are removed before the button fields are set to null, because the fields
        // are needed to reach the buttons.
        this.jButton_Down.removeActionListener(this.downAction);
        this.jButton_Up.removeActionListener(this.upAction);
        this.jButton_OK.removeActionListener(this.okAction);
        this.jButton_Cancel.removeActionListener(this.cancelAction);
        this.jPanel_Buttons.removeAll();
        this.jPanel_Center.removeAll();
        this.jPanel_Detail.removeAll();
        this.jPanel_North.removeAll();
        this.jPanel_RightPanel.removeAll();
        this.jScrollPane1.setViewportView(null);
        this.jTextArea_Message.removeAll();
        this.jButton_Down = null;
        this.jButton_Up = null;
        this.jButton_OK = null;
        this.jButton_Cancel = null;
        this.jPanel_Buttons = null;
        this.jPanel_Center = null;
        this.jPanel_Detail = null;
        this.jPanel_North = null;
        this.jPanel_RightPanel = null;
        this.jScrollPane1 = null;
        this.jTextArea_Message = null;
        this.downAction = null;
        this.upAction = null;
        this.okAction = null;
        this.cancelAction = null;
    }
}
