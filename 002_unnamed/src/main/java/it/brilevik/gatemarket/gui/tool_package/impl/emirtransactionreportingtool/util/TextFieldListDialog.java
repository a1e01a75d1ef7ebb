/*
 * Builds and shows a modal dialog that edits a repeatable field as a list of DatePickerField rows,
 * one for each delimited piece of values. dateFields, dataPanel and numFields are shared with the
 * Add and Remove listeners and must change together. ConfirmTextFieldListener joins dateFields on
 * OK, and CancelTextFieldListener only disposes. The constructor shows the dialog itself, so
 * construction blocks while the dialog is open.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;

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

import unnamed.DatePickerField;
import unnamed.RepeatableFieldsListener;

public class TextFieldListDialog extends JDialog {
    private final int MAX_FIELDS = 25;
    /**
     * Holds the fields in row order, and ConfirmTextFieldListener joins their text in this order.
     */
    List dateFields;
    /**
     * Counts the rows shown. The Add handler stops at 25, but the constructor adds one row per
     * piece of values with no limit.
     */
    int numFields = 0;
    JPanel dataPanel;
    private RepeatableFieldsListener repeatableFieldsListener;

    /**
     * values is split on EmirTextUtils.delimiter, which String.split reads as a regular
     * expression. An empty string still gives one empty row, and a null string throws.
     */
    public TextFieldListDialog(Window window, RepeatableFieldsListener repeatableFieldsListener, String fieldName, String values) {
        super(window, fieldName, Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setLayout(new BorderLayout());
        this.repeatableFieldsListener = repeatableFieldsListener;
        dateFields = new ArrayList();

        dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        for (String value : values.split(EmirTextUtils.delimiter)) {
            JPanel cp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            cp.setAlignmentX(LEFT_ALIGNMENT);
            DatePickerField textField = new DatePickerField();
            textField.setPreferredSize(new Dimension(220, 20));
            textField.setText(value);
            dateFields.add(textField);
            JButton deleteField = new JButton("Remove");
            // Constructor rows use RemoveTextFieldListener and rows added later use
            // RemoveTextFieldRowListener, but both update the same three pieces of state.
            deleteField.addActionListener(new RemoveTextFieldListener(this, textField, cp));
            cp.add(textField, 0);
            cp.add(deleteField);

            dataPanel.add(cp, createRowConstraints());
            numFields++;
        }
        JScrollPane scrollPane = new JScrollPane(dataPanel);

        JPanel addPanel = new JPanel();
        addPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton addField = new JButton("Add");

        addField.addActionListener(new AddTextFieldListener(this));
        addPanel.add(addField, BorderLayout.LINE_END);

        JPanel controlsPanel = new JPanel(new FlowLayout());
        controlsPanel.setBorder(BorderFactory.createEtchedBorder());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ConfirmTextFieldListener(this, repeatableFieldsListener, fieldName));

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelTextFieldListener(this));

        controlsPanel.add(okButton);
        controlsPanel.add(cancelButton);

        add(addPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(controlsPanel, BorderLayout.SOUTH);

        resize();
        setLocationRelativeTo(window);
        // With DOCUMENT_MODAL, setVisible blocks until OK, Cancel or the close box disposes the
        // dialog, so everything must be wired before this call.
        setVisible(true);
    }

    /**
     * Packs, forces the width to 360 once the packed width reaches 320, and caps the height at 370
     * so that many rows scroll. For example, a packed 310x420 ends as 310x370.
     */
    final void resize() {
        this.pack();
        if (this.getWidth() >= 320) this.setSize(new Dimension(360, this.getHeight()));
        if (this.getHeight() > 370) this.setSize(new Dimension(this.getWidth(), 370));
    }

    /**
     * Called for the constructor rows and by AddTextFieldListener, so every row gets the same
     * single-column placement.
     */
    public GridBagConstraints createRowConstraints() {
        // each row is stretched horizontally and placed below the previous one
        GridBagConstraints rowCon = new GridBagConstraints();
        rowCon.fill = GridBagConstraints.HORIZONTAL;
        rowCon.gridwidth = 1;
        rowCon.gridx = 0;
        rowCon.gridy = GridBagConstraints.RELATIVE;
        return rowCon;
    }
}
