package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.SavedStateBase;

public final class SideSheetSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(0);

    public final int state;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.state = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The parent's fields are written before the state int, and the Parcel constructor reads
        // them back in that same order, so both must change together.
        super.writeToParcel(out, flags);
        out.writeInt(this.state);
    }

    public SideSheetSavedState(AbsSavedState abstractSuperState, SideSheetBehavior behavior) {
        super(abstractSuperState);
        this.state = behavior.h;
    }
}
