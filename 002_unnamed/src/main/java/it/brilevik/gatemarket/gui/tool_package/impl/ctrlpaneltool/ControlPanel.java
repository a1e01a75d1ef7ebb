package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This is a split pane with the tree on the left and the detail view of the selected node on the
 * right.
 */
public class ControlPanel extends JPanel implements NodeAction {
	private JSplitPane splitHorizontalPane1;
	private CtrlPanelTree ctrlTree;
	private JScrollPane jScrollTree;
	private CtrlPanelFrame owner;

	/* costruisce un panel con un albero a sinistra e il
	 * relativo pannello di dettaglio a destra */
	public ControlPanel(CtrlPanelFrame owner) {
		super();
		setLayout(new BorderLayout());
		this.owner = owner;
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		/* split */
		splitHorizontalPane1 = new JSplitPane();
		/* albero */
		ctrlTree = new CtrlPanelTree(this.owner);
		ctrlTree.setTreeListener(this);
		ctrlTree.setLayout(new BorderLayout());
		ctrlTree.init(CtrlPanelTool.TREE_ROOT);
		jScrollTree = new JScrollPane(ctrlTree);
		/* riquadro sinistro con l'albero */
		splitHorizontalPane1.setLeftComponent(jScrollTree);
		/* riquadro destro inizialmente vuoto */
		JPanel dummy = new JPanel();
		// An empty panel holds the right side until a node action replaces it.
		splitHorizontalPane1.setRightComponent(dummy);
		add(splitHorizontalPane1, BorderLayout.CENTER);
		//	Stabilisco la posizione della divider location dello split,
		//		cosi' da vedere il contenuto del pannello di sinistra.
		splitHorizontalPane1.setDividerLocation(0.25);
		setPreferredSize(new Dimension(600, 550));
	}

	public JSplitPane getSplitPane() {
		return splitHorizontalPane1;
	}

	public CtrlPanelTree getCtrlTree() {
		return ctrlTree;
	}

	/* Mostro a destra il componente del nodo selezionato */
	@Override
	public void onNodeAction(CtrlPanelNode abstractNode) {
		// Each node action replaces the whole right side with the component of that node.
		splitHorizontalPane1.setRightComponent(abstractNode.getComponent());
	}

	public void setDividerLocation(int divLoc_x) {
		splitHorizontalPane1.setDividerLocation(divLoc_x);
	}

}
