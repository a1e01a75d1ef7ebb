/*
 * Builds and shows a modal dialog that edits a repeatable field as a list of combo boxes, one row
 * per entry in values, each offering the same options. The Add and Remove listeners change
 * comboBoxes, dataPanel and numFields, which must stay in step: one list entry, one panel and one
 * count per row. OK hands the joined selections to the RepeatableFieldsListener, and Cancel only
 * disposes. The constructor shows the dialog itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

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

import unnamed.RepeatableFieldsListener;

public class ComboBoxListDialog extends JDialog {
    /**
     * Holds each visible row's CustomComboBox in display order, and the OK handler joins the
     * selections in this order.
     */
    List comboBoxes;
    JPanel dataPanel;
    /**
     * Counts the rows shown; the Add handler refuses new rows at 25 or more.
     */
    int numFields = 0;
    private final int MAX_FIELDS = 25;

    public ComboBoxListDialog(Window window, RepeatableFieldsListener repeatableFieldsListener, String fieldName, Object[] objs, Object[] values) {
        super(window, fieldName, Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setLayout(new BorderLayout());
        comboBoxes = new ArrayList();

        dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        // values must not be null, and an empty array gives a dialog with no rows.
        for(Object value : values) {
            JPanel cp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            cp.setAlignmentX(LEFT_ALIGNMENT);
            CustomComboBox comboBox = new CustomComboBox(objs);
            comboBox.setPreferredSize(new Dimension(220, 20));
            comboBox.setSelectedItem(value);
            comboBoxes.add(comboBox);
            JButton deleteField = new JButton("Remove");
            deleteField.addActionListener(new RemoveComboBoxListener(this, comboBox, cp));
            cp.add(comboBox, 0);
            cp.add(deleteField);

            dataPanel.add(cp, createRowConstraints());
            numFields++;
        }

        JScrollPane scrollPane = new JScrollPane(dataPanel);

        JPanel addPanel = new JPanel();
        addPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton addField = new JButton("Add");

        addField.addActionListener(new AddComboBoxListener(this, objs));
        addPanel.add(addField, BorderLayout.LINE_END);

        JPanel controlsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        controlsPanel.setBorder(BorderFactory.createEtchedBorder());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ConfirmComboBoxListener(this, repeatableFieldsListener, fieldName));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelComboBoxListener(this));

        controlsPanel.add(okButton);
        controlsPanel.add(cancelButton);

        add(addPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(controlsPanel, BorderLayout.SOUTH);

        resize();
        setLocationRelativeTo(window);
        // With DOCUMENT_MODAL, setVisible blocks until the dialog closes, so every listener must
        // be wired before this call.
        setVisible(true);
    }

    /**
     * Packs to preferred size, sets the width to 345 when the packed width is at least 320, and
     * caps the height at 370 so extra rows scroll. For example, a packed 330x500 becomes 345x370,
     * while 300x200 stays as it is.
     */
    final void resize() {
        this.pack();
        if(this.getWidth() >= 320) this.setSize(new Dimension(345, this.getHeight()));
        if(this.getHeight() > 370) this.setSize(new Dimension(this.getWidth(), 370));
    }

    /**
     * The constructor and the Add handler both call this, so rows added later line up with the
     * initial ones.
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
