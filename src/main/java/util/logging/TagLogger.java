package util.logging;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Logging helper whose message prefix is the simple name of the first class on the call stack
 * that is not part of the logging internals.
 */
public final class TagLogger {

    /**
     * Frames from these classes are skipped, so the prefix names the class that called the
     * constructor.
     */
    public static final Set<String> ignoredClassNames = new HashSet<>(3);

    static {
        ignoredClassNames.add("dalvik.system.VMStack");
        ignoredClassNames.add("java.lang.Thread");
        ignoredClassNames.add(TagLogger.class.getCanonicalName());
    }

    /**
     * Fixed tag passed to Log.isLoggable.
     */
    public final String logTag = "tensorflow";
    public final String logPrefix;

    /**
     * Levels at or above this value are always loggable.
     */
    public int minLogLevel = 3;

    public TagLogger() {
        // falls back to this class's name when every stack frame is ignored
        String className = TagLogger.class.getSimpleName();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String elementClassName = element.getClassName();
            if (!ignoredClassNames.contains(elementClassName)) {
                // Keeps the part after the last dot, e.g. "a.b.Foo" gives "Foo"; a nested class
                // keeps its "$" part, e.g. "Foo$Bar".
                String[] classParts = elementClassName.split("\\.");
                className = classParts[classParts.length - 1];
                break;
            }
        }
        // An empty name gives an empty prefix rather than ": ".
        if (className.length() > 0) {
            className = className + ": ";
        }
        logPrefix = className;
    }

    /**
     * Determine if logging is currently enabled.
     *
     * @param level logging level
     * @return whether or not logging is enabled
     */
    public boolean isLoggable(int level) {
        // Log.isLoggable is consulted only for levels below minLogLevel.
        return level >= minLogLevel
                || Log.isLoggable(logTag, level);
    }

    public final String formatMessage(String format, Object... args) {
        // With no arguments the text is used as-is, so a literal "%" in it does not throw.
        return logPrefix
                + (args.length > 0 ? String.format(format, args) : format);
    }
}
