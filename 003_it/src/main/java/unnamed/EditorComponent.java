package unnamed;

import javax.swing.JComponent;

/**
 * Adattatore sul modello di DefaultCellEditor.EditorDelegate,
 * in modo da avere un singolo tipo da far ritornare
 * alle classi derivate da AbstractTableCellEditor.
 */
public interface EditorComponent {

    /**
     * Mirrors the EditorDelegate value methods so one type can back any editor component.
     */
    public void setValue(Object value);
    public Object getCellEditorValue();

    /**
     * Restituisce il componente editor... da usare localmente se necessario
     */
    public JComponent getComponent();

}
