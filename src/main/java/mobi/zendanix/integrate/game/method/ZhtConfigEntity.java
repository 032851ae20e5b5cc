/*
 * Holds the ret code and msg text that ZhtConfigParser reads from a response.
 */
package mobi.zendanix.integrate.game.method;

public class ZhtConfigEntity {

	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
