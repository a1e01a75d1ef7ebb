package unnamed;

/** A subscriber of an InstrumentFilterPresenter, destroyed when the presenter lets its subscribers go. */
public interface InstrumentFilterUpdate {
	void destroy();
}
