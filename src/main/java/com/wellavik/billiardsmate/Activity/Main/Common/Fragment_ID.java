/*
 * Lists the screens hosted by the main activity, each carrying a flag for whether a banner is
 * shown there; all ten constants currently set it to true.
 */
package com.wellavik.billiardsmate.Activity.Main.Common;

public enum Fragment_ID
{
    HOME(true),
    MATCH(true),
    SEARCH(true),
    PRICE(true),
    RANKING(true),
    PRODUCT(true),
    DEFAULT(true),
    EVENT_TV(true),
    EVENT_NEWS(true),
    EVENT(true)
    ;


    private boolean _Banner;

    // 생성자
    Fragment_ID(boolean Banner_)
    {
        _Banner = Banner_;
    }

    // 베너 노출 기능
    public boolean GetBanner()
    {
        return _Banner;
    }
}
