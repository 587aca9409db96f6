/*
 * Shows a paged, pull-to-refresh list of ranked players fetched from the server, with actions to
 * open a chat with a player or send them a friend request. RequestRankList builds the query from
 * the hosting DgMainActivity's address code and search text plus the category and average filters.
 * ResponseRankList either replaces the shared _Ranking list (when the server reports page 1) or
 * appends to it, then passes it to the adapter. Page 1 is requested on view creation, on Refresh
 * and on swipe, while later pages come from the scroll listener, which depends on _CurrentPage,
 * _TotalCnt and _Loading as the response handler leaves them.
 */
package com.wellavik.billiardsmate.Activity.Main.Ranking;

import android.content.Context;
import android.os.Bundle;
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
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Chat.common.ChatUserInfo;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgRankingFragment extends DgFragment
{
    private SwipeRefreshLayout      _Refresh;
    /**
     * Page number as last reported by the server, not as requested; the scroll listener asks for
     * this plus one.
     */
    private int                     _CurrentPage;
    /**
     * Total row count reported by the server; paging stops once _Ranking holds at least this many.
     */
    private int                     _TotalCnt;
    /**
     * Set only by the scroll listener and cleared by every rank-list response, so a fast scroll
     * cannot queue the same next page twice.
     */
    private boolean                 _Loading;
    /**
     * Filters for the next rank request; SetOption only stores them, and a null category is
     * replaced by the CAROM3 default on the first request.
     */
    private String _Category, _CategoryNm, _Average;
    private DgIntroduceAdapter      _Adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private ArrayList<DgRankingFriendModel> _Ranking;

    public DgRankingFragment()
    {
        super();
        _ID = Fragment_ID.RANKING;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DgFirebase.trackBasic(getActivity(), DgFirebase.Type.friends,"",0);

        // Created in onCreate, which runs once per fragment instance, so the loaded list and
        // adapter survive onCreateView running again for a recreated view.
        _Ranking = new ArrayList<>();
        _Adapter = new DgIntroduceAdapter(_Ranking);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        uLog.d("NightOwl", getClass().getSimpleName() + " onCreateView");
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);

        RecyclerView rcyList = view.findViewById(R.id.list_fragment);
       _Refresh = view.findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefreshListener);

        Context context = view.getContext();

        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.addItemDecoration(new DgDividerDecoration(DgUtils.DpToPixel(2.67f)));

        rcyList.setAdapter(_Adapter);
        rcyList.addOnScrollListener(_PageListener);

        final ChatUserInfo chatUser = new ChatUserInfo();

        _Adapter.SetItemClickListener(new DgIntroduceAdapter.RankListener()
        {
            @Override
            public void OnItemClick(int position)
            {
            }

            @Override
            public void OnMatchClick(int position)
            {
                DgFirebase.trackBasic(getActivity(), DgFirebase.Type.friends_chat_click,"",0);
                Amplitude.getInstance().logEvent("friends_chat_click");
                AdBrixRm.event("friends_chat_click");
                // Analytics are logged before the membership check, so a click by a guest is still
                // counted before the login screen opens.
                if (!DgProfileModel.GetInstance().IsMember())
                {
                    DgUtils.showLogin(getActivity());
                    return;
                }

                DgRankingFriendModel rank = _Ranking.get(position);
                chatUser.createRoom(getActivity(),rank.GetMIdx().toString());

            }

            @Override
            public void OnAddFriendClick(int position)
            {
                DgFirebase.trackBasic(getActivity(), DgFirebase.Type.friedns_addmate,"",0);
                Amplitude.getInstance().logEvent("friedns_addmate");
                AdBrixRm.event("friedns_addmate");
                if (!DgProfileModel.GetInstance().IsMember())
                {
                    DgUtils.showLogin(getActivity());
                    return;
                }

                // Both click paths rely on the adapter's positions lining up one-to-one with
                // _Ranking.
                DgRankingFriendModel rank = (DgRankingFriendModel) _Adapter.GetItem(position);

                RequestFriendSave(rank.GetMIdx());
            }
        });

        ((DgActivity)getActivity()).ShowProgress();

        // The view always starts with page 1, which clears any rows kept from an earlier view.
        RequestRankList(1);

        return view;
    }
    @Override
    public void Refresh()
    {
        ((DgActivity)getActivity()).ShowProgress();

        RequestRankList(1);
    }

    /**
     * Does not reload; the caller must trigger Refresh, or wait for the next request, for the new
     * filters to apply.
     */
    public void SetOption(String pCategory, String pCategoryNm,  String average)
    {
        _Category       = pCategory;
        _CategoryNm     = pCategoryNm;
        _Average        = average;
    }

    private void RequestRankList(int pageNum)
    {
        uParam param = uParam.CreateRootParam();
        uLog.d("당구친구:A","검색됨");
        uLog.d("당구친구:B",((DgMainActivity)getActivity()).GetSearchText());
        // Casts the host to DgMainActivity, so this fragment only works inside that activity.
        param.AddChild("code", ((DgMainActivity)getActivity()).GetAddrCode("ranking"));
        param.AddChild("txt", ((DgMainActivity)getActivity()).GetSearchText());
        if (_Category == null)
        {
            _Category       = "CAROM3";
            _CategoryNm     = "3구";
        }
        param.AddChild("event", _Category);
        if (_Average != null) param.AddChild("average", _Average);
        // The page number is sent as a string, for example "2".
        param.AddChild("pageNum", ""+pageNum);



        // The lambda captures the requested page, but ResponseRankList uses the page number
        // returned in the body instead.
        DgAPIFactory.RequestApi((DgActivity)getActivity(), DgAPI.MEMBER_INTRODUCE, param, (a)-> ResponseRankList(pageNum, a), null);
    }
    private void ResponseRankList(int pageNum, uQuery pQuery)
    {
        uResponseParam recvParam = pQuery.GetResponseParam();
        int resultCd = recvParam.GetHeader().SelectChild("statusCode").GetInteger();

        uLog.d("NightOwl", "resultCode = " + resultCd);

        if (resultCd == 200)
        {
            uParam uparam = recvParam.GetBody();
            _CurrentPage = uparam.SelectChild("pageNum").GetInteger();
            _TotalCnt = uparam.SelectChild("totalCnt").GetInteger();



            // A server page of 1 (or less) means a fresh result, so old rows are dropped before
            // the new ones are added; any later page is appended.
            if (_CurrentPage <= 1) _Ranking.clear();

            for (uValueObject v : uparam.SelectChild("list").GetArray())
            {
                DgRankingFriendModel vo = new DgRankingFriendModel(v.GetData());
                _Ranking.add(vo);
            }

            _Adapter.UpdateList(_Ranking, _Category);
        }

        // Reset on every status, so a failed page does not block later scroll-triggered loads, and
        // both spinners are stopped whichever path started the request.
        _Loading = false;
        _Refresh.setRefreshing(false);
        ((DgActivity)getActivity()).HideProgress();
    }

    private void RequestFriendSave(int friendIdx)
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("fIdx", Integer.valueOf(friendIdx));

        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.FRIEND_SAVE, param, (a) -> ResponseFriendSave(a), null);
    }

    private void ResponseFriendSave(uQuery pQuery)
    {
        uParam header = pQuery.GetResponseParam().GetHeader();

        int resultCd = header.SelectChild("statusCode").GetInteger();
        // The server's message is shown as is when the status is not 200.
        String resultMsg = header.SelectChild("message").GetString();

        if (resultCd == 200)
        {
            Toast.makeText(getActivity(), "친구 요청을 하였습니다.", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_LONG).show();
        }

        ((DgActivity)getActivity()).HideProgress();
    }

    /**
     * Swipe reloads page 1 without ShowProgress, because the swipe layout shows its own spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> RequestRankList(1);

    // Requests the next page once the last item is fully visible and more items remain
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

            int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Index of the last adapter row, not a count: with 20 rows this is 19, matching the
            // fully visible position at the bottom.
            int totalCnt = recyclerView.getAdapter().getItemCount() -1;

            uLog.d("###:CNT", ":"+totalCnt+":"+lastVisibleItemPos);

            if (lastVisibleItemPos == totalCnt)
            {
                // Example: the server total is 25 and 20 rows are held, so the next page is
                // fetched; with 25 held, or a request still pending, nothing happens.
                if (_TotalCnt <= _Ranking.size() || _Loading) return;

                _Loading = true;
                ((DgActivity)getActivity()).ShowProgress();

                RequestRankList(_CurrentPage + 1);
            }
        }
    };
}
