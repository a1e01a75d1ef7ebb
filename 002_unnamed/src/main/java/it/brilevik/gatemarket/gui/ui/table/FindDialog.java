/*
 * Builds a non-resizable search dialog with a text field, case and whole-string check boxes, and
 * find-next and cancel buttons, all styled with the container settings font and labelled from the
 * text source. Button presses and window closing reach small listener objects that call back into
 * findNext or cancel, which pass the request on to the registered TableSelectListener. The caller
 * sets the column name before showing the dialog, because setVisible(true) builds the title from
 * it. destroy detaches every listener that initComponents added.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import unnamed.TextSource;

/**
 * Dialog di ricerca
 * 
 */
public class FindDialog extends JDialog {
    private JButton findNext;
    private JButton cancel;
    private JCheckBox matchCase;
    private JCheckBox matchString;
    private JLabel label;
    private JTextField textField;
    
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    
    /**
     * Receives search and cancel requests; while it is null, findNext and cancel do nothing.
     */
    private TableSelectListener selectListener;

    /**
     * Display name appended to the title each time the dialog is shown.
     */
    protected String columnName;
    protected Component owner;
    /**
     * True until the first setVisible call, which is the only call that positions the dialog.
     */
    private boolean firstOpen;

    /**
     * Costruttore
     * @param owner window proprietario
     * @param containerSettings impostazioni tabella
     */
    public FindDialog(Frame owner, ContainerSettings containerSettings, TextSource textSettings) {
        super(owner);
        this.owner = owner;
        this.containerSettings = containerSettings;
        // Both settings objects must be stored before initComponents, which reads the font and
        // every label text from them.
        this.textSettings = textSettings;
        
        firstOpen = true;
        
        initComponents();
        
        super.setResizable(false);
    }
    
    /**
     * Inizializza componenti interfaccia
     */
    private void initComponents() {
        
        label = new JLabel();
        textField = new JTextField();
        matchCase = new JCheckBox();
        matchString = new JCheckBox();
        findNext = new JButton();
        cancel = new JButton();
        
        // Rows and columns come from the GridBag constraints below; the label and the text field
        // use relative placement and sit side by side in the first row.
        getContentPane().setLayout(new GridBagLayout());
        
        this.wndAdapter = new FindDialogCloseListener(this);
        addWindowListener(wndAdapter);
        
        label.setFont(this.containerSettings.getFont());
        label.setText(this.textSettings.getFindLabelText());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(textField, gridBagConstraints);
        
        matchString.setFont(this.containerSettings.getFont());
        matchString.setText(this.textSettings.getMatchStringText());
        gridBagConstraints = new GridBagConstraints();
        // The check boxes go on the second row: whole-string match in column 1, and case match in
        // column 0 below the label.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(matchString, gridBagConstraints);
        
        matchCase.setFont(this.containerSettings.getFont());
        matchCase.setText(this.textSettings.getMatchCaseText());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(matchCase, gridBagConstraints);
        
        findNext.setFont(this.containerSettings.getFont());
        findNext.setText(this.textSettings.getFindNextText());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 8-pixel left inset separates the find-next button from the inputs to its left.
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(findNext, gridBagConstraints);
        
        cancel.setFont(this.containerSettings.getFont());
        cancel.setText(this.textSettings.getFindCancelText());
        gridBagConstraints = new GridBagConstraints();
        // Cancel is pinned to column 2 of the second row, beside the whole-string check box.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        getContentPane().add(cancel, gridBagConstraints);
        
        // Listener objects are kept in the public fields so destroy can remove exactly the
        // instances registered here.
        this.findNextActionListener = new FindNextListener2(this);
        findNext.addActionListener(findNextActionListener);
        
        this.cancelActionListener = new FindCancelListener(this);
        cancel.addActionListener(cancelActionListener);
        
        this.textKeyListener = new TextKeyListener(this);
        textField.addKeyListener(this.textKeyListener);
        
        // Sizes the dialog to the preferred sizes of the components just added, so it must follow
        // every add call.
        pack();
    }

    /**
     * Permette di settare il nome della colonna selezionata
     * @param name il nome della colonna
     */
    public void setColumnName(String name) {
        columnName = name;
    }

    /**
     * Rende visibile la finestra di ricerca
     * @param isVisible vero se e' visibile
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            // The title is rebuilt on each show as the title text, a space, and the name last
            // passed to setColumnName.
            setTitle(this.textSettings.getFindTitleText() + " " + columnName);
        }
        
        // Centering on the owner happens once, even if that first call hides the dialog; later
        // shows keep wherever the user moved it.
        if (firstOpen) {
            setLocationRelativeTo(owner);
            firstOpen = false;
        }
        
        super.setVisible(isVisible);
    }

    /**
     * Permette di settare un listener eventi
     * @param listener listener eventi
     */
    public void setSelectListener(TableSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Reached from the cancel button and from window closing; with a SelectController as listener,
     * this hides the dialog.
     */
    final void cancel() {
        if (selectListener != null) this.selectListener.cancel();
    }

    /**
     * Reads the field text and both check box states at the moment of the press and hands them to
     * the listener, which runs the table search.
     */
    final void findNext() {
        String text = this.textField.getText();
        if (selectListener != null) {
            this.selectListener.search(text, 
                    this.matchCase.isSelected(), this.matchString.isSelected());
        }
    }

    public WindowAdapter wndAdapter;
    public ActionListener findNextActionListener;
    public ActionListener cancelActionListener;
    public KeyListener textKeyListener;
       
    /**
     * Dealloca la classe
     */
    public void destroy() {
        // Clearing the listener first turns any later findNext or cancel into a no-op.
        this.selectListener = null;

        // Each removal mirrors a registration made in initComponents, and the reference is cleared
        // afterwards.
        removeWindowListener(this.wndAdapter);
        this.wndAdapter = null;
        
        if (this.findNext != null) {
            this.findNext.removeActionListener(this.findNextActionListener);
            this.findNextActionListener = null;
        }
        
        if (this.cancel != null) {
            this.cancel.removeActionListener(this.cancelActionListener);
            this.cancelActionListener = null;
        }
        
        if (this.textField != null) {
            this.textField.removeKeyListener(this.textKeyListener);
            this.textKeyListener = null;
        }
    }
}
