package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

///////////////////// CLASS FrameResizeListener
class FrameResizeListener implements ComponentListener {
  /**
   * lastSize is the component height last seen; a height of 0 marks that no size has been recorded
   * yet.
   */
  private Dimension lastSize;
  private Dimension currentSize;
  private Dimension frameSize;
  private int increment;
  private boolean enable;
  final MarketMessagesToolFrame frame;
  /** Creates new FrameResizeListener. */
  public FrameResizeListener(MarketMessagesToolFrame frame) {
    super();
    this.frame = frame;
    lastSize = new Dimension(0, 0);
    enable = true;
  }

  /** Listener per il ridimensionamento del componente .
   * @param event the component event
   */
  public void componentResized(ComponentEvent event) {
    currentSize = event.getComponent().getSize();
      // The first resize only records the size. Later ones change the frame height by the same
      // amount: for example, 200 to 250 makes the frame 50 pixels taller.
      if (lastSize.height != 0) {
        frameSize = frame.getSize();
        increment = currentSize.height - lastSize.height;
        // The size is recorded even when this is disabled, so changes made while disabled are
        // never applied later.
        lastSize.setSize(currentSize.width, currentSize.height);
        if (enable) {
          frame.setSize(frameSize.width, frameSize.height + increment);
          frame.setVisible(true);
      }
    }
    else {
      lastSize.setSize(currentSize.width, currentSize.height);
    }
  }

  /**
   * Listener per lo spostamento del componente.
   * @param event the component event
   */
  public void componentMoved(ComponentEvent event) {}

  /**
   * Listener per notificare la visibilita' del componente.
   * @param event the component event
   */
  public void componentShown(ComponentEvent event) {}

  /**
   * Listener per notificare il non-visibilita' del componente.
   * @param event the component event
   */
  public void componentHidden(ComponentEvent event) {}

  /**
   *
   * @return true se il resize della finestra e' abilitato
   */
  public boolean isEnabled() {
    return enable;
  }

  /**
   * Seleziona l'abilitazione o meno del resize sulla finestra.
   * @param enable true per abilitare il resize della finestra
   */
  public void setEnabled(boolean enable) {
    this.enable = enable;
  }

}
