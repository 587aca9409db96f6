/*
 * Binds a horizontal list of event items, each showing a hall name, a tag and a thumbnail; tapping
 * the thumbnail logs analytics events and opens the hall detail screen for that hall's index. The
 * constructor takes the item layout id, which lets the parent adapter choose between two layouts.
 * Thumbnails load through Glide, resized to 500x300. An item with no thumbnail URL gets one of
 * five bundled placeholder drawables, chosen by its position so that neighbouring items differ.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgFavBilliardListAdapter extends DgAdapter<DgEventModel>
{
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View                 view;
        public ImageView img_billiard;
        public TextView txt_name;
        public TextView txt_tag;

        //-----------------------------------------
        public ViewHolder(View view)
        {
            super(view);
            this.view = view;
            this.txt_name                     = view.findViewById(R.id.txt_name);
            this.txt_tag                     = view.findViewById(R.id.txt_tag);
            this.img_billiard                     = view.findViewById(R.id.img_billiard);

        }
    }

    //=========================================
    private Context _Ctx;
    private int cnt = 0;
    /**
     * Holds the layout resource id that every holder inflates; it is set once in the constructor.
     */
    private int RESOURCE_IDX = 0;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    //=========================================
    public DgFavBilliardListAdapter(ArrayList array,int id)
    {
        super(array);
        RESOURCE_IDX = id;
    }

    //-----------------------------------------
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // The context is kept for onBindViewHolder, which uses it for Glide requests and for the
        // detail-screen intent.
        _Ctx = viewGroup.getContext();
        _ImageLoader = ImageLoader.getInstance();
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
        //view holder 생성
        View view = LayoutInflater.from(_Ctx).inflate(RESOURCE_IDX, viewGroup, false);
        return new ViewHolder(view);
    }

    public void SetCnt(int cnt){
        this.cnt = cnt;
    }

    /**
     * Sets the placeholder drawable straight onto the view, using the same position-to-drawable
     * mapping as GetEmptyThumbImage.
     */
    private void SetEmptyThumbImage(ImageView imageView,int index)
    {
        int resIdx = 0;
        switch (index % 5){
            case 1:
                resIdx = R.drawable.b_002;
                break;
            case 2:
                resIdx = R.drawable.b_003;
                break;
            case 3:
                resIdx = R.drawable.b_004;
                break;
            case 4:
                resIdx = R.drawable.b_005;
                break;
            default:
                resIdx = R.drawable.b_001;
                break;
        }
        imageView.setImageResource(resIdx);
    }

    /**
     * Cycles through five placeholders by index modulo 5: 0 gives b_001, 1 gives b_002 and 4 gives
     * b_005, while 7 gives 7 % 5 = 2 and so b_003. A negative index leaves a zero or negative
     * remainder, which falls to the default b_001.
     */
    private int GetEmptyThumbImage(int index)
    {
        int resIdx = 0;
        switch (index % 5){
            case 1:
                resIdx = R.drawable.b_002;
                break;
            case 2:
                resIdx = R.drawable.b_003;
                break;
            case 3:
                resIdx = R.drawable.b_004;
                break;
            case 4:
                resIdx = R.drawable.b_005;
                break;
            default:
                resIdx = R.drawable.b_001;
                break;
        }
        return resIdx;
    }

    //-----------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {

        final ViewHolder vh = (ViewHolder) viewHolder;

        final DgEventModel model = this.GetItem(i);

        // String concatenation turns any value into text, so a null name or tag shows as the word
        // null instead of throwing.
        vh.txt_name.setText(""+model.GetBhName());
        vh.txt_tag.setText(""+model.GetEventTag());
        // Both a null and an empty thumbnail URL fall back to a placeholder picked from the
        // adapter position.
        if(model.GetThumbImg() == null || model.GetThumbImg().isEmpty()){
            Glide.with(this._Ctx)
                    .load(GetEmptyThumbImage(i))
                    .apply(new RequestOptions().override(500,300))
                    .into(vh.img_billiard);
        }else {
            Glide.with(this._Ctx)
                    .load(model.GetThumbImg())
                    .apply(new RequestOptions().override(500,300))
                    .into(vh.img_billiard);
        }
        // The listener is reattached on every bind and captures this bind's model, so a recycled
        // view opens the hall of the item it currently shows.
        vh.img_billiard.setOnClickListener(view -> {
            DgFirebase.trackBasic(_Ctx, DgFirebase.Type.main_rec_billiard,""+model.GetBhName(),0);
            com.amplitude.api.Amplitude.getInstance().logEvent("main_rec_billiard");
            com.igaworks.v2.core.AdBrixRm.event("main_rec_billiard");
            Intent intent = new Intent(_Ctx, DgBilliardHallDetailActivity.class);
            // The hall index is passed to the detail activity under this extra key.
            intent.putExtra("STORE_IDX_BUNDLE_KEY", model.GetBhIdx());
            _Ctx.startActivity(intent);
        });
    }
}
