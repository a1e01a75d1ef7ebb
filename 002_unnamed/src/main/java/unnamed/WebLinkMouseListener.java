package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

/**
 * Listener che, con un singolo click, apre nel browser di sistema
 * la pagina web del fornitore.
 */
class WebLinkMouseListener extends MouseAdapter
{
  /**
   * <div>Riferimento al dialog gestore dell'action</div>
   */
  final AboutDialog dialog;

  /**
   * <div>Costruttore con il dialog padre</div>
   *
   */
  WebLinkMouseListener(AboutDialog dialog)
  {
    super();
    this.dialog = dialog;
  }

  /**
   * <div>Intercetta il click</div>
   *
   * @param e Evento del mouse
   */
  @Override
  public void mouseClicked(MouseEvent e)
  {
    // Controlla se e' sufficiente per attivare l'action.
    if (e.getClickCount() == 1)
      {
        StringBuilder buf = new StringBuilder();
        buf.append("rundll32");
        // This command uses rundll32, so it works only on Windows. On other systems exec throws
        // IOException, which is printed and otherwise ignored.
        buf.append(" ").append("url.dll,FileProtocolHandler");
        buf.append(" ").append("http://www.vendorsite.example");
        String cmd = buf.toString();
        try
          {
            Runtime.getRuntime().exec(cmd);
          }
        catch (IOException ex)
          {
            ex.printStackTrace();
          }
      }
  }
}
