/*
 * View holder for the completed-downloads screen: a loading layout, an empty-state layout and the
 * list. inflate builds the screen from its layout and bind finds each child once, so callers
 * switch between loading, empty and list by reading fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.videodownloader.R;

/** View binding of fragment_complete_download. */
public final class ListScreenBinding {
    public final ConstraintLayout root;
    public final LinearLayout dataLoadingLayout;
    public final LinearLayout emptyLayout;
    public final RecyclerView recyclerView;

    public ListScreenBinding(ConstraintLayout root, LinearLayout dataLoadingLayout, LinearLayout emptyLayout, RecyclerView recyclerView, int ignoredTag) {
        this.root = root;
        this.dataLoadingLayout = dataLoadingLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_complete_download, parent, attachToParent));
    }

    public static ListScreenBinding bind(View view) {
        // emptyLayout comes from the id layout_no_download. The trailing 0 fills the constructor's
        // tag parameter, which is never stored.
        return new ListScreenBinding((ConstraintLayout) view, view.findViewById(R.id.data_loading_layout), view.findViewById(R.id.layout_no_download), view.findViewById(R.id.recyclerView), 0);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Returns the same view as the dataLoadingLayout field.
     */
    public LinearLayout getLoadingLayout() {
        return dataLoadingLayout;
    }
}
