package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields that identify an instrument of a market under one key type, in the order the
 * dictionary lists them. Its leg count is the key type, the index of the key among the market's
 * keys.
 */
public class PrimaryKey implements LegSource {

    private final String marketName;
    private final int keyType;
    private final List fields = new ArrayList();

    public PrimaryKey(String marketName, int keyType) {
        this.marketName = marketName;
        this.keyType = keyType;
    }

    public void addField(String fieldName) {
        fields.add(fieldName);
    }

    public List getLegs() {
        return fields;
    }

    public String getCombinationName() {
        return marketName;
    }

    public int getLegCount() {
        return keyType;
    }

    public String toString() {
        return marketName + '[' + keyType + "]" + fields;
    }
}
