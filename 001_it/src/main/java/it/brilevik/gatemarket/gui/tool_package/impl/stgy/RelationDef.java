package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/** A relation of a strategy: a name for a market data item (StgyItem) that the strategy reads. */
public class RelationDef implements Cloneable {

    private String name;
    private final int orderNum;
    private StgyItem item;
    /** the value given to each key of the item (a variable name or a constant), by key index */
    private String[] keyValues;

    public RelationDef(String name, int orderNum, StgyItem item) {
        this.name = name;
        this.orderNum = orderNum;
        this.item = item;
    }

    public RelationDef(String name, int orderNum, StgyItem item, String[] keyValues) {
        this(name, orderNum, item);
        this.keyValues = keyValues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public StgyItem getItem() {
        return item;
    }

    public void setItem(StgyItem item) {
        this.item = item;
    }

    public String[] getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(String[] keyValues) {
        this.keyValues = keyValues;
    }

    @Override
    public Object clone() {
        RelationDef copy = new RelationDef(name, orderNum, item);
        copy.keyValues = keyValues == null ? null : keyValues.clone();
        return copy;
    }

    /** same name and item */
    public boolean sameAs(Object obj) {
        if (!(obj instanceof RelationDef)) {
            return false;
        }
        RelationDef other = (RelationDef) obj;
        return (name == null ? other.name == null : name.equals(other.name)) && item == other.item;
    }

    /** the market class it reads, as the relation cells of the editors show it */
    @Override
    public String toString() {
        return item != null ? item.toString() : "";
    }
}
