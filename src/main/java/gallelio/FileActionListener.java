/*
 * Callbacks through which FileAdapter and its row holders notify their host.
 */
package gallelio;

import java.io.File;

public interface FileActionListener {
    void onFileClick(File file);

    void onListChanged();

    void onNewFolderRequested();
}
