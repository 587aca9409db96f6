/*
 * Binds DgRankingFriendModel rows into the item_chat_friend_list layout for a RecyclerView.
 * onCreateViewHolder inflates a row and caches the parent context in _Ctx, which onBindViewHolder
 * later passes to Glide. Binding wires the match and add-friend buttons to a RankListener, decides
 * which buttons show by comparing the row with the current member id, and picks a profile image.
 * That image is a locally chosen resource for the member's own row, a sex-based default, or a
 * remote image cropped round. It then fills address, nickname, a fixed category and the average
 * text.
 */
package com.wellavik.billiardsmate.Activity.Chat.common;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.QuameTia.Debug.uLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.Recycler.DgRecyclerItemClickListener;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgChatFriendAdapter extends DgAdapter<DgRankingFriendModel> {

    /*
    RequestOptions를 사용하여 이미지를 둥근 사각형으로 변경
     */
    private final RequestOptions transforms = new RequestOptions().transforms( new CenterCrop(), new RoundedCorners( 90 ) );

    /**
     * This context is only assigned in onCreateViewHolder. RecyclerView creates a holder before
     * binding it, so it is set by the time onBindViewHolder calls Glide.
     */
    private Context _Ctx;
    private ImageLoader _ImageLoader = ImageLoader.getInstance();

    /**
     * Images are cached in memory and on disc, and EXIF orientation is not applied.
     */
    private DisplayImageOptions _Options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(false)
            .build();

    public DgChatFriendAdapter(ArrayList<DgRankingFriendModel> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_chat_friend_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        final DgRankingFriendModel model = GetItem(position);

        // 아이템 클릭 리스너
        if(_ItemClickListener != null)
        {
            // The stored listener is cast to RankListener when clicked, so any listener given to
            // this adapter must implement RankListener or the click throws ClassCastException. The
            // position passed is the one captured when the row was bound.
            viewHolder.btnMatch.setOnClickListener(view -> ((RankListener)_ItemClickListener).OnMatchClick(position));
            viewHolder.btnAddFriend.setOnClickListener(view -> ((RankListener)_ItemClickListener).OnAddFriendClick(position));
        }

        // The ids are compared as ints, so equal numbers match even when they are different
        // Integer objects. On the matching row both buttons are hidden; on any other row only the
        // match button shows, and add-friend stays hidden in both cases.
        if( DgProfileModel.GetInstance().GetMidx().intValue() == model.GetMfIdx().intValue() ) {

            uLog.d( "####", "여기실행됨 : " + DgProfileModel.GetInstance().GetMidx() + " : " + model.GetMIdx());
            viewHolder.btnAddFriend.setVisibility( View.GONE );
            viewHolder.btnMatch.setVisibility( View.GONE );
        }
        else
        {
            viewHolder.btnMatch.setVisibility( View.VISIBLE );

            viewHolder.btnAddFriend.setVisibility( View.GONE );
        }

        // 이미지 읽기
        if(model.GetProfileImg() == null) {
            if(model.GetMIdx() == DgProfileModel.GetInstance().GetMidx()){
                // For the member's own row, the image index saved under "ProfileImage" (0 if never
                // saved) is mapped to a bundled drawable.
                int id = DgSharedPreferences.GetInstance().GetPreferencesInt( "ProfileImage", 0 );
                viewHolder.imgProfile.setImageResource( DgProfileModel.GetInstance().GetLocalProfileImageRes( id ) );
            }
            else{
                // Only "M" selects the first default drawable; any other value falls through to
                // the second.
                if(model.GetSex().equals( "M" )){
                    viewHolder.imgProfile.setImageResource( R.drawable.circle_ic_profile_246x246_01 );
                }
                else{
                    viewHolder.imgProfile.setImageResource( R.drawable.circle_ic_profile_246x246_02 );
                }
            }
        }
        else{
            // A non-null image reference is loaded asynchronously with the rounded transform,
            // replacing whatever the recycled view showed before.
            Glide
                    .with( _Ctx )
                    .load( model.GetProfileImg() )
                    .apply(transforms)
                    .into( viewHolder.imgProfile );
        }
        // 주소
        viewHolder.address.setText( model.GetSiCodeNm() + " " + model.GetGuCodeNm() + " " + model.GetDongCodeNm() );
        // 닉네임
        viewHolder.nick.setText( model.GetNickName() );

        // 우승횟수 (임시)
        viewHolder.winning.setVisibility( View.GONE );

        // 구종목 (임시)
        viewHolder.category.setText( "3구" );
        // 애버리지 (임시)
        viewHolder.average.setText( model.GetCarom3Nm() + "점" );

    }



    /**
     * Each view is looked up once when the row is inflated, so binding a recycled row does no
     * further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public AppCompatImageView imgProfile;
        public AppCompatTextView nick;
        public AppCompatTextView category;
        public AppCompatTextView average;
        public AppCompatTextView address;
        public AppCompatTextView winning;
        public LinearLayout btnMatch;
        public AppCompatButton btnAddFriend;

        public ViewHolder( View view)
        {
            super(view);
            this.view = view;
            imgProfile = view.findViewById( R.id.img_ranking_profile );
            nick = view.findViewById( R.id.txt_ranking_nick );
            category = view.findViewById( R.id.txt_ranking_category );
            average = view.findViewById( R.id.txt_ranking_average );
            address = view.findViewById( R.id.txt_ranking_address );
            winning = view.findViewById( R.id.txt_ranking_winnig );
            btnMatch = view.findViewById( R.id.btn_ranking_matching );
            btnAddFriend = view.findViewById( R.id.btn_ranking_add_friend );

        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row, and the listener resolves it
     * to a model.
     */
    public interface RankListener extends DgRecyclerItemClickListener {
        void OnMatchClick(int position);
        void OnAddFriendClick(int position);
    }
}
