package app.pdf.tasks;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import androidx.recyclerview.widget.GridLayoutManager;

public final class DashboardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	public final DashboardFragment fragment;
	public DashboardSpanSizeLookup(DashboardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final int getSpanSize(int position) {
		// Type 0 items take the whole row of 3 spans and all others take 1.
		return (((ToolItem) fragment.items.get(position)).type == 0)
				? 3 : 1;
	}

}
