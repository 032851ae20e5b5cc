/*
 * Holds the outcome of a mode check: mode, a server flag for an unknown user, available pay ways,
 * pay URL, zone id and a change flag. Until a parser or caller sets them, the fields hold 0, 0,
 * null, null, "1" and false. toString prints all six for logging.
 */
package mobi.zendanix.pay.launch.model;

/**
 * 判断结果
 * 
 */
public class JudgeResult {

	/**
	 * 模式
	 */
	private int mode;
	/**
	 * 服务端是否没有该用户（1表示没有用户）
	 */
	private int userNull;
	
	/**
	 * The parsers in this package fill this field only when the mode is not 1; otherwise it stays
	 * null.
	 */
	private String pWays;

	/**
	 * Starts as "1", which matches the zoneId fallback in JudgeResultExtendedParser, so fallback
	 * results built with new JudgeResult() still carry a zone.
	 */
	private String zoneId = "1";
	
	/**
	 * Set only by JudgeResultExtendedParser from the isChange field; results from other paths keep
	 * false.
	 */
	private boolean isChange = false;
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getUserNull()
	{
		return userNull;
	}
	
	public void setUserNull(int userNull)
	{
		this.userNull = userNull;
	}
	
	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	/**
	 * 收银台可用支付渠道
	 * @return 支付渠道
	 */
	public String getPayWays()
	{
		return pWays;
	}
	
	public void setPayWays(String pWays)
	{
		this.pWays = pWays;
	}

	/**
	 * 支付平台支付地址
	 */
	private String pUrl;
	
	public String getPayUrl()
	{
		return pUrl;
	}
	
	public void setPayUrl(String pUrl)
	{
		this.pUrl = pUrl;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder()
		.append("JudgeResult{")
		.append("mode=")
		.append(mode)
		.append(", userNull=")
		.append(userNull)
		.append(", pWays='")
		.append(pWays)
		.append("'")
		.append(", zoneId='")
		.append(zoneId)
		.append("'")
		.append(", isChange=")
		.append(isChange)
		.append(", pUrl='")
		.append(pUrl)
		.append("'")
		.append("}");
		
		return b.toString();
	}

	
}
