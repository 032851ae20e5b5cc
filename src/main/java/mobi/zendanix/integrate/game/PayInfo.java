/*
 * Carries one order from the game to the channel's pay method. toString prints the order fields
 * for logs but leaves out ext and roleInfo.
 */
package mobi.zendanix.integrate.game;

/** One order of the game, as the SDK pays it. */
public class PayInfo {
	private int gameServerId;
	private String cpOrderId;
	/**
	 * Whole yuan, kept in an int; with a ratio of 10, a totalFee of 6 buys 60 game coins.
	 */
	private int totalFee;
	/**
	 * Coins per yuan; it is 0 when never set, which makes any fee buy no coins.
	 */
	private int ratio;
	private boolean isChange;
	private String coinName;
	private String userId;
	private String ext;
	private RoleInfo roleInfo;

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	/** The order's money, in yuan. */
	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	/** Game coins for one yuan. */
	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExt() {
		return ext;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	@Override
	public String toString() {
		// Each string field is printed in quotes, so a null field shows as 'null' rather than as
		// empty.
		return "PayInfo{gameServerId=" + gameServerId + ", cpOrderId='" + cpOrderId + "', totalFee=" + totalFee
				+ ", ratio=" + ratio + ", isChange=" + isChange + ", coinName='" + coinName + "', userId='" + userId
				+ "'}";
	}
}
