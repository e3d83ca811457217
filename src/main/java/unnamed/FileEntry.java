/*
 * Holds a file, its display name and a progress count against a total. The name starts as the
 * empty string, the file as null, and both counts at 0.
 */
package unnamed;

import java.io.File;

public class FileEntry {
    String name = "";
    File file = null;
    int progress = 0;
    int total = 0;

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File _file) {
        file = _file;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
