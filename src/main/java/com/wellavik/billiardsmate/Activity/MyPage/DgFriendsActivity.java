/*
 * Shows three tabbed, paged lists for a user: friends, pending friend requests, and friend
 * rankings. Each list follows the same loop: a Request method sends a page number, the Response
 * method stores the server's page and total, then clears or appends to the backing list and
 * refreshes its adapter. Scroll listeners ask for the next page, and swipe-to-refresh asks for
 * page 1 again. The three list loads register with the shared DgProgressManager, and whichever
 * response finds CheckStatus true hides the progress. Delete, accept and refuse actions reload the
 * affected lists, and a ranking row can start game creation, whose result opens the game detail
 * screen.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameCreateActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Component.CustomTab.DgTabSpec;
import com.wellavik.billiardsmate.Component.ProgressManager.DgProgressManager;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * Holds three parallel groups of fields, one per tab: a layout, a count label, a refresh layout, a
 * RecyclerView, a backing list, an adapter, the last page the server returned, the server's total,
 * and a loading flag.
 */
public class DgFriendsActivity  extends DgActivity {


    //// Constant
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    public static final int BUNDLE_VALUE_SELECT_USER_V2 = 3;
    ///

    public static final String BUNDLE_KEY_PERSON = "BUNDLE_KEY_PERSON";
    public static final String BUNDLE_KEY_EVENT = "BUNDLE_KEY_EVENT";
    /**
     * Extra key for the ranking friend's GetMIdx value when game creation is started from the
     * ranking tab.
     */
    public static final String BUNDLE_KEY_USER = "BUNDLE_KEY_USER";
    /**
     * Extra key for the selection type, which is sent with BUNDLE_VALUE_SELECT_USER_V2 (3) when a
     * match is started from the ranking tab.
     */
    public static final String BUNDLE_KEY_SELECT_TYPE = "BUNDLE_KEY_SELECT_TYPE";
    ///

    private final String TAB_TAG_FRIENDS = "친구 목록";
    /**
     * These tab strings are the tags passed to DgTabSpec.GetTabSpec when the tabs are built in
     * InitView.
     */
    private final String TAB_TAG_FRIENDS_ACCEPT = "친구 수락";
    private final String TAB_TAG_FRIENDS_RANK = "친구 랭킹";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final int ACTIVITY_GAME_CREATE = 0xF003;


    //// Variable
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////
    private DgProgressManager _ProgressManager;
    /**
     * Points at this same activity and is used as the Context for the game-creation Intent built
     * inside the anonymous rank listener.
     */
    private AppCompatActivity _Activity;
    private TabHost _Tabhost;
    /// 친구
    private DgMsgTwoBtnDialog _DeleteDialog;
    private ConstraintLayout _lyFriends;
    private AppCompatButton _BtnKakaoFriends;
    private AppCompatTextView _TxtFriendsCnt;
    private SwipeRefreshLayout _ListFriendsRefresh;
    private RecyclerView _ListFriends;
    private ArrayList<DgFriendModel> _Friends;
    private DgFriendsAdapter _FriendsAdapter;
    /**
     * Page number taken from the last successful friends response, not the page that was asked
     * for; the scroll listener requests this value plus one.
     */
    private int _CurrentFriendPage;
    /**
     * Server totalCnt for friends; paging stops once the loaded list size reaches it.
     */
    private int _TotalFriendCnt;
    /**
     * Set true when the scroll listener starts a page request and cleared in every response, so
     * only one next-page request is in flight at a time.
     */
    private boolean _LoadingFriendPage;
    /// 친구 수락
    private ConstraintLayout _lyFriendsAccept;
    private AppCompatTextView _TxtAcceptCnt;
    private SwipeRefreshLayout _ListAcceptRefresh;
    private RecyclerView _ListAccept;
    private ArrayList<DgFriendModel> _AcceptFriends;
    private DgFriendsAcceptAdapter _FriendsAcceptAdapter;
    /**
     * Same paging role as _CurrentFriendPage, for the pending-request tab.
     */
    private int _CurrentAcceptPage;
    private int _TotalAcceptCnt;
    private boolean _LoadingAcceptPage;

    /// 친구랭킹
    private ConstraintLayout _lyFriendsRank;
    private AppCompatTextView _TxtRankCnt;
    private SwipeRefreshLayout _ListRankRefresh;
    private RecyclerView _ListRank;
    private ArrayList<DgRankingFriendModel> _RankFriends;
    private DgFriendsRankAdapter _FriendsRankAdapter;
    /**
     * Same paging role as _CurrentFriendPage, for the ranking tab.
     */
    private int _CurrentRankPage;
    private int _TotalRankCnt;
    private boolean _LoadingRankPage;

    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    ////  Active Method
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before InitView, because every view lookup there depends on it.
        setContentView(R.layout.activity_friends_management);

        this._Activity = DgFriendsActivity.this;

        this._ProgressManager = new DgProgressManager();


        // InitView also fires the first page requests for all three lists, so the data starts
        // loading as soon as the screen is created.
        this.InitView();
    }

    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    //// Init Method
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    private void InitView(){
         /// 기본 세팅
        this._Tabhost = (TabHost) findViewById(R.id.tabhost_friends_management);
        // A TabHost obtained with findViewById must have setup() called before addTab, or adding a
        // tab fails.
        this._Tabhost.setup();

        ///
        this._Tabhost.getTabWidget().setDividerDrawable(R.drawable.style_tab_divider);
        /// 친구 목록
        TabHost.TabSpec tab_spec_friends = DgTabSpec.GetTabSpec(this._Tabhost, TAB_TAG_FRIENDS);
        // Tab content is an existing child view id; the same three ids are looked up again below
        // to reach each tab's widgets.
        tab_spec_friends.setContent(R.id.ly_friends_management_my_friends);
        this._Tabhost.addTab(tab_spec_friends);

        /// 친구 수락
        TabHost.TabSpec tab_spec_friends_accept = DgTabSpec.GetTabSpec(this._Tabhost, TAB_TAG_FRIENDS_ACCEPT);
        tab_spec_friends_accept.setContent(R.id.ly_friends_management_friends_accept);
        this._Tabhost.addTab(tab_spec_friends_accept);

        /// 친구 랭킹
        TabHost.TabSpec tab_spec_friends_rank = DgTabSpec.GetTabSpec(this._Tabhost, TAB_TAG_FRIENDS_RANK);
        tab_spec_friends_rank.setContent(R.id.ly_friends_management_friends_rank);
        this._Tabhost.addTab(tab_spec_friends_rank);
        ///


         /// 데이터 세팅

        this._lyFriends = this.findViewById(R.id.ly_friends_management_my_friends);
        this._lyFriendsAccept = this.findViewById(R.id.ly_friends_management_friends_accept);
        this._lyFriendsRank = this.findViewById(R.id.ly_friends_management_friends_rank);

        /// 친구
        this._TxtFriendsCnt = (AppCompatTextView) this._lyFriends.findViewById(R.id.txt_friends_cnt);
        this._BtnKakaoFriends = (AppCompatButton) this._lyFriends.findViewById(R.id.btn_friends_kakao);
        this._BtnKakaoFriends.setOnClickListener((v)->{
            /// 카카오톡 공유
            this.SendDefaultFeed();
        });

        this._ListFriendsRefresh = (SwipeRefreshLayout) this._lyFriends.findViewById(R.id.ly_friends_refresh);
        this._ListFriendsRefresh.setOnRefreshListener(this._FriendsRefreshListener);
        this._ListFriends = (RecyclerView) this._lyFriends.findViewById(R.id.list_friends);
        // One divider decoration instance is created here and added to all three lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( this.getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(DgFriendsActivity.this, R.drawable.px_line_gray_01));
        this._ListFriends.setLayoutManager(new LinearLayoutManager(DgFriendsActivity.this));
        this._ListFriends.addItemDecoration(dividerItemDecoration);
        this._Friends = new ArrayList<DgFriendModel>();
        // The adapter is built on the same list object that the responses clear and fill, and each
        // response then calls UpdateList.
        this._FriendsAdapter = new DgFriendsAdapter(this._Friends);
        this._FriendsAdapter.SetItemClickListener((position)->{
            // A new dialog is created for each tap and stored in _DeleteDialog, so the click
            // handler below dismisses the dialog that is currently showing.
            this._DeleteDialog = new DgMsgTwoBtnDialog(this);
            this._DeleteDialog.SetTitle("알림").SetMsg("친구 목록에서 삭제하시겠습니까?").SetClickListener((dialog, which)->{
                // The dialog is dismissed for any button; only BUTTON_POSITIVE goes on to delete.
                this._DeleteDialog.dismiss();
                switch ((which)){
                    case DialogInterface.BUTTON_POSITIVE:
                        this.ShowProgress();
                        // The friend is looked up by the tapped position when the user confirms,
                        // and its GetMfIdx value is what the delete request sends.
                        DgFriendModel friend_delete = this._FriendsAdapter.GetItem(position);
                        int mf_idx = friend_delete.GetMfIdx();
                        this.RequestFriendsDelete(mf_idx);
                    break;

                    default:
                    break;
                }

            }).show();

        });
        this._ListFriends.setAdapter(this._FriendsAdapter);
        this._ListFriends.addOnScrollListener(this._PageFriendListener);

        /// 친구 수락
        this._TxtAcceptCnt = (AppCompatTextView) this._lyFriendsAccept.findViewById(R.id.txt_friends_accept_cnt);
        this._ListAcceptRefresh = (SwipeRefreshLayout) this._lyFriendsAccept.findViewById(R.id.ly_friends_accept_refresh);
        this._ListAcceptRefresh.setOnRefreshListener(this._FriendsAcceptRefreshListener);
        this._ListAccept = (RecyclerView) this._lyFriendsAccept.findViewById(R.id.list_friends_accept);
        this._ListAccept.setLayoutManager(new LinearLayoutManager(DgFriendsActivity.this));
        // The accept and rank lists reuse the divider decoration from the friends list.
        this._ListAccept.addItemDecoration(dividerItemDecoration);
        this._ListAccept.addOnScrollListener(this._PageAcceptListener);
        this._AcceptFriends = new ArrayList<DgFriendModel>();
        this._FriendsAcceptAdapter = new DgFriendsAcceptAdapter(this._AcceptFriends);
        this._ListAccept.setAdapter(this._FriendsAcceptAdapter);
        // Row taps do nothing on this tab; only the accept and refuse buttons send requests.
        this._FriendsAcceptAdapter.SetItemClickListener(new DgFriendsAcceptAdapter.DgFriendsAcceptClickListener(){
            @Override
            public void OnItemClick(int position) {

            }

            @Override
            public void OnAcceptClick(int position) {
                // Accept and refuse differ only in the status string they send: "Y" to accept, "N"
                // to refuse.
                DgFriendsActivity.this.ShowProgress();
                DgFriendModel friend = (DgFriendModel) DgFriendsActivity.this._FriendsAcceptAdapter.GetItem(position);
                int m_idx = friend.GetMfIdx();
                String param = "Y";
                DgFriendsActivity.this.RequestFriendsStatus(m_idx, param);
            }

            @Override
            public void OnRefuseClick(int position) {
                DgFriendsActivity.this.ShowProgress();
                DgFriendModel friend = (DgFriendModel) DgFriendsActivity.this._FriendsAcceptAdapter.GetItem(position);
                int m_idx = friend.GetMfIdx();
                String param = "N";
                DgFriendsActivity.this.RequestFriendsStatus(m_idx, param);
            }
        });

        /// 친구 랭킹
        this._TxtRankCnt = (AppCompatTextView) this._lyFriendsRank.findViewById(R.id.txt_friends_rank_cnt);
        this._ListRankRefresh = (SwipeRefreshLayout) this._lyFriendsRank.findViewById(R.id.ly_friends_rank_refresh);
        this._ListRankRefresh.setOnRefreshListener(this._FriendsRankRefreshListener);
        this._ListRank = (RecyclerView) this._lyFriendsRank.findViewById(R.id.list_friends_rank);
        this._ListRank.setLayoutManager(new LinearLayoutManager(DgFriendsActivity.this));
        this._ListRank.addItemDecoration(dividerItemDecoration);
        this._ListRank.addOnScrollListener(this._PageRankListener);
        this._RankFriends = new ArrayList<DgRankingFriendModel>();
        this._FriendsRankAdapter = new DgFriendsRankAdapter(this._RankFriends);
        this._FriendsRankAdapter.SetItemClickListener(new DgFriendsRankAdapter.DgFriendsRankClickListener() {
            @Override
            public void OnItemClick(int position) {

            }

            @Override
            public void OnMatchClick(int position) {
                /// 이벤트
                DgFirebase.trackBasic(DgFriendsActivity.this.getApplicationContext(), DgFirebase.Type.my_mate_battle, "", 0L);

                // The row is read from _RankFriends by position rather than through the adapter.
                DgRankingFriendModel rank_friend_data = DgFriendsActivity.this._RankFriends.get(position);
                Intent match_intent = new Intent(DgFriendsActivity.this._Activity, DgGameCreateActivity.class);
                // Game creation receives select type 3 and the friend's GetMIdx value under the
                // keys declared above.
                match_intent.putExtra(BUNDLE_KEY_SELECT_TYPE,BUNDLE_VALUE_SELECT_USER_V2);
                match_intent.putExtra(BUNDLE_KEY_USER, rank_friend_data.GetMIdx());

                Amplitude.getInstance().logEvent("my_mate_battle");
                AdBrixRm.event("my_mate_battle");

                // Its result comes back through onActivityResult under ACTIVITY_GAME_CREATE.
                DgFriendsActivity.this.startActivityForResult(match_intent, ACTIVITY_GAME_CREATE);
            }
        });
        this._ListRank.setAdapter(this._FriendsRankAdapter);

        /// 리퀘스트
        this.ShowProgress();
        this.RequestFriendsList(1);
        this.RequestFriendsStandby(1);
        this.RequestFriendsRank(1);
    }

    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    //// 친구목록
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////
    /// Friends Request
    private void RequestFriendsList(int _page){
        // The request is registered under its API name before it is sent, so the matching Response
        // call in ResponseFriendsList can mark it answered.
        this._ProgressManager.Request(DgAPI.FRIEND_LIST.name());
        uParam param = uParam.CreateRootParam();
        // The page number is sent as a string, for example "2" for the second page.
        param.AddChild("pageNum", "" + _page);

        // The lambda captures _page, but the response uses the pageNum from the server body when
        // it decides whether to clear the list.
        DgAPIFactory.RequestApi(this, DgAPI.FRIEND_LIST, param, q->ResponseFriendsList(_page, q), null);
    }
    private void ResponseFriendsList(int _page, uQuery query){
        uResponseParam response_param = query.GetResponseParam();
        uParam header = response_param.GetHeader();
        // A status other than 200 skips all data updates but still falls through to the cleanup
        // below, so the spinners and the loading flag are always reset.
        int status_code = header.SelectChild("statusCode").GetInteger();
        if(status_code == 200){
            uParam body = response_param.GetBody();
            // Stores the server's page number; for example, after page 2 returns, the next scroll
            // requests page 3.
            this._CurrentFriendPage = body.SelectChild("pageNum").GetInteger();
            this._TotalFriendCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 replaces the list rather than appending to it, which is what makes refresh
            // and the reloads after delete or accept show fresh data instead of duplicates.
            if(this._CurrentFriendPage <= 1){ this._Friends.clear();}
            ArrayList<uValueObject> friend_list = body.SelectChild("friends").GetArray();
            for(uValueObject friend_obj : friend_list){
                DgFriendModel friend_model = new DgFriendModel(friend_obj.GetData());
                this._Friends.add(friend_model);
            }
            this._FriendsAdapter.UpdateList(this._Friends);
            // The count label shows the server total, not the number of rows loaded so far,
            // formatted through the total_mem_cnt string resource.
            String cnt_txt = String.format(getString(R.string.total_mem_cnt),body.SelectChild("totalCnt").GetInteger());
            this._TxtFriendsCnt.setText(cnt_txt);
        }

        /// Recycle
        this._ProgressManager.Response(DgAPI.FRIEND_LIST.name());
        this._LoadingFriendPage = false;
        this._ListFriendsRefresh.setRefreshing(false);

        // The progress is hidden only when the manager's check passes, so one finished list does
        // not hide the progress while the others it registered are still loading.
        if(this._ProgressManager.CheckStatus()) {
            this.HideProgress();
        }
    }
    /// Refresh Listener
    private SwipeRefreshLayout.OnRefreshListener _FriendsRefreshListener = () -> {
        // Pulling to refresh asks for page 1, and the response then clears the list before
        // refilling it.
        RequestFriendsList(1);
    };
    /// Page Listener
    private RecyclerView.OnScrollListener  _PageFriendListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // This is the index of the last fully visible row, compared with the last index in the
            // adapter. For example, with 10 rows the last index is 9, so the load triggers when
            // row 9 is fully on screen.
            int last_visible_item_position = ((LinearLayoutManager)(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            // With an empty adapter this is -1, which matches RecyclerView.NO_POSITION, so the
            // checks below still run; a total of 0 then returns at once.
            int item_total_count = recyclerView.getAdapter().getItemCount() - 1;
            if(last_visible_item_position == item_total_count){
                // Stops paging once everything is loaded. For example, with totalCnt 25 and pages
                // of 10, page 3 brings the size to 25, and no page 4 is requested.
                if(DgFriendsActivity.this._TotalFriendCnt <= DgFriendsActivity.this._Friends.size()){ return;}
                if(DgFriendsActivity.this._LoadingFriendPage){ return;}
                DgFriendsActivity.this._LoadingFriendPage = true;
                DgFriendsActivity.this.ShowProgress();
                // The next page number comes from the pageNum the server last returned, not from a
                // local counter. onScrolled can fire several times before the response arrives, so
                // no further page is requested until it does.
                DgFriendsActivity.this.RequestFriendsList(DgFriendsActivity.this._CurrentFriendPage + 1);
            }
        }
    };

    /// 친구 삭제
    private void RequestFriendsDelete(int m_idx){
        uParam param = uParam.CreateRootParam();
        // mfIdx is added as an int, while the list requests send pageNum as a string.
        param.AddChild("mfIdx", m_idx);
        // Delete is not registered with _ProgressManager; its response hides the progress
        // directly.
        DgAPIFactory.RequestApi(this, DgAPI.FRIEND_DELETE, param, q->ResponseFriendsDelete(q), null);
    }
    private void ResponseFriendsDelete(uQuery query){
        uResponseParam response_param = query.GetResponseParam();
        uParam header = response_param.GetHeader();
        /// Data
        int status_code = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        // On success the friends list is reloaded from page 1, so the deleted row disappears once
        // that response clears and refills the list.
        if(status_code == 200){
            Toast.makeText(this, "삭제 되었습니다", Toast.LENGTH_LONG).show();
            this.RequestFriendsList(1);
        }else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        // The progress is hidden here on both branches, without waiting for the page-1 reload that
        // success starts.
        this.HideProgress();

    }

    /**
     * Logs the share event, builds a feed message with one content block and one store button, and
     * hands it to the KakaoLink service.
     */
    private void SendDefaultFeed(){

        /// 카카오 공유하기
        DgFirebase.trackBasic(this.getApplicationContext(), DgFirebase.Type.my_mate_kakao, "", 0L);

        // The content link and the button link both carry the same web and mobile-web URL.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder("당구장 소개 및 실시간 당구 경기 매칭,\n당구치구 싶을 때 당구친구",
                        "http://203.0.113.10:8081/resources/images/app_push_invite.png",
                        LinkObject.newBuilder()
                                .setWebUrl("https://play.google.com/store/apps/details?id=com.wellavik.billiardsmate")
                                .setMobileWebUrl("https://play.google.com/store/apps/details?id=com.wellavik.billiardsmate")
                                .build()
                ).setDescrption("#당구친구").build())

                .addButton(new ButtonObject("구글 스토어", LinkObject.newBuilder()
                        .setWebUrl("https://play.google.com/store/apps/details?id=com.wellavik.billiardsmate")
                        .setMobileWebUrl("https://play.google.com/store/apps/details?id=com.wellavik.billiardsmate")
                        .build()))
                .build();

        /**
         * 카카오링크 전송
         */
        KakaoLinkService.getInstance().sendDefault(this, params, this._KakaoCallback);
    }

    /**
     * Share failures show the SDK's error message in a toast; success has no handling.
     */
    private ResponseCallback<KakaoLinkResponse> _KakaoCallback = new ResponseCallback<KakaoLinkResponse>() {
        @Override
        public void onFailure(ErrorResult errorResult) {
            Toast.makeText(DgFriendsActivity.this.getApplicationContext(), errorResult.getErrorMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(KakaoLinkResponse result) {

        }
    };

    /// //////////////////////////////////////////////////////////////////////////////////////////


    //// 친구수락
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////
    /// Accept Request
    private void RequestFriendsStandby(int _page){
        // Same request pattern as RequestFriendsList, registered under the FRIEND_STANDBY name so
        // its progress is tracked on its own.
        this._ProgressManager.Request(DgAPI.FRIEND_STANDBY.name());
        uParam param = uParam.CreateRootParam();
        param.AddChild("pageNum", "" + _page);

        DgAPIFactory.RequestApi(this, DgAPI.FRIEND_STANDBY, param, q->ResponseFriendsStandby(_page, q), null);
    }
    private void ResponseFriendsStandby(int _page, uQuery query){
        uResponseParam response_param = query.GetResponseParam();
        uParam header = response_param.GetHeader();
        int status_code = header.SelectChild("statusCode").GetInteger();
        if(status_code == 200){
            uParam body = response_param.GetBody();
            // Stores the server's page and total for the pending-request list, which drive its
            // scroll paging in the same way as the friends tab.
            this._CurrentAcceptPage = body.SelectChild("pageNum").GetInteger();
            this._TotalAcceptCnt = body.SelectChild("totalCnt").GetInteger();
            // As with the friends tab, a returned page of 1 or lower replaces the pending list
            // instead of appending to it.
            if(this._CurrentAcceptPage <= 1){ this._AcceptFriends.clear();}
            ArrayList<uValueObject> friend_list = body.SelectChild("friends").GetArray();
            for(uValueObject friend_obj : friend_list){
                // Pending requests are read from the "friends" array into DgFriendModel, the same
                // model the friends tab uses.
                DgFriendModel friend_model = new DgFriendModel(friend_obj.GetData());
                this._AcceptFriends.add(friend_model);
            }
            this._FriendsAcceptAdapter.UpdateList(this._AcceptFriends);
            String cnt_txt = String.format(getString(R.string.total_mem_cnt),body.SelectChild("totalCnt").GetInteger());
            this._TxtAcceptCnt.setText(cnt_txt);
        }

        /// Recycle
        this._ProgressManager.Response(DgAPI.FRIEND_STANDBY.name());
        this._LoadingAcceptPage = false;
        this._ListAcceptRefresh.setRefreshing(false);

        if(this._ProgressManager.CheckStatus()) {
            this.HideProgress();
        }
    }

    /// 친구 수락 (어뎁터 참조용)
    private void RequestFriendsStatus(int m_idx, String accept_status){
        // Status requests are not registered with _ProgressManager; on success the reloads they
        // start are what hide the progress.
        uParam param = uParam.CreateRootParam();
        param.AddChild("mfIdx", m_idx);
        param.AddChild("status", accept_status);
        // The chosen status string is captured so the response can pick the matching toast.
        DgAPIFactory.RequestApi(this, DgAPI.FRIEND_STATUS, param, q->ResponseFriendsStatus(accept_status, q), null);
    }
    private void ResponseFriendsStatus(String accept_status, uQuery query){
        uResponseParam response_param = query.GetResponseParam();
        uParam header = response_param.GetHeader();
        /// Data
        int status_code = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if(status_code == 200){
            // compareTo returning 0 means the string equals "Y", so any other value shows the
            // refusal message.
            if(accept_status.compareTo("Y") == 0){
                Toast.makeText(this, "친구요청을 수락하였습니다.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "친구요청을 거절하였습니다.", Toast.LENGTH_LONG).show();
            }
            // Both lists are reloaded from page 1, since an accepted request leaves the pending
            // list and may join the friends list. The progress stays up until one of those
            // responses finds CheckStatus true.
            this.RequestFriendsStandby(1);
            this.RequestFriendsList(1);
        }else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            // On failure nothing is reloaded, so the progress has to be hidden here.
            this.HideProgress();
        }

    }
    /// Refresh Listener
    private SwipeRefreshLayout.OnRefreshListener _FriendsAcceptRefreshListener = () -> {
        // Pulling to refresh reloads pending requests from page 1, and the response clears the
        // list first.
        RequestFriendsStandby(1);
    };
    /// Page Listener
    private RecyclerView.OnScrollListener  _PageAcceptListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Same end-of-list test as the friends tab: it triggers when the last adapter row is
            // fully visible.
            int last_visible_item_position = ((LinearLayoutManager)(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            int item_total_count = recyclerView.getAdapter().getItemCount() - 1;
            if(last_visible_item_position == item_total_count){
                // Stops once the loaded pending requests reach the server total; the flag check
                // keeps repeated scroll events from sending duplicate page requests.
                if(DgFriendsActivity.this._TotalAcceptCnt <= DgFriendsActivity.this._AcceptFriends.size()){ return;}
                if(DgFriendsActivity.this._LoadingAcceptPage){ return;}
                DgFriendsActivity.this._LoadingAcceptPage = true;
                DgFriendsActivity.this.ShowProgress();
                // The next page comes from the page the server last returned for this tab.
                DgFriendsActivity.this.RequestFriendsStandby(DgFriendsActivity.this._CurrentAcceptPage + 1);
            }
        }
    };


    /// //////////////////////////////////////////////////////////////////////////////////////////


    //// 친구랭킹
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////
    /// Rank Request
    private void RequestFriendsRank(int _page){
        // Same request pattern, registered under RANK_FRIEND_LIST.
        this._ProgressManager.Request(DgAPI.RANK_FRIEND_LIST.name());
        uParam param = uParam.CreateRootParam();
        param.AddChild("pageNum", "" + _page);

        DgAPIFactory.RequestApi(this, DgAPI.RANK_FRIEND_LIST, param, q->ResponseFriendsRank(_page, q), null);
    }
    private void ResponseFriendsRank(int _page, uQuery query){
        uResponseParam response_param = query.GetResponseParam();
        uParam header = response_param.GetHeader();
        int status_code = header.SelectChild("statusCode").GetInteger();
        if(status_code == 200){
            uParam body = response_param.GetBody();
            this._CurrentRankPage = body.SelectChild("pageNum").GetInteger();
            this._TotalRankCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 replaces the ranking list, just as on the other tabs.
            if(this._CurrentRankPage <= 1){ this._RankFriends.clear();}
            // Ranking rows come from the "ranks" array, not "friends", and are parsed into
            // DgRankingFriendModel.
            ArrayList<uValueObject> friend_list = body.SelectChild("ranks").GetArray();
            for(uValueObject friend_obj : friend_list){
                DgRankingFriendModel rank_friend_model = new DgRankingFriendModel(friend_obj.GetData());
                this._RankFriends.add(rank_friend_model);
            }
            this._FriendsRankAdapter.UpdateList(this._RankFriends);
            String cnt_txt = String.format(getString(R.string.total_mem_cnt),body.SelectChild("totalCnt").GetInteger());
            // The label shows the ranking total from totalCnt, formatted the same way as on the
            // other tabs.
            this._TxtRankCnt.setText(cnt_txt);
        }

        /// Recycle
        this._ProgressManager.Response(DgAPI.RANK_FRIEND_LIST.name());
        this._LoadingRankPage = false;
        this._ListRankRefresh.setRefreshing(false);

        if(this._ProgressManager.CheckStatus()) {
            this.HideProgress();
        }
    }
    /// Refresh Listener
    private SwipeRefreshLayout.OnRefreshListener _FriendsRankRefreshListener = () -> {
        // Pulling to refresh reloads the rankings from page 1.
        RequestFriendsRank(1);
    };
    /// Page Listener
    private RecyclerView.OnScrollListener  _PageRankListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Same end-of-list test as the other tabs.
            int last_visible_item_position = ((LinearLayoutManager)(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            int item_total_count = recyclerView.getAdapter().getItemCount() - 1;
            if(last_visible_item_position == item_total_count){
                // Stops paging once all ranked friends are loaded or while a ranking page is still
                // pending.
                if(DgFriendsActivity.this._TotalRankCnt <= DgFriendsActivity.this._RankFriends.size()){ return;}
                if(DgFriendsActivity.this._LoadingRankPage){ return;}
                DgFriendsActivity.this._LoadingRankPage = true;
                DgFriendsActivity.this.ShowProgress();
                // The next ranking page is the server's last pageNum plus one.
                DgFriendsActivity.this.RequestFriendsRank(DgFriendsActivity.this._CurrentRankPage + 1);
            }
        }
    };


    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    //// 랭킹 경기생성
    ///
    /// //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the game creation started on the ranking tab are handled here.
        if(requestCode == ACTIVITY_GAME_CREATE){
            // The raw resultCode goes through GetResultCode from the superclass, and only a mapped
            // value of 1 causes any action.
            int result_code =  this.GetResultCode(resultCode);
            switch (result_code){
                case 1:
                    /// 이동
                    Intent intent = new Intent( DgFriendsActivity.this, DgGameDetailActivity.class);
                    // All extras returned by game creation are forwarded unchanged to the game
                    // detail screen.
                    intent.putExtras(data.getExtras());
                    startActivityForResult(intent, 61456);
                    break;

            }
        }
    }
}
