/*
 * Shows the product list for the area code chosen in the hosting DgMainActivity, loading it page
 * by page from the shop API into a RecyclerView. Page 1 is requested when the view is created and
 * on every swipe-to-refresh. Later pages are requested by a scroll listener once the last row is
 * fully visible and fewer rows are held than the server's total. Each successful response replaces
 * (page 1) or extends the shared _DataList, hands it to the adapter and switches between the list
 * and the empty view. Any response, success or not, clears the loading flag, the refresh spinner
 * and the progress indicator. Row clicks open the detail screen, and a register button that hides
 * and shows with scroll direction opens registration for members or the login prompt otherwise.
 */
package com.wellavik.billiardsmate.Activity.Main.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgRegProductActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgProductFragment extends DgFragment
{
    private SwipeRefreshLayout         _Refresh;
    private DgProductAdapter           _Adapter;
    private ArrayList<DgProductModel> _DataList;
    /**
     * Last page number loaded successfully. The next scroll-triggered request asks for this page
     * plus one.
     */
    private int                        _CurrentPage;
    /**
     * Total item count from the last successful response. Paging stops once _DataList holds at
     * least this many rows.
     */
    private int                        _TotalCnt;
    /**
     * Set before a scroll-triggered request and cleared after any response, so scrolling while
     * waiting starts no second request.
     */
    private boolean                    _Loading;
    /**
     * Run of consecutive scroll callbacks in one direction. Positive values count callbacks with
     * dy > 0, and negative values count all others.
     */
    private int scrollCatch = 0;
    RecyclerView rc_list;
    private LinearLayout               ly_empty;

    private RelativeLayout btnReg;

    public DgProductFragment()
    {
        _ID = Fragment_ID.PRODUCT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        uLog.d("AppTag", getClass().getSimpleName() + " onCreate");

        DgFirebase.trackBasic(getActivity(), DgFirebase.Type.product, "",0);

        _DataList = new ArrayList<>();
        // The adapter is given the same list object that responses fill. It is created once per
        // fragment instance, so it outlives a recreated view.
        _Adapter = new DgProductAdapter(_DataList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        uLog.d("AppTag", getClass().getSimpleName() + " onCreateView");

        // Inflated against the main activity's fragment container with attachToRoot false, so
        // layout params come from that parent while the fragment is attached elsewhere.
        View currentView = inflater.inflate(R.layout.fragment_recycler_product, ((DgMainActivity)getActivity()).GetFragmentLayout(), false);

        ly_empty = (LinearLayout)currentView.findViewById(R.id.ly_empty);
        rc_list = (RecyclerView)currentView.findViewById(R.id.list_fragment);
        _Refresh = (SwipeRefreshLayout)currentView.findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        btnReg = (RelativeLayout)currentView.findViewById(R.id.btnReg);
        btnReg.setOnClickListener(v -> {
            // These three events are logged on every tap, whether or not the user is a member.
            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.product_register_click, "",0);
            Amplitude.getInstance().logEvent("product_register_click");
            AdBrixRm.event("product_register_click");

            // Non-members get the login prompt, and the registration screen is not opened.
            if( !DgProfileModel.GetInstance().IsMember() )
            {
                DgUtils.showLogin(getActivity());
                return;
            }
            startActivity(new Intent(getActivity(), DgRegProductActivity.class));
        });

        // Hide the register button after several downward scroll steps, show it again after several upward ones
        rc_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: after five downward callbacks scrollCatch is 5 and the button stays.
                // The sixth makes it 6 and hides the button. One callback with dy <= 0 resets the
                // count to 0 and then -1, so six such callbacks in a row are needed to show the
                // button again.
                if( dy > 0 ) {
                    if (scrollCatch < 0)
                        scrollCatch = 0;

                    scrollCatch++;

                    if (scrollCatch > 5) {
                        if(btnReg.getVisibility() == View.VISIBLE)
                            btnReg.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (scrollCatch > 0)
                        scrollCatch = 0;

                    scrollCatch--;

                    if (scrollCatch < -5) {
                        if(btnReg.getVisibility() == View.GONE)
                            btnReg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(currentView.getContext());
        rc_list.setLayoutManager(manager);

        // The 5.33 dp gap is converted to pixels for this device before being passed to the
        // divider.
        float dp = 5.33f;
        RecyclerView.ItemDecoration d = new DgDividerDecoration(DgUtils.DpToPixel(dp));
        rc_list.addItemDecoration(d);

        rc_list.setAdapter(_Adapter);

        // This paging listener and the register-button listener stay attached together, and both
        // see every scroll.
        rc_list.addOnScrollListener(_PageListener);

        // The position is looked up in the adapter's current data. The detail screen receives only
        // p_no.
        _Adapter.SetItemClickListener(position -> {

            DgProductModel model = _Adapter.GetItem(position);

            Intent intent = new Intent(getActivity(), DgDetailProductActivity.class);
            intent.putExtra("p_no", model.getP_no());

            DgFirebase.trackBasic(getActivity(), DgFirebase.Type.product_detail_click, "",model.getP_no());
            Amplitude.getInstance().logEvent("product_detail_click");
            AdBrixRm.event("product_detail_click");

            startActivity(intent);

        });

        // The initial load does not set _Loading or show progress, unlike scroll-triggered loads,
        // but its response still calls HideProgress.
        RequestProductList(1);

        return currentView;
    }

    @Override
    public void Refresh()
    {

    }

    /**
     * Reloads page 1, and the response then clears _DataList before refilling it.
     */
    private SwipeRefreshLayout.OnRefreshListener           _RefershListener = () -> RequestProductList(1);
    // Loads the next page once the last item is fully visible and more items remain
    private RecyclerView.OnScrollListener                  _PageListener     = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // Triggers only when the last item is completely visible; while a page request is
            // pending, further scroll events at the bottom ask for nothing.
            if( layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount()-1 )
            {
                // _TotalCnt starts at 0, so until a successful response arrives this check returns
                // and no further page is requested.
                if( _Loading ) return;
                if( _TotalCnt <= _DataList.size()) return;

                // The flag and the progress indicator are both reset in ResponseProductList when
                // the response arrives.
                _Loading = true;
                ((DgActivity)getActivity()).ShowProgress();
                RequestProductList(_CurrentPage+1);
            }
        }
    };

    private void  RequestProductList(final int page)
    {
        // A stored code of "1" is sent as an empty p_dong_code. Any other code is sent unchanged,
        // and pageNum is sent as a decimal string.
        String addrCode = ((DgMainActivity)getActivity()).GetAddrCode("product");
        String dongCode = addrCode.equals("1") ? "" : addrCode;
        uParam reqParam = uParam.CreateRootParam();
        reqParam.AddChild("p_dong_code", dongCode);
        reqParam.AddChild("pageNum", page + "");

        // The callback captures the requested page, so the response sets _CurrentPage to exactly
        // that page.
        DgAPIFactory.RequestApi((DgActivity)getActivity(), DgAPI.SHOP_PRODUCT_LIST, reqParam, query -> {
            ResponseProductList(page, query);
        }, null);
    }

    private void ResponseProductList(final int page, uQuery query)
    {
        uLog.d("현재페이지", page+"");
        uResponseParam resParam = query.GetResponseParam();
        uParam header = resParam.GetHeader();

        // Status code and message come from the response header, and only 200 counts as success.
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        if( statusCode == 200 )
        {
            uParam body = resParam.GetBody();

            // _CurrentPage and _TotalCnt change only on success. A failed next-page request
            // therefore leaves the page number alone, and the same page is asked for again on the
            // next bottom scroll.
            _CurrentPage = page;
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 or lower replaces the list, and later pages append. Example: with totalCnt 25
            // and ten rows per page, paging stops after page 3, when _DataList.size() reaches 25.
            if( _CurrentPage <= 1 )
                _DataList.clear();

            ArrayList<uValueObject> list = body.SelectChild("list").GetArray();
            for(uValueObject obj : list)
                _DataList.add(new DgProductModel(obj.GetData()));

            // The adapter is handed _DataList, the same list object it was constructed with.
            _Adapter.UpdateList(_DataList);

            // A successful but empty result hides the RecyclerView and shows ly_empty instead.
            if( _DataList.size() == 0 )
            {rc_list.setVisibility(View.GONE);
                ly_empty.setVisibility(View.VISIBLE);
            }
            else
            {rc_list.setVisibility(View.VISIBLE);
                ly_empty.setVisibility(View.GONE);
            }
        }
        else
        {Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }

        // Runs after success and failure alike, so the next bottom scroll can request again and
        // the refresh spinner stops.
        _Loading = false;
        _Refresh.setRefreshing(false);
        ((DgActivity)getActivity()).HideProgress();
    }
}
