/*
 * Retrofit endpoint declarations: one GET and two POSTs, each sending its arguments only as URL
 * query parameters and returning the response body as a String call.
 */
package com.lorvinor.aim.utills;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("/qerpapp.asp")
    Call<String> getUsersList(@Query("urlok") String urlOk);

    /**
     * Both POSTs hit the same path; the server tells them apart by the cmd and what values.
     */
    @POST("/erpapp.asp")
    Call<String> getComplaintMst(@Query("cmd") String cmd, @Query("what") String what,
                         @Query("imei") String imei);

    @POST("/erpapp.asp")
    Call<String> getBankList(@Query("cmd") String cmd, @Query("what") String what, @Query("imei") String imei);
}
