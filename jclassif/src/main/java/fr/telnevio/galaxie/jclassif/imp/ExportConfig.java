package fr.telnevio.galaxie.jclassif.imp;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Holds all necessary information to export a catalogue.
 */
public class ExportConfig implements Serializable
{
    private static final long serialVersionUID = 841772417615169686L;

    /**
     * Package-private fields, so other classes in this package can change them after construction.
     */
    File file;
    List<String> columns;

    /**
     * Construct a ExportConfig.
     * @param file The output file.
     * @param columns The columns to save.
     */
    public ExportConfig(File file, List<String> columns)
    {
        this.file = file;
        // The list is kept by reference, and getColumns returns that same list.
        this.columns = columns;
    }

    public File getFile()
    {
        return file;
    }

    public List<String> getColumns()
    {
        return columns;
    }
}
