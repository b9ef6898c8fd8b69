/*
 * Signs, verifies and reads HS256 JWS tokens whose payload is the JSON form of a Token.
 * createToken serializes a Token and signs it, verifyToken checks the signature against one key,
 * and loadToken decodes the payload back into a Token without using any key. Errors are logged and
 * turned into null or false rather than thrown.
 */
package com.talrovex.sso.bus.utils;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;

import net.minidev.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUtils {

    private final static Logger log = LoggerFactory.getLogger(TokenUtils.class);

    /**
     * One HS256 header is shared by every token created here.
     */
    private static final JWSHeader jwsHeader = new JWSHeader(JWSAlgorithm.HS256);

    /**
     * 创建一个jwt生成的token数据
     *
     * @param token     jwt数据模型
     * @param jwtSecret jwt秘钥
     * @return token字符串
     */
    public static String createToken(Token token, byte[] jwtSecret) {
        Payload payload = new Payload(token.toJSONObject());

        JWSObject jwsObject = new JWSObject(jwsHeader, payload);

        try {
            // MACSigner rejects secrets shorter than 256 bits, so a 16-byte secret throws here and
            // createToken returns null.
            JWSSigner jwsSigner = new MACSigner(jwtSecret);

            jwsObject.sign(jwsSigner);

        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }

        return jwsObject.serialize();
    }

    /**
     * 检查token是否是使用该秘钥进行签名
     *
     * @param token     token字符串
     * @param jwtSecret jwt秘钥
     * @return 校验结果
     */
    public static boolean verifyToken(String token, byte[] jwtSecret) {
        try {
            JWSObject jwsObject = JWSObject.parse(token);

            // Short keys and unparsable tokens both throw and end as false, the same result as a
            // wrong signature.
            JWSVerifier jwsVerifier = new MACVerifier(jwtSecret);

            return jwsObject.verify(jwsVerifier);

        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    public static Token loadToken(String token) {
        JWSObject jwsObject = null;

        try {
            jwsObject = JWSObject.parse(token);
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }

        Payload payload = jwsObject.getPayload();

        JSONObject jsonObject = payload.toJSONObject();

        log.debug("load-token-->{}",jsonObject);

        return Token.parse(jsonObject);
    }

}
