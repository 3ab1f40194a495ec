/*
 * Pairs per-object values with their errors, index-aligned, in public final arrays whose contents
 * can still be changed.
 */
package fr.telnevio.galaxie.jclassif.data;

import java.io.Serializable;

/**
 * Holds data about a line and its error.
 */
public class Line implements Serializable
{
    private static final long serialVersionUID = 4992646409408865958L;

    public final double[] tabval;
    public final double[] taberr;

    public Line(final int nobj)
    {
        tabval = new double[nobj];
        taberr = new double[nobj];
    }

    /**
     * Keeps the given arrays as they are, so writes through either reference are shared.
     */
    public Line(final double[] tabval, final double[] taberr)
    {
        this.tabval = tabval;
        this.taberr = taberr;
    }
}
