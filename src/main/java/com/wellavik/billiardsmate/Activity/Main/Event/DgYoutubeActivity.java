/*
 * Plays one YouTube video chosen by the intent's "youtubeId" and shows a paged comment thread for
 * the event "eIdx" beneath it. onCreate wires the back bar, the "more" button, the reply and
 * delete callbacks of the message layout and the send button, starts the player and requests
 * comment page 1. Each comment action sends a request through DgAPIFactory.RequestApiV2, whose
 * callback reads the response header. A successful save or delete reloads page 1, which replaces
 * the list, while later pages are appended. The time between onCreate and onStop is reported to
 * DgFirebase.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgTextDialog;
import com.wellavik.billiardsmate.Component.CustomView.DgEventMessageLayout;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgEventCommentModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.dordavel.channel.plugin.android.SkipAttachChannelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SkipAttachChannelView
public class DgYoutubeActivity extends YouTubeBaseActivity {

    /**
     * Overwritten in onCreate from the "youtubeId" extra, which gives null when the extra is
     * absent, and loaded into the player once it is ready.
     */
    String YOUTUBE_ID = "";

    /**
     * Passed to YouTubePlayerView.initialize as the key for the player service.
     */
    String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";


    /**
     * Assigned only in onInitializationSuccess, and only when the player was not restored.
     */
    private YouTubePlayer mPlayer; // player 객체 선언
    private LinearLayout _BtnMsgMore;
    private EditText _edtMessage;
    private DgEventMessageLayout _MsgLayout;
    private Button _btnMessage;
    /**
     * Event index read from the "eIdx" extra, defaulting to 0; it is sent with every save and list
     * request.
     */
    private int _eIdx;
    private int _TotalCommentCnt;
    /**
     * Subtracted from the layout's message count when deciding whether more comments remain.
     */
    private int _NotiCount;
    /**
     * Last page loaded successfully; the "more" button asks for this value plus one.
     */
    private int _CurrentCommentPage;
    /**
     * Kept as fields so the click lambdas can dismiss the dialog they belong to.
     */
    DgDialog closeDialog;
    DgTextDialog reportDialog;

    ConstraintLayout ly_actionbar_back;
    DgDateTime between_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_youtube); // xml 연결
        // The start time is taken first so the span reported in onStop covers the whole time since
        // creation.
        between_time = new DgDateTime();
        between_time.setStartTime();

        Intent intent = getIntent();
        YOUTUBE_ID = intent.getStringExtra("youtubeId");
        _eIdx = intent.getIntExtra("eIdx", 0);
        ly_actionbar_back = (ConstraintLayout) findViewById(R.id.ly_actionbar_back);
        ly_actionbar_back.setOnClickListener(v->
                finish());

        _BtnMsgMore = (LinearLayout) findViewById(R.id.btn_game_match_msg_more);
        // _CurrentCommentPage advances only when a list response succeeds, so repeated taps before
        // that send the same page number again.
        _BtnMsgMore.setOnClickListener(v -> RequestCommentList(_CurrentCommentPage + 1));

        _MsgLayout = (DgEventMessageLayout) findViewById(R.id.ly_game_match_message);
        _MsgLayout.SetItemClickListener(new DgEventMessageLayout.EventMessageClickListener() {
            @Override
            public void OnclickReply(final int parentIdx) {
                // Replying requires a member profile; a non-member is sent to the login screen
                // instead.
                if (!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(DgYoutubeActivity.this);
                    return;
                }

                reportDialog = new DgTextDialog(DgYoutubeActivity.this, "댓글 등록", "메시지를 입력해주세요!");
                reportDialog.SetClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String strEdit = reportDialog.edit.getText().toString();
                        // An empty reply shows a toast and returns before dismiss, so the dialog
                        // stays open for another try.
                        if (strEdit == null || strEdit.length() == 0) {
                            Toast.makeText(DgYoutubeActivity.this, "댓글 메시지를 입력해주세요.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        int memIdx;
                        String encodeMsg;
                        try {
                            memIdx = DgProfileModel.GetInstance().GetMidx();
                            // The reply text is URL-encoded here, because RequestCommentSaveAdd
                            // sends content as given. For example, "a b" becomes "a+b", matching
                            // what RequestCommentSave does for top-level comments.
                            encodeMsg = URLEncoder.encode(strEdit, "UTF-8");
                            DgYoutubeActivity.this.RequestCommentSaveAdd(memIdx, parentIdx, encodeMsg);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        reportDialog.dismiss();
                    } else {
                        reportDialog.dismiss();
                    }
                });
                reportDialog.show();
            }

            @Override
            public void OnclickClose(final int commentIdx) {
                // SetClickListener returns the dialog itself, so the same object is stored,
                // dismissed in the callback and shown below.
                closeDialog = new DgOkFalseDialog(DgYoutubeActivity.this, "댓글 삭제", "삭제 하시겠습니까?").SetClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        RequestCommentDelete(commentIdx);
                        closeDialog.dismiss();
                    } else {
                        closeDialog.dismiss();
                    }
                });
                closeDialog.show();
            }
        });

        _edtMessage = (EditText) findViewById(R.id.edt_game_match_message);
        _btnMessage = (Button) findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener((View.OnClickListener) v -> {
            // Posting follows the same member check as replying.
            if( !DgProfileModel.GetInstance().IsMember() ) { DgUtils.showLogin(DgYoutubeActivity.this); return; }

            // Only non-empty text is sent; text made only of spaces still passes this check.
            if( _edtMessage.getText().toString() != null && !_edtMessage.getText().toString().isEmpty() ) {
                RequestCommentSave(DgProfileModel.GetInstance().GetMidx());
            }
            else {
                ShowBasicDialog("알림",  "본문내용을 입력해주세요.");
            }
        });


        final YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view); // xml 연결

        // 유튜브 플레이어 초기화
        listener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                if (result.isUserRecoverableError()) {
                    // Recoverable errors show the player library's own dialog with request code 1.
                    // Other errors show the result text as a toast.
                    result.getErrorDialog(DgYoutubeActivity.this, 1).show();
                } else {
                    Toast.makeText(DgYoutubeActivity.this, result.toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // When the player was restored, the field and the video are left as they were.
                if (!wasRestored) {
                    mPlayer=youTubePlayer;
                    mPlayer.loadVideo(YOUTUBE_ID);

                    mPlayer.play();
                }
            }
        };
        // Initialization finishes asynchronously through the listener, so the comment list below
        // is requested without waiting for the player.
        youTubeView.initialize(DEVELOPER_KEY, listener);
        RequestCommentList(1);
    }



    YouTubePlayer.OnInitializedListener listener;
    YouTubePlayer.OnFullscreenListener ful_listener;

    @Override
    public void onStop() {
        // The end time is taken here, but the start time is set only in onCreate. A stop after the
        // activity restarts therefore measures from creation.
        between_time.setEndTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.TV_post, "", between_time.getTimes());
        super.onStop();
    }

    public void ShowBasicDialog(final String title, final String msg) {
        // Skips the dialog while the activity is finishing, so a late network callback does not
        // show one on a closing screen.
        if (!DgYoutubeActivity.this.isFinishing()) {
            new DgBasicDialog(DgYoutubeActivity.this).SetTitleMsg(title, msg).show();
        }
    }

    /**
     * 코멘트 저장 API
     *
     * @param memIdx 회원 IDX
     */
    private void RequestCommentSave(int memIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", memIdx);
        try {
            // Content is read from the input box at request time and URL-encoded as UTF-8. On an
            // encoding error the request is not sent.
            param.AddChild("content", URLEncoder.encode(_edtMessage.getText().toString(), "UTF-8"));

            DgAPIFactory.RequestApiV2(DgYoutubeActivity.this, DgAPI.EVENT_COMMENT_SAVE, param, (final uQuery _query) -> ResponseCommentSave(_query), null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 코멘트 등록 결과 처리
     *
     * @param _query
     */
    private void ResponseCommentSave(uQuery _query) {
        // Handles responses for both top-level comments and replies, since both use
        // EVENT_COMMENT_SAVE with this callback.
        uParam param = _query.GetResponseParam().GetHeader();
        int errorCode = param.SelectChild("statusCode").GetInteger();
        String errorMsg = param.SelectChild("message").GetString();
        if (errorCode == 200) {
            Toast.makeText(DgYoutubeActivity.this, "게시물이 등록되었습니다.", Toast.LENGTH_LONG).show();
            // The input box is cleared even after a reply, and page 1 is reloaded so the new
            // comment appears in a freshly replaced list.
            _edtMessage.setText("");
            RequestCommentList(1);
        } else {
            Toast.makeText(DgYoutubeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            // After the error toast, status -313 also closes the activity.
            if (errorCode == -313) {
                finish();
            }
        }
    }

    /**
     * 대댓글 저장 API
     *
     * @param memIdx 회원 IDX
     */
    final void RequestCommentSaveAdd(int memIdx, int pIdx, String content) {

        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", memIdx);
        // ecPidx is the only parameter that separates a reply from a top-level save.
        param.AddChild("ecPidx", pIdx);
        param.AddChild("content", content);

        DgAPIFactory.RequestApiV2(DgYoutubeActivity.this, DgAPI.EVENT_COMMENT_SAVE, param, (final uQuery _query) -> ResponseCommentSave(_query), null);
    }

    /**
     * 코멘트 제거 API
     *
     * @param ecIdx
     */
    final void RequestCommentDelete(int ecIdx) {

        uParam param = uParam.CreateRootParam();
        // The server receives only the comment index; no member index is sent with a delete.
        param.AddChild("ecIdx", ecIdx);
        DgAPIFactory.RequestApiV2(DgYoutubeActivity.this, DgAPI.EVENT_COMMENT_DELETE, param, (final uQuery _query) -> ResponseCommentDelete(_query), null);
    }

    /**
     * 코멘트 제거 결과 처리
     *
     * @param _query
     */
    private void ResponseCommentDelete(uQuery _query) {
        uParam param = _query.GetResponseParam().GetHeader();
        int errorCode = param.SelectChild("statusCode").GetInteger();
        String errorMsg = param.SelectChild("message").GetString();
        if (errorCode == 200) {
            Toast.makeText(DgYoutubeActivity.this, "게시물이 삭제 되었습니다.", Toast.LENGTH_LONG).show();
            // The list is reloaded from page 1, dropping any appended pages, so the removed
            // comment disappears.
            RequestCommentList(1);
        } else {
            Toast.makeText(DgYoutubeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            if (errorCode == -313) {
                finish();
            }
        }
    }

    /**
     * 코멘트 리스트 API
     *
     * @param page 페이지 번호
     */
    private void RequestCommentList(int page) {

        // The member index is sent even for non-members, using whatever value the profile holds.
        int memIdx = DgProfileModel.GetInstance().GetMidx();

        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", memIdx);
        param.AddChild("pageNum", String.valueOf(page));

        // The page number is captured by the callback so the response knows whether to replace or
        // append.
        DgAPIFactory.RequestApiV2(DgYoutubeActivity.this, DgAPI.EVENT_COMMENT_LIST, param, (final uQuery _query) -> ResponseCommentList(_query, page), null);
    }

    /**
     * 코멘트 리스트 결과 처리
     *
     * @param _query
     */
    private void ResponseCommentList(uQuery _query, int page) {
        try {
            uResponseParam responseParam = _query.GetResponseParam();
            uParam param = responseParam.GetHeader();
            int errorCode = param.SelectChild("statusCode").GetInteger();
            String errorMsg = param.SelectChild("message").GetString();
            if (errorCode == 200) {
                uParam body = responseParam.GetBody();
                // The page is recorded only on success, so a failed request leaves the "more"
                // button pointing at the same next page.
                _CurrentCommentPage = page;

                ArrayList<DgEventCommentModel> msgList = new ArrayList<>();
                // Each element of the "comments" array becomes one DgEventCommentModel built from
                // its data.
                for (uValueObject value : body.SelectChild("comments").GetArray()) {
                    msgList.add(new DgEventCommentModel(value.GetData()));
                }

                // Page 1, or anything below it, replaces the layout's list; higher pages are
                // appended to it.
                if (_CurrentCommentPage <= 1) {
                    _MsgLayout.SetMsgList(msgList);
                } else {
                    _MsgLayout.AddMsgList(msgList);
                }

                _TotalCommentCnt = body.SelectChild("totalCnt").GetInteger();

                // For example, with totalCnt 25, 20 messages in the layout and _NotiCount 0, 25 >
                // 20 keeps the button visible. At 25 shown messages it is hidden.
                if (_TotalCommentCnt <= _MsgLayout.GetMsgCnt() - _NotiCount) {
                    _BtnMsgMore.setVisibility(View.GONE);
                } else {
                    _BtnMsgMore.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(DgYoutubeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any exception while parsing the response, such as a missing child, is shown in a
            // dialog prefixed with the method name instead of being thrown.
            ShowBasicDialog("오류 메시지", "ResponseCommentList:" + e.getMessage());
        }
    }
}
