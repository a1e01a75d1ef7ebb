package unnamed;

// Lazily creates the bridge and hands out the same instance afterwards
public  class DefaultContextProvider implements ApiFunctionsSupplier {

	GkApiBridge bridge;

	public 	DefaultContextProvider() {

		super();
	}

	@Override
	public  ApiFunctions getApiFunctions () {

	    if (bridge == null) {
		bridge = new GkApiBridge();
	    }
	    return bridge;
	}
}
