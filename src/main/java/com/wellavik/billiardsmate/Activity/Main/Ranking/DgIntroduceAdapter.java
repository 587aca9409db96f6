/*
 * Binds DgRankingFriendModel rows into cards with a profile picture, sex icon, nickname, address
 * and a score line for the event chosen by EventCode. The match and add-friend buttons pass their
 * row position to the adapter's item click listener. That listener must implement RankListener,
 * because it is cast to that type on every click. Rows for the signed-in user, matched by member
 * index through DgProfileModel, hide both buttons. Profile pictures load through the shared
 * ImageLoader with memory and disk caching, or come from local placeholders when the row has no
 * image URL.
 */
package com.wellavik.billiardsmate.Activity.Main.Ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class DgIntroduceAdapter extends DgAdapter<DgRankingFriendModel>
{
    /**
     * Set from the parent in each onCreateViewHolder call, so the context of the last parent seen
     * is kept.
     */
    private Context _Ctx;
    private ImageLoader _ImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions _Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();

    public DgIntroduceAdapter(ArrayList<DgRankingFriendModel> items)
    {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_introduce_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder h = (ViewHolder)holder;
        DgRankingFriendModel item = GetItem(position);

        // Handlers are reattached on every bind, so a recycled holder reports its current
        // position.
        if(_ItemClickListener != null)
        {
            h.btnMatch.setOnClickListener((v) -> ((RankListener)_ItemClickListener).OnMatchClick(position));
            h.btnAddFriend.setOnClickListener((v) -> ((RankListener)_ItemClickListener).OnAddFriendClick(position));
        }

       // Compares the member indexes as int values. Both branches set visibility explicitly
       // because holders are recycled, so a row that once hid its buttons shows them again when
       // reused.
       if(DgProfileModel.GetInstance().GetMidx().intValue() == item.GetMIdx().intValue())
       {
           uLog.d("####", "여기실행됨 : " + DgProfileModel.GetInstance().GetMidx() + " : "+ item.GetMIdx());
           h.btnAddFriend.setVisibility(View.GONE);
           h.btnMatch.setVisibility(View.GONE);
       }
       else
       {
           h.btnMatch.setVisibility(View.VISIBLE);
           h.btnAddFriend.setVisibility(View.VISIBLE);
       }

       // Appending an empty string turns a null sex into the text "null", so only an exact W gets
       // the W icon and everything else gets the M icon.
       String sex =  item.GetSex()+"";
        if(sex.equals("W")){
            h.img_sex.setImageResource(R.drawable.w_icon);
        }else {
           h.img_sex.setImageResource(R.drawable.m_icon);
       }

        // With no profile image, the current user gets the stored local profile image, 0 by
        // default. Other users get a placeholder by sex, and anything but "M" gets the second
        // placeholder.
        if(item.GetProfileImg() == null)
        {
            // Cancelling any load still running for this recycled view stops a late result from
            // overwriting the placeholder set next.
            _ImageLoader.cancelDisplayTask(h.imgProfile);
            if(item.GetMIdx().intValue() == DgProfileModel.GetInstance().GetMidx().intValue())
            {
                int profileImage = DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", 0);
                h.imgProfile.setImageResource(DgProfileModel.GetInstance().GetLocalProfileImageRes(profileImage));
            }
            else if("M".equals(item.GetSex()))
            {
                h.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
            }
            else
            {
                h.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_02);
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
                    // A failed download falls back to the first placeholder, whatever the row's
                    // sex.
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

        // The address shows three region names joined by single spaces.
        h.address.setText(item.GetSiCodeNm() + " " + item.GetGuCodeNm()+ " " + item.GetDongCodeNm());
        h.nick.setText(item.GetNickName());

        // The win/loss text is the same fixed value for every row.
        h.winning.setText("0승 0패");
        // EventCode is inherited from DgAdapter and picks both the event label and which average
        // is shown with the 점 suffix. Any other code leaves the category and average views as the
        // recycled holder last had them.
        if(EventCode.equals("CAROM4")){
            h.category.setText("4구");
            h.average.setText(item.GetCarom4Nm()+"점");
        }else if(EventCode.equals("CAROM3")){
            h.category.setText("3구");
            h.average.setText(item.GetCarom3Nm()+"점");
        }else if(EventCode.equals("POOL")){
            h.category.setText("포켓볼");
            h.average.setText(item.GetPoolNm()+"점");
        }


    }

    /**
     * Holds the card's views, looked up once by id when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public AppCompatImageView imgProfile;
        public AppCompatImageView img_sex;
        public AppCompatTextView nick;
        public AppCompatTextView category;
        public AppCompatTextView average;
        public AppCompatTextView address;
        public AppCompatTextView winning;
        public LinearLayout btnMatch;
        public AppCompatButton btnAddFriend;

        public ViewHolder(View view)
        {
            super(view);
            this.view = view;
            img_sex = (AppCompatImageView)view.findViewById(R.id.img_sex);
            imgProfile = (AppCompatImageView)view.findViewById(R.id.img_ranking_profile);
            nick = (AppCompatTextView) view.findViewById(R.id.txt_ranking_nick);
            category = (AppCompatTextView) view.findViewById(R.id.txt_ranking_category);
            average = (AppCompatTextView) view.findViewById(R.id.txt_ranking_average);
            address = (AppCompatTextView) view.findViewById(R.id.txt_ranking_address);
            winning = (AppCompatTextView) view.findViewById(R.id.txt_ranking_winnig);
            btnMatch = (LinearLayout) view.findViewById(R.id.btn_ranking_matching);
            btnAddFriend = (AppCompatButton) view.findViewById(R.id.btn_ranking_add_friend);
        }
    }

    /**
     * Extends the base click listener with callbacks for the two row buttons, each given the bound
     * adapter position.
     */
    public interface RankListener extends DgRecyclerItemClickListener
    {
        void OnMatchClick(int position);

        void OnAddFriendClick(int position);
    }
}
