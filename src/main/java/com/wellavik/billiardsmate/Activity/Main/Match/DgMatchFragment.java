/*
 * Shows a paged, pull-to-refresh list of matches filtered by criteria read from the host activity,
 * and lets a member join a match by tapping it. RequestGameList sends the region, optional filters
 * and page number, and ResponseGameList either starts a fresh list or appends to it before handing
 * it to the adapter. The scroll listener asks for the next page when the last row is fully
 * visible, guarded by _PageLoading and _TotalCnt. A tap checks membership, the start time and
 * type, asks for a password when needed, then RequestGameJoin and ResponseGameJoin open the detail
 * screen, flag a wrong password or reload the list. The list requests cast the host to
 * DgMainActivity, so the fragment only works inside that activity.
 */
package com.wellavik.billiardsmate.Activity.Main.Match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGamePasswordDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DgMatchFragment extends DgFragment
{
    private DgMatchAdapter _Adapter;
    private SwipeRefreshLayout _Refresh;
    private RecyclerView _List;
    /**
     * Password dialog that is waiting for a join result, set on its positive click so
     * ResponseGameJoin can dismiss it or flag the error, and cleared on cancel.
     */
    private DgGamePasswordDialog _Dialog;

    /**
     * Backing list shared with the adapter; it is replaced by a new list when page 1 or lower
     * arrives, and each successful response passes it back through UpdateList.
     */
    private ArrayList<DgGameModel> _Games;
    /**
     * Total reported by the server; paging stops once _Games holds at least this many rows.
     */
    private int _TotalCnt = 0;
    /**
     * Page number echoed by the last successful list response, used to compute the next page to
     * request.
     */
    private int _CurrentPage = 0;
    /**
     * True from the moment a next-page request is sent until a list response arrives, so repeated
     * scroll events during the call do not send duplicate requests.
     */
    private boolean _PageLoading = false;

    // 새로고침
    private SwipeRefreshLayout.OnRefreshListener _RefershListener = () -> {
        // 새로고침 시작.
        RequestGameList(1);
    };

    // 페이징 처리 스크롤 리스너
    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast relies on the LinearLayoutManager set in onCreateView; this matches only
            // when the final adapter row is completely on screen.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount()-1)
            {
                // 마지막 스크롤...
                if (_TotalCnt <= _Games.size() || _PageLoading) {
                    // Example: with a total of 25, 20 rows loaded and no request in flight, the
                    // code falls through and asks for _CurrentPage + 1; with 25 loaded it stops
                    // here.
                    return;
                }

                // Set before the request goes out and reset at the top of ResponseGameList, even
                // for error responses.
                _PageLoading = true;
                ((DgActivity)getActivity()).ShowProgress();
                RequestGameList(_CurrentPage + 1);
            }
        }
    };

    public DgMatchFragment() {
        _ID = Fragment_ID.MATCH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Firebase Log event -> Screen View */
        DgFirebase.trackBasic(getActivity(), DgFirebase.Type.matching,"",0L);

        // Created in onCreate rather than onCreateView, so the list and adapter outlive a
        // recreated view of the same fragment instance.
        _Games = new ArrayList<>();
        _Adapter = new DgMatchAdapter(_Games);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        uLog.d("DarkAngel", getClass().getSimpleName() + " onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);

        _List = rootView.findViewById(R.id.list_fragment);
        _Refresh = rootView.findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        // 레이아웃 매니저 생성.
        Context context = rootView.getContext();
        _List.setLayoutManager(new LinearLayoutManager(context));

        // 구분선 설정.
        DgDividerDecoration decoration = new DgDividerDecoration(DgUtils.DpToPixel(5.33f));
        _List.addItemDecoration(decoration);

        // 스크롤 리스너 등록
        _List.addOnScrollListener(_PageListener);
        _List.setAdapter(_Adapter);

        // 리스너 등록.
        _Adapter.SetItemClickListener(position -> {

            // Firebase
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.matching_room_select, "", 0L);

            // 1. 비회원 일 경우
            if (DgProfileModel.GetInstance().IsMember() == false) {
                // Non-members are sent to the login flow and never reach the join request.
                DgUtils.showLogin(getActivity());
                return;
            }

            // 2-1. 실제 객체 불러오기.
            DgGameModel model = _Adapter.GetItem(position);
            // 3. 오픈 일시 확인
            int nowDateTime = 2;
            try {
                // 게임 시작 시간을 현재시간 + 1시간과 비교
                Calendar calendarNow = Calendar.getInstance();
                Date date = new Date();
                calendarNow.setTime(date);
                // The start time is compared with one hour from now. Example: a match starting at
                // 19:00 checked at 18:30 compares against 19:30, giving a negative result.
                calendarNow.add(Calendar.HOUR_OF_DAY, 1);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date targetDate = null;
                // Expects the game date in yyyy-MM-dd form and the start time as HH:mm, with
                // seconds appended to fit the pattern; any exception leaves nowDateTime unchanged.
                targetDate = format.parse(model.GetGameDate() + " " + model.GetStartTime() + ":00");
                nowDateTime = targetDate.compareTo(calendarNow.getTime());
            } catch (Exception e) {

            }
            // 오픈 시간 지났을 경우 얼럿표시
            if (nowDateTime <= 0 && model.GetType().equals("G_TYPE_98")) {

                new DgBasicDialog(getActivity()).SetTitleMsg("알림", "매치완료된 게임으로 참여가 불가능합니다.")
                        .SetClickListener((dialog, which) -> {
                            dialog.dismiss();
                        }).show();

                return;
            }
            // compareTo returns 0 only for exactly "Y", so any other flag value is treated as an
            // open match.
            if ("Y".compareTo(model.GetSecret_Yn()) == 0) {
                // 2-1. 비밀번호 입력창 설정.
                new DgGamePasswordDialog(getActivity()).SetClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The dialog stays open during the request, so the response can either
                        // close it or show the password error inside it.
                        _Dialog = (DgGamePasswordDialog) dialog;
                        EditText editPassword = _Dialog.GetEditPassword();
                        ((DgActivity)getActivity()).hideKeypad(editPassword);
                        ((DgActivity)getActivity()).ShowProgress();
                        RequestGameJoin(model.GetGidx(), editPassword.getText().toString());
                    } else {
                        _Dialog = null;
                        dialog.dismiss();
                    }
                }).show();
            } else {
                ((DgActivity)getActivity()).ShowProgress();
                // Open matches send a null password.
                RequestGameJoin(model.GetGidx(), null);
            }
        });

        // Each new view loads page 1 immediately.
        RequestGameList(1);

        return rootView;
    }

    @Override
    public void Refresh() {
        ((DgActivity)getActivity()).ShowProgress();
        RequestGameList(1);
    }

    // 매치 리스트 호출 함수.
    private void RequestGameList(int pageNum)
    {
        // 루트 파라미터 생성.
        uParam _RootParam = uParam.CreateRootParam();

        // The region code is always sent, while each other filter is added only when the host
        // activity returns a non-null value.
        uLog.d("매치검색", "날짜:" + ((DgMainActivity) getActivity()).GetDate());

        // 지역 추가하기.
        _RootParam.AddChild("code", ((DgMainActivity) getActivity()).GetAddrCode("match"));
        if (((DgMainActivity) getActivity()).GetPerson() != null) {
            _RootParam.AddChild("persons", ((DgMainActivity) getActivity()).GetPerson());
        }
        if (((DgMainActivity) getActivity()).GetEvent() != null) {
            _RootParam.AddChild("event", ((DgMainActivity) getActivity()).GetEvent());
        }
        if (((DgMainActivity) getActivity()).GetAverage() != null) {
            _RootParam.AddChild("average", ((DgMainActivity) getActivity()).GetAverage());
        }
        if (((DgMainActivity) getActivity()).GetDate() != null) {
            _RootParam.AddChild("gameDate", ((DgMainActivity) getActivity()).GetDate());
        }
        if (((DgMainActivity) getActivity()).GetEnable() != null) {
            _RootParam.AddChild("status", ((DgMainActivity) getActivity()).GetEnable());
        }
        _RootParam.AddChild("pageNum", "" + pageNum);

        // The lambda captures the requested page for the callback, and the request goes out
        // through the host activity.
        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.GAME_LIST, _RootParam, query -> ResponseGameList(pageNum, query), null);
    }

    // 게임 리스트 정보 전파하는 콜백 메소드.
    private void ResponseGameList(int _Page, uQuery _Query) {
        _PageLoading = false;

        uResponseParam _Param = _Query.GetResponseParam();
        uParam _Header = _Param.GetHeader();

        // 결과 코드 확인.
        int resultCode = _Header.SelectChild("statusCode").GetInteger();
        String _Messsage = _Header.SelectChild("message").GetString();
        uLog.d("DarkAngel", "resultCode = " + resultCode);
        if (resultCode == 200) {
            // 데이터 파싱하기.
            uParam _Body = _Param.GetBody();
            // _Body 에서 토탈 카운트 저장. 후에 페이징처리에 사용.
            _CurrentPage = _Body.SelectChild("pageNum").GetInteger();
            _TotalCnt = _Body.SelectChild("totalCnt").GetInteger();
            // A page of 1 or lower starts a fresh list, so refreshes replace the rows while later
            // pages append to them.
            if (_CurrentPage <= 1) {
                _Games = new ArrayList<>();
            }

            // 리스트 만들기.
            for (uValueObject _Object : _Body.SelectChild("games").GetArray())
                _Games.add(new DgGameModel(_Object.GetData()));

            // 어댑터에 데이터 전달.
            _Adapter.UpdateList(_Games);
        } else {
            // On failure the existing rows and paging counters stay as they were.
            Toast.makeText(getActivity(), _Messsage, Toast.LENGTH_SHORT).show();
        }

        // 5. 새로고침이 동작중이였다면 true -> false 처리.
        // 6. 프로그래스 다이얼로그를 사라지게 처리.
        if (_Refresh.isRefreshing()) {
            // Stops the pull-to-refresh spinner whatever the result, then hides the progress shown
            // by the caller.
            _Refresh.setRefreshing(false);
        }

        ((DgActivity)getActivity()).HideProgress();
    }

    // 매치 참가 요청 메소드.
    private void RequestGameJoin(Integer gIdx, String password) {
        // 1. 파라미터 생성.
        uParam _Param = uParam.CreateRootParam();
        _Param.AddChild("gIdx", gIdx);
        // The password key is added even when the value is null.
        _Param.AddChild("password", password);

        // 2. API 통신 전송.
        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.GAME_JOIN, _Param, query -> {
            ResponseGameJoin(query, gIdx);
        }, null);
    }

    // 매치 참가 결과.
    private void ResponseGameJoin(uQuery _Query, int gIdx) {
        // 응답 파라미터 꺼내기.
        uResponseParam _Response = _Query.GetResponseParam();
        // 헤더 정보 꺼내기.
        uParam _Header = _Response.GetHeader();

        // 결과 코드 확인.
        int resultCode = _Header.SelectChild("statusCode").GetInteger();
        String _Message = _Header.SelectChild("message").GetString();

        // A code of -312 is handled exactly like 200 and opens the detail screen.
        if (resultCode == 200 || resultCode == -312) {
            if (_Dialog != null) {
                _Dialog.dismiss();
            }
            uParam _Body = _Response.GetBody();
            // 성공하엿으면 매치 정보 페이지로 이동.
            Intent _Intent = new Intent(getActivity(), DgGameDetailActivity.class);
            // Prefers the id returned in the response body and falls back to the id that was
            // requested.
            _Intent.putExtra("gIdx", _Body != null ? _Body.SelectChild("gIdx").GetInteger().intValue() : gIdx);
            startActivityForResult(_Intent, 61456);
            ((DgActivity)getActivity()).HideProgress();

        } else if (resultCode == -107) {
            // 비밀번호가 틀렸을 때 예외처리.
            if (_Dialog != null) {
                // The dialog is kept open so the user can retry, and _Dialog still refers to it
                // for the next response.
                _Dialog.SetPwdResultVisible(true);
            }

            ((DgActivity)getActivity()).HideProgress();
        } else {
            // Any other code shows the server message and reloads page 1, so the list reflects the
            // current state of the matches.
            Toast.makeText(getActivity(), _Message, Toast.LENGTH_SHORT).show();
            ((DgActivity)getActivity()).ShowProgress();
            // 리스트를 새로고침 시킵니다.
            RequestGameList(1);
        }
    }
}
