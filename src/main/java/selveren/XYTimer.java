/*
 * A one-shot Swing timer that also holds an x,y pair, starting at -1 for no position, which is
 * read and written under the timer's own lock.
 */
package selveren;

import java.awt.event.ActionListener;

import javax.swing.Timer;

@SuppressWarnings("serial")
public class XYTimer extends Timer {
    
    private int[]               xy;
    
    public XYTimer(int delay, ActionListener listener) {
        super(delay,listener);
        xy    = new int[2];
        xy[0] = -1;
        xy[1] = -1;
        // Fires once per start instead of repeating.
        setRepeats(false);
    }

    // resets both coordinates to -1 (no position)
    public synchronized void setAllToNone() {
        xy[0] =-1;
        xy[1] = -1;
    }
    
    public synchronized void setAll(int x,int y) {
        xy[0] = x;
        xy[1] = y;
    }

    public synchronized int[] getXY() {
        // Returns the held array itself, so later setAll calls show through a kept reference.
        return xy;
    }
}
