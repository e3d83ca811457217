/*
 * Named writer that writes one value to a stream, reporting success.
 */
package unnamed;

import java.io.OutputStream;

public interface ExportWriter<T> {
    public String getName();
    public boolean write(T param, OutputStream os);
}
