/*
 * Lets a user write an inquiry with a title and body and submits it to the server. The Add button
 * shows progress and calls RequestBoardInquirySave. That method rejects an empty field with a
 * toast, URL-encodes both fields as UTF-8 and sends them to BOARD_INQUIRY_SAVE.
 * ResponseBoardInquirySave reads the reply's status code and either closes the screen with a
 * result for the caller or shows the server's message.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DgAddQuestionActivity extends DgActivity {
    /**
     * Request code that the customer center screen passes to startActivityForResult when it opens
     * this screen.
     */
    public static final int ACTIVITY_ADD_QUESTION = 0xf007;
    private AppCompatEditText _EdtTitle;
    private AppCompatEditText _EdtBody;
    private AppCompatButton _BtnCancel;
    private AppCompatButton _BtnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        InitView();
    }

    private void InitView(){
        _EdtTitle = findViewById(R.id.edt_add_question_title);
        _EdtBody = findViewById(R.id.edt_add_question_body);
        _BtnCancel = findViewById(R.id.btn_add_question_cancel);
        _BtnCancel.setOnClickListener(v -> {
            finish();
            setResult(RESULT_CANCELED);
        });
        _BtnAdd = findViewById(R.id.btn_add_question_add);
        // Progress is shown before validation runs, so RequestBoardInquirySave must hide it again
        // on each early return.
        _BtnAdd.setOnClickListener(v -> {
            ShowProgress();
            RequestBoardInquirySave();
        });
    }

    private void RequestBoardInquirySave(){
        // Only a zero-length string is rejected; text made only of spaces still passes both
        // checks.
        if(_EdtTitle.getText().toString().isEmpty()){
            HideProgress();
            Toast.makeText(this, "제목을 입력해 주세요", Toast.LENGTH_SHORT).show();
            return ;
        }
        if(_EdtBody.getText().toString().isEmpty()){
            HideProgress();
            Toast.makeText(this, "본문을 입력해 주세요", Toast.LENGTH_SHORT).show();
            return ;
        }
        ShowProgress();
        uParam param = uParam.CreateRootParam();
        //제목과 본문은 URL 인코딩하여 전송
        try {
            // URLEncoder turns spaces into '+' and reserved characters into percent escapes, so "a
            // b&c" is sent as "a+b%26c".
            String title = URLEncoder.encode(_EdtTitle.getText().toString(), "UTF-8");
            String body= URLEncoder.encode(_EdtBody.getText().toString(), "UTF-8");
            param.AddChild("inquiryTitle",title);
            param.AddChild("inquiryContent", body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The server's reply arrives through ResponseBoardInquirySave, which also hides the
        // progress indicator.
        DgAPIFactory.RequestApi(
                this,
                DgAPI.BOARD_INQUIRY_SAVE,
                param,
                this::ResponseBoardInquirySave,
                null
        );
    }

    private void ResponseBoardInquirySave(uQuery q){
        uResponseParam resp = q.GetResponseParam();
        uParam header = resp.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();
        // On status 200 the caller receives result code 33 and the screen closes; on any other
        // code the server's message is toasted and the typed text stays for another attempt.
        if(resultCode == 200){
            resp.GetBody();
            Toast.makeText(this, "문의사항이 등록되었습니다.", Toast.LENGTH_LONG).show();
            setResult(33);
            finish();
        }else{
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        HideProgress();
    }
}
