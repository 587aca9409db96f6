/*
 * Binds ranking rows into cards that show the rank number, profile picture, nickname, address,
 * win/loss record and average. Items are stored as DgModel, but each is cast to DgRankingModel
 * when bound, so the list passed in must hold only DgRankingModel objects. The match and
 * add-friend buttons report their row position through the item click listener, cast to
 * RankListener. The signed-in user's row, found by comparing member indexes with DgProfileModel,
 * hides both buttons, and rows for existing friends also hide the add-friend button.
 */
package com.wellavik.billiardsmate.Activity.Main.Ranking;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingModel;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DgRankingAdapter extends DgAdapter<DgModel>
{
    private String _Event;
    private ImageLoader _ImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions _Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();

    /**
     * Takes a raw list; its elements are not checked until onBindViewHolder casts them.
     */
    public DgRankingAdapter(ArrayList items)
    {
        super(items);
    }

    public void SetEvent(String envent)
    {
        _Event = envent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder h = (ViewHolder)holder;
        DgRankingModel item = (DgRankingModel) _Items.get(position);

        // Handlers are reattached on every bind so a recycled holder reports its current position;
        // the listener must implement RankListener.
        if(_ItemClickListener != null)
        {
            h.btnMatch.setOnClickListener((v) -> ((RankListener)_ItemClickListener).OnMatchClick(position));
            h.btnAddFriend.setOnClickListener((v) -> ((RankListener)_ItemClickListener).OnAddFriendClick(position));
        }

        // INVISIBLE rather than GONE keeps the button's space, so the user's own row keeps the
        // same layout. Each branch sets visibility explicitly because holders are recycled.
        if(DgProfileModel.GetInstance().GetMidx() == item.GetMIdx())
       {
           h.btnMatch.setVisibility(View.INVISIBLE);
       }
       else
       {
           h.btnMatch.setVisibility(View.VISIBLE);
       }

        // Add-friend is hidden for the user's own row and for rows whose friend flag is exactly Y;
        // a compareTo result of 0 means the strings are equal.
        if(DgProfileModel.GetInstance().GetMidx() == item.GetMIdx() || item.GetFriendYn().compareTo("Y") == 0)
        {
            h.btnAddFriend.setVisibility(View.INVISIBLE);
        }
        else
        {
            h.btnAddFriend.setVisibility(View.VISIBLE);
        }

        h.rank.setText(String.valueOf(item.GetRankNo()));
        // With no profile image, the current user gets the stored local profile image, 0 by
        // default. Everyone else gets the first placeholder.
        if(item.GetProfileImg() == null)
        {
            // Stops a pending download for this recycled view so it cannot replace the
            // placeholder.
            _ImageLoader.cancelDisplayTask(h.imgProfile);
            if(item.GetMIdx() == DgProfileModel.GetInstance().GetMidx())
            {
                int profileImage = DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", 0);
                h.imgProfile.setImageResource(DgProfileModel.GetInstance().GetLocalProfileImageRes(profileImage));
            }
            else
            {
                h.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
            }
        }
        else
        {
            _ImageLoader.displayImage(item.GetProfileImg(), h.imgProfile, _Options, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    // On failure the first placeholder is shown.
                    h.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {

                }
            });
        }

        h.address.setText(item.GetAddresNm());
        h.nick.setText(item.GetNickName());
        // Example: 12 wins and 3 losses show as 12승 3패.
        h.winning.setText(item.GetResultWin()+"승 " + item.GetResultLose() + "패");
        h.category.setText(item.GetEventNm());
        h.category.setVisibility(View.GONE);
        // POOL rows show the average with an Lv suffix; every other event uses the 점 suffix.
        if("POOL".compareTo(item.GetEvent()) == 0)
        {
            h.average.setText(item.GetAverageNm()+"Lv");
        }
        else
        {
            h.average.setText(item.GetAverageNm()+"점");
        }
    }

    /**
     * Looks up the card's views once by id when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public AppCompatTextView rank;
        public AppCompatImageView imgProfile;
        public AppCompatTextView nick;
        public AppCompatTextView category;
        public AppCompatTextView average;
        public AppCompatTextView address;
        public AppCompatTextView winning;
        public AppCompatButton btnMatch;
        public AppCompatButton btnAddFriend;

        public ViewHolder(View view)
        {
            super(view);
            this.view = view;
            rank = (AppCompatTextView) view.findViewById(R.id.txt_ranking_cnt);
            imgProfile = (AppCompatImageView)view.findViewById(R.id.img_ranking_profile);
            nick = (AppCompatTextView) view.findViewById(R.id.txt_ranking_nick);
            category = (AppCompatTextView) view.findViewById(R.id.txt_ranking_category);
            average = (AppCompatTextView) view.findViewById(R.id.txt_ranking_average);
            address = (AppCompatTextView) view.findViewById(R.id.txt_ranking_address);
            winning = (AppCompatTextView) view.findViewById(R.id.txt_ranking_winnig);
            btnMatch = (AppCompatButton) view.findViewById(R.id.btn_ranking_matching);
            btnAddFriend = (AppCompatButton) view.findViewById(R.id.btn_ranking_add_friend);
        }
    }

    /**
     * Gives the two row buttons the same callback contract as the introduce list, declared
     * separately for this adapter.
     */
    public interface RankListener extends DgRecyclerItemClickListener
    {
        void OnMatchClick(int position);

        void OnAddFriendClick(int position);
    }
}
