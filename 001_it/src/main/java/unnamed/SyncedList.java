/*
 * ArrayList that mirrors successful single-element adds and removals to an optional ElementSink
 * set through setX. Other mutators, such as addAll or clear, are not overridden and so are not
 * mirrored.
 */
package unnamed;

import java.util.ArrayList;

public class SyncedList extends ArrayList
{
	ElementSink elementSink;

	public SyncedList()
	{
	}

	public void setX(ElementSink elementSink)
	{
		this.elementSink = elementSink;
	}

	@Override
	public boolean add(Object object)
	{
		boolean ret = super.add(object);
		if (elementSink != null && ret)
		{
			elementSink.addElement(object);
		}
		return true;
	}

	@Override
	public boolean remove(Object object)
	{
		boolean ret = super.remove(object);
		if (elementSink != null && ret)
		{
			elementSink.removeElement(object);
		}
		return ret;
	}


}
