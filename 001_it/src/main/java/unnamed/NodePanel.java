/*
 * Base panel for a node in a RuleTree. The constructor stores id, name, tree and node, then calls
 * initComponents and applySettings in that order, so subclass overrides run before the subclass's
 * own constructor body and field initialisers. Popup-trigger mouse events go to the tree with this
 * panel's node; destroy clears tree and node before releaseResources.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Classe base del contenuto di un nodo del Pannello degli Strumenti.
 *
 */
public abstract class NodePanel extends JPanel implements MouseListener {

	protected RuleTree tree;

	protected PanelTreeNode node;

	String ID;

	private String visibleName;

	protected abstract void initComponents();

	protected abstract void releaseResources();

	public abstract void applySettings(Map i);

	public abstract void applyFilters(Map f);

	public abstract List findRows(String cellValue, int column);

    public abstract Map lookupValues(String lookupValue, String filterLabel);

    protected NodePanel(String id, String name, Map i, RuleTree tree, PanelTreeNode node) {
		super();
		this.node = node;
		this.tree = tree;
		this.ID = id;
		this.visibleName = name;
		initComponents();
		applySettings(i);
	}

	public String toString() {
		return visibleName;
	}

	public String getID() {
		return ID;
	}

	public String getVisibleName() {
		return visibleName;
	}

	/**
	 * Popup triggers are checked on click, press and release because platforms differ on which
	 * mouse event carries the trigger.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e, true);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e, true);
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	protected void showPopup(MouseEvent e, boolean node) {
		tree.showPopup(e, this.node, node);
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e, true);
		}
	}

	public void destroy() {
		node = null;
		tree = null;
		releaseResources();
	}

	public static int ALL = 0, SELECTION = 1;

}
