/*
 * Orders strings that may carry a bracketed index, such as "item[3]": plain names come before
 * indexed ones, and indexed names with the same prefix are ordered by the number in brackets.
 */
package unnamed;

import java.util.Comparator;

class IndexedNameComparator implements Comparator{

  final IndexedNameOwner owner;

  IndexedNameComparator(IndexedNameOwner owner){
    this.owner = owner;
  }
  public int compare(Object s1, Object s2) {

	  try{
		  int index1 = ( (String) s1).indexOf('[');
		  String t1 = index1 != -1 ? ( (String) s1).substring(0, index1) :
			  (String) s1;

		  int index2 = ( (String) s2).indexOf('[');
		  String t2 = index2 != -1 ? ( (String) s2).substring(0, index2) :
			  (String) s2;

		  if (index1 == -1 && index2 != -1) {
			  return -1;
		  }

		  if (index1 != -1 && index2 == -1) {
			  return 1;
		  }

		  // Comparing the indices numerically puts "a[2]" before "a[10]", which plain text order
		  // would reverse.
		  if (t1.equals(t2) && index1 != -1 && index2 != -1) {
			  Integer i1 = Integer.valueOf( ( (String) s1).substring(index1 + 1,
					  ( (String) s1).indexOf(']', index1)));

			  Integer i2 = Integer.valueOf( ( (String) s2).substring(index2 + 1,
					  ( (String) s2).indexOf(']', index2)));

			  return i1.compareTo(i2);
		  }

		  return t1.compareTo(t2);

	  }catch(NumberFormatException e){
		  // A non-numeric index makes the pair compare as equal.
		  return 0;
	  }
  }
}
