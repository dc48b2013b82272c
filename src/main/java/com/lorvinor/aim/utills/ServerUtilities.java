package com.lorvinor.aim.utills;

import android.content.Context;
import android.net.Uri;

import com.lorvinor.aim.activity.DB_Manager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Synchronous form-encoded POST to the user's server URL + page; call it off the main thread.
 */
public class ServerUtilities {

    /**
     * Returns the trimmed reply text. Never null: a failure gives text starting with "Error".
     */
    public static String getJsonFromServer(Context context, Map<String, String> params, String page) {
        HttpURLConnection con = null;
        try {
            DB_Manager db = new DB_Manager(context);
            String apiUrl = db.getUserInfo().getURL();

            Uri.Builder postParamsBuilder = new Uri.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    postParamsBuilder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            String postParams = postParamsBuilder.build().getEncodedQuery();
            if (postParams == null) {
                postParams = "";
            }

            URL url = new URL(apiUrl + page);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Charset", "utf-8,*");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setUseCaches(false);
            con.setReadTimeout(120 * 1000);
            con.setConnectTimeout(60 * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(postParams.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "Error: HTTP " + responseCode;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            bufferedReader.close();
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "Error: " + e.getMessage();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
