/*
 * Holds the three views of one cell. A tap toggles that cell's page in the adapter's selected
 * list, sets the check icon to match and asks the adapter to update its title.
 */
package app.pdf.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid cell for one page in PDFtoImagesActivity. Unlike PageViewHolder, a tap only toggles
 * selection and never finishes the activity.
 */
public final class PageImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageView checkView;
    public final TextView numberView;
    public final ImageView thumbView;

    public PageImageViewHolder(ImageAdapter imageAdapter, View view) {
        super(view);
        this.adapter = imageAdapter;
        // The views are looked up by raw numeric ids, so they must match the layout the adapter
        // inflates for this holder.
        this.thumbView = (ImageView) view.findViewById(2131296550);
        this.checkView = (ImageView) view.findViewById(2131296551);
        this.numberView = (TextView) view.findViewById(2131296552);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ImageAdapter imageAdapter = this.adapter;
        // pages holds page numbers as Integers; the cell's current adapter position picks which
        // one.
        Integer num = (Integer) imageAdapter.pages.get(getAdapterPosition());
        num.intValue();
        ArrayList selectedPages = imageAdapter.selected;
        if (selectedPages.contains(num)) {
            // num is an Integer, so this removes the entry by value, not by index.
            selectedPages.remove(num);
        } else {
            selectedPages.add(num);
        }
        // The icon is chosen from the list after the change, so it shows the new state.
        this.checkView.setImageResource(selectedPages.contains(num) ? 2131165343 : 2131165342);
        imageAdapter.updateTitle();
    }
}
