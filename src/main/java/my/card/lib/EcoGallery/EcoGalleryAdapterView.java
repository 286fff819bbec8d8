/*
 * Declares the base of a gallery view that holds an adapter: subclasses supply the adapter and the
 * selected position. The listener given to setOnItemSelectedListener is only stored in a protected
 * field that subclasses can reach; nothing in this class calls it.
 */
package my.card.lib.EcoGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/** A view that shows the items of an adapter and tells which one is selected. */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends FrameLayout {
	public interface OnItemSelectedListener {
		void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(EcoGalleryAdapterView<?> parent);
	}

	protected OnItemSelectedListener mOnItemSelectedListener;

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		mOnItemSelectedListener = l;
	}

	public abstract T getAdapter();

	public abstract int getSelectedItemPosition();
}
