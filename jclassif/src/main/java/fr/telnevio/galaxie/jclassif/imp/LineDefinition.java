package fr.telnevio.galaxie.jclassif.imp;

import java.io.Serializable;

/**
 * Hold definitions for a line (line name and column offsets).
 */
public class LineDefinition implements Serializable
{
    private static final long serialVersionUID = -4091931198101719181L;

    String name;
    int colvalue;
    int colerror;
    /**
     * Stored inverted, so the default false means selectable.
     */
    boolean nosel;

    /**
     * Construct a LineDefinition.
     * @param name The line name.
     * @param colvalue The column offset for the line values.
     * @param colerror The column offset for the line errors.
     * @param sel true if one would like to sort the objects based on the S/N for this line.
     */
    public LineDefinition(String name, int colvalue, int colerror, boolean sel)
    {
        this.name = name;
        this.colvalue = colvalue;
        this.colerror = colerror;
        // Negated on purpose, since the field records "not selectable" while callers pass
        // "selectable".
        this.nosel = !sel;
    }

    public String getName()
    {
        return name;
    }

    public int getColvalue()
    {
        return colvalue;
    }

    public int getColerror()
    {
        return colerror;
    }

    /**
     * Negates back, so this returns the sel value given to the constructor.
     */
    public boolean isSelectable()
    {
        return !nosel;
    }
}
