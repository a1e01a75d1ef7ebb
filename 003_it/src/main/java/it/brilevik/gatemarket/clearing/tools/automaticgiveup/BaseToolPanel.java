package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import unnamed.ToolWindow;

/**
 * Base for the tool's tab panels. It holds the owner and the tool window, and the subclasses build
 * the inner panels.
 */
public class BaseToolPanel extends JPanel {

    /**
     * Riferimento allo strumento.
     */
    public AddNewDialog owner;

    /**
     * Riferimento al padre di questo strumento.
     */
    public ToolWindow tool;

    /**
     * Pannello contenuto nel proprio scroll pane che contiene a sua volta i due pannelli per i campi e per i
     * pulsanti.
     */
    protected JPanel innerPanel;

    /**
     * Pannello contenente i bottoni gestionali
     */
    protected JPanel buttonPanel;

    /**
     * Pannello contenente i campi.
     */
    protected JPanel fieldsPanel;

    /**
     * TitledBorder contente la scritta interna al tab e lo stile che avrà rispetto al bordo
     */
    protected TitledBorder border;

    /**
     * ScrollPane contenente il pannello principale.
     */
    protected JScrollPane scrollPane;

    public BaseToolPanel(ToolWindow tool, AddNewDialog owner) {
        super();
        this.tool = tool;
        this.owner = owner;
    }

    /**
     * Subclasses override this to clear their fields.
     */
    public void reset() {
        // Nessuna operazione di default.
    }
}
