/*
 * Shows the signed-in user's game history as a paged list from GAME_JOIN_LIST. The user can narrow
 * it with four optional filter codes chosen in DgGameOptionDialog. The first page, a swipe
 * refresh, OnRefresh and a filter change all request page 1, which replaces the list. Scrolling to
 * the last row requests the next page, which is appended. Every response goes through
 * ResponseGameJoinList, which rebuilds or extends _Games, creates the adapter on first success,
 * updates the total-count label, and clears the spinners and the paging flag. Tapping a game whose
 * status is W, F, S or C opens DgGameDetailActivity for its gIdx.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameOptionDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGamePasswordDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

// 나의 매치 기록(나의경기현황)
public class DgGameStatusActivity extends DgActivity {

    // Game Type, Category, Type으로 검색
    private DgCodeModel _Type;
    /**
     * A null filter means no constraint; RequestGameJoinList only sends the filters that are
     * non-null.
     */
    private DgCodeModel _Category;
    private DgCodeModel _Person;
    private DgCodeModel _Average;

    private AppCompatImageButton _BtnFilter;

    private AppCompatTextView _TxtCnt;
    private DgGameStatusAdapter _StatusAdapter;

    private ArrayList<DgGameModel> _Games;
    private RecyclerView _ListStatus;

    private DgGamePasswordDialog _Dialog;
    private SwipeRefreshLayout _ListStatusRefresh;
    /**
     * _CurrentPage and _TotalCnt hold the values echoed in the last successful response.
     * _PageLoading blocks a second next-page request while one is pending.
     */
    private int _CurrentPage;
    private int _TotalCnt;
    private boolean _PageLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_history);

        InitView();
    }

    private void InitView() {
        _TxtCnt = (AppCompatTextView) findViewById(R.id.btn_match_history_cnt);
        _BtnFilter = (AppCompatImageButton) findViewById(R.id.btn_match_history_filter);
        _BtnFilter.setOnClickListener((v) -> {
            // The dialog's argument slots do not match the field names. Its type slot gets
            // _Category, its category slot gets _Average, and its details slot gets _Type. The
            // positive branch reads them back through GetType, GetCategory, GetPerson and
            // GetAverage, so both sides must change together.
            String type = (_Category == null) ? null : _Category.GetCCode();
            String category = (_Average == null) ? null : _Average.GetCCode();
            String details = (_Type == null) ? null : _Type.GetCCode();
            String person = (_Person == null) ? null : _Person.GetCCode();

            // The last two SetData arguments are passed as null, and the join option is hidden for
            // this history screen.
            new DgGameOptionDialog(this).HideJoinOption().SetData(type, category, details, person, null, null).SetClickListener((DialogInterface dialog, int which) -> {
                // Confirming stores the new filters and reloads page 1, so results for the old
                // filter are discarded rather than mixed with the new ones. Cancelling leaves the
                // filters and the list unchanged.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DgGameOptionDialog _Dialog = (DgGameOptionDialog) dialog;
                    _Type = _Dialog.GetType();
                    _Category = _Dialog.GetCategory();
                    _Person = _Dialog.GetPerson();
                    _Average = _Dialog.GetAverage();
                    dialog.dismiss();
                    ShowProgress();
                    RequestGameJoinList(1);
                } else {
                    dialog.dismiss();
                }
            }).show();
        });
        _ListStatusRefresh = (SwipeRefreshLayout) findViewById(R.id.ly_match_history_refresh);
        _ListStatusRefresh.setOnRefreshListener(_RefreshListener);
        _ListStatus = (RecyclerView) findViewById(R.id.list_match_history);
        _ListStatus.setLayoutManager(new LinearLayoutManager(this));
        // The gap between rows is 5.33 dp, converted to pixels for the decoration.
        DgDividerDecoration dividerItemDecoration = new DgDividerDecoration(DgUtils.DpToPixel(5.33f));
        _ListStatus.addItemDecoration(dividerItemDecoration);
        _ListStatus.addOnScrollListener(_PageListener);

        // Loads the first page as soon as the views are wired.
        ShowProgress();
        RequestGameJoinList(1);
    }

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //Bottom of the list
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                // Stops when every game is already loaded or a page request is pending. For
                // example, with a total of 45 and 40 loaded, page _CurrentPage + 1 is requested;
                // with 45 loaded, nothing is requested.
                if (_TotalCnt <= _Games.size() || _PageLoading) {
                    return;
                }
                ShowProgress();
                // Only one next-page request is in flight at a time; repeated scroll events at the
                // bottom wait for its response.
                _PageLoading = true;
                RequestGameJoinList(_CurrentPage + 1);
            }
        }
    };

    /**
     * A swipe reloads page 1 without ShowProgress, since the swipe spinner is already showing. The
     * response turns that spinner off.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> {
        RequestGameJoinList(1);
    };

    @Override
    protected void OnRefresh() {
        ShowProgress();
        RequestGameJoinList(1);
    }

    /**
     * 매치 기록(MATCH HISTORY) 리스트 조회
     *
     * @param p_PageNum : 페이지 번호
     */
    private void RequestGameJoinList(int p_PageNum) {
        uParam paramRoot = uParam.CreateRootParam();
        // The page number is sent as a string. The filters go under the server keys type, event,
        // persons and average.
        paramRoot.AddChild("pageNum", p_PageNum + "");
        if (_Type != null) paramRoot.AddChild("type", _Type.GetCCode());
        if (_Category != null) paramRoot.AddChild("event", _Category.GetCCode());
        if (_Person != null) paramRoot.AddChild("persons", _Person.GetCCode());
        if (_Average != null) paramRoot.AddChild("average", _Average.GetCCode());

        // The response is handled in a callback. p_PageNum is passed along with the query, but the
        // page actually used comes from the response body.
        DgAPIFactory.RequestApi(this, DgAPI.GAME_JOIN_LIST, paramRoot, (uQuery p_Query) -> {
            ResponseGameJoinList(p_PageNum, p_Query);
        }, null);
    }

    /**
     * 매치 기록 리스트 응답 이벤트
     *
     * @param p_Query : 쿼리 객체
     */
    private void ResponseGameJoinList(int p_PageNum, uQuery p_Query) {
        uResponseParam response = p_Query.GetResponseParam();
        uParam header = response.GetHeader();
        int nStatusCode = header.SelectChild("statusCode").GetInteger();
        // Only status 200 touches the list. On any other status the old list stays, and the
        // cleanup after this block still runs.
        if (nStatusCode == 200) {
            uParam body = response.GetBody();
            _CurrentPage = body.SelectChild("pageNum").GetInteger();
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();

            // Page 1 (or lower) starts a fresh list, and later pages append to the current one.
            // This is why a refresh or filter change replaces the rows.
            if (_CurrentPage <= 1) {
                _Games = new ArrayList<>();
            }

            ArrayList<uValueObject> games = body.SelectChild("games").GetArray();
            for (uValueObject item : games) {
                _Games.add(new DgGameModel(item.GetData()));
            }

            // The first successful response creates the adapter and its click handler. Later
            // responses only hand the list to UpdateList.
            if (_StatusAdapter == null) {
                _StatusAdapter = new DgGameStatusAdapter(_Games);
                _StatusAdapter.SetItemClickListener((position) -> {
                    DgGameModel item = _StatusAdapter.GetItem(position);
                    // Only games with status W, F, S or C open the detail screen. Any other
                    // status, such as E, ignores the tap.
                    if (0 != "W".compareTo(item.GetStatus()) && 0 != "F".compareTo(item.GetStatus())&& 0 != "S".compareTo(item.GetStatus())&& 0 != "C".compareTo(item.GetStatus())) {
                        return;
                    }


                    Intent intent = new Intent(this, DgGameDetailActivity.class);
                    intent.putExtra("gIdx", item.GetGidx());

                    // The detail screen is started for a result with request code 0xF010, carrying
                    // the game's gIdx.
                    startActivityForResult(intent, 0xF010);
                });
                _ListStatus.setAdapter(_StatusAdapter);
            } else {
                _StatusAdapter.UpdateList(_Games);
            }

            // The label is filled from the total count in the response, formatted with the
            // total_cnt string resource.
            String sCntText = String.format(getString(R.string.total_cnt), body.SelectChild("totalCnt").GetInteger());
            _TxtCnt.setText(sCntText);
        }

        // This runs on every response, successful or not. A failed next-page request therefore
        // clears _PageLoading and lets the next scroll to the bottom try again.
        _ListStatusRefresh.setRefreshing(false);
        _PageLoading = false;
        HideProgress();
    }


    /**
     * 경기 참가 요청
     *
     * @param p_GIdx : 경기 IDX
     * @param p_Pwd : 경기 비밀번호
     */
    private void RequestGameJoin(Integer p_GIdx,String p_Pwd) {
        uParam paramRoot = uParam.CreateRootParam();
        paramRoot.AddChild("gIdx", p_GIdx);
        paramRoot.AddChild("password", p_Pwd);

        DgAPIFactory.RequestApi(this, DgAPI.GAME_JOIN, paramRoot, (uQuery p_Query) -> {
            ResponseGameJoin(p_Query, p_GIdx);
        }, null);
    }

    /**
     * 경기 참가 응답 이벤트
     *
     * @param p_Query : 쿼리 객체
     */
    private void ResponseGameJoin(uQuery p_Query, int p_gIdx) {
        uResponseParam response = p_Query.GetResponseParam();
        uParam header = response.GetHeader();
        int nStatusCode = header.SelectChild("statusCode").GetInteger();
        String sMessage = header.SelectChild("message").GetString();
        if (nStatusCode == 200 || nStatusCode == -312) {
            if (_Dialog != null) {
                _Dialog.dismiss();
            }

            uParam body = response.GetBody();

            Intent i = new Intent(this, DgGameDetailActivity.class);
            i.putExtra("gIdx", (body != null) ? body.SelectChild("gIdx").GetInteger() : p_gIdx);
            startActivity(i);

            HideProgress();
        } else if (nStatusCode == -107) {
            if (_Dialog != null) {
                _Dialog.SetPwdResultVisible(true);
            }
            HideProgress();
        } else {
            Toast.makeText(this, sMessage, Toast.LENGTH_SHORT).show();
            ShowProgress();
            RequestGameJoinList(1);
        }
    }
}
