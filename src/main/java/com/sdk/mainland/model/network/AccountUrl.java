/*
 * Relative request paths for login and real-name verification endpoints; NetAccount passes them to
 * PlatformHttp and adds a phone query string to the SMS path.
 */
package com.sdk.mainland.model.network;

public interface AccountUrl {

    String SMS_MOBILE_LOGIN = "/service-open/client/account/sms/login";

    String LOGIN_CUSTOM = "/service-open/client/account/login/custom";
    String LOGIN_SMS = "/service-open/client/account/login/sms";
    String REAL_NAME_QUERY = "/service-open/client/account/real-name/query";
    String REAL_NAME_TODO = "/service-open/client/account/real-name/todo";
    String REAL_NAME_ORDER = "/service-open/client/account/real-name/order";
    String REAL_NAME_HEARTBEAT = "/service-open/client/account/real-name/heartbeat";

}
