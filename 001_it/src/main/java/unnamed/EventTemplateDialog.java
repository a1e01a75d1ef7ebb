/*
 * Shows a modal dialog that saves, loads, deletes and renames named templates and named
 * workspaces, and marks a template as the default, with one tab per kind and one shared column of
 * buttons. Each button press reaches actionPerformed, which matches the action command. For save,
 * load, delete and rename it disables four buttons and starts a worker thread that calls the
 * ChartListener, then updates the shared name Vector, its JList, the name field and the status
 * label. Which kind an action applies to comes from templateTabSelected, which stateChanged keeps
 * in step with the visible tab. valueChanged copies each list selection into the current tab's
 * name field, and callers must set workspaceData before a workspace save can reach the listener.
 */
package unnamed;

import com.ixrilio.bean.listeners.ChartListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for the buttons, the tab pane and both lists, so every event
 * lands in one of this class's handler methods and shares its fields with the worker threads those
 * handlers start.
 */
public class EventTemplateDialog
    extends JDialog
    implements ActionListener, ChangeListener, ListSelectionListener
{

    /**
     * Supplies getIntervalMinutes for workspace saves and profile for the tab checks in
     * createTabbedPane; dispose sets it to null.
     */
    private AppFrame context;
    /**
     * Receives every save, load, delete, rename and default request; when null, actionPerformed
     * only sets status 4 and returns, so no button does anything.
     */
    private ChartListener listener;
    private LocalizedMessages messages;

    /**
     * Built only if its tab is added in createTabbedPane, so it can stay null when the row state
     * hides the template tab.
     */
    private JList templateList;
    private JList workspaceList;
    /**
     * Backs templateList directly, since JList built over a Vector reads that Vector as its model;
     * entries are cast to String elsewhere, so anything else stored here fails at the cast.
     */
    private Vector templateNames;
    private Vector workspaceNames;
    /**
     * Starts false and is set only in stateChanged; the worker threads read it through
     * isTemplateTabSelected to choose between template and workspace handling.
     */
    private boolean templateTabSelected;

    private JTextField templateNameField;
    private JTextField workspaceNameField;
    /**
     * Created with the field, not in buildLayout, because stateChanged can call setState on it
     * while the tab pane is still being built.
     */
    private StatusIconLabel statusPanel = new StatusIconLabel();

    /**
     * The five buttons are created in createButtonPanel, which runs after createTabbedPane, so
     * they are still null during any stateChanged call made while tabs are added.
     */
    private JButton saveButton;
    private JButton loadButton;
    private JButton deleteButton;
    private JButton renameButton;
    private JButton defaultButton;

    /**
     * Read only by the workspace save path; if it is still null when Save runs on the workspace
     * tab, the worker sets status 4 and calls nothing.
     */
    public WorkspaceData workspaceData;

    /**
     * Leaves both name Vectors empty, because the setters ignore null lists; names can be supplied
     * later with setTemplateNames and setWorkspaceNames.
     */
    public EventTemplateDialog(Frame parent, AppFrame context,
                                ChartListener listener) {

        this(parent, context, listener, null, null);
    }

    public EventTemplateDialog(Frame parent, AppFrame context,
                                ChartListener listener, List templateNames,
                                List workspaceNames) {

        super(parent);
        // A modal dialog blocks the caller of setVisible(true) until it is hidden, for example by
        // the Escape key handler in buildLayout.
        setModal(true);

        this.context = context;
        this.listener = listener;
        this.messages = AppContext.getInstance();
        // Both Vectors must exist before the setters run, since the setters only clear and refill
        // them; at this point the lists are still null, so the setters fill the Vectors alone and
        // the lists take them up when created.
        this.templateNames = new Vector();
        this.workspaceNames = new Vector();

        setTemplateNames(templateNames);
        setWorkspaceNames(workspaceNames);

        // Bold 12-point font for the status label; the family name comes from decodeString.
        Font font = new Font(decodeString(""), Font.BOLD, 12);
        statusPanel.setFont(font);

        setTitle(messages.getMessage(MessageKeys.DIALOG_TITLE));
        // The layout must be built before pack, because pack sizes the dialog from its contents
        // and from getPreferredSize.
        buildLayout();
        pack();

        // Runs after pack so the dialog already has its final size when ChartConstants.center
        // positions it.
        ChartConstants.center(this);
    }

    public Dimension getPreferredSize() {
        // Fixed size, so pack always gives 500 by 250 pixels whatever the lists hold.
        return new Dimension(500, 250);
    }

    /**
     * Replaces the contents rather than the Vector, so workspaceList keeps reading the same
     * object; a null argument leaves the current names unchanged, and an empty list clears them.
     * Passing [a, b] over [x] gives [a, b].
     */
    public void setWorkspaceNames(List names) {
        if (names != null) {
            workspaceNames.removeAllElements();
            workspaceNames.addAll(names);

            // Null while the constructor calls this setter; later calls refresh the list so it
            // shows the new contents and drops the old selection.
            if (workspaceList != null) {
                workspaceList.setListData(workspaceNames);
            }
        }
    }

    /**
     * Same contract as setWorkspaceNames, copying element by element in list order: null keeps the
     * current names, and [a, b] over [x, y, z] leaves [a, b].
     */
    public void setTemplateNames(List names) {
        if (names != null) {
            templateNames.removeAllElements();

            for (int i = 0; i < names.size(); i++) {
                templateNames.add(names.get(i));
            }

            if (templateList != null) {
                templateList.setListData(templateNames);
            }
        }
    }

    private void buildLayout() {
        // The cast relies on JDialog's default content pane being a JPanel, which holds unless a
        // different content pane was installed.
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The tab pane is built before the button panel, which is why stateChanged must check
        // defaultButton for null.
        JTabbedPane pane = createTabbedPane();
        JPanel panel = createButtonPanel();
        // With no constraint, BorderLayout puts the tab pane in the centre, where it takes the
        // space the button panel leaves.
        contentPane.add(pane);
        String s = decodeString("");
        contentPane.add(panel, s);
        // Escape only hides the dialog; it does not dispose it, so the same instance and its lists
        // can be shown again.
        ChartConstants.addEscapeKey(this, new KeyAdapter() {

            public void keyPressed(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setVisible(false);
                }
            }
        });
    }

    private JTabbedPane createTabbedPane() {
        JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);
        // The listener is added before any tab, so adding the first tab, which JTabbedPane selects
        // at once, already calls stateChanged and sets templateTabSelected and the status label.
        pane.addChangeListener(this);
        // Each tab is added only when the row state decoded from the frame's profile reports
        // DEFAULT_STATE for its key, so the pane may show both tabs, one, or none.
        RowState rowstate = RowState.fromCode(context.profile);
        String s = decodeString("");
        if(RowState.DEFAULT_STATE.equals(rowstate.getValue(s))) {
            pane.add(createTemplatePanel(),
                    messages.getMessage(MessageKeys.TEMPLATE_TAB));            
        }
        String s1 = decodeString("");
        // Checked on its own, so the workspace tab can appear without the template tab; in that
        // case templateList stays null.
        if(RowState.DEFAULT_STATE.equals(rowstate.getValue(s1))) {
            pane.add(createWorkspacePanel(),
                    messages.getMessage(MessageKeys.WORKSPACE_TAB));        
        }
        

        return pane;
    }

    private JPanel createButtonPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        // Six rows hold the five buttons plus the status label, one per row; zero columns lets
        // GridLayout work them out, and 7 is the vertical gap in pixels.
        JPanel panel = new JPanel(new GridLayout(6, 0, 0, 7));
        // Empty insets of 30 top, 5 left, 20 bottom and 3 right pixels around the button column.
        panel.setBorder(BorderFactory.createEmptyBorder(30, 5, 20, 3));

        saveButton = new JButton(messages.getMessage(MessageKeys.SAVE));
        String s = decodeString("");
        // actionPerformed compares each event's command with its own decodeString results, so a
        // button's command here and the matching comparison there must stay in step or the button
        // does nothing.
        saveButton.setActionCommand(s);
        panel.add(saveButton);
        saveButton.addActionListener(this);

        loadButton = new JButton(messages.getMessage(MessageKeys.LOAD));
        String s1 = decodeString("");
        loadButton.setActionCommand(s1);
        panel.add(loadButton);
        loadButton.addActionListener(this);

        deleteButton = new JButton(messages.getMessage(MessageKeys.DELETE));
        String s2 = decodeString("");
        deleteButton.setActionCommand(s2);
        panel.add(deleteButton);
        deleteButton.addActionListener(this);

        renameButton = new JButton(messages.getMessage(MessageKeys.RENAME));
        String s3 = decodeString("");
        renameButton.setActionCommand(s3);
        panel.add(renameButton);
        renameButton.addActionListener(this);

        defaultButton = new JButton(messages.getMessage(MessageKeys.DEFAULT));
        String s4 = decodeString("");
        defaultButton.setActionCommand(s4);
        panel.add(defaultButton);
        defaultButton.addActionListener(this);

        // Sits in the sixth grid row, so status changes show directly below the buttons.
        panel.add(statusPanel);

        String s5 = decodeString("");
        // The grid is wrapped in a BorderLayout panel at the position named by this constraint, so
        // it keeps its preferred height instead of being stretched.
        mainPanel.add(panel, s5);
        return mainPanel;
    }

    private Container createWorkspacePanel() {
        Container container = new JPanel(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createEtchedBorder(), messages.getMessage(MessageKeys.
                WORKSPACE_BORDER)));
        // The list reads workspaceNames directly; later code changes the Vector and then calls
        // setListData so the list repaints and clears its selection.
        workspaceList = new JList(workspaceNames);
        // Single selection keeps getSelectedIndex and getSelectedValue unambiguous for the load,
        // delete and rename workers.
        workspaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        workspaceList.addListSelectionListener(this);
        JComponent scrollPane = new JScrollPane(workspaceList);
        // Turns off autoscroll on the scroll pane; the handlers scroll with ensureIndexIsVisible
        // instead.
        scrollPane.setAutoscrolls(false);
        String s = decodeString("");
        panel.add(scrollPane, s);

        JPanel textFieldPanel = new JPanel(new BorderLayout());
        textFieldPanel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        JLabel label = new JLabel(messages.getMessage(MessageKeys.NAME_LABEL));
        // Starts empty and 30 columns wide; valueChanged fills it from the selection, and it holds
        // the name the user types for save and rename.
        workspaceNameField = new JTextField("", 30);
        String s1 = decodeString("");
        textFieldPanel.add(label, s1);
        textFieldPanel.add(workspaceNameField);
        String s2 = decodeString("");
        // The titled list panel and the name row go into the container at positions given by
        // decoded constraint strings.
        container.add(panel, s2);
        String s3 = decodeString("");
        container.add(textFieldPanel, s3);

        return container;
    }

    /**
     * Mirror of createWorkspacePanel over templateNames, giving templateList and
     * templateNameField; the two panels differ only in those fields and in their border title.
     */
    private Container createTemplatePanel() {
        Container container = new JPanel(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createEtchedBorder(), messages.getMessage(MessageKeys.
                TEMPLATE_BORDER)));
        templateList = new JList(templateNames);
        templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        templateList.addListSelectionListener(this);
        JComponent scrollPane = new JScrollPane(templateList);
        scrollPane.setAutoscrolls(false);
        String s = decodeString("");
        panel.add(scrollPane, s);

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        JLabel label = new JLabel(messages.getMessage(MessageKeys.NAME_LABEL));
        templateNameField = new JTextField("", 30);
        String s1 = decodeString("");
        panel1.add(label, s1);
        panel1.add(templateNameField);
        String s2 = decodeString("");
        container.add(panel, s2);
        String s3 = decodeString("");
        container.add(panel1, s3);

        return container;
    }

    /**
     * Tells the tabs apart by comparing the selected tab's title with the localized tab names, so
     * renaming a tab title in the messages must keep both places the same.
     */
    public void stateChanged(ChangeEvent event) {
        JTabbedPane pane = (JTabbedPane) event.getSource();
        int selected = pane.getSelectedIndex();

        // The template tab turns the default button on and sets status 5 when names exist,
        // otherwise status 0.
        if (messages.getMessage(MessageKeys.TEMPLATE_TAB).equals(pane.
                getTitleAt(selected))) {
            templateTabSelected = true;

            // defaultButton is null when this runs while the first tab is added during
            // construction.
            if (defaultButton != null) {
                defaultButton.setEnabled(true);
            }

            if ((templateNames.size() != 0) && (templateNames != null)) {
                statusPanel.setState((byte) 5);
            } else {
                statusPanel.setState((byte) 0);
            }
        } else if (messages.getMessage(MessageKeys.WORKSPACE_TAB).equals(pane.
                getTitleAt(selected))) {
            templateTabSelected = false;

            if (defaultButton != null) {
                defaultButton.setEnabled(false);
            }

            if ((workspaceNames.size() != 0) && (workspaceNames != null)) {
                statusPanel.setState((byte) 5);
            } else {
                statusPanel.setState((byte) 1);
            }
        }
    }

    public void setBackground(Color color) {
        super.setBackground(color);
    }

    /**
     * Writes into the current tab's field, whichever list fired; it runs on every event, including
     * adjusting ones. When a selection is cleared, getSelectedValue returns null and setText(null)
     * empties the field.
     */
    public void valueChanged(ListSelectionEvent event) {
        if (templateTabSelected) {
            templateNameField.setText((String) templateList.getSelectedValue());
        } else {
            workspaceNameField.setText((String) workspaceList.getSelectedValue());
        }
    }

    /**
     * Each command check below is a separate if, not else-if, so each one is tested in turn
     * against the event's command.
     */
    public void actionPerformed(ActionEvent event) {
        // Also reached after dispose, which sets listener to null: the buttons stay enabled and
        // status 4 is shown.
        if (listener == null) {
            setStatusAndButtons((byte) 4, true);

            return;
        }

        String s = event.getActionCommand();
        String s1 = decodeString("");

        if (s1.equals(s)) {
            // Disables save, load, delete and rename before the worker starts, so a second click
            // cannot start another worker; each branch of the worker ends with
            // setStatusAndButtons(..., true).
            setStatusAndButtons((byte) 3, false);

            // The worker reads the dialog's fields through the static accessors at the end of the
            // class; its JOptionPane dialogs block the worker until the user answers.
            new Thread(new Runnable() {

                public void run() {
                    if (isTemplateTabSelected(EventTemplateDialog.this)) {
                        // A null, empty or whitespace-only name is refused with an error; the
                        // field is then reset to the selected template's name, or emptied if none
                        // is selected.
                        if (isBlank(getTemplateNameField(
                                    EventTemplateDialog.this).getText())) {
                            JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.NAME_EXISTS),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.ERROR_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
                            getTemplateNameField(EventTemplateDialog.this).
                                    setText((String) getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue());
                            getTemplateList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getTemplateList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        } else if (isUniqueName(getTemplateNames(EventTemplateDialog.this),
                                                getTemplateNameField(EventTemplateDialog.this).
                                                getText())) {
                            if (getListener(EventTemplateDialog.this).saveTemplateEvent(0,
                                    getTemplateNameField(EventTemplateDialog.this).
                                    getText())) {
                                getTemplateNames(EventTemplateDialog.this).addElement(
                                        getTemplateNameField(EventTemplateDialog.this).
                                        getText());
                                getTemplateList(EventTemplateDialog.this).setListData(
                                        getTemplateNames(EventTemplateDialog.this));
                                getTemplateList(EventTemplateDialog.this).setSelectedIndex(getTemplateNames(EventTemplateDialog.this).
                                        size() - 1);
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getTemplateNames(EventTemplateDialog.this).
                                                size() - 1);
                                getTemplateList(EventTemplateDialog.this).repaint();
                                setStatusAndButtons((byte) 2,
                                                    true);
                            } else {
                                // When the listener reports failure, the Vector and list stay
                                // unchanged and the field goes back to the selected name.
                                JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.SAVE_FAILED),
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.ERROR_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
                                getTemplateNameField(EventTemplateDialog.this).
                                        setText((String) getTemplateList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getTemplateList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 4,
                                                    true);
                            }
                        } else {
                            // The name already exists, so the user must confirm an overwrite
                            // before the listener is called again.
                            int confirm = JOptionPane.showConfirmDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_OVERWRITE_TEMPLATE),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_TITLE),
                                    JOptionPane.OK_CANCEL_OPTION);

                            // Cancel or closing the dialog only restores the field and sets status
                            // 5; no listener call is made.
                            if ((confirm == JOptionPane.CANCEL_OPTION) ||
                                    (confirm == JOptionPane.CLOSED_OPTION)) {
                                getTemplateNameField(EventTemplateDialog.this).
                                        setText((String) getTemplateList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getTemplateList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 5,
                                                    true);
                            }

                            // OK_OPTION and YES_OPTION are both 0, so this matches the OK button
                            // of the OK_CANCEL dialog.
                            if (confirm == JOptionPane.YES_OPTION) {
                                if (getListener(EventTemplateDialog.this).
                                        saveTemplateEvent(0,
                                                          getTemplateNameField(EventTemplateDialog.this).
                                                          getText())) {
                                    // An overwrite keeps the list as it is and selects the
                                    // existing entry equal to the field text, with true scrolling
                                    // it into view.
                                    getTemplateList(EventTemplateDialog.this).
                                            setSelectedValue(
                                                    getTemplateNameField(EventTemplateDialog.this).
                                                    getText(), true);
                                    getTemplateList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getTemplateList(EventTemplateDialog.this).
                                                    getSelectedIndex());
                                    setStatusAndButtons((byte) 2,
                                                        true);
                                } else {
                                    JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    SAVE_FAILED),
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    ERROR_TITLE),
                                            JOptionPane.ERROR_MESSAGE);
                                    getTemplateList(EventTemplateDialog.this).
                                            setSelectedValue(
                                                    getTemplateNameField(EventTemplateDialog.this).
                                                    getText(), true);
                                    getTemplateList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getTemplateList(EventTemplateDialog.this).
                                                    getSelectedIndex());
                                    setStatusAndButtons((byte) 4,
                                                        true);
                                }
                            }

                            // Runs after every outcome of the overwrite prompt, so the field
                            // always ends showing the selected entry.
                            getTemplateNameField(EventTemplateDialog.this).
                                    setText((String) getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue());
                        }
                    } else {
                        // Without workspaceData there is nothing to save, so the worker shows
                        // status 4 and stops before any prompt.
                        if (getWorkspaceData(EventTemplateDialog.this) == null) {
                            setStatusAndButtons((byte) 4,
                                                true);

                            return;
                        }

                        // Same blank-name handling as the template branch, applied to the
                        // workspace field and list.
                        if (isBlank(getWorkspaceNameField(
                                    EventTemplateDialog.this).getText())) {
                            JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.NAME_EXISTS),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.ERROR_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
                            getWorkspaceNameField(EventTemplateDialog.this).
                                    setText((String) getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedValue());
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        } else if (isUniqueName(getWorkspaceNames(EventTemplateDialog.this),
                                                getWorkspaceNameField(EventTemplateDialog.this).
                                                getText())) {
                            // Passes the interval code derived from the frame's minutes together
                            // with the workspaceData fields; a 60-minute interval, for example,
                            // becomes code 7 through getIntervalCode.
                            if (getListener(EventTemplateDialog.this).saveWorkspaceEvent(0,
                                    getWorkspaceNameField(EventTemplateDialog.this).
                                    getText(),
                                    getIntervalCode(getContext(EventTemplateDialog.this).
                                    getIntervalMinutes()),
                                    getWorkspaceData(EventTemplateDialog.this).sourceIds,
                                    getWorkspaceData(EventTemplateDialog.this).startTime,
                                    getWorkspaceData(EventTemplateDialog.this).endTime,
                                    getWorkspaceData(EventTemplateDialog.this).
                                    options)) {
                                // On success the new name is appended and selected as the last
                                // entry, as for templates.
                                getWorkspaceNames(EventTemplateDialog.this).addElement(
                                        getWorkspaceNameField(EventTemplateDialog.this).
                                        getText());
                                getWorkspaceList(EventTemplateDialog.this).setListData(
                                        getWorkspaceNames(EventTemplateDialog.this));
                                getWorkspaceList(EventTemplateDialog.this).setSelectedIndex(getWorkspaceNames(EventTemplateDialog.this).
                                        size() - 1);
                                getWorkspaceList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getWorkspaceNames(EventTemplateDialog.this).
                                                size() - 1);
                                getWorkspaceList(EventTemplateDialog.this).repaint();
                                setStatusAndButtons((byte) 2,
                                                    true);
                            } else {
                                JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.SAVE_FAILED),
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.ERROR_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
                                getWorkspaceNameField(EventTemplateDialog.this).
                                        setText((String) getWorkspaceList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getWorkspaceList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getWorkspaceList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 4,
                                                    true);
                            }
                        } else {
                            // The workspace name already exists; the OK, cancel and failure
                            // handling below matches the template overwrite flow.
                            int index_Result = JOptionPane.showConfirmDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_OVERWRITE_WORKSPACE),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_TITLE),
                                    JOptionPane.OK_CANCEL_OPTION);

                            if ((index_Result == JOptionPane.CANCEL_OPTION) ||
                                    (index_Result ==
                                     JOptionPane.CLOSED_OPTION)) {
                                getWorkspaceNameField(EventTemplateDialog.this).
                                        setText((String) getWorkspaceList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getWorkspaceList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getWorkspaceList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 5,
                                                    true);
                            }

                            // The overwrite call sends the same arguments as a new save, and only
                            // reselects the existing entry when it succeeds.
                            if (index_Result == JOptionPane.YES_OPTION) {
                                if (getListener(EventTemplateDialog.this).
                                        saveWorkspaceEvent(0,
                                                           getWorkspaceNameField(EventTemplateDialog.this).
                                                           getText(),
                                                           getIntervalCode(getContext(EventTemplateDialog.this).getIntervalMinutes()),
                                                           getWorkspaceData(EventTemplateDialog.this).
                                        sourceIds,
                                        getWorkspaceData(EventTemplateDialog.this).
                                        startTime,
                                        getWorkspaceData(EventTemplateDialog.this).
                                        endTime,
                                        getWorkspaceData(EventTemplateDialog.this).
                                        options)) {
                                    getWorkspaceList(EventTemplateDialog.this).
                                            setSelectedValue(
                                                    getWorkspaceNameField(EventTemplateDialog.this).
                                                    getText(), true);
                                    getWorkspaceList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getWorkspaceList(EventTemplateDialog.this).
                                                    getSelectedIndex());
                                    setStatusAndButtons((byte) 2,
                                                        true);
                                } else {
                                    JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    SAVE_FAILED),
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    ERROR_TITLE),
                                            JOptionPane.ERROR_MESSAGE);
                                    getWorkspaceList(EventTemplateDialog.this).
                                            setSelectedValue(
                                                    getWorkspaceNameField(EventTemplateDialog.this).
                                                    getText(), true);
                                    getWorkspaceList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getWorkspaceList(EventTemplateDialog.this).
                                                    getSelectedIndex());
                                    setStatusAndButtons((byte) 4,
                                                        true);
                                }
                            }

                            // The field is reset to the selected workspace whatever the prompt's
                            // outcome.
                            getWorkspaceNameField(EventTemplateDialog.this).
                                    setText((String) getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedValue());
                        }
                    }
                }
            }).start();
        }

        String s2 = decodeString("");

        if (s2.equals(s)) {
            setStatusAndButtons((byte) 3, false);

            // Load does not change either Vector; it only asks the listener to load the selected
            // entry and reports the result.
            new Thread(new Runnable() {

                public void run() {
                    // Needs a selection in the current tab's list; the selected value is sent, not
                    // the name field's text.
                    if (isTemplateTabSelected(EventTemplateDialog.this) &&
                            (getTemplateList(EventTemplateDialog.this).
                             getSelectedIndex() != -1)) {
                        if (getListener(EventTemplateDialog.this).
                                loadTemplateEvent(0,
                                                  (String) getTemplateList(EventTemplateDialog.this).
                                                  getSelectedValue())) {
                            getTemplateList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getTemplateList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 2,
                                                true);
                        } else {
                            getTemplateList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getTemplateList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        }
                    } else if (!isTemplateTabSelected(EventTemplateDialog.this) &&
                            (getWorkspaceList(EventTemplateDialog.this).
                             getSelectedIndex() != -1)) {
                        if (getListener(EventTemplateDialog.this).
                                loadWorkspaceEvent(0,
                                                   (String) getWorkspaceList(EventTemplateDialog.this).
                                                   getSelectedValue())) {
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 2,
                                                true);
                        } else {
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        }
                    } else {
                        // Nothing selected in the current tab's list: status 4, and the listener
                        // is not called.
                        setStatusAndButtons((byte) 4,
                                            true);
                    }
                }
            }).start();
        }

        String s3 = decodeString("");

        if (s3.equals(s)) {
            setStatusAndButtons((byte) 3, false);

            new Thread(new Runnable() {

                public void run() {
                    if (isTemplateTabSelected(EventTemplateDialog.this) &&
                            (getTemplateList(EventTemplateDialog.this).
                             getSelectedIndex() != -1)) {
                        // The listener gets the name field's text, while the entry removed on
                        // success is the one at the selected index.
                        if (getListener(EventTemplateDialog.this).
                                deleteTemplateEvent(0,
                                                    getTemplateNameField(EventTemplateDialog.this).
                                                    getText())) {
                            int selection;
                            selection = getTemplateList(EventTemplateDialog.this).
                                        getSelectedIndex();
                            // An int argument picks Vector.remove(int), removal by position: [a,
                            // b, c] with index 1 selected becomes [a, c].
                            getTemplateNames(EventTemplateDialog.this).remove(selection);
                            // setListData installs a new model over the same Vector and clears the
                            // selection, so valueChanged empties the name field.
                            getTemplateList(EventTemplateDialog.this).setListData(
                                    getTemplateNames(EventTemplateDialog.this));
                            getTemplateList(EventTemplateDialog.this).repaint();
                            setStatusAndButtons((byte) 2,
                                                true);
                        } else {
                            setStatusAndButtons((byte) 4,
                                                true);
                        }
                    } else if (!isTemplateTabSelected(EventTemplateDialog.this) &&
                            (getWorkspaceList(EventTemplateDialog.this).
                             getSelectedIndex() != -1)) {
                        // Workspace delete mirrors the template case: name taken from the field,
                        // removal by selected index.
                        if (getListener(EventTemplateDialog.this).
                                deleteWorkspaceEvent(0,
                                                     getWorkspaceNameField(EventTemplateDialog.this).
                                                     getText())) {
                            int selection;
                            selection = getWorkspaceList(EventTemplateDialog.this).
                                        getSelectedIndex();
                            getWorkspaceNames(EventTemplateDialog.this).remove(selection);
                            getWorkspaceList(EventTemplateDialog.this).setListData(
                                    getWorkspaceNames(EventTemplateDialog.this));
                            getWorkspaceList(EventTemplateDialog.this).repaint();
                            setStatusAndButtons((byte) 2,
                                                true);
                        } else {
                            setStatusAndButtons((byte) 4,
                                                true);
                        }
                    } else {
                        // Without a selection in the current tab's list, delete only shows status
                        // 4.
                        setStatusAndButtons((byte) 4,
                                            true);
                    }
                }
            }).start();
        }

        String s4 = decodeString("");

        if (s4.equals(s)) {
            setStatusAndButtons((byte) 3, false);

            new Thread(new Runnable() {

                public void run() {
                    if (isTemplateTabSelected(EventTemplateDialog.this)) {
                        // Rename refuses a blank new name in the same way save does.
                        if (isBlank(getTemplateNameField(
                                    EventTemplateDialog.this).getText())) {
                            JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.NAME_EXISTS),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.ERROR_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
                            getTemplateNameField(EventTemplateDialog.this).
                                    setText((String) getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue());
                            getTemplateList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getTemplateList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        } else if (isUniqueName(getTemplateNames(EventTemplateDialog.this),
                                                getTemplateNameField(EventTemplateDialog.this).
                                                getText())) {
                            // Renaming to an unused name passes the selected value as the old name
                            // and the field text as the new one.
                            if (getListener(EventTemplateDialog.this).renameTemplateEvent(0,
                                    (String) getTemplateList(EventTemplateDialog.this).
                                    getSelectedValue(),
                                    getTemplateNameField(EventTemplateDialog.this).
                                    getText())) {
                                int selection;
                                selection = getTemplateList(EventTemplateDialog.this).
                                            getSelectedIndex();
                                // setElementAt keeps the entry's position: [a, b, c] with index 1
                                // renamed to "d" gives [a, d, c], and index 1 is selected again.
                                getTemplateNames(EventTemplateDialog.this).setElementAt(
                                        getTemplateNameField(EventTemplateDialog.this).
                                        getText(), selection);
                                getTemplateList(EventTemplateDialog.this).setListData(
                                        getTemplateNames(EventTemplateDialog.this));
                                getTemplateList(EventTemplateDialog.this).setSelectedIndex(selection);
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(selection);
                                getTemplateList(EventTemplateDialog.this).repaint();
                                setStatusAndButtons((byte) 2,
                                                    true);
                            } else {
                                JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.RENAME_FAILED),
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.ERROR_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
                                getTemplateNameField(EventTemplateDialog.this).
                                        setText((String) getTemplateList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getTemplateList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 4,
                                                    true);
                            }
                        } else {
                            // The new name is already taken, so renaming onto it asks for
                            // confirmation first.
                            int index_Result = JOptionPane.showConfirmDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_OVERWRITE_TEMPLATE),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.
                                            CONFIRM_TITLE),
                                    JOptionPane.OK_CANCEL_OPTION);

                            if ((index_Result == JOptionPane.CANCEL_OPTION) ||
                                    (index_Result ==
                                     JOptionPane.CLOSED_OPTION)) {
                                getTemplateNameField(EventTemplateDialog.this).
                                        setText((String) getTemplateList(EventTemplateDialog.this).
                                                getSelectedValue());
                                getTemplateList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getTemplateList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 5,
                                                    true);
                            }

                            if (index_Result == JOptionPane.YES_OPTION) {
                                if (getListener(EventTemplateDialog.this).
                                        renameTemplateEvent(0,
                                                            (String) getTemplateList(EventTemplateDialog.this).
                                                            getSelectedValue(),
                                                            getTemplateNameField(EventTemplateDialog.this).
                                                            getText())) {
                                    // When the selected and new names differ, the existing entry
                                    // with the new name is removed first. For [a, b, c] with "a"
                                    // selected and "c" typed, this step gives [a, b], the next
                                    // gives [b], and the append gives [b, c].
                                    if (!getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue().
                                            equals(getTemplateNameField(EventTemplateDialog.this).getText())) {
                                        getTemplateNames(EventTemplateDialog.this).remove(getTemplateNameField(EventTemplateDialog.this).
                                                getText());
                                    }

                                    // Vector.remove(Object) drops the first element equal to the
                                    // selected value, read again from the list at this point.
                                    getTemplateNames(EventTemplateDialog.this).remove(
                                            getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue());
                                    // The renamed entry always moves to the end and is selected
                                    // there. With an unchanged name, [a, b, c] with "a" selected
                                    // becomes [b, c, a].
                                    getTemplateNames(EventTemplateDialog.this).addElement(
                                            getTemplateNameField(EventTemplateDialog.this).
                                            getText());
                                    getTemplateList(EventTemplateDialog.this).setListData(
                                            getTemplateNames(EventTemplateDialog.this));
                                    getTemplateList(EventTemplateDialog.this).setSelectedIndex(getTemplateNames(EventTemplateDialog.this).
                                            size() - 1);
                                    getTemplateList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getTemplateNames(EventTemplateDialog.this).
                                                    size() - 1);
                                    getTemplateList(EventTemplateDialog.this).repaint();
                                    setStatusAndButtons((byte) 2,
                                                        true);
                                } else {
                                    JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    RENAME_FAILED),
                                            getMessages(EventTemplateDialog.this).
                                            getMessage(
                                                    MessageKeys.
                                                    ERROR_TITLE),
                                            JOptionPane.ERROR_MESSAGE);
                                    // On failure the Vector is untouched; the field reset after
                                    // this block restores the selected name.
                                    getTemplateList(EventTemplateDialog.this).
                                            ensureIndexIsVisible(
                                                    getTemplateList(EventTemplateDialog.this).
                                                    getSelectedIndex());
                                    setStatusAndButtons((byte) 4,
                                                        true);
                                }
                            }

                            getTemplateNameField(EventTemplateDialog.this).
                                    setText((String) getTemplateList(EventTemplateDialog.this).
                                            getSelectedValue());
                        }
                    } else if (isBlank(getWorkspaceNameField(EventTemplateDialog.this).
                                       getText())) {
                        JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                getMessages(EventTemplateDialog.this).
                                getMessage(
                                        MessageKeys.NAME_EXISTS),
                                getMessages(EventTemplateDialog.this).
                                getMessage(
                                        MessageKeys.ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        getWorkspaceNameField(EventTemplateDialog.this).setText((String) getWorkspaceList(EventTemplateDialog.this).
                                getSelectedValue());
                        getWorkspaceList(EventTemplateDialog.this).
                                ensureIndexIsVisible(
                                        getWorkspaceList(EventTemplateDialog.this).
                                        getSelectedIndex());
                        setStatusAndButtons((byte) 4,
                                            true);
                    } else if (isUniqueName(getWorkspaceNames(EventTemplateDialog.this),
                                            getWorkspaceNameField(EventTemplateDialog.this).
                                            getText())) {
                        if (getListener(EventTemplateDialog.this).
                                renameWorkspaceEvent(0,
                                                     (String) getWorkspaceList(EventTemplateDialog.this).
                                                     getSelectedValue(),
                                                     getWorkspaceNameField(EventTemplateDialog.this).
                                                     getText())) {
                            int selection;
                            selection = getWorkspaceList(EventTemplateDialog.this).
                                        getSelectedIndex();
                            getWorkspaceNames(EventTemplateDialog.this).setElementAt(
                                    getWorkspaceNameField(EventTemplateDialog.this).
                                    getText(), selection);
                            getWorkspaceList(EventTemplateDialog.this).setListData(
                                    getWorkspaceNames(EventTemplateDialog.this));
                            getWorkspaceList(EventTemplateDialog.this).setSelectedIndex(selection);
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(selection);
                            getWorkspaceList(EventTemplateDialog.this).repaint();
                            setStatusAndButtons((byte) 2,
                                                true);
                        } else {
                            JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.RENAME_FAILED),
                                    getMessages(EventTemplateDialog.this).
                                    getMessage(
                                            MessageKeys.ERROR_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
                            getWorkspaceNameField(EventTemplateDialog.this).
                                    setText((String) getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedValue());
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 4,
                                                true);
                        }
                    } else {
                        // For a name already in use the user must confirm; cancel or close sets
                        // status 5 without calling the listener.
                        int index_Result = JOptionPane.showConfirmDialog(EventTemplateDialog.this,
                                getMessages(EventTemplateDialog.this).
                                getMessage(
                                        MessageKeys.
                                        CONFIRM_OVERWRITE_WORKSPACE),
                                getMessages(EventTemplateDialog.this).
                                getMessage(
                                        MessageKeys.
                                        CONFIRM_TITLE),
                                JOptionPane.OK_CANCEL_OPTION);

                        if ((index_Result == JOptionPane.CANCEL_OPTION) ||
                                (index_Result == JOptionPane.CLOSED_OPTION)) {
                            getWorkspaceNameField(EventTemplateDialog.this).
                                    setText((String) getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedValue());
                            getWorkspaceList(EventTemplateDialog.this).
                                    ensureIndexIsVisible(
                                            getWorkspaceList(EventTemplateDialog.this).
                                            getSelectedIndex());
                            setStatusAndButtons((byte) 5,
                                                true);
                        }

                        if (index_Result == JOptionPane.YES_OPTION) {
                            if (getListener(EventTemplateDialog.this).
                                    renameWorkspaceEvent(0,
                                                         (String) getWorkspaceList(EventTemplateDialog.this).
                                                         getSelectedValue(),
                                                         getWorkspaceNameField(EventTemplateDialog.this).
                                                         getText())) {
                                // Same remove, remove, append sequence as the template overwrite,
                                // ending with the renamed workspace selected last.
                                if (!getWorkspaceList(EventTemplateDialog.this).
                                        getSelectedValue().
                                        equals(getWorkspaceNameField(EventTemplateDialog.this).getText())) {
                                    getWorkspaceNames(EventTemplateDialog.this).remove(getWorkspaceNameField(EventTemplateDialog.this).
                                            getText());
                                }

                                getWorkspaceNames(EventTemplateDialog.this).remove(getWorkspaceList(EventTemplateDialog.this).
                                        getSelectedValue());
                                getWorkspaceNames(EventTemplateDialog.this).addElement(getWorkspaceNameField(EventTemplateDialog.this).
                                        getText());
                                getWorkspaceList(EventTemplateDialog.this).setListData(
                                        getWorkspaceNames(EventTemplateDialog.this));
                                getWorkspaceList(EventTemplateDialog.this).setSelectedIndex(getWorkspaceNames(EventTemplateDialog.this).
                                        size() - 1);
                                getWorkspaceList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getWorkspaceNames(EventTemplateDialog.this).
                                                size() - 1);
                                getWorkspaceList(EventTemplateDialog.this).repaint();
                                setStatusAndButtons((byte) 2,
                                                    true);
                            } else {
                                JOptionPane.showMessageDialog(EventTemplateDialog.this,
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.RENAME_FAILED),
                                        getMessages(EventTemplateDialog.this).
                                        getMessage(
                                                MessageKeys.ERROR_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
                                getWorkspaceList(EventTemplateDialog.this).
                                        ensureIndexIsVisible(
                                                getWorkspaceList(EventTemplateDialog.this).
                                                getSelectedIndex());
                                setStatusAndButtons((byte) 4,
                                                    true);
                            }
                        }

                        // Restores the field to the selected workspace after every outcome of the
                        // overwrite prompt.
                        getWorkspaceNameField(EventTemplateDialog.this).setText((String) getWorkspaceList(EventTemplateDialog.this).
                                getSelectedValue());
                    }
                }
            }).start();
        }

        String s5 = decodeString("");

        // The default action runs on the calling thread without status 3 or disabled buttons, and
        // works on templateList only; stateChanged enables this button only on the template tab.
        if (s5.equals(s)) {
            // With no template selected the listener is not called and status 4 is shown.
            if (templateList.getSelectedIndex() != -1) {
                if (listener.setDefaultTemplateEvent(0,
                        (String) templateList.getSelectedValue())) {
                    templateList.ensureIndexIsVisible(templateList.
                            getSelectedIndex());
                    setStatusAndButtons((byte) 2, true);
                } else {
                    templateList.ensureIndexIsVisible(templateList.
                            getSelectedIndex());
                    setStatusAndButtons((byte) 4, true);
                }
            } else {
                setStatusAndButtons((byte) 4, true);
            }
        }
    }

    /**
     * Shared by every handler: sets the label state and enables or disables save, load, delete and
     * rename together. defaultButton is left alone, so only stateChanged changes it.
     */
    public void setStatusAndButtons(byte status_state, boolean enable_status) {
        statusPanel.setState(status_state);
        saveButton.setEnabled(enable_status);
        loadButton.setEnabled(enable_status);
        deleteButton.setEnabled(enable_status);
        renameButton.setEnabled(enable_status);
    }

    public boolean isBlank(String input_string) {
        // trim strips leading and trailing characters up to the space character, so "  " counts as
        // blank, and so does null.
        return (input_string == null) || (input_string.trim().length() == 0);
    }

    /**
     * Compares with String.equals, so matching is exact and case-sensitive: with [Foo] in the
     * Vector, "foo" is unique and "Foo" is not. An empty Vector always gives true, and the whole
     * Vector is scanned even after a match.
     */
    public boolean isUniqueName(Vector name_Vector, String input_Object) {
        boolean uniq_name = true;

        for (int k = 0; k < name_Vector.size(); k++) {
            if (((String) name_Vector.get(k)).equals(input_Object)) {
                uniq_name = false;
            }
        }

        return uniq_name;
    }

    // Maps a bar interval in minutes to the code passed to the listener.
    public int getIntervalCode(int intervalMinutes) {
        // 30 maps to 6 and no input gives 5; any unlisted value, such as 15 or 0, falls to 8, the
        // same code as 1440, so the listener cannot tell those apart.
        switch (intervalMinutes) {
        case 1:
            return 1;

        case 3:
            return 2;

        case 5:
            return 3;

        case 10:
            return 4;

        case 30:
            return 6;

        case 60:
            return 7;

        case 1440:
            return 8;

        case 10080:
            return 9;

        case 41760:
            return 10;

        default:
            return 8;
        }
    }

    /**
     * Drops the dialog's references to the frame, listener and status label before releasing its
     * window resources.
     */
    public void dispose() {
        context = null;
        listener = null;
        statusPanel = null;
        super.dispose();
    }
    
    /**
     * These static accessors read the given dialog's fields at the time of each call, so a worker
     * sees the current list, Vector and field contents rather than copies taken when it started.
     */
    public static boolean isTemplateTabSelected(EventTemplateDialog event) {
        return event.templateTabSelected;
    }

    public static JTextField getTemplateNameField(EventTemplateDialog event) {
        return event.templateNameField;
    }

    public static LocalizedMessages getMessages(EventTemplateDialog event) {
        return event.messages;
    }

    public static JList getTemplateList(EventTemplateDialog event) {
        return event.templateList;
    }

    public static Vector getTemplateNames(EventTemplateDialog event) {
        return event.templateNames;
    }

    public static ChartListener getListener(EventTemplateDialog event) {
        return event.listener;
    }

    /**
     * Returns whatever the caller last stored in the public field, possibly null, which the
     * workspace save path checks before use.
     */
    public static WorkspaceData getWorkspaceData(EventTemplateDialog event) {
        return event.workspaceData;
    }

    public static JTextField getWorkspaceNameField(EventTemplateDialog event) {
        return event.workspaceNameField;
    }

    public static JList getWorkspaceList(EventTemplateDialog event) {
        return event.workspaceList;
    }

    public static Vector getWorkspaceNames(EventTemplateDialog event) {
        return event.workspaceNames;
    }

    public static AppFrame getContext(EventTemplateDialog event) {
        return event.context;
    }

    // XOR-decodes an obfuscated literal with a repeating five-value sequence.
    private static String decodeString(String s) {
        // The result has the same length as the input; each character is changed in place in the
        // copied array.
        char[] c = s.toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            int mask;
            // The mask comes from the position modulo 5, so positions 0 and 5 share a mask, as do
            // 1 and 6.
            switch (i % 5) {
            case 0:
                mask = 21;
                break;
            case 1:
                mask = 39;
                break;
            case 2:
                mask = 63;
                break;
            case 3:
                mask = 43;
                break;
            default:
                mask = 75;
                break;
            }
            // All five masks are below 128, so only the low seven bits of a character can change;
            // applying the method twice gives the input back, since XOR with the same mask undoes
            // itself.
            c[i] = (char) (c[i] ^ mask);
        }
        return new String(c);
    }
}
