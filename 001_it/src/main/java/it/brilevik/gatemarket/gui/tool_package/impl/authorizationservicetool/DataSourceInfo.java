package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Comparator;

/**
 * Orders row keys by their market key ("xxx"), then by the row key, so a market's price bands
 * follow each other in band order.
 */
class DataSourceInfo implements Comparator {

    final AuthorizationServiceTool tool;
    final GTable table;

    DataSourceInfo(AuthorizationServiceTool tool, GTable table) {
        this.tool = tool;
        this.table = table;
    }

    @Override
    public int compare(Object a, Object b) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        int byMarket = String.valueOf(model.getValueAt(a, "xxx")).compareTo(String.valueOf(model.getValueAt(b, "xxx")));
        return byMarket != 0 ? byMarket : a.toString().compareTo(b.toString());
    }
}
