package fr.telnevio.galaxie.jclassif;

import java.util.TreeMap;

/**
 * Counts the objects per flag value.
 */
public class CountMap extends TreeMap<Double,Integer> {
    public void increase(double flag) {
        Integer n=get(flag);
        put(flag,n==null?1:n+1);
    }
}
