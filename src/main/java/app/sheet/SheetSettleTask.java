package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

import callbacks.SideSheetSettleRunnable;
import coordinator.SheetBehaviorRef;
import runnables.BottomSheetSettleRunnable;
import viewsupport.ViewHelper;

/** Keeps a sheet's pending state and posts its settle runnable once on the sheet's view. */
public final class SheetSettleTask {
    // 0: side sheet, 1: bottom sheet
    public final int mode;
    public final SheetBehaviorRef behavior;
    public final Runnable settleRunnable;
    public int pendingState;
    public boolean settlePosted;

    public SheetSettleTask(SideSheetBehavior behavior) {
        this.mode = 0;
        this.behavior = behavior;
        this.settleRunnable = new SideSheetSettleRunnable(1, this);
    }

    public SheetSettleTask(BottomSheetBehavior behavior) {
        this.mode = 1;
        this.behavior = behavior;
        this.settleRunnable = new BottomSheetSettleRunnable(11, this);
    }

    /**
     * Records the requested state and posts the settle runnable on the sheet's view. While
     * settlePosted is true, later calls only overwrite pendingState and post nothing new.
     */
    public final void scheduleSettle(int state) {
        int i = this.mode;
        Runnable runnable = this.settleRunnable;
        SheetBehaviorRef ref = this.behavior;
        // Mode 0 is a side sheet; any other mode value takes the bottom-sheet path.
        switch (i) {
            case 0: {
                SideSheetBehavior sideBehavior = (SideSheetBehavior) ref;
                // With no view reference, or a view already collected, there is nowhere to post.
                // The request is dropped and pendingState keeps its previous value.
                if (sideBehavior.p == null || sideBehavior.p.get() == null) {
                    return;
                }
                this.pendingState = state;
                if (!this.settlePosted) {
                    View sheetView = (View) sideBehavior.p.get();
                    WeakHashMap viewMap = ViewHelper.viewMap;
                    sheetView.postOnAnimation((SideSheetSettleRunnable) runnable);
                    this.settlePosted = true;
                }
                break;
            }
            default: {
                BottomSheetBehavior bottomBehavior = (BottomSheetBehavior) ref;
                if (bottomBehavior.U == null || bottomBehavior.U.get() == null) {
                    return;
                }
                this.pendingState = state;
                if (!this.settlePosted) {
                    View sheetView = (View) bottomBehavior.U.get();
                    WeakHashMap viewMap = ViewHelper.viewMap;
                    sheetView.postOnAnimation((BottomSheetSettleRunnable) runnable);
                    this.settlePosted = true;
                }
                break;
            }
        }
    }
}
