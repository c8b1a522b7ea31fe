package app.api;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import k.f0;
import k.u;

public class DateInterceptor implements u {
	@Override
	public f0 a(u.a_2 chain) {

		k.j0.f.f_2 realChain = (k.j0.f.f_2) chain;
		f0 response = realChain.a(realChain.f);

		// only successful and redirect responses go on to the Date check
		if (!response.d()) {
			switch (response.e) {
	            case HttpURLConnection.HTTP_MULT_CHOICE:
	            case HttpURLConnection.HTTP_MOVED_PERM:
	            case HttpURLConnection.HTTP_MOVED_TEMP:
	            case HttpURLConnection.HTTP_SEE_OTHER:
	            case 307:
	            case 308:
				    break;
				default:
	                return response;
			}
		}

		// Locale.US keeps English day and month names parsing regardless of device language.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(TimeZone.getDefault());

		String sDate = response.h.c("Date");
		if (sDate == null) {
			return response;
		}

		try {
            Date sd = format.parse(sDate);
            String s = "sd: " + sd;

            Calendar mCalendar = Calendar.getInstance();
            // Shifts the local clock by minus its zone offset, e.g. at UTC+2 it moves back
            // 7,200,000 ms to show UTC time.
            mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
            s = "ld: " + mCalendar.getTime();

            Calendar cnow = Calendar.getInstance();
            // Difference in seconds between device time and the server's Date header; a parse
            // failure is logged and the response still returned unchanged.
            long diff = cnow.getTimeInMillis() - sd.getTime();
            diff/=1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

		return response;
	}
}
