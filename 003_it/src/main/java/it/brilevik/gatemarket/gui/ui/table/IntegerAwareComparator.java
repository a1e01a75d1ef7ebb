/*
 * Compares values as integers. A String is parsed with Integer.parseInt and an Integer is used as
 * is, while null, any other type or an unparseable string counts as 0; a parse failure prints its
 * stack trace. For example, "10" against 9 compares 10 with 9 and is positive, and "abc" against 1
 * compares 0 with 1 and is negative.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class IntegerAwareComparator extends ColumnEditor{ 
	
	public int compare(java.lang.Object o1, java.lang.Object o2) {
		Integer value1=0;
		Integer value2=0;
		try { 
	 		boolean b1=o1!=null && o1 instanceof String;
	 		boolean b2=o2!=null && o2 instanceof String;
	 		if ((b1 && b2)){
		 		try {value1 = Integer.parseInt((String)o1);} 
		 		catch (NumberFormatException e) {
		 			e.printStackTrace();}
		 		try {value2 = Integer.parseInt((String)o2);} 
		 		catch (NumberFormatException e) {
		 			e.printStackTrace();} 
	 		}else	if (!b1 && b2) {
	 			if (o1!=null && o1 instanceof Integer) 
	 				value1 = (Integer)o1;
		 		try {value2 = Integer.parseInt((String)o2);} 
		 		catch (NumberFormatException e) {
		 			e.printStackTrace();} 
	 		}else	if (b1 && !b2) {
	 			if (o2!=null && o2 instanceof Integer) 
		 			value2 = (Integer)o2; 
		 		try {value1 = Integer.parseInt((String)o1);} 
		 		catch (NumberFormatException e) {
		 			e.printStackTrace();} 
	 		}else	if (!b1 && !b2) {
	 			if (o2!=null && o2 instanceof Integer) 
		 			value2 = (Integer)o2; 
	 			if (o1!=null && o1 instanceof Integer) 
	 				value1 = (Integer)o1;
	 		}
			return value1.compareTo(value2);
		}catch (Exception e) {
			System.out.println("---------------- O1 "+o1.getClass()+" "+o1 + " o2 "+o2.getClass()+" "+o2);
			return -1;
		}
	}
}
