/*
 * Holds the login claims carried in a JWT payload and converts them to and from a json-smart
 * JSONObject. Both constructors stamp st with the current time through init, so a token built at
 * refresh gets a new start time instead of keeping the first one. toJSONObject and parse use the
 * same keys, except that maxTime travels under jwtMaxTime, and toString returns that JSON text.
 */
package com.talrovex.sso.bus.utils;


import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import net.minidev.json.JSONObject;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Token {

    /**
     * 首次登陆时间戳
     */
    private long st;

    /**
     * 首次登陆ip信息
     */
    private String ips;

    /**
     * 登陆信息有效时长
     */
    private long maxTime;

    /**
     * 用户id（必须报需要所有用户id唯一）
     */
    private String userId;

    /**
     * 用户类型（可以用于区分用户的种类，如学生，教职工等）
     */
    private String userType;

    /**
     * 业务附加内容
     */
    private Object attachment;

    /**
     * 用户层级并且在提交登录参数存在是才有效
     */
    private String userLevel;


    /**
     * Sets st to the current epoch milliseconds; the no-args constructor skips this, so st stays 0
     * until it is set.
     */
    private void init() {
        this.st = System.currentTimeMillis();
    }

    /**
     * 用户登陆时创建jwt数据模板
     *
     * @param ips      用户登陆后的ip信息
     * @param maxTime  最大保存时长
     * @param userId   用户id(必须保证用户id唯一)
     * @param userType 必须传，用户类型：可以用于区分用户种类，如学生，教职工等（即使用户类型没有，也请约定一个）
     */
    public Token(String ips, long maxTime, String userId, String userType) {
        this.init();
        this.ips = ips;
        this.maxTime = maxTime;
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * 用于token刷新时创建jwt数据模板
     *
     * @param maxTime  最大保存时长
     * @param userId   用户id(必须保证用户id唯一)
     * @param userType 必须传，用户类型：可以用于区分用户种类，如学生，教职工等（即使用户类型没有，也请约定一个）
     */

    public Token(long maxTime, String userId, String userType) {
        this.init();
        this.maxTime = maxTime;
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * Rebuilds a Token from a payload written by toJSONObject; st and jwtMaxTime must be present
     * as Long values, since a missing value cast to Long and unboxed into the long setter throws
     * NullPointerException.
     */
    public static Token parse(JSONObject jsonObject) {
        Token token = new Token();

        token.setSt((Long) jsonObject.get("st"));
        token.setIps((String) jsonObject.get("ips"));
        token.setMaxTime((Long) jsonObject.get("jwtMaxTime"));
        token.setUserId((String) jsonObject.get("userId"));
        token.setUserType((String) jsonObject.get("userType"));

        //userLevel 可能不存在;提交登陆参数是才有
        Object userLevel = jsonObject.get("userLevel");
        // A missing userLevel or attachment just yields null, unlike st and jwtMaxTime.
        Object attachment = jsonObject.get("attachment");
        token.setUserLevel((String) userLevel);
        token.setAttachment(attachment);
        return token;
    }


    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("st", st);
        jsonObject.put("ips", ips);
        // Stored under jwtMaxTime, the key parse reads back into maxTime.
        jsonObject.put("jwtMaxTime", maxTime);
        jsonObject.put("userId", userId);
        jsonObject.put("userType", userType);
        jsonObject.put("userLevel", userLevel);
        jsonObject.put("attachment", attachment);
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
