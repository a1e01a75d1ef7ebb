package it.brilevik.gatemarket.util.gdfutil;

/**
 * One field of a GDF record: its id and its value (String, Integer, Long, Double or GdfNull.VALUE).
 */
public class GdfField {

    private final Integer tag;
    private final Object value;

    public GdfField(int tag, Object value) {
        this.tag = Integer.valueOf(tag);
        this.value = value;
    }

    public Integer getTag() {
        return tag;
    }

    public Integer getFieldId() {
        return tag;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return tag + "=" + value;
    }
}
