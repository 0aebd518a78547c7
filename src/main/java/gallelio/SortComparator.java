package gallelio;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files, newest first. The app uses kinds 0 to 2, which all compare the same way.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // newest file first
                long j = ((File) obj).lastModified() - ((File) obj2).lastModified();
                // Only the sign of the long difference is used, so no int cast can overflow. A
                // later lastModified gives -1 and sorts earlier.
                if (j > 0) {
                    return -1;
                }
                return j == 0 ? 0 : 1;
            case 1:
                long j2 = ((File) obj).lastModified() - ((File) obj2).lastModified();
                if (j2 > 0) {
                    return -1;
                }
                return j2 == 0 ? 0 : 1;
            default:
                long j3 = ((File) obj).lastModified() - ((File) obj2).lastModified();
                if (j3 > 0) {
                    return -1;
                }
                return j3 == 0 ? 0 : 1;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Kinds 0 to 2 report equality with any object. Every other kind falls back to identity.
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return super.equals(obj);
        }
    }
}
