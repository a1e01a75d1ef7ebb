package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 *
 *Data structure containing the info to use for building the download index.
 *In particular it contains report titles and report file sizes, grouped by file type and business date.
 *
 */
public class ReportIndex {

	/**
	 * Holds only the file types given to the constructor. Each level below is created on first
	 * use.
	 */
	private Map index; // Map<String fileType , Map<String businessDate , Map<String infoType , Vector SizeEntry>>>

	/**
	 * Constructor method
	 * @param fieldNames the file types to index
	 */
	public ReportIndex(Collection fieldNames) {
		this.index = new HashMap();
        for (Iterator iter = fieldNames.iterator(); iter.hasNext();) {
			// A duplicate file type maps to one empty map, so the last put wins and the result is
			// the same.
			this.index.put((String) iter.next(), new HashMap());
		}
	}

	/**
	 * Method called to enter a new element
	 * @param type
	 * @param title
	 * @param size, if <code>null</code> or empty it will displayed as 'Size n/a'
	 * @param businessDate
	 * @param fileType
	 */
	public void addEntry(String type, String title, String size, String businessDate, String fileType) {
		Map type2report = (Map)this.index.get(fileType);
		// Entries for a file type not given to the constructor are silently dropped.
		if (type2report == null) return;
		Map report2periods = (Map)type2report.get(businessDate);
		if (report2periods == null) {
			report2periods = new HashMap();
			type2report.put(businessDate, report2periods);
		}
		Vector periods = (Vector)report2periods.get(type);
		if (periods == null) {
			// Entries keep insertion order, and duplicates are kept.
			periods = new Vector(3);
			report2periods.put(type, periods);
		}
		SizeEntry se = new SizeEntry(title, size);
		periods.add(se);
	}

	/**
	 * Method called to retrieve the entries of a file type
	 * @param fileType
	 * @return index 'slice' for table
	 */
	public Map getGroup(String fileType) {
		// Returns null for an unknown file type. The returned map is the live one, so changes to
		// it affect the index.
		return (Map)index.get(fileType);
	}



}
