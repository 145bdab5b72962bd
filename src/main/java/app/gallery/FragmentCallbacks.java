package app.gallery;

import i9.f_2;

import listener.ItemClickListener;

import m1.j_2;

import java.util.ArrayList;

// Callbacks for WaStatusFragment
public final class FragmentCallbacks implements j_2, ItemClickListener {
    public final WaStatusFragment owner;

    @Override
    public void a() {
        int i = WaStatusFragment.LOADER_ID;
        WaStatusFragment fragment = this.owner;
        f_2.q(fragment, "this$0");
        // The list is replaced before scanStatuses, so the scan appends to an empty list.
        fragment.permissionGranted = true;
        fragment.statuses = new ArrayList<>();
        fragment.scanStatuses();
    }

    @Override
    public void onItemClick(ArrayList modelClasses, int position) {
        int i = WaStatusFragment.LOADER_ID;
        WaStatusFragment fragment = this.owner;
        f_2.q(fragment, "this$0");
        f_2.q(modelClasses, "modelClasses");
        // Forwards clicks to WaStatusFragment unchanged.
        fragment.onItemClick(modelClasses, position);
    }

    public FragmentCallbacks(WaStatusFragment owner) {
        this.owner = owner;
    }

}
