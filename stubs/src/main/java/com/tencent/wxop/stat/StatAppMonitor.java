/*
 * Stand-in for the analytics SDK's interface monitor (com.tencent.wxop.stat is not served): one
 * measured call of an interface (sizes, result, time taken, return code, sampling rate).
 */
package com.tencent.wxop.stat;

public class StatAppMonitor {

	private final String interfaceName;
	private final long reqSize;
	private final long respSize;
	private final int resultType;
	private final long millisecondsConsume;
	private final int returnCode;
	private final int sampling;

	public StatAppMonitor(String interfaceName, long reqSize, long respSize, int resultType,
			long millisecondsConsume, int returnCode, int sampling) {
		this.interfaceName = interfaceName;
		this.reqSize = reqSize;
		this.respSize = respSize;
		this.resultType = resultType;
		this.millisecondsConsume = millisecondsConsume;
		this.returnCode = returnCode;
		this.sampling = sampling;
	}

	@Override
	public StatAppMonitor clone() {
		return new StatAppMonitor(interfaceName, reqSize, respSize, resultType, millisecondsConsume,
				returnCode, sampling);
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public long getReqSize() {
		return reqSize;
	}

	public long getRespSize() {
		return respSize;
	}

	public int getResultType() {
		return resultType;
	}

	public long getMillisecondsConsume() {
		return millisecondsConsume;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public int getSampling() {
		return sampling;
	}
}
