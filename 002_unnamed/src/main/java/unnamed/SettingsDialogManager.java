/*
 * Keeps SettingsPage handlers by name, each with a tab title, and shows them as tabs of one
 * TabbedDialog. loadPanels creates handlers and removePanel removes them. The keys list fixes tab
 * order while the handlers map serves lookups. The dialog is built only when first needed, and its
 * find, clear, findAll and cancel callbacks are sent to every handler; find and cancel also hide
 * the dialog. destroy tears down the dialog first, then each handler.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TabbedDialog;
import it.brilevik.gatemarket.gui.ui.table.TabbedDialogListener;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class SettingsDialogManager implements TabbedDialogListener {
   private TabbedDialog dialog;
   private SplitTable owner;
   private ContainerSettings containerSettings;
   private TextSource textSettings;
   /**
    * Maps handler name to SettingsPage. Iterating it gives no set order, unlike keys.
    */
   private Map handlers;
   private Map titles;
   /**
    * Handler names in registration order; tabs are added in this order.
    */
   private List keys;

   public SettingsDialogManager(SplitTable owner, ContainerSettings containerSettings, TextSource textSettings) {
      this.owner = owner;
      this.containerSettings = containerSettings;
      this.textSettings = textSettings;
      this.titles = new HashMap();
      this.keys = new ArrayList();
      this.handlers = new HashMap();
   }

   private void ensureDialog() {
      if(this.dialog != null) {
         return;
      }
      else {
         Component par;
         // Climbs the owner's parents to the nearest Frame. If none is found, the dialog is built
         // with a null owner frame.
         for(par = this.owner.getParent(); par != null && !(par instanceof Frame); par = par.getParent()) {
            ;
         }

         this.dialog = new TabbedDialog((Frame)par, this.containerSettings, this.textSettings);
         this.dialog.setListener(this);
         // Adds tabs for handlers registered before the dialog existed; registerPanel adds the
         // later ones.
         Iterator it = this.keys.iterator();

         while(it.hasNext()) {
            String key = (String)it.next();
            String title = (String)this.titles.get(key);
            SettingsPage handler = (SettingsPage)this.handlers.get(key);
            this.dialog.addTab(title, handler.getPanel());
         }

      }
   }

   /**
    * handlerName must be registered. An unknown name makes get return null, and the call then
    * throws NullPointerException.
    */
   public void addListener(String handlerName, UserSettingsListener listener) {
      ((SettingsPage)this.handlers.get(handlerName)).listeners.add(listener);
   }

   public void removeListener(String handlerName, UserSettingsListener listener) {
      ((SettingsPage)this.handlers.get(handlerName)).listeners.remove(listener);
   }

   public void setPanelValues(String handlerName, Object[] values) {
      ((SettingsPage)this.handlers.get(handlerName)).setState(values);
   }

   public void setObject(String handlerName, Object obj) {
      ((SettingsPage)this.handlers.get(handlerName)).setObject(obj);
   }

   @Override
   public void find() {
      Set keys = this.handlers.keySet();

      Object key;
      // Calls restore on each handler, then hides the dialog, creating it first if it was never
      // shown.
      for(Iterator it = keys.iterator(); it.hasNext(); ((SettingsPage)this.handlers.get(key)).restore()) {
         key = it.next();
      }

      this.ensureDialog();
      this.dialog.setVisible(false);
   }

   @Override
   public void clear() {
      Set keys = this.handlers.keySet();

      Object key;
      for(Iterator it = keys.iterator(); it.hasNext(); ((SettingsPage)this.handlers.get(key)).resetToDefaults()) {
         key = it.next();
      }

   }

   @Override
   public void findAll() {
      Set keys = this.handlers.keySet();

      Object key;
      for(Iterator it = keys.iterator(); it.hasNext(); ((SettingsPage)this.handlers.get(key)).apply()) {
         key = it.next();
      }

   }

   @Override
   public void cancel() {
      Set keys = this.handlers.keySet();

      Object key;
      for(Iterator it = keys.iterator(); it.hasNext(); ((SettingsPage)this.handlers.get(key)).cancel()) {
         key = it.next();
      }

      this.ensureDialog();
      this.dialog.setVisible(false);
   }

   // each panel class is created reflectively through its (name, owner, container settings, text settings) constructor
   public void loadPanels(List keyGroup, List titleItems, List names) {
      Object instance = null;
      Class[] objects = new Class[4];
      Object[] arguments = new Object[]{null, this.owner, this.containerSettings, this.textSettings};
      Object panelObject = null;

      // The three lists are parallel: entry i takes its title from titleItems, its handler name
      // from keyGroup and its class name from names. titleItems sets the count, so the other two
      // lists must be at least as long.
      for(int i = 0; i < titleItems.size(); ++i) {
         String code = (String)titleItems.get(i);
         String name = (String)keyGroup.get(i);
         String className = (String)names.get(i);

         try {
            // The argument array is shared across entries and only the name changes. The loaded
            // class must be a SettingsPage.
            arguments[0] = name;
            objects[0] = Class.forName(String.class.getName());
            objects[1] = Class.forName(SplitTable.class.getName());
            objects[2] = Class.forName(ContainerSettings.class.getName());
            objects[3] = Class.forName(TextSource.class.getName());
            SettingsPage panel = (SettingsPage)Class.forName(className).getConstructor(objects).newInstance(arguments);
            this.registerPanel(name, code, panel);
         } catch (ClassNotFoundException e) {
            // Any reflective failure is printed and that entry is skipped; the loop goes on with
            // the next one.
            e.printStackTrace();
         } catch (InstantiationException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            e.printStackTrace();
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
         } catch (SecurityException e) {
            e.printStackTrace();
         }
      }

   }

   private void registerPanel(String name, String handlerTitle, SettingsPage handler) {
      // A repeated name replaces the handler but keeps its first title and adds no second tab.
      this.handlers.put(name, handler);
      if(!this.keys.contains(name)) {
         this.titles.put(name, handlerTitle);
         this.keys.add(name);
         if(this.dialog != null) {
            this.dialog.addTab(handlerTitle, handler.getPanel());
         }

      }
   }

   public void showDialog(String title) {
      this.ensureDialog();
      // A null title leaves the dialog's current title.
      if(title != null) {
         this.dialog.setTitle(title);
      }

      this.dialog.setVisible(true);
   }

   public Set getPanelKeys() {
      // Returns the keys of a copy, so callers cannot change titles through the returned set.
      HashMap temp = new HashMap(this.titles);
      return temp.keySet();
   }

   /**
    * Removes the name from titles, keys and handlers, and drops its tab if the dialog exists.
    */
   public void removePanel(String key, String code) {
      this.titles.remove(key);
      this.keys.remove(key);
      SettingsPage handler = (SettingsPage)this.handlers.remove(key);
      if(handler != null && this.dialog != null) {
         this.dialog.removeTab(handler.getPanel());
      }

   }

   /**
    * The handlers map is emptied but kept, while titles and keys become null, so the manager must
    * not be used after destroy.
    */
   public void destroy() {
      if(this.dialog != null) {
         this.dialog.destroy();
         this.dialog = null;
      }

      this.owner = null;
      if(this.handlers != null) {
         Iterator it = this.handlers.values().iterator();

         while(it.hasNext()) {
            SettingsPage handler = (SettingsPage)it.next();
            handler.destroy();
         }

         this.handlers.clear();
      }

      if(this.titles != null) {
         this.titles.clear();
         this.titles = null;
      }

      if(this.keys != null) {
         this.keys.clear();
         this.keys = null;
      }

   }
}
