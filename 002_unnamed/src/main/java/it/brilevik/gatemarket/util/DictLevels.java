package it.brilevik.gatemarket.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The levels of the instrument dictionary: the instrument properties that place an instrument in
 * the dictionary tree, from the top level down.
 */
public class DictLevels {

    public static final List PROPERTY_NAMES = Collections.unmodifiableList(Arrays.asList(new String[] {
            "DictLev1", "DictLev2", "DictLev3" }));
}
