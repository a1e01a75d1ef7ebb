/*
 * Options tab that lists each action known to KeyBindings with its shortcut, in a two-column
 * table. Edits stay in the table model until commit writes each changed row to KeyBindings.
 * refresh rebuilds the rows from KeyBindings and discards uncommitted edits. save and restore move
 * all bindings to and from one property string, with one entry per action.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import unnamed.Constants;
import unnamed.KeyBindings;
import it.brilevik.gatemarket.util.PropertyParser;

public class ShortcutsTabbedPane extends OptionPanel {
    public static final String SHORTCUTS = "Shortcuts";
    private JTable table ; 
    /**
     * The column 1 editor, kept so that commit can stop an open edit and refresh can cancel one.
     */
    private DefaultCellEditor editor = null ; 

    public ShortcutsTabbedPane() {
        setName(SHORTCUTS);
        init();
    }
    
    @Override
    public boolean commit() {
        // An edit still in progress is stopped, so a valid key stroke is kept; an invalid one is
        // refused by the editor and never reaches KeyBindings.
        if (editor != null && table.isEditing())
            editor.stopCellEditing();
        
        boolean modificato = false;
        ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            String key = (String) model.getValueAt(i, 0);
            KeyStroke ks = ((KeyStrokeHolder) model.getValueAt(i, 1)).getKeyStroke();
            KeyStroke appo = KeyBindings.getKeyStroke(key);
            // A row counts as changed when its stroke differs from the live binding, with null
            // matching null. Only those rows are written, and any write makes the result true.
            boolean uguale = (ks == null && appo == null) || (ks != null && ks.equals(appo)) ? true : false;
            if (!uguale) {
                KeyBindings.setKeyStroke(key, ks);
                modificato = true;
            }
        }
        return modificato;
    }
    
    @Override
    public void refresh() {
        // An open edit is discarded so its value is not written into the rebuilt rows.
        if (editor != null)
            editor.cancelCellEditing();
        
        ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
        model.clearRows();
        Object keys[] = KeyBindings.getActionNames();
        // Rows are sorted by action name. save writes actions in the order KeyBindings returns
        // them.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            KeyStrokeHolder ks = new KeyStrokeHolder(KeyBindings.getKeyStroke(key));
            model.addRow(new Object[] { key, ks });
        }
    }
    
    @Override
    public String save(Properties props) {
        StringBuilder buffer = new StringBuilder();
        Object keys[] = KeyBindings.getActionNames();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            KeyStroke ks = KeyBindings.getKeyStroke(key);
            buffer.append(key).append(Constants.KEY_SEPARATOR);
            // Worked example: an action with key code 83 and modifiers 2 is written as name,
            // KEY_SEPARATOR, "83_2", ENTRY_SEPARATOR. An unbound action gets an empty value.
            if (ks == null)
                buffer.append("");
            else
                buffer.append(ks.getKeyCode()).append('_').append(ks.getModifiers());
            buffer.append(Constants.ENTRY_SEPARATOR);
        }
        props.setProperty(getName(), buffer.toString());
        return getName();
    }
    
    @Override
    public boolean restore(Properties props) {
        boolean modificato = false;
        String s = props.getProperty(getName());
        
        if (s == null || s.length() == 0)
            return false;
        
        Properties pro = PropertyParser.parse(s, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
        for (Enumeration e = pro.keys(); e.hasMoreElements();) {
            String azione = (String) e.nextElement();
            String val = pro.getProperty(azione);
            KeyStroke ks = null;
            // An empty value restores the action as unbound. A value without '_' makes indexOf
            // return -1, and substring then throws. A non-numeric part throws
            // NumberFormatException.
            if (val.length() != 0) {
                int index = val.indexOf('_');
                int kcode = Integer.parseInt(val.substring(0, index));
                int key = Integer.parseInt(val.substring(index + 1));
                ks = KeyStroke.getKeyStroke(kcode, key);
            }
            // Names KeyBindings does not know are logged and skipped.
            if (KeyBindings.isKnownAction(azione)) {
                KeyStroke appo = KeyBindings.getKeyStroke(azione);
                boolean uguale = (ks == null && appo == null) || (ks != null && ks.equals(appo)) ? true : false;
                String nome = KeyBindings.getActionName(ks);
                // present is true when the restored stroke is already bound to another action that
                // the saved data does not list. That action would otherwise keep the same stroke.
                // An action that the data does list gets its own entry processed instead.
                boolean present = nome != null && pro.containsKey(nome) == false;
                if (present) {
                    System.out.println("key <" + azione + ">: <" + ks + "> already assigned to <" + nome + '>');
                    System.out.println("<" + ks + "> will be assigned to <" + azione + '>');
                    System.out.println("<" + null + "> will be assigned to <" + nome + '>');
                }
                // Example: the data binds "Open" to a stroke now held by "Print", and "Print" is
                // absent from the data. "Open" gets the stroke and "Print" becomes unbound.
                // Nothing is written when the stroke already matches.
                if (!uguale) {
                    KeyBindings.setKeyStroke(azione, ks);
                    if (present)
                        KeyBindings.setKeyStroke(nome, null);
                    modificato = true;
                }
            } else {
                System.out.println("key <" + azione + "> skipped");
            }
        }
        return modificato;
    }
    
    private void init() {
        setLayout(new BorderLayout());
        // Column 0 holds action names and column 1 holds KeyStrokeHolder values.
        // ShortcutsTableModel lets only column 1 be edited.
        ShortcutsTableModel model = new ShortcutsTableModel();
        model.addColumn("Actions");
        model.addColumn("Shortcuts");
        table = new JTable(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        KeyStrokeField ks = new KeyStrokeField();
        DefaultCellEditor cellEditor = new ShortcutCellEditor(ks, table);
        editor = cellEditor;
        table.getColumnModel().getColumn(1).setCellEditor(cellEditor);
        // Lets Enter, Tab and Escape on the field finish or cancel the edit.
        ks.addKeyListener(new EditorKeyAdapter(this, cellEditor));
        add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
                BorderLayout.CENTER);
    }
    
    @Override
    public OptionSource[] getOptionProviders() {
        return new OptionSource[] { new SettingItem(null) };
    }
    
    @Override
    public boolean restoreDefaults() {
        // Defaults go straight into KeyBindings, and the table is rebuilt from them. Returning
        // true makes OptionsTabs.restoreDefaults call commit, which finds no differing row and
        // saves the settings.
        KeyBindings.resetToDefaults();
        refresh();
        return true;
    }
}
