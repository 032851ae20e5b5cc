/*
 * Carries one coin-gain event from the game to gainGameCoin, which sends each field under a
 * snake_case key, such as coinNumber as coin_number.
 */
package mobi.zendanix.integrate.game;

/** Game coins that a role gained, as the SDK reports them. */
public class GameCoinInfo {
	private String roleId;
	private String roleName;
	/**
	 * Kept as text, like vip, so the report sends it as a JSON string rather than a number.
	 */
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String vip;
	private String sociaty;
	/**
	 * Stays 0 when never set and is still sent as 0, since only null values drop out of the
	 * report.
	 */
	private long totalCoin;
	/**
	 * The coins of this one gain, kept in an int while the total uses a long.
	 */
	private int coinNumber;
	private long coinTime;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public long getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	public int getCoinNumber() {
		return coinNumber;
	}

	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}

	public long getCoinTime() {
		return coinTime;
	}

	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}
}
