package com.huawei.digital.payment.stats;

/**
 * 事件ID
 */
public interface StatEventIds {

    /**
     * 初始化相关流程事件ID
     */
    public interface InitEvents {

        /**
         * The values use shortened spellings (cancl, ordr, vldt, preld, resultpg) that differ from
         * the constant names, so search logs by value, not by name.
         */
        String INIT = "a_init";// sdk init 开始初始化

        /************************** SDK Init S *****************************/
        String APP_CREATE = "a_appcreate";// sdk初始化

        /**
         * The "_return" ids here and for the third-party calls are separate from the "_ok" and
         * "_fail" ids.
         */
        String APP_CREATE_RETURN = "a_appcreate_return";// sdk初始化返回

        String APP_CREATE_EXCEPTION = "a_appcreate_excp";// sdk初始化异常

        String GET_URL = "b_geturl";// 获取inSDK url

        String GET_URL_OK = "b_geturl_ok";// 获取inSDK url成功

        String GET_URL_FAIL = "b_geturl_fail";// 获取inSDK url失败

        String INI_SDK = "b_inisdk";// init insdk

        String INI_SDK_OK = "b_inisdk_ok";// init insdk 成功

        String INI_SDK_FAIL = "b_inisdk_fail";// init insdk 失败

        String UPDATE = "b_update";// 升级insdk API

        String UPDATE_OK = "b_update_ok";// 升级insdk API完成

        String UPDATE_FAIL = "b_update_fail";// 升级insdk API失败

        String LOAD_DYN = "b_loaddyn";// 加载动态库

        String LOAD_DYN_OK = "b_loaddyn_ok";// 加载动态库成功

        String LOAD_DYN_FAIL = "b_loaddyn_fail";// 加载动态库失败

        /**
         * "a_init_ok" and "a_init_fail" share the prefix of INIT's "a_init", not of APP_CREATE.
         */
        String APP_INIT_OK = "a_init_ok";// sdk init 成功

        String APP_INIT_FAIL = "a_init_fail";// sdk init fail

        String PRELOAD_PAY = "b_preld_pay";// 预加载支付

        String PRELOAD_PAY_OK = "b_preld_pay_ok";// 预加载支付成功

        String PRELOAD_PAY_FAIL = "b_preld_pay_fail";// 预加载支付失败
        /********************* SDK INNER INIT E **************************/
    }

    /**
     * 支付相关流程事件ID
     */
    public interface PayFlowEvents {
        String MO_BG_SEND_FAIL = "b_mo_bgsend_fail";// MO后台发送失败

        String MO_FG_SEND_OK = "b_mo_fgsend_ok";// MO前台发送ok

        String MO_FG_SEND_FAIL = "b_mo_fgsend_fail";// MO前台发送失败

        String UNIPAY_OK = "a_unipay_ok";// 支付调用成功

        String UNIPAY_FAIL = "a_unipay_fail";// 支付调用失败

        String UNIPAY_CANCEL = "a_unipay_cancel";// 支付调用取消

        String UNIPAY_EXT1 = "a_unipayext1";// sdk提供api给开发者

        String UNIPAY_EXT1_OK = "a_unipayext1_ok";// sdk提供api给开发者ok

        String UNIPAY_EXT1_FAIL = "a_unipayext1_fail";// sdk提供api给开发者fail

        String INIT_RESULT_PAGE = "b_init_resultpg";// 开始初始化结果页面

        String INIT_RESULT_PAGE_OK = "b_init_resultpg_ok";// 初始化结果页面成功

        String INIT_RESULT_PAGE_FAIL = "b_init_resultpg_fail";// 初始化结果页面失败

        String UNIPAY = "a_unipay";// SDK开始创建支付

        String CREATE_SDK_PAY = "b_createsdkpay";// 开始创建sdk支付对象

        String CREATE_SDK_PAY_OK = "b_createsdkpay_ok";// 创建sdk支付成功

        String CREATE_SDK_PAY_FAIL = "b_createsdkpay_fail";// 创建sdk支付失败

        String INI_PAY = "b_inipay";// 开始初始化支付对象

        String INI_PAY_OK = "b_inipay_ok";// 初始化支付成功

        String INI_PAY_FAIL = "b_inipay_fail";// 初始化支付失败

        String CONFIRM = "e_confirm";// 用户点击了确认

        /**
         * REINIT and REINIT_SDK share a description but send different ids, "e_reinit" and
         * "b_reinit".
         */
        String REINIT = "e_reinit";// sdk依赖的二方模块重启

        String REINIT_SDK = "b_reinit";// sdk依赖的二方模块重启

        String REINIT_SDK_OK = "b_reinit_ok";// sdk依赖的二方模块重启并重新连接成功

        String REINIT_SDK_FAIL = "b_reinit_fail";// sdk依赖的二方模块重启并重新连接失败

        /**
         * The value is "e_cancl", which differs from the constant name.
         */
        String CANCEL = "e_cancl";// 用户点击了取消

        /**
         * 第三方支付相关埋点
         */
        String SDK3_INIT = "3rdsdk_init";// 调用第三方sdk初始化

        String SDK3_INIT_RETURN = "3rdsdk_init_return";// 调用第三方sdk初始化返回

        String SDK3_INIT_OK = "3rdsdk_init_ok";// 第三方sdk初始化成功

        String SDK3_INIT_FAIL = "3rdsdk_init_fail";// 第三方sdk初始化失败

        String SDK3_ORDER = "3rdsdk_ordr";// 调用第三方sdk创建订单

        String SDK3_ORDER_RETURN = "3rdsdk_ordr_return";// 调用第三方sdk创建订单返回

        String SDK3_SHOW = "3rdsdk_show";// 调用第三方显示收银台

        String SDK3_CONFIRM = "3rdsdk_confirm";// 调用第三方支付成功确认

        String SDK3_ORDER_OK = "3rdsdk_ordr_ok";// 调用第三方支付成功

        String SDK3_ORDER_FAIL = "3rdsdk_ordr_fail";// 调用第三方支付失败

        String SDK3_ORDER_CANCEL = "3rdsdk_ordr_cancl";// 调用第三方支付取消

        String MO_SEND = "b_mo_send";// MO上行

        String MO_BG_SEND_OK = "b_mo_bgsend_ok";// MO后台发送成功
    }

    /**
     * 计价相关事件ID
     */
    public interface PriceEvents {
        String VALIDATE_PRICE = "a_vldtprice";// 开始校验价格

        String VALIDATE_PRICE_OK = "a_vldtprice_ok";// 校验价格成功

        String VALIDATE_PRICE_FAIL = "a_vldtprice_fail";// 校验价格失败

        String QUERY_PAY = "a_querypay";// 开始查询支付

        String QUERY_PAY_OK = "a_querypay_ok";// 查询支付成功

        String QUERY_PAY_FAIL = "a_querypay_fail";// 查询支付失败
    }

    /**
     * DimensionKeys
     */
    public interface DimensionKeys {
        /**
         * 维度
         */
        String DIMENSION_1 = "D1";

        String DIMENSION_2 = "D2";

        String DIMENSION_3 = "D3";

        String DIMENSION_4 = "D4";

        /**
         * The static reportEvent fills this on every report that carries a map, replacing any
         * caller value.
         */
        String DIMENSION_5 = "D5"; // SDK Type
    }

    /**
     * CustomKeys
     */
    public interface CustomKeys {
        /**
         * 自定义键
         */
        String CUSTOM_KEY_1 = "C1";

        String CUSTOM_KEY_2 = "C2";

        String CUSTOM_KEY_3 = "C3";

        String CUSTOM_KEY_4 = "C4";

        String CUSTOM_KEY_5 = "C5";
    }

    /**
     * 阶段类型
     */
    public interface StageType {
        /**
         * Stage values are plain words. StageType.INIT is "init", which differs from the event id
         * "a_init".
         */
        String INIT = "init"; // 初始化阶段

        String PAY = "pay"; // 支付阶段

        String OTHER = "other"; // 其他阶段
    }

}
