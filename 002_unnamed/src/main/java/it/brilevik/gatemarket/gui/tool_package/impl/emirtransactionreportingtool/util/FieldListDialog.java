/*
 * Builds and shows a modal dialog with a scrolling column of number rows, where each row pairs a
 * NumberTextField with a Remove button, plus Add, OK and Cancel buttons. The constructor splits
 * the saved string on the EmirTextUtils delimiter and creates one pre-filled row per piece,
 * recording each field in tpFormattedTextFields and counting it in numFields. Every button
 * listener is handed this dialog. resize caps the packed size, and newFieldConstraints stacks rows
 * in column 0. Because the dialog is modal and the constructor ends with setVisible(true), the
 * constructor returns only after the dialog is hidden or disposed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;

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

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.RepeatableFieldsListener;

/**
 * Dialog for editing a list of numeric values, one removable field per value.
 */
public class FieldListDialog extends JDialog
{

    JPanel dataPanel;
    private final int MAX_FIELDS = 25;
    /**
     * Starts at zero and is incremented once for each row the constructor creates from the saved
     * values.
     */
    int numFields = 0;
    /**
     * Holds the NumberTextField of every pre-filled row, in the same order as the pieces of the
     * saved string.
     */
    List tpFormattedTextFields;

    public FieldListDialog(Window owner, RepeatableFieldsListener valueListener, String model, int significantNumberDigitsLength, int significantNumberFractionalDigitsLength, boolean hasDigitGroupSeparator, String savedValues)
    {
        super(owner, model, Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        tpFormattedTextFields = ((List) (new ArrayList()));
        dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        dataPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // A null saved string leaves the dialog with no rows. An empty string still yields one
        // empty row, because splitting "" returns a single empty piece.
        if(savedValues != null){
            // split treats the delimiter as a regular expression and drops trailing empty pieces,
            // so "a<delim>b<delim>" produces two rows.
            for(String splittedExpDate : savedValues.split(EmirTextUtils.delimiter)){
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                // Each row gets its own formatter instance from a fresh SubNumberPrice, so a
                // format change on one field does not touch the others.
                NumberFormatter2 numberFormat
                    = (NumberFormatter2) new SubNumberPrice().getFormatter();

                NumberTextField numberTextField = new NumberTextField(this, numberFormat);
                numberTextField.setMaxDigits(significantNumberDigitsLength);
                numberTextField.setMaximumFractionDigits(significantNumberFractionalDigitsLength);
                numberTextField.viewingFormat.setGroupingUsed(hasDigitGroupSeparator);
                numberTextField.setPreferredSize(new Dimension(220, 20));
                numberTextField.setText(splittedExpDate);

                tpFormattedTextFields.add(numberTextField);
                JButton removeButton = new JButton("Remove");
                // The remove listener is given both the field and its row panel, so it can take
                // out that exact row.
                removeButton.addActionListener(new RemoveFieldListener(this, numberTextField, panel));
                panel.add(numberTextField, 0);
                panel.add(removeButton);

                dataPanel.add(panel, newFieldConstraints());
                numFields++;
            }
        }

        JScrollPane scrollPane = new JScrollPane(dataPanel);
        JPanel upControlPanel = new JPanel();
        upControlPanel.setLayout(new BorderLayout());
        JButton addButton = new JButton("Add");
        // The Add listener receives the same digit limits and grouping flag, so added rows are
        // formatted like the pre-filled ones.
        addButton.addActionListener(new AddFieldListener(this, significantNumberDigitsLength, significantNumberFractionalDigitsLength, hasDigitGroupSeparator));
        upControlPanel.add(addButton, BorderLayout.LINE_END);
        JPanel downControlPanel = new JPanel(new FlowLayout());
        downControlPanel.setBorder(BorderFactory.createEtchedBorder());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new SaveFieldsListener(this, valueListener, model));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new DismissListener(this));
        downControlPanel.add(okButton);
        downControlPanel.add(cancelButton);
        add(upControlPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(downControlPanel, BorderLayout.SOUTH);
        // Sizing happens before setLocationRelativeTo, so the dialog is centred on the owner using
        // its final, capped size.
        resize();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Packs to the preferred size, then forces the width to 360 whenever the packed width is 320
     * or more, and caps the height at 370. For example, a packed 330x500 becomes 360x370, while
     * 300x200 stays unchanged.
     */
    final void resize()
    {
        pack();
        if(getWidth() >= 320)
            setSize(new Dimension(360, getHeight()));
        if(getHeight() > 370)
            setSize(new Dimension(getWidth(), 370));
    }

    /**
     * Returns a new constraints object on each call, filling horizontally so each row stretches to
     * the column width.
     */
    public GridBagConstraints newFieldConstraints()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 0;
        // Each new row is placed below the previously added
        // one in column 0.
        c.gridy = GridBagConstraints.RELATIVE;
        return c;
    }
}
