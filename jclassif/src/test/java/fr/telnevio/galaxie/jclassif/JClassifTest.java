/*
 * Checks that main with -v prints only the version, by sending standard output to a buffer for the
 * duration of the call.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JClassifTest {
    @Test
    public void versionOptionPrintsTheVersion() {
        PrintStream out=System.out;
        ByteArrayOutputStream buf=new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf,true));
        try {
            JClassif.main(new String[] {"-v"});
        } finally {
            // Restored in finally, so a main that throws still leaves later output going to the
            // console.
            System.setOut(out);
        }
        assertEquals("1.1",buf.toString().trim());
    }
}
