/*
 * Adapts an Iterator to the Enumeration interface, with hasMoreElements and nextElement delegating
 * to hasNext and next.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Enumeration;
import java.util.Iterator;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class IteratorEnumeration implements Enumeration {
    final Iterator iterator;
    final DictionaryDialog dictionaryDialog;

    IteratorEnumeration(DictionaryDialog dictionaryDialog, Iterator iterator) {
        this.dictionaryDialog = dictionaryDialog;
        this.iterator = iterator;
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    public Instrument nextEntry() {
        // Casts each element to Instrument, so the iterator must yield only instruments; past the
        // end, next throws NoSuchElementException under the Iterator contract.
        return (Instrument) iterator.next();
    }

    @Override
    public Object nextElement() {
        return nextEntry();
    }
}
