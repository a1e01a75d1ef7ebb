/*
 * Orders Instrument objects by their Description property with String.compareTo, which is
 * case-sensitive, so uppercase letters sort before lowercase. When neither argument is an
 * Instrument the pair compares as equal, returning 0.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

class ItemDescriptionComparator
  implements Comparator
{
  final HorizontalTickerToolFrame toolFrame;

  public ItemDescriptionComparator( HorizontalTickerToolFrame tw )
  {
    toolFrame = tw;
  }

  public int compare( Object a, Object b )
    {
      if( ( ( a instanceof Instrument ) ) || ( ( b instanceof Instrument ) ) )
      {
        Instrument aStringa = ( Instrument )a;
        Instrument bStringa = ( Instrument )b;
        return (  aStringa.getProperty( "Description" ).compareTo( bStringa.getProperty( "Description" ) ) );
      }
      return ( 0 );
    }
}
