package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Split pane with the control tree on the left and the selected item's component on the right.
 */
public class ControlPanel extends JPanel implements ToolSelectionListener
{
  private JSplitPane splitPane;

  private CtrlTree ctrlTree;

  private JScrollPane jScrollTree;

  private CtrlPanelFrame owner;

  /**
   * Default constructor
   * 
   * @param frame
   *          the owner frame
   */
  public ControlPanel(CtrlPanelFrame frame)
  {
    super();
    setLayout(new BorderLayout());
    owner = frame;
    // The owner must be set before initComponents, because the tree is built with it.
    initComponents();
  }

  private void initComponents()
  {
    // This repeats the layout set in the constructor. It has no further effect.
    setLayout(new BorderLayout());

    splitPane = new JSplitPane();

    ctrlTree = new CtrlTree(owner);
    ctrlTree.setTreeListener(this);
    ctrlTree.setLayout(new BorderLayout());
    // init must run before the frame adds nodes, because it creates the root node and the tree
    // model.
    ctrlTree.init(CtrlPanelTool.TREE_ROOT);

    jScrollTree = new JScrollPane(ctrlTree);
    splitPane.setLeftComponent(jScrollTree);

    JPanel panel = new JPanel();
    splitPane.setRightComponent(panel);

    add(splitPane, BorderLayout.CENTER);
    // A proportional location such as 0.25 depends on the pane's size. If it is set before the
    // pane is laid out, it may not take effect.
    splitPane.setDividerLocation(0.25);
    setPreferredSize(new Dimension(600, 550));
  }

  /**
   * @return the splitpane
   */
  public JSplitPane getSplitPane()
  {
    return splitPane;
  }

  public CtrlTree getCtrlTree()
  {
    return ctrlTree;
  }

  /**
   * show the panel of the selected tool item
   * 
   * @param tti
   *          the selected tool item
   */
  @Override
  public void onToolSelected(CtrlPanelToolItem tti)
  {
    // Replaces the right side with the selected item's panel. CtrlTree only forwards items whose
    // component is non-null.
    splitPane.setRightComponent(tti.getComponent());
  }

  /**
   * Set the new divider location
   * 
   * @param divider
   *          the new divider location
   */
  public void setDividerLocation(int divider)
  {
    splitPane.setDividerLocation(divider);
  }

}
