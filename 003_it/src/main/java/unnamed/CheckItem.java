package unnamed;

/**
 * One entry of a CheckList: the text shown, the value it stands for and whether it is checked.
 * Two items are equal when both their text and their value are.
 */
public class CheckItem implements Comparable<CheckItem> {

	private final String label;

	private final Object value;

	private boolean selected;

	public CheckItem(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CheckItem))
			return false;
		CheckItem other = (CheckItem) o;
		return (label == null ? other.label == null : label.equals(other.label))
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		return (label == null ? 0 : label.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
	}

	/**
	 * Items sort by the text shown (the filter popup lists a column's values so when its column has no comparator).
	 */
	@Override
	public int compareTo(CheckItem other) {
		return String.valueOf(label).compareTo(String.valueOf(other.label));
	}

	/**
	 * The text shown in the list.
	 */
	@Override
	public String toString() {
		return label;
	}
}
