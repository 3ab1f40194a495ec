/*
 * Fills the x and y ratio lines of a two-axis diagram for every object and adds the newly computed
 * ones to the data container. It returns at once when neither axis needs computing; a calculator
 * that already holds its line ignores calc and add.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;

public abstract class AbstractDiagram implements Diagram {
	private static final long serialVersionUID = -6604562649916354285L;

	@Override
	public final void calculate(DataContainer data, ImportStatus stat) throws DataException {
		RatioCalculator xrat = getXRatio(data);
		RatioCalculator yrat = getYRatio(data);
		if (!xrat.isCalc() && !yrat.isCalc()) {
			return;
		}
		int nobj = data.getObjectNumber();
		for (int i = 0; i < nobj; ++i) {
			stat.status(100 * i / nobj);
			xrat.calc(i);
			yrat.calc(i);
		}
		xrat.add();
		yrat.add();
	}

	protected abstract RatioCalculator getXRatio(DataContainer data) throws DataException;

	protected abstract RatioCalculator getYRatio(DataContainer data) throws DataException;
}
