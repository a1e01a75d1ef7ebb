package it.brilevik.gatemarket.gui.util;

import java.util.HashMap;

/**
 * The price info tool's subscribed fields: table column key -> unnamed.FieldEntry (the viewing
 * classes that carry the field, per disseminator and class type).
 */
public class FieldMap extends HashMap {
}
