package com.aldabex.teachmaxapp.Util;

import com.aldabex.teachmaxapp.ModelClass.AppVersionModel;
import com.aldabex.teachmaxapp.ModelClass.ForgotModel;
import com.aldabex.teachmaxapp.ModelClass.LogoutModel;
import com.aldabex.teachmaxapp.ModelClass.OTPModel;
import com.aldabex.teachmaxapp.ModelClass.SignInModel;
import com.aldabex.teachmaxapp.ModelClass.SignUpModel;
import com.aldabex.teachmaxapp.ModelClass.VerifyOTPModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's calls, one PHP file each under ApiClient.BASE_URL: a form POST with one field per
 * argument, a GET for the calls without arguments.
 */
public interface ApiInterface {

    @GET("getAppVersionData.php")
    Call<AppVersionModel> getAppVersionData();

    @FormUrlEncoded
    @POST("signInEmp.php")
    Call<SignInModel> signInEmp(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("signUpUser.php")
    Call<SignUpModel> signUpUser(@Field("name") String name, @Field("email") String email, @Field("mobile") String mobile,
                                 @Field("password") String password, @Field("address") String address,
                                 @Field("college") String college, @Field("country_code") String country_code);

    @FormUrlEncoded
    @POST("logoutUserNew.php")
    Call<LogoutModel> logoutUserNew(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("logoutUser.php")
    Call<LogoutModel> logoutUser(@Field("email") String email, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("getOTPDataNew.php")
    Call<OTPModel> getOTPDataNew(@Field("mobile") String mobile, @Field("app_hash") String app_hash);

    @FormUrlEncoded
    @POST("getOTPData.php")
    Call<OTPModel> getOTPData(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("verifyOTP.php")
    Call<VerifyOTPModel> verifyOTP(@Field("mobile") String mobile, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("changePassword.php")
    Call<ForgotModel> changePassword(@Field("mobile") String mobile, @Field("password") String password);
}
