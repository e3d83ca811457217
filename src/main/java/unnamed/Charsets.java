/*
 * Every Java platform must support US-ASCII, so forName here cannot fail.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * The one charset LineReader reads: it splits lines on single bytes.
 */
public class Charsets {
    public static final Charset DEFAULT_CHARSET = Charset.forName("US-ASCII");
}
