/*
 * Static factories for the empty, null and resource ReaderProvider implementations; each call
 * builds a new instance.
 */
package unnamed;

public abstract class ReaderProviders {
	
	public static ReaderProvider createEmptyProvider() {
		return new EmptyReaderProvider();
	}
	
	public static ReaderProvider createNullProvider(){
		return new NullReaderProvider();
	}
	
	public static ReaderProvider createResourceProvider() {
		return new ResourceReaderProvider();
	}
}
