package selveren;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.text.View;

/**
 * A text pane whose lines never wrap; a wider document scrolls sideways instead. The preferred
 * size is that of the text laid out at unlimited width.
 */
public class NonWrappingJTextPane extends JTextPane {

  public boolean getScrollableTracksViewportWidth() {
    // Fills a wider viewport, but never gets narrower than its text.
    return getParent() == null || getPreferredSize().width <= getParent().getWidth();
  }

  public Dimension getPreferredSize() {
    View root = getUI().getRootView(this);
    root.setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
    Insets insets = getInsets();
    // The views report their widths cut down to whole pixels, and a width short by a fraction of a
    // pixel would break every line again, so one pixel is added to round the span up.
    int width = (int) root.getPreferredSpan(View.X_AXIS) + 1 + insets.left + insets.right;
    int height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS)) + insets.top + insets.bottom;
    return new Dimension(width, height);
  }
}
