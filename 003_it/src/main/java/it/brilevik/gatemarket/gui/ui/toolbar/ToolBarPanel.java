package it.brilevik.gatemarket.gui.ui.toolbar;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.gui.util.FrameSettingsAware;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.event.AncestorListener;

import unnamed.Constants;

// mediante questi listeners la toolbar può rispondere agli eventi di aggiunta di toolbar figlie
// e aprtemetre al popup menu di rispondere alle toolbar figlie.
public class ToolBarPanel extends JPanel implements FrameSettingsAware, ComponentListener {

  // la lista di toolbar
  List toolBarList;

  // lista degli eventi di stato da applicare alle toolbar
  private List toolBarStateListener;

  // popup delle toolbar
  JPopupMenu popup;

  // finestra di customizzazione
  private CustomizeToolBarPanel customizeToolBarPanel;

  private JDialog dialog;

  /**
   * Horizontal strip that holds the child toolbars and a popup menu with one checkbox per toolbar
   * for its visibility.
   */
  public ToolBarPanel() {
    super();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    toolBarList = new ArrayList();
    toolBarStateListener = new ArrayList();

    // costruisce il popup menu che rappresenta le voci di menu: toolbar: visibilità e nascondibilità
    popup = new JPopupMenu();
    customizeToolBarPanel = new CustomizeToolBarPanel(this);
    // This FlowLayout replaces the BoxLayout set above, so toolbars wrap onto new lines.
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // la toolbar panel mantiene il listener dell'evento di popup trigger
    addMouseListener(new ToolBarPopupMouseListener(this));

    // impostiamo il listener per l'evento di cambiamento di stato sulle toolbar
    // questo listener si occupa di cambiare se stessa a seconda dell'evento di stato proveniente dalle toolbar figlie, mediante codici stringa
    addStateListener(new PopupToolBarListener(this));

    // aggiunge uno spazio per mantenere la dimensione minima
    add(Box.createVerticalStrut(5));

    LSEGLafControl.get().setStyle(this, ":bizlaf:Main");
  }

  final void showPopup(MouseEvent e) {
    popup.show(this, e.getX(), e.getY());
  }

  public void setAllVisible(boolean visible) {
    for (int i = 0; i < toolBarList.size(); i++) {
      fireStateChange("visibility", (JPanel) toolBarList.get(i), Boolean.valueOf(visible));
    }
  }

  /**
   * Intentionally left empty, so ancestor listeners are never registered on this panel.
   */
  public void addAncestorListener(AncestorListener listener) {
  }

  /**
   * Saves the names of the unchecked popup items, in the form "data=notVisible", then the value
   * separator, then each name followed by the list separator.
   */
  public String[] getSettings() {
    String[] s1 = new String[1];
    s1[0] = "data=notVisible" + Constants.VALUE_SEPARATOR;
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < popup.getSubElements().length; i++) {
      MenuElement el = popup.getSubElements()[i];
      if (el instanceof JCheckBoxMenuItem) {
        JCheckBoxMenuItem ch = (JCheckBoxMenuItem) el;
        if (!ch.isSelected()) {
          s.append(ch.getText()).append(Constants.LIST_SEPARATOR);
        }
      }
    }
    s1[0] += s.toString();
    return s1;
  }

  /**
   * Reads the saved hidden list. doClick toggles the item, so the result depends on the item's
   * current state and on the hidden-by-default setting.
   */
  public void applySetting(String str, String def) {
    int x = def.indexOf(Constants.VALUE_SEPARATOR);
    if (x != -1) {
      // The list is kept in a field, so toolbars added later read it in PopupToolBarListener.
      list = PropertyParser.split(def.substring(x + 1), Constants.LIST_SEPARATOR);
      if (list.size() != 0) {
        for (int i = 0; i < popup.getSubElements().length; i++) {
          if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem ch = (JCheckBoxMenuItem) popup.getSubElements()[i];
            if (Constants.isToolBarHiddenByDefault()) {
              if (!list.contains(ch.getText())) {
                ch.doClick();
              }
            } else {
              if (list.contains(ch.getText())) {
                ch.doClick();
              }
            }
          }
        }
      } else {
        for (int i = 0; i < popup.getSubElements().length; i++) {
          if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem ch = (JCheckBoxMenuItem) popup.getSubElements()[i];
            if (Constants.isToolBarHiddenByDefault()) {
              ch.doClick();
            }
          }
        }
      }
    }
  }

  public void setModified(boolean b) {
  }

  public String[] getSettingKeys() {
    return new String[0];
  }

  public boolean isModified() {
    return false;
  }

  List list;

  /**
   * Adds a toolbar and notifies the listeners. The order matters: it must be in the container
   * before its index is read and the "add" event fires.
   */
  public void addToolBar(JPanel toolBar) {
    toolBar.setOpaque(false);
    add(toolBar);

    int index = indexOfComponent(toolBar);

    // aggiungere la toolbar alla lista di toolbar
    toolBarList.add(toolBarList.size(), toolBar);

    // comunica l'evento di add toolbar
    fireStateChange("add", toolBar, new Integer(index));

    // lega la toolbar in modo che continui a mantenersi aggiornato
    toolBar.addComponentListener(this);

    // rimuove gli ancestor listener della toolbar
    AncestorListener a[] = toolBar.getAncestorListeners();
    for (int i = 0; i < a.length; i++) {
      toolBar.removeAncestorListener(a[i]);
    }
  }

  /**
   * Returns the container index of the toolbar, or -1 if it is not a child.
   */
  private int indexOfComponent(JPanel toolBar) {
    int i = 0;
    boolean b = false;
    for (; i < getComponentCount() && !b; i += (b ? 0 : 1)) {
      b = getComponent(i) == toolBar;
    }
    return (b ? i : -1);
  }

  public int getToolBarCount() {
    return toolBarList.size();
  }

  public JPanel getToolBar(int x) {
    return (JPanel) toolBarList.get(x);
  }

  public void addStateListener(ToolBarStateListener listener) {
    toolBarStateListener.add(listener);
  }

  public void removeStateListener(ToolBarStateListener listener) {
    toolBarStateListener.remove(listener);
  }

  /**
   * Listeners run synchronously in registration order, so the popup listener sees each event
   * before the table listener.
   */
  public void fireStateChange(String eventType, Object source, Object o) {
    ToolBarEvent e = new ToolBarEvent();
    e.setType(eventType);
    e.setValue(o);
    e.setSource(source);
    for (int i = 0; i < toolBarStateListener.size(); i++) {
      ((ToolBarStateListener) toolBarStateListener.get(i)).onToolBarEvent(e);
    }
  }

  public void componentHidden(ComponentEvent e) {
    updateSize();
  }

  public void componentMoved(ComponentEvent e) {
    updateSize();
  }

  /**
   * Counts the rows of visible toolbars and sets the preferred height to the height they occupy;
   * the current width is kept.
   */
  private void updateSize() {
    final int componentCount = getComponentCount();
    int xc = 0;
    int height = 0;
    for (int i = 0; i < componentCount; i++) {
      Component tb = getComponent(i);
      if ((tb instanceof JPanel) && tb.isVisible()) {
        int y = tb.getLocation().y;
        if (height == 0) {
          height = tb.getSize().height;
          xc++;
        }
        if (y > height) {
          height += tb.getSize().height;
          xc++;
        } else {
          height = Math.max(height, y + tb.getSize().height);
        }
      }
    }

    int width = getSize().width;

    if (xc * height == 0) {
      height = 5;
    }

    setPreferredSize(new Dimension(width, height));
    invalidate();
    revalidate();
  }

  public void componentResized(ComponentEvent e) {
    updateSize();
  }

  public void componentShown(ComponentEvent e) {
    updateSize();
  }

}
