/*
 * Reacts to a new member choice in the connection dialog by rebuilding its allowed-users list and
 * reloading its default servers for that member.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberComboListener implements ActionListener
{
    final ConnectionDialog dialog;

    MemberComboListener(ConnectionDialog dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
	{
	Catalog c = (Catalog) dialog.memberComboBox.getSelectedItem();
	// Users are listed only when visibility is "0" and the chosen entry has a category, which
	// serves as the member id here and below.
	if (dialog.conn.getVisibility().equals("0") && c.getCategory() != null)
	    {
	    dialog.usersCheckPanel.rebuildCheckBoxes(dialog.owner.getMembersOf(c.getCategory()),
		dialog.conn.getAllowedUserList());
	    try
		{
		// Scrolling steps by one checkbox height; with no checkbox, getComponent(0) throws and the
		// step falls back to 24 pixels.
		Component comp = dialog.usersCheckPanel.getComponent(0);
		if (comp != null)
		    {
		    dialog.usersScrollPane.getVerticalScrollBar().setUnitIncrement(comp.getSize().height);
		    }
		}
	    catch (Exception ex)
		{
		ex.printStackTrace();
		dialog.usersScrollPane.getVerticalScrollBar().setUnitIncrement(24);
		}
	    }
	else
	    {
	    dialog.usersCheckPanel.clearContent();
	    }
	dialog.usersScrollPane.setViewportView(dialog.usersCheckPanel);

	dialog.reloadServers(c.getCategory());
	}
}
