/*
 * Draws the nodes of a result tree, choosing an icon, a font, text and a colour from the type of
 * each node's user object. The root shows the check state of its MakeTarget. Palette items show
 * their name, or their kind when the name is empty. Check results show an error, warning or OK
 * icon, and children of a template message are coloured by the prefix of their text. In editor
 * modes 1 and 2, mouse listeners call updateHoverLink, which records the hovered linkable node in
 * hyperLinkNode. The next render of that node then uses the link colour and the hand cursor.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;
import unnamed.BlockModel;
import unnamed.CheckMessage;
import unnamed.CheckResult;
import unnamed.Function;
import unnamed.InputVariable;
import unnamed.IconLoader;
import unnamed.MakeTarget;
import unnamed.PaletteItem;
import unnamed.ParticipantModel;
import unnamed.RelationModel;
import unnamed.TemplateMessage;

/**
 * Renderer per la visualizzazione dei risultati in visualizzazione di albero
 */
class TreeNodeRenderer extends CustomTreeCellRenderer {

    /**
     * Colore normalmente utilizzato
     */
    private Color foreNormal;

    /**
     * Colore per il link del nodo attivo
     */
    private Color foreHyperLnk;

    /**
     * Carattere normale in grassetto
     */
    private Font fontBold;

    /**
     * Carattere normalmente utilizzato in grassetto e corsivo
     */
    private Font fontBoldItalic;

    /**
     * Carattere normalmente utilizzato in corsivo
     */
    private Font fontItalic;

    /**
     * Icona per i nodi dei messaggi
     */
    private Icon iconMsgs;

    /**
     * Colore per le operazioni confermate
     */
    private Color foreCommitted;

    /**
     * Apposito cursore per cliccare
     */
    private Cursor handCursor;

    /**
     * Nel caso il nodo abbia un link attivo, punta al relativo nodo e attiva l'evidenzazione sullo stesso. A null se non attivo
     */
    DefaultMutableTreeNode hyperLinkNode;

    /**
     * Pannello parente di questo albero
     */
    final TreePanel owner;

    /**
     * Creazione e inizializzazioni degli elementi
     */
    public TreeNodeRenderer(final TreePanel aView) {
        owner = aView;

        // Inizializzazione stili carattere
        foreNormal = this.getForeground();
        // Link colour. It overrides any other colour chosen for the node currently under the
        // mouse.
        foreHyperLnk = new Color(183, 173, 255);
        fontBold = ModelTreeCellRenderer.fontNormal.deriveFont(Font.BOLD);
        // deriveFont(int) replaces the style instead of adding to it, so fontBoldItalic is bold
        // and italic.
        fontBoldItalic = fontBold.deriveFont(Font.BOLD | Font.ITALIC);
        // Although it is derived from fontBold, this font is italic only, because the ITALIC style
        // replaces BOLD.
        fontItalic = fontBold.deriveFont(Font.ITALIC);

        foreCommitted = new Color(0, 128, 0);
        iconMsgs = IconLoader.loadIcon("msgs");

        handCursor = new Cursor(Cursor.HAND_CURSOR);
        // Hovering is tracked only in editor modes 1 and 2. In other modes hyperLinkNode stays
        // null and no node is ever drawn as a link.
        if (owner.editor.getMode() == 1 || owner.editor.getMode() == 2) {
            owner.tree.addMouseMotionListener(new HoverMotionListener(this, aView));
            owner.tree.addMouseListener(new HoverMouseListener(this, aView));
        }

        hyperLinkNode = null;
    }

    /**
     * Restituisce un componente renderizzabile a seconda dell'oggetto passato
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree aParent, final Object aNode, final boolean aSelected, final boolean isExpanded, final boolean isLeaf,
            final int aRow, final boolean aHasFocus) {
        // The superclass first applies the default selection and focus rendering; the branches
        // below then override the icon, text, font and colour.
        super.getTreeCellRendererComponent(aParent, aNode, aSelected, isExpanded, isLeaf, aRow, aHasFocus);

        Object dataHolder = ((DefaultMutableTreeNode) aNode).getUserObject();
        // A node without a user object keeps the default rendering from the superclass.
        if (dataHolder == null) {
            return this;
        }

        Color foreColor = foreNormal;
        Font displayFont = null;
        String displayText = null;
        Icon displayIcon = null;

        // The root is matched by identity and its user object must be a MakeTarget. State 1 shows
        // OK, -1 shows error and 0 shows warning; any other state leaves no icon.
        if (aNode == owner.root) {
            int newState = ((MakeTarget) dataHolder).getState();
            if (newState == 1) {
                displayIcon = ModelTreeCellRenderer.chkOkIcon;
            } else if (newState == -1) {
                displayIcon = ModelTreeCellRenderer.chkErrIcon;
            } else if (newState == 0) {
                displayIcon = ModelTreeCellRenderer.chkWarnIcon;
            }
            displayText = dataHolder.toString();
            displayFont = ModelTreeCellRenderer.fontRoot;

        } else if (dataHolder instanceof PaletteItem) {
            // The first matching instanceof check picks the icon. A palette item matching none of
            // the five types is drawn with its name but no icon.
            if (dataHolder instanceof InputVariable) {
                displayIcon = ModelTreeCellRenderer.parsIcon;
            } else if (dataHolder instanceof RelationModel) {
                displayIcon = ModelTreeCellRenderer.varsIcon;
            } else if (dataHolder instanceof ParticipantModel) {
                displayIcon = ModelTreeCellRenderer.relsIcon;
            } else if (dataHolder instanceof BlockModel) {
                displayIcon = ModelTreeCellRenderer.evsIcon;
            } else if (dataHolder instanceof Function) {
                displayIcon = ModelTreeCellRenderer.funcsIcon;
            }

            String name = ((PaletteItem) dataHolder).getName();
            // An empty or null name falls back to the item's kind, so the node never shows blank
            // text.
            if (name == null || name.length() <= 0) {
                name = ((PaletteItem) dataHolder).getKind().toString();
            }
            displayText = name;
            displayFont = fontBold;

        } else if (dataHolder instanceof CheckResult) {
            // Error takes precedence over warning, and warning over OK. A result with none of
            // these flags is drawn with no icon.
            if (((CheckResult) dataHolder).hasError()) {
                displayIcon = ModelTreeCellRenderer.chkErrIcon;
            } else if (((CheckResult) dataHolder).hasWarning()) {
                displayIcon = ModelTreeCellRenderer.chkWarnIcon;
            } else if (((CheckResult) dataHolder).isOk()) {
                displayIcon = ModelTreeCellRenderer.chkOkIcon;
            }
            displayText = ((CheckResult) dataHolder).getText();
            displayFont = ModelTreeCellRenderer.fontNormal;

        } else if (dataHolder instanceof TemplateMessage) {
            displayIcon = iconMsgs;
            displayText = dataHolder.toString();
            displayFont = fontBoldItalic;

        } else if (((DefaultMutableTreeNode) ((DefaultMutableTreeNode) aNode).getParent()).getUserObject() instanceof TemplateMessage) {
            displayIcon = ModelTreeCellRenderer.stateIconOk;
            final String name = dataHolder.toString();
            if (name.startsWith("Commit") || name.startsWith("Compilation completed successfully")) { // Commit operazioni
                foreColor = foreCommitted;
                displayFont = ModelTreeCellRenderer.fontNormal;
                displayText = dataHolder.toString();
            } else if (name.startsWith("Rollback") || name.startsWith("Compilation rollbacked") || name.startsWith("Compiler error:") || name.startsWith("Error comm")
                    || name.startsWith("Error roll")) { // Rollback operazioni
                foreColor = Color.red;
                displayFont = ModelTreeCellRenderer.fontNormal;
                displayText = dataHolder.toString();
            } else if (owner.isMessageNode((DefaultMutableTreeNode) aNode)) { // Messaggio collegabile
                foreColor = Color.red;
                displayFont = fontBoldItalic;
                displayText = "> " + ((CheckMessage) (((DefaultMutableTreeNode) aNode).getUserObject())).getText();
            } else if (owner.isCommentNode((DefaultMutableTreeNode) aNode)) {
                foreColor = Color.red;
                displayFont = fontItalic;
                displayText = "> " + dataHolder.toString();
            } else {
                foreColor = foreNormal;
                displayFont = ModelTreeCellRenderer.fontNormal;
                displayText = dataHolder.toString();
            }
        } else {
            displayText = dataHolder.toString();
            displayFont = ModelTreeCellRenderer.fontNormal;
        }

        setIcon(displayIcon);
        setText(displayText);
        this.setFont(displayFont);
        // Link isolato
        if (aNode.equals(hyperLinkNode)) {
            foreColor = foreHyperLnk;
        }
        setForeground(foreColor);

        foreColor = null;
        dataHolder = null;
        displayText = null;
        displayIcon = null;
        displayFont = null;

        return this;
    }

    /**
     * Aggiorna il nodo evidenziato come collegamento e il cursore in base alla posizione del mouse
     */
    final void updateHoverLink(MouseEvent event) {
        // The node under the mouse becomes the link only if it is a result node whose CheckResult
        // is not OK, or a message node; anything else, including empty space, yields null.
        TreePath treePath = owner.tree.getPathForLocation(event.getX(), event.getY());

        // Restituisce adesso un nodo con adeguato risultato
        Object match = treePath == null ? null : (treePath.getLastPathComponent() == null ? null
                : (owner.isResultNode((DefaultMutableTreeNode) treePath.getLastPathComponent()) ? (((CheckResult) ((DefaultMutableTreeNode) treePath.getLastPathComponent()).getUserObject())
                        .isOk() ? null : treePath.getLastPathComponent()) : (owner.isMessageNode((DefaultMutableTreeNode) treePath.getLastPathComponent()) ? treePath.getLastPathComponent()
                        : null)));

        // Se non c'è intervento chiude subito
        if (match == null ? hyperLinkNode == null : match.equals(hyperLinkNode)) {
            // Returns when the hovered link is unchanged, either null both times or the same node,
            // so nothing is repainted and the cursor is left alone.
            return;
        }

        if (match == null) {
            // The cursor is only set when it differs from the one wanted, so small mouse moves
            // over the same kind of area do not keep resetting it.
            if (!owner.editor.getEditFrame().getCursor().equals(Cursor.getDefaultCursor())) { // Ripristina il cursore predefinito
                owner.editor.getEditFrame().setCursor(Cursor.getDefaultCursor());
            }
        } else if (!owner.editor.getEditFrame().getCursor().equals(handCursor)) { // Assegna mano per singolo nodo
            owner.editor.getEditFrame().setCursor(handCursor);
        }

        // The previous link is kept so that it can be repainted in its normal colour after the new
        // one is stored.
        DefaultMutableTreeNode oldLink = hyperLinkNode;
        hyperLinkNode = (DefaultMutableTreeNode) match;

        // Segnala l'avvenuta modifica
        if (hyperLinkNode != null) {
            // nodeChanged makes the tree render the node again, and getTreeCellRendererComponent
            // then picks the new colour from hyperLinkNode.
            owner.model.nodeChanged(hyperLinkNode);
        }
        // Aggiorna anche il nodo evidenziato in precedenza
        if (oldLink != null) {
            owner.model.nodeChanged(oldLink);
        }
    }
}
