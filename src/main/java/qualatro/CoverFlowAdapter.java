package qualatro;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;

/**
 * The images a cover flow shows; its observers hear when they change.
 */
public abstract class CoverFlowAdapter {
	/**
	 * DataSetObservable throws when the same observer is registered twice, or when it is null.
	 */
	private final DataSetObservable mObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract Bitmap getImage(int position);

	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	public void notifyDataSetChanged() {
		// Subclasses call this after their images change; every registered observer's onChanged
		// runs.
		mObservable.notifyChanged();
	}
}
