package velnerel.game.Taxi.Google;

/**
 * A cash item on its way to the store: its index in def's cash item lists, price and product
 * code.
 */
public class MSStoreProxy {
	public int nType;
	public int nPrice;
	public String strPID;
}
