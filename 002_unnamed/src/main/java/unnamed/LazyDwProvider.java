/*
 * Builds one LoggingApiClient on the first getDw call and then returns that same instance.
 * Synchronization stops concurrent first calls from each building one.
 */
package unnamed;

public class LazyDwProvider implements DwSupplier {

	
	ClientRequestHandler cached;
	
	@Override
	public synchronized ApiFunctions getDw() {
		if (cached == null) {
			cached = new LoggingApiClient();
		}
		return cached;
	}
}
