/*
 * Builds and shows a modal dialog that edits a repeatable date-time field. values is split into
 * rows, each a DateTimeField made from the source view's context plus a Remove button.
 * dateTimeFields, dataPanel and numFields are shared with the Add and Remove listeners and must
 * change together. OK goes to ValidatingOkListener and Cancel to CancelListener, and each is given
 * this dialog. The constructor shows the dialog itself.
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.DateTimeField;
import unnamed.RepeatableFieldsListener;
import unnamed.TransactionInputView;

public class DateTimeListDialog extends JDialog {
		
	    private final int MAX_FIELDS = 25;
	    int numFields = 0;
	    JPanel dataPanel;
	    /**
	     * Maps each field to its row panel. A HashMap keeps no row order, so any code iterating it
	     * sees the fields in no fixed order.
	     */
	    Map dateTimeFields;

	    public DateTimeListDialog(Window window, RepeatableFieldsListener repeatableFieldsListener, TransactionInputView source, String fieldName, String values) {
	        super(window, fieldName, Dialog.ModalityType.DOCUMENT_MODAL);
	        setResizable(false);
	        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	        this.setLayout(new BorderLayout());
	        dateTimeFields = new HashMap();

	        dataPanel = new JPanel();
	        dataPanel.setLayout(new GridBagLayout());
	        // String.split treats the delimiter as a regular expression and drops trailing empty
	        // pieces. An empty values string still yields one empty row.
	        for (String value : values.split(EmirTextUtils.delimiter)) {
	            JPanel cp = new JPanel(new FlowLayout());
	            DateTimeField textField = new DateTimeField(source.getContext());
	            textField.setPreferredSize(new Dimension(220, 20));
	            textField.setText(value);
	            dateTimeFields.put(textField, cp);
	            JButton deleteField = new JButton("Remove");
	            deleteField.addActionListener(new RemoveDateTimeListener(this, textField, cp));
	            cp.add(textField, 0);
	            cp.add(deleteField);

	            dataPanel.add(cp, createRowConstraints());
	            numFields++;
	        }
	        JScrollPane scrollPane = new JScrollPane(dataPanel);

	        JPanel addPanel = new JPanel();
	        addPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	        JButton addField = new JButton("Add");

	        addField.addActionListener(new AddDateTimeListener(this, source));
	        addPanel.add(addField, BorderLayout.LINE_END);

	        JPanel controlsPanel = new JPanel(new FlowLayout());
	        controlsPanel.setBorder(BorderFactory.createEtchedBorder());
	        JButton okButton = new JButton("OK");
	        okButton.addActionListener(new ValidatingOkListener(this, fieldName, repeatableFieldsListener));
	        JButton cancelButton = new JButton("Cancel");
	        cancelButton.addActionListener(new CancelListener(this));

	        controlsPanel.add(okButton);
	        controlsPanel.add(cancelButton);

	        add(addPanel, BorderLayout.NORTH);
	        add(scrollPane, BorderLayout.CENTER);
	        add(controlsPanel, BorderLayout.SOUTH);

	        resize();
	        setLocationRelativeTo(window);
	        // Because the dialog is DOCUMENT_MODAL, this call blocks until the dialog is closed,
	        // so it must stay the last step.
	        setVisible(true);
	    }

	    /**
	     * Packs, fixes the width at 360 when the packed width is 320 or more, and caps the height
	     * at 370. For example, 400x500 becomes 360x370, and a dialog packed 250 wide keeps its
	     * width.
	     */
	    final void resize() {
	        this.pack();
	        if (this.getWidth() >= 320) this.setSize(new Dimension(360, this.getHeight()));
	        if (this.getHeight() > 370) this.setSize(new Dimension(this.getWidth(), 370));
	    }

	    /**
	     * Shared with AddDateTimeListener so rows added later stack in the same single column.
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
