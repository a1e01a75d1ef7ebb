package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** The filter controller of the orders book's description column: the descriptions given and the column they are in. */
public class DescriptionController {

    public TableFilter createFilter(Object[] parameters) {
        DescriptionFilter filter = new DescriptionFilter();
        filter.setValues(parameters);
        return filter;
    }
}
