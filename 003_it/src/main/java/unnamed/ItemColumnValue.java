package unnamed;

/**
 * An item column value comprises an item and have the info about the column
 * in which the item would be shown.<br>
 * The <code>toString()</code> depends on the column.
 */
public class ItemColumnValue {

    /** The ITEM_ID column constant (0). */
    public final static int ITEM_ID = 0;

    /** The description column constant (1). */
    public final static int DES = 1;

    /** The short name column constant (2). */
    public final static int ITEM_FIELD_CODE_A = 2;

    /** The mnemonic column constant (3). */
    public final static int ITEM_FIELD_CODE_B = 3;

    /**
     * A field of -1, or any other value not a column constant, makes toString return null.
     */
    private int field=-1;
    private MarketEntry item;
    /**
     * Class constructor: the field is one of the constants of this class
     * according to the Item property this object represents.
     *
     * @param item the item to be represented.
     * @param field one of the final static field of this class.
     */
    public ItemColumnValue(MarketEntry item, int field) {

            this.field=field;
            this.item=item;
    }

    /**
     * The method returns the item represented by this ItemColumnValue.
     *
     * @return the market item this object represents.
     */
    public MarketEntry getItem() {

            return item;
    }

    /**
     * The method processes the underlying item depending on the field.
     * If the field is not one of the column constants, it returns null.
     *
     * @return the String currently representing the item.
     */
    @Override
    public String toString() {

        // For a field that is not a column constant no case matches and null is returned.
        String ret=null;

        switch(field) {
            case ITEM_ID:
                ret=item.getId();
                break;

            case DES:
                ret = item.getDescription();
                break;

            case ITEM_FIELD_CODE_A:
                ret=item.getShortName();
                break;

            case ITEM_FIELD_CODE_B:
                ret=item.getMnemonic();
        }
        return ret;
    }

    /**
     * Two instances are equal if they represent the same object.
     *
     * @param obj The Object to be evaluated.
     * @return true if both objects represent the same market item.
     */
    @Override
    public boolean equals(Object obj) {

            // hashCode is not overridden, so two equal instances can still hash differently in
            // hash-based collections.
            if(obj==null) return false;

            // Compares items by reference, not with equals; a non-ItemColumnValue argument throws
            // ClassCastException.
            return ((ItemColumnValue) obj).getItem() == this.item;
    }
}
