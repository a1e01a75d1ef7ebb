/*
 * List and combo-box renderer that keeps BoldRowRenderer's font handling and shows the
 * constructor's three labels in place of the codes "0", "1" and "2".
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

public class AllocationRenderer extends BoldRowRenderer
{
	private static String ALL = "0";
	private static String EARLY = "1";
	private static String EXCEPTION = "2";

	private String all;
	private String early;
	private String exception;

	public AllocationRenderer(String all, String early, String exception)
	{
		super();

		this.all = all;
		this.early = early;
		this.exception = exception;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// The superclass call must come first: it sets isBold and the default text, which the
		// branches below then overwrite; any other value keeps that default text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value == null)
			return this;

		if (value.equals(ALL))
			setText(all);
		else if (value.equals(EARLY))
			setText(early);
		else if (value.equals(EXCEPTION))
			setText(exception);

		return this;
	}
}
