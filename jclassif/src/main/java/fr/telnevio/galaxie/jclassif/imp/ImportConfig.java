package fr.telnevio.galaxie.jclassif.imp;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Holds all necessary information to import a catalogue.
 */
public class ImportConfig implements Serializable
{
    private static final long serialVersionUID = 5538161623465433092L;

    File file;
    /**
     * An int, so the S/N cutoff can only be a whole number.
     */
    int sncut;
    List<LineDefinition> lines;
    /**
     * This is a column index into the input file, in the same sense as the line column offsets.
     */
    int iid;

    /**
     * Construct an ImportConfig.
     * @param file The input file.
     * @param sncut The S/N cutoff.
     * @param lines The lines to load.
     * @param iid The index of the column containing the object identifier.
     */
    public ImportConfig(File file, int sncut, List<LineDefinition> lines, int iid)
    {
        this.file = file;
        this.sncut = sncut;
        // The list is kept by reference, so later edits by the caller change this config.
        this.lines = lines;
        this.iid = iid;
    }

    public File getFile()
    {
        return file;
    }

    public int getSncut()
    {
        return sncut;
    }

    public List<LineDefinition> getLines()
    {
        return lines;
    }

    public int getIdIndex()
    {
        return iid;
    }
}
