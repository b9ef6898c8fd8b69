/*
 * Validation helpers that throw BusinessException with code "45000" and the caller's message when
 * an argument fails. The overloads reject null objects, null or empty strings, a false condition,
 * a zero int, and a null or empty integer list. All but checkList log an error before throwing.
 */
package com.talrovex.sso.common;

import com.ysscale.framework.exception.BusinessException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

// 非空校验工具类
public class VerificationUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(VerificationUtils.class);

	/**
	 * 对象非空校验
	 * 
	 * @throws BusinessException
	 */
	public static void check(String exception, Object... values) throws BusinessException {

		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				LOGGER.error("参数" + values[i] + "发生异常" + exception + "错误代码{}" + "45000");
				throw new BusinessException("45000", exception);
			}

		}
	}

	/**
	 * 字符串非空校验
	 * 
	 * @throws BusinessException
	 */
	public static void check(String exception, String... values) throws BusinessException {

		for (int i = 0; i < values.length; i++) {
			// Spring's isEmpty is true for both null and "".
			if (StringUtils.isEmpty(values[i])) {
				LOGGER.error("参数" + values[i] + "发生异常" + exception + "错误代码{}" + "45000");
				throw new BusinessException("45000", exception);
			}

		}

	}

	/**
	 * 条件校验
	 * 
	 * @throws BusinessException
	 */
	public static void check(String exception, boolean condition) throws BusinessException {
		if (!condition) {
			LOGGER.error("发生异常" + exception + "错误代码{}" + "45000");
			throw new BusinessException("45000", exception);
		}

	}

	/**
	 * 条件数字非空校验
	 * 
	 * @throws BusinessException
	 */
	public static void check(String exception, int value) throws BusinessException {
		// Only zero fails here; negative values pass.
		if (value == 0) {
			LOGGER.error("发生异常" + exception + "错误代码{}" + "45000");
			throw new BusinessException("45000", exception);
		}

	}

	/**
	 * 条件数组非空校验
	 * 
	 * @throws BusinessException
	 */
	public static void checkList(String exception, List<Integer> idList) throws BusinessException {
		// The null test comes first so isEmpty is never called on null.
		if(idList==null || idList.isEmpty()){
			throw new BusinessException("45000", exception);
		}

	}
}
