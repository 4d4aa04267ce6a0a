/*
 * Stand-in for javaoctave's OctaveEngineFactory (javaoctave is not served by Maven Central):
 * starts Debian's octave-cli in the program's working directory.
 */
package dk.ange.octave;

import java.io.IOException;

public class OctaveEngineFactory {

    public OctaveEngine getScriptEngine() {
        try {
            return new OctaveEngine(new ProcessBuilder("octave-cli", "--quiet", "--no-init-file")
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start());
        } catch (IOException e) {
            throw new IllegalStateException("octave-cli could not be started", e);
        }
    }
}
