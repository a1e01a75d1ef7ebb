package unnamed;

// Lazily creates the bridge and hands out the same instance afterwards
public  class DefaultContextProvider implements DwSupplier {

	GkApiBridge bridge;

	public 	DefaultContextProvider() {

		super();
	}

	@Override
	public  ApiFunctions getDw () {

	    if (bridge == null) {
		bridge = new GkApiBridge();
	    }
	    return bridge;
	}
}
