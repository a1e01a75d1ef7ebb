/*
 * Wraps a MarketMember so a list shows one of its text fields, chosen by the field code given at
 * construction.
 */
package unnamed;

public class ItemWrapper {
	
	public static final int FIELD_ID = 0;
	public static final int DES = 1;
	public static final int FIELD_SHORT_NAME = 2;
	public static final int FIELD_LONG_NAME = 3;
	
	private int field;
	private MarketMember item;

	public ItemWrapper(MarketMember anyItem, int field) {
		this.field = field;
		this.item = anyItem;
	}

	/**
	 * @return the item
	 */
	public MarketMember getItem() {
		return item;
	}
	
	public String toString() {
		String s = null;
		// Codes 0 to 3 pick id, description, name or mnemonic; any other code gives null.
		switch (field) {
			case FIELD_ID : s = item.getId();
				break;
			case DES : s = item.getDescription();
				break;
			case FIELD_SHORT_NAME : s = item.getName();
				break;
			case FIELD_LONG_NAME : s = item.getMnemonic();
				break;
			default :
		}
		return s;
	}
	
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// Compares the wrapped members by identity, so two wrappers around the same object are
		// equal whatever their field.
		return ((ItemWrapper) obj).getItem() == item;
	}
}
