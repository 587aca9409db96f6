/*
 * Runs the screen for one billiards match room. It loads the room named by the launch intent,
 * shows venue, time, members and a paged message board, and lets the user join, withdraw, start,
 * leave, expel, befriend, invite and toggle a room password. Each action pairs a Request method,
 * which builds a uParam body and posts it through DgAPIFactory, with a Response method, which
 * reads the header's statusCode and message and usually ends by calling RequestGameDetailInfo to
 * reload. ResponseGameDetailInfo is the hub: it rebuilds _Game, finds the current user into _Me,
 * fills the team slots, sets the action buttons and reloads comment page 1. Most click handlers
 * expect _Game and _Me to be set by that first load.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameInviteDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGamePasswordDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomView.DgGameMemberLayout;
import com.wellavik.billiardsmate.Component.CustomView.DgGameMessageLayout;
import com.wellavik.billiardsmate.Component.ProgressManager.DgProgressManager;
import com.wellavik.billiardsmate.Model.DgCommentModel;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Model.DgMembersModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgActionView;
import com.wellavik.billiardsmate.Util.DgFirebase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DgGameDetailActivityBackup extends DgActivity
{
    /**
     * Formats looked up by name from the game's persons value in ResponseGameDetailInfo via
     * valueOf. A persons string with no matching constant throws IllegalArgumentException, which
     * that method's catch shows as an error dialog. Each constant's array is handed unchanged to
     * DgGameMemberLayout, both with the member data and as its team member counts. For example,
     * POOL_P_02 has three entries of 2 and POOL_P_04 has two entries of 1.
     */
    public enum TeamCode
    {
        CAROM3_P_01(new int[] { 2, 2 }),
        CAROM3_P_02(new int[] { 1, 1 }),

        CAROM4_P_01(new int[] { 2, 2 }),
        CAROM4_P_02(new int[] { 1, 1 }),

        POOL_P_01(new int[] { 2, 2 }),
        POOL_P_02(new int[] { 2, 2, 2 }),

        POOL_P_03(new int[] {3, 3}),
        POOL_P_04(new int[] {1, 1}),
        ;

        public final int[] Person;
        TeamCode(int[] person)
        {
            Person = person;
        }
    }

    public static final int ACTIVITY_GAME_DETAIL = 0xF010;
    /**
     * Static handle to the open screen, set in onCreate and reset to null in finish().
     */
    public static DgGameDetailActivityBackup instance = null;

    private AppCompatButton _btnPassword;
    private ConstraintLayout _LyPassword;
    private AppCompatTextView _txtPassword;
    private AppCompatTextView _txtPasswordTitle;

    private AppCompatTextView _txtGameDate;
    private AppCompatTextView _txtStore;
    private AppCompatTextView _txtAddress;
    private AppCompatTextView _txtAverage;
    private AppCompatTextView _txtEvent;
    private AppCompatTextView _txtType;
    private AppCompatButton _btnLocation;

    private DgGameMemberLayout _MembersLayout;

    private AppCompatImageButton _btnMsgRefresh;
    private EditText _edtMessage;
    private Button _btnMessage;

    private LinearLayout _lyPolicy1, _lyPolicy2;
    private DgGameMessageLayout _MsgLayout;
    private LinearLayout _BtnMsgMore;

    private AppCompatButton _btnReady;
    private AppCompatButton _btnOwner;

    /**
     * Member index from the latest expel request, kept so ResponseGameExile can address the expel
     * push. A second expel started before the first reply overwrites it.
     */
    private int _ExpelMidx;
    /**
     * Room index from the "gIdx" extra, defaulting to 0; it is sent with every room request.
     */
    private int _GIdx;

    /**
     * Member index from the "mIdx" extra, defaulting to -1. When it is 0 or more, each successful
     * comment load sends that member a challenge push, and ResponseSendPushInvite sets it back to
     * -1 so later loads stop sending it.
     */
    private Integer _MIdx;
    /**
     * Value of the "loc" extra, defaulting to 0. Only 0 lets the owner be joined automatically on
     * the first detail load.
     */
    private Integer _IsLocation;
    /**
     * Rebuilt from the "game" object on every successful detail response. _Me is its member entry
     * whose profile id equals the logged-in user's.
     */
    private DgGameModel _Game;
    private DgMembersModel _Me;

    private DgProgressManager _ProgressManager;
    /**
     * Holds whichever dialog is currently open for the password toggle or for the exit
     * confirmation, so its own listener can dismiss it; it is set to null afterwards.
     */
    private DgDialog _PasswordDialog;

    /**
     * Paging state for the message board. _NotiCount counts the venue notices put in front of page
     * 1 and is subtracted before comparing what is shown against the server total. Example: 3
     * notices and 20 comments shown with a total of 25 gives 20 < 25, so the more button stays
     * visible.
     */
    private int _CurrentCommentPage;
    private int _TotalCommentCnt;
    private int _NotiCount;

    /**
     * Set to true after a successful join and not cleared again in this instance. From then on,
     * each detail load that finds CheckReady true sends the "full" push to the owner.
     */
    private boolean _CheckPush;
    /**
     * Ensures the automatic owner join is tried at most once per screen instance.
     */
    private boolean IsOwnerJoin = false;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private DgMsgTwoBtnDialog _ReadyDialog = null;

    /**
     * Times the stay on this screen. It starts once in onCreate, ends at every onStop, and the
     * duration is sent with the detail-off event. If the screen stops more than once, each report
     * counts from creation.
     */
    DgDateTime between_time = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitView, because every findViewById there depends on it.
        setContentView(R.layout.activity_dg_game_detail);
        instance = this;


        between_time = new DgDateTime();
        between_time.setStartTime();

        // 경기매칭 방 입장
        DgFirebase.trackBasic(this, DgFirebase.Type.matching_room, "", 0);

        Intent intent = getIntent();
        _GIdx = intent.getIntExtra("gIdx", 0);
        _MIdx = intent.getIntExtra("mIdx", -1);
        _IsLocation = intent.getIntExtra("loc", 0);
        InitView();
        uLog.d("#####", _IsLocation+"");

        // The result code is set up front, so the caller gets the same code that Exit and
        // RequestGameLeave set even when the screen closes another way.
        setResult(33);
        // The detail request is asynchronous, and every view filled from _Game stays empty until
        // its reply.
        RequestGameDetailInfo();
        _CheckPush = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the timer started in onCreate and reports the elapsed time with the detail-off
        // event.
        between_time.setEndTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.billiard_detail_off, "", between_time.getTimes());
    }

    @Override
    public void onBackPressed()
    {
        // Back is routed through Exit, so a user who has not joined is asked before leaving the
        // room.
        Exit();
    }

    @Override
    public void finish()
    {
        super.finish();
        instance = null;
    }

    @Override
    public int GetActionbarType()
    {
        return 6;
    }

    private void InitView()
    {
        // _BtnBack and _BtnRefresh are not declared here, so they come from DgActivity.
        _BtnBack.setOnClickListener((view) -> Exit());

        _BtnRefresh.setOnClickListener((view) ->
        {
            // 경기매칭 방 새로고침 버튼 클릭
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_refresh, "", 0);
            RequestGameDetailInfo();
        });

        //규정 관련 레이아웃
        _lyPolicy1 = findViewById(R.id.ly_policy1);
        _lyPolicy2 = findViewById(R.id.ly_policy2);

        _txtGameDate = findViewById(R.id.txt_game_match_detail_game_date);
        _txtStore = findViewById(R.id.txt_game_match_detail_store_name);
        _txtAddress = findViewById(R.id.txt_game_match_detail_store_address);
        _txtEvent = findViewById(R.id.txt_game_match_detail_event);
        _txtAverage = findViewById(R.id.txt_game_match_detail_average);
        _txtType = findViewById(R.id.txt_game_match_detail_type);

        _MembersLayout = findViewById(R.id.v_game_match_detail_members);

        _LyPassword = findViewById(R.id.ly_game_match_detail_password);
        _txtPassword = findViewById(R.id.txt_game_match_detail_password);
        _txtPasswordTitle = findViewById(R.id.txt_game_match_detail_password_title);
        _btnPassword = findViewById(R.id.btn_game_match_detail_password_delete);
        // The password row and its button share the toggle listener. For non-owners and event
        // rooms, SetReadyButton removes the row's listener and hides the button.
        _LyPassword.setOnClickListener(_PassClickListener);
        _btnPassword.setOnClickListener(_PassClickListener);

        _btnMsgRefresh = findViewById(R.id.btn_game_match_message_refresh);
        _btnMsgRefresh.setOnClickListener((view) ->
        {
            ShowProgress();
            RequestGameDetailInfo();
        });

        _edtMessage = findViewById(R.id.edt_game_match_message);
        _btnMessage = findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener((view) ->
        {
            // An empty message is refused with a notice, and no request is sent.
            if (_edtMessage.getText().toString() == null || _edtMessage.getText().toString().isEmpty())
            {
                ShowBasicDialog("알림", "본문내용을 입력해주세요.");
                return;
            }

            ShowProgress();
            RequestCommentSave();
        });

        _MsgLayout = findViewById(R.id.ly_game_match_message);
        _BtnMsgMore = findViewById(R.id.btn_game_match_msg_more);
        _BtnMsgMore.setOnClickListener((view) ->
        {
            ShowProgress();
            // More pages are requested only while fewer comments, notices excluded, are shown than
            // the total count. Otherwise the spinner stays until something else hides it.
            if (_MsgLayout.GetMsgCnt() - _NotiCount < _TotalCommentCnt)
                RequestCommentList(_CurrentCommentPage + 1);
        });

        _btnLocation = findViewById(R.id.btn_game_match_location);
        _btnLocation.setOnClickListener((view) ->
        {
            // 경기매칭 길찾기 버튼 클릭
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_navi, "", 0);
            // _Game is null until the first detail reply, so navigation does nothing before then.
            // The coordinate strings are parsed with Double.valueOf.
            if (_Game == null)
                return;
            DgActionView.Geo(DgGameDetailActivityBackup.this, true, Double.valueOf(_Game.GetLatitude()), Double.valueOf(_Game.GetLongitude()), _Game.GetHallName());
        });

        _btnOwner = findViewById(R.id.btn_game_match_status_owner);
        // Owner's cancel button. It acts only while the owner's status is R, which is the only
        // state in which SetReadyButton shows it.
        _btnOwner.setOnClickListener((view) ->
        {
            if (_Me.GetStatus().compareTo("R") == 0)
            {
                ShowProgress();
                RequestGameReady(false);
            }
        });

        _btnReady = findViewById(R.id.btn_game_match_status);
        // Main action button. The owner of a non-event room starts the game when they are R and
        // CheckReady passes, is asked to join when W, and otherwise gets a notice that everyone
        // must join first. Everyone else, and everyone in event rooms, is asked to join when W and
        // withdraws when R. The S, E and C states are disabled by SetReadyButton, so clicks in
        // them never reach here.
        _btnReady.setOnClickListener((view) ->
        {
            uLog.d("#####:",_Me.GetStatus());
            uLog.d("#####:",_Me.GetOwnerYn());

            if (_Me.GetOwnerYn().compareTo("Y") == 0 && !isEvent())
            {
                if (_Me.GetStatus().compareTo("R") == 0 && CheckReady())
                {
                    ShowProgress();
                    RequestGameStart();
                }
                else if (_Me.GetStatus().compareTo("W") == 0)
                {
                    // The dialog is kept in _ReadyDialog so its listener can close it before
                    // acting on the choice.
                    _ReadyDialog = new DgMsgTwoBtnDialog(this);
                    String msg = isEvent() ? " 모든 사용자의 경기참여가 완료되면, 경기가 진행됩니다.\n 경기에 참여하시겠습니까?" : " 모든 사용자의 경기참여가 완료되면, 방장이 경기을 시작할 수 있습니다.\n 경기에 참여하시겠습니까?";
                    _ReadyDialog
                            .SetTitle("알림")
                            .SetMsg(msg)
                            .SetClickListener((dialog, which) ->
                            {
                                _ReadyDialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    if (isEvent())
                                    {
                                        // Concatenating with "" turns a null phone into the text
                                        // "null", so only an empty string counts as missing. With
                                        // no phone, an event room shows an information dialog
                                        // first, and the join is sent only when that dialog's
                                        // button is pressed.
                                        String phone = DgProfileModel.GetInstance().GetPhone() + "";
                                        if (phone.equals("") ) {
                                            new DgBasicDialog(this)
                                                    .SetTitleMsg("경기 참여안내", "경기참여자는 상담친구(메인화면 우하단 아이콘)을 눌러서, 경기매칭방 정보 (당구장, 요일, 경기시작 시간) 및 전화번호“를 남겨주세요. 경기 당일 안내 문자가 발송됩니다.")
                                                    .SetClickListener((dialog2, which2) ->
                                                    {
                                                        ShowProgress();
                                                        RequestGameReady(true);
                                                        dialog2.dismiss();
                                                    })
                                                    .show();
                                        } else {
                                            ShowProgress();
                                            RequestGameReady(true);
                                        }
                                    }
                                    else
                                    {
                                        ShowProgress();
                                        RequestGameReady(true);
                                    }
                                }
                            })
                            .show();
                }
                else
                {
                    new DgBasicDialog(this)
                            .SetTitleMsg("알림", "모든 참가자가 참여를 한 후 경기시작을 할 수 있습니다.")
                            .SetClickListener((dialog, which) -> dialog.dismiss())
                            .show();
                }
            }
            else if (_Me.GetStatus().compareTo("W") == 0)
            {
                String msg = isEvent() ? " 모든 사용자의 경기참여가 완료되면, 경기가 진행됩니다.\n 경기에 참여하시겠습니까?" : " 모든 사용자의 경기참여가 완료되면, 방장이 경기을 시작할 수 있습니다.\n 경기에 참여하시겠습니까?";

                // Same confirmation flow as the owner's W case, for non-owners and for everyone in
                // event rooms.
                _ReadyDialog = new DgMsgTwoBtnDialog(this);
                _ReadyDialog
                        .SetTitle("알림")
                        .SetMsg(msg)
                        .SetClickListener((dialog, which) ->
                        {
                            _ReadyDialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE)
                            {
                                if (isEvent())
                                {
                                    String phone = DgProfileModel.GetInstance().GetPhone() + "";
                                    if (phone.equals("") ) {
                                        new DgBasicDialog(this)
                                                .SetTitleMsg("경기 참여안내", "경기참여자는 상담친구(메인화면 우하단 아이콘)을 눌러서, 경기매칭방 정보 (당구장, 요일, 경기시작 시간) 및 전화번호“를 남겨주세요. 경기 당일 안내 문자가 발송됩니다.")
                                                .SetClickListener((dialog2, which2) ->
                                                {
                                                    ShowProgress();
                                                    RequestGameReady(true);
                                                    dialog2.dismiss();
                                                })
                                                .show();
                                    } else {
                                        ShowProgress();
                                        RequestGameReady(true);
                                    }
                                }
                                else
                                {
                                    ShowProgress();
                                    RequestGameReady(true);
                                }
                            }
                        })
                        .show();
            }
            else if (_Me.GetStatus().compareTo("R") == 0)
            {
                // Withdrawing sends status W. On success, ResponseGameReady offers to leave the
                // room.
                ShowProgress();
                RequestGameReady(false);
            }
        });
    }

    /**
     * Toggles the room between secret and public. Once the game status is S it only shows a toast.
     * A secret room asks to confirm going public and sends no password; a public room asks for a
     * new password through DgGamePasswordDialog.
     */
    private View.OnClickListener _PassClickListener = (v) ->
    {
        if ("S".compareTo(_Game.GetStatus()) == 0)
        {
            Toast.makeText(DgGameDetailActivityBackup.this, "이미 시작한 경기방의 비밀번호는 변경할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_Game.GetSecret_Yn().compareTo("Y") == 0)
        {
            _PasswordDialog = new DgMsgTwoBtnDialog(DgGameDetailActivityBackup.this);
            ((DgMsgTwoBtnDialog)_PasswordDialog)
                    .SetTitle("알림")
                    .SetMsg("공개방으로 전환하시겠습니까?")
                    .SetClickListener((dialog, which) ->
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            RequestGameSecret(false, null);

                        _PasswordDialog.dismiss();
                        _PasswordDialog = null;
                    })
                    .show();

        }
        else
        {
            _PasswordDialog = new DgGamePasswordDialog(DgGameDetailActivityBackup.this);
            ((DgGamePasswordDialog)_PasswordDialog).SetMessage("비공개방으로 전환하기 위해 비밀번호를 설정해주세요");
            _PasswordDialog.SetClickListener((dialog, which) ->
            {
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    EditText editText = ((DgGamePasswordDialog)_PasswordDialog).GetEditPassword();
                    // The keypad is hidden while the edit field still exists, before the dialog is
                    // dismissed below.
                    hideKeypad(editText);
                    ShowProgress();
                    RequestGameSecret(true, editText.getText().toString());
                }

                // The dialog is dismissed on either button and the field is cleared, so a later
                // click creates a fresh dialog.
                _PasswordDialog.dismiss();
                _PasswordDialog = null;
            }).show();
        }
    };

    /**
     * Starts the spinner. On success it stays on through the comment page-1 request and is hidden
     * by ResponseCommentList; error paths hide it in ResponseGameDetailInfo.
     */
    private void RequestGameDetailInfo()
    {
        ShowProgress();
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_DETAIL, param, (query) -> ResponseGameDetailInfo(query), null);
    }

    private void ResponseGameDetailInfo(final uQuery response)
    {
        try
        {
            uResponseParam param = response.GetResponseParam();
            uParam header = param.GetHeader();
            // Every response in this class is judged by the header's statusCode, with 200 meaning
            // success; the header message is what the failure toasts show.
            int status = header.SelectChild("statusCode").GetInteger();
            String msg = header.SelectChild("message").GetString();

            if (status == 200)
            {
                uParam body = param.GetBody();
                uParam info = body.SelectChild("game");
                _Game = new DgGameModel(info);
                // The password comes from the body next to "game", not from inside it, and is
                // stored on the model for display and for the push payloads.
                String password = body.SelectChild("password").GetString();
                _Game.SetPassword(password);

                _txtGameDate.setText(_Game.GetGameDateTime());
                _txtStore.setText(_Game.GetHallName());
                _txtAddress.setText(_Game.GetHallAddr());
                _txtEvent.setText(_Game.GetEventNm());
                _txtAverage.setText(_Game.GetAverageNm());
                _txtType.setText(_Game.GetPersonsNm());

                // A secret room shows its password with the release label; a public room shows an
                // empty field with the set label.
                if (_Game.GetSecret_Yn().compareTo("Y") == 0)
                {
                    _txtPassword.setText(_Game.GetPassword());
                    _btnPassword.setText("해제");
                }
                else
                {
                    _txtPassword.setText("");
                    _btnPassword.setText("설정");
                }

                if (_Game.GetPassword() == null)
                {
                    _txtPasswordTitle.setVisibility(View.GONE);
                }

                // This runs before FindMe, so it uses the new member list whether or not the user
                // is still in it.
                if (_CheckPush && CheckReady())
                    RequestSendPushFull(1);

                // Not finding the user among the members is taken as having been expelled: a toast
                // is shown and the screen closes.
                _Me = FindMe();
                if (_Me == null)
                {
                    Toast.makeText(DgGameDetailActivityBackup.this, "강제퇴장으로 인해 리스트 화면으로 이동합니다.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                TeamCode teamCode = TeamCode.valueOf(_Game.GetPersons());
                // The user's own team is passed along with the slot counts, so the layout can
                // place members relative to the viewer.
                _MembersLayout.SetMembersData(teamCode.Person, _Game.GetMembers(), _Game.GetEvent(), _Game.GetEventNm(), _Game.GetType(), _Me.GetTeam());
                _MembersLayout.SetTeamMemberCnt(teamCode.Person);
                _MembersLayout.SetMemberClickListener(_MemberClick);

                // Buttons are set before the comment reload. The comment reply is what hides the
                // spinner that was started for this load.
                SetReadyButton();
                RequestCommentList(1);
                // Automatic join for non-event rooms. On the first load, an owner who is not R and
                // came in with loc 0 is sent RequestGameReady(true). Its success sends the join
                // push, sets _CheckPush and reloads, and IsOwnerJoin keeps that reload from
                // joining again.
                if(!isEvent()){
                    if(!IsOwnerJoin)
                    {
                        IsOwnerJoin = true;
                        if(!_Me.GetStatus().equals("R")) {
                            if(_IsLocation == 0) {
                                if(_Me.GetOwnerYn().equals("Y")){
                                    uLog.d("####", "경기자동참여");
                                    RequestGameReady(true);
                                }
                            }
                        }
                    }

                    // Non-event rooms show the first policy block and event rooms the second.
                    _lyPolicy1.setVisibility(View.VISIBLE);
                    _lyPolicy2.setVisibility(View.GONE);
                }
                else
                {
                    _lyPolicy1.setVisibility(View.GONE);
                    _lyPolicy2.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // A failed detail load shows the server message and closes the screen.
                HideProgress();
                Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_LONG).show();
                finish();
            }
        }
        catch (Exception e)
        {
            HideProgress();
            ShowBasicDialog("오류메시지", e.getMessage());
        }
    }

    /**
     * Callbacks from the member layout's per-member actions and empty-slot taps.
     */
    private DgGameMemberLayout.MemberLayoutClickListener _MemberClick = new DgGameMemberLayout.MemberLayoutClickListener()
    {
        @Override
        public void OnExileClick(DgMembersModel model)
        {
            ShowProgress();
            RequestGameExile(model.GetMidx());
        }

        @Override
        public void OnAddFriendClick(DgMembersModel model)
        {
            ShowProgress();
            RequestFriendSave(model.GetMidx());
        }

        @Override
        public void OnChangeTeamClick(String team)
        {
            // A team change is only logged; nothing is sent.
            uLog.d("게임팀", team);
        }

        @Override
        public void OnEmptyViewClick()
        {
            // The invite list is limited to the room's event. Picking an entry closes the dialog
            // and sends an invite push rather than a challenge.
            DgGameInviteDialog dialog = new DgGameInviteDialog(DgGameDetailActivityBackup.this);
            dialog.SetEvent(_Game.GetEvent());
            dialog.SetItemClickListener((model) ->
            {
                dialog.dismiss();
                RequestSendPushInvite(model.GetFIdx(), false);
            });
            dialog.show();
        }
    };

    /**
     * The expelled index is kept in _ExpelMidx, because the response needs it to send the expel
     * push.
     */
    private void RequestGameExile(int mIdx)
    {
        // 경기매칭 방 강제퇴장 버튼 클릭
        DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_out, "", 0);
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        param.AddChild("mIdx", mIdx);
        _ExpelMidx = mIdx;

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_EXILE, param, (query) -> ResponseGameExile(query), null);
    }

    private void ResponseGameExile(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        // On success, the expelled member is notified and the room reloads. The spinner stays on
        // until that reload's comment reply.
        if (statusCode == 200)
        {
            Toast.makeText(DgGameDetailActivityBackup.this, "참여자를 추방하였습니다", Toast.LENGTH_LONG).show();
            RequestSendPushExpel(_ExpelMidx);
            RequestGameDetailInfo();
        }
        else
        {
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_LONG).show();
            HideProgress();
        }
    }

    /**
     * Builds an FCM_PUSH body with a one-entry toMidxs list of string values, a notification with
     * title and body, and a data part with location "expel", the game index as param1 and, in
     * secret rooms only, the password as param2. The data part is filled completely before it is
     * attached last.
     */
    private void RequestSendPushExpel(int pIdx)
    {
        uParam param = uParam.CreateRootParam();

        ArrayList<uValue> array = new ArrayList<>();
        uValueString value = new uValueString(String.valueOf(pIdx));
        array.add(value);

        param.AddChild("toMidxs", array);

        uParam notification = new uParam("notification");
        notification.AddChild("title", "당구친구");
        uParam data = new uParam("data");
        data.AddChild("location", "expel");
        notification.AddChild("body", "방장에 의해 추방되었습니다.");
        param.AddChild(notification);

        data.AddChild("param1", String.valueOf(_Game.GetGidx()));
        if (_Game.GetSecret_Yn().compareTo("Y") == 0)
            data.AddChild("param2", _Game.GetPassword());

        param.AddChild(data);

        // The reply goes to ResponseSendPushFull, which shows nothing.
        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.FCM_PUSH, param, (query) -> ResponseSendPushFull(query), null);
    }

    private void RequestFriendSave(int mIdx)
    {
        DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_addmate, "", 0);
        uParam param = uParam.CreateRootParam();
        // The member index is sent as the friend index fIdx.
        param.AddChild("fIdx", mIdx);

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.FRIEND_SAVE, param, (query) -> ResponseFriendSave(query), null);
    }

    private void ResponseFriendSave(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        if (statusCode == 200)
            Toast.makeText(DgGameDetailActivityBackup.this, "친구 요청을 하였습니다.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_LONG).show();
        // The spinner is hidden on both outcomes.
        HideProgress();
    }

    /**
     * Sets the password controls and action buttons from the owner flag and _Me's status. Only the
     * owner of a non-event room can use the password toggle and sees a separate cancel button
     * while R. W enables join, R enables withdraw or start, and S, E and C grey out and disable
     * the main button. Any other status leaves the buttons as they were.
     */
    private void SetReadyButton()
    {
        if (_Me.GetOwnerYn().compareTo("Y") == 0 && !isEvent())
        {
            _LyPassword.setOnClickListener(_PassClickListener);
            _btnPassword.setVisibility(View.VISIBLE);

            _btnOwner.setVisibility(View.GONE);
            // The owner's W state offers the join button; _btnOwner was hidden just above and
            // appears only in R.
            if (_Me.GetStatus().compareTo("W") == 0)
            {
                _btnReady.setEnabled(true);
                _btnReady.setText("경기 참여");
                _btnReady.setBackgroundResource(R.color.dg_color_fa475c);
            }
            else if (_Me.GetStatus().compareTo("R") == 0)
            {
                _btnOwner.setText("경기 취소");
                _btnOwner.setEnabled(true);
                _btnOwner.setVisibility(View.VISIBLE);
                _btnOwner.setBackgroundResource(R.color.dg_color_00aebc);

                _btnReady.setText("경기 시작");
                _btnReady.setEnabled(true);
                _btnReady.setBackgroundResource(R.color.dg_color_fa475c);
            }
            else if (_Me.GetStatus().compareTo("S") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 중");
            }
            else if (_Me.GetStatus().compareTo("E") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 종료");
            }
            else if (_Me.GetStatus().compareTo("C") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 취소");
            }
        }
        else
        {
            _LyPassword.setOnClickListener(null);
            _btnPassword.setVisibility(View.GONE);

            // Non-owners and event-room users never get the password toggle; these branches only
            // change the main button.
            if (_Me.GetStatus().compareTo("W") == 0)
            {
                _btnReady.setEnabled(true);
                _btnReady.setText("경기 참여");
                _btnReady.setBackgroundResource(R.color.dg_color_fa475c);
            }
            else if (_Me.GetStatus().compareTo("R") == 0)
            {
                _btnReady.setText("경기 취소");

                _btnOwner.setBackgroundResource(R.color.dg_color_00aebc);
                _btnReady.setEnabled(true);
            }
            else if (_Me.GetStatus().compareTo("S") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 중");
            }
            else if (_Me.GetStatus().compareTo("E") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 종료");
            }
            else if (_Me.GetStatus().compareTo("C") == 0)
            {
                _btnReady.setEnabled(false);
                _btnReady.setBackgroundResource(R.color.dg_color_939598);
                _btnReady.setText("경기 취소");
            }
        }
    }

    /**
     * True only when the game status is F and every member is R. Once one member fails, isReady
     * stays false for the rest of the loop. Example: members R, R, W gives false. Status F with an
     * empty member list gives true.
     */
    private boolean CheckReady()
    {
        if (_Game.GetStatus().compareTo("F") != 0)
            return false;

        boolean isReady = true;
        for (DgMembersModel model : _Game.GetMembers())
        {
            if (isReady && model.GetStatus().compareTo("R") == 0)
                continue;

            isReady = false;
        }

        return isReady;
    }

    /**
     * Matches the logged-in profile id against each member's id and returns the first match, or
     * null when none matches.
     */
    private DgMembersModel FindMe()
    {
        for (DgMembersModel model : _Game.GetMembers())
        {
            if (DgProfileModel.GetInstance().GetId().compareTo(model.GetMember().GetId()) == 0)
                return model;
        }
        return null;
    }

    /**
     * A join sends only gIdx. A withdrawal also sends status W, so one endpoint handles both, told
     * apart by that field.
     */
    private void RequestGameReady(boolean isReady)
    {
        // 경기매칭 경기참여 버튼 클릭
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        if (!isReady)
            param.AddChild("status", "W");

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_READY, param, (query) -> ResponseGameReady(isReady, query), null);
    }

    private void ResponseGameReady(boolean isReady, uQuery query)
    {
        try
        {
            uResponseParam responseParam = query.GetResponseParam();
            uParam header = responseParam.GetHeader();
            int statusCode = header.SelectChild("statusCode").GetInteger();
            String msg = header.SelectChild("message").GetString();

            // Withdrawal success offers to leave the room and shows a toast. Join success logs
            // analytics, sends the join push to the owner in non-event rooms and arms _CheckPush.
            // Both then reload.
            if (statusCode == 200)
            {
                if (!isReady)
                {
                    new DgOkFalseDialog(this, "경기취소 안내", "경기취소를 선택하셨습니다. 방에서 나가시겠습니까?")
                            .SetClickListener((dialog, which) ->
                            {
                                // RequestGameLeave calls the server only when _Me is W, so this
                                // depends on _Me having been refreshed by the reload started
                                // below.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    RequestGameLeave();
                                else
                                    dialog.dismiss();
                            })
                            .show();

                    Toast.makeText(DgGameDetailActivityBackup.this, "경기 참여를 해지 하였습니다.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // 경기매칭 경기 참여하기 버튼 클릭
                    DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_ready, "", 0);

                    Toast.makeText(DgGameDetailActivityBackup.this, "경기에 참여하였습니다.", Toast.LENGTH_LONG).show();
                    if(!isEvent())
                        RequestSendPushFull(0);
                    _CheckPush = true;
                }
                RequestGameDetailInfo();
            }
            else
            {
                HideProgress();
                Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_LONG).show();
                // A failure code of -313 also closes the screen after the toast.
                if (statusCode == -313)
                    finish();
            }
        }
        catch (Exception e)
        {
            ShowBasicDialog("오류 메시지", "ResponseGameReady:" + e.getMessage());
            HideProgress();
        }
    }

    private void RequestGameStart()
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_START, param, (query) -> ResponseGameStart(query), null);
    }

    /**
     * On success, three analytics events are logged, the room reloads and every other member gets
     * the start push. The listed codes show the server message in a dialog and reload when it is
     * closed. Any other failure only shows a toast.
     */
    private void ResponseGameStart(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        if (statusCode == 200)
        {
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_start, "", 0);
            Amplitude.getInstance().logEvent("matching_room_start");
            AdBrixRm.event("matching_room_start");

            // 경기매칭 경기시작
            Toast.makeText(DgGameDetailActivityBackup.this, "경기을 시작 하였습니다.", Toast.LENGTH_LONG).show();
            RequestGameDetailInfo();
            RequestSendPushFull(2);
        }
        else if (
                statusCode == -315 ||
                statusCode == -333 ||
                statusCode == -403 ||
                statusCode == -316 ||
                statusCode == -330
        )
        {
            HideProgress();
            new DgBasicDialog(this)
                    .SetTitleMsg("알림", msg)
                    .SetClickListener((dialog, which) ->
                    {
                        dialog.dismiss();
                        RequestGameDetailInfo();
                    })
                    .show();
        }
        else
        {
            HideProgress();
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a user who is still W leaves through the server. Any other status closes the screen
     * right away with the usual result code.
     */
    private void RequestGameLeave()
    {
        if (_Me.GetStatus().compareTo("W") != 0)
        {
            setResult(33);
            finish();
            return;
        }

        ShowProgress();
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_LEAVE, param, (query) -> ResponseGameLeave(query), null);
    }

    /**
     * The screen closes after any reply; the status and message are read but do not change the
     * outcome.
     */
    private void ResponseGameLeave(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        HideProgress();

        setResult(33);
        finish();
    }

    /**
     * The content is URL-encoded as UTF-8 before it is sent, so "a b" goes out as "a+b" and Korean
     * text as %XX sequences. Encoding UTF-8 never throws on a standard Java platform.
     */
    private void RequestCommentSave()
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        try
        {
            param.AddChild("content", URLEncoder.encode(_edtMessage.getText().toString(), "UTF-8"));

            DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_COMMENT_SAVE, param, (query) -> ResponseCommentSave(query), null);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    private void ResponseCommentSave(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        // On success, the input is cleared and page 1 reloads, and that reload's reply hides the
        // spinner.
        if (statusCode == 200)
        {
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_message, "", 0);
            Toast.makeText(DgGameDetailActivityBackup.this, "게시물이 등록되었습니다.", Toast.LENGTH_LONG).show();
            _edtMessage.setText("");
            RequestCommentList(1);
        }
        else
        {
            HideProgress();
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_SHORT).show();
            if (statusCode == -313)
                finish();
        }
    }

    /**
     * The page number is sent as a string, and the lambda captures it so the reply knows which
     * page it answers.
     */
    private void RequestCommentList(int pageNum)
    {
        ShowProgress();

        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _GIdx);
        param.AddChild("pageNum", String.valueOf(pageNum));

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_COMMENT_LIST, param, (query) -> ResponseCommentList(query, pageNum), null);
    }

    private void ResponseCommentList(uQuery query, int pageNum)
    {
        try
        {
            uResponseParam responseParam = query.GetResponseParam();
            uParam header = responseParam.GetHeader();
            int statusCode = header.SelectChild("statusCode").GetInteger();
            String msg = header.SelectChild("message").GetString();

            if (statusCode == 200)
            {
                uParam body = responseParam.GetBody();

                ArrayList<DgCommentModel> addItems;
                // The page is recorded only on success, so a failed "more" request is retried for
                // the same page next time.
                _CurrentCommentPage = pageNum;

                ArrayList list = new ArrayList<>();

                // Only page 1 carries the venue notices from canMessage. Their nickname is
                // replaced with the hall name, and their count goes into _NotiCount.
                if (_CurrentCommentPage <= 1)
                {
                    addItems = new ArrayList<>();

                    uParam canMessage = body.SelectChild("canMessage");
                    ArrayList<uValueObject> alertList = canMessage.GetArray();
                    for (uValueObject value : alertList)
                    {
                        DgCommentModel model = new DgCommentModel(value.GetData());
                        model.SetNickName(value.GetData().SelectChild("hallName").GetString());
                        addItems.add(model);
                    }

                    _NotiCount = addItems.size();
                    list.addAll(addItems);
                }

                uParam comments = body.SelectChild("comments");
                ArrayList<uValueObject> commentList = comments.GetArray();
                addItems = new ArrayList<>();

                for (uValueObject value : commentList)
                    addItems.add(new DgCommentModel(value.GetData()));

                list.addAll(addItems);

                // Page 1 replaces the whole list, and later pages are appended.
                if (_CurrentCommentPage <= 1)
                    _MsgLayout.SetMsgList(list);
                else
                    _MsgLayout.AddMsgList(list);

                _TotalCommentCnt = body.SelectChild("totalCnt").GetInteger();
                // Example: page 1 with 2 notices and 10 comments and totalCnt 15 gives 12 - 2 = 10
                // < 15, so the button shows. After page 2 adds 5 more, 17 - 2 = 15, so it hides.
                if (_TotalCommentCnt <= _MsgLayout.GetMsgCnt() - _NotiCount)
                    _BtnMsgMore.setVisibility(View.GONE);
                else
                    _BtnMsgMore.setVisibility(View.VISIBLE);

                // A member index from the launch intent triggers the challenge push once comments
                // have loaded; ResponseSendPushInvite clears it afterwards.
                if (_MIdx != null && _MIdx >= 0)
                    RequestSendPushInvite(_MIdx, true);
            }
            else
            {
                Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_LONG).show();
            }

            // The spinner is hidden on both branches, which also ends a detail reload that started
            // it.
            HideProgress();
        }
        catch (Exception e)
        {
            ShowBasicDialog("오류 메시지", "ResponseCommentList:" + e.getMessage());
            HideProgress();
        }
    }

    /**
     * Sends one member either a challenge or an invite. The location is "challenge" or "invite",
     * param1 is the game index, param2 is the password in secret rooms, and param3 is the sender's
     * nickname. Only invites log the analytics event.
     */
    private void RequestSendPushInvite(Integer idx, boolean isChallenge)
    {
        ShowProgress();
        ArrayList<uValue> array = new ArrayList<>();
        uParam param = uParam.CreateRootParam();
        uValueString value = new uValueString(String.valueOf(idx));
        array.add(value);
        param.AddChild("toMidxs", array);

        uParam notification = new uParam("notification");
        notification.AddChild("title", "당구친구");
        uParam data = new uParam("data");
        if (isChallenge)
        {
            notification.AddChild("body", DgProfileModel.GetInstance().GetNickname() + "님이 대결신청을 하였습니다.");
            data.AddChild("location", "challenge");
        }
        else
        {
            // 경기매칭 방 사람초대 버튼 클릭
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_mate, "", 0);

            notification.AddChild("body", DgProfileModel.GetInstance().GetNickname() + "님이 당신을 경기에 초대하였습니다.");
            data.AddChild("location", "invite");
        }
        param.AddChild(notification);
        data.AddChild("param1", String.valueOf(_Game.GetGidx()));

        if (_Game.GetSecret_Yn().compareTo("Y") == 0)
            data.AddChild("param2", _Game.GetPassword());

        data.AddChild("param3", DgProfileModel.GetInstance().GetNickname());
        param.AddChild(data);

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.FCM_PUSH, param, (query) -> ResponseSendPushInvite(query), null);
    }

    private void ResponseSendPushInvite(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        if (statusCode == 200)
        {
            uParam param = query.GetRequestParam().GetBody();
            Toast.makeText(DgGameDetailActivityBackup.this, "초대 메시지를 발송 하였습니다", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_SHORT).show();
        }

        // The index is reset after either outcome, so neither a challenge nor an invite is
        // repeated by later comment loads.
        _MIdx = -1;
        HideProgress();
    }

    /**
     * Type 2 sends the start notice to every member except the user. Types 1 ("full") and 0
     * (joined) go only to the owner found in the member list. When no owner is found for those
     * types, the request carries no recipient list, location or body. Rooms with one member or
     * fewer send nothing.
     */
    private void RequestSendPushFull(int type)
    {
        try
        {
            if (_Game.GetMembers().size() <= 1)
                return;

            ShowProgress();

            uParam param = uParam.CreateRootParam();

            ArrayList<uValue> array = new ArrayList<>();
            DgMembersModel ownerModel = null;
            for (DgMembersModel model : _Game.GetMembers())
            {
                if (model.GetOwnerYn().equals("Y"))
                    ownerModel = model;

                // Members are compared with the profile by member index, so the sender is left out
                // of the list.
                if (model.GetMidx() == DgProfileModel.GetInstance().GetMidx())
                    continue;

                array.add(new uValueString(String.valueOf(model.GetMidx())));
                if (model.GetOwnerYn().equals("Y"))
                    ownerModel = model;
            }

            // Only the start push uses the list of all other members; the other types replace it
            // with the owner alone.
            if (type == 2)
                param.AddChild("toMidxs", array);

            uParam notification = new uParam("notification");
            notification.AddChild("title", "당구친구");
            param.AddChild(notification);

            uParam data = new uParam("data");
            if (type == 1)
            {
                if (ownerModel != null)
                {
                    array.clear();
                    ArrayList<uValue> arrayOwner = new ArrayList<>();
                    uValueString value = new uValueString(String.valueOf(ownerModel.GetMidx()));
                    arrayOwner.add(value);
                    param.AddChild("toMidxs", arrayOwner);

                    data.AddChild("location", "full");
                    notification.AddChild("body", "개설된 방에 모든 사용자가 입장하였습니다.");
                }
            }
            else if (type == 2)
            {
                data.AddChild("location", "start");
                notification.AddChild("body", "경기이 시작 되었습니다.");
            }
            else
            {
                if (ownerModel != null)
                {
                    array.clear();
                    ArrayList<uValue> arrayOwner = new ArrayList<>();
                    uValueString value = new uValueString(String.valueOf(ownerModel.GetMidx()));
                    arrayOwner.add(value);
                    param.AddChild("toMidxs", arrayOwner);

                    data.AddChild("location", "match");
                    notification.AddChild("body", DgProfileModel.GetInstance().GetNickname() + "님이 경기에 참여하였습니다.");
                    data.AddChild("param3", DgProfileModel.GetInstance().GetNickname());
                }
            }

            // Every type carries the game index, and secret rooms also carry the password.
            data.AddChild("param1", String.valueOf(_Game.GetGidx()));

            if (_Game.GetSecret_Yn().compareTo("Y") == 0)
                data.AddChild("param2", _Game.GetPassword());

            param.AddChild(data);
            // The spinner is hidden before sending, because the reply handler shows nothing.
            HideProgress();

            DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.FCM_PUSH, param, (query) -> ResponseSendPushFull(query), null);
        }
        catch (Exception e)
        {
            ShowBasicDialog("오류 메시지", "RequestSendPushFull:" + e.getMessage());
            HideProgress();
        }
    }

    /**
     * The reply for expel and room-wide pushes is only parsed; nothing on screen changes.
     */
    private void ResponseSendPushFull(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        if (statusCode == 200)
        {
            uParam param = query.GetRequestParam().GetBody();
        }
    }


    /**
     * Making the room secret sends the new password, and going public sends gIdx alone.
     */
    private void RequestGameSecret(boolean star, String password)
    {
        ShowProgress();

        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx", _Game.GetGidx());

        if (star)
            param.AddChild("password", password);

        DgAPIFactory.RequestApi(DgGameDetailActivityBackup.this, DgAPI.GAME_SECRET, param, (query) -> ResponseGameSecret(query), null);
    }

    private void ResponseGameSecret(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        // Success reloads the room, and that reload ends the spinner started in RequestGameSecret.
        if (statusCode == 200)
        {
            // 경기매칭 비공개로전환&비밀번호설정 버튼 클릭
            DgFirebase.trackBasic(DgGameDetailActivityBackup.this, DgFirebase.Type.matching_room_pw, "", 0);

            RequestGameDetailInfo();
        }
        else
        {
            HideProgress();
            Toast.makeText(DgGameDetailActivityBackup.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when _Game has loaded and its type is G_TYPE_98, so before the first reply every
     * room counts as non-event.
     */
    private boolean isEvent(){
        if(_Game == null)
            return false;
        if(_Game.GetType().equals("G_TYPE_98")){
            return true;
        }
        return false;
    }

    /**
     * Closing while still "W" asks for confirmation and leaves the room through the server.
     * Otherwise the screen just closes. _Me is null until the first detail response, and then the
     * screen just closes too.
     */
    private void Exit()
    {
        if (_Me != null && "W".compareTo(_Me.GetStatus()) == 0)
        {
            // Reuses the _PasswordDialog field for the leave confirmation. Dismissing it clears
            // the field either way.
            _PasswordDialog = new DgMsgTwoBtnDialog(this);
            ((DgMsgTwoBtnDialog)_PasswordDialog)
                    .SetTitle("알림")
                    .SetMsg("경기 참여를 하지 않으셨습니다. 방에서 나가시겠습니까?")
                    .SetClickListener((dialog, which) ->
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            RequestGameLeave();
                        }
                        _PasswordDialog.dismiss();
                        _PasswordDialog = null;
                    })
                    .show();
        }
        else
        {
            setResult(33);
            finish();
        }
    }
}
