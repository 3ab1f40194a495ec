/*
 * Imports a small catalogue through an ImportConfig and checks which rows survive, then exports
 * chosen lines and compares the text written. Each load writes a fresh temporary file, so the
 * tests share no state.
 */
package fr.telnevio.galaxie.jclassif.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fr.telnevio.galaxie.jclassif.imp.ExportConfig;
import fr.telnevio.galaxie.jclassif.imp.ImportConfig;
import fr.telnevio.galaxie.jclassif.imp.LineDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataContainerTest {
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    /**
     * Discards progress reports; only the results are checked.
     */
    static final ImportStatus quiet=new ImportStatus() {
            public void status(int per) {}
        };

    // OII is cut on S/N, Hbeta is not
    private DataContainer load(int sncut, int iid) throws Exception {
        File cat=tmp.newFile();
        // Rows b (not a number), c (zero error), f (too few columns) and g (negative error) are
        // never kept; d has an OII S/N of 10/5=2 and e an Hbeta S/N of 2/1=2, so only the cut
        // decides them.
        Files.write(cat.toPath(),Arrays.asList(
                "#id OII OII_err Hbeta Hbeta_err",
                "a 10 1 5 1",
                "b x 1 5 1",
                "c 10 0 5 1",
                "d 10 5 5 1",
                "e 10 1 2 1",
                "f 10 1",
                "g 10 1 5 -1"),StandardCharsets.UTF_8);
        DataContainer data=new DataContainer();
        // Each LineDefinition gives a name, a value column, an error column and whether the cut
        // applies; columns count from 0, and the id sits in column iid.
        ImportConfig config=new ImportConfig(cat,sncut,Arrays.asList(
                new LineDefinition("OII",1,2,true),
                new LineDefinition("Hbeta",3,4,false)),iid);
        // The count is every line of the file, header included, whatever is kept.
        assertEquals(8,data.importData(config,quiet));
        return data;
    }

    private String export(DataContainer data, String... columns) throws Exception {
        File out=tmp.newFile();
        data.exportData(new ExportConfig(out,Arrays.asList(columns)),quiet);
        return new String(Files.readAllBytes(out.toPath()),StandardCharsets.UTF_8);
    }

    @Test
    public void importKeepsOnlyNumericRowsWithPositiveErrorsThatPassTheCut() throws Exception {
        // A cut of 3 drops d and keeps e, since only OII is cut, so rows a and e remain.
        DataContainer data=load(3,0);
        assertEquals(2,data.getObjectNumber());
        assertArrayEquals(new double[] {10,10},data.getLine("OII").tabval,0);
        assertArrayEquals(new double[] {5,2},data.getLine("Hbeta").tabval,0);
        assertArrayEquals(new double[] {1,1},data.getLine("Hbeta").taberr,0);
        String n=System.lineSeparator();
        // Export writes a #id header, then for each row the id followed by each line's value and
        // error, all tab-separated.
        assertEquals("#id\tHbeta\tHbeta_err"+n+"a\t5.0\t1.0"+n+"e\t2.0\t1.0"+n,export(data,"Hbeta"));
    }

    @Test
    public void withoutCutOrIdColumnRowsAreKeptUnderTheirLineNumber() throws Exception {
        DataContainer data=load(0,-1);
        assertEquals(3,data.getObjectNumber());
        String n=System.lineSeparator();
        assertEquals("#id\tOII\tOII_err\tHbeta\tHbeta_err"+n
                     +"2\t10.0\t1.0\t5.0\t1.0"+n
                     +"5\t10.0\t5.0\t5.0\t1.0"+n
                     +"6\t10.0\t1.0\t2.0\t1.0"+n,export(data,"OII","Hbeta"));
    }

    @Test
    public void aRowTooShortForTheIdColumnIsLeftOut() throws Exception {
        File cat=tmp.newFile();
        // The row 12 1 has no third column for the id, so only a and c are kept, though all 4
        // lines are counted.
        Files.write(cat.toPath(),Arrays.asList("#OII OII_err id","10 1 a","12 1","8 1 c"),StandardCharsets.UTF_8);
        DataContainer data=new DataContainer();
        assertEquals(4,data.importData(new ImportConfig(cat,0,Arrays.asList(new LineDefinition("OII",0,1,true)),2),quiet));
        String n=System.lineSeparator();
        assertEquals("#id\tOII\tOII_err"+n+"a\t10.0\t1.0"+n+"c\t8.0\t1.0"+n,export(data,"OII"));
    }

    @Test(expected=IOException.class)
    public void anExportThatCannotBeWrittenFails() throws Exception {
        // Writing to /dev/full fails; where that device is absent the test is skipped rather than
        // failed.
        Assume.assumeTrue(new File("/dev/full").exists());
        load(0,0).exportData(new ExportConfig(new File("/dev/full"),Arrays.asList("OII")),quiet);
    }
}
