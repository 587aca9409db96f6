/*
 * Shows the user's friends in a paged, pull-to-refresh list inside a titled frame whose only
 * control is close, and reports a tapped friend to OnGameInviteItemListener. GetView creates the
 * adapter over an empty list, wires scrolling and refresh, and requests page 1. Each reply records
 * the page and total count, replaces the list for page 1 or appends for later pages, and pushes
 * the list to the adapter. _Loading is set before a scroll-triggered request and cleared by every
 * reply, so scrolling never sends overlapping page requests.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgGameInviteDialog extends DgDialog {
    private SwipeRefreshLayout _Refresh;
    private DgGameFriendAdapter _Adapter;
    /**
     * Handed to the adapter; a new list replaces it when page 1 arrives, and later pages append to
     * it.
     */
    private ArrayList _Friends;
    private OnGameInviteItemListener _Listener;
    private String _Event;

    /**
     * _CurrentPage is the last page loaded successfully and _TotalCnt the server's total; together
     * they decide whether scrolling asks for more.
     */
    private int _CurrentPage;
    private int _TotalCnt;
    private boolean _Loading;

    /**
     * Pull-to-refresh always reloads page 1, which replaces the list; it does not set _Loading.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener   = () -> RequestFriendsList(1);
    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCnt      = recyclerView.getAdapter().getItemCount();

            // Fires whenever the last row is fully visible during a scroll; a next page is
            // requested only when no earlier page request is still waiting for its reply.
            if( lastPosition == itemCnt - 1 ) {
                if( _Loading ){
                    return;
                }

                // Stops once the loaded rows reach the total; e.g. with totalCnt 25 and 20 rows
                // loaded the next page is requested, but at 25 rows nothing is sent. With an empty
                // list the last visible position is -1, which equals itemCnt - 1, so this check
                // also stops a request when totalCnt is 0.
                if( _TotalCnt <= _Friends.size() ){
                    return;
                }

                _Loading = true;
                RequestFriendsList(_CurrentPage + 1);
            }
        }
    };

    public DgGameInviteDialog(@NonNull Context context) {
        super(context);
    }

    public DgGameInviteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgGameInviteDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View GetView() {
        View layout  = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_invite_friends, null);
        _Refresh     = layout.findViewById(R.id.ly_invite_friends_refresh);

        _Refresh.setOnRefreshListener(_RefreshListener);

        _Friends     = new ArrayList();
        _Adapter     = new DgGameFriendAdapter(_Friends);
        // _Event is read only here, so SetEvent has to be called before show to reach the adapter.
        _Adapter.SetEvent(_Event);

        RecyclerView list   = layout.findViewById(R.id.list_invite_friends);
        list.addOnScrollListener(_PageListener);
        list.setLayoutManager(new LinearLayoutManager(_Ctx));
        list.addItemDecoration(new DgDividerDecoration( DgUtils.DpToPixel( 8.33f ) ));
        list.setAdapter(_Adapter);

        RequestFriendsList(1);

        _Adapter.SetItemClickListener(new DgRecyclerItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The friend is passed on only when a listener is set; the dialog stays open
                // either way.
                DgFriendModel friend    = (DgFriendModel) _Adapter.GetItem(position);

                if( _Listener != null ){
                    _Listener.onItemClick(friend);
                }
            }
        });

        return GetTitleView( layout, "친구초대" );
    }

    public DgGameInviteDialog SetFriendList( DgGameFriendAdapter friends ) {
        _Adapter        = friends;

        return this;
    }

    public void SetEvent( String event ) {
        _Event  = event;
    }

    public void SetItemClickListener( OnGameInviteItemListener listener ) {
        _Listener   = listener;
    }

    /********************
     * Request API
     * *****************/
    /**
     * 친구목록조회 요청
     */
    private void RequestFriendsList( int pageNum ) {
        uParam rParam   = uParam.CreateRootParam();
        // The page number is sent as a string, and the callback captures pageNum so the reply
        // knows which page it answers.
        rParam.AddChild("pageNum", "" + pageNum);

        DgAPIFactory.RequestApi((DgActivity) _Ctx, DgAPI.FRIEND_LIST, rParam, rQuery -> {ResponseFriendsList(pageNum, rQuery);}, null );
    }

    /**
     * 친구목록조회 응답
     * @param rQuery
     */
    private void ResponseFriendsList( int pageNum, uQuery rQuery ) {

        uResponseParam rHeader  = rQuery.GetResponseParam();

        int statusCode  = rHeader.GetHeader().SelectChild("statusCode").GetInteger();

        // On a non-200 status the page, total and list stay unchanged, so the next scroll to the
        // end requests the same page again.
        if( statusCode == 200 ) {
            uParam rBody = rHeader.GetBody();

            _CurrentPage    = pageNum;
            _TotalCnt       = rBody.SelectChild("totalCnt").GetInteger();

            // The first page replaces the list, later pages append to it
            if( _CurrentPage <= 1 )
                _Friends        = new ArrayList<DgFriendModel>();

            DgFriendModel friend    = null;

            for( uValueObject obj : rBody.SelectChild("friends").GetArray() ) {
                friend  = new DgFriendModel(obj.GetData());

                _Friends.add(friend);
            }

            _Adapter.UpdateList(_Friends);
        }

        // Runs on every reply, so a failed request still stops the refresh spinner and unblocks
        // paging.
        _Refresh.setRefreshing(false);
        _Loading = false;
    }

    public interface OnGameInviteItemListener {
        void onItemClick( DgFriendModel friend );
    }
}
