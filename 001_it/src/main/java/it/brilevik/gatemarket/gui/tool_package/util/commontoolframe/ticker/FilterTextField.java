/*
 * A text field that turns typed, pasted or dropped text into a table row filter. Each document
 * edit restarts a one-shot 500 ms timer. When the timer fires, actionPerformed compiles the text
 * into the single PatternRowFilter made in init and publishes it as the "filter" property, or
 * publishes null for blank text. canImport and importData accept plain text or a list of
 * instruments and write it into the field, so transfers also reach the filter through the timer.
 * destroy detaches the document listener, the timer and the transfer handler.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import sun.awt.datatransfer.ClipboardTransferable;

import unnamed.Constants;
import unnamed.DndTransferData;
import unnamed.DragDropHandler;
import unnamed.InstructionTransferable;
import unnamed.TickerTransferHandler;

public class FilterTextField extends it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField
    implements DragDropHandler, DocumentListener
{

    private Timer timer;
    /**
     * A single instance, recompiled on every timer tick, so each "filter" event carries the same
     * object with new patterns.
     */
    private PatternRowFilter filter;
    private TickerTransferHandler transferHandler;

    @Override
    protected String addWildcard(String s)
    {
        String result = null;
        // Any asterisk anywhere replaces the whole text with the match-all value. For example,
        // "AB*C" yields String.valueOf(Constants.MATCH_ALL) and is not passed to the superclass;
        // text without an asterisk goes to the superclass.
        if(s.indexOf('*') != -1)
        {
            result = String.valueOf(Constants.MATCH_ALL);
        } else
        {
            result = super.addWildcard(s);
        }
        return result;
    }

    public FilterTextField()
    {
    }

    public FilterTextField(int columns)
    {
        super(columns);
    }

    public FilterTextField(Document document, String text, int columns)
    {
        super(document, text, columns);
    }

    public FilterTextField(String text)
    {
        super(text);
    }

    public FilterTextField(String text, int columns)
    {
        super(text, columns);
    }

    @Override
    protected void init()
    {
        super.init();
        // Both ';' and ':' split the text into separate patterns. importData joins dropped
        // instruments with ';', which is one of these separators.
        String separators = ";:";
        it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy matchStrategy = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.FILTER_PATTERN;
        filter = new PatternRowFilter(this, separators, matchStrategy, "InstrColumn");
        // Filter is applied only after typing pauses for half a second
        timer = new Timer(500, this);
        timer.setRepeats(false);
        // Listening to its own document lets every insert, removal or attribute change restart the
        // timer, so a burst of keystrokes yields a single filter update.
        getDocument().addDocumentListener(this);
        transferHandler = new TickerTransferHandler(this);
        setTransferHandler(transferHandler);
        // Dragging out of the field is off. createTransferable and getSourceActions below also
        // offer nothing to export.
        setDragEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == timer)
        {
            timer.stop();
            String s = getText();
            TableFilter filters[] = null;
            // Blank or whitespace-only text skips compiling, so the property change carries null
            // and the filter instance is not published.
            if(s != null && s.trim().length() != 0)
            {
                filter.compilePatterns(s);
                filters = new TableFilter[] {
                    filter
                };
            }
            // The old value is always null, so the event is never dropped as unchanged, and blank
            // text still fires with null as the new value. The array serves only to tell whether
            // patterns were compiled.
            firePropertyChange("filter", null, filters != null ? ((Object) (filter)) : null);
        } else
        {
            super.actionPerformed(e);
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        restart();
    }

    /**
     * Restarting rather than starting resets the full 500 ms delay. For example, keys typed at 0,
     * 300 and 600 ms fire the filter once, at 1100 ms.
     */
    private void restart()
    {
        timer.restart();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        restart();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        restart();
    }

    /**
     * Undoes what init set up. The document listener is removed first, so later edits cannot call
     * restart on the timer once it is nulled; each field is checked for null, so the nulled timer
     * and handler are skipped on a second call.
     */
    public void destroy()
    {
        Document document = getDocument();
        if(document != null)
        {
            document.removeDocumentListener(this);
        }
        if(timer != null)
        {
            timer.removeActionListener(this);
            timer.stop();
            timer = null;
        }
        if(transferHandler != null)
        {
            transferHandler.destroy();
            transferHandler = null;
        }
        setTransferHandler(null);
    }

    // Returns the text before the separator and the first suffix found in it,
    // or the whole text and an empty string
    static String[] splitInstruction(String s)
    {
        String parts[] = new String[2];
        parts[0] = s;
        parts[1] = "";
        // Suffixes are tried in the iteration order of INSTRUMENT_SUFFIXES. The loop stops at the
        // first suffix that occurs anywhere in the text and uses its first occurrence.
        for(Iterator iterator = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.INSTRUMENT_SUFFIXES.iterator(); iterator.hasNext();)
        {
            String suffix = (String)iterator.next();
            int i = s.indexOf(suffix);
            if(i == -1)
            {
                continue;
            }
            String prefix = s.substring(0, i);
            i = prefix.indexOf(it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.idLeftDelimiter);
            // If that prefix holds no left delimiter, the loop still breaks and the defaults stay,
            // so later suffixes are never tried.
            if(i != -1)
            {
                // Only the part before the delimiter is kept, trimmed. For text shaped "name
                // <d>id<suffix>", where <d> is idLeftDelimiter, parts[0] becomes "name" and
                // parts[1] the suffix.
                parts[0] = prefix.substring(0, i).trim();
                parts[1] = suffix;
            }
            break;
        }

        return parts;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport transfersupport)
    {
        boolean accepted = true;
        // The best text flavor is null when no text flavor is offered; each text-based test below
        // checks for null before accepting.
        DataFlavor dataflavor = DataFlavor.selectBestTextFlavor(transfersupport.getTransferable().getTransferDataFlavors());
        // Clipboard pastes are judged on text alone, even if they also carry instruments.
        if(transfersupport.getTransferable() instanceof ClipboardTransferable)
        {
            accepted = dataflavor != null && transfersupport.getTransferable().isDataFlavorSupported(dataflavor);
        } else
        {
            if(transfersupport.getTransferable().isDataFlavorSupported(InstructionTransferable.dataFlavor))
            {
                try
                {
                    DndTransferData dndtransferdata = (DndTransferData)transfersupport.getTransferable().getTransferData(InstructionTransferable.dataFlavor);
                    List list = (List)dndtransferdata.getObject("Instrs");
                    // A non-empty "Instrs" list is enough to accept. An empty or missing list
                    // falls back to the same text check that other transfers get.
                    if(list != null && !list.isEmpty())
                    {
                        accepted = true;
                    } else
                    {
                        accepted = dataflavor != null && transfersupport.getTransferable().isDataFlavorSupported(dataflavor);
                    }
                }
                catch(UnsupportedFlavorException unsupportedflavorexception)
                {
                    return false;
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    return false;
                }
            } else
            {
                accepted = dataflavor != null && transfersupport.getTransferable().isDataFlavorSupported(dataflavor);
            }
            
        }
        return accepted;
    }

    @Override
    public Transferable createTransferable(JComponent jcomponent, boolean flag)
    {
        // Returning null here, with zero source actions, means the field never acts as a drag or
        // copy source through this handler, so exportDone has nothing to finish.
        return null;
    }

    @Override
    public void exportDone(JComponent jcomponent, Transferable transferable, int action)
    {

    }

    @Override
    public int getSourceActions(JComponent jcomponent)
    {
        return 0;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport transfersupport)
    {
        if(!canImport(transfersupport))
        {
            return false;
        }
        boolean imported = false;
        try
        {
            DataFlavor dataflavor = DataFlavor.selectBestTextFlavor(transfersupport.getTransferable().getTransferDataFlavors());
            Transferable transferable = transfersupport.getTransferable();
            if(transfersupport.getTransferable().isDataFlavorSupported(InstructionTransferable.dataFlavor))
            {
                DndTransferData dndtransferdata = (DndTransferData)transferable.getTransferData(InstructionTransferable.dataFlavor);
                List list = (List)dndtransferdata.getObject("Instrs");
                // Pastes and other non-drop imports count as COPY, so they append instrument text.
                // Only a drop with another action, such as MOVE, replaces the existing text.
                int action = transfersupport.isDrop() ? transfersupport.getDropAction() : TransferHandler.COPY;
                if(list == null || list.isEmpty())
                {
                    // Every key other than "Instrs" is removed from the transfer data before the
                    // text flavor is read.
                    for(Iterator iterator = dndtransferdata.getObjects().keySet().iterator(); iterator.hasNext();)
                    {
                        String key = (String)iterator.next();
                        if(!"Instrs".equals(key))
                        {
                            dndtransferdata.remove(key);
                        }
                    }

                    // On this path canImport has already required a non-null, supported text
                    // flavor, so reading it is valid; a null result empties the field.
                    Object data = transferable.getTransferData(dataflavor);
                    setText(data != null ? data.toString() : "");
                    imported = true;
                } else
                {
                    StringBuilder stringbuilder = new StringBuilder();
                    // Drop action 1 (copy) appends to the existing text
                    if(action == TransferHandler.COPY)
                    {
                        stringbuilder.append(getText());
                    }
                    // Null instruments are skipped, and each other one adds its toString text and
                    // a ';'. For example, existing text "A;" with instruments printing "X" and "Y"
                    // under COPY gives "A;X;Y;".
                    for(int j = 0; j < list.size(); j++)
                    {
                        Instrument instrument = (Instrument)list.get(j);
                        if(instrument != null)
                        {
                            stringbuilder.append(instrument.toString());
                            stringbuilder.append(";");
                        }
                    }

                    // Setting the text fires the document listener, so the dropped instruments
                    // reach the filter after the usual timer delay.
                    setText(stringbuilder.toString());
                    for(Iterator iterator1 = dndtransferdata.getObjects().keySet().iterator(); iterator1.hasNext();)
                    {
                        String key = (String)iterator1.next();
                        if(!"Instrs".equals(key))
                        {
                            dndtransferdata.remove(key);
                        }
                    }

                    imported = true;
                }
            } else
            {
                // Without the instrument flavor, text is read for clipboard pastes or for any
                // transfer offering the chosen text flavor; in every other case imported stays
                // false.
                if(transferable instanceof ClipboardTransferable || transfersupport.getTransferable().isDataFlavorSupported(dataflavor))
                {
                    Object data = transferable.getTransferData(dataflavor);
                    setText(data != null ? data.toString() : "");
                    imported = true;
                }
            }
        }
        catch(UnsupportedFlavorException unsupportedflavorexception)
        {
            return false;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return false;
        }
        return imported;
    }
}
