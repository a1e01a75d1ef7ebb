package unnamed;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renderizza il combo box; il valore "- Off -" viene mostrato in grassetto
 * P -> Proprietario
 * C -> Cliente
 */
public class PartyCellRenderer extends BoldRowRenderer{

    private String proper;
    private String client;

    public PartyCellRenderer(String proper, String client){
        this.proper = proper;
        this.client = client;
    }

    /**
     * Metodo che setta la combo con e senza grassetto in base al valore passato.
     * Gestisce i valori per << proprietario >> e << cliente >>
     *
     * @param list JList
     * @param value Object
     * @param index int
     * @param isSelected boolean
     * @param cellHasFocus boolean
     * @return Component
     */
    @Override
    public Component getListCellRendererComponent(JList list,Object value,
                                                  int index,boolean isSelected,boolean cellHasFocus) {
        //configure the rendering Component
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);

        // The match is by value, so any string equal to "- Off -" turns bold, including one
        // built at runtime.
        isBold = "- Off -".equals(value);
        //Set the formatted text as the value inside the label
        if (value != null) {
            // Codes other than "P" and "C" keep the text the superclass renderer set.
            if (value.equals("P")){
                setText(proper);
            } else if (value.equals("C")){
                setText(client);
            }
        }
        return this;
    }//getListCellRendererComponent

}
