/*
 * Renders each activation-type code in the connection dialog's combo as a localized label, looked
 * up with the dialog's tool id.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ActTypeCellRenderer extends DefaultListCellRenderer
{

    final ConnectionDialog dialog;

    ActTypeCellRenderer(ConnectionDialog dialog)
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
	// The last argument is the focus flag passed in.
	super.getListCellRendererComponent(ljList, entry, index, iss, chf);
	// Any code other than "0" gets the automatic label; super is called first so selection and
	// focus colours still apply before the text is replaced.
	String type = (String)entry;
	if (type.equals("0"))
	    setText(ResourceBundleRegistry.getString(dialog.toolId, "CONN_ONDEMAND_ACTIVATION_TYPE"));
	else
	    setText(ResourceBundleRegistry.getString(dialog.toolId, "CONN_AUTOMATIC_ACTIVATION_TYPE"));
	return this;
	}
}
