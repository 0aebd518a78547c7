/*
 * An immutable tools-list entry: type 0 renders as a header and any other type as a tool row.
 */
package app.pdf.tasks;

public final class ToolItem {
    public final int type;
    public final String title;
    public final int iconRes;

    public ToolItem(String title, int type, int icon) {
        this.type = type;
        this.title = title;
        this.iconRes = icon;
    }
}
