/*
 * On a single click, runs the Windows rundll32 command with the url.dll FileProtocolHandler to
 * open the provider website in the default browser; a failure to start it is printed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

class WebsiteClickListener extends MouseAdapter
{
  final AboutDialog dialog;

  WebsiteClickListener( AboutDialog dialog )
  {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked( MouseEvent e )
  {
    // A double click first fires with count 1, so it still opens the site once; the count 2 event
    // is ignored.
    if ( e.getClickCount() == 1 )
    {
      String lpCmdLine = "rundll32" + " " + "url.dll,FileProtocolHandler" + " " + "http://www.vendor.example";

      try
      {
        Runtime.getRuntime().exec( lpCmdLine );
      }
      catch ( IOException f )
      {
        f.printStackTrace();
      }
    }
  }
}
