/*
 * Shared base for the Spring Boot tests. When the class is initialised, its static block copies
 * the integration data to a temporary file, starts the API stub on that file, and points user.home
 * at a generated configuration folder. writeHome creates further configuration folders whose API
 * address uses the stub's port. startApplication boots extra application contexts from those
 * folders without disturbing the shared one. Subclasses reach the stub through STUB and may
 * rewrite DATA_FILE, and every context using the stub then sees the change.
 */
package com.alberio.edge.encryption;

import com.alberio.edge.encryption.api.EdgeEncryptionApplication;
import com.alberio.stub.AlbeRioApiStub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Runs the application against the AlbeRio API stand-in, which serves a copy of
 * stubs/data/integrations.json that tests may change.
 */
@SpringBootTest(classes = EdgeEncryptionApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class StandInTest {

    protected static final String APPLICATION_ID = "edge-encryption-app";
    protected static final String KINESIS_ENDPOINT = "http://localhost:4567/us-east-1";
    protected static final String STREAM_NAME = "edge-encryption-metrics";
    protected static final Path DATA_FILE;
    protected static final AlbeRioApiStub STUB;

    static {
        try {
            // The stub gets this temporary copy, never the file under stubs/data, so tests that
            // rewrite DATA_FILE leave that file untouched. REPLACE_EXISTING is required because
            // createTempFile has already created the empty file and Files.copy would otherwise
            // throw.
            DATA_FILE = Files.createTempFile("integrations", ".json");
            Files.copy(Paths.get("stubs/data/integrations.json"), DATA_FILE, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // Must run after the copy and before writeHome, which reads STUB.getPort(). Port 0 is
            // passed here, so the real port is only known through that getter.
            STUB = AlbeRioApiStub.start(0, DATA_FILE, Set.of(APPLICATION_ID), KINESIS_ENDPOINT, STREAM_NAME);
            // Monitoring is off for the shared application; RequestMetricTest writes its own home
            // with it on.
            System.setProperty("user.home", writeHome(APPLICATION_ID, false).toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static Path writeHome(String applicationId, boolean monitoringEnabled) throws IOException {
        Path home = Files.createTempDirectory("edge-home");
        // applicationId is concatenated into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        Files.writeString(home.resolve(".og-edge-encryption-conf"), "{\"ogApplicationId\": \"" + applicationId + "\","
                + " \"albeRioApiUrl\": \"http://localhost:" + STUB.getPort() + "\", \"apiKey\": \"test-key\","
                + " \"encryptionMasterKeyPath\": \"stubs/home/master-key\", \"jwtPublicKeyPath\": \"stubs/home/jwt-public.pem\","
                + " \"monitoringEnabled\": " + monitoringEnabled + "}");
        return home;
    }

    /**
     * Starts a second application whose configuration file is in the given home folder; the given
     * classes are created before the scanned ones, as in the packaged jar.
     */
    protected static ConfigurableApplicationContext startApplication(Path home, Class<?>... createdFirst) {
        // The previous value is put back in the finally block, so the shared home stays in effect
        // even when startup throws, as StartTest expects.
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            // server.port=0 lets the second context take a free port; callers read it back from
            // local.server.port.
            return new SpringApplicationBuilder(EdgeEncryptionApplication.class).sources(createdFirst).properties("server.port=0").run();
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
