package mobi.zendanix.integrate.game;

/**
 * The SDK's values for this game, filled by {@link DefaultGameMethod#applicationInit} and the login.
 */
public class Constants {
	public static int ZENDANIX_GAME_ID = 0;
	public static int ZENDANIX_PACKET_ID = 0;
	/** The device code that the platform gave at the last login. */
	public static String DEVICE_ID = "";
	public static String APP_VERSION_NAME = "";
	public static String CHANNEL_SDK_VERSION = "1.3.6";
	/** 1 when Tencent's pay package is installed, else 0: sent with the mode request. */
	public static int CHECK_PACKAGE = 0;
}
