/*
 * Names the client device for session records: the X-Device-Info header as sent if present, else
 * the operating system name parsed from User-Agent by UserAgentUtils, else "unknown".
 */
package com.talrovex.sso.bus.utils;

import eu.bitwalker.useragentutils.UserAgent;

import javax.servlet.http.HttpServletRequest;

public class DeviceResolveHelper {

    public static String device(HttpServletRequest request){

        if(request.getHeader("X-Device-Info")!=null){
            return request.getHeader("X-Device-Info");
        }

        if(request.getHeader("User-Agent")!=null){
            String userAgentString = request.getHeader("User-Agent");
            UserAgent userAgent = UserAgent.parseUserAgentString(userAgentString);
            return userAgent.getOperatingSystem().getName();
        }

        return "unknown";
    }


}
