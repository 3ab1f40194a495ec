// Stand-in for JMathTeX's TeXFormula (JMathTeX is served by no package registry):
// only the members that JClassif calls, handing the formula on to JLaTeXMath,
// which parses and draws it.
package be.ugent.caagt.jmathtex;

import javax.swing.Icon;

public class TeXFormula {
    private final org.scilab.forge.jlatexmath.TeXFormula formula;

    public TeXFormula(String s) {
        formula = new org.scilab.forge.jlatexmath.TeXFormula(s);
    }

    public Icon createTeXIcon(int style, float size) {
        return formula.createTeXIcon(style, size);
    }
}
