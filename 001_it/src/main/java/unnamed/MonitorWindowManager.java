/*
 * Static helper for strategy-instance error windows. It builds the error dialog for an instance,
 * places successive dialogs in a cascade, and broadcasts show, hide, add and remove events to
 * registered MonitorListener objects. All state is static and shared. The cascade counters advance
 * in placeWindow and return to their start in releaseWindow once every placed window has been
 * released. Each notify method walks the listener list in registration order. Every call that
 * touches moniStatic needs it assigned first; while it is null those calls throw
 * NullPointerException.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.MonitorPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorHub;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

public class MonitorWindowManager {

  /**
   * SIZE is public and mutable, but maxCascadeIndex is computed from it only once, at class
   * initialization. Later changes therefore resize new dialogs without changing the cascade
   * length.
   */
  public static Dimension SIZE = new Dimension(400, 300);

  public static final int CASCADE_STEP = 24;

  public static final int CASCADE_ROW_STEP = 50;

  /**
   * Must be assigned before createErrsWindow, setStatusFlag, deleteTarget or detachTarget are
   * called, since each one dereferences it.
   */
  public static StgyMonitorHub moniStatic;

  public static final int CASCADE_BASE_X = 40;

  private static List listeners = new ArrayList(10);

  private static final Color errsColor = new Color(0xef, 0x00, 0x00);

  // numero di finestre in cascata nella metà superiore dello schermo
  private static int maxCascadeIndex = (((Toolkit.getDefaultToolkit().getScreenSize().height)-SIZE.height) >> 1)/CASCADE_STEP - 1;

  private static int openCount = 0;

  private static int cascadeIndex = 0;

  private static int cascadeBaseX = CASCADE_BASE_X;


  /**
   * Delegates to MonitorPanel.createTextPane. The pane it returns can be handed to
   * createErrsWindow as errsPane.
   */
  public static JTextPane getMonitorTextPane() {
    return MonitorPanel.createTextPane();
  }

  /**
   * Crea la finestra degli errori di una istanza di strategia; la finestra padre è
   * quella di monitor dell'istanza radice.
   */
  public static ModeController createErrsWindow(Instance instance, JTextPane errsPane) {
    // The parent frame is looked up by the instance's tool frame serial number. The dialog is
    // positioned relative to it only when the lookup returns a frame.
    StgyMonitorToolFrame monitorFrame = moniStatic.getFrame(instance.getToolFrameSerialNumber());
    // The dialog title is the instance text, a colon, a space, and then the localized ERRS string
    // of the monitor tool's unit.
    MessageDialog dialog = ToolFrame.getMessagePane(monitorFrame, false, instance.toString()+':'+" "+
        ToolInstance.getI18NString(moniStatic.getMonitorTool().getToolUnit(), "ERRS"), null, -1, -1);
    if (monitorFrame != null) {
      dialog.setLocationRelativeTo(monitorFrame);
    }
    MonitorPanel monitorPanel = new MonitorPanel(
        moniStatic.getMonitorTool().getToolUnit(), 100, errsColor, errsPane);
    // The panel gets a callback bound to the instance, and the option pane gets a property
    // listener bound to the same instance. The returned ModeController wraps that instance and the
    // dialog, and its mode bar goes at the bottom of the panel.
    ErrsPaneCallback errsCallback = new ErrsPaneCallback(instance);
    monitorPanel.setCallback(errsCallback);
    dialog.getOptionPane().setMessage(monitorPanel);
    dialog.setSize(SIZE);
    PropertyChangeListener errsListener = new ErrsPaneListener(instance);
    dialog.getOptionPane().addPropertyChangeListener(errsListener);
    ModeController vertex = new ModeController(instance, dialog);
    monitorPanel.add(vertex.createModeBar(), BorderLayout.SOUTH);
    return vertex;
  }

  /**
   * Imposta il flag che indica se l'istanza ha una finestra aperta.
   * @param instance L'istanza di strategia.
   * @param flag If has window, <code>true</code>, otherwise <code>false</code>.
   */
  public static void setStatusFlag(Instance instance, boolean hasWindow) {
    moniStatic.getMonitorModel().setHasWindow(instance, hasWindow);
  }

  /**
   * Elimina le finestre di monitor dell'istanza di strategia.
   * @param instance L'istanza di strategia.
   */
  public static void deleteTarget(Instance instance) {
    moniStatic.getMonitorModel().deleteTarget(instance);
  }

  /**
   * Esegue il detach dell'istanza di strategia.
   * @param instance L'istanza di strategia.
   */
  public static void detachTarget(Instance instance) {
    moniStatic.getMonitorModel().detachTarget(instance);
  }

  public static void placeWindow(ModeController controller) {
    // Offsets grow by CASCADE_STEP on both axes from the current column base. For index 3 in the
    // first column that gives (40+72, 72) = (112, 72), which is passed with the dialog to
    // ToolFrame.setInCenterOfScreen.
    Point cascadePos = new Point(cascadeBaseX+cascadeIndex*CASCADE_STEP, cascadeIndex*CASCADE_STEP);
    ToolFrame.setInCenterOfScreen(controller.getDialog(), cascadePos.x, cascadePos.y);
    // openCount counts placed windows that have not been released yet, and releaseWindow uses it
    // to decide when the cascade restarts.
    openCount++;
    cascadeIndex++;
    // maxCascadeIndex is half of the screen height left over after one dialog, divided by
    // CASCADE_STEP, minus one. On a 1080-pixel screen: (1080-300)>>1 = 390, 390/24 = 16, minus 1
    // gives 15. Indices 0 to 14 are used, and the sixteenth window starts a new column 50 pixels
    // further right.
    if (cascadeIndex == maxCascadeIndex) {
      cascadeIndex = 0;
      cascadeBaseX = cascadeBaseX+CASCADE_ROW_STEP;
    }
  }

  public static void releaseWindow(ModeController controller) {
    openCount--;
    // Index and column base return to their start only when the last placed window is released.
    // Until then, new windows continue from wherever the cascade had reached.
    if (openCount == 0) {
      cascadeIndex = 0;
      cascadeBaseX = CASCADE_BASE_X;
    }
  }

  public static void notifyOpened(ModeController controller) {
    // Listeners are called on the caller's thread, in registration order. A listener registered
    // twice is called twice.
    for (int i=0; i<listeners.size(); i++) {
      ((MonitorListener)listeners.get(i)).onErrorShown(controller.getInstance());
    }
  }

  public static void notifyClosed(ModeController controller) {
    for (int i=0; i<listeners.size(); i++) {
      ((MonitorListener)listeners.get(i)).onErrorHidden(controller.getInstance());
    }
  }

  public static void notifyUpdated(ModeController controller) {
    for (int i=0; i<listeners.size(); i++) {
      ((MonitorListener)listeners.get(i)).onErrorAdded(controller.getInstance());
    }
  }

  /**
   * Maps the flag onto the same callbacks used by notifyOpened and notifyClosed, for callers that
   * hold an Instance rather than a controller.
   */
  public static void notifyStatusChanged(Instance instance, boolean errorShown) {
    for (int i=0; i<listeners.size(); i++) {
      if (errorShown)
        ((MonitorListener)listeners.get(i)).onErrorShown(instance);
      else
        ((MonitorListener)listeners.get(i)).onErrorHidden(instance);
    }
  }

  public static void notifyRemoved(Instance instance) {
    for (int i=0; i<listeners.size(); i++) {
      ((MonitorListener)listeners.get(i)).onErrorRemoved(instance);
    }
  }

  public static void addListener(MonitorListener listener) {
    // Null is ignored and duplicates are not checked. removeListener drops only the first entry
    // that is equal to the argument.
    if (listener!=null)
      listeners.add(listener);
  }

  public static void removeListener(MonitorListener listener) {
    if (listener!=null)
      listeners.remove(listener);
  }

}
