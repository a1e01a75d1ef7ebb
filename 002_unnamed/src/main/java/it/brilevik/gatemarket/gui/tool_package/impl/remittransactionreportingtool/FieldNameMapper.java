/*
 * Translates report column names and values between two spellings and encodes values for storage,
 * using static lookup tables that load() must fill before any other method runs. Names move
 * between two tables, one for each direction, built from 60 put calls each; a lookup with no entry
 * returns the name it was given. Values of registered columns are swapped for their stored
 * counterparts, and then the two escape characters are replaced by control-character markers;
 * reading reverses the lookup and the markers. The four bulk methods apply this to every entry of
 * a map, return a new HashMap, and only then pass the input to clearMap.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Constants;

/**
 * Holds only static state and has no instance data, so every caller in the process shares the same
 * four tables and the same four escape and marker strings.
 */
public class FieldNameMapper {

    /**
     * Keyed by the canonicalColumn constants, holding the matching aliasColumn constants; only
     * toAlias reads it. If two canonical constants are equal strings, the later put in load()
     * replaces the earlier one.
     */
    private static Map forwardNames;

    /**
     * The inverse of forwardNames, keyed by the aliasColumn constants. It is read through
     * toCanonical, which register, fromStored and storeAllCanonical call directly and
     * restoreAllAliased calls through fromStored.
     */
    private static Map reverseNames;

    /**
     * Value tables for reading. The outer key is the group name after toCanonical, and each inner
     * map goes from a stored item back to its canonical item. fromStored normalises its key the
     * same way, so it finds a group by either column spelling, provided the canonical name is not
     * itself an alias name.
     */
    private static Map pairsBySecond;

    /**
     * Value tables for storing. The outer key is the group exactly as registered, which is an
     * alias name for most groups, and each inner map goes from a canonical item to its stored
     * item. toStored reaches it through toAlias, so a canonical column name also finds the group
     * registered under its alias.
     */
    private static Map pairsByFirst;

    // Stored values carry the control characters below in place of the escaped characters.
    public static String separatorEscape = String.valueOf(Constants.equalsSign);

    /**
     * toStored writes this in place of separatorEscape, and restoreSeparators turns it back. All
     * four escape and marker fields are public, static and not final, so reassigning one changes
     * the encoding for every later call, and values stored before the change no longer decode to
     * the text that was written.
     */
    public static String separatorMarker = String.valueOf('\u0014');

    /**
     * The delimiter counterpart of separatorEscape. Like the separator, it is passed to
     * String.replaceAll as the pattern, so it is read as a regular expression and not as literal
     * text.
     */
    public static String delimiterEscape = String.valueOf(Constants.semicolonSign);

    /**
     * Replaces delimiterEscape in stored values. A round trip returns the original text only if
     * all four escape and marker characters differ from one another; when they do, the two
     * replacements in each direction cannot interfere, whatever order they run in.
     */
    public static String delimiterMarker = String.valueOf('\u0015');

    /**
     * Until this runs, all four maps are null and every lookup throws NullPointerException. Each
     * call creates new maps and reassigns the fields, so calling it again rebuilds the same tables
     * instead of adding to the old ones.
     */
    public static void load() {
        // Canonical-to-alias table, one put for each column pair from 01 to 60. A name missing
        // here is not an error: toAlias returns it unchanged.
        forwardNames = new HashMap();
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn01, RemitTransactionReportingTool.aliasColumn01);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn02, RemitTransactionReportingTool.aliasColumn02);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn03, RemitTransactionReportingTool.aliasColumn03);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn04, RemitTransactionReportingTool.aliasColumn04);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn05, RemitTransactionReportingTool.aliasColumn05);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn06, RemitTransactionReportingTool.aliasColumn06);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn07, RemitTransactionReportingTool.aliasColumn07);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn08, RemitTransactionReportingTool.aliasColumn08);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn09, RemitTransactionReportingTool.aliasColumn09);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn10, RemitTransactionReportingTool.aliasColumn10);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn11, RemitTransactionReportingTool.aliasColumn11);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn12, RemitTransactionReportingTool.aliasColumn12);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn13, RemitTransactionReportingTool.aliasColumn13);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn14, RemitTransactionReportingTool.aliasColumn14);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn15, RemitTransactionReportingTool.aliasColumn15);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn16, RemitTransactionReportingTool.aliasColumn16);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn17, RemitTransactionReportingTool.aliasColumn17);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn18, RemitTransactionReportingTool.aliasColumn18);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn19, RemitTransactionReportingTool.aliasColumn19);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn20, RemitTransactionReportingTool.aliasColumn20);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn21, RemitTransactionReportingTool.aliasColumn21);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn22, RemitTransactionReportingTool.aliasColumn22);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn23, RemitTransactionReportingTool.aliasColumn23);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn24, RemitTransactionReportingTool.aliasColumn24);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn25, RemitTransactionReportingTool.aliasColumn25);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn26, RemitTransactionReportingTool.aliasColumn26);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn27, RemitTransactionReportingTool.aliasColumn27);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn28, RemitTransactionReportingTool.aliasColumn28);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn29, RemitTransactionReportingTool.aliasColumn29);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn30, RemitTransactionReportingTool.aliasColumn30);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn31, RemitTransactionReportingTool.aliasColumn31);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn32, RemitTransactionReportingTool.aliasColumn32);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn33, RemitTransactionReportingTool.aliasColumn33);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn34, RemitTransactionReportingTool.aliasColumn34);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn35, RemitTransactionReportingTool.aliasColumn35);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn36, RemitTransactionReportingTool.aliasColumn36);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn37, RemitTransactionReportingTool.aliasColumn37);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn38, RemitTransactionReportingTool.aliasColumn38);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn39, RemitTransactionReportingTool.aliasColumn39);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn40, RemitTransactionReportingTool.aliasColumn40);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn41, RemitTransactionReportingTool.aliasColumn41);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn42, RemitTransactionReportingTool.aliasColumn42);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn43, RemitTransactionReportingTool.aliasColumn43);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn44, RemitTransactionReportingTool.aliasColumn44);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn45, RemitTransactionReportingTool.aliasColumn45);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn46, RemitTransactionReportingTool.aliasColumn46);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn47, RemitTransactionReportingTool.aliasColumn47);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn48, RemitTransactionReportingTool.aliasColumn48);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn49, RemitTransactionReportingTool.aliasColumn49);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn50, RemitTransactionReportingTool.aliasColumn50);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn51, RemitTransactionReportingTool.aliasColumn51);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn52, RemitTransactionReportingTool.aliasColumn52);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn53, RemitTransactionReportingTool.aliasColumn53);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn54, RemitTransactionReportingTool.aliasColumn54);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn55, RemitTransactionReportingTool.aliasColumn55);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn56, RemitTransactionReportingTool.aliasColumn56);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn57, RemitTransactionReportingTool.aliasColumn57);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn58, RemitTransactionReportingTool.aliasColumn58);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn59, RemitTransactionReportingTool.aliasColumn59);
        forwardNames.put(RemitTransactionReportingTool.canonicalColumn60, RemitTransactionReportingTool.aliasColumn60);
        // Built pair for pair as the inverse of forwardNames. It must be filled before the
        // register calls below, because register calls toCanonical to key pairsBySecond. If these
        // puts ran later, groups would be keyed by their alias spelling, and fromStored would miss
        // them for canonical keys.
        reverseNames = new HashMap();
        reverseNames.put(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.canonicalColumn01);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.canonicalColumn02);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn03, RemitTransactionReportingTool.canonicalColumn03);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.canonicalColumn04);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn05, RemitTransactionReportingTool.canonicalColumn05);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn06, RemitTransactionReportingTool.canonicalColumn06);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.canonicalColumn07);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn08, RemitTransactionReportingTool.canonicalColumn08);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.canonicalColumn09);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn10, RemitTransactionReportingTool.canonicalColumn10);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.canonicalColumn11);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn12, RemitTransactionReportingTool.canonicalColumn12);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn13, RemitTransactionReportingTool.canonicalColumn13);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn14, RemitTransactionReportingTool.canonicalColumn14);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn15, RemitTransactionReportingTool.canonicalColumn15);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.canonicalColumn16);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.canonicalColumn17);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.canonicalColumn18);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn19, RemitTransactionReportingTool.canonicalColumn19);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn20, RemitTransactionReportingTool.canonicalColumn20);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn21, RemitTransactionReportingTool.canonicalColumn21);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.canonicalColumn22);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn23, RemitTransactionReportingTool.canonicalColumn23);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn24, RemitTransactionReportingTool.canonicalColumn24);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.canonicalColumn25);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn26, RemitTransactionReportingTool.canonicalColumn26);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn27, RemitTransactionReportingTool.canonicalColumn27);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn28, RemitTransactionReportingTool.canonicalColumn28);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn29, RemitTransactionReportingTool.canonicalColumn29);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn30, RemitTransactionReportingTool.canonicalColumn30);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn31, RemitTransactionReportingTool.canonicalColumn31);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn32, RemitTransactionReportingTool.canonicalColumn32);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn33, RemitTransactionReportingTool.canonicalColumn33);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn34, RemitTransactionReportingTool.canonicalColumn34);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn35, RemitTransactionReportingTool.canonicalColumn35);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn36, RemitTransactionReportingTool.canonicalColumn36);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn37, RemitTransactionReportingTool.canonicalColumn37);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn38, RemitTransactionReportingTool.canonicalColumn38);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn39, RemitTransactionReportingTool.canonicalColumn39);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn40, RemitTransactionReportingTool.canonicalColumn40);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn41, RemitTransactionReportingTool.canonicalColumn41);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn42, RemitTransactionReportingTool.canonicalColumn42);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn43, RemitTransactionReportingTool.canonicalColumn43);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn44, RemitTransactionReportingTool.canonicalColumn44);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn45, RemitTransactionReportingTool.canonicalColumn45);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.canonicalColumn46);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn47, RemitTransactionReportingTool.canonicalColumn47);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn48, RemitTransactionReportingTool.canonicalColumn48);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn49, RemitTransactionReportingTool.canonicalColumn49);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn50, RemitTransactionReportingTool.canonicalColumn50);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn51, RemitTransactionReportingTool.canonicalColumn51);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn52, RemitTransactionReportingTool.canonicalColumn52);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.canonicalColumn53);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.canonicalColumn54);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.canonicalColumn55);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn56, RemitTransactionReportingTool.canonicalColumn56);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn57, RemitTransactionReportingTool.canonicalColumn57);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn58, RemitTransactionReportingTool.canonicalColumn58);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn59, RemitTransactionReportingTool.canonicalColumn59);
        reverseNames.put(RemitTransactionReportingTool.aliasColumn60, RemitTransactionReportingTool.canonicalColumn60);
        // Both value tables are created before the first register call, which reads and fills
        // them. A column that is never registered has no entry in either table, so its values pass
        // through storing and restoring with only the marker replacement applied.
        pairsByFirst = new HashMap();
        pairsBySecond = new HashMap();
        // This group is unmappedColumn and not an aliasColumn constant. If it is neither an alias
        // name nor a canonical name, toAlias and toCanonical both return it unchanged, so both
        // value tables file it under that exact string and it is found in both directions only by
        // that name.
        register(RemitTransactionReportingTool.unmappedColumn, RemitTransactionReportingTool.unmappedColumnItem1, RemitTransactionReportingTool.unmappedColumnStoredItem1);
        register(RemitTransactionReportingTool.unmappedColumn, RemitTransactionReportingTool.unmappedColumnItem2, RemitTransactionReportingTool.unmappedColumnStoredItem2);
        register(RemitTransactionReportingTool.unmappedColumn, RemitTransactionReportingTool.unmappedColumnItem3, RemitTransactionReportingTool.unmappedColumnStoredItem3);
        // From here on each group is an aliasColumn constant. For example, with distinct
        // constants, aliasColumn02Item1 maps to aliasColumn02StoredItem1 in pairsByFirst under
        // aliasColumn02, and the reverse pair is filed in pairsBySecond under canonicalColumn02.
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item1, RemitTransactionReportingTool.aliasColumn02StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item2, RemitTransactionReportingTool.aliasColumn02StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item3, RemitTransactionReportingTool.aliasColumn02StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item4, RemitTransactionReportingTool.aliasColumn02StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item5, RemitTransactionReportingTool.aliasColumn02StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn02, RemitTransactionReportingTool.aliasColumn02Item6, RemitTransactionReportingTool.aliasColumn02StoredItem6);
        // Groups can be registered in any order because each group has its own inner maps. Within
        // one group, though, order decides which pair wins when two calls repeat an item.
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item1, RemitTransactionReportingTool.aliasColumn01StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item2, RemitTransactionReportingTool.aliasColumn01StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item3, RemitTransactionReportingTool.aliasColumn01StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item4, RemitTransactionReportingTool.aliasColumn01StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item5, RemitTransactionReportingTool.aliasColumn01StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item6, RemitTransactionReportingTool.aliasColumn01StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item7, RemitTransactionReportingTool.aliasColumn01StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn01, RemitTransactionReportingTool.aliasColumn01Item8, RemitTransactionReportingTool.aliasColumn01StoredItem8);
        // The same five shared item pairs are registered under four groups: aliasColumn04, 07, 09
        // and 11. Each group gets its own inner maps, so keeping these four columns in step means
        // editing all four blocks.
        register(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.sharedItem1, RemitTransactionReportingTool.sharedStoredItem1);
        register(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.sharedItem2, RemitTransactionReportingTool.sharedStoredItem2);
        register(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.sharedItem3, RemitTransactionReportingTool.sharedStoredItem3);
        register(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.sharedItem4, RemitTransactionReportingTool.sharedStoredItem4);
        register(RemitTransactionReportingTool.aliasColumn04, RemitTransactionReportingTool.sharedItem5, RemitTransactionReportingTool.sharedStoredItem5);
        register(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.sharedItem1, RemitTransactionReportingTool.sharedStoredItem1);
        register(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.sharedItem2, RemitTransactionReportingTool.sharedStoredItem2);
        register(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.sharedItem3, RemitTransactionReportingTool.sharedStoredItem3);
        register(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.sharedItem4, RemitTransactionReportingTool.sharedStoredItem4);
        register(RemitTransactionReportingTool.aliasColumn07, RemitTransactionReportingTool.sharedItem5, RemitTransactionReportingTool.sharedStoredItem5);
        register(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.sharedItem1, RemitTransactionReportingTool.sharedStoredItem1);
        register(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.sharedItem2, RemitTransactionReportingTool.sharedStoredItem2);
        register(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.sharedItem3, RemitTransactionReportingTool.sharedStoredItem3);
        register(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.sharedItem4, RemitTransactionReportingTool.sharedStoredItem4);
        register(RemitTransactionReportingTool.aliasColumn09, RemitTransactionReportingTool.sharedItem5, RemitTransactionReportingTool.sharedStoredItem5);
        register(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.sharedItem1, RemitTransactionReportingTool.sharedStoredItem1);
        register(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.sharedItem2, RemitTransactionReportingTool.sharedStoredItem2);
        register(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.sharedItem3, RemitTransactionReportingTool.sharedStoredItem3);
        register(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.sharedItem4, RemitTransactionReportingTool.sharedStoredItem4);
        register(RemitTransactionReportingTool.aliasColumn11, RemitTransactionReportingTool.sharedItem5, RemitTransactionReportingTool.sharedStoredItem5);
        register(RemitTransactionReportingTool.aliasColumn12, RemitTransactionReportingTool.aliasColumn12Item1, RemitTransactionReportingTool.aliasColumn12StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn12, RemitTransactionReportingTool.aliasColumn12Item2, RemitTransactionReportingTool.aliasColumn12StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn13, RemitTransactionReportingTool.aliasColumn13Item1, RemitTransactionReportingTool.aliasColumn13StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn13, RemitTransactionReportingTool.aliasColumn13Item2, RemitTransactionReportingTool.aliasColumn13StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn13, RemitTransactionReportingTool.aliasColumn13Item3, RemitTransactionReportingTool.aliasColumn13StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn14, RemitTransactionReportingTool.aliasColumn14Item1, RemitTransactionReportingTool.aliasColumn14StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn14, RemitTransactionReportingTool.aliasColumn14Item2, RemitTransactionReportingTool.aliasColumn14StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn14, RemitTransactionReportingTool.aliasColumn14Item3, RemitTransactionReportingTool.aliasColumn14StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item1, RemitTransactionReportingTool.aliasColumn16StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item2, RemitTransactionReportingTool.aliasColumn16StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item3, RemitTransactionReportingTool.aliasColumn16StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item4, RemitTransactionReportingTool.aliasColumn16StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item5, RemitTransactionReportingTool.aliasColumn16StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item6, RemitTransactionReportingTool.aliasColumn16StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item7, RemitTransactionReportingTool.aliasColumn16StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item8, RemitTransactionReportingTool.aliasColumn16StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item9, RemitTransactionReportingTool.aliasColumn16StoredItem9);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item10, RemitTransactionReportingTool.aliasColumn16StoredItem10);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item11, RemitTransactionReportingTool.aliasColumn16StoredItem11);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item12, RemitTransactionReportingTool.aliasColumn16StoredItem12);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item13, RemitTransactionReportingTool.aliasColumn16StoredItem13);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item14, RemitTransactionReportingTool.aliasColumn16StoredItem14);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item15, RemitTransactionReportingTool.aliasColumn16StoredItem15);
        register(RemitTransactionReportingTool.aliasColumn16, RemitTransactionReportingTool.aliasColumn16Item16, RemitTransactionReportingTool.aliasColumn16StoredItem16);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item1, RemitTransactionReportingTool.aliasColumn17StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item2, RemitTransactionReportingTool.aliasColumn17StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item3, RemitTransactionReportingTool.aliasColumn17StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item4, RemitTransactionReportingTool.aliasColumn17StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item5, RemitTransactionReportingTool.aliasColumn17StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item6, RemitTransactionReportingTool.aliasColumn17StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item7, RemitTransactionReportingTool.aliasColumn17StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item8, RemitTransactionReportingTool.aliasColumn17StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item9, RemitTransactionReportingTool.aliasColumn17StoredItem9);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item10, RemitTransactionReportingTool.aliasColumn17StoredItem10);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item11, RemitTransactionReportingTool.aliasColumn17StoredItem11);
        register(RemitTransactionReportingTool.aliasColumn17, RemitTransactionReportingTool.aliasColumn17Item12, RemitTransactionReportingTool.aliasColumn17StoredItem12);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item1, RemitTransactionReportingTool.aliasColumn18StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item2, RemitTransactionReportingTool.aliasColumn18StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item3, RemitTransactionReportingTool.aliasColumn18StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item4, RemitTransactionReportingTool.aliasColumn18StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item5, RemitTransactionReportingTool.aliasColumn18StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item6, RemitTransactionReportingTool.aliasColumn18StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item7, RemitTransactionReportingTool.aliasColumn18StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item8, RemitTransactionReportingTool.aliasColumn18StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn18, RemitTransactionReportingTool.aliasColumn18Item9, RemitTransactionReportingTool.aliasColumn18StoredItem9);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item1, RemitTransactionReportingTool.aliasColumn22StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item2, RemitTransactionReportingTool.aliasColumn22StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item3, RemitTransactionReportingTool.aliasColumn22StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item4, RemitTransactionReportingTool.aliasColumn22StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item5, RemitTransactionReportingTool.aliasColumn22StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn22, RemitTransactionReportingTool.aliasColumn22Item6, RemitTransactionReportingTool.aliasColumn22StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item1, RemitTransactionReportingTool.aliasColumn25StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item2, RemitTransactionReportingTool.aliasColumn25StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item3, RemitTransactionReportingTool.aliasColumn25StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item4, RemitTransactionReportingTool.aliasColumn25StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item5, RemitTransactionReportingTool.aliasColumn25StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item6, RemitTransactionReportingTool.aliasColumn25StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item7, RemitTransactionReportingTool.aliasColumn25StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item8, RemitTransactionReportingTool.aliasColumn25StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item9, RemitTransactionReportingTool.aliasColumn25StoredItem9);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item10, RemitTransactionReportingTool.aliasColumn25StoredItem10);
        register(RemitTransactionReportingTool.aliasColumn25, RemitTransactionReportingTool.aliasColumn25Item11, RemitTransactionReportingTool.aliasColumn25StoredItem11);
        register(RemitTransactionReportingTool.aliasColumn26, RemitTransactionReportingTool.aliasColumn26Item1, RemitTransactionReportingTool.aliasColumn26StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn26, RemitTransactionReportingTool.aliasColumn26Item2, RemitTransactionReportingTool.aliasColumn26StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn28, RemitTransactionReportingTool.aliasColumn28Item1, RemitTransactionReportingTool.aliasColumn28StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn28, RemitTransactionReportingTool.aliasColumn28Item2, RemitTransactionReportingTool.aliasColumn28StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn28, RemitTransactionReportingTool.aliasColumn28Item3, RemitTransactionReportingTool.aliasColumn28StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.aliasColumn46Item1, RemitTransactionReportingTool.aliasColumn46StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.aliasColumn46Item2, RemitTransactionReportingTool.aliasColumn46StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.aliasColumn46Item3, RemitTransactionReportingTool.aliasColumn46StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.aliasColumn46Item4, RemitTransactionReportingTool.aliasColumn46StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn46, RemitTransactionReportingTool.aliasColumn46Item5, RemitTransactionReportingTool.aliasColumn46StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn47, RemitTransactionReportingTool.aliasColumn47Item1, RemitTransactionReportingTool.aliasColumn47StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn47, RemitTransactionReportingTool.aliasColumn47Item2, RemitTransactionReportingTool.aliasColumn47StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn47, RemitTransactionReportingTool.aliasColumn47Item3, RemitTransactionReportingTool.aliasColumn47StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item1, RemitTransactionReportingTool.aliasColumn53StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item2, RemitTransactionReportingTool.aliasColumn53StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item3, RemitTransactionReportingTool.aliasColumn53StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item4, RemitTransactionReportingTool.aliasColumn53StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item5, RemitTransactionReportingTool.aliasColumn53StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item6, RemitTransactionReportingTool.aliasColumn53StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item7, RemitTransactionReportingTool.aliasColumn53StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item8, RemitTransactionReportingTool.aliasColumn53StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn53, RemitTransactionReportingTool.aliasColumn53Item9, RemitTransactionReportingTool.aliasColumn53StoredItem9);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item1, RemitTransactionReportingTool.aliasColumn54StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item2, RemitTransactionReportingTool.aliasColumn54StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item3, RemitTransactionReportingTool.aliasColumn54StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item4, RemitTransactionReportingTool.aliasColumn54StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item5, RemitTransactionReportingTool.aliasColumn54StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item6, RemitTransactionReportingTool.aliasColumn54StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn54, RemitTransactionReportingTool.aliasColumn54Item7, RemitTransactionReportingTool.aliasColumn54StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item1, RemitTransactionReportingTool.aliasColumn55StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item2, RemitTransactionReportingTool.aliasColumn55StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item3, RemitTransactionReportingTool.aliasColumn55StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item4, RemitTransactionReportingTool.aliasColumn55StoredItem4);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item5, RemitTransactionReportingTool.aliasColumn55StoredItem5);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item6, RemitTransactionReportingTool.aliasColumn55StoredItem6);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item7, RemitTransactionReportingTool.aliasColumn55StoredItem7);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item8, RemitTransactionReportingTool.aliasColumn55StoredItem8);
        register(RemitTransactionReportingTool.aliasColumn55, RemitTransactionReportingTool.aliasColumn55Item9, RemitTransactionReportingTool.aliasColumn55StoredItem9);
        // This is the last group registered. A column added to the name tables gets value mapping
        // only if register calls for it are added to this sequence, after the reverseNames puts.
        register(RemitTransactionReportingTool.aliasColumn60, RemitTransactionReportingTool.aliasColumn60Item1, RemitTransactionReportingTool.aliasColumn60StoredItem1);
        register(RemitTransactionReportingTool.aliasColumn60, RemitTransactionReportingTool.aliasColumn60Item2, RemitTransactionReportingTool.aliasColumn60StoredItem2);
        register(RemitTransactionReportingTool.aliasColumn60, RemitTransactionReportingTool.aliasColumn60Item3, RemitTransactionReportingTool.aliasColumn60StoredItem3);
        register(RemitTransactionReportingTool.aliasColumn60, RemitTransactionReportingTool.aliasColumn60Item4, RemitTransactionReportingTool.aliasColumn60StoredItem4);
    }

    // Records the item pair under the group for storing and, reversed, under the group's canonical name for restoring.
    private static void register(String group, String canonicalItem, String item) {
        // The storing side is keyed by the group exactly as passed. The inner map is created when
        // the first pair for that group arrives.
        Map pairs = (Map) pairsByFirst.get(group);
        if (pairs == null) {
            pairs = new HashMap();
            pairsByFirst.put(group, pairs);
        }
        // If a canonical item is registered twice for the same group, the later stored item
        // replaces the earlier one, so storing uses only the last pair.
        pairs.put(canonicalItem, item);
        // Relies on reverseNames already being filled. A group with no entry there, such as one
        // that is not an alias name, keeps its own spelling as the key for the reading side.
        String canonicalGroup = toCanonical(group);
        pairs = (Map) pairsBySecond.get(canonicalGroup);
        if (pairs == null) {
            pairs = new HashMap();
            pairsBySecond.put(canonicalGroup, pairs);
        }
        // Reversed pair, from stored item to canonical item. If two canonical items in one group
        // register the same stored item, the later one wins here, so restoring that stored value
        // returns the later canonical item.
        pairs.put(item, canonicalItem);
    }

    /**
     * Returns the forwardNames entry, or the given name when there is none, so unknown names come
     * back unchanged instead of failing, and null comes back as null. For example,
     * canonicalColumn05 gives aliasColumn05, while an alias name that is not also a canonical name
     * is returned as it is.
     */
    public static String toAlias(final String canonicalName) {
        final String name = (String) forwardNames.get(canonicalName);
        return (name != null) ? name : canonicalName;
    }

    /**
     * Uses the same fallback as toAlias, through reverseNames: aliasColumn05 gives
     * canonicalColumn05, and any name without an entry, including a canonical name, is returned as
     * given. So applying toCanonical twice gives the same result as applying it once, as long as
     * no canonical name is also an alias name.
     */
    public static String toCanonical(final String aliasName) {
        final String name = (String) reverseNames.get(aliasName);
        return (name != null) ? name : aliasName;
    }

    /**
     * Reverses toStored for one value. The key is normalised with toCanonical to find the group's
     * stored-to-canonical map, the value is swapped if a pair matches, and only then are markers
     * turned back into escapes. A null value reaches restoreSeparators whether or not the group
     * exists, and throws NullPointerException there.
     */
    public static String fromStored(final String key, final String value) {
        // When the group is absent, pairs is null. That is the pass-through case, not an error.
        final Map pairs = (Map) pairsBySecond.get(toCanonical(key));
        String result = value;
        if (pairs != null) {
            // The value is matched as a whole string against the registered items. A stored value
            // that matches none of them, even one that differs only in case or spacing, is kept as
            // read.
            final String name = (String) pairs.get(value);
            if (name != null) result = name;
        }
        // Markers are restored for every value, mapped or not, so free-text columns also get their
        // escape characters back.
        return restoreSeparators(result);
    }

    /**
     * Undoes the markers without any value mapping. Each replaceAll scans the whole string and
     * returns a new one; a value with no markers comes back equal to its input.
     */
    public static String restoreSeparators(final String value) {
        return value.replaceAll(delimiterMarker, delimiterEscape).replaceAll(separatorMarker, separatorEscape);
    }

    /**
     * Prepares one value for storage. The key is turned into its alias spelling to find the
     * group's canonical-to-stored map, the value is swapped when a pair matches, and then both
     * escape characters are replaced by their markers. With distinct constants,
     * toStored(canonicalColumn02, aliasColumn02Item1) finds the aliasColumn02 group and returns
     * aliasColumn02StoredItem1, with any escape characters in it replaced.
     */
    public static String toStored(final String key, final String value) {
        // Normalising through toAlias lets callers pass either spelling, because an alias name
        // with no forwardNames entry is used as it is.
        final Map pairs = (Map) pairsByFirst.get(toAlias(key));
        String result = value;
        if (pairs != null) {
            final String name = (String) pairs.get(value);
            if (name != null) result = name;
        }
        // The delimiter is replaced first, then the separator; because each has its own marker,
        // the order does not change the result. A null value with no matching pair reaches this
        // line unchanged and throws NullPointerException.
        return result.replaceAll(delimiterEscape, delimiterMarker).replaceAll(separatorEscape, separatorMarker);
    }

    /**
     * Runs toStored on every entry and puts the results in a new HashMap under the same keys, so
     * entry order is not kept. Keys and values must be Strings, or the casts throw
     * ClassCastException. An empty input gives an empty result.
     */
    public static Map storeAll(final Map aliasMap) {
        final Map canonicalMap = new HashMap();
        // With raw types there is no type checking on the entries; a wrong type first shows up at
        // the String casts below.
        final Iterator<Map.Entry> iterator = aliasMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            final String key = (String) entry.getKey();
            final String value = toStored(key, (String) entry.getValue());
            // Keys are copied unchanged, so whatever the local name suggests, the result keeps the
            // spelling the input used.
            canonicalMap.put(key, value);
        }
        // The input goes to clearMap only after every entry has been read. The loop therefore
        // finishes before anything is done to that map, and the returned map does not depend on
        // it.
        RemitTransactionReportingTool.clearMap(aliasMap);
        return canonicalMap;
    }

    /**
     * Inverse of storeAll. Every value goes through fromStored, keys stay as they are, and the
     * input goes to clearMap once the new map is complete. Because fromStored normalises the key,
     * this works for maps keyed by either spelling.
     */
    public static Map restoreAll(final Map storedMap) {
        final Map aliasMap = new HashMap();
        final Iterator<Map.Entry> iterator = storedMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            final String key = (String) entry.getKey();
            final String value = fromStored(key, (String) entry.getValue());
            aliasMap.put(key, value);
        }
        RemitTransactionReportingTool.clearMap(storedMap);
        return aliasMap;
    }

    /**
     * Works like storeAll, but each output key goes through toCanonical. If the input holds both
     * spellings of one column, both land on the same key, and the entry the HashMap iterates last
     * is kept. With distinct constants, {aliasColumn02: aliasColumn02Item1} becomes
     * {canonicalColumn02: aliasColumn02StoredItem1}.
     */
    public static Map storeAllCanonical(final Map aliasMap) {
        final Map canonicalMap = new HashMap();
        final Iterator<Map.Entry> iterator = aliasMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            final String key = (String) entry.getKey();
            // The value is converted using the original key, before renaming, so the group lookup
            // in toStored sees the spelling the caller used.
            final String value = toStored(key, (String) entry.getValue());
            canonicalMap.put(toCanonical(key), value);
        }
        RemitTransactionReportingTool.clearMap(aliasMap);
        return canonicalMap;
    }

    /**
     * Reverses storeAllCanonical: values go through fromStored and keys through toAlias.
     * Continuing that example, {canonicalColumn02: aliasColumn02StoredItem1} gives back
     * {aliasColumn02: aliasColumn02Item1}, because toCanonical leaves canonicalColumn02 as it is
     * and pairsBySecond files the reversed pair under canonicalColumn02.
     */
    public static Map restoreAllAliased(final Map canonicalMap) {
        final Map aliasMap = new HashMap();
        final Iterator<Map.Entry> iterator = canonicalMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            final String key = (String) entry.getKey();
            final String value = fromStored(key, (String) entry.getValue());
            // Keys with no entry keep their spelling. Two keys that map to the same alias collapse
            // into one entry, and the one iterated last is kept.
            aliasMap.put(toAlias(key), value);
        }
        RemitTransactionReportingTool.clearMap(canonicalMap);
        return aliasMap;
    }
}
