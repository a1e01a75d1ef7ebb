/*
 * Abstract top-down merge sort that reorders an Object array in place, using index comparisons
 * supplied by a subclass. sort stores the array in source with a same-sized scratch buffer, splits
 * the index range recursively, merges the halves through buffer and copies them back, then clears
 * both fields. compare gets indices into source, so it is only meaningful while sort runs.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

public abstract class MergeSorter
{
	protected Object[] source;
	protected Object[] buffer;
	
	public void sort(Object[] o)
	{
		// Null, empty or one-element arrays are left untouched.
		if(o!=null &&o.length>1)
		{
			int length=o.length;
			this.buffer=new Object[length];
			this.source=o;
			sortRange(0,length-1);
			buffer=null;
			source=null;
		}
	}
	
	public abstract int compare(int a, int b);
	
	protected void sortRange(int iStartRange, int iEndRange)
	{		
		if(iStartRange!=iEndRange)
		{
			// Example: range 0..4 splits at 2 into 0..2 and 3..4.
			int iRangeMiddle=(iStartRange + iEndRange)>>1;
			sortRange(iStartRange, iRangeMiddle);			
			sortRange(iRangeMiddle+1, iEndRange);
			merge(iStartRange,iRangeMiddle,iEndRange);
		}
	}
	
	protected void merge(int iLowerHalf, int iMiddle, int iHigherHalf)
	{
		int j, k, m;
		j=k=iLowerHalf;
		m=iMiddle+1;
		while(k<=iMiddle && m<=iHigherHalf)
		{
			// The right element is taken only when strictly smaller, so equal elements keep their
			// order.
			if(compare(m,k)<0)
			{
				buffer[j++]=source[m++];
			}
			else
			{
				buffer[j++]=source[k++];
			}
		}
		if(k<=iMiddle)
		{
			while(k<=iMiddle)
				buffer[j++]=source[k++];
		}
		else
		{
			while(m<=iHigherHalf)
				buffer[j++]=source[m++];
		}
		for(int a=iLowerHalf;a<=iHigherHalf;a++)
			source[a]=buffer[a];
	}
}
