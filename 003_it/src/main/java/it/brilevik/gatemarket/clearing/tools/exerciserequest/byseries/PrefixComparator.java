/*
 * Comparator for the binary search in AutoCompleteEditor, which passes a list item first and the
 * typed text second. Any item that starts with the text, ignoring case, compares as equal.
 * Otherwise the case-insensitive order applies, e.g. item "ABC" against "b" is negative.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.util.Comparator;

class PrefixComparator implements Comparator {
    final  AutoCompleteEditor autoCompleteEditor;
    PrefixComparator(AutoCompleteEditor autoCompleteEditor)
            {
                this.autoCompleteEditor=autoCompleteEditor;
            }
    public int compare(Object o1, Object o2) {
       String
           item = ((String)o1).toUpperCase();
       String
           searched = (String)o2;
       if (item.equalsIgnoreCase(searched))
       {
           return 0;
       }
       if (item.startsWith(  searched.toUpperCase())  )
       {
           return 0;
       }
       return item.compareToIgnoreCase(searched);
   }
}
