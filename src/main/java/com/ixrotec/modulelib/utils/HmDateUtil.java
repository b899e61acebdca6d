/*
 * Static helpers that format the current clock as digit strings and do calendar arithmetic on
 * yyyyMMdd strings. Each method builds its own SimpleDateFormat and Calendar on every call, so no
 * formatter is shared between calls. getUtcCurrentDate and getUserCurrentDate format in UTC. Every
 * other method uses the device's default time zone. Parse failures are mostly printed and turned
 * into null, 0, "" or the current time, depending on the method.
 */
package com.ixrotec.modulelib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
* 현재 날짜와 시간을 리턴하는 기능 제공
*/
public class HmDateUtil {
	
	/**
	 * This gives a 14-digit timestamp such as year, month, day, hour, minute and second run
	 * together, all in UTC.
	 */
	public static String getUtcCurrentDate(){
		Date ct = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));

		String result = f.format(ct);
		
		return result;
	}


	/**
	 * The clock is the same as in getUtcCurrentDate and also UTC, but the fields are separated by
	 * dashes, a space and colons.
	 */
	public static String getUserCurrentDate(){
		Date ct = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));

		String result = f.format(ct);

		return result;
	}

	/**
	 * No time zone is set, so the text uses the device's default zone and can differ from
	 * getUserCurrentDate by the zone offset.
	 */
	public static String getUserAgreeCurrentDate(){
		Date ct = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		String result = f.format(ct);

		return result;
	}

	/**
	 * 현재 시간에서 년, 월, 일, 시, 분, 초 만을 잘라서
	 * 연속된 숫자형태로 리턴
	 */
	public static String getCurrentDate(){
		// All six formatters read the same Date d1, so every field comes from one instant. The
		// result matches the pattern yyyyMMddHHmmss in the default zone.
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH); 
		SimpleDateFormat month = new SimpleDateFormat("MM", Locale.ENGLISH); 
		SimpleDateFormat day = new SimpleDateFormat("dd", Locale.ENGLISH);
		SimpleDateFormat hour = new SimpleDateFormat("HH", Locale.ENGLISH);  
		SimpleDateFormat min = new SimpleDateFormat("mm", Locale.ENGLISH);
		SimpleDateFormat sec = new SimpleDateFormat("ss", Locale.ENGLISH);
		String str1 = year.format(d1); 
		String str2 = month.format(d1); 
		String str3 = day.format(d1);
		String str4 = hour.format(d1);
		String str5 = min.format(d1);
		String str6 = sec.format(d1);
		
		StringBuffer sb = new StringBuffer("");
		sb.append(str1).append(str2).append(str3).append(str4).append(str5).append(str6);
		
		return sb.toString();
	}
	
	/**
	 * 현재 시간에서 시, 분 만을 잘라서
	 * HH:mm 형태로 리턴
	 */
	public static String getCurrentTime(){
		// The hour uses the 24-hour clock in the default zone, so 3:07 pm gives "15:07".
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		SimpleDateFormat hour = new SimpleDateFormat("HH", Locale.ENGLISH);
		SimpleDateFormat min = new SimpleDateFormat("mm", Locale.ENGLISH);
		String str1 = hour.format(d1);
		String str2 = min.format(d1);
		
		StringBuffer sb = new StringBuffer("");
		sb.append(str1);
		sb.append(":");
		sb.append(str2);
		
		return sb.toString();
	}
	
	/**
	 * 현재 시간에서 년도, 월, 일 만을 잘라서
	 * 연속된 숫자형태로 리턴
	 */
	public static String getToDay(){
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH); 
		SimpleDateFormat month = new SimpleDateFormat("MM", Locale.ENGLISH); 
		SimpleDateFormat day = new SimpleDateFormat("dd", Locale.ENGLISH);
		String str1 = year.format(d1); 
		String str2 = month.format(d1); 
		String str3 = day.format(d1);
		
		StringBuffer sb = new StringBuffer("");
		sb.append(str1).append(str2).append(str3);
		
		return sb.toString();
	}
	
	/**
	 * 현재 시간에서 년도, 월, 일 만을 잘라서
	 * 연속된 숫자형태로 리턴(정수형)
	 */
	public static int getToDayInt(){
		// The eight-digit yyyyMMdd value is at most 99991231, which fits in an int.
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH); 
		SimpleDateFormat month = new SimpleDateFormat("MM", Locale.ENGLISH); 
		SimpleDateFormat day = new SimpleDateFormat("dd", Locale.ENGLISH);
		String str1 = year.format(d1); 
		String str2 = month.format(d1); 
		String str3 = day.format(d1);
		
		StringBuffer sb = new StringBuffer("");
		sb.append(str1).append(str2).append(str3);
		
		return Integer.parseInt(sb.toString());
	}
	
	/**
	 * 현재 시간에서 일주일간의 날짜를 구하는 함수
	 *@param i 0: 주의 시작일, 1: 주의 마지막일
	 */
	public static String getWeekDate(int i){
      // Calendar numbers the days of the week from Sunday = 1 to Saturday = 7. On a Wednesday (4),
      // i = 0 adds -3 days to reach Sunday, and i = 1 adds 3 days to reach Saturday. Any other i
      // returns today.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
      Calendar cal = Calendar.getInstance();       
      if(i == 0) {
          cal.add(Calendar.DATE, 1-cal.get(Calendar.DAY_OF_WEEK));
      } else if(i == 1) {
          cal.add(Calendar.DATE, 7-cal.get(Calendar.DAY_OF_WEEK));
      }        
      return formatter.format(cal.getTime());
   }
	
	/**
	 * 현재 시간에서 달 간의 날짜를 구하는 함수
	 *@param i 0: 01일, 1: 31일
	 */
	public static String getMonthDate(int i){
		// i = 0 appends "01" and i = 1 appends "31" to the current yyyyMM. Any other i returns
		// only the six-digit yyyyMM.
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH); 
		SimpleDateFormat month = new SimpleDateFormat("MM", Locale.ENGLISH);
		
		String str1 = year.format(d1); 
		String str2 = month.format(d1);
		
		StringBuffer sb = new StringBuffer("");
		sb.append(str1).append(str2);
		if(i == 0) {
			sb.append("01");
		}else if(i == 1){
			sb.append("31");
		}
		
        return sb.toString();
	}
	
	/**
	 * 총 초를 일:시:분:초 형태로 리턴 (0인 항목은 생략)
	 * @param total_second
	 */
	public static String getDayTime(int total_second){
		// Each zero part is dropped together with its colon. For example, 90061 gives day 1, hour
		// 1, minute 1 and second 1, so the result is "1:1:1:1". 65 gives "1:5", and 0 gives "".
		int total_time =  total_second;
		int day=0,hour=0,minute=0,second=0;
		String time = "";
		
		day = total_time/(60*60*24); 
		total_time = total_time - (day*60*60*24); 
		hour = total_time/(3600); 
		minute = (total_time - (hour*3600))/60; 
		// Taking the remainder of the original total is enough, because 60 divides every larger
		// unit.
		second = total_second % 60; 
 		
		if(day != 0) {
			time = Integer.toString(day) +":";
		}
		if(hour != 0) {
			time += Integer.toString(hour) +":";
		}
		if(minute != 0) {
			time += Integer.toString(minute) +":";
		}
		if(second != 0) {
			time += Integer.toString(second);
		}
		return time;
	}
	
	/**
	 * An empty string or "-" returns "-". A fraction is cut at the first '.', but only when the
	 * dot is not the first character; ".5" reaches parseInt unchanged and throws
	 * NumberFormatException.
	 */
	public static String getTime(String total_second_string){
		int day=0,hour = 0, minute = 0, second = 0;
		String time = "";
		
		if( total_second_string.equals("") || total_second_string.equals("-")) {
			return "-";
		}
		
		int total_second;
		if( total_second_string.indexOf(".") > 0 ){
			total_second_string = total_second_string.substring(0,total_second_string.indexOf("."));
		}
		
		total_second = Integer.parseInt( total_second_string );
		
		// Only hours and minutes are printed, as "HH:mm". When day is non-zero, hour is only the
		// remainder within that day, and the day count is not part of the text. For example,
		// "3725.8" becomes 3725, which gives hour 1 and minute 2, so the result is "01:02".
		day = total_second / 86400;
		
		if( day !=0 ) {
			hour = (total_second % 86400) / 3600;
		}else{
			hour = total_second / 3600;
		}
		
		if( hour !=0 ) {
			minute = (total_second%3600)/60;
		}else{
			minute = (total_second%86400)/60;
		}
		
		if( minute !=0 ) {
			second = (total_second%60)%60;
		}else{
			second = (total_second%3600)%60;
		}
		
		if( hour !=0 ) {
			if( hour < 10 ){
				time = "0";
			}
			
			time += Integer.toString(hour) +":";
		}else{
			time = "00:";
		}
		
		if( minute !=0 ) {
			if( minute < 10 ) time += "0";
			
			time += Integer.toString(minute);
		}else{
			time += "00";
		}
		
		return time;
	}
	
	/**
	 * yyyyMMdd 날짜에 month 개월을 더하고 하루를 뺀 날짜를 리턴 (변환 실패 시 null)
	 * @param month
	 */
	public static String monthAdd(String inputDate,String month) {
		DateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		Date nDate = null;
		String resDate = null;
		try {
			nDate = sdFormat.parse(inputDate);
			Calendar cl=Calendar.getInstance();
			cl.setTime(nDate);
			// The months are added before the day is subtracted, so the 1st of March plus "1"
			// gives the 31st of March. Returns null on a parse failure.
			cl.add(Calendar.MONTH,Integer.parseInt(month));
			cl.add(Calendar.DATE, -1); 
			
			resDate = sdFormat.format(cl.getTime());
			System.err.println(sdFormat.format(cl.getTime()));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return resDate;
	}
	
	/**
	 * This works like monthAdd, but a parse failure leaves resDate null, and
	 * Integer.parseInt(null) then throws NumberFormatException.
	 */
	public static int monthAddInt(String inputDate,String month) {
		DateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		Date nDate = null;
		String resDate = null;
		try {
			nDate = sdFormat.parse(inputDate);
			Calendar cl=Calendar.getInstance();
			cl.setTime(nDate);
			cl.add(Calendar.MONTH,Integer.parseInt(month));
			cl.add(Calendar.DATE, -1); 
			
			resDate = sdFormat.format(cl.getTime());
			System.err.println(sdFormat.format(cl.getTime()));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		

		return Integer.parseInt(resDate);
	}
	
	/**
	 * The millisecond gap is divided by one day and truncated toward zero. The result is negative
	 * when the end date comes before the start, and a parse failure of either date returns 0.
	 */
	public static long doDiffOfDate(String strSdate,String strEdate) {
		long diffDays = 0;
		try {
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

		    Date sDate = formatter.parse(strSdate);
		    Date lastDate = formatter.parse(strEdate);

		    long diff = lastDate.getTime() - sDate.getTime();
		    diffDays = diff / (24 * 60 * 60 * 1000);

		} catch (ParseException e) {
		    e.printStackTrace();
		}

		return diffDays;
		}
	
	/**
	 * yyyyMMdd 날짜를 "MON dd,yyyy" 형태로 변환
	 */
	public static String getCalDate(String yyyymmdd,String separator) {
				// The input needs at least eight characters, or substring throws
				// StringIndexOutOfBoundsException. A month outside 01 to 12 leaves monthName null,
				// which StringBuffer appends as "null". For example, a date whose month is 03 and
				// day is 15 becomes "MAR 15,yyyy". The separator argument is never read.
				String year = yyyymmdd.substring(0,4);
				String month = yyyymmdd.substring(4,6);
				String day = yyyymmdd.substring(6,8);
				String monthName = null;
		
				if("01".equals(month) == true)
					monthName = "JAN";
				
				if("02".equals(month) == true)
					monthName = "FEB";
				
				if("03".equals(month) == true)
					monthName = "MAR";
				
				if("04".equals(month) == true)
					monthName = "APR";
				
				if("05".equals(month) == true)
					monthName = "MAY";
				
				if("06".equals(month) == true)
					monthName = "JUN";
				
				if("07".equals(month) == true)
					monthName = "JUL";
				
				if("08".equals(month) == true)
					monthName = "AUG";
				
				if("09".equals(month) == true)
					monthName = "SEP";
				
				if("10".equals(month) == true)
					monthName = "OCT";
				
				if("11".equals(month) == true)
					monthName = "NOV";
				
				if("12".equals(month) == true)
					monthName = "DEC";
		
				StringBuffer sb = new StringBuffer("");
				sb.append(monthName);
				
				sb.append(" ");
				sb.append(day);
				sb.append(",");
				sb.append(year);
				return sb.toString();
	}
	
	/**
	 * The calendar is set back to today's own fields, and getActualMaximum then gives the length
	 * of the current month, such as 30 in April or 29 in a leap February.
	 */
	public static int getCurrentLastDay(){
		 Calendar cal = Calendar.getInstance();
		 int year = cal.get(Calendar.YEAR);
		 //JAVA에서는 1월이 0이기 때문에 +1해줌
		 int month = cal.get(Calendar.MONTH)+1 -1;
		 int day = cal.get(Calendar.DATE);
		 
		 cal.set(year, month, day);
		  int lastday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		  
		  return lastday;
	} 
	
	/**
	 * Adding to DAY_OF_YEAR rolls over month and year ends, so adding 1 to 31 December gives 1
	 * January of the next year. A negative day moves back in time. A parse failure returns null.
	 */
	public static String dayAdd(String dt, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date nDate = null;
        String resDate = null;

        try {
	        nDate = formatter.parse(dt);
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(nDate);
	        cal.add(Calendar.DAY_OF_YEAR, day);
	        
	        resDate = formatter.format(cal.getTime());
        } catch (ParseException e) {
        	e.printStackTrace();
        }

        return resDate;
	} 
	
	
	/**
	 * Only the year and month digits are used, and the day is ignored. A start in November of one
	 * year and an end in February of the next give 12 + (2 - 11) = 3.
	 */
	public static int getRemainMonth(String startDate,String endDate){
		int start = Integer.parseInt(startDate.substring(0, 4));
		int start_month = Integer.parseInt(startDate.substring(4, 6));
		
		int end = Integer.parseInt(endDate.substring(0, 4));
		int end_month = Integer.parseInt(endDate.substring(4, 6));
		
		return ((end-start)*12) + (end_month-start_month);
	}
	
	/**
	 * The subtraction can cross midnight, but only "HH:mm" is returned, so the date change is
	 * invisible. A negative minute moves forward instead.
	 */
	public static String timeMinusFromCurrentDate(int minute){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		long time = System.currentTimeMillis();
		Date d1 = new Date(time); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		cal.add(Calendar.MINUTE, -minute);
		
		return format.format(cal.getTime()); 
	}
	
	/**
	 * yyyyMMdd is reordered to dd-MM-yyyy, and "" is returned when parsing fails.
	 */
	public static String convertDate(String strDate) {
	 	try {
	 	    SimpleDateFormat originFormat = new SimpleDateFormat("yyyyMMdd");
	 	    SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
	 	    Date date = originFormat.parse(strDate);
	 	    return targetFormat.format(date);
	 	} catch(Exception e) {
	 	    e.printStackTrace();
	 	}
	 	return "";
	};
	
	/**
	 * If the 14-digit datetime fails to parse, initDate keeps the current time, so the current
	 * "HH:mm" is returned.
	 */
	public static String geTimeFromKey(String datetime) {
		Date initDate = new Date();
	    try {
	        initDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(datetime);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }
	    Calendar cal = Calendar.getInstance ();
	    cal.setTime(initDate);
	     
	    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		 
	    return formatter.format(cal.getTime());
	}
	
	/**
	 * The seconds are added before formatting, so a sum that passes midnight shows only the
	 * wrapped time. A parse failure starts from the current time.
	 */
	public static String getEndTime(String datetime, int seconds) {
		Date initDate = new Date();
	    try {
	        initDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(datetime);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }

	    Calendar cal = Calendar.getInstance ();
	    cal.setTime(initDate);
	    cal.add ( Calendar.SECOND, seconds);

	    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		 
	    return formatter.format(cal.getTime());
	}
}
