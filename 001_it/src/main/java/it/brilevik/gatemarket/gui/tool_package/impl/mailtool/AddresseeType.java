/*
 * Fixed registry of addressee categories, each an id and a display name, built once in the static
 * block and indexed by id and by name in two synchronized maps. Lookups return the shared
 * instance, or null for an unknown key. getAll returns a fresh list sorted by name. Equality goes
 * by id only while ordering goes by name. toString yields the name, which is what a Swing list or
 * combo box displays by default.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddresseeType implements Comparable{
	
	private String id;
	private String name;
	
	/**
	 * Both maps hold the same instances; the static block puts each entry into both, so they stay
	 * in step only if every addition does the same.
	 */
	private static Map idIndex = Collections.synchronizedMap(new HashMap());
	private static Map nameIndex = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Copies the values into a new list before sorting, so callers can change it without touching
	 * the index; e.g. Agent comes before Custodian, which comes before Datafeed.
	 */
	public static List getAll(){
		ArrayList lst = new ArrayList(idIndex.values());
		Collections.sort(lst);
		return lst;
	}
	
	public static AddresseeType findByName(String name){
		return (AddresseeType)nameIndex.get(name);
	}
	
	public static AddresseeType findById(String id){
		return (AddresseeType)idIndex.get(id);
	}
	
	
	static{
		// Ids run from 1 to 15 with 13 absent; they are strings, so findById needs "10", not the
		// number 10.
		AddresseeType l = new AddresseeType("1", "Primary");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("2", "Dealer");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("3", "MTS SpA");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("4", "Primary with No RFQ");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("5", "SIA");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("6", "Datafeed");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("7", "Press Agency");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("8", "Observer");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("9", "Agent");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("10", "Custodian");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("11", "Dealer No FAS");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("12", "Third Party Access");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("14", "Primary Issuer");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

		l = new AddresseeType("15", "Futures Bridge");
		idIndex.put(l.getId(), l);
		nameIndex.put(l.getName(), l);

	}
	
	
	
	
	public AddresseeType(String id, String name){
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Compares ids only, so two instances with the same id but different names are equal.
	 */
	@Override
	public boolean equals(Object obj){
		if (obj==null)
			return false;
		if (obj instanceof AddresseeType){
			return ((AddresseeType)obj).id.equals(id);
		}else{
			return false;
		}
	}

	/**
	 * Orders by name with String's case-sensitive comparison; for null or any other type it
	 * returns -1, so this instance sorts first.
	 */
	@Override
	public int compareTo(Object obj) {
		if (obj==null)
			return -1;
		if (obj instanceof AddresseeType){
			AddresseeType other = (AddresseeType)obj;
			return this.name.compareTo(other.name);
		}else{
			return -1;
		}


	}

	
	@Override
	public String toString(){
		return name;
	}
	

}
