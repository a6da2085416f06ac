/*
 * Holds the client's configuration state in static fields shared by the debug and GUI code.
 * getDocument picks the server document while a server session is open and the local file's
 * document otherwise. A request starts the session and sets loading until the reply, and applying
 * stays set until the server answers with a status. Each reply bumps a generation counter, so
 * readers notice new data by comparing integers. Leaving the connection clears the server side but
 * keeps the counters, and a runtime reload raises a one-shot flag that ClientDebugController
 * consumes.
 */
package ru.evrolix.shoreerosion.client.debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;
import ru.evrolix.shoreerosion.network.ErosionNetwork;

/**
 * The configuration the client works with: the local file, or the server's document once one was
 * requested in this connection. Network replies reach it on the client main thread.
 */
public final class ClientConfigState {
    private static final Logger LOGGER = LogManager.getLogger("shoreerosion");
    private static final String CLIENT_FILE_NAME = "shoreerosion-client.properties";
    private static final String LOCAL_DEBUG_KEY = "localDebugEnabled";

    private static File configDirectory;
    private static boolean localDebugEnabled;
    private static ShoreErosionConfigDocument localDocument;
    /**
     * Null until the first reply of a session and again after clearServerConfiguration, so
     * getDocument returns null while the first request is pending.
     */
    private static ShoreErosionConfigDocument serverDocument;
    private static boolean serverSession;
    private static boolean administrator;
    private static boolean loading;
    private static boolean applying;
    private static ConfigApplyStatus lastApplyResult;
    /**
     * Incremented on each server reply, even one with unchanged content, and never reset, so a
     * screen holding an older value sees every later reply as new.
     */
    private static int documentGeneration;
    private static int applyResultGeneration;
    private static boolean debugSessionLost;

    private ClientConfigState() {
    }

    public static void initialize(File directory) {
        configDirectory = directory;
        localDebugEnabled = readLocalDebugPreference();
        loadLocalConfiguration();
    }

    public static File getConfigDirectory() {
        return configDirectory;
    }

    public static void loadLocalConfiguration() {
        try {
            // A failure leaves localDocument null rather than the previous document; rule names
            // are reloaded on both paths.
            localDocument = new ShoreErosionConfigStore(configDirectory).load();
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not read the local Shore Erosion configuration", exception);
            localDocument = null;
        }
        ClientRuleNames.reload();
    }

    public static void saveLocal(ShoreErosionConfigDocument document) throws IOException {
        new ShoreErosionConfigStore(configDirectory).save(document);
        // Assigned only after save returns, so a failed write keeps the previous local document in
        // memory.
        localDocument = document;
        ClientRuleNames.reload();
    }

    public static boolean isLocalDebugEnabled() {
        return localDebugEnabled;
    }

    public static void setLocalDebugEnabled(boolean enabled) throws IOException {
        Properties properties = new Properties();
        properties.setProperty(LOCAL_DEBUG_KEY, Boolean.toString(enabled));
        try (OutputStream output = new FileOutputStream(clientFile())) {
            properties.store(output, "Shore Erosion client settings");
        }
        // Only a stored value takes effect, so a failed write leaves the previous preference.
        localDebugEnabled = enabled;
    }

    public static void requestServerConfiguration() {
        // True only on the first request of a session: that call switches getDocument from the
        // local document to the still-empty server one, so rule names reload; a repeat request
        // while connected keeps the shown document until the reply.
        boolean documentChanges = !serverSession;
        serverSession = true;
        loading = true;
        ErosionNetwork.requestServerConfiguration();
        if (documentChanges) {
            ClientRuleNames.reload();
        }
    }

    public static void receiveServerConfiguration(String json, boolean serverAdministrator) {
        loading = false;
        serverSession = true;
        // The document is replaced before the counter moves, so a reader that sees the new
        // generation also finds the new document.
        serverDocument = ShoreErosionConfigStore.parse(json);
        administrator = serverAdministrator;
        documentGeneration++;
        ClientRuleNames.reload();
    }

    public static void applyServerConfiguration(ShoreErosionConfigDocument document) {
        String json = ShoreErosionConfigStore.serialize(document);
        applying = true;
        ErosionNetwork.applyServerConfiguration(json);
    }

    public static void receiveApplyResult(ConfigApplyStatus status) {
        applying = false;
        lastApplyResult = status;
        applyResultGeneration++;
    }

    /**
     * The server rebuilt the erosion systems of its worlds, dropping their debug observers, so the
     * debug controller must ask for the debug session again and the document is fetched anew.
     */
    public static void receiveServerRuntimeReload() {
        debugSessionLost = true;
        requestServerConfiguration();
    }

    public static void clearServerConfiguration() {
        serverDocument = null;
        serverSession = false;
        administrator = false;
        loading = false;
        applying = false;
        lastApplyResult = null;
        ClientRuleNames.reload();
    }

    /**
     * Read and reset by ClientDebugController on its tick, which then sends its debug toggle
     * again.
     */
    static boolean consumeDebugSessionLost() {
        boolean lost = debugSessionLost;
        debugSessionLost = false;
        return lost;
    }

    public static ShoreErosionConfigDocument getDocument() {
        return serverSession ? serverDocument : localDocument;
    }

    public static int getDocumentGeneration() {
        return documentGeneration;
    }

    public static int getApplyResultGeneration() {
        return applyResultGeneration;
    }

    public static ConfigApplyStatus getLastApplyResult() {
        return lastApplyResult;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static boolean isApplying() {
        return applying;
    }

    public static boolean isServerSession() {
        return serverSession;
    }

    public static boolean hasServerConfiguration() {
        return serverDocument != null;
    }

    public static boolean canEditServer() {
        return administrator;
    }

    public static boolean isEditable() {
        // Editing needs a received document, administrator rights and no request or apply in
        // flight, so the screen stays read-only from a request until its reply.
        return serverDocument != null && administrator && !loading && !applying;
    }

    private static boolean readLocalDebugPreference() {
        File file = clientFile();
        // A missing file means debugging has never been switched on, so false is returned without
        // logging.
        if (!file.isFile()) {
            return false;
        }
        Properties properties = new Properties();
        try (InputStream input = new FileInputStream(file)) {
            properties.load(input);
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not read the local Shore Erosion debug preference", exception);
            return false;
        }
        // Boolean.parseBoolean gives false for a missing key and for any text but true in any
        // case, so only a stored true enables debugging.
        return Boolean.parseBoolean(properties.getProperty(LOCAL_DEBUG_KEY));
    }

    private static File clientFile() {
        return new File(configDirectory, CLIENT_FILE_NAME);
    }
}
