/*
 * Declares the Retrofit endpoints for engineer work orders, customer data, stock and payments.
 * Each method returns an RxJava Observable that emits one response body parsed into the named
 * bean. Every call except uploadImages sends its arguments as URL query parameters, POSTs
 * included. uploadImages sends multipart parts instead. getToken is the one call taking a user id
 * and password. The endpoints from listWorkOrders onward take a token parameter, while the cost,
 * device-model and reason lists take an accessKey. The Java parameter name is never sent; only the
 * string inside each @Query is, so several methods map a parameter to a differently named key.
 */
package com.pelralia.watermachines.engine.api;

import com.pelralia.watermachines.bean.workorder.ChargeTypeList;
import com.pelralia.watermachines.bean.workorder.CodeUrlBean;
import com.pelralia.watermachines.bean.workorder.CommonCodeHttpResponseResult;
import com.pelralia.watermachines.bean.workorder.DeviceModelTypeList;
import com.pelralia.watermachines.bean.workorder.GoodStockUsableNum;
import com.pelralia.watermachines.bean.workorder.OrderStrBean;
import com.pelralia.watermachines.bean.workorder.PaymentBean;
import com.pelralia.watermachines.bean.workorder.ReasonsList;
import com.pelralia.watermachines.bean.workorder.RedPermissionBean;
import com.pelralia.watermachines.bean.workorder.SignContractBean;
import com.pelralia.watermachines.bean.workorder.TokenBean;
import com.pelralia.watermachines.bean.workorder.UseInfoBean;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderDetail;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderList;
import com.pelralia.watermachines.bean.workorder.WaterDeviceWorkOrderStep;
import com.pelralia.watermachines.bean.workorder.WeiXinPrepayBean;
import com.pelralia.watermachines.bean.workorder.WorkOrderTypeList;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * A RESTful API invoke interface.
 */
public interface ApiService {

    /**
     * The userName argument goes out under the key userId. loginType, appType and appUUId are
     * passed through as given, and the credentials travel in the query string of this POST.
     */
    @POST("webapi/getToken")
    Observable<TokenBean> getToken(
            @Query("userId") String userName,
            @Query("password") String password,
            @Query("loginType") String loginType,
            @Query("appType") String appType,
            @Query("appUUId") String appUUId);

    /**
     * Uses an accessKey rather than a token, like the device-model and refuse-reason lists below.
     */
    @GET("api/cost/list")
    Observable<ChargeTypeList> listChargeTypes(
            @Query("accessKey") String accessKey);

    @GET("api/workorder/deviceModel")
    Observable<DeviceModelTypeList> listDeviceModelTypes(
            @Query("accessKey") String accessKey);

    @GET("api/workorder/reason/list")
    Observable<ReasonsList> listRefuseReasons(
            @Query("accessKey") String accessKey);

    /**
     * type is an int that Retrofit renders in decimal. paymentId is the same key used by
     * getPayStatus, getAlipayOrderString and getPayCodeUrl.
     */
    @GET("pay/wxpay/getPrepayId")
    Observable<WeiXinPrepayBean> fetchWeiXinPrepayId(
            @Query("type") int type,
            @Query("body") String body,
            @Query("spbill_create_ip") String spbill_create_ip,
            @Query("paymentId") String paymentId,
            @Query("token") String token);

    /**
     * Fetches a single work order by its code; the orderCode argument is sent as the key code.
     */
    @GET("webapi/engineer/waterdevice/workorder/detail/code")
    Observable<WaterDeviceWorkOrderDetail> getWorkOrderDetail(
            @Query("code") String orderCode,
            @Query("token") String token);

    /**
     * Only the token is sent.
     */
    @GET("webapi/engineer/waterdevice/workorder/isOnlineArea")
    Observable<CommonCodeHttpResponseResult> checkOnlineArea(
            @Query("token") String token);

    /**
     * page and pageSize are ints and are always sent, so a caller must supply real values. For
     * example, page 1 with pageSize 20 becomes page=1&pageSize=20.
     */
    @GET("webapi/engineer/waterdevice/workorder/list")
    Observable<WaterDeviceWorkOrderList> listWorkOrders(
            @Query("orderType") String workOrderPurpose,
            @Query("state") String state,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("token") String token);

    /**
     * Same path as listWorkOrders plus completeType. Retrofit drops a null String query value, so
     * a null completeType yields exactly the listWorkOrders request.
     */
    @GET("webapi/engineer/waterdevice/workorder/list")
    Observable<WaterDeviceWorkOrderList> listWorkOrdersByCompleteType(
            @Query("orderType") String workOrderPurpose,
            @Query("state") String state,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("completeType") String completeType,
            @Query("token") String token);


    /**
     * A separate path that filters by engineerId and detailStatus instead of state.
     */
    @GET("webapi/engineer/waterdevice/workorder/handing/list")
    Observable<WaterDeviceWorkOrderList> listHandlingWorkOrders(
            @Query("engineerId") String engineerId,
            @Query("orderType") String workOrderPurpose,
            @Query("detailStatus") String detailStatus,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("token") String token);

    /**
     * Each state-changing call below that returns WaterDeviceWorkOrderStep identifies the order by
     * its code.
     */
    @POST("webapi/engineer/waterdevice/workorder/accept")
    Observable<WaterDeviceWorkOrderStep> acceptWorkOrder(
            @Query("code") String code,
            @Query("token") String token);

    /**
     * reason is free text placed in the query string, so Retrofit URL-encodes it.
     */
    @POST("webapi/engineer/waterdevice/workorder/refuse")
    Observable<WaterDeviceWorkOrderStep> refuseWorkOrder(@Query("code") String code,
                                                         @Query("reason") String reason,
                                                         @Query("token") String token);

    /**
     * The orderId argument is sent as code, and address is sent under the key addess exactly as
     * spelled, which is the name the server receives.
     */
    @POST("webapi/engineer/waterdevice/workorder/appointment")
    Observable<WaterDeviceWorkOrderStep> appointWorkOrder(
            @Query("code") String orderId,
            @Query("planServiceDate") String appointDate,
            @Query("addess") String address,
            @Query("token") String token);

    /**
     * isMunicipalStr is a String sent under ismunicipal, and waterSupplySituation is sent under
     * otherSource.
     */
    @POST("webapi/engineer/waterdevice/workorder/startService")
    Observable<WaterDeviceWorkOrderStep> startService(@Query("code") String code,
                                                      @Query("ismunicipal") String isMunicipalStr,
                                                      @Query("tds") String tds,
                                                      @Query("hydraulic") String hydraulic,
                                                      @Query("otherSource") String waterSupplySituation,
                                                      @Query("token") String token);

    /**
     * The batch-code, SN-code and SIM-card bindings share one shape: the order code, one value and
     * the token.
     */
    @POST("webapi/engineer/waterdevice/workorder/batchCode")
    Observable<WaterDeviceWorkOrderStep> bindBatchCode(@Query("code") String code,
                                                       @Query("batchCode") String batchCode,
                                                       @Query("token") String token);

    @POST("webapi/engineer/waterdevice/workorder/sncode")
    Observable<WaterDeviceWorkOrderStep> bindSnCode(@Query("code") String code,
                                                    @Query("sncode") String sncode,
                                                    @Query("token") String token);

    @POST("webapi/engineer/waterdevice/workorder/simcard")
    Observable<WaterDeviceWorkOrderStep> bindSimCard(@Query("code") String code,
                                                     @Query("simcard") String simcard,
                                                     @Query("token") String token);

    /**
     * The argument named method is sent as reason, and remark is a separate key.
     */
    @POST("webapi/engineer/waterdevice/workorder/backOrder")
    Observable<CommonCodeHttpResponseResult> returnWorkOrder(@Query("code") String code,
                                                             @Query("reason") String method,
                                                             @Query("remark") String remark,
                                                             @Query("token") String token);

    /**
     * Carries in one request the same keys that bindBatchCode, bindSnCode, bindSimCard and
     * startService send separately, plus an int type.
     */
    @POST("webapi/engineer/waterdevice/workorder/editInformation")
    Observable<CommonCodeHttpResponseResult> editWorkOrderInformation(
            @Query("code") String code,
            @Query("batchCode") String batchCode,
            @Query("type") int type,
            @Query("sncode") String sncode,
            @Query("simcard") String simcard,
            @Query("ismunicipal") String ismunicipal,
            @Query("tds") String tds,
            @Query("hydraulic") String hydraulic,
            @Query("otherSource") String otherSource,
            @Query("token") String token);

    /**
     * Retrofit sends the int values as decimal text and the booleans as true or false. The key
     * degeree is spelled as written.
     */
    @POST("webapi/engineer/waterdevice/workorder/setUserInfo")
    Observable<CommonCodeHttpResponseResult> updateUserInfo(
            @Query("customerId") String customerId,
            @Query("code") String code,
            @Query("mobile") String mobile,
            @Query("address") String address,
            @Query("mail") String mail,
            @Query("count") int count,
            @Query("hobby") String hobby,
            @Query("degeree") String degeree,
            @Query("childAge") int childAge,
            @Query("haveChild") boolean haveChild,
            @Query("haveOld") boolean haveOld,
            @Query("childSex") String childSex,
            @Query("marry") boolean marry,
            @Query("studyAbroad") boolean studyAbroad,
            @Query("token") String token
    );

    /**
     * The arguments map to different keys: cardCode to codeId, userName to name, phoneNum to phone
     * and idCardNum to idCard. year is an int.
     */
    @POST("webapi/engineer/waterdevice/workorder/contract")
    Observable<SignContractBean> signContract(@Query("code") String orderCode,
                                              @Query("codeId") String cardCode,
                                              @Query("userId") String userId,
                                              @Query("year") int year,
                                              @Query("name") String userName,
                                              @Query("phone") String phoneNum,
                                              @Query("idCard") String idCardNum,
                                              @Query("mail") String mail,
                                              @Query("address") String address,
                                              @Query("token") String token
    );

    @Multipart
    @POST("webapi/engineer/waterdevice/workorder/uploadImg")
    Observable<CommonCodeHttpResponseResult> uploadImages(@Part List<MultipartBody.Part> images);

    /**
     * The new date goes under planDate, while appointWorkOrder uses planServiceDate.
     */
    @POST("webapi/engineer/waterdevice/workorder/change/planServiceDate")
    Observable<WaterDeviceWorkOrderStep> changePlanServiceDate(
            @Query("code") String code,
            @Query("planDate") String planDate,
            @Query("token") String token);

    /**
     * The path starts with web/ rather than webapi/.
     */
    @GET("web/waterDevice/stock/getGoodStockUsableNum")
    Observable<GoodStockUsableNum> getGoodStockUsableNum(@Query("materielCode") String materielCode,
                                                         @Query("token") String token);

    /**
     * Keyed by the same customerId parameter that updateUserInfo sends.
     */
    @GET("webapi/engineer/waterdevice/workorder/getUserInfo")
    Observable<UseInfoBean> getCustomerUseInfo(@Query("customerId") String customerId,
                                               @Query("token") String token);

    /**
     * orderType uses the same key as the work-order list calls.
     */
    @GET("webapi/engineer/waterdevice/workorder/engineer/orderCount")
    Observable<WorkOrderTypeList> getEngineerOrderCount(@Query("orderType") String orderType,
                                                        @Query("token") String token);

    //=============================== 支付分界线====================================//
    @GET("webapi/engineer/waterdevice/workorder/getPaymentId")
    Observable<PaymentBean> getPaymentId(@Query("code") String code,
                                         @Query("token") String token);

    /**
     * Returns the generic code result for one paymentId.
     */
    @GET("pay/payStatus")
    Observable<CommonCodeHttpResponseResult> getPayStatus(@Query("paymentId") String paymentId,
                                                          @Query("token") String token);

    /**
     * chargeTypeName is sent under the key subject.
     */
    @GET("pay/alipay/getOrderStr")
    Observable<OrderStrBean> getAlipayOrderString(@Query("subject") String chargeTypeName,
                                                  @Query("paymentId") String paymentId,
                                                  @Query("token") String token);

    /**
     * Takes the same body, spbill_create_ip and paymentId keys as fetchWeiXinPrepayId, but without
     * type.
     */
    @GET("pay/getCodeUrl")
    Observable<CodeUrlBean> getPayCodeUrl(@Query("body") String body,
                                          @Query("spbill_create_ip") String spbill_create_ip,
                                          @Query("paymentId") String paymentId,
                                          @Query("token") String token);

    /**
     * The argument named batchCode is sent as code.
     */
    @POST("webapi/engineer/waterdevice/workorder/wechat/sign")
    Observable<CommonCodeHttpResponseResult> signWeChat(@Query("code") String batchCode,
                                                        @Query("token") String token);

    /**
     * bataCode is sent as code. The voucher is a string value under image, not a multipart file.
     */
    @POST("webapi/waterdevice/workorder/otherpaid")
    Observable<CommonCodeHttpResponseResult> submitOtherPayment(@Query("code") String bataCode,
                                                                @Query("image") String voucherImageUrl,
                                                                @Query("token") String token);

    /**
     * The key is appUUID here but appUUId in getToken. Query keys are matched exactly, so the two
     * are different parameter names.
     */
    @GET("webapi/assembly/red/permission/permission")
    Observable<RedPermissionBean> checkRedPermission(@Query("token") String token,
                                                     @Query("appUUID") String appUUID);

    /**
     * costId and costName are both strings sent alongside productModel for the order given as
     * code.
     */
    @POST("webapi/engineer/waterdevice/workorder/changeTypeAndModel")
    Observable<WaterDeviceWorkOrderStep> changeTypeAndModel(@Query("code") String batchCode,
                                                            @Query("productModel") String productModel,
                                                            @Query("costId") String costId,
                                                            @Query("costName")String costName,
                                                            @Query("token") String token);
}
