package com.wellavik.billiardsmate.Activity.BilliardHall;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

/**
 * 당구장 리뷰쓰기: 평점(1~5), 제목, 내용을 받아 등록하고, 등록되면 당구장 상세의 리뷰 목록을 다시 불러온 뒤 닫는다.
 */
public class DgReviewWriteActivity extends DgActivity
{
    // 평점별 아이콘과 문구 (AdtReviewList 와 같은 순서)
    private static final int[]      POINT_IDS   = { R.id.img_review_write_point1, R.id.img_review_write_point2,
                                                    R.id.img_review_write_point3, R.id.img_review_write_point4,
                                                    R.id.img_review_write_point5 };
    private static final String[]   POINT_TEXTS = { "비추", "아놔", "쏘쏘", "추천", "강추" };

    private int                 _BhIdx;
    private int                 _Point = 0;         // 선택한 평점 (0 : 미선택)

    private AppCompatImageView[] _ImgPoints = new AppCompatImageView[POINT_IDS.length];
    private AppCompatTextView   _TxtPoint;
    private AppCompatEditText   _EdtSubject, _EdtContent;
    private AppCompatButton     _BtnWrite;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_review_write);

        _BhIdx = getIntent().getIntExtra("bhIdx", -1);
        if (_BhIdx < 0)
        {
            Toast.makeText(this, "당구장 정보 오류로 이전화면으로 돌아갑니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        InitView();
    }

    private void InitView()
    {
        _TxtPoint = (AppCompatTextView)findViewById(R.id.txt_review_write_point);
        _EdtSubject = (AppCompatEditText)findViewById(R.id.edt_review_write_subject);
        _EdtContent = (AppCompatEditText)findViewById(R.id.edt_review_write_content);

        for (int i = 0; i < POINT_IDS.length; i++)
        {
            final int point = i + 1;
            _ImgPoints[i] = (AppCompatImageView)findViewById(POINT_IDS[i]);
            _ImgPoints[i].setOnClickListener(v -> SetPoint(point));
        }

        _BtnWrite = (AppCompatButton)findViewById(R.id.btn_review_write);
        _BtnWrite.setOnClickListener(v -> RequestReviewWrite());
    }

    private void SetPoint(int point)
    {
        _Point = point;
        for (int i = 0; i < _ImgPoints.length; i++)
        {
            _ImgPoints[i].setAlpha(i + 1 == point ? 1.0f : 0.3f);
        }
        _TxtPoint.setText(POINT_TEXTS[point - 1]);
    }

    /* 리뷰 등록 */
    private void RequestReviewWrite()
    {
        String subject = _EdtSubject.getText().toString().trim();
        String content = _EdtContent.getText().toString().trim();

        if (_Point < 1)
        {
            Toast.makeText(this, "평점을 선택해 주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        if (subject.isEmpty())
        {
            Toast.makeText(this, "제목을 입력해 주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.isEmpty())
        {
            Toast.makeText(this, "리뷰 내용을 입력해 주세요", Toast.LENGTH_SHORT).show();
            return;
        }

        ShowProgress();
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", _BhIdx);
        rootParam.AddChild("brPoint", _Point);
        rootParam.AddChild("brSubject", subject);
        rootParam.AddChild("brContent", content);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_WRITE, rootParam, aQuery -> ResponseReviewWrite(aQuery), null);
    }

    /**
     * 200 이면 상세 화면(mBilliardHallDetailActivity)의 리뷰 목록을 등록순으로 다시 불러오고 33(갱신+성공)으로 닫는다.
     * 그 밖의 코드는 서버 메시지를 보여 주고 화면에 남는다.
     */
    private void ResponseReviewWrite(uQuery aQuery)
    {
        uResponseParam response = aQuery.GetResponseParam();
        uParam pHeader = response.GetHeader();

        final int stateCode = pHeader.SelectChild("statusCode").GetInteger();
        final String msg = pHeader.SelectChild("message").GetString();

        HideProgress();
        if (stateCode == 200)
        {
            Toast.makeText(this, "리뷰가 등록되었습니다.", Toast.LENGTH_LONG).show();
            if (DgBilliardHallDetailActivity.mBilliardHallDetailActivity instanceof DgBilliardHallDetailActivity)
            {
                ((DgBilliardHallDetailActivity)DgBilliardHallDetailActivity.mBilliardHallDetailActivity).updateReviewList(0);
            }
            setResult(33);
            finish();
        }
        else
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
