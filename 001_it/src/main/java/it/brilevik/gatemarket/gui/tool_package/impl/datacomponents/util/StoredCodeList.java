package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of codes the user keeps (customer codes, clearing instructions): stored in the user's
 * settings ({@link SettingsStore}, saved with them) under one key as a text of codes separated by
 * ';', loaded when the trading tool starts and edited in a {@link CodeListDialog}. Each change is
 * told to the listeners through {@link #notifyListener}.
 */
public abstract class StoredCodeList {

    static final char SEPARATOR = ';';

    private final String settingsKey;
    private final List codes = new ArrayList();
    private final List listeners = new ArrayList();

    protected StoredCodeList(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    /** Tells one listener the codes after a change. */
    protected abstract void notifyListener(Object listener, List codes);

    /** Reads the codes from the user's settings; blanks and repeats are dropped. */
    public void load() {
        List loaded = new ArrayList();
        Object stored = SettingsStore.get(settingsKey);
        if (stored instanceof String) {
            for (Iterator i = PropertyParser.split((String) stored, SEPARATOR, true).iterator(); i.hasNext();) {
                String code = (String) i.next();
                if (code.length() > 0 && !loaded.contains(code)) {
                    loaded.add(code);
                }
            }
        }
        replace(loaded);
    }

    /** A copy of the codes, in their order. */
    public ArrayList getCodes() {
        synchronized (codes) {
            return new ArrayList(codes);
        }
    }

    /** Replaces the codes and stores them in the user's settings. */
    public void setCodes(List newCodes) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = newCodes.iterator(); i.hasNext();) {
            text.append(i.next());
            if (i.hasNext()) {
                text.append(SEPARATOR);
            }
        }
        SettingsStore.put(settingsKey, text.toString());
        replace(newCodes);
    }

    public void addListener(Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void replace(List newCodes) {
        synchronized (codes) {
            codes.clear();
            codes.addAll(newCodes);
        }
        List current;
        synchronized (listeners) {
            current = new ArrayList(listeners);
        }
        for (Iterator i = current.iterator(); i.hasNext();) {
            notifyListener(i.next(), getCodes());
        }
    }
}
