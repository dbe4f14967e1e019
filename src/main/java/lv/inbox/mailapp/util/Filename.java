package lv.inbox.mailapp.util;

/**
 * Splits a path string using the caller's separators. No file system access.
 */
public class Filename {
    private String fullPath;
    private char pathSeparator, extensionSeparator;

    public Filename(String str, char sep, char ext) {
        fullPath = str;
        pathSeparator = sep;
        extensionSeparator = ext;
    }

    public String extension() {
        int dot = fullPath.lastIndexOf(extensionSeparator);
        if (dot == -1 || dot < fullPath.lastIndexOf(pathSeparator)) {
            // Returns null, not an empty string, when the file name has no extension separator.
            return null;
        }
        return fullPath.substring(dot + 1);
    }

    /**
     * Example: "a/b/c.txt" with '/' and '.' gives "c". A dot inside a directory name with no dot
     * in the file name gives the whole file name.
     */
    public String filename() { // gets filename without extension
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        if (dot == -1 || dot < sep) {
            return fullPath.substring(sep + 1);
        }
        return fullPath.substring(sep + 1, dot);
    }

    public String path() {
        int sep = fullPath.lastIndexOf(pathSeparator);
        // Throws StringIndexOutOfBoundsException when the path has no path separator, since sep is
        // -1.
        return fullPath.substring(0, sep);
    }
}
