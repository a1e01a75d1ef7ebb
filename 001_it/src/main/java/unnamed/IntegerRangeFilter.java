/*
 * Row filter that accepts a row when the integer parsed from one field of its value map passes the
 * configured bounds. A missing or non-numeric field value rejects the row, and with both bounds
 * null every row passes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.HashMap;
import java.util.Map;

public class IntegerRangeFilter extends BaseFilter
{

	private Integer minValue;

	private Integer maxValue;

	private String fieldName;

	public void setRange(Integer minValue, Integer maxValue)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	@Override
	public boolean accept(Map s, Object rowKey, GTable table)
	{
		if (minValue == null && maxValue == null)
		{
			return true;
		}
		Object o = s.get(fieldName);
		if (o == null)
		{
			return false;
		}
		int i = 0;
		try
		{
			i = Integer.parseInt(o.toString());
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		boolean isInRange = true;
		if (minValue != null)
		{
			isInRange = i <= minValue.intValue();
		}
		if (isInRange && maxValue != null)
		{
			isInRange = i >= maxValue.intValue();
		}
		return isInRange;
	}

	@Override
	public void setParameters(Object[] x)
	{
		// Expects at least three elements, in order: minimum, maximum and field name; wrong types
		// throw ClassCastException.
		Integer minValue = (Integer) x[0];
		Integer maxValue = (Integer) x[1];
		String fieldName = (String) x[2];
		setFieldName(fieldName);
		setRange(minValue, maxValue);
	}

	@Override
	public void setValue(Object x)
	{
		// Takes a two-element array of bounds and leaves the field name unchanged.
		Object[] pair = (Object[]) x;
		setRange((Integer) pair[0], (Integer) pair[1]);
	}

	/**
	 * Static and shared by every instance; maps keys 0 and 1 to themselves.
	 */
	private static HashMap identityMap = new HashMap();

	static
	{
		identityMap.put(0, 0);
		identityMap.put(1, 1);
	}

	@Override
	public Map getValueMap()
	{
		return identityMap;
	}

}
