package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Generates a simple dialog used for searching tables. A callback is used to
 * return the search results to the controller.
 */
public class FindDialog extends JDialog
{
    /** Search buttons for direction. */
    private ButtonGroup buttonGroup1;

    /** Button to execute the search. */
    private JButton findNext;

    /** Button to cancel the search. */
    private JButton cancel;

    /** Mark if the search depends on case. */
    private JCheckBox matchCase;

    /** Non-clickable text label. */
    private JLabel jLabel1;

    /** Holder for the direction group. */
    private JPanel jPanel1;

    /** Search-up radio button. */
    private JRadioButton searchUp;

    /** Search-down radio button. */
    private JRadioButton searchDown;

    /** Area to enter our search text. */
    private JTextField textField;

    /** For font and other settings. */
    private ContainerSettings containerSettings;

    /** For text and language. */
    private TextSettings textSettings;

    /** Simple listener to process the results of our search. */
    private SearchListener2 searchListener;

    /** For consistent window placement. */
    protected Component owner;

    /**
     * Whether the dialog has not been shown yet. The first time it is shown,
     * it is placed relative to its owner.
     */
    private boolean firstOpen;

    /** Name of the column we're searching in. */
    protected String columnName;

    /**
     * Creates a new Search instance of the dialog, based on the passed-in
     * frame.
     */
    public FindDialog(Frame owner, ContainerSettings containerSettings,
            TextSettings textSettings)
    {
        super(owner);
        this.owner = owner;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        // Cleared by the first setVisible call. That call places the dialog relative to its owner
        // even when val is false.
        firstOpen = true;

        // Do invisible setup
        initComponents();
        // Called after initComponents has packed, so the packed size stays fixed.
        setResizable(false);
    }

    /**
     * Create the controls with text and other goodies.
     */
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        textField = new JTextField();
        jPanel1 = new JPanel();
        searchUp = new JRadioButton();
        searchDown = new JRadioButton();
        matchCase = new JCheckBox();
        findNext = new JButton();
        cancel = new JButton();

        // Grid bag layout goodness
        getContentPane().setLayout(new GridBagLayout());
        // Closing the window from the title bar is handled like pressing Cancel.
        addWindowListener(new FindDialogCloseListener(this));

        jLabel1.setFont(containerSettings.getFont());
        jLabel1.setText(textSettings.getSearchLabel());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        getContentPane().add(jLabel1, gridBagConstraints1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(textField, gridBagConstraints);

        TitledBorder title = new TitledBorder(textSettings.getDirectionTitle());
        title.setTitleFont(containerSettings.getFont());
        jPanel1.setBorder(title);

        searchUp.setFont(containerSettings.getFont());
        searchUp.setText(textSettings.getSearchUpText());
        buttonGroup1.add(searchUp);
        jPanel1.add(searchUp);

        searchDown.setFont(containerSettings.getFont());
        searchDown.setText(textSettings.getSearchDownText());
        // Down is the default direction. The button group keeps up and down mutually exclusive.
        searchDown.setSelected(true);
        buttonGroup1.add(searchDown);
        jPanel1.add(searchDown);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        // Row 1 holds match case at column 0, the direction panel at column 1 and cancel at column
        // 2. The label, text field and find button use relative placement after the previously
        // added component.
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints3);

        matchCase.setFont(containerSettings.getFont());
        matchCase.setText(textSettings.getMatchCaseText());
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        getContentPane().add(matchCase, gridBagConstraints4);

        findNext.setFont(containerSettings.getFont());
        findNext.setText(textSettings.getFindNextText());
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        // An 8 pixel left inset separates the buttons from the fields.
        gridBagConstraints2.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        getContentPane().add(findNext, gridBagConstraints2);

        cancel.setFont(containerSettings.getFont());
        cancel.setText(textSettings.getCancelText());
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.NORTHEAST;
        getContentPane().add(cancel, gridBagConstraints5);

        // Other action listening
        findNext.addActionListener(new FindNextListener(this));
        cancel.addActionListener(new FindCancelListener(this));
        textField.addKeyListener(new FindKeyListener(this));

        // Must run after all components are added so that the dialog is sized to their preferred
        // sizes.
        pack();
    }

    public void setColumnName(String string)
    {
        columnName = string;
    }

    @Override
    public void setVisible(boolean val)
    {
        // Set the title when we're showing
        if (val)
            setTitle(textSettings.getDialogTitle() + ' ' + columnName);
        // Placement happens only once, so later shows keep the position the user moved the dialog
        // to.
        if (firstOpen)
        {
            setLocationRelativeTo(owner);
            firstOpen = false;
        }
        super.setVisible(val);
    }

    /**
     * Exit the Application
     */
    private void exitApp(WindowEvent evt)
    {
        System.exit(0);
    }

    /**
     * Registers a linked listener for processing the search results.
     * 
     * @param l
     */
    public void setSearchListener(SearchListener2 l)
    {
        searchListener = l;
    }

    /**
     * The search has been cancelled; this is passed on to the listener.
     */
    final void cancel()
    {
        // With no listener registered, Cancel does nothing; hiding the dialog is left to the
        // listener.
        if (searchListener != null)
            searchListener.cancel();
    }

    /**
     * User has pressed the "Find Next" button. This passes the search text and
     * options to the listener.
     */
    final void findNext()
    {
        // The text is passed as typed. Upward search is used whenever the down button is not
        // selected.
        String search = textField.getText();
        if (searchListener != null)
            searchListener.search(search, searchDown.isSelected(), matchCase
                    .isSelected());
    }

    /**
     * Removes circular references in this entity.
     */
    public void destroy()
    {
        // Only the listener is cleared. Find Next and Cancel do nothing after this call.
        searchListener = null;
    }
}
