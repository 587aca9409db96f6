/*
 * Shows one billiard hall's detail screen: banner images, hall info, opening hours, a current
 * event, a special-price block and a sortable review list, with actions for bookmarking,
 * directions, creating a game room and writing a review. Unless it finishes early, onCreate takes
 * either a model handed over through DataHolder or a hall index from the intent. It then asks the
 * server for the hall detail, and right after that for the owner's special-price info. The detail
 * response replaces _Store, fills the views through SetData and chains the event-list and
 * review-list requests, which read _Store's index. Each network reply arrives through a lambda
 * into a matching Response method, and a bookmark change re-runs the whole detail request so the
 * icon and lists refresh from the server.
 */
package com.wellavik.billiardsmate.Activity.BilliardHall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameCreateActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Adapter.AdtReviewList;
import com.wellavik.billiardsmate.Component.Data.DataHolder;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImagePagerAdapter;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImageViewPager;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgHallBannerModel;
import com.wellavik.billiardsmate.Model.DgImagePagerModel;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgReviewModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgActionView;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgBilliardHallDetailActivity extends DgActivity
{
    /**
     * Intent extra key for the hall index. It is read only when no model arrives under the
     * "billiardHall" extra, and its default of -1 means the screen closes.
     */
    public static final String              STORE_IDX_BUNDLE_KEY    = "STORE_IDX_BUNDLE_KEY";

    /**
     * Adapter for the banner pager; it is rebuilt on every SetData call, so a refreshed detail
     * replaces the previous images.
     */
    private DgImagePagerAdapter _BannerAdapter;

    private AppCompatButton _BtnCreateRoom, _BtnLocation, _BtnNewInfo;
    private AppCompatImageButton _BtnFavorite;

    private LinearLayout _LyEvent;
    private DgImageViewPager _VpBanner;

    private AppCompatImageView _ImgDefault, _ImgEvent, rev_score_icon;

    private AppCompatTextView _TxtAliance, _TxtStoreName, _TxtStoreAddr, _TxtStorePhone, _TxtWelcome, _TxtService,
                              _TxtTable, _TxtSmoking, _TxtEtc, _TxtTime, _TxtParking, _TxtEvent, _TxtPrice, _TxtEventPriceTit, _TxtEventPrice,
			                  _TxtEventDesc, rev_score_point, rev_all_cnt, sort_write, sort_help;

    private ImageLoader         _ImageLoader;
    private DisplayImageOptions _Options;
    /**
     * Current hall model, set from DataHolder in onCreate and then replaced by each successful
     * detail response. The click handlers and the event, review and bookmark requests all read its
     * index or fields.
     */
    private DgBilliardHallModel _Store;

   /* 리뷰 변수*/
    private ArrayList<DgReviewModel> _ReviewListData;

    private AppCompatButton btn_write_review;

    private RelativeLayout _Review_empty;
    private RecyclerView _Review_list;
    private RecyclerView.Adapter _Adapter;

    private DgReviewModel _ReviewModel;

    /**
     * Set to true in ResponseReview when a listed review belongs to the current member; nothing in
     * this class resets it.
     */
    private boolean IsWriteReview = false;
    /**
     * Review sort order sent as orderBy: 0 for the registration-order tab, 1 for the other tab.
     * updateReviewList sets it before each reload, and reloads driven by the detail response reuse
     * the last value.
     */
    private int _OrderBy = 0;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static AppCompatActivity mBilliardHallDetailActivity;

	/* 소모 시간 계산 */
	DgDateTime between_time;
	/**
	 * Font loaded from assets in InitView; updateReviewList uses it to bold the selected sort tab
	 * and un-bold the other.
	 */
	Typeface tf;

    /**
     * A model popped from DataHolder under the "billiardHall" key wins. Otherwise the int under
     * STORE_IDX_BUNDLE_KEY is used. Either way the detail is fetched again from the server, and
     * the special-price info is requested with the same index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_billiard_hall_detail);
        //상세화면 진입 통계
        DgFirebase.trackBasic(this, DgFirebase.Type.billiard_detail, "", 0);


	    // Starts the stay timer; onStop stops it and reports the elapsed value with the exit
	    // event.
	    between_time = new DgDateTime();
	    between_time.setStartTime();


        mBilliardHallDetailActivity = this;

        // Display options used when loading the event image: memory and disk caching on, EXIF
        // orientation ignored.
        _ImageLoader = ImageLoader.getInstance();
        _Options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(false)
                    .build();

        // Views and listeners must exist before any request is sent, since the response callbacks
        // write straight into them.
        InitView();

        Intent pIntent = this.getIntent();
        final String param = this.getIntent().getStringExtra("billiardHall");
        if (param != null)
        {
            // The popped model only supplies the index; the detail request below replaces it with
            // a fresh one.
            _Store = (DgBilliardHallModel)DataHolder.popDataHolder(param);
        }

        if(_Store == null)
        {
            // -1 is the default when the extra is absent, so any negative value means there is no
            // usable hall.
            int idx = pIntent.getIntExtra(STORE_IDX_BUNDLE_KEY, -1);
            if (idx < 0 )
            {
                // The toast reports the hall-info error, and finish plus return stop the rest of
                // onCreate so no request is sent.
                Toast.makeText(DgBilliardHallDetailActivity.this, "당구장 정보 오류로 이전화면으로 돌아갑니다.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            RequestbilliardHallDetail(idx);
	        RequestStaticInfo(idx);
        }
        else
        {
            RequestbilliardHallDetail();
            RequestStaticInfo(_Store.GetBhIdx());
        }


    }

	/**
	 * Closes the timer started in onCreate and logs the exit event with the elapsed value from
	 * DgDateTime. It runs on every stop, including when another activity such as game creation
	 * covers this one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		between_time.setEndTime();
		DgFirebase.trackBasic(this, DgFirebase.Type.billiard_detail_off, "", between_time.getTimes());
	}

    /**
     * Looks up every view once and wires the click handlers. Handlers that need a hall read _Store
     * at click time. The member-only actions (bookmark, create room, write review) call
     * DgUtils.showLogin and stop when the profile is not a member.
     */
    private void InitView()
    {
        _VpBanner = (DgImageViewPager)findViewById(R.id.vp_store_detail_banner);
        _ImgDefault = (AppCompatImageView)findViewById(R.id.img_store_detail_default);

        _TxtAliance = (AppCompatTextView)findViewById(R.id.txt_store_detail_alliance);
        _TxtStoreName = (AppCompatTextView)findViewById(R.id.txt_store_detail_name);
        _TxtStoreAddr = (AppCompatTextView)findViewById(R.id.txt_store_detail_addr);
        _TxtStorePhone = (AppCompatTextView)findViewById(R.id.txt_store_detail_phone);
        _TxtWelcome = (AppCompatTextView)findViewById(R.id.txt_store_detail_welcome);

        _TxtTable = (AppCompatTextView)findViewById(R.id.txt_store_detail_table);
        _TxtService = (AppCompatTextView)findViewById(R.id.txt_store_detail_service);
        _TxtEtc = (AppCompatTextView)findViewById(R.id.txt_store_detail_etc);
        _TxtPrice = (AppCompatTextView)findViewById(R.id.txt_store_detail_price);
        _TxtSmoking = (AppCompatTextView)findViewById(R.id.txt_store_detail_smoking);

        _TxtEventPrice = (AppCompatTextView)findViewById(R.id.txt_store_detail_event_price);
        _TxtEventPriceTit = (AppCompatTextView)findViewById(R.id.txt_store_detail_event_price_tit);

        _TxtEventPrice.setVisibility(View.GONE);
        _TxtEventPriceTit.setVisibility(View.GONE);

        _TxtTime = (AppCompatTextView)findViewById(R.id.txt_store_detail_time);
        _TxtParking = (AppCompatTextView)findViewById(R.id.txt_store_detail_parking);

        _LyEvent = (LinearLayout)findViewById(R.id.ly_store_detail_event);
        _ImgEvent = (AppCompatImageView) findViewById(R.id.img_store_detail_event);
        _TxtEvent = (AppCompatTextView)findViewById(R.id.txt_store_detail_event_title);
        _TxtEventDesc = (AppCompatTextView)findViewById(R.id.txt_store_detail_event);

        _BtnFavorite = (AppCompatImageButton)findViewById(R.id.btn_store_detail_favorite);
        _BtnFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RequestBookmarkSave();
            }
        });

        _BtnLocation = (AppCompatButton)findViewById(R.id.btn_store_detail_location);
        _BtnLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				DgFirebase.trackBasic(DgBilliardHallDetailActivity.this, DgFirebase.Type.billiard_detail_location, "", 0);
                // Passes the hall's coordinates and name to DgActionView.Geo; SetData disables
                // this button when either coordinate is null.
                DgActionView.Geo(DgBilliardHallDetailActivity.this, true, _Store.GetLatitude(), _Store.GetLongitude(), _Store.GetName());
            }
        });

        _BtnNewInfo = (AppCompatButton)findViewById(R.id.btn_store_detail_new_info);
        _BtnNewInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a fixed URL in whatever app handles ACTION_VIEW for it.
                DgBilliardHallDetailActivity.this.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://goo.gl/forms/FKc4nbYt3s1WWUyM2")));
            }
        });

        _BtnCreateRoom = (AppCompatButton)findViewById(R.id.btn_store_detail_create_room);
        _BtnCreateRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DgFirebase.trackBasic(DgBilliardHallDetailActivity.this, DgFirebase.Type.billiard_detail_select, "", 0);
                if(!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(DgBilliardHallDetailActivity.this);
                    return;
                }
                // Hands the hall's region codes, index and events to game creation with select
                // type 1; the result returns to onActivityResult under request code 61443.
                Intent intent = new Intent(DgBilliardHallDetailActivity.this, DgGameCreateActivity.class);
                intent.putExtra("BUNDLE_KEY_SELECT_TYPE", 1);
                intent.putExtra("BUNDLE_KEY_CICODE", _Store.GetSiCode());
                intent.putExtra("BUNDLE_KEY_GUCODE",_Store.GetGuCode());
                intent.putExtra("BUNDLE_KEY_DONGCODE", _Store.GetDongCode());
                intent.putExtra("BUNDLE_KEY_STORE", _Store.GetBhIdx());
                intent.putExtra("BUNDLE_KEY_EVENT", _Store.GetEvents());

                /* 통계 데이터 */
                Amplitude.getInstance().logEvent("billiard_detail_select");
                AdBrixRm.event("billiard_detail_select");

                DgBilliardHallDetailActivity.this.startActivityForResult(intent, 61443);
            }
        });

        /* 댓글 위한 데이터들 받습니다.*/
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DFM.ttf");
        rev_score_icon = (AppCompatImageView)findViewById(R.id.rev_score_icon);
        rev_score_point = (AppCompatTextView)findViewById(R.id.rev_score_point);
        rev_all_cnt = (AppCompatTextView)findViewById(R.id.rev_all_cnt);

        btn_write_review = (AppCompatButton)findViewById(R.id.btn_write_review);
        sort_write = (AppCompatTextView)findViewById(R.id.sort_write);
        sort_help = (AppCompatTextView)findViewById(R.id.sort_help);
        _Review_empty = (RelativeLayout)findViewById(R.id.review_empty);

        btn_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DgFirebase.trackBasic(DgBilliardHallDetailActivity.this, DgFirebase.Type.billiard_detail_review, "", 0);
                if(!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(DgBilliardHallDetailActivity.this);
                    return;
                }
                // The review screen receives only the hall index, under the key "bhIdx".
                Intent intent = new Intent(DgBilliardHallDetailActivity.this, DgReviewWriteActivity.class);
                intent.putExtra("bhIdx",_Store.GetBhIdx() );
                startActivityForResult(intent, 61456);
            }
        });
       sort_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReviewList(0);
            }
        });
        sort_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReviewList(1);
            }
        });


        /* 리뷰 데이터 목록 */
        _ReviewListData = new ArrayList<>();

        /* RecyclerView 리스트 사용하기*/
        _Review_list = (RecyclerView) findViewById(R.id.review_list);
        // Auto-measure lets the list take the height of all its rows. Turning off nested scrolling
        // leaves scroll gestures to the parent.
        _Review_list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setAutoMeasureEnabled(true);
        _Review_list.setLayoutManager(mLayoutManager);
        _Review_list.setNestedScrollingEnabled(false);
        // The adapter gets the current member index, or 0 when no profile instance exists. It
        // keeps the list given here until ResponseReview passes a new one through UpdateList.
        _Adapter = new AdtReviewList(DgBilliardHallDetailActivity.this, _ReviewListData, DgProfileModel.GetInstance() == null? 0 : DgProfileModel.GetInstance().GetMidx());
        _Review_list.setAdapter(_Adapter);

    }

    /**
     * When a thumbnail exists it becomes the first banner page and every file from GetFiles
     * follows, so a thumbnail plus two files gives three pages. With no thumbnail the pager is
     * hidden, the default image is shown and the adapter gets an empty list. A "Y" alliance flag
     * shows the alliance badge, and a "Y" bookmark flag shows the selected heart.
     */
    private void SetData()
    {
        ArrayList<DgImagePagerModel> imgUrls = new ArrayList<>();
        String thumb = _Store.GetThumbImg();
        if (thumb != null && !thumb.isEmpty())
        {
            _VpBanner.setVisibility(View.VISIBLE);
            _ImgDefault.setVisibility(View.INVISIBLE);

            imgUrls.add(new DgImagePagerModel(_Store.GetThumbImg()) );
            for (DgHallBannerModel item : _Store.GetFiles()) {
                imgUrls.add(new DgImagePagerModel(item));
            }
        }
        else
        {
            _VpBanner.setVisibility(View.INVISIBLE);
            _ImgDefault.setVisibility(View.VISIBLE);
        }
        _BannerAdapter = new DgImagePagerAdapter(this, imgUrls);
        _VpBanner.SetAdapter(_BannerAdapter);

        if(("Y".compareTo(_Store.GetAllianceYn()) == 0 ) )_TxtAliance.setVisibility(View.VISIBLE);
        else _TxtAliance.setVisibility(View.GONE);

        if("Y".compareTo(_Store.GetBookMarkYn()) == 0) _BtnFavorite.setBackgroundResource(R.drawable.btn_ic_like_sel);
        else _BtnFavorite.setBackgroundResource(R.drawable.btn_ic_like_nor);

        _TxtStoreName.setText(_Store.GetName());
        _TxtStoreAddr.setText(_Store.GetAddr());
        _TxtStorePhone.setText(_Store.GetTel());
        _TxtWelcome.setText(_Store.GetHallGreeting());
        _TxtPrice.setText(_Store.GetTableInfoLong());

        String value;
        // A null or empty value is replaced by the same "no info" placeholder before each view is
        // set.
        value = _Store.GetStaticPrice(); if(value == null || value.isEmpty()) value = "정보없음"; _TxtService.setText(value);
        value = _Store.GetPriceInfo(); if(value == null || value.isEmpty()) value = "정보없음";  _TxtTable.setText(value);
        value = _Store.GetBrandInfo(); if(value == null || value.isEmpty()) value = "정보없음";  _TxtSmoking.setText(value);
        value = _Store.GetServiceInfo(); if(value == null || value.isEmpty()) value = "정보없음"; _TxtEtc.setText(value);

        // Opening hours become three lines (weekday, Saturday, Sunday), each shown as start~end
        // exactly as the strings come, e.g. 10:00~24:00. A holiday line is added only when the
        // week info is non-empty. The text is set further down, after the button states.
        value = "평일 : "+_Store.GetWeek_s_time()+"~"+_Store.GetWeek_e_time() + "\n";
        value += "토요일 : "+_Store.GetSat_s_time()+"~"+_Store.GetSat_e_time() + "\n";
        value += "일요일 : "+_Store.GetSun_s_time()+"~"+_Store.GetSun_e_time();
        if(_Store.GetWeekInfo() != null && !_Store.GetWeekInfo().isEmpty() ) value += "\n휴일정보 : "+_Store.GetWeekInfo();
        // 게임생성 가능
            _BtnCreateRoom.setEnabled(true);
            _BtnCreateRoom.setBackgroundResource(R.drawable.line_btn_red_bg);

        //길찾기 좌표값이 없으면 버튼 비활성화
        if(_Store.GetLatitude() != null && _Store.GetLongitude() != null){
            _BtnLocation.setTextColor(Color.BLACK);
            _BtnLocation.setEnabled(true);
        }else{
            _BtnLocation.setTextColor(0xFF979797);
            _BtnLocation.setEnabled(false);
        }

        _TxtTime.setText(value);

        value = _Store.GetParkingInfo(); if(value == null || value.isEmpty()) value = "정보없음";  _TxtParking.setText(value);


    }

    /**
     * Detail request by bare index, used when onCreate had no model; the reply goes to
     * ResponsebilliardHallDetail.
     */
    private void RequestbilliardHallDetail(int bhIdx)
    {
        ShowProgress();
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", bhIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_DETAIL, rootParam, aQuery -> ResponsebilliardHallDetail(aQuery), null);
    }
    /**
     * Same request using the current _Store's index; used on first load with a handed-over model
     * and after every bookmark change.
     */
    private void RequestbilliardHallDetail()
    {
        ShowProgress();
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", _Store.GetBhIdx());
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_DETAIL, rootParam, aQuery -> ResponsebilliardHallDetail(aQuery), null);
    }
    /**
     * On status 200 the body becomes the new _Store and the views are refilled. The event and
     * review lists are then requested in that order, and the progress shown by this request is
     * left for their replies to hide. Any other status shows the server message and hides
     * progress. Non-alliance halls lose the create-room button here, after SetData has enabled it.
     */
    private void ResponsebilliardHallDetail(uQuery aQuery)
    {
        uResponseParam response = aQuery.GetResponseParam();
        uParam pHeader = response.GetHeader();

        final int stateCode = pHeader.SelectChild("statusCode").GetInteger();
        final String msg = pHeader.SelectChild("message").GetString();
        if(stateCode == 200)
        {
            uParam pBody = response.GetBody();
            _Store = new DgBilliardHallModel(pBody);
            SetData();
            RequestEventList();
            RequestReviewList();

            if (!_Store.GetAllianceYn().equals("Y")){
                _BtnCreateRoom.setVisibility(View.GONE);
            }
        }
        else
        {
            Toast.makeText(DgBilliardHallDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            HideProgress();
        }
    }

    /* 좋아요 기능 */
    public void RequestReviewFav(int brIdx)
    {
        // Logs a thumb event tagged "good", then sends the review index as "brIdx" to the like
        // endpoint. ResponseFav takes no action on the reply, so the review list is not reloaded.
        DgFirebase.trackBasic(DgBilliardHallDetailActivity.this, DgFirebase.Type.billiard_detail_review_thumb, "good", 0);
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("brIdx", brIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_FAV, rootParam, aQuery -> ResponseFav(aQuery), null);
    }
    private void ResponseFav(uQuery aQuery)
    {

    }

    /* 싫어요 기능 */
    public void RequestReviewBad(int brIdx)
    {
        // Dislike counterpart of RequestReviewFav: same brIdx parameter and thumb event, tagged
        // "bad", sent to the bad endpoint.
        DgFirebase.trackBasic(DgBilliardHallDetailActivity.this, DgFirebase.Type.billiard_detail_review_thumb, "bad", 0);
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("brIdx", brIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_BAD, rootParam, aQuery -> ResponseBad(aQuery), null);
    }
    private void ResponseBad(uQuery aQuery)
    {

    }

    /* 규정 위반 신고 */
    public void RequestReviewClaim(int brIdx)
    {
        // Report request for a review by brIdx, with no analytics event; the reply goes to a
        // handler that takes no action.
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("brIdx", brIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_CLAIM, rootParam, aQuery -> ResponseClaim(aQuery), null);
    }
    private void ResponseClaim(uQuery aQuery)
    {

    }

    /* 리뷰 삭제 */
    public void RequestReviewDel(int brIdx)
    {
        // Delete request for a review by brIdx. ResponseDel takes no action, so the shown list
        // keeps the review until another review reload runs.
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("brIdx", brIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_DEL, rootParam, aQuery -> ResponseDel(aQuery), null);
    }
    private void ResponseDel(uQuery aQuery)
    {

    }

    /**
     * Event list for the current hall; it is called only after a successful detail response, so
     * _Store is set.
     */
    private void RequestEventList()
    {
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", _Store.GetBhIdx());
        DgAPIFactory.RequestApi(this, DgAPI.EVENT_LIST, rootParam, aQuery -> ResponseEventList(aQuery), null);
    }
    /**
     * Only the first event in the list is shown: its thumbImg loads into the event image, and its
     * title and text fill the two labels. An empty list hides the whole event block, and no code
     * here shows it again on later reloads. Progress is hidden on every outcome.
     */
    private void ResponseEventList(uQuery aQuery)
    {
        uResponseParam response = aQuery.GetResponseParam();
        uParam pHeader = response.GetHeader();

        final int stateCode = pHeader.SelectChild("statusCode").GetInteger();
        final String msg = pHeader.SelectChild("message").GetString();

        if(stateCode == 200)
        {
            uParam pBody = response.GetBody();
            uValueObject pItem;
            uParam pData;

            ArrayList<uValueObject> list = pBody.SelectChild("list").GetArray();
            if (list.size() > 0 )
            {
                pItem = list.get(0);
                pData = pItem.GetData();
                _ImageLoader.displayImage(pData.SelectChild("thumbImg").GetString(), _ImgEvent, _Options);
                _TxtEventDesc.setText(pData.SelectChild("contentText").GetString());
                _TxtEvent.setText(pData.SelectChild("eventTitle").GetString());
            }
            else
            {
                _LyEvent.setVisibility(View.GONE);
            }
        }
        else
        {
            Toast.makeText(DgBilliardHallDetailActivity.this, msg, Toast.LENGTH_LONG).show();
        }

        HideProgress();
    }

    /**
     * Logs the tap and sends non-members to the login helper. Otherwise it toggles on the current
     * flag: "Y" calls the delete endpoint and anything else calls the save endpoint. The boolean
     * given to the reply handler records which one was sent.
     */
    private void RequestBookmarkSave()
    {
	    DgFirebase.trackBasic(this, DgFirebase.Type.billiard_detail_bookmark, "", 0);
        if(!DgProfileModel.GetInstance().IsMember())
        {
            DgUtils.showLogin(DgBilliardHallDetailActivity.this);
            return;
        }

        ShowProgress();
        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", _Store.GetBhIdx());

        if("Y".compareTo(_Store.GetBookMarkYn()) == 0)
        {
            DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_BOOKMARK_DELETE, rootParam, aQuery -> ResponseBookmarkSave(aQuery, false), null);
        }
        else
        {
            DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_BOOKMARK_SAVE, rootParam, aQuery -> ResponseBookmarkSave(aQuery, true), null);
        }
    }

    /**
     * On 200 it shows an added or removed message according to bSucc, then re-requests the detail
     * so SetData redraws the heart from the server's flag. That reload keeps progress up, and the
     * event and review replies hide it. Any other status shows the server message and hides
     * progress.
     */
    private void ResponseBookmarkSave(uQuery aQuery, boolean bSucc)
    {
        uResponseParam response = aQuery.GetResponseParam();
        uParam pHeader = response.GetHeader();

        final int stateCode = pHeader.SelectChild("statusCode").GetInteger();
        final String msg = pHeader.SelectChild("message").GetString();

        if(stateCode == 200)
        {
            if (bSucc)
            {
                Toast.makeText(DgBilliardHallDetailActivity.this, "즐겨찾기가 추가 되었습니다.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(DgBilliardHallDetailActivity.this, "즐겨찾기가 해제 되었습니다.", Toast.LENGTH_LONG).show();
            }
            RequestbilliardHallDetail();
        }
        else
        {
            Toast.makeText(DgBilliardHallDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            HideProgress();
        }
    }

    /* 리뷰 인기순 등록순 정렬 */
    public void updateReviewList(int number){
        // The order is stored before the request so RequestReviewList sends it. For 0 the
        // registration tab turns bold and dark and the other tab gray; any other number, e.g. 1
        // from the second tab, does the reverse.
        _OrderBy = number;
        RequestReviewList();
        /* 등록순 */
        if(number == 0){
            sort_write.setTypeface(tf, Typeface.BOLD);
            sort_write.setTextColor(Color.parseColor("#111111"));
            sort_help.setTypeface(tf, Typeface.NORMAL);
            sort_help.setTextColor(Color.parseColor("#aaaaaa"));
        }else{
            sort_help.setTypeface(tf, Typeface.BOLD);
            sort_help.setTextColor(Color.parseColor("#111111"));
            sort_write.setTypeface(tf, Typeface.NORMAL);
            sort_write.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }

    /* 리뷰 리스트 불러오기*/
    private void RequestReviewList()
    {
        // Sends the hall index and the current _OrderBy; the reply goes to ResponseReview, which
        // hides the progress shown here.
        ShowProgress();

        uParam rootParam = uParam.CreateRootParam();
        rootParam.AddChild("bhIdx", _Store.GetBhIdx());
        rootParam.AddChild("orderBy", _OrderBy);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_REVIEW_LIST, rootParam, aQuery -> ResponseReview(aQuery), null);
    }
    /**
     * On 200 it reads the review list, average score and count. A new list replaces the field,
     * each entry becomes a DgReviewModel, and UpdateList hands the new list to the adapter. The
     * empty placeholder shows when the list is null or has no items and hides otherwise. The score
     * label prints the float as Java does, e.g. 4.5 or 3.0. Any other status shows the server
     * message, and progress is hidden either way.
     */
    private void ResponseReview(uQuery aQuery)
    {
        uResponseParam response = aQuery.GetResponseParam();
        uParam pHeader = response.GetHeader();

        final int stateCode = pHeader.SelectChild("statusCode").GetInteger();
        final String msg = pHeader.SelectChild("message").GetString();

        if(stateCode == 200)
        {
            uParam pBody = response.GetBody();
            uValueObject pItem;
            uParam pData;

            /* 데이터 list 에 담기 */
            ArrayList<uValueObject> dddd = pBody.SelectChild("list").GetArray();
            float rev_score = pBody.SelectChild("review_avg").GetFloat();
            int rev_cnt = pBody.SelectChild("review_cnt").GetInteger();

            _ReviewListData.clear();
            _ReviewListData = new ArrayList<>();

            if(dddd != null){
                _Review_empty.setVisibility(View.GONE);
                int list_size = 0;
                list_size = dddd.size();

                for(int i=0; i<list_size; i++){
                    pItem = dddd.get(i);
                    pData = pItem.GetData();
                    DgReviewModel reviewModel = new DgReviewModel(pData);
                    // Compares each review's author index with the member index from
                    // DgProfileModel.
                    if(reviewModel.GetMIdx() == DgProfileModel.GetInstance().GetMidx()){
                        IsWriteReview = true;
                    }
                    _ReviewListData.add(reviewModel);
                }

                if(list_size == 0){
                    _Review_empty.setVisibility(View.VISIBLE);
                }
            }else {
                _Review_empty.setVisibility(View.VISIBLE);
            }

            ((AdtReviewList) _Adapter).UpdateList(_ReviewListData);

            rev_score_icon.setImageResource(R.drawable.review_3_icon); /* 아직 처리 안함*/
            rev_score_point.setText(rev_score + "");
            rev_all_cnt.setText(rev_cnt + "");

        }
        else
        {
            Toast.makeText(DgBilliardHallDetailActivity.this, msg, Toast.LENGTH_LONG).show();
        }

        HideProgress();
    }

	/* 특가정보 - 이벤트 가격 */
	private void RequestStaticInfo(int bh_idx){
		// Requests the owner's special-price info under the key "bh_idx", unlike the "bhIdx" key
		// of the other hall requests, and shows no progress for it.
		uLog.d("특가정보", bh_idx+"");
		int m_idx = DgProfileModel.GetInstance().GetMidx();
		uParam rootParam = uParam.CreateRootParam();
		rootParam.AddChild("bh_idx", bh_idx);

		DgAPIFactory.RequestApi(this, DgAPI.OWNER_BH_INFO, rootParam, aQuery -> ResponseStaticInfo(aQuery), null);

	}

	/**
	 * Builds the special-price block from the owner price info and shows it as HTML. Any exception
	 * while reading or formatting hides both the title and the price text, so a missing or short
	 * date field leaves the section hidden rather than half filled. It is requested on both entry
	 * paths, and until a successful response the section stays hidden from InitView.
	 */
	private void ResponseStaticInfo(uQuery aQuery){
		try {
			uResponseParam response = aQuery.GetResponseParam();
			uParam pHeader = response.GetHeader();
			final int stateCode = pHeader.SelectChild("statusCode").GetInteger();

			// Any status other than 200 changes nothing, so the section keeps whatever visibility
			// it already had.
			if(stateCode == 200){
				uParam body = response.GetBody();
				DgOwnerPriceModel ownerPriceModel = new DgOwnerPriceModel(body.SelectChild("info"));

				_TxtEventPriceTit.setVisibility(View.VISIBLE);
				_TxtEventPrice.setVisibility(View.VISIBLE);

				String det = "";
				String default_text = ownerPriceModel.getOp_sdate().substring(0, 10)+" ~ "+ownerPriceModel.getOp_edate().substring(0, 10) +" <br/>";

				// A table-size line is added only when both the regular and the special price are
				// positive. It shows the regular price struck through, the special price in bold
				// and the DgUtils.GetPercent value of the two.
				if(ownerPriceModel.getOp_prc_big() > 0 && ownerPriceModel.getOp_stc_big() > 0)
					default_text += "대대 : <strike>"+ DgUtils.GetPriceWonString(ownerPriceModel.getOp_prc_big()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(ownerPriceModel.getOp_stc_big()) + "</strong> "+DgUtils.GetPercent(ownerPriceModel.getOp_prc_big(), ownerPriceModel.getOp_stc_big())+"<br/>";

				if(ownerPriceModel.getOp_prc_mid() > 0 && ownerPriceModel.getOp_stc_mid() > 0)
					default_text += "중대 : <strike>"+ DgUtils.GetPriceWonString(ownerPriceModel.getOp_prc_mid()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(ownerPriceModel.getOp_stc_mid()) + "</strong> "+DgUtils.GetPercent(ownerPriceModel.getOp_prc_mid(), ownerPriceModel.getOp_stc_mid())+"<br/>";

				if(ownerPriceModel.getOp_prc_pock() > 0 && ownerPriceModel.getOp_stc_pock() > 0)
					default_text += "포켓 : <strike>"+ DgUtils.GetPriceWonString(ownerPriceModel.getOp_prc_pock()) + "</strike> / <strong>" + DgUtils.GetPriceWonString(ownerPriceModel.getOp_stc_pock()) + "</strong> "+DgUtils.GetPercent(ownerPriceModel.getOp_prc_pock(), ownerPriceModel.getOp_stc_pock())+"<br/>";

				/* 요일별 시간 */
				if(ownerPriceModel.getOp_week_on1() == 1) det += "월요일 : "+ownerPriceModel.getOp_week_s1()+ " ~ "+ownerPriceModel.getOp_week_e1() +" <br/>";
				if(ownerPriceModel.getOp_week_on2() == 1) det += "화요일 : "+ownerPriceModel.getOp_week_s2()+ " ~ "+ownerPriceModel.getOp_week_e2() +" <br/>";
				if(ownerPriceModel.getOp_week_on3() == 1) det += "수요일 : "+ownerPriceModel.getOp_week_s3()+ " ~ "+ownerPriceModel.getOp_week_e3() +" <br/>";
				if(ownerPriceModel.getOp_week_on4() == 1) det += "목요일 : "+ownerPriceModel.getOp_week_s4()+ " ~ "+ownerPriceModel.getOp_week_e4() +" <br/>";
				if(ownerPriceModel.getOp_week_on5() == 1) det += "금요일 : "+ownerPriceModel.getOp_week_s5()+ " ~ "+ownerPriceModel.getOp_week_e5() +" <br/>";
				if(ownerPriceModel.getOp_week_on6() == 1) det += "토요일 : "+ownerPriceModel.getOp_week_s6()+ " ~ "+ownerPriceModel.getOp_week_e6() +" <br/>";
				if(ownerPriceModel.getOp_week_on7() == 1) det += "일요일 : "+ownerPriceModel.getOp_week_s7()+ " ~ "+ownerPriceModel.getOp_week_e7() +" <br/>";

				// Day lines follow the price lines. Each day whose flag is 1 adds "start ~ end",
				// e.g. flag 1 with 10:00 and 14:00 adds one line for that day, and days with any
				// other flag are left out. Html.fromHtml turns the strike, strong and br tags into
				// styled text.
				_TxtEventPrice.setText(Html.fromHtml(default_text+det));
			}

		}catch (Exception ex) {
			_TxtEventPriceTit.setVisibility(View.GONE);
			_TxtEventPrice.setVisibility(View.GONE);
		}


	}


    /**
     * Only a 61443 result from game creation whose code GetResultCode maps to 1 goes on. Its
     * extras are copied into a game-detail intent started with request code 61456. Other request
     * codes, including 61456 itself, reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 61443 && GetResultCode(resultCode) == 1){

            Intent intent = new Intent(DgBilliardHallDetailActivity.this, DgGameDetailActivity.class);
            intent.putExtras(data.getExtras());

            startActivityForResult(intent, 61456);
        }
    }

}
