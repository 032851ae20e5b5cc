package mobi.zendanix.integrate.manager;

import mobi.zendanix.integrate.game.RoleInfo;

/** What a pay report sends: the account, its role and the pay type. */
public class ReportInfo {
	private String loginAccount;
	private RoleInfo roleInfo;
	private String payType;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
