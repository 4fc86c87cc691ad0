package selveren;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension. Directories are always shown so the user can browse;
 * files match when their name ends in "." plus the extension, ignoring case.
 */
public class MyFileFilter extends FileFilter {
  String extension = null;

  public MyFileFilter(String extensionIn) {
    extension = extensionIn;
  }

  public boolean accept(File file) {
    if (file.isDirectory()) {
      return true;
    }
    return file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
  }

  public String getDescription() {
    return "*." + extension;
  }
}
