/*
 * Keeps named AvailabilityPool instances in one static map and forwards allocate and release calls
 * to the pool registered under the given name.
 */
package it.brilevik.gatemarket.util;

import java.util.HashMap;
import java.util.Map;

public class IdRegistry {

	/* key = pool name, value = AvailabilityPool */
	private static Map registry = new HashMap();


	private IdRegistry() {
	}

	public static void register(String poolName, int poolSize) {
		// A name already registered keeps its existing pool, and the new size is ignored.
		if (isRegistered(poolName)) {
			new RuntimeException("id already used");
		}else {
			registry.put(poolName, new AvailabilityPool(poolSize));
		}
	}

	public static boolean isRegistered(String value) {
		return registry.containsKey(value);
	}

	public static int allocate(String poolName) {
		AvailabilityPool pool = (AvailabilityPool) registry.get(poolName);

		// An unknown pool name yields -1 instead of a slot number.
		if (pool == null) {
			new RuntimeException("id doesn't exist");
			return -1;
		}

		int focusId  = pool.nextAvailable();

		return focusId ;
	}

	public static void release(String poolName, int id) {
		AvailabilityPool pool = (AvailabilityPool) registry.get(poolName);
		if (pool == null) {
			new RuntimeException("id doesn't exist");
		}else {
			pool.setAvailable(id, true);
		}
	}
}
