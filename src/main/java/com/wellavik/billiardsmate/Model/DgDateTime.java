/*
 * Measures the time between two marks, taken with setStartTime and setEndTime, as whole seconds.
 */
package com.wellavik.billiardsmate.Model;

import java.util.Date;

public class DgDateTime
{
    private long lngStartDate;
    private long lngEndDate;

    public void setStartTime()
    {
        this.lngStartDate = System.currentTimeMillis();
    }

    public void setEndTime()
    {
        this.lngEndDate = System.currentTimeMillis();
    }

    public long getTimes()
    {
        // Either mark unset gives 0; otherwise the difference is truncated, so marks at 1000 ms
        // and 3500 ms give 2, and an end taken before the start gives a negative count.
        if(this.lngStartDate == 0) return 0;
        if(this.lngEndDate == 0) return 0;

        try
        {
            Date startDate = new Date(lngStartDate);
            Date endDate = new Date(lngEndDate);

            return (endDate.getTime() - startDate.getTime())/1000;
        }
        catch(Exception e) { return 0; }
    }
}
