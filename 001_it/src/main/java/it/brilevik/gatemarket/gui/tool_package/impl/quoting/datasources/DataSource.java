package it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A data source of the quoting server (DataSource: DSTypeID, DSTypeName, DSSubTypeName, DSID,
 * DSName, DSParams), from which quotes take their prices: its type (e.g. Excel), sub-type, name
 * and parameters, one QuotingRow a parameter in the server's order. The data sources are
 * registered once for the quoting tool (master copies); a quote works on its own clone.
 */
public class DataSource implements Cloneable {

	private static final Map dataSources = new LinkedHashMap();

	private final String typeId;

	private final String type;

	private final String subType;

	private final String id;

	private final DataSourceDescriptor descriptor;

	private String name;

	/** DSState of the quoting server. */
	private String state;

	/** The instruments' values the data source gives (Notify.QTS.XLSInstruments), in its order. */
	private final Map instrumentData = new LinkedHashMap();

	/** Parameter key to its QuotingRow, in the server's order. */
	private Map rows = new LinkedHashMap();

	protected DataSource(String typeId, String type, String subType, String id, String name,
			DataSourceDescriptor descriptor) {
		this.typeId = typeId;
		this.type = type;
		this.subType = subType;
		this.id = id;
		this.name = name;
		this.descriptor = descriptor;
	}

	/** Forgets the data sources of an earlier start of the quoting tool (unit: the tool's id). */
	public static void initialize(String unit) {
		synchronized (dataSources) {
			dataSources.clear();
		}
	}

	public static DataSource register(String typeId, String type, String subType, String id, String name,
			Properties params, DataSourceDescriptor descriptor, List keys) {
		DataSource ds = new DataSource(typeId, type, subType, id, name, descriptor);
		ds.load(params, keys);
		synchronized (dataSources) {
			dataSources.put(id, ds);
		}
		return ds;
	}

	public static DataSource getById(String id) {
		return findById(id);
	}

	public static DataSource findById(String id) {
		if (id == null) {
			return null;
		}
		synchronized (dataSources) {
			return (DataSource) dataSources.get(id);
		}
	}

	/** The master copies, in the order the server sent them. */
	public static Collection getDataSources() {
		synchronized (dataSources) {
			return new ArrayList(dataSources.values());
		}
	}

	public String getId() {
		return id;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public DataSourceDescriptor getDescriptor() {
		return descriptor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name and, where there is one, the sub-type: the label of the data sources' menus. */
	public String getDisplayName() {
		return subType == null || subType.length() == 0 ? name : name + " - " + subType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/** The parameters' keys, in the server's order. */
	public List getParameters() {
		return new ArrayList(rows.keySet());
	}

	public QuotingRow getRow(String key) {
		return (QuotingRow) rows.get(key);
	}

	public Collection getRows() {
		return rows.values();
	}

	/** Takes the values of the parameters given (a parameter not held yet is added). */
	public void load(Properties values, List keys) {
		QuotingRow.load(rows, values, keys);
	}

	/** The parameters as a quote holds them (Notify.QTS.UserQuotes' DSParams). */
	public void setParameters(Properties values, List keys) {
		load(values, keys);
	}

	/** The values (by field id) of the parameters of the keys given, as edited in a setup. */
	public void setValues(Map values, List keys) {
		for (Iterator it = keys.iterator(); it.hasNext();) {
			QuotingRow row = getRow((String) it.next());
			if (row != null && values.containsKey(row.getFieldId()))
				row.setValue((String) values.get(row.getFieldId()));
		}
	}

	public void setInstrumentData(Properties values, List keys) {
		instrumentData.clear();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			instrumentData.put(key, values.getProperty(key));
		}
	}

	@Override
	public DataSource clone() throws CloneNotSupportedException {
		DataSource copy = (DataSource) super.clone();
		copy.rows = QuotingRow.copy(rows);
		return copy;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
