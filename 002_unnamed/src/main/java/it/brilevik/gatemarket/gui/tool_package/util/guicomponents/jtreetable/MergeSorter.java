/*
 * Sorts an object array in place by top-down merge sort, with subclasses deciding order through
 * compare on positions in adKey; on ties the left element goes first, so the sort is stable.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

public abstract class MergeSorter 
{

  protected Object [] adKey;
  protected Object [] adValue;

  
public void sort(Object [] key)
  {
  	// Null or single-element arrays are left as they are.
  	if(key!=null && key.length>1)
  	{
  		int iLongth = key.length;
  		adValue = new Object[iLongth];
  		adKey = key;
  		mergeSort(0,iLongth-1);
  		adValue = null;
      adKey = null;
  	}
  }
  
  
  public abstract int compare(int idxLeft,int idxRight);
  
  protected void mergeSort(int iLow, int iHigh)
  {
  	if(iLow!=iHigh)
  	{
  	// Example: range 0..4 splits into 0..2 and 3..4.
  	int iMid = (iLow+iHigh)/2; 	
  	mergeSort(iLow,iMid);
  	mergeSort(iMid+1,iHigh);
  	merge(iLow,iMid,iHigh);
  	}
  }


  protected void merge(int iLow, int iMid, int iHigh)
  {
  	int iDest = iLow;
  	int i=iLow;
  	int j=iMid+1;
  	while(i<=iMid && j<=iHigh)
  	{
  		if(compare(j,i)<0)
  			adValue[iDest++]=adKey[j++];
  		else
  			adValue[iDest++]=adKey[i++];
  	}
  	if(i<=iMid)
  	{
  	while(i<=iMid)
  		adValue[iDest++] = adKey[i++];
  	}
  	else
  	{
  	 while(j<=iHigh)
  	 	adValue[iDest++] = adKey[j++];
  	}
  	for(int iTmp=iLow;iTmp<=iHigh;iTmp++)
  		adKey[iTmp] = adValue[iTmp];
  	
  }
  	

}
