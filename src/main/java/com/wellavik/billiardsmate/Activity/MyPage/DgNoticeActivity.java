/*
 * Shows notices (board kind "1") in an ExpandableListView with the DgNoticeListAdapter, loading
 * pages as the user scrolls. onCreate requests page 1. Each response sets the current page and
 * total from the body, resets the list when the reply is page 1 or appends otherwise, and updates
 * the adapter. The scroll listener asks for the next page when the end of the list is visible,
 * more items remain and no request is running.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgBoardModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgNoticeActivity extends DgActivity
{
    private ArrayList<DgBoardModel> _Contents;
    private ExpandableListView _List;
    private DgNoticeListAdapter _Adapater;
    /**
     * Total and current page come from the last successful response, and _isLoading guards against
     * repeat requests from scroll events.
     */
    private int _TotalCnt;
    private int _CurrentPage;
    private boolean _isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        InitView();

        // RequestBoardList calls ShowProgress itself as well.
        ShowProgress();
        RequestBoardList(1);
    }


    // 초기화
    private void InitView()
    {
        _List = (ExpandableListView) findViewById(R.id.list_notice);
        _List.setOnScrollListener(_PageListener);
    }

    /**
     * Marks a load as running before sending, so scroll events during the request do not send the
     * same page again.
     */
    private void RequestBoardList(int page)
    {
        ShowProgress();
        _isLoading = true;

        uParam param = uParam.CreateRootParam();
        param.AddChild("kindCd", "1");
        param.AddChild("pageNum", Integer.toString(page));
        // The lambda captures the requested page; the handler still reads the page number from the
        // response body.
        DgAPIFactory.RequestApi(this, DgAPI.BOARD_LIST, param, query -> ResponseBoardList(query, page), null);
    }

    private void ResponseBoardList(uQuery query, int page)
    {
        uResponseParam param = query.GetResponseParam();
        int resCode = param.GetHeader().SelectChild("statusCode").GetInteger();
        // Only status 200 changes the list; the loading flag and progress are cleared for any
        // status, so a failed page can be requested again on the next scroll.
        if (resCode == 200)
        {
            uParam body = param.GetBody();
            _CurrentPage= body.SelectChild("pageNum").GetInteger();
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();

            // A reply for page 1 or lower starts a new list; later pages append to it.
            if(_CurrentPage <= 1)
                _Contents = new ArrayList<>();

            for (uValueObject item : body.SelectChild("list").GetArray())
            {
                _Contents.add(new DgBoardModel(item.GetData()));
            }

            // The adapter is created on the first successful response and then fed the current
            // list through UpdateList.
            if(_Adapater == null)
            {
                _Adapater= new DgNoticeListAdapter(_Contents);
                _List.setAdapter(_Adapater);
            }
            else
            {
                _Adapater.UpdateList(_Contents);
            }
        }
        _isLoading = false;
        HideProgress();
    }

    private AbsListView.OnScrollListener _PageListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Fires when the last visible row reaches the end: with 20 rows and 8 visible,
            // firstVisibleItem 12 or more qualifies. It also needs a non-empty list, fewer loaded
            // rows than _TotalCnt, and no request in progress.
            if ((firstVisibleItem >= totalItemCount - visibleItemCount) && totalItemCount != 0 && _TotalCnt > _Contents.size() && !_isLoading)
            {
                RequestBoardList(_CurrentPage+1);
            }
        }
    };
}
