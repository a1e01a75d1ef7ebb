/*
 * Bold-row renderer that shows the constructor's label for the code "80" and keeps the OFF entry's
 * text; any other non-null value is drawn blank.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

public class InvalidVolRenderer extends BoldRowRenderer
{
	private static String INVALID_VOL = "80";

	private String invalidVol;

	public InvalidVolRenderer(String invalidVol)
	{
		super();

		this.invalidVol = invalidVol;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// Called first so that isBold is set from the original value before the text is replaced.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value == null)
			return this;

		if (value.equals(INVALID_VOL))
			setText(invalidVol);
		else if (!OffItemListModel.OFF.equals(value))
			setText("");
		else
			setText((String) value);

		return this;
	}
}
