/*
 * Shows a searchable set of billiard halls, either as a paged list or as map markers, and opens a
 * hall's detail screen on tap. Every load goes through RequestBilliardHallList, which reads the
 * position, search type and text from the hosting DgMainActivity and calls the list API.
 * ResponseBilliardHallList then replaces the shared _BilliardHall list on page 1 or appends to it,
 * passes it to the adapter and the map, and reinstalls the paging listener. Pull-to-refresh,
 * Reload, searchGpsList and onCreateView start at page 1, while the paging listener asks for
 * _CurrentPage + 1. onCreateView must run before any request, because the response path uses the
 * views and the layout manager it sets.
 */
package com.wellavik.billiardsmate.Activity.Main.Search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Map.DgMapView;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class DgSearchFragment extends DgFragment {

    /*****************************************************************************************************/
    /****************************************** Data Members *********************************************/
    /*****************************************************************************************************/

    private boolean _IsShowList                  = true;           // 표시타입 ( true : list,false : map )

    /**
     * Created in onCreateView and shared by the list, the paging listener and the scroll to the
     * top when a fresh first page arrives.
     */
    private StickyHeaderLayoutManager _LayoutManager;

    /**
     * Both values come from each successful response; the paging listener loads more only while
     * _BilliardHall.size() is below _TotalCnt, and then asks for _CurrentPage + 1.
     */
    private int _TotalCnt;
    private int _CurrentPage;
    /**
     * Only the paging listener sets this to true, just before it requests a next page. The success
     * path, the failure handlers and the missing-GPS path all clear it, so only one page request
     * is in flight at a time.
     */
    private boolean _isLoading;

    private SwipeRefreshLayout		_Refresh;		// swipe layout
    private RecyclerView			_List;			// 당구장 리스트
    private DgBilliardHallAdapter _Adapter;        // adapter

    private DgMapView _Map;         // map

    /**
     * Views of the summary panel (_StoreInfo), which onFocusChanged fills from the hall of the
     * focused marker.
     */
    public AppCompatImageView _StoreThumbnail, _Alliance;       // 썸네일 이미지
    public TextView _StoreName , _StoreAddress;                 // 매장명 , 매장주소
    public TextView _StoreTable1 , _StoreTable2 , _StoreTable3; // 테이블정보
    public TextView _Distance;                                  // 거리

    LinearLayout _StoreInfo;

    /**
     * The string "GPS" selects position-based search, and any other value selects the address
     * code. Before each request, the coordinates are read again from the activity, and 0.0 in
     * either one is taken as no position.
     */
    private String _GpsType = "";
    private boolean _GpsIsExc = false;
    private Double _CurLat = 0.0 , _CurLng = 0.0;

    ImageLoader _ImageLoader;
    DisplayImageOptions _Options;
    /**
     * The single list of loaded halls, shared by the adapter, the map markers and the paging
     * check. A new list replaces it when page 1 arrives, and later pages are appended to it.
     */
    ArrayList<DgBilliardHallModel> _BilliardHall;

    /**
     * Floating register button, which the list's scroll listener hides and shows.
     */
    private RelativeLayout btnReg;

    /*****************************************************************************************************/
    /**************************************** Constructors ***********************************************/
    /*****************************************************************************************************/

    public DgSearchFragment()
    {
        // _ID is inherited from DgFragment and is set here to the search tab's id.
        _ID = Fragment_ID.SEARCH;
    }



    /*****************************************************************************************************/
    /*********************************************** Events **********************************************/
    /*****************************************************************************************************/

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Firebase
        DgFirebase.trackBasic(getActivity(), DgFirebase.Type.billiard, "", 0l);

        // The adapter is built before any view exists, so item clicks and later UpdateList calls
        // all use this one instance; it stays empty until the first response.
        _BilliardHall = new ArrayList<>();
        _Adapter = new DgBilliardHallAdapter(_BilliardHall, getContext());
        // On a row click, logs analytics events and opens the detail screen, passing the hall's
        // index under the extra key STORE_IDX_BUNDLE_KEY.
        _Adapter.SetItemClickListener((sectionIdx, rowIdx) ->
        {
            DgBilliardHallModel item = _Adapter.GetItem(sectionIdx, rowIdx);

            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.billiard_detail_click, item.GetName(), 0l);

            Amplitude.getInstance().logEvent("billiard_detail_click");
            AdBrixRm.event("billiard_detail_click");

            Intent intent = new Intent(getActivity(), DgBilliardHallDetailActivity.class);
            intent.putExtra("STORE_IDX_BUNDLE_KEY", _Adapter.GetItem(sectionIdx, rowIdx).GetBhIdx());
            startActivity(intent);
        });

        _ImageLoader = ImageLoader.getInstance();
        // Image options for the thumbnail in the map summary panel: cached in memory and on disk,
        // with EXIF orientation ignored.
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        Context context = root.getContext();

        _Refresh = (SwipeRefreshLayout)root.findViewById(R.id.ly_search_v1_refresh);
        _Refresh.setOnRefreshListener(_RefreshListener);

        _List = (RecyclerView)root.findViewById(R.id.list_search_v1);
        // map
        _Map = (DgMapView) root.findViewById(R.id.map_store);
        _Map.onCreate("YOUR_NAVER_MAP_CLIENT_ID");

        // 매장 가볍게 소개
        _StoreInfo = (LinearLayout) root.findViewById(R.id.ly_search_store);
        _StoreThumbnail = (AppCompatImageView) _StoreInfo.findViewById(R.id.img_search_store_item_thumbnail);
        _StoreName = (TextView) _StoreInfo.findViewById(R.id.txt_search_store_item_name);
        _Alliance = (AppCompatImageView) _StoreInfo.findViewById(R.id.img_search_store_item_alliance);
        _StoreAddress = (TextView) _StoreInfo.findViewById(R.id.txt_search_store_item_address);
        _StoreTable1 = (TextView) _StoreInfo.findViewById(R.id.txt_search_item_table1);
        _StoreTable2 = (TextView) _StoreInfo.findViewById(R.id.txt_search_item_table2);
        _StoreTable3 = (TextView) _StoreInfo.findViewById(R.id.txt_search_item_table3);
        _Distance = (TextView) _StoreInfo.findViewById(R.id.txt_search_item_distance);

        btnReg = (RelativeLayout) root.findViewById(R.id.btnReg);
        // Logs an analytics event and opens the registration page in an external viewer.
        btnReg.setOnClickListener(view ->
        {
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.billiard_add, "", 0l);

            startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://billiards.example/dg/reg_bill")));
        });

        // Hides the register button after more than five downward scroll events in a row, and
        // shows it after more than five non-downward events in a row. scrollCatch restarts from
        // zero whenever the direction changes. For example, six events with dy > 0 take it to 6
        // and hide the button; one event with dy = 0 then resets it to 0 and makes it -1.
        _List.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0){
                    if (scrollCatch < 0)
                        scrollCatch = 0;
                    scrollCatch++;

                    if (scrollCatch > 5) {
                        if (btnReg.getVisibility() == View.VISIBLE)
                            btnReg.setVisibility(View.GONE);
                    }
                }
                else {
                    // A dy of zero also lands in this branch and counts as an upward step.
                    if (scrollCatch > 0)
                        scrollCatch = 0;
                    scrollCatch--;

                    if (scrollCatch < -5) {
                        if (btnReg.getVisibility() == View.GONE)
                            btnReg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Runs after _List, _Map and _StoreInfo are found, because SetView uses all three to show
        // either the list or the map according to _IsShowList.
        SetView();

        // Sticky headers, with a gray vertical divider between rows.
        _LayoutManager = new StickyHeaderLayoutManager();
        _List.setLayoutManager(_LayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.px_line_gray_02));
        _List.addItemDecoration(divider);

        _List.setAdapter(_Adapter);
        // data 요청
        ((DgActivity)getActivity()).ShowProgress();

        // Runs on every view creation, so a recreated view loads page 1 again.
        RequestBilliardHallList(1);

        return root;
    }

    /**
     * Public entry point that reloads page 1 behind the progress overlay; pull-to-refresh relies
     * on the swipe spinner instead.
     */
    public void Reload()
    {
        ((DgActivity)getActivity()).ShowProgress();
        RequestBilliardHallList(1);
    }

    /*****************************************************************************************************/
    /******************************************* Implements **********************************************/
    /*****************************************************************************************************/

    @Override public void Refresh()
    {
    }

    /*****************************************************************************************************/
    /********************************************** Request **********************************************/
    /*****************************************************************************************************/

    private void RequestBilliardHallList(int pagenum)
    {
        // The position and search type are read from the host on each request, so the host
        // activity must be a DgMainActivity for these casts to succeed.
        _CurLat = ((DgMainActivity)getActivity()).GetGpsLat();
        _CurLng = ((DgMainActivity)getActivity()).GetGpsLng();
        _GpsType = ((DgMainActivity)getActivity()).GetSearchType();
        uLog.d("testDg" , _GpsType );

        uParam param = uParam.CreateRootParam();
        uLog.d("검색:A", "검색됨");
        uLog.d("검색:B",  ((DgMainActivity)getActivity()).GetSearchText());
        param.AddChild("txt", ((DgMainActivity)getActivity()).GetSearchText());
        // A GPS search sends the fixed code "2"; any other search sends the activity's address
        // code for "search". The coordinates are always sent encrypted as their decimal strings,
        // even when the search is not by GPS.
        param.AddChild("code", _GpsType.equals("GPS") ? "2" : ((DgMainActivity)getActivity()).GetAddrCode("search"));
        param.AddChild("pageNum", pagenum);
        param.AddChild("latitude", AES256Util.Encrypt(_CurLat.toString()));
        param.AddChild("longitude", AES256Util.Encrypt(_CurLng.toString()));

        if(_GpsType.equals("GPS")) {
            // A zero latitude or longitude is treated as "no position"; no request is sent, and
            // the progress, the refresh spinner and the paging state are reset here instead of in
            // the response handler.
            if (_CurLat == 0.0 || _CurLng == 0.0) {
                Toast.makeText(getActivity(), "현재 GPS 고객님의 정보를 찾지 못하였습니다.", Toast.LENGTH_SHORT).show();
                ((DgActivity)getActivity()).HideProgress();
                _Refresh.setRefreshing(false);
                _isLoading = false;
                if (_LoadNoti != null) _LoadNoti.notifyLoadComplete();
            } else {
                DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.BILLIARDHALL_LIST, param, (query) ->
                        {
                            ResponseBilliardHallList(query);
                        },
                        (resultCode, message, query) ->
                        {
                            // The factory hides the progress and shows the message; the refresh
                            // spinner stops, and the paging listener may ask for the page again.
                            _isLoading = false;
                            _Refresh.setRefreshing(false);
                            if (_LoadNoti != null) _LoadNoti.notifyLoadComplete();
                        });
            }
        } else {
            // Searches that are not by GPS send the request without checking the coordinates.
            DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.BILLIARDHALL_LIST, param, (query) ->
                    {
                        ResponseBilliardHallList(query);
                    },
                    (resultCode, message, query) ->
                    {
                        _isLoading = false;
                        _Refresh.setRefreshing(false);
                        if (_LoadNoti != null) _LoadNoti.notifyLoadComplete();
                    });
        }
    }

    /**
     * Only a statusCode of 200 changes the data. Any other code leaves the list, the adapter and
     * the map as they were, but the refresh spinner, the progress overlay and _isLoading are still
     * reset at the end.
     */
    private void ResponseBilliardHallList(uQuery query)
    {
        uResponseParam response = query.GetResponseParam();
        int resultCode = response.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("BlueFox", "resultCode = " + resultCode);
        if (resultCode == 200)
        {
            uParam body = response.GetBody();
            _CurrentPage = body.SelectChild("pageNum").GetInteger();
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
            // A page number of 1 or less starts a fresh list and scrolls to the top, and a larger
            // page number appends to the list. For example, with totalCnt 45 and 20 halls per
            // page, pages 1, 2 and 3 leave 20, 40 and 45 items, and paging stops at 45.
            if(_CurrentPage <= 1)
            {
                // A new list object is created rather than the old one cleared, and UpdateList
                // below hands it to the adapter.
                _BilliardHall = new ArrayList<>();

                _LayoutManager.scrollToPosition(0);
            }

            for(uValueObject item : body.SelectChild("billiardHalls").GetArray())
            {
                // 저장
                _BilliardHall.add(new DgBilliardHallModel(item.GetData()));
            }

            _Adapter.UpdateList(_BilliardHall);

            // A paging listener is added on every successful response, in place of the previous
            // one; it asks for the next page two items before the end while the loaded count is
            // below totalCnt and no request is in flight.
            _List.removeOnScrollListener(_PagedLoad);
            _List.addOnScrollListener(_PagedLoad = new PagedLoadScrollListener(_LayoutManager, 2) {
                // PagedLoadScrollListener is an abstract class, so it is overridden inline here

                @Override
                public void onLoadMore(int page, LoadCompleteNotifier notifier) {
                    uLog.d("BILLIARDHALL_LIST", "Loaded : " + _isLoading);
                    // The notifier is kept so that the failure handlers and the missing-GPS path
                    // can release the listener's pending load.
                    _LoadNoti = notifier;
                    if(_TotalCnt > _BilliardHall.size() && !_isLoading)
                    {
                        _isLoading = true;

                        ((DgActivity)getActivity()).ShowProgress();
                        RequestBilliardHallList(_CurrentPage + 1);
                    }
                }
            });

            // The search type is set to "GPS" before the markers are drawn, and it keeps that
            // value until the next request reads it from the activity again; SetView reads it to
            // choose the map center.
            _GpsType = ("GPS");
            _Map.SetPOI(_BilliardHall, _GpsType );
            _Map.SetOnStateChangeListener(_StateChangeListener);
            _Map.SetMapMode(2);
            uLog.d("TestDg", "_GpsType : "+ _GpsType);
            // When the map has no markers and the result is empty, a notice is shown. In both
            // branches the map moves to the current position only when both coordinates are
            // nonzero, with longitude passed to NGeoPoint first.
            if(_Map.GetGeoCount() <= 0) {

                if(_BilliardHall != null && _BilliardHall.size() > 0) {
                } else {
                    Toast.makeText(getActivity(), "해당 지역의 당구장이 없습니다.", Toast.LENGTH_SHORT).show();
                }

                if(_CurLat != 0.0 && _CurLng != 0.0) {
                    NGeoPoint center = new NGeoPoint(_CurLng, _CurLat);
                    _Map.GetMap().getMapController().animateTo(center);
                }
            } else {
                uLog.d("TestDg" , "_GpsType : "+ _GpsType);
                if(_CurLat != 0.0 && _CurLng != 0.0) {
                    NGeoPoint center = new NGeoPoint(_CurLng, _CurLat);
                    _Map.GetMap().getMapController().animateTo(center);
                }
            }
        }

        // Runs for every status code, after the list and map work above.
        _Refresh.setRefreshing(false);
        ((DgActivity)getActivity()).HideProgress();
        _isLoading = false;
    }

    /*****************************************************************************************************/
    /******************************************** Profile ************************************************/
    /*****************************************************************************************************/

    // empty view
    final void SetEmptyThumbImage(AppCompatImageView thumb, int position)
    {
        // Picks one of five placeholder drawables by position modulo 5, with b_001 for 0. A
        // position of 7 gives 2 and b_003. An index of -1, which indexOf returns for a hall not in
        // the list, gives -1, matches no case and keeps b_001.
        int resId = R.drawable.b_001;

        switch (position%5)
        {
            case 1 : resId = R.drawable.b_002; break;
            case 2 : resId = R.drawable.b_003; break;
            case 3 : resId = R.drawable.b_004; break;
            case 4 : resId = R.drawable.b_005; break;
        }

        thumb.setImageResource(resId);
    }

    public void SetViewChange()
    {
        // Switches between list and map and applies the new visibility; GetShowList reports the
        // current mode.
        _IsShowList = !_IsShowList;

        // 타입 설정
        SetView();
    }

    public boolean GetShowList()
    {
        return _IsShowList;
    }

    private void SetView()
    {
        // Both modes hide the summary panel. Entering map mode also clears any open callouts and
        // sets map mode 2.
        if(_IsShowList)
        {
            _List.setVisibility(View.VISIBLE);
            _Map.setVisibility(View.GONE);
            _StoreInfo.setVisibility(View.GONE);
        }
        else
        {
            _List.setVisibility(View.GONE);
            _Map.setVisibility(View.VISIBLE);
            _Map.ClearCallOutOverlay();
            _Map.SetMapMode(2);
            _StoreInfo.setVisibility(View.GONE);

            // 넣어주는게 없을 경우 기본 좌표 기준
            if(_Map.GetGeoCount() <= 0) {
                // With no markers on the map, it centers on a fixed point unless the search type
                // is "GPS", in which case it centers on the last position read.
                if (_GpsType.equals("GPS") == false) {
                    NGeoPoint center = new NGeoPoint(127.0265217,37.4979741);
                    _Map.GetMap().getMapController().animateTo(center);
                } else {
                    NGeoPoint center = new NGeoPoint(_CurLng, _CurLat);
                    _Map.GetMap().getMapController().animateTo(center);
                }
            }
        }
    }

    @Override public void onStart()
    {
        super.onStart();
        // _Map is set only in onCreateView, so each lifecycle hook forwards to the map only after
        // the view exists.
        if (_Map != null)
        {
            _Map.onStart();
        }
        uLog.d("testDg" , "onStart");
    }

    /**
     * Reads the position again and reloads page 1 only when both coordinates are nonzero.
     * Otherwise it does nothing and shows no notice, unlike the GPS check in
     * RequestBilliardHallList.
     */
    public void searchGpsList() {
        _CurLat = ((DgMainActivity)getActivity()).GetGpsLat();
        _CurLng = ((DgMainActivity)getActivity()).GetGpsLng();
        uLog.d("GPS정보", _CurLat+"");
        uLog.d("GPS정보", _CurLng+"");

        if(_CurLat != 0.0 && _CurLng != 0.0) {
            // data 요청
            ((DgActivity)getActivity()).ShowProgress();
            RequestBilliardHallList(1);
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        if (_Map != null)
        {
            _Map.onResume();
        }
    }

    @Override public void onPause()
    {
        super.onPause();
        if (_Map != null)
        {
            _Map.onPause();
        }
    }

    @Override public void onStop()
    {
        super.onStop();
        if (_Map != null)
        {
            _Map.onStop();
        }
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        // The map is torn down when the fragment is destroyed, not in onDestroyView.
        if(_Map != null)
        {
            _Map.onDestroy();
        }
    }

    /*****************************************************************************************************/
    /******************************************* Interface ***********************************************/
    /*****************************************************************************************************/

    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> {
        // Pull-to-refresh reloads page 1 without the progress overlay; the response or failure
        // handler stops the swipe spinner.
        RequestBilliardHallList(1);
    };

    /**
     * _LoadNoti is the notifier from the latest onLoadMore call and stays null until the first
     * such call. _PagedLoad is the listener currently attached, kept so the next response can
     * remove it.
     */
    private PagedLoadScrollListener.LoadCompleteNotifier _LoadNoti;
    private PagedLoadScrollListener _PagedLoad;
    /**
     * When a marker gains focus, fills in the summary panel from that marker's hall and shows it;
     * when focus is cleared with a null item, hides the panel.
     */
    private final NMapPOIdataOverlay.OnStateChangeListener _StateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {

        @Override
        public void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem poiItem)
        {
            // For pop-up items of the overlay, show POI information.
            if (poiItem != null)
            {
                // The marker's tag is read as the hall model, and tapping the panel opens that
                // hall's detail screen.
                final DgBilliardHallModel tag = ((DgBilliardHallModel)poiItem.getTag());
                _StoreInfo.setVisibility(View.VISIBLE);
                _StoreInfo.setOnClickListener((v) -> {
                    Intent intent = new Intent(getActivity(), DgBilliardHallDetailActivity.class);
                    intent.putExtra("STORE_IDX_BUNDLE_KEY", tag.GetBhIdx());
                    startActivity(intent);
                });

                // A missing or empty thumbnail URL, or a failed download, falls back to a
                // placeholder chosen by the hall's index in _BilliardHall.
                if (tag.GetThumbImg() != null && !tag.GetThumbImg().isEmpty()) {
                    _ImageLoader.displayImage(tag.GetThumbImg(), _StoreThumbnail, _Options, new ImageLoadingListener() {
                        @Override public void onLoadingStarted(String imageUri, View view)
                        {
                        }

                        @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                        {
                            SetEmptyThumbImage(_StoreThumbnail, _BilliardHall.indexOf(tag));
                        }

                        @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                        }

                        @Override public void onLoadingCancelled(String imageUri, View view)
                        {
                        }
                    });
                } else {
                    SetEmptyThumbImage(_StoreThumbnail, _BilliardHall.indexOf(tag));
                }

                _StoreName.setText(tag.GetName());
                _StoreAddress.setText(tag.GetAddr());

                // The alliance icon is used only when the flag is exactly "Y", since compareTo
                // returns 0 only for equal strings.
                if ("Y".compareTo(tag.GetAllianceYn()) == 0) {
                    _Alliance.setBackgroundResource(R.drawable.list_icon_noti_alliance);
                } else {
                    _Alliance.setBackgroundResource(R.drawable.list_icon_noti_normal);
                }

                // Each table count is shown with its label only when it is present and above zero.
                if (tag.GetTableBig() != null && tag.GetTableBig() > 0) {
                    _StoreTable1.setVisibility(View.VISIBLE);
                    _StoreTable1.setText("대대 " + tag.GetTableBig());
                } else {
                    _StoreTable1.setVisibility(View.GONE);
                }

                if (tag.GetTableMiddle() != null && tag.GetTableMiddle() > 0) {
                    _StoreTable2.setVisibility(View.VISIBLE);
                    _StoreTable2.setText("중대 " + tag.GetTableMiddle());
                } else {
                    _StoreTable2.setVisibility(View.GONE);
                }

                if (tag.GetTablePocket() != null && tag.GetTablePocket() > 0) {
                    _StoreTable3.setVisibility(View.VISIBLE);
                    _StoreTable3.setText("포켓 " + tag.GetTablePocket());
                } else {
                    _StoreTable3.setVisibility(View.INVISIBLE);
                }

                // The distance is first truncated to whole meters. From 1000 on it is shown in
                // kilometers rounded to two decimals: 1534.7 becomes 1534, then 1.534 × 100 =
                // 153.4, which rounds to 153 and gives "1.53km". Below 1000 the double is printed
                // as is, so 850 shows as "850.0m". A distance of exactly 0 hides the label.
                if (tag.GetDistance().doubleValue() != 0.0) {
                    double distance = tag.GetDistance().intValue();
                    String distanceStr = "";

                    if (distance >= 1000) {
                        distanceStr = Math.round(distance / 1000.00 * 100) / 100.00 + "km";
                    } else {
                        distanceStr = distance + "m";
                    }
                    _Distance.setVisibility(View.VISIBLE);
                    _Distance.setText("" + distanceStr);
                } else {
                    _Distance.setVisibility(View.GONE);
                }
            } else {
                _StoreInfo.setVisibility(View.GONE);
            }
        }

        // A callout click is only logged.
        @Override public void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem poiItem)
        {
            uLog.d("BlueFox", "Click POI item : " + poiItem.toString());
        }
    };

    /**
     * Signed count of scroll events in the same direction, used by the list's scroll listener:
     * positive during a downward run, negative otherwise.
     */
    private int scrollCatch = 0;
}
