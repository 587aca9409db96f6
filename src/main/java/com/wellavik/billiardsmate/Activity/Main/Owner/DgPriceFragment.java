/*
 * Shows a paged list of owner price entries in a pull-to-refresh RecyclerView hosted by
 * DgMainActivity, and re-reads the date, GPS position, search type and address code from that
 * activity for every request. RequestPriceList builds the query and passes the reply to
 * ResponsePriceList, which replaces the list for page 1 and appends to it for later pages before
 * pushing it into the adapter. View creation, Refresh() and the swipe gesture each request page 1,
 * and the paging scroll listener requests the page after _CurrentPage. _PageLoading is set before
 * a next-page request and cleared by every response, so the scroll listener does not start another
 * request while one is pending. A second scroll listener hides or shows the register button by
 * scroll direction.
 */
package com.wellavik.billiardsmate.Activity.Main.Owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Owner.StaticPriceActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGamePasswordDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgPriceFragment extends DgFragment
{
    private RecyclerView _List;

    /**
     * Rows loaded so far across pages. A response reporting page 1 or lower replaces it with a new
     * list; any other response appends to it.
     */
    private ArrayList<DgOwnerPriceModel> _PriceList;
    private DgPriceAdapter _Adapter;
    private DgGamePasswordDialog _Dialog;
    private SwipeRefreshLayout _Refresh;

    /**
     * Request inputs copied from the host activity at the start of each request; _TargetDate has
     * its dashes removed before it is sent.
     */
    private String _TargetDate = "";
    private String _GpsType = "";
    private String _AddrCode = "";

    /**
     * Server-reported total row count and last page number. Both start at 0, so before the first
     * response the paging check sees 0 <= 0 and returns early.
     */
    private int _TotalCnt = 0;
    private int _CurrentPage = 0;

    /**
     * True while a next-page request is waiting for its response.
     */
    private boolean _PageLoading = false;

    /**
     * Last coordinates read from the host activity; they are sent as strings passed through
     * AES256Util.Encrypt.
     */
    private Double _CurLat = 0.0d;
    private Double _CurLng = 0.0d;
    private RelativeLayout btnReg;

    /**
     * Signed run length of consecutive scroll callbacks: positive while scrolling down, negative
     * while scrolling up, and reset to zero when the direction flips.
     */
    private int scrollCatch = 0;



    public DgPriceFragment()
    {
        _ID = Fragment_ID.PRICE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DgFirebase.trackBasic(getActivity(), DgFirebase.Type.owner_price,"",0);
        _PriceList = new ArrayList<>();

        // The host must be DgMainActivity, or the cast throws ClassCastException. The adapter's
        // display mode is fixed here from the search type at creation, while each request re-reads
        // the search type.
        _GpsType = ((DgMainActivity)getActivity()).GetSearchType();

        _Adapter = new DgPriceAdapter(_PriceList, _GpsType.equals("GPS") ? "GPS" : "ADDR");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        uLog.d( "DarkAngel", getClass().getSimpleName() + " onCreateView");
        View view = inflater.inflate(R.layout.fragment_price, container, false);

        _List = (RecyclerView)view.findViewById(R.id.list_search_v1);
        _Refresh = (SwipeRefreshLayout)view.findViewById(R.id.ly_search_v1_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        btnReg = (RelativeLayout)view.findViewById(R.id.btnReg);
        btnReg.setOnClickListener(v->{
            // Guests are sent to the login screen and stop there; only members reach the price
            // registration screen.
            if(!DgProfileModel.GetInstance().IsMember())
            {
                DgUtils.showLogin(getActivity());
                return;
            }
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.owner_price_add,"",0);
            Intent intent = new Intent(getActivity(), StaticPriceActivity.class);
            startActivity(intent);
        });

        Context ctx = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        _List.setLayoutManager(layoutManager);
        DgDividerDecoration divider = new DgDividerDecoration(DgUtils.DpToPixel(5.33f));
        _List.addItemDecoration(divider);
        _List.addOnScrollListener(_PageListener);
        _List.setAdapter(_Adapter);
        // A tapped row opens the billiard hall detail screen, passing the row's bh_idx under the
        // STORE_IDX_BUNDLE_KEY extra.
        _Adapter.SetItemClickListener((position) -> {
            DgOwnerPriceModel item = _Adapter.GetItem(position);
            Intent intent = new Intent(getActivity(), DgBilliardHallDetailActivity.class);
            intent.putExtra("STORE_IDX_BUNDLE_KEY", item.getBh_idx());
            getActivity().startActivity(intent);
        });
        _List.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Example: six downward callbacks in a row take scrollCatch from 0 to 6, which
                // passes 5 and hides the button. One upward callback then resets it to 0 and
                // counts it down to -1.
                if(dy > 0) //스크롤 내린 경우
                {
                    if(scrollCatch<0) scrollCatch =0;
                    scrollCatch++;
                    if (scrollCatch> 5) {
                        //Hide
                        if (btnReg.getVisibility() == View.VISIBLE) {
                            btnReg.setVisibility(View.GONE);
                        }
                    }
                }
                else //스크롤 올린 경우
                {
                    // A dy of 0 also lands here and counts as upward movement; six such callbacks
                    // in a row bring the button back.
                    if(scrollCatch >0) scrollCatch =0;
                    scrollCatch--;
                    if (scrollCatch < -5) {
                        //Show
                        if (btnReg.getVisibility() == View.GONE) {
                            btnReg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Each newly created view starts with a fresh first-page request.
        RequestPriceList(1);
        return view;
    }

    /**
     * Shows the progress indicator and reloads page 1; ResponsePriceList hides the indicator when
     * the reply arrives.
     */
    @Override
    public void Refresh()
    {
        ((DgActivity)getActivity()).ShowProgress();
        RequestPriceList(1);
    }

    private void RequestPriceList(int page)
    {
        uParam param = uParam.CreateRootParam();
        _TargetDate = ((DgMainActivity)getActivity()).GetDatePrice();
        _CurLat = ((DgMainActivity)getActivity()).GetGpsLat();
        _CurLng = ((DgMainActivity)getActivity()).GetGpsLng();
        _GpsType = ((DgMainActivity)getActivity()).GetSearchType();
        _AddrCode = ((DgMainActivity)getActivity()).GetAddrCode("price");

        // A date such as YYYY-MM-DD is sent as YYYYMMDD; a null date is passed on unchanged.
        if(_TargetDate!=null)
        {
            _TargetDate = _TargetDate.replace("-", "");
        }

        uLog.d("특가정보", "_CurLat:"+ _CurLat +
                "_CurLng:"+_CurLng+
                "_GpsType:"+ _GpsType+
                "_AddrCode:"+ _AddrCode+
                "_TargetDate:"+(_GpsType.equals("GPS") ? "GPS" : "ADDR") );

        // Any search type other than exactly GPS is sent as ADDR, and the page number is sent as a
        // decimal string.
        param.AddChild("search_type", _GpsType.equals("GPS") ? "GPS" : "ADDR");
        param.AddChild("addr_code", _AddrCode );
        param.AddChild("target_date", _TargetDate);
        param.AddChild("latitude", AES256Util.Encrypt(_CurLat.toString()));
        param.AddChild("longitude", AES256Util.Encrypt(_CurLng.toString()));
        param.AddChild("pageNum", "" + page);

        // The callback forwards the requested page and the reply to ResponsePriceList.
        DgAPIFactory.RequestApi((DgActivity)getActivity(), DgAPI.OWNER_PRICE_LIST, param, (query) -> {
            ResponsePriceList(page, query);
        }, null);
    }

    private void ResponsePriceList(int page, uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam response_header = responseParam.GetHeader();

        int resultCode = response_header.SelectChild("statusCode").GetInteger();
        String resultMessage = response_header.SelectChild("message").GetString();

        uLog.d("DarkAngel", "resultCode = " + resultCode);
        // The flag is cleared before the status is checked, so a failed page does not block paging
        // and the next scroll to the end can retry.
        _PageLoading = false;

        if (resultCode == 200)
        {
            uParam list_body = responseParam.GetBody();

            // The page number comes from the reply, not from the requested page. Example: a reply
            // with pageNum 2 and totalCnt 25 makes the next scroll request page 3 and stops paging
            // once 25 rows are held.
            _CurrentPage = list_body.SelectChild("pageNum").GetInteger();
            _TotalCnt = list_body.SelectChild("totalCnt").GetInteger();
            // Page 1 or lower discards earlier rows, so a refresh does not append duplicates; the
            // adapter then receives the new list instance.
            if (_CurrentPage <= 1)
            {
                _PriceList = new ArrayList<>();
            }


            ArrayList<uValueObject> list = list_body.SelectChild("list").GetArray();
            for (uValueObject list_item : list)
            {
                _PriceList.add(new DgOwnerPriceModel(list_item.GetData()));
            }

            _Adapter.UpdateList(_PriceList);
        }
        else
        {
            // Non-200 replies leave the current list untouched and show the server's message.
            Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
        }

        // Both the swipe spinner and the progress overlay are dismissed whatever the result.
        _Refresh.setRefreshing(false);
        ((DgActivity)getActivity()).HideProgress();
    }

    private SwipeRefreshLayout.OnRefreshListener _RefershListener = () ->
    {
        // Resetting the flag means a pending next-page request no longer blocks the scroll
        // listener.
        _PageLoading = false;
        RequestPriceList(1);
    };

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // This acts only when the last row is fully visible. Example: with 20 rows loaded and
            // _TotalCnt 25, reaching index 19 sets _PageLoading, shows progress and requests
            // _CurrentPage + 1; once 25 rows are loaded, or while a request is pending, it returns
            // early.
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            int lastPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastPosition == totalItemCount - 1)
            {
                if (_TotalCnt <= _PriceList.size() || _PageLoading)
                {
                    return;
                }

                _PageLoading = true;
                ((DgActivity)getActivity()).ShowProgress();
                RequestPriceList(_CurrentPage + 1);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
}
