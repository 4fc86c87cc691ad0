/*
 * Acts as a File that displays as its bare name instead of the full path when shown as text, for
 * example in a list.
 */
package selveren;

import java.io.File;
import java.net.URI;

public class FileType extends File {

    public FileType(String path) {
        super(path);
    }

    public FileType(URI uri) {
        super(uri);
    }

    public FileType(File parent, String child) {
        super(parent, child);
    }

    public FileType(String parent, String child) {
        super(parent, child);
    }

    @Override
    public String toString() {
        return getName();
    }
}
