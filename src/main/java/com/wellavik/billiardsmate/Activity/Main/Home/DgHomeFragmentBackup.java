/*
 * Builds the home screen: when its view is created it wires the navigation buttons, starts a
 * helper caption that changes every two seconds, and asks the server for the main event list at
 * the host's GPS position. The event-list response fills the auto-cycling top slider and, from the
 * same body, the middle banner pager, the favourite billiard-hall list and a five-page friend
 * ranking pager. _BListData is one list instance shared with the recycler adapter and refilled in
 * place, and the slider and banner click listeners read _Events and _EventBanners. The caption
 * loop runs from onCreateView until onDestroyView removes its pending message. Every cast of
 * getActivity() to DgMainActivity or DgActivity requires the fragment to be hosted by such an
 * activity.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgQstoreActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Data.DataHolder;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImagePagerAdapter;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImageViewPager;
import com.wellavik.billiardsmate.Component.ViewPager.DgPagerAdapter;
import com.wellavik.billiardsmate.Component.ViewPager.HeightWrappingViewPager;
import com.wellavik.billiardsmate.Model.DgBannerModel;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.Model.DgImagePagerModel;
import com.wellavik.billiardsmate.Model.DgMyRankModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.luciferldy.viewpagerindicator.ViewPagerIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.util.ArrayList;

public class DgHomeFragmentBackup extends DgFragment {
    /**
     * onCreate reads the profile argument with the same literal string rather than this constant,
     * so the two must stay equal for the profile to load.
     */
    private static final String BUNDLE_KEY_PROFILE = "BUNDLE_KEY_PROFILE";

    /**
     * Request code that onActivityResult checks; results for any other request code are only
     * passed to the superclass.
     */
    public  final   int     ACTIVITY_GAME_CREATE            = 0xF003;
    public  final   String  BUNDLE_KEY_SELECT_TYPE          = "BUNDLE_KEY_SELECT_TYPE";

    public  final   String  BUNDLE_KEY_USER                 = "BUNDLE_KEY_USER";
    public  final   String  BUNDLE_KEY_EVENT                = "BUNDLE_KEY_EVENT";
    public  final   String  BUNDLE_KEY_PERSON               = "BUNDLE_KEY_PERSON";

    public  final   int     BUNDLE_VALUE_SELECT_USER_V2     = 3;

    private         Boolean IsMainBannerMove                = false;
    /**
     * Parity of this counter picks the caption; onCreate resets it to 0, so the first tick after
     * creation shows the reward text.
     */
    private         int     _HelperCnt;
    // 2초마다 상담 안내 문구를 번갈아 표시
    private         Handler _HelperChanger = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Even ticks show the login-reward line and odd ticks the question prompt, so ticks 0,
            // 1, 2, 3 alternate reward, prompt, reward, prompt.
            if ( _HelperCnt % 2 == 0) {
                _txtHelper.setText("일일 로그인 보상 +200큐");
            } else {
                _txtHelper.setText("무엇이든 물어보세요!");
            }
            _HelperCnt++;
            // Each tick posts the next one, so the loop keeps itself alive until onDestroyView
            // removes message 0.
            _HelperChanger.sendEmptyMessageDelayed(0,2000L);
            // Returning false lets the Handler's own handleMessage run too; this plain Handler
            // adds no work of its own there.
            return false;
        }

    });

    private NestedScrollView        _ScrollView;
    private AppCompatImageView      _btnUp;
    private AppCompatImageView      _imgCustomer;

    /**
     * Top event slider, filled with one slide per event in ResponseEventList.
     */
    SliderLayout    	_ViewPager;
    PagerIndicator      _ViewPagerIndicator;
    private RecyclerView _BList;
    /**
     * The same instance is handed to the adapter in onCreateView; setFavBaliardList clears and
     * refills it in place rather than replacing it, so the adapter keeps pointing at current data.
     */
    private ArrayList<DgEventModel> _BListData;
    /**
     * Replaced on each event-list response; every slide's click listener captures its own item
     * from this list.
     */
    private ArrayList<DgEventModel> _Events;
    /**
     * Built in the same loop as the banner pager models, so a pager position indexes the matching
     * banner here.
     */
    private ArrayList<DgBannerModel> _EventBanners;
    private DgImagePagerAdapter _PagerAdapter;
    private DgImagePagerAdapter _PagerAdapterBanner;
    private DgFavBilliardAdapter _Adapter;
    private ImageLoader         _ImageLoader;
    private DisplayImageOptions _Options;
    /**
     * Set by setCurrentEvent but reset to 0 in onCreateView, so a value set before the view exists
     * is lost.
     */
    private int                 _EventCnt = 0;

    /**
     * Comes from SetProfile or from the fragment arguments read in onCreate.
     */
    private DgProfileModel _Profile;

    private HeightWrappingViewPager	_ViewPagerFriend;
    private DgImageViewPager	    _ViewPagerBanner;
    private ArrayList<DgRankingFriendModel> _RankFriends;
    private DgPagerAdapter     _PagerAdapterFriend;
    /**
     * Filled only by a successful ResponseRankMyRank; a failed call keeps the previous value.
     */
    private DgMyRankModel _MyRank;
    private AppCompatTextView _txtHelper;

    private final int PROFILE_IMG_IDX         	    = 0;
    private final int PROFILE_IMG_IDX_BUYGUEST    	= 1;

    /**
     * Dot indicator that the friend pager's page-change listener moves.
     */
    ViewPagerIndicator pager_friend_ind;

    private RelativeLayout btnMainNews;
    private RelativeLayout btnMainTv;
    private RelativeLayout btnMainCoin;
    private RelativeLayout btnMainIntro;
    private RelativeLayout btnHelp;


    /**
     * If arguments exist when onCreate runs, the value read from them overwrites this one, and
     * becomes null when the arguments lack the key.
     */
    public void SetProfile(DgProfileModel profile) {
        _Profile = profile;
    }
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this._ImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and EXIF orientation is ignored.
        this._Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();

        // Arguments take priority over an earlier SetProfile call whenever any arguments are set.
        if (this.getArguments() != null) {
            this._Profile = this.getArguments().getParcelable("BUNDLE_KEY_PROFILE");
        }
        _HelperCnt = 0;
        return;
    }

    @Nullable
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host's fragment layout supplies the parent for layout params without attaching the
        // view; the params are then forced to fill both dimensions.
        View view = (View) inflater.inflate(R.layout.fragment_home, ((DgMainActivity)getActivity()).GetFragmentLayout(), false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Adapter and list share this list object, so later in-place refills show up after
        // UpdateList.
        this._BListData = new ArrayList<DgEventModel>();
        this._Adapter = new DgFavBilliardAdapter(_BListData);
        this._BList = (RecyclerView) view.findViewById(R.id.blist);
        // Orientation 1 is vertical and false keeps normal order; auto-measure is switched off
        // here and back on below, so the list ends up auto-measured.
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this.getActivity(), 1, false);
        layoutManager.setAutoMeasureEnabled(false);
        this._BList.setLayoutManager(layoutManager);
        // With nested scrolling off, the surrounding NestedScrollView does all scrolling and the
        // list lays out at full height inside it.
        this._BList.setNestedScrollingEnabled(false);
        this._BList.setHasFixedSize(false);
        this._BList.getLayoutManager().setAutoMeasureEnabled(true);

        this._BList.setAdapter((RecyclerView.Adapter) _Adapter);

        pager_friend_ind  = (ViewPagerIndicator) view.findViewById(R.id.pager_friend_ind);
        _ViewPager = (SliderLayout) view.findViewById(R.id.pager_home_event);
        _ViewPagerIndicator = (PagerIndicator) view.findViewById(R.id.pager_home_event_indicator);
        _ViewPagerBanner = view.findViewById(R.id.pager_home_banner);
        _ViewPagerFriend = (HeightWrappingViewPager) view.findViewById(R.id.pager_friend);

        btnMainNews = (RelativeLayout)view.findViewById(R.id.btnMainNews);
        btnMainTv = (RelativeLayout)view.findViewById(R.id.btnMainTv);
        btnMainCoin = (RelativeLayout)view.findViewById(R.id.btnMainCoin);
        btnMainIntro = (RelativeLayout)view.findViewById(R.id.btnMainIntro);
        btnHelp = (RelativeLayout)view.findViewById(R.id.btnHelp);
        // Each navigation button logs analytics and then asks the host to switch to the fragment
        // at the given index.
        btnMainNews.setOnClickListener(v ->{
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_news_click,"", 0);
            Amplitude.getInstance().logEvent("main_news_click");
            AdBrixRm.event("main_news_click");
            ((DgMainActivity)getActivity()).setChangeFragment(2);
        });
        btnMainTv.setOnClickListener(v ->{
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_TV, "", 0);
            Amplitude.getInstance().logEvent("main_TV");
            ((DgMainActivity)getActivity()).setChangeFragment(1);
        });
        // The coin button starts the Qstore activity directly instead of switching host tabs and
        // logs only a Firebase event.
        btnMainCoin.setOnClickListener(v ->{
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_qstore, "", 0);
            startActivity(new Intent(getActivity(), DgQstoreActivity.class));
        });
        btnMainIntro.setOnClickListener(v ->{
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_event_click, "", 0);
            Amplitude.getInstance().logEvent("main_event_click");
            ((DgMainActivity)getActivity()).setChangeFragment(4);
        });
        btnHelp.setOnClickListener(v-> ((DgMainActivity)getActivity()).showEasyTot());
        _txtHelper = view.findViewById(R.id.txt_home_consultant);
        _ScrollView = view.findViewById(R.id.scroll_view);
        _btnUp = view.findViewById(R.id.btn_up);
        // Jumps the outer scroll view straight to the top without animation.
        _btnUp.setOnClickListener(v -> _ScrollView.scrollTo(0,0));

        _imgCustomer = view.findViewById(R.id.img_home_consultant);
        // Logs the chatbot event and opens the ChannelIO chat screen over the host activity.
        _imgCustomer.setOnClickListener(v -> {
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_chatbot, "", 0);
            ChannelIO.open(getActivity());
        });
        // Starts the caption loop; the first change comes after 2000 ms, until then the layout's
        // own text shows.
        _HelperChanger.sendEmptyMessageDelayed(0,2000L);

        // The response to this request fills the slider, banners, favourite list and friend pager.
        this.RequestEventList();
        this._EventCnt = 0;
        this._RankFriends = new ArrayList<DgRankingFriendModel>();

        return view;
    }

    public void onDestroyView() {
        // Removing the pending message before teardown stops the loop, so no tick writes to
        // _txtHelper after the view is gone.
        _HelperChanger.removeMessages(0);
        super.onDestroyView();
    }

    /**
     * Sends an empty root parameter and forwards isMe untouched to the response handler.
     */
    private void RequestRankMyRank(boolean isMe){
        uParam param = uParam.CreateRootParam();
        DgAPIFactory.RequestApi((DgActivity)this.getActivity(), DgAPI.RANK_MYRANK, param, query -> ResponseRankMyRank(query, isMe), null);

    }

    /**
     * Only status 200 builds a new rank model; any other status does nothing and shows no message.
     */
    private void ResponseRankMyRank(uQuery response,boolean isMe) {
        uResponseParam resParam = response.GetResponseParam();
        uParam header = resParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        if (statusCode == 200) {
            uParam body = resParam.GetBody();
            this._MyRank = new DgMyRankModel(body);
            uLog.d("####", "랭킹 실행됨.");
            // The "%,d" format groups digits, so 12345 points become "12,345" in locales that use
            // a comma separator.
            String abc = String.format("%,d",_MyRank.GetPoint());
        }
    }
    private void RequestEventList() {
        // Coordinates come from the host activity and go into the request unchanged.
        Double lat = ((DgMainActivity)getActivity()).GetGpsLat();
        Double lng = ((DgMainActivity)getActivity()).GetGpsLng();

        uParam param = uParam.CreateRootParam();
        param.AddChild("mainYn","Y");
        param.AddChild("latitude", lat);
        param.AddChild("longitude",lng);
        // Together with mainYn "Y" this requests the first page of the main-screen event set.
        param.AddChild("pageNum",0); //0기본

        uLog.d("로그","여기실행1");
        DgAPIFactory.RequestApi((DgActivity)this.getActivity(), DgAPI.EVENT_LIST_V2, param, query -> ResponseEventList(query), null);
    }

    /**
     * Status 200 with a positive totalCnt fills all four home sections from one body; other
     * statuses show the server message, and every path hides the progress indicator.
     */
    private void ResponseEventList(uQuery response) {
        uLog.d("로그","여기실행2");
        uResponseParam responseParam = response.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        uLog.d("로그","여기실행3");
        if (statusCode == 200) {
            uParam body = responseParam.GetBody();
            // With no events it returns early, so the banner, favourite and friend sections are
            // never filled or hidden and keep their layout defaults.
            if (body.SelectChild("totalCnt").GetInteger() <= 0) {
                ((DgActivity) getActivity()).HideProgress();
                return;
            }
            ArrayList<uValueObject> list = body.SelectChild("list").GetArray();
            ArrayList<DgImagePagerModel> models = new ArrayList<>();

            _Events = new ArrayList<>();
            // Events keep server order, which becomes slide order.
            for (uValueObject obj : list) {
                DgEventModel event = new DgEventModel(obj.GetData());
                DgImagePagerModel pagerModel = new DgImagePagerModel(event);
                models.add(pagerModel);
                _Events.add(event);
            }

            // 상단 이벤트 슬라이더 설정
            _ViewPager.getPagerIndicator().setDefaultIndicatorSize(8.0f, 8.0f, PagerIndicator.Unit.DP);
            // The slider uses the layout's indicator view, whose dots were sized to 8 dp just
            // above.
            _ViewPager.setCustomIndicator(_ViewPagerIndicator);
            // First advance after 5000 ms, then every 5000 ms; false turns off automatic recovery
            // of cycling.
            _ViewPager.startAutoCycle(5000,5000,false);

            for(int i=0; i<_Events.size(); i++){
                final DgEventModel item = _Events.get(i);
                // One default slide per event, showing the event's thumbnail image.
                BaseSliderView textSliderView = new DefaultSliderView(getActivity());
                uLog.d("홈", "" + item.GetThumbImg());
                textSliderView.image(_Events.get(i).GetThumbImg()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView baseSliderView) {
                        // Any exception raised while opening a screen, such as no app to handle a
                        // link, ends the click without feedback.
                        try {
                            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_topbanner, "" + item.GetEventTitle(), 0);
                            // Routing order: a billiard hall index opens that hall, otherwise a
                            // non-empty link opens externally, otherwise the event detail opens;
                            // an event with both a hall index and a link goes to the hall.
                            if (item.GetBhIdx() != null) {
                                Intent intent = new Intent(getActivity(), DgBilliardHallDetailActivity.class);
                                intent.putExtra("STORE_IDX_BUNDLE_KEY", item.GetBhIdx());
                                startActivity(intent);
                            } else if (item.GetLinkUrl() != null && !item.GetLinkUrl().isEmpty()) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.GetLinkUrl()));
                                startActivity(i);
                            } else {
                                Intent intent = new Intent(getActivity(), DgEventDetailActivity.class);
                                // The event is stored with DataHolder and the returned value
                                // travels as the holderId extra instead of the model itself.
                                intent.putExtra("holderId", DataHolder.putDataHolder(item));
                                startActivity(intent);
                            }
                        }catch(Exception e){
                        }
                    }
                });
                _ViewPager.addSlider(textSliderView);
            }
            // totalCnt can be positive while the list is empty, so the position is only set when
            // slides exist.
            if(_Events.size() > 0) {
                _ViewPager.setCurrentPosition(0);
            }

            // All three sections read their own keys from this body: "banner", "blist" and
            // "introduce".
            this.setBannerList(body);
            this.setFavBaliardList(body);
            this.setIntroduce(body);
        } else {
            // The server's message is shown as a long toast when the status is not 200.
            Toast.makeText((Context)this.getActivity(), (CharSequence)message, Toast.LENGTH_LONG).show();
        }
        ((DgActivity)this.getActivity()).HideProgress();
    }

    /**
     * Public entry that reloads only the favourite list, sending just the coordinates, with no
     * mainYn or pageNum.
     */
    public void RequestEventBilliard() {
        Double lat = ((DgMainActivity)getActivity()).GetGpsLat();
        Double lng = ((DgMainActivity)getActivity()).GetGpsLng();

        uLog.d("GPS정보3333",lat + ":" +lng);
        uParam param = uParam.CreateRootParam();
        param.AddChild("latitude",lat);
        param.AddChild("longitude",lng);
        DgAPIFactory.RequestApi((DgActivity)this.getActivity(), DgAPI.EVENT_LIST_BILLIARD, param, query -> ResponseEventBilliard(query), null);
    }

    /**
     * Status 200 refills the favourite list; otherwise the server message is toasted, and progress
     * is hidden either way.
     */
    private void ResponseEventBilliard(uQuery response){

        uResponseParam responseParam = response.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        uLog.d("GPS정보3333","성공했습니다~");
        if (statusCode == 200) {
            uParam body = responseParam.GetBody();
            this.setFavBaliardList(body);
        } else {
            Toast.makeText((Context)this.getActivity(), (CharSequence)message, Toast.LENGTH_LONG).show();
        }
        ((DgActivity)this.getActivity()).HideProgress();
    }

    /**
     * Splits up to 25 ranking entries into five pages of five by position; entries past the 25th
     * are dropped. For 12 entries the pages hold 5, 5, 2, 0 and 0 items, and all five pages are
     * still created.
     */
    private void setIntroduce(uParam body) {
        final ArrayList<uValueObject> introduce = body.SelectChild("introduce").GetArray();
        uLog.d("###:", "카운터 : "+introduce.size());
        this._RankFriends = new ArrayList<DgRankingFriendModel>();

        // An empty array hides the friend pager, though its dot indicator keeps its visibility.
        if(introduce.size() >0){
            ArrayList<ArrayList<DgRankingFriendModel>> filist = new ArrayList<>();

            ArrayList<DgRankingFriendModel> rankfrd1 = new ArrayList<DgRankingFriendModel>();
            ArrayList<DgRankingFriendModel> rankfrd2 = new ArrayList<DgRankingFriendModel>();
            ArrayList<DgRankingFriendModel> rankfrd3 = new ArrayList<DgRankingFriendModel>();
            ArrayList<DgRankingFriendModel> rankfrd4 = new ArrayList<DgRankingFriendModel>();
            ArrayList<DgRankingFriendModel> rankfrd5 = new ArrayList<DgRankingFriendModel>();

            int i=0;
            for (uValueObject obj : introduce){
                DgRankingFriendModel play = new DgRankingFriendModel(obj.GetData());
                //1~5등
                if(i>=0 && i<5){
                    rankfrd1.add(play);
                }
                //6~10등
                if(i>=5 && i<10){
                    rankfrd2.add(play);
                }
                //11~15등
                if(i>=10 && i<15){
                    rankfrd3.add(play);
                }
                //16~20등
                if(i>=15 && i<20){
                    rankfrd4.add(play);
                }
                //21~25등
                if(i>=20 && i<25){
                    rankfrd5.add(play);
                }

                i++;
            }
                filist.add(rankfrd1);
                filist.add(rankfrd2);
                filist.add(rankfrd3);
                filist.add(rankfrd4);
                filist.add(rankfrd5);



            // Every page gets the same title string.
            final String[] fragTitle = new String[5];
            DgFriendsFragment[] FriFram = new DgFriendsFragment[5];
            Bundle data;
            // Each page fragment receives its group of five as the "list" argument.
            for(int j=0; j<5;j++){
                FriFram[j] = new DgFriendsFragment();
                data = new Bundle();
                data = new Bundle();
                if(j ==0){
                    data.putParcelableArrayList("list", rankfrd1);
                }else if(j == 1) {
                    data.putParcelableArrayList("list", rankfrd2);
                }else if(j == 2) {
                    data.putParcelableArrayList("list", rankfrd3);
                }else if(j == 3) {
                    data.putParcelableArrayList("list", rankfrd4);
                }else if(j == 4) {
                    data.putParcelableArrayList("list", rankfrd5);
                }
                FriFram[j].setArguments(data);
                fragTitle[j] = "탭1";
            }
            _PagerAdapterFriend = new DgPagerAdapter(getChildFragmentManager(), fragTitle, FriFram);
            _ViewPagerFriend.setAdapter(_PagerAdapterFriend);
            // Keeps two pages on each side alive, so switching between neighbours does not
            // recreate fragments.
            _ViewPagerFriend.setOffscreenPageLimit(2);
            _ViewPagerFriend.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Scroll offsets move the indicator while dragging, and onPageSelected snaps it to the
            // chosen page.
            _ViewPagerFriend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pager_friend_ind.moveIndicator(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    pager_friend_ind.setCurrentPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else{
            _ViewPagerFriend.setVisibility(View.GONE);
        }
    }

    /**
     * An empty "blist" leaves the current list and adapter unchanged; otherwise the shared list is
     * rebuilt, each entry carrying its "elist" array as nested events, so three halls with two
     * events each make three rows.
     */
    private void setFavBaliardList(uParam body){
        final ArrayList<uValueObject> blist = body.SelectChild("blist").GetArray();

        if(blist.size() > 0){

            // Clearing instead of reassigning keeps the adapter's reference valid.
            if(_BListData.size()>0){
                _BListData.clear();
            }

            for (uValueObject obj : blist) {
                DgEventModel event = new DgEventModel(obj.GetData());
                ArrayList<uValueObject> bilinfo = obj.GetData().SelectChild("elist").GetArray();
                ArrayList<DgEventModel> blArr = new ArrayList<DgEventModel>();

                for(uValueObject bilobj : bilinfo){
                    DgEventModel billiard = new DgEventModel(bilobj.GetData());
                    blArr.add(billiard);
                }
                event.SetEList(blArr);
                _BListData.add(event);
            }

            // Passes the same shared instance back so the adapter refreshes its rows.
            this._Adapter.UpdateList(_BListData);
        }
    }

    /**
     * Builds pager models and banner models in one pass so both share positions; no banners hides
     * the banner pager.
     */
    private void setBannerList(uParam body){
        ArrayList<uValueObject> banners = body.SelectChild("banner").GetArray();
        _EventBanners = new ArrayList<DgBannerModel>();

        uLog.d("배너갯수",""+banners.size());
        if(banners.size() > 0){

            ArrayList<DgImagePagerModel> bannerList = new ArrayList<DgImagePagerModel>();
            for(uValueObject obj : banners){
                DgBannerModel event = new DgBannerModel(obj.GetData());
                DgImagePagerModel pagerModel = new DgImagePagerModel(event);
                bannerList.add(pagerModel);

                _EventBanners.add(event);
            }

            // One impression event is logged per fill when at least one banner exists.
            if(_EventBanners.size() > 0){
                DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_middlead_impression, "", 0);
            }

            this._PagerAdapterBanner = new DgImagePagerAdapter(this.getContext(), bannerList);
            this._PagerAdapterBanner.SetOnClickListener((view, position) -> {
                // The position from the pager indexes _EventBanners, which lines up because both
                // lists were built in the same loop.
                final DgBannerModel item = this._EventBanners.get(position);

                DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_middlebanner, "" + item.GetBannerTitle(), 0);
                DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_middlead_click, "", 0);

                // Routes like the top slider but with no event-detail fallback, so a banner
                // without hall index or link only logs analytics.
                if( item.GetBhIdx() != null ){
                    Intent intent = new Intent(getActivity(), DgBilliardHallDetailActivity.class);
                    intent.putExtra("STORE_IDX_BUNDLE_KEY", item.GetBhIdx());
                    startActivity(intent);
                }else if(item.GetLinkUrl() != null && !item.GetLinkUrl().isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.GetLinkUrl()));
                    startActivity(intent);
                }
            });
            this._ViewPagerBanner.SetAdapter(this._PagerAdapterBanner);
        }else{
            _ViewPagerBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the value; onCreateView overwrites it with 0 when the view is created.
     */
    public void setCurrentEvent(int id) {
        this._EventCnt = id;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created game whose result GetResultCode maps to 0x01 opens its detail screen with the
        // same extras; results for the new request code only reach the superclass here.
        if (requestCode == ACTIVITY_GAME_CREATE && this.GetResultCode(resultCode) == 0x01) {
            Intent i = new Intent(this.getActivity(), DgGameDetailActivity.class);
            i.putExtras(data.getExtras());

            startActivityForResult(i, 0xF010);
        }
    }

    public void Refresh() {
    }
}
