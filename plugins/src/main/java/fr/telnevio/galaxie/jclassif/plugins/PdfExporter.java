/*
 * Writes a Plot to a one-page 600 by 600 PDF file through iText. It binds a writer to the file
 * stream and opens the document. It then renders the plot into a Graphics2D made from the page's
 * direct content, disposes that graphics and closes the document before the stream closes.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import fr.telnevio.galaxie.jclassif.classifs.ExportException;
import fr.telnevio.galaxie.jclassif.classifs.FigureExporter;
import fr.telnevio.galaxie.jclassif.plot.Plot;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PDF exporter, using iText.
 */
public class PdfExporter implements FigureExporter {

    private static final long serialVersionUID = 1495996555155174880L;

    @Override
    public void export(Plot plot, File file) throws IOException, ExportException {
        Document document = new Document(new Rectangle(600, 600));
        // try-with-resources closes the stream on every exit. The document is closed inside the
        // block, so its content is written while the stream is still open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            PdfContentByte pcb = writer.getDirectContent();
            Graphics2D g2 = pcb.createGraphics(600, 600);
            plot.render(g2, new Dimension(600, 600));
            // dispose must come before document.close so the drawing is written into the page
            // content.
            g2.dispose();
            document.close();
        }
        catch (DocumentException e) {
            // iText's checked DocumentException is wrapped in ExportException; an IOException from
            // the stream propagates unchanged.
            throw new ExportException(e);
        }
    }

    //
    // Plugin related methods
    //

    @Override
    public String getPluginName() {
        return "file (pdf)";
    }

}
