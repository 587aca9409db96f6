/*
 * Runs the game match room screen: it loads one game by the index passed in the intent, shows the
 * game's details and members, and lets the current user join or cancel, leave, change team, expel,
 * invite, befriend and post messages. Every server call goes through DgAPIFactory as a Request
 * method paired with a Response callback, and nearly every successful change ends by calling
 * RequestGameDetailInfo again, so the screen is rebuilt from fresh data. Each load replaces the
 * shared _Game and _Me fields, which the click handlers read. Two Firestore snapshot listeners on
 * the game's document feed the message list and trigger reloads when the room's user list changes;
 * they are attached after a load and removed in onStop.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameInviteDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGamePasswordDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgPhoneDialog;
import com.wellavik.billiardsmate.Component.CustomView.DgGameMemberLayout;
import com.wellavik.billiardsmate.Component.CustomView.DgGameMessageLayout;
import com.wellavik.billiardsmate.Component.FireBase.GameMatch;
import com.wellavik.billiardsmate.Component.ProgressManager.DgProgressManager;
import com.wellavik.billiardsmate.Model.DgCommentModel;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgFriendModel;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Model.DgMembersModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgActionView;
import com.wellavik.billiardsmate.Util.DgFirebase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DgGameDetailActivity extends DgActivity {
    /**
     * Points to the open screen from onCreate until finish runs, and is null otherwise.
     */
    public static DgGameDetailActivity instance;
    public static final int ACTIVITY_GAME_DETAIL = 0xf010;

    /**
     * Maps the game's persons code to team sizes. ResponseGameDetailInfo and RequestSendPush look
     * a constant up with valueOf on the game's persons string, so that string must match a
     * constant name exactly or valueOf throws IllegalArgumentException. The sum of Person is the
     * full room size; for example, POOL_P_02 gives 2+2+2 = 6 and CAROM3_P_02 gives 1+1 = 2.
     */
    public enum TeamCode {
        CAROM3_P_01(new int[]{2, 2}),
        CAROM3_P_02(new int[]{1, 1}),
        CAROM4_P_01(new int[]{2, 2}),
        CAROM4_P_02(new int[]{1, 1}),
        POOL_P_01(new int[]{2, 2}),   //2:2
        POOL_P_02(new int[]{2, 2, 2}),//2:2:2
        POOL_P_03(new int[]{3, 3}),   //3:3
        POOL_P_04(new int[]{1, 1});   //1:1

        public final int[] Person;

        TeamCode(int[] person) {
            Person = person;
        }
    }

    /**
     * The two loading flags record that each Firestore listener has already delivered its first
     * snapshot, so that initial snapshot is handled differently from later changes. IsOwnerJoin
     * limits the owner's phone check to one run per screen instance.
     */
    private boolean IsLoadingUserFirst = false;
    private boolean IsLoadingMsgFirst = false;
    private boolean IsOwnerJoin = false;
    /**
     * Member index from the last expel request, kept so ResponseGameExile can send the push notice
     * to that member once the server confirms.
     */
    private int _ExpelMidx;

    /**
     * Game index from the intent (0 if absent), sent as gIdx in most requests.
     */
    private int _GIdx;
    /**
     * Read from the intent with -1 as the default, and set back to -1 after each invite push
     * response.
     */
    private Integer _MIdx;
    /**
     * 0 by default; the owner's phone prompt after a load runs only while this is 0.
     */
    private Integer _IsLocation;

    private int _TotalCommentCnt;
    private int _CurrentCommentPage;

    /**
     * Both are replaced on every successful detail load; _Me is the entry in _Game's member list
     * whose member id equals the logged-in profile's id.
     */
    private DgGameModel _Game;
    private DgMembersModel _Me;

    private NestedScrollView scroll_comment_view;
    private NestedScrollView scroll_game_match_detail;


    private AppCompatButton _btnPassword;
    private AppCompatButton _btnReady;
    private AppCompatButton _btnOwner;
    private AppCompatImageButton _btnMsgRefresh;
    private AppCompatButton _btnLocation;
    private Button _btnMessage;

    private ConstraintLayout _LyPassword;

    private DgGameMemberLayout _MembersLayout;
    private DgGameMessageLayout _MsgLayout;

    private LinearLayout _lyPolicy1;
    private LinearLayout _lyPolicy2;

    private AppCompatTextView _txtPassword;
    private AppCompatTextView _txtPasswordTitle;
    private AppCompatTextView _txtGameDate;
    private AppCompatTextView _txtStore;
    private AppCompatTextView _txtAddress;
    private AppCompatTextView _txtEvent;
    private AppCompatTextView _txtAverage;
    private AppCompatTextView _txtType;
    private EditText _edtMessage;
    private LinearLayout _BtnMsgMore;

    private DgDialog _PasswordDialog;
    DgPhoneDialog _PhoneDialog;

    private FirebaseFirestore firestore;
    GameMatch gameMatch;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    ArrayList<DgCommentModel> commentList;
    /**
     * Null while not attached. GameChangeStatus attaches a listener only when its field is null,
     * and onStop removes it and nulls the field, so a listener is never registered twice.
     */
    private ListenerRegistration listenerMessage = null;
    private ListenerRegistration listenerUsers = null;

    private DgProgressManager _ProgressManager;
    /**
     * Measures how long the user stays in the room; started in onCreate and ended in onStop.
     */
    DgDateTime between_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_game_detail);

        instance = this;

        //입장단위 시간 추적하기 시작
        between_time = new DgDateTime();
        // Starts the visit timer and logs room entry; onStop logs the matching exit event with the
        // elapsed time.
        between_time.setStartTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.matching_room, "", 0L);

        // 파이어베이스 정의
        firestore = FirebaseFirestore.getInstance();
        gameMatch = new GameMatch();

        Intent intent = getIntent();

        // Missing extras fall back to 0 for the game index and location flag, and to -1 for the
        // member index.
        _GIdx = intent.getIntExtra("gIdx", 0);
        _MIdx = intent.getIntExtra("mIdx", -1);
        _IsLocation = intent.getIntExtra("loc", 0);

        InitView();

        uLog.d("#####", "" + _IsLocation);

        // The result is set before any load, so a caller still receives 33 when the screen later
        // closes through an error path that calls finish without setting it again.
        setResult(33);
        RequestGameDetailInfo();

        // Pins the shared formatter to the Asia/Seoul zone so formatting does not depend on the
        // device's zone setting.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        commentList = new ArrayList<>();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //입장단위 시간 추적하기 종료
        between_time.setEndTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_off, "", between_time.getTimes());

        // Detaching both Firestore listeners stops snapshot callbacks while the screen is hidden.
        // Nulling the fields lets GameChangeStatus register them again, which only happens when a
        // later detail load completes.
        if (listenerMessage != null) {
            listenerMessage.remove();
            listenerMessage = null;
        }

        if (listenerUsers != null) {
            listenerUsers.remove();
            listenerUsers = null;
        }


    }

    @Override
    public void onBackPressed() {
       // The back key goes through Exit, so it gets the same leave confirmation as the back button
       // in the bar.
       Exit();
    }

    @Override
    public void finish() {
        super.finish();

        // Clears the static reference when the screen closes.
        instance = null;
    }

    private void InitView() {
        // _BtnBack and _BtnRefresh are not declared in this class; they come from DgActivity.
        _BtnBack.setOnClickListener(v -> {
            Exit();
        });

        _BtnRefresh.setOnClickListener(v -> {
            DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_refresh, "", 0L);
            RequestGameDetailInfo();
        });

        _lyPolicy1 = (LinearLayout) findViewById(R.id.ly_policy1);
        _lyPolicy2 = (LinearLayout) findViewById(R.id.ly_policy2);
        _txtGameDate = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_game_date);
        _txtStore = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_store_name);
        _txtAddress = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_store_address);
        _txtEvent = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_event);
        _txtAverage = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_average);
        _txtType = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_type);
        scroll_comment_view = (NestedScrollView) findViewById(R.id.scroll_comment_view);
        scroll_game_match_detail = (NestedScrollView) findViewById(R.id.scroll_game_match_detail);

        _MembersLayout = (DgGameMemberLayout) findViewById(R.id.v_game_match_detail_members);

        _LyPassword = (ConstraintLayout) findViewById(R.id.ly_game_match_detail_password);
        _txtPassword = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_password);
        _txtPasswordTitle = (AppCompatTextView) findViewById(R.id.txt_game_match_detail_password_title);
        _btnPassword = (AppCompatButton) findViewById(R.id.btn_game_match_detail_password_delete);

        // Both the whole password row and its button open the password dialog, but SetReadyButton
        // removes the row's listener and hides the button after every successful load.
        _LyPassword.setOnClickListener(_PassClickListener);

        _btnPassword.setOnClickListener(_PassClickListener);

        _btnMsgRefresh = (AppCompatImageButton) findViewById(R.id.btn_game_match_message_refresh);
        // Reloads the whole game detail; the message list itself is filled by the Firestore
        // listener, not by this request.
        _btnMsgRefresh.setOnClickListener(v -> {
            ShowProgress();
            RequestGameDetailInfo();
        });

        _edtMessage = (EditText) findViewById(R.id.edt_game_match_message);
        _btnMessage = (Button) findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener(v -> {
            // Only non-empty text is sent; empty input shows a notice dialog instead.
            if(_edtMessage.getText().toString() != null && !_edtMessage.getText().toString().isEmpty()) {
                RequestCommentSave();
            } else {
                ShowBasicDialog("알림", "본문내용을 입력해주세요.");
            }
        });

        _MsgLayout = (DgGameMessageLayout) findViewById(R.id.ly_game_match_message);

        _BtnMsgMore = (LinearLayout) findViewById(R.id.btn_game_match_msg_more);
        _BtnMsgMore.setOnClickListener(v -> {
            // 더 보기는 미구현
        });
        // The "more" control is hidden, so its empty click handler never fires.
        _BtnMsgMore.setVisibility(View.GONE);

        // 지도보기
        _btnLocation = (AppCompatButton) findViewById(R.id.btn_game_match_location);
        // The navigation event is logged even before any game has loaded. The stored latitude and
        // longitude strings are parsed with Double.valueOf, which throws NumberFormatException on
        // text that is not a number.
        _btnLocation.setOnClickListener(v -> {

            DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_navi, "", 0L);
            if (_Game == null)
                return;

            DgActionView.Geo(this, true, Double.valueOf(_Game.GetLatitude()), Double.valueOf(_Game.GetLongitude()), _Game.GetHallName());
        });

        // 방장 대기버튼
        _btnOwner = (AppCompatButton) findViewById(R.id.btn_game_match_status_owner);
        // The owner's button only acts for a ready ("R") member and always sends a cancel, that
        // is, a request with status W.
        _btnOwner.setOnClickListener(v -> {
            if(_Me.GetStatus().compareTo("R") == 0) {
                ShowProgress();
                RequestGameReady(false);
            }

        });

        _btnReady = (AppCompatButton) findViewById(R.id.btn_game_match_status);
        // Branches on the member's status: "W" (not joined yet) leads to the join flow, and "R"
        // (joined) leads to the cancel flow. Other statuses do nothing here, since SetReadyButton
        // disables the button for them.
        _btnReady.setOnClickListener(v -> {
            int readyCnt = _Me.GetReadyCnt();
            int cancelCnt = _Me.GetCancelCnt();

            if(_Me.GetStatus().compareTo("W") == 0) {
                // More than ten joins blocks joining entirely; for example, readyCnt 11 is refused
                // while 10 still reaches the confirmation.
                if(readyCnt > 10) {
                    new DgBasicDialog(this)
                            .SetTitleMsg("알림", "이벤트 참여 10회 이상으로 게임참여가 불가능 합니다.\n 다음날 다시 진행부탁드립니다.")
                            .SetClickListener((dialog, which) -> dialog.dismiss())
                            .show();

                } else {
                    String readyConfirmMsg = "모든 사용자의 경기참여가 완료되면, 경기가 진행됩니다.\n경기에 참여하시겠습니까?";
                    // Chooses the confirmation text: a paid event game with three or more earlier
                    // joins adds the cancel penalty warning, any paid event game mentions the
                    // price deduction, and all other games use the plain text.
                    if (readyCnt >= 3 && isEvent() && _Game.GetPrice() > 0) {
                        readyConfirmMsg = "이벤트 게임참여로 '" + _Game.GetPrice() + "'큐 가 차감 됩니다." +
                                "\n이벤트 경기 3회이상 참여로 이후 취소부터 패널티 500큐가 차감됩니다." +
                                "\n모든 사용자의 경기참여가 완료되면, 경기가 진행됩니다.\n경기에 참여하시겠습니까?";
                    } else if (isEvent() && _Game.GetPrice() > 0) {
                        readyConfirmMsg = "이벤트 게임참여로 '" + _Game.GetPrice() + "'큐 가 차감 됩니다." +
                                "\n모든 사용자의 경기참여가 완료되면, 경기가 진행됩니다.\n경기에 참여하시겠습니까?";
                    }

                    _ReadyDialog = new DgMsgTwoBtnDialog(this);
                    // which == -1 is DialogInterface.BUTTON_POSITIVE; other buttons only close the
                    // dialog.
                    _ReadyDialog.SetTitle("알림").SetMsg(readyConfirmMsg).SetClickListener((dialog, which) -> {
                        _ReadyDialog.dismiss();
                        if (which == -1) {
                            // Appending "" turns a null phone into the string "null", so both an
                            // empty and a missing phone lead to the phone verification dialog
                            // before the join is sent.
                            String number = DgProfileModel.GetInstance().GetPhone() + "";
                            if (number.equals("") || number.equals("null")) {

                                DgFirebase.trackBasic(this, DgFirebase.Type.eventmatching_infomessage_confirm, "", 0L);

                                // Joining goes ahead only after the dialog reports a verified
                                // number. That number is first saved to the profile so later
                                // checks skip the dialog. An unverified number keeps the phone
                                // dialog open behind a notice.
                                _PhoneDialog = new DgPhoneDialog(this, this);
                                _PhoneDialog.SetClickListener((dialog1, which1) -> {
                                    if (which1 == -1) {
                                        boolean valid = ((DgPhoneDialog) dialog1).GetIsValid();
                                        String number1 = ((DgPhoneDialog) dialog1).GetPhoneNumber();

                                        if (!valid) {
                                            new DgBasicDialog(this)
                                                    .SetTitleMsg("알림", "휴대폰 인증후 진행부탁드립니다.")
                                                    .SetClickListener((dialog2, which2) -> dialog2.dismiss())
                                                    .show();
                                        } else {
                                            //휴대폰 번호가 있는 상태로 체크되면 프로필 저장값을 업데이트 처리.
                                            DgProfileModel.GetInstance().SetPhone(number1);
                                            ShowProgress();
                                            _PhoneDialog = null;
                                            RequestGameReady(true);
                                            dialog1.dismiss();
                                        }
                                    } else {
                                        _PhoneDialog = null;
                                        dialog1.dismiss();
                                    }

                                }).show();
                            } else {
                                ShowProgress();
                                RequestGameReady(true);
                            }
                        }
                    }).show();
                }
            } else if(_Me.GetStatus().compareTo("R") == 0) {

                try {
                    // Builds "now + 3 hours" and compares it with the game start parsed from its
                    // date and start time. For example, at 14:00 a game starting at 16:30 gives
                    // 16:30 vs 17:00, so compare < 0, and the event warning shows. Parsing uses
                    // the device's default zone.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.HOUR_OF_DAY,3); // 3시간


                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String newTime = df.format(c.getTime());

                    String gameDayTime = _Game.GetGameDate()+" "+_Game.GetStartTime()+":00";

                    Date d = df.parse(gameDayTime);
                    String gameTime = df.format(d.getTime());

                    int compare = d.compareTo(c.getTime());

                    if(isEvent()) {
                        // In event games, cancelling within three hours of the start first asks
                        // for confirmation, because the fee is not refunded.
                        if(compare <= 0) { //3시간 전
                            DgDialog confirmDialog = new DgMsgTwoBtnDialog(this);
                            ((DgMsgTwoBtnDialog)confirmDialog).SetTitle("알림").SetMsg("경기참여취소 3시간전으로 큐환급이 안됩니다.\n게임참여를 취소 하시겠습니까?").SetClickListener((dialog, which) -> {
                                if (which == -1) {
                                    ShowProgress();
                                    RequestGameReady(false);
                                    confirmDialog.dismiss();
                                } else {
                                    confirmDialog.dismiss();
                                }
                            }).show();
                        } else if(cancelCnt >= 3 && _Game.GetPrice() > 0) {
                            DgDialog confirmDialog = new DgMsgTwoBtnDialog(this);
                            ((DgMsgTwoBtnDialog)confirmDialog).SetTitle("알림").SetMsg("경기참여취소 4번이상으로 패널티 큐차감 500큐가 차감됩니다.\n게임참여를 취소 하시겠습니까?").SetClickListener((dialog, which) -> {
                                if (which == -1) {
                                    ShowProgress();
                                    RequestGameReady(false);
                                    confirmDialog.dismiss();
                                } else {
                                    confirmDialog.dismiss();
                                }
                            }).show();

                        }else {
                            ShowProgress();
                            RequestGameReady(false);
                        }

                    }else { // 이벤트 아닌경우
                        ShowProgress();
                        RequestGameReady(false);
                    }

                } catch (Exception e) {
                    uLog.d("게임날짜 오류", e.getMessage() + "");
                }

            }

        });
    }

    /**
     * Shows the progress indicator itself. The success path of ResponseGameDetailInfo hides it
     * after rebuilding the screen, and the error path hides it before closing.
     */
    private void RequestGameDetailInfo() {
        ShowProgress();
        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _GIdx);

        DgAPIFactory.RequestApi(this, DgAPI.GAME_DETAIL, uparam, response -> ResponseGameDetailInfo(response), null);
    }

    /**
     * Rebuilds the screen from a detail response: game fields, password row, members, ready
     * button, policy panel and Firestore listeners. A non-200 code shows the server message and
     * closes the screen.
     */
    private void ResponseGameDetailInfo(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            //성공
            uParam res_body = res_param.GetBody();
            uParam z_game = res_body.SelectChild("game");

            // The password travels outside the game object in the response body and is copied into
            // the model here.
            _Game = new DgGameModel(z_game);

            String gamePass = res_body.SelectChild("password").GetString();
            _Game.SetPassword(gamePass);

            _txtGameDate.setText(_Game.GetGameDateTime());
            _txtStore.setText(_Game.GetHallName());
            _txtAddress.setText(_Game.GetHallAddr());
            _txtEvent.setText(_Game.GetEventNm());
            _txtAverage.setText(_Game.GetAverageNm());
            _txtType.setText(_Game.GetPersonsNm());


            // A secret game ("Y") shows its password with a release label, and an open game shows
            // an empty field with a set label.
            if (_Game.GetSecret_Yn().compareTo("Y") == 0) {
                _txtPassword.setText(_Game.GetPassword());
                _btnPassword.setText("해제");
            } else {
                _txtPassword.setText("");
                _btnPassword.setText("설정");
            }

            if(_Game.GetPassword() == null){
                _txtPasswordTitle.setVisibility(View.GONE);
            }

            // FindMe must run after _Game is replaced, because it scans the new member list; a
            // user who is no longer listed is taken out of the room.
            _Me = FindMe();

            if(_Me == null) {
                // 참여자 목록에 본인이 없으면 종료
                finish();
            } else {
                uLog.d("게임멤버888", "실행됨");

                // Team sizes for the member grid come from TeamCode, together with the user's own
                // team so the layout can place them.
                TeamCode en_team_code = TeamCode.valueOf(_Game.GetPersons());
                _MembersLayout.SetMembersData(en_team_code.Person, _Game.GetMembers(), _Game.GetEvent(), _Game.GetEventNm(), _Game.GetType(),_Me.GetTeam());
                _MembersLayout.SetTeamMemberCnt(en_team_code.Person);
                _MembersLayout.SetMemberClickListener(_MemberClick);

                SetReadyButton();

                // For non-event games only, once per screen instance: an owner who has not joined,
                // did not arrive with a location flag and has no phone number is asked to verify
                // one, and joins on success. An owner who already has a phone number is not joined
                // here.
                if(!isEvent()) {
                    if(IsOwnerJoin == false) {
                        IsOwnerJoin = true;
                        if(_Me.GetStatus().equals( "R" ) == false && _IsLocation == 0 && _Me.GetOwnerYn().equals( "Y" )) {
                            String number = DgProfileModel.GetInstance().GetPhone() + "";
                            if (number.equals("") || number.equals("null")) {

                                DgFirebase.trackBasic(this, DgFirebase.Type.eventmatching_infomessage_confirm, "", 0L);

                                _PhoneDialog = new DgPhoneDialog(this, this);
                                _PhoneDialog.SetClickListener((dialog1, which1) -> {
                                    if (which1 == -1) {
                                        boolean valid = ((DgPhoneDialog) dialog1).GetIsValid();
                                        String number1 = ((DgPhoneDialog) dialog1).GetPhoneNumber();

                                        if (!valid) {
                                            new DgBasicDialog(this)
                                                    .SetTitleMsg("알림", "휴대폰 인증후 진행부탁드립니다.")
                                                    .SetClickListener((dialog2, which2) -> dialog2.dismiss())
                                                    .show();
                                        } else {
                                            //휴대폰 번호가 있는 상태로 체크되면 프로필 저장값을 업데이트 처리.
                                            DgProfileModel.GetInstance().SetPhone(number1);
                                            ShowProgress();
                                            _PhoneDialog = null;
                                            RequestGameReady(true);
                                            dialog1.dismiss();
                                        }
                                    } else {
                                        _PhoneDialog = null;
                                        dialog1.dismiss();
                                    }

                                }).show();
                            }
                        }
                    }

                    // Non-event games show the first policy panel and event games the second.
                    _lyPolicy1.setVisibility(View.VISIBLE);
                    _lyPolicy2.setVisibility(View.GONE);
                } else {
                    _lyPolicy1.setVisibility(View.GONE);
                    _lyPolicy2.setVisibility(View.VISIBLE);
                }



                // A separate GameMatch instance is created for this call, while the field instance
                // is used for user and message updates elsewhere.
                GameMatch gameMatch = new GameMatch();
                gameMatch.createGameMatch(_Game.GetGidx(), _Game.GetTitle());
                // Attaches the Firestore listeners; on later loads both fields are already set, so
                // nothing is registered again.
                GameChangeStatus();
                HideProgress();
            }

        } else {
            // 게임이 삭제 되거나 혹은 오류로 이동됨
            HideProgress();
            Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Sends the requested team key for the current member; on success ResponseChangeTeam reloads
     * the detail so the grid shows the new team.
     */
    private void RequestChangeTeam(String team) {
        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _GIdx);
        uparam.AddChild("mIdx", _Me.GetMidx());
        uparam.AddChild("team", team);
        DgAPIFactory.RequestApi(this, DgAPI.GAME_CHANGE_TEAM, uparam, response -> ResponseChangeTeam(response), null);
    }

    private void ResponseChangeTeam(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            Toast.makeText(this, "팀이 변경되었습니다.", Toast.LENGTH_LONG).show();
            RequestGameDetailInfo();
        } else {
            // 오류 메세지
            Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The callers show progress first; ResponseGameExile hides it on failure, while success goes
     * on to a reload.
     */
    private void RequestGameExile(int memberMidx) {

        DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_out, "", 0L);

        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _GIdx);
        uparam.AddChild("mIdx", memberMidx);

        _ExpelMidx = memberMidx;

        DgAPIFactory.RequestApi(this, DgAPI.GAME_EXILE, uparam, response -> ResponseGameExile(response), null);
    }

    private void ResponseGameExile(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            Toast.makeText(this, "참여자를 추방하였습니다", Toast.LENGTH_LONG).show();
            // The expelled member is notified before the reload, using the index saved by
            // RequestGameExile.
            RequestSendPushExpel(_ExpelMidx);
            RequestGameDetailInfo();
        } else {
            // 오류 메세지
            Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
            HideProgress();
        }
    }

    /**
     * Builds a push with a single recipient, a notification title and body, and data with location
     * "expel" and the game index as param1. The password is added as param2 only for secret games,
     * so the push carries the details needed to find the room again.
     */
    private void RequestSendPushExpel(int memberMidx){
        uParam uparam = uParam.CreateRootParam();
        ArrayList<uValue> iTos = new ArrayList<>();
        iTos.add(new uValueString(String.valueOf(memberMidx)));
        uparam.AddChild("toMidxs", iTos);

        uParam u_notification= new uParam("notification");
        u_notification.AddChild("title", "당구친구");
        uParam u_data= new uParam("data");

        u_data.AddChild("location", "expel");
        u_notification.AddChild("body", "방장에 의해 추방되었습니다.");
        uparam.AddChild(u_notification);

        u_data.AddChild("param1", String.valueOf(_Game.GetGidx()));

        if (_Game.GetSecret_Yn().compareTo("Y") == 0) {
            u_data.AddChild("param2", _Game.GetPassword());
        }

        uparam.AddChild(u_data);
        DgAPIFactory.RequestApi(this, DgAPI.FCM_PUSH, uparam, response -> ResponseSendPush(response), null);
    }

    /**
     * Sends a friend request to the member's index; the response shows a toast and always hides
     * progress.
     */
    private void RequestFriendSave(int fIdx) {

        DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_addmate, "", 0L);

        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("fIdx", fIdx);
        DgAPIFactory.RequestApi(this, DgAPI.FRIEND_SAVE, uparam, response -> ResponseFriendSave(response), null);
    }

    private void ResponseFriendSave(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            Toast.makeText(this, "친구 요청을 하였습니다.", Toast.LENGTH_LONG).show();

        } else {
            // 오류 메세지
            Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
        }


        HideProgress();
    }

    /**
     * Runs after each load. It first disables password editing, then sets the join button's label,
     * color and enabled state from the member's status: "W" is join, "R" is cancel, and "S", "E"
     * and "C" disable it as playing, finished or cancelled.
     */
    private void SetReadyButton(){
        _LyPassword.setOnClickListener(null);
        _btnPassword.setVisibility(View.GONE);
        if(_Me.GetStatus().compareTo("W") == 0) {
            _btnReady.setEnabled(true);
            _btnReady.setText("경기 참여");
            _btnReady.setBackgroundResource(R.color.dg_color_fa475c);
        } else if(_Me.GetStatus().compareTo("R") == 0) {
            _btnReady.setText("경기 취소");
            _btnOwner.setBackgroundResource(R.color.dg_color_00aebc);
            _btnReady.setEnabled(true);
        } else if(_Me.GetStatus().compareTo("S") == 0) {
            _btnReady.setEnabled(false);
            _btnReady.setBackgroundResource(R.color.dg_color_939598);
            _btnReady.setText("경기 중");
        } else if(_Me.GetStatus().compareTo("E") == 0) {
            _btnReady.setEnabled(false);
            _btnReady.setBackgroundResource(R.color.dg_color_939598);
            _btnReady.setText("경기 종료");
        } else if(_Me.GetStatus().compareTo("C") == 0) {
            _btnReady.setEnabled(false);

            _btnReady.setBackgroundResource(R.color.dg_color_939598);
            _btnReady.setText("경기 취소");
        }
    }
    // 모든 참여자가 준비 상태인지 확인
    private boolean CheckReady(){

        if(_Game.GetStatus().compareTo("F") != 0) {
            return false;
        }

        boolean IsCheck = true;
        for(DgMembersModel member : _Game.GetMembers()) {
            if(IsCheck &&
                    member.GetStatus().compareTo("R") == 0) {
            } else {
                IsCheck = false;
            }
        }

        return IsCheck;
    }

    /**
     * Matches by profile id, not by member index; returns null when the user is not in the member
     * list.
     */
    private DgMembersModel FindMe() {
        for(DgMembersModel member : _Game.GetMembers()) {
            if(DgProfileModel.GetInstance().GetId().compareTo(member.GetMember().GetId()) == 0) {
                return member;
            }
        }

        // 이경우엔 오류 이기 때문에 예외처리
        return null;
    }

    /**
     * A join sends only gIdx, while a cancel adds status "W". The flag is captured by the callback
     * so the response knows which action it answers.
     */
    private void RequestGameReady(boolean IsReady) {
        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _GIdx);
        if(!IsReady) {
            uparam.AddChild("status", "W");
        }

        DgAPIFactory.RequestApi(this, DgAPI.GAME_READY, uparam, response -> ResponseGameReady(IsReady, response), null);
    }

    /**
     * On success, a cancel asks whether to leave the room, and both answers remove the user from
     * the Firestore users collection; a join adds the user there. Either way the detail is
     * reloaded. Code -313 closes the screen after the toast. Any exception is shown in a dialog.
     */
    private void ResponseGameReady(boolean isReady, uQuery response) {
        try {
            uResponseParam res_param = response.GetResponseParam();
            uParam res_header = res_param.GetHeader();
            int nCode = res_header.SelectChild("statusCode").GetInteger();
            String sMsg = res_header.SelectChild("message").GetString();
            if (nCode == 200) {
                DgFirebase.trackBasic(this, DgFirebase.Type.matching_readycancle_click, "", 0L);

                if (!isReady) {
                    new DgOkFalseDialog(this, "경기취소 안내", "경기취소를 선택하셨습니다. 방에서 나가시겠습니까?")
                            .SetClickListener((dialog, which) -> {
                                if (which == -1) {
                                    gameMatch.deleteGameUser(_Game.GetGidx(), DgProfileModel.GetInstance().GetMidx());
                                    RequestGameLeave();
                                } else {
                                    gameMatch.deleteGameUser(_Game.GetGidx(), DgProfileModel.GetInstance().GetMidx());
                                    dialog.dismiss();
                                }

                            }).show();

                    // 몇수 접속 상태가 해제 되는 경우 재대로 걸러질수 있도록 강제 처리
                    for (DgMembersModel member : _Game.GetMembers()) {
                        if (_Me.GetMidx() == member.GetMidx()) {
                            member.SetStatus("W");
                        }
                    }
                    RequestSendPush("cancel");

                    Toast.makeText(this, "경기 참여를 해지 하였습니다.", Toast.LENGTH_LONG).show();
                } else {
                    DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_ready, "", 0L);

                    Toast.makeText(this, "경기에 참여하였습니다.", Toast.LENGTH_LONG).show();

                    // 몇수 접속 상태가 해제 되는 경우 재대로 걸러질수 있도록 강제 처리
                    for (DgMembersModel member : _Game.GetMembers()) {
                        if (_Me.GetMidx() == member.GetMidx()) {
                            member.SetStatus("R");
                        }
                    }
                    RequestSendPush("ready");
                    gameMatch.addGameUser(_Game.GetGidx(), DgProfileModel.GetInstance().GetMidx());
                }

                RequestGameDetailInfo();
            } else {
                // 정보 본인 에러처리
                HideProgress();
                Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
                if (nCode == -313) {
                    finish();
                }
            }
        } catch (Exception e) {
            ShowBasicDialog("오류 메시지", "ResponseGameReady:" + e.getMessage());
            HideProgress();
        }
    }

    /**
     * Asks the server to start the game; ResponseGameStart reloads on success.
     */
    private void RequestGameStart() {
        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _GIdx);

        DgAPIFactory.RequestApi(this, DgAPI.GAME_START, uparam, response -> ResponseGameStart(response), null);
    }

    private void ResponseGameStart(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_start, "", 0L);
            Amplitude.getInstance().logEvent("matching_room_start");
            AdBrixRm.event("matching_room_start");

            Toast.makeText(this, "경기을 시작 하였습니다.", Toast.LENGTH_LONG).show();
            RequestGameDetailInfo();
        } else if(nCode == -315 || nCode == -333
                || nCode == -403 || nCode == -316 || nCode == -330) {
            HideProgress();
            new DgBasicDialog(this)
                    .SetTitleMsg("알림", sMsg)
                    .SetClickListener((dialog, which) -> {
                        dialog.dismiss();
                        RequestGameDetailInfo();
                    })
                    .show();
        } else {
            HideProgress();
            Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only a member still in "W" is removed on the server; any other status just closes the screen
     * with result 33.
     */
    private void RequestGameLeave() {
        if(_Me.GetStatus().compareTo("W") == 0) {
            ShowProgress();
            uParam uparam = uParam.CreateRootParam();
            uparam.AddChild("gIdx", _GIdx);

            DgAPIFactory.RequestApi(this, DgAPI.GAME_LEAVE, uparam, response -> ResponseGameLeave(response), null);
        } else {
            setResult(33);
            finish();
        }
    }

    /**
     * The screen closes with result 33 whatever code the server returns.
     */
    private void ResponseGameLeave(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        HideProgress();

        setResult(33);
        finish();
    }

    /**
     * Sends the text to the Firestore message collection and passes every other member's index as
     * push recipients; the message list then updates through the snapshot listener. Any exception
     * here is caught and ignored.
     */
    private void RequestCommentSave() {
        try {
            ArrayList<uValue> uTos = new ArrayList<>();
            for (DgMembersModel member : _Game.GetMembers()) {
                if (_Me.GetMidx() != member.GetMidx()) {
                    uTos.add(new uValueString(String.valueOf(member.GetMidx())));
                }
            }

            String msg = _edtMessage.getText().toString();
            gameMatch.addMessage(_Game.GetGidx(), DgProfileModel.GetInstance().GetMidx(), DgProfileModel.GetInstance().GetNickname(),
                    msg, _edtMessage, this, uTos);
        } catch (Exception e) {
        }
    }

    /**
     * Both listeners watch subcollections of game_match/<game index>, one for messages and one for
     * users.
     */
    private void GameChangeStatus() {
        CollectionReference messageRef = firestore.collection("game_match").document(_Game.GetGidx()+"").collection("messages");
        CollectionReference userRef = firestore.collection("game_match").document(_Game.GetGidx()+"").collection("users");

        if(listenerMessage == null ){
            // The first snapshot of a new listener reports every existing message as ADDED, so the
            // list is cleared first to avoid duplicates after the listener is registered again.
            commentList.clear();
            listenerMessage =  messageRef.orderBy("timestamp").addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            return;
                        }

                        uLog.d("파이어베이스", "listenerMessaget실행됨");

                        boolean source = snapshots != null && snapshots.getMetadata().hasPendingWrites();
                        // Only ADDED changes are handled; edits and deletions of messages are not
                        // shown.
                        for ( DocumentChange doc : snapshots.getDocumentChanges()) {
                            DgCommentModel commentModel = new DgCommentModel();
                            DocumentSnapshot documentSnapshot = doc.getDocument();
                            switch (doc.getType()) {
                                case ADDED:
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        // The timestamp is read as text in yyyy-MM-dd HH:mm:ss
                                        // form; a message whose timestamp fails to parse is logged
                                        // and skipped.
                                        Date date = format.parse(documentSnapshot.get("timestamp") + "");
                                        commentModel.SetNickName(documentSnapshot.get("nickname")+"");
                                        commentModel.SetContent(documentSnapshot.get("msg")+"");
                                        commentModel.SetRegDt(format.format(date));

                                        // Messages arrive in ascending timestamp order and each
                                        // one is put in front, so the list ends up newest first.
                                        commentList.add(0, commentModel);

                                        uLog.d("커맨트::", documentSnapshot.get("msg")+""+source);
                                    } catch (Exception e1) {
                                        uLog.d("커맨트::오류::", e1.getMessage()+"");
                                    }
                                    break;
                            }

                        }

                        _MsgLayout.SetMsgList(commentList);

                        // The box grows 60 dp per message: 0 messages give 60 dp and 2 give 180
                        // dp. Five or more are capped at 360 dp and scroll.
                        if(commentList.size() == 0){
                            scroll_comment_view.getLayoutParams().height = dpToPx(60);
                        }else if(commentList.size() == 1){
                            scroll_comment_view.getLayoutParams().height = dpToPx(120);
                        }else if(commentList.size() == 2){
                            scroll_comment_view.getLayoutParams().height = dpToPx(180);
                        }else if(commentList.size() == 3){
                            scroll_comment_view.getLayoutParams().height = dpToPx(240);
                        }else if(commentList.size() == 4){
                            scroll_comment_view.getLayoutParams().height = dpToPx(300);
                        }else {
                            scroll_comment_view.getLayoutParams().height = dpToPx(360);
                        }

                        // Scrolling the page to the bottom is skipped for the first snapshot, so
                        // opening the room does not jump; later messages bring the page down to
                        // them.
                        if(commentList.size() > 0 && IsLoadingMsgFirst == true ) {
                            scroll_comment_view.scrollBy(0,0);
                            scroll_game_match_detail.smoothScrollBy(0, 99999);
                        }

                        IsLoadingMsgFirst = true;

                    }
                });
        }

        if(listenerUsers == null) {
            // Changes to the users collection are only logged one by one, and then the whole
            // detail is reloaded. The listener's first snapshot is skipped, because a load has
            // just finished.
            listenerUsers = userRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        return;
                    }

                    uLog.d("파이어베이스", "listenerUsers실행됨");
                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                        switch (dc.getType()) {
                            case ADDED:
                                uLog.d("파이어베이스", "유저추가");
                                break;
                            case MODIFIED:
                                uLog.d("파이어베이스", "유저수정");
                                break;
                            case REMOVED:
                                uLog.d("파이어베이스", "유저삭제");
                                break;
                        }
                    }
                    if (IsLoadingUserFirst == true) {
                        RequestGameDetailInfo();
                    }
                    IsLoadingUserFirst = true;
                }
            });
        }

    }

    /**
     * Sends a single-recipient push whose body and location depend on isChallenge. The data
     * carries the game index as param1, the password as param2 (secret games only) and the
     * sender's nickname as param3.
     */
    private void RequestSendPushInvite(Integer mIdx, boolean isChallenge) {
        ShowProgress();
        ArrayList<uValue> iTos = new ArrayList<>();
        uParam uparam = uParam.CreateRootParam();
        iTos.add(new uValueString(String.valueOf(mIdx)));
        uparam.AddChild("toMidxs", iTos);
        uParam u_notification= new uParam("notification");
        u_notification.AddChild("title", "당구친구");
        uParam u_data= new uParam("data");
        if(isChallenge){
            u_notification.AddChild("body", DgProfileModel.GetInstance().GetNickname() + "님이 대결신청을 하였습니다.");
            u_data.AddChild("location", "challenge");
        } else {
            DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_mate, "", 0L);
            u_notification.AddChild("body", DgProfileModel.GetInstance().GetNickname() + "님이 당신을 경기에 초대하였습니다.");
            u_data.AddChild("location", "invite");
        }

        uparam.AddChild(u_notification);

        u_data.AddChild("param1", String.valueOf(_Game.GetGidx()));

        if (_Game.GetSecret_Yn().compareTo("Y") == 0) {
            u_data.AddChild("param2", _Game.GetPassword());
        }

        u_data.AddChild("param3", DgProfileModel.GetInstance().GetNickname());
        uparam.AddChild(u_data);
        DgAPIFactory.RequestApi(this, DgAPI.FCM_PUSH, uparam, response -> ResponseSendPushInvite(response), null);
    }

    /**
     * Resets the stored member index and hides progress whether or not the push succeeded.
     */
    private void ResponseSendPushInvite(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            uParam uparam = response.GetRequestParam().GetBody();
            Toast.makeText(this, "초대 메시지를 발송 하였습니다", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();

        }

        _MIdx = -1;
        HideProgress();

    }

    /**
     * Tells every other member that this user joined or cancelled, with a ready/total count. It
     * returns without sending when the game has one member or fewer, or when nobody else is
     * listed.
     */
    private void RequestSendPush(String key) {
        try {
            if(_Game.GetMembers().size() <= 1) {
                return;
            }
            uParam uparam = uParam.CreateRootParam();

            ArrayList<uValue> iTos = new ArrayList<>();

            ArrayList<DgMembersModel> includeMembers = new ArrayList<>();
            boolean isReadyFull = true;

            TeamCode en_team_code = TeamCode.valueOf(_Game.GetPersons());
            int teamPersons = 0;
            // The room size is the sum of the team sizes; for example, POOL_P_01 {2,2} gives 4.
            for(int i = 0; i < en_team_code.Person.length; ++i) {
                teamPersons += en_team_code.Person[i];
            }

            int memberMaxCount = teamPersons;
            int memberCount = 0;
            for (DgMembersModel member : _Game.GetMembers()) {
                if(_Me.GetMidx() != member.GetMidx()) {
                    includeMembers.add(member);
                    iTos.add(new uValueString(String.valueOf(member.GetMidx())));
                }

                // The count includes the current user, so with POOL_P_01 and all four members in
                // "R" the message shows (4/4) and uses the "full" key.
                if(member.GetStatus().equals("R")) {
                    memberCount += 1;
                }
            }

            if(memberMaxCount != memberCount) {
                isReadyFull = false;
            }

            if(includeMembers.size() == 0) {
                return;
            }

            String sMsg = "";
            String sKey = "";
            // A join sends "full" or "ready" depending on whether the room is complete, and a
            // cancel sends "cancel". Any other key leaves both the key and the text empty.
            if(key.equals("ready")) {
                if(isReadyFull) {
                    sKey = "full";
                    sMsg = "[매칭완료]" + DgProfileModel.GetInstance().GetNickname() + "님이 경기에 참여하였습니다.(" + memberCount + "/" + memberMaxCount + ")";
                }
                else {
                    sKey = "ready";
                    sMsg = "[매칭 진행중]" + DgProfileModel.GetInstance().GetNickname() + "님이 경기에 참여하였습니다.(" + memberCount + "/" + memberMaxCount + ")";
                }
            }
            else if(key.equals("cancel")) {
                sKey = "cancel";
                sMsg = "[매칭 진행중]" + DgProfileModel.GetInstance().GetNickname() + "님이 경기를 취소했습니다.(" + memberCount + "/" + memberMaxCount + ")";
            }

            uParam u_notification= new uParam("notification");
            u_notification.AddChild("title", "당구친구");
            u_notification.AddChild("body", sMsg);
            uparam.AddChild(u_notification);
            uparam.AddChild("toMidxs", iTos);
            uParam u_data= new uParam("data");
            u_data.AddChild("location", sKey);
            u_data.AddChild("param1", String.valueOf(_Game.GetGidx()));

            if (_Game.GetSecret_Yn().compareTo("Y") == 0) {
                u_data.AddChild("param2", _Game.GetPassword());
            }

            u_data.AddChild("param3", DgProfileModel.GetInstance().GetNickname());
            uparam.AddChild(u_data);

            DgAPIFactory.RequestApi(this, DgAPI.FCM_PUSH, uparam, response -> ResponseSendPush(response), null);
        } catch (Exception e) {
            ShowBasicDialog("오류 메시지", "RequestSendPush:" + e.getMessage());
            HideProgress();
        }
    }


    private void ResponseSendPush(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            uParam uparam = response.GetRequestParam().GetBody();
        }

    }

    /**
     * Making the game public sends only the game index; making it secret also sends the new
     * password. A success reloads the detail.
     */
    private void RequestGameSecret(boolean IsSecret, String password) {
        ShowProgress();
        uParam uparam = uParam.CreateRootParam();
        uparam.AddChild("gIdx", _Game.GetGidx());
        if (IsSecret == true) {
            uparam.AddChild("password", password);
        }
        DgAPIFactory.RequestApi(this, DgAPI.GAME_SECRET, uparam, response -> ResponseGameSecret(response), null);
    }

    private void ResponseGameSecret(uQuery response) {
        uResponseParam res_param = response.GetResponseParam();
        uParam res_header = res_param.GetHeader();
        int nCode = res_header.SelectChild("statusCode").GetInteger();
        String sMsg = res_header.SelectChild("message").GetString();
        if (nCode == 200) {
            DgFirebase.trackBasic(this, DgFirebase.Type.matching_room_pw, "", 0L);

            RequestGameDetailInfo();
        } else {
            HideProgress();
            Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener _PassClickListener = v -> {

        // A game in progress ("S") keeps its password setting.
        if("S".compareTo(_Game.GetStatus()) == 0) {
            Toast.makeText(this, "이미 시작한 경기방의 비밀번호는 변경할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A secret game offers to become public. An open game asks for a password, hides the
        // keyboard and sends it. Both dialogs are dismissed and cleared whatever button is
        // pressed.
        if (_Game.GetSecret_Yn().compareTo("Y") == 0) {
            _PasswordDialog = new DgMsgTwoBtnDialog(this);
            ((DgMsgTwoBtnDialog) _PasswordDialog).SetTitle("알림").SetMsg("공개방으로 전환하시겠습니까?").SetClickListener((dialogInterface, i) -> {
                if (i == -1) {
                    RequestGameSecret(false, null);
                }

                _PasswordDialog.dismiss();
                _PasswordDialog = null;

            }).show();
        } else {
            _PasswordDialog = new DgGamePasswordDialog(this);
            ((DgGamePasswordDialog) _PasswordDialog).SetMessage("비공개방으로 전환하기 위해 비밀번호를 설정해주세요");
            _PasswordDialog.SetClickListener((dialogInterface, i) -> {
                if (i == -1) {
                    EditText z_edit_password = ((DgGamePasswordDialog) _PasswordDialog).GetEditPassword();
                    hideKeypad(z_edit_password);
                    ShowProgress();
                    RequestGameSecret(true, z_edit_password.getText().toString());
                }

                _PasswordDialog.dismiss();
                _PasswordDialog = null;

            }).show();
        }
    };

    /**
     * Held so the join confirmation can dismiss itself from inside its own click listener.
     */
    private DgMsgTwoBtnDialog _ReadyDialog = null;

    /**
     * Callbacks from the member grid. Exile and friend requests show progress before sending; a
     * team change is skipped when the chosen team is already the user's own.
     */
    private DgGameMemberLayout.MemberLayoutClickListener _MemberClick = new DgGameMemberLayout.MemberLayoutClickListener() {
        //강퇴
        @Override
        public void OnExileClick(DgMembersModel member) {
            ShowProgress();
            RequestGameExile(member.GetMidx());
        }

        //친추신청
        @Override
        public void OnAddFriendClick(DgMembersModel member) {
            ShowProgress();
            RequestFriendSave(member.GetMidx());
        }

        //팀체인지
        @Override
        public void OnChangeTeamClick(String key) {
            if (_Me.GetTeam().equals(key)) {
                return;
            }
            RequestChangeTeam(key);
            uLog.d("게임팀:::", key);
        }

        @Override
        public void OnEmptyViewClick() {

            // Tapping an empty seat opens the friend invite dialog for this game's event type, and
            // a chosen friend is sent an invite push, not a challenge.
            DgGameInviteDialog dialog = new DgGameInviteDialog(DgGameDetailActivity.this);
            dialog.SetEvent(_Game.GetEvent());
            dialog.SetItemClickListener(new DgGameInviteDialog.OnGameInviteItemListener() {
                @Override
                public void onItemClick(DgFriendModel friend) {
                    dialog.dismiss();

                    RequestSendPushInvite(friend.GetFIdx(), false);
                }
            });
            dialog.show();
        }

    };

    /**
     * An event game is one whose type equals "G_TYPE_98"; before the first load, every game counts
     * as a non-event game.
     */
    private boolean isEvent() {
        if(_Game == null) return false;
        if( _Game.GetType().equals("G_TYPE_98"))
            return true;
        else
            return false;
    }

    private void Exit() {
        // _Me is null until the first successful load; in that case the screen simply closes.
        if(_Me != null && "W".compareTo(_Me.GetStatus()) == 0) {
            // A member who has not joined must confirm before leaving, and RequestGameLeave then
            // removes them on the server. Anyone else closes at once with result 33.
            _PasswordDialog = new DgMsgTwoBtnDialog(this);
            ((DgMsgTwoBtnDialog) _PasswordDialog).SetTitle("알림").SetMsg("경기 참여를 하지 않으셨습니다. 방에서 나가시겠습니까?").SetClickListener((dialogInterface, i) -> {
                if (i == -1) {
                    RequestGameLeave();
                }

                _PasswordDialog.dismiss();
                _PasswordDialog = null;

            }).show();
        } else {
            setResult(33);
            finish();
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounded; for example, 60 dp at density 2.0
     * gives 120 px.
     */
    public int dpToPx(final int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
    @Override
    public int GetActionbarType() {
        return 6;
    }
}
