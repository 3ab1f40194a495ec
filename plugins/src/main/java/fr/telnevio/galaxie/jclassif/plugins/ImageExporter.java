/*
 * Renders a Plot into an off-screen image and writes that image to the given file as PNG. The plot
 * draws through the image's Graphics2D, using the same dimensions the image was created with, so
 * the drawing exactly fills the picture.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.FigureExporter;
import fr.telnevio.galaxie.jclassif.plot.Plot;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The exporter to a PNG image file.
 */
public class ImageExporter implements FigureExporter {

    private static final long serialVersionUID = 8984418056787880388L;

    /**
     * The width & height of the image to export.
     */
    private int width = 600, height = 600;

    /**
     * {@inheritDoc}
     */
    @Override
    public void export(final Plot plot, final File file) throws IOException {
	// TYPE_INT_ARGB keeps an alpha channel, and a new BufferedImage starts fully transparent, so
	// pixels the plot leaves unpainted stay transparent in the PNG.
	final BufferedImage img = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
	plot.render(img.createGraphics(), new Dimension(this.width, this.height));

	ImageIO.write(img, "png", file);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "file (image)";
    }

}
