/*
 * Lists the member's past games in a paged RecyclerView, filtered by type, event, persons and
 * average. The filter dialog, the pull-to-refresh and the first load all request page 1. Scrolling
 * to the last item requests _CurrentPage + 1. Each response sets the page number and total count
 * from the body, starts a new list on page 1 or appends to it, and hands that list to the adapter.
 * The four DgCodeModel fields hold the active filter state, and every request reads them.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameOptionDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgMatchHistoryModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgMatchHistoryActivity extends DgActivity
{
    /**
     * Games loaded so far; a new list is created on each page-1 response and grown in place by
     * later pages.
     */
    private ArrayList<DgMatchHistoryModel> _History;
    private AppCompatImageButton _BtnFilter;
    private SwipeRefreshLayout _ListHistoryRefresh;
    private RecyclerView _ListHistory;
    private AppCompatTextView _TxtCnt;
    private DgMatchHistoryAdapter _HistoryAdapter;

    /**
     * Page number and total count as reported by the last successful response; the scroll listener
     * compares the total with _History.size() to decide whether more pages exist.
     */
    private int _CurrentPage;
    private int _TotalCnt;
    /**
     * True while a next-page request triggered by scrolling is waiting for its response; every
     * response clears it.
     */
    private boolean _PageLoading;

    /**
     * Active filters; null means the criterion is left out of the request.
     */
    private DgCodeModel _Type;
    private DgCodeModel _Category;
    private DgCodeModel _Person;
    private DgCodeModel _Average;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_history);

        InitView();

    }

    private void InitView()
    {
        _TxtCnt = (AppCompatTextView) findViewById(R.id.btn_match_history_cnt);
        _BtnFilter = (AppCompatImageButton) findViewById(R.id.btn_match_history_filter);
        _BtnFilter.setOnClickListener( click ->
        {
            // The dialog is pre-filled with the current filter codes, and null leaves a field
            // unselected; partner and target are always passed as null.
            String category = (_Category == null) ? null : _Category.GetCCode();
            String average = (_Average == null) ? null : _Average.GetCCode();
            String gtype = (_Type == null) ? null : _Type.GetCCode();
            String gperson = (_Person == null) ? null : _Person.GetCCode();
            String partner = null;
            String gtarget = null;

            DgGameOptionDialog dialog = new DgGameOptionDialog(this);
            // The dialog hides its join options, since it only filters history here.
            dialog.HideJoinOption().SetData(category, average, gtype, gperson, partner, gtarget).SetClickListener((di, which) ->
            {
                // Only the positive button applies the dialog's choices; any other button closes
                // it and keeps the old filters.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    _Type = dialog.GetType();
                    _Category = dialog.GetCategory();
                    _Person = dialog.GetPerson();
                    _Average = dialog.GetAverage();
                    // A new filter starts again at page 1, so the response replaces the list
                    // instead of appending to it.
                    RequestGameResult(1);// reload

                    di.dismiss();
                }
                else
                {
                    di.dismiss();
                }
            }).show();



        });

        _ListHistoryRefresh = (SwipeRefreshLayout) findViewById(R.id.ly_match_history_refresh);
        _ListHistoryRefresh.setOnRefreshListener(_RefreshListener);


        _ListHistory = (RecyclerView) findViewById(R.id.list_match_history);
        _ListHistory.setLayoutManager(new LinearLayoutManager(this));

        // Spaces the items 5.33dp apart, converted to pixels for the screen density.
        DgDividerDecoration decoration = new DgDividerDecoration(DgUtils.DpToPixel(5.33f));
        _ListHistory.addItemDecoration(decoration);
        _ListHistory.addOnScrollListener(_PageListener);

        // The progress indicator shown here is hidden in ResponseGameResult once the first page
        // arrives.
        ShowProgress();
        RequestGameResult(1);
    }

    /**
     * Builds the GAME_RESULT request with the page number sent as a string and adds each filter
     * only when it is set, keyed "type", "event", "persons" and "average".
     */
    private void RequestGameResult(int page)
    {
        uParam param = uParam.CreateRootParam();

        param.AddChild("pageNum", "" + page);

        if (_Type != null)
        {
            param.AddChild("type", _Type.GetCCode());
        }

        if (_Category != null)
        {
            param.AddChild("event", _Category.GetCCode());
        }

        if (_Person != null)
        {
            param.AddChild("persons", _Person.GetCCode());
        }

        if (_Average != null)
        {
            param.AddChild("average", _Average.GetCCode());
        }

        // The lambda captures the requested page number, so each callback knows which request it
        // answers.
        DgAPIFactory.RequestApi(this, DgAPI.GAME_RESULT, param, query -> ResponseGameResult(page, query), null);
    }

    /**
     * On status 200, this rebuilds or extends the list. On any other status, it shows the header
     * message as a toast. Either way it then clears the refresh spinner, the loading flag and the
     * progress indicator.
     */
    private void ResponseGameResult(int page, uQuery query)
    {
        uResponseParam param = query.GetResponseParam();
        uParam header = param.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger(); // 200
        String resultMsg = header.SelectChild("message").GetString();

        if (resultCode == 200)
        {

            uParam body = param.GetBody();
            // The page number comes from the server's reply rather than the requested page, so a
            // reply of 1 resets the list even when a later page was asked for.
            _CurrentPage = body.SelectChild("pageNum").GetInteger();
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();

            // For example, a reply with pageNum 1 and 3 games gives a new 3-item list, and a
            // following reply with pageNum 2 and 3 games makes it 6.
            if (_CurrentPage <= 1)
            {
                _History = new ArrayList<>();
            }

            for (uValueObject item : body.SelectChild("games").GetArray())
            {
                _History.add(new DgMatchHistoryModel(item.GetData()));
            }

            // The adapter is created once on the first successful response; later responses pass
            // the current list to UpdateList.
            if (_HistoryAdapter == null)
            {
                _HistoryAdapter = new DgMatchHistoryAdapter(_History);
                _ListHistory.setAdapter(_HistoryAdapter);
            }
            else
            {
                _HistoryAdapter.UpdateList(_History);
            }


            // The count label shows the server's totalCnt through the total_cnt format string, not
            // the number of rows loaded.
            String fmt = String.format(getString(R.string.total_cnt), body.SelectChild("totalCnt").GetInteger());
            _TxtCnt.setText(fmt);
        }
        else
        {
            Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        }
        _ListHistoryRefresh.setRefreshing(false);
        _PageLoading = false;

        HideProgress();
    }

    /**
     * Pull-to-refresh reloads page 1, which replaces the whole list when the reply arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () ->
    {
        RequestGameResult(1);
    };

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // Assumes the LinearLayoutManager set in InitView.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            // Index of the last adapter item; when it is fully visible, the bottom of the list has
            // been reached.
            int totalCount = recyclerView.getAdapter().getItemCount() - 1;

            // 마지막으로 스크롤 된 경우
            if (lastPosition == totalCount)
            {
                // Stops when every game is already loaded (for example, totalCnt 6 with 6 items
                // held) or a page request is still pending.
                if (_TotalCnt <= _History.size() || _PageLoading)
                {
                    return;
                }

                ShowProgress();
                // Only one next-page request is in flight at a time; repeated scroll events at the
                // bottom wait for its response.
                _PageLoading = true;
                RequestGameResult(_CurrentPage + 1);
            }

        }
    };
}
