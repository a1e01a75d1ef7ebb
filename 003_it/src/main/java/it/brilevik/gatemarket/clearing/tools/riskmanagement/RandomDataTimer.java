/*
 * Drives a graph with random limit values on a Swing timer, adding one point stamped with the
 * current time on every tick, starting with an immediate first tick.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Random;

import javax.swing.Timer;

public class RandomDataTimer extends Timer implements ActionListener
{
    double start;
    double end;
    Random random = new Random();
    GraphView graph;

    public RandomDataTimer(int delay, GraphView graph, double start, double end)
    {
        super(delay, null);
        this.setInitialDelay(0);
        this.graph = graph;
        this.start = start;
        this.end = end;
        this.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // nextDouble is in [0,1), so the value falls in [start, end); for example, start 10, end
        // 20 and a draw of 0.25 give 12.5.
        double val = this.start + this.random.nextDouble() * (this.end - this.start);
        this.graph.addLimitPoint(val, new Date());
    }
}
