/*
 * Binds product records to list rows, each showing name, price, view count, a name/area/date line,
 * a status badge and a swipeable image pager with dot indicators. The constructor reads the
 * logged-in member's index once. Both the row click and the image-pager click use it to decide
 * whether a status-09 item may be opened: only a matching m_idx gets through, and everyone else
 * gets a toast. Clicks go to the _ItemClickListener inherited from DgAdapter. The context used for
 * toasts, dots and slider adapters is taken from the parent in onCreateViewHolder, so binding
 * relies on that call having run first.
 */
package com.wellavik.billiardsmate.Activity.Main.Shop;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Component.ViewPager.ImageSliderAdapter;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgProductAdapter extends DgAdapter<DgProductModel>
{
    private Context _Ctx;
    /**
     * Member index of the logged-in profile, or -1 when there is no profile or it is not a member.
     * Each item's m_idx is compared against it.
     */
    private int M_IDX = -1;
    private DisplayImageOptions _Options;
    private ImageLoader _ImageLoader;

    public DgProductAdapter(ArrayList dataSet)
    {
        super(dataSet);
        // Read only once here, so a login or logout after the adapter is built does not change
        // M_IDX.
        if( DgProfileModel.GetInstance() != null && DgProfileModel.GetInstance().IsMember() )
            M_IDX = DgProfileModel.GetInstance().GetMidx();
        _ImageLoader = ImageLoader.getInstance();
        // Caches images in memory and on disk, and ignores EXIF parameters.
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    /**
     * Looks up the row widgets once for each inflated row, so binding can set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView p_name;
        public TextView p_price;
        public TextView p_etc;
        public TextView p_status;
        public TextView p_cnt;
        public ViewPager img_view;


        public LinearLayout img_dots;
        public RelativeLayout ly_img;

        public ViewHolder(View v)
        {
            super(v);
            view = v;

            p_name = (TextView)v.findViewById(R.id.p_name);
            p_price = (TextView)v.findViewById(R.id.p_price);
            p_etc = (TextView)v.findViewById(R.id.p_etc);
            p_status = (TextView)v.findViewById(R.id.p_status);
            p_cnt = (TextView)view.findViewById(R.id.p_cnt);
            img_view = (ViewPager)view.findViewById(R.id.img_view);
            img_dots = (LinearLayout)view.findViewById(R.id.img_dots);
            ly_img = (RelativeLayout)view.findViewById(R.id.ly_img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Keeps the parent's context for toasts, dot views and slider adapters. With attachToRoot
        // set to false, the RecyclerView does the attaching itself.
        _Ctx = parent.getContext();
        View v = LayoutInflater.from(_Ctx).inflate(R.layout.item_product_info, parent, false);
        return new DgProductAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        DgProductAdapter.ViewHolder h = (DgProductAdapter.ViewHolder)holder;

        final DgProductModel item = GetItem(position);

        // Row clicks are wired only when a listener is already set at bind time.
        if( _ItemClickListener != null )
        {
            h.view.setOnClickListener(v -> {

                // A status 09 row opens only when M_IDX equals the item's m_idx. A non-member has
                // M_IDX -1, so they get the toast unless the item also carries m_idx -1.
                if( item.getP_status().equals("09") )
                {
                    if(M_IDX == item.getM_idx())
                        _ItemClickListener.OnItemClick(position);
                    else
                    {
                        Toast.makeText(_Ctx, "판매완료된 제품입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    _ItemClickListener.OnItemClick(position);


            });
        }

        h.p_name.setText(item.getP_name());
        h.p_price.setText(DgUtils.GetPriceWonString(item.getP_price()));
        // Concatenation turns the view count into a String before display.
        h.p_cnt.setText( "" + item.getP_view_cnt() );
        // Builds "name | area | date" and uses a fallback label when addr_name is null or empty.
        // The date is the first ten characters of reg_dt, so reg_dt must hold at least ten
        // characters or substring throws.
        h.p_etc.setText(item.getM_name() + " | "  + ( (item.getAddr_name() == null || item.getAddr_name().isEmpty()) ? "정보 없음" : item.getAddr_name() ) + " | " + item.getReg_dt().substring(0,10));

        // Badge text and background follow the status code. Codes 01 and 02 hide the ly_img
        // overlay, and 09 shows it with a translucent black background. Any other code leaves the
        // badge and overlay as a recycled row last set them.
        if(item.getP_status().equals("01"))
        {
            h.p_status.setVisibility(View.VISIBLE);
            h.p_status.setText("구입가능");
            h.p_status.setBackgroundResource(R.drawable.status_01);

            h.ly_img.setVisibility(View.GONE);
        }
        else if(item.getP_status().equals("02"))
        {
            h.p_status.setVisibility(View.VISIBLE);
            h.p_status.setText("거래중");
            h.p_status.setBackgroundResource(R.drawable.status_02);

            h.ly_img.setVisibility(View.GONE);
        }
        else if(item.getP_status().equals("09"))
        {
            h.p_status.setVisibility(View.VISIBLE);
            h.p_status.setText("판매완료");
            h.p_status.setBackgroundResource(R.drawable.status_09);

            h.ly_img.setBackgroundColor(Color.parseColor("#99000000"));
            h.ly_img.setVisibility(View.VISIBLE);
        }

        // Collects up to four image paths in slot order and skips null or empty ones. An item with
        // only p_img and p_img3 set gives a two-page pager.
        ArrayList<String> imgs = new ArrayList<>();
        if( item.getP_img() != null && !item.getP_img().isEmpty() )
            imgs.add(item.getP_img());
        if( item.getP_img2() != null && !item.getP_img2().isEmpty() )
            imgs.add(item.getP_img2());
        if( item.getP_img3() != null && !item.getP_img3().isEmpty() )
            imgs.add(item.getP_img3());
        if( item.getP_img4() != null && !item.getP_img4().isEmpty() )
            imgs.add(item.getP_img4());


        h.img_view = (ViewPager)h.view.findViewById(R.id.img_view);
        h.img_dots = (LinearLayout)h.view.findViewById(R.id.img_dots);

        // Each bind creates a new slider adapter that replaces the one on the recycled pager. Its
        // click handler repeats the status-09 check of the row click.
        ImageSliderAdapter adapter = new ImageSliderAdapter(_Ctx, imgs, item.getP_no(), 0);
        adapter.setOnItemClickListener(new ImageSliderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if( item.getP_status().equals("09")  )
                {
                    if(M_IDX == item.getM_idx())
                        _ItemClickListener.OnItemClick(position);
                    else
                    {
                        Toast.makeText(_Ctx, "판매완료된 제품입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    _ItemClickListener.OnItemClick(position);
            }
        });
        h.img_view.setAdapter(adapter);

        // One dot per pager page. The page-change listener below captures both the count and the
        // array.
        final int dotscount = adapter.getCount();
        final ImageView[] dots = new ImageView[dotscount];

        // Removes dots left from an earlier bind of this recycled row before the new ones are
        // added.
        h.img_dots.removeAllViews();
        for(int i = 0; i < dotscount; i++)
        {

            dots[i] = new ImageView(_Ctx);
            dots[i].setImageDrawable(ContextCompat.getDrawable(_Ctx, R.drawable.image_slider_non_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 8 px on the left and right.
            params.setMargins(8, 0, 8, 0);

            h.img_dots.addView(dots[i], params);

        }

        // With no images dotscount is 0 and no dot is marked active.
        if( dotscount > 0 )
            dots[0].setImageDrawable(ContextCompat.getDrawable(_Ctx, R.drawable.image_slider_act_dot));
        // On each page selection, every dot is reset to inactive and then the selected one is
        // marked.
        h.img_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for(int i1 = 0; i1 < dotscount; i1++)
                    dots[i1].setImageDrawable(ContextCompat.getDrawable(_Ctx, R.drawable.image_slider_non_dot));
                // The length check skips marking when the selected index falls outside the dot
                // array.
                if( dots.length > i )
                    dots[i].setImageDrawable(ContextCompat.getDrawable(_Ctx, R.drawable.image_slider_act_dot));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
