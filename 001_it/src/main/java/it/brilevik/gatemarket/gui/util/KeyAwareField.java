package it.brilevik.gatemarket.gui.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time values as the fields take them. */
public class KeyAwareField {

    private KeyAwareField() {
    }

    /** the time now, hours, minutes and seconds apart by the separator given (e.g. 09:30:00) */
    public static String formatTime(char separator) {
        return new SimpleDateFormat("HH" + separator + "mm" + separator + "ss").format(new Date());
    }
}
