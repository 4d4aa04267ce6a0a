/*
 * Stand-in for javaoctave's OctaveEngine (javaoctave is not served by Maven Central): sends each
 * statement to a running octave-cli, whose output goes to the program's own.
 */
package dk.ange.octave;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class OctaveEngine {

    private final Process octave;
    private final Writer input;

    OctaveEngine(Process octave) {
        this.octave = octave;
        this.input = new OutputStreamWriter(octave.getOutputStream(), StandardCharsets.UTF_8);
    }

    /**
     * Returns without waiting for Octave; unlike javaoctave, a failing statement shows only at
     * close.
     */
    public void eval(String statement) {
        try {
            input.write(statement + "\n");
            input.flush();
        } catch (IOException e) {
            throw new IllegalStateException("octave-cli stopped before: " + statement, e);
        }
    }

    /** Ends Octave's input and waits for it to finish; Octave stops at the first failed statement. */
    public void close() {
        try {
            input.close();
            int status = octave.waitFor();
            if (status != 0) {
                throw new IllegalStateException("octave-cli exited with status " + status);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("octave-cli did not finish", e);
        }
    }
}
