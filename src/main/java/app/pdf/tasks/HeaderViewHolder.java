/*
 * Holds a header row for the tools list. The adapter sets title after the holder is built, and
 * onClick does nothing.
 */
package app.pdf.tasks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {

    }
}
