/*
 * Shows a two-tab customer center, with a paged FAQ list filtered by category and a paged list of
 * the user's own inquiries. Switching tabs, picking a category or calling OnRefresh requests page
 * 1 of the relevant list. Each list's scroll listener requests the next page when the bottom is
 * reached and more items remain. The response handlers reset their list when the server reports
 * page 1 and append rows otherwise. One loading flag is shared by both lists, so a request in
 * flight on either list holds back paging on both. The inquiry tab also opens
 * DgAddQuestionActivity, but only for members.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomTab.DgTabSpec;
import com.wellavik.billiardsmate.Model.DgBoardModel;
import com.wellavik.billiardsmate.Model.DgInquiryModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgCustomerCenterActivity extends DgActivity {
    private TabHost _Tabhost;

    private ConstraintLayout _lyFAQ;
    private ConstraintLayout _lyQuestion;

    private AppCompatSpinner _spnFAQ;
    private ExpandableListView _ListFAQ;

    private AppCompatTextView _TxtQuestion;
    private ExpandableListView _ListQuestion;
    private AppCompatButton _BtnAddQuestion;

    /**
     * These tags identify the tabs; the tab-change listener and OnRefresh compare the current tag
     * with TAB_TAG_FAQ to decide which list to load.
     */
    private final String TAB_TAG_FAQ = "FAQ";
    private final String TAB_TAG_QUESTION = "신고하기";

    /**
     * Set when a request is sent and cleared when its response is handled. It is shared, so a
     * pending FAQ request also blocks inquiry paging.
     */
    private boolean _isLoading;

    /**
     * These fields hold the page number and total count from the last FAQ response; the scroll
     * listener uses them to decide whether to request page _FaqCurrentPage + 1.
     */
    private int _FaqCurrentPage;
    private int _FaqTotalCnt;
    private ArrayList<DgBoardModel> _FaqContents;
    private DgFaqListAdapter _FaqAdapter;

    /**
     * These fields are the inquiry-list counterpart of the FAQ paging state above.
     */
    private int _InquiryCurrentPage;
    private int _InquiryTotalCnt;
    private ArrayList<DgInquiryModel> _InquiryContents;
    private DgQuestionListAdapter _QuestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center);
        InitView();
    }

    private void InitView(){
        _Tabhost = findViewById(R.id.tabhost_customer_center);
        _Tabhost.setup();
        _Tabhost.getTabWidget().setDividerDrawable(R.drawable.style_tab_divider);
        TabHost.TabSpec tabSpecFAQ = DgTabSpec.GetTabSpec(_Tabhost, TAB_TAG_FAQ);
        tabSpecFAQ.setContent(R.id.ly_customer_center_faq);
        _Tabhost.addTab(tabSpecFAQ);
        TabHost.TabSpec tabSpecNotify = DgTabSpec.GetTabSpec(_Tabhost, TAB_TAG_QUESTION);
        tabSpecNotify.setContent(R.id.ly_customer_center_question);
        _Tabhost.addTab(tabSpecNotify);
        // Any tag other than FAQ is treated as the inquiry tab. Each switch reloads from page 1,
        // so the rows loaded earlier on that tab are replaced.
        _Tabhost.setOnTabChangedListener(tabId->{
            if(TAB_TAG_FAQ.compareTo(tabId) == 0){
                RequestFAQBoardList(1);
            }else{
                RequestBoardInquiryList(1);
            }
        });
        _lyFAQ = findViewById(R.id.ly_customer_center_faq);
        _lyQuestion = findViewById(R.id.ly_customer_center_question);

        _spnFAQ = _lyFAQ.findViewById(R.id.spn_faq);
        // Categories are added in a fixed order because RequestFAQBoardList sends the selected
        // position as the category code. Position 0 is the all-categories entry.
        ArrayAdapter<String> faqAdapter = new ArrayAdapter<>(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
        faqAdapter.setDropDownViewResource(R.layout.my_spinner_list);
        faqAdapter.add("전체");
        faqAdapter.add("경기 매칭");
        faqAdapter.add("큐포인트");
        faqAdapter.add("혜택");
        faqAdapter.add("랭킹");
        faqAdapter.add("제휴관련");
        faqAdapter.add("광고문의");
        faqAdapter.add("당구장");
        faqAdapter.add("회원가입/로그인/인증");
        faqAdapter.add("서비스문의/오류");
        faqAdapter.add("기타");
        _spnFAQ.setAdapter(faqAdapter);
        _spnFAQ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the category restarts the FAQ list at page 1, which discards the rows
                // of the previous category.
                RequestFAQBoardList(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _ListFAQ = _lyFAQ.findViewById(R.id.list_faq);
        _ListFAQ.setOnScrollListener(_FaqPageListener);

        _TxtQuestion = _lyQuestion.findViewById(R.id.txt_question_cnt);
        _ListQuestion = _lyQuestion.findViewById(R.id.list_question);
        _ListQuestion.setOnScrollListener(_InquiryPageListener);
        _BtnAddQuestion = _lyQuestion.findViewById(R.id.btn_question_add);
        // Non-members are sent to the login flow instead of the question form.
        _BtnAddQuestion.setOnClickListener(v -> {
            if(DgProfileModel.GetInstance().IsMember() == false){
                DgUtils.showLogin(this);
            }else{
                Intent intent =new Intent(this, DgAddQuestionActivity.class);
                startActivityForResult(intent, DgAddQuestionActivity.ACTIVITY_ADD_QUESTION);
            }

        });
        // The caller can choose the starting tab with the int extra "Tab": 0 is FAQ and 1 is
        // inquiries. A missing extra opens the FAQ tab.
        int currentTab = getIntent().getIntExtra("Tab", 0);
        _Tabhost.setCurrentTab(currentTab);
    }

    @Override
    protected void OnRefresh() {
        ShowProgress();
        if(TAB_TAG_FAQ.compareTo(_Tabhost.getCurrentTabTag()) == 0){
            RequestFAQBoardList(1);
        }else{
            RequestBoardInquiryList(1);
        }
    }
    private void RequestFAQBoardList(int pageNum){
        ShowProgress();
        _isLoading = true;
        uParam param = uParam.CreateRootParam();
        param.AddChild("kindCd", "2");
        // The spinner position is sent as the category code; picking the eleventh entry sends
        // faqCd "10".
        param.AddChild("faqCd", Integer.toString(_spnFAQ.getSelectedItemPosition()));
        param.AddChild("pageNum", Integer.toString(pageNum));
        DgAPIFactory.RequestApi(
                this,
                DgAPI.BOARD_LIST,
                param,
                (q)->{ResponseFAQBoardList(q, pageNum);},
                null
        );
    }
    /**
     * pageNum is the page that was requested. The handler uses the page number returned in the
     * body to choose between resetting the list and appending to it.
     */
    private void ResponseFAQBoardList(uQuery q, int pageNum){
        uResponseParam resp = q.GetResponseParam();
        uParam header = resp.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        if(resultCode == 200){
            uParam body = resp.GetBody();
            _FaqCurrentPage = body.SelectChild("pageNum").GetInteger();
            _FaqTotalCnt = body.SelectChild("totalCnt").GetInteger();
            // A new list object is created here rather than cleared, so the adapter must be given
            // the new reference through UpdateList below.
            if(_FaqCurrentPage <= 1){//현재 페이지가 1일때는 컨텐츠를 새로 생성
                _FaqContents = new ArrayList<>();
            }
            ArrayList<uValueObject> items = body.SelectChild("list").GetArray();
            for(uValueObject item : items){
                DgBoardModel model = new DgBoardModel(item.GetData());
                _FaqContents.add(model);
            }
            // The adapter is created once, on the first successful response; later responses pass
            // it the current list.
            if(_FaqAdapter == null){
                _FaqAdapter = new DgFaqListAdapter(_FaqContents);
                _ListFAQ.setAdapter(_FaqAdapter);
            }else{
                _FaqAdapter.UpdateList(_FaqContents);
            }
        }
        // The flag is cleared whatever the status code, so a failed page can be requested again by
        // scrolling.
        _isLoading = false;
        HideProgress();
    }

    private void RequestBoardInquiryList(int pageNum){
        ShowProgress();
        _isLoading = true;
        uParam param = uParam.CreateRootParam();
        param.AddChild("pageNum", Integer.toString(pageNum));
        DgAPIFactory.RequestApi(
                this,
                DgAPI.BOARD_INQUIRY_LIST,
                param,
                (q)->{ResponseBoardInquiryList(q, pageNum);},
                null
        );
    }
    private void ResponseBoardInquiryList(uQuery q, int pageNum){
        uResponseParam resp = q.GetResponseParam();
        uParam header = resp.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        if(resultCode == 200){
            uParam body = resp.GetBody();
            _InquiryCurrentPage = body.SelectChild("pageNum").GetInteger();
            _InquiryTotalCnt = body.SelectChild("totalCnt").GetInteger();
            // As with the FAQ list, page 1 starts a fresh list and later pages append to it.
            if(_InquiryCurrentPage <= 1){//현재 페이지가 1일때는 컨텐츠를 새로 생성
                _InquiryContents = new ArrayList<>();
            }
            ArrayList<uValueObject> items = body.SelectChild("list").GetArray();
            for(uValueObject item : items){
                DgInquiryModel model = new DgInquiryModel(item.GetData());
                _InquiryContents.add(model);
            }
            if(_QuestionAdapter == null){
                _QuestionAdapter = new DgQuestionListAdapter(_InquiryContents);
                _ListQuestion.setAdapter(_QuestionAdapter);
            }else{
                _QuestionAdapter.UpdateList(_InquiryContents);
            }
            // Every group is expanded after each load, so the content of each inquiry is shown
            // without tapping it.
            for(int i =0;i<_InquiryContents.size(); i++){
                _ListQuestion.expandGroup(i);
            }
            // The total count from the response is formatted into R.string.total_cnt for the
            // header text.
            String total = String.format(getString(R.string.total_cnt), body.SelectChild("totalCnt").GetInteger());
            _TxtQuestion.setText(total);
        }
        _isLoading = false;
        HideProgress();
    }

    private AbsListView.OnScrollListener _FaqPageListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The counts passed to onScroll are flat rows, including expanded child rows. With 20
            // rows of which 8 are visible, scrolling to first index 12 meets the condition (12 >=
            // 20 - 8). The non-zero check keeps an empty list from triggering a request.
            if(firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount!=0){
                // Another page is requested only while the server total exceeds the rows held and
                // no request is pending.
                if(_FaqTotalCnt > _FaqContents.size() && _isLoading == false){
                    RequestFAQBoardList(_FaqCurrentPage+1);
                }
            }
        }
    };

    private AbsListView.OnScrollListener _InquiryPageListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This applies the same bottom-of-list rule as the FAQ listener to the inquiry list,
            // using the inquiry paging fields.
            if(firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0){
                if(_InquiryTotalCnt > _InquiryContents.size() && _isLoading == false){
                    RequestBoardInquiryList(_InquiryCurrentPage + 1);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base handling runs here, so the inquiry list is not reloaded after a question
        // is added.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
