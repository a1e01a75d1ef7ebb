/*
 * Bold-row renderer that shows the constructor's labels in place of the codes "D" and "R".
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

public class DeliveryStatusRenderer extends BoldRowRenderer
{
	private String	delivered;
	private String	received;

	public DeliveryStatusRenderer(String delivered, String received)
	{
		super();

		this.received = received;
		this.delivered = delivered;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// Runs first so isBold and the default text are set before a label replaces them; other
		// values keep that default.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value == null)
			return this;

		if (value.equals("D"))
			setText(delivered);
		else if (value.equals("R"))
			setText(received);

		return this;
	}
}
