/*
 * Comparator of File objects by last-modified time, used by FileAdapter.reloadFiles with kind 0,
 * and every kind runs the same descending comparison.
 */
package gallelio;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files, newest first. The app uses kinds 0 to 2, which all compare the same way.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int sortKind) {
        super();
        this.kind = sortKind;
    }

    @Override
    public final int compare(Object firstFile, Object secondFile) {
        switch (this.kind) {
            case 0:
                // newest file first
                long entryTimeDiff = ((File) firstFile).lastModified() - ((File) secondFile).lastModified();
                if (entryTimeDiff > 0) {
                    return -1;
                }
                return entryTimeDiff == 0 ? 0 : 1;
            case 1:
                long folderTimeDiff = ((File) firstFile).lastModified() - ((File) secondFile).lastModified();
                if (folderTimeDiff > 0) {
                    return -1;
                }
                return folderTimeDiff == 0 ? 0 : 1;
            default:
                long pdfTimeDiff = ((File) firstFile).lastModified() - ((File) secondFile).lastModified();
                if (pdfTimeDiff > 0) {
                    return -1;
                }
                return pdfTimeDiff == 0 ? 0 : 1;
        }
    }

    @Override
    public final boolean equals(Object otherObject) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return super.equals(otherObject);
        }
    }
}
