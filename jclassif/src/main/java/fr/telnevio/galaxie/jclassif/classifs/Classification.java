/*
 * A calculator that writes a named flag line and describes each flag value.
 */
package fr.telnevio.galaxie.jclassif.classifs;

public interface Classification extends DataCalculator {
	public String getFlagName();

	public FlagDescriptor getFlagDescriptor(double val);
}
