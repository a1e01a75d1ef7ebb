package unnamed;

/**
 * A value typed in a range table of the Excel listener and not yet applied: the table shows it as
 * changed until the window's changes are applied, when its text takes its place.
 */
public class EditableValue {

	private String value;

	public EditableValue(String value) {
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
