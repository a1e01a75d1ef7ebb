/*
 * Builds and shows a dialog whose rows live in three pieces of shared state: dataPanel holds the
 * row panels, timeFields the fields and numFields their count. Listener classes in this package
 * change that state. FilteringCellRenderer adds a row on Add, and ComboKeyListener and
 * CustomComboPopup each remove one. MapUpdateListener joins the non-empty texts and hands them to
 * the RepeatableFieldsListener on OK, while EmptyMessage closes on Cancel. Every add or remove
 * must update all three together, since Add checks numFields against 25 while OK reads timeFields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import unnamed.TransactionInputView;
import unnamed.RepeatableFieldsListener;
import unnamed.ZoneSpinnerField;

/**
 * Document-modal dialog editing a delimiter-separated list of time values, one ZoneSpinnerField row
 * per value.
 */
public class FilteredComboBoxModel extends JDialog
{

    public FilteredComboBoxModel(Window window, RepeatableFieldsListener listener, TransactionInputView trxInput, String fieldKey, String fieldValues)
    {
        super(window, fieldKey, Dialog.ModalityType.DOCUMENT_MODAL);
        MAX_FIELDS = 25;
        numFields = 0;
        setResizable(false);
        // The window close box acts like Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        // Raw list holding the ZoneSpinnerField rows in display order; MapUpdateListener casts it
        // back and joins the texts in this order.
        timeFields = new ArrayList();
        dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        // Each token of fieldValues becomes one prefilled row; an empty fieldValues still yields one row with empty
        // text, since split returns one element.
        String values[] = fieldValues.split(EmirTextUtils.delimiter);
        // A row is added for every token with no cap, so numFields can start above 25, and Add
        // then does nothing until rows are removed.
        int i = values.length;
        for (int j = 0; j < i; j++)
        {
            String value = values[j];
            JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            ZoneSpinnerField spinnerfield = new ZoneSpinnerField(false, null, trxInput.getContext());
            spinnerfield.setPreferredSize(new Dimension(220, 20));
            spinnerfield.setText(value);
            timeFields.add(spinnerfield);
            JButton removeButton = new JButton("Remove");
            removeButton.addActionListener(new ComboKeyListener(this, spinnerfield, rowPanel));
            rowPanel.add(spinnerfield, 0);
            rowPanel.add(removeButton);
            dataPanel.add(rowPanel, createFieldConstraints());
            numFields++;
        }

        JScrollPane scrollPane = new JScrollPane(dataPanel);
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        JButton addButton = new JButton("Add");
        addButton.addActionListener(new FilteringCellRenderer(this, trxInput));
        // "After" is BorderLayout.AFTER_LINE_ENDS, placing Add at the trailing edge of the top
        // strip.
        topPanel.add(addButton, "After");
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        JButton okButton = new JButton("OK");
        // OK reports under the key fieldKey, which is also the dialog title.
        okButton.addActionListener(new MapUpdateListener(this, listener, fieldKey));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new EmptyMessage(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        add(topPanel, "North");
        add(scrollPane, "Center");
        add(buttonPanel, "South");
        resize();
        setLocationRelativeTo(window);
        // The dialog is modal, so this call blocks and the constructor returns only after the
        // dialog is closed.
        setVisible(true);
    }

    /**
     * Packs to the content, then widens any packed width of 320 or more to 360 and caps height at
     * 370, leaving extra rows to the scroll pane. For example, a packed 330 by 500 becomes 360 by
     * 370, while 300 by 200 stays as it is.
     */
    final void resize()
    {
        pack();
        if (getWidth() >= 320)
        {
            setSize(new Dimension(360, getHeight()));
        }
        if (getHeight() > 370)
        {
            setSize(new Dimension(getWidth(), 370));
        }
    }

    /**
     * Shared by the constructor's rows and by the Add handler, so every row sits in column 0 and
     * stretches to the panel width.
     */
    public GridBagConstraints createFieldConstraints()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        // Rows stack in the order added.
        constraints.gridy = GridBagConstraints.RELATIVE;
        return constraints;
    }

    JPanel dataPanel;
    List timeFields;
    private final int MAX_FIELDS;
    int numFields;
}
