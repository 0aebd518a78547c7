/*
 * Holds one thumbnail cell of the extraction grid and makes the whole cell a toggle for that
 * image's selection in the shared adapter.
 */
package app.pdf.listeners;

import android.view.View;
import android.widget.ImageView;

import com.norvinex.MpjexPdf.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView checkImage;
    public final ImageView thumbnail;
    public final ExtractImagesAdapter adapter;
    public ImageViewHolder(ExtractImagesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = view.findViewById(R.id.imageView);
        checkImage = view.findViewById(R.id.checkImage);
        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition gives the cell's current place in the list, which is used to look up
        // its path in imagePaths.
        int position = getAdapterPosition();
        ExtractImagesAdapter adapter = this.adapter;
        String path = (String) adapter.imagePaths.get(position);
        if (adapter.selectedPaths.contains(path)) {
            adapter.selectedPaths.remove(path);
        } else {
            adapter.selectedPaths.add(path);
        }
        // Only this cell's checkmark is redrawn, with no adapter notify. refreshSelectionUi then
        // updates the count title and the select-all text.
        checkImage.setImageResource(adapter.selectedPaths.contains(path) ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        adapter.refreshSelectionUi();
    }
}
