package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Collections;

import unnamed.ColumnFilter2;

/**
 * The book's search filter: the rows whose column (set by the caller) starts with the text typed,
 * or matches it where it holds a "*".
 */
class ValuesFilter extends ColumnFilter2 {

    ValuesFilter(String text) {
        setWildcard(true);
        setList(Collections.singletonList(text == null ? "" : text));
    }
}
