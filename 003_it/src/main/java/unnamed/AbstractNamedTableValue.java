package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Base per panels in grado di modificare valori coinvolti in Filter.
 *
 * Aggiunge il concetto di NOME.
 *
 */
public abstract class AbstractNamedTableValue implements TableFilter {

   /**
    * Nome di questa Row.
    */
   protected String name;

   /**
    * Constructs a new {@code AbstractNamedTableValue}.
    */
   public AbstractNamedTableValue() {
      super();
   }

   /**
    * Imposta i valori.
    *
    * @param vals i valori
    */
   public abstract void setValues(Object[] vals);

   /**
    * Imposta il valore.
    *
    * @param vals il valore
    */
   public abstract void setValue(Object vals);

   /**
    * Restituisce le proprieta.
    *
    * @return Map
    */
   public abstract Map getProperties();

   /**
    * Restituisce il nome.
    *
    * @return String
    */
   public String getName() {
      // Returns null until setName has been called.
      return name;
   }

   /**
    * Imposta il nome.
    *
    * @param name String
    */
   public void setName(String name) {
      this.name = name;
   }
}
