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
        // DOCUMENT_MODAL blocks only the owner window's document while this dialog is open.
        super(window, fieldKey, Dialog.ModalityType.DOCUMENT_MODAL);
        MAX_FIELDS = 25;
        numFields = 0;
        setResizable(false);
        // The window close box acts like Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        timeFields = new ArrayList();
        dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        // Each token of fieldValues becomes one prefilled row; an empty fieldValues still yields one row with empty
        // text, since split returns one element.
        String values[] = fieldValues.split(EmirTextUtils.delimiter);
        int i = values.length;
        for (int j = 0; j < i; j++)
        {
            String value = values[j];
            JPanel jpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            ZoneSpinnerField spinnerfield = new ZoneSpinnerField(false, null, trxInput.getContext());
            spinnerfield.setPreferredSize(new Dimension(220, 20));
            spinnerfield.setText(value);
            timeFields.add(spinnerfield);
            JButton jbutton1 = new JButton("Remove");
            jbutton1.addActionListener(new ComboKeyListener(this, spinnerfield, jpanel1));
            jpanel1.add(spinnerfield, 0);
            jpanel1.add(jbutton1);
            dataPanel.add(jpanel1, createFieldConstraints());
            // The count starts at the number of prefilled rows, so the 25-row cap in "Add"
            // includes them.
            numFields++;
        }

        JScrollPane jscrollpane = new JScrollPane(dataPanel);
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        JButton jbutton = new JButton("Add");
        jbutton.addActionListener(new FilteringCellRenderer(this, trxInput));
        // "After" places the Add button at the line-end side of the top strip.
        jpanel.add(jbutton, "After");
        JPanel jpanel2 = new JPanel(new FlowLayout());
        jpanel2.setBorder(BorderFactory.createEtchedBorder());
        JButton jbutton2 = new JButton("OK");
        // OK reports under the key fieldKey, which is also the dialog title.
        jbutton2.addActionListener(new MapUpdateListener(this, listener, fieldKey));
        JButton jbutton3 = new JButton("Cancel");
        jbutton3.addActionListener(new EmptyMessage(this));
        jpanel2.add(jbutton2);
        jpanel2.add(jbutton3);
        add(jpanel, "North");
        add(jscrollpane, "Center");
        add(jpanel2, "South");
        // Sizes the dialog before it is centred on the owner and shown.
        resize();
        setLocationRelativeTo(window);
        // Being modal, setVisible blocks here until the dialog is closed.
        setVisible(true);
    }

    /**
     * Packs to content, then widens to 360 once the packed width reaches 320 and caps height at
     * 370; the scroll pane handles the overflow.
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
     * Each call gives a new constraint that puts the row in column 0 below the last one and
     * stretches it horizontally.
     */
    public GridBagConstraints createFieldConstraints()
    {
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // 2 is HORIZONTAL fill.
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.gridx = 0;
        // -1 is RELATIVE, so rows stack in the order added.
        gridbagconstraints.gridy = -1;
        return gridbagconstraints;
    }

    JPanel dataPanel;
    List timeFields;
    private final int MAX_FIELDS;
    int numFields;
}
