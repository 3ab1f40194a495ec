/*
 * Checked exception carrying only a message, thrown when a needed data line is absent.
 */
package fr.telnevio.galaxie.jclassif.classifs;

public class DataException extends Exception {

	private static final long serialVersionUID = -4651843079561763419L;

	public DataException(String msg) {
		super(msg);
	}
}
