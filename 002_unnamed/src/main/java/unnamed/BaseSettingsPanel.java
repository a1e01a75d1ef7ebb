/*
 * Base for one page of a tabbed settings dialog: it keeps the owning pane, the container and text
 * settings, a page name and a list of UserSettingsListener objects. Subclasses build the page's
 * JPanel and take values through setValues and setObject. They call the protected fire methods,
 * each of which passes the page name and the given data to every listener in registration order.
 * destroy drops the owner and the listener list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TabbedDialogListener;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

public abstract class BaseSettingsPanel implements TabbedDialogListener {
   protected ContainerSettings containerSettings;
   protected TextSource textSettings;
   protected DualTablePane owner;
   private String name;
   /**
    * Raw list of UserSettingsListener. A listener added twice is called twice, and remove drops
    * only its first entry.
    */
   private List listeners;

   public BaseSettingsPanel(String name, DualTablePane owner, ContainerSettings containerSettings, TextSource textSettings) {
      this.owner = owner;
      this.containerSettings = containerSettings;
      this.textSettings = textSettings;
      this.name = name;
      this.listeners = new ArrayList();
   }

   public abstract JPanel getPanel();

   public void addListener(UserSettingsListener listener) {
      this.listeners.add(listener);
   }

   public void removeListener(UserSettingsListener listener) {
      this.listeners.remove(listener);
   }

   /**
    * Sends data to each listener's debug method. fireConfirmed uses error, fireApplied uses fatal
    * and fireReset uses warn.
    */
   protected void fireDataChanged(Object data) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((UserSettingsListener)this.listeners.get(i)).debug(this.name, data);
      }

   }

   protected void fireConfirmed(Object data) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((UserSettingsListener)this.listeners.get(i)).error(this.name, data);
      }

   }

   protected void fireApplied(Object data) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((UserSettingsListener)this.listeners.get(i)).fatal(this.name, data);
      }

   }

   protected void fireReset(Object data) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((UserSettingsListener)this.listeners.get(i)).warn(this.name, data);
      }

   }

   public abstract void setValues(Object[] values);

   public abstract void setObject(Object obj);

   /**
    * Sets listeners to null, so addListener, removeListener and the fire methods must not be
    * called after destroy. A second destroy does nothing because of the null check.
    */
   public void destroy() {
      this.owner = null;
      if(this.listeners != null) {
         this.listeners.clear();
         this.listeners = null;
      }

   }
}
