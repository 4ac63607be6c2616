/*
 * Declares each backend call as a Retrofit method.
 * ApiClient.getClient().create(ApiInterface.class) turns it into a Call, whose request only goes
 * out when it is executed or enqueued. Paths are relative and are joined to BASE_URL, which ends
 * with a slash. The @Field strings are the keys sent over the wire, so renaming a Java parameter
 * changes nothing, but changing an annotation string changes the request.
 */
package com.aldabex.teachmaxapp.Util;

import com.aldabex.teachmaxapp.ModelClass.AppVersionModel;
import com.aldabex.teachmaxapp.ModelClass.BannerImageModel;
import com.aldabex.teachmaxapp.ModelClass.ComboOfferModel;
import com.aldabex.teachmaxapp.ModelClass.ComboSubListModel;
import com.aldabex.teachmaxapp.ModelClass.FacultyListModel;
import com.aldabex.teachmaxapp.ModelClass.FeedbackModel;
import com.aldabex.teachmaxapp.ModelClass.ForgotModel;
import com.aldabex.teachmaxapp.ModelClass.GateImageModel;
import com.aldabex.teachmaxapp.ModelClass.LogoutModel;
import com.aldabex.teachmaxapp.ModelClass.MostPopularSubModel;
import com.aldabex.teachmaxapp.ModelClass.OTPModel;
import com.aldabex.teachmaxapp.ModelClass.OTPOfflineModel;
import com.aldabex.teachmaxapp.ModelClass.OfferWalletModel;
import com.aldabex.teachmaxapp.ModelClass.PDFDownloadModel;
import com.aldabex.teachmaxapp.ModelClass.PaymentStatusFinal;
import com.aldabex.teachmaxapp.ModelClass.PaymentStatusModel;
import com.aldabex.teachmaxapp.ModelClass.ReferFriendModel;
import com.aldabex.teachmaxapp.ModelClass.ReferMobileCheckModel;
import com.aldabex.teachmaxapp.ModelClass.SignInModel;
import com.aldabex.teachmaxapp.ModelClass.SignUpModel;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel2;
import com.aldabex.teachmaxapp.ModelClass.SubjectComboModel;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.ModelClass.UniversityModel;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.ModelClass.VerifyOTPModel;
import com.aldabex.teachmaxapp.ModelClass.VideoDownloadHistoryModel;
import com.aldabex.teachmaxapp.ModelClass.VideoSubscriptionModel;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;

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

    /**
     * Has no body and no parameters; the Gson converter parses the response into AppVersionModel.
     */
    @GET("getAppVersionData.php")
    Call<AppVersionModel> getAppVersionData();

    @FormUrlEncoded
    @POST("signInEmp.php")
    Call<SignInModel> signInEmp(@Field("username") String username, @Field("password") String password);

    /**
     * All seven fields are Strings, so a swapped argument still compiles and sends a value under
     * the wrong key; call sites must keep this order.
     */
    @FormUrlEncoded
    @POST("signUpUser.php")
    Call<SignUpModel> signUpUser(@Field("name") String name, @Field("email") String email, @Field("mobile") String mobile,
                                 @Field("password") String password, @Field("address") String address,
                                 @Field("college") String college, @Field("country_code") String country_code);

    /**
     * Sends only the mobile number, where logoutUser also sends the email; both parse into
     * LogoutModel.
     */
    @FormUrlEncoded
    @POST("logoutUserNew.php")
    Call<LogoutModel> logoutUserNew(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("logoutUser.php")
    Call<LogoutModel> logoutUser(@Field("email") String email, @Field("mobile") String mobile);

    /**
     * Sends an app_hash field next to the mobile number, which getOTPData sends alone; both return
     * OTPModel.
     */
    @FormUrlEncoded
    @POST("getOTPDataNew.php")
    Call<OTPModel> getOTPDataNew(@Field("mobile") String mobile, @Field("app_hash") String app_hash);

    @FormUrlEncoded
    @POST("getOTPData.php")
    Call<OTPModel> getOTPData(@Field("mobile") String mobile);

    /**
     * The OTP goes as a plain form field next to the mobile number it belongs to.
     */
    @FormUrlEncoded
    @POST("verifyOTP.php")
    Call<VerifyOTPModel> verifyOTP(@Field("mobile") String mobile, @Field("otp") String otp);

    /**
     * Takes the OTP again with the new password, so the caller must keep the code entered earlier.
     */
    @FormUrlEncoded
    @POST("changePassword.php")
    Call<ForgotModel> changePassword(@Field("mobile") String mobile, @Field("password") String password, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("getLoginStatus.php")
    Call<UserLoginStatusModel> getLoginStatus(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("getBannerImg.php")
    Call<BannerImageModel> getBannerImg(@Field("user_id") String user_id, @Field("country") String country);

    /**
     * A GET with no query parameters, so only the path selects what comes back.
     */
    @GET("getFeedbackData.php")
    Call<FeedbackModel> getFeedbackData();

    /**
     * This call, getTestimonialsVideoURL and getFreeLectures all parse into YoutubeUrlModel, so
     * that model must fit all three responses.
     */
    @GET("getYouTubeVideoURL.php")
    Call<YoutubeUrlModel> getYouTubeVideoURL();

    @GET("getTestimonialsVideoURL.php")
    Call<YoutubeUrlModel> getTestimonialsVideoURL();

    @GET("getUniversityData.php")
    Call<UniversityModel> getUniversityData();

    @GET("getPopularSubjects.php")
    Call<MostPopularSubModel> getPopularSubjects();

    @GET("getComboOffers.php")
    Call<ComboOfferModel> getComboOffers();

    /**
     * search is sent as given; Retrofit leaves a null field out of the form rather than sending it
     * empty.
     */
    @FormUrlEncoded
    @POST("getSubjectListing.php")
    Call<SubjectListModel> getSubjectListing(@Field("user_id") String user_id, @Field("university") String university,
                                             @Field("search") String search);

    /**
     * Sends the same user and university fields as getSubjectListing but no search, and parses
     * into SubjectComboModel.
     */
    @FormUrlEncoded
    @POST("getComboSubjectListing.php")
    Call<SubjectComboModel> getComboSubjectListing(@Field("user_id") String user_id, @Field("university") String university);

    @GET("getFacultyList.php")
    Call<FacultyListModel> getFacultyList();

    @GET("getImageGATEexam.php")
    Call<GateImageModel> getImageGATEexam();

    @FormUrlEncoded
    @POST("getOfferdata.php")
    Call<OfferWalletModel> getOfferdata(@Field("user_id") String user_id);

    /**
     * The mobile number is sent as the caller passes it; nothing here formats it.
     */
    @FormUrlEncoded
    @POST("checkMobileNo.php")
    Call<ReferMobileCheckModel> checkMobileNo(@Field("mobile") String mobile);

    /**
     * Three String fields in the order mobile, friend_mobile, name; swapping two of them still
     * compiles.
     */
    @FormUrlEncoded
    @POST("referFriend.php")
    Call<ReferFriendModel> referFriend(@Field("mobile") String mobile, @Field("friend_mobile") String friend_mobile,
                                       @Field("name") String name);

    @FormUrlEncoded
    @POST("getComboSubjetcList.php")
    Call<ComboSubListModel> getComboSubjetcList(@Field("subject_id") String subject_id);

    /**
     * Needs both subject_id and user_id, so the VideoSubscriptionModel it returns applies to that
     * pair.
     */
    @FormUrlEncoded
    @POST("getVideoSubscription.php")
    Call<VideoSubscriptionModel> getVideoSubscription(@Field("subject_id") String subject_id, @Field("user_id") String user_id);

    /**
     * page is an int here and is written as its decimal string, e.g. 2 becomes page=2.
     * getSubjectVideosNew takes page as a String instead.
     */
    @FormUrlEncoded
    @POST("getSubjectVideos.php")
    Call<SingleSubjectVideosModel> getSubjectVideos(@Field("subject_id") String subject_id, @Field("page") int page);

    /**
     * Adds search to the subject and page, and parses into SingleSubjectVideosModel2, not the
     * model getSubjectVideos uses.
     */
    @FormUrlEncoded
    @POST("getSubjectVideosNew.php")
    Call<SingleSubjectVideosModel2> getSubjectVideosNew(@Field("subject_id") String subject_id, @Field("page") String page,
                                                        @Field("search") String search);

    @FormUrlEncoded
    @POST("getFreeLectures.php")
    Call<YoutubeUrlModel> getFreeLectures(@Field("subject_id") String subject_id);

    @FormUrlEncoded
    @POST("getPDFList.php")
    Call<PDFDownloadModel> getPDFList(@Field("subject_id") String subject_id);

    /**
     * Thirteen String fields carry the order: the buyer, the subject, the quantity and the price
     * split into amount, price, discount, disc_per_book and code_id. Every value is a String, so
     * the caller must format amounts before passing them.
     */
    @FormUrlEncoded
    @POST("updateSubscription.php")
    Call<PaymentStatusModel> updateSubscription(@Field("user_id") String user_id, @Field("subject_name") String subject_name,
                                                @Field("type") String type, @Field("qty") String qty,
                                                @Field("subject_id") String subject_id, @Field("name") String name,
                                                @Field("email") String email, @Field("mobile") String mobile,
                                                @Field("amount") String amount, @Field("discount") String discount,
                                                @Field("code_id") String code_id, @Field("price") String price,
                                                @Field("disc_per_book") String disc_per_book);

    /**
     * Takes the same fields as updateSubscription, with wallet_balance inserted between amount and
     * discount. A call copied from updateSubscription would shift every later argument by one
     * without a compile error.
     */
    @FormUrlEncoded
    @POST("walletSubscription.php")
    Call<PaymentStatusModel> walletSubscription(@Field("user_id") String user_id, @Field("subject_name") String subject_name,
                                                @Field("type") String type, @Field("qty") String qty,
                                                @Field("subject_id") String subject_id, @Field("name") String name,
                                                @Field("email") String email, @Field("mobile") String mobile,
                                                @Field("amount") String amount, @Field("wallet_balance") String wallet_balance,
                                                @Field("discount") String discount, @Field("code_id") String code_id,
                                                @Field("price") String price, @Field("disc_per_book") String disc_per_book);

    /**
     * Reports a payment's outcome by order_id and transaction_id, and parses into
     * PaymentStatusFinal rather than PaymentStatusModel.
     */
    @FormUrlEncoded
    @POST("updatePaymentStatus.php")
    Call<PaymentStatusFinal> updatePaymentStatus(@Field("order_id") String order_id, @Field("transaction_id") String transaction_id,
                                                 @Field("status") String status, @Field("user_id") String user_id,
                                                 @Field("wallet_balance") String wallet_balance, @Field("amount") String amount);

    /**
     * Asks for an OTP by video_id alone; the response type is OTPOfflineModel.
     */
    @FormUrlEncoded
    @POST("getofflineOTP.php")
    Call<OTPOfflineModel> getofflineOTP(@Field("video_id") String video_id);

    /**
     * downloaded_at is sent exactly as the caller formats it; nothing here fixes a date format.
     */
    @FormUrlEncoded
    @POST("videoDownloadHistory.php")
    Call<VideoDownloadHistoryModel> videoDownloadHistory(@Field("user_id") String user_id, @Field("subject_name") String subject_name,
                                                         @Field("subject_id") String subject_id, @Field("video_name") String video_name,
                                                         @Field("video_id") String video_id, @Field("downloaded_at") String downloaded_at);
}
