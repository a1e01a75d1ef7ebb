package unnamed;

import javax.swing.DefaultListModel;

/**
 * List model of trader codes or member entries; an element is found by its text, so a member entry
 * is found by its member code.
 */
public class TraderListModel extends DefaultListModel
{
	@Override
	public int indexOf(Object element)
	{
		for (int i = 0; i < getSize(); i++)
		{
			if (String.valueOf(getElementAt(i)).equals(String.valueOf(element)))
				return i;
		}
		return -1;
	}
}
