/*
 * Callback reporting the adapter position of a tapped list item.
 */
package com.wellavik.billiardsmate.Component.Recycler;

public interface DgRecyclerItemClickListener {
    void OnItemClick(int nPos);
}
