package app.pdf.tasks;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

public final class DashboardSpanSizeLookup extends L1.b_2
{
	public final DashboardFragment fragment;
	public DashboardSpanSizeLookup(DashboardFragment fragment) {
		super(4);
		this.fragment = fragment;
	}
	@Override
	public final int k(int position) {
		// Out of 4 spans, type 0 items take 3 and all others take 1.
		return (((ToolItem) fragment.items.get(position)).type == 0)
				? 3 : 1;
	}

}
