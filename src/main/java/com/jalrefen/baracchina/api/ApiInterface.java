/*
 * ApiInterface declares the backend calls that ApiClient turns into Retrofit calls. Each sends its
 * arguments as form fields under the names in its Field annotations, and every call carries a
 * manager_id. All endpoints but postFavoriteProduct answer with JsonArrayResponse typed by the row
 * model, so callers read rows through getData. The "cart" path serves two methods that differ in
 * their action field and the fields they send.
 */
package com.jalrefen.baracchina.api;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.model.ArtistListModel;
import com.jalrefen.baracchina.model.CartItemModel;
import com.jalrefen.baracchina.model.CategoryModel;
import com.jalrefen.baracchina.model.CouponModel;
import com.jalrefen.baracchina.model.FavouriteModel;
import com.jalrefen.baracchina.model.LoyaltyModel;
import com.jalrefen.baracchina.model.ManagerDetail;
import com.jalrefen.baracchina.model.NotificationModel;
import com.jalrefen.baracchina.model.OrderModel;
import com.jalrefen.baracchina.model.ProductModel;
import com.jalrefen.baracchina.model.SubCategoryModel;
import com.jalrefen.baracchina.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's endpoints, each a form-encoded POST.
 */
public interface ApiInterface {

    /**
     * Besides the credentials it sends the device type, push token and device id; the answer rows
     * are UserModel, as for register and social login.
     */
    @FormUrlEncoded
    @POST("login")
    Call<JsonArrayResponse<UserModel>> loginApi(@Field("manager_id") String managerId, @Field("email") String email,
                                                @Field("password") String password, @Field("device_type") String deviceType,
                                                @Field("device_token") String deviceToken, @Field("device_id") String deviceId);

    /**
     * Takes eleven String arguments in a fixed order; since all are Strings, a swapped pair still
     * compiles but sends each value under the other's name.
     */
    @FormUrlEncoded
    @POST("social_login")
    Call<JsonArrayResponse<UserModel>> doSocialLogin(@Field("manager_id") String managerId, @Field("device_id") String deviceId,
                                                     @Field("name") String name, @Field("device_type") String deviceType,
                                                     @Field("device_token") String deviceToken, @Field("location") String location,
                                                     @Field("latitude") String latitude, @Field("longitude") String longitude,
                                                     @Field("social_id") String socialId, @Field("social_type") String socialType,
                                                     @Field("email") String email);

    /**
     * Unlike login, registration sends no device fields.
     */
    @FormUrlEncoded
    @POST("register")
    Call<JsonArrayResponse<UserModel>> registerApi(@Field("manager_id") String managerId, @Field("name") String name,
                                                   @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<JsonArrayResponse<UserModel>> forgotPassword(@Field("manager_id") String managerId, @Field("email") String email);

    /**
     * ActLoginSignup.callUpdateUserTokenApi sends this and only logs the answer.
     */
    @FormUrlEncoded
    @POST("update_token")
    Call<JsonArrayResponse<UserModel>> updateUserToken(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                       @Field("device_token") String deviceToken);

    /**
     * ActHome takes the first row of this answer as the store.
     */
    @FormUrlEncoded
    @POST("manager_detail")
    Call<JsonArrayResponse<ManagerDetail>> getManagerDetail(@Field("manager_id") String managerId);

    /**
     * The offset goes as a string field, so callers convert their page position to text.
     */
    @FormUrlEncoded
    @POST("article_list")
    Call<JsonArrayResponse<ArtistListModel>> getArticleList(@Field("manager_id") String managerId, @Field("offset") String offset);

    /**
     * Loyalty points are asked per user, keyed by user_id.
     */
    @FormUrlEncoded
    @POST("loyalty_point")
    Call<JsonArrayResponse<LoyaltyModel>> getLoyaltyPoint(@Field("manager_id") String managerId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("coupon_list")
    Call<JsonArrayResponse<CouponModel>> getCouponList(@Field("manager_id") String managerId);

    @FormUrlEncoded
    @POST("category_list")
    Call<JsonArrayResponse<CategoryModel>> getCategoryList(@Field("manager_id") String managerId);

    /**
     * Sub-categories are asked for one category at a time.
     */
    @FormUrlEncoded
    @POST("sub_category_list")
    Call<JsonArrayResponse<SubCategoryModel>> getSubCategoryList(@Field("manager_id") String managerId, @Field("category_id") String categoryId);

    /**
     * Products are listed per category; product_detail below asks for one product by its id.
     */
    @FormUrlEncoded
    @POST("product_list")
    Call<JsonArrayResponse<ProductModel>> getProductList(@Field("manager_id") String managerId, @Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST("product_detail")
    Call<JsonArrayResponse<ProductModel>> getProductDetail(@Field("manager_id") String managerId, @Field("product_id") String productId);

    /**
     * Shares the "cart" path with removeItemInCart; the action field tells them apart, and this
     * one sends product, category, format and quantity, all as strings.
     */
    @FormUrlEncoded
    @POST("cart")
    Call<JsonArrayResponse<CartItemModel>> addItemInCart(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                         @Field("device_id") String deviceId, @Field("action") String action,
                                                         @Field("cart_id") String cartId, @Field("product_id") String productId,
                                                         @Field("category_id") String categoryId, @Field("format_id") String formatId,
                                                         @Field("quantity") String quantity);

    /**
     * Removal names the row by cart_id and group_id instead of product fields.
     */
    @FormUrlEncoded
    @POST("cart")
    Call<JsonArrayResponse<CartItemModel>> removeItemInCart(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                            @Field("device_id") String deviceId, @Field("action") String action,
                                                            @Field("cart_id") String cartId, @Field("group_id") String groupId);

    /**
     * FragFavouriteList calls this with the KEY_USER_ID stored in preferences.
     */
    @FormUrlEncoded
    @POST("favourite_list")
    Call<JsonArrayResponse<FavouriteModel>> getFavouriteList(@Field("manager_id") String managerId, @Field("user_id") String userId);

    /**
     * Here action is the first parameter rather than manager_id, and the envelope has no row type,
     * so callers get the flags but no typed rows.
     */
    @FormUrlEncoded
    @POST("favourite")
    Call<JsonArrayResponse> postFavoriteProduct(@Field("action") String action, @Field("manager_id") String managerId,
                                                @Field("user_id") String userId, @Field("category_id") String categoryId,
                                                @Field("product_id") String productId, @Field("favourite_id") String favouriteId);

    @FormUrlEncoded
    @POST("notification_list")
    Call<JsonArrayResponse<NotificationModel>> getNotificationList(@Field("manager_id") String managerId, @Field("user_id") String userId);

    /**
     * Reading and deleting a notification send the same three fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("read_notification")
    Call<JsonArrayResponse<NotificationModel>> readNotification(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                                @Field("notification_id") String notificationId);

    @FormUrlEncoded
    @POST("delete_notification")
    Call<JsonArrayResponse<NotificationModel>> deleteNotification(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                                  @Field("notification_id") String notificationId);

    /**
     * Orders are listed per user.
     */
    @FormUrlEncoded
    @POST("order_list")
    Call<JsonArrayResponse<OrderModel>> getOrderList(@Field("manager_id") String managerId, @Field("user_id") String userId);
}
