package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Permette di eseguire lo schiarimento (effetto flash) dei colori quando devono essere modificate le righe/celle
 * della tabella
 */
public class ColorFlashRenderer implements CellChangeListener, TableColumnListener
{
    /**
     * flashTasks maps rowKey to a per-column map of tasks. The outer map is synchronized, and each
     * inner map is locked during a replacement.
     */
    private final FlashScheduler flashTimer;
    private static final String flashingTaskName=it.brilevik.gatemarket.gui.ui.table.FlashingTask.class.getName();
    private final Map flashTasks;
    
    private final Map sorters;
    private ColumnComparator sorter;
    
    private TableAppearance settings;
    
    private Color baseColor;
    private Color hoverColor;
    private Color selectedColor;
    private Color focusColor;
    
    private Object decreaseStart;
    private Object decreaseEnd;
    private Object increaseStart;
    private Object increaseEnd;
    
    private Color increaseStartColor;
    private Color increaseEndColor;
    private Color decreaseStartColor;
    private Color decreaseEndColor;
    
    private Font font;
    private Font altFont;
    
    private int minDelay;
    private int maxDelay;
    
    private int steps;
    private int duration;
    
    private int stepDelay;
    
    private List increaseColors;
    private List decreaseColors;
    
    private KeyedTableModel model;
    
    /**
     * Creo l'oggetto
     */
    public ColorFlashRenderer (TableAppearance a)
    {
        // Inizializzare valori da a
        this.settings=a;
        flashTimer=new FlashScheduler();
        flashTasks=Collections.synchronizedMap(new HashMap());
        flashTimer.setListener(this);
        sorters=new HashMap();
    }
    
    /**
     * Sorter generale per le colonne del renderer
     */
    public void setSorter (Comparator p)
    {
        // This uses the model as it is now, and the model stays null until the first valueChanged,
        // so call setSorter afterwards.
        this.sorter=new ColumnComparator(model,p);
    }
    
    /**
     * Sorter per la colonna
     */
    public void putSorter (String column, ColumnComparator sorter)
    {
        sorters.put(column,sorter);
    }
    
    /**
     * Ottengo il comparator relativo alla colonna
     */
    public ColumnComparator getSorter (String column)
    {
        Object obj=sorters.get(column); 
        // A column-specific sorter wins over the general one. With neither, valueChanged falls
        // back to compare.
        if (obj==null) obj=this.sorter;
        return (ColumnComparator)obj;
    }
    
    // Impostare queste caratteristiche... negli schemi
    
    /**
     * Imposto il delay massimo
     */
    public void setMaxDelay(int d)
    {
        this.maxDelay=d;
    }
    
    /**
     * Imposto il colore finale in crescita
     */
    public void setIncreaseEnd(Object d)
    {
        this.increaseEnd=d;
    }
    
    /**
     * Imposto il colore di focus
     */
    public void setFocusColor(Color d)
    {
        this.focusColor=d;
    }
    
    /**
     * Imposto il font alternativo
     */
    public void setAltFont(Font d)
    {
        this.altFont=d;
    }
    
    /**
     * Imposto il colore iniziale crescente
     */
    public void setIncreaseStart(Object d)
    {
        this.increaseStart=d;
    }
    
    /**
     * Imposto il colore di selezionato
     */
    public void setSelectedColor(Color d)
    {
        this.selectedColor=d;
    }
    
    /**
     * Imposto il delay minimo
     */
    public void setMinDelay(int d)
    {
        this.minDelay=d;
    }
    
    /**
     * Imposto il colore finale decrescente
     */
    public void setDecreaseEnd(Object d)
    {
        this.decreaseEnd=d;
    }
    
    /**
     * Imposto il colore quando il mouse si muove sopra
     */
    public void setHoverColor(Color d)
    {
        this.hoverColor=d;
    }
    
    /**
     * Imposto il font
     */
    public void setFont(Font d)
    {
        this.font=d;
    }
    
    /**
     * Imposto il colore iniziale decrescente
     */
    public void setDecreaseStart(Object d)
    {
        this.decreaseStart=d;
    }
    
    /**
     * Imposto il colore di base
     */
    public void setBaseColor(Color d)
    {
        this.baseColor=d;
    }
    
    /**
     * Imposto la durata del flash
     */
    public void setDuration(int d)
    {
        this.duration=d;
        // stepDelay = duration/steps; for example 1000/10 = 100 ms per colour step. The setters
        // may be called in either order.
        if (steps!=0) this.stepDelay=this.duration/this.steps;
    }
    
    /**
     * Imposto gli step per il flash
     */
    public void setSteps(int st)
    {
        this.steps=st;
        // Guarded on duration rather than steps, so steps=0 with a duration set throws
        // ArithmeticException.
        if (duration!=0) this.stepDelay=this.duration/this.steps;
    }
  
    /**
     * Quando il valore di una cella cambia, fare partire l'effetto flash
     */
    public void valueChanged(ConfigurableTable sourceTable,
                             String columnKey,
                             Object rowKey,
                             Object oldValue)
    {
        try
        {
        if (model==null) model=(KeyedTableModel)sourceTable.getModel();
        Object newValue=model.getValueAt(rowKey,columnKey);
        boolean ascending=true;
        
        // vedere il tipo
        ColumnComparator tableSorter=getSorter(columnKey);
        if (tableSorter==null)
        {
            // non avere un sorter esplicito impostato
            int compareResult=this.compare(newValue,oldValue);
            if (compareResult==0) return;
            // Any positive result counts as a decrease.
            if (compareResult>0) ascending=false; 
        }
        else
        {
            // impostare la colonna e l'ordine sul comparator
            tableSorter.setColumnName(columnKey);
            // The sort order is forced to 1 so that the sign of the comparison is stable
            // regardless of the column's current sort direction.
            tableSorter.setSortOrder((byte)1);
            int compareResult=tableSorter.compareValues(newValue,oldValue);
            if (compareResult==0) return;
            if (compareResult>0) ascending=false;
        }
        
        Map flashTaskForRow=(Map)flashTasks.get(rowKey);
        if (flashTaskForRow==null)
        {
            flashTaskForRow=new HashMap();
            flashTasks.put(rowKey,flashTaskForRow);
        }
        
        FlashingTask ft=null;
        synchronized (flashTaskForRow)
        {
            // controllare se qualcosa sta facendo already lo stesso effetto flash
            TimerTask existingTask=(TimerTask)flashTaskForRow.remove(columnKey); // l'istanza precedente
            if (existingTask!=null)
            {
                existingTask.cancel();
            }

            ft=new FlashingTask();
            flashTaskForRow.put(columnKey,ft);
        }
        ft.setRowKey(rowKey);
        ft.setIdentifier(columnKey);
        ft.setTable(sourceTable);
        
        // .. ottenere i valori effettivi da settings
        Map colorMap=this.settings.getColorMap();
        
        if (ascending)
        {
            // Each colour setting may be a Color or a key into the appearance colour map, resolved
            // at every change so that scheme changes apply.
            increaseStartColor=(increaseStart instanceof Color)?(Color)increaseStart:(Color)colorMap.get(increaseStart);
            increaseEndColor=(increaseEnd instanceof Color)?(Color)increaseEnd:(Color)colorMap.get(increaseEnd);
        }
        else
        {
            decreaseStartColor=(decreaseStart instanceof Color)?(Color)decreaseStart:(Color)colorMap.get(decreaseStart);
            decreaseEndColor=(decreaseEnd instanceof Color)?(Color)decreaseEnd:(Color)colorMap.get(decreaseEnd);
        }

        List flashColors=ft.getColors();
        flashColors.clear();
        // The cached gradient is reused only while its first and last colours still match. The
        // cache holds end-to-start order, so this match only succeeds when start and end are
        // equal.
        if ( ascending && (this.increaseColors!=null)  && this.increaseColors.get(0).equals(increaseStartColor)  && increaseColors.get(increaseColors.size()-1).equals(increaseEndColor)  )
        {
            // Possiamo copiare gli schemi gia' calcolati !
            flashColors.addAll(increaseColors);
        }
        else
        if ( (!ascending) && (this.decreaseColors!=null)  && this.decreaseColors.get(0).equals(decreaseStartColor)  && decreaseColors.get(decreaseColors.size()-1).equals(decreaseEndColor)  )
        {
            flashColors.addAll(decreaseColors);
        }
        else
        {
            /*
             * Non si ha il vantaggio di schemi gia' calcolati -- quindi realizzarli
             */
            
            int startRed=-1;
            int startGreen=-1;
            int startBlue=-1;
            int endRed=-1;
            int endGreen=-1;
            int endBlue=-1;
            
            List theColorArray=new ArrayList();          
            
            if (ascending)
            {
                startRed=increaseStartColor.getRed();
                startGreen=increaseStartColor.getGreen();
                startBlue=increaseStartColor.getBlue();
                endRed=increaseEndColor.getRed();
                endGreen=increaseEndColor.getGreen();
                endBlue=increaseEndColor.getBlue();
                this.increaseColors=theColorArray;
                
            }
            else
            {
                startRed=this.decreaseStartColor.getRed();
                startGreen=this.decreaseStartColor.getGreen();
                startBlue=this.decreaseStartColor.getBlue();
                endRed=decreaseEndColor.getRed();
                endGreen=decreaseEndColor.getGreen();
                endBlue=decreaseEndColor.getBlue();
                this.decreaseColors=theColorArray;
            }
            
            // Impostare il colore sequence consequentemente
            int redStep=(endRed-startRed)/steps;
            int greenStep=(endGreen-startGreen)/steps;
            int blueStep=(endBlue-startBlue)/steps;
        
            int currentRed=endRed;
            int currentGreen=endGreen;
            int currentBlue=endBlue;

            Color personalColor;
            
            for (int i=0;i<steps;i++)
            {
                // la sequenza parte dal colore finale e procede verso quello iniziale
                personalColor=new Color(currentRed,currentGreen,currentBlue);
                theColorArray.add(personalColor);
                currentRed=currentRed-redStep;
                currentGreen=currentGreen-greenStep;
                currentBlue=currentBlue-blueStep;
            }

            flashColors.addAll(theColorArray);
        }

        ft.initialize();
        // Starts immediately and repeats every stepDelay ms. stepDelay is 0 unless both duration
        // and steps were set.
        this.flashTimer.schedule(ft,0L,stepDelay);
        }
        catch (Exception e) {}
    }
    
    private int compare (Object nuovo, Object vecchio)
    {
        if (nuovo==null && vecchio==null) return 0;
        if (nuovo!=null)
        {
            // Verificare se sono uguali
            if (nuovo.equals(vecchio)) return 0;   
            // un oggetto updated e quello vecchio e' 'null'
            if (vecchio==null) return 1;
        }
        
        // For two non-null unequal values of the same comparable class, their natural order is
        // used; otherwise their string forms are compared lexicographically.
        if (nuovo==null && vecchio!=null) return -1;
        
        if (nuovo instanceof Comparable && nuovo.getClass()==vecchio.getClass()) return ((Comparable)nuovo).compareTo(vecchio);
        
        // convertire a stringhe e confrontare
        return (nuovo.toString().compareTo(vecchio.toString()));
        
    }
    
    private void cancelRowTasks(Object rowKey)
    {
        Map m=(Map)flashTasks.remove(rowKey);
        if (m==null) return;
        synchronized (m)
        {
            for (Iterator j=m.values().iterator();j.hasNext();)
            {
                ((TimerTask)j.next()).cancel();
            }
            m.clear();
        }
    }
    
    /**
     * Fa partire l'effetto flash sulle righe passate
     */
    public void valuesChanged(ConfigurableTable sourceTable,
                              String columnKey,
                              List rowsKeys,
                              List oldValues)
    {
        for (int i=0,C=rowsKeys.size();i<C;i++)
        {
            // Each row is flashed against its old value, which cancels the cell's running flash.
            // oldValues holds one map per row, keyed by column.
            this.valueChanged(sourceTable,columnKey,rowsKeys.get(i),((Map)oldValues.get(i)).get(columnKey));
        }
    }
    
    public void rowsAdded(ConfigurableTable sourceTable,
                          String columnKey,
                          List rowsKeys,
                          List oldValues)
    {
        for (int i=0,C=rowsKeys.size();i<C;i++)
        {
            flashTasks.put(rowsKeys.get(i),new HashMap());
        }
    }
    
    public void rowsRemoved(ConfigurableTable sourceTable,
                          String columnKey,
                          List rowsKeys,
                          List oldValues)
    {
        for (int i=0,C=rowsKeys.size();i<C;i++)
        {
            // Each removed row has its running flashes cancelled and its task map dropped.
            cancelRowTasks(rowsKeys.get(i));
        }
    }
    
    public void onFlashStart (TimerTask task)
    {
    }
    
    public void onFlashEnd (TimerTask task)
    {
    }
    
    /**
     * liberare le risorse
     */
    public void destroy()
    {
        // Fermare il flashTimer
        flashTimer.cancel();
        flashTimer.setListener(null);
        sorter=null;
        this.settings=null;
        this.baseColor=null;
        this.hoverColor=null;
        this.selectedColor=null;
        this.focusColor=null;
        if (this.decreaseStart!=null)
        {
            if (this.decreaseStart instanceof ColorResolver)
            {
                ((ColorResolver)this.decreaseStart).destroy();
            }
            this.decreaseStart=null;
        }
        if (this.decreaseEnd!=null)
        {
            if (this.decreaseEnd instanceof ColorResolver)
            {
                ((ColorResolver)this.decreaseEnd).destroy();
            }
            this.decreaseEnd=null;
        }
        if (this.increaseStart!=null)
        {
            if (this.increaseStart instanceof ColorResolver)
            {
                ((ColorResolver)this.increaseStart).destroy();
            }
            this.increaseStart=null;
        }
        if (this.increaseEnd!=null)
        {
            if (this.increaseEnd instanceof ColorResolver)
            {
                ((ColorResolver)this.increaseEnd).destroy();
            }
            this.increaseEnd=null;
        }
        this.increaseStartColor=null;
        this.increaseEndColor=null;
        this.decreaseStartColor=null;
        this.decreaseEndColor=null;
        this.font=null;
        this.altFont=null;
        this.model=null;
        // svolgere i flashTasks
        for (Iterator i=flashTasks.values().iterator();i.hasNext();)
        {
            Object o=i.next();
            if (o instanceof Map)
            {
                Map m=(Map)o;
                for (Iterator j=m.values().iterator();j.hasNext();)
                {
                    TimerTask t=(TimerTask)j.next();
                    t.cancel();
                }
                m.clear();
            }
        }
        flashTasks.clear();
        sorters.clear();
        
        try
        {
            // A list that was never computed is null. The resulting exception is caught and the
            // cleanup moves on.
            for (int i=0,C=increaseColors.size();i<C;i++)
            {
                Object color=increaseColors.get(i);
                if (color==null) continue;
                if (!(color instanceof ColorResolver)) continue;
                ((ColorResolver)color).destroy();
            }
            increaseColors.clear();
        }
        catch (Exception ee) {}
        
        try
        {
            for (int i=0,C=decreaseColors.size();i<C;i++)
            {
                Object color=decreaseColors.get(i);
                if (color==null) continue;
                if (!(color instanceof ColorResolver)) continue;
                ((ColorResolver)color).destroy();
            }
            decreaseColors.clear();
        }
        catch (Exception ee) {}
        
    }
        
}
