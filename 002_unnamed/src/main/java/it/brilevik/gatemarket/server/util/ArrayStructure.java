/*
 * Sparse two-dimensional table addressed by row and column names. Values are stored in one map
 * under the composite key "row*column". Two lists keep the row and column names in first-insertion
 * order, so the table can also be read by integer position. Passing a null row or column to
 * getElementAt returns a whole column or row as Properties.
 */
package it.brilevik.gatemarket.server.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ArrayStructure{

	private Map mapElem;
	private List listOfRow;
	private List listOfCol;
	
	
	public ArrayStructure(){
		this.mapElem = new HashMap();
		this.listOfRow = new ArrayList();
		this.listOfCol = new ArrayList();
	}
	
	public void setElementAt(String row, String column, Object value){
		if(row!=null && column!=null){
			if(value!=null){
				// For example, row "A" and column "B" are stored under "A*B".
				mapElem.put(row+"*"+column, value);
				if(!listOfRow.contains(row))
					listOfRow.add(row);
				if(!listOfCol.contains(column))
					listOfCol.add(column);
			}else
				removeElementAt(row, column);
		}
	}
	
	public Object getElementAt(String row, String column){
		// The composite key is only used in the single-cell case at the end.
		String rc = new StringBuffer().append(row).append("*").append(column).toString();
		rc=rc.intern();
		// A null row returns every non-null value of the given column, keyed by row name.
		if(row==null){
			Object properties = null;
			properties = new Properties();
			for(int i=0;i<listOfRow.size();i++){
				String nn = (String)listOfRow.get(i);
				Object ob = mapElem.get(nn+"*"+column);
				if(ob!=null)
					((Properties)properties).put(nn, ob);
			}
			return properties;
		}else
			if(column==null){
			Object properties = null;
			properties = new Properties();
			for(int i=0;i<listOfCol.size();i++){
				String nn = (String)listOfCol.get(i);
				Object ob = mapElem.get(row+"*"+nn);
				if(ob!=null)
					((Properties)properties).put(nn, ob);
			}
			return properties;
		}
		
		return mapElem.get(rc);
	}
	
	public Object getElementAt(int row, int column){
		// An index of -1 picks the null-name branch; for example, getElementAt(-1, 0) returns
		// column 0 as Properties. Any index at or past the count returns null.
		if(row<getRowCount() && column<getColumnCount()){
			String r=null;
			if(row!=-1)
				r = (String)listOfRow.get(row);
			String c=null;
			if(column!=-1)
				c = (String)listOfCol.get(column);
			return getElementAt(r,c);
		}
		return null;
	}
	
	public int getRowCount(){
		return listOfRow.size();
	}
	
	public String getRowName(int index){
		return (String)listOfRow.get(index);
	}
	
	public String getColumnName(int index){
		return (String)listOfCol.get(index);
	}
	
	
	public int getColumnCount(){
		return listOfCol.size();
	}
	
public Object removeElementAt(String row, String column){
		// Only the value is removed; the names stay in the lists, so row and column counts never
		// shrink.
		return mapElem.remove(row+"*"+column);
	}

	/**
	 * Appends value to the list stored under key, creating the list on first use and skipping
	 * duplicates.
	 */
	private void setValue(Map map, String key, Object value) {
		
		List list = (List) map.get(key);
		
		if(list==null){
			
			list = new ArrayList();
			
			map.put(key, list);
		
		}
		
		if(!list.contains(value)){
			
			list.add(value);
			
		}

	}

	/**
	 * Removes one occurrence of value from the list under key, if that list exists.
	 */
	private void removeFromList(Map map, String key, Object value) {
		
		List list = (List) map.get(key);
		
		if(list!=null)
			
			list.remove(value);

	}
}
