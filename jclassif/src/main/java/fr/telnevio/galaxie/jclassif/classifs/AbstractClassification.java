/*
 * Computes a per-object classification flag line from a set of ratio lines and stores it in the
 * data container under getFlagName(). Subclasses supply the ratio calculators and the per-object
 * rule. calculate fills every ratio's value for an object before calc reads them, then adds the
 * new ratio lines and the flag line once the loop ends.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;
import fr.telnevio.galaxie.jclassif.data.Line;

public abstract class AbstractClassification implements Classification {
	private static final long serialVersionUID = 2847456446167392100L;

	@Override
	public final void calculate(DataContainer data, ImportStatus stat) throws DataException {
		RatioCalculator ratios[] = ratios(data);
		Line classif = data.getLine(getFlagName());

		{
			// stop when the flag line exists and at least one ratio is already present
			if (classif != null) {
				boolean calc = false;
				for (RatioCalculator r : ratios) {
					calc |= !r.isCalc();
				}
				if (calc) return;
			}
		}
		boolean calc = false;
		int nobj = data.getObjectNumber();
		// An existing flag line is kept as it is, so in that case only the missing ratio lines are
		// filled and added.
		if (classif == null) {
			classif = new Line(nobj);
			calc = true;
		}
		for (int obj = 0; obj < nobj; ++obj) {
			// Progress is a whole percent: with 4 objects it sends 0, 25, 50 and 75, and never
			// 100.
			stat.status(100 * obj / nobj);
			for (RatioCalculator r : ratios) {
				r.calc(obj);
			}
			if (calc) classif.tabval[obj] = calc(obj, ratios);
		}
		for (RatioCalculator r : ratios) {
			r.add();
		}
		if (calc) {
			data.addLine(getFlagName(), classif);
		}
	}

	protected abstract RatioCalculator[] ratios(DataContainer data) throws DataException;

	protected abstract double calc(int i, RatioCalculator[] ratios);
}
