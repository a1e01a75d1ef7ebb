package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.util.Comparator;

class PrefixComparator implements Comparator {
    final  AutoCompleteEditor autoCompleteEditor;
    PrefixComparator(AutoCompleteEditor autoCompleteEditor)
            {
                this.autoCompleteEditor=autoCompleteEditor;
            }
    /**
     * Any item that starts with the searched text compares equal, so binarySearch lands on some
     * matching item, not necessarily the first.
     */
    public int compare(Object o1, Object o2) {
       String
           s1 = ((String)o1).toUpperCase();
       String
           s2 = (String)o2;
       if (s1.equalsIgnoreCase(s2))
       {
           return 0;
       }
       if (s1.startsWith(  s2.toUpperCase())  )
       {
           return 0;
       }
       return s1.compareToIgnoreCase(s2);
   }
}
