/*
 * Shows a paged event list in a pull-to-refresh RecyclerView. onCreate creates the event list and
 * its adapter once, and both share that list. onCreateView wires the views and requests page 1.
 * Every response for page 1 or lower replaces the list, and higher pages append to it. A scroll
 * listener asks for the next page when the last row is fully visible, unless all items are loaded
 * or a request is still pending. A row tap records analytics and then opens a billiard hall or an
 * event detail screen. The fragment must be hosted by DgMainActivity, which is also a DgActivity.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.Data.DataHolder;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgEventFragment extends DgFragment
{

    /**
     * The total item count reported by the server. It stays 0 until the first successful response,
     * so paging cannot start before then.
     */
    private int _TotalCnt;

    /**
     * The last page that loaded successfully. The next scroll request asks for this value plus 1.
     */
    private int _CurrentPage;
    /**
     * Set when a scroll-triggered request starts and cleared in ResponseEventList, which blocks
     * duplicate page requests while one is in flight.
     */
    private boolean _PagePending;
    private SwipeRefreshLayout _Refresh;
    /**
     * Pull-to-refresh always reloads from page 1, and that response clears the accumulated list.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefershListener = () -> {
        RequestEventList(1);
    };

    private ArrayList<DgEventModel>  _Events;
    private DgEventAdapter _Adapter;

    public DgEventFragment()
    {
        // Tags the fragment as the EVENT screen, whose banner flag is true.
        _ID = Fragment_ID.EVENT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        uLog.d("DarkAngel", this.getClass().getSimpleName() + " onCreate");

        // The list is created here rather than in onCreateView, so loaded events outlive view
        // recreation. The adapter receives this same list instance.
        _Events = new ArrayList<DgEventModel>();
        _Adapter = new DgEventAdapter(_Events);
    }

    @Override
    public void Refresh()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        uLog.d("DarkAngel", this.getClass().getSimpleName() + " onCreateView");

        // Inflated against the main activity's fragment container without attaching to it. The
        // cast fails if another activity hosts the fragment.
        View view = inflater.inflate(R.layout.fragment_recycler, ((DgMainActivity) getActivity()).GetFragmentLayout(), false);

        // List
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_fragment);

        // Refresh
        _Refresh = (SwipeRefreshLayout)view.findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        Context ctx = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // The 5.33 dp row gap is converted to pixels before it is given to the divider decoration.
        recyclerView.addItemDecoration(new DgDividerDecoration(DgUtils.DpToPixel(5.33f)));
        recyclerView.setAdapter(_Adapter);
        recyclerView.addOnScrollListener(_PageListener);

        // Reads the tapped model from the adapter and logs an "event_banner" event to Firebase,
        // Amplitude and AdBrix. Status "N" then only shows the "already ended" toast. Otherwise a
        // model with a billiard hall index opens that hall's detail, and any other model opens the
        // event detail.
        _Adapter.SetItemClickListener(position -> {

            final DgEventModel model = _Adapter.GetItem(position);

            DgFirebase.trackBasic(ctx, DgFirebase.Type.event_banner, model.GetEventTitle(), 0L);

            Amplitude.getInstance().logEvent("event_banner");

            AdBrixRm.event("event_banner");

            if (model.GetStatus().compareTo("N")== 0) {
                Toast.makeText(this.getActivity(),"이미 종료된 컨텐츠입니다." , Toast.LENGTH_SHORT).show();
            }else{
                if (model.GetBhIdx() != null) {
                    Intent intent = new Intent(this.getActivity(), DgBilliardHallDetailActivity.class);
                    intent.putExtra("STORE_IDX_BUNDLE_KEY", model.GetBhIdx());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this.getActivity(), DgEventDetailActivity.class);
                    // The model object is passed to the detail activity by a DataHolder key, so
                    // only a string id goes into the Intent.
                    String holderId = DataHolder.putDataHolder(model);
                    intent.putExtra("holderId", holderId);
                    startActivity(intent);
                }
            }

        });

        // Initial load, which runs each time the view is created.
        RequestEventList(1);

        return view;
    }

    /**
     * Sends the address code stored for "event" and the page number as string parameters. The
     * response comes back through ResponseEventList with the same page number.
     */
    private void RequestEventList(int page_)
    {
        uParam param = uParam.CreateRootParam();
        String dongcode = ((DgMainActivity) getActivity()).GetAddrCode("event");
        param.AddChild("code", dongcode);
        param.AddChild("pageNum", String.valueOf(page_));

        // Only a success callback is given. The trailing argument is null.
        DgAPIFactory.RequestApi((DgActivity) getActivity(), DgAPI.EVENT_LIST, param, query -> {
            ResponseEventList(page_, query);
        }, null);
    }

    private void ResponseEventList(int page_, uQuery query_)
    {
        uResponseParam resParam = query_.GetResponseParam();
        uParam header = resParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (statusCode == 200) {
            uParam body = resParam.GetBody();

            // The page and total count are updated only on status 200. A failed page 3 leaves
            // _CurrentPage at 2, so the next scroll asks for page 3 again.
            _CurrentPage = page_;
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 clears the list so that a refresh replaces the rows. Later pages append, for
            // example page 2 adds its rows after those of page 1.
            if (_CurrentPage <= 1) {
                _Events.clear();
            }

            uParam param = body.SelectChild("list");
            for (uValueObject eventelem : param.GetArray()) {
                _Events.add(new DgEventModel(eventelem.GetData()));
            }

            // Passes the same list the adapter already holds, so the adapter redraws with the
            // appended rows.
            _Adapter.UpdateList(_Events);

        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

        // These steps run on both success and failure, so the spinner stops and the pending flag
        // clears. The next scroll can then retry.
        _Refresh.setRefreshing(false);
        _PagePending = false;
        ((DgActivity) getActivity()).HideProgress();
    }

    /**
     * Drives infinite scrolling. It is registered in onCreateView and reads the same paging fields
     * that ResponseEventList writes.
     */
    private RecyclerView.OnScrollListener _PageListener
            = new RecyclerView.OnScrollListener()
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

            // The cast assumes the LinearLayoutManager set in onCreateView.
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Fires when the last item is fully visible. The check repeats on every scroll event,
            // so no new page is asked for while the previous one has not answered.
            if (layout.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount()-1) {
                // Stops once every item is loaded. For example, with a total of 25 and 25 events
                // held, no further request is made. Before the first response both values are 0,
                // which also stops it.
                if (_TotalCnt <= _Events.size()) {
                    return;
                }
                if (_PagePending) {
                    return;
                }
                // The flag is raised before the request, so scroll events that arrive before the
                // response return early.
                _PagePending = true;
                ((DgActivity) getActivity()).ShowProgress();
                RequestEventList(_CurrentPage + 1);
            }
        }
    };
}
