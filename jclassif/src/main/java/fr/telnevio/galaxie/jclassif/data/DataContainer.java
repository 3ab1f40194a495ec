/*
 * Loads a whitespace-separated text catalogue into per-line value and error arrays keyed by line
 * name, keeps one identifier per object, and writes chosen lines back as tab-separated text.
 * importData sets nobj, the lines map and ids together and then notifies each registered
 * DataListener; exportData and the accessors read that shared state. A listener is told the
 * current state as soon as it is added. addLine and removeLine change the map one entry at a time
 * and report that single change. The listener list is transient, so it is not serialized with the
 * data.
 */
package fr.telnevio.galaxie.jclassif.data;

import fr.telnevio.galaxie.jclassif.imp.ExportConfig;
import fr.telnevio.galaxie.jclassif.imp.ImportConfig;
import fr.telnevio.galaxie.jclassif.imp.LineDefinition;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Store a container for all data and provide methods relative to data import/export and for the data access (through {@link Line}).
 */
public class DataContainer implements Serializable
{
    private static final long serialVersionUID = -9140641547693293068L;

    /**
     * Number of objects kept by the last import; import sizes every Line array and ids to it, and
     * exportData and setDefaultId iterate up to it.
     */
    int nobj;

    /**
     * Keyed by line name; a HashMap, so getLineNames gives no particular order.
     */
    Map<String,Line> lines = new HashMap<String,Line>();

    /**
     * Identifier of each object, index-aligned with the Line arrays.
     */
    String[] ids = new String[0];

    /**
     * Stays null until the first listener is added, which is why every notification checks for
     * null.
     */
    private transient List<DataListener> listeners;

    public DataContainer(int nobj)
    {
        this.nobj = nobj;
    }

    public DataContainer()
    {
        this(0);
    }

    public void addDataListener(DataListener l)
    {
        if (listeners == null)
            listeners = new ArrayList<DataListener>();
        listeners.add(l);
        // The new listener gets the current state at once rather than waiting for the next import.
        l.dataImported(nobj, lines.keySet());
    }

    public void removeDataListener(DataListener l)
    {
        if (listeners == null)
            return;
        listeners.remove(l);
    }

    /**
     * Returns the number of text lines read, skipped ones included, not the number of objects kept
     * (that is getObjectNumber afterwards).
     */
    public int importData(final ImportConfig config, final ImportStatus status) throws IOException
    {
        int nline = 0;
        List<String> idtemp = new ArrayList<String>();

        int idindex = config.getIdIndex();

        FileInputStream fin = new FileInputStream(config.getFile());
        // The channel only serves progress: its position over the file size; because the
        // BufferedReader reads ahead, it reflects bytes buffered rather than the current line.
        FileChannel channel = fin.getChannel();
        long size = channel.size();

        BufferedReader in = new BufferedReader(new InputStreamReader(fin));

        int nlines = config.getLines().size();

        // Value column then error column for each definition, so entry 2*i is definition i's value
        // column and 2*i+1 its error column; each row's values array uses the same layout.
        List<Integer> indices = new ArrayList<Integer>(nlines);
        List<Boolean> sel = new ArrayList<Boolean>(nlines);
        // Highest column referenced, id column included; with id column 0 and columns 3 and 4, a
        // row needs at least 5 tokens or it is skipped below.
        int max = idindex;
        for (LineDefinition ld : config.getLines())
        {
            if (ld.getColvalue() > max)
                max = ld.getColvalue();
            if (ld.getColerror() > max)
                max = ld.getColerror();
            indices.add(ld.getColvalue());
            indices.add(ld.getColerror());
            sel.add(ld.isSelectable());
        }
        // The sign picks the mode: positive rejects a selectable line with value/error below
        // sncut, negative rejects one with the ratio above sncut, zero disables the cut; with
        // sncut 3, value 6 and error 3 give 2, so the row is dropped.
        int sncut = config.getSncut();

        List<double[]> objects = new ArrayList<double[]>();
        try
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                // A line starting with whitespace yields an empty first token, which shifts the
                // column numbering.
                String[] tab = line.split("\\s+");
                nline++;
                status.status((int) (100*channel.position() / size));

                if (tab.length <= max)
                    continue;

                double[] values = new double[nlines*2];
                try
                {
                    for (int i = 0; i < nlines*2; i++)
                    {
                        values[i] = Double.parseDouble(tab[indices.get(i)]);
                    }
                }
                catch (NumberFormatException e)
                {
                    // One non-numeric field drops the whole row, which still counts in nline.
                    continue;
                }
                boolean ok = true;
                for (int i = 0; i < nlines; i++)
                {
                    // A non-positive error rejects the row whatever its selectability, and because
                    // it is tested first the ratio below never divides by zero or a negative
                    // error.
                    if (values[2*i+1] <= 0)
                    {
                        ok = false;
                        break;
                    }
                    boolean s = sel.get(i);
                    if (s && sncut > 0 && ((values[2*i] / values[2*i+1]) < sncut))
                    {
                        ok = false;
                        break;
                    }
                    else if (s && sncut < 0 && ((values[2*i] / values[2*i+1]) > sncut))
                    {
                        ok = false;
                        break;
                    }
                }
                if (ok)
                {
                    objects.add(values);
                    // A negative id column gives the 1-based text line number, counting skipped
                    // rows; the third line of the file becomes "3".
                    idtemp.add(idindex < 0 ? Integer.toString(nline) : tab[idindex]);
                }
            }
        }
        finally
        {
            in.close();
        }

        // Nothing in the container changes before the whole file has been read, so a read failure
        // leaves the previous data in place.
        nobj = objects.size();

        // Transposes from per-row arrays to per-column arrays, data[k][j] being column k of object
        // j, so each Line receives two contiguous arrays.
        double[][] data = new double[nlines*2][nobj];
        for (int j = 0; j < nobj; j++)
        {
            double[] values = objects.get(j);
            for (int i = 0; i < nlines*2; i++)
            {
                data[i][j] = values[i];
            }
        }
        objects.clear();

        // Replaces all earlier lines, including any added with addLine; if two definitions share a
        // name, the later one wins.
        lines.clear();
        for (int i = 0; i < nlines; i++)
            lines.put(config.getLines().get(i).getName(), new Line(data[2*i], data[2*i+1]));

        ids = idtemp.toArray(new String[nobj]);

        if (listeners != null)
        {
            for (DataListener l : listeners)
            {
                l.dataImported(nobj, lines.keySet());
            }
        }

        return nline;
    }

    /**
     * Writes a header "#id", then "name" and "name_err" for each column, then one row per object
     * with its id followed by value and error per column; every column name must be a key of the
     * lines map.
     */
    public void exportData(final ExportConfig config, final ImportStatus status) throws IOException
    {
        PrintStream out = new PrintStream(config.getFile());

        out.print("#id");
        for (String c : config.getColumns())
        {
            out.print("\t" + c + "\t" + c + "_err");
        }
        out.println();
        for (int i = 0; i < nobj; i++)
        {
            // With nobj zero the loop never runs, so this division by nobj is never reached.
            status.status(100*i / nobj);
            out.print(ids[i]);
            for (String c : config.getColumns())
            {
                Line l = lines.get(c);
                out.print("\t" + Double.toString(l.tabval[i]));
                out.print("\t" + Double.toString(l.taberr[i]));
            }
            out.println();
        }
        out.close();
        // PrintStream does not throw on write failures; checkError after close turns any of them
        // into an IOException.
        if (out.checkError())
            throw new IOException("Cannot write " + config.getFile());
    }

    public int getObjectNumber()
    {
        return nobj;
    }

    public Line getLine(String name)
    {
        return lines.get(name);
    }

    /**
     * Listeners are told only when the name was actually present.
     */
    public void removeLine(String name)
    {
        if (lines.remove(name) != null && listeners != null)
        {
            for (DataListener l: listeners)
            {
                l.lineRemoved(name);
            }
        }
    }

    /**
     * An existing line of the same name is replaced yet still reported as added; the array lengths
     * are not checked against nobj.
     */
    public void addLine(String name, Line line)
    {
        lines.put(name, line);
        if (listeners != null)
        {
            for (DataListener l : listeners)
            {
                l.lineAdded(name);
            }
        }
    }

    public Set<String> getLineNames()
    {
        // Returns the map's live key view, the same set passed to listeners, so it follows later
        // imports and changes.
        return lines.keySet();
    }

    public void setDefaultId()
    {
        // 1-based numbering: with nobj 3 the ids are "1", "2", "3".
        ids = new String[nobj];
        for (int i = 1; i <= nobj; i++)
        {
            ids[i-1] = Integer.toString(i);
        }
    }
}
