package www.yjr.com;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in lending server (stubs/server) in its own JVM before the first test, waits until it
 * listens, and stops it after the last. Its own JVM: once Robolectric installs Conscrypt, TLS in this one
 * serves no handshake.
 */
public class StubServerListener extends RunListener {
    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dstub.address=" + System.getProperty("stub.address"),
                "-Dstub.keystore=" + System.getProperty("stub.keystore"),
                "stub.LendingServer").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (!"ready".equals(line)) throw new IllegalStateException("stand-in server did not start");
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        server.destroy();
        server.waitFor();
    }
}
