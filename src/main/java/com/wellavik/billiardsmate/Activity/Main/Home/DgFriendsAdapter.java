/*
 * Binds ranked friend models into rows that show a sex icon, a profile image, a nickname, a region
 * and an average, with buttons to request a match or add a friend. Button clicks go to the
 * listener installed through SetItemClickListener; that listener must implement RankListener,
 * because it is cast to that type when a click happens. On the signed-in member's own row, found
 * by comparing member indexes with DgProfileModel, the match button is hidden and the add-friend
 * button is made invisible. Profile images load through Universal Image Loader with memory and
 * disk caching, and local drawables are used when there is no URL or the load fails.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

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

/* 랭킹리스트 Adapter */
public class DgFriendsAdapter extends DgAdapter<DgRankingFriendModel>
{
    // 리스트 아이템 클릭 인터페이스
    public interface RankListener extends DgRecyclerItemClickListener
    {
        /**
         * Receives the adapter position that was captured when the row was bound.
         */
        void OnAddFriendClick(int position);
        void OnMatchClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View                 view;
        public AppCompatImageView img_sex;
        public AppCompatImageView imgProfile;
        public AppCompatTextView nick;
        public AppCompatTextView category;
        public AppCompatTextView average;
        public AppCompatTextView address;
        public AppCompatTextView winning;

        public LinearLayout btnMatch;
        public AppCompatButton btnAddFriend;

        //-----------------------------------------
        public ViewHolder(View view)
        {
            super(view);
            this.view = view;
            img_sex = view.findViewById(R.id.img_sex);
            this.imgProfile                     = view.findViewById(R.id.img_ranking_profile);
            this.nick                           = view.findViewById(R.id.txt_ranking_nick);
            this.category                       = view.findViewById(R.id.txt_ranking_category);
            this.average                        = view.findViewById(R.id.txt_ranking_average);
            this.address                        = view.findViewById(R.id.txt_ranking_address);
            this.winning                        = view.findViewById(R.id.txt_ranking_winnig);

            btnMatch = view.findViewById(R.id.btn_ranking_matching);
            btnAddFriend = view.findViewById(R.id.btn_ranking_add_friend);
        }
    }

    //=========================================
    private Context _Ctx;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    //=========================================
    public DgFriendsAdapter(ArrayList<DgRankingFriendModel> array)
    {
        super(array);

        // One loader and one options object serve every bind; the options cache loaded images in
        // memory and on disk.
        this._ImageLoader = ImageLoader.getInstance();
        this._Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    //-----------------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // The context is kept for layout inflation.
        _Ctx = viewGroup.getContext();

        //view holder 생성
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_friends_list, viewGroup, false);
        return new ViewHolder(view);
    }

    //-----------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        final ViewHolder vh = (ViewHolder) viewHolder;

        final DgRankingFriendModel model = this.GetItem(i);
        //------- 버튼 이벤트 -------//
        // 콜라쉬 방지
        if(_ItemClickListener != null)
        {
            // The position is captured at bind time, so if items move without a rebind, the old
            // index is reported.
            vh.btnMatch.setOnClickListener(view -> {
                ((RankListener)_ItemClickListener).OnMatchClick(i);
            });
            vh.btnAddFriend.setOnClickListener(view -> {
                ((RankListener)_ItemClickListener).OnAddFriendClick(i);
            });
        }

        // Comparing intValue results compares the numbers rather than the boxed Integer
        // references; a null member index on either side throws here.
        if(DgProfileModel.GetInstance().GetMidx().intValue() == model.GetMIdx().intValue()){
            uLog.d("####","여기실행됨 : "+DgProfileModel.GetInstance().GetMidx()+" : "+model.GetMIdx());
            vh.btnAddFriend.setVisibility(View.GONE);
            vh.btnMatch.setVisibility(View.GONE);
        }else{
            vh.btnMatch.setVisibility(View.VISIBLE);
            vh.btnAddFriend.setVisibility(View.VISIBLE);
        }
        // 자신은 친구추가 불가능
        if(DgProfileModel.GetInstance().GetMidx().intValue() == model.GetMIdx().intValue()) {
            vh.btnAddFriend.setVisibility(View.INVISIBLE);
        }else{
            vh.btnAddFriend.setVisibility(View.VISIBLE);
        }
        // Any value other than "M" shows the w icon; a null sex value throws.
        if(model.GetSex().equals("M"))vh.img_sex.setImageResource(R.drawable.m_icon);
        else vh.img_sex.setImageResource(R.drawable.w_icon);
        // 프로필 사진 설정
        if(model.GetProfileImg() == null){
            // Cancelling the pending load keeps an earlier request for this recycled view from
            // later overwriting the local drawable set below.
            _ImageLoader.cancelDisplayTask(vh.imgProfile);

            if(model.GetMIdx().intValue() == DgProfileModel.GetInstance().GetMidx().intValue()){
                // The stored preference value picks the local profile image; image 0 is the
                // default.
                int profileImage = DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", 0);
                vh.imgProfile.setImageResource(DgProfileModel.GetInstance().GetLocalProfileImageRes(profileImage));
            }else{

                // Other members without a photo get a default avatar chosen by sex.
                if(model.GetSex().equals("M")) {
                    vh.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
                }else{
                    vh.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_02);
                }
            }
        }else {

            // If loading fails, the view falls back to the _01 avatar whatever the member's sex.
            _ImageLoader.displayImage(model.GetProfileImg(), vh.imgProfile, _Options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    vh.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
        // The three region names are joined with spaces; a null part shows as the word null.
        vh.address.setText(model.GetSiCodeNm() + " " + model.GetGuCodeNm() + " " + model.GetDongCodeNm());
        vh.nick.setText(model.GetNickName());
        // The record and category labels are fixed texts and are not taken from the model.
        vh.winning.setText("0승 0패");
        vh.category.setText("3구");
        vh.average.setText(model.GetCarom3Nm() + "점");
    }
}
