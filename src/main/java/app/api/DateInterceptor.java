/*
 * Passes each request down the OkHttp chain and returns the response unchanged. For 2xx responses
 * and redirects that carry a Date header, it parses the header and works out how far the device
 * clock is from server time, in seconds.
 */
package app.api;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DateInterceptor implements Interceptor {
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {

		Response response = chain.proceed(chain.request());

		// only successful and redirect responses go on to the Date check
		if (!response.isSuccessful()) {
			switch (response.code()) {
	            case HttpURLConnection.HTTP_MULT_CHOICE:
	            case HttpURLConnection.HTTP_MOVED_PERM:
	            case HttpURLConnection.HTTP_MOVED_TEMP:
	            case HttpURLConnection.HTTP_SEE_OTHER:
	            // HttpURLConnection has no constants for 307 and 308, so they are written as
	            // literals.
	            case 307:
	            case 308:
				    break;
				default:
	                return response;
			}
		}

		// The pattern matches HTTP dates such as "Sun, 06 Nov 1994 08:49:37 GMT"; Locale.US keeps
		// day and month names in English whatever the device language.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(TimeZone.getDefault());

		String sDate = response.header("Date");
		if (sDate == null) {
			return response;
		}

		try {
            Date sd = format.parse(sDate);
            String s = "sd: " + sd;

            Calendar mCalendar = Calendar.getInstance();
            // Subtracts the zone offset from local time; for example, on a UTC+2 device it
            // subtracts 7,200,000 ms.
            mCalendar.add(Calendar.MILLISECOND, -mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()));
            s = "ld: " + mCalendar.getTime();

            Calendar cnow = Calendar.getInstance();
            // The result is positive when the device clock is ahead; for example, 5,400 ms becomes
            // 5 after the integer division.
            long diff = cnow.getTimeInMillis() - sd.getTime();
            diff/=1000;
        } catch (ParseException e) {
            // If the header can't be parsed, the error is only logged and the response is still
            // returned.
            e.printStackTrace();
        }

		return response;
	}
}
