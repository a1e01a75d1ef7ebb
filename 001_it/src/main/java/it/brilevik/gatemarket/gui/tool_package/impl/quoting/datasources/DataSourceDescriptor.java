package it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources;

import java.util.HashMap;
import java.util.Map;

/**
 * The description of a kind of data source (DSDescriptor, id DSDescID) that the quoting server
 * sends before its data sources.
 */
public class DataSourceDescriptor {

	private static final Map descriptors = new HashMap();

	private final String id;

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
}
