/*
 * Shows the user's bookmarked billiard halls as a paged list, loading each page from the
 * bookmark-list API and appending it as the user scrolls to the bottom. Every list request goes
 * through RequestBilliardHallBookmarkList, whose response handler stores the server's page number
 * and total count, clears the shared _Bookmark list when page 1 or lower comes back, and hands the
 * list to the adapter. Swipe-to-refresh and a successful delete both restart from page 1. The
 * scroll listener asks for _CurrentPage + 1 only while fewer items are held than the total and no
 * page load is pending. Tapping a row opens the detail screen for that row's hall index.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Search.DgSearchAdapter;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Model.DgBookmarkModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;

import java.util.ArrayList;

public class DgFavoriteBilliardHallActivity extends DgActivity {
    /**
     * Request code passed to startActivityForResult when the hall detail screen is opened, so that
     * screen's result can be told apart.
     */
    private static final int REQUEST_HALL_DETAIL = 497;
    private SwipeRefreshLayout _Refresh;
    private RecyclerView _ListFavorite;
    private DgSearchAdapter _FavoriteAdapter;
    private AppCompatTextView _TxtCnt;

    /**
     * Set from the last successful list response, not from the page that was requested.
     */
    private int _CurrentPage;
    private int _TotalCnt;
    /**
     * Set before a scroll-triggered request and cleared when any list response arrives, so
     * repeated scroll callbacks at the bottom do not send the same next-page request twice.
     */
    private boolean _PageLoading;
    /**
     * The same list object is given to the adapter and to UpdateList, so clear and add change the
     * adapter's data in place.
     */
    private ArrayList<DgBookmarkModel> _Bookmark;

    private DgMsgTwoBtnDialog _DeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_billiard_hall);
        InitView();;
    }

    private void InitView() {
        _TxtCnt = (AppCompatTextView) findViewById(R.id.txt_favorite_cnt);
        _Refresh = (SwipeRefreshLayout) findViewById(R.id.ly_favorite_refresh);
        _ListFavorite = (RecyclerView) findViewById(R.id.list_favorite);

        _Refresh.setOnRefreshListener(_RefreshListener);

        _Bookmark = new ArrayList<>();

        _FavoriteAdapter = new DgSearchAdapter(_Bookmark);
        // The clicked position is mapped back to its bookmark through the adapter, and that
        // bookmark's hall index is passed to the detail screen.
        _FavoriteAdapter.SetItemClickListener((pos) -> {
            DgFirebase.trackBasic(DgFavoriteBilliardHallActivity.this, DgFirebase.Type.my_bookmark_detail, "", 0);

            // 당구장 상세 창
            Intent intent = new Intent(DgFavoriteBilliardHallActivity.this, DgBilliardHallDetailActivity.class);
            intent.putExtra("STORE_IDX_BUNDLE_KEY", _FavoriteAdapter.GetItem(pos).GetBhIdx());
            startActivityForResult(intent, REQUEST_HALL_DETAIL);
        });

        _ListFavorite.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.px_line_gray_02));
        _ListFavorite.addItemDecoration(divider);
        _ListFavorite.setAdapter(_FavoriteAdapter);
        _ListFavorite.addOnScrollListener(_PageListener);

        RequestBilliardHallBookmarkList(1);
    }

    // 빌리어드홀 즐겨찾기 삭제
    private void RequestBilliardHallBookmarkDelete(int bbIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("bbIdx", bbIdx);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_BOOKMARK_DELETE, param, (query) -> {
            ResponseBilliardHallBookmarkDelete(query);
        }, null);
    }

    private void ResponseBilliardHallBookmarkDelete(uQuery query) {
        uResponseParam responseParam = query.GetResponseParam();
        int resultCode = responseParam.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("DarkAngel", "resultCode = " + resultCode);
        // On success the list is reloaded from page 1, so the rows and total count match the
        // server; on failure only the progress indicator is hidden and the list stays as it was.
        if (resultCode == 200) {
            uParam param = responseParam.GetBody();

            // 즐겨찾기가 삭제 되었습니다.
            Toast.makeText(this, "즐겨찾기가 삭제 되었습니다", Toast.LENGTH_LONG).show();

            // 리스트 다시 조회
            RequestBilliardHallBookmarkList(1);
        } else {
            HideProgress();
        }
    }

    // 빌리어드홀 즐겨찾기 리스트
    private void RequestBilliardHallBookmarkList(int page) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("pageNum", page);
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_BOOKMARK_LIST, param, (query) -> {
            ResponseBilliardHallBookmarkList(page, query);
        }, null);
    }

    private void ResponseBilliardHallBookmarkList(int page, uQuery query) {
        uResponseParam responseParam = query.GetResponseParam();
        int resultCode = responseParam.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("DarkAngel", "resultCode = " + resultCode);
        if (resultCode == 200) {
            uParam param = responseParam.GetBody();
            // Example: after a request for page 3, pageNum comes back as 3, so the next scroll to
            // the bottom asks for page 4.
            _CurrentPage = param.SelectChild("pageNum").GetInteger();
            _TotalCnt = param.SelectChild("totalCnt").GetInteger();

            // A page-1 response replaces the list and later pages append; after a refresh, the 20
            // old rows are cleared before page 1's rows are added.
            if (_CurrentPage <= 1) {
                _Bookmark.clear();
            }

            ArrayList<uValueObject> bookmarks = param.SelectChild("bookMarks").GetArray();
            for (uValueObject item : bookmarks) {
                _Bookmark.add(new DgBookmarkModel(item.GetData()));
            }
            _FavoriteAdapter.UpdateList(_Bookmark);

            String str = String.format(getString(R.string.total_cnt), param.SelectChild("totalCnt").GetInteger());
            _TxtCnt.setText(str);
        }

        // Runs on success and failure alike; if a failed page left _PageLoading true, scrolling
        // could never request another page.
        _Refresh.setRefreshing(false);
        _PageLoading = false;
        HideProgress();
    }

    //
    // Listener
    //
    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());

            // Fires when the last row is fully visible; with 20 rows that is position 19. With an
            // empty adapter both sides are -1, and the count check below then decides.
            if(layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                // Example: total 25 with 25 held returns early; with 20 held and no load pending,
                // the next page is requested.
                if (_TotalCnt <= _Bookmark.size() || _PageLoading) {
                    return;
                }

                ShowProgress();
                _PageLoading = true;
                RequestBilliardHallBookmarkList(_CurrentPage + 1);
            }
        }
    };

    /**
     * A refresh asks for page 1, whose response clears the list before refilling it and stops the
     * spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> RequestBilliardHallBookmarkList(1);
}
