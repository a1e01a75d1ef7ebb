package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.Properties;

/**
 * A row's status block waiting in its message queue: the block's name and its properties.
 */
class TableEditorCallbacks {

    final String name;
    final Properties properties;

    TableEditorCallbacks(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }
}
