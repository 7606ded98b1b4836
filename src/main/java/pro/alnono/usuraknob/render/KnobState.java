/*
 * Carries a KnobView's four angles and its enabled flag through a Parcel. save copies them from
 * the view, writeToParcel and CREATOR move them in one fixed order, and restore hands them back to
 * the view.
 */
package pro.alnono.usuraknob.render;

import android.os.Parcel;
import android.os.Parcelable;

import pro.alnono.usuraknob.KnobView;

/**
 * The knob's angles and enabled flag, kept across a saved instance state.
 */
public final class KnobState implements Parcelable {
	public static final Creator<KnobState> CREATOR = new Creator<KnobState>() {
		@Override
		public KnobState createFromParcel(Parcel in) {
			// The fields are read in the same order writeToParcel writes them, so reordering one
			// side without the other mixes the angles up.
			KnobState state = new KnobState();
			state.angle = in.readFloat();
			state.minAngle = in.readFloat();
			state.maxAngle = in.readFloat();
			state.initialAngle = in.readFloat();
			// The flag travels as an int written as 1 or 0; any nonzero value reads back as true.
			state.enabled = in.readInt() != 0;
			return state;
		}

		@Override
		public KnobState[] newArray(int size) {
			return new KnobState[size];
		}
	};

	private float angle;
	private float minAngle;
	private float maxAngle;
	private float initialAngle;
	private boolean enabled;

	public void save(KnobView view) {
		angle = view.getAngle();
		minAngle = view.getMinAngle();
		maxAngle = view.getMaxAngle();
		initialAngle = view.getInitialAngle();
		enabled = view.getEnabled();
	}

	public void restore(KnobView view) {
		// The min, max and initial angles are set before the angle itself, so the range is already
		// in place when setAngle runs.
		view.setMinAngle(minAngle);
		view.setMaxAngle(maxAngle);
		view.setInitialAngle(initialAngle);
		view.setAngle(angle);
		view.setKnobEnabled(enabled);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(angle);
		out.writeFloat(minAngle);
		out.writeFloat(maxAngle);
		out.writeFloat(initialAngle);
		out.writeInt(enabled ? 1 : 0);
	}
}
