/*
 * Holds one cell's value with its index and column; toString turns a null value into an empty
 * string.
 */
package unnamed;

public class CellValue3 {
		int index;
		TableColumnInfo column;
		Object value;
		
		public CellValue3(int index, TableColumnInfo column, Object value){
			this.index = index;
			this.column = column;
			this.value = value;
		}
		
		@Override
		public String toString() {
			return (value != null) ? value.toString() : "";
		}
	}
