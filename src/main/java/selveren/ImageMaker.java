/*
 * Draws an AB1 chromatogram into an RGB image, with a 40-pixel margin around the plot. The four
 * signal traces are scaled so that the x axis runs over the sample indices and the y axis runs up
 * to the largest value found in any trace. On top of the traces it draws colored base-call ticks
 * and letters, y-axis ticks every 500 units, and base numbers. The scale factors found while
 * drawing are kept, so getInfoInXY can map a pixel back to a sample and a peak through PeakFinder,
 * and then snap it to pixel coordinates and the nearest base call.
 */
package selveren;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class ImageMaker {

    private AB1DataDecoder ab1Data = null;
    private BufferedImage image;
    /**
     * width and height include both margins. The two ratios are pixels per sample and pixels per
     * signal unit. makeImage sets the ratios, and getInfoInXY reuses them to invert the mapping.
     */
    private int width = 0;
    private int height = 0;
    private double widthRatio = 0;
    private double heightRatio = 0;
    /**
     * barHeight is half the length of each tick mark, drawn on both sides of its axis.
     */
    final double barHeight = 3;
    final int DISTANCE = 40;// the distance from the border to image

    public ImageMaker(AB1DataDecoder ab1DataIn, int imageWidth, int imageHeight) {
        ab1Data = ab1DataIn;
        // An 800 by 300 plot area becomes an 880 by 380 image, and makeImage subtracts the margins
        // again to get the plot size.
        width = imageWidth + DISTANCE * 2;
        height = imageHeight + DISTANCE * 2;
        makeImage();

    }

    public BufferedImage getImage() {
        return image;
    }

    private void makeImage() {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        double x0 = DISTANCE;
        double y0 = DISTANCE;
        double gwidth = width - DISTANCE * 2;
        double gheight = height - DISTANCE * 2;
        Graphics2D g2 = (Graphics2D) image.getGraphics();

        //set image white
        Rectangle2D rec = new Rectangle2D.Double(0, 0, width, height);
        g2.setColor(Color.white);
        g2.fill(rec);

        // Starting the maximum at 0 means that negative samples never lower the scale.
        int yMax = 0;

        //Get data
        int[] yCoorForA = ab1Data.yCoorForA;
        int[] yCoorForC = ab1Data.yCoorForC;
        int[] yCoorForG = ab1Data.yCoorForG;
        int[] yCoorForT = ab1Data.yCoorForT;
        yMax = getMax(yMax, yCoorForA);
        yMax = getMax(yMax, yCoorForC);
        yMax = getMax(yMax, yCoorForG);
        yMax = getMax(yMax, yCoorForT);
        int[] xCoorForBaseCall = ab1Data.xCoorForBaseCall;
        String seqString = ab1Data.sequence;

        //set ratio
        widthRatio = gwidth / (yCoorForA.length - 1);
        heightRatio = gheight / yMax;

        // draw x-axis
        g2.setColor(Color.black);
        Line2D line = new Line2D.Double(x0, y0 + gheight, x0 + gwidth, y0 + gheight);
        g2.draw(line);
        //draw y-axis
        line = new Line2D.Double(x0, y0 + gheight, x0, y0);
        g2.draw(line);

        //draw base lines
        drawOneBaseLine(g2, gheight, yCoorForA, Color.green);
        drawOneBaseLine(g2, gheight, yCoorForC, Color.blue);
        drawOneBaseLine(g2, gheight, yCoorForG, Color.black);
        drawOneBaseLine(g2, gheight, yCoorForT, Color.red);

        //add base bars and letters on x-axis
        char base = ' ';
        FontMetrics fm = g2.getFontMetrics();
        // The loop reads one sequence letter per base-call position, so the sequence must be at
        // least as long as the base-call array.
        for (int i = 0; i < xCoorForBaseCall.length; i++) {
            base = seqString.charAt(i);
            addBarAndBase(g2, gheight, xCoorForBaseCall[i], base, fm);
        }

        //add numbers on y-axis
        int c = 1;
        int y = 0;
        double yy = 0;
        g2.setColor(Color.black);
        while (y < yMax) {
            y = c *500;
            if (y >= yMax) {
                break;
            }
            yy = DISTANCE + (gheight - y * heightRatio);
            line = new Line2D.Double(DISTANCE - barHeight, yy, DISTANCE + barHeight, yy);
            g2.draw(line);
            g2.drawString("" + y, 4,
                    (int) (yy + (fm.getAscent() - fm.getDescent()) / 2));
            c++;
        }

        addBaseNumbers(g2, gheight, fm);

    }

    /**
     * The letter colors match the trace colors: A green, C blue and G black. Any other letter,
     * including T, is drawn in red. The tick straddles the x axis, and the letter is centered
     * under it with its baseline 26 pixels below the axis, which puts it under the base numbers.
     */
    void addBarAndBase(Graphics2D g2, double gheight, int xCorrdinate,
            char base, FontMetrics fm) {
        Color color = Color.red;
        if (base == 'A') {
            color = Color.green;
        } else if (base == 'C') {
            color = Color.blue;
        } else if (base == 'G') {
            color = Color.black;
        }

        String text = "" + base;
        double x = DISTANCE + widthRatio * xCorrdinate;
        g2.setColor(color);
        Line2D line = new Line2D.Double(x, gheight + DISTANCE - barHeight,
                x, gheight + DISTANCE + barHeight);
        g2.draw(line);
        int textLen = fm.stringWidth(text);
        g2.drawString("" + base, (float) (x - textLen / 2),
                (float) (gheight + 48.0 + 18.0));
    }

    /**
     * The first base is labeled, then every tenth base from the 10th onward (indexes 0, 9, 19, and
     * so on give 1, 10, 20). Each label is centered over its base-call position and placed 15
     * pixels below the axis. The base-call array must reach every labeled index.
     */
    void addBaseNumbers(Graphics2D g2, double gheight, FontMetrics fm) {
        int[] xCoorForBaseCall = ab1Data.xCoorForBaseCall;
        String text = "";
        g2.setBackground(Color.black);
        int xCorrdinate = 0;
        int len = ab1Data.sequence.length();
        int textLen = 0;
        for (int i = 0; i < len; i++) {
            if (i % 10 == 9 || i == 0) {
                text = "" + (i + 1);
                textLen = fm.stringWidth(text);
                xCorrdinate = xCoorForBaseCall[i];
                double x = DISTANCE + widthRatio * xCorrdinate;
                g2.drawString(text, (float) (x - textLen / 2),
                        (float) (gheight + DISTANCE + 15.0));
            }
        }
    }

    /**
     * Joins consecutive samples with straight segments. Sample i sits at x = 40 + i * widthRatio,
     * and its y is flipped from the plot bottom because image y grows downward. yList[0] is read
     * before the loop, so the trace must not be empty.
     */
    private void drawOneBaseLine(Graphics2D g2,
            double gheight, int[] yList, Color color) {
        Point2D p1 = null;
        Point2D p2 = null;
        Line2D line = null;
        g2.setColor(color);

        p1 = new Point2D.Double(DISTANCE + widthRatio * 0,
                DISTANCE + (gheight - yList[0] * heightRatio));
        for (int i = 1; i < yList.length; i++) {
            p2 = new Point2D.Double(DISTANCE + widthRatio * i,
                    DISTANCE + (gheight - yList[i] * heightRatio));
            line = new Line2D.Double(p1, p2);
            g2.draw(line);
            p1 = p2;
        }
    }

    /**
     * A point in the margin returns an empty XYPointInfor. Otherwise the pixel is turned back into
     * a sample index and a signal value: at 0.1 pixel per sample, x = 140 gives 1000. After
     * PeakFinder picks the peak, its sample and value are mapped back to pixels, so a marker snaps
     * onto the peak. locationInSeq is 1-based, hence the minus 1 when reading the letter.
     */
    public XYPointInfor getInfoInXY(int x, int y) {
        XYPointInfor xyinfo = new XYPointInfor();
        if (x < DISTANCE || y < DISTANCE) {
            return xyinfo;
        }
        if (x > width - DISTANCE || y > height - DISTANCE) {
            return xyinfo;
        }

        double xCoor = (x - DISTANCE) / widthRatio;
        double yCoor = (height - DISTANCE - y) / heightRatio;
        PeakFinder pf = new PeakFinder(ab1Data, xCoor, yCoor);
        xyinfo.base = pf.base;
        xyinfo.yValue = pf.valueY;
        xyinfo.xValue = pf.indexInSeq;
        xyinfo.xCoordinateOnPanel = DISTANCE + (int) (xyinfo.xValue * widthRatio);
        xyinfo.yCoordinateOnPanel = (int) (height - DISTANCE - xyinfo.yValue * heightRatio);
        setLocationInSeq(xyinfo);
        xyinfo.baseInSeq = "" + ab1Data.sequence.charAt(xyinfo.locationInSeq - 1);

        return xyinfo;

    }

    /**
     * Finds the first base call past the sample index, then picks whichever neighbour is nearer.
     * The result is 1-based. With calls at 10 and 22, index 15 gives 1 and index 18 gives 2. An
     * index at or past the last call gives the last base.
     */
    private void setLocationInSeq(XYPointInfor xyinfo) {
        int index = xyinfo.xValue;
        xyinfo.locationInSeq = ab1Data.xCoorForBaseCall.length;
        int diff1 = Math.abs(index - ab1Data.xCoorForBaseCall[0]);
        int diff2 = 0;
        for (int i = 1; i < ab1Data.xCoorForBaseCall.length; i++) {
            diff2 = Math.abs(index - ab1Data.xCoorForBaseCall[i]);
            if (ab1Data.xCoorForBaseCall[i] > index) {
                // When the two distances are equal, the later call wins: with calls at 10 and 20,
                // index 15 gives 2.
                if (diff2 > diff1) {
                    xyinfo.locationInSeq = i;
                } else {
                    xyinfo.locationInSeq = i + 1;
                }
                break;
            } else {
                diff1 = diff2;
            }
        }
    }

    private int getMax(int maxIn, int[] listIn) {
        int maxOut = maxIn;
        for (int i = 0; i < listIn.length; i++) {

            maxOut = Math.max(maxOut, listIn[i]);
        }
        return maxOut;
    }

    AB1DataDecoder getAB1Data() {
        return ab1Data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    double getWidthRatio() {
        return widthRatio;
    }

    double getheightRatio() {
        return heightRatio;
    }
}
