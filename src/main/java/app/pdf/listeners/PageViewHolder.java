/*
 * Holds the views of one page cell in PageAdapter's grid and handles taps on that cell. A tap
 * looks up the page index at the holder's adapter position. In selectPage mode it returns that
 * index to the caller; otherwise it toggles the index in the adapter's selection.
 */
package app.pdf.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PageAdapter adapter;
    public final ImageView checkView;
    public final TextView numberView;
    public final ImageView thumbView;

    public PageViewHolder(PageAdapter pageAdapter, View view) {
        super(view);
        this.adapter = pageAdapter;
        this.thumbView = (ImageView) view.findViewById(2131296550);
        this.checkView = (ImageView) view.findViewById(2131296551);
        this.numberView = (TextView) view.findViewById(2131296552);
        // The whole cell view is clickable, not only the thumbnail.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        PageAdapter pageAdapter = this.adapter;
        // The current adapter position is used, so after the grid is reordered a tap still maps to
        // the page shown in the cell.
        Integer num = (Integer) pageAdapter.pages.get(getAdapterPosition());
        if (pageAdapter.activity.editType.equals("selectPage")) {
            Intent intent = new Intent();
            // Returns the zero-based index as a string under RESULT with result code -1
            // (RESULT_OK), then closes the picker.
            intent.putExtra("RESULT", num.intValue() + "");
            pageAdapter.activity.setResult(-1, intent);
            pageAdapter.activity.finish();
            return;
        }
        ArrayList selectedPages = pageAdapter.selected;
        if (selectedPages.contains(num)) {
            // num is an Integer, so remove(Object) runs and removes that value rather than the
            // element at that position.
            selectedPages.remove(num);
        } else {
            selectedPages.add(num);
        }
        // Only this cell's icon is redrawn; the adapter is not notified.
        this.checkView.setImageResource(selectedPages.contains(num) ? 2131165343 : 2131165342);
        pageAdapter.updateTitle();
    }
}
