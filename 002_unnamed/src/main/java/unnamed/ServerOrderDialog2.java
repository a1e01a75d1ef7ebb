/*
 * Builds a non-modal dialog where, for one member chosen in a combo, the market's servers are
 * checked on or off and put in order. All servers from the market's read-right list become a
 * single vector of check boxes, shared with the move-up and move-down listeners. refreshForMember
 * reorders that vector so the member's servers come first, and checks them. save sends the member
 * and the checked server names in their current order, then closes; cancel and window closing only
 * close.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * A dialog which allows to set the order of servers
 */
public class ServerOrderDialog2 extends JDialog
{

    private LeiAdminToolFrame owner;
    private String toolId;
    private Application market;
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    /**
     * Single source of the server order: the list displays it, the move listeners swap entries
     * within it, and getSelectedServers reads it.
     */
    Vector checkBoxes;
    JPanel mainPanel;
    JPanel orderButtonPanel;
    JButton upButton;
    JButton downButton;
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    JPanel memberPanel;
    JLabel memberLabel;
    JComboBox memberComboBox;
    CheckBoxList serverList;

    /**
     * Constructs a new server order dialog
     *
     * @param owner the admin tool frame which created this dialog
     * @param title the title of the dialog
     * @param market the market which contains the servers
     */
    public ServerOrderDialog2(LeiAdminToolFrame owner, String title, Application market)
	{
	// chiamare il costruttore padre di JDialog
	super(owner, title, false);

	// inizializzazione delle var utilizzate
	this.owner = owner;
	this.toolId = this.owner.getTool().getToolUnit().getToolId();
	this.market = market;

	// chiamo metodo che assembla la finestra
	initComponents();
    }

    private void initComponents()
	{
	WindowListener w = new ServerOrderWindowAdapter(this);
	addWindowListener(w);

	//bottoni su e giu'
	upButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_UP_BUTTON"));
	ActionListener u = new MoveUpListener4(this);
	upButton.addActionListener(u);
	downButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_DOWN_BUTTON"));
	ActionListener d = new MoveDownListener4(this);
	downButton.addActionListener(d);

	orderButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	orderButtonPanel.add(upButton);
	orderButtonPanel.add(downButton);

	okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_OK_BUTTON"));
	okButton.setPreferredSize(new Dimension(73, 26));
	ActionListener o = new ParentFirstActionListener(this);
	okButton.addActionListener(o);

	cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_CANCEL_BUTTON"));
	cancelButton.setPreferredSize(new Dimension(73, 26));
	ActionListener c = new ParentSecondActionListener(this);
	cancelButton.addActionListener(c);

	buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	memberLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_MEMBER_LABEL"));
	memberLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	Vector v = new Vector(this.owner.getTreeChildren());
	memberComboBox = new JComboBox(v);
	memberComboBox.setRenderer(new MemberCellRenderer2(this));
	memberComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	ActionListener s = new MemberSelectionListener(this);
	memberComboBox.addActionListener(s);

	memberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	memberPanel.add(memberLabel);
	memberPanel.add(memberComboBox);

	// Every server starts unchecked; refreshForMember then sets the order and the checks for the
	// member initially selected, which is the combo's first entry.
	checkBoxes = toCheckBoxes(market.getReadRightList());
	serverList = new CheckBoxList(checkBoxes);
	String memberId = ((Catalog)memberComboBox.getSelectedItem()).getCategory();
	refreshForMember(memberId);

	//mainPanel
	mainPanel = new JPanel(new BorderLayout());

	// The BoxLayout needs the panel as its target, so it can only be set once the panel exists,
	// replacing the BorderLayout given at construction.
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	mainPanel.setBorder(new EtchedBorder());

	mainPanel.add(memberPanel);
	mainPanel.add(new JScrollPane(serverList));

	mainPanel.add(orderButtonPanel);
	getContentPane().add(mainPanel, BorderLayout.CENTER);

	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	setResizable(false);
	pack();
    }

    /**
     * Sends the market id, the selected member's category as member id and the checked servers in
     * list order, then closes.
     */
    final void save()
	{
	owner.getTool().setTRXMemberAvailableServers(market.getId(),
	    ((Catalog)memberComboBox.getSelectedItem()).getCategory(),
	    getSelectedServers());
	close();
	}

    final void cancel()
	{
	close();
	}

    /**
     * Shared by save, cancel and window closing: hides the dialog, re-enables and raises the owner
     * frame, then releases the dialog.
     */
    final void close()
	{
	setVisible(false);
	owner.setEnabled(true);
	owner.toFront();
	dispose();
	}

    /**
     * Makes one unchecked box per entry, labelled with the entry cast to String, in the list's
     * order.
     */
    private Vector toCheckBoxes(List l)
	{
	Vector v = new Vector();
	Iterator i = l.iterator();
	while (i.hasNext())
	    {
	    v.add(new JCheckBox((String)i.next(), false));
	    }
	return v;
	}

    /**
     * Reorders the vector in place for the member, then checks each box whose server the market
     * holds for that member.
     */
    final void refreshForMember(String memberId)
	{
	orderByMember(memberId);
	Vector v = checkBoxes;
	Iterator i = v.iterator();
	while (i.hasNext())
	    {
	    JCheckBox b = (JCheckBox) i.next();
	    b.setSelected(market.hasValueIn(b.getText(), memberId));
	    }
	serverList.validate();
	serverList.repaint();
	}

    /**
     * Walks the member's list backwards and moves each matching box to the front, so those servers
     * end up first in the member's order while the rest keep theirs. E.g. member [S2,S1] over
     * [S1,S2,S3]: S1 moves to the front giving [S1,S2,S3], then S2 gives [S2,S1,S3].
     */
    private void orderByMember(String memberId)
	{
	List l = market.getValueList(memberId);
	int i = l.size() - 1;
	while (i >= 0)
	    {
	    String s = (String) l.get(i);
	    int j = checkBoxes.size() - 1;
	    while (j >= 0)
		{
		JCheckBox cb = (JCheckBox) checkBoxes.get(j);
		if (cb.getText().equals(s))
		    {
		    checkBoxes.remove(cb);
		    checkBoxes.insertElementAt(cb, 0);
		    }
		j--;
		}
	    i--;
	    }
	}

    /**
     * Joins the checked server names in list order, each followed by Constants.fieldNameSeparator,
     * including the last. E.g. A and C checked give "A", separator, "C", separator; none checked
     * gives an empty string.
     */
    private String getSelectedServers()
	{
	StringBuffer sb = new StringBuffer();
	Iterator i = checkBoxes.iterator();
	while (i.hasNext())
	    {
	    JCheckBox cb = (JCheckBox) i.next();
	    if (cb.isSelected())
		{
		sb.append(cb.getText()).append(Constants.fieldNameSeparator);
		}
	    }
	return new String(sb);
	}
}
