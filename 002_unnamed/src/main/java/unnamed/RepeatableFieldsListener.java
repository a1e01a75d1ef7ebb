package unnamed;

/**
 * Receives the value a field's list dialog settles on (the chosen items joined by the delimiter),
 * under the field's name.
 */
public interface RepeatableFieldsListener
{
	void onEvent(String fieldName, String value);
}
