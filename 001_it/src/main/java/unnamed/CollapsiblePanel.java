package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel whose content can be collapsed to no height and expanded again. With animation on, the
 * height changes step by step while a fading snapshot of the content is painted (FadingContainerPanel).
 * Each change of state is announced as the "collapsed" property.
 */
public class CollapsiblePanel extends JPanel implements ActionListener {

  /** Steps of one animation and the delay between them, in ms. */
  private static final int STEPS = 8;
  private static final int STEP_DELAY = 20;

  boolean useAnimation = true;
  /** Height shown while the animation runs; -1 when the content's own height applies. */
  int currentHeight = -1;

  private final FadingContainerPanel wrapper;
  private final Timer timer = new Timer(STEP_DELAY, this);
  private boolean collapsed;
  private int targetHeight;

  public CollapsiblePanel() {
    super(new BorderLayout());
    wrapper = new FadingContainerPanel(this, new JPanel(new BorderLayout()));
    super.addImpl(wrapper, BorderLayout.CENTER, -1);
  }

  /** Components added to the panel go into its content. */
  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    ((JPanel) wrapper.content).add(comp, constraints, index);
  }

  public void setAnimated(boolean animated) {
    useAnimation = animated;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapse) {
    if (collapse == collapsed) {
      return;
    }
    collapsed = collapse;
    int full = wrapper.content.getPreferredSize().height;
    if (useAnimation && isShowing()) {
      if (!timer.isRunning()) {
        currentHeight = collapse ? full : 0;
      }
      targetHeight = collapse ? 0 : full;
      wrapper.hideContent();
      timer.start();
    } else {
      timer.stop();
      currentHeight = -1;
      wrapper.alpha = 1f;
      wrapper.showContent();
      revalidate();
      repaint();
    }
    firePropertyChange("collapsed", !collapse, collapse);
  }

  /** One animation step: the height moves towards the target and the snapshot fades with it. */
  public void actionPerformed(ActionEvent e) {
    int full = Math.max(1, wrapper.content.getPreferredSize().height);
    int step = Math.max(1, full / STEPS);
    currentHeight = currentHeight < targetHeight ? Math.min(targetHeight, currentHeight + step)
        : Math.max(targetHeight, currentHeight - step);
    wrapper.alpha = Math.min(1f, Math.max(0f, (float) currentHeight / full));
    if (currentHeight == targetHeight) {
      timer.stop();
      wrapper.alpha = 1f;
      wrapper.showContent();
    }
    revalidate();
    repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = new Dimension(wrapper.content.getPreferredSize());
    if (currentHeight != -1) {
      size.height = currentHeight;
    } else if (collapsed) {
      size.height = 0;
    }
    return size;
  }

  @Override
  public Dimension getMinimumSize() {
    return new Dimension(0, getPreferredSize().height);
  }
}
