/*
 * A TimerTask whose run casts screen to the type picked by screenType: 0 for DashboardFragment, 1
 * for HomeFragment, any other value for PDFPagesActivity. A screen that doesn't match its type
 * makes run throw ClassCastException on the timer's thread.
 */
package app.pdf.tasks;

import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import java.util.TimerTask;

public final class ScreenTimerTask extends TimerTask
{
	public final int screenType;
	public final Object screen;
	public ScreenTimerTask(int screenType, Object screen) {
		super();
		this.screenType = screenType;
		this.screen = screen;
	}
	@Override
	public final void run() {
		switch (screenType) {
			case 0: {
				DashboardFragment frag = (DashboardFragment) this.screen;
				frag.getClass();
				break;
			}
			case 1: {
				HomeFragment frag2 = (HomeFragment) this.screen;
				frag2.getClass();
				break;
			}
			default: {
				int pageWidth = PDFPagesActivity.DEFAULT_FLAG;
				PDFPagesActivity activity = (PDFPagesActivity) this.screen;
				activity.getClass();
				break;
			}
		}

	}

}
