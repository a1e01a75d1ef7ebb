package unnamed;

/** The window a basket's history reports its progress to, in its status bar. */
public interface BasketWindowListener {

	void onStatusMessage(String message);
}
