/*
 * Declares the Retrofit service through which the app reaches its backend: each method maps to one
 * POST path and yields an RxJava Observable of ApiResponse that wraps a model parsed by Gson.
 * ApiClientFactory builds the one implementation on a client whose SignatureInterceptor runs
 * before each request leaves. That interceptor merges the form fields a caller put in the map with
 * market, version, nonce and device_id, sorts them and signs them. Callers only build the
 * parameter map and subscribe; nothing is sent until subscription, and each new subscriber to the
 * same Observable sends the request again. Paths begin with a slash, so they resolve against the
 * host of baseUrl and replace any path that baseUrl carries.
 */
package app.net

import com.tallerex.kepai.models.AliyunTokenResponse
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AppConfigResponse
import com.tallerex.kepai.models.BannerResponse
import com.tallerex.kepai.models.BeginTaskResult
import com.tallerex.kepai.models.CategoryResponse
import com.tallerex.kepai.models.CheckOrderFinishModel
import com.tallerex.kepai.models.ProductListResponse
import com.tallerex.kepai.models.TaskResult
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@JvmSuppressWildcards
interface KePaiApi {
    /**
     * Retrofit turns each map entry into a form field, using the value's toString(). The resulting
     * FormBody is what SignatureInterceptor reads back and re-signs. A null value in the map makes
     * Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("/video_api/get_token")
    fun getToken(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AliyunTokenResponse>>

    /**
     * Has the same request shape as getToken; the parsed BeginTaskResult arrives wrapped in
     * ApiResponse. An HTTP status outside 200-299 reaches the subscriber through onError with an
     * HttpException rather than through onNext.
     */
    @FormUrlEncoded
    @POST("/video_api/begin_task")
    fun beginTask(@FieldMap params: Map<String, Any>): Observable<ApiResponse<BeginTaskResult>>

    @FormUrlEncoded
    @POST("/video_api/get_task_result")
    fun getTaskResult(@FieldMap params: Map<String, Any>): Observable<ApiResponse<TaskResult>>

    @POST("/video_api/banner_list")
    fun getBannerList(): Observable<ApiResponse<BannerResponse>>

    /**
     * Uses the same bodiless form as getBannerList; the signature still covers the path
     * /video_api/cate_list.
     */
    @POST("/video_api/cate_list")
    fun getCategoryList(): Observable<ApiResponse<CategoryResponse>>

    /**
     * getProductList, searchProduct and animeVideoTemplates all parse into ProductListResponse, so
     * a change to that model's fields affects the parsing of all three calls.
     */
    @FormUrlEncoded
    @POST("/video_api/product_list")
    fun getProductList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ProductListResponse>>

    @FormUrlEncoded
    @POST("/video_api/search_product")
    fun searchProduct(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ProductListResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_config")
    fun getConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<AppConfigResponse>>

    /**
     * wxLogin, getUserInfo, bindPhone and logoutUser all answer with WXLoginModel, so a change to
     * that model touches all four replies.
     */
    @FormUrlEncoded
    @POST("/user_api/wx_login")
    fun wxLogin(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    /**
     * createOrder, createPortrayPayOrder and avatarOrder all go under /order_api/ and share the
     * WXRequestOrderModel reply type.
     */
    @FormUrlEncoded
    @POST("/order_api/create_order")
    fun createOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXRequestOrderModel>>

    @FormUrlEncoded
    @POST("/order_api/check_order_finish")
    fun checkOrderFinish(@FieldMap params: Map<String, Any>): Observable<ApiResponse<CheckOrderFinishModel>>

    @FormUrlEncoded
    @POST("/user_api/get_user_info")
    fun getUserInfo(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    // ---- The other versions' calls (one interface for all of them; each part adds a block). ----
    // other-main: the activity list, popups, portrait tasks
    @FormUrlEncoded
    @POST("/video_api/activity_list")
    fun getActivityList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ActivityModelResponse>>

    @FormUrlEncoded
    @POST("/video_api/popup_config")
    fun getPopupConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.PopUpConfigResponse>>

    @FormUrlEncoded
    @POST("/video_api/portray_task_list")
    fun getPortrayTaskList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.PortrayResultTaskListResponse>>

    /**
     * getPhotoCategories and photoProductList hit different paths but both parse into
     * ChangeFacePhotoCategoryResponseOuter.
     */
    @FormUrlEncoded
    @POST("/video_api/image_cate_list")
    fun getPhotoCategories(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ChangeFacePhotoCategoryResponseOuter>>

    // account: the account page, phone binding and account deletion (uid and sid in each form, see AccountApiExt.kt)
    @FormUrlEncoded
    @POST("/user_api/send_code")
    fun sendVerifyCode(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    /**
     * Replies typed ApiResponse<Any>, as here, leave the payload to Gson's default mapping of JSON
     * objects, arrays and numbers to maps, lists and doubles. Callers that need a field have to
     * cast what they get.
     */
    @FormUrlEncoded
    @POST("/user_api/verify_code")
    fun verifyCode(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/user_api/bind_phone")
    fun bindPhone(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    @FormUrlEncoded
    @POST("/user_api/logout")
    fun logoutUser(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXLoginModel>>

    @FormUrlEncoded
    @POST("/user_api/destroy_account")
    fun destroyAccount(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    // editorchoice: the editor's choice columns, the photo face-fusion job and its result
    @FormUrlEncoded
    @POST("/video_api/featured_list")
    fun getFeaturedList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.EditorChoiceColumnListResponse>>

    /**
     * faceFusion returns FusionResult, while queryFusion parses into a separate FusionQueryResult.
     * Each subscription sends exactly one request, so repeating queryFusion to follow a job is
     * left to the caller.
     */
    @FormUrlEncoded
    @POST("/video_api/face_fusion")
    fun faceFusion(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.FusionResult>>

    @FormUrlEncoded
    @POST("/video_api/query_fusion")
    fun queryFusion(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.FusionQueryResult>>

    // collections: tag lists, hot lists, reports, the digg ranking and its works
    @FormUrlEncoded
    @POST("/video_api/tag_product_list")
    fun tagProductList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.TagListResponse>>

    @FormUrlEncoded
    @POST("/video_api/hot_list")
    fun hotList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.HotListResponse>>

    @FormUrlEncoded
    @POST("/video_api/report")
    fun reportTemplate(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/video_api/challenge_top_list")
    fun challengeTopList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ChallengeJobTopListResponse>>

    @FormUrlEncoded
    @POST("/video_api/digg_job")
    fun diggJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/video_api/challenge_job_detail")
    fun challengeJobDetail(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ChallengeJobDetailResponse>>

    @FormUrlEncoded
    @POST("/video_api/report_generate")
    fun reportGenerateCount(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    /**
     * The payload is parsed straight into Map<String, String>. Gson turns a number or boolean
     * value into its text, but a nested object or array makes parsing fail, and that failure
     * reaches the subscriber as onError.
     */
    @FormUrlEncoded
    @POST("/video_api/submit_job")
    fun submitJob(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Map<String, String>>>

    // portrait: AI profiles, portrait styles and jobs, the content check (stubs/backend/PortraitApi.java)
    @FormUrlEncoded
    @POST("/video_api/check_img_content")
    fun checkImgContent(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.CheckImgContentResponse>>

    @FormUrlEncoded
    @POST("/video_api/portray_create_profile")
    fun createPortrayProfile(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ProfileModel>>

    @FormUrlEncoded
    @POST("/video_api/portray_profile_list")
    fun getProfileList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.PortrayListResponse>>

    @FormUrlEncoded
    @POST("/video_api/portray_delete_profile")
    fun deleteProfile(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/video_api/portray_style_list")
    fun getPortrayStyles(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.PortrayConfigListResponse>>

    @FormUrlEncoded
    @POST("/video_api/portray_create_job")
    fun createPortrayOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.PortrayResult>>

    /**
     * Portrait jobs otherwise use /video_api/, but this call goes to /order_api/ and answers with
     * the same WXRequestOrderModel as createOrder.
     */
    @FormUrlEncoded
    @POST("/order_api/create_portray_order")
    fun createPortrayPayOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXRequestOrderModel>>

    @FormUrlEncoded
    @POST("/video_api/portray_retry_task")
    fun retryPortrayTask(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    // avatar: the AI avatar packs (stubs/backend/AvatarApi.java)
    @FormUrlEncoded
    @POST("/video_api/avatar_generate")
    fun generate(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/video_api/avatar_order_list")
    fun avatarOrderList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AvatarOrderListResponse>>

    @FormUrlEncoded
    @POST("/video_api/avatar_order_retry")
    fun retryAvatarOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/order_api/create_avatar_order")
    fun avatarOrder(@FieldMap params: Map<String, Any>): Observable<ApiResponse<WXRequestOrderModel>>

    @FormUrlEncoded
    @POST("/video_api/get_ai_paint_config")
    fun aiPaintConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AIPaintConfigResponse>>

    @FormUrlEncoded
    @POST("/video_api/get_ab_test_config")
    fun abTestConfig(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ABTestConfigResp>>

    // anime: anime categories and styles, the anime image-to-video templates, the anime task
    @FormUrlEncoded
    @POST("/video_api/anime_cate_list")
    fun animeCategories(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AnimeCategoryResponse>>

    @FormUrlEncoded
    @POST("/video_api/anime_video_templates")
    fun animeVideoTemplates(@FieldMap params: Map<String, Any>): Observable<ApiResponse<ProductListResponse>>

    @FormUrlEncoded
    @POST("/video_api/anime_submit")
    fun animeSubmit(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AnimeJobResult>>

    @FormUrlEncoded
    @POST("/video_api/anime_task")
    fun animeTask(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AnimeTaskResult>>

    // faceswap: photo change-face products with their fusion info, the AI-detector templates and job
    @FormUrlEncoded
    @POST("/video_api/photo_product_list")
    fun photoProductList(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.ChangeFacePhotoCategoryResponseOuter>>

    /**
     * Every form method here takes the same form-map parameter. SignatureInterceptor rebuilds a
     * POST body only from FormBody fields, so a body of any other kind would be replaced by a form
     * holding just the common fields and sign.
     */
    @FormUrlEncoded
    @POST("/video_api/ai_detector")
    fun aiDetector(@FieldMap params: Map<String, Any>): Observable<ApiResponse<com.tallerex.kepai.models.AIDetectorTemplateModelResponseWrap>>
}
