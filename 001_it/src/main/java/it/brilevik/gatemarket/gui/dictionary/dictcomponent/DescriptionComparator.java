/*
 * Orders Instrument objects by their Description property, putting missing descriptions first.
 * Non-null values use String.compareTo, so "Bond" sorts before "bond" and a null description
 * before both; two missing descriptions compare equal. compare casts both arguments, so anything
 * other than an Instrument throws ClassCastException.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.util.Comparator;

class DescriptionComparator implements Comparator {
  final InstrumentDictionaryPanel owner;

  DescriptionComparator(InstrumentDictionaryPanel panel) {
    owner = panel;
  }

  public int compareByDescription(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i1, it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i2) {
    String myDescription = i1.getProperty("Description");
    String otherDescription = i2.getProperty("Description");
    if(myDescription== null && otherDescription!= null) {
      return -1;
    }
    if(myDescription!= null && otherDescription== null) {
      return 1;
    }
    if(myDescription!= null && otherDescription!= null) {
      return myDescription.compareTo(otherDescription);
    }
    return 0;
  }

  @Override
  public int compare(Object o1, Object o2) {
    it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i1 = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument) o1;
    it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i2 = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument) o2;
    return compareByDescription(i1, i2);
  }

}
