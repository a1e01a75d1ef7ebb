package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.Table_GroupableHeader;

/**
 * Sorts cells numerically, with nulls first.
 */
public class NumericColumnComparator extends ColumnComparator{
	private Object val1;
	private Object val2;
	private String str1;
	private String str2;

	/**
	 * Crea il comparatore per la tabella indicata
	 */
	public NumericColumnComparator(Table_GroupableHeader table) {
		this.table = table;
			
	}
	public int compare(Object o1, Object o2) {
		// Recupera il valore delle informazioni da compare
		val1 = table.getCellValue(o1.toString(), columnName);
		val2 = table.getCellValue(o2.toString(), columnName);
		
		str1 = val1 == null ? null : val1.toString();
		str2 = val2 == null ? null : val2.toString();
		
		//null minore di tutti
		if(str1 == null)
			return str2 == null ? 0 : -1;
		if(str2 == null)
			return 1;

		try {
			// Confronta i due valori
			int temp =  new Double(str1).compareTo(new Double(str2));
			
			// Inverte il risultato se l'ordinamento è discendente
			return (ascending ? 1 : -1) * temp;
		} catch (NumberFormatException e) {
			// Text that is not a number sorts after numbers, then alphabetically.
			boolean n1 = isNumber(str1);
			boolean n2 = isNumber(str2);
			int temp = n1 != n2 ? (n1 ? -1 : 1) : str1.compareTo(str2);
			return (ascending ? 1 : -1) * temp;
		}
	}

	private static boolean isNumber(String s) {
		try {
			new Double(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}


	
	
}
