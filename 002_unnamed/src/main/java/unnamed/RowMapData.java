/*
 * Payload holding cells as a two-level map from row key to column key to value, with each row map
 * created on its first put. getRow returns null for unknown rows, and rowKeys follows HashMap
 * order.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RowMapData extends Payload{
	Map rowMap = new HashMap();
	
	public void put(String row, String column, Object cell){
		Map rowM = getOrCreateRow(row);
		rowM.put(column, cell);
		
	}
	
	private Map getOrCreateRow(String row){
		Map rowM = (Map)rowMap.get(row);
		if(rowM == null){
			rowM = new HashMap();
			rowMap.put(row, rowM);
		}
		return rowM;
	}
	
	public Iterator rowKeys(){
		return rowMap.keySet().iterator();
	}

	public Map getRow(String rowKey) {
		return (Map) rowMap.get(rowKey);
	}
	
	
	
}
