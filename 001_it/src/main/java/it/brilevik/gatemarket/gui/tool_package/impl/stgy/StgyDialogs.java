package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The monitors' import and export files: a line of column names, then a line a row, the values
 * apart by ';' (an empty value is none).
 */
public class StgyDialogs {

    /** the folder of the last file imported or exported (kept with the monitor's settings) */
    public static String savedSelection;

    /** What an import makes of a file's columns and rows. */
    public interface RowCollector {
        Object[] collect(String[] columns, List rows);
    }

    /**
     * Export, when columns are given: the rows (String arrays) go to a file the user names; gives
     * null. Import, when columns are null: the file the user picks is read and handed to the
     * collector, whose result is given back; null when the user cancels or the file can't be read.
     */
    public static Object[] showImportExportDialog(String[] columns, Object data, Component parent, ToolIdentifier tid) {
        JFileChooser chooser = new JFileChooser(savedSelection);
        boolean export = columns != null;
        int answer = export ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        savedSelection = file.getParent();
        try {
            if (export) {
                write(file, columns, (List) data);
                return null;
            }
            List rows = read(file);
            if (rows.isEmpty()) {
                return null;
            }
            return ((RowCollector) data).collect((String[]) rows.remove(0), rows);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, file + ": " + e.getMessage(),
                    ToolInstance.getI18NString(tid, export ? "EXPORT" : "IMPORT"), JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    private static void write(File file, String[] columns, List rows) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(file));
        try {
            out.println(join(columns));
            for (int i = 0; i < rows.size(); i++) {
                out.println(join((String[]) rows.get(i)));
            }
        } finally {
            out.close();
        }
    }

    private static String join(String[] values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(';');
            }
            line.append(values[i] == null ? "" : values[i]);
        }
        return line.toString();
    }

    private static List read(File file) throws IOException {
        List rows = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] values = line.split(";", -1);
                for (int i = 0; i < values.length; i++) {
                    values[i] = values[i].length() == 0 ? null : values[i];
                }
                rows.add(values);
            }
        } finally {
            in.close();
        }
        return rows;
    }
}
