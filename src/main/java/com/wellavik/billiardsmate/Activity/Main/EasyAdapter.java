package com.wellavik.billiardsmate.Activity.Main;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellavik.billiardsmate.R;

/**
 * Pager adapter whose page count is the length of drawableImgs; one page is made per image
 * resource.
 */
public class EasyAdapter extends PagerAdapter {

    LayoutInflater mInflater;
    private final int [] drawableImgs = {
            R.drawable.easy_tot_01, R.drawable.easy_tot_02, R.drawable.easy_tot_03, R.drawable.easy_tot_04
    };
    public Activity context;
    EasyAdapter(Activity context) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
    }

    //전체 페이지 개수 리턴
    @Override
    public int getCount() {
        return drawableImgs.length;
    }

    //특정 position 페이지를 생성(새로운 페이지를 생성)
    //페이지를 만들어 ViewPager에 추가
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added by hand below; true would add it twice.
        View view = mInflater.inflate(R.layout.item_easy_tot, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_easy);
        imageView.setImageResource(drawableImgs[position]);
        // destroyItem casts the page to RelativeLayout, so item_easy_tot's root must be that type
        // or removal throws.
        container.addView(view, 0);
        return view;
    }

    //특정 페이지를 종료(뷰를 삭제)
    //instantiteItem()에서 리턴된 객체 받음
    //ViewPager에서 position에 해당하는 페이지를 삭제
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout)object);
    }

    //instantiateItem()이 생성한 page와 현재 컴포넌트(ViewPager)가 화면상 같은 지점에 있으면 true
    //뷰 객체가 instantiateItem() 메소드의 아래부분에서 리턴된 Object와 페이지간의 관계를 비교해서 두 값이 같다면 true 아니면 false
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is the inflated view itself, so reference equality is enough.
        return view==object;
    }
}
