package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the current template on any action.
 */
class SaveTemplateActionListener
    implements ActionListener
{

    final TradeReportPanel this$0;

    SaveTemplateActionListener( TradeReportPanel panel )
    {
        super();
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.saveTemplate();
    }

}
