/*
 * Produces unique 64-bit IDs, returned as decimal strings, from static shared state. Each ID holds
 * the milliseconds since a fixed epoch shifted left 22 bits, then the datacenter id at bit 17, the
 * worker id at bit 12 and a 12-bit sequence within the millisecond. nextId is synchronized so the
 * sequence and last timestamp change together. It refuses a clock that has gone backwards, and
 * after 4096 IDs in one millisecond it spins in tilNextMillis until the clock moves on.
 */
package com.talrovex.sso.common;

public class SnowFlakeGenerator {

	/**
	 * 起始的时间戳
	 */
	private final static long TWEPOCH = 1420041600000L;

	/**
	 * 每一部分占用的位数
	 */
	private final static long WORKERIDBITS = 5L; // 机器标识占用的位数
	private final static long DATACENTERIDBITS = 5L; // 数据中心占用的位数
	/**
	 * 每一部分的最大值
	 */
	private final static long MAXWORKERID = -1L ^ (-1L << WORKERIDBITS);
	private final static long MAXDATACENTERID = -1L ^ (-1L << DATACENTERIDBITS);
	/**
	 * 每一部分向左的位移
	 */
	private final static long SEQUENCEBITS = 12L; // 毫秒内自增位
	private final static long WORKERIDSHIFT = SEQUENCEBITS;
	private final static long DATACENTERIDSHIFT = SEQUENCEBITS + WORKERIDBITS;
	private final static long TIMESTAMPLEFTSHIFT = SEQUENCEBITS + WORKERIDBITS + DATACENTERIDBITS;
	/**
	 * -1L ^ (-1L << 12) keeps the low 12 bits, giving 4095.
	 */
	private final static long SEQUENCEMASK = -1L ^ (-1L << SEQUENCEBITS);
	/**
	 * 数据中心ID(0~31)，机器标记(0~31)
	 */
	private static long WORKERID = 29L;
	private static long DATACENTERID = 24L;
	/**
	 * 毫秒内序列(0~4095)
	 */
	private static long SEQUENCE = 0L;
	/**
	 * 上次生成ID的时间戳
	 */
	private static long LASTTIMESTAMP = -1L;

	private SnowFlakeGenerator() {
	};

	/** 返回一个唯一ID */
	public static synchronized String nextId() {
		long timestamp = timeGen();
		// 如果当前时间小于上一次ID生成的时间戳，说明系统时钟回退过这个时候应当抛出异常
		if (timestamp < LASTTIMESTAMP) {
			throw new RuntimeException(
					String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds", LASTTIMESTAMP - timestamp));
		}
		// 如果是同一时间生成的，则进行毫秒内序列
		if (LASTTIMESTAMP == timestamp) {
			// + binds tighter than &, so 4095 + 1 masks to 0, which marks the overflow.
			SEQUENCE = SEQUENCE + 1 & SEQUENCEMASK;
			// 毫秒内序列溢出
			if (SEQUENCE == 0L) {
				// 阻塞到下一个毫秒,获得新的时间戳
				timestamp = tilNextMillis(LASTTIMESTAMP);
			}
		} else {// 时间戳改变，毫秒内序列重置
			SEQUENCE = 0L;
		}
		// 上次生成ID的时间戳
		LASTTIMESTAMP = timestamp;
		// 移位并通过或运算拼到一起组成64位的ID
		long id = ((timestamp - TWEPOCH) << TIMESTAMPLEFTSHIFT)
				| (DATACENTERID << DATACENTERIDSHIFT)
				| (WORKERID << WORKERIDSHIFT)
				| SEQUENCE;
			//转换为字符串返回
		return Long.toString(id);
	}

	/** 阻塞到下一个毫秒 */
	protected static long tilNextMillis(long lastTimestamp) {
		long timestamp = timeGen();
		// Busy-waits, reading the clock again on each pass, until it is past the given timestamp.
		while (timestamp <= lastTimestamp) {
			timestamp = timeGen();
		}
		return timestamp;
	}

	/** 返回以毫秒为单位的当前时间 */
	protected static long timeGen() {
		return System.currentTimeMillis();
	}

}
