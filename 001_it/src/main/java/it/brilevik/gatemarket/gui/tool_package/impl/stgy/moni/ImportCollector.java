package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImportRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyDialogs;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The rows of an imported file: a row whose class the monitor no longer has is kept aside (by class
 * name); a parameter value its type does not take is left out and told. Each row becomes an
 * ImportRow: its values (the 7 fixed ones, then its class's parameters in order) and the names of
 * the external links marked in it. The result: {any link columns, classes missing, values
 * refused, rows}.
 */
class ImportCollector implements StgyDialogs.RowCollector {
    private final ImportInstancesListener listener;
    private final Map orphanImportRows;

    ImportCollector(ImportInstancesListener listener, Map orphanImportRows) {
        this.listener = listener;
        this.orphanImportRows = orphanImportRows;
    }

    public Object[] collect(String[] columns, List rows) {
        List names = Arrays.asList(columns);
        List missing = new ArrayList();
        List invalid = new ArrayList();
        List importRows = new ArrayList();
        boolean links = false;
        for (int r = 0; r < rows.size(); r++) {
            String[] row = (String[]) rows.get(r);
            String className = row.length > 0 ? row[0] : null;
            StgyClass template = className == null ? null
                    : listener.monitorFrame.moniStatic.getTool().getTemplateList().findItemByName(className);
            if (template == null) {
                if (className != null && !missing.contains(className)) {
                    missing.add(className);
                }
                orphanImportRows.put(className, row);
                continue;
            }
            StgyParam[] params = template.getParams();
            String[] values = new String[7 + params.length];
            System.arraycopy(row, 0, values, 0, Math.min(7, row.length));
            for (int p = 0; p < params.length; p++) {
                int c = names.indexOf(params[p].getName());
                String value = c < 0 || c >= row.length ? null : row[c];
                if (value != null && !accepts(params[p], value)) {
                    invalid.add(new String[] {params[p].getName(), value, params[p].getType().getName()});
                    value = null;
                }
                values[7 + p] = value;
            }
            List rowLinks = new ArrayList();
            for (int c = 7; c < columns.length && c < row.length; c++) {
                if (template.getParameterIndex(columns[c]) == -1 && "1".equals(row[c])) {
                    rowLinks.add(columns[c]);
                }
            }
            links |= !rowLinks.isEmpty();
            importRows.add(new ImportRow(values, rowLinks));
        }
        return new Object[] {Boolean.valueOf(links), missing, invalid, importRows};
    }

    private static boolean accepts(StgyParam param, String value) {
        Format format = param.getType() == null ? null : param.getType().getFormatter();
        if (format == null) {
            return true;
        }
        try {
            format.parseObject(value);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
