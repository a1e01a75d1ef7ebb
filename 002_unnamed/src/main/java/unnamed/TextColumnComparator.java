package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.Table_GroupableHeader;

/**
 * Sorts cells by their string form, case-sensitive, with nulls first.
 */
public class TextColumnComparator extends ColumnComparator{
	private Object val1;
	private Object val2;
	private String str1;
	private String str2;

	/**
	 * Crea il comparatore per la tabella indicata
	 */
	public TextColumnComparator(Table_GroupableHeader table) {
		this.table = table;
	}
	public int compare(Object o1, Object o2) {
		// Recupera il valore delle informazioni da compare
		val1 = table.getCellValue(o1.toString(), columnName);
		val2 = table.getCellValue(o2.toString(), columnName);
		
		str1 = val1 == null ? null : val1.toString();
		str2 = val2 == null ? null : val2.toString();
		
		// Nulls stay first whatever the direction.
		if(str1 == null)
			return str2 == null ? 0 : -1;
		if(str2 == null)
			return 1;

		// Confronta i due valori e inverte il risultato se l'ordinamento è discendente
		return (ascending ? 1 : -1) * str1.compareTo(str2);
	}


	
	
}
