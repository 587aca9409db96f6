/*
 * Backs a list-style spinner whose rows show titles from a KakaoSpinnerItems holder, with a
 * checkbox marking the selected row. getView reuses or inflates a row and sets its title. Only
 * when a listener was given does it check the box for selectedItemPosition and make a click record
 * that row and notify the listener. A click changes no views directly; checkboxes change when rows
 * are next drawn.
 */
package com.wellavik.billiardsmate.Component.Kakao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

import java.util.List;

public class KakaoSpinnerAdapter extends BaseAdapter {
    /**
     * Holds one icon resource id together with the list of row titles.
     */
    public static class KakaoSpinnerItems {
        private final int iconResId;
        private final List<String> titleList;

        public KakaoSpinnerItems(int iconResId, List<String> titleList) {
            this.titleList = titleList;
            this.iconResId = iconResId;
        }

        /**
         * The argument is a row index; an index outside the list makes List.get throw.
         */
        public String getTitle(int open) {
            return titleList.get(open);
        }

        public int getIconResId() {
            return this.iconResId;
        }

        public int getSize() {
            return this.titleList.size();
        }
    }

    private final KakaoSpinnerItems items;
    private int selectedItemPosition = 0;
    private final ISpinnerListener listener;

    /**
     * Leaves both fields null and is private, so instances come only from the two-argument
     * constructor.
     */
    private KakaoSpinnerAdapter() {
        this.items = null;
        this.listener = null;
    }

    public KakaoSpinnerAdapter(KakaoSpinnerItems items, ISpinnerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.getSize();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.getTitle(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old checkbox state and click handler, so both are set again
        // below whenever a listener exists.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner_item, parent, false);
        }

        TextView menu_title = ((TextView) convertView.findViewById(R.id.menu_title));
        menu_title.setText(items.getTitle(position));

        // Without a listener, the checkbox and click behaviour stay as the layout or the recycled
        // view left them.
        if(listener != null) {
            ((CheckBox) convertView.findViewById(R.id.menu_checkbox)).setChecked(this.selectedItemPosition == position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per binding, so a recycled row reports the row it was
                    // last bound to.
                    selectedItemPosition = position;
                    listener.onItemSelected(KakaoSpinnerAdapter.this, position);
                }
            });
        }

        return convertView;
    }

    /**
     * Returns 0 until a row has been clicked.
     */
    public int getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    public interface ISpinnerListener {
        void onItemSelected(BaseAdapter adapter, int position);
    }
}
