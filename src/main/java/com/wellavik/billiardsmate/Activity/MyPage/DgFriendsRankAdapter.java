/*
 * Binds friend-ranking entries to item_friends_rank rows. Each row gets a nickname, a sex icon, a
 * profile picture and per-discipline rank labels. The picture comes from three sources in order of
 * preference: a remote URL loaded through the shared ImageLoader, the user's locally chosen avatar
 * when the row is the logged-in member, or a default avatar picked by sex. Taps on the match icon
 * are forwarded to OnMatchClick on the inherited listener, cast to DgFriendsRankClickListener.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 친구 랭킹 어댑터
 */
public class DgFriendsRankAdapter extends DgAdapter<DgRankingFriendModel> {
    /**
     * Set from the parent view when a row is created, and used for layout inflation.
     */
    private Context _Ctx;

    /**
     * Process-wide loader instance; all rows of this adapter share it and its caches.
     */
    private ImageLoader _ImageLoader = ImageLoader.getInstance();
    /**
     * Decoded images are kept in both memory and disk caches, and EXIF orientation data is not
     * applied.
     */
    private DisplayImageOptions _Options= new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(false)
            .build();

    /**
     * Adds a match action on top of the generic item click. onBindViewHolder casts the stored
     * listener to this type, so any listener set on this adapter must implement it.
     */
    public interface DgFriendsRankClickListener extends DgRecyclerItemClickListener {
        void OnMatchClick(int position);
    }

    public DgFriendsRankAdapter(ArrayList<DgRankingFriendModel> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_friends_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DgRankingFriendModel item = GetItem(position);

        // Every view is set on each bind because rows are recycled between friends.
        viewHolder.txt_nickName.setText(item.GetNickName());
        // Only the exact value "M" gets the male icon; any other value falls through to the female
        // icon.
        if(item.GetSex().equals("M")) {
            viewHolder.img_sex.setImageResource(R.drawable.m_icon);
        }else{
            viewHolder.img_sex.setImageResource(R.drawable.w_icon);
        }

        if(item.GetProfileImg() == null)
        {
            // Stops any image load still pending for this recycled view. Without this, a late
            // download started for an earlier friend could overwrite the local avatar set below.
            _ImageLoader.cancelDisplayTask(viewHolder.img_profile);
            // The row for the logged-in member shows the avatar chosen locally. Its index is read
            // from preferences under "ProfileImage", defaulting to 0.
            if(item.GetMIdx() == DgProfileModel.GetInstance().GetMidx())
            {
                int nProfileImgIdx = DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", 0);
                viewHolder.img_profile.setImageResource(DgProfileModel.GetInstance().GetLocalProfileImageRes(nProfileImgIdx));
            }
            else{
                // Other members without a profile URL get a default avatar picked by the same "M"
                // test used for the sex icon.
                if(item.GetSex().equals("M")) {
                    viewHolder.img_profile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
                }
                else
                {
                    viewHolder.img_profile.setImageResource(R.drawable.circle_ic_profile_246x246_02);
                }
            }
        }
        else
        {
            // Loads the remote image with the shared options. If the load fails, the row falls
            // back to the first default avatar whatever the friend's sex.
            _ImageLoader.displayImage(item.GetProfileImg(), viewHolder.img_profile, _Options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.img_profile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        viewHolder.txt_address.setText(item.GetAddresNm());
        // Each rank is shown with the 위 suffix; for example, a carom-3 rank of 3 shows as "3위".
        viewHolder.txt_3.setText(item.GetRnoCarom3() + "위");
        viewHolder.txt_4.setText(item.GetRnoCarom4() + "위");
        viewHolder.txt_pool.setText(item.GetRnoPool() +"위");

        uLog.d("testDg", "" + item.GetAddresNm());

        // The match click is wired only if a listener exists at bind time. Rows bound before
        // SetItemClickListener keep no handler until they are bound again.
        if(_ItemClickListener != null) {
            viewHolder.img_vs.setOnClickListener((v) -> {
                ((DgFriendsRankClickListener) _ItemClickListener).OnMatchClick(position);
            });
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatImageView img_sex;
        public AppCompatImageView img_profile;
        public AppCompatTextView txt_nickName;
        public AppCompatTextView txt_address;
        public AppCompatTextView txt_3;
        public AppCompatTextView txt_4;
        public AppCompatTextView txt_pool;
        public AppCompatImageView img_vs;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            img_sex = (AppCompatImageView)itemView.findViewById(R.id.img_sex);
            img_profile = (AppCompatImageView)itemView.findViewById(R.id.img_profile);
            img_vs = (AppCompatImageView)itemView.findViewById(R.id.img_vs);

            txt_nickName = (AppCompatTextView)itemView.findViewById(R.id.txt_nickname);
            txt_address = (AppCompatTextView)itemView.findViewById(R.id.txt_addr);
            txt_3 = (AppCompatTextView)itemView.findViewById(R.id.txt_3);
            txt_4 = (AppCompatTextView)itemView.findViewById(R.id.txt_4);
            txt_pool = (AppCompatTextView)itemView.findViewById(R.id.txt_pool);
        }
    }
}
