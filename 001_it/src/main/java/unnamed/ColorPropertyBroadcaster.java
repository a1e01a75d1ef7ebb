/*
 * Pushes colour settings to every registered GTable and keeps the latest values in the shared
 * colorSettings map. Tables register and unregister under one lock. Each settings callback applies
 * a map of key to Color to all registered tables under that same lock. clear releases each table's
 * model structure and sets the registry to null, so it must be the last call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.Lock;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ColorPropertyBroadcaster implements UserSettingsListener
{

  /**
   * Used as a set: each table is both key and value, so registering the same table twice leaves
   * one entry.
   */
  protected Map registeredTables;

  /**
   * Every access to registeredTables synchronizes on this object.
   */
  protected Lock lock;

  protected Map colorSettings;

  public ColorPropertyBroadcaster(final Map colorSettings)
  {
    this.colorSettings = colorSettings;
    this.lock = new Lock();
    this.registeredTables = new HashMap();
  }

  public Object register(final GTable gTable)
  {
    synchronized (this.lock)
    {
      // Returns the previous entry, so a non-null result means the table was already registered.
      return this.registeredTables.put(gTable, gTable);
    }
  }

  public Object unregister(final GTable gTable)
  {
    synchronized (this.lock)
    {
      return this.registeredTables.remove(gTable);
    }
  }

  public void clear()
  {
    synchronized (this.lock)
    {
      Iterator iter = this.registeredTables.keySet().iterator();
      while (iter.hasNext())
      {
        GTable tbl = (GTable) iter.next();
        KeyedTableModel ktm = (KeyedTableModel) tbl.getModel();
        ktm.removeInternalStruct();
      }
      this.registeredTables.clear();
      this.registeredTables = null;
    }
  }

  @Override
  public void onApply(final String propertyName, final Object value)
  {
    // All four callbacks treat the value the same way, so cancel also applies whatever map it is
    // given.
    applyColorSettings(value);
  }

  @Override
  public void onCancel(final String propertyName, final Object value)
  {
    applyColorSettings(value);
  }

  @Override
  public void onOk(final String propertyName, final Object value)
  {
    applyColorSettings(value);
  }

  @Override
  public void onTry(final String propertyName, final Object value)
  {
    applyColorSettings(value);
  }

  protected void applyColorSettings(final Object settings)
  {
    synchronized (this.lock)
    {
      Map.Entry entry;
      // The value must be a Map of String to Color, or the casts throw. The loop's update clause
      // copies each entry into colorSettings only after that entry has been sent to every
      // registered table.
      for (Iterator iter = ((Map) settings).entrySet().iterator(); iter.hasNext(); this.colorSettings
          .put(entry.getKey(), entry.getValue()))
      {
        entry = (Map.Entry) iter.next();
        String key = (String) entry.getKey();
        Color value = (Color) entry.getValue();
        for (Iterator iterator = this.registeredTables
            .values().iterator(); iterator.hasNext();)
          ((GTable) iterator.next())
              .setColorProperty(key, value);
      }
    }
  }
}
