package fr.telnevio.galaxie.jclassif.data;

/**
 * A small interface to follow the import process, periodically called during the import.
 */
public interface ImportStatus
{
    /**
     * Indicate the process progression in percent.
     * @param per The progression in percent.
     */
    void status(int per);
}
