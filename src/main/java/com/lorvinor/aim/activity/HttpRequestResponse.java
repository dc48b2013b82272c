/*
 * Sends a form-encoded HTTP GET or POST to a base URL plus a page name and returns the trimmed
 * response body. The base URL is read from the stored user info through DB_Manager unless
 * setApiUrl was called first. The static flag setUrl makes that override apply only to the next
 * executeTask call, because the finally block clears it. Parameters go into the query string for
 * GET and into the request body for POST, and any exception yields an empty string.
 */
package com.lorvinor.aim.activity;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequestResponse {
	
	/**
	 * Static, so it is shared by every instance, and it is overwritten from the database on each
	 * request unless an override is pending.
	 */
	private static String API_URL ="";
	public static String REQUEST_METHOD_GET = "GET";
	public static String REQUEST_METHOD_POST = "POST";
	// 1 while API_URL was set explicitly for the next request; reset after each request
	private static int setUrl=0;
	/**
	 * Response body, kept as a field and returned trimmed.
	 */
	String jsonStr="";
	private Context context;
	
	public HttpRequestResponse(Context context) {		
		this.context=context;
	}
	
	public static String getApiUrl() {
		return API_URL;
	}

	/**
	 * Applies to one request only: executeTask skips the stored URL while setUrl is 1, then resets
	 * the flag.
	 */
	public static void setApiUrl(String apiUrl) {
		API_URL = apiUrl;
		setUrl=1;
	}
	

	/**
	 * Only the exact string "POST" sends a body; any other method puts the parameters in the query
	 * string. A null map sends no parameters.
	 */
	public String executeTask(Map<String, String> paramstMap, String requestMethod,String api_page_name)	{
		Uri.Builder uriBuilder = new Uri.Builder();
		Uri.Builder postParamsBuilder = new Uri.Builder();
		String uriStr = null, postParams = "";
		
		DB_Manager db=new DB_Manager(context);
		if(setUrl==0){
			API_URL = db.getUserInfo().getURL();
		}		
		// The base and the page are joined without further encoding, so API_URL must already be a
		// complete, encoded prefix for api_page_name.
		uriBuilder.encodedPath(API_URL + api_page_name);		

		HttpURLConnection con = null;

		try	{
			if (paramstMap != null)	{
				for (Map.Entry<String, String> params : paramstMap.entrySet()){
					if (requestMethod.equals("POST"))	{
						postParamsBuilder.appendQueryParameter(params.getKey(), params.getValue());
						// Each pass re-renders the whole builder, so after the loop it holds every
						// pair, e.g. {a=1,b=2} gives "?a=1&b=2", in the map's iteration order.
						postParams = postParamsBuilder.toString();
						// drop the leading '?' of the query string
						postParams = postParams.substring(1, postParams.length());
					}
					else {						
						uriBuilder.appendQueryParameter(params.getKey(), params.getValue());
					}						
				}
			}			
			uriStr = uriBuilder.build().toString();
			URL url = new URL(uriStr);
			
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod(requestMethod);

			con.setRequestProperty("Accept-Charset", "utf-8,*");

			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			con.setUseCaches(false);
			con.setReadTimeout(120 * 1000 /* milliseconds */);
			con.setConnectTimeout(60 * 1000);

			con.setDoInput(true);			
			// The body is written before getResponseCode, because reading the response sends the
			// request.
			if (requestMethod.equals("POST"))	{
				con.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(con.getOutputStream());
				wr.write(postParams.getBytes());
				wr.flush();
			}

			int RC=con.getResponseCode();
			// Only HTTP 200 reads the body.
			if (RC == HttpURLConnection.HTTP_OK){
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				while ((line = bufferedReader.readLine()) != null){
					// Lines are rejoined with "\n"; the trailing newline is removed by trim on
					// return.
					stringBuilder.append(line).append("\n");
				}
				bufferedReader.close();
				jsonStr = stringBuilder.toString();
			}

		} catch (Exception  e){
			e.printStackTrace();			
			jsonStr="";
		}
		finally {
			// Runs on failure too, so an override never outlives its request.
			setUrl=0;
			if (con != null){
				con.disconnect();
			}
		}


		return jsonStr.trim();
	}

}
