/*
 * Shows a paged list of event posts from EVENT_LIST_KINDCD, filtered by _KindCd and an optional
 * category. onCreate builds the list and adapter once, and onCreateView wires the RecyclerView,
 * pull-to-refresh and item clicks, then loads page 1. RequestList sends the request, and
 * ResponseList either replaces the list (page 1) or appends to it, then clears _Loading and the
 * refresh and progress indicators. The scroll listener asks for the next page when the last row is
 * fully shown, and _Loading and _TotalCnt stop repeated or surplus requests. A click opens a video
 * screen when the post has a youtubeId, otherwise a detail screen.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Event.DgEventTvDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Data.DataHolder;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

/**
 * 당구뉴스 탭: kindCd "05" 게시물 목록(카테고리 = eventKind), 당겨서 새로고침, 끝까지 내리면 다음 페이지.
 * 영상(youtubeId)이 있는 글은 DgYoutubeActivity, 나머지는 DgEventTvDetailActivity 로 연다.
 */
public class DgEventNewsFragment extends DgFragment
{
    /**
     * Protected so that a subclass can set its own value in its constructor, as DgEventTvFragment
     * does. Field initializers run before the subclass constructor body, so the subclass value is
     * the one sent.
     */
    protected String _KindCd = "05";
    /**
     * Event type recorded with each item click; subclasses replace it together with _KindCd.
     */
    protected DgFirebase.Type _ClickType = DgFirebase.Type.news_banner;

    /**
     * Sent as eventKind only when non-null and non-empty, so set it before onCreateView to filter
     * the first load.
     */
    private String _Category;
    /**
     * Total count reported by the last successful response; paging stops once _Events holds this
     * many items.
     */
    private int _TotalCnt;
    /**
     * Page number of the last successful response; the next scroll requests _CurrentPage + 1.
     */
    private int _CurrentPage;
    /**
     * Set only by the scroll listener and cleared in ResponseList, so a second request is not
     * started while one page is still loading.
     */
    private boolean _Loading;
    private SwipeRefreshLayout _Refresh;

    private ArrayList<DgEventModel> _Events;
    private DgEventNewsAdapter _Adapter;

    public DgEventNewsFragment()
    {
        _ID = Fragment_ID.EVENT_NEWS;
    }

    public void SetCategory(String category)
    {
        _Category = category;
    }

    public String GetCategory()
    {
        return _Category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The adapter is given this same list instance, and ResponseList edits it in place before
        // UpdateList.
        _Events = new ArrayList<DgEventModel>();
        _Adapter = new DgEventNewsAdapter(_Events);
    }

    @Override
    public void Refresh()
    {
        RequestList(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assumes the host is a DgMainActivity, because it inflates against that activity's
        // fragment layout.
        View view = inflater.inflate(R.layout.fragment_recycler, ((DgMainActivity) getActivity()).GetFragmentLayout(), false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_fragment);
        _Refresh = (SwipeRefreshLayout) view.findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(() -> RequestList(1));

        Context ctx = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.addItemDecoration(new DgDividerDecoration(DgUtils.DpToPixel(5.33f)));
        recyclerView.setAdapter(_Adapter);
        recyclerView.addOnScrollListener(_PageListener);

        _Adapter.SetItemClickListener(position -> {
            DgEventModel model = _Adapter.GetItem(position);
            DgFirebase.trackBasic(ctx, _ClickType, model.GetEventTitle(), 0L);

            Intent intent;
            if (model.GetYoutubeId() != null && !model.GetYoutubeId().isEmpty()) {
                intent = new Intent(getActivity(), DgYoutubeActivity.class);
                intent.putExtra("youtubeId", model.GetYoutubeId());
                intent.putExtra("eIdx", model.GetIdx().intValue());
            } else {
                intent = new Intent(getActivity(), DgEventTvDetailActivity.class);
                intent.putExtra("holderId", DataHolder.putDataHolder(model));
            }
            startActivity(intent);
        });

        // Each new view reloads from page 1, which also clears any earlier items in ResponseList.
        RequestList(1);

        return view;
    }

    private void RequestList(int page_)
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("kindCd", _KindCd);
        if (_Category != null && !_Category.isEmpty()) {
            param.AddChild("eventKind", _Category);
        }
        param.AddChild("pageNum", String.valueOf(page_));

        // page_ is captured in the callback so the response knows which page it answers.
        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.EVENT_LIST_KINDCD, param, query -> ResponseList(page_, query), null);
    }

    private void ResponseList(int page_, uQuery query_)
    {
        uResponseParam resParam = query_.GetResponseParam();
        uParam header = resParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (statusCode == 200) {
            uParam body = resParam.GetBody();

            // Only reached on status 200, so a failed page leaves _CurrentPage unchanged and the
            // next scroll requests the same page again.
            _CurrentPage = page_;
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 replaces the list; any later page appends. Example: page 1 gives 20 rows,
            // page 2 adds 20 more for 40.
            if (_CurrentPage <= 1) {
                _Events.clear();
            }
            for (uValueObject elem : body.SelectChild("list").GetArray()) {
                _Events.add(new DgEventModel(elem.GetData()));
            }
            _Adapter.UpdateList(_Events);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

        // Runs on success and failure alike, so paging and the refresh spinner never stay stuck
        // after a failed request.
        _Loading = false;
        _Refresh.setRefreshing(false);
        ((DgActivity) getActivity()).HideProgress();
    }

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With an empty adapter, both sides are -1 (NO_POSITION), so the _TotalCnt check below
            // decides.
            if (layout.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                // Example: _TotalCnt 45 with 40 loaded requests one more page; at 45 loaded
                // nothing more is sent.
                if (_Loading || _TotalCnt <= _Events.size()) {
                    return;
                }
                _Loading = true;
                ((DgActivity) getActivity()).ShowProgress();
                RequestList(_CurrentPage + 1);
            }
        }
    };
}
