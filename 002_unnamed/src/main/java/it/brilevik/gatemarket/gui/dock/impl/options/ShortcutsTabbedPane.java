/*
 * Options tab listing every default action name from ShortcutRegistry with its key stroke. The
 * table is a working copy: loadState fills it from the registry, edits go through ChangeTracker
 * with the ShortcutTextField and its listeners, and commit writes back only rows whose stroke
 * differs from the registry. save and load work on the registry itself, not the table, as name and
 * keyCode_modifiers pairs; load only updates the registry, so loadState must follow to show the
 * result.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ShortcutRegistry;

/**
 * Panel for editing the keyboard shortcuts of the actions.
 */
public class ShortcutsTabbedPane extends OptionsPanel {
	/**
	 * Panel name, used as the tab title and as the properties key.
	 */
	public static final String SHORTCUTS = "Shortcuts";

    private JTable table;
    private DefaultCellEditor editor = null;
    
    public ShortcutsTabbedPane() {
        setName(SHORTCUTS);
        init();
    }
    
    @Override
    public boolean commit() {
        // A pending edit is stopped first so the edited cell is included; if the delegate vetoes
        // it, the cell's previous value is what gets committed.
        if (editor != null && table.isEditing()) {
            editor.stopCellEditing();
        }
        
        boolean isStateChanged = false;
        
        ShortcutTableModel model = (ShortcutTableModel)table.getModel();
        
        int i = 0;
        while (i < model.getRowCount()) {
            String name = (String)model.getValueAt(i, 0);
            KeyStrokeValue value =  (KeyStrokeValue)model.getValueAt(i, 1);
            
            KeyStroke keyStroke = value.getKeyStroke();
            // Rows whose stroke equals the registry's, both null included, are skipped, so the
            // result is true only if at least one action changed.
            KeyStroke cKey = ShortcutRegistry.getKeyStroke(name);
            //null or equals
            boolean isEqual = (keyStroke == null && cKey == null) || (keyStroke != null && keyStroke.equals(cKey));
            
            if (isEqual == false) {
                ShortcutRegistry.setKeyStroke(name, keyStroke);
                isStateChanged = true;
            }
            
            i++;
        }
        
        return isStateChanged;
    }

    @Override
    public void loadState() {
        // Any edit in progress is discarded before the rows it refers to are removed and rebuilt.
        if (editor != null) {
            editor.cancelCellEditing();
        }

        ShortcutTableModel model = (ShortcutTableModel)table.getModel();
        model.clearRows();
        Object[] names = ShortcutRegistry.getDefaultNames();
        // Names are cast to String, so they sort alphabetically and rows appear in that order.
        Arrays.sort(names);
        
        for (int i = 0; i < names.length; i++) {
            String name = (String)names[i];
            KeyStrokeValue value = new KeyStrokeValue(ShortcutRegistry.getKeyStroke(name));
            model.addRow(new Object[] {name, value});
        }
    }

    /**
     * Each shortcut is saved as the action name, a separator and keyCode_modifiers,
     * the entries being joined by a second separator.
     */
    @Override
    public String save(Properties prop) {
        StringBuffer sbuf = new StringBuffer();
        
        Object[] names = ShortcutRegistry.getDefaultNames();
        
        for (int i = 0; i < names.length; i++) {
            String name = (String)names[i];
            KeyStroke key = ShortcutRegistry.getKeyStroke(name);
            
            // Example entry: an action with key code 112 and modifiers 0 gives its name, the mark
            // constant, "112_0" and the colon constant; an action without a shortcut keeps only
            // its name and the separators, which load reads as cleared.
            sbuf.append(name).append(Constants.markChar);
           
            if (key == null) {
            	sbuf.append("");
            } else {
                sbuf.append(key.getKeyCode()).append("_").append(key.getModifiers());
            }
            
            sbuf.append(Constants.colonChar);
        }
        
        prop.setProperty(getName(), sbuf.toString());
        
        return getName();
    }
    
    @Override
    public boolean load(Properties prop) {
        boolean modified = false;
        String key = prop.getProperty(getName());
        
        if (key == null || key.length() == 0) {
            return modified;
        }
        
        // Split into name-to-value pairs using the same two separators that save writes.
        Properties props = PropertyParser.parse(key, Constants.markChar, Constants.colonChar);
        
        Enumeration en = props.keys();
        
        while (en.hasMoreElements()) {
            String name = (String)en.nextElement();
            String value = (String)props.getProperty(name);
            
            KeyStroke keyStroke = null;
            
            // An empty value clears the shortcut; otherwise the text before '_' is the key code
            // and the text after it the modifiers, so "112_0" gives key code 112 with no modifier
            // bits.
            if (value.length() == 0) {
                keyStroke = null;
            } else {
                int index = value.indexOf('_');
                keyStroke = KeyStroke.getKeyStroke(Integer.parseInt(value.substring(0, index)), Integer.parseInt(value.substring(index + 1)));
            }

            KeyStroke cKey = ShortcutRegistry.getKeyStroke(name);
            
            //null or equals
            boolean isEqual = (keyStroke == null && cKey == null) || (keyStroke != null && keyStroke.equals(cKey));
            
            // Only differences are written, so the result reports whether the registry actually
            // changed.
            if (isEqual == false) {
                ShortcutRegistry.setKeyStroke(name, keyStroke);
                modified = true;
            }
        }
        return modified;
    }
    
    private void init() {
        ShortcutTableModel model = new ShortcutTableModel();
        model.addColumn("Actions");
        model.addColumn("Shortcuts");
        table = new JTable(model);
        ShortcutTextField stf = new ShortcutTextField();
        
        // The editor is kept in a field so that commit can stop and loadState can cancel a pending edit.
        editor = new ChangeTracker(stf, table);
        //set column cell editor
        table.getColumnModel().getColumn(1).setCellEditor(editor);
        // Lets Enter, Tab and Escape finish or discard the edit through this same editor.
        stf.addKeyListener(new ShortcutEditorKeyAdapter(this, editor));
        // No horizontal scrollbar, so the two columns share the scroll pane's 350-pixel preferred
        // width.
        JScrollPane scrollp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        scrollp.setPreferredSize(new Dimension(350, 230));
        
        add(scrollp);
    }
    
    @Override
    public OptionItem[] getActions() {
        // Item handed to listeners when this panel is among the changed ones; a new instance is
        // made on each call.
        return new OptionItem[] {
        		new FontNameRenderer(null)
        };
    }
}
