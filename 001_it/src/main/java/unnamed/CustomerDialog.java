/*
 * Non-modal dialog that lets an operator pick one parent customer and assign it to a fixed list of
 * a member's customers. The constructor copies and sorts the given customers, then buildUi lists
 * them in a table and offers possible parents in an editable auto-complete combo. OK sends one
 * assignment per listed customer through the owner frame's tool and closes; cancel just closes.
 * Closing hides and disposes the dialog and re-enables and raises the owner.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

public class CustomerDialog extends JDialog {

    /**
     * Its tool supplies the tool id for resource lookups and performs the customer assignments.
     */
    private DeskAdminToolFrame owner;

    private String toolId;

    private String memberCode;

    /**
     * Private sorted copy of the customers being assigned; the caller's list is not modified.
     */
    private List customers;

    private static final int LABEL_WIDTH = 130;

    private static final int LABEL_HEIGTH = 16;

    private static final int TEXTFIELD_WIDTH = 200;

    private static final int TEXTFIELD_HEIGTH = 25;

    private static final int TEXTFIELD_COLUMNS = 25;

    JPanel mainPanel, buttonPanel;

    JButton okButton, cancelButton;

    JPanel parentPanel;

    JLabel parentLabel;

    JComboBox parents;

    public CustomerDialog(DeskAdminToolFrame _owner, String title, String _memberCode, List _customers, List allCustomers) {
        // false makes the dialog non-modal.
        super(_owner, title, false);

        this.owner = _owner;
        this.toolId = owner.getTool().getToolUnit().getToolId();
        this.memberCode = _memberCode;
        this.customers = new ArrayList(_customers);
        // Sorting needs Customer to be Comparable; table rows appear in this order.
        Collections.sort(customers);

        buildUi(allCustomers);
    }

    private void buildUi(List allCustomers) {
        addWindowListener(new CustomerDialogCloseAdapter(this));

        CustomerDialogEnterKeyAdapter enterKeyAdapter = new CustomerDialogEnterKeyAdapter(this);

        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        okButton.addKeyListener(enterKeyAdapter);
        okButton.addActionListener(new CustomerDialogOkListener(this));

        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addKeyListener(enterKeyAdapter);
        cancelButton.addActionListener(new CustomerDialogCancelListener(this));

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        parentLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CUSTOMER_PARENT_LABEL"));
        parentLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        // Candidates are an empty Customer plus every customer from the full list that is not
        // being assigned here and has no parent of its own, so none of the assigned customers can
        // be picked as a parent. The empty entry is added before sorting, so its final place
        // follows Customer's ordering.
        ArrayList all = new ArrayList();
        all.add(new Customer("", ""));
        for (Iterator i = allCustomers.iterator(); i.hasNext();) {
            Customer el = (Customer) i.next();
            if (!customers.contains(el) && !el.hasParent()) {
                all.add(el);
            }
        }
        Collections.sort(all);
        parents = new AutoCompleteComboBox(all.toArray());
        // Editable, so the selection may be typed text rather than a Customer.
        parents.setEditable(true);
        parents.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

        parentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        parentPanel.add(parentLabel);
        parentPanel.add(parents);

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EtchedBorder());

        JScrollPane scroller = new JScrollPane(createCustomerTable());
        scroller.setPreferredSize(new Dimension(100, 100));

        mainPanel.add(scroller);
        mainPanel.add(parentPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack() sizes the dialog from the preferred sizes above, and setResizable(false) keeps
        // that size.
        setResizable(false);
        pack();
    }

    /**
     * Three columns keyed "0", "1" and "2" hold id, description and parent, each 150 wide; the
     * model is built with the id key "0".
     */
    private GTable createCustomerTable() {
        List kColumnsData = new LinkedList();
        kColumnsData.add("0");
        kColumnsData.add("1");
        kColumnsData.add("2");

        List dta = new LinkedList();
        dta.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "CUST_ID_COLUMN_HEADER"), 150));
        dta.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "CUST_DESCR_COLUMN_HEADER"), 150));
        dta.add(new ColumnInfo("2", ResourceBundleRegistry.getString(toolId, "CUST_PARENT_COLUMN_HEADER"), 150));

        KeyedTableModel dataModel = new KeyedTableModel("0");

        GTable dataTable = new GTable(dataModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        dataModel.addColumns(kColumnsData);
        dataTable.addColumns(dta);
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        dataTable.show("0", true);
        dataTable.show("1", true);
        dataTable.show("2", true);

        // A row the model rejects is printed and skipped; the remaining customers are still added.
        for (Iterator i = customers.iterator(); i.hasNext();) {
            try {
                dataModel.addRow(toRowMap((Customer) i.next()));
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
        return dataTable;
    }

    /**
     * Map keys must match the column keys used in createCustomerTable.
     */
    private Map toRowMap(Customer c) {
        HashMap m = new HashMap();
        m.put("0", c.getId());
        m.put("1", c.getDescription());
        m.put("2", c.getParent());
        return m;
    }

    /**
     * Called when user has clicked O.K. button
     * 
     */
    final void onOk() {
        // A selection that is not a Customer (null or typed text) leaves the dialog open and
        // changes nothing.
        Object selected = parents.getSelectedItem();
        if (!(selected instanceof Customer)) {
            return;
        }
        // The empty placeholder entry is also a Customer, so choosing it is not rejected here.
        Customer parent = (Customer) selected;

        // One assignment call per listed customer, each with the member code and the chosen
        // parent's id and description.
        for (Iterator i = customers.iterator(); i.hasNext();) {
            Customer el = (Customer) i.next();
            owner.getTool().assignCustomer(memberCode, el.getId(), parent.getId(), parent.getDescription());
        }
        close();
    }

    final void onCancel() {
        close();
    }

    /**
     * Shared by OK and cancel: hides, re-enables and raises the owner frame, then disposes this
     * dialog.
     */
    final void close() {
        setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        dispose();
    }
}
