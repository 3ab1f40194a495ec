/*
 * Checked exception that keeps only the wrapped exception's message, not the exception itself as
 * cause.
 */
package fr.telnevio.galaxie.jclassif.classifs;

public class ExportException extends Exception {

	private static final long serialVersionUID = 7700565759658682974L;

	public ExportException(Exception e) {
		super(e.getMessage());
	}

}
