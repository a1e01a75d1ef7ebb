package unnamed;

/** The kind of object a market offers in an object selector (UiUtils.CATEGORY_TYPE: its product types and groups). */
public class ObjectCategory {

    public final int type;
    public final String name;

    public ObjectCategory(int type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
