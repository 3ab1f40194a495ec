/*
 * Named stroke dash patterns held in unit lengths; getPattern and getPhase scale them by a factor
 * at draw time, so dashes grow with the plot, and NONE yields null, which BasicStroke draws as a
 * solid line.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.util.Arrays;

public enum DashPattern
{
    NONE(null, 0),
    DASHED(new float[]{1}, 0),
    LONG_DASHED(new float[]{2}, 0),
    DASHED_DOTTED(new float[]{2, 1, 0.1f, 1}, 0);

    private float[] pattern;
    private float phase;

    DashPattern(float[] f, float p)
    {
        pattern = f;
        phase = p;
    }

    public float[] getPattern(float multip)
    {
        if (pattern == null)
        {
            return null;
        }
        else
        {
            // Scales a copy so the constant's stored pattern stays unchanged across calls.
            float[] ret = Arrays.copyOf(pattern, pattern.length);
            for (int i = 0; i < ret.length; i++)
            {
                ret[i] *= multip;
            }
            return ret;
        }
    }

    public float getPhase(float multip)
    {
        return multip*phase;
    }
}
