package velnerel.game.Taxi;

/**
 * The game's settings.
 */
public class def {
	// An RFC 3339 time after which the app refuses to run; null sets no expiry.
	public static String strExpiredAt = null;

	public static final String TapJoy_AppID = "YOUR_TAPJOY_APP_ID";
	public static final String TapJoy_SecretKey = "YOUR_TAPJOY_SECRET_KEY";

	// The cash items on sale: the price and the store's product code, index for index.
	public static final int nPriceCashItem[] = { 1000, 3000, 5000 };
	public static final String strCodeCashItem[] = { "taxi_cash_1000", "taxi_cash_3000", "taxi_cash_5000" };
}
