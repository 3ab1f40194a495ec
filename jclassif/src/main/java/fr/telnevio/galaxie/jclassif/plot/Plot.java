/*
 * Draws a framed 2D plot with major and minor ticks, numeric tick labels, TeX axis labels and the
 * points, symbols, segments, texts and equation curves of each visible PlotData. location places
 * the frame as fractions of the drawing size, and limits sets the data range and also derives tick
 * spacing and first tick positions, so a range change goes through limits before render. render
 * maps data to pixels through one scale-and-offset rectangle and draws the content kinds in a
 * fixed order across all PlotData, so equations paint over texts, texts over lines, and so on.
 */
package fr.telnevio.galaxie.jclassif.plot;

import be.ugent.caagt.jmathtex.TeXFormula;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JLabel;

public class Plot
{
    private static final long serialVersionUID = 3256436989124425012L;

    /**
     * Fractions of the drawing size: x from the left, y from the bottom, then width and height.
     */
    Rectangle2D.Double location;
    /**
     * Data origin (x1, y1) with signed width and height, negative when x2 < x1 or y2 < y1.
     */
    Rectangle2D.Double limits;
    /**
     * Major tick spacing; the m fields hold the first major or minor tick position and the s
     * fields the minor spacing.
     */
    double xtick;
    double ytick;
    double xmtick;
    double ymtick;
    double ystick;
    double xmstick;
    double ymstick;
    double xstick;

    String xlabel;
    String ylabel;
    /**
     * Multipliers applied to base font sizes computed in render.
     */
    double xlabelsize;
    double ylabelsize;
    double tsize;

    List<PlotData> data;

    public Plot()
    {
        location(0.1f, 0.1f, 0.85f, 0.85f);
        limits(0, 1, 0, 1);
        xlabel("", 1);
        ylabel("", 1);
        textsize(1);

        data = new ArrayList<PlotData>();
    }

    public void xlabel(String xlabel, double s)
    {
        this.xlabel = xlabel;
        xlabelsize = s;
    }

    public void ylabel(String ylabel, double s)
    {
        this.ylabel = ylabel;
        ylabelsize = s;
    }

    public void location(double x, double y, double w, double h)
    {
        location = new Rectangle2D.Double(x, y, w, h);
    }

    public void textsize(double t)
    {
        tsize = t;
    }

    public void limits(double x1, double x2, double y1, double y2)
    {
        double w = x2-x1;
        double h = y2-y1;
        limits = new Rectangle2D.Double(x1, y1, w, h);

        // Signed power of ten nearest the width on a log scale; a width of 7 gives 10.
        double divw = Math.signum(w)*Math.pow(10, Math.round(Math.log10(Math.abs(w))));
        double divh = Math.signum(h)*Math.pow(10, Math.round(Math.log10(Math.abs(h))));

        SortedMap<Double,double[]> map = new TreeMap<Double, double[]>();
        // Candidate spacings divw/10, divw/5 and divw/2 are keyed by how far their tick count is
        // from 4, and the first key picks the closest; for width 1 the counts 10, 5, 2 score 6, 1,
        // 2, so major 0.2 and minor 0.05; on equal scores the later entry replaces the earlier.
        map.put(Math.abs(w/divw*10-4), new double[] { divw/10, divw/50 });
        map.put(Math.abs(w/divw*5-4), new double[] { divw/5, divw/20 });
        map.put(Math.abs(w/divw*2-4), new double[] { divw/2, divw/10 });

        xtick = map.get(map.firstKey())[0];
        xstick = map.get(map.firstKey())[1];
        map.clear();

        map.put(Math.abs(h/divh*10-4), new double[] { divh/10, divh/50 });
        map.put(Math.abs(h/divh*5-4), new double[] { divh/5, divh/20 });
        map.put(Math.abs(h/divh*2-4), new double[] { divh/2, divh/10 });

        ytick = map.get(map.firstKey())[0];
        ystick = map.get(map.firstKey())[1];

        // First tick at or past x1 as a multiple of the spacing: x1 0.13 with spacing 0.2 gives
        // ceil(0.65)*0.2 = 0.2; a negative spacing gives a tick at or below x1.
        xmtick = StrictMath.ceil(x1/xtick)*xtick;
        ymtick = StrictMath.ceil(y1/ytick)*ytick;
        xmstick = StrictMath.ceil(x1/xstick)*xstick;
        ymstick = StrictMath.ceil(y1/ystick)*ystick;
    }

    public void render(Graphics2D g2, Dimension dim)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(Color.BLACK);
        g2.setStroke(new BasicStroke(1));
        // Frame in pixels; its y is flipped because Java2D y grows downward.
        Rectangle2D.Double box = new Rectangle2D.Double(location.x*dim.width,
                (1-location.y-location.height)*dim.height, location.width*dim.width,
                location.height*dim.height);
        g2.draw(box);

        Font font = g2.getFont();
        FontRenderContext frc = g2.getFontRenderContext();
        // Base font sizes are 3% of the frame height for x labels and of the frame width for y
        // labels, so a 400-pixel frame gives 12 at tsize 1.
        float fsizex = (float)(tsize*0.03*box.height);
        float fsizey = (float)(tsize*0.03*box.width);
        Font fontx = font.deriveFont(fsizex);
        Font fonty = font.deriveFont(fsizey);
        AffineTransform textat = new AffineTransform();

        // Pixel = data*width + x on each axis, the negative height flipping y; with a 400-pixel
        // frame at (50, 30) and limits 0..1, data x 0.5 maps to 250 and data y 0 to 430, the
        // bottom.
        Rectangle2D.Double coords = new Rectangle2D.Double(
                box.x-limits.x*box.width/limits.width,
                box.y+limits.y*box.height/limits.height+box.height,
                box.width/limits.width,
                -box.height/limits.height);

        // Major tick length is 2% of the frame; minor ticks use half of it.
        double xt = 0.02f*box.height;
        double yt = 0.02f*box.width;

        int logtick = (int)StrictMath.floor(StrictMath.log10(xtick));
        // Decimals follow the spacing exponent: 0.2 gives floor(log10) -1 and "%.1f", while 2 or
        // 20 gives "%.0f".
        String format = logtick > 0 ? "%.0f" : "%." + (-logtick) + "f";
        // The test direction follows the sign of the spacing so reversed axes still stop at the
        // far limit.
        for (double d = xmtick; xtick >= 0 ? d <= limits.x+limits.width : d >= limits.x+limits.width; d += xtick)
        {
            double x = d*coords.width+coords.x;

            g2.draw(new Line2D.Double(x, box.y, x, box.y+xt));
            g2.draw(new Line2D.Double(x, box.y+box.height, x, box.y+box.height-xt));

            // Locale.ROOT keeps a dot as decimal separator whatever the default locale.
            TextLayout layout = new TextLayout(String.format(Locale.ROOT, format, d),
                    fontx, frc);
            textat.setToIdentity();
            textat.translate(x-layout.getBounds().getWidth()/2,
                    box.y+box.height+xt+layout.getBounds().getHeight()/2);
            g2.fill(layout.getOutline(textat));
        }
        for (double d = xmstick; xtick >= 0 ? d <= limits.x+limits.width : d >= limits.x+limits.width; d += xstick)
        {
            double x = d*coords.width+coords.x;

            g2.draw(new Line2D.Double(x, box.y, x, box.y+xt/2));
            g2.draw(new Line2D.Double(x, box.y+box.height, x, box.y+box.height-xt/2));
        }

        logtick = (int)StrictMath.floor(StrictMath.log10(ytick));
        format = logtick > 0 ? "%.0f" : "%." + (-logtick) + "f";
        for (double d = ymtick; ytick >= 0 ? d <= limits.y+limits.height : d >= limits.y+limits.height; d += ytick)
        {
            double y = d*coords.height+coords.y;

            g2.draw(new Line2D.Double(box.x, y, box.x+yt, y));
            g2.draw(new Line2D.Double(box.x+box.width, y, box.x+box.width-yt, y));

            TextLayout layout = new TextLayout(String.format(Locale.ROOT, format, d),
                    fonty, frc);
            textat.setToIdentity();
            // The label is rotated a quarter turn to read upward, left of the axis and centered on
            // the tick.
            textat.translate(box.x-yt, y+layout.getBounds().getWidth()/2);
            textat.rotate(-Math.PI/2);
            g2.fill(layout.getOutline(textat));
        }
        for (double d = ymstick; ytick >= 0 ? d <= limits.y+limits.height : d >= limits.y+limits.height; d += ystick)
        {
            double y = d*coords.height+coords.y;

            g2.draw(new Line2D.Double(box.x, y, box.x+yt/2, y));
            g2.draw(new Line2D.Double(box.x+box.width, y, box.x+box.width-yt/2, y));
        }

        if (xlabel.length() > 0)
        {
            TeXFormula formula = new TeXFormula(xlabel);
            // jmathtex renders the TeX label into an icon, which is painted into an ARGB image and
            // drawn below the tick labels; the JLabel only serves as paintIcon's component.
            Icon icon = formula.createTeXIcon(0, (float)(fsizex*xlabelsize));
            textat.setToIdentity();
            textat.translate(box.x+(box.width-icon.getIconWidth())/2, box.y+box.height+xt+fsizex);
            BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            icon.paintIcon(new JLabel(), g, 0, 0);
            g.dispose();
            g2.drawRenderedImage(img, textat);
        }

        if (ylabel.length() > 0)
        {
            TeXFormula formula = new TeXFormula(ylabel);
            Icon icon = formula.createTeXIcon(0, (float)(fsizey*ylabelsize));
            textat.setToIdentity();
            // After rotation the icon's height lies horizontally and its width vertically, hence
            // the swapped offsets to center it left of the tick labels.
            textat.translate(box.x-yt-fsizey-icon.getIconHeight(), box.y+(box.height+icon.getIconWidth())/2);
            textat.rotate(-Math.PI/2);
            BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            icon.paintIcon(new JLabel(), g, 0, 0);
            g.dispose();
            g2.drawRenderedImage(img, textat);
        }

        for (PlotData pd : data)
        {
            if (pd.isVisible())
            {
                for (PlotPoint p : pd.points)
                {
                    // Point size is a fraction of the frame, so markers stay the same on screen
                    // whatever the limits and are round only in a square frame.
                    double xe = p.dim*box.width;
                    double ye = p.dim*box.height;
                    double x = p.x*coords.width+coords.x-xe/2;
                    double y = p.y*coords.height+coords.y-ye/2;

                    g2.setPaint(p.color);
                    g2.fill(new Ellipse2D.Double(x, y, xe, ye));
                }
            }
        }

        for (PlotData pd : data)
        {
            if (pd.isVisible())
            {
                for (PlotSymbol s : pd.symbols)
                {
                    // Symbol size is in data units and turns negative on the flipped y axis; the
                    // ellipse uses absolute values, while the diamond path is unaffected by the
                    // sign.
                    double xe = s.width*coords.width;
                    double ye = s.height*coords.height;
                    double x = s.x*coords.width+coords.x;
                    double y = s.y*coords.height+coords.y;

                    g2.setPaint(s.color);
                    switch (s.type)
                    {
                        case LOSANGE:
                            Path2D.Double poly = new Path2D.Double();
                            poly.moveTo(x-xe/2, y);
                            poly.lineTo(x, y+ye/2);
                            poly.lineTo(x+xe/2, y);
                            poly.lineTo(x, y-ye/2);
                            g2.fill(poly);
                            break;
                        default:
                            g2.fill(new Ellipse2D.Double(x-Math.abs(xe)/2, y-Math.abs(ye)/2, Math.abs(xe), Math.abs(ye)));
                            break;
                    }
                }
            }
        }

        // Dash lengths scale with the mean tick length, so patterns grow with the frame.
        float multip = (float)(xt+yt)/2;
        for (PlotData pd : data)
        {
            if (pd.isVisible())
            {
                for (PlotLine l : pd.lines)
                {
                    double x1 = l.x1 * coords.width + coords.x;
                    double y1 = l.y1 * coords.height + coords.y;
                    double x2 = l.x2 * coords.width + coords.x;
                    double y2 = l.y2 * coords.height + coords.y;

                    g2.setPaint(l.color);
                    g2.setStroke(new BasicStroke(l.width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10,
                            l.dash.getPattern(multip), l.dash.getPhase(multip)));
                    g2.draw(new Line2D.Double(x1, y1, x2, y2));
                }
            }
        }

        for (PlotData pd : data)
        {
            if (pd.isVisible())
            {
                for (PlotText t : pd.texts)
                {
                    double x = t.x * coords.width + coords.x;
                    double y = t.y * coords.height + coords.y;
                    g2.setPaint(t.color);
                    // Text size is a multiple of the x tick label size; without its own font the
                    // graphics font is used, and the data point is the left end of the baseline.
                    Font f = t.font != null ? t.font.deriveFont(t.size*fsizex) : font.deriveFont(t.size*fsizex);
                    TextLayout layout = new TextLayout(t.text, f, frc);
                    textat.setToIdentity();
                    textat.translate(x, y);
                    g2.fill(layout.getOutline(textat));
                }
            }
        }

        for (PlotData pd : data)
        {
            if (pd.isVisible())
            {
                for (PlotEquation e : pd.equations)
                {
                    g2.setPaint(e.color);
                    g2.setStroke(new BasicStroke(e.width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10,
                            e.dash.getPattern(multip), e.dash.getPhase(multip)));
                    Path2D.Double path = new Path2D.Double();
                    boolean first = true;
                    // Samples the curve once per pixel column, turning pixel x back to data x and
                    // the result to pixel y; a NaN or out-of-frame value ends the current subpath
                    // and the next valid point starts a new one with moveTo, so the curve is
                    // clipped without joining across gaps.
                    for (int x = (int)box.x; x < (int)box.x+box.width; x++)
                    {
                        double xv = (x-coords.x)/coords.width;
                        double yv = e.Y(xv);
                        double y = yv*coords.height+coords.y;
                        if (!Double.isNaN(yv) && (y >= box.y && y <= box.y+box.height))
                        {
                            if (first)
                            {
                                path.moveTo(x, y);
                                first = false;
                            }
                            else
                            {
                                path.lineTo(x, y);
                            }
                        }
                        else
                        {
                            first = true;
                        }
                    }
                    g2.draw(path);
                }
            }
        }
    }

    public void clear()
    {
        data.clear();
    }

    public void addData(PlotData pd)
    {
        // Within each content kind, PlotData are drawn in the order added.
        data.add(pd);
    }

    public void removeData(PlotData pd)
    {
        data.remove(pd);
    }
}
