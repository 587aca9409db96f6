/*
 * Shows the user's push notification history in a RecyclerView, fetched page by page from
 * FCM_PUSH_LIST. Opening the screen sets the pending notification count to zero and requests page
 * 1. When the last item becomes fully visible and fewer items are loaded than the server's total,
 * the next page is requested. _Contents is the one list shared with the adapter. Responses either
 * replace it (page 1) or append to it. The _isLoading flag keeps scroll events from stacking
 * requests while one is pending.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Adapter.AdtPushList;
import com.wellavik.billiardsmate.Application.DgApplication;
import com.wellavik.billiardsmate.Model.DgPushModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class DgPushActivity extends DgActivity {

	private ArrayList<DgPushModel> _Contents;
	private RecyclerView _List;
	private AdtPushList _Adapater;

	/**
	 * _TotalCnt and _CurrentPage come from the latest successful response; paging stops once
	 * _Contents.size() reaches _TotalCnt.
	 */
	private int _TotalCnt;
	private int _CurrentPage;
	private boolean _isLoading;

	private StickyHeaderLayoutManager mLayoutManager;

	private AbsListView.OnScrollListener _PageListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView absListView
				, int firstVisibleItem
				, int visibleItemCount
				, int totalItemCount)
		{
			// Fires when the visible window reaches the end of a non-empty list, for example first
			// 15, visible 5, total 20, since 15 >= 20 - 5.
			if(firstVisibleItem >= totalItemCount-visibleItemCount && totalItemCount != 0) {
				if ( _TotalCnt>_Contents.size() ) {
					if ( _isLoading==false ) {
						RequestBoardList( _CurrentPage+1 );
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		// Reset on entry, since opening this screen counts as seeing the pending notifications.
		DgApplication.setPendingNotificationsCount(0);
		InitView();
		ShowProgress();
		RequestBoardList( 1 );
	}

	private RecyclerView.OnScrollListener _PageAcceptListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@SuppressWarnings("ConstantConditions")
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// The cast depends on the LinearLayoutManager set in InitView; a layout manager not
			// derived from LinearLayoutManager would fail here.
			int post = ( ( LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
			int count = recyclerView.getAdapter().getItemCount();
			// Example: 20 items loaded and totalCnt 35; the last fully visible position is 19,
			// which equals 20 - 1, so page _CurrentPage + 1 is requested.
			if ( post == count-1 ) {
				if ( _isLoading || _TotalCnt<=_Contents.size() ) {
					return;
				}

				ShowProgress();
				RequestBoardList(_CurrentPage+1);
			}
		}
	};

	private void InitView() {
		_List = (RecyclerView) this.findViewById(R.id.push_list);

		_Contents = new ArrayList<>();

		// The adapter gets the same _Contents list that ResponseBoardList clears and appends to.
		_Adapater = new AdtPushList( this, _Contents );
		DividerItemDecoration dec = new DividerItemDecoration( getApplicationContext(), DividerItemDecoration.VERTICAL);
		dec.setDrawable( ContextCompat.getDrawable( this, R.drawable.px_line_gray_01) );

		_List.setLayoutManager(new LinearLayoutManager(this));
		_List.addItemDecoration( dec );
		_List.setAdapter(_Adapater);
		_List.addOnScrollListener(_PageAcceptListener);
	}


	/**
	 * _isLoading is set here and cleared when the response arrives.
	 */
	private void RequestBoardList(int pageNum) {
		ShowProgress();
		_isLoading = true;

		uParam param = uParam.CreateRootParam();

		// The page number is sent as a string under the key "page".
		param.AddChild("page", Integer.toString(pageNum));

		DgPushActivity tactivity = this;
		DgAPIFactory.RequestApi(
				tactivity,
				DgAPI.FCM_PUSH_LIST,
				param,
				query -> tactivity.ResponseBoardList(query,pageNum),
				null
		);
	}

	private void ResponseBoardList(uQuery query, int pageNum) {
		// Cleared before the status check, so a failed reply does not block later page requests.
		_isLoading = false;
		uResponseParam response = query.GetResponseParam();

		int statuscode = response.GetHeader().SelectChild("statusCode").GetInteger();
		if ( statuscode == 200 ) {

			uParam body = response.GetBody();
			// The current page comes from the server's "pageNum", not from the requested pageNum.
			_CurrentPage = body.SelectChild("pageNum").GetInteger();
			_TotalCnt = body.SelectChild("totalCnt").GetInteger();

			// Page 1 (or lower) replaces the list; later pages append to it.
			if ( _CurrentPage<=1 ) {
				_Contents.clear();
			}

			uParam ProductList = body.SelectChild("list");
			ArrayList<uValueObject> results = ProductList.GetArray();
			for (uValueObject obj : results) {
				DgPushModel TModel = new DgPushModel(obj.GetData());
				_Contents.add(TModel);
			}
			_Adapater.UpdateList( _Contents );
		}

		HideProgress();
	}
}
