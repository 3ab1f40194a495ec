/*
 * Feeds hand-made line values to each classification plugin and checks the flag it writes for
 * every object, then checks how calculators share derived lines in one DataContainer. check turns
 * the rows into one Line per named column, runs calculate, and reads the flag line back under the
 * plugin's flag name. The K03 and K06 tests use the BPT names, the L04, L10, M11 and S06 tests the
 * BLUE names, and rows such as SFG or SEY2 are shared so that several plugins must agree on them.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import fr.telnevio.galaxie.jclassif.classifs.Classification;
import fr.telnevio.galaxie.jclassif.classifs.DataCalculator;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.DataListener;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;
import fr.telnevio.galaxie.jclassif.data.Line;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ClassificationsTest {
    /**
     * Progress sink that discards every report.
     */
    static final ImportStatus quiet=per -> {};
    static final String N2="ratio.log.NII/Halpha", O3="ratio.log.OIII/Hbeta", S2="ratio.log.SII/Halpha",
            O1="ratio.log.OI/Halpha", O2="ratio.log.OII/Hbeta", DEW="log.max.EW.NeIII.OII", D4000="dn4000";
    /**
     * Column order of every row: BPT rows are N2, O3, S2, O1 and then the flag; BLUE rows are O2,
     * O3, DEW, D4000 and then the flag.
     */
    static final String[] BPT={N2,O3,S2,O1}, BLUE={O2,O3,DEW,D4000};

    /** Each row holds the values of the given lines, then the flag that the classification must give. */
    static void check(Classification c, String[] names, double[]... rows) throws DataException {
        DataContainer data=new DataContainer(rows.length);
        for (int j=0;j<names.length;j++) {
            Line line=new Line(rows.length);
            // Transposes the rows: column j of row i becomes object i of line names[j]. Passing
            // SFG_BPT as row 0 puts -1 into N2 and -0.5 into O3 for object 0.
            for (int i=0;i<rows.length;i++) line.tabval[i]=rows[i][j];
            data.addLine(names[j],line);
        }
        c.calculate(data,quiet);
        double[] flags=data.getLine(c.getFlagName()).tabval;
        for (int i=0;i<rows.length;i++) {
            // A delta of 0 demands the exact flag value, so 2.1 must come out as 2.1, not merely
            // close to it.
            assertEquals(c.getPluginName()+" row "+i,rows[i][names.length],flags[i],0);
            // Every flag the plugin writes must also have a descriptor.
            assertNotNull(c.getPluginName()+" flag "+flags[i],c.getFlagDescriptor(flags[i]));
        }
    }

    /**
     * Star-forming and composite rows that expect flags 1 and 1.5 from every K03 and K06 plugin.
     */
    static final double[] SFG_BPT={-1,-0.5,0,0,1}, COMP_BPT={-0.2,0,0,0,1.5};

    @Test
    public void kauffmann03() throws DataException {
        // Both K03 plugins agree on the first three rows and part on the last one, where K03a
        // gives 2 and K03 gives 2.1.
        check(new K03aClassification(),BPT,SFG_BPT,COMP_BPT,new double[] {0,1,0,0,2},new double[] {0.5,0,0,0,2});
        check(new K03Classification(),BPT,SFG_BPT,COMP_BPT,new double[] {0,1,0,0,2},new double[] {0.5,0,0,0,2.1});
    }

    @Test
    public void kewley06() throws DataException {
        check(new K06Classification(),BPT,SFG_BPT,COMP_BPT,new double[] {0,1,-1,0,2},new double[] {0,1,0.5,0,2.1});
        // The extra K06o rows place S2 and O1 at -1 or 0.5 each, and the expected flag changes
        // with the combination.
        check(new K06oClassification(),BPT,SFG_BPT,COMP_BPT,
              new double[] {0,1,-1,-1,2},new double[] {0,1,-1,0.5,2.2},
              new double[] {0,1,0.5,0.5,2.1},new double[] {0,1,0.5,-1,2.2});
    }

    @Test
    public void lamareille04() throws DataException {
        // Raising O3 from 0 through 0.65 and 0.8 to 1 moves the expected flag from 1.1 to 1, then
        // 2, then 2.1, while O2 at 1.7 gives 2.2.
        check(new L04Classification(),BLUE,new double[] {0,0,0,0,1.1},new double[] {0,0.65,0,0,1},
              new double[] {0,0.8,0,0,2},new double[] {0,1,0,0,2.1},new double[] {1.7,0,0,0,2.2});
    }

    static final double[] SFG={0,0,0,0,1}, SEY2={0,1,0,0,2.1}, LINER={1.5,0,0,0,2.2};

    @Test
    public void lamareille10() throws DataException {
        check(new L10Classification(),BLUE,SFG,SEY2,LINER,new double[] {0,0.5,0,0,1});
        check(new L10cClassification(),BLUE,SFG,SEY2,LINER,new double[] {0,0.5,0,0,2.5},new double[] {0.6,-0.2,0,0,1.5});
        check(new L10c2Classification(),BLUE,SFG,SEY2,LINER,new double[] {0,0.5,0,0,2.5},
              new double[] {0.6,-0.2,0,0,1.1},new double[] {1,0.1,0,0,2.3});
    }

    @Test
    public void marocco11() throws DataException {
        check(new M11aClassification(),BLUE,SFG,SEY2,LINER,new double[] {0,0.5,0,1.5,2.1},new double[] {0,0.5,0,0.5,1},
              new double[] {0.6,-0.2,0,0,1.1},new double[] {1,0.1,0,0,2.3});
        // No SFG row here; most rows vary only the D4000 column, and the expected flag follows it.
        check(new M11bClassification(),BLUE,SEY2,LINER,new double[] {1,0.1,0,0,2.3},
              new double[] {0.6,-0.2,0,1,1},new double[] {0.6,-0.2,0,1.5,1.1},new double[] {0.6,-0.2,0,2,1.5},
              new double[] {0,0,0,0.5,1},new double[] {0,0,0,1,1.1},new double[] {0,0,0,2,1.5},new double[] {0,-1,0,2,1});
    }

    @Test
    public void stasinska06() throws DataException {
        check(new S06Classification(),BLUE,new double[] {0,0,0,1,1},new double[] {0,0,0,2,2});
    }

    static DataContainer lines(String... names) {
        DataContainer data=new DataContainer(1);
        // One object per line, built from the one-element arrays {10} and {1}.
        for (String n : names) data.addLine(n,new Line(new double[] {10},new double[] {1}));
        return data;
    }

    @Test
    public void ratiosAndFlagsAreAddedOnceThenReused() throws DataException {
        DataContainer data=lines("NII","Halpha","OIII","Hbeta");
        List<String> added=new ArrayList<String>();
        data.addDataListener(new DataListener() {
                public void dataImported(int nobj, Set<String> lines) {}
                // Records every line name the container reports as added, in order.
                public void lineAdded(String name) { added.add(name); }
                public void lineRemoved(String name) {}
            });
        new K03nDiagram().calculate(data,quiet);
        // The diagram derives the two BPT ratios itself from the raw lines.
        assertEquals(Arrays.asList(N2,O3),added);
        Classification c=new K03aClassification();
        c.calculate(data,quiet);
        // The classification reuses the ratios already present and adds only its flag line.
        assertEquals(Arrays.asList(N2,O3,c.getFlagName()),added);
        c.calculate(data,quiet);
        new K03nDiagram().calculate(data,quiet);
        // Running either calculator again adds nothing new.
        assertEquals(3,added.size());
        // with the ratios gone and the flag kept, only the ratios are made again
        data.removeLine(N2);
        data.removeLine(O3);
        // Expects only N2 and O3 to be added again; the flag line was kept, so it is not added a
        // second time.
        c.calculate(data,quiet);
        assertEquals(Arrays.asList(N2,O3,c.getFlagName(),N2,O3),added);
    }

    @Test
    public void aMissingLineGivesDataException() {
        // K06 gets no SII line and S06Diagram gets no dn4000 line, so each must fail.
        for (DataCalculator c : new DataCalculator[] {new K06Classification(),new S06Diagram()}) {
            try {
                c.calculate(lines("NII","Halpha","OIII","Hbeta","OII","NeIII"),quiet);
                // AssertionError is not a DataException, so the catch below does not swallow it,
                // and the test fails if calculate returns normally.
                throw new AssertionError(c.getPluginName()+" without SII or dn4000");
            } catch (DataException e) {
                // expected
            }
        }
    }
}
