package gallelio;

import M.G_2;
import M.T_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.WeakHashMap;

import a1.a_2;
import n0.n_2;
import s.g_2;

/**
 * The element type depends on kind: File for 0 to 2, int[] for 3, and the listed classes for the
 * rest. Any other element throws ClassCastException.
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
            case 2:
                long j3 = ((File) obj).lastModified() - ((File) obj2).lastModified();
                if (j3 > 0) {
                    return -1;
                }
                return j3 == 0 ? 0 : 1;
            case 3:
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                // Arrays are ordered by their first element alone, ascending. The other elements
                // are ignored, and an empty array throws.
                int i = iArr[0];
                int i2 = iArr2[0];
                return i < i2 ? -1 : i == i2 ? 0 : 1;
            case 4:
                a_2 item = (a_2) obj;
                a_2 item2 = (a_2) obj2;
                int i3 = item.e;
                int i4 = item2.e;
                if (i3 == i4) {
                    return 0;
                }
                return i3 > i4 ? 1 : -1;
            case 5:
                n_2 task = (n_2) obj;
                n_2 task2 = (n_2) obj2;
                RecyclerView recyclerView = task.d;
                // Items with a non-null d sort before those with a null d. Ties go next to items
                // whose a is true, then to larger b, then to smaller c.
                if ((recyclerView == null) != (task2.d == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                if (task.a != task2.a) {
                    return task.a ? -1 : 1;
                }
                int i5 = task2.b - task.b;
                if (i5 != 0) {
                    return i5;
                }
                int i6 = task.c - task2.c;
                if (i6 == 0) {
                    return 0;
                }
                return i6;
            case 6:
                g_2 entry = (g_2) obj;
                g_2 entry2 = (g_2) obj2;
                return entry.b - entry2.b;
            case 7:
                View view = (View) obj;
                View view2 = (View) obj2;
                return view.getTop() - view2.getTop();
            default:
                View view3 = (View) obj;
                View view4 = (View) obj2;
                WeakHashMap weakHashMap = T_2.a;
                float m = G_2.m(view3);
                float m2 = G_2.m(view4);
                // Sorts in descending order of G_2.m, so the larger value comes first. Equal
                // values keep 0.
                if (m > m2) {
                    return -1;
                }
                return m < m2 ? 1 : 0;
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
