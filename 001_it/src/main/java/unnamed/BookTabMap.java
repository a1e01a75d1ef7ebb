/*
 * Keeps BookTab values under string keys and mirrors them in a list. Any tab that is removed,
 * replaced or cleared has its table stripped of its transfer handler and its mouse listeners. put
 * goes through addBookTab, so entries added by put reach both the map and the list.
 */
package unnamed;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTab;

public class BookTabMap extends HashMap{

   private List listofBookTab = new ArrayList();

   @Override
   public void clear(){
      Iterator i = values().iterator();
      BookTab g;
      while(i.hasNext()){
         g=(BookTab)i.next();
         // Tables are detached before super.clear because the values are gone afterwards.
         this.detachTable(g.getBookTable());
      }
      listofBookTab.clear();
      super.clear();
   }

   @Override
   public BookTab remove (Object key){
      BookTab g = (BookTab)super.remove(key);
      if (g!=null){
         detachTable(g.getBookTable());
         listofBookTab.remove(g);
      }
      return g;
   }

   public BookTab addBookTab(String key, BookTab g){
      BookTab old = (BookTab)super.put(key,g);
      if (old!=null){
         listofBookTab.remove(old);
         // Putting the same tab again under its key keeps its table attached. The tab is still
         // moved to the end of the list.
         if (old!=g)
            detachTable(old.getBookTable());
      }
      listofBookTab.add(g);
      // Returns the replaced tab, if any; that tab is dropped from listofBookTab and its table is
      // detached.
      return old;
   }

   private void detachTable(JTable table){
      table.setTransferHandler(null);

      // remove any associated MouseListener
      MouseListener[] lizard = table.getMouseListeners();
      for (int i = 0; i< lizard.length;i++)
         table.removeMouseListener(lizard[i]);
   }

   @Override
   public Object put(Object key, Object value){
      // A non-String key or a non-BookTab value throws ClassCastException here, before the map
      // changes.
      return this.addBookTab((String)key,(BookTab)value);
   }
}
