/*
 * Shows a Plot in a square area. The plot is rendered once into an off-screen image, and that
 * image is reused on every repaint while the width stays the same. Resize events shrink the panel
 * toward the 1:1 ratio.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.plot.Plot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class PlotPanel extends JPanel
    implements ComponentListener {
    /**
     * Width-to-height ratio kept for the drawing area.
     */
    final double ratio=1.;

    BufferedImage buf;
    Plot plot;

    public PlotPanel(Plot plot) {
        super(true);
        this.plot=plot;
        addComponentListener(this);
    }

    public void paint(Graphics g) {
        Dimension dim=getSize();
        double width=dim.width;
        double height=dim.height;
        // The longer side is cut to match the ratio. For a 400x300 panel r is about 1.33, so width
        // becomes 300 and the plot is drawn 300x300 at the top-left.
        double r=width/height;
        if (r>ratio) {
            width=height*ratio;
        } else if (r<ratio) {
            height=width/ratio;
        }
        // Only a width change triggers a new render. The image is filled with white before the
        // plot draws on it, with a wait cursor shown during rendering.
        if (buf==null || buf.getWidth()!=width) {
            buf=new BufferedImage((int)width,(int)height,BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2=buf.createGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0,0,(int)width,(int)height);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            plot.render(g2,new Dimension((int)width,(int)height));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        g.drawImage(buf,0,0,(int)width,(int)height,null);
    }

    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {
        double width=getSize().width;
        double height=getSize().height;
        double r=width/height;
        // Applies the same fit as paint to the component size itself; at exactly the ratio nothing
        // changes.
        if (r>ratio) {
            width=height*ratio;
            setSize((int)(width),(int)height);
        } else if (r<ratio) {
            height=width/ratio;
            setSize((int)width,(int)height);
        }
    }
    public void componentShown(ComponentEvent e) {}
}
