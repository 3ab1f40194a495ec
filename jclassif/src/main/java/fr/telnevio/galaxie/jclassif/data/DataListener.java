package fr.telnevio.galaxie.jclassif.data;

import java.util.Set;

/**
 * Emited by the {@link DataContainer} when a change in the data is produced.
 */
public interface DataListener
{
    /**
     * The data have been imported.
     * @param nobj The number of objects.
     * @param lines The list of lines.
     */
    void dataImported(int nobj, Set<String> lines);

    /**
     * A line has been added.
     * @param name The line name.
     */
    void lineAdded(String name);

    /**
     * A line has been removed.
     * @param name The line name.
     */
    void lineRemoved(String name);
}
