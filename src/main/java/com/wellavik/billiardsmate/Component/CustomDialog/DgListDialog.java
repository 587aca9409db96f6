/*
 * Shows a titled list of DgListModel items in a RecyclerView through DgListAdapter. A tap goes
 * from the adapter's click listener to a lookup of the item at that position, and then to the
 * OnListItemListener set via SetItemClickListener. The listener is read at click time, so it may
 * be set before or after the view is built.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgListModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgListDialog extends DgDialog
{
	// region Member Variable

	private ArrayList<DgListModel> _DataList;
	private DgListAdapter _Adapter;
	private String _Title = "";
	// endregion

	public DgListDialog(@NonNull Context context, String title, ArrayList dataList)
	{
		super(context);

		_Title = title;
		// The list is kept by reference here and passed as is to the adapter in GetView.
		_DataList = dataList;
	}

	@Override
	protected View GetView()
	{
		View content = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_lists, null);

		_Adapter = new DgListAdapter(_DataList);

		RecyclerView recyclerView = (RecyclerView)content.findViewById(R.id.item_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(_Ctx);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DgDividerDecoration(DgUtils.DpToPixel(8.33f)));
		recyclerView.setAdapter(_Adapter);

		_Adapter.SetItemClickListener(new DgRecyclerItemClickListener()
		{
			@Override
			public void OnItemClick(int pos)
			{
				DgListModel Item = (DgListModel)_Adapter.GetItem(pos);
				uLog.d("리스티", "11:"+Item.getValue());
				// Taps arriving before a listener is set are logged and then dropped.
				if(_Listener != null)
				{
					_Listener.onItemClick(Item);
				}
			}
		});

		return GetTitleView(content, _Title);
	}

	// region Listener
	private OnListItemListener _Listener;
	/**
	 * Replaces any earlier listener; passing null stops forwarding taps.
	 */
	public void SetItemClickListener(OnListItemListener 리스너)
	{
		_Listener = 리스너;
	}

	public interface OnListItemListener
	{
		void onItemClick(DgListModel Item);
	}
	// endregion
}
