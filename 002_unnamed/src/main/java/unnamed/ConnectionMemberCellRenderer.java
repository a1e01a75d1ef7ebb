/*
 * Renders the member entries of the connection dialog's combo by their Catalog name.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ConnectionMemberCellRenderer extends DefaultListCellRenderer
{

    final ConnectionDialog dialog;

    ConnectionMemberCellRenderer(ConnectionDialog dialog)
    {
	super();
	this.dialog = dialog;
    }

    public Component getListCellRendererComponent(JList ljList,
					    Object entry,
					    int index,
					    boolean iss,
					    boolean chf)
	{
	super.getListCellRendererComponent(ljList, entry, index, iss, chf);
	String l = ((Catalog)entry).getName();
	// An entry whose name is null is drawn with two spaces as its text instead of null.
	if (l != null)
	    setText(l);
	else
	    setText("  ");
	return this;
	}
}
