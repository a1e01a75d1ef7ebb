package unnamed;

import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Frame whose content is a panel laid out by CustomFrameLayout, inside the pane built by
 * CustomRootPane.
 */
public class CustomFrame extends JFrame {
  private JPanel mainPanel;
  
  public CustomFrame() {
    super();
    init();
  }
  
  /**
   * Creates a frame with the specified GraphicsConfiguration of a screen device.
   *
   * @param gc The GraphicsConfiguration that is used for this frame.
   */
  public CustomFrame(GraphicsConfiguration gc) {
    super(gc);
    init();
  }
  
  /**
   * Creates a frame with the specified title.
   *
   * @param title The title for the frame.
   */
  public CustomFrame(String title) {
    super(title);
    init();
  }
  
  /**
   * Creates a frame with the specified title and the
   * specified GraphicsConfiguration of a screen device.
   *
   * @param title The title for the frame.
   * @param gc The GraphicsConfiguration that is used for this frame.
   */
  public CustomFrame(String title, GraphicsConfiguration gc) {
    super(title, gc);
    init();
  }
  
  /** Called to create the root pane. */
  protected JRootPane createRootPane() {
    // JFrame's constructor calls this before init runs, so it must not use mainPanel.
    JRootPane rp = new CustomRootPane(this);
    rp.setOpaque(true);
    return rp;
  }
  
  private void init() {
    mainPanel = new JPanel();
    mainPanel.setLayout( new CustomFrameLayout(this));
    ((JPanel)super.getContentPane()).add(mainPanel, BorderLayout.CENTER);
    getRootPane();
  }
  
  /**
   * Callers adding components get mainPanel and not the real content pane. Before init has run
   * this returns null.
   */
  public Container getContentPane() {
    return mainPanel;
  }
  
  public void setJMenuBar(JMenuBar mb) {
    super.setJMenuBar(mb);
  }
  
  /**
   * Sets the state of a title pane button.
   *
   * @param aButton The button whose state is set.
   * @param reasonToPress The state to set.
   */
  public void setButtonState(AbstractButton aButton, int reasonToPress) {
    ((UndecRootPaneUI)getRootPane().getUI()).getActiveTitlePane().setButtonState(reasonToPress, aButton, false);
  }
  
}
