/*
 * Carries a role's state from the game to saveRoleInfo. That method sends level under the key
 * level, areaId as area_id, and the other fields under snake_case keys.
 */
package mobi.zendanix.integrate.game;

/** The game role that the SDK reports: its type is createRole, enterServer or levelUp. */
public class RoleInfo {
	private String roleId;
	private String roleName;
	/**
	 * Kept as text, as are vip and areaId, so each goes out as a JSON string.
	 */
	private String level;
	private String vip;
	private String areaId;
	private String area;
	private String sociaty;
	private long totalCoin;
	/**
	 * A long that goes out as a JSON number; it is 0 when never set.
	 */
	private long roleCreateTime;
	/**
	 * Sent as role_type; it is left out of the report when null, so an unset type gives a report
	 * without that key.
	 */
	private String roleType;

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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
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

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
}
