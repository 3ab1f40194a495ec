/*
 * Lets the user pick a classification plugin and a diagram plugin, computes both on the parent
 * frame's shared data in a background thread, and draws the result as a scatter plot. The three
 * combo boxes are filled from the plugin registry whenever plugins are loaded, so they stay empty
 * until that notification arrives. Pressing Plot refills the shared Plot with one point series per
 * class value, then an equations series and a text series. It also rebuilds the side column with
 * one check box per series, and each check box toggles that series and invalidates the plot
 * panel's cached image. Saving exports whatever the Plot currently holds through the chosen
 * exporter plugin.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.classifs.Classification;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.Diagram;
import fr.telnevio.galaxie.jclassif.classifs.ExportException;
import fr.telnevio.galaxie.jclassif.classifs.FigureExporter;
import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.classifs.PluginListener;
import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;
import fr.telnevio.galaxie.jclassif.data.Line;
import fr.telnevio.galaxie.jclassif.plot.Plot;
import fr.telnevio.galaxie.jclassif.plot.PlotData;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel for graphical interface of the diagram plot.
 *
 */
public class DiagramPanel extends JPanel implements ActionListener {
  /**
   * Registered classification plugin names; the selected name is looked up in the plugin registry
   * each time Plot is pressed.
   */
  JComboBox cclassif;
  JComboBox cdiagram;
  /**
   * Registered figure exporter names, used by the save button.
   */
  JComboBox cformats;
  JComboBox csub;
  /**
   * Side column listing each class with its colour, visibility box and object count; emptied and
   * rebuilt on every plot.
   */
  JPanel presults;
  /**
   * Setting its buf to null makes the next repaint redraw from the plot data instead of reusing
   * the cached image.
   */
  PlotPanel pplot;
  JClassif parent;

  /**
   * One Plot reused across runs: each Plot press clears and refills it, and the save button
   * exports it as it stands at that moment.
   */
  protected Plot plot;

  /**
   * Created on the first save and then kept, so later saves reopen the same chooser.
   */
  private JFileChooser jfc;

  /**
   * Fixed 20x20 swatch painted entirely in one colour, shown above each class check box.
   */
  class ColorLabel extends JPanel {
    Color color;

    public ColorLabel(Color color) {
      this.color = color;
      setMinimumSize(new Dimension(20, 20));
      setMaximumSize(new Dimension(20, 20));
    }

    @Override
    public void paint(Graphics g) {
      g.setColor(color);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

  /**
   * Binds a check box to one PlotData series: ticking or unticking sets that series' visibility
   * and drops the cached image so the repaint shows the change.
   */
  class CheckListener implements ItemListener {
    private PlotData pd;

    public CheckListener(PlotData pd) {
      this.pd = pd;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      switch (e.getStateChange()) {
        case ItemEvent.SELECTED:
          pd.setVisible(true);
          pplot.buf = null; // remove buffered plot
          repaint();
          break;
        case ItemEvent.DESELECTED:
          pd.setVisible(false);
          pplot.buf = null; // remove buffered plot
          repaint();
          break;
      }
    }
  }

  /**
   * Builds the layout: the selectors and Plot button across the top, the exporter row at the
   * bottom, the results column on the right, and the plot in the centre.
   */
  public DiagramPanel(JClassif classif) {
    super(new BorderLayout());
    parent = classif;

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    cclassif = new JComboBox();
    // The list is cleared before it is refilled, so a later plugin reload does not duplicate
    // entries.
    PluginContainer.addPluginListener(new PluginListener() {
      public void pluginsloaded() {
        cclassif.removeAllItems();
        for (String s : PluginContainer.getPlugins(Classification.class))
          cclassif.addItem(s);

      }
    });
    panel.add(new JLabel("classification: "));
    panel.add(Box.createHorizontalStrut(5));
    panel.add(cclassif);
    panel.add(Box.createHorizontalStrut(5));

    cdiagram = new JComboBox();
    PluginContainer.addPluginListener(new PluginListener() {
      public void pluginsloaded() {
        cdiagram.removeAllItems();
        for (String s : PluginContainer.getPlugins(Diagram.class))
          cdiagram.addItem(s);

      }
    });
    panel.add(new JLabel("diagram: "));
    panel.add(Box.createHorizontalStrut(5));
    panel.add(cdiagram);
    panel.add(Box.createHorizontalStrut(5));

    JButton button = new JButton("Plot");
    button.addActionListener(this);
    panel.add(button);

    panel.add(Box.createHorizontalGlue());

    add(panel, BorderLayout.NORTH);

    panel = new JPanel();
    cformats = new JComboBox();
    PluginContainer.addPluginListener(new PluginListener() {
      public void pluginsloaded() {
        cformats.removeAllItems();
        for (String s : PluginContainer.getPlugins(FigureExporter.class))
          cformats.addItem(s);
      }
    });
    panel.add(cformats);
    panel.add(Box.createHorizontalStrut(5));
    button = new JButton("Save figure...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FigureExporter exp = PluginContainer.getPlugin(FigureExporter.class, (String) cformats.getSelectedItem());
        if (jfc == null) jfc = new JFileChooser(System.getProperty("user.dir"));
        // The wait cursor is set only after a file is approved, and the finally block restores the
        // default cursor whether the export succeeds or fails; write errors and export errors get
        // separate messages.
        if (jfc.showSaveDialog(DiagramPanel.this) == JFileChooser.APPROVE_OPTION) try {
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          exp.export(plot, jfc.getSelectedFile());
        } catch (IOException ioe) {
          JOptionPane.showMessageDialog(DiagramPanel.this, "Cannot write: " + ioe.getLocalizedMessage(), "save figure", JOptionPane.ERROR_MESSAGE);
        } catch (ExportException ee) {
          JOptionPane.showMessageDialog(DiagramPanel.this, "Cannot export: " + ee.getLocalizedMessage(), "save figure", JOptionPane.ERROR_MESSAGE);
        } finally {
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
    panel.add(button);
    add(panel, BorderLayout.SOUTH);

    presults = new JPanel();
    presults.setLayout(new BoxLayout(presults, BoxLayout.Y_AXIS));
    presults.setBorder(BorderFactory.createLineBorder(Color.black));
    add(presults, BorderLayout.EAST);

    plot = new Plot();
    pplot = new PlotPanel(plot);
    add(pplot, BorderLayout.CENTER);
  }

  /**
   * Runs the calculation on a new thread so the status dialog can report three stages: status 0
   * for the diagram axes, 1 for the classification and 2 for building the plot.
   */
  public void actionPerformed(ActionEvent e) {
    final StatusDialog dial = new StatusDialog(parent, "calculate diagram", "calculate axis...", "classification...", "plot...");
    Thread t = new Thread(new Runnable() {
      public void run() {
        try {
          Classification classif = PluginContainer.getPlugin(Classification.class, (String) cclassif.getSelectedItem());
          Diagram diagram = PluginContainer.getPlugin(Diagram.class, (String) cdiagram.getSelectedItem());
          dial.setVisible(true);
          DataContainer data = parent.data;
          // Both plugins are calculated on the data before the lines they name are fetched below.
          diagram.calculate(data, dial.getStatus(0));
          classif.calculate(data, dial.getStatus(1));
          ImportStatus stat = dial.getStatus(2);

          // Clearing first keeps series from the previous run from piling up in the shared plot.
          plot.clear();
          Line x = data.getLine(diagram.getXaxis());
          Line y = data.getLine(diagram.getYaxis());
          Line c = data.getLine(classif.getFlagName());
          plot.xlabel(diagram.getXaxisName(), 1.2);
          plot.ylabel(diagram.getYaxisName(), 1.2);
          // The bounds start at opposite infinities so the first point sets all four; with zero
          // objects they stay infinite and are used as limits unless the diagram forces its own.
          double maxx = Double.NEGATIVE_INFINITY;
          double minx = Double.POSITIVE_INFINITY;
          double maxy = Double.NEGATIVE_INFINITY;
          double miny = Double.POSITIVE_INFINITY;
          int nobj = data.getObjectNumber();
          CountMap count = new CountMap();
          Map<Double, PlotData> datas = new HashMap<Double, PlotData>();
          for (int i = 0; i < nobj; i++) {
            // Integer percentage of objects done, for example i = 50 of nobj = 200 gives 25.
            stat.status(100 * i / nobj);
            double xv = x.tabval[i];
            double yv = y.tabval[i];
            double cl = c.tabval[i];

            Color base = classif.getFlagDescriptor(cl).color;
            // Keeps the class colour but sets alpha to 127, roughly half opaque, so overlapping
            // points build up darker areas.
            Color newcolor = new Color(base.getRed(), base.getGreen(), base.getBlue(), 127);

            // One series per distinct class value, created and added to the plot on its first
            // occurrence, so series order follows the order in which classes first appear in the
            // data.
            PlotData pd = datas.get(cl);
            if (pd == null) {
              pd = new PlotData();
              datas.put(cl, pd);
              plot.addData(pd);
            }

            pd.addPoint(xv, yv, newcolor, 0.005);

            if (xv < minx) minx = xv;
            if (xv > maxx) maxx = xv;
            if (yv < miny) miny = yv;
            if (yv > maxy) maxy = yv;
            count.increase(cl);
          }

          // A forced limits array is read as xmin, xmax, ymin, ymax, matching the order of the
          // computed bounds below.
          double[] limits = diagram.getForceLimits();
          if (limits != null)
            plot.limits(limits[0], limits[1], limits[2], limits[3]);
          else
            plot.limits(minx, maxx, miny, maxy);
          plot.textsize(1.2);


          presults.removeAll();
          // One entry per class value counted above; the series for each entry comes from datas
          // under the same key.
          for (Map.Entry<Double, Integer> entry : count.entrySet()) {
            FlagDescriptor fd = classif.getFlagDescriptor(entry.getKey());
            // Falls back to the raw class value as the label when the classification has no
            // descriptor for it.
            String name = fd != null ? fd.name : entry.getKey().toString();
            JCheckBox check = new JCheckBox(name + ": ");
            check.setSelected(true);
            check.addItemListener(new CheckListener(datas.get(entry.getKey())));
            presults.add(new ColorLabel(fd.color));
            presults.add(check);
            presults.add(Box.createVerticalStrut(2));
            JTextField field = new JTextField(entry.getValue().toString(), 8);
            // Width may grow without limit but height is pinned to the preferred height, so the
            // vertical BoxLayout does not stretch the count field.
            field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
            field.setEditable(false);
            presults.add(field);
            presults.add(Box.createVerticalStrut(5));
          }

          // The equations series is added even when the diagram returns none, so the curves box is
          // always present.
          PlotData pd = new PlotData();
          PlotEquation[] eqs = diagram.getEquations();
          if (eqs != null)
            for (PlotEquation eq : eqs) pd.addEquation(eq);
          plot.addData(pd);
          JCheckBox check = new JCheckBox("curves");
          check.setSelected(true);
          check.addItemListener(new CheckListener(pd));
          presults.add(check);
          presults.add(Box.createVerticalStrut(2));
          // The text series is built the same way, with its own visibility box.
          pd = new PlotData();
          PlotText[] texts = diagram.getText();
          if (texts != null)
            for (PlotText t : texts) pd.addText(t);
          plot.addData(pd);
          check = new JCheckBox("text");
          check.setSelected(true);
          check.addItemListener(new CheckListener(pd));
          presults.add(check);
          presults.add(Box.createVerticalGlue());

          // Drops the cached image and re-lays out the panel so the rebuilt side column and the
          // new plot both show.
          pplot.buf = null;
          validate();
        } catch (ClassCastException ex) {
          JOptionPane.showMessageDialog(DiagramPanel.this, "No valid selection", "calculate diagram", JOptionPane.WARNING_MESSAGE);
        } catch (DataException e) {
          JOptionPane.showMessageDialog(DiagramPanel.this, "Problem in calculating data: " + e.getMessage(), "calculate diagram", JOptionPane.ERROR_MESSAGE);
        } finally {
          // Hides the status dialog after success and after every caught failure alike.
          dial.setVisible(false);
        }
      }
    });
    t.start();
  }
}
