/*
 * Shows a paged, pull-to-refresh list of friends and opens a chat room when a member taps a
 * friend's match button. onCreateView builds the list, wires the listeners and requests page 1.
 * Scrolling to the last fully visible item requests the next page, and a swipe requests page 1
 * again. Every server reply passes through ResponseFriendsList, which stores the page and total
 * count, clears the shared _Friends list for page 1 and appends the rest. The scroll listener
 * compares that list's size with the total, and _PageLoading keeps scroll events from sending
 * overlapping page requests.
 */
package com.wellavik.billiardsmate.Activity.Chat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Chat.common.ChatUserInfo;
import com.wellavik.billiardsmate.Activity.Chat.common.DgChatFriendAdapter;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class FriendListFragment extends Fragment {

    /**
     * The adapter is given this same list object, which is filled in place and passed again to
     * UpdateList after each successful reply.
     */
    private ArrayList<DgRankingFriendModel> _Friends;
    private DgChatFriendAdapter _FriendsAdapter;

    private RecyclerView _ListFriends;
    private SwipeRefreshLayout _ListFriendsRefresh;
    /**
     * Holds the page number the server reports back, not the number that was requested.
     */
    private int _CurrentFriendPage;
    /**
     * Total friend count from the server. It stays 0 until the first reply, so the scroll listener
     * requests no further pages before then.
     */
    private int _TotalFriendCnt;
    /**
     * Only the scroll listener sets this flag, and each reply clears it.
     */
    private boolean _PageLoading;

    private RecyclerView.OnScrollListener _PageFriendListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Load the next page once the last item is fully visible and more friends remain
            if (layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                // Example: with a total of 25, 20 friends loaded and no request pending, page
                // _CurrentFriendPage + 1 is requested. With 25 loaded, or a request still pending,
                // nothing happens.
                if (_TotalFriendCnt <= _Friends.size() || _PageLoading) return;
                _PageLoading = true;
                RequestFriendsList(_CurrentFriendPage + 1);
            }
        }
    };

    /**
     * Page 1 replies clear the list, so a refresh replaces the contents instead of appending to
     * them.
     */
    private SwipeRefreshLayout.OnRefreshListener _FriendsRefreshListener = () -> RequestFriendsList(1);

    public FriendListFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment_friendlist, container, false);
        _ListFriendsRefresh = (SwipeRefreshLayout) root.findViewById(R.id.ly_friends_refresh);
        _ListFriendsRefresh.setOnRefreshListener(_FriendsRefreshListener);

        DividerItemDecoration dividerItem = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItem.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.px_line_white_01));

        _ListFriends = (RecyclerView) root.findViewById(R.id.list_friends);
        _ListFriends.setLayoutManager(new LinearLayoutManager(getActivity()));
        _ListFriends.addItemDecoration(dividerItem);

        _Friends = new ArrayList<>();
        _FriendsAdapter = new DgChatFriendAdapter(_Friends);
        _ListFriends.setAdapter(_FriendsAdapter);
        _ListFriends.addOnScrollListener(_PageFriendListener);
        // A single helper instance serves every match click in this list.
        ChatUserInfo chtuser = new ChatUserInfo();
        _FriendsAdapter.SetItemClickListener(new DgChatFriendAdapter.RankListener() {
            @Override
            public void OnItemClick(int position) {

            }

            @Override
            public void OnMatchClick(int position) {

                // Visitors who are not members are sent to the login screen instead of into a
                // room.
                if (!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(getActivity());
                } else {
                    DgRankingFriendModel mRanking = _Friends.get(position);
                    // The room is created with the friend's FIdx converted to a string.
                    chtuser.createRoom(getActivity(), mRanking.GetFIdx().toString());

                }
            }
            @Override
            public void OnAddFriendClick(int position) {

            }
        });

        RequestFriendsList(1);

        return root;
    }
    private void RequestFriendsList(int pageNum) {
        uParam response_param = uParam.CreateRootParam();
        response_param.AddChild("pageNum", pageNum + "");
        // The host activity must be a DgActivity for this cast to succeed.
        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.FRIEND_LIST, response_param, response -> ResponseFriendsList(pageNum, response), null);
    }

    private void ResponseFriendsList(int pageNum, uQuery response) {
        uResponseParam resp = response.GetResponseParam();
        // The flag is cleared before the status check, so paging can retry after a failed reply.
        _PageLoading = false;

        if (resp.GetHeader().SelectChild("statusCode").GetInteger().intValue() == 200) {
            uParam data = resp.GetBody();
            _CurrentFriendPage = data.SelectChild("pageNum").GetInteger();
            _TotalFriendCnt = data.SelectChild("totalCnt").GetInteger();
            // A reply for page 1 or lower replaces the list, and later pages append to it.
            if (_CurrentFriendPage <= 1) _Friends.clear();
            for (uValueObject obj : data.SelectChild("friends").GetArray()) {
                _Friends.add(new DgRankingFriendModel(obj.GetData()));
            }
            _FriendsAdapter.UpdateList(_Friends);
        }

        // The refresh spinner is hidden whatever status code the reply carries.
        _ListFriendsRefresh.setRefreshing(false);
    }
}
