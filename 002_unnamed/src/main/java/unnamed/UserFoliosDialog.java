/*
 * Non-modal dialog for ticking which of a catalog's folios a user gets. The constructor stores the
 * catalog and account, then initComponents builds one check box per catalog option, pre-ticked
 * when its id appears in the account's role list. OK, through DialogOkListener, joins the ticked
 * ids into one string and passes it to the owner tool's setUserPortfolio before closing. Cancel
 * and the window's close box only close. close hides the dialog, re-enables and raises the owner
 * frame, then disposes of the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class UserFoliosDialog extends JDialog
{

    private LeiAdminToolFrame owner;
    private String toolId;
    private Catalog member;
    private Account user;
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    /**
     * Built once in initComponents and read again by getSelectedIds, so it must be the same boxes
     * that the list shows.
     */
    private Vector checkBoxes;
    JPanel mainPanel;
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    CheckBoxList serverList;

    public UserFoliosDialog(LeiAdminToolFrame owner, String title, Catalog member, Account user)
    {
        // The false makes the dialog non-modal; close re-enables the owner frame itself.
        super(owner, title, false);
        this.owner = owner;
        toolId = this.owner.getTool().getToolUnit().getToolId();
        this.member = member;
        this.user = user;
        initComponents();
    }

    private void initComponents()
    {
        // Routes the window close box through close, so the owner is re-enabled as on Cancel.
        addWindowListener(new DialogWindowCloser(this));
        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "USRFOLIOS_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        okButton.addActionListener(new DialogOkListener(this));
        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "USRFOLIOS_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addActionListener(new DialogCancelListener(this));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // The boxes must exist before the CheckBoxList is built from them.
        checkBoxes = buildCheckBoxes();
        serverList = new CheckBoxList(checkBoxes);
        mainPanel = new JPanel(new BorderLayout());
        // Replaces the BorderLayout just set and stacks children vertically.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(new JScrollPane(serverList));
        getContentPane().add(mainPanel, "Center");
        getContentPane().add(buttonPanel, "South");
        setResizable(false);
        pack();
    }

    /**
     * Sends the catalog category, the account id and the joined ids, then closes whether or not
     * the call succeeds without throwing.
     */
    final void save()
    {
        owner.getTool().setUserPortfolio(member.getCategory(), user.getId(), getSelectedIds());
        close();
    }

    final void cancel()
    {
        close();
    }

    /**
     * Each path out of the dialog ends here. The owner is enabled and brought forward before
     * dispose releases the dialog.
     */
    final void close()
    {
        setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        dispose();
    }

    private Vector buildCheckBoxes()
    {
        // Pre-ticks a box when its folio id appears in the account's role list.
        List selectedIds = user.getRoleList();
        Vector result = new Vector();
        for(Iterator folioIterator = member.getOptions().iterator(); folioIterator.hasNext();)
        {
            Folio folio = (Folio)folioIterator.next();
            String id = folio.getId();
            if(!selectedIds.contains(id))
                result.add(new JCheckBox(id, false));
            else
                result.add(new JCheckBox(id, true));
        }

        return result;
    }

    /**
     * Appends each ticked id followed by the separator, keeping a trailing one. With A and C
     * ticked the result is A, separator, C, separator; with none ticked it is empty.
     */
    private String getSelectedIds()
    {
        StringBuffer roles = new StringBuffer();
        for(Iterator boxIterator = checkBoxes.iterator(); boxIterator.hasNext();)
        {
            JCheckBox cb = (JCheckBox)boxIterator.next();
            if(cb.isSelected())
                roles.append(cb.getText()).append(Constants.fieldNameSeparator);
        }

        return new String(roles);
    }
}
