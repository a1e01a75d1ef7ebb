package unnamed;

/**
 * A panel of formatted fields as its field helpers (FormatterValueListener, ValueTextField) see it:
 * told of each text change of a field, then refreshed.
 */
public interface FieldPanel {
	void onTextChanged(String text, String otherText);

	void refresh();
}
