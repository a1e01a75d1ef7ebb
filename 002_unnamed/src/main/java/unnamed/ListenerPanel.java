/*
 * Builds a dialog-style Swing panel with Up and Down buttons at the top right, a grid of key/value
 * details beside them, a read-only message area in the centre and Ok and Cancel at the bottom.
 * Every button, plus the ESC and ENTER keys, is routed through a small listener or action object
 * that holds this panel and calls the PanelListener in the listener field when it fires.
 * showDetails rebuilds the details and the message from a map on each call. destroy detaches the
 * button listeners, empties the containers and nulls every component and listener field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ListenerPanel extends JPanel {
    /**
     * The listener and action objects read this field each time they fire, so they use whatever
     * value it holds at that moment; destroy sets it to null.
     */
    PanelListener listener;
    /**
     * These four are kept so that destroy can remove exactly the instances that initListeners
     * attached.
     */
    private ActionListener downAction;
    private ActionListener upAction;
    private ActionListener okAction;
    private ActionListener cancelAction;
    /**
     * Key of the map entry that showDetails takes out and shows as the message text instead of as
     * a detail row.
     */
    private String messageKey;

    /**
     * Creates the panel and binds the ESC and ENTER keys.
     */
    public ListenerPanel(final PanelListener listener, final String messageKey) {
        this.listener = listener;
        this.messageKey = messageKey;

        // Builds the component tree and wires the buttons before any key binding is added.
        initComponents();

        // Handle ESCAPE key
        InputMap iMap = getInputMap();
        // The final true makes the binding fire on key release rather than on key press.
        KeyStroke kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        String command = "Esc";
        // getInputMap() returns the WHEN_FOCUSED map, so this entry applies only while the panel
        // itself has focus; registerKeyboardAction below adds the same action for when any child
        // has focus.
        iMap.put(kStroke, command);
        ActionMap aMap = getActionMap();
        Action action = new EscapeAction2(this, command);
        aMap.put(command, action);
        registerKeyboardAction(action, kStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Handle ENTER key
        iMap = getInputMap();
        // Also bound on release; the action map fetched in the ESC step is reused for the Enter
        // action.
        kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        command = "Enter";
        iMap.put(kStroke, command);
        action = new EnterAction2(this, command);
        aMap.put(command, action);
        registerKeyboardAction(action, kStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel_North = new JPanel();
        jPanel_RightPanel = new JPanel();
        jButton_Up = new JButton();
        jButton_Down = new JButton();
        jPanel_Center = new JPanel();
        jPanel_Buttons = new JPanel();
        jButton_OK = new JButton();
        jButton_Cancel = new JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea_Message = new JTextArea();

        setLayout(new BorderLayout());

        // A 50-pixel horizontal gap separates the details in the centre from the Up/Down column on
        // the east.
        jPanel_North.setLayout(new BorderLayout(50, 0));

        jPanel_RightPanel.setLayout(new GridBagLayout());

        jButton_Up.setText("Up");
        GridBagConstraints gridBagConstraints;
        // With default RELATIVE gridx and gridy the first component lands in cell (0,0);
        // HORIZONTAL fill stretches Up and Down to the width of the wider one.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel_RightPanel.add(jButton_Up, gridBagConstraints);

        jButton_Down.setText("Down");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel_RightPanel.add(jButton_Down, gridBagConstraints);

        jPanel_North.add(jPanel_RightPanel, BorderLayout.EAST);

        jPanel_Center.setLayout(new FlowLayout(FlowLayout.LEFT));
        // jPanel_Center has to exist before this call, because initDetailPanel adds the detail
        // grid into it.
        initDetailPanel();
        jPanel_North.add(jPanel_Center, BorderLayout.CENTER);

        add(jPanel_North, BorderLayout.NORTH);

        jPanel_Buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButton_OK.setText("Ok");
        jPanel_Buttons.add(jButton_OK);

        jButton_Cancel.setText("Cancel");
        jPanel_Buttons.add(jButton_Cancel);

        add(jPanel_Buttons, BorderLayout.SOUTH);

        // Five rows by twenty columns only set the preferred size; the scroll pane holds longer
        // text, and line wrap breaks lines at the visible width.
        jTextArea_Message.setColumns(20);
        jTextArea_Message.setEditable(false);
        jTextArea_Message.setRows(5);
        jTextArea_Message.setLineWrap(true);

        jScrollPane1.setViewportView(jTextArea_Message);
        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Message"));

        // Runs after all four buttons are created, since initListeners calls addActionListener on
        // each of them.
        initListeners();

        // The message scroll pane takes the centre region, so it gets the space left between the
        // north and south parts.
        add(jScrollPane1, BorderLayout.CENTER);
    }

    // Variables declaration
    private JButton jButton_Cancel;
    private JButton jButton_Down;
    private JButton jButton_OK;
    private JButton jButton_Up;
    private JPanel jPanel_Buttons;
    private JPanel jPanel_Center;
    private JPanel jPanel_Detail;
    private JPanel jPanel_North;
    private JPanel jPanel_RightPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private JTextArea jTextArea_Message;
    // End of variables declaration

    private void initListeners() {
        // Each listener holds this panel and looks up panel.listener only when a click arrives.
        downAction = new DownListener(this);

        upAction = new UpListener(this);

        okAction = new OkListener(this);

        cancelAction = new CancelListener2(this);

        jButton_Down.addActionListener(downAction);
        jButton_Up.addActionListener(upAction);
        jButton_OK.addActionListener(okAction);
        jButton_Cancel.addActionListener(cancelAction);
    }

    private void initDetailPanel() {
        // Grid that showDetails rebuilds; it sits in the left-aligned flow of jPanel_Center and so
        // keeps its preferred size.
        jPanel_Detail = new JPanel();
        jPanel_Detail.setLayout(new GridBagLayout());
        jPanel_Center.add(jPanel_Detail);
    }

    /**
     * Keys and values are cast to String, so any other type throws ClassCastException. The
     * caller's map is changed, since the message entry is removed from it.
     */
    public void showDetails(final Map map) {
        // Drops the labels of the previous call so that rows do not pile up across calls.
        jPanel_Detail.removeAll();

        String keyValue;
        String message;

        // remove takes the message out of the map, so the loop below does not lay it out again; a
        // missing key leaves the message area empty.
        message = (String) map.remove(messageKey);
        if (message == null) message = "";
        jTextArea_Message.setText(message);

        int row = 0;
        int col = 0;

        Font boldfont = new Font("Tahoma", Font.BOLD, 11);

        Set entries = map.entrySet();
        Iterator iterator = entries.iterator();
        Map.Entry entry;
        String key;

        // Labels get a 5-pixel right gap to their value; values get a 20-pixel gap before the next
        // label column.
        Insets labelInsets = new Insets(5, 0, 5, 5);
        Insets fieldInsets = new Insets(5, 0, 5, 20);

        // Rows follow the iteration order of the map that was passed in.
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            keyValue = (String) entry.getValue();
            // Null or empty values are skipped and take no grid cell, so they do not advance the
            // row.
            if (keyValue != null && keyValue.length() != 0) {
                key = (String) entry.getKey();
                JLabel label1 = new JLabel(key + ":");
                label1.setFont(boldfont);

                GridBagConstraints gridBagConstraints;

                gridBagConstraints = new GridBagConstraints();
                // Each entry fills two adjacent cells, the label at col and the value at col + 1.
                gridBagConstraints.gridx = col;
                gridBagConstraints.gridy = row;
                gridBagConstraints.insets = labelInsets;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                jPanel_Detail.add(label1, gridBagConstraints);

                JLabel label2 = new JLabel(keyValue);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.gridx = col + 1;
                gridBagConstraints.gridy = row;
                gridBagConstraints.insets = fieldInsets;
                jPanel_Detail.add(label2, gridBagConstraints);

                row++;

                // at most four rows per column pair, then continue in the next one
                if (row > 3) {
                    // Example: the first four entries fill rows 0 to 3 of columns 0 and 1, then
                    // the fifth entry starts again at row 0 in columns 2 and 3.
                    row = 0;
                    col = col + 2;
                }
            }
        }
        // invalidate marks this panel, and revalidate schedules a new layout so the rebuilt labels
        // get sizes and positions.
        this.invalidate();
        this.revalidate();
    }

    /**
     * Call only when the panel is finished with: it nulls listener, which every button and key
     * action reads, as well as each component field that showDetails uses.
     */
    public void destroy() {
        listener = null;
        // Removes the same instances that initListeners added, so the buttons no longer refer to
        // the listener objects.
        jButton_Down.removeActionListener(downAction);
        jButton_Up.removeActionListener(upAction);
        jButton_OK.removeActionListener(okAction);
        jButton_Cancel.removeActionListener(cancelAction);

        // Emptying the containers and nulling the fields releases the panel's references to its
        // child components.
        jPanel_Buttons.removeAll();
        jPanel_Center.removeAll();
        jPanel_Detail.removeAll();
        jPanel_North.removeAll();
        jPanel_RightPanel.removeAll();
        jScrollPane1.setViewportView(null);
        jTextArea_Message.removeAll();
        jButton_Down = null;
        jButton_Up = null;
        jButton_OK = null;
        jButton_Cancel = null;
        jPanel_Buttons = null;
        jPanel_Center = null;
        jPanel_Detail = null;
        jPanel_North = null;
        jPanel_RightPanel = null;
        jScrollPane1 = null;
        jTextArea_Message = null;
        downAction = null;
        upAction = null;
        okAction = null;
        cancelAction = null;
    }
}
