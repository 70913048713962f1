/*
 * Date helpers: weekday labels, check-out and business dates, day differences, duration and
 * relative-time text, and booking-window checks. A fresh SimpleDateFormat is built per call in the
 * default locale and time zone. Day shifts add DAY_MILLIS to epoch milliseconds rather than adding
 * calendar days. Most parse failures are swallowed and become null, an empty string or the current
 * time; daysBetweenStrings instead throws ParseException, and formatMillis throws
 * NumberFormatException.
 */
package com.selvavik.hotel.utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtil
{
    // 星期的缩写中文
    public static final String[] weekdayChars = {"", "日", "一", "二", "三", "四", "五", "六"};
    // 星期的中文
    public static final String[] weekdayNames = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    // 星期的全称中文
    public static final String[] weekdayFullNames = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    // 1天的毫秒
    public static long DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * 取得指定日历星期字符串中文缩写
     */
    public static String getWeekday(String dateString)
    {
        String weekday = null;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try
        {
            // On a parse failure the calendar keeps the current time, so today's weekday is
            // returned.
            calendar.setTime(dateFormat.parse(dateString));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        int d = calendar.get(Calendar.DAY_OF_WEEK);// 西方星期天为首位，1-7
        // DAY_OF_WEEK indexes the array directly: 1 (Sunday) picks weekdayNames[1], and slot 0
        // only pads the array.
        if (d >= 0 && d <= 7)
        {
            weekday = weekdayNames[d];
        }
        return weekday;
    }
    
    /**
     * 根据入住时间，获取离店时间
     */
    public static String getNextDay(String inDate)
    {
        String outDate = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            
            Date formatDate = format.parse(inDate);
            long formatTime = formatDate.getTime();
            // Works from the parsed local midnight plus one day, so the last day of a month yields
            // the first of the next; an unparseable inDate gives "".
            formatTime = formatTime + DAY_MILLIS;
            
            Date nextDate = new Date();
            nextDate.setTime(formatTime);
            outDate = format.format(nextDate);
            
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        
        Logger.debug("TimeUtil", "format indate:" + inDate + " -to- outDate:" + outDate);
        
        return outDate;
    }

    public static String getBusinessDate(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // 6点之前用前一天日期
        int h = date.getHours();
        String result = null;
        // getHours is the local hour 0–23, so 05:59 still maps to yesterday and 06:00 to today.
        if (h <= 5)
        {
            date.setTime(date.getTime() - DAY_MILLIS);
            result = sdf.format(date);
        } else {
            result = sdf.format(date);
        }
        return result;
        
    }
    
    public static String getYesterday(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        date.setTime(date.getTime() - DAY_MILLIS);
        return sdf.format(date);
    }

    public static String formatNow(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }
    
    public static String getTomorrow(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + DAY_MILLIS);
        return sdf.format(date);
    }
    
    public static int getCurrentHour() {
        Date d = new Date();
        return d.getHours();
    }
    
    public static int daysBetween(Date early, Date late)
    {
        int days = 0; 
        if(early != null && late != null) {
            long t1 = early.getTime(); 
            long t2 = late.getTime(); 
            // Integer division truncates: 47 hours apart gives 1, late before early gives a
            // negative count, and either null gives 0.
            days = (int) ((t2 - t1) / DAY_MILLIS);
        }
        
        return days;
    }
    
    /** 
     * 计算两个日期之间相差的天数 
     * @param smdate 较小的时间 
     * @param bdate  较大的时间 
     * @return 相差天数 
     * @throws ParseException  
     */  
    public static int daysBetweenStrings(String smdate, String bdate, String format) throws ParseException
    {
        int days = 0; 
        if(smdate != null && bdate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long t1 = sdf.parse(smdate).getTime();
            long t2 = sdf.parse(bdate).getTime();
            // With a date-only format both strings parse to midnight, so the result is whole days;
            // null inputs give 0.
            days = ((int) ((t2 - t1) / DAY_MILLIS));
        }
        return days;
    }  
    
    public static String formatDuration(Date from, Date to) {
        String result = "";
        if(to != null)
        {
            long t1 = from.getTime();
            long t2 = to.getTime();
            // Returns "" unless to is after from. Example: 3725000 ms is over 3600000, giving 1
            // hour, then 125000/60000 = 2 minutes and 5 seconds. Zero parts are omitted, exactly
            // 3600000 takes the else branch and prints 60 minutes, and anything under a second
            // gives "".
            if(t2 > t1)
            {
                StringBuilder sb = new StringBuilder();
                long d = t2 - t1;
                if(d > 3600000) {
                    sb.append(d / 3600000).append("小时");
                    int m = (int) ((d % 3600000) /60000);
                    if(m != 0)
                        sb.append(m).append("分钟");
                    int s = (int) ((d % 3600000) % 60000) / 1000; 
                    if(s != 0)
                        sb.append(s).append("秒");
                } else {
                    int m = (int) (d / 60000);
                    if(m != 0)
                        sb.append(m).append("分钟");
                    int s = (int) ((d % 60000) / 1000); 
                    if(s != 0)
                        sb.append(s).append("秒");
                }
                result = sb.toString();
            }
        } 
        return result;
    }

    public static Date parseDateTime(String str) {
        Date result = null;
        try
        {
            // Null on a pattern mismatch; parsing is lenient by default, so out-of-range fields
            // roll over rather than fail.
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = fmt.parse(str);
        } catch (ParseException exp)
        {
        }
        return result;
    }
    
    public static String formatDate(Date date, String fmt) {
        String result = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
            // Any exception from the pattern or the date yields "".
            result = dateFormat.format(date);
        } catch(Exception exp) {
        }
        return result;
    }
    
    public static String formatRelativeTime(String str) {
        String result;
        Date d = null;
        try
        {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = fmt.parse(str);
        } catch (ParseException exp)
        {
            // An unparseable string counts as now, so it renders as just HH:mm.
            d = new Date();
        }

        Date now = new Date();
        // 518400000 ms is six times DAY_MILLIS. Younger times, future ones included, show the
        // weekday full name plus HH:mm, with the name dropped when it equals today's weekday;
        // older ones show the full timestamp.
        if (now.getTime() - d.getTime() < 518400000)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            cal = Calendar.getInstance();
            cal.setTime(now);
            int today = cal.get(Calendar.DAY_OF_WEEK);
            result = (day == today ? "" : (weekdayFullNames[day] + " ")) + (new SimpleDateFormat("HH:mm")).format(d);
        } else
        {
            result = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(d);
        }
        return result;
    }
    
    public static String nowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static Date parseDate(String s, String format) {
        Date result = null;
        try
        {
            DateFormat fmt = new SimpleDateFormat(format);
            result = fmt.parse(s);
        } catch (ParseException exp)
        {
        }
        return result;
    }
    
    private static Calendar nowCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }
    
    /**
     * 日期是否在今天起44天之后（含当天）
     */
    public static boolean isAtBookingLimit(Date date) {
        Calendar old = nowCalendar();
        old.add(Calendar.DATE, 44);
        Calendar p = Calendar.getInstance();
        p.setTime(date);
        // A field-by-field comparison that ignores time of day: month counts only when the years
        // tie, and day only when both tie. The result is true when date's calendar day is not
        // before today plus 44 days.
        return !(p.get(Calendar.YEAR) < old.get(Calendar.YEAR)
                || ( p.get(Calendar.YEAR) == old.get(Calendar.YEAR) && p.get(Calendar.MONTH) < old.get(Calendar.MONTH))
                || ( p.get(Calendar.YEAR) == old.get(Calendar.YEAR) && p.get(Calendar.MONTH) == old.get(Calendar.MONTH) 
                && p.get(Calendar.DATE) < old.get(Calendar.DATE)));
    }
    
    /**
     * 当前日期之前或者当前日期
     */
    public static boolean isBeforeNow(Date date) {
        Calendar old = nowCalendar();
        Calendar p = Calendar.getInstance();
        p.setTime(date);
        // The same comparison from the other side: false only when today's calendar day is before
        // date's, so any time today returns true.
        return !(old.get(Calendar.YEAR) < p.get(Calendar.YEAR)
                || ( old.get(Calendar.YEAR) == p.get(Calendar.YEAR) && old.get(Calendar.MONTH) < p.get(Calendar.MONTH))
                || ( old.get(Calendar.YEAR) == p.get(Calendar.YEAR) && old.get(Calendar.MONTH) == p.get(Calendar.MONTH) 
                && old.get(Calendar.DATE) < p.get(Calendar.DATE)));
    }
        
    public static String formatMillis(String timestamp) {
        // timestamp is epoch milliseconds in decimal; non-numeric text throws
        // NumberFormatException.
        Date d = new Date(Long.parseLong(timestamp));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }
}
