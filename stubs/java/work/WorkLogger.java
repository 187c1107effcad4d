// Stand-in for the background-work library's logger: only the tag helper this app calls.
package work;

public final class WorkLogger {
    /** Android log tags must not be longer than this. */
    public static final int MAX_TAG_LENGTH = 23;
    public static final String PREFIX = "WM-";

    private WorkLogger() {
    }

    /** "WM-" + tag, cut so that the whole tag stays within MAX_TAG_LENGTH characters. */
    public static String tagWithPrefix(String tag) {
        String full = PREFIX + tag;
        return full.length() > MAX_TAG_LENGTH ? full.substring(0, MAX_TAG_LENGTH) : full;
    }
}
