package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import it.brilevik.gatemarket.gui.dictionary.DateChooserController;
import it.brilevik.gatemarket.gui.dictionary.DictionaryItem;
import it.brilevik.gatemarket.gui.dictionary.Mnemonic;
import it.brilevik.gatemarket.gui.dictionary.VanillaEntry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The extra fields of an instrument's request (the extra info a window was opened with, such as a
 * price preview's data) as request parameters, each after Constants.PAIR_SEPARATOR, to follow the
 * instrument's own parameters.
 */
public final class InstrumentFieldFormatter {

    private InstrumentFieldFormatter() {
    }

    /** Appends the fields in key order; false when a field has no value (the instrument is not told apart). */
    public static boolean appendFields(Instrument instrument, Map extraInfo, StringBuffer text) {
        boolean complete = instrument != null;
        if (extraInfo != null) {
            for (Iterator it = new TreeMap(extraInfo).entrySet().iterator(); it.hasNext();) {
                Map.Entry field = (Map.Entry) it.next();
                if (field.getValue() == null) {
                    complete = false;
                    continue;
                }
                text.append(Constants.PAIR_SEPARATOR).append(field.getKey()).append(Constants.VALUE_SEPARATOR)
                        .append(field.getValue());
            }
        }
        return complete;
    }

    /**
     * The date chooser's answer (DictionaryItems under its field names) as the fields the money market's requests read:
     * StartDuration and EndDuration, each the code of the mnemonic or the date chosen (a plain vanilla's: its start and
     * end mnemonics' codes), with the instrument's key fields (InstrumentKey); any other extra info as it is.
     */
    public static Map durations(Map answer) {
        if (answer == null || !(answer.get(DateChooserController.FIELD_VANILLA_ID) instanceof DictionaryItem)) {
            return answer;
        }
        Map fields = new HashMap();
        fields.put("InstrumentKey", answer.get("InstrumentKey"));
        String vanillaId = ((DictionaryItem) answer.get(DateChooserController.FIELD_VANILLA_ID)).getDescription();
        if (vanillaId.length() != 0) {
            VanillaEntry vanilla = (VanillaEntry) DateChooserController.plainVanilla.get(vanillaId);
            fields.put("StartDuration", ((Mnemonic) DateChooserController.startMnemonic.get(vanilla.getAltName())).getCode());
            fields.put("EndDuration", ((Mnemonic) DateChooserController.endMnemonic.get(vanilla.getAltText())).getCode());
        } else {
            // a mnemonic or a date on each side: the one not chosen has an empty label
            fields.put("StartDuration", ((DictionaryItem) answer.get(DateChooserController.FIELD_START_DATE_ID)).getLabel()
                    + ((DictionaryItem) answer.get(DateChooserController.FIELD_START_DATE)).getLabel());
            fields.put("EndDuration", ((DictionaryItem) answer.get(DateChooserController.FIELD_END_DATE_ID)).getLabel()
                    + ((DictionaryItem) answer.get(DateChooserController.FIELD_END_DATE)).getLabel());
        }
        return fields;
    }
}
