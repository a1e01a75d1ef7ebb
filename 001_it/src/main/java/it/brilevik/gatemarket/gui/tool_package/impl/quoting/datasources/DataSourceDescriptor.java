package it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The description of a kind of data source (DSDescriptor, id DSDescID) that the quoting server
 * sends before its data sources: the fields its data sources hold (Fields), in the server's order.
 */
public class DataSourceDescriptor {

	private static final Map descriptors = new HashMap();

	private final String id;

	private final Map fields = new LinkedHashMap();

	public DataSourceDescriptor(String id) {
		this.id = id;
	}

	public static void register(DataSourceDescriptor descriptor) {
		synchronized (descriptors) {
			descriptors.put(descriptor.getId(), descriptor);
		}
	}

	public static DataSourceDescriptor findById(String id) {
		synchronized (descriptors) {
			return (DataSourceDescriptor) descriptors.get(id);
		}
	}

	public String getId() {
		return id;
	}

	public boolean hasField(String fieldId) {
		return fields.containsKey(fieldId);
	}

	public void addField(FieldOptions field) {
		fields.put(field.getId(), field);
	}

	public Collection getFields() {
		return fields.values();
	}
}
