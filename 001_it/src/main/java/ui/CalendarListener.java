package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import unnamed.ParamUiFactory;

/**
 * Help > Types...: the types a strategy can use, each with the code the source and the server's
 * records write it by. Closed, the editor lets it go.
 */
public class CalendarListener extends JFrame {
    /** the types, one a row: the type (its kind's icon; a template greyed) and its code */
    final JTable table;

    public CalendarListener(final StgyEditor editor) {
        super("Types");
        TypeDefinition[] types = ParamUiFactory.getTypes(true);
        Arrays.sort(types);
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Type", "Code"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (int i = 0; i < types.length; i++) {
            model.addRow(new Object[] {types[i], types[i].getCode()});
        }
        table = new JTable(model);
        table.setDefaultRenderer(Object.class, new TargetCellRenderer(this));
        getContentPane().add(new JScrollPane(table));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                editor.clearCodeFrame();
            }
        });
        setSize(360, 480);
        setLocationRelativeTo(editor.getEditFrame());
    }
}
