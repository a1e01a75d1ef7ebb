/*
 * Combo box whose popup opens through an external RunnableScheduler. Whatever UI the look-and-feel
 * installs, setUI swaps it for a matching custom UI that builds DeferredComboPopup instances. The
 * box passes itself to that UI as both owner and scheduler, so popup show requests come back to
 * schedule here and are then forwarded to the listener given at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class DeferredComboBox extends JComboBox implements RunnableScheduler{

    private RunnableScheduler listener;

    /**
     * JComboBox's constructor already calls updateUI, which reaches setUI before listener is
     * assigned here; the custom UI only keeps a reference to this box, so listener is not read
     * until schedule runs.
     */
    public DeferredComboBox(RunnableScheduler listener) {
        this.listener = listener;
    }

      /**
       * @param ui
       * @see JComboBox#setUI(ComboBoxUI)
       */
      @Override
      public void setUI(ComboBoxUI ui){
          ComboBoxUI tmp = ui;
          // The checks run in order; any UI that matches none of the three types, such as a
          // Synth-based one, is replaced with the basic variant.
          if (ui instanceof MetalComboBoxUI){
              tmp = new CustomComboBox$CustomMetalComboUI(this,this);
          }
          else if (ui instanceof MotifComboBoxUI){
              tmp = new CustomComboBox$CustomMotifComboUI(this, this);
          }
          else if (ui instanceof WindowsComboBoxUI) {
              tmp = new CustomComboBox$CustomWindowsComboUI(this, this);
          }
          else {
              tmp = new CustomComboBox$CustomBasicComboUI(this, this);
          }

          // Call to super class setUI
          super.setUI(tmp);
      }

    @Override
    public void schedule(Runnable task){
        // Forwards the task unchanged, so which thread runs it and when are up to the listener.
        this.listener.schedule(task);
    }

}
