package dev.callazo.outpostzero.util;

import dev.callazo.outpostzero.core.OpzDefaults;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static logging facade. Info lines carry a version and build prefix, warn and error lines go out
 * bare, and dbg lines are gated per category.
 */
public class LogHandler {

    // ---------------------------------------------------------------------
    // Build / version tagging
    // ---------------------------------------------------------------------
    private static final String MOD_ID =
            net.neoforged.fml.ModLoadingContext.get().getActiveNamespace();

    /**
     * The logger name comes from whichever namespace is active when this class first loads, not
     * from a fixed id.
     */
    private static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /** Short, stable prefix so users can see it's us. */
    private static final String PREFIX = OpzDefaults.SHORT_NAME;

    /** Build tag shown in every prefixed log line. */
    private static final String BUILD_TAG = OpzDefaults.BUILD_TAG;

    /**
     * Pull the actual mod version from ModList so it stays correct automatically.
     */
    private static final String VERSION = version();

    /**
     * With version 1.2.0 this yields "[<PREFIX> v1.2.0 @<BUILD_TAG>]". With no matching mod
     * container it shows "v?".
     */
    private static String prefix() {
        return "[" + PREFIX + " v" + VERSION + " @" + BUILD_TAG + "]";
    }

    // ---------------------------------------------------------------------
    // Debug categories / toggles
    // ---------------------------------------------------------------------
    public enum DebugCat {
        GENERAL,
        SPAWN,
        PLACE,
        FLICKER,
        PLAN,
        COMPAT,
        FLASHLIGHT,
        INFECTION,
        WATCHER
    }

    /**
     * Every category is currently off, so dbg never emits anything. The switch has no default, so
     * a new DebugCat constant must get a case here or this will not compile.
     */
    private static boolean enabled(DebugCat cat) {
        return switch (cat) {
            case GENERAL      -> false;
            case SPAWN        -> false;
            case PLACE        -> false;
            case FLICKER      -> false;
            case PLAN         -> false;
            case COMPAT       -> false;
            case FLASHLIGHT   -> false;
            case INFECTION    -> false;
            case WATCHER      -> false;
        };
    }

    // ---------------------------------------------------------------------
    // File logging setup
    // ---------------------------------------------------------------------
    private static final String LOG_FILE = "logs/" + MOD_ID + ".log";
    private static final String FILE_APPENDER = "OPZ_FILE";

    /**
     * Currently a no-op; all output goes through the console logger.
     */
    public static void initModFileLogging() {
    }

    // ---------------------------------------------------------------------
    // Logging helpers
    // ---------------------------------------------------------------------
    private LogHandler() { }

    /**
     * Gated lines always arrive with forceInfo false, so they go out at debug level. Log4j debug
     * must also be enabled for them to show, even when their category is on.
     */
    private static void log(boolean forceInfo, String msg) {
        if (!forceInfo) {
            LOGGER.debug(msg);
            return;
        }

        // console
        LOGGER.info(msg);
    }

    /** Normal operational info, prefixed with version and build tag. */
    public static void info(String message) {
        LOGGER.info(prefix() + " " + message);
    }

    /** Convenience: general debug line (prefixed, respects the GENERAL toggle). */
    public static void debug(String message) {
        dbg(DebugCat.GENERAL, message);
    }

    /**
     * Gated debug logger with category.
     *
     * Output shape:
     *   [OPZ v0.x.x @BUILD_TAG][SPAWN] message ...
     */
    public static void dbg(DebugCat cat, String msg) {
        if (!enabled(cat)) return;
        boolean forceInfo = false;
        log(forceInfo, prefix() + "[" + cat.name() + "] " + msg);
    }

    /** Warnings/errors are always emitted, without the prefix. */
    public static void warn(String message) {
        LOGGER.warn(message);
    }

    public static void error(String message) {
        LOGGER.error(message);
    }

    public static void error(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }

    /**
     * Looks up the fixed id "outpostzero", not MOD_ID. This runs once, during class
     * initialisation, through VERSION.
     */
    private static String version() {
        return net.neoforged.fml.ModList.get()
                .getModContainerById("outpostzero")
                .map(c -> c.getModInfo().getVersion().toString())
                .orElse("?");
    }
}
