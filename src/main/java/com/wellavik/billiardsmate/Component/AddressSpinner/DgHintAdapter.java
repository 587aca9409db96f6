/*
 * An ArrayAdapter that reports one item fewer than it holds, so the last item added is left out of
 * the count that list widgets use. The constructors forward unchanged to ArrayAdapter.
 */
package com.wellavik.billiardsmate.Component.AddressSpinner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import java.util.List;

public class DgHintAdapter extends ArrayAdapter
{

    public DgHintAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public DgHintAdapter(@NonNull Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public DgHintAdapter(@NonNull Context context, int resource, @NonNull Object[] objects) {
        super(context, resource, objects);
    }

    public DgHintAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public DgHintAdapter(@NonNull Context context, int resource, @NonNull List objects) {
        super(context, resource, objects);
    }

    public DgHintAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public int getCount() {
        // For example, 4 items report 3, and an empty adapter stays at 0 instead of going to -1.
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
